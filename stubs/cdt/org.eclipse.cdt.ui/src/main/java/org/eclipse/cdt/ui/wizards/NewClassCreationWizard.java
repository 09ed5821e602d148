/*
 * Stand-in for CDT's C++ class wizard (CDT UI, not served), the wizard the IDE's "New Class" drop-down
 * offers: asks for the class name and the source folder (the selected project or folder) and writes
 * <Name>.h with the class declaration and <Name>.cpp including it into that folder.
 */
package org.eclipse.cdt.ui.wizards;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class NewClassCreationWizard extends BasicNewResourceWizard {

	private Text className;
	private Text sourceFolder;

	@Override
	public void addPages() {
		setWindowTitle("New C++ Class");
		addPage(new WizardPage("NewClass", "C++ Class", null) {
			@Override
			public void createControl(Composite parent) {
				setDescription("Create a C++ class: a header and a source file.");
				Composite composite = new Composite(parent, SWT.NONE);
				composite.setLayout(new GridLayout(2, false));
				sourceFolder = field(composite, "Source folder:");
				IResource selected = getSelection().isEmpty() ? null : Adapters.adapt(getSelection().getFirstElement(), IResource.class);
				if (selected != null) {
					sourceFolder.setText((selected instanceof IContainer ? selected : selected.getParent()).getFullPath().makeRelative().toString());
				}
				className = field(composite, "Class name:");
				sourceFolder.addListener(SWT.Modify, e -> validate());
				className.addListener(SWT.Modify, e -> validate());
				validate();
				setControl(composite);
			}

			private void validate() {
				String message = !(folder() instanceof IContainer) || folder().getType() == IResource.ROOT ? "Enter an existing source folder."
						: !className.getText().matches("[A-Za-z_]\\w*") ? "Enter a class name." : null;
				setErrorMessage(className.getText().isEmpty() ? null : message);
				setPageComplete(message == null);
			}
		});
	}

	private static Text field(Composite composite, String label) {
		new Label(composite, SWT.NONE).setText(label);
		Text text = new Text(composite, SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return text;
	}

	private IResource folder() {
		return sourceFolder.getText().isEmpty() ? null : ResourcesPlugin.getWorkspace().getRoot().findMember(sourceFolder.getText());
	}

	@Override
	public boolean performFinish() {
		String name = className.getText();
		String guard = name.toUpperCase() + "_H_";
		IContainer folder = (IContainer) folder();
		try {
			IFile header = write(folder, name + ".h", "#ifndef " + guard + "\n#define " + guard + "\n\nclass " + name + " {\npublic:\n\t"
					+ name + "();\n\tvirtual ~" + name + "();\n};\n\n#endif /* " + guard + " */\n");
			write(folder, name + ".cpp", "#include \"" + name + ".h\"\n\n" + name + "::" + name + "() {\n}\n\n" + name + "::~" + name + "() {\n}\n");
			selectAndReveal(header);
			return true;
		} catch (CoreException e) {
			((WizardPage) getPages()[0]).setErrorMessage(e.getMessage());
			return false;
		}
	}

	private static IFile write(IContainer folder, String name, String text) throws CoreException {
		IFile file = folder.getFile(new Path(name));
		file.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), false, null);
		return file;
	}
}
