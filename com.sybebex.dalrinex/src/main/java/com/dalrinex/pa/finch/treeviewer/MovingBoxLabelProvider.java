/*
 * Tree label provider for the alarm model. A category box shows the category icon and its text
 * with a bug count. An alarm shows an icon chosen by its classification and a file:line label.
 * Created images are cached per descriptor and freed by dispose, and any other element type makes
 * getImage and getText throw.
 */
package com.dalrinex.pa.finch.treeviewer;

import com.dalrinex.pa.finch.model.BugInstance;
import com.dalrinex.pa.finch.model.MovingBox;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/** This class provides labels, images for UI components */
public class MovingBoxLabelProvider extends LabelProvider {

	private HashMap<ImageDescriptor, Image> imageCache = new HashMap<ImageDescriptor, Image>(
			18);

	/**
	 * Held for callers through setSort and getSort; labels here do not depend on it.
	 */
	private String sort = "category";

	public void setSort(String sort) {
		this.sort = sort;
	}
	
	public String getSort(){
		return this.sort;
	}

	public Image getImage(Object element) {

		ImageDescriptor descriptor = null;

		// Boxes are checked first; each branch below tests one classification, comparing from the
		// constant so a null classification falls through to ALARM_BUG.
		if (element instanceof MovingBox) {
			descriptor = TreeViewerPlugin
					.getImageDescriptor("category.gif");
		} else if (element instanceof BugInstance
				&& AlarmAnnotation.TRUE
						.equals(((BugInstance) element).getAlarmClassification())) {
			descriptor = TreeViewerPlugin
					.getImageDescriptor(IconFileName.CLASS_TRUE);
		} else if (element instanceof BugInstance
				&& AlarmAnnotation.FALSE
						.equals(((BugInstance) element).getAlarmClassification())) {
			descriptor = TreeViewerPlugin
					.getImageDescriptor(IconFileName.CLASS_FALSE);
		} else if (element instanceof BugInstance
				&& AlarmAnnotation.INTENTIONAL
						.equals(((BugInstance) element).getAlarmClassification())) {
			descriptor = TreeViewerPlugin
					.getImageDescriptor(IconFileName.CLASS_INTENTION);
		} else if (element instanceof BugInstance
				&& AlarmAnnotation.PENDING
				.equals(((BugInstance) element).getAlarmClassification())) {
			descriptor = TreeViewerPlugin
					.getImageDescriptor(IconFileName.CLASS_PENDING);
		} else if (element instanceof BugInstance
				&& AlarmAnnotation.UNINSPECTED
						.equals(((BugInstance) element).getAlarmClassification())) {
			descriptor = TreeViewerPlugin
					.getImageDescriptor(IconFileName.CLASS_UNINSPEC);
		} else if (element instanceof BugInstance) {
			descriptor = TreeViewerPlugin.getImageDescriptor(IconFileName.ALARM_BUG);

		} else {
			throw unknownElement(element);
		}

		Image image = imageCache.get(descriptor);
		if (image == null) {
			image = descriptor.createImage();
			imageCache.put(descriptor, image);
		}
		return image;
	}

	public String getText(Object element) {
		// A box reads as "text (count)", e.g. "Injection (3)", or "Unknown" when its text is null;
		// an alarm reads as "Foo.c:10:20" from its file name and two lines.
		if (element instanceof MovingBox) {
			return ((MovingBox) element).getString();
		}

		if (element instanceof BugInstance) {
			return ((BugInstance) element).getString();
		}
		throw unknownElement(element);
	}

	public void dispose() {
		for (Iterator i = imageCache.values().iterator(); i.hasNext();)
			((Image) i.next()).dispose();
		imageCache.clear();
	}

	protected RuntimeException unknownElement(Object element) {
		return new RuntimeException("Unknown type of element in tree of type "
				+ element.getClass().getName());
	}

}
