package com.sybebex.jsdebug.editors;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input for <code>DRIEditor</code>: the DRI agent address, the style
 * and the id of the JavaScript debugger web control.
 */
public class DRIEditorInput implements IEditorInput {
	private String url;
	private int style;
	/**
	 * Stays null unless the three-argument constructor is used.
	 */
	private String id = null;
	private String name; // The name of the resource
	private String tooltiptext; // The tooltip to display

	/**
	 * An input made without an id can never replace another input.
	 */
	public DRIEditorInput(String url) {
		this(url, SWT.NONE);
	}

	public DRIEditorInput(String url, int style) {
		this.url = url;
		this.style = style;

	}
	
	public DRIEditorInput(String url, int style, String id) {
		this.url = url;
		this.style = style;
		this.id = id;
	}
	
	/**
	 * Set the name that will be used to identify this resource.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the name of this resource. This name is used for display
	 * purposes only. If this object is used as the input for a part, then the
	 * part's title will be this name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the tooltip text for this resource.
	 */
	public void setToolTipText(String tooltiptext) {
		this.tooltiptext = tooltiptext;
	}

	/**
	 * Returns the tooltip text for this resource, or null if none was set.
	 */
	public String getToolTipText() {
		return tooltiptext;
	}

	public String getURL() {
		return url;
	}
	

	public String getClientResourcePath() {
		return new StringBuilder("http://").append(url).append("/client/").toString();
	}

	public String getId() {
		return id;
	}

	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter) {
		return null;
	}

	/**
	 * True only when this id is non-null and equals the other input's id. The argument must not be
	 * null.
	 */
	public boolean canReplaceInput(DRIEditorInput input) {
		if(id != null)
			return id.equals(input.getId());
		
		return false;
	}

	/**
	 * With false, the workbench leaves this input out of its recently-used list.
	 */
	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/**
	 * With no persistable element, the editor is not restored when the workbench restarts.
	 */
	public IPersistableElement getPersistable() {
		return null;
	}

	// Return a debugging description of the receiver
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("DRIEditorInput["); //$NON-NLS-1$
		buf.append(this.url);
		buf.append(" "); //$NON-NLS-1$
		buf.append(this.style);
		buf.append(" "); //$NON-NLS-1$
		buf.append(this.id);
		buf.append("]"); //$NON-NLS-1$
		return buf.toString();
	}
}
