package com.sybebex.ide.resource.editor;

import com.sybebex.ide.resource.model.*;
import com.sybebex.ide.resource.part.OspNodeCreationFactory;
import com.sybebex.ide.resource.resinfo.FrameConst;

import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The palette of the frame editors: the selection and marquee tools first (BadaEditDomain looks
 * for the marquee there), then one creation entry per control, then the header and footer items,
 * which are offered only when the frame has a header or footer to take them.
 */
public class OspPaletteFactory {

	private static final Class<?>[] controls = { Button.class, Check.class, EditField.class, EditArea.class,
			Label.class, Progress.class, Slider.class, CustomList.class, ListControl.class, IconList.class,
			GroupedList.class, ExpandableList.class, EditDate.class, EditTime.class, ColorPicker.class,
			GroupedListView.class, IconListView.class, ExpandableEditArea.class, ListView.class, SearchBar.class,
			TabBar.class, TextBox.class, Gallery.class, MapControl.class, Web.class, Flash.class, SlidableList.class,
			OverlayPanel.class, Panel.class, ScrollPanel.class, SlidableGroupedList.class };
	/** cszTag index of each control above (its palette label). */
	private static final int[] controlTypes = { 1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21,
			22, 23, 25, 26, 27, 28, 29, 30, 31, 32, 33 };
	/** Icon of each control above: the one its outline tree part shows. */
	private static final String[] icons = { "button", "check", "editfield", "editarea", "label", "progress", "slider",
			"customlist", "list", "iconlist", "groupedlist", "expandablelist", "datepicker", "timepicker", "colorpicker",
			"groupedlistview", "iconlistview", "expandableeditarea", "listview", "searchbar", "tabbar", "textbox", "gallery",
			"map", "web", "flashcontrol", "slidablelist", "overlaypanel", "panel", "scrollpanel", "slidablegroupedlist" };

	public static PaletteRoot createPalette(FrameNode frame) {
		PaletteRoot root = new PaletteRoot();
		PaletteDrawer tools = new PaletteDrawer("Tools");
		ToolEntry selection = new BadaSelectionToolEntry();
		tools.add(selection);
		tools.add(new MarqueeToolEntry());
		root.add(tools);
		root.setDefaultEntry(selection);

		PaletteDrawer drawer = new PaletteDrawer("Controls");
		for (int i = 0; i < controls.length; i++)
			drawer.add(entry(controlTypes[i], controls[i], true, icons[i]));
		root.add(drawer);

		boolean header = frame instanceof Form && ((Form) frame).getHeader() != null;
		boolean footer = frame instanceof Form && ((Form) frame).getFooter() != null;
		PaletteDrawer items = new PaletteDrawer("Header/Footer");
		items.add(entry(43, HeaderItem.class, header, "headeritem"));
		items.add(entry(44, FooterItem.class, footer, "footeritem"));
		items.add(entry(45, ButtonItem.class, header || footer, "buttonitem"));
		items.add(entry(47, BackButton.class, footer, "backbutton"));
		root.add(items);
		return root;
	}

	private static ToolEntry entry(int type, Class<?> model, boolean enabled, String icon) {
		String label = FrameConst.cszTag[type];
		ImageDescriptor image = AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/" + icon + "_outline.png");
		if (!enabled)
			return new DisabledToolEntry(label, label, image, image);
		return new BadaCombinedTemplateCreationEntry(label, label, model, new OspNodeCreationFactory(model), image, image);
	}
}
