/*
 * Builds the first page of the insert-form wizard. The page has a form-name field, a read-only
 * preview of the file path, and a check tree whose single group node holds one checkable child per
 * screen size from Activator.getStringScreen(). Typing a name or clicking the tree runs
 * updatePageComplete. That method first runs checkName, which looks the name up in the wizard's
 * OspResourceManager and marks each screen size that already holds that form as checked and
 * grayed. It then runs isCheckedTree, which demands at least one new, ungrayed size. treeUpdate
 * keeps the group node's check and gray state in step with its children.
 */
package com.sybebex.ide.resource.wizard;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.documents.OspForm;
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

public class OspFormMainWizardPage extends WizardPage {

	// SCENEIMG default 
	private static final Image SCENEIMG_FILE 	= AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/frame.png") .createImage();
	/**
	 * Static, so every instance shares both images; SCENEIMG_FILE marks the group node and
	 * SCENEIMG_ITEM each screen-size child.
	 */
	private static final Image SCENEIMG_ITEM 	= AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/frame_Sub.png") .createImage();

	/**
	 * Help link under the tree; createTextArea assigns it, and setTextAreaDescription rewrites its
	 * text after each tree click.
	 */
	private Link textArea = null;
	private Tree tree;
	/**
	 * Owning wizard; checkName reads its resource manager to find forms that already exist.
	 */
	OspInsertFormWizard createWizard;
	private Text textForm;
	/**
	 * Read-only; checkName fills it with the built file path, or clears it when the name is empty.
	 */
	private Text textPath;
	
	/**
	 * 폼 삽입 위저드의 첫번째 페이지 
	 * @param pageName
	 */
	protected OspFormMainWizardPage(String pageName, OspInsertFormWizard ospCreateFormWizard) {
		super(pageName);
		setTitle(WizardMessages.getString("WizardMessages.title.InsertForm")); 
		setDescription(WizardMessages.getString("WizardMessages.descriptoion.InsertForm")); 
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/app_wizard.bmp")); 
		// Must be stored here, before createControl, because the first updatePageComplete call
		// dereferences it through checkName.
		createWizard = ospCreateFormWizard;
	}

