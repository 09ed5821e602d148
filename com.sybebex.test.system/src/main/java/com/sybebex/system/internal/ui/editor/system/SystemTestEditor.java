/*
 * Form editor that holds a single ManifestEditorPage, created in the constructor and added in
 * addPages. Saving delegates to that page and then calls editorDirtyStateChanged so the workbench
 * re-reads the dirty state. Save As is disabled.
 */
package com.sybebex.system.internal.ui.editor.system;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

public class SystemTestEditor  extends FormEditor
{
	private ManifestEditorPage manifestEditorPage = null;
	
	public SystemTestEditor() {super();
		manifestEditorPage = new ManifestEditorPage(this);
	}

	@Override
	protected void addPages() {		
		try {
			addPage( manifestEditorPage);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
	}
	
	public void doSave(IProgressMonitor monitor) {
		manifestEditorPage.doSave(new NullProgressMonitor());
		editorDirtyStateChanged();
	}
	
	public void doSaveAs() {
		}
		
	public boolean isSaveAsAllowed() {
		return false;
	}

	public ManifestEditorPage getManifestEditorPage() {
		return manifestEditorPage;
	}

	public Object getCurrentObject()
	{
		return manifestEditorPage.getCurrentObject();
	}
}
