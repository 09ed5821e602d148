/*
 * Abstract model node for a header or footer frame element that exposes the styling fields of its
 * HEADERFOOTER_INFO record as bean-style properties. The colour, opacity and text getters read
 * their field straight from getItem(), which narrows the superclass item to HEADERFOOTER_INFO.
 * Each setter saves the old value, writes the new one into that same record, then calls the
 * overridden firePropertyChange, which notifies listeners and marks the node dirty when the value
 * really changed. The background bitmap path has extra logic: reading it clears a path whose file
 * is gone, and writing it maps "None" to an empty path and, on older formats, prefixes the frame
 * key.
 */
package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.HEADERFOOTER_INFO;

import java.io.File;

public abstract class HeaderFooter extends FrameNode {	
	public HeaderFooter() {
		
	}
	
	/**
	 * The info record is handed to FrameNode, and every accessor below later casts it back, so it
	 * must stay a HEADERFOOTER_INFO for the node's lifetime.
	 */
	public HeaderFooter(String objId, HEADERFOOTER_INFO headerFooterInfo) {
		super(objId, headerFooterInfo);
	}
	
	public HeaderFooter(OspAbstractFrame parent, int x) {
		super(parent, x);
	}
	
	/**
	 * Reads itemText through the same narrowed record as every other accessor.
	 */
	public String getItemText() {
		return getItem().itemText;
	}

	/**
	 * Narrowing cast repeated on each call, so getters and setters always act on whatever record
	 * the superclass holds at that moment; a record of another type would throw ClassCastException
	 * here.
	 */
	public HEADERFOOTER_INFO getItem() {
		return (HEADERFOOTER_INFO)super.getItem();
	}

	/**
	 * Header and footer subclasses share this one field, headerFooterColor, despite the Header
	 * prefix in the property name.
	 */
	public String getHeaderColor() {
		return getItem().headerFooterColor;
	}
	
	public int getHeaderColorOpacity() {
		return getItem().headerFooterColorOpacity;
	}
	
	public String getDisabledButtonColor() {
		return getItem().disabledButtonColor;
	}
	
	public int getDisabledButtonColorOpacity() {
		return getItem().disabledButtonColorOpacity;
	}
	
	public String getDisabledButtonTextColor() {
		return getItem().disabledButtonTextColor;
	}
	
	public String getDisabledItemColor() {
		return getItem().disabledItemColor;
	}
	
	public int getDisabledItemColorOpacity() {
		return getItem().disabledItemColorOpacity;
	}
	
	public String getDisabledItemTextColor() {
		return getItem().disabledItemTextColor;
	}
	
	public String getHighlightedButtonColor() {
		return getItem().highlightedButtonColor;
	}
	
	public int getHighlightedButtonColorOpacity() {
		return getItem().highlightedButtonColorOpacity;
	}
	
	public String getHighlightedButtonTextColor() {
		return getItem().highlightedButtonTextColor;
	}
	
	public String getHighlightedItemColor() {
		return getItem().highlightedItemColor;
	}
	
	public int getHighlightedItemColorOpacity() {
		return getItem().highlightedItemColorOpacity;
	}
	
	public String getHighlightedItemTextColor() {
		return getItem().highlightedItemTextColor;
	}
	
	public String getNormalButtonColor() {
		return getItem().normalButtonColor;
	}
	
	public int getNormalButtonColorOpacity() {
		return getItem().normalButtonColorOpacity;
	}
	
	public String getNormalButtonTextColor() {
		return getItem().normalButtonTextColor;
	}
	
	public String getNormalItemColor() {
		return getItem().normalItemColor;
	}
	
	public int getNormalItemColorOpacity() {
		return getItem().normalItemColorOpacity;
	}
	
	public String getNormalItemTextColor() {
		return getItem().normalItemTextColor;
	}
	
	public String getPressedButtonColor() {
		return getItem().pressedButtonColor;
	}
	
	public int getPressedButtonColorOpacity() {
		return getItem().pressedButtonColorOpacity;
	}
	
	public String getPressedButtonTextColor() {
		return getItem().pressedButtonTextColor;
	}
	
	public String getPressedItemColor() {
		return getItem().pressedItemColor;
	}
	
	public int getPressedItemColorOpacity() {
		return getItem().pressedItemColorOpacity;
	}
	
	public String getPressedItemTextColor() {
		return getItem().pressedItemTextColor;
	}
	
	public String getSelectedItemColor() {
		return getItem().selectedItemColor;
	}
	
	public int getSelectedItemColorOpacity() {
		return getItem().selectedItemColorOpacity;
	}
	
	public String getSelectedItemTextColor() {
		return getItem().selectedItemTextColor;
	}
	
