/*
 * Stand-in for CDT's org.eclipse.cdt.internal.ui.editor.CEditor (CDT UI, not served): a text editor of
 * a C/C++ file that gives its viewer and the C element (translation unit, served CDT core) of its input.
 */
package org.eclipse.cdt.internal.ui.editor;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.editors.text.TextEditor;

public class CEditor extends TextEditor {

	public ISourceViewer getViewer() {
		return getSourceViewer();
	}

	public ICElement getInputCElement() {
		IFile file = getEditorInput() == null ? null : getEditorInput().getAdapter(IFile.class);
		return file == null ? null : CoreModel.getDefault().create(file);
	}
}
