/*
 * Connects an IconListView model node to the Eclipse property sheet through four methods that
 * share one set of string ids, which must match exactly across them. initDescriptor builds the
 * ordered list of editable and read-only rows, picking some row kinds from the node's state at
 * build time. getPropertyValue turns node values into what each row's editor shows: combo indices,
 * RGB values or plain strings. setPropertyValue turns edits back into node values, clamping
 * numbers and ignoring empty combo choices, and resetPropertyValue restores defaults from an
 * ICONLISTVIEW_INFO; ids none of them match go to the superclass.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.EditableComboPropertyDescriptor;
import com.sybebex.ide.resource.common.FileComboPropertyDescriptor;
import com.sybebex.ide.resource.common.ResourceColorPropertyDescriptor;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.IconListView;
import com.sybebex.ide.resource.resinfo.ICONLISTVIEW_INFO;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Works through fields and tables inherited from OspNodePropertySource (node, info, properties,
 * handlerList, imageId, stringId and the csz string arrays), so each override depends on the
 * superclass having set them up.
 */
public class IconListViewPropertySource extends OspNodePropertySource {

	/**
	 * Each method below casts the inherited node field to IconListView, so the node given here
	 * must be the one those casts expect.
	 */
	public IconListViewPropertySource(IconListView slidableGroupedList) {
		super(slidableGroupedList);
	}

