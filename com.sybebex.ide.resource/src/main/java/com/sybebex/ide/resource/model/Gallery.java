/*
 * Holds the editable properties of a gallery control in a GALLERY_INFO item, and each setter
 * writes its field and then fires a property-change event with the old and new value. The
 * no-argument and documents-based constructors create a fresh item tagged with a type code, while
 * the (name, item) constructor adopts an existing one. The empty-gallery image path is normalized
 * when set and cleared when read back if its file has gone missing. getCopy shares this node's
 * parent and copies the item, and setLayout only applies layouts that getSuitableLayout accepts.
 */
package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.GALLERY_INFO;
import com.sybebex.ide.resource.resinfo.Layout;

import java.io.File;

public class Gallery extends FrameNode {
	public final static int GALLERY_DEFAULT_WIDTH = 200;
	public final static int GALLERY_DEFAULT_HEIGHT = 90;
	
	public final static int GALLERY_MIN_WIDTH = 81;
	public final static int GALLERY_MIN_HEIGHT = 81;
	
	public Gallery() {
		setItem(new GALLERY_INFO());
		getItem().type = 25;
	}
	
	/**
	 * Adopts the given item as is, so its existing type code and values are kept.
	 */
	public Gallery(String name, GALLERY_INFO item) {
		super(name, item);
	}
	
	public Gallery(OspAbstractFrame documents, int nmod) {
		super(documents, nmod);
		// The item is set after super(...) returns, so any item the superclass created is replaced
		// by a new GALLERY_INFO.
		setItem(new GALLERY_INFO());
		getItem().type = 25;
	}
	
	public void setBGColor(String bgColor) {
		String oldColor = getItem().bgColor;
		getItem().bgColor = bgColor;

		this.firePropertyChange("BackgroundColor", oldColor, bgColor);
	}

	public String getBGColor() {
		return getItem().bgColor;
	}
	
	public void setBGColorTransparency(int bgColorOpacity) {
		int oldValue = getItem().bgColorOpacity;
		getItem().bgColorOpacity = bgColorOpacity;

		this.firePropertyChange("BackgroundOpacity", oldValue, bgColorOpacity);
	}

	public int getBGColorTransparency() {
		return getItem().bgColorOpacity;
	}
	
	/**
	 * A null name or "None" clears the path to "". Otherwise the name is kept as given when
	 * Activator.isVersion_Above_2_0() is true, or else prefixed with the frame key: frame key
	 * "Main" and "empty.png" give FILE_separator + "Main" + FILE_separator + "empty.png".
	 */
	public void setBitmapPathOfEmptyGallery(String fileName) {
		String newValue = "";
		String oldValue 	= getItem().bitmapPathOfEmptyGallery;
		
		if (fileName != null && !fileName.equals("None")) {
			if(Activator.isVersion_Above_2_0()){
			   newValue = fileName;
			}else{
			   newValue =  FILE_separator + this.getFrameKey() + FILE_separator + fileName;
			}   
		}

		getItem().bitmapPathOfEmptyGallery = newValue;

		this.firePropertyChange("Bitmap Path Of Empty List", oldValue, newValue);
	}
	
	/**
	 * Reading can change state. When getImageFile yields a file that does not exist, the stored
	 * path is reset to "", an event fires and null is returned. A null from getImageFile is
	 * returned without touching the path.
	 */
	public File getBitmapPathOfEmptyGallery() {
		File file = getImageFile(getItem().bitmapPathOfEmptyGallery);
		if (file != null && !file.exists()) {
			String oldValue = getItem().bitmapPathOfEmptyGallery;
			getItem().bitmapPathOfEmptyGallery = "";
			this.firePropertyChange("Bitmap Path Of Empty List", oldValue, "");
			return null;
		}
		return file;
	}
	
	public void setSlideShowAnimation(String newAnimation) {
		String oldAnimation = getItem().slideShowAnimation;
		getItem().slideShowAnimation = newAnimation;

		this.firePropertyChange("SlideShow Animation", oldAnimation, newAnimation);
	}

	/**
	 * Returns the position getGalleryAnimationIndex finds for the stored name, while the setter
	 * takes the name itself.
	 */
	public int getSlideShowAnimation() {
		return getGalleryAnimationIndex(getItem().slideShowAnimation);
	}
	
	public void setSlideShowAnimationDuration(int newDuration) {
		int oldDuration = getItem().slideShowAnimationDuration;
		getItem().slideShowAnimationDuration = newDuration;
		
		this.firePropertyChange("SlideShow Animation Duration", oldDuration, newDuration);
	}
	
	public int getSlideShowAnimationDuration() {
		return getItem().slideShowAnimationDuration;
	}
	
	public void setSlideShowViewDuration(int newDuration) {
		int oldDuration = getItem().slideShowViewDuration;
		getItem().slideShowViewDuration = newDuration;
		
		this.firePropertyChange("SlideShow View Duration", oldDuration, newDuration);
	}
	
	public int getSlideShowViewDuration() {
		return getItem().slideShowViewDuration;
	}
	
	public void setTextOfEmptyGallery(String text) {
		String oldText = getItem().textOfEmptyGallery;
		getItem().textOfEmptyGallery = text;
		
		this.firePropertyChange("Text Of Empty Gallery", oldText, text);
	}
	
	public String getTextOfEmptyGallery() {
		return getItem().textOfEmptyGallery;
	}
	
	public int getZoomingEnabled() {
		return getBoolIndex(getItem().zoomingEnabled);
	}
	
	/**
	 * The index is mapped through BOOL, so an index outside BOOL throws
	 * ArrayIndexOutOfBoundsException before anything is stored; the event carries the mapped
	 * string.
	 */
	public void setZoomingEnabled(int newZoomingEnabled) {
		String oldZoomingEnabled = getItem().zoomingEnabled;
		getItem().zoomingEnabled = BOOL[newZoomingEnabled];

		this.firePropertyChange("Zooming Enabled", oldZoomingEnabled, getItem().zoomingEnabled);
	}
	
	/**
	 * Stores the string without checking it against BOOL; getZoomingEnabled later turns it back
	 * into an index with getBoolIndex.
	 */
	public void setZoomingEnabled(String newZoomingEnabled) {
		String oldZoomingEnabled = getItem().zoomingEnabled;
		getItem().zoomingEnabled = newZoomingEnabled;

		this.firePropertyChange("Zooming Enabled", oldZoomingEnabled, newZoomingEnabled);
	}

	@Override
	public GALLERY_INFO getItem() {
		return (GALLERY_INFO)super.getItem();
	}
	
	@Override
	public Object getCopy() {
		// The copy is built for this node's mode and gets the same parent by direct assignment,
		// not by being added as that parent's child.
		int mode = getModeIndex();
		
		Gallery customcontrol = new Gallery(getParent().getDocuments(), mode);
		customcontrol.parent = getParent();
		customcontrol.setCopyItem(getItem());

		return customcontrol;
	}
	
	@Override
	public void setLayout(Layout newLayout) {
		newLayout = getSuitableLayout(newLayout);
		
		// a null layout means this size is not allowed, so the layout is left unchanged
		if(newLayout != null)
			super.setLayout(newLayout);
	}
}
