package com.sybebex.ide.resource.editform;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.documents.OspForm;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editor.OspAbstractFrameEditor;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;
import com.sybebex.ide.resource.string.OspUIString;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;

/**
 * The form editor: opens a form resource file (Res/&lt;resolution&gt;/&lt;form id&gt;.xml) of a project.
 */
public class OspFormEditor extends OspAbstractFrameEditor {

	public static final String ID = "com.sybebex.ide.resource.editor.frame.OspFormEditor";

	private OspForm document;

	@Override
	protected FrameNode loadFrame(IEditorInput input) throws PartInitException {
		IFile file = input instanceof IFileEditorInput ? ((IFileEditorInput) input).getFile() : null;
		if (file == null || file.getLocation() == null)
			throw new PartInitException("Not a form resource file: " + input.getName());
		IProject project = file.getProject();
		// The documents of the Resource Explorer are shared when it shows this project.
		ResourceExplorer view = ResourceExplorer.getResourceView();
		if (view != null && project.getName().equals(view.getCurProject()) && view.getManager() != null) {
			m_frame = view.getManager();
			m_string = view.getString();
		} else {
			m_frame = new OspResourceManager(project.getName());
			m_frame.load();
			m_string = new OspUIString(new File(m_frame.getProjectDirectory() + OspResourceManager.RESOURCE_DIR));
		}
		OspAbstractFrame frame = m_frame.getFrame(file.getLocation().toFile());
		if (!(frame instanceof OspForm))
			throw new PartInitException(file.getFullPath() + " holds no form.");
		document = (OspForm) frame;
		boolean dirty = document.isDirty();
		Form form = new Form(document, 0);
		document.setDirty(dirty); // building the tree (the footer's layout) is no edit
		form.editor = this;
		return form;
	}

	public Form getModel() {
		return (Form) getFrameModel();
	}

	@Override
	public String getFrameKey() {
		return document == null ? null : document.getScreen();
	}

	@Override
	protected void saveFrame() {
		if (m_frame.saveFormXML(document.getScreen(), document.getOldFile(), document.getId()))
			document.setDirty(false);
	}

	/** The header and footer place their items again for the other orientation. */
	@Override
	public void setMode(String mode) {
		super.setMode(mode);
		Form form = getModel();
		if (form != null && form.getHeader() != null)
			form.getHeader().refreshChildren();
		if (form != null && form.getFooter() != null)
			form.getFooter().refreshChildren();
	}
}
