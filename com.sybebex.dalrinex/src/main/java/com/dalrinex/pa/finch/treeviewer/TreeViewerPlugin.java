package com.dalrinex.pa.finch.treeviewer;

import com.dalrinex.pa.finch.Activator;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * The views' icons, by file name, from the plug-in's icons folder.
 */
public class TreeViewerPlugin {

	public static ImageDescriptor getImageDescriptor(String name) {
		return Activator.getImageDescriptor("icons/" + name);
	}
}
