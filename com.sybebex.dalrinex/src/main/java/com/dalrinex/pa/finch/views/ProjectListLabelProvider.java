/*
 * Labels list elements by casting each to String, so the input must hold strings; no image is
 * shown.
 */
package com.dalrinex.pa.finch.views;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class ProjectListLabelProvider extends LabelProvider {
	
	public Image getImage(Object element) {
		return null;
	}
	
	public String getText(Object element) {
		return (String) element;
	}

}
