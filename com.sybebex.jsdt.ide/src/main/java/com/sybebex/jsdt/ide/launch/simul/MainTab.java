package com.sybebex.jsdt.ide.launch.simul;

import com.sybebex.jsdt.ide.core.badaJsNature;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Main tab of the Web application launches: the project to launch and whether its icons, resources
 * and data files are copied again (and, where a subclass offers it, removed) on the device. The
 * delegates read these attributes.
 */
public class MainTab extends AbstractLaunchConfigurationTab {
	public static final String PROJECT_ATTR = "org.eclipse.wst.jsdt.core.PROJECT_ATTR";
	public static final String COPY_ENABLE = "CopyEnable";
	public static final String DELETE_RES = "com.sybebex.launch.DELETE_RES";

	protected Text fProjText;
	protected Button fOverwriteButton;
	protected Button fRemoveButton;

	public void createControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		setControl(comp);
		comp.setLayout(new GridLayout(3, false));

		new Label(comp, SWT.NONE).setText("Project:");
		fProjText = new Text(comp, SWT.SINGLE | SWT.BORDER);
		fProjText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fProjText.addModifyListener(e -> updateLaunchConfigurationDialog());
		Button browse = createPushButton(comp, "Browse...", null);
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				chooseProject();
			}
		});

		SelectionAdapter changed = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateLaunchConfigurationDialog();
			}
		};
		fOverwriteButton = overwriteCheckButtonCreate(comp);
		fOverwriteButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		fOverwriteButton.addSelectionListener(changed);
		fRemoveButton = removeCheckButtonCreate(comp);
		if (fRemoveButton != null) {
			fRemoveButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
			fRemoveButton.addSelectionListener(changed);
		}
	}

	/**
	 * The name a new configuration of the project gets.
	 */
	protected String getConfigName(String prjName) {
		return getLaunchConfigurationDialog().generateName(prjName);
	}

	/**
	 * The "Remove..." check (attribute com.sybebex.launch.DELETE_RES); the simulator has none.
	 */
	protected Button removeCheckButtonCreate(Composite parent) {
		return null;
	}

	/**
	 * The "Overwrite..." check (attribute CopyEnable).
	 */
	protected Button overwriteCheckButtonCreate(Composite parent) {
		return createCheckButton(parent, "Overwrite icons, resources, and data files on the simulator.");
	}

	/** The open bada Web application projects. */
	private IProject[] getJsProjects() {
		List<IProject> projects = new ArrayList<IProject>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			try {
				if (project.isOpen() && project.hasNature(badaJsNature.NATURE_ID)) {
					projects.add(project);
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		return projects.toArray(new IProject[projects.size()]);
	}

	private void chooseProject() {
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), new LabelProvider() {
			public String getText(Object element) {
				return ((IProject) element).getName();
			}
		});
		dialog.setTitle("Project Selection");
		dialog.setMessage("Select a bada Web application project:");
		dialog.setElements(getJsProjects());
		if (dialog.open() == ElementListSelectionDialog.OK) {
			fProjText.setText(((IProject) dialog.getFirstResult()).getName());
		}
	}

	/**
	 * The project of the active editor or of the first selected resource, null without one.
	 */
	private IProject getContextProject() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		if (page == null) {
			return null;
		}
		ISelection selection = page.getSelection();
		Object element = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
		if (!(element instanceof IResource)) {
			IEditorPart editor = page.getActiveEditor();
			element = editor == null ? null : editor.getEditorInput().getAdapter(IResource.class);
		}
		return element instanceof IResource ? ((IResource) element).getProject() : null;
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		IProject project = getContextProject();
		if (project != null) {
			configuration.setAttribute(PROJECT_ATTR, project.getName());
			configuration.rename(getConfigName(project.getName()));
		}
	}

	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			fProjText.setText(configuration.getAttribute(PROJECT_ATTR, ""));
			fOverwriteButton.setSelection(configuration.getAttribute(COPY_ENABLE, true));
			if (fRemoveButton != null) {
				fRemoveButton.setSelection(configuration.getAttribute(DELETE_RES, true));
			}
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
		}
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(PROJECT_ATTR, fProjText.getText().trim());
		configuration.setAttribute(COPY_ENABLE, fOverwriteButton.getSelection());
		if (fRemoveButton != null) {
			configuration.setAttribute(DELETE_RES, fRemoveButton.getSelection());
		}
	}

	public boolean isValid(ILaunchConfiguration launchConfig) {
		setErrorMessage(null);
		String name = fProjText.getText().trim();
		if (name.length() == 0) {
			setErrorMessage("Select a project.");
			return false;
		}
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (!project.isOpen()) {
			setErrorMessage("The project " + name + " does not exist or is closed.");
			return false;
		}
		return true;
	}

	public String getName() {
		return "Main";
	}
}
