/*
 * Builds the popup wizard page and keeps its Finish state in step with two inputs: the name field
 * and the screen tree. Both a name edit and a checkbox toggle go through updatePageComplete. That
 * method first runs checkName, which tests for an empty or duplicate name, fills the path preview
 * and locks screens that already hold a popup of this name. It then runs isCheckedTree, which
 * needs at least one unlocked checked screen. treeUpdate re-derives the root item's checked/grayed
 * state from its children after each change, and createControl must build the tree before its
 * first validation because both checks walk it.
 */
package com.sybebex.ide.resource.wizard;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.documents.OspPopup;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;

import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Page for a new popup: a name field, a read-only path preview, and a tree with one root item
 * ("Create Popup File") and one checkable child per screen size. A child that is both grayed and
 * checked is locked, because a popup with this name already exists for that screen.
 */
public class OspPopupMainWizardPage extends WizardPage
{
	/* Variable - Private */
	private static final Image POPUPIMG_FILE = AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/popup.png").createImage();
	/**
	 * Both icons are created once when the class loads and are shared by every instance of this
	 * page.
	 */
	private static final Image POPUPIMG_ITEM = AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/popup_outline.png").createImage();
	
	private Link textArea = null;
	private Tree tree;
	
	/**
	 * Supplies the OspResourceManager that checkName uses for the duplicate test and for the
	 * per-screen popup lookup.
	 */
	OspInsertPopupWizard createWizard;
	private Text textPopup;
	private Text textPath;
	
	/* Constructor */
	protected OspPopupMainWizardPage(String pageName, OspInsertPopupWizard ospCreateFormWizard)
	{
		super(pageName);
		setTitle("Popup");
		setDescription("Create a pop-up for a specific screen size.");
		
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/app_wizard.bmp"));
		
		createWizard = ospCreateFormWizard;
	}

	@Override
	public void createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		
		composite.setFont(parent.getFont());
		initializeDialogUnits(parent);
		composite.setLayout(gridLayout);
		
		// Create Form Name Group.
		createFormNameGroup(composite);

		// Create Module Name Group.
		createModuleNameGroup(composite);
		
