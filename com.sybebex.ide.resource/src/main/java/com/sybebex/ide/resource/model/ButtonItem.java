package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.resinfo.BUTTONITEM_INFO;
import com.sybebex.ide.resource.resinfo.FOOTER_INFO;
import com.sybebex.ide.resource.resinfo.HEADER_INFO;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.Layout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Model node for a button in a Header or Footer. Its state lives in a BUTTONITEM_INFO, and every
 * change fired through this class marks the document dirty.
 */
public class ButtonItem extends FrameNode {

	/** The Constant BUTTON_DEFAULT_WIDTH. */
	public static final int BUTTON_DEFAULT_WIDTH = 200;

	/** The Constant BUTTON_DEFAULT_HEIGHT. */
	public static final int BUTTON_DEFAULT_HEIGHT = 62;

	/** The Constant BUTTON_MIN_WIDTH. */
	public static final int BUTTON_MIN_WIDTH = 20;

	/** The Constant BUTTON_MIN_HEIGHT. */
	public static final int BUTTON_MIN_HEIGHT = 20;

	/**
	 * Constructor.
	 */
	public ButtonItem() {
		super();
		setItem(new BUTTONITEM_INFO());
	}

	/**
	 * Constructor.
	 */
	public ButtonItem(String name, BUTTONITEM_INFO item) {
		super(name, item);
	}

	/**
	 * Constructor.
	 * 
	 * @param mode
	 *            the mode
	 */
	public ButtonItem(OspAbstractFrame documents, int mode) {
		super(documents, mode);
		setItem(new BUTTONITEM_INFO());
	}

	/**
	 * Sets the text.
	 * 
	 * @param text
	 *            the text
	 */
	public void setText(String text) {
		String oldText = getItem().text;
		getItem().text = text;
		firePropertyChange("Text", oldText, text);
	}

	/**
	 * Gets the text.
	 * 
	 * @return the text
	 */
	public String getText() {
		return getItem().text;
	}

	/**
	 * Sets the action id.
	 * 
	 * @param id
	 *            the new action id
	 */
	public void setActionID(int id) {
		int oldID = getItem().actionId;
		getItem().actionId = id;
		firePropertyChange("actionId", oldID, id);
	}

	/**
	 * Gets the action id.
	 * 
	 * @return the action id
	 */
	public int getActionID() {
		return getItem().actionId;
	}

	/**
	 * Sets the button type.
	 * 
	 * @param type
	 *            the new button type
	 */
	public void setButtonType(String type) {
		// No property change is fired, so this does not mark the document dirty.
		getItem().buttonType = type;
	}

	/**
	 * Gets the button type.
	 * 
	 * @return the button type
	 */
	public String getButtonType() {
		return getItem().buttonType;
	}

	/**
	 * Sets the disabled icon path.
	 * 
	 * @param fileName
	 *            the new disabled icon path
	 */
	public void setDisabledIconPath(String fileName) {
		// Null or "None" clears the path to "". Above 2.0 the name is stored as given; otherwise
		// it becomes FILE_separator + frame key + FILE_separator + name.
		String name = "";
		String oldPath = getItem().disabledIconPath;
		if (fileName != null && !fileName.equals("None")) {

			if (Activator.isVersion_Above_2_0()) {
				name = fileName;
			} else {
				name = FILE_separator + getFrameKey() + FILE_separator + fileName;
			}
		}
		getItem().disabledIconPath = name;
		firePropertyChange("disabledIconPath", oldPath, name);
	}

	/**
	 * Gets the disabled icon path.
	 * 
	 * @return the disabled icon path
	 */
	public File getDisabledIconPath() {
		// This getter has a side effect. If the path resolves to a file that no longer exists, the
		// stored path is cleared and a change is fired, so a read can mark the document dirty.
		File imageFile = getImageFile(getItem().disabledIconPath);
		if (imageFile != null && !imageFile.exists()) {
			String oldPath = getItem().disabledIconPath;
			getItem().disabledIconPath = "";
			firePropertyChange("disabledIconPath", oldPath, "");
			return null;
		}
		return imageFile;
	}

	/**
	 * Sets the highlighted icon path.
	 * 
	 * @param fileName
	 *            the new highlighted icon path
	 */
	public void setHighlightedIconPath(String fileName) {
		String name = "";
		String oldPath = getItem().highlightedIconPath;
		if (fileName != null && !fileName.equals("None")) {

			if (Activator.isVersion_Above_2_0()) {
				name = fileName;
			} else {
				name = FILE_separator + getFrameKey() + FILE_separator + fileName;
			}
		}
		getItem().highlightedIconPath = name;
		firePropertyChange("highlightedIconPath", oldPath, name);
	}

