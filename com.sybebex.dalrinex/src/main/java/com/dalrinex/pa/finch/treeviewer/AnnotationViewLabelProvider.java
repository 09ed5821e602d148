/*
 * Table label provider that turns an alarm classification string into its icon, loading each image
 * once into a cache that dispose frees. Non-string elements get no image, and unrecognized strings
 * throw.
 */
package com.dalrinex.pa.finch.treeviewer;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class AnnotationViewLabelProvider extends LabelProvider {

    private HashMap<ImageDescriptor, Image> imageCache = new HashMap<ImageDescriptor, Image>(24);

    public Image getImage(Object element) {
    	ImageDescriptor descriptor = null;

		if(!(element instanceof String))
			return null;
		
		String annotType = (String) element;

		// Each of the five AlarmAnnotation values maps to its CLASS_ icon, e.g. "Pending" to
		// bug_pending.png; matching is exact and case-sensitive.
		if (AlarmAnnotation.TRUE.equals(annotType))
			descriptor = TreeViewerPlugin.getImageDescriptor(IconFileName.CLASS_TRUE);
		else if (AlarmAnnotation.FALSE.equals(annotType))
			descriptor = TreeViewerPlugin.getImageDescriptor(IconFileName.CLASS_FALSE);
		else if (AlarmAnnotation.INTENTIONAL.equals(annotType))
			descriptor = TreeViewerPlugin.getImageDescriptor(IconFileName.CLASS_INTENTION);
		else if (AlarmAnnotation.PENDING.equals(annotType))
			descriptor = TreeViewerPlugin.getImageDescriptor(IconFileName.CLASS_PENDING);
		else if (AlarmAnnotation.UNINSPECTED.equals(annotType))
			descriptor = TreeViewerPlugin.getImageDescriptor(IconFileName.CLASS_UNINSPEC);
		else
			throw unknownElement(element);
		
        // Images are keyed by descriptor, so rows with the same classification reuse one image.
        Image image = imageCache.get(descriptor);
        if (!(image != null)) {
            image = descriptor.createImage();
            imageCache.put(descriptor, image);
        }
        return image;
    }

    public void dispose() {
        // Frees every image the provider created and empties the cache, so a later getImage would
        // recreate them.
        for (Iterator i = imageCache.values().iterator(); i.hasNext();)
            ((Image)i.next()).dispose();
        imageCache.clear();
    }

    protected RuntimeException unknownElement(Object element) {
        return new RuntimeException((new StringBuilder()).append("Unknown type of element in table of type ").append(element.getClass().getName()).toString());
    }

}
