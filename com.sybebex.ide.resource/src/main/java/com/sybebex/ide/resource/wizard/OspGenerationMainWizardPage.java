/*
 * Builds the single page of the generation wizard. The page has a read-only name taken from the id
 * of the first selected TreeObject, a read-only path preview, and a check tree whose group node
 * lists every screen size except the wizard's current screen key. Tree clicks call treeUpdate to
 * keep the group node in step with its children. They then call updatePageComplete, which runs
 * checkName to rebuild the path preview and isCheckedTree to require at least one checked size.
 * The wizard's performFinish later reads the checked children through getTree.
 */
package com.sybebex.ide.resource.wizard;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;
import com.sybebex.ide.resource.resourceexplorer.TreeObject;

import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class OspGenerationMainWizardPage extends WizardPage {

	// SCENEIMG default 
	private static final Image SCENEIMG_FILE 	= AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/frame.png") .createImage();
	private static final Image SCENEIMG_ITEM 	= AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/frame_Sub.png") .createImage();

	/**
	 * Multi-line read-only text under the tree; setTextAreaDescription rewrites it after each tree
	 * click.
	 */
	private Text textArea = null;
	private Tree tree;
	/**
	 * Supplies the selection and screen key that createControl reads, so it must be set in the
	 * constructor.
	 */
	OspGenerationWizard generateWizard;
	/**
	 * Filled once from the selection; it stays empty when the first element is not a TreeObject,
	 * and checkName then fails.
	 */
	private Text textFrame;
	private Text textPath;

		protected OspGenerationMainWizardPage(String pageName, OspGenerationWizard ospCreateFormWizard) {
		super(pageName);
		setTitle("bada Form Files"); 
		setDescription("Create form files of the selected screen size"); 
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/app_wizard.bmp")); 
		generateWizard = ospCreateFormWizard;
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		composite.setFont(parent.getFont());
		initializeDialogUnits(parent);

		composite.setLayout(gridLayout);
		
		createFormNameGroup(composite);
		createModuleNameGroup(composite);

		setControl(composite);
		// No size is checked yet, so Finish starts disabled; the next two calls clear any message
		// so the page opens without an error.
		updatePageComplete(true);		
		setMessage(null);
		setErrorMessage(null);
	}

	private void createFormNameGroup(Composite parent) {

		Composite parentMenu = new Composite(parent, SWT.NONE);
		parentMenu.setFont(parent.getFont());
		parentMenu.setLayout(new GridLayout(2, false));
		parentMenu.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label label = new Label(parentMenu, SWT.TOP);
		label.setText("Name : "); 
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		label.setLayoutData(gd);

		textFrame = new Text(parentMenu, SWT.READ_ONLY | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 16;
		textFrame.setLayoutData(gd);
		
		label = new Label(parentMenu, SWT.TOP);		
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		label.setLayoutData(gd);

		textPath = new Text(parentMenu, SWT.READ_ONLY | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 16;
		textPath.setLayoutData(gd);
	}

	/**
	 * @param parent
	 */
	private void createModuleNameGroup(Composite parent) {

		Composite parentMenu = new Composite(parent, SWT.NONE);
		parentMenu.setFont(parent.getFont());
		parentMenu.setLayout(new GridLayout(1, false));
		parentMenu.setLayoutData(new GridData(GridData.FILL_BOTH));

		// The tree's parent is the outer composite, not parentMenu, so it gets its own grid row.
		tree = new Tree(parent, SWT.SINGLE | SWT.BORDER | SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL);
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));
		tree.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (e.detail == SWT.CHECK && e.item instanceof TreeItem) {
					TreeItem item = (TreeItem)e.item;
					// Update selected group
					treeUpdate(item);
				}
				
				setTextAreaDescription();
				updatePageComplete(false);
			}
		});
		
		// The name is set here, before fillTree and the first validation, and only when the first
		// element is a TreeObject.
		IStructuredSelection select = generateWizard.getSelection();
		Object element = select.getFirstElement();
		if (element instanceof TreeObject) {
			TreeObject treeObject = (TreeObject) element;
			textFrame.setText(treeObject.getId());
		}
		
		textArea = createTextArea(parent);
		textArea.setText("Select the screen size");
		
		fillTree();
	}

	/**
	 * A group node pushes its check state to every child; checking also clears its gray, while
	 * unchecking leaves gray as it was. For a child, the parent becomes checked when all children
	 * are checked, checked and grayed when some are, and unchecked when none are. Example: three
	 * children with one checked gives checked = false and grayed = true, so the group shows as
	 * partly checked.
	 */
	protected void treeUpdate(TreeItem item) {
		if (item.getItems().length > 0) {
			// item in group node
			if (item.getChecked()) {
				boolean setSceneFile = true;
				TreeItem[] items = item.getItems();
				item.setGrayed(false);
				for (int i = 0 ; i < items.length ; i++) {
					items[i].setChecked(setSceneFile);
				}	
			}
			else {
				boolean setSceneFile = false;
				TreeItem[] items = item.getItems();
				for (int i = 0 ; i < items.length ; i++) {
					items[i].setChecked(setSceneFile);
				}	
			}
		}
		else {
			// item in sub node			
			TreeItem items[] = item.getParentItem().getItems();
			// The first child always overwrites these values, since the clicked item is itself one
			// of the children.
			boolean checked = item.getParentItem().getChecked();
			boolean grayed = item.getParentItem().getGrayed();
			boolean isFirst = true;
			for (int i = 0 ; i < items.length ; i++) {
				TreeItem subitem = items[i];				
				if (isFirst) {
					checked = subitem.getChecked();
					// Here grayed tracks "some child is checked", not the children's gray flags.
					grayed = subitem.getChecked();
					isFirst = false;
				}
				else {
					checked &= subitem.getChecked();
					grayed |= subitem.getChecked();
				}
			}
			
			if (checked) {
				item.getParentItem().setChecked(true);
				item.getParentItem().setGrayed(false);
			}
			else if (grayed) {
				item.getParentItem().setChecked(true);
				item.getParentItem().setGrayed(true);
			}
			else {
				item.getParentItem().setChecked(false);
				item.getParentItem().setGrayed(false);				
			}
		}		
	}

	private void setTextAreaDescription() {
		if (isCheckedTree()) {
			textArea.setText("Generate resource file of the selected screen size");
		} else {
			textArea.setText("Select resource file to generate for the selected screen size");
		}
	}

	private void fillTree() {
		if (tree == null) {
			return;
		} else if (tree.isDisposed()) {
			return;
		}

		tree.removeAll();

		// main create level item - group item
		TreeItem mainItem = new TreeItem(tree, SWT.NONE);
		mainItem.setText(OspGenerationWizard.GENERATEFILE);
		mainItem.setImage(SCENEIMG_FILE);
		
		// the currently selected screen size is not offered as a target
		String selectedScreen = generateWizard.getScreenKey();
		Vector<String> screen = Activator.getStringScreen();
		for (int i = 0 ; i < screen.size() ; i++ ) {
			// A null key keeps every size; otherwise the size equal to the key is left out, so
			// three sizes with the key matching one yield two children.
			if (selectedScreen == null || !selectedScreen.equals(screen.get(i))) {
				TreeItem subItem = new TreeItem(mainItem, SWT.CHECK);
				subItem.setText(screen.get(i));
				subItem.setImage(SCENEIMG_ITEM);
			}
		}
		mainItem.setExpanded(true);
	}

	/**
	 * @return
	 */
	
	public Tree getTree() {
		return tree;
	}
	
	public String getFormId() {
		return textFrame.getText();
	}
	
	private Text createTextArea(Composite container) {
		textArea = new Text(container, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.BORDER);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.heightHint = 40;		
		textArea.setLayoutData(gd);
		return textArea;
	}
	
	/**
	 * Reads the first root item, so fillTree must have run. Children are never grayed on this
	 * page, so any checked child counts; with no children the result is false.
	 */
	private boolean isCheckedTree() {
		TreeItem [] items = tree.getItems();
		TreeItem subitems [] = items[0].getItems();

		for (int j = 0 ; j < subitems.length ; j++) {
			boolean check = subitems[j].getChecked();
			if (check) {
				return true;
			}
		}

		return false;
	}
	
	private void updatePageComplete(boolean isModify) {
		// Starts incomplete so either failing check leaves Finish disabled; isCheckedTree runs
		// only if checkName passes.
		setPageComplete(false);
		if (checkName(isModify) && isCheckedTree()) {
			setPageComplete(true);
			setMessage(null);
			setErrorMessage(null);

		} else {
			return;
		}
	}

	/**
	 * An empty name clears the preview and fails. Otherwise the path is the resource dir, plus the
	 * screen key and "\" when the key is non-null. A depth-1 node then adds the name and a depth-2
	 * node adds name + ".xml"; other depths preview only the directory. An empty key still adds a
	 * lone "\".
	 */
	private boolean checkName(boolean isModify) {

		String formName = textFrame.getText();
		
		if (formName.length() == 0) {
			textPath.setText("");
			setErrorMessage("Frame name field is empty."); 
			return false;
		}

		ResourceExplorer view = ResourceExplorer.getResourceView();
		String path = view.getResourceDir();
		if (generateWizard.getScreenKey() != null) {
			path += generateWizard.getScreenKey() + "\\";
		}
		
		IStructuredSelection select = generateWizard.getSelection();
		Object element = select.getFirstElement();
		if (element instanceof TreeObject) {
			// selection data
			TreeObject treeObject = (TreeObject) element;
			int depth = treeObject.getDepth();
			if (depth == 1) {
				// Frames
				path += formName;
			} else if ( depth == 2) {
				// Forms
				path += formName + ".xml";
			}		
		}

		textPath.setText(path);
		// Once the name is non-empty this always passes; the tree check alone decides completion.
		return true;
	}
}
