package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.figure.LabelFigure;
import com.sybebex.ide.resource.model.*;
import com.sybebex.ide.resource.resinfo.Layout;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPolicy;

/**
 * Builds the graphical edit part of each model of the frame editors.
 */
public class OspEditPartFactory implements EditPartFactory {

	public EditPart createEditPart(EditPart context, Object model) {
		EditPart part;
		// A subclass is tested before the type it extends.
		if (model instanceof DrawCanvas) part = new DrawCanvasPart();
		else if (model instanceof Form) part = new FormFramePart();
		else if (model instanceof PanelFrame) part = new PanelFramePart();
		else if (model instanceof Popup) part = new PopupFramePart();
		else if (model instanceof Check) part = new CheckPart();
		else if (model instanceof EditField) part = new EditFieldPart();
		else if (model instanceof EditArea) part = new EditAreaPart();
		else if (model instanceof Button) part = new ButtonPart();
		else if (model instanceof ListControl) part = new ListPart();
		else if (model instanceof IconList) part = new IconListPart();
		else if (model instanceof Flash) part = new FlashControlPart();
		else if (model instanceof ExpandableList) part = new ExpandableListPart();
		else if (model instanceof GroupedList) part = new GroupedListPart();
		else if (model instanceof OverlayPanel) part = new OverlayPanelPart();
		else if (model instanceof Panel) part = new PanelPart();
		else if (model instanceof SlidableGroupedList) part = new SlidableGroupedListPart();
		else if (model instanceof SlidableList) part = new SlidableListPart();
		else if (model instanceof Header) part = new HeaderPart();
		else if (model instanceof Footer) part = new FooterPart();
		else if (model instanceof ButtonItem) part = new ButtonItemPart();
		else if (model instanceof HeaderItem) part = new HeaderItemPart();
		else if (model instanceof FooterItem) part = new FooterItemPart();
		else if (model instanceof BackButton) part = new BackButtonPart();
		else if (model instanceof FooterMoreButton) part = new FooterMoreButtonPart();
		else if (model instanceof ListView) part = new ListViewPart();
		else if (model instanceof GroupedListView) part = new GroupedListViewPart();
		else if (model instanceof IconListView) part = new IconListViewPart();
		else if (model instanceof Gallery) part = new GalleryPart();
		else if (model instanceof SearchBar) part = new SearchBarPart();
		else if (model instanceof ExpandableEditArea) part = new ExpandableEditAreaPart();
		else part = new ControlPart();
		part.setModel(model);
		return part;
	}

	/**
	 * The controls without a part of their own (Label, Slider, Progress, pickers, ...): the label
	 * figure at the control's layout with its text, or its name.
	 */
	static class ControlPart extends OspAbstractEditPart {

		@Override
		protected IFigure createFigure() {
			FrameNode node = (FrameNode) getModel();
			LabelFigure figure = new LabelFigure(node.getTagKey());
			if (node instanceof Label) {
				figure.setTextSize(((Label) node).getTextSize(), false);
				figure.setBackColor(OspResourceManager.formatRGB(((Label) node).getBGColor()), false);
				figure.setOpacity(((Label) node).getBGColorTransparency(), false);
				figure.setTextColor(OspResourceManager.formatRGB(((Label) node).getTextColor()), false);
			}
			return figure;
		}

		@Override
		protected void createEditPolicies() {
			installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
		}

		@Override
		protected void refreshVisuals() {
			FrameNode node = (FrameNode) getModel();
			LabelFigure figure = (LabelFigure) getFigure();
			String text = node instanceof Label ? ((Label) node).getText() : node.getName();
			if (text != null && text.indexOf("::") >= 0 && getString(node) != null) {
				String tableText = getString(node).getText(text.replace("::", ""));
				if (tableText != null && !tableText.isEmpty())
					text = tableText;
			}
			boolean isRepaint = figure.setText(text, false);
			Layout layout = node.getLayout();
			isRepaint |= figure.setLayout(new Rectangle(layout.x, layout.y, layout.width, layout.height), false);
			if (isRepaint)
				figure.fireCreateImage();
		}

		@Override
		public List<FrameNode> getModelChildren() {
			return new ArrayList<FrameNode>();
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			super.propertyChange(evt);
			if (evt.getPropertyName().equals("Text"))
				refreshVisuals();
		}
	}
}
