/*
 * Models a search bar control for the resource editor, keeping every property in a SEARCHBAR_INFO
 * item that the inherited getItem() returns already cast. Each setter reads the old value, writes
 * the new one into that item, then calls firePropertyChange with a fixed property name, so
 * listeners see both values after the item has changed. Yes/no properties are stored as strings
 * and cross the API as indexes into the inherited BOOL table; ellipsis position and keypad action
 * are set as strings but read back as indexes. setText depends on the lowercase mode, and the
 * background image getter can clear a stored path whose file is gone.
 */
package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.resinfo.SEARCHBAR_INFO;

import java.io.File;

public class SearchBar extends FrameNode {

	final static public int TEXTBOX_DEFAULT_WIDTH = 200;
	final static public int TEXTBOX_DEFAULT_HEIGHT = 90;
	final static public int TEXTBOX_MIN_WIDTH = 81;
	final static public int TEXTBOX_MIN_HEIGHT = 81;

	/**
	 * Replaces whatever item the superclass set up with a fresh SEARCHBAR_INFO and stamps its type
	 * code, so getItem() can always cast it.
	 */
	public SearchBar() {
		super();
		setItem(new SEARCHBAR_INFO());
		getItem().type = 21;
	}

	/**
	 * Wraps an existing info object as given; unlike the other two constructors it leaves the
	 * item's type field untouched.
	 */
	public SearchBar(String name, SEARCHBAR_INFO item) {
		super(name, item);
	}

	/**
	 * Binds the node to a frame and mode index, then installs a fresh SEARCHBAR_INFO with the same
	 * type code as the no-argument constructor.
	 */
	public SearchBar(OspAbstractFrame frame, int modeIndex) {
		super(frame, modeIndex);
		setItem(new SEARCHBAR_INFO());
		getItem().type = 21;
	}

	/**
	 * Turns the stored string back into its position in BOOL, the same index the int setter below
	 * accepts.
	 */
	public int getShowSearchBarButton() {
		return getBoolIndex(getItem().showSearchBarButton);
	}
	/**
	 * The index is looked up in BOOL, so any value outside that array's range throws
	 * ArrayIndexOutOfBoundsException before the item is changed or an event is fired.
	 */
	public void setShowSearchBarButton(int newSearchBarButton) {
		String oldSearchBarButton = getItem().showSearchBarButton;
		getItem().showSearchBarButton = BOOL[newSearchBarButton];
		firePropertyChange("Show SearchBar Button", oldSearchBarButton, getItem().showSearchBarButton);
	}
	/**
	 * Stores the string as given with no check against BOOL, so a value not found there depends on
	 * how getBoolIndex handles it.
	 */
	public void setShowSearchBarButton(String newSearchBarButton) {
		String oldSearchBarButton = getItem().showSearchBarButton;
		getItem().showSearchBarButton = newSearchBarButton;
		firePropertyChange("Show SearchBar Button", oldSearchBarButton, newSearchBarButton);
	}

	/**
	 * Null and the literal "None" both clear the path to an empty string; any other name is stored
	 * as is when Activator reports a version above 2.0, and otherwise it is prefixed as separator,
	 * frame key, separator, name, so "bg.png" under frame key K becomes separator + "K" +
	 * separator + "bg.png".
	 */
	public void setBackgroundBitmapPath(String fileName) {
		String newValue = "";

		String oldValue = getItem().backgroundBitmapPath;
		if( fileName!= null && !fileName.equals("None")) {
			if(Activator.isVersion_Above_2_0())
				newValue = fileName;
			else
				newValue = new StringBuilder(String.valueOf(FILE_separator)).append(getFrameKey()).append(FILE_separator).append(fileName).toString();
		}
		getItem().backgroundBitmapPath = newValue;
		firePropertyChange("Background Bitmap Path", oldValue, newValue);
	}
	/**
	 * Resolves the stored path through getImageFile; a null result is returned as is, while a file
	 * that does not exist also wipes the stored path and fires a change to "", so a read can
	 * change the model.
	 */
	public File getBackgroundBitmapPath() {
		File file = getImageFile(getItem().backgroundBitmapPath);
		if(file != null){
			if(!file.exists()) {
				String oldValue = getItem().backgroundBitmapPath;
				getItem().backgroundBitmapPath = "";
				firePropertyChange("Background Bitmap Path", oldValue, "");
				return null;
			}
		}
		return file;
	}


	public void setColor(String newColor) {
		String oldColor = getItem().color;
		getItem().color = newColor;
		firePropertyChange("Color", oldColor, newColor);
	}
	public String getColor() {
		return getItem().color;
	}
	
	/**
	 * Writes the colorOpacity field and fires "Color Opacity", so listeners must use that name
	 * rather than one about transparency.
	 */
	public void setColorTransparency(int newColorOpacity) {
		int oldColorOpacity = getItem().colorOpacity;
		getItem().colorOpacity = newColorOpacity;
		firePropertyChange("Color Opacity", oldColorOpacity, newColorOpacity);
	}
	public int getColorTransparency() {
		return getItem().colorOpacity;
	}

