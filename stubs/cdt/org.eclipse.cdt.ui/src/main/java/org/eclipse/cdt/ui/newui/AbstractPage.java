/*
 * Stand-in for CDT's org.eclipse.cdt.ui.newui.AbstractPage (CDT UI, not served): a property page of a C
 * project, folder or file with a configuration selector (the configurations of the project
 * description, served CDT core) and the tabs contributed for it with the extension point
 * org.eclipse.cdt.ui.cPropertyTab (<tab class name parent weight>, parent = the page's class name).
 */
package org.eclipse.cdt.ui.newui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.dialogs.PropertyPage;

public abstract class AbstractPage extends PropertyPage implements ICPropertyProvider {

	protected final List<AbstractCPropertyTab> tabs = new ArrayList<AbstractCPropertyTab>();
	private ICConfigurationDescription[] configurations = new ICConfigurationDescription[0];
	private ICResourceDescription resDesc;
	private Combo configSelector;

	/** True when the page holds one tab, shown without a tab folder. */
	protected abstract boolean isSingle();

	@Override
	protected Control createContents(Composite parent) {
		Composite contents = new Composite(parent, SWT.NONE);
		contents.setLayout(new GridLayout());
		contents.setLayoutData(new GridData(GridData.FILL_BOTH));
		IProject project = getProject();
		ICProjectDescription description = project == null ? null : CDTPropertyManager.getProjectDescription(this, project);
		if (description != null) {
			configurations = description.getConfigurations();
			Group group = new Group(contents, SWT.NONE);
			group.setText("Configuration");
			group.setLayout(new GridLayout());
			group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			configSelector = new Combo(group, SWT.READ_ONLY);
			configSelector.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			for (ICConfigurationDescription configuration : configurations) {
				configSelector.add(configuration.getName());
			}
			configSelector.addListener(SWT.Selection, e -> configurationChanged(configurations[configSelector.getSelectionIndex()]));
		}
		createTabs(contents);
		if (description != null && description.getActiveConfiguration() != null) {
			configSelector.select(Arrays.asList(configurations).indexOf(description.getActiveConfiguration()));
			configurationChanged(description.getActiveConfiguration());
		}
		return contents;
	}

	private void createTabs(Composite contents) {
		List<IConfigurationElement> elements = new ArrayList<IConfigurationElement>();
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(CUIPlugin.PLUGIN_ID, "cPropertyTab")) {
			if (getClass().getName().equals(element.getAttribute("parent"))) {
				elements.add(element);
			}
		}
		elements.sort(Comparator.comparingDouble(e -> e.getAttribute("weight") == null ? 0 : Double.parseDouble(e.getAttribute("weight"))));
		TabFolder folder = isSingle() ? null : new TabFolder(contents, SWT.NONE);
		if (folder != null) {
			folder.setLayoutData(new GridData(GridData.FILL_BOTH));
		}
		for (IConfigurationElement element : elements) {
			AbstractCPropertyTab tab;
			try {
				tab = (AbstractCPropertyTab) element.createExecutableExtension("class");
			} catch (CoreException e) {
				CUIPlugin.log(e);
				continue;
			}
			Composite tabParent = new Composite(folder != null ? folder : contents, SWT.NONE);
			tabParent.setLayout(new GridLayout());
			tabParent.setLayoutData(new GridData(GridData.FILL_BOTH));
			tab.createControls(tabParent, this);
			if (!tab.canBeVisible()) {
				tabParent.dispose();
				continue;
			}
			if (folder != null) {
				TabItem item = new TabItem(folder, SWT.NONE);
				item.setText(element.getAttribute("name"));
				item.setControl(tabParent);
			}
			tabs.add(tab);
		}
	}

	/** Shows the page's resource in cfgDesc. */
	protected void configurationChanged(ICConfigurationDescription cfgDesc) {
		resDesc = resourceDescription(cfgDesc);
		for (AbstractCPropertyTab tab : tabs) {
			tab.updateData(resDesc);
		}
	}

	private ICResourceDescription resourceDescription(ICConfigurationDescription cfgDesc) {
		IResource resource = getElement() == null ? null : getElement().getAdapter(IResource.class);
		if (cfgDesc == null || resource == null || resource instanceof IProject) {
			return cfgDesc == null ? null : cfgDesc.getRootFolderDescription();
		}
		return cfgDesc.getResourceDescription(resource.getProjectRelativePath(), false);
	}

	@Override
	public ICResourceDescription getResDesc() {
		return resDesc;
	}

	@Override
	public void enableConfigSelection(boolean enable) {
		if (configSelector != null) {
			configSelector.setEnabled(enable);
		}
	}

	@Override
	public IProject getProject() {
		IResource resource = getElement() == null ? null : getElement().getAdapter(IResource.class);
		return resource == null ? null : resource.getProject();
	}

	@Override
	public boolean isForProject() {
		return getElement() != null && getElement().getAdapter(IResource.class) instanceof IProject;
	}

	@Override
	public boolean isForFolder() {
		return getElement() != null && getElement().getAdapter(IResource.class) instanceof IFolder;
	}

	@Override
	public boolean isForFile() {
		return getElement() != null && getElement().getAdapter(IResource.class) instanceof IFile;
	}

	@Override
	public boolean isForPrefs() {
		return getElement() == null;
	}

	@Override
	protected void performApply() {
		IProject project = getProject();
		ICProjectDescription saved = project == null ? null : CoreModel.getDefault().getProjectDescription(project, true);
		ICConfigurationDescription target = saved == null || resDesc == null ? null : saved.getConfigurationById(resDesc.getConfiguration().getId());
		ICResourceDescription dst = resourceDescription(target);
		for (AbstractCPropertyTab tab : tabs) {
			tab.performApply(resDesc, dst);
		}
		if (saved != null) {
			try {
				CoreModel.getDefault().setProjectDescription(project, saved);
			} catch (CoreException e) {
				CUIPlugin.log(e);
			}
		}
	}

	@Override
	protected void performDefaults() {
		for (AbstractCPropertyTab tab : tabs) {
			tab.performDefaults();
		}
		super.performDefaults();
	}

	@Override
	public boolean performOk() {
		for (AbstractCPropertyTab tab : tabs) {
			tab.performOK();
		}
		CDTPropertyManager.performOk(this);
		return true;
	}

	@Override
	public void dispose() {
		for (AbstractCPropertyTab tab : tabs) {
			tab.dispose();
		}
		CDTPropertyManager.remove(this);
		super.dispose();
	}
}
