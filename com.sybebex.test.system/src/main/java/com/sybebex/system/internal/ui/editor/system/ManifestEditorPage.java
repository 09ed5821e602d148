/*
 * Provides the form-editor page that finds the workspace file behind the editor input, builds a
 * manifest store for its project, and hosts the master-details block. createFormContent loads the
 * store first, handing it to the block, and only then builds the block's content. The page keeps
 * its own dirty flag: refreshViewer sets it and notifies the editor, and doSave writes the store's
 * context and clears it. The store, context and project accessors rely on loadManifestXml having
 * found an existing file.
 */
package com.sybebex.system.internal.ui.editor.system;

import com.sybebex.system.core.ManifestXmlStore;
import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.model.ManifestContext;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.ide.ResourceUtil;

public class ManifestEditorPage extends FormPage {

	private IProject project;
	
	public static String PAGE_ID = "manifestSystemEditor";
	private ManifestEditorBlock masterDetailsBlock = null;
	private ManifestXmlStore manifestXml;
	
	private boolean isDirty = false;

	public ManifestEditorPage(FormEditor editor) {
		super(editor, PAGE_ID, SystemUIMessage.Event_title);
		// The block exists from construction, so loadManifestXml can hand it the store before its
		// content is created.
		masterDetailsBlock = new ManifestEditorBlock(this);
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		
		// If the input does not resolve to an existing workspace file, the store and project stay
		// null and the block gets no model.
		loadManifestXml();

		ScrolledForm form = managedForm.getForm();
		
		form.setText(SystemUIMessage.Event_header);
		// The minimum size is 100 by 100 pixels; the scrolled form shows scroll bars instead of
		// shrinking below it.
		managedForm.getForm().setMinSize(new Point(100, 100));
		
		masterDetailsBlock.createContent(managedForm);
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		manifestXml.saveManifestContext();
		setDirty(false);
	}

	@Override
	public void doSaveAs() {
		
	}
	
	public boolean isDirty() {
		return isDirty;
	}

	protected void setDirty(boolean dirty) {
		// Only the change to dirty fires PROP_DIRTY and notifies the editor. Clearing the flag
		// just stores false without firing an event.
		if(dirty) {
			isDirty = dirty;
			firePropertyChange(IEditorPart.PROP_DIRTY);
			this.getEditor().editorDirtyStateChanged();
		}else {
			isDirty = dirty;			
		}
		isDirty();
	}
	
	@Override
	public boolean isSaveAsAllowed() {
		return true;
	}
	
	public void setModel() {
		masterDetailsBlock.setModel(manifestXml);
	}
	
	@Override
	public void setActive(boolean active) {
		// The block's state is updated before the superclass handles activation, so activating
		// refreshes the block with the current store.
		if (this.masterDetailsBlock != null) {
			this.masterDetailsBlock.setActive(active);
		}
		super.setActive(active);
	}

	public void refreshViewer(Object element) {
		this.masterDetailsBlock.refreshViewer(element);
		// Every viewer refresh counts as an edit and marks the page dirty.
		setDirty(true);
	}
	
	public void refreshObject(Object element) {
		this.masterDetailsBlock.refreshObject(element);
	}
	
	public void loadManifestXml() {
		// ResourceUtil.getFile returns the workspace file behind the editor input, or null when
		// the input is not file-based.
		IFile manifest = ResourceUtil.getFile(this.getEditor().getEditorInput());
        if (manifest != null && manifest.exists()) {
        	project = manifest.getProject();
        	// The store is built from the containing project, not from the opened file.
        	manifestXml = new ManifestXmlStore(project);
        	setModel();
        }
	}
	
	public Object getCurrentObject() {
		return this.masterDetailsBlock.getCurrentObject();
	}

	public ManifestXmlStore getManifestXmlStore() {
		return manifestXml;
	}

	public void setManifestXmlStore(ManifestXmlStore manifestXmlStore) {
		this.manifestXml = manifestXmlStore;
	}
	
	public void setManifestContext(ManifestContext manifestContext) {
		this.manifestXml.setManifestContext(manifestContext);
	}

	public ManifestContext getManifestContext() {
		return this.manifestXml.getManifestContext();
	}
	
	public String getProjectName() {
		// Needs a project set by a successful loadManifestXml.
		return project.getName();
	}
	
	public IProject getProject() {
		return project;
	}
}