	/**
	 * The event name here has no spaces, unlike most others in this class; a listener has to match
	 * each exact string.
	 */
	public void setDisabledButtonColor(String newColor) {
		String oldColor = getItem().disabledButtonColor;
		getItem().disabledButtonColor = newColor;
		firePropertyChange("DisabledButtonColor", oldColor, newColor);
	}
	public String getDisabledButtonColor() {
		return getItem().disabledButtonColor;
	}

	public void setDisabledButtonTextColor(String newColor) {
		String oldColor = getItem().disabledButtonTextColor;
		getItem().disabledButtonTextColor = newColor;
		firePropertyChange("DisabledButtonTextColor", oldColor, newColor);
	}
	public String getDisabledButtonTextColor() {
		return getItem().disabledButtonTextColor;
	}

	public void setDisabledSearchFieldColor(String newColor) {
		String oldColor = getItem().disabledSearchFieldColor;
		getItem().disabledSearchFieldColor = newColor;
		firePropertyChange("Disabled SearchField Color", oldColor, newColor);
	}
	public String getDisabledSearchFieldColor() {
		return getItem().disabledSearchFieldColor;
	}
	public void setDisabledSearchFieldTextColor(String newColor) {
		String oldColor = getItem().disabledSearchFieldTextColor;
		getItem().disabledSearchFieldTextColor = newColor;
		firePropertyChange("Disabled SearchField Text Color", oldColor, newColor);
	}
	public String getDisabledSearchFieldTextColor() {
		return getItem().disabledSearchFieldTextColor;
	}

	/**
	 * Stores the raw string; the getter below hands callers an index from
	 * getEllipsisPositionIndex, not this string.
	 */
	public void setEllipsisPosition(String newEPosition) {
		String oldEPosition = getItem().ellipsisPosition;
		getItem().ellipsisPosition = newEPosition;
		firePropertyChange("Ellipsis Position", oldEPosition, newEPosition);
	}
	public int getEllipsisPosition() {
		return getEllipsisPositionIndex(getItem().ellipsisPosition);
	}

	public void setGuideText(String guideText) {
		String oldText = getItem().guideText;
		getItem().guideText = guideText;
		firePropertyChange("GuideText", oldText, guideText);
	}
	public String getGuideText() {
		return getItem().guideText;
	}
	public void setGuideTextColor(String newColor) {
		String oldColor = getItem().guideTextColor;
		getItem().guideTextColor = newColor;
		firePropertyChange("Guide Text Color", oldColor, newColor);
	}
	public String getGuideTextColor() {
		return getItem().guideTextColor;
	}

	public void setHighlightedButtonColor(String newColor) {
		String oldColor = getItem().highlightedButtonColor;
		getItem().highlightedButtonColor = newColor;
		firePropertyChange("HighlightedButtonColor", oldColor, newColor);
	}
	public String getHighlightedButtonColor() {
		return getItem().highlightedButtonColor;
	}

	public void setHighlightedButtonTextColor(String newColor) {
		String oldColor = getItem().highlightedButtonTextColor;
		getItem().highlightedButtonTextColor = newColor;
		firePropertyChange("HighlightedButtonTextColor", oldColor, newColor);
	}
	public String getHighlightedButtonTextColor() {
		return getItem().highlightedButtonTextColor;
	}

	public void setHighlightedSearchFieldColor(String newColor) {
		String oldColor = getItem().highlightedSearchFieldColor;
		getItem().highlightedSearchFieldColor = newColor;
		firePropertyChange("Highlighted SearchField Color", oldColor, newColor);
	}
	public String getHighlightedSearchFieldColor() {
		return getItem().highlightedSearchFieldColor;
	}
	
	public void setHighlightedSearchFieldTextColor(String newColor) {
		String oldColor = getItem().highlightedSearchFieldTextColor;
		getItem().highlightedSearchFieldTextColor = newColor;
		firePropertyChange("Highlighted SearchField Text Color", oldColor, newColor);
	}
	public String getHighlightedSearchFieldTextColor() {
		return getItem().highlightedSearchFieldTextColor;
	}
	
	/**
	 * Takes the keypad action as a string, while getKeypadAction returns its index, so a round
	 * trip goes through getKeypadActionIndex.
	 */
	public void setKeypadAction(String newKeypadAction) {
		String oldText = getItem().keypadAction;
		getItem().keypadAction = newKeypadAction;
		firePropertyChange("Keypad Action", oldText, newKeypadAction);
	}
	public int getKeypadAction() {
		return getKeypadActionIndex(getItem().keypadAction);
	}

	public void setButtonActionId(int newActionId) {
		int oldActionId = getItem().buttonActionId;
		getItem().buttonActionId = newActionId;
		firePropertyChange("Button ActionId", oldActionId, newActionId);
	}
	public int getButtonActionId() {
		return getItem().buttonActionId;
	}

	public void setButtonText(String newButtonText) {
		String oldButtonText = getItem().buttonText;
		getItem().buttonText = newButtonText;
		firePropertyChange("Button Text", oldButtonText, newButtonText);
	}
	public String getButtonText() {
		return getItem().buttonText;
	}
	
