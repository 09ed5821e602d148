/*
 * An Eclipse view that lists analysis alarms (BugInstance) in a left tree grouped by project and
 * then by rule label, and shows the selected alarm's trace in a right navigation tree. Alarms come
 * from the dialog-settings memento in init, or from other parts through selectionChanged. They are
 * filtered by the classification list kept in preferences and built into MovingBox nodes by
 * getInitalInput(BugInstance[]). Double-clicking an alarm marks it, opens the editor at its start
 * line, and calls naviSelectionChanged. That method parses the alarm's result XML into MovingBox2
 * nodes and links them through sortBoxes and recursTreeStruct. The classification actions update
 * the shared bug array, Activator.bugout, the database and the saved memento, then rebuild the
 * left tree while keeping its expansion and scroll position.
 */
package com.dalrinex.pa.finch.treeviewer;

import com.dalrinex.pa.finch.Activator;
import com.dalrinex.pa.finch.actions.FinchActionMarker;
import com.dalrinex.pa.finch.model.BugInstance;
import com.dalrinex.pa.finch.model.Model;
import com.dalrinex.pa.finch.model.MovingBox;
import com.dalrinex.pa.finch.reporter.MarkerUtil;
import com.dalrinex.pa.finch.util.BadaUtil;
import com.dalrinex.pa.finch.util.Util;
import com.sybebex.dalrinex.boxModel.BoxModel;
import com.sybebex.dalrinex.boxModel.MovingBox2;
import com.sybebex.dalrinex.db.DBAlarmAnnotation;
import com.sybebex.dalrinex.navigator.MovingBox2ContentProvider;
import com.sybebex.dalrinex.navigator.MovingBox2LabelProvider;
import com.sybebex.dalrinex.opus1Parser.Box;
import com.sybebex.dalrinex.opus1Parser.Ctx;
import com.sybebex.dalrinex.opus1Parser.CtxBid;
import com.sybebex.dalrinex.opus1Parser.Opus1Parser;
import com.sybebex.dalrinex.opus1Parser.Opus1VO;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Scrollable;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.ViewPart;

/**
 * View showing the analysis results grouped by project and rule, with a
 * navigation tree of the alarm's trace next to it.
 */

public class ScanView extends ViewPart implements ISelectionListener {

	/**
	 * Left tree. Its input is the MovingBox root built by getInitalInput(BugInstance[]), and it is
	 * also the site's selection provider.
	 */
	protected TreeViewer treeViewer;
	/**
	 * Right tree. Its input is the MovingBox2 root built from one alarm's trace, or an empty
	 * MovingBox2 once that alarm is no longer among the shown ones.
	 */
	protected TreeViewer naviTreeViewer;
	protected Text text;
	/**
	 * Stays null until createPartControl runs. getInitalInput(BugInstance[]) checks it before
	 * asking it for a sort order.
	 */
	protected MovingBoxLabelProvider labelProvider = null;
	protected MovingBox2LabelProvider labelProvider2 = null;
	final String slash = System.getProperty("file.separator");
	private Composite parent;
	private IMemento viewMemento;
	
	protected Action bugsCategoryAction;
	protected Action bugsSeverityAction;
	protected Action csvExportAction;
	protected Action classifUninspectedAction;
	protected Action classifTrueAction;
	protected Action classifFalseAction;
	protected Action classifIntentionAction;
	protected Action classifPendingAction;
	protected Action viewConfigurationAction;
	/**
	 * Replaced with a fresh "ROOT" node on every call to getInitalInput(BugInstance[]).
	 */
	protected MovingBox root;
	protected MovingBox2[] boxes;
	/**
	 * Node of the box whose bid equals the alarm's start bid. naviSelectionChanged sets it, and
	 * the navigation tree reveals and selects it.
	 */
	protected MovingBox2 start_box = null;
	/**
	 * Nodes collected by naviSelectionChanged. The UI runnable that builds the navigation tree
	 * reads them later, so this is a field rather than a local.
	 */
	protected List<MovingBox2> arrList = null;
	/**
	 * Trace of the alarm last parsed by naviSelectionChanged. getInitalInput(List) returns null
	 * while it is unset.
	 */
	protected Opus1VO alarm = null;
	protected MovingBox2 naviRoot;
	/**
	 * Alarms known to this view. init restores them, selectionChanged replaces them, and
	 * setAlarmClass changes their classification in place.
	 */
	protected BugInstance[] bug;
	/**
	 * The ID of the view as specified by the extension.
	 */
	public static final String ID = "com.dalrinex.pa.finch.treeviewer.ScanView";
	/**
	 * Preference key for the list of shown classifications, stored as a List.toString string that
	 * Util.restoreFrom parses back. Other methods write the same literal key directly.
	 */
	public static final String SELECTED_VIEW_CONF = "selectedViewConfiguration";
	
	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
	      this.parent = parent;
	      // Two columns: the alarm tree on the left, the navigation tree on the right. Both grab
	      // excess space, so the width hints of 50 and 210 are only starting sizes.
	      GridLayout layout = new GridLayout();
	      layout.numColumns = 2;
	      layout.verticalSpacing = 2;
	      layout.marginWidth = 0;
	      layout.marginHeight = 2;
	      parent.setLayout(layout);
	      
	      treeViewer = new TreeViewer(parent);
	      treeViewer.setContentProvider(new MovingBoxContentProvider());
	      labelProvider = new MovingBoxLabelProvider();
	      treeViewer.setLabelProvider(labelProvider);
	      treeViewer.setUseHashlookup(true);
	      // Publishing the alarm tree's selection lets other parts registered as selection
	      // listeners follow what is clicked here.
	      getSite().setSelectionProvider(treeViewer);
	      GridData gd = new GridData();
	      gd.widthHint = 50;
	      gd.grabExcessHorizontalSpace = true;
	      gd.grabExcessVerticalSpace = true;
	      gd.horizontalAlignment = SWT.FILL;
	      gd.verticalAlignment = SWT.FILL;
	      treeViewer.getControl().setLayoutData(gd);
	      
