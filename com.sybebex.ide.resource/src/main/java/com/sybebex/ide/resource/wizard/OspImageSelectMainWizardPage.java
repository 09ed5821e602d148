/*
 * Builds a wizard page where the user ticks one or more folders in a flat checkable tree and then
 * browses for a file to insert into them. The Browse button opens the file dialog inside the first
 * ticked folder under the project's resource directory, stores the chosen file and shows its name
 * in a read-only field, whose modify listener reruns the completeness check. The page is complete
 * once the name field is filled and at least one folder is ticked. Callers can replace the
 * dialog's extension filter through setFilterExt before the user browses.
 */
package com.sybebex.ide.resource.wizard;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class OspImageSelectMainWizardPage extends WizardPage {
	private static final Image IMAGEIMG_ITEM = AbstractUIPlugin.imageDescriptorFromPlugin(
			"com.sybebex.ide.resource", "icons/bitmap_sub.png").createImage(); //$NON-NLS-1$
	/**
	 * Folder names used when Activator.isVersion_Above_2_0() returns true; otherwise fillTree
	 * takes the names from Activator.getStringScreen().
	 */
	private static final String[] FOLDER_LIST = {"ScreenDensity-High", "ScreenDensity-Middle", "ScreenDensity-Low", "480x800", "320x480", "240x400" };
	private Text textArea = null;
	private Tree tree;
	OspSelectImageWizard createWizard;
	private Text textImage;;
	private Text textPath;
	private Button button;
	protected File file;
	/**
	 * Extension filter from setFilterExt; when null or empty, the Browse handler falls back to one
	 * combined image pattern.
	 */
	private String[] filterExt;

	protected OspImageSelectMainWizardPage(String pageName, OspSelectImageWizard ospSelectImageWizard) {
		super(pageName);
		setTitle("bada Image Files");
		setDescription("Insert image files of the selected folder");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/app_wizard.bmp")); //$NON-NLS-1$
		this.createWizard = ospSelectImageWizard;
	}
		
	public File getFile() {
		return this.file;
	}

	public OspSelectImageWizard getWizard(){
		return createWizard;
	}
	
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		
		composite.setFont(parent.getFont());
		initializeDialogUnits(parent);
		composite.setLayout(gridLayout);

		createFormNameGroup(composite);
		createModuleNameGroup(composite);
		setControl(composite);
		
		// The name field is still empty here, so checkName returns before reading file; the clears
		// below remove the empty-name error it set.
		updatePageComplete(true);
		setMessage(null);
		setErrorMessage(null);
	}
	
	private void createFormNameGroup(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Label label = new Label(composite, SWT.TOP);
		label.setText("Image Name : ");
		GridData gd = new GridData();
		label.setLayoutData(gd);
		
		this.textImage = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 16;
		this.textImage.setLayoutData(gd);
		this.textImage.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				updatePageComplete(true);
			}});
	
		button = new Button(composite, SWT.NONE);
		gd = new GridData(GridData.FILL_VERTICAL);
		gd.heightHint = 16;
		button.setLayoutData(gd);
		button.setText("Browse");
		
		button.addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent e) {
				FileDialog fileDialog = new FileDialog(composite.getShell());
				String[] tempFilterExt = OspImageSelectMainWizardPage.this.filterExt;
				if(tempFilterExt==null||tempFilterExt.length<1){
					tempFilterExt = new String[] { "*.bmp;*.jpg;*.gif;*.png;" };
				}
				
				List<TreeItem> selectedItems = getSelectedItem();
				// The dialog opens in a ticked folder, so with none ticked the click does nothing.
				if(selectedItems==null||selectedItems.size()<1){return;}
				
				ResourceExplorer view = ResourceExplorer.getResourceView();
				if(view == null){return;}
				
				IProject workProject = view.getIProject();
				if (workProject == null) {return;}
				
				// For example, with 480x800 as the first ticked folder, the dialog opens in that
				// folder under the project's resource directory.
				String filterPath=workProject.getLocation().toString()+view.getResourceDir();
				StringBuilder s = new StringBuilder (filterPath);
				s.append(selectedItems.get(0).getText());
				String filePath = Path.fromPortableString(s.toString()).toOSString();
				
				// With several folders selected, start the dialog in their common parent
				if(selectedItems.size()>1){
					File filePathfile=new File(filePath);
					filePath = filePathfile.getParent();
				}
				
				
				fileDialog.setFilterExtensions(tempFilterExt);
				fileDialog.setFilterPath(filePath);
				
				String fileName = fileDialog.open();
				if (fileName==null||fileName.isEmpty()){return;}
				
				File selectFile = new File(fileName);
				
				// The load check runs only when more than one filter pattern is in use; the
				// one-entry default skips it, so the chosen file is then taken as it is.
				if(tempFilterExt!=null&&tempFilterExt.length>1){
					try
					{
						Image tmpImage = new Image(null, selectFile.getAbsolutePath());
						tmpImage.dispose();
						tmpImage = null;
					}
					catch (SWTException e1)
					{
						Activator.setErrorMessage("OspImageSelectMainWizard", selectFile.getName() + " ImageFormatException - " + e1.getMessage(),e1);
						return;
					}
				}
				file = selectFile;
				// Fires the modify listener, which reruns updatePageComplete(true) with the new
				// file.
				textImage.setText(file.getName());
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		
		label = new Label(composite, SWT.TOP);
		gd = new GridData();
		label.setLayoutData(gd);
		
		this.textPath = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 16;
		gd.horizontalSpan = 2;
		this.textPath.setLayoutData(gd);
	}

	private void createModuleNameGroup(Composite parent) {		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		tree = new Tree(parent, SWT.CHECK| SWT.SINGLE | SWT.BORDER | SWT.HORIZONTAL | SWT.VERTICAL);
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Reacts to every selection event, not only check-box clicks, so plain row clicks also
		// refresh the hint and completeness.
		tree.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				setTextAreaDescription();
				updatePageComplete(false);
			}
		});

		textArea = createTextArea(parent);
		textArea.setText("Select the folder");
		fillTree();		
	}
	
	private void setTextAreaDescription(){
		if(isCheckedTree()){
			textArea.setText("Insert image file of the selected folder");	
		}else{
			textArea.setText("Select image file to insert for the selected folder");	
		}
	}
	
	private void fillTree() {
		if (tree == null || tree.isDisposed()) {
			return;
		}
		tree.removeAll();
		// Items are created at the top level with no root item, so getSelectedItem and
		// isCheckedTree read them directly.
		if(Activator.isVersion_Above_2_0()){
			for (int i=0; i < FOLDER_LIST.length; i++) {
				TreeItem itemSub = new TreeItem(tree, SWT.CHECK);
				itemSub.setText(FOLDER_LIST[i]);
				itemSub.setImage(IMAGEIMG_ITEM);
			}
		}else{
			Vector<String> screenList = Activator.getStringScreen();
			for (int i=0; i < screenList.size(); i++) {
				TreeItem itemSub = new TreeItem(tree, SWT.CHECK);
				itemSub.setText(screenList.get(i));
				itemSub.setImage(IMAGEIMG_ITEM);
			}
		
		}
	}

	public Tree getTree() {
		return tree;
	}
	
	/**
	 * Returns the ticked top-level items in tree order, or an empty list, not null, when nothing
	 * is ticked or the tree does not exist yet.
	 */
	public List<TreeItem> getSelectedItem(){
		List<TreeItem> selectedItem = new ArrayList<TreeItem>();
		TreeItem item;
		
		if(tree!=null){
			TreeItem[] treeItems = tree.getItems();
			for(int i=0;i<treeItems.length;i++){
				item = treeItems[i];
				if(item.getChecked()){
					selectedItem.add(item);
				}
			}
			return selectedItem;
		}

		return selectedItem;
	}

	/**
	 * A read-only multi-line text with a vertical scroll bar and a 40-pixel height hint, holding
	 * the hint set by setTextAreaDescription.
	 */
	private Text createTextArea(Composite container){
		textArea = new Text(container,  SWT.BORDER | SWT.V_SCROLL| SWT.READ_ONLY | SWT.MULTI);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.heightHint = 40;
		textArea.setLayoutData(gd);
		return textArea;
	}

	/**
	 * True as soon as any top-level item is ticked; an empty tree gives false.
	 */
	private boolean isCheckedTree() {
		TreeItem[] items = tree.getItems();
		boolean check;
		for (int i=0; i < items.length; i++) {
			check = items[i].getChecked();
			if(check){
				return true;
			}
		}
		return false;

	}
	
	/**
	 * Marking the page incomplete first means either failed check leaves it incomplete; both a
	 * chosen name and at least one ticked folder are required.
	 */
	private void updatePageComplete(boolean isModify) {
		setPageComplete(false);

		if (!checkName(isModify))
			return;

		if (!isCheckedTree())
			return;
		
		setPageComplete(true);
		setMessage(null);
		setErrorMessage(null);
	}

	/**
	 * Only checks that a name was chosen and shows the file's full path; isModify is not used
	 * here.
	 */
	private boolean checkName(boolean isModify) {
		String formName = textImage.getText();
		if (formName.length() == 0) {
			textPath.setText("");
			setErrorMessage("Image name field is empty.");
			return false;
		}
		
		textPath.setText(file.getAbsolutePath());

		return true;
	}

	/**
	 * Stores the array itself; it is read on the next Browse click, so it takes effect only if set
	 * before then.
	 */
	public void setFilterExt(String[] filterExt) {
		this.filterExt = filterExt;
	}
}