	/**
	 * Gets the highlighted icon path.
	 * 
	 * @return the highlighted icon path
	 */
	public File getHighlightedIconPath() {
		File imageFile = getImageFile(getItem().highlightedIconPath);
		if (imageFile != null && !imageFile.exists()) {
			String oldPath = getItem().highlightedIconPath;
			getItem().highlightedIconPath = "";
			firePropertyChange("highlightedIconPath", oldPath, "");
			return null;
		}
		return imageFile;
	}

	/**
	 * Sets the normal icon path.
	 * 
	 * @param fileName
	 *            the new normal icon path
	 */
	public void setNormalIconPath(String fileName) {
		String name = "";
		String oldPath = getItem().normalIconPath;
		if (fileName != null && !fileName.equals("None")) {

			if (Activator.isVersion_Above_2_0()) {
				name = fileName;
			} else {
				name = FILE_separator + getFrameKey() + FILE_separator + fileName;
			}
		}
		getItem().normalIconPath = name;
		firePropertyChange("normalIconPath", oldPath, name);
	}

	/**
	 * Gets the normal icon path.
	 * 
	 * @return the normal icon path
	 */
	public File getNormalIconPath() {
		File imageFile = getImageFile(getItem().normalIconPath);
		if (imageFile != null && !imageFile.exists()) {
			String oldPath = getItem().normalIconPath;
			getItem().normalIconPath = "";
			firePropertyChange("normalIconPath", oldPath, "");
			return null;
		}
		return imageFile;
	}

	/**
	 * Sets the pressed icon path.
	 * 
	 * @param fileName
	 *            the new pressed icon path
	 */
	public void setPressedIconPath(String fileName) {
		String oldPath = getItem().pressedIconPath;
		String name = "";
		if (fileName != null && !fileName.equals("None")) {

			if (Activator.isVersion_Above_2_0()) {
				name = fileName;
			} else {
				name = FILE_separator + getFrameKey() + FILE_separator + fileName;
			}
		}
		getItem().pressedIconPath = name;
		firePropertyChange("pressedIconPath", oldPath, name);
	}

	/**
	 * Gets the pressed icon path.
	 * 
	 * @return the pressed icon path
	 */
	public File getPressedIconPath() {
		File imageFile = getImageFile(getItem().pressedIconPath);
		if (imageFile != null && !imageFile.exists()) {
			String oldPath = getItem().pressedIconPath;
			getItem().pressedIconPath = "";
			firePropertyChange("pressedIconPath", oldPath, "");
			return null;
		}
		return imageFile;
	}