	/**
	 * Any int is stored and reported; no range is enforced here.
	 */
	public void setLimitLength(int length) {
		int oldLength = getItem().limitLength;
		getItem().limitLength = length;
		firePropertyChange("LimitLength", oldLength, length);
	}

	public int getLimitLength() {
		return getItem().limitLength;
	}

	/**
	 * Like setShowSearchBarButton(int), the index must lie within BOOL or the call throws before
	 * anything is stored.
	 */
	public void setLowercaseMode(int newLowcaseMode) {
		String oldlowcaseMode = getItem().lowercaseMode;
		getItem().lowercaseMode = BOOL[newLowcaseMode];
		firePropertyChange("Lowercase Mode", oldlowcaseMode, getItem().lowercaseMode);
	}
	public void setLowercaseMode(String newLowcaseMode) {
		String oldlowcaseMode = getItem().lowercaseMode;
		getItem().lowercaseMode = newLowcaseMode;
		firePropertyChange("Lowercase Mode", oldlowcaseMode, newLowcaseMode);
	}

	public int getLowercaseMode() {
		return getBoolIndex(getItem().lowercaseMode);
	}
	
	public void setNormalButtonColor(String newColor) {
		String oldColor = getItem().normalButtonColor;
		getItem().normalButtonColor = newColor;
		firePropertyChange("Normal Button Color", oldColor, newColor);
	}
	public String getNormalButtonColor() {
		return getItem().normalButtonColor;
	}

	public void setNormalButtonTextColor(String newColor) {
		String oldColor = getItem().normalButtonTextColor;
		getItem().normalButtonTextColor = newColor;
		firePropertyChange("Normal Button Text Color", oldColor, newColor);
	}
	public String getNormalButtonTextColor() {
		return getItem().normalButtonTextColor;
	}

	public void setNormalSearchFieldColor(String newColor) {
		String oldColor = getItem().normalSearchFieldColor;
		getItem().normalSearchFieldColor = newColor;
		firePropertyChange("Normal SearchField Color", oldColor, newColor);
	}
	public String getNormalSearchFieldColor() {
		return getItem().normalSearchFieldColor;
	}
	public void setNormalSearchFieldTextColor(String newColor) {
		String oldColor = getItem().normalSearchFieldTextColor;
		getItem().normalSearchFieldTextColor = newColor;
		firePropertyChange("Normal SearchField Text Color", oldColor, newColor);
	}
	public String getNormalSearchFieldTextColor() {
		return getItem().normalSearchFieldTextColor;
	}

	public void setPressedButtonColor(String newColor) {
		String oldColor = getItem().pressedButtonColor;
		getItem().pressedButtonColor = newColor;
		firePropertyChange("Pressed Button Color", oldColor, newColor);
	}
	public String getPressedButtonColor() {
		return getItem().pressedButtonColor;
	}

	public void setPressedButtonTextColor(String newColor) {
		String oldColor = getItem().pressedButtonTextColor;
		getItem().pressedButtonTextColor = newColor;
		firePropertyChange("Pressed Button Text Color", oldColor, newColor);
	}
	public String getPressedButtonTextColor() {
		return getItem().pressedButtonTextColor;
	}
	
	public void setSearchFieldTextSize(int newTextSize) {
		int oldTextSize = getItem().searchFieldTextSize;
		getItem().searchFieldTextSize = newTextSize;
		firePropertyChange("SearchField Text Size", oldTextSize, newTextSize);
	}
	public int getSearchFieldTextSize() {
		return getItem().searchFieldTextSize;
	}
	
	/**
	 * When the lowercase mode maps to index 0 of BOOL the text is lowercased before it is stored,
	 * so the event carries the converted value; in that branch a null text throws
	 * NullPointerException, while in the other branch null is stored.
	 */
	public void setText(String text) {
		// Reads the mode at call time, so setting the mode afterwards does not convert text that
		// was stored earlier.
		if(getLowercaseMode() == 0) {
			text = text.toLowerCase(); 
		}
		String oldText = getItem().text;
		getItem().text = text;
		firePropertyChange("Text", oldText, text);
	}
	public String getText() {
		return getItem().text;
	}
	
	
	/**
	 * Narrows the inherited item; a node holding any other info type would throw
	 * ClassCastException on every property access.
	 */
	@Override
	public SEARCHBAR_INFO getItem() {
		return (SEARCHBAR_INFO) super.getItem();
	}

	/**
	 * Builds the copy from the parent's documents and this node's mode, gives it the same parent
	 * directly, then copies the item through setCopyItem; a node without a parent fails at
	 * getParent().getDocuments().
	 */
	@Override
	public Object getCopy() {
		int mode = getModeIndex();
		SearchBar customcontrol = new SearchBar(getParent().getDocuments(),mode);
		customcontrol.parent = getParent();
		customcontrol.setCopyItem(getItem());
		return customcontrol;
	}

	/**
	 * The layout first goes through getSuitableLayout; if that returns null the current layout is
	 * kept and no superclass update takes place.
	 */
	@Override
	public void setLayout(Layout newLayout) {
		newLayout = getSuitableLayout(newLayout);
		if(newLayout != null) super.setLayout(newLayout);
	}
}