	/**
	 * Builds a fresh list on each call, so the order of the add calls is the order of rows in
	 * their category. Rows whose kind depends on background colour or scroll direction reflect the
	 * node as it is when this runs.
	 */
	protected void initDescriptor() {
		IconListView node = (IconListView) this.node;

		properties = new ArrayList();

		// Row 18 of cszStyle is also used by getPropertyValue, through FrameNode.getStyleIndex(18,
		// ...), and by setPropertyValue, so all three must use the same row or the shown style and
		// the stored style drift apart.
		PropertyDescriptor IconListViewStyleDescriptor = new ComboBoxPropertyDescriptor("Style", "IconListView Style", cszStyle[18]);
		IconListViewStyleDescriptor.setCategory("Style");
		properties.add(IconListViewStyleDescriptor);

		// The inherited layout rows are inserted here, between Style and the name row, so they
		// keep that place in the list.
		addCLmLayoutProperty(properties);

		PropertyDescriptor NameDescriptor = new TextPropertyDescriptor("Rename", "(Name)");
		NameDescriptor.setCategory("Properties");
		properties.add(NameDescriptor);

		// The imageId list offered here is the same array setPropertyValue indexes when the editor
		// returns an Integer choice.
		PropertyDescriptor BGBitmapPathDescriptor = new FileComboPropertyDescriptor(imageId, "BGBitmapPath", "Background Bitmap Path");
		BGBitmapPathDescriptor.setCategory("Properties");
		properties.add(BGBitmapPathDescriptor);

		PropertyDescriptor BgColorDescriptor = new ResourceColorPropertyDescriptor("BackgroundColor", "Background Color");
		BgColorDescriptor.setCategory("Properties");
		properties.add(BgColorDescriptor);

		// Opacity is editable only when the node is not WQVGA and has a real background colour;
		// otherwise a plain PropertyDescriptor, which has no cell editor, shows the row read-only.
		// For example, with the colour set to "Default" the row is read-only, and setPropertyValue
		// resets opacity to 0 when the colour goes back to "Default".
		if (!node.isWQVGA() && node.getBGColor() != null && !node.getBGColor().equals("Default")) {
			PropertyDescriptor TransparencylDescriptor = new TextPropertyDescriptor("BackgroundOpacity", "Background Color Opacity [0% ~ 100%]");
			TransparencylDescriptor.setCategory("Properties");
			properties.add(TransparencylDescriptor);

		} else {
			PropertyDescriptor TransparencylDescriptor = new PropertyDescriptor("BackgroundOpacity", "Background Color Opacity [0% ~ 100%]");
			TransparencylDescriptor.setCategory("Properties");
			TransparencylDescriptor.setDescription("Property Disable");
			properties.add(TransparencylDescriptor);
		}

		PropertyDescriptor BitmapPathOfEmptyListDescriptor = new FileComboPropertyDescriptor(imageId, "Bitmap Path Of Empty List", "Bitmap Path Of Empty List");
		BitmapPathOfEmptyListDescriptor.setCategory("Properties");
		properties.add(BitmapPathOfEmptyListDescriptor);

		PropertyDescriptor CheckBoxPositionDescriptor = new ComboBoxPropertyDescriptor("CheckBox Position", "CheckBox Position", cszCheckBoxPosition);
		CheckBoxPositionDescriptor.setCategory("Properties");
		properties.add(CheckBoxPositionDescriptor);

		PropertyDescriptor HighlightedItemTextColorDescriptor = new ResourceColorPropertyDescriptor("Highlighted Item Text Color", "Highlighted Item Text Color");
		HighlightedItemTextColorDescriptor.setCategory("Properties");
		properties.add(HighlightedItemTextColorDescriptor);

		PropertyDescriptor ItemBitmapHeightDescriptor = new TextPropertyDescriptor("Item Bitmap Height", "Item Bitmap Height");
		ItemBitmapHeightDescriptor.setCategory("Properties");
		properties.add(ItemBitmapHeightDescriptor);

		PropertyDescriptor ItemBitmapWidthDescriptor = new TextPropertyDescriptor("Item Bitmap Width", "Item Bitmap Width");
		ItemBitmapWidthDescriptor.setCategory("Properties");
		properties.add(ItemBitmapWidthDescriptor);

		PropertyDescriptor ItemBorderStyleDescriptor = new ComboBoxPropertyDescriptor("Item Border Style", "Item Border Style", cszItemBorderStyle);
		ItemBorderStyleDescriptor.setCategory("Properties");
		properties.add(ItemBorderStyleDescriptor);

		// Scroll direction 1 makes horizontal item alignment read-only, while direction 0 below
		// does the same for vertical alignment. getPropertyValue matches this by returning a text
		// label for the read-only case instead of a combo index.
		if(node.getScrollDirection() == 1){
			PropertyDescriptor ItemHorizontalAlignmentDescriptor = new PropertyDescriptor("Item Horizontal Alignment", "Item Horizontal Alignment");
			ItemHorizontalAlignmentDescriptor.setCategory("Properties");
			ItemHorizontalAlignmentDescriptor.setDescription("Property Disable");
			properties.add(ItemHorizontalAlignmentDescriptor);
		}
		else{
			PropertyDescriptor ItemHorizontalAlignmentDescriptor = new ComboBoxPropertyDescriptor("Item Horizontal Alignment", "Item Horizontal Alignment", cszTextHAlignment);
			ItemHorizontalAlignmentDescriptor.setCategory("Properties");
			properties.add(ItemHorizontalAlignmentDescriptor);
		}

		PropertyDescriptor ItemHorizontalSpacingDescriptor = new TextPropertyDescriptor("Item Horizontal Spacing", "Item Horizontal Spacing");
		ItemHorizontalSpacingDescriptor.setCategory("Properties");
		properties.add(ItemHorizontalSpacingDescriptor);

		PropertyDescriptor ItemTextHorizontalAlignmentDescriptor = new ComboBoxPropertyDescriptor("Item Text Horizontal Alignment", "Item Text Horizontal Alignment",
				cszTextHAlignment);
		ItemTextHorizontalAlignmentDescriptor.setCategory("Properties");
		properties.add(ItemTextHorizontalAlignmentDescriptor);

		PropertyDescriptor ItemTextSizeDescriptor = new TextPropertyDescriptor("Item Text Size", "Item Text Size");
		ItemTextSizeDescriptor.setCategory("Properties");
		properties.add(ItemTextSizeDescriptor);

		PropertyDescriptor ItemTextVerticalAlignmentDescriptor = new ComboBoxPropertyDescriptor("Item Text Vertical Alignment", "Item Text Vertical Alignment",
				cszItemTextVerticalAlignment);
		ItemTextVerticalAlignmentDescriptor.setCategory("Properties");
		properties.add(ItemTextVerticalAlignmentDescriptor);

		// Mirror of the horizontal case: direction 0 disables the vertical alignment combo.
		if(node.getScrollDirection() == 0){
			PropertyDescriptor ItemVerticalAlignmentDescriptor = new PropertyDescriptor("Item Vertical Alignment", "Item Vertical Alignment");
			ItemVerticalAlignmentDescriptor.setCategory("Properties");
			ItemVerticalAlignmentDescriptor.setDescription("Property Disable");
			properties.add(ItemVerticalAlignmentDescriptor);
		}
		else{
			PropertyDescriptor ItemVerticalAlignmentDescriptor = new ComboBoxPropertyDescriptor("Item Vertical Alignment", "Item Vertical Alignment", cszItemVerticalAlignment);
			ItemVerticalAlignmentDescriptor.setCategory("Properties");
			properties.add(ItemVerticalAlignmentDescriptor);
		}

		PropertyDescriptor ItemVerticalSpacingDescriptor = new TextPropertyDescriptor("Item Vertical Spacing", "Item Vertical Spacing");
		ItemVerticalSpacingDescriptor.setCategory("Properties");
		properties.add(ItemVerticalSpacingDescriptor);

		PropertyDescriptor NormalItemTextColorDescriptor = new ResourceColorPropertyDescriptor("Normal Item Text Color", "Normal Item Text Color");
		NormalItemTextColorDescriptor.setCategory("Properties");
		properties.add(NormalItemTextColorDescriptor);

		PropertyDescriptor PressedItemTextColorDescriptor = new ResourceColorPropertyDescriptor("Pressed Item Text Color", "Pressed Item Text Color");
		PressedItemTextColorDescriptor.setCategory("Properties");
		properties.add(PressedItemTextColorDescriptor);

		PropertyDescriptor ScrollDirectionDescriptor = new ComboBoxPropertyDescriptor("ScrollDirection", "ScrollDirection", cszScrollDirection);
		ScrollDirectionDescriptor.setCategory("Properties");
		properties.add(ScrollDirectionDescriptor);

		PropertyDescriptor TextColorOfEmptyListDescriptor = new ResourceColorPropertyDescriptor("colorOfEmptyListText", "Text Color Of Empty List");
		TextColorOfEmptyListDescriptor.setCategory("Properties");
		properties.add(TextColorOfEmptyListDescriptor);

		// The editable combo offers the stringId entries but also takes free text;
		// setPropertyValue marks picked entries with a "::" prefix so getPropertyValue can tell
		// them from typed text.
		PropertyDescriptor TextDescriptor = new EditableComboPropertyDescriptor("TextOfEmptyList", "Text Of Empty List", stringId);
		TextDescriptor.setCategory("Properties");
		properties.add(TextDescriptor);

		// BOOL supplies the two choices, and setPropertyValue accepts only indices 0 and 1 for
		// this row.
		PropertyDescriptor TouchAnimationEnabledDescriptor = new ComboBoxPropertyDescriptor("Touch Animation Enabled", "Touch Animation Enabled", BOOL);
		TouchAnimationEnabledDescriptor.setCategory("Properties");
		properties.add(TouchAnimationEnabledDescriptor);

		// Event listener rows come last; their ids are the ones getPropertyValue finds in
		// handlerList.
		addEventListenerProperty(properties);
	}

