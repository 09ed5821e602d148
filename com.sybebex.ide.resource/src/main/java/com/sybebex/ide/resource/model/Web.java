/*
 * Holds the settings of one web-view resource in a WEB_INFO record and exposes them as properties.
 * Each setter stores the new value in the record and then fires a property change carrying the old
 * and new value, so listeners can follow edits. The index-based setters turn a list index into a
 * string through a lookup table (BOOL, sWebCacheControl). The index getters search those tables
 * linearly and fall back to 0. getCopy builds a sibling node under the same documents and copies
 * the record contents into it.
 */
package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.resinfo.WEB_INFO;

public class Web extends FrameNode {

	public static final int WEB_DEFAULT_WIDTH = 200;
	public static final int WEB_DEFAULT_HEIGHT = 82;
	public static final int WEB_MIN_WIDTH = 1;
	public static final int WEB_MIN_HEIGHT = 1;
	
	public Web() {
		setItem(new WEB_INFO());
		// The type is assigned after setItem, so it lands on the freshly created record.
		getItem().type = 27;
	}

	public Web(String name, WEB_INFO item) {
		super(name,item);
	}

	public Web(OspAbstractFrame parent, int type) {
		super(parent, type);
		// setItem runs after the super constructor, so this new WEB_INFO is the record the node
		// keeps.
		setItem(new WEB_INFO());
		getItem().type = 27;
	}

	@Override
	public WEB_INFO getItem() {
		// The cast holds as long as only WEB_INFO records are set on this node, and each
		// constructor here passes or creates one.
		return (WEB_INFO)super.getItem();
	}

	@Override
	public Object getCopy() {
		int type = getModeIndex();
		// The copy is created under the parent's documents with the current mode index, its parent
		// is then set directly, and setCopyItem fills its record from this one.
		Web copy = new Web(this.getParent().getDocuments(),type);
		copy.parent = this.getParent();
		copy.setCopyItem(this.getItem());
		return copy;
	}

	@Override
	public void setLayout(Layout layout)
	{
		// The requested layout is first replaced by getSuitableLayout's choice, and only that
		// result reaches the base class.
		layout = getSuitableLayout(layout);
		super.setLayout(layout);
	}

	public int getAutoImageLoad() {
		return getBoolIndex(getItem().autoImageLoadEnabled);
	}


	public void setAutoImageLoad(int autoImageLoad) {
		// The index selects a string from BOOL, so an index outside that table throws
		// ArrayIndexOutOfBoundsException before anything changes or fires.
		setAutoImageLoad(BOOL[autoImageLoad]);
	}
	
	public void setAutoImageLoad(String autoImageLoad) {
		String oldAutoImageLoad = getItem().autoImageLoadEnabled;
		getItem().autoImageLoadEnabled = autoImageLoad;
		firePropertyChange("AutoImageLoad", oldAutoImageLoad, autoImageLoad);
	}
	
	public String getCacheControl() {
		return getItem().cacheControl;
	}
	public int getCacheControlIndex() {
		// Compares with equals against each table entry. A value not in the table, or a null
		// value, falls through to 0, so an unknown string reads back as the first entry's index.
		for( int i=0; i<sWebCacheControl.length;i++){
			if( sWebCacheControl[i].equals(getCacheControl())){
				return i;
			}
		}
		return 0;
	}
	
	public void setCacheControl(int index) {
		setCacheControl(sWebCacheControl[index]);
	}
	
	public void setCacheControl(String cacheControl) {
		String oldCacheControl = getItem().cacheControl;
		getItem().cacheControl = cacheControl;
		firePropertyChange("CacheControl", oldCacheControl, cacheControl);
	}

	public int getFontSize() {
		return getItem().fontSize;
	}

	public void setFontSize(int fontSize) {
		int oldSize = getItem().fontSize;
		getItem().fontSize = fontSize;
		firePropertyChange("FontSize", oldSize, fontSize);
	}
	
	public int getJavaScript() {
		return getBoolIndex(getItem().javaScriptEnabled);
	}

	
	public void setJavaScript(int enable) {
		setJavaScript(BOOL[enable]);
	}
	
	public void setJavaScript(String enable) {
		String oldEnable = getItem().javaScriptEnabled;
		getItem().javaScriptEnabled = enable;
		firePropertyChange("JavaScript", oldEnable, enable);
	}

	public void setInputStyle( String inputStyle ){
		String oldText = getItem().inputStyle;
		getItem().inputStyle = inputStyle;
		firePropertyChange( "InputStyle", oldText, inputStyle );
	}
	
	public String getInputStyle() {
		return getItem().inputStyle;
	}

	public void setDefaultTextEncoding( String newTextEncoding ){
		String oldTextEncoding = getItem().defaultTextEncoding;
		getItem().defaultTextEncoding = newTextEncoding;
		// Listeners must match this event name exactly, spaces included, because it differs in
		// form from the other property names.
		firePropertyChange( "Default Text Encoding", oldTextEncoding, newTextEncoding );
	}
	
	public int getDefaultTextEncodingIndex() {
		for( int i=0; i<cszTextEncoding.length;i++){
			if( cszTextEncoding[i].equals(getDefaultTextEncoding())){
				return i;
			}
		}
		return 0;
	}
	
	public String getDefaultTextEncoding() {
		return getItem().defaultTextEncoding;
	}

}