	/**
	 * Gets the item.
	 * 
	 * @return the item
	 */
	@Override
	public BUTTONITEM_INFO getItem() {
		// Valid only while the held item is a BUTTONITEM_INFO, as every constructor here sets it.
		return (BUTTONITEM_INFO) super.getItem();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.sybebex.ide.resource.model.FrameNode#getCopy()
	 */
	@Override
	public Object getCopy() {
		int mode = getModeIndex();
		ButtonItem button = new ButtonItem(getParent().getDocuments(), mode);
		// Type 45 matches the cszTag[45] index used for the button's image-info lookups.
		button.setType(45);
		// The copy points at the same parent but is not added to that parent's children here.
		button.parent = getParent();
		button.setCopyItem(getItem());
		return button;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sybebex.ide.resource.model.FrameNode#setLayout(com.sybebex.ide.resource.resinfo.Layout)
	 */
	@Override
	public void setLayout(Layout newLayout) {
		// If no suitable layout exists, the current layout is kept unchanged.
		newLayout = getSuitableLayout(newLayout);
		if (newLayout != null) {
			super.setLayout(newLayout);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sybebex.ide.resource.model.FrameNode#
	 * firePropertyChange(java.lang.String, java.lang.Object, java.lang.Object)
	 */
	@Override
	public void firePropertyChange(String property, Object oldValue, Object newValue) {
		super.firePropertyChange(property, oldValue, newValue);
		// Every property change on a button marks the document dirty, including the clears done by
		// the path getters.
		setDirty();
	}

	/**
	 * Gets the button rect.
	 * 
	 * @param tag1
	 *            the tag1 key
	 * @param btnStyle
	 *            the button style
	 * 
	 * @return the button rect
	 */
	static Rectangle getButtonRect(String tag1, String btnStyle) {
		// Fallback when no image info or minSize exists: insets x=8, y=6 and size 60x60. x and y
		// act as edge insets, not as a size.
		Rectangle btnRect = new Rectangle(8, 6, 60, 60);
		Tag_info tag_info = OspResourceManager.getTagInfo(cszTag[45], tag1);
		Point dftlSize = null;
		if (tag_info != null && tag_info.minSize != null) {
			btnRect.x = tag_info.minSize.x;
			btnRect.y = tag_info.minSize.y;

			// The default size is copied so that overriding the width does not alter the shared
			// Tag_info.
			dftlSize = tag_info.dftlSize.getCopy();
			if (tag_info.temp1 != null && !tag_info.temp1.isEmpty() &&
					btnStyle != null && btnStyle.equals(cszButtonItemStyle[0])) {
				// For the text style, temp1 overrides the width. A non-numeric temp1 throws
				// NumberFormatException here.
				dftlSize.x = Integer.parseInt(tag_info.temp1);
			}
		}

		if (dftlSize != null) {
			btnRect.width = dftlSize.x;
			btnRect.height = dftlSize.y;
		}
		return btnRect;
	}

	/**
	 * Gets the button item rect.
	 * 
	 * @param parent
	 *            the parent
	 * @param mode
	 *            the mode
	 * @param position
	 *            the position
	 * @param buttonStyle
	 *            the button style
	 * 
	 * @return the button item rect
	 */
	public static Rectangle getButtonItemRect(FrameNode parent, int mode, String position,
			String buttonStyle) {
		// Returns null for a null parent, or for a right-side button in a Footer that already has
		// a back button.
		if (parent == null) {
			return null;
		}

		String tag_key = parent.getTagKey();
		Rectangle btnRect = getButtonRect(tag_key, buttonStyle);

		Rectangle rect = new Rectangle();
		Tag_info tag_info = OspResourceManager.getTagInfo(cszTag[45], tag_key);

		if (parent instanceof Header) {
			int margin = 0;
			if (tag_info != null) {
				// The header margin comes from temp3. If temp3 is missing or non-numeric, it falls
				// back by tag key to 10 or 4, and otherwise to 0.
				try {
					margin = Integer.parseInt(tag_info.temp3);
				} catch (NumberFormatException e) {
					if (OspResourceManager.isScotia(tag_key)) {
						margin = 10;
					} else if (OspResourceManager.isKara(tag_key)) {
						margin = 4;
					}
					e.getMessage();
				}
			} else {
				if (OspResourceManager.isScotia(tag_key)) {
					margin = 10;
				} else if (OspResourceManager.isKara(tag_key)) {
					margin = 4;
				}
			}
			// The margin is removed from both dimensions, only for headers. For example, a 60x60
			// button with margin 10 becomes 50x50.
			btnRect.width -= margin;
			btnRect.height -= margin;
		}

		// Centres the button vertically. For example, a parent height of 100 and a button height
		// of 50 give y = 25. Odd remainders round down.
		rect.y = (parent.getLayout(mode).height - btnRect.height) / 2;
		rect.width = btnRect.width;
		rect.height = btnRect.height;

		// The position must be non-null. Index 0 places the button at the left inset.
		if (position.equals(cszButtonItemPosition[0])) {
			rect.x = btnRect.x;
		} else {
			if (parent instanceof Footer && BackButton.isExistBackButton((Footer) parent)) {
				return null;
			}
			// Mirrors the left inset on the right. For example, a parent width of 480, a button
			// width of 50 and an inset of 8 give x = 422.
			rect.x = parent.getLayout(mode).width - btnRect.width - btnRect.x;
		}
		return rect;
	}

	/**
	 * Gets the button items.
	 * 
	 * @param frameNode
	 *            the frame node
	 * 
	 * @return the button items
	 */
	public static List<ButtonItem> getButtonItems(FrameNode frameNode) {
		List<ButtonItem> list = new ArrayList<ButtonItem>();
		List<FrameNode> children = frameNode.getChildrenArray();
		for (FrameNode child : children) {
			if (child instanceof ButtonItem) {
				list.add((ButtonItem) child);
			}
		}
		return list;
	}

	/**
	 * Checks if is exist button.
	 * 
	 * @param frameNode
	 *            the frame node
	 * @param position
	 *            the position
	 * 
	 * @return true, if is exist button
	 */
	public static boolean isExistButton(FrameNode frameNode, String position) {
		// In a Footer, the back button occupies position index 1, so that slot counts as taken.
		if (frameNode instanceof Footer && cszButtonItemPosition[1].equals(position)) {
			if (((Footer) frameNode).getItem().backButton != null) {
				return true;
			}
		}
		List<ButtonItem> buttonItems = getButtonItems(frameNode);
		return isExistButton(buttonItems, position);
	}

	/**
	 * Checks if is exist button.
	 * 
	 * @param children
	 *            the children
	 * @param position
	 *            the position
	 * 
	 * @return true, if is exist button
	 */
	private static boolean isExistButton(List<ButtonItem> children, String position) {
		for (ButtonItem child : children) {
			if (child.getPosition().equals(position)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks if any button has the text style.
	 * 
	 * @param frameNode
	 *            the frame node
	 * 
	 * @return true, if a text button exists
	 */
	public static boolean isButtonText(FrameNode frameNode) {
		// Scans the item's buttonList, not the child nodes. Any node that is not a Header or
		// Footer gives false.
		List<BUTTONITEM_INFO> buttonList;
		if (frameNode instanceof Header) {
			buttonList = ((Header) frameNode).getItem().buttonList;
		} else if (frameNode instanceof Footer) {
			buttonList = ((Footer) frameNode).getItem().buttonList;
		} else {
			return false;
		}
		for (BUTTONITEM_INFO item : buttonList) {
			// Each entry's style must be non-null.
			if (item.style.equals(cszButtonItemStyle[0])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks if is exist button.
	 * 
	 * @param frameItem
	 *            the frame item
	 * @param position
	 *            the position
	 * 
	 * @return true, if is exist button
	 */
	public static boolean isExistButton(ITEM_INFO frameItem, String position) {
		List<BUTTONITEM_INFO> buttonList;
		if (frameItem instanceof FOOTER_INFO) {
			if (cszButtonItemPosition[1].equals(position)) {
				if (((FOOTER_INFO) frameItem).backButton != null) {
					return true;
				}
			}
			buttonList = ((FOOTER_INFO) frameItem).buttonList;
		} else if (frameItem instanceof HEADER_INFO) {
			buttonList = ((HEADER_INFO) frameItem).buttonList;
		} else {
			return false;
		}
		for (BUTTONITEM_INFO item : buttonList) {
			// Each entry's position must be non-null.
			if (item.position.equals(position)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets the button style.
	 * 
	 * @return the button style
	 */
	public String getButtonStyle() {
		return getItem().style;
	}

	/**
	 * Gets the button style index.
	 * 
	 * @return the button style index
	 */
	public int getButtonStyleIndex() {
		// An unknown or null style maps to index 0.
		for (int i = 0; i < cszButtonItemStyle.length; i++) {
			if (cszButtonItemStyle[i].equals(getItem().style)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Sets the button style.
	 * 
	 * @param index
	 *            the new button style
	 */
	public void setButtonStyle(int index) {
		// An index outside cszButtonItemStyle throws ArrayIndexOutOfBoundsException.
		setButtonStyle(cszButtonItemStyle[index]);
	}

	/**
	 * Sets the button style.
	 * 
	 * @param style
	 *            the new button style
	 */
	public void setButtonStyle(String style) {
		String oldStyle = getItem().style;
		getItem().style = style;
		// The old style must be non-null. On a real change, the parent header or footer refreshes
		// its children, since the style can change the button's width.
		if (!oldStyle.equals(style)) {
			if (parent instanceof Header) {
				((Header) parent).refreshChildren();
			} else if (parent instanceof Footer) {
				((Footer) parent).refreshChildren();
			}

			FrameNode frame = getFrameModel();			
			if (frame instanceof Form) {
				((Form) frame).editor.setFocus();
			}
		}

		// This fires even when the style is unchanged, so the document is still marked dirty.
		firePropertyChange("Style", oldStyle, style);
	}

	/**
	 * Gets the position.
	 * 
	 * @return the position
	 */
	public String getPosition() {
		return getItem().position;
	}

	/**
	 * Gets the position index.
	 * 
	 * @return the position index
	 */
	public int getPositionIndex() {
		// An unknown or null position maps to index 0.
		for (int i = 0; i < cszButtonItemPosition.length; i++) {
			if (cszButtonItemPosition[i].equals(getItem().position)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Sets the position.
	 * 
	 * @param index
	 *            the new position
	 */
	public void setPosition(int index) {
		// No property change is fired for either setPosition overload, so the document is not
		// marked dirty.
		getItem().position = cszButtonItemPosition[index];
	}

	/**
	 * Sets the position.
	 * 
	 * @param position
	 *            the new position
	 */
	public void setPosition(String position) {
		getItem().position = position;
	}

	/**
	 * Sets the normal background bitmap path.
	 * 
	 * @param fileName
	 *            the new normal background bitmap path
	 */
	public void setNormalBGBitmapPath(String fileName) {
		String name = "";
		String oldPath = getItem().normalBGBitmapPath;
		if (fileName != null && !fileName.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				name = fileName;
			} else {
				name = FILE_separator + getFrameKey() + FILE_separator + fileName;
			}
		}
		getItem().normalBGBitmapPath = name;
		firePropertyChange("NormalBGBitmapPath", oldPath, name);
	}

	/**
	 * Gets the normal background bitmap path.
	 * 
	 * @return the normal background bitmap path
	 */
	public File getNormalBGBitmapPath() {
		File imageFile = getImageFile(getItem().normalBGBitmapPath);
		if (imageFile != null && !imageFile.exists()) {
			String oldPath = getItem().normalBGBitmapPath;
			getItem().normalBGBitmapPath = "";
			firePropertyChange("NormalBGBitmapPath", oldPath, "");
			return null;
		}
		return imageFile;
	}

	/**
	 * Sets the pressed background bitmap path.
	 * 
	 * @param fileName
	 *            the new pressed background bitmap path
	 */
	public void setPressedBGBitmapPath(String fileName) {
		String name = "";
		String oldPath = getItem().pressedBGBitmapPath;
		if (fileName != null && !fileName.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				name = fileName;
			} else {
				name = FILE_separator + getFrameKey() + FILE_separator + fileName;
			}
		}
		getItem().pressedBGBitmapPath = name;
		firePropertyChange("PressedBGBitmapPath", oldPath, name);
	}

	/**
	 * Gets the pressed background bitmap path.
	 * 
	 * @return the pressed background bitmap path
	 */
	public File getPressedBGBitmapPath() {
		File imageFile = getImageFile(getItem().pressedBGBitmapPath);
		if (imageFile != null && !imageFile.exists()) {
			// A missing file clears the path here and fires a property change, so the document is
			// marked dirty.
			String oldPath = getItem().pressedBGBitmapPath;
			getItem().pressedBGBitmapPath = "";
			firePropertyChange("PressedBGBitmapPath", oldPath, "");
			return null;
		}
		return imageFile;
	}

	/**
	 * Sets the highlighted background bitmap path.
	 * 
	 * @param fileName
	 *            the new highlighted background bitmap path
	 */
	public void setHighlightedBGBitmapPath(String fileName) {
		String name = "";
		String oldPath = getItem().highlightedBGBitmapPath;
		if (fileName != null && !fileName.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				name = fileName;
			} else {
				name = FILE_separator + getFrameKey() + FILE_separator + fileName;
			}
		}
		getItem().highlightedBGBitmapPath = name;
		firePropertyChange("highlightedBgBitmapPath", oldPath, name);
	}

	/**
	 * Gets the highlighted background bitmap path.
	 * 
	 * @return the highlighted background bitmap path
	 */
	public File getHighlightedBGBitmapPath() {
		File imageFile = getImageFile(getItem().highlightedBGBitmapPath);
		if (imageFile != null && !imageFile.exists()) {
			String oldPath = getItem().highlightedBGBitmapPath;
			getItem().highlightedBGBitmapPath = "";
			firePropertyChange("highlightedBgBitmapPath", oldPath, "");
			return null;
		}
		return imageFile;
	}

	/**
	 * Sets the disabled background bitmap path.
	 * 
	 * @param fileName
	 *            the new disabled background bitmap path
	 */
	public void setDisabledBGBitmapPath(String fileName) {
		String name = "";
		String oldPath = getItem().disabledBGBitmapPath;
		if (fileName != null && !fileName.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				name = fileName;
			} else {
				name = FILE_separator + getFrameKey() + FILE_separator + fileName;
			}
		}
		getItem().disabledBGBitmapPath = name;
		firePropertyChange("DisabledBGBitmapPath", oldPath, name);
	}

	/**
	 * Gets the disabled background bitmap path.
	 * 
	 * @return the disabled background bitmap path
	 */
	public File getDisabledBGBitmapPath() {
		File imageFile = getImageFile(getItem().disabledBGBitmapPath);
		if (imageFile != null && !imageFile.exists()) {
			// A missing file clears the path here and fires a property change, so the document is
			// marked dirty.
			String oldPath = getItem().disabledBGBitmapPath;
			getItem().disabledBGBitmapPath = "";
			firePropertyChange("DisabledBGBitmapPath", oldPath, "");
			return null;
		}
		return imageFile;
	}
}
