package com.sybebex.ide.resource.common;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Either an image list fills the combo items, or extension filters and an optional start path are
 * passed to the file dialog; unset fields are not applied.
 */
public class FileComboPropertyDescriptor extends PropertyDescriptor {

	String[] filter = null;
	private String path;
	private String[] images;
	public FileComboPropertyDescriptor(String[] imageList, Object id, String displayName) {
		super(id, displayName);
		images = imageList;
	}

	/**
	 * Creates an IPropertyDescriptor for the given property.
	 *
	 * @param id
	 *            the id of the property
	 * @param displayName
	 *            the name to display for the property
	 * @param filtetExt
	 *            extension file
	 */
	public FileComboPropertyDescriptor(Object id, String displayName, String[] filtetExt) {

		super(id, displayName);

		filter = filtetExt;
	}

	/**
	 * Creates an IPropertyDescriptor for the given property.
	 *
	 * @param id
	 *            the id of the property
	 * @param displayName
	 *            the name to display for the property
	 * @param filtetExt
	 *            extension file
	 */
	public FileComboPropertyDescriptor(Object id, String displayName, String[] filtetExt, String filterPath) {

		super(id, displayName);

		filter = filtetExt;
		path = filterPath;

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.ui.views.properties.PropertyDescriptor#createPropertyEditor
	 * (org.eclipse.swt.widgets.Composite)
	 */
	public CellEditor createPropertyEditor(Composite parent) {

		CellEditor editor = new FileDialogComboCellEditor(parent);
		// Each setting is applied only when given; the casts always hold because the editor was
		// just created as FileDialogComboCellEditor.
		if (filter != null) {
			((FileDialogComboCellEditor) editor).setFilterExt(filter);
		}
		// An empty path is treated like no path and not passed to the editor.
		if( path != null && !path.isEmpty()) {
			((FileDialogComboCellEditor) editor).setFilterPath(path);
		}
		if(images !=null) {
			((FileDialogComboCellEditor) editor).setItems(images);
		}
		if (getValidator() != null) {
			editor.setValidator(getValidator());
		}
		return editor;
	}
}