	/**
	 * Walks the ids in a fixed chain; the first match returns. Colour rows give the string
	 * "Default" or an RGB for the colour editor, and combo rows give whatever index the node
	 * getter yields. Ids not matched here go to the handler lookup and then to the superclass.
	 */
	public Object getPropertyValue(Object id) {
		IconListView node = (IconListView) this.node;
		String text = "";

		// The Type value is built by indexing cszCtlType with the node type and adding the
		// "WINDOW_" prefix.
		if (id.equals("Mode"))
			return node.getLayout().mode;
		else if (id.equals("Type"))
			return "WINDOW_" + cszCtlType[node.getType()];
		else if (id.equals("Style"))
			return FrameNode.getStyleIndex(18, node.getLayout().style);
		else if (id.equals("Rename"))
			return node.getName();
		else if (id.equals("BGBitmapPath")) {
			// A null path shows as "None"; otherwise only the file name is shown, not its folder.
			File file = node.getBGBitmapPath();
			if (file == null)
				return "None";
			else
				return file.getName();
		}

		else if (id.equals("BackgroundColor")) {
			// "Default" is passed through as text; any other stored colour string is parsed by
			// formatRGB and its RGB given to the colour editor.
			if (node.getBGColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getBGColor()).getRGB();
		} else if (id.equals("BackgroundOpacity"))
			return Integer.toString(node.getBGColorTransparency());

		else if (id.equals("Bitmap Path Of Empty List")) {
			File file = node.getBitmapPathOfEmptyList();
			if (file == null)
				return "None";
			else
				return file.getName();
		} else if (id.equals("CheckBox Position"))
			return node.getCheckBoxPosition();
		else if (id.equals("Highlighted Item Text Color")) {
			if (node.getHighlightedItemTextColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getHighlightedItemTextColor()).getRGB();
		} else if (id.equals("Item Bitmap Height"))
			return Integer.toString(node.getItemBitmapHeight());
		else if (id.equals("Item Bitmap Width"))
			return Integer.toString(node.getItemBitmapWidth());
		else if (id.equals("Item Border Style"))
			return node.getItemBorderStyle();
		else if (id.equals("Item Horizontal Alignment")){
			// In direction 1 the row has no combo, so the stored index is turned into its label,
			// e.g. index 2 shows cszTextHAlignment[2]; otherwise the raw value goes to the combo
			// editor.
			if(node.getScrollDirection() == 1)
				return cszTextHAlignment[node.getItemHorizontalAlignment()];
			else
				return node.getItemHorizontalAlignment();
		}
		else if (id.equals("Item Horizontal Spacing"))
			return Integer.toString(node.getItemHorizontalSpacing());
		else if (id.equals("Item Text Horizontal Alignment"))
			return node.getItemTextHorizontalAlignment();
		else if (id.equals("Item Text Size"))
			return Integer.toString(node.getItemTextSize());
		else if (id.equals("Item Text Vertical Alignment"))
			return node.getItemTextVerticalAlignment();
		else if (id.equals("Item Vertical Alignment")){
			// Same as horizontal alignment but keyed on direction 0 and the
			// cszItemVerticalAlignment labels.
			if(node.getScrollDirection() == 0)
				return cszItemVerticalAlignment[node.getItemVerticalAlignment()];
			else
				return node.getItemVerticalAlignment();
		}
		else if (id.equals("Item Vertical Spacing"))
			return Integer.toString(node.getItemVerticalSpacing());
		else if (id.equals("Normal Item Text Color")) {
			if (node.getNormalItemTextColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getNormalItemTextColor()).getRGB();
		} else if (id.equals("Pressed Item Text Color")) {
			if (node.getPressedItemTextColor().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getPressedItemTextColor()).getRGB();
		} else if (id.equals("ScrollDirection"))
			return node.getScrollDirection();
		else if (id.equals("colorOfEmptyListText")) {
			if (node.getTextColorOfEmptyList().equals("Default"))
				return "Default";
			else
				return OspResourceManager.formatRGB(node.getTextColorOfEmptyList()).getRGB();
		} else if (id.equals("TextOfEmptyList")) {

			// A value containing "::" refers to a string resource: every "::" is removed and the
			// rest is mapped to its combo index, e.g. "::Hello" becomes getStringIndex("Hello").
			// Text without "::" is shown as typed.
			text = node.getTextOfEmptyList();
			if (text.indexOf("::") < 0)
				return text;
			else
				return getStringIndex(text.replace("::", ""));
		} else if (id.equals("Touch Animation Enabled"))
			return node.getTouchAnimationEnabled();
		else if (handlerList != null && handlerList.contains(id) && id instanceof String)
			return getHandlerPropertyValue((String) id);
		else
			return super.getPropertyValue(id);

	}

