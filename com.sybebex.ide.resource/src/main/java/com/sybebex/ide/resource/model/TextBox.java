/*
 * Models a text box node whose settings all live in a TEXTBOX_INFO record reached through
 * getItem(). These cover text, size, alignment, border, line spacing, and the normal, highlighted
 * and disabled colours, opacities and background bitmaps. Each setter stores the new value in the
 * record and then calls firePropertyChange under a fixed event name with the old and new values,
 * so the event names are what listeners match on. Bitmap paths are normalised when written and
 * checked against the file system when read, and a missing file clears the stored path. Border and
 * alignment are stored as strings but read back as indexes through inherited helpers.
 */
package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.resinfo.TEXTBOX_INFO;

import java.io.File;

public class TextBox extends FrameNode{

	// TEXTBOX
	public static final int TEXTBOX_DEFAULT_WIDTH = 200;
	public static final int TEXTBOX_DEFAULT_HEIGHT = 90;
	public static final int TEXTBOX_MIN_WIDTH = 81;
	public static final int TEXTBOX_MIN_HEIGHT = 81;
	
	public TextBox(){
		// Constructors that create a fresh record stamp it with type code 23. The keyed
		// constructor keeps the type already held by the passed info.
		setItem(new TEXTBOX_INFO());
		getItem().type = 23;
	}
	
	public TextBox(String key, TEXTBOX_INFO info) {
		super(key, info);
	}
	
	public TextBox(OspAbstractFrame document , int modeidx) {
		super(document, modeidx);
		setItem(new TEXTBOX_INFO());
		getItem().type = 23;
	}
	/**
	 * The border is written as a string, but getTextBoxBoder returns the index that
	 * getTextBoxBoderIndex computes from that string. Setting and reading it therefore use
	 * different forms.
	 */
	public void setTextBoxBoder(String value) {
		String oldvalue = getItem().textBoxBorder;
		getItem().textBoxBorder = value;
		firePropertyChange("TextBox Boder",oldvalue,value);
	}
	public int getTextBoxBoder() {
		return getTextBoxBoderIndex(getItem().textBoxBorder);
	}
	public void setDisabledBackgroundBitmapPath(String NONE_imagePath) {
		// The path starts out empty, so passing null or the literal "None" clears the stored path.
		String filePath = "";
		String oldPath = getItem().disabledBackgroundBitmapPath;
		if (null != NONE_imagePath && !NONE_imagePath.equals("None")) {
			// When Activator.isVersion_Above_2_0() is true, the name is stored as given. Otherwise
			// it is placed under the frame key, so an image "a.png" becomes separator + frame key
			// + separator + "a.png".
			if (Activator.isVersion_Above_2_0()) { // Application >= 2.0
				filePath = NONE_imagePath;
			} else {
				filePath = FILE_separator +getFrameKey() + FILE_separator + NONE_imagePath;
			}
		}
		getItem().disabledBackgroundBitmapPath = filePath;
		firePropertyChange("Disabled Background Bitmap Path",oldPath,filePath);
	}
	
	public File getDisabledBackgroundBitmapPath() {
		// getImageFile resolves the stored path. If the result points to a file that does not
		// exist, the stored path is reset to empty and a change event fires. This getter can
		// therefore change the model, and it returns null in that case.
		File  disabledBackgroundBitmapPath = getImageFile(getItem().disabledBackgroundBitmapPath);
		if(disabledBackgroundBitmapPath != null && !disabledBackgroundBitmapPath.exists()){
			String oldPath = getItem().disabledBackgroundBitmapPath;
			getItem().disabledBackgroundBitmapPath = "";
			firePropertyChange("Disabled Background Bitmap Path",oldPath,"");
			return null;
		}
		return disabledBackgroundBitmapPath;
	}

	public void setDisabledColor(String disabledColor) {
		String oldValue = getItem().disabledColor;
		getItem().disabledColor = disabledColor;
		firePropertyChange("Disabled Color",oldValue,disabledColor);
	}
	public String getDisabledColor() {
		return getItem().disabledColor;
	}

