/*
 * Gives table cell text for Capability rows: operation id, URI scheme and MIME type in columns 0
 * to 2, and in column 3 a file extension looked up by MIME type in an optional MimeType list
 * passed to the constructor.
 */
package com.sybebex.ide.internal.ui;

import com.sybebex.ide.resource.xmlstore.Capability;
import com.sybebex.ide.core.MimeType;

import java.util.List;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class AppControlLabelProvider implements ITableLabelProvider {

	List<MimeType> mimeList = null;
	
	public AppControlLabelProvider() {
		
	}
	
	public AppControlLabelProvider(List<MimeType> mimeList) {
		this.mimeList = mimeList;
	}
	
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	/**
	 * Non-Capability elements, column indexes above 3, and column 3 when no MIME list was given
	 * all yield null.
	 */
	public String getColumnText(Object element, int columnIndex) {
		
		if(element instanceof Capability) {
			if(columnIndex == 0) {
				return ((Capability) element).getOperationId();
			} else if(columnIndex == 1) {
				return ((Capability) element).getUriScheme();
			} else if(columnIndex == 2) {
				return ((Capability) element).getMimeType();
			} else if(columnIndex == 3 && mimeList != null){ 
				return searchExtension(((Capability) element).getMimeType());
			}
		}
		return null;
	}

	/**
	 * Linear scan that returns the extension of the first MimeType whose type equals the argument
	 * exactly, case included. A null type, an empty list or no match gives an empty string, so a
	 * Capability of image/png with no matching entry shows a blank extension cell.
	 */
	private String searchExtension(String mimeType) {
		if(mimeList != null && !mimeList.isEmpty() && mimeType != null){
			for(MimeType mime : mimeList){
				if(mime.getMimeType().equals(mimeType)){
					return mime.getExtension();
				}
			}
		}
		return "";
	}

	public void addListener(ILabelProviderListener listener) {
		
	}

	public void dispose() {
		
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
		
	}

}