	/**
	 * Copies each default back from the ICONLISTVIEW_INFO held in the inherited info field. Style
	 * is taken from the layout for the node's current mode index, so the reset style follows the
	 * active mode.
	 */
	public void resetPropertyValue(Object id) {
		ICONLISTVIEW_INFO info = (ICONLISTVIEW_INFO) this.info;
		IconListView node = (IconListView) this.node;

		if (id.equals("Type")) {
			node.setType(info.type);
		} else if (id.equals("Style"))
			node.setStyle(info.GetLayout(node.getModeIndex()).style);
		else if (id.equals("Rename")) {
			// Renaming back to info.id restores the default name.
			node.reName(info.id);
		} else if (id.equals("BGBitmapPath")) {
			node.setBGBitmapPath(info.backgroundBitmapPath);
		} else if (id.equals("BackgroundColor")) {
			node.setBGColor(info.bgColor);
		} else if (id.equals("BackgroundOpacity")) {
			node.setBGColorTransparency(info.bgColorOpacity);
		} else if (id.equals("Bitmap Path Of Empty List")) {
			node.setBitmapPathOfEmptyList(info.bitmapPathOfEmptyList);
		} else if (id.equals("CheckBox Position")) {
			node.setCheckBoxPosition(info.checkBoxPosition);
		} else if (id.equals("Highlighted Item Text Color"))
			node.setHighlightedItemTextColor(info.highlightedItemTextColor);
		else if (id.equals("Item Bitmap Height"))
			node.setItemBitmapHeight(info.itemBitmapHeight);
		else if (id.equals("Item Bitmap Width"))
			node.setItemBitmapWidth(info.itemBitmapWidth);
		else if (id.equals("Item Border Style"))
			node.setItemBorderStyle(info.itemBorderStyle);
		else if (id.equals("Item Horizontal Alignment"))
			node.setItemHorizontalAlignment(info.itemHorizontalAlignment);
		else if (id.equals("Item Horizontal Spacing"))
			node.setItemHorizontalSpacing(info.itemHorizontalSpacing);
		else if (id.equals("Item Text Horizontal Alignment"))
			node.setItemTextHorizontalAlignment(info.itemTextHorizontalAlignment);
		else if (id.equals("Item Text Size"))
			node.setItemTextSize(info.itemTextSize);
		else if (id.equals("Item Text Vertical Alignment"))
			node.setItemTextVerticalAlignment(info.itemTextVerticalAlignment);
		else if (id.equals("Item Vertical Alignment"))
			node.setItemVerticalAlignment(info.itemVerticalAlignment);
		else if (id.equals("Item Vertical Spacing"))
			node.setItemVerticalSpacing(info.itemVerticalSpacing);
		else if (id.equals("Normal Item Text Color"))
			node.setNormalItemTextColor(info.normalItemTextColor);
		else if (id.equals("Pressed Item Text Color"))
			node.setPressedItemTextColor(info.pressedItemTextColor);
		else if (id.equals("ScrollDirection"))
			node.setScrollDirection(info.scrollDirection);
		else if (id.equals("colorOfEmptyListText")) {
			node.setTextColorOfEmptyList(info.textColorOfEmptyList);
		} else if (id.equals("TextOfEmptyList")) {
			node.setTextOfEmptyList(info.textOfEmptyList);
		} else if (id.equals("Touch Animation Enabled"))
			node.setTouchAnimationEnabled(info.touchAnimationEnabled);
		else
			super.resetPropertyValue(id);
	}