	public void setDisabledColorTransparency(int disabledColorOpacity) {
		// The value is kept in the disabledColorOpacity field and announced as "Disabled Color
		// Opacity", even though the method name says Transparency.
		int oldValue = getItem().disabledColorOpacity;
		getItem().disabledColorOpacity = disabledColorOpacity;
		firePropertyChange("Disabled Color Opacity",oldValue,disabledColorOpacity);
	}
	public int getDisabledColorTransparency() {
		return getItem().disabledColorOpacity;
	}
	public void setDisabledTextColor(String disabledTextColor) {
		String oldValue = getItem().disabledTextColor;
		getItem().disabledTextColor = disabledTextColor;
		firePropertyChange("Disabled Text Color",oldValue,disabledTextColor);
	}
	public String getDisabledTextColor() {
		return getItem().disabledTextColor;
	}
	public void setHighlightedBackgroundBitmapPath(String NONE_imagePath) {
		String filePath = "";
		String oldPath = getItem().highlightedBackgroundBitmapPath;
		// The same rules as the disabled bitmap setter apply: null or "None" clears the path, and
		// the non-2.0 branch adds the frame-key prefix.
		if (null != NONE_imagePath && !NONE_imagePath.equals("None")) {
			if (Activator.isVersion_Above_2_0()) { // Application >= 2.0
				filePath = NONE_imagePath;
			} else {
				filePath = FILE_separator +getFrameKey() + FILE_separator + NONE_imagePath;
			}
		}
		getItem().highlightedBackgroundBitmapPath = filePath;
		firePropertyChange("Highlighted Background Bitmap Path",oldPath,filePath);
	}

	public File getHighlightedBackgroundBitmapPath() {
		File  highlightedBackgroundBitmapPath = getImageFile(getItem().highlightedBackgroundBitmapPath);
		// A resolved file that no longer exists clears the stored highlighted path and fires a
		// change event before null is returned.
		if(highlightedBackgroundBitmapPath != null && !highlightedBackgroundBitmapPath.exists()){
			String oldPath = getItem().highlightedBackgroundBitmapPath;
			getItem().highlightedBackgroundBitmapPath = "";
			firePropertyChange("Highlighted Background Bitmap Path",oldPath,"");
			return null;
		}
		return highlightedBackgroundBitmapPath;
	}

	public void setHighlightedColor(String highlightedColor) {
		String oldValue = getItem().highlightedColor;
		getItem().highlightedColor = highlightedColor;
		firePropertyChange("Highlighted Color",oldValue,highlightedColor);
	}
	public String getHighlightedColor() {
		return getItem().highlightedColor;
	}

	public void setHighlightedColorTransparency(int highlightedColorOpacity) {
		int oldValue = getItem().highlightedColorOpacity;
		getItem().highlightedColorOpacity = highlightedColorOpacity;
		// The event name includes the bracketed range text, so a listener matching by name needs
		// this exact string.
		firePropertyChange("Highlighted Color Opacity [0% ~ 100%]",oldValue, highlightedColorOpacity);
	}
	public int getHighlightedColorTransparency() {
		return getItem().highlightedColorOpacity;
	}
	public void setHighlightedTextColor(String highlightedTextColor) {
		String oldValue = getItem().highlightedTextColor;
		getItem().highlightedTextColor = highlightedTextColor;
		// This event name is camel case, unlike the spaced names the other setters use.
		firePropertyChange("highlightedTextColor",oldValue,highlightedTextColor);
	}
	public String getHighlightedTextColor() {
		return getItem().highlightedTextColor;
	}
	public void setLineSpacingExtra(int lineSpacingExtra) {
		int oldValue = getItem().lineSpacingExtra;
		getItem().lineSpacingExtra = lineSpacingExtra;
		firePropertyChange("Line Spacing Extra",oldValue,lineSpacingExtra);
	}
	public int getLineSpacingExtra() {
		return getItem().lineSpacingExtra;
	}
	public void setLineSpacingMultiplier(int lineSpacingMultiplier) {
		int oldValue = getItem().lineSpacingMultiplier;
		getItem().lineSpacingMultiplier = lineSpacingMultiplier;
		firePropertyChange("Line Spacing Multiplier",oldValue,lineSpacingMultiplier);
	}
	public int getLineSpacingMultiplier() {
		return getItem().lineSpacingMultiplier;
	}
	public void setNormalBackgroundBitmapPath(String NONE_imagePath) {
		String filePath = "";
		String oldPath = getItem().normalBackgroundBitmapPath;
		// The same normalisation applies here. This property's event name is "NormalBGBitmapPath",
		// which differs from the spaced names of the other two bitmap properties.
		if (null != NONE_imagePath && !NONE_imagePath.equals("None")) {
			if (Activator.isVersion_Above_2_0()) { // Application >= 2.0
				filePath = NONE_imagePath;
			} else {
				filePath = FILE_separator +getFrameKey() + FILE_separator + NONE_imagePath;
			}
		}
		getItem().normalBackgroundBitmapPath = filePath;
		firePropertyChange("NormalBGBitmapPath",oldPath,filePath);
	}
	
