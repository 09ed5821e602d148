/*
 * Builds a wizard page where the user picks one image file and ticks the screen-size folders it
 * should go into. The Browse button loads the chosen file as an SWT Image to confirm its format,
 * then stores it in file and shows its name in a read-only field. That field's modify listener
 * reruns the completeness check. The check first marks as checked and grayed each folder under the
 * project directory that already holds a file of that name, then requires at least one ticked
 * folder that is not grayed. treeUpdate keeps the root item's tristate check in step with its
 * folder children.
 */
package com.sybebex.ide.resource.wizard;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;

import java.io.File;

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
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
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

public class OspImageMainWizardPage extends WizardPage {
	/**
	 * Created once when the class loads and shared by every page instance; IMAGEIMG_FILE marks the
	 * root tree item and IMAGEIMG_ITEM each folder item.
	 */
	private static final Image IMAGEIMG_FILE = AbstractUIPlugin.imageDescriptorFromPlugin(
			"com.sybebex.ide.resource", "icons/bitmap.png").createImage(); //$NON-NLS-1$
	private static final Image IMAGEIMG_ITEM = AbstractUIPlugin.imageDescriptorFromPlugin(
			"com.sybebex.ide.resource", "icons/bitmap_sub.png").createImage(); //$NON-NLS-1$
	/**
	 * Each name becomes one checkable child of the root item and, in checkName, the subfolder
	 * appended to the project directory when looking for an existing copy.
	 */
	private static final String[] FOLDER_LIST = {"ScreenDensity-High", "ScreenDensity-Middle", "ScreenDensity-Low", "480x800", "320x480", "240x400" };
	private Link textArea = null;
	private Tree tree;
	OspInsertImageWizard createWizard;
	private Text textImage;;
	private Text textPath;
	private Button button;
	/**
	 * Set by the Browse handler only after the file loads as an image; checkName reads it only
	 * once the name field is non-empty, and the field is filled right after this is assigned.
	 */
	protected File file;

	protected OspImageMainWizardPage(String pageName, OspInsertImageWizard ospCreateFormWizard) {
		super(pageName);
		setTitle("Image");
		setDescription("Create an image for a specific screen size.");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/app_wizard.bmp")); //$NON-NLS-1$
		this.createWizard = ospCreateFormWizard;
		
	}
		
	public File getFile() {
		return this.file;
	}

