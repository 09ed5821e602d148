/*
 * An Eclipse view that shows a coverage model as a checkable tree with File and Lines columns,
 * under a label naming the project. Models come in through projectChanged, which reads the
 * project's .coverage XML, or through the Import menu action, which reads an XML file the user
 * picks. They go out through Export, or by rewriting .coverage after each check change. Every path
 * ends in modelChanged, which sets fProject, the label and the viewer input, then recomputes which
 * actions are enabled. createPartControl must run first, because the actions, viewer and content
 * provider it builds are used by every later method.
 */
package com.sybebex.coverage.gcov.views;

import com.sybebex.coverage.gcov.CoverageGCovPlugin;
import com.sybebex.coverage.gcov.core.CoverageManager;
import com.sybebex.coverage.gcov.data.CoverageXmlStore;
import com.sybebex.coverage.gcov.model.CoverageFileItem;
import com.sybebex.coverage.gcov.model.CoverageFuncItem;
import com.sybebex.coverage.gcov.model.CoverageItem;
import com.sybebex.coverage.gcov.model.CoverageModel;
import com.sybebex.coverage.gcov.model.CoverageTotalItem;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.ViewPart;

/**
 * Tree View for Coverage
 */

public class CoverageView extends ViewPart {

	// "Project: Calculator"
	private static final String LABEL_PROJECT_PREFIX = "Project: ";
	/**
	 * Header text; modelChanged writes the project name with an optional " (imported)" suffix, and
	 * the import action writes a " (not exist)" suffix itself.
	 */
	Label labelProject;
	
	// Tree Viewer
	CoverageCheckedTreeViewer coverageViewer;
	
	// current project
	IProject fProject;
	
	// content provider
	CoverageContentProvider coverageContentProvider;
	
	// tree columns
	TreeColumn columnCoverageFile;
	TreeColumn columnCoverageLine;
	TreeColumn columnCoverageBranch;

	// tool bar and menu actions
	private Action actionShow;
	private Action actionHide;
	private Action actionClean;
	private Action actionImport;
	private Action actionExport;
	
	// is imported coverage
	boolean	bImported = false;
	
	
	/**
	 * The order matters: the actions must exist before the toolbar and menu are filled, and the
	 * enable calls come last because they touch both the actions and the content provider.
	 */
	@Override
	public void createPartControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// A single column stacks the project row above the tree composite.
		final GridLayout layout = new GridLayout( /* numColumns */1, /* equalWidth */true);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// "Project: Calculator"
        createProjectLineGroup(composite);
		
        // Coverage coverage table(tree) viewer
        createCoverageTreeViewer(composite);
        
        // actions
        createActions();
        
        // tool bar
        createActionBar();
        
        // menu bar
        createMenuBar();