	/**
	 * getImageFile resolves the stored path; a null result passes through unchanged, while a
	 * resolved file that no longer exists is treated as unset.
	 */
	public File getNormalBGBitmapPath() {
		File file = getImageFile(getItem().backgroundBitmapPath);
		
		// This getter has a side effect: for a stored "/k/bg.png" whose file is missing, the field
		// becomes "", a change from "/k/bg.png" to "" is fired and the node is marked dirty, and
		// null is returned.
		if(file != null && !file.exists()){
			String old = getItem().backgroundBitmapPath;
			getItem().backgroundBitmapPath = "";
			// The event name here is "NormalBGBitmapPath", while the setter fires "BGBitmapPath",
			// so a listener filtering on one name does not see the other.
			firePropertyChange("NormalBGBitmapPath", old, "");
			
			return null;
		}
		
		return file;
	}
	
	/**
	 * Null and the literal "None" both store an empty path, which clears the background.
	 */
	public void setNormalBGBitmapPath(String value) {
		String path = "";
		String old = getItem().backgroundBitmapPath;
		if(value !=null && (!value.equals("None"))){
			// Newer formats keep the value exactly as given; older ones store it relative to this
			// frame, so for value bg.png the path is FILE_separator + frame key + FILE_separator +
			// "bg.png".
			if(Activator.isVersion_Above_2_0()){
				path = value;
			}else {
				path = FILE_separator+getFrameKey()+FILE_separator+value;
			}
		}
		
		getItem().backgroundBitmapPath = path;
		firePropertyChange("BGBitmapPath", old, path);
	
	}
	
	/**
	 * Listeners are always notified first; only the dirty flag is filtered afterwards.
	 */
	public void firePropertyChange(String pro, Object old, Object newValue) {
		super.firePropertyChange(pro, old, newValue);
		// No dirty mark for a null name, a "Layout" change, a null old value or an unchanged
		// value. Opacities arrive boxed as Integer, so setting 50 over 50 notifies but stays
		// clean, and setting a null colour field to any colour also leaves the node clean.
		if ((pro == null) || (pro.equals("Layout")) || (old == null) ||  (old.equals(newValue))) {
        	return;
        }
		
		setDirty();
	}
	
	/**
	 * All colour setters below follow the same order: read old, write the field, fire; firing
	 * before the write would hand listeners the stale value from the record.
	 */
	public void setHeaderColor(String headerColor) {
		String old = getItem().headerFooterColor;
		getItem().headerFooterColor = headerColor;
		firePropertyChange("HeaderColor",old,headerColor);
	}
	
	/**
	 * Fires "HeaderColorOpacity", so listeners match on that name, not on the method name.
	 */
	public void setHeaserColorOpacity(int Opacity) {
		int old = getItem().headerFooterColorOpacity;
		getItem().headerFooterColorOpacity = Opacity;
		firePropertyChange("HeaderColorOpacity",old,Opacity);
		
	}
	
	/**
	 * Disabled, highlighted, normal and pressed states each hold a button colour, opacity and text
	 * colour plus an item colour, opacity and text colour.
	 */
	public void setDisabledButtonColor(String Color) {
		String old = getItem().disabledButtonColor;
		getItem().disabledButtonColor = Color;
		firePropertyChange("DisabledButtonColor", old, Color);
	}
	
	public void setDisabledButtonColorOpacity(int Opacity) {
		int old = getItem().disabledButtonColorOpacity;
		getItem().disabledButtonColorOpacity = Opacity;
		firePropertyChange("DisabledButtonColorOpacity", old, Opacity);
	}
	
	public void setDisabledButtonTextColor(String Color) {
		String old = getItem().disabledButtonTextColor;
		getItem().disabledButtonTextColor = Color;
		firePropertyChange("DisabledButtonTextColor", old, Color);
	}
	
	public void setDisabledItemColor(String Color) {
		String old = getItem().disabledItemColor;
		getItem().disabledItemColor = Color;
		firePropertyChange("DisabledItemColor", old, Color);
	}
	
	public void setDisabledItemColorOpacity(int Opacity) {
		int old = getItem().disabledItemColorOpacity;
		getItem().disabledItemColorOpacity = Opacity;
		firePropertyChange("DisabledItemColorOpacity", old, Opacity);
	}
	
	public void setDisabledItemTextColor(String Color) {
		String old = getItem().disabledItemTextColor;
		getItem().disabledItemTextColor = Color;
		firePropertyChange("DisabledItemTextColor", old, Color);
	}
	
	public void setHighlightedButtonColor(String Color) {
		String old = getItem().highlightedButtonColor;
		getItem().highlightedButtonColor = Color;
		firePropertyChange("HighlightedButtonColor", old, Color);
	}
	
	public void setHighlightedButtonColorOpacity(int Opacity) {
		int old = getItem().highlightedButtonColorOpacity;
		getItem().highlightedButtonColorOpacity = Opacity;
		firePropertyChange("HighlightedButtonColorOpacity", old, Opacity);
	}
	
	public void setHighlightedButtonTextColor(String Color) {
		String old = getItem().highlightedButtonTextColor;
		getItem().highlightedButtonTextColor = Color;
		firePropertyChange("HighlightedButtonTextColor", old, Color);
	}
	
