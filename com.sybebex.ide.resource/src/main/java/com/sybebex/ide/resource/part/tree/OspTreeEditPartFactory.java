/*
 * Maps each model object of the resource editor's outline tree to the tree edit part that shows
 * it, acting as the GEF EditPartFactory that the tree viewer asks whenever it needs a part for a
 * model. One chain of instanceof tests picks the part class, and the new part gets the model
 * before it is returned. No state is kept between calls, so each call builds a fresh part and one
 * factory can serve any number of parts and viewers.
 */
package com.sybebex.ide.resource.part.tree;

import com.sybebex.ide.resource.model.BackButton;
import com.sybebex.ide.resource.model.Button;
import com.sybebex.ide.resource.model.ButtonItem;
import com.sybebex.ide.resource.model.Check;
import com.sybebex.ide.resource.model.ColorPicker;
import com.sybebex.ide.resource.model.CustomList;
import com.sybebex.ide.resource.model.DrawCanvas;
import com.sybebex.ide.resource.model.EditArea;
import com.sybebex.ide.resource.model.EditDate;
import com.sybebex.ide.resource.model.EditField;
import com.sybebex.ide.resource.model.EditTime;
import com.sybebex.ide.resource.model.ExpandableEditArea;
import com.sybebex.ide.resource.model.ExpandableList;
import com.sybebex.ide.resource.model.Flash;
import com.sybebex.ide.resource.model.Footer;
import com.sybebex.ide.resource.model.FooterItem;
import com.sybebex.ide.resource.model.FooterMoreButton;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.Gallery;
import com.sybebex.ide.resource.model.GroupedList;
import com.sybebex.ide.resource.model.GroupedListView;
import com.sybebex.ide.resource.model.Header;
import com.sybebex.ide.resource.model.HeaderItem;
import com.sybebex.ide.resource.model.IconList;
import com.sybebex.ide.resource.model.IconListView;
import com.sybebex.ide.resource.model.Label;
import com.sybebex.ide.resource.model.ListControl;
import com.sybebex.ide.resource.model.ListView;
import com.sybebex.ide.resource.model.MapControl;
import com.sybebex.ide.resource.model.OverlayPanel;
import com.sybebex.ide.resource.model.Panel;
import com.sybebex.ide.resource.model.PanelFrame;
import com.sybebex.ide.resource.model.Popup;
import com.sybebex.ide.resource.model.Progress;
import com.sybebex.ide.resource.model.ScrollPanel;
import com.sybebex.ide.resource.model.SearchBar;
import com.sybebex.ide.resource.model.SlidableGroupedList;
import com.sybebex.ide.resource.model.SlidableList;
import com.sybebex.ide.resource.model.Slider;
import com.sybebex.ide.resource.model.TabBar;
import com.sybebex.ide.resource.model.TextBox;
import com.sybebex.ide.resource.model.Web;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class OspTreeEditPartFactory implements EditPartFactory {

    /**
     * Tests run top to bottom and the first match wins, so a model that is an instance of more
     * than one listed type gets the part of the earliest test. Moving a branch above another can
     * change which part such a model receives.
     */
    public EditPart createEditPart(EditPart context, Object model) {
        // Stays null when no branch matches, so an unknown model type yields null rather than an
        // exception.
        EditPart part = null;

        // DrawCanvas is checked before Form, PanelFrame and Popup, so a model that also matched
        // one of those later types would still get a DrawCanvas part.
        if (model instanceof DrawCanvas) {
            part = new DrawCanvasTreeEditPart();
        } else if (model instanceof Form) {
            part = new FormFrameTreeEditPart();
        } else if (model instanceof PanelFrame) {
            part = new PanelFrameTreeEditPart();
        } else if (model instanceof Popup) {
            part = new PopupFrameTreeEditPart();
        } else if (model instanceof Label) {
            part = new LabelTreeEditPart();
        } else if (model instanceof Check) {
            part = new CheckTreeEditPart();
        } else if (model instanceof Slider) {
            part = new SliderTreeEditPart();
        } else if (model instanceof EditField) {
            part = new EditFieldTreeEditPart();
        } else if (model instanceof EditArea) {
            part = new EditAreaTreeEditPart();
        } else if (model instanceof Progress) {
            part = new ProgressTreeEditPart();
        } else if (model instanceof Button) {
            part = new ButtonTreeEditPart();
        } else if (model instanceof ListControl) {
            part = new ListTreeEditPart();
        } else if (model instanceof IconList) {
            part = new IconListTreeEditPart();
        } else if (model instanceof CustomList) {
            part = new CustomListTreeEditPart();
        } else if (model instanceof ScrollPanel) {
            part = new ScrollPanelTreeEditPart();
        } else if (model instanceof Flash) {
            part = new FlashControlTreeEditPart();
        } else if (model instanceof ColorPicker) {
            part = new ColorPickerTreeEditPart();
        } else if (model instanceof EditDate) {
            part = new DatePickerTreeEditPart();
        } else if (model instanceof ExpandableList) {
            part = new ExpandableListTreeEditPart();
        } else if (model instanceof GroupedList) {
            part = new GroupedListTreeEditPart();
        } else if (model instanceof OverlayPanel) {
            part = new OverlayPanelTreeEditPart();
        } else if (model instanceof Panel) {
            part = new PanelTreeEditPart();
        } else if (model instanceof SlidableGroupedList) {
            part = new SlidableGroupedListTreeEditPart();
        } else if (model instanceof SlidableList) {
            part = new SlidableListTreeEditPart();
        } else if (model instanceof EditTime) {
            part = new TimePickerTreeEditPart();
        } else if (model instanceof Web) {
            part = new WebTreeEditPart();
        } else if (model instanceof MapControl) {
            part = new MapTreeEditPart();
        } // Composite
        else if (model instanceof Header) {
            part = new HeaderTreeEditPart();
        } else if (model instanceof Footer) {
            part = new FooterTreeEditPart();
        } else if (model instanceof TabBar) {
            part = new TabBarTreeEditPart();
        }// Item
        else if (model instanceof ButtonItem) {
            part = new ButtonItemTreeEditPart();
        } else if (model instanceof HeaderItem) {
            part = new HeaderItemTreeEditPart();
        } else if (model instanceof FooterItem) {
            part = new FooterItemTreeEditPart();
        } else if (model instanceof BackButton) {
            part = new BackButtonTreeEditPart();
        } else if (model instanceof FooterMoreButton) {
            part = new FooterMoreButtonTreeEditPart();
        }
        // List view
        else if (model instanceof ListView) {
            part = new ListViewTreeEditPart();
        } else if (model instanceof GroupedListView) {
            part = new GroupedListViewTreeEditPart();
        } else if (model instanceof IconListView) {
            part = new IconListViewTreeEditPart();
        } else if (model instanceof Gallery) {
            part = new GalleryTreeEditPart();
        } else if (model instanceof TextBox) {
            part = new TextBoxTreeEditPart();
        } else if (model instanceof SearchBar) {
            part = new SearchBarTreeEditPart();
        } else if (model instanceof ExpandableEditArea) {
            part = new ExpandableEditAreaTreeEditPart();
        }

        // setModel is only reached when a part was made, so the null case skips it. The part needs
        // its model set here because its getModelChildren and refreshVisuals cast getModel() to
        // the matching model type.
        if (part != null)
            part.setModel(model);

        // A null return means the model type is not listed here. A new model class needs both a
        // branch above and its own tree edit part to get a part.
        return part;
    }
}
