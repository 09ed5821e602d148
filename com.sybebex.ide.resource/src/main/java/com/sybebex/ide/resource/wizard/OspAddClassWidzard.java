package com.sybebex.ide.resource.wizard;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.model.Form;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Text;

/**
 * Adds the C++ class of a form: inc/&lt;header&gt;.h declaring the class (base Form) and
 * src/&lt;cpp&gt;.cpp constructing it from the form's resource id.
 */
public class OspAddClassWidzard extends Wizard {
	private final Form form;
	private Text className;
	private Text headerName;
	private Text cppName;

	public OspAddClassWidzard(Form form) {
		this.form = form;
		setWindowTitle("Add Class");
	}

	public Form getForm() {
		return form;
	}

	public void settingClassName(Text text) {
		className = text;
	}

	public void settingHeaderName(Text text) {
		headerName = text;
	}

	public void settingCppName(Text text) {
		cppName = text;
	}

	@Override
	public void addPages() {
		addPage(new OspAddClassMainPage("OspAddClassMainPage", this));
	}

	@Override
	public boolean performFinish() {
		String name = className.getText();
		String header = headerName.getText() + ".h";
		String guard = "_" + name.toUpperCase() + "_H_";
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(form.editor.m_frame.m_project);
		try {
			write(project.getFolder("inc"), header, "#ifndef " + guard + "\n#define " + guard + "\n\n"
					+ "#include <FUi.h>\n\n"
					+ "class " + name + " :\n\tpublic Osp::Ui::Controls::Form\n{\npublic:\n"
					+ "\t" + name + "(void);\n\tvirtual ~" + name + "(void);\n\tbool Initialize(void);\n};\n\n"
					+ "#endif\n");
			write(project.getFolder("src"), cppName.getText() + ".cpp", "#include \"" + header + "\"\n\n"
					+ "using namespace Osp::Ui::Controls;\n\n"
					+ name + "::" + name + "(void)\n{\n}\n\n"
					+ name + "::~" + name + "(void)\n{\n}\n\n"
					+ "bool\n" + name + "::Initialize(void)\n{\n\tForm::Construct(L\"" + form.getName() + "\");\n"
					+ "\treturn true;\n}\n");
			return true;
		} catch (CoreException e) {
			Activator.setErrorMessage("OspAddClassWidzard.performFinish()", e.getMessage(), e);
			return false;
		}
	}

	private static void write(IFolder folder, String name, String text) throws CoreException {
		if (!folder.exists())
			folder.create(true, true, null);
		IFile file = folder.getFile(name);
		ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
		if (file.exists())
			file.setContents(in, true, true, null);
		else
			file.create(in, true, null);
	}
}