	/**
	 * isValidate runs first and can reject the edit outright. Combo rows arrive as Integer indices
	 * and text rows as Strings, so each branch casts for its row's editor kind. Numeric text that
	 * does not parse is logged and the node keeps its old value.
	 */
	public void setPropertyValue(Object id, Object value) {
		if(!isValidate(id, value))
			return;

		IconListView node = (IconListView) this.node;

		String text = "";

		if (id.equals("Style")) {
			// A negative index, which the combo cell editor gives when nothing is selected, leaves
			// the style unchanged.
			if((Integer)value < 0)
				return;

			String style = cszStyle[18][(Integer) value];
			node.setStyle(style);
		} else if (id.equals("Rename"))
			node.reName((String) value);
		else if (id.equals("BGBitmapPath")) {
			// An Integer is a pick from the imageId list; any other value is taken as a typed path
			// string.
			if (value instanceof Integer)
				text = imageId[((Integer) value).intValue()];
			else
				text = (String) value;
			node.setBGBitmapPath(text);
		} else if (id.equals("BackgroundColor")) {
			String newColor;
			// The RGB is turned into the stored string through a short-lived SWT Color, disposed
			// at once because each SWT Color holds a system resource. Any non-RGB value is stored
			// as "Default".
			if (value instanceof RGB) {
				Color color = new Color(null, (RGB) value);
				newColor = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else
				newColor = "Default";
			// Opacity is zeroed before the colour becomes "Default", matching initDescriptor,
			// which makes opacity read-only when no colour is set.
			if (newColor == null || newColor.equals("Default")) {
				node.setBGColorTransparency(0);
			}
			node.setBGColor(newColor);
		} else if (id.equals("BackgroundOpacity")) {
			try {
				// Out-of-range numbers are clamped, not rejected: "150" stores 100 and "-5" stores
				// 0.
				Integer Transparency = Integer.parseInt((String) value);
				if (Transparency >= 0 && Transparency <= 100) {
					node.setBGColorTransparency(Transparency);
				} else if (Transparency < 0) {
					Transparency = 0;
					node.setBGColorTransparency(Transparency);
				} else if (Transparency > 100) {
					Transparency = 100;
					node.setBGColorTransparency(Transparency);
				}
			} catch (NumberFormatException e) {
				// A non-numeric entry is only logged; no opacity is stored.
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
		} else if (id.equals("Bitmap Path Of Empty List")) {
			if (value instanceof Integer)
				text = imageId[((Integer) value).intValue()];
			else
				text = (String) value;
			// Same Integer-or-text handling as the background bitmap, against the same imageId
			// list.
			node.setBitmapPathOfEmptyList(text);
		} else if (id.equals("CheckBox Position"))
		{
			// A negative index means no selection; otherwise the index picks the position text
			// from cszCheckBoxPosition.
			if((Integer)value < 0)
				return;
			node.setCheckBoxPosition(cszCheckBoxPosition[((Integer) value).intValue()]);
		}
		else if (id.equals("Highlighted Item Text Color")) {
			String newColor;
			if (value instanceof RGB) {
				Color color = new Color(null, (RGB) value);
				newColor = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else
				newColor = "Default";
			// Highlighted text colour uses the same RGB-to-string conversion as the background,
			// without touching opacity.
			node.setHighlightedItemTextColor(newColor);
		} else if (id.equals("Item Bitmap Height")) {
			try {
				// Has a floor of 1 and no upper bound, so "0" or "-3" stores 1.
				Integer heightSize = Integer.parseInt((String) value);
				if (heightSize < 1)
					heightSize = 1;
				node.setItemBitmapHeight(heightSize);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
		} else if (id.equals("Item Bitmap Width")) {
			try {
				// Same floor of 1 as the height.
				Integer widthSize = Integer.parseInt((String) value);
				if (widthSize < 1)
					widthSize = 1;
				node.setItemBitmapWidth(widthSize);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
		} else if (id.equals("Item Border Style")) {
			if((Integer)value < 0)
				return;

			// The index is turned into the border style label before storing, so the node holds
			// text, not the index.
			String itemBorderStyle = cszItemBorderStyle[(Integer) value];
			node.setItemBorderStyle(itemBorderStyle);
		} else if (id.equals("Item Horizontal Alignment")) {
			if((Integer)value < 0)
				return;

			// Stores the alignment as a label from cszTextHAlignment, the same table
			// getPropertyValue uses to show the read-only case.
			String itemHorizontalAlignment = cszTextHAlignment[(Integer) value];
			node.setItemHorizontalAlignment(itemHorizontalAlignment);
		} else if (id.equals("Item Horizontal Spacing")) {
			try {
				// Negative spacing is raised to 0, e.g. "-4" stores 0; there is no upper limit.
				Integer specing = Integer.parseInt((String) value);
				if (specing < 0)
					specing = 0;
				node.setItemHorizontalSpacing(specing);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
		} else if (id.equals("Item Text Horizontal Alignment")) {
			if((Integer)value < 0)
				return;

			// Item text alignment shares cszTextHAlignment with item alignment, so both rows offer
			// the same choices.
			String itemTextHorizontalAlignment = cszTextHAlignment[(Integer) value];
			node.setItemTextHorizontalAlignment(itemTextHorizontalAlignment);
		} else if (id.equals("Item Text Size")) {
			try {
				Integer itemTextSize = Integer.parseInt((String) value);
				// The allowed size range depends on the node's tag key: 3 to 102 when isScotia
				// holds, 4 to 136 when isKara holds, else 6 to 204. For example "2" on a Scotia
				// tag stores 3, and "300" on any other tag stores 204.
				if (OspResourceManager.isScotia(node.getTagKey())) {
					if (itemTextSize < 3) {
						itemTextSize = 3;
					} else if (itemTextSize > 102) {
						itemTextSize = 102;
					}
				} else if (OspResourceManager.isKara(node.getTagKey())){
					if (itemTextSize < 4) {
						itemTextSize = 4;
					} else if (itemTextSize > 136) {
						itemTextSize = 136;
					}
				} else {
					if (itemTextSize < 6) {
						itemTextSize = 6;
					} else if (itemTextSize > 204) {
						itemTextSize = 204;
					}
				}
				node.setItemTextSize(itemTextSize);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
		} else if (id.equals("Item Text Vertical Alignment")) {
			if((Integer)value < 0)
				return;

			// Stores the label from cszItemTextVerticalAlignment for the chosen index.
			String itemTextVerticalAlignment = cszItemTextVerticalAlignment[(Integer) value];
			node.setItemTextVerticalAlignment(itemTextVerticalAlignment);
		} else if (id.equals("Item Vertical Alignment")) {
			if((Integer)value < 0)
				return;

			// Stores a label from cszItemVerticalAlignment, which getPropertyValue also uses to
			// show this row when it is read-only.
			String itemVerticalAlignment = cszItemVerticalAlignment[(Integer) value];
			node.setItemVerticalAlignment(itemVerticalAlignment);
		} else if (id.equals("Item Vertical Spacing")) {
			try {
				// Same floor of 0 as horizontal spacing.
				Integer specing = Integer.parseInt((String) value);
				if (specing < 0)
					specing = 0;
				node.setItemVerticalSpacing(specing);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()", id + " NumberFormatException - " + e.getMessage(), e);
			}
		} else if (id.equals("Normal Item Text Color")) {
			String newColor;
			if (value instanceof RGB) {
				Color color = new Color(null, (RGB) value);
				newColor = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else
				newColor = "Default";
			// Same RGB-to-string handling as the other colour rows.
			node.setNormalItemTextColor(newColor);
		} else if (id.equals("Pressed Item Text Color")) {
			String newColor;
			if (value instanceof RGB) {
				Color color = new Color(null, (RGB) value);
				newColor = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else
				newColor = "Default";
			// Same RGB-to-string handling; a non-RGB value stores "Default".
			node.setPressedItemTextColor(newColor);
		} else if (id.equals("ScrollDirection")) {
			if((Integer)value < 0)
				return;

			// The direction is stored as its label from cszScrollDirection; the alignment rows
			// that initDescriptor builds depend on the new direction.
			String scrollDirection = cszScrollDirection[(Integer) value];
			node.setScrollDirection(scrollDirection);
		} else if (id.equals("colorOfEmptyListText")) {
			String newColor;
			if (value instanceof RGB) {
				Color color = new Color(null, (RGB) value);
				newColor = OspResourceManager.colorToString(color);
				color.dispose();
				color = null;
			} else
				newColor = "Default";
			// Same RGB-to-string handling; a non-RGB value stores "Default".
			node.setTextColorOfEmptyList(newColor);
		} else if (id.equals("TextOfEmptyList")) {
			// A picked entry is stored as "::" plus its stringId name, the form getPropertyValue
			// strips; typed text is stored unchanged.
			if (value instanceof Integer)
				text = "::" + stringId[((Integer) value).intValue()];
			else
				text = (String) value;
			node.setTextOfEmptyList(text);
		} else if (id.equals("Touch Animation Enabled")) {
			// Only 0 and 1 are stored; any other index, including the negative no-selection value,
			// is ignored.
			if((Integer)value < 0 || (Integer)value > 1)
				return;
			node.setTouchAnimationEnabled((Integer) value);
		} else
			super.setPropertyValue(id, value);
	}
}
