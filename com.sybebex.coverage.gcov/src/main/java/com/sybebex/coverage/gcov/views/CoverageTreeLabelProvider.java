/*
 * Gives each tree element an icon chosen by its model type, and its name as text. The three icons
 * are built once in the constructor from the plugin's image descriptors. They are held in fields
 * until dispose releases them, so they stay allocated for the life of this provider.
 */
package com.sybebex.coverage.gcov.views;

import com.sybebex.coverage.gcov.CoverageGCovPlugin;
import com.sybebex.coverage.gcov.model.CoverageFileItem;
import com.sybebex.coverage.gcov.model.CoverageFolderItem;
import com.sybebex.coverage.gcov.model.CoverageFuncItem;
import com.sybebex.coverage.gcov.model.CoverageItem;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * <p>
 * Description: Label Provider class of coverage tree.
 * </p>
 */
/* Label Provider for showing icon and Text of the Items */
public class CoverageTreeLabelProvider extends LabelProvider {
	private Image image_file = null;
	private Image image_func = null;
	private Image image_folder = null;
	
	public CoverageTreeLabelProvider() {
		setupImage();
	}
	
	/**
	 * File is tested before function and folder. Elements of any other type, null included, get no
	 * icon.
	 */
	public Image getImage(Object element) {
		if ( element instanceof CoverageFileItem ) {
			return image_file;
		} else if ( element instanceof CoverageFuncItem ) {
			return image_func;
		} else if ( element instanceof CoverageFolderItem ) {
			return image_folder;
		}
		return null;
	}
	
	/**
	 * Elements that are not CoverageItem get an empty label rather than null.
	 */
	public String getText(Object element) {
		if ( element instanceof CoverageItem ) {
			return ((CoverageItem) element).getName();
		} else {
			return "";
		}
	}
	
	public void dispose() {
		image_file.dispose();
		image_func.dispose();
		image_folder.dispose();
		super.dispose();
	}
	
	private void setupImage() {
		/*
		 * Get the images descriptors
		 */		
		ImageDescriptor img_file_desc = CoverageGCovPlugin.getImageDescriptor("icons/c_file.gif");
		ImageDescriptor img_func_desc = CoverageGCovPlugin.getImageDescriptor("icons/method.gif");
		ImageDescriptor img_folder_desc = CoverageGCovPlugin.getImageDescriptor("icons/folder.gif");
		
		// Each createImage call allocates a new operating-system resource, which is why dispose
		// frees all three images.
		image_file = img_file_desc.createImage();
		image_func = img_func_desc.createImage();
		image_folder = img_folder_desc.createImage();
	}
}