	public OspInsertImageWizard getWizard(){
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
		
		// The name field is still empty, so the page starts incomplete and checkName returns
		// before reading file; the two clear calls below then hide the empty-name error this check
		// just set.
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
				String[] filterExt = { "*.bmp;*.jpg;*.gif;*.png;" };
				fileDialog.setFilterExtensions(filterExt);
				String s = fileDialog.open();
				if (s!=null && !s.isEmpty()) {
					File selectFile = new File(s);
					// Loading the image checks that the file is a supported image format
					try
					{
						Image tmpImage = new Image(null, selectFile.getAbsolutePath());
						tmpImage.dispose();
						tmpImage = null;
					}
					catch (SWTException e1)
					{
						// On a load failure the error goes to the Activator, and the return keeps
						// the previous file and name.
						Activator.setErrorMessage("OspImageMainWizard", selectFile.getName() + " ImageFormatException - " + e1.getMessage(),e1);
						return;
					}
					file = selectFile;
					// Changing the text fires the modify listener above, which reruns
					// updatePageComplete(true) against the new file.
					textImage.setText(file.getName());
				}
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

		tree = new Tree(parent, SWT.CHECK | SWT.SINGLE | SWT.BORDER | SWT.HORIZONTAL | SWT.VERTICAL);
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));

		tree.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				// A click on a check box raises a selection event whose detail is SWT.CHECK, which
				// separates it from a plain row selection.
				if (e.detail == SWT.CHECK) {
					if (e.item instanceof TreeItem) { 
						TreeItem selectedItem = (TreeItem) e.item;
						// Folders that already contain the image stay checked and grayed
						if (selectedItem.getChecked()==true&&selectedItem.getGrayed()==true){
							// This return also skips the description and completeness updates
							// below, so the page state stays as it was.
							return;
						}
						treeUpdate(selectedItem);
					}
				}
					
				setTextAreaDescription();
				updatePageComplete(false);
			}
		});

		textArea = createTextArea(parent);
		textArea.setText("You can create the bitmap image according to the device resolution." + Activator.LINK_HELP);
		fillTree();		
	}
	
	/**
	 * For the root item, pushes its check state to every child and clears its grayed flag. For a
	 * folder item, recomputes the root from its siblings, ignoring those checked and grayed: all
	 * checked gives checked, some gives checked and grayed, none gives unchecked. For example,
	 * with two of six folders ticked and none grayed, allEqual ends false and anyChecked true, so
	 * the root becomes checked and grayed. A folder item needs a parent, which fillTree provides.
	 */
	protected void treeUpdate(TreeItem selectedItem) {
		if (selectedItem.getItems().length > 0) {
			if (selectedItem.getChecked()) {
				
				boolean f = true;
				TreeItem[] items = selectedItem.getItems();
				selectedItem.setGrayed(false);
				for (int i = 0; i < items.length; i++) {
					items[i].setChecked(f);
				}
			} else {
				boolean f = false;
				TreeItem[] items = selectedItem.getItems();
				selectedItem.setGrayed(false);
				for (int i = 0; i < items.length; i++) {
					items[i].setChecked(f);
				}
			}
		} else {
			TreeItem[] items = selectedItem.getParentItem().getItems();
			boolean allEqual = selectedItem.getParentItem().getChecked();
			boolean anyChecked = selectedItem.getParentItem().getGrayed();
			boolean first = true;
			for (int i=0; i < items.length; i++) {
				TreeItem item = items[i];
				if(item.getChecked()==true&&item.getGrayed()==true){continue;}
				if (first) {
					allEqual = item.getChecked();
					anyChecked = item.getChecked();
					first = false;
				} else {
					allEqual = allEqual && item.getChecked();
					anyChecked = anyChecked || item.getChecked();
				}
			}
			if (allEqual) {
				selectedItem.getParentItem().setChecked(true);
				selectedItem.getParentItem().setGrayed(false);
			} else if (anyChecked) {
				selectedItem.getParentItem().setChecked(true);
				selectedItem.getParentItem().setGrayed(true);
			}else{
				selectedItem.getParentItem().setChecked(false);
				selectedItem.getParentItem().setGrayed(false);
			}
			// A folder grayed because it already holds the image is put back to checked if the
			// click cleared it.
			if(selectedItem.getGrayed()==true&&selectedItem.getChecked()==false){selectedItem.setChecked(true);}
		}
	}

	/**
	 * isCheckedTree also sets or clears the page error message, so this call changes more than the
	 * hint text.
	 */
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
		// Rebuilds from scratch so repeated calls never duplicate items; the single root must stay
		// first because isCheckedTree reads items[0].
		tree.removeAll();

		TreeItem item = new TreeItem(tree, SWT.NONE);
		item.setText("Insert Image File");
		item.setImage(IMAGEIMG_FILE);
		
		for (int i=0; i < FOLDER_LIST.length; i++) {
			TreeItem itemSub = new TreeItem(item, SWT.CHECK);
			itemSub.setText(FOLDER_LIST[i]);
			itemSub.setImage(IMAGEIMG_ITEM);
		}
		item.setExpanded(true);
	}

	public Tree getTree() {
		return tree;
	}

	/**
	 * Wraps a Link in a fixed-height group; clicking a link in its text opens the page help. The
	 * field is assigned here and again by the caller with the same object.
	 */
	private Link createTextArea(Composite container){
		Group gr = new Group(container,SWT.NONE);
		GridData gd =  new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan=1;
		gd.heightHint=60;
		gd.widthHint=100;
		gr.setLayoutData(gd);
		FillLayout layout = new FillLayout();
		gr.setLayout(layout);
		textArea = new Link(gr,  SWT.NONE);
		textArea.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				performHelp();
			}
		});
		
		return textArea;		
	}

	/**
	 * Returns false with an error when every folder is grayed, since the file exists in all of
	 * them; with six folders, graycnt reaching 6 triggers this. Otherwise clears the error and
	 * returns true only if some folder is checked and not grayed.
	 */
	private boolean isCheckedTree() {
		TreeItem[] items = tree.getItems();
		TreeItem[] subItems = items[0].getItems();
		int graycnt = 0;
		boolean check;
		boolean gray;
		for (int j=0; j < subItems.length; j++) {
			gray = subItems[j].getGrayed();
			if(gray==true){
				graycnt++;
			}
		}
		if(graycnt==subItems.length){
			setErrorMessage("Image file already exists.");
			return false;			
		}
		
		setErrorMessage(null);
		for (int j=0; j < subItems.length; j++) {
			gray = subItems[j].getGrayed();
			check = subItems[j].getChecked();
			if(gray==false&&check==true){
				return true;
			}
		}
		return false;

	}
	
	/**
	 * Marking the page incomplete first means either failed check leaves it incomplete; the name
	 * check runs first because it refreshes the grayed marks that isCheckedTree counts.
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
	 * isModify is true when the name field changed: a folder that no longer holds the file is then
	 * unchecked as well as ungrayed and the root recomputed. From a tree click it is false, so
	 * that folder only loses its gray mark.
	 */
	private boolean checkName(boolean isModify) {
		String formName = textImage.getText();
		if (formName.length() == 0) {
			textPath.setText("");
			setErrorMessage("Image name field is empty.");
			return false;
		}
		
		textPath.setText(file.getAbsolutePath());
		
		ResourceExplorer view = ResourceExplorer.getResourceView();
		String path = view.getProjectDir();
		StringBuilder fileName;
		File existImg;
		boolean check;
		boolean gray;

		// Mark folders that already contain a file of the same name
		TreeItem[] items = tree.getItems();
		for (int i=0; i < items.length; i++) {
			TreeItem[] subItems = items[i].getItems();
			for (int j=0; j < subItems.length; j++) {
				final TreeItem item = subItems[j];
				// For example, the project directory + "480x800" + '/' + "icon.png".
				fileName = new StringBuilder(path);
				fileName.append(item.getText());
				fileName.append('/');
				fileName.append(file.getName());
				
				// fromPortableString followed by toOSString turns the '/' separators into the
				// platform's own before the existence test.
				existImg = new File(Path.fromPortableString(fileName.toString()).toOSString());
				if(existImg!=null&&existImg.exists()){
					item.setGrayed(true);
					item.setChecked(true);
					treeUpdate(item);
				}else{
					gray = item.getGrayed();
					check = item.getChecked();
					if(gray==true&&check==true){
						item.setGrayed(false);
						if(isModify){
							item.setChecked(false);
							treeUpdate(item);
						}
					}
				}
			}
		}
		
		return true;
	}

	public void performHelp() {
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.displayHelpResource(WizardMessages.getString("WizardMessages.help.insertPath") + WizardMessages.getString("WizardMessages.help.insertImagePage")); //$NON-NLS-1$
	}
}
