/*
 * Shows and edits the EventTest selected in the master part: its name, its file path (read-only)
 * and its description. selectionChanged stores the selected test and calls refresh, which fills
 * the fields. While refresh runs, the refreshing flag makes the name listener ignore those
 * programmatic updates. User edits are written straight into the EventTest, and then
 * eventDefinition.refreshViewer is called so the master view shows the change. The Browse button
 * lists the files of the project's test-group folder and writes the chosen file's folder and name
 * into the model. createPartContents must run before refresh, because refresh writes into the text
 * fields.
 */
package com.sybebex.system.internal.ui.editor.system;

import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.model.EventTest;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ListDialog;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class SystemTestCaseProperties extends AbstractDetailsPage 
{
	/**
	 * Master part that receives refreshViewer calls after every model change and supplies the
	 * project that handleBrowse searches.
	 */
	private ManifestEditorDefinition eventDefinition;
	private Text nameText = null;
	private Text pathText = null;

	private Button pathButton = null;
	private Text descriptionText = null;
	/**
	 * True only while refresh writes the fields. The name listener then returns early, so a loaded
	 * name is not treated as a user edit and does not trigger the blank-name dialog.
	 */
	private boolean refreshing = false;
	private EventTest eventTest;
	/**
	 * Reassigned with a new GridData for each control, so no two controls share one layout-data
	 * object.
	 */
	private GridData grid = null;
	/**
	 * Last accepted or loaded name, written back when the name field is cleared if it is not blank.
	 */
	private String tempString;
	
	/** Create the details */
	public SystemTestCaseProperties(ManifestEditorDefinition eventDefinition) {
		setMasterPart(eventDefinition);
	}

	/** Stores the master part this details page belongs to */
	private void setMasterPart(ManifestEditorDefinition eventDefinition) {
		this.eventDefinition = eventDefinition;
	}

	/** Create the UI widgets */
	protected void createPartContents(IManagedForm managedForm, Composite parent) {
		/* Set the parent layout. */
		parent.setLayout(new GridLayout(1, false));
		parent.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, true, 1, 1));

		/* Create UI Forms. */
		FormToolkit toolkit = managedForm.getToolkit();
		Section section = toolkit.createSection(parent, Section.DESCRIPTION | Section.TITLE_BAR);

		section.setLayout(new GridLayout(1, true));
		section.setLayoutData(new GridData(GridData.FILL_BOTH));
		section.setText(SystemUIMessage.EventProperties_title);
		section.setDescription(SystemUIMessage.EventProperties_desc);
		Composite composite = new Composite(section, SWT.NONE);
		toolkit.adapt(composite);
		toolkit.paintBordersFor(composite);
		section.setClient(composite);
		// Three columns: label, field and Browse button. The name and description fields span two
		// columns so they line up with the path field plus its button.
		composite.setLayout(new GridLayout(3, false));

		/* Event test name */
		Label nameLabel = toolkit.createLabel(composite, SystemUIMessage.Common_name);
		nameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		grid = new GridData(GridData.FILL_HORIZONTAL);
		grid.horizontalSpan = 2;
		nameText = toolkit.createText(composite, "", SWT.SINGLE);
		nameText.setLayoutData(grid);
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (refreshing)
					return;
				// A whitespace-only name is rejected. For example, if the name is "Login" and the
				// user clears the field, the box opens and the field is set back to "Login". That
				// setText fires this listener again with non-blank text, which writes "Login" back
				// to the model. If tempString is blank, the field stays empty and the model keeps
				// its previous name.
				if( nameText.getText().trim().length() == 0)
				{
					MessageBox box = new MessageBox(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
					box.setMessage(SystemUIMessage.EventProperties_nametextError);
					box.open();
					if (tempString != null && tempString.trim().length() > 0)
						nameText.setText(tempString);
				}
				else
				{
					// The model is updated on every keystroke, and tempString follows so the
					// latest non-blank name can be restored.
					tempString = nameText.getText();
					eventTest.setName(nameText.getText());
					eventDefinition.refreshViewer(eventTest);
				}
			}
		});

		/* Event file path */
		Label pathLabel = toolkit.createLabel(composite, SystemUIMessage.Common_filename);
		pathLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		grid = new GridData(GridData.FILL_HORIZONTAL);
		pathText = toolkit.createText(composite, "", SWT.SINGLE);
		pathText.setLayoutData(grid);
		// The path can only change through handleBrowse, never by typing.
		pathText.setEditable(false);
		
		pathButton = toolkit.createButton(composite, SystemUIMessage.Common_browse, SWT.PUSH);
		pathButton.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false, 1, 1));
		pathButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleBrowse();
			}
		});

		/* Event test description */
		Label descriptionLabel = toolkit.createLabel(composite, SystemUIMessage.Common_description);
		descriptionLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));		
		descriptionText = toolkit.createText(composite, "", SWT.MULTI);
		grid = new GridData(GridData.FILL_BOTH);
		grid.horizontalSpan = 2;
		descriptionText.setLayoutData(grid);
		descriptionText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				eventTest.setDescription(descriptionText.getText());
				eventDefinition.refreshViewer(eventTest);
			}
		});
		section.setClient(composite);
	}
	
	/**
	 * Only the first selected element is used. A non-EventTest clears eventTest but leaves the
	 * fields showing the old values.
	 */
	protected void selectionChanged(IStructuredSelection selection) {
		Object element = selection.getFirstElement();
		
		if(element instanceof EventTest)
		{
			eventTest = (EventTest)element;
			refresh();
		}
		else
		{
			eventTest = null;
		}		
	}

	/**
	 * Path is composed as location + "/" + fileName. For example, location "/proj/Tests" and file
	 * "a.xml" give "/proj/Tests/a.xml", the reverse of the split in handleBrowse.
	 */
	public void refresh() {
		refreshing = true;
		try {
			tempString = eventTest.getName();
			nameText.setText(eventTest.getName());
			pathText.setText(eventTest.getLocation() + "/" + eventTest.getFileName());
			descriptionText.setText(eventTest.getDescription());
		} finally {
			// Reset in finally so a failing getter cannot leave the name listener permanently
			// disabled.
			refreshing = false;
		}
	}

	/**
	 * Looks up the project by the name of the master part's event project and does nothing if that
	 * project does not exist. Only direct IFile members of the folder are offered, without
	 * recursing into subfolders. If the folder is missing or members() throws, the dialog still
	 * opens with an empty list.
	 */
	private void handleBrowse()
	{
		ListDialog ld = null;
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = root.getProject(eventDefinition.getEventProject().getName());
		
		if(project != null && project.exists()) 
		{
			IFolder newFolder = project.getFolder(SystemUIMessage.SystemTestNewWizard_testGroupName);
			IFile[] fileList = new IFile[0];
			if (newFolder.exists()) 
			{
				try {
					IResource[] resources = newFolder.members();
					if (resources != null) 
					{
						ArrayList<IResource> fileListArray = new ArrayList<IResource>();
						for (int i = 0; i < resources.length; ++i) 
						{
							if (resources[i] instanceof IFile) 
							{
								fileListArray.add(resources[i]);
							}
						}
						fileList = new IFile[fileListArray.size()];
						fileListArray.toArray(fileList);
					}
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			ld = new ListDialog(Display.getCurrent().getActiveShell());
			ld.setAddCancelButton(true);
			ld.setContentProvider(new ArrayContentProvider());
			ld.setLabelProvider(new LabelProvider() 
			{
				public Image getImage(Object element) { return null; }
				public String getText(Object element) {return ((IFile) element).getName();}
			});
			ld.setInput(fileList); // All files from the test group folder
			ld.setInitialSelections(fileList); // Initially select all files in the list
		
			ld.setTitle(SystemUIMessage.EventTestDialog_popuptitle);
			ld.setMessage(SystemUIMessage.EventTestDialog_popupdesc);
			if (ld.open()==Window.OK)
			{
				Object[] result = ld.getResult();
				// Acts only when the result holds exactly one file; any other result changes
				// nothing.
				if (result.length == 1) 
				{
					IFile selectFile = (IFile) result[0];
					// Workspace full path beginning with the project, for example
					// "/proj/Tests/a.xml".
					String RelPath = selectFile.getFullPath().toString();					
					
					pathText.setText(RelPath);
					
					// The field always shows the chosen path, but the model changes only if ".xml"
					// occurs anywhere in it, ignoring case. "/proj/Tests/a.xml" becomes location
					// "/proj/Tests" and fileName "a.xml". For a non-XML file the model keeps its
					// old location, yet the viewer is still refreshed.
					if(RelPath.length() > 0 && RelPath.toLowerCase().contains(".xml"))
					{
						eventTest.setLocation(RelPath.substring(0, RelPath.lastIndexOf("/")));
						eventTest.setFileName(RelPath.substring(RelPath.lastIndexOf("/")+1));
					}
					eventDefinition.refreshViewer(eventTest);
				}
			}
		}
	}
}
