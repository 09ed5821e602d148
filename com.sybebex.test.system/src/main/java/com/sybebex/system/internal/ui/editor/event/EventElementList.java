package com.sybebex.system.internal.ui.editor.event;

import com.sybebex.ide.IConstants;
import com.sybebex.system.SystemTestConstants;
import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.cfg.model.EventEditor_Column;
import com.sybebex.system.model.EventContext;
import com.sybebex.test.system.action.contribution.SystemTestActionContributor;
import com.sybebex.test.system.util.ArrayUtil;
import com.sybebex.test.system.util.EventEditorConfig;

import java.util.ArrayList;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class EventElementList extends Section {
	
	/** EventElementPage 속성 */
	private EventElementPage page; 
	private FormToolkit tk = null;					
	private TreeViewer 	treeViewer = null;			

	/** Constants */
	final String TOUCH_PREFIX_STR = "TOUCH_";
	final String KEYPAD_PREFIX_STR = "KEYPAD_";
	final String EMPTY_STR = "";

	/** 
	 * event tree의 각 column이 갖는 name과 width. 
	 */
	final String[] baseColumnNames = {"Type", "Action", "Value", "User Description", "Result"};
	final int[] baseColumnWidths = {90, 100, 150, 150, 90};    					// tree의 각 열 기본 width

	/** Listener */
	public SelectionAdapter treeSelectionAdapter;
	private KeyAdapter keyPressAdapter;
	private FocusAdapter treeFocusAdapter;
	private MouseAdapter eventClickListener;

	/** 
	 * 이미 선택된 상태에서 마우스로 다시 클릭한 마지막 Tree Item. 
	 */
	private TreeItem lastSelected_Item;

	/**
	 * getter
	 */
	public TreeViewer getTreeViewer() {
		return treeViewer;
	}
	
	/**
	 * tree의 인덱스에 해당하는 아이템을 선택하도록 한다.
	 * showSelection 한다.
	 * set focus 한다.
	 * @param treeItemIndex
	 */
	void selectItem(int treeItemIndex) {
		if(treeItemIndex == -1 || treeViewer.getTree() == null) return;			
		Tree tree = treeViewer.getTree();		
		tree.setFocus();

		tree.deselectAll();
		page.getProperties().deselectAndShowNullField();
		
		TreeItem[] items = tree.getItems();
		if(items != null && items.length > 0 ) {
			// treeItemSelected is not called, so the ruler and properties are not synced to the
			// new item. The index must be below the top-level item count.
			tree.select(tree.getItems()[treeItemIndex]);
			tree.showSelection();
		}
	}

	protected void expansionStateChanged(boolean expanded) {
	}

	/**
	 * constructor
	 * @param parent
	 * @param toolkit
	 * @param style
	 * @param page
	 */
	public EventElementList(Composite parent, FormToolkit toolkit, int style, EventElementPage page) {
		super(parent, style);

		/* apply widget properties */
		this.page = page;
		this.tk = toolkit;

		setLayout();
		createListener();
		createBase();
	}

	/** 
	 * << 1. 비주얼 컨트롤 정의 >> 
	 */
	private void setLayout() {		
		setLayout(new GridLayout());
	}
	
	/**
	 * << 2. 리스너 생성 >>
	 */
	private void createListener() {
		// tree 키 이벤트 리스너
		keyPressAdapter = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				keyPressedOnTree(e);
			}
		};

		// tree item Focus listener
		treeFocusAdapter = new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				treeFocusGained();
			}
		};

		// tree item Selection listener
		treeSelectionAdapter = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				treeItemSelected(true);
			}
		};
		
		/** tree에 붙이는 click 리스너. 선택된 item을 다시 클릭하면 lastSelected_Item으로 기억한다. */
		eventClickListener = new MouseAdapter() {
			public void mouseUp(MouseEvent e) {
				final int x = e.x;
				final int y = e.y;

				Tree tree = treeViewer.getTree();

				// 마우스 클릭 point에 TreeItem이 있는지 확인
				TreeItem item = tree.getItem(new Point(x, y));
				if(item == null) return;
				
				// selection 상태 확인
				TreeItem[] selection = tree.getSelection();
				// Only an item that is in the selection at mouse-up is recorded. Clicks on empty
				// space or on unselected items keep the previous value.
				if(ArrayUtil.contains(selection, item)) {
					lastSelected_Item = item;
				}
			}
		};
	}

	/**
	 *  << 3. 비주얼 기본 화면 구성 >> 
	 */
	private void createBase() {
		tk.adapt(this);
		tk.paintBordersFor(this);
		this.setText(SystemUIMessage.EventElementList_title);
		this.setDescription(SystemUIMessage.EventElementList_desc);
		
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(new GridLayout());

		/** 툴바의 add/remove Column 버튼 클릭 이벤트 리스너 */
		SelectionAdapter columnBtnSelectionAdapter = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				columnButtonSelected();
			}
		};

		/** toolbar */
		ToolBar bar = new ToolBar(this, SWT.HORIZONTAL);
		bar.setBackground(ColorConstants.white);
		
		// add/remove Column 버튼을 툴바에 부착
		ToolItem item  = new ToolItem(bar, SWT.FLAT | SWT.PUSH);
		item.setImage(EventElementPage.imageReg.get("com.sybebex.system.icon.showArrow"));
		item.setToolTipText("Add/Remove Columns");
		item.addSelectionListener(columnBtnSelectionAdapter);

		// set ToolBar to TextClient
		setTextClient(bar);
		
		/** tree 생성 */

		// 최소한 width를 정해 두기 위해 layout을 GridData로 생성.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Starts at 0 and is built up from the visible column widths below.
		gd.widthHint = 0;
		gd.heightHint = 300;

		// tree 생성
		Tree eventElementTree = tk.createTree(composite, SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.MULTI);
		eventElementTree.setLinesVisible(true);		// set lines visible
		eventElementTree.setFont(CommonResource.systemDefaultFont);
		
		/** 컬럼 생성. 이동/크기 변경이 안 되도록 하고, 보이지 않는 column은 width를 0으로 둔다 */
		eventElementTree.setHeaderVisible(true);
		TreeColumn treeColumn = null;
		ArrayList<EventEditor_Column> event_columnList = EventEditorConfig.instance().getColumnList();

		if(!event_columnList.isEmpty()) {
			int widthIndex = -1;
			int widthCnt = 0;

			for(int i=0; i<event_columnList.size(); i++) {
				EventEditor_Column cfg_column = event_columnList.get(i);

				treeColumn = new TreeColumn(eventElementTree, SWT.LEFT);
				treeColumn.setText(cfg_column.getName());
				treeColumn.setMoveable(false);
				// Columns cannot be resized, so a hidden column kept at width 0 cannot be dragged
				// open by the user.
				treeColumn.setResizable(false);

				if(cfg_column.isVisible()) {
					widthIndex = ArrayUtil.indexOf(baseColumnNames, cfg_column.getName());
					if(widthIndex != -1) {
						treeColumn.setWidth(baseColumnWidths[widthIndex]);
						if(widthCnt < 3) {
							// Only the first three visible columns with a known base name count
							// toward the tree's width hint, each minus 6. With the defaults this
							// gives (90-6)+(100-6)+(150-6) = 322.
							gd.widthHint += baseColumnWidths[widthIndex] - 6;		// 첫 3개 column만 width는 6 뺌
							widthCnt++;
						}
					}
				}else {
					treeColumn.setWidth(0);
				}
			}
		}else {
			// config의 column 목록이 비어 있을 때 기본 column으로 생성
			for(int i=0; i<baseColumnNames.length; i++) {
				treeColumn = new TreeColumn(eventElementTree, SWT.LEFT);
				treeColumn.setText(baseColumnNames[i]);
				treeColumn.setMoveable(false);
				treeColumn.setResizable(false);
				
				// With no config, only the first three base columns are shown. The other two exist
				// with width 0 and can be shown later from the column dialog.
				if(i < 3) {
					treeColumn.setWidth(baseColumnWidths[i]);
					gd.widthHint += baseColumnWidths[i] - 6;		// 첫 3개 column만 width는 6 뺌
				}else {
					treeColumn.setWidth(0);
				}
			}
		}

		/** tree에 레이아웃 데이터 지정 */
		eventElementTree.setLayoutData(gd);
		
		// tree selection listener 생성
		eventElementTree.addSelectionListener(treeSelectionAdapter);

		// tree에 Key Listener 생성
		eventElementTree.addKeyListener(keyPressAdapter);

		// tree last selected item setting click listener.
		eventElementTree.addMouseListener(eventClickListener);

		// tree에 FocusListener 생성
		eventElementTree.addFocusListener(treeFocusAdapter);		

		/** tree viewer 생성, contents/ labels provider 지정 */
		treeViewer = new TreeViewer(eventElementTree);
		treeViewer.setContentProvider(new EventTreeContentProvider());
		treeViewer.setLabelProvider(new EventLabelProvider(eventElementTree, page));

		/** 비주얼 기본 화면 table 설정 */
		setClient(composite);		
	}

	/**
	 * add/remove Column 버튼 클릭
	 * Dialog를 통해 Column을 변경할 수 있게 한다.
	 */
	void columnButtonSelected() {
		EventElementListColumnDialog dlg;

		// set dialog
		TreeColumn[] columns = treeViewer.getTree().getColumns();
		String[] dialogData = new String[columns.length];
		for(int i=0; i<columns.length; i++) {
			dialogData[i] = columns[i].getText();
		}

		// call Dialog (현재 column순서 정보를 넘겨 dialog에 체크박스 정보를 생성할 때 이용)
		int[] tcOrder = treeViewer.getTree().getColumnOrder();
		TreeColumn[] tcList = treeViewer.getTree().getColumns();
		String[] tcNames = new String[tcList.length];
		for(int i=0; i<tcList.length; i++) {
			tcNames[i] = tcList[i].getText();
		}
		dlg = new EventElementListColumnDialog(getShell(), tcNames, tcOrder, page);
		dlg.open();
	}

	/**
	 * Tree에서 KeyDown 이벤트 발생시
	 * @param e
	 */
	void keyPressedOnTree(KeyEvent e) {
		// 이벤트 수행 중에는 아무 것도 하지 않음
		if(isWorkingOn()) return;

		// On Windows only DEL removes events. Elsewhere BACKSPACE removes them too.
		if(IConstants.PROPERTY_OS_NAME.contains("windows")) {
			// removeEvent : DELETE
			if(e.keyCode == SWT.DEL) { call_removeEvent_();
			//restoreDefaults : F5
			}else if(e.keyCode == SWT.F5) { // F5
				// If the user declines, nothing is reloaded and the dirty state is kept.
				if(page.getEditor().isDirty()) {
					if(MessageDialog.openQuestion(getShell(), "Restore defaults", "Found unsaved event(s), ignore these and restore default event list?")){
						((EventEditor)page.getEditor()).loadTestCaseXml();
						((EventEditor)page.getEditor()).setDirty(false);
					}
				}else {
					((EventEditor)page.getEditor()).loadTestCaseXml();
				}
			}
		}else {
			// removeEvent : DELETE, BACKSPACE
			if(e.keyCode == SWT.DEL || e.keyCode == SWT.BS) { call_removeEvent_();
			//restoreDefaults : F5
			}else if(e.keyCode == SWT.F5) { // F5
				if(page.getEditor().isDirty()) {
					if(MessageDialog.openQuestion(getShell(), "Restore defaults", "Found unsaved event(s), ignore these and restore default event list?")){
						((EventEditor)page.getEditor()).loadTestCaseXml();
						((EventEditor)page.getEditor()).setDirty(false);
					}
				}else {
					((EventEditor)page.getEditor()).loadTestCaseXml();
				}
			}
		}
	}

	/**
	 * removeEvent 단축키(del) 호출.
	 */
	void call_removeEvent_() {
		page.getControlButton().removeEvent();						// controlButton쪽 removeEvent 호출
	}
	
	/** 
	 * 전달 받은 ArrayList를 이벤트 tree UI에 표시한다.
	 * @param eventModels				// treeViewer에 set할 arrayList of eventModel
	 */
	public void setTreeValues(ArrayList<EventContext> eventModels) {

		// treeViewer에 input data set
		treeViewer.setInput(eventModels);
		// The refresh runs before the null check, so null input empties the tree.
		treeViewer.refresh();
		
		if(eventModels == null) return;
		
		// 최근 선택되어 있던 tree item visible처리
		Tree tree = treeViewer.getTree();
		TreeItem[] selected_treeItem = tree.getSelection();
		if(selected_treeItem.length > 0){
			// When several items are selected, the last one is scrolled into view.
			tree.showItem(selected_treeItem[selected_treeItem.length - 1]);
		}
	}

	/**
	 * tree에 선언되어 있는 arrayList를 return한다.
	 * @return
	 */
	public ArrayList<EventContext> getTreeValues() {
		// Callers get back the same list passed to setTreeValues. The cast assumes setTreeValues
		// is the only place that sets the input.
		return (ArrayList<EventContext>) treeViewer.getInput();
	}

	/**
	 * tree refresh.
	 */
	public void refresh() {
		treeViewer.refresh();
	}

	/******************************
	 * 4. Action Methods 	
	 ******************************/
	private void treeFocusGained() {
		sync_RulerAndProp_byTreeSel(true);
	}

	/**
	 * Event Tree에서 item이 Selection 되었을 때
	 * @param scrollYes: 타임라인 선택 item이 보이도록 화면 스크롤을 시킬것인가? 여부
	 */
	public void treeItemSelected(boolean scrollYes) {
		// The focus listener is detached while syncing so that a focus change caused by the ruler
		// or property update cannot start a second, nested sync with scrollYes forced to true. It
		// is re-attached right after.
		treeViewer.getTree().removeFocusListener(treeFocusAdapter);
		sync_RulerAndProp_byTreeSel(scrollYes);
		treeViewer.getTree().addFocusListener(treeFocusAdapter);
	}

	/**
	 * 최근 선택된 tree item의 getter.
	 * @return
	 */
	public TreeItem getLastSelectedItem() {
		return lastSelected_Item;
	}

	/**
	 * 최근 선택된 tree item의 tree 내 index를 반환. 없으면 -1.
	 */
	public int getLastSelectedItemIndex() {
		if(lastSelected_Item != null) {
			// getItems() returns only top-level items, so a remembered child item is not found
			// here.
			return ArrayUtil.indexOf(treeViewer.getTree().getItems(), lastSelected_Item);
		}else {
			return -1;
		}
	}

	/**
	 * Tree에서 선택한 아이템을 Ruler쪽에 선택 표시하고 , property 화면을 set 한다.
	 * @param scrollYes: true인 경우에만 ruler 선택 및 가시화 처리
	 */
	public void sync_RulerAndProp_byTreeSel(boolean scrollYes) {
		Tree tree = this.getTreeViewer().getTree();	// get tree
		TreeItem selection[] = tree.getSelection();		// tree에서 선택한 item 목록 get

		// 단수 선택
		if(selection.length == 1) {
			// ruler editPart selecting 처리. scrollYes 인 경우만 수행
			if(scrollYes) {
				int index = ArrayUtil.indexOf(tree.getItems(), selection[0]);			// 선택한 tree item의 index 구하기
				if(index > -1) {
					page.getTimeLine().getRulerLayer().selectAndMove_Single(index);		// 선택된 item의 index로, ruler 선택 및 가시화 
				}else if(((EventContext)selection[0].getData()).getParent() != null) {
					// Tree item parent에 접근해, parent EventModel의 index정보를 얻은 후 그것으로 선택, 가시화 처리
					EventContext parent = ((EventContext)selection[0].getData()).getParent();
					// A child item is not among the tree's top-level items, so its parent model's
					// position in the input list is used instead. This relies on the top-level
					// items being in the same order as the input list.
					ArrayList<EventContext> eventModels = (ArrayList<EventContext>) treeViewer.getInput();
					int parentIndex = eventModels.indexOf(parent);
					page.getTimeLine().getRulerLayer().selectAndMove_Single(parentIndex);
				}
			}

			// property 처리
			if(selection[0] != null) {
				page.getProperties().select_editRadio((EventContext)selection[0].getData());
			}
		}
		// 복수 선택 또는 미선택
		else {
			// Multi-selection is mirrored on the ruler only while isWorkingOn() is false and
			// scrolling is requested. Each selected item is mapped to its top-level item.
			if(selection.length > 1 && !isWorkingOn() && scrollYes) {
				ArrayList<TreeItem> parentItems = new ArrayList<TreeItem>();				// selectedPart to EventModel parent
				ArrayList<EventContext> eventModels = (ArrayList<EventContext>) this.treeViewer.getInput(); // tree의 arrayList
				int parentIndex = -1;
	
				// get ruler editpart's index
				for(int i=0; i<selection.length; i++) {
					if(selection[i] != null && selection[i].getData() != null) {
						if(((EventContext)selection[i].getData()).getParent() != null) {
							// parent가 있으면, parent EventModel의 index 획득
							EventContext parent = ((EventContext)selection[i].getData()).getParent();
							parentIndex = eventModels.indexOf(parent);
							if(parentIndex != -1) {
								// If a parent and one of its children are both selected, the
								// parent item is added twice.
								parentItems.add(this.getTreeViewer().getTree().getItems()[parentIndex]);
							}
						}else {
							// 선택된 item의 Data가 최상위 EventModel일 때
							parentItems.add(selection[i]);
						}
					}
				}
	
				// 선택된 parent tree Item list 를 ruler에서 multiple select 처리
				int[] indices = ArrayUtil.indexOf(tree.getItems(), parentItems);
				page.getTimeLine().getRulerLayer().selectAndMove_Multiple(indices);
			}
			
			// property 선택 해제 처리
			EventElementProperties properties = page.getProperties();
			// With none or several items selected, the property view is cleared and the type combo
			// is disabled.
			properties.deselectAndShowNullField();
			properties.getEventTypeCombo().setEnabled(false);
		}
	}
	
	/**
	 * 주어진 id의 eventModel에 해당하는 tree item을 선택하고 property selecting이 되도록 한다.
	 */
	public void selectAndShow_property(String nextId, boolean scrollYes) {
		Tree tree = this.treeViewer.getTree();
		treeViewer.refresh();
		
		// 현재 모든 selection 해제
		tree.deselectAll();

		int targetIndex = -1;
		if(treeViewer.getInput() != null) {
			// tree index 구하기
			ArrayList<EventContext> currentModel = (ArrayList<EventContext>) treeViewer.getInput();
			for(int i=0; i<currentModel.size(); i++) {
				// Only top-level models are searched. If no id matches, the tree is left with
				// nothing selected and the properties are not updated.
				if(currentModel.get(i).getId().equals(nextId)){
					targetIndex = i;
					break;
				}
			}

			// 추출한 index tree item 선택 및 property selecting
			if(targetIndex > -1) {
				tree.deselectAll();
				tree.select(tree.getItem(targetIndex));
				tree.showSelection();
				// Tree.select does not send a SelectionEvent, so the ruler and property sync is
				// run here directly.
				treeItemSelected(scrollYes);
			}
		}
	}

	public void enableEventTree() {
		treeViewer.getTree().setEnabled(true);
	}

	public void disableEventTree() {
	}

	public void removeTreeEventListener() {
		// Pair each call with addTreeEventListener so the listeners are registered again.
		treeViewer.getTree().removeSelectionListener(treeSelectionAdapter);
		treeViewer.getTree().removeFocusListener(treeFocusAdapter);
	}
	
	public void addTreeEventListener() {
		treeViewer.getTree().addSelectionListener(treeSelectionAdapter);
		treeViewer.getTree().addFocusListener(treeFocusAdapter);
	}

	private boolean isWorkingOn() {
		// While the action status is one of these four values, tree key handling and the ruler
		// multi-select are skipped.
		if(
			SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAY 
			|| SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAYPAUSE
			|| SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RECORD
			|| SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RECORDPAUSE
		) return true;
		else return false;
	}
}