		// Show description on opening
		setControl(composite);
		// Runs after both groups exist because validation walks the tree; with the name still
		// empty it sets an error, which the next two calls clear so the page opens on its
		// description while Finish stays disabled.
		updatePageComplete(true);
		setMessage(null);
		setErrorMessage(null);
	}
	
	private void createFormNameGroup(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// Create [Name] label.
		Label label = new Label(composite, SWT.TOP);
		label.setText("Popup Name : ");
		
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		label.setLayoutData(gd);
		
		// Create [Name] Text.
		textPopup = new Text(composite, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 16;
		textPopup.setLayoutData(gd);
		textPopup.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				// Passing true means a screen locked by the previous name is also unchecked once
				// the new name frees it.
				updatePageComplete(true);
			}
		}
		);

		// Create [Path] label.
		label = new Label(composite, SWT.TOP);

		gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		label.setLayoutData(gd);

		// Create [Path] Text.
		textPath = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 16;
		// Read-only; only checkName writes it, with the preview path under the first screen
		// folder, or clears it when the name is empty.
		textPath.setLayoutData(gd);
	}

	private void createModuleNameGroup(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// Create Tree
		tree = new Tree(parent, SWT.SINGLE | SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		tree.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only checkbox toggles change the tree; a plain selection just refreshes the
				// description and page state.
				if(e.detail == SWT.CHECK && e.item instanceof TreeItem)
				{
					TreeItem checkedItem = (TreeItem) e.item;
					// SWT has already flipped the check when this runs; a toggle that leaves the
					// item both checked and grayed is ignored entirely, skipping the description
					// and page refresh below as well.
					if (checkedItem.getChecked() && checkedItem.getGrayed())
						return;
					treeUpdate(checkedItem);
				}
				setTextAreaDescription();
				// With false, checkName re-locks screens that hold the current name, undoing a
				// root uncheck that cleared them, but never unchecks an unlocked screen.
				updatePageComplete(false);
			}
		});
		
		// Create Text Area
		textArea = createTextArea(parent); 
		// Activator.LINK_HELP is appended to the text; clicking the link runs performHelp through
		// the listener added in createTextArea.
		textArea.setText("The platform attempts to find the resource file in the folder that corresponds to the screen resolution." + Activator.LINK_HELP);
		
		fillTree();
	}
	
	/**
	 * Has two cases. For the root item it pushes the root's new check state to every child and
	 * clears the root's gray. For a screen item it recomputes the root from the unlocked children:
	 * all checked gives checked, some checked gives checked and grayed, none gives unchecked.
	 * Example: three screens, one locked, one checked, one unchecked; tempChk ends false and
	 * tempGray true, so the root shows the partial state.
	 */
	protected void treeUpdate(TreeItem checkedItem) {
		if (checkedItem.getItems().length > 0) {
			if (checkedItem.getChecked()) {
				boolean boRef = true;
				TreeItem[] subItems = checkedItem.getItems();
				checkedItem.setGrayed(false);
				
				for (int j = 0; j < subItems.length; j++)
					subItems[j].setChecked(boRef);
			}
			else {
				// Unchecking the root also unchecks locked children; the updatePageComplete call
				// that follows re-locks them once checkName reaches its tree loop.
				boolean boRef = false;
				TreeItem[] subItems = checkedItem.getItems();
				checkedItem.setGrayed(false);
				for (int j = 0; j < subItems.length; j++)
					subItems[j].setChecked(boRef);
			}
		} else {
			TreeItem[] subItemsAll = checkedItem.getParentItem().getItems();
			// Seeded from the root's current state, so if every child is locked the loop skips
			// them all and the root keeps its check and gray unchanged.
			boolean tempChk = checkedItem.getParentItem().getChecked();
            boolean tempGray = checkedItem.getParentItem().getGrayed();
            boolean FirstChk = true; 
            
			for (int i=0; i<subItemsAll.length; i++)
			{
				//대상이 Grayed == true 인 경우 
				TreeItem subItems = subItemsAll[i];
				// Locked screens do not count toward the root's state.
				if (subItems.getChecked() && subItems.getGrayed())
				{
					continue;
				}				
				if(FirstChk){
				
					tempChk = subItems.getChecked();
					// tempGray records whether any unlocked child is checked; no grayed flag is
					// read here.
					tempGray = subItems.getChecked();
					FirstChk = false;
				}
				else{ 
					tempChk = tempChk & subItems.getChecked();
					tempGray = tempGray | subItems.getChecked();
				}		
			}		
            if (tempChk)
            {
            	checkedItem.getParentItem().setChecked(true);
            	checkedItem.getParentItem().setGrayed(false);
            }
            else if (tempGray)
            {
            	checkedItem.getParentItem().setChecked(true);
            	checkedItem.getParentItem().setGrayed(true);
            }
            else
            {
            	checkedItem.getParentItem().setChecked(false);
            	checkedItem.getParentItem().setGrayed(false);
            }
            
			// A click that unchecks a locked screen is undone here, so the user cannot release a
			// lock.
			if(checkedItem.getGrayed() && !checkedItem.getChecked()) {
				checkedItem.setChecked(true);
			}
		}
	}
	
	private void setTextAreaDescription()
	{
		// isCheckedTree also sets or clears the page error message as a side effect.
		if (isCheckedTree()) {
			// Replaces the initial help text, including its link.
			textArea.setText("Create resource file of the selected screen size");
		} else {
			textArea.setText("Select resource file to create for the selected screen size");
		}
	}
	
	private void fillTree()
	{
		if (tree == null || tree.isDisposed())
			return;

		// Clears earlier items so a repeated call does not stack root items.
		tree.removeAll();
		
		// Set Create Form Item
		TreeItem mainItem = new TreeItem(tree, SWT.NONE);
		mainItem.setText("Create Popup File");
		mainItem.setImage(POPUPIMG_FILE);
		
		// One child per screen entry, in the order Activator returns them; checkName uses these
		// texts as keys into the manager's popup table.
		Vector<String> screen = Activator.getStringScreen();
		for (int i=0; i<screen.size(); i++) {
			TreeItem subItem = new TreeItem(mainItem, SWT.CHECK);
			subItem.setText(screen.elementAt(i));
			subItem.setImage(POPUPIMG_ITEM);
		}
				
		mainItem.setExpanded(true);
	}
	
	public Tree getTree() {
		return tree;
	}
	
	/**
	 * Returns the field text as typed, without trimming.
	 */
	public String getPopupId() {
		return textPopup.getText();
	}
	
	private Link createTextArea(Composite container)
	{
		Group gr = new Group(container, SWT.NONE);
		
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		gd.heightHint = 60;
		gd.widthHint = 100;
		
		gr.setLayoutData(gd);
		gr.setLayout(new FillLayout());
		
		// Also stores the Link in the field; createModuleNameGroup then assigns the returned value
		// to the same field.
		textArea = new Link(gr, SWT.NONE); 
		
		//HELP 관련 
		textArea.addListener(SWT.Selection, new Listener(){
			@Override
			public void handleEvent(Event event)
			{
				// Any link in the text opens the same help page.
				performHelp();
			}
		});
		
		return textArea;
	}
	
	private boolean isCheckedTree()
	{		
		TreeItem[] items = tree.getItems();
		// Check for Flag
		TreeItem[] subItems = items[0].getItems();
		
		//모든 스크린 사이즈이름이 Grayed 된 경우 Popup 이름 중복 처리 
		boolean boRef = false;
		boolean grey = false;
		int checkGrey = 0;
		for (int j = 0; j < subItems.length; j++)
		{
            grey = subItems[j].getGrayed();
            if(grey)
            	++checkGrey;
		}
		// Every screen locked means a popup of this name exists for all sizes, so nothing is left
		// to create.
		if(checkGrey == subItems.length)
		{
			super.setErrorMessage("Popup name already exists.");
			return false;
		}
		super.setErrorMessage(null);
		
		// Returns true on the first unlocked checked screen; locked items are checked but do not
		// count.
		for (int j = 0; j < subItems.length; ++j)
        {
            grey = subItems[j].getGrayed();
            boRef = subItems[j].getChecked();
            if(!grey && boRef)
            {
            	return true;
            }
        }	
		return false;
	}

	private void updatePageComplete(boolean alignTree)
	{
		// Set first so every early return below leaves Finish disabled, with the failed check's
		// error still shown.
		setPageComplete(false);
		
		//이름이 중복된경우, 이름이 없는 경우, 체크가 없는 경우 
		if(!checkName(alignTree))
			return;
		
		//3. 사이즈 체크
		if(!isCheckedTree())
			return;
	
		setPageComplete(true);
		setMessage(null);
		setErrorMessage(null);
		
	}
	//이름 중복처리  	
	private boolean checkName(boolean alignTree)
	{
		// Returns false on an empty or duplicate name. Otherwise it updates the path preview and
		// the locks and returns true, even when every screen ends up locked, which isCheckedTree
		// then reports.
		OspResourceManager manager = createWizard.getManager();
	
		//이름이 없는 경우
		String thisName = textPopup.getText();
		if(thisName.length() == 0)
		{
			textPath.setText("");
			super.setErrorMessage("Popup name field is empty.");
			return false;
		}				
		
		//중복처리//
		if(!manager.checkInsertPopupID(thisName))
		{
			// The tree locks are left as they were when the manager rejects the name.
			super.setErrorMessage("Popup name already exists.");
			return false;
		}
			
		ResourceExplorer view = ResourceExplorer.getResourceView();
		String path = view.getResourceDir();
		// Preview joins the resource dir, the first entry of Activator.sScreenSize, a backslash
		// and name.xml; for example, the name Main ends in \Main.xml under that first screen
		// folder.
		path += Activator.sScreenSize[0] + "\\";
		path += thisName + ".xml";
		textPath.setText(path);
		
		TreeItem[] treelist = this.tree.getItems();
		
		for(int i = 0 ; i < treelist.length ; i++)
		{
			
			TreeItem[] screenname = treelist[i].getItems();
			for(int j = 0 ; j < screenname.length ; j++)
			{
				TreeItem screen = screenname[j];
				// A screen with no popup table has no popup of this name.
				Hashtable<String, OspPopup> temp = manager.m_Popup.get(screen.getText());
				OspPopup frame = temp == null ? null : temp.get(thisName);
				
				if(null != frame)
				{
					// Locks the screen as grayed plus checked, then refreshes the root from its
					// children.
					screen.setGrayed(true);						
					screen.setChecked(true);
					
					treeUpdate(screen);
				}			
				else
				{
					// The screen was locked by an earlier name but holds no popup of this one.
					if(screen.getGrayed() && screen.getChecked() )
					{
						{
							screen.setGrayed(false);
							// Uncheck only when the name was modified
							if(!alignTree)
								continue;
							
							// On a name edit the freed screen is unchecked and the root updated.
							screen.setChecked(false);
							treeUpdate(screen);
						}
					}
				}
			}
		}
		
		return true;
	}
	
	public void performHelp()
	{
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		// The help resource path is the insert-path message followed by the frame-page message.
		String helpStr = WizardMessages.getString("WizardMessages.help.insertPath");
		helpStr += WizardMessages.getString("WizardMessages.help.insertFramePage");		
		helpSystem.displayHelpResource(helpStr);
	}
}