	public void setHighlightedItemColor(String Color) {
		String old = getItem().highlightedItemColor;
		getItem().highlightedItemColor = Color;
		firePropertyChange("HighlightedItemColor", old, Color);
	}
	
	public void setHighlightedItemColorOpacity(int Opacity) {
		int old = getItem().highlightedItemColorOpacity;
		getItem().highlightedItemColorOpacity = Opacity;
		firePropertyChange("HighlightedItemColorOpacity", old, Opacity);
	}
	
	/**
	 * From here on the event names use spaced words, such as "Highlighted Item Text Color", unlike
	 * the camel-case names above; code reacting to a property by name must use these exact
	 * strings.
	 */
	public void setHighlightedItemTextColor(String Color) {
		String old = getItem().highlightedItemTextColor;
		getItem().highlightedItemTextColor = Color;
		firePropertyChange("Highlighted Item Text Color", old, Color);
	}
	
	/**
	 * Normal-state setters fire spaced names such as "Normal Button Color", matching this later
	 * naming style.
	 */
	public void setNormalButtonColor(String Color) {
		String old = getItem().normalButtonColor;
		getItem().normalButtonColor = Color;
		firePropertyChange("Normal Button Color", old, Color);
	}
	
	public void setNormalButtonColorOpacity(int Opacity) {
		int old = getItem().normalButtonColorOpacity;
		getItem().normalButtonColorOpacity = Opacity;
		firePropertyChange("Normal Button Color Opacity", old, Opacity);
	}
	
	public void setNormalButtonTextColor(String Color) {
		String old = getItem().normalButtonTextColor;
		getItem().normalButtonTextColor = Color;
		firePropertyChange("Normal Button Text Color", old, Color);
	}
	
	public void setNormalItemColor(String Color) {
		String old = getItem().normalItemColor;
		getItem().normalItemColor = Color;
		firePropertyChange("Normal Item Color", old, Color);
	}
	
	public void setNormalItemColorOpacity(int Opacity) {
		int old = getItem().normalItemColorOpacity;
		getItem().normalItemColorOpacity = Opacity;
		firePropertyChange("Normal Item Color Opacity", old, Opacity);
	}
	
	public void setNormalItemTextColor(String Color) {
		String old = getItem().normalItemTextColor;
		getItem().normalItemTextColor = Color;
		firePropertyChange("Normal Item Text Color", old, Color);
	}
	
	/**
	 * Pressed-state setters follow the same spaced naming and the same old, write, fire order.
	 */
	public void setPressedButtonColor(String Color) {
		String old = getItem().pressedButtonColor;
		getItem().pressedButtonColor = Color;
		firePropertyChange("Pressed Button Color", old, Color);
	}
	
	public void setPressedButtonColorOpacity(int Opacity) {
		int old = getItem().pressedButtonColorOpacity;
		getItem().pressedButtonColorOpacity = Opacity;
		firePropertyChange("Pressed Button Color Opacity", old, Opacity);
	}
	
	public void setPressedButtonTextColor(String Color) {
		String old = getItem().pressedButtonTextColor;
		getItem().pressedButtonTextColor = Color;
		firePropertyChange("Pressed Button Text Color", old, Color);
	}
	
	public void setPressedItemColor(String Color) {
		String old = getItem().pressedItemColor;
		getItem().pressedItemColor = Color;
		firePropertyChange("Pressed Item Color", old, Color);
	}
	
	public void setPressedItemColorOpacity(int Opacity) {
		int old = getItem().pressedItemColorOpacity;
		getItem().pressedItemColorOpacity = Opacity;
		firePropertyChange("Pressed Item Color Opacity", old, Opacity);
	}
	
	public void setPressedItemTextColor(String Color) {
		String old = getItem().pressedItemTextColor;
		getItem().pressedItemTextColor = Color;
		firePropertyChange("Pressed Item Text Color", old, Color);
	}
	
	/**
	 * The selected state has item colours only, with no button counterpart among these properties.
	 */
	public void setSelectedItemColor(String Color) {
		String old = getItem().selectedItemColor;
		getItem().selectedItemColor = Color;
		firePropertyChange("Selected Item Color", old, Color);
	}
	
	/**
	 * As with every opacity setter, the int is boxed for the event, so an unchanged value is
	 * caught by the equals check in firePropertyChange.
	 */
	public void setSelectedItemColorOpacity(int Opacity) {
		int old = getItem().selectedItemColorOpacity;
		getItem().selectedItemColorOpacity = Opacity;
		firePropertyChange("Selected Item Color Opacity", old, Opacity);
	}
	
	/**
	 * Last of the selected-state properties; like the rest it marks the node dirty only when the
	 * old text colour was non-null and differs from the new one.
	 */
	public void setSelectedItemTextColor(String Color) {
		String old = getItem().selectedItemTextColor;
		getItem().selectedItemTextColor = Color;
		firePropertyChange("Selected Item Text Color", old, Color);
	}
}
