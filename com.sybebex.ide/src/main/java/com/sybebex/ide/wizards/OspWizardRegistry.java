package com.sybebex.ide.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * The "New" wizards (org.eclipse.ui.newWizards) as actions: the project wizards (project="true") of
 * the IDE's plug-ins (com.sybebex.* bundles), and the type, file and folder wizards of any bundle
 * marked the way CDT marks its own: &lt;class&gt;&lt;parameter name="ctype|cfile|cfolder" value="true"/&gt;.
 */
public class OspWizardRegistry {

	public static IAction[] getProjectWizardActions() {
		return getActions(null);
	}

	public static IAction[] getTypeWizardActions() {
		return getActions("ctype");
	}

	public static IAction[] getFileWizardActions() {
		return getActions("cfile");
	}

	public static IAction[] getFolderWizardActions() {
		return getActions("cfolder");
	}

	/**
	 * @param parameter null for project wizards
	 */
	private static IAction[] getActions(String parameter) {
		List<IAction> actions = new ArrayList<IAction>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.newWizards")) {
			if (!element.getName().equals("wizard") || parameter == null && !element.getNamespaceIdentifier().startsWith("com.sybebex")) {
				continue;
			}
			if (parameter == null ? "true".equals(element.getAttribute("project")) : hasParameter(element, parameter)) {
				actions.add(new OpenWizardAction(element));
			}
		}
		return actions.toArray(new IAction[actions.size()]);
	}

	private static boolean hasParameter(IConfigurationElement element, String name) {
		for (IConfigurationElement classElement : element.getChildren("class")) {
			for (IConfigurationElement param : classElement.getChildren("parameter")) {
				if (name.equals(param.getAttribute("name")) && "true".equals(param.getAttribute("value"))) {
					return true;
				}
			}
		}
		return false;
	}

	/** Opens the wizard on the current selection. */
	static class OpenWizardAction extends Action {
		private final IConfigurationElement element;

		OpenWizardAction(IConfigurationElement element) {
			super(element.getAttribute("name"));
			this.element = element;
		}

		@Override
		public void run() {
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			try {
				INewWizard wizard = (INewWizard) element.createExecutableExtension("class");
				IStructuredSelection selection = window.getSelectionService().getSelection() instanceof IStructuredSelection
						? (IStructuredSelection) window.getSelectionService().getSelection() : StructuredSelection.EMPTY;
				wizard.init(PlatformUI.getWorkbench(), selection);
				new WizardDialog(window.getShell(), wizard).open();
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
	}
}
