/*
 * Feeds a structured viewer from a MimeType list held inside the provider rather than from the
 * viewer input, which getElements ignores. add and setMimeTypes change that list, and the viewer
 * is refreshed whenever its input changes.
 */
package com.sybebex.ide.internal.ui;

import com.sybebex.ide.core.MimeType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class MimeTypeContentProvider implements IStructuredContentProvider{

	private List<MimeType> mimeTypeList;
	
	/**
	 * A null list is replaced by a new empty one so add works at once; a non-null list is kept as
	 * given and shared with the caller.
	 */
	public MimeTypeContentProvider(List mimeTypeList) {
		if(mimeTypeList == null){
			this.mimeTypeList = new ArrayList<MimeType>();
		}else{
			this.mimeTypeList = mimeTypeList;
		}
	}
	
	public Object[] getElements(Object inputElement) {
		if(mimeTypeList == null || mimeTypeList.size() == 0){
			return new MimeType[0];
		}
		return mimeTypeList.toArray(new MimeType[mimeTypeList.size()]);
	}

	public void dispose() {

	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		viewer.refresh();
	}
	
	public void add(MimeType mime){
		if(mimeTypeList == null){
			mimeTypeList = new ArrayList<MimeType>();
		}
		mimeTypeList.add(mime);
	}

	/**
	 * Unlike the constructor, this stores null as given; getElements and add both handle a null
	 * list.
	 */
	public void setMimeTypes(List mimeTypeList){
		this.mimeTypeList = mimeTypeList;
	}
}