	      naviTreeViewer = new TreeViewer(parent);
	      naviTreeViewer.setContentProvider(new MovingBox2ContentProvider());
	      labelProvider2 = new MovingBox2LabelProvider();
	      naviTreeViewer.setLabelProvider(labelProvider2);
	      naviTreeViewer.setUseHashlookup(true);
	      gd = new GridData();
	      gd.widthHint = 210;
	      gd.grabExcessHorizontalSpace = true;
	      gd.grabExcessVerticalSpace = true;
	      gd.horizontalAlignment = SWT.FILL;
	      gd.verticalAlignment = SWT.FILL;
	      naviTreeViewer.getControl().setLayoutData(gd);
	      
	      // The actions must exist before the menus, toolbar and context menu are built, because
	      // those add the action fields directly. Before createActions runs, the fields are null.
	      createActions();
	      createMenus();
	      createToolbar();
	      this.createContextMenu();
	      hookDoubleClickAction();
	      naviHookDoubleClickAction();
	      // The workbench calls init before createPartControl, so bug is already restored and
	      // viewConfInit has seeded the list. Only alarms whose classification is in the saved
	      // list are shown. For example, with the list [True, Pending], an alarm classified
	      // Uninspected is left out.
	      List<BugInstance> viewBug = new LinkedList<BugInstance>();
			String saved = Activator
					.getDefault().getPreferenceStore().getString(
							SELECTED_VIEW_CONF);
			List<String> list = Util.restoreFrom(saved);
	      for(int i=0; bug != null && i<bug.length; i++){
	    	  if(list.contains(bug[i].getAlarmClassification())){
	  			viewBug.add(bug[i]);
	    	  }
	      }
	      treeViewer.setInput(getInitalInput(viewBug.toArray(new BugInstance[viewBug.size()] )));
	      treeViewer.expandAll();
	}

	protected void geneProjectText(Composite parent){
	}

	public void init(IViewSite site, IMemento memento) throws PartInitException {
		// Kept only so getAdapter can return the workbench-supplied memento; the model is read
		// from dialog settings instead.
		viewMemento = memento;

		IDialogSettings settings = Activator.getDefault()
				.getDialogSettings();

		
		// Restore model from persisted memento.
		String sMemento = settings.get("mementoAction");
		// With nothing saved, an empty write root is used and bug stays null. If the saved XML
		// fails to parse, the error is printed and bug also stays null, which makes the tree show
		// only its root.
		if (sMemento == null) {
			memento = XMLMemento.createWriteRoot("bugActionList");
		} else {
			try {
				memento = XMLMemento.createReadRoot(new StringReader(sMemento));
				bug = Util
						.readBugMemento(memento, "bugActionInfo");
			} catch (WorkbenchException e) {
				System.out.println("e.getMessage()=" + e.getMessage());
			}
		}
		// The superclass receives the memento rebuilt from dialog settings, not the one the
		// workbench passed in.
		super.init(site, memento);
		viewConfInit();
	}
	/**
	 * Seeds the preference with all five classifications when it is missing or empty, so a first
	 * start shows every alarm. A non-empty saved choice is left untouched. The stored text looks
	 * like "[Uninspected, True, False, Intentional, Pending]".
	 */
	public void viewConfInit(){
		String saved = Activator
		.getDefault().getPreferenceStore().getString(
				SELECTED_VIEW_CONF);
		List<String> list = Util.restoreFrom(saved);
		List<String> savingViewConf = new LinkedList<String>();
		if (list == null || list.size() == 0) {
			savingViewConf.add("Uninspected");
			savingViewConf.add("True");
			savingViewConf.add("False");
			savingViewConf.add("Intentional");
			savingViewConf.add("Pending");
			Activator
			.getDefault().getPreferenceStore().setValue("selectedViewConfiguration", savingViewConf.toString());
		}
	}
	/**
	 * Falls back to the view memento only for IMemento, and only when the superclass supplies no
	 * adapter.
	 */
	public Object getAdapter(Class clazz) {
		Object adapter = super.getAdapter(clazz);
		if (adapter == null) {
			if (clazz == IMemento.class) {
				return viewMemento;
			}
		}
		return adapter;
	}

	public void saveState(IMemento memento) {
		super.saveState(memento);
	}

	public void dispose(){
		super.dispose();
	}

	protected void hookDoubleClickAction() {
		treeViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				if(event.getSelection().isEmpty()) {
					System.out.println("empty selection..");
					return;
				}
				if(event.getSelection() instanceof IStructuredSelection){

				IStructuredSelection selection =
					(IStructuredSelection)event.getSelection();
				Iterator iterator = selection.iterator();
				while(iterator.hasNext()){
					// Elements are cast to Model here and to BugInstance further down. An element
					// without a file path ends the whole handler, so any later selected elements
					// are skipped as well.
					Model domain = (Model)iterator.next();
					
					if(domain.getFilepath() == null || domain.getFilepath().length() == 0)
						return;
					
					IProject project =ResourcesPlugin.getWorkspace().getRoot().getProject(domain.getProjectName());
					/*
					 *  Remove audit markers from all projects...
					 */
					IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
					// Audit markers are cleared from every project, including subtypes and all
					// depths, before marking. As a result, only the double-clicked alarm stays
					// marked. A failure on one project is ignored and the loop moves on.
					for(IProject proj : projects){
						try {
							proj.deleteMarkers("com.sybebex.dalrinex.auditmarker", true, IResource.DEPTH_INFINITE);
						} catch (Exception e) {
							//Do nothing...
						}
					}
					
					try {
					FinchActionMarker.markingSparrow((BugInstance)domain);
					} catch (CoreException e1) {
						e1.printStackTrace();
					}
					
					// The trace file is named after the alarm's type and did. For example, type
					// "NULL_DEREF" with did "12" gives "NULL_DEREF.12.xml".
					File xmlfile =BadaUtil.getSparrowResultFile(domain.getProjectName(), domain.getType() + "." + domain.getDid() + ".xml");
					Opus1VO alarm = Opus1Parser.parser(xmlfile.getAbsolutePath());
					
					if(alarm == null)
						return;
					IFile file = null;
					// The line defaults to 1. The file comes from the first box whose bid equals
					// the alarm's start bid. If no box matches, file stays null and the handler
					// returns before opening an editor and before updating the navigation tree. A
					// non-numeric line makes Integer.parseInt throw NumberFormatException.
					int start_line = 1;
		 			for(Box box : alarm.getBox()){
						if(box.getB_bid().equals(alarm.getD_s_bid())){
							file = project.getFile(BadaUtil.fixPath(box.getB_file()));
							start_line = Integer.parseInt(box.getLine());
							break;
						}						
		 			}
					IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				    HashMap<String, Object> map = new HashMap<String, Object>();
				    map.put(IMarker.LINE_NUMBER, new Integer(start_line));
				    // IDE.openEditor reads this attribute from the marker, so the JDT Java editor
				    // is forced instead of the default editor for the file type.
				    map.put("org.eclipse.ui.editorID", "org.eclipse.jdt.internal.ui.javaeditor.JavaEditor");
				    try {
				    	if(file == null)
				    		return;
				    	// The temporary text marker only carries the line number into openEditor.
				    	// It is deleted once openEditor has returned or failed.
				    	IMarker marker = file.createMarker("org.eclipse.core.resources.textmarker");
				    	try {
				        marker.setAttributes(map);
				    	IDE.openEditor(page, marker);
				    	} finally {
				    	marker.delete();
				    	}
				    } catch (PartInitException e) {
				          e.printStackTrace();
				    } catch (CoreException e) {
						e.printStackTrace();
					}
				    
					// The whole selection is passed, but naviSelectionChanged builds the trace
					// only from its first element.
					naviSelectionChanged(event.getSelection());
				}
				}
		   }
		});
	}

	protected void naviHookDoubleClickAction() {
		naviTreeViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				if(event.getSelection().isEmpty()) {
					System.out.println("empty selection..");
					return;
				}
				if(event.getSelection() instanceof IStructuredSelection){

				IStructuredSelection selection =
					(IStructuredSelection)event.getSelection();
				Iterator iterator = selection.iterator();
				
				while(iterator.hasNext()){
					// Elements of the navigation tree are BoxModel nodes carrying their own
					// project, file path and line.
					BoxModel domain = (BoxModel)iterator.next();
					
					IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(domain.getProjectName());
					IFile file = null;
					// A path without ".." is linked into the project root under its last segment,
					// so the editor can open it as a workspace file. An existing link to another location is replaced.
					// Paths with ".." are resolved inside the project.
					if(!domain.getFilepath().startsWith("..")){
						IPath location = new Path(domain.getFilepath());						
						// The link is named only by the last segment. Two trace files with the
						// same name in different directories therefore share one link, and each
						// double-click re-points it with REPLACE.
						file = project.getFile(location.lastSegment());
						try {
							if(!file.isAccessible() || (file.isLinked() && !location.equals(file.getLocation())))
								file.createLink(location, IResource.REPLACE, null);
						} catch (CoreException e) {
							e.printStackTrace();
						}
					}else{
						file = project.getFile(BadaUtil.fixPath(domain.getFilepath()));
					}

					
					IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				    final HashMap<String, Object> map = new HashMap<String, Object>();
				    // Line numbers here come straight from the trace node; no start-box lookup is
				    // needed.
				    map.put(IMarker.LINE_NUMBER, new Integer(domain.getLine()));
				    map.put("org.eclipse.ui.editorID", "org.eclipse.jdt.internal.ui.javaeditor.JavaEditor");
				    try {
				    	if(file == null)
				    		return;
				    	IMarker marker = file.createMarker("org.eclipse.core.resources.textmarker");
				    	try {
				        marker.setAttributes(map);
				    	IDE.openEditor(page, marker);
				    	} finally {
				    	marker.delete();
				    	}
				    } catch (PartInitException e) {
				          e.printStackTrace();
				    } catch (CoreException e) {
				          e.printStackTrace();
				    }
				}
				}
		   }
		});
	}
	
	protected void createActions(){
		// Exports the alarms currently shown, not the selection.
		csvExportAction = new Action("CSVExport") {
			public void run() {
				CSVexport();
			}
		};
		csvExportAction.setToolTipText("CSV export Results");
		csvExportAction.setImageDescriptor(TreeViewerPlugin.getImageDescriptor("export_csv.png"));
		// Each classification action applies its own label to the current selection in the alarm
		// tree. These labels are the same strings stored in the preference list and compared
		// against getAlarmClassification.
		classifUninspectedAction = new Action("Uninspected"){
			public void run(){
				setAlarmAnnotation("Uninspected", treeViewer.getSelection());
			}
		};
		classifUninspectedAction.setToolTipText("Uninspected classification Action");
		
		classifUninspectedAction.setImageDescriptor(TreeViewerPlugin.getImageDescriptor("bug_uninspected.png"));
		
		classifTrueAction= new Action("True"){
			public void run(){
				setAlarmAnnotation("True", treeViewer.getSelection());
			}
		};
		classifTrueAction.setToolTipText("True classification Action");
		classifTrueAction.setImageDescriptor(TreeViewerPlugin.getImageDescriptor("bug_true.png"));
		classifFalseAction = new Action("False"){
			public void run(){
				setAlarmAnnotation("False", treeViewer.getSelection());
			}
		};
		classifFalseAction.setToolTipText("False classification Action");
		classifFalseAction.setImageDescriptor(TreeViewerPlugin.getImageDescriptor("bug_false.png"));
		classifIntentionAction = new Action("Intentional"){
			public void run(){
				setAlarmAnnotation("Intentional", treeViewer.getSelection());
			}
		};
		classifIntentionAction.setToolTipText("Intentional classification Action");
		classifIntentionAction.setImageDescriptor(TreeViewerPlugin.getImageDescriptor("bug_intentional.png"));
		
		classifPendingAction = new Action("Pending"){
			public void run(){
				setAlarmAnnotation("Pending", treeViewer.getSelection());
			}
		};
		classifPendingAction.setToolTipText("Pending classification Action");
		classifPendingAction.setImageDescriptor(TreeViewerPlugin.getImageDescriptor("bug_pending.png"));

		// Has no icon, and is placed only in the view menu.
		viewConfigurationAction = new Action("View Configuration"){
			public void run(){
				openViewConfigurationDialog();
			}
		};
		viewConfigurationAction.setToolTipText("View Configuration");
		
	}
	
	public void setAlarmAnnotation(String annot, ISelection selection){
		// Classifies first, so the rebuild below already sees the new value. The rebuild reads
		// Activator.bugout rather than bug, so the shown alarms come from the plugin-wide array.
		setAlarmClass(annot, selection);
		List<BugInstance> viewBug = new LinkedList<BugInstance>();
		String saved = Activator
				.getDefault().getPreferenceStore().getString(
						SELECTED_VIEW_CONF);
		List<String> list = Util.restoreFrom(saved);
		for(int i=0; Activator.bugout != null && i<Activator.bugout.length; i++){
		if(list.contains(Activator.bugout[i].getAlarmClassification())){
			viewBug.add(Activator.bugout[i]);
		}
		}
		// setInput replaces the whole tree. Expanded paths and the scroll position are captured
		// before it and reapplied afterwards so the view does not jump.
		TreePath []treePaths=treeViewer.getExpandedTreePaths();
		Scrollable scrollable = (Scrollable) treeViewer.getControl();
		ScrollBar bar = scrollable.getVerticalBar();
		int position = (bar != null) ? bar.getSelection() : 0;
		
		treeViewer.setInput(getInitalInput(viewBug.toArray(new BugInstance[viewBug.size()] )));
		
		treeViewer.setExpandedTreePaths(treePaths);
		if (bar != null)
		bar.setSelection(position);
		
		// If the navigation tree's alarm has just been moved into a hidden classification, that
		// tree is emptied.
		clearRemovedNaviByDid(viewBug.toArray(new BugInstance[viewBug.size()] ));
	}
	public void openViewConfigurationDialog(){
		String saved = Activator
		.getDefault().getPreferenceStore().getString(
				SELECTED_VIEW_CONF);
		List<String> list = Util.restoreFrom(saved);
		ViewConfigurationDialog dialog = new ViewConfigurationDialog(this.getSite().getShell(), list);
		dialog.setTitle("View Configuration");
		int returnCode = 0;
		returnCode = dialog.open();
		// Cancelling the dialog leaves the preference, the tree and the markers unchanged.
		if (returnCode != Window.OK) {
			return;
		}
		// Written in the same List.toString format that viewConfInit writes and Util.restoreFrom
		// reads.
		Activator
		.getDefault().getPreferenceStore().setValue("selectedViewConfiguration", dialog.getList().toString());
		
		List<BugInstance> viewBug = new LinkedList<BugInstance>();
		for(int i=0; Activator.bugout != null && i<Activator.bugout.length; i++){
		if(dialog.getList().contains(Activator.bugout[i].getAlarmClassification())){
			viewBug.add(Activator.bugout[i]);
		}
		}
		TreePath []treePaths=treeViewer.getExpandedTreePaths();
		Scrollable scrollable = (Scrollable) treeViewer.getControl();
		ScrollBar bar = scrollable.getVerticalBar();
		int position = (bar != null) ? bar.getSelection() : 0;
		
		treeViewer.setInput(getInitalInput(viewBug.toArray(new BugInstance[viewBug.size()] )));
		
		treeViewer.setExpandedTreePaths(treePaths);
		if (bar != null)
		bar.setSelection(position);
		
		// All markers are cleared because a marked alarm may now be hidden.
		MarkerUtil.clearAllMarkers();
		clearRemovedNaviByDid(viewBug.toArray(new BugInstance[viewBug.size()] ));
	}
	public void CSVexport(){

		DirectoryDialog dialog = new DirectoryDialog(parent.getShell());
		String selectedDir = dialog.open();
		if(selectedDir == null)
			return;
			
			// The time has ':' replaced by '-', giving a name ending in yyyy-mm-dd@hh-mm-ss.csv,
			// because colons are not allowed in Windows file names.
			Calendar rn = Calendar.getInstance();
		    java.sql.Date date = new java.sql.Date(rn.getTimeInMillis());
		    java.sql.Time time = new java.sql.Time(rn.getTimeInMillis());
		    String testTime = date.toString()+"@"+time.toString().replace(':', '-');
		String sFileName = selectedDir +File.separator+"CSVPotentialCheckResult"+testTime+".csv";
		FileWriter writer = null;
		try {
			writer = new FileWriter(sFileName);
			// Applies the same classification filter to Activator.bugout that the tree uses, so
			// the file matches what is shown.
			List<BugInstance> viewBug = new LinkedList<BugInstance>();
			String saved = Activator
					.getDefault().getPreferenceStore().getString(
							SELECTED_VIEW_CONF);
			List<String> list = Util.restoreFrom(saved);
			for(int i=0; Activator.bugout != null && i<Activator.bugout.length; i++){
			if(list.contains(Activator.bugout[i].getAlarmClassification())){
				viewBug.add(Activator.bugout[i]);
			}
			}
			// generateCSVNewLine signals a failed write with null. Turning that into an
			// IOException stops the export at the first failure. The finally block closes the
			// writer again, which has no effect on an already closed stream.
			if(generateCSVNewLine(writer, "prj_name", "rule_name", "file_path", "line_src", "line_sink", "annotation") == null)
				throw new IOException("CSV header could not be written");
			for(BugInstance b : viewBug){
				if(b== null)
					continue;
				String filePath = null;
				filePath = b.getFilepath();
				// The rule column holds the display label from convertExpression, and both line
				// numbers are written as decimal strings.
				if(generateCSVNewLine(writer, b.getProjectName(), convertExpression(b.getType()), filePath, String.valueOf(b.getLine_src()), String.valueOf(b.getLine_sink()), b.getAlarmClassification()) == null)
					throw new IOException("CSV row could not be written");
			}
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(writer != null){
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

			
	}
	/**
	 * Appends six values separated by commas, followed by a newline, writing each value as it is.
	 * A null value appears as the text "null", because Writer.append writes that for a null
	 * CharSequence. Returns the same writer on success, or null after printing the IOException.
	 */
	public static FileWriter generateCSVNewLine(FileWriter writer, String prj_name, String rule_name, String file_path, String line_src, 
			String line_sink, String annotation){
		try {
			writer.append(prj_name);
			writer.append(',');
			writer.append(rule_name);
			writer.append(',');
			writer.append(file_path);
			writer.append(',');
			writer.append(line_src);
			writer.append(',');
			writer.append(line_sink);
			writer.append(',');
			writer.append(annotation);
			writer.append("\n");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return writer;
	}
	protected void createMenus(){
		IMenuManager rootMenuManager = getViewSite().getActionBars().getMenuManager();
		
		// The menu is emptied each time before it is shown and refilled by the listener. The
		// direct fillMenu call populates it for its first use.
		rootMenuManager.setRemoveAllWhenShown(true);
		rootMenuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager mgr) {
				fillMenu(mgr);
			}
		});
		
		fillMenu(rootMenuManager);
		
		
	}
	protected void fillMenu(IMenuManager rootMenuManager) {
		// A new Classification submenu is built on each fill; the action objects are shared with
		// the context menu.
		IMenuManager classSubmenu = new MenuManager("Classification");
		rootMenuManager.add(viewConfigurationAction);
		rootMenuManager.add(classSubmenu);
		classSubmenu.add(classifUninspectedAction);
		classSubmenu.add(classifTrueAction);
		classSubmenu.add(classifFalseAction);
		classSubmenu.add(classifIntentionAction);
		classSubmenu.add(classifPendingAction);

	}	
	protected void createToolbar(){
		
		IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();
		toolbarManager.add(csvExportAction);
		
	}
	private void createContextMenu() {
		// Create menu manager.
		MenuManager menuMgr = new MenuManager();
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager mgr) {
				fillContextMenu(mgr);
			}
		});

		// Create menu.
		Menu menu = menuMgr.createContextMenu(treeViewer.getControl());
		treeViewer.getControl().setMenu(menu);

		// Register menu for extension.
		getSite().registerContextMenu(menuMgr, treeViewer);
	}

	private void fillContextMenu(IMenuManager mgr) {
		IMenuManager sortSubmenu = new MenuManager("Classification");
		mgr.add(sortSubmenu);
		sortSubmenu.add(classifUninspectedAction);
		sortSubmenu.add(classifTrueAction);
		sortSubmenu.add(classifFalseAction);
		// Contributed items land between False and Intentional.
		sortSubmenu.add(new GroupMarker("additions"));
		sortSubmenu.add(classifIntentionAction);
		sortSubmenu.add(classifPendingAction);
		
		
	}
	/**
	 * Classifies every alarm in the selection. Group nodes recurse: a node with no child boxes
	 * recurses on its alarms, any other node on its child boxes. Selecting a project node
	 * therefore classifies every alarm under all of its rules. Each call, recursive ones included,
	 * also updates the database and saves the memento for its own selection.
	 */
	public void setAlarmClass(String alarmClass, ISelection iselection){
		BugInstance b = null;
		if(iselection.isEmpty()){
			System.out.println("empty selection(set alarm classification..)");
			return;
		}
		if(iselection instanceof IStructuredSelection){
		IStructuredSelection selection = (IStructuredSelection)iselection;
		Iterator iterator = selection.iterator();
		while(iterator.hasNext()){
			Object temp = iterator.next();
			//Recursive calls...
			if(!(temp instanceof BugInstance)){
				MovingBox tempBox = (MovingBox)temp;
				if(tempBox.getBoxes() == null || tempBox.getBoxes().size() == 0){
					setAlarmClass(alarmClass, new StructuredSelection(tempBox.getBugs().toArray(new BugInstance[tempBox.getBugs().size()])));
				}
				else {
					setAlarmClass(alarmClass, new StructuredSelection(tempBox.getBoxes().toArray(new MovingBox[tempBox.getBoxes().size()])));
				}
				
			}
			if(temp instanceof BugInstance){
				b = (BugInstance)temp;
				// Matching by determinant updates both the view's bug array and Activator.bugout,
				// since they may hold different objects for the same alarm.
				for(int i=0; bug != null && i<bug.length; i++){
					if(b.getDeterminant().equals(bug[i].getDeterminant())){
						bug[i].setAlarmClassification(alarmClass);
					}
				}
				for(int i=0; Activator.bugout != null && i<Activator.bugout.length; i++){
					if(b.getDeterminant().equals(Activator.bugout[i].getDeterminant())){
						Activator.bugout[i].setAlarmClassification(alarmClass);
					}
				}
				b.setAlarmClassification(alarmClass);
				IProject project =ResourcesPlugin.getWorkspace().getRoot().getProject(b.getProjectName());
				IFile file = null;
				file = project.getFile(BadaUtil.fixPath(b.getFilepath()));
				

				// Re-mark the currently marked alarm so its new classification shows.
				if(FinchActionMarker.currentMark != null && FinchActionMarker.currentMark.getIfile().equals(file) && FinchActionMarker.currentMark.getSrcline() == b.getLine_src() && FinchActionMarker.currentMark.getSinkline() == b.getLine_sink() && FinchActionMarker.currentMark.getRule().equals(convertExpression(b.getType()))){
					
					// All markers are cleared and the alarm is marked again.
					MarkerUtil.clearAllMarkers();
					try {
						FinchActionMarker.markingSparrow(b);
					} catch (CoreException e) {
						e.printStackTrace();
					}
				}

			}
		}
		try {
			// Deleting before recording replaces any earlier classification of these alarms.
			DBAlarmAnnotation.deleteAlarmAnnotation(selection);
			DBAlarmAnnotation.recordAlarmAnnotation(selection, alarmClass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Saved with the results, which a restart reads back.
		Activator.saveResultToMemento();
		}
	}

/**
 * Maps an alarm type to the rule label used for grouping and export. A trailing ".COMPLEX" is
 * dropped first, so "NULL_DEREF.MISSING_CHECK.COMPLEX" becomes "NULL_DEREF.MISSING_CHECK" and then
 * "Null Dereference". Several types share a label and so share one rule group. Any unlisted type
 * gives "Unknown Type", and null gives null.
 */
public static String convertExpression(String type){
		if(type==null)
			return null;
		String cType = "";

		if(type.endsWith(".COMPLEX"))
			type = type.substring(0, type.indexOf(".COMPLEX"));
		
		if(type.equals("LEAK.MEMORY"))
			cType = "Memory Leak";
		else if(type.equals("LEAK.RESOURCE"))
			cType = "Resource Leak";
		else if(type.equals("OVERRUN.STATIC"))
			cType = "Buffer Overrun(Static)";
		else if(type.equals("OVERRUN.STATIC.MEMSET"))
			cType = "Buffer Overrun(Static)";
		else if(type.equals("OVERRUN.STATIC.BAD_COND"))
			cType = "Buffer Overrun(Static)";
		else if(type.equals("OVERRUN.STATIC.MEMSET.BAD_COND"))
			cType = "Buffer Overrun(Static)";
		else if(type.equals("OVERRUN.STATIC.STRCPY"))
			cType = "Buffer Overrun(String size)";
		else if(type.equals("NULL_DEREF"))
			cType = "Null Dereference";
		else if(type.equals("NULL_DEREF.MISSING_CHECK"))
			cType = "Null Dereference";
		else if(type.equals("NULL_DEREF.CHECK_AFTER_DEREF"))
			cType = "Null Dereference";
		else if(type.equals("NULL_DEREF.MALLOC_FAILED"))
			cType = "Null Dereference";
		else if(type.equals("BADA.DOUBLE_CONSTRUCT"))
			cType = "Double Construction";
		else if(type.equals("BADA.DOUBLE_REMOVE"))
			cType = "Double Remove";
		else if(type.equals("BADA.MISSING_REMOVE_ALL"))
			cType = "Missing RemoveAll";
		else if(type.equals("UNINIT"))
			cType = "Uninitialized variable";
		else if(type.equals("DIV_BY_ZERO"))
			cType = "Divide by zero";
		else
			cType = "Unknown Type";
		
		return cType;
		
	}
	
	/**
	 * Builds ROOT → project → rule → alarms. TreeMaps sort projects and rules by name, while the
	 * index lists keep the input order within a rule. Keys are compared naturally, so each alarm
	 * needs a non-null project name and type. For example, alarms [A/Memory Leak, B/Null
	 * Dereference, A/Null Dereference] give A{Memory Leak[0], Null Dereference[2]} followed by
	 * B{Null Dereference[1]}.
	 */
	public MovingBox getInitalInput(BugInstance[] bug){
		root = new MovingBox("ROOT");
		if(bug == null){
			System.out.println("bug instance is null***************************");
			bug = new BugInstance[0];
		}
		
		// project -> rule -> indexes into bug
		TreeMap<String, TreeMap<String, ArrayList<Integer>>> cindex = new TreeMap<String, TreeMap<String, ArrayList<Integer>>>();
		
		for(int i=0;i<bug.length;i++){
			BugInstance b = bug[i];
			String project = b.getProjectName();
			String rule = convertExpression(b.getType());
			if(!cindex.containsKey(project))
				cindex.put(project, new TreeMap<String, ArrayList<Integer>>());
			TreeMap<String, ArrayList<Integer>> crindex = cindex.get(project);
				
			if(!crindex.containsKey(rule))
				crindex.put(rule, new ArrayList<Integer>());
			ArrayList<Integer> crlist = crindex.get(rule);
			crlist.add(i);
		}
		
		
		
		String sort = "category";
		if(labelProvider != null){
			sort= labelProvider.getSort();
		}
		TreeMap<String, TreeMap<String, ArrayList<Integer>>> index=null;
		
		index=cindex; //default
		
		for(Map.Entry<String, TreeMap<String, ArrayList<Integer>>> e1 : index.entrySet()){
			MovingBox level1 = new MovingBox(e1.getKey());
			root.add(level1);
			for(Map.Entry<String, ArrayList<Integer>> e2 : e1.getValue().entrySet()){
				MovingBox level2 = new MovingBox(e2.getKey());
				level1.add(level2);
				for(int i : e2.getValue()){
					level2.add(bug[i]);
					// Counts are updated after each added alarm so both group levels track their
					// totals.
					level1.setBugCount();
					level2.setBugCount();
				}
			}
		}
		return root;
	}
	
	public void setFocus(){
	}
	public void selectionChanged(final IWorkbenchPart part,
			  final ISelection selection){
		// An empty selection clears the navigation tree. The loop below then runs with no
		// elements, so bug becomes empty and the alarm tree is rebuilt with only its root.
		treeViewer.collapseAll();
		List<BugInstance> arr = new LinkedList<BugInstance>();
		
		final Display display =PlatformUI.getWorkbench().getDisplay();
		if(selection.isEmpty()){
			System.out.println("empty selection.....");
			display.syncExec(new Runnable(){
				public void run(){
					  naviTreeViewer.setInput(new MovingBox2());
				}
			});
		}
		if(selection instanceof IStructuredSelection){

		IStructuredSelection selection2 =
			(IStructuredSelection)selection;
		Iterator iterator = selection2.iterator();
		while(iterator.hasNext()){
			Model domain = (Model)iterator.next();
			    // Every selected element must be a BugInstance; the incoming selection replaces
			    // bug entirely.
			    arr.add((BugInstance)domain);
		}
		bug = arr.toArray(new BugInstance[0]);
		clearRemovedNavi(bug);
		// syncExec runs the rebuild on the UI thread and blocks this caller until it finishes.
		display.syncExec(new Runnable(){
			public void run(){
				List<BugInstance> viewBug = new LinkedList<BugInstance>();
				String saved = Activator
						.getDefault().getPreferenceStore().getString(
								SELECTED_VIEW_CONF);
				List<String> list = Util.restoreFrom(saved);
				for(int i=0; bug != null && i<bug.length; i++){
					if(list.contains(bug[i].getAlarmClassification())){
									viewBug.add(bug[i]);
					}
				}
			      treeViewer.setInput(getInitalInput(viewBug.toArray(new BugInstance[viewBug.size()] )));
			      treeViewer.expandAll();
			}
		});
		}
	}
	/**
	 * Keeps the navigation tree if any given alarm shares a project with the tree's first top
	 * node. Otherwise the loop runs to the end, the tree is emptied, and the method returns true.
	 * An empty array, or a tree with no input or no boxes, also reaches the end and empties it. A
	 * null array returns false and leaves the tree as it is.
	 */
	public boolean clearRemovedNavi(BugInstance[] bug){
		Display display =PlatformUI.getWorkbench().getDisplay();
		int i;
		for(i=0; bug != null && i<bug.length; i++){
		MovingBox2 mb2 = ((MovingBox2)naviTreeViewer.getInput());
		if(mb2 == null)
			continue;
		if(bug[i] == null)
				continue;
		if(mb2.getBoxes() == null || mb2.getBoxes().size() == 0)
			continue;
		MovingBox2 mob2 = mb2.getBoxes().get(0);
		if(mob2 == null)
			continue;
		if(mob2.getProjectName().equals(bug[i].getProjectName()))
			break;
	}
	if(bug != null && i == bug.length){
		display.syncExec(new Runnable(){
			public void run(){	  
		  naviTreeViewer.setInput(new MovingBox2());
			}
		});
		return true;
	}
	return false;
	}
	
	/**
	 * Same as clearRemovedNavi, but an alarm keeps the tree only if both its project and its did
	 * match the first top node.
	 */
	public boolean clearRemovedNaviByDid(BugInstance[] bug){
		Display display =PlatformUI.getWorkbench().getDisplay();
		int i;
		for(i=0; bug != null && i<bug.length; i++){
		MovingBox2 mb2 = ((MovingBox2)naviTreeViewer.getInput());
		if(mb2 == null)
			continue;
		if(bug[i] == null)
				continue;
		if(mb2.getBoxes() == null || mb2.getBoxes().size() == 0)
			continue;
		MovingBox2 mob2 = mb2.getBoxes().get(0);
		if(mob2 == null)
			continue;
		if(mob2.getProjectName().equals(bug[i].getProjectName())  && mob2.getDid().equals(bug[i].getDid()))
			break;
	}
	if(bug != null && i == bug.length){
		display.syncExec(new Runnable(){
			public void run(){	  
		  naviTreeViewer.setInput(new MovingBox2());
			}
		});
		return true;
	}
	return false;
	}
	/**
	 * Prints the current date and time tagged with the given number.
	 */
	public void curTime(int i){

		    Calendar rn = Calendar.getInstance();
		    java.sql.Date date = new java.sql.Date(rn.getTimeInMillis());
		    java.sql.Time time = new java.sql.Time(rn.getTimeInMillis());
		    String testTime = date.toString()+" "+time.toString();
			System.out.println("@@"+i+" currentTime:"+testTime);
	}
	protected void settingProjectText(String projectName){

	}	
	/**
	 * True only for a non-null box that has no previous event bid.
	 */
	public boolean noPrev(MovingBox2 box){
		if(box == null)
			return false;
		if(box.getEventPrevBid() == null)
			return true;
		return false;
	}
	/**
	 * Returns the first candidate whose cid equals the box's next-event cid or call cid; each
	 * candidate is checked against the next-event cid first. Returns null for null or empty input.
	 */
	public MovingBox2 hasNext(MovingBox2 mb2, List<MovingBox2> newMb2){
		if(mb2 == null || newMb2 == null || newMb2.size() <= 0)
			return null;
		for(MovingBox2 box : newMb2){
			if(mb2.getEventNextCid() != null && mb2.getEventNextCid().equals(box.getCid()))
				return box;
			else if(mb2.getCallCid() != null && mb2.getCallCid().equals(box.getCid()))
				return box;
		}
		return null;
	}
	/**
	 * Attaches candidates from newMb2 under each parent in oldMb2. Every match is removed from
	 * newMb2 so the while loop moves on to the next one. Matches are then added back at the end,
	 * so the same candidate can also be linked under other parents. Candidates whose file path
	 * contains "stdlib.c" are consumed but never attached.
	 */
	public void recursTreeStruct(List<MovingBox2> oldMb2, List<MovingBox2> newMb2){
		MovingBox2 temp = null;
		for(int i=0; i<oldMb2.size(); i++){
			List<MovingBox2> buff = new LinkedList<MovingBox2>();
			int linked = oldMb2.get(i).getBoxes().size();
			while((temp= hasNext(oldMb2.get(i), newMb2)) != null){
				if(!oldMb2.get(i).getBoxes().contains(temp) && temp.getFilepath().indexOf("stdlib.c") == -1)
					oldMb2.get(i).add(temp);
				newMb2.remove(temp);
				buff.add(temp);
			}
			for(MovingBox2 t : buff){
				newMb2.add(t);
			}
			
			// The recursion goes into the children only when this parent gained a new child, so it
			// ends once no new links are found.
			if(oldMb2.get(i).getBoxes().size() > linked){
			
				recursTreeStruct(oldMb2.get(i).getBoxes(), newMb2);
			}
		}
		
	}
	/**
	 * True when any bid of the root context equals the box's bid.
	 */
	public boolean bidContained(MovingBox2 mb2, Vector<CtxBid> bids){
		for(CtxBid cbid : bids){
			if(cbid.getCtx_bid().equals(mb2.getBid()))
				return true;
		}
		return false;
	}
	/**
	 * Orders the boxes by the bid list of the context with cid "0", then appends the boxes outside
	 * that list in their original order. The alarm must have such a context. The caller's list is
	 * changed in place, which is why the loop iterates over a copy.
	 */
	public List<MovingBox2> sortBoxes(List<MovingBox2> boxList, Opus1VO alarm){
		List<MovingBox2> temp = new LinkedList<MovingBox2>();
		List<MovingBox2> notContained = new LinkedList<MovingBox2>();
		List<MovingBox2> boxList2 = new LinkedList<MovingBox2>();
		Vector<CtxBid> bids = null;
		MovingBox2 tempBox = null;
		for(Ctx ctx : alarm.getCtx()){
			if(ctx.getC_cid().equals("0")){
				bids = ctx.getCtx_bid();
				break;
			}
		}
		for(MovingBox2 mb2 : boxList){
			boxList2.add(mb2);
		}
		
		for(int i=0; i<boxList2.size(); i++){
			if(!bidContained(boxList2.get(i),  bids)){
				boxList.remove(boxList2.get(i));
				notContained.add(boxList2.get(i));
			}
		}

		MovingBox2 boxArray[] = null;
		// The array is sized to the larger of the two counts, so every bid position i is a valid
		// slot.
		if(bids.size() > boxList.size())
			boxArray = new MovingBox2[bids.size()];
		else
			boxArray = new MovingBox2[boxList.size()];
		
		for(int i=0; i<boxList.size(); i++){
			boxArray[i] = boxList.get(i);
		}
		// order the boxes as their bids appear in the root context
		for(int i=0; i<bids.size(); i++){
			// Any box whose bid matches position i is swapped into slot i. For example, bids [b2,
			// b1] with boxes [b1, b2]: for i=0, b2 at j=1 is swapped into slot 0, giving [b2, b1];
			// for i=1, b1 is already in slot 1.
			for(int j=0; j<boxArray.length;j++){
				if(boxArray[j] == null)
					continue;
				if(boxArray[j].getBid().equals(bids.get(i).getCtx_bid())){
					tempBox = boxArray[i];
					boxArray[i] = boxArray[j];
					boxArray[j] = tempBox;
				}
			}
		}
		for(MovingBox2 mb2 : boxArray){
			if(mb2 != null)
			temp.add(mb2);
		}
		for(MovingBox2 mb2 : notContained){
			temp.add(mb2);
		}
		
		return temp;
	}
	/**
	 * Builds the navigation tree. Boxes in context "0" become top-level nodes, and the rest are
	 * candidates that recursTreeStruct links beneath them. Returns null when no alarm has been
	 * parsed, which leaves the navigation tree without input.
	 */
	public MovingBox2 getInitalInput(List<MovingBox2> boxList){
		naviRoot = new MovingBox2();
		if(boxList == null){
			System.out.println("boxes is null***************************");
			boxList = new LinkedList<MovingBox2>();
		}
		System.out.println("boxList.size()="+boxList.size());
		if(this.alarm == null)
			return null;
		boxList = sortBoxes(boxList, this.alarm);
		List<MovingBox2> newMb2 = new LinkedList<MovingBox2>();
		for(MovingBox2 mb2 : boxList){
			if(mb2.getCid() != null && mb2.getCid().equals("0"))
				naviRoot.add(mb2);
			else{
				newMb2.add(mb2);
			}
		}
		System.out.println("naviRoot.size()="+naviRoot.size());
		System.out.println("newMb2.size()="+newMb2.size());
		recursTreeStruct(naviRoot.getBoxes(), newMb2);
		
		return naviRoot;
	}
	public void naviSelectionChanged(final ISelection selection) {
		naviTreeViewer.collapseAll();
		arrList = new LinkedList<MovingBox2>();
		
		final Display display =PlatformUI.getWorkbench().getDisplay();
		if(selection.isEmpty())
			System.out.println("empty selection..");
		
		if(selection instanceof IStructuredSelection){
			IStructuredSelection selection2 =
				(IStructuredSelection)selection;
				// Only the first selected element is traced, and it must be a Model.
				Model domain = (Model)selection2.getFirstElement();
				
				File xmlfile =BadaUtil.getSparrowResultFile(domain.getProjectName(), domain.getType()+"."+domain.getDid()+".xml");
				this.alarm = Opus1Parser.parser(xmlfile.getAbsolutePath());
				
				if(alarm == null || alarm.getBox() == null)
					return;
				// Boxes that determineBoxType cannot classify are skipped.
				for(Box box : alarm.getBox()){
					String boxType = determineBoxType(box);
					if(boxType == null)
						continue;
					MovingBox2 mb2 = null;
					String cid = null;
					// The box's cid is that of the first context listing its bid, and stays null
					// if none does.
					for(Ctx ctx : alarm.getCtx()){
						for(CtxBid ctxbid : ctx.getCtx_bid()){
							if(ctxbid.getCtx_bid().equals(box.getB_bid())){
								cid = ctx.getC_cid();
								break;
							}
						}
						if(cid != null)
							break;
					}
					if(boxType.equals("event")){
						// Event boxes with neither an expression nor a message are left out of the
						// tree.
						if((box.getExp() == null || box.getExp().length() == 0) && (box.getE_msg() == null || box.getE_msg().length() == 0))
							continue;
						mb2 = new MovingBox2(domain.getProjectName(), domain.getDid(), box.getB_bid(), cid, box.getB_file(), 
								Integer.parseInt(box.getLine()), box.getB_func(), box.getExp(), "Event",
								box.getE_msg(), box.getE_p_cid(), box.getE_p_bid(), box.getE_n_cid(), box.getE_n_bid());
					}
					else if(boxType.equals("branch")){
						mb2 = new MovingBox2(domain.getProjectName(), domain.getDid(), box.getB_bid(), cid, box.getB_file(), 
								Integer.parseInt(box.getLine()), box.getB_func(), box.getExp(), "Branch",
								Boolean.parseBoolean(box.getTruth()));
					}
					else if(boxType.equals("call")){
						mb2 = new MovingBox2(domain.getProjectName(), domain.getDid(), box.getB_bid(), cid, box.getB_file(), 
								Integer.parseInt(box.getLine()), box.getB_func(), box.getExp(), "Call",
								box.getC_c_cid());
					}
					else
						continue;
					if(box.getB_bid().equals(alarm.getD_s_bid())){
						start_box = mb2;
					}
					arrList.add(mb2);
				}  
				  // The tree is collapsed, then the start box is revealed, selected and focused,
				  // so only the path to it is opened.
				  display.syncExec(new Runnable(){
					public void run(){
				  naviTreeViewer.setInput(getInitalInput(arrList));
				  naviTreeViewer.collapseAll();
					  if(start_box != null){
							naviTreeViewer.reveal(start_box);
						  naviTreeViewer.setSelection(new StructuredSelection(start_box), true);
						  naviTreeViewer.getControl().setFocus();
					  }
					}
				});
			}
	}
	/**
	 * A message makes a box an event even if it also has a truth value or a call cid. A truth
	 * value outranks a call cid.
	 */
	public String determineBoxType(Box box){
		if(box.getE_msg() != null)
			return "event";
		else if(box.getTruth() != null){
			return "branch";
		}
		else if(box.getC_c_cid() != null){
			return "call";
		}
		return null;
	}
}