	public File getNormalBackgroundBitmapPath() {
		File  normalBackgroundBitmapPath = getImageFile(getItem().normalBackgroundBitmapPath);
		// A missing file clears the stored normal bitmap path and fires the matching event, so the
		// next read sees an empty path.
		if(normalBackgroundBitmapPath != null && !normalBackgroundBitmapPath.exists()){
			String oldPath = getItem().normalBackgroundBitmapPath;
			getItem().normalBackgroundBitmapPath = "";
			firePropertyChange("NormalBGBitmapPath",oldPath,"");
			return null;
		}
		return normalBackgroundBitmapPath;
	}

	public void setNormalColor(String normalColor) {
		String oldValue = getItem().normalColor;
		getItem().normalColor = normalColor;
		firePropertyChange("Normal Color",oldValue,normalColor);
	}
	public String getNormalColor(){
		return getItem().normalColor;
	}
	public void setNormalColorTransparency(int normalColorOpacity) {
		int oldValue = getItem().normalColorOpacity;
		getItem().normalColorOpacity = normalColorOpacity;
		firePropertyChange("Normal Color Opacity",oldValue,normalColorOpacity);
	}
	public int getNormalColorTransparency() {
		return getItem().normalColorOpacity;
	}
	public void setNormalTextColor(String normalTextColor) {
		String oldValue = getItem().normalTextColor;
		getItem().normalTextColor = normalTextColor;
		firePropertyChange("Normal Text Color",oldValue,normalTextColor);
	}
	public String getNormalTextColor(){
		return getItem().normalTextColor;
	}
	public void setText(String text) {
		String oldValue = getItem().text;
		getItem().text = text;
		firePropertyChange("Text",oldValue,text);
	}
	public String getText(){
		return getItem().text;
	}
	
	public void setTextAlignment(String textAlignment){
		String oldvalue = getItem().textAlignment;
		getItem().textAlignment = textAlignment;
		firePropertyChange("Text Alignment",oldvalue, textAlignment);
	}
	public int getTextAlignment() {
		// Alignment is kept as the string passed to setTextAlignment. It is returned as the index
		// that getTextHorizontalAlignmentIndex computes from that string.
		return getTextHorizontalAlignmentIndex(getItem().textAlignment);
	}
	
	public void setTextSize(int textSize) {
		int oldTextSize = getItem().textSize;
		getItem().textSize = textSize;
		firePropertyChange("TextSize",oldTextSize, textSize);
	}
	public int getTextSize(){
		return getItem().textSize;
	}

	@Override
	public TEXTBOX_INFO getItem() {
		return (TEXTBOX_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		int mode = getModeIndex();
		// The copy is created with the parent's documents and the same mode index. It is then
		// given the same parent and this record through setCopyItem.
		TextBox customcontrol = new TextBox(getParent().getDocuments(), mode);
		customcontrol.parent = getParent();
		customcontrol.setCopyItem(getItem());
		return customcontrol;
	}
	
	@Override
	public void setLayout(Layout newLayout) {
		// A null result from getSuitableLayout means the layout is rejected. The current layout
		// then stays as it is.
		newLayout = getSuitableLayout(newLayout);
		
		if (newLayout == null) {
			return;
		}
		
		super.setLayout(newLayout);
	}
}