        // show/hide button enables
        setCoverageButtonEnabled(CoverageManager.isEditorMarkerShow());
        // reset button enables
        resetButtonEnabled();
	}
	
	
	/**
	 * Show and hide both go through setShowAction, while clean, import and export each end by
	 * updating the view or showing an error dialog.
	 */
	private void createActions() {

		// show
		actionShow = new Action() {
			public void run() {
				setShowAction(true);
			}
		};
		actionShow.setText("Show Coverage");
		actionShow.setImageDescriptor(CoverageGCovPlugin.getImageDescriptor("icons/show.gif"));
		
		// hide
		actionHide = new Action() {
			public void run() {
				setShowAction(false);
			}
		};
		actionHide.setText("Hide Coverage");
		actionHide.setImageDescriptor(CoverageGCovPlugin.getImageDescriptor("icons/hide.gif"));

		// clean
		actionClean = new Action() {
			// Coverage loaded from the project is removed through CoverageManager, while an
			// imported model is only dropped from the view; either way the tree is emptied.
			public void run() {
				if (fProject != null) {
					if (!bImported) {
						CoverageManager.removeCoverage(fProject, false);
					}
					else {
						// The flag is cleared before modelChanged so that resetButtonEnabled sees
						// a non-imported state.
						bImported = false;
					}
					modelChanged(null, null);
				}
			}
		};
		actionClean.setText("Clean Coverage");
		actionClean.setImageDescriptor(CoverageGCovPlugin.getImageDescriptor("icons/clean.gif"));

		// import
		actionImport = new Action() {
			public void run() {
				FileDialog dialog = new FileDialog(coverageViewer.getControl().getShell(), SWT.OPEN);
				dialog.setText("Import");
				String[] filterExt = { "*.xml", "*.*" };
				dialog.setFilterExtensions(filterExt);
				String filename = dialog.open();
				if (filename != null) {
					// A name that is blank after trimming is treated like a cancelled dialog, and
					// nothing happens.
					filename = filename.trim();
					if (filename.length() > 0) {

						CoverageXmlStore store = new CoverageXmlStore();
						boolean succ = store.loadXML(filename);
						if (succ) {
							// The flag is set before modelChanged so the label gets the "
							// (imported)" suffix and Clean stays disabled.
							bImported = true;
							CoverageModel model = store.getCoverageModel();
							
							// add lines/branches coverage rates
							if (model.hasItems()) {
								CoverageTotalItem totalItem = new CoverageTotalItem(model);
								model.addTotalItem(totalItem);
							}
							
							// get project from project name
							String prjName = store.getCoverageModel().getProjectName();
							// A missing or empty project name means the model is shown with no
							// project.
							if (prjName != null && prjName.length() > 0) {
								IProject	project = ResourcesPlugin.getWorkspace().getRoot().getProject(prjName);
								if (project == null) {
									modelChanged(null, store.getCoverageModel());
								}
								else {
									// A handle is returned even for an absent project, so exists()
									// decides. The label is written after modelChanged, which
									// would otherwise overwrite it with "Project:".
									if (!project.exists()) {
										modelChanged(null, store.getCoverageModel());
										labelProject.setText(LABEL_PROJECT_PREFIX + project.getName() + " (not exist)");
									}
									else {
										modelChanged(project, store.getCoverageModel());
									}
								}
							}
							else {
								// With fProject null, double-click navigation and saving of check
								// changes both do nothing for this model.
								modelChanged(null, store.getCoverageModel());
							}
						}
						else {
							MessageDialog.openError(coverageViewer.getControl().getShell(), "Error", "Coverage data import failure.");
						}
					}
				}
			}
		};
		actionImport.setText("Import Coverage");
		actionImport.setImageDescriptor(CoverageGCovPlugin.getImageDescriptor("icons/import.gif"));
		
		// export
		actionExport = new Action() {
			public void run() {
				// With no model there is nothing to export; resetButtonEnabled also keeps this
				// action disabled in that case.
				CoverageModel model = coverageContentProvider.getModel();
				if (model == null) {
					return;
				}
				
				FileDialog dialog = new FileDialog(coverageViewer.getControl().getShell(), SWT.SAVE);
				dialog.setText("Export");
				String[] filterExt = { "*.xml", "*.*" };
				dialog.setFilterExtensions(filterExt);
				String filename = dialog.open();
				if (filename != null) {
					filename = filename.trim();
					if (filename.length() > 0) {
						CoverageXmlStore store = new CoverageXmlStore();
						store.setCoverageModel(model);
						// Only a failure is reported; a successful export gives no feedback.
						boolean succ = store.storeXML(filename);
						if (!succ) {
							MessageDialog.openError(coverageViewer.getControl().getShell(), 
										"Error", "Coverage data export failure.");
						}
					}
				}
			}
		};
		actionExport.setText("Export Coverage");
		actionExport.setImageDescriptor(CoverageGCovPlugin.getImageDescriptor("icons/export.gif"));
		
	}
	

	/**
	 * create tool bar
	 */
	private void createActionBar() {
		// The toolbar holds show and hide, a separator, then clean; import and export go to the
		// view menu.
		IActionBars actionBars = getViewSite().getActionBars();
		IToolBarManager toolbarManager = actionBars.getToolBarManager();

		// tool bar
		toolbarManager.add(actionShow);
		toolbarManager.add(actionHide);
		toolbarManager.add(new Separator());
		toolbarManager.add(actionClean);
	}

	/**
	 * create menu bar
	 */
	private void createMenuBar() {
		IActionBars actionBars = getViewSite().getActionBars();
		IMenuManager menuManager = actionBars.getMenuManager();
		
		menuManager.add(actionExport);
		menuManager.add(actionImport);		
	}
	
	
	
	@Override
	public void setFocus() {
		
	}

	/**
	 * The wrapper composite exists because a TreeColumnLayout must own the composite that holds
	 * only the tree.
	 */
	public void createCoverageTreeViewer(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// create tree viewer
		coverageViewer = new CoverageCheckedTreeViewer(composite,
				SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		
		// columns layout
		TreeColumnLayout columnLayout = new TreeColumnLayout();
		composite.setLayout(columnLayout);		
		
		createCoverageViewerColumn(coverageViewer, columnLayout);
		Tree tree = coverageViewer.getTree();
		tree.setLinesVisible(false);
		tree.setHeaderVisible(true);

		// coverage content provider
		coverageContentProvider = new CoverageContentProvider();
		coverageViewer.setContentProvider(coverageContentProvider);

		
		// measure/paint listener
		Listener listner = new Listener() {
			public void handleEvent(Event event) {
				switch (event.type) {
				case SWT.MeasureItem:
				{
					event.height = event.gc.getFontMetrics().getHeight() + 6;
					break;
				}
				case SWT.PaintItem:
				{
					if (event.index == 0) {
						TreeItem item = (TreeItem)event.item;
						Object obj = item.getData();
						if (obj != null && obj instanceof CoverageTotalItem) {
							drawTotalNameItem(event, (CoverageTotalItem)obj);
						}
					}
					break;
				}
				default:
					break;
				}
			}
		};
		tree.addListener(SWT.MeasureItem, listner);
		tree.addListener(SWT.PaintItem, listner);
		
		
		// Double click event ... go to file
		coverageViewer.addDoubleClickListener(new IDoubleClickListener() {
			
			@Override
			public void doubleClick(DoubleClickEvent event) {
				// Total rows are ignored; file rows open at line -1, and function rows open their
				// parent file at the function's line.
				StructuredSelection sel = (StructuredSelection)event.getSelection();
				if (sel == null) 
					return;

				CoverageItem element = (CoverageItem)sel.getFirstElement();
				if (element instanceof CoverageTotalItem)
					return;
				
				if (element instanceof CoverageFileItem) {		// file
					CoverageFileItem item = (CoverageFileItem)element;
					String	filePath = item.getFilePath();
					GotoFileLine(filePath, -1);
				}
				else if (element instanceof CoverageFuncItem) {		// function
					CoverageFuncItem item = (CoverageFuncItem)element;
					// The function item's parent is cast to a file item to get the path for
					// navigation.
					CoverageFileItem	fileItem = (CoverageFileItem)item.getParent(item);
					String	filePath = fileItem.getFilePath();
					int line = item.getLine();
					GotoFileLine(filePath, line);
				}
				
			}
		});
		
		
		// CheckStateChange event..
		coverageViewer.addCheckStateListener(new ICheckStateListener() {
			@Override
			public void checkStateChanged(CheckStateChangedEvent event) {
				checkedItemChanged(event);
			}
		});
	}

	/**
	 * File and Lines share the width 30:70. setUpOwnerDraw is called after both label providers
	 * are set, so that their owner-draw painting is active.
	 */
	private TreeViewer createCoverageViewerColumn(TreeViewer tViewer,
			TreeColumnLayout columnLayout) {

		columnCoverageFile = new TreeColumn(tViewer.getTree(), SWT.NONE);
		columnCoverageFile.setText("File");
		columnLayout.setColumnData(columnCoverageFile, new ColumnWeightData(30, true));
		
		tViewer.setLabelProvider(new CoverageTreeLabelProvider());

		TreeViewerColumn viewerColumnLines = new TreeViewerColumn(tViewer, SWT.NONE);
		viewerColumnLines.setLabelProvider(new CoverageLineItemLabelProvider(viewerColumnLines, tViewer));
		columnCoverageLine = viewerColumnLines.getColumn();
		columnCoverageLine.setText("Lines");
		columnLayout.setColumnData(columnCoverageLine, new ColumnWeightData(70, true));
		
		OwnerDrawLabelProvider.setUpOwnerDraw(tViewer);
		
		return tViewer;
	}

	/**
	 * The path is resolved against fProject first, then under ".Target-Debug/". If neither file
	 * exists, or no project is set, nothing opens.
	 */
	protected void GotoFileLine(String path, int line) {
		if (fProject == null)
			return;
		
		// try the project path first, then the debug target folder
		IFile file = fProject.getFile(path);
		if (file != null && file.exists()) {
			ViewUtil.openEditor(file, line);
		}
		else {
			file = fProject.getFile(".Target-Debug/" + path);
			if (file != null  && file.exists()) {
				ViewUtil.openEditor(file, line);
			}
		}
	}

	/**
	 * create project line group composite
	 * @param parent
	 */
	public void createProjectLineGroup(Composite parent) {
		// Parent composite consists of a two column grid layout.
		Composite composite = new Composite(parent, SWT.NONE);
		// Two columns with no spacing or margins keep the label row flush with the tree below.
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		
		// remove of vertical spacing and margins
		layout.verticalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		labelProject = new Label(composite, SWT.NONE);
		labelProject.setText(LABEL_PROJECT_PREFIX);
		labelProject.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
	

	
	
	/**
	 * load the coverage data of the project
	 * @param project
	 */
	public void projectChanged(IProject project) {
		// Loading from a project always clears the imported state, so the label shows no suffix
		// and Clean can be enabled.
		bImported = false;
		if (project == null) {
			modelChanged(null, null);
		}
		else {
			// Coverage for a project is read from ".coverage" at the project root, the same file
			// checkedItemChanged writes.
			IFile file = project.getProject().getFile(new Path(".coverage"));
			CoverageXmlStore store = new CoverageXmlStore(file);
			boolean succ = store.loadXML();
			if (succ) {
				CoverageModel model = store.getCoverageModel();
				
				// add lines/branches coverage rates
				if (model.hasItems()) {
					CoverageTotalItem totalItem = new CoverageTotalItem(model);
					model.addTotalItem(totalItem);
				}
				
				modelChanged(project, store.getCoverageModel());
			}
			else {
				// A failed read empties the view and clears fProject before the error dialog is
				// shown.
				modelChanged(null, null);
			}
			if (!succ) {
				MessageDialog.openError(coverageViewer.getControl().getShell(), "Error", "There is no coverage data.");
			}
		}
	}

	/**
	 * clean coverage
	 * @param project
	 */
	public void projectCleaned(IProject project) {
		// The view is cleared only when it currently shows that same project object; a clean of
		// any other project is ignored.
		if (project == null)
			return;
		
		if (fProject == project) {
			bImported = false;
			modelChanged(null, null);
		}
	}
	
	/**
	 * model changed
	 * @param project
	 * @param model
	 */
	protected void modelChanged(IProject project, CoverageModel model) {
		// fProject is replaced on every call, so passing null also stops navigation and check
		// saving.
		fProject = project;
		
		// header project label
		if (project == null) {
			// With no project the label has no trailing space, unlike LABEL_PROJECT_PREFIX.
			labelProject.setText("Project:");
		}
		else {
			if (bImported) {
				labelProject.setText(LABEL_PROJECT_PREFIX + project.getName() + " (imported)");
			}
			else {
				labelProject.setText(LABEL_PROJECT_PREFIX + project.getName());
			}
		}
		
		// add to tree viewer
		if (coverageViewer != null) {
			// A null model empties the tree.
			coverageViewer.setInput(model);
		}
		
		// button enable changed
		resetButtonEnabled();
	}

	
	
	/**
	 * save checked item to .coverage xml file
	 * @param event
	 */
	private void checkedItemChanged(CheckStateChangedEvent event) {
		// Without a project, such as an import whose project is missing, check changes stay in
		// memory and are not saved.
		if (fProject == null)
			return;
		
		// checking the total item itself saves nothing
		if (event.getElement() instanceof CoverageTotalItem) {
			return;
		}
		
		CoverageModel model = coverageContentProvider.getModel();
		if (model != null) {
			// calculate total lines/branch coverages
			model.calclateTotal();
			
			IFile file = fProject.getFile(new Path(".coverage"));
			CoverageXmlStore store = new CoverageXmlStore(file);
			store.setCoverageModel(model);
			// The result of storeXML is ignored, so a failed save is not reported.
			store.storeXML();
			
			// Only the total row is refreshed, since it is the row whose figures depend on the
			// check states.
			coverageViewer.refresh(model.getTotalItem());
		}
	}
	
	
	
	
	/**
	 * draw total of "name" item (owner draw)
	 * @param event
	 * @param totalItem
	 */
	protected void drawTotalNameItem(Event event, CoverageTotalItem totalItem) {
		
		GC gc = event.gc;
		
		Color	foreground = gc.getForeground();
		Color	background = gc.getBackground();

		// fill background
		gc.setBackground(ColorDefs.getColorTotalItemBackground());
		// The fill starts at x 0 and spans the whole File column width, covering the cell's
		// default background.
		Rectangle rect2 = new Rectangle(0, event.y, columnCoverageFile.getWidth(), event.height);
		gc.fillRectangle(rect2);
		
		// set foreground
		gc.setForeground(ColorDefs.getColorTotalItemForeground());
		
		// draw text
		Point	size = gc.textExtent(totalItem.getName());
		// This centres the text vertically: a 21-pixel row with 15-pixel text gives an offset of
		// 3. The max keeps the offset at zero or above when text is taller than the row.
		int offset = Math.max(0, (event.height - size.y) / 2);
		// The text is drawn 22 pixels right of the cell's x, with a transparent background, over
		// the fill.
		gc.drawText(totalItem.getName(), event.x + 22, event.y + offset, true);

		// reset foreground and background
		gc.setForeground(foreground);
		gc.setBackground(background);
	}
	
	/**
	 * show/hide button enable/disable
	 * @param bShow
	 */
	protected void setCoverageButtonEnabled(boolean bShow) {
		// Show is enabled only while markers are hidden, and Hide only while they are shown.
		actionShow.setEnabled(!bShow);
		actionHide.setEnabled(bShow);
	}

	/**
	 * export and clean button enabled
	 */
	protected void resetButtonEnabled() {
		// Export needs only a model, but Clean also needs a project and a model that was not
		// imported.
		boolean	enabled = (coverageContentProvider.getModel() != null);
		actionExport.setEnabled(enabled);
		
		if (coverageContentProvider.getModel() != null 
				&& fProject != null 
				&& !bImported ) {
			actionClean.setEnabled(true);
		}
		else {
			actionClean.setEnabled(false);
		}
	}

	/**
	 * show/hide action
	 * @param bShow
	 */
	protected void setShowAction(boolean bShow) {
		// The buttons are toggled first, then CoverageManager is told to show or hide the editor
		// markers.
		setCoverageButtonEnabled(bShow);
		
		CoverageManager.showEditorMarker(bShow);
	}
	

}