	/**
	 * 윈도우와 그안에 컨트롤들을 생성.
	 */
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
		// Validating the still-empty name leaves Finish disabled; the two calls after it clear the
		// text so the page does not open showing "Form name field is empty."
		updatePageComplete(true);		
		setMessage(null);
		setErrorMessage(null);
	}

	/**
	 * 폼 이름과 생성될 파일 경로 컨트롤
	 * 
	 * @param parent
	 */
	private void createFormNameGroup(Composite parent) {

		Composite parentMenu = new Composite(parent, SWT.NONE);
		parentMenu.setFont(parent.getFont());
		parentMenu.setLayout(new GridLayout(2, false));
		parentMenu.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label label = new Label(parentMenu, SWT.TOP);
		label.setText("Form Name : "); 
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		label.setLayoutData(gd);

		textForm = new Text(parentMenu, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.heightHint = 16;
		textForm.setLayoutData(gd);
		// Each keystroke revalidates with isModify true, which lets checkName uncheck sizes that
		// were grayed only because of the previous name.
		textForm.addModifyListener(new ModifyListener() 
		{
			public void modifyText(ModifyEvent e) {
				updatePageComplete(true);
			}
		});
		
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
	 * 해상도 선택 트리와 설명 영역 컨트롤 
	 * 
	 * @param parent
	 */
	private void createModuleNameGroup(Composite parent) {

		Composite parentMenu = new Composite(parent, SWT.NONE);
		parentMenu.setFont(parent.getFont());
		parentMenu.setLayout(new GridLayout(1, false));
		parentMenu.setLayoutData(new GridData(GridData.FILL_BOTH));

		// The tree's parent is the outer composite, not parentMenu, so it takes its own row in the
		// page's grid layout.
		tree = new Tree(parent, SWT.SINGLE | SWT.BORDER | SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL);
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));
		tree.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (e.detail == SWT.CHECK && e.item instanceof TreeItem) {
					TreeItem item = (TreeItem)e.item;
					// Checked and grayed items stand for sizes that already have this form, so no
					// group update is made for them.
					if (item.getChecked() && item.getGrayed()) {
						return;
					}
					// Update selected group
					treeUpdate(item);
				}
				
				// Runs for plain selection clicks too, not only check toggles; isModify false
				// keeps checkName from unchecking the user's own picks.
				setTextAreaDescription();
				updatePageComplete(false);
			}
		});
		
		textArea = createTextArea(parent);
		textArea.setText("The platform attempts to find the resource file in the folder that corresponds to the screen resolution." + Activator.LINK_HELP);
		fillTree();
	}

	/**
	 * For the group node, copies its new check state to every child and clears its gray. For a
	 * child, it recomputes the parent from the children that are not checked-and-grayed. The
	 * parent becomes checked if all such children are checked, checked and grayed if only some
	 * are, and unchecked if none are. Example: A existing (checked+grayed), B checked, C unchecked
	 * gives checked = false and grayed = true, so the group shows as partly checked.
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
				item.setGrayed(false);
				for (int i = 0 ; i < items.length ; i++) {
					items[i].setChecked(setSceneFile);
				}	
			}
		}
		else {
			// item in sub node			
			TreeItem items[] = item.getParentItem().getItems();
			// These starting values survive only when every child is skipped as existing; the
			// parent then keeps its current state.
			boolean checked = item.getParentItem().getChecked();
			boolean grayed = item.getParentItem().getGrayed();
			boolean isFirst = true;
			for (int i = 0 ; i < items.length ; i++) {
				TreeItem subitem = items[i];
				if (subitem.getChecked() && subitem.getGrayed()) {
					// 이미 만들어진 아이템이면 계속~~~
					continue;
				}
				
				if (isFirst) {
					checked = subitem.getChecked();
					// Here grayed collects "some child is checked", not the children's gray flags.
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
			
			// An existing-size item that a click left grayed but unchecked is checked again, so
			// existing sizes stay selected.
			if (item.getGrayed() && !item.getChecked()) {
				item.setChecked(true);
			}
		}		
	}

	private void setTextAreaDescription() {
		// isCheckedTree also sets or clears the "already exists" error as a side effect.
		if (isCheckedTree()) {
			textArea.setText("Create resource file of the selected screen size");
		} else {
			textArea.setText("Select resource file to create for the selected screen size");
		}
	}

	/**
	 * 화면 해상도 목록으로 트리를 채움 
	 */
	private void fillTree() {
		if (tree == null) {
			return;
		} else if (tree.isDisposed()) {
			return;
		}

		// Rebuilds from scratch, so repeated calls never duplicate nodes.
		tree.removeAll();

		// main create level item - group item
		TreeItem mainItem = new TreeItem(tree, SWT.NONE);
		mainItem.setText("Create Form File");
		mainItem.setImage(SCENEIMG_FILE);
			
		// One child per entry, in list order; the group is expanded afterwards so all sizes are
		// visible.
		Vector<String> screen = Activator.getStringScreen();
		for (int i = 0 ; i < screen.size() ; i++ ) {
			TreeItem subItem = new TreeItem(mainItem, SWT.CHECK);
			subItem.setText(screen.elementAt(i));
			subItem.setImage(SCENEIMG_ITEM);
		}
		mainItem.setExpanded(true);
	}

	/**
	 * 해상도별로 표시되는 트리 위젯
	 * @return
	 */
	
	public Tree getTree() {
		return tree;
	}
	
	public String getFormId() {
		// Returned as typed; only checkName inspects it.
		return textForm.getText();
	}
	
	/**
	 * Puts the Link in a fixed-height Group with FillLayout so the text spans the group; clicking
	 * any link in it opens help through performHelp.
	 */
	private Link createTextArea(Composite container) {
		Group gr = new Group(container, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 1;
		gd.heightHint = 60;
		gd.widthHint = 100;
		gr.setLayoutData(gd);
		gr.setLayout(new FillLayout());
		textArea = new Link(gr, SWT.NONE);
		
		textArea.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				performHelp();		
			}
		});
		
		return textArea;
	}
	
	/**
	 * Reads the first root item, so fillTree must already have built the group node. If every size
	 * is grayed, it reports "Form name already exists." and returns false; with zero sizes 0 == 0
	 * also lands here. Otherwise it clears the error and returns true at the first size that is
	 * checked and not grayed.
	 */
	private boolean isCheckedTree() {
		TreeItem [] items = tree.getItems();
		TreeItem subitems [] = items[0].getItems();

		int grayCount = 0; 
		for (int j = 0 ; j < subitems.length ; j++) {
			boolean grayed = subitems[j].getGrayed();
			if (grayed) {
				grayCount++;
			}
		}
		if (grayCount == subitems.length) {
			setErrorMessage("Form name already exists.");
			return false;
		}

		setErrorMessage(null);
		for (int j = 0 ; j < subitems.length ; j++) {
			boolean grayed = subitems[j].getGrayed();
			boolean check = subitems[j].getChecked();
			if (!grayed && check) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Marks the page incomplete first so any failing check leaves Finish disabled.
	 * Short-circuiting means isCheckedTree runs only after checkName passes, so it sees the gray
	 * states checkName just set. On failure the failing check's error message stays shown.
	 */
	private void updatePageComplete(boolean isModify) {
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
	 * An empty name clears the path and fails, and a name that checkInsertFormID rejects fails as
	 * already existing. Otherwise it writes the path preview and walks every size to sync gray
	 * marks with the forms that exist.
	 */
	private boolean checkName(boolean isModify) {

		OspResourceManager manager = createWizard.getManager(); 
		String formName = textForm.getText();
		
		if (formName.length() == 0) {
			textPath.setText("");
			setErrorMessage("Form name field is empty."); 
			return false;
		}

		if (!manager.checkInsertFormID(formName)) {	
			setErrorMessage("Form name already exists."); 
			return false;
		}

		ResourceExplorer view = ResourceExplorer.getResourceView();
		String path = view.getResourceDir();
		// The preview always uses the first entry of Activator.sScreenSize, whichever sizes are
		// checked; e.g. name "Main" gives resourceDir + first size + "\Main.xml".
		path += Activator.sScreenSize[0] + "\\";
		path += formName + ".xml";		// +생성되는파일이름

		textPath.setText(path);
		
		TreeItem[] items = tree.getItems();
		for (int i = 0 ; i < items.length ; i++) {
			TreeItem[] subitems = items[i].getItems();
			for (int j = 0 ; j < subitems.length ; j++) {
				TreeItem item = subitems[j];
				// m_Form maps a screen-size text to that size's forms keyed by form id; a size
				// with no entry is left as it is.
				Hashtable<String, OspForm> forms = manager.m_Form.get(item.getText());
				if (forms != null) {
					OspForm ospForm = forms.get(formName);
					if (ospForm != null) {
						// The form exists at this size: lock it as checked and grayed, then resync
						// the group node.
						item.setGrayed(true);
						item.setChecked(true);
						treeUpdate(item);
					} else {
						// 현재 해상도를 Check 상태로 바꾸었을시에 Gray 가 되므로,
						// 이 경우에는 구문을 실행하지 않고, 타 해상도에 이미 파일이 존재할 때만 Gray 되게 수정
						if ((item.getGrayed() && item.getChecked())) {
							// 타 해상도에 존재할 경우
							item.setGrayed(false);									
							// Only edits to the name field drop the check; after a tree click the
							// user's check is kept.
							if (isModify) {
								// Modify Text Field일 경우
								item.setChecked(false);	
								treeUpdate(item);
							}
						}					
					}
				}
			}
		}
		// Returns true even when every size already has the form; isCheckedTree reports that case.
		return true;
	}
	
	public void performHelp() {
		// The help page path is the concatenation of two message strings.
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.displayHelpResource(WizardMessages.getString("WizardMessages.help.insertPath")+WizardMessages.getString("WizardMessages.help.insertFramePage"));
	}
}
