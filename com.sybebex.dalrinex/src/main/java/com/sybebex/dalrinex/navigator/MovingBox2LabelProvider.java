/*
 * Supplies the icon and label for MovingBox2 tree nodes: the icon is chosen from the node's type
 * text and created at most once per descriptor, and the label is the node's own string. Any other
 * element throws a RuntimeException. Images stay in the cache until dispose releases them.
 */
package com.sybebex.dalrinex.navigator;

import com.dalrinex.pa.finch.treeviewer.TreeViewerPlugin;
import com.sybebex.dalrinex.boxModel.MovingBox2;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class MovingBox2LabelProvider  extends LabelProvider{

        /**
         * SWT images hold system resources, so each created image is kept here and freed in
         * dispose.
         */
        private HashMap<ImageDescriptor, Image> imageCache = new HashMap<ImageDescriptor, Image>(3);
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.LabelProvider#getImage(java.lang.Object)
	 */
	@Override
	public Image getImage(Object element) 
	{
		ImageDescriptor imageDescriptor = null;
		
		
		if( element instanceof MovingBox2 )
		{
			if (((MovingBox2)element).getType().equals( "Event" )) {
				imageDescriptor = TreeViewerPlugin.getImageDescriptor( NaviIconFileName.NAVI_EVENT );
			} else if (((MovingBox2)element).getType().equals( "Branch" )) {
				imageDescriptor = TreeViewerPlugin.getImageDescriptor( NaviIconFileName.NAVI_BRANCH );
			} else {
				// Any type other than Event or Branch, including a different case such as event,
				// gets the call icon.
				imageDescriptor = TreeViewerPlugin.getImageDescriptor( NaviIconFileName.NAVI_CALL );
			}
	    } else {
	    	throw unknownElement(element);
	    }

	    // An equal descriptor reuses the image already created for it.
	    Image image = imageCache.get( imageDescriptor );
	    
	    if( image == null )
	    {
	    	image = imageDescriptor.createImage();
	        imageCache.put(imageDescriptor, image);
	    }

	    return image;			
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
	 */
	@Override
	public String getText(Object element) {
		if( element instanceof MovingBox2 )
		{
			return ((MovingBox2)element).getString();
		}
		else
		{
			throw unknownElement(element);
		}		
	}
	
    public void dispose()
    {
        Iterator<Image> i = imageCache.values().iterator();
        while(i.hasNext())
        {
        	i.next().dispose();
		}
        // Clearing after disposal keeps a later getImage from returning a disposed image.
        imageCache.clear();
    }
    
    protected RuntimeException unknownElement(Object element)
	{
		return new RuntimeException("Unknown type of element in tree of type " + element.getClass().getName());
	}
}
