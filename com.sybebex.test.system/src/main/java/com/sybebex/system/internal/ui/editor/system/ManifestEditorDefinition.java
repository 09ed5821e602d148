/*
 * Drives the event-definition section of a manifest editor page. A tree shows one project node,
 * its event groups and each group's event tests, and buttons, the Delete key and a context menu
 * add groups, add tests through a dialog, remove entries and open a test in the event editor.
 * setManifestXml must run before any edit, because setDirty and the default group name read the
 * manifest store. createContents must run before setInput, which does nothing while the viewer is
 * null. Each selection change snapshots the selected group or test, updates the buttons and
 * rebuilds the context menu. Each edit changes eventProject's groups, and setDirty(true) copies
 * that group list back into the manifest context and the page.
 */
package com.sybebex.system.internal.ui.editor.system;

import com.sybebex.ide.IConstants;
import com.sybebex.ide.utils.WorkspaceUtils;
import com.sybebex.system.SystemTestConstants;
import com.sybebex.system.core.ManifestXmlStore;
import com.sybebex.system.core.TestCaseXmlStore;
import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.EventEditor;
import com.sybebex.system.model.EventGroup;
import com.sybebex.system.model.EventProject;
import com.sybebex.system.model.EventTest;
import com.sybebex.system.model.ManifestContext;
import com.sybebex.test.system.action.contribution.SystemTestActionContributor;
import com.sybebex.test.system.util.SystemTestCommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class ManifestEditorDefinition {
	/**
	 * Owning page: supplies the project name, receives the updated manifest context and dirty
	 * flag, and performs the save.
	 */
	private ManifestEditorPage page;
	/**
	 * Root node of the tree. setInput takes its group list from the manifest when that list is
	 * non-empty, and setDirty(true) writes the list back into the manifest context.
	 */
	private EventProject eventProject = new EventProject();
	private TreeViewer eventTreeViewer = null;
	private Button addGroupButton = null;
	private Button addTestButton = null;
	private Button removeButton = null;
	private ManifestXmlStore manifestXml = null;
	/**
	 * Copies of the last selected group and test, made in setEventSelection; refreshViewer
	 * compares an edited element against them to decide whether the page becomes dirty.
	 */
	private EventGroup selectedEventGroup = null;
	private EventTest selectedEventTest = null;
	/**
	 * The live selected tree element, as opposed to the copies above; double-click and
	 * openEventTest act on it.
	 */
	private Object selectedObject = null;
	
	public ManifestEditorDefinition(ManifestEditorPage page)
	{
		setPage(page);
	}
	private void setPage(ManifestEditorPage page)
	{
		this.page = page;
	}
	
	
	/**
	 * The viewer's input is a one-element EventProject array, which ArrayContentProvider turns
	 * into the single root. Below it, a project's children are its groups and a group's children
	 * are its tests.
	 */
	class EventContentProvider extends ArrayContentProvider implements ITreeContentProvider
	{
		public Object[] getChildren(Object parentElement) {
			if(parentElement instanceof EventGroup)
				return ((EventGroup) parentElement).getEventTests ().toArray();
			else if(parentElement instanceof EventProject){
				return ((EventProject) parentElement).getEventGroups().toArray();
			}
			// Tests and any other element have no child array.
			return null;
		}

		/**
		 * A group's parent is this editor's eventProject and a test's parent is the group stored
		 * on it; the viewer uses these links when expanding to or revealing an element.
		 */
		public Object getParent(Object element) {
			if(element instanceof EventTest)
				return ((EventTest)element).getParent();
			else if(element instanceof EventGroup)
				return getEventProject();
			return null;
		}

		/**
		 * Bases child presence on list size, so an empty group shows no expand arrow.
		 */
		public boolean hasChildren(Object element) {

			if(element instanceof EventProject)
			{
				if(((EventProject)element).getEventGroups().size()>0)
					return true;
				else return false;
			}
			else if(element instanceof EventGroup)
			{
				if(((EventGroup)element).getEventTests().size()>0)
					return true;
				else return false;
			}
			return false;
		}
	}
	/**
	 * Groups are labelled by their id rather than their name; projects and tests by their name;
	 * anything else gets an empty label.
	 */
	public class EventContentLabelProvider extends LabelProvider
	{
		public String getText(Object element)
		{
			if(element instanceof EventProject){
				return ((EventProject)element).getName();
			}
			else if(element instanceof EventGroup){
				return ((EventGroup)element).getId();
			}
			else if(element instanceof EventTest){
				return ((EventTest)element).getName();
			}
			return "";
		}
	}
	/**
	 * Compares names case-insensitively, for example "suiteB" before "SuiteC". e2 is cast to the
	 * same type as e1, and elements that are neither groups nor tests are compared as Strings.
	 */
	public class EventContentSorter extends ViewerSorter {

		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			if(e1 instanceof EventGroup) {
				return ((EventGroup)e1).getName().toLowerCase().compareTo(
					((EventGroup)e2).getName().toLowerCase()); 
			}else if(e1 instanceof EventTest) {
				return ((EventTest)e1).getName().toLowerCase().compareTo(
					((EventTest)e2).getName().toLowerCase());
			}else {
				return ((String)e1).toLowerCase().compareTo(
					((String)e2).toLowerCase());
			}
		}
	}
	/**
	 * Builds a titled section whose two-column grid holds the tree, which fills the space, and a
	 * column of buttons. All three buttons start disabled; toggleButton enables them once
	 * something is selected.
	 */
	public void createContents(final IManagedForm managedForm, Composite parent) {		
		FormToolkit toolkit = managedForm.getToolkit();
		
		Section section = toolkit.createSection(parent, Section.TITLE_BAR |
				Section.DESCRIPTION);
		section.setText(SystemUIMessage.EventDefinition_title);
		section.setDescription(SystemUIMessage.EventDefinition_desc);
		section.marginHeight = 5;
		section.marginWidth = 5;
		section.clientVerticalSpacing = 6;
		section.descriptionVerticalSpacing = 6;
		Composite composite = new Composite(section, SWT.NONE);
		toolkit.adapt(composite);
		toolkit.paintBordersFor(composite);
		section.setClient(composite);
		composite.setLayout(new GridLayout(2, false));

		Tree tree = new Tree(composite, SWT.BORDER);
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));
		final SectionPart spart = new SectionPart(section);
		managedForm.addPart(spart);
		toolkit.paintBordersFor(composite);
		eventTreeViewer = new TreeViewer(tree);
		eventTreeViewer.setContentProvider(new EventContentProvider());
		eventTreeViewer.setLabelProvider(new EventContentLabelProvider());
		// Updates this editor's selection state first, so the buttons and snapshots are current
		// before the managed form tells other parts about the new selection.
		eventTreeViewer.addSelectionChangedListener (new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event){
				setEventSelection();
				managedForm.fireSelectionChanged(spart, event.getSelection());
			}
		});
		// The inner if binds the else clauses, so double-clicking anything but a test does
		// nothing. A test opens unless a record or play status is active while an EventEditor is
		// the active editor; in that case only a message is shown.
		eventTreeViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event){
				// 770/773: recording states, 771/774: playing states
				if(getCurrentObject() instanceof EventTest)
					if((SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RECORD
						||SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RECORDPAUSE)&&
						SystemTestCommonUtil.getActiveEditor()!=null && 
						SystemTestCommonUtil.getActiveEditor() instanceof EventEditor){
							String message = "Cannot open new Event Editor while recording events.";
							MessageDialog.openInformation(Display.getDefault().getActiveShell(),
								"running..",message);
					}else if ((SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAY
						||SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAYPAUSE)&&
						SystemTestCommonUtil.getActiveEditor()!=null && 
						SystemTestCommonUtil.getActiveEditor() instanceof EventEditor){
						String message = "Cannot open Event Editor while playing events.";
						MessageDialog.openInformation(Display.getDefault().getActiveShell(), 
							"running..",message);
					}
					else
						openEventTest();
			}
		});
		// Delete takes the same path as the remove button, including the confirmation dialogs.
		eventTreeViewer.getTree().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.DEL) {
					System.out.println("Delete Key Pressed...");
					removeEvent();
				}
			}
		});
		Composite buttonComposite = new Composite(composite, SWT.NONE);
		buttonComposite.setLayout(new GridLayout(1,false));
		buttonComposite.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		this.addGroupButton = new Button (buttonComposite, SWT.PUSH);
		addGroupButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		addGroupButton.setText(SystemUIMessage.EventDefinition_addGroup);
		addGroupButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event)
			{
				addDefaultGroup();
			}
		});
		addGroupButton.setEnabled(false);
	    this.addTestButton = new Button(buttonComposite, SWT.PUSH);
	    addTestButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
	    addTestButton.setText(SystemUIMessage.EventDefinition_addTest);
	    addTestButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event)
			{
				// Adding a test is refused in any play or record status, paused or not, whichever
				// editor is active; the double-click check above also requires an active
				// EventEditor.
				if (SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAY
					|| SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAYPAUSE
					|| SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RECORD
					|| SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RECORDPAUSE){
				    String message = "UI Sequencer is running!";
					MessageBox box = new MessageBox(Display.getDefault().getActiveShell(),SWT.OK);
					box.setText("running");
					box.setMessage(message);
					box.open();
				}
				else
					createEventTestDialog();
			}
		});
		addTestButton.setEnabled(false);
	    this.removeButton = new Button(buttonComposite, SWT.PUSH);
	    removeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
	    removeButton.setText(SystemUIMessage.EventDefinition_removeEvent);
	    removeButton.addSelectionListener(new SelectionAdapter() {
			  public void widgetSelected(SelectionEvent event)
			  {
				  removeEvent();
			  }
		});
	    removeButton.setEnabled(false);
	    // Empty label placed under the buttons as the last cell in the button column.
	    Label filler = new Label(buttonComposite, SWT.NULL);
		filler.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		toolkit.paintBordersFor(parent);
	}
	/**
	 * Marks the page dirty on the first property that differs from the snapshot. Example: snapshot
	 * name "TestSuite" and edited name "TestSuite1" gives dirty. A group with no snapshot is
	 * always dirty. For a test, a test must have been selected earlier so that selectedEventTest
	 * is set. The element is refreshed in every case.
	 */
	public void refreshViewer(final Object element)
	{
		if(element instanceof EventGroup){
			EventGroup tempGroup = (EventGroup)element;
			if(selectedEventGroup == null)
				setDirty(true);
			else if(!selectedEventGroup.getId ().equals(tempGroup.getId ()))
				setDirty(true);
			else if(!selectedEventGroup.getName ().equals(tempGroup.getName ()))
				setDirty(true);
			else if(!selectedEventGroup.getDescription ().equals(
				tempGroup.getDescription ()))
				setDirty(true);
			else if(selectedEventGroup.getEventTests ().size() != 
				tempGroup.getEventTests ().size())
				setDirty(true);
		}else if(element instanceof EventTest) {
			EventTest tempTest = (EventTest)element;
			if(!selectedEventTest.getName ().equals(tempTest.getName ()))
				setDirty(true);
			else if(!selectedEventTest.getLocation ().equals(tempTest.getLocation ()))
				setDirty(true);
			else if(!selectedEventTest.getDescription ().equals(tempTest.getDescription ()))
				setDirty(true);
		}		
		refreshObject(element);
	}
	/**
	 * Refreshes the element's subtree and labels and expands everything below it, then refreshes
	 * the whole tree so changes outside that subtree appear too.
	 */
	public void refreshObject(final Object element)
	{
		eventTreeViewer.refresh (element,true);
		eventTreeViewer.expandToLevel(element, TreeViewer.ALL_LEVELS);
		eventTreeViewer.refresh ();
	}

	public boolean checkDuplicate(Object element)
	{
		return true;
	}
	/**
	 * Scans the groups in the manifest context, not eventProject, so groups added since the last
	 * setDirty(true) are not checked. Returns false on the first group whose id or name matches;
	 * an empty list gives true.
	 */
	public boolean checkDuplicateGroup(EventGroup addGroup)
	{
		ArrayList<EventGroup> eventGroups = 
			this.manifestXml.getManifestContext().getEventGroups();
		EventGroup eventGroup = null;
		for (int i = 0; i < eventGroups.size(); i++) {
			eventGroup = eventGroups.get(i);
			if(eventGroup.getId ().equals(addGroup.getId ()))
				return false;
			else if(eventGroup.getName ().equals(addGroup.getName ()))
				return false;
		}
		return true;
	}
	/**
	 * Returns false if any test in any group of the manifest context shares the new test's name or
	 * location; otherwise true.
	 */
	public boolean checkDuplicateTest(EventTest addTest)
	{
		ArrayList<EventGroup> eventGroups = manifestXml.
			getManifestContext (). getEventGroups ();
		EventGroup eventGroup = null;
		EventTest eventTest = null;
		for(int i = 0; i < eventGroups.size (); i++) {
			eventGroup = eventGroups.get (i);
			for(int j = 0; j < eventGroup.getEventTests ().size (); j++) {
				eventTest = eventGroup.getEventTests ().get (j);
				if(addTest.getName ().equals (eventTest.getName ()))
					return false;
				else if(addTest.getLocation ().equals (eventTest.getLocation ()))
					return false;
			}
		}
		return true;
	}

	/**
	 * Re-applies the form's current message with a matching type: an empty string gets NONE, which
	 * drops the error marker, and non-empty text gets ERROR. A null message is left alone.
	 */
	public void initErrorMessage (Form form) {
		form.getToolBarManager ().update (true);
		String message = null;
		message = form.getMessage ();
		if(message != null) {
			if(message.length () == 0)
				form.setMessage (message, IMessageProvider.NONE);
			else
				form.setMessage (message, IMessageProvider.ERROR);
		}
	}
	/**
	 * Appends to an existing message with no separator, unless the text is already contained.
	 * Example: existing "A" plus "B" gives "AB"; adding "A" again leaves it unchanged.
	 */
	public void displayErrorMessage(Form form, String message)
	{
		form.getToolBarManager().update(true);
		if(form.getMessage() == null) {
			form.setMessage(message, IMessageProvider.ERROR);
		}
		else if(form.getMessage().indexOf (message) < 0) {
			form.setMessage(form.getMessage() + message, IMessageProvider.ERROR);
		}
	}
	/**
	 * Ignored until createContents has created the viewer. If the manifest has no groups,
	 * eventProject keeps the groups it already has.
	 */
	public void setInput(ManifestXmlStore manifestXml)
	{
		if(eventTreeViewer != null) {
			if(this.page.getProjectName () != null)
				eventProject.setName (this.page.getProjectName ());
			if(manifestXml.getManifestContext (). getEventGroups ().size () > 0) {
				ArrayList<EventGroup> array = manifestXml.getManifestContext().getEventGroups();
				eventProject.setEventGroups(array);
			}
			// Wrapping the project in an array makes it the single visible root, since the content
			// provider returns input arrays as top-level elements.
			eventTreeViewer.setInput (new EventProject[] { eventProject });
			eventTreeViewer.expandToLevel (TreeViewer.ALL_LEVELS);
		}
	}
	/**
	 * Project selected: only add group is enabled. Group: all three buttons. Test: add test and
	 * remove. Null disables all; any other type leaves the buttons as they are.
	 */
	public void toggleButton(Object element)
	{
		if(element == null) {
			addGroupButton.setEnabled (false);
			addTestButton.setEnabled (false);
			removeButton .setEnabled (false);
		} else if(element instanceof EventGroup) {
			addGroupButton.setEnabled (true);
			addTestButton.setEnabled (true);
			removeButton .setEnabled (true);
		} else if(element instanceof EventTest) {
			addGroupButton.setEnabled (false);
			addTestButton.setEnabled (true);
			removeButton .setEnabled (true);
		}
		else if(element instanceof EventProject) {
			addGroupButton.setEnabled (true);
			addTestButton.setEnabled (false);
			removeButton .setEnabled (false);
		}
	}
	public Object getCurrentObject()
	{
		return selectedObject;
	}
	public void setCurrentObject(Object object)
	{
		selectedObject = object;
	}
	/**
	 * Resolves the group that a new test would go into: a selected test yields its parent, and a
	 * selected group yields itself. No selection, or the project, yields null.
	 */
	public EventGroup getSelectedGroup()
	{
		IStructuredSelection selection = 
				(IStructuredSelection)eventTreeViewer.getSelection ();
		Object obj = selection.getFirstElement ();
		EventGroup selectedEvent = null;
		if(obj == null){
			return null;
		}else if(obj instanceof EventTest){
			selectedEvent = ((EventTest) obj).getParent();
			return selectedEvent;
		}else if(obj instanceof EventGroup){
			selectedEvent = (EventGroup)obj;
			return selectedEvent;
		}else
			return null;
	}
	/**
	 * The new group's name is derived from the groups in the manifest context; see
	 * getLastGroupName.
	 */
	public void addDefaultGroup()
	{
		EventGroup eventGroup = getDefaultEventGroup();
		addGroup(eventGroup);
	}
	/**
	 * Appends to the live project, refreshes from the root and then calls setDirty(true), which
	 * pushes the enlarged list into the manifest context.
	 */
	public void addGroup(EventGroup eventGroup)
	{
		if(checkDuplicate(eventGroup)){
			eventProject.addEventGroup(eventGroup);
			refreshObject (eventProject);
			setDirty(true);
		}else{
			SystemTestCommonUtil.viewMessage(SystemUIMessage.EventDefinition_duplicateEventGroup);
		}
	}
	/**
	 * Copies in 4092-byte chunks and overwrites dest. Returns false for a null argument or a
	 * source that is not a regular file, such as a directory. An IOException propagates after both
	 * streams are closed by the finally blocks.
	 */
	public boolean copyBinaryFile2(File source, File dest) throws IOException {
        byte[] bytes = new byte[4092];
        if (source == null || dest == null)
            return false;
        if (source.isFile()) {
            FileInputStream fis = new FileInputStream(source);
            try {
                FileOutputStream fos = new FileOutputStream(dest);
                try {
                    int ch;
                    while ((ch = fis.read(bytes)) !=-1 ) { 
                    	  fos.write(bytes, 0,ch);
                    }
                } finally {
                    fos.close();
                }
            } finally {
                fis.close();
            }
            return true;
        }
        return false;
    }
	/**
	 * Copies an absolute source path to distName relative to the project location. The source path
	 * is converted to the platform form first, and a missing source gives false.
	 */
	public boolean copyFileToProject(IProject prj, String sourcePath, String distName, boolean refresh)
	{
		sourcePath = WorkspaceUtils.convertPlatformSpecific(sourcePath);
		File srcFile = new File(sourcePath);
		if(!srcFile.exists()) {
			System.out.println("[srcFile] " + srcFile + ", exists : " + srcFile.exists());
			return false;
		}

		IPath prjPath = prj.getLocation();
		prjPath = prjPath.append(distName);
		File targetFile = prjPath.toFile();
		String targetFileName = targetFile.getAbsolutePath();
		String dirPath = "";
		// getAbsolutePath uses the platform separator, so the split character follows the OS name.
		// Example: "/ws/p/Tests/a.xml" gives the directory "/ws/p/Tests".
		if(IConstants.PROPERTY_OS_NAME.contains("windows")) {
			dirPath = targetFileName.substring(0,targetFileName.lastIndexOf("\\"));
		} else {
			dirPath = targetFileName.substring(0,targetFileName.lastIndexOf("/"));	
		}

		try {
			// Parent directories are created only when the directory is missing.
			if(!new File(dirPath).exists()) {
				new File(dirPath).mkdirs();
				new File(targetFileName).createNewFile();
			}
			// A refresh is requested only after a successful copy and only when asked for.
			// DEPTH_ONE on the file lets the workspace see a file written outside the workspace
			// API.
			if(copyBinaryFile2(srcFile,targetFile)) {
				if(refresh) {
					IFile fi = prj.getFile(distName);
					try {
						fi.refreshLocal(IResource.DEPTH_ONE, null);
					} catch (CoreException e) {
						e.printStackTrace();
					}

				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	/**
	 * Adds a test chosen in the dialog. A file from outside the test group folder is copied into it
	 * together with its referenced images. Example: "C:\tests\a.xml" gives the source directory
	 * "C:\tests" and the copy "/<testGroupName>/a.xml".
	 */
	private void createEventTestDialog()
	{
		NewEventTestDialog dialog = new NewEventTestDialog (
			PlatformUI.getWorkbench ().getActiveWorkbenchWindow ().getShell ());
		String projectName = eventProject.getName ();
		dialog.setProjectName(projectName);
		// Nothing is created or copied unless the dialog ends with OK.
		if(dialog.open () == Window.OK) {
			IProject project = SystemTestCommonUtil.getProjectHandle(projectName);
			EventTest eventTest = new EventTest();
			eventTest.setName (dialog.getEventName ());
			eventTest.setProjectName (projectName);			
			String selectionFileName = dialog.getFileName ();
			// This path is relative to the project, as project.getFile and copyFileToProject
			// expect.
			String CopiedRelativePathFileName = "/"+ SystemUIMessage.SystemTestNewWizard_testGroupName + "/" + 
					getEventFileName(selectionFileName);	
			String SourceAbsolutePath = "";
			if(IConstants.PROPERTY_OS_NAME.contains("windows")) {
				SourceAbsolutePath = selectionFileName.substring(0,selectionFileName.lastIndexOf("\\"));
			} else {
				SourceAbsolutePath = selectionFileName.substring(0,selectionFileName.lastIndexOf("/"));
			}
			if(!isFileInProject(project, selectionFileName)) {
				// If the copy fails, no test is added and the images are not copied.
				if(!copyFileToProject(project, selectionFileName, CopiedRelativePathFileName, true))
					return;
				// copy the referenced images into the resource folder
				copyImageFilesToProject(project,SourceAbsolutePath,SystemUIMessage.SystemTestNewWizard_resourceFolderPath,
					project.getFile(CopiedRelativePathFileName));
			}
			// The test stores only the bare file name; openEventTest later looks it up in the
			// project's test group folder.
			eventTest.setFileName (getEventFileName(selectionFileName));	
			String SaveLocation = "/" + eventProject.getName () +
				 "/" + SystemUIMessage.SystemTestNewWizard_testGroupName;
			eventTest.setLocation (SaveLocation);
			eventTest.setDescription (dialog.getDescription ());
			try {
				IFolder testGroupFolder = project.getFolder (SystemUIMessage.SystemTestNewWizard_testGroupName);
				if(!testGroupFolder.exists ())
					testGroupFolder.create (true, true, null);
				// The parent taken from the current selection is set again by addCase from that
				// same selection.
				eventTest.setParent(getSelectedGroup ());
			} catch (Exception e) {
				e.getMessage();
			}
			addCase(eventTest);
		}
	}
	/**
	 * Loads the copied test case file, points the store at the copied file's directory and makes
	 * sure the target folder exists. Each image in the store's list is copied from
	 * "<srcPath>\<resource folder>\<image>" to "<targetPath>/<image>" without a refresh per file.
	 * The store is saved at the end.
	 */
	private void copyImageFilesToProject(IProject project, String srcPath, String targetPath,IFile file)
	{
		TestCaseXmlStore store = new TestCaseXmlStore(file);
		store.loadXML();
		if(IConstants.PROPERTY_OS_NAME.contains("windows"))
			store.setLocation(file.getLocation().toOSString().substring(0, file.getLocation().toOSString().lastIndexOf("\\")));
		else
			store.setLocation(file.getLocation().toOSString().substring(0, file.getLocation().toOSString().lastIndexOf("/")));
			
		IFolder targetFolder = project.getFolder(targetPath);
		if(!targetFolder.exists())
		{
			try {
				targetFolder.create(true, true, null);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		ArrayList<String> list = store.getImageList();
		// A single refresh follows the loop, and only when at least one image was listed.
		if(list.size() > 0) {
			for(int i = 0 ;list.size() > i; i++) {
				copyFileToProject(project,srcPath+"\\"+SystemUIMessage.Common_resourceFolder_Name+"\\"+
					list.get(i), targetPath+"/"+list.get(i), false);
			}
			try {
				file.refreshLocal(IResource.DEPTH_ONE, null);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		store.saveTestCaseContext();
	}
	/**
	 * True when the absolute file name already lies in the project's test group folder, where a
	 * copy would land on the file itself.
	 */
	private boolean isFileInProject(IProject prj,String fileName) 
	{
		if(prj.getFolder(SystemUIMessage.SystemTestNewWizard_testGroupName).getLocation().toFile().equals(new File(fileName).getParentFile())){
			return true;
		}
		return false;
	}
	/**
	 * Returns the text after the last OS separator, for example "C:\tests\a.xml" gives "a.xml".
	 * With no separator, lastIndexOf gives -1, so the whole string is returned.
	 */
	private String getEventFileName(String path)
	{
		if(IConstants.PROPERTY_OS_NAME.contains("windows")){
			return path.substring (path.lastIndexOf ("\\")+1);
		}else{
			return path.substring (path.lastIndexOf ("/")+1);
		}
	}
	/**
	 * Adds a test named and located "TestCase" under the selected group.
	 */
	public void addDefaultCase()
	{
		EventTest eventTest = getDefaultEventTest();
		addCase(eventTest);
	}
	/**
	 * Needs a selection. With none it returns silently. A selected test redirects the new test to
	 * that test's parent group, and a selected group takes it directly. The project name falls
	 * back to an empty string when the page has none.
	 */
	public void addCase(EventTest eventTest)
	{
		if(checkDuplicate(eventTest)){
			IStructuredSelection selection = 
					(IStructuredSelection)eventTreeViewer.getSelection ();
			Object obj = selection.getFirstElement ();
			EventGroup selectedGroup = new EventGroup();
			if(obj == null){
				return;
			}else if(obj instanceof EventTest){
				selectedGroup = ((EventTest) obj).getParent();
	
			}else if(obj instanceof EventGroup){
				selectedGroup = (EventGroup)obj;
			}
	
			eventTest.setParent(selectedGroup);
			selectedGroup.addEventTest(eventTest);
			eventTest.setProjectName (page.getProjectName ()==null?"":page.getProjectName ());
			refreshObject(selectedGroup);
			setDirty(true);
		}else{
			SystemTestCommonUtil.viewMessage(SystemUIMessage.EventDefinition_duplicateEventCase);
		}
	}
	/**
	 * Copies the selected element's fields, so that later in-place edits to the tree object can be
	 * told apart from the snapshot in refreshViewer. Only the snapshot of the selected kind is
	 * replaced; the other keeps its earlier value unless the selection is empty, which clears
	 * both.
	 */
	private void setEventSelection()
	{
		IStructuredSelection selection = 
			(IStructuredSelection)eventTreeViewer.getSelection();
		Object object = selection.getFirstElement ();
		if(object == null) {
			selectedEventGroup = null;
			selectedEventTest = null;
		} else if(object instanceof EventGroup) {
			selectedEventGroup = new EventGroup();
			selectedEventGroup.setId(((EventGroup)object).getId ());
			selectedEventGroup.setName(((EventGroup)object).getName ());
			selectedEventGroup.setDescription(((EventGroup)object).getDescription ());
			selectedEventGroup.setEventTests(((EventGroup)object).getEventTests());
		} else if(object instanceof EventTest) {
			selectedEventTest = new EventTest();
			selectedEventTest.setName(((EventTest)object).getName ());
			selectedEventTest.setLocation (((EventTest)object).getLocation ());
			selectedEventTest.setDescription (((EventTest)object).getDescription ());
			selectedEventTest.setFileName(((EventTest)object).getFileName());
		}
		toggleButton(object);
		setCurrentObject(object);
		// Rebuilt on every selection change; the previous menu is disposed inside
		// buildContextMenu.
		buildContextMenu();
	}

	/**
	 * The project node cannot be removed. A test is removed from its parent group after
	 * confirmation. A group is removed after confirmation unless it is the only one left. After
	 * any removal the selection state is recomputed and the page marked dirty.
	 */
	public void removeEvent()
	{
		  IStructuredSelection selection = (IStructuredSelection)eventTreeViewer.getSelection();
		  Object obj = selection.getFirstElement ();
		  EventGroup selectedGroup = new EventGroup();
		  if(obj == null){
			  return;
		  }else if(obj instanceof EventProject){
			  SystemTestCommonUtil.viewMessage(SystemUIMessage.EventDefinition_deleteEventProject);
			  return;
		  }else if(obj instanceof EventTest){
			  if(!MessageDialog.openConfirm(Display.getCurrent(
					 ).getActiveShell(), SystemUIMessage.EventDefinition_caseDeleteTitle, 
					 SystemUIMessage.EventDefinition_caseDeleteMessage)) return;
			  selectedGroup = ((EventTest) obj).getParent();
			  selectedGroup.removeEventTest((EventTest) obj);
            eventTreeViewer.refresh();
		  }else if(obj instanceof EventGroup){
			  if(eventProject.getEventGroups().size() == 1) {
				 SystemTestCommonUtil.viewMessage(SystemUIMessage.EventDefinition_msgGroupDelete);
				 return;
			  }
			  if(!MessageDialog.openConfirm(Display.getCurrent(
					 ).getActiveShell(), SystemUIMessage.EventDefinition_groupDeleteTitle, 
					 SystemUIMessage.EventDefinition_groupDeleteMessage)) return;
			  eventProject.removeEventGroup((EventGroup) obj);
			  refreshObject (eventProject);
			  eventTreeViewer.refresh();
		  }
		  setEventSelection();
		  setDirty(true);
	}
	/**
	 * Id, name and description all get the same computed name, so a default group is unique by id
	 * exactly when it is unique by name.
	 */
	private EventGroup getDefaultEventGroup()
	{
		EventGroup addGroup = new EventGroup();
		addGroup.setId(getLastGroupName());
		addGroup.setName(getLastGroupName());
		addGroup.setDescription(getLastGroupName());
		return addGroup;
	}
	/**
	 * Compose default name for EventGroup.
	 */
	private String getLastGroupName()
	{
		ArrayList<EventGroup> eventGroups = 
			manifestXml.getManifestContext ().getEventGroups ();
		EventGroup eventGroup = null;
		ArrayList<String> groupNameList = new ArrayList<String>();
		// Returns "TestSuite" when the list is empty or when no group uses that name.
		if(eventGroups == null || eventGroups.size() == 0) {
			return "TestSuite";
		} else {
			for(int i = 0; i < eventGroups.size(); i++) {
				eventGroup = eventGroups.get (i);
				groupNameList.add(eventGroup.getName ());	
			}
			if(!groupNameList.contains("TestSuite"))
				return "TestSuite";
			// Tries "TestSuite1" to "TestSuiteN", where N is the number of groups. Example: groups
			// "TestSuite" and "TestSuite1" give N=2, so "TestSuite1" is skipped and "TestSuite2"
			// is returned. Because "TestSuite" is already one of the N names, at most N-1
			// candidates can be taken.
			for (int i = 0; i < eventGroups.size(); i++) {
				String name = "TestSuite"+(i+1);
				if(!groupNameList.contains(name))
					return name;
			}
		}
		return "TestSuite";
	}
	private EventTest getDefaultEventTest()
	{
		EventTest eventTest = new EventTest();
		eventTest.setName("TestCase");
		eventTest.setLocation("TestCase");
		eventTest.setDescription("");
		return eventTest;
	}
	/**
	 * setDirty(true) first copies the current groups into the manifest context so the page saves
	 * them; the dirty flag is cleared only after doSave returns.
	 */
	public void doSave()
	{
		setDirty(true);
		this.page.doSave(new NullProgressMonitor());
		setDirty(false);
	}
	/**
	 * Needs manifestXml to be set. true syncs the group list into the context and then flags the
	 * page; false only clears the page flag.
	 */
	public void setDirty(boolean b)
	{
		if(b) {
			ManifestContext context = this.manifestXml.getManifestContext ();
			context.setEventGroups (eventProject.getEventGroups ());
			this.manifestXml.setManifestContext (context);
			this.page.setManifestContext (context);
			this.page.setDirty (b);
		} else {
			this.page.setDirty (b);
		}
	}
	public void setManifestXml(ManifestXmlStore manifestXml)
	{
		this.manifestXml = manifestXml;
	}
	public EventProject getEventProject()
	{
		return eventProject;
	}
	/**
	 * The method to show context menu on manifest editor
	 */
	private void buildContextMenu()
	{
		final MenuManager menuManager = new  MenuManager(null);
		// Entries are removed and rebuilt on each opening, so the menu always reflects the
		// selection at that moment. Groups get add group, add test and remove; tests get add test,
		// remove and open; anything else gets add group only.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				ISelection selection = eventTreeViewer.getSelection();
				if(!(selection instanceof IStructuredSelection)) {
					menuManager.add(new AddTestGroupAction());
				} else {
					IStructuredSelection structured = (IStructuredSelection)selection;
					Object object = structured.getFirstElement();
					if(object instanceof EventGroup) {
						menuManager.add(new AddTestGroupAction());
						menuManager.add(new AddTestCaseAction());
						menuManager.add(new RemoveEventAction());
					}else if(object instanceof EventTest) {
						menuManager.add(new AddTestCaseAction());
						menuManager.add(new RemoveEventAction());
						menuManager.add(new OpenEventTestAction());
					}else{
						menuManager.add(new AddTestGroupAction());
					}
				}
			}
		});
		// The old menu is disposed after the new one is installed, because this method runs on
		// every selection change and would otherwise leave a menu behind each time.
		Menu oldMenu = eventTreeViewer.getControl ().getMenu();
		Menu menu = menuManager.createContextMenu(eventTreeViewer.getControl ());
		eventTreeViewer.getControl ().setMenu(menu);
		if(oldMenu != null && !oldMenu.isDisposed())
			oldMenu.dispose();
	}
	/**
	 * The current object must be an EventTest. The file is resolved by the test's stored file name
	 * inside the project's test group folder, and a missing file produces a message instead of an
	 * editor.
	 */
	public void openEventTest()
	{
		EventTest eventTest = (EventTest) getCurrentObject();		
		IProject project = SystemTestCommonUtil.getProjectHandle(this.eventProject.getName());
		IFolder testGroupFolder = project.getFolder (SystemUIMessage.SystemTestNewWizard_testGroupName);
		IFile eventFile = testGroupFolder.getFile (eventTest.getFileName());
		if(eventFile != null && eventFile.exists())
			SystemTestCommonUtil.openEditor(eventFile, SystemUIMessage.EventEditor_ID);
		else
			SystemTestCommonUtil.viewMessage(SystemUIMessage.EventDefinition_fileNotFound);
	}

	/**
	 * Context-menu entries call the same methods as the buttons beside the tree.
	 */
	class AddTestGroupAction extends Action
	{
		public AddTestGroupAction()
		{
			setText(SystemUIMessage.EventDefinition_addGroup);
		}
		public void run()
		{
			addDefaultGroup();
		}
	}
	class AddTestCaseAction extends Action
	{
		public AddTestCaseAction()
		{
			setText(SystemUIMessage.EventDefinition_addTest);
		}
		public void run()
		{
			createEventTestDialog();
		}
	}
	class RemoveEventAction extends Action
	{
		public RemoveEventAction()
		{
			setText(SystemUIMessage.EventDefinition_removeEvent);
		}
		public void run()
		{
			removeEvent();
		}
	}
	class OpenEventTestAction extends Action
	{
		public OpenEventTestAction()
		{
			setText(SystemUIMessage.EventDefinition_openEventTest);
		}
		public void run()
		{
			openEventTest();
		}
	}
}
