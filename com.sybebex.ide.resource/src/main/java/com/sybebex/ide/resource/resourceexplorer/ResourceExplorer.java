package com.sybebex.ide.resource.resourceexplorer;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpanel.OspPanelEditorInput;
import com.sybebex.ide.resource.string.OspUIString;
import com.sybebex.ide.resource.wizard.OspGenerationWizard;
import com.sybebex.ide.resource.wizard.OspInsertFormWizard;
import com.sybebex.ide.resource.wizard.OspInsertImageWizard;
import com.sybebex.ide.resource.wizard.OspInsertPopupWizard;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The Resource Explorer view: the forms, popups, images and strings of a project per resolution
 * folder of its Res folder. A double click opens a form in the form editor; the context
 * menu inserts forms, popups and images, generates frames for other resolutions and renames;
 * Preview and Language Setting are its toolbar actions.
 */
public class ResourceExplorer extends ViewPart {
	public static final String ID = "com.sybebex.ide.resource.resourceexplorer.ResourceExplorer";
	public static final String FORM_EDITOR_ID = "com.sybebex.ide.resource.editor.frame.OspFormEditor";
	private static final String PREVIEW_ACTION_ID = "com.sybebex.ide.actions.PreviewAction";

	/** Names of the node kinds (TreeObject.getKind()). */
	public static final String[] cszKindName = { "Folder", "Form", "Popup", "Panel", "String", "File" };
	private static final String[] ICONS = { "icons/folder.png", "icons/frame.png", "icons/popup.png",
			"icons/panel.png", "icons/string.png", "icons/bitmap.png" };

	private static ResourceExplorer view;

	public String curProject = "";
	private OspResourceManager manager;
	private OspUIString strings;
	private final ResourceTreeContentProvider provider = new ResourceTreeContentProvider();
	private TreeViewer viewer;
	private Combo projectCombo;
	private final Image[] images = new Image[ICONS.length];
	private Action previewAction;
	private Action languageAction;

	/**
	 * Opens the Resource Explorer (wizards started from File &gt; New need it) on the project of the
	 * selection, if any; returns it (null without a workbench page).
	 */
	public static ResourceExplorer showView(IStructuredSelection selection) {
		Object element = selection == null ? null : selection.getFirstElement();
		IResource resource = element instanceof IResource ? (IResource) element
				: element instanceof IAdaptable ? ((IAdaptable) element).getAdapter(IResource.class) : null;
		try {
			if (view == null)
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(ID);
		} catch (PartInitException e) {
			Activator.setErrorMessage("ResourceExplorer.showView()", e.getMessage(), e);
		}
		if (view != null && resource != null && resource.getProject() != null)
			view.setCurProject(resource.getProject().getName(), false);
		return view;
	}

	/** The open Resource Explorer, or null. */
	public static ResourceExplorer getResourceView() {
		return view;
	}

	@Override
	public void createPartControl(Composite parent) {
		view = this;
		parent.setLayout(new GridLayout(1, false));
		projectCombo = new Combo(parent, SWT.READ_ONLY);
		projectCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects())
			if (project.isOpen())
				projectCombo.add(project.getName());
		projectCombo.addListener(SWT.Selection, e -> setCurProject(projectCombo.getText(), true));

		viewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer.setContentProvider(provider);
		for (int i = 0; i < ICONS.length; i++)
			images[i] = AbstractUIPlugin.imageDescriptorFromPlugin(Activator.PLUGIN_ID, ICONS[i]).createImage();
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public Image getImage(Object element) {
				return images[((TreeObject) element).getKind()];
			}
		});
		viewer.addDoubleClickListener(e -> open(getSelectedObject()));
		getSite().setSelectionProvider(viewer);
		makeActions();
		if (projectCombo.getItemCount() > 0) {
			projectCombo.select(0);
			setCurProject(projectCombo.getText(), true);
		}
	}

	private void makeActions() {
		previewAction = new Action("Preview") {
			@Override
			public void run() {
				runPreview();
			}
		};
		// The Preview action reads the selection of the view its description names.
		previewAction.setDescription("Resource Explorer");
		languageAction = new Action("Language Setting") {
			@Override
			public void run() {
				addLanguage();
			}
		};
		MenuManager menu = new MenuManager();
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(this::fillContextMenu);
		viewer.getControl().setMenu(menu.createContextMenu(viewer.getControl()));
		getSite().registerContextMenu(menu, viewer);
	}

	private void fillContextMenu(IMenuManager menu) {
		final TreeObject selected = getSelectedObject();
		menu.add(wizardAction("Insert Form", () -> new OspInsertFormWizard()));
		menu.add(wizardAction("Insert Popup", () -> new OspInsertPopupWizard()));
		menu.add(wizardAction("Insert Image", () -> new OspInsertImageWizard()));
		if (selected != null && selected.getDepth() >= 1 && selected.getDepth() <= 2
				&& (selected.getKind() == TreeObject.KIND_FOLDER || selected.getKind() == TreeObject.KIND_FORM
						|| selected.getKind() == TreeObject.KIND_POPUP))
			menu.add(wizardAction("Generate for Other Resolutions", () -> new OspGenerationWizard(manager,
					selected.getDepth() == 1 ? (String) selected.info : (String) selected.getParent().info)));
		if (selected != null && selected.getDepth() == 2 && selected.getKind() != TreeObject.KIND_STRING) {
			menu.add(new Action("Rename...") {
				@Override
				public void run() {
					new RenameDialog(getSite().getShell(), manager, selected).open();
				}
			});
		}
		menu.add(previewAction);
		menu.add(languageAction);
	}

	private interface WizardFactory {
		IWizard create();
	}

	private Action wizardAction(String text, final WizardFactory factory) {
		return new Action(text) {
			@Override
			public void run() {
				IWizard wizard = factory.create();
				if (wizard instanceof org.eclipse.ui.IWorkbenchWizard)
					((org.eclipse.ui.IWorkbenchWizard) wizard).init(PlatformUI.getWorkbench(),
							(IStructuredSelection) viewer.getSelection());
				new WizardDialog(getSite().getShell(), wizard).open();
			}
		};
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	@Override
	public void dispose() {
		if (view == this)
			view = null;
		for (Image image : images)
			if (image != null)
				image.dispose();
		super.dispose();
	}

	// ------------------------------------------------------------------ project
	public String getCurProject() {
		return curProject;
	}

	/** Shows the resources of a project (read again from its files when reload is set or it changes). */
	public void setCurProject(String project, boolean reload) {
		if (project == null || project.isEmpty())
			return;
		if (reload || manager == null || !project.equals(curProject)) {
			curProject = project;
			manager = new OspResourceManager(project);
			manager.load();
			strings = new OspUIString(new File(getProjectDir()));
		}
		if (projectCombo != null && !projectCombo.isDisposed() && !project.equals(projectCombo.getText())) {
			if (projectCombo.indexOf(project) < 0)
				projectCombo.add(project);
			projectCombo.select(projectCombo.indexOf(project));
		}
		refreshTree(false);
	}

	public OspResourceManager getManager() {
		return manager;
	}

	/** The string table of the current project. */
	public OspUIString getString() {
		return strings;
	}

	public IProject getIProject() {
		return curProject.isEmpty() ? null : ResourcesPlugin.getWorkspace().getRoot().getProject(curProject);
	}

	/** The resource folder of the current project, ending with a separator. */
	public String getProjectDir() {
		return manager == null ? "" : manager.getProjectDirectory() + getResourceDir();
	}

	/** The resource folder relative to the project folder, with separators at both ends. */
	public String getResourceDir() {
		return OspResourceManager.RESOURCE_DIR;
	}

	public ResourceTreeContentProvider getTreeContentProvider() {
		return provider;
	}

	/** Skin data of a control tag at a resolution key (or at the resolution of a screen size). */
	public Tag_info getImageInfo(String tag, String key) {
		return OspResourceManager.getTagInfo(tag, key);
	}

	public Tag_info getImageInfo(String tag, Point size) {
		return getImageInfo(tag, size.x + "x" + size.y);
	}

	// ------------------------------------------------------------------ tree
	public void refreshTree() {
		refreshTree(false);
	}

	/** Shows the documents again; with rescan the files of the project are read anew. */
	public void refreshTree(boolean rescan) {
		if (manager == null)
			return;
		if (rescan) {
			manager.load();
			strings = new OspUIString(new File(getProjectDir()));
		}
		provider.build(manager, strings);
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.setInput(manager);
			viewer.refresh();
			viewer.expandToLevel(2);
		}
	}

	/** Refreshes the workspace copy of the current project (after files were written). */
	public static void refreshProject() {
		if (view == null || view.getIProject() == null)
			return;
		try {
			view.getIProject().refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (CoreException e) {
			Activator.setErrorMessage("ResourceExplorer.refreshProject()", e.getMessage(), e);
		}
	}

	private TreeObject getSelectedObject() {
		if (viewer == null)
			return null;
		Object element = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		return element instanceof TreeObject ? (TreeObject) element : null;
	}

	/** Selects a node (by its ids from the top, e.g. "480x800", "IDF_FORM1"). */
	public void select(String... ids) {
		TreeObject node = provider.getRoot();
		for (String id : ids) {
			TreeObject next = null;
			for (TreeObject child : node.getChildren())
				if (child.getId().equals(id))
					next = child;
			if (next == null)
				return;
			node = next;
		}
		viewer.setSelection(new StructuredSelection(node), true);
	}

	/** The workspace file of the selected node, for IResource (the Preview reads it). */
	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IResource.class) {
			TreeObject selected = getSelectedObject();
			@SuppressWarnings("unchecked")
			T file = selected != null && selected.info instanceof File ? (T) toIFile((File) selected.info) : null;
			return file;
		}
		return super.getAdapter(adapter);
	}

	// ------------------------------------------------------------------ editors
	private IWorkbenchPage getPage() {
		return getSite().getPage();
	}

	/** Opens a form in the form editor (the code has no popup, panel or string table editor). */
	private void open(TreeObject node) {
		if (node == null || node.getKind() != TreeObject.KIND_FORM)
			return;
		try {
			IFile file = toIFile((File) node.info);
			if (file != null)
				IDE.openEditor(getPage(), file, FORM_EDITOR_ID);
		} catch (PartInitException e) {
			Activator.setErrorMessage("ResourceExplorer.open()", e.getMessage(), e);
		}
	}

	private IFile toIFile(File file) {
		IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(file.toURI());
		return files.length == 0 ? null : files[0];
	}

	/** After a rename: editors of the old frame file show the renamed file. */
	public void renameEditor(String oldId, String newId) {
		refreshProject();
		for (IEditorReference ref : getPage().getEditorReferences()) {
			try {
				IEditorInput input = ref.getEditorInput();
				if (!(input instanceof IFileEditorInput))
					continue;
				IFile file = ((IFileEditorInput) input).getFile();
				if (!file.getName().equals(oldId + ".xml") || !file.getProject().getName().equals(curProject))
					continue;
				String editorId = ref.getId();
				getPage().closeEditors(new IEditorReference[] { ref }, false);
				IFile renamed = file.getParent().getFile(new Path(newId + ".xml"));
				if (renamed.exists())
					IDE.openEditor(getPage(), renamed, editorId);
			} catch (PartInitException e) {
				Activator.setErrorMessage("ResourceExplorer.renameEditor()", e.getMessage(), e);
			}
		}
	}

	/** Closes the editor of a panel of a frame (its scroll panel was deleted). */
	public static void closePanelEditor(String screen, String frameId, String panelId) {
		if (view == null)
			return;
		IWorkbenchPage page = view.getPage();
		for (IEditorReference ref : page.getEditorReferences()) {
			try {
				IEditorInput input = ref.getEditorInput();
				if (input instanceof OspPanelEditorInput) {
					OspPanelEditorInput panelInput = (OspPanelEditorInput) input;
					if (screen.equals(panelInput.screen) && panelId.equals(panelInput.ID)
							&& frameId.equals(panelInput.frame.getParent().getId()))
						page.closeEditors(new IEditorReference[] { ref }, false);
				}
			} catch (PartInitException e) {
				Activator.setErrorMessage("ResourceExplorer.closePanelEditor()", e.getMessage(), e);
			}
		}
	}

	// ------------------------------------------------------------------ jobs of the view
	/** Copies the selected form or popup (or all of the selected resolution) into another resolution. */
	public void generate(String screen) {
		TreeObject selected = getSelectedObject();
		if (selected == null || manager == null)
			return;
		if (selected.getDepth() == 1) {
			for (TreeObject child : selected.getChildren())
				generate(child, screen);
		} else {
			generate(selected, screen);
		}
		refreshProject();
	}

	private void generate(TreeObject node, String screen) {
		String from = (String) node.getParent().info;
		OspAbstractFrame frame = null;
		if (node.getKind() == TreeObject.KIND_FORM && manager.m_Form.get(from) != null)
			frame = manager.m_Form.get(from).get(node.getId());
		else if (node.getKind() == TreeObject.KIND_POPUP && manager.m_Popup.get(from) != null)
			frame = manager.m_Popup.get(from).get(node.getId());
		if (frame != null && !node.getId().isEmpty()
				&& !(manager.m_Form.get(screen) != null && manager.m_Form.get(screen).get(node.getId()) != null)
				&& !(manager.m_Popup.get(screen) != null && manager.m_Popup.get(screen).get(node.getId()) != null))
			manager.generate(frame, screen);
	}

	public Action getPreviewAction() {
		return previewAction;
	}

	public Action getLanguageAction() {
		return languageAction;
	}

	/** Runs the IDE's Preview action (contributed by the IDE core) on the selected frame file. */
	private void runPreview() {
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.ui.actionSets")) {
			for (IConfigurationElement action : element.getChildren("action")) {
				if (!PREVIEW_ACTION_ID.equals(action.getAttribute("id")))
					continue;
				try {
					IWorkbenchWindowActionDelegate delegate = (IWorkbenchWindowActionDelegate) action
							.createExecutableExtension("class");
					delegate.init(getSite().getWorkbenchWindow());
					delegate.selectionChanged(previewAction, viewer.getSelection());
					delegate.run(previewAction);
				} catch (CoreException e) {
					Activator.setErrorMessage("ResourceExplorer.runPreview()", e.getMessage(), e);
				}
				return;
			}
		}
	}

	/** Adds a language to the project's string table. */
	private void addLanguage() {
		InputDialog dialog = new InputDialog(getSite().getShell(), "Language Setting",
				"Language of the string table (e.g. eng-GB, kor-KR):", "", new IInputValidator() {
					public String isValid(String text) {
						return text.matches("[a-z]{3}-[A-Z]{2}") ? null : "Enter a language as xxx-YY.";
					}
				});
		if (dialog.open() == Window.OK && strings != null) {
			strings.InsertString(dialog.getValue());
			refreshProject();
			refreshTree(false);
		}
	}
}
