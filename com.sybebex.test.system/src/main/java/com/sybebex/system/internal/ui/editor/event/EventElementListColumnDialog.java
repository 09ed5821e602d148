package com.sybebex.system.internal.ui.editor.event;

import com.sybebex.system.internal.ui.editor.event.cfg.model.EventEditor_Column;
import com.sybebex.test.system.util.ArrayUtil;
import com.sybebex.test.system.util.EventEditorConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

public class EventElementListColumnDialog extends Dialog {

	/** Dialog Controls */
	Table columnTable;
	CheckboxTableViewer tableViewer;
	Button up;
	Button down;

	/** EventElementPage 속성 */
	EventElementPage page;

	/** 현재 event list tree에 선언된 column name정보들과 order 정보 */
	String[] currentColumnNames;										// 현재 tree에 선언된 column name List
	int[] currentColumnOrderIndices;									// 현재 column의 display 순서

	/** 기본 컬럼 생성 정보 */
	String[] baseColumnNames;
	int[] baseColumnWidths;
	
	/** EventEditor column 목록 */
	ArrayList<EventEditor_Column> event_columnList;

	/**
	 * constructor
	 * @param parentShell
	 * @param currentColumnNames tree에 선언된 column name
	 * @param currentColumnOrder tree의 column order
	 * @param page
	 */
	public EventElementListColumnDialog(Shell parentShell, String[] currentColumnNames, int[] currentColumnOrder, EventElementPage page) {
		super(parentShell);

		this.page = page;
		this.currentColumnNames = currentColumnNames;
		this.currentColumnOrderIndices = currentColumnOrder;
		// These are the list's own arrays, not copies.
		baseColumnNames = page.getEventElementList().baseColumnNames;
		baseColumnWidths = page.getEventElementList().baseColumnWidths;
	}

	/**
	 * 부모 shell에 대한 영역 
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);

		/* set layout */
		composite.setLayout(new GridLayout(2, false));
		if (parent.getLayout() instanceof GridLayout) {
			GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
			composite.setLayoutData(layoutData);
		}

		// "Columns: " Label 생성
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		Label columnLabel = new Label(composite, SWT.NONE);
		columnLabel.setText("Columns: ");
		columnLabel.setLayoutData(gd);

		// TableViewer 생성하고 체크 상태 표시
		GridData gd2 = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd2.widthHint = 200;
		gd2.verticalSpan = 2;					// up/down 버튼 두 행에 걸치도록
		gd2.heightHint = 230;
		
		/** 리스트 선택시 up, down 버튼 유효 판단 처리 */
		SelectionAdapter listSelectionAdapter = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Toggling a checkbox also fires this listener, so the first row is re-checked on
				// every click and cannot stay unchecked.
				columnTable_Selected();
			}
		};
		columnTable = new Table(composite, SWT.BORDER | SWT.CHECK | SWT.SINGLE);
		columnTable.setLayoutData(gd2);
		columnTable.addSelectionListener(listSelectionAdapter);

		/** tableViewer에 contents provider 생성 */
		tableViewer = new CheckboxTableViewer(columnTable);
		tableViewer.setContentProvider(new ArrayContentProvider());
		
		// Up 버튼
		gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		
		// Up 버튼 클릭 리스너 ... 작업 : tableViewer의 item들에 대한 순서 변경
		SelectionAdapter upBtnSelectionAdapter = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				upBtn_Selected();
			}
		};
		up = new Button(composite, SWT.PUSH);
		up.setImage(EventElementPage.imageReg.get("com.sybebex.system.icon.up"));		
		up.setLayoutData(gd);
		up.setEnabled(false);
		up.addSelectionListener(upBtnSelectionAdapter);
		
		// Down 버튼
		gd = new GridData();
		gd.verticalAlignment = SWT.TOP;

		// Down 버튼 클릭 리스너 ... 작업 : tableViewer의 item들에 대한 순서 변경
		SelectionAdapter downBtnSelectionAdapter = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				downBtn_Selected();
			}
		};
		down = new Button(composite, SWT.PUSH);
		down.setImage(EventElementPage.imageReg.get("com.sybebex.system.icon.down"));		
		down.setLayoutData(gd);
		down.setEnabled(false);
		down.addSelectionListener(downBtnSelectionAdapter);

		// ** TableViewer 데이터 set, TableViewer item 체크 상태 처리
		fillColumnTableData();
		
		// return values
		return composite;
	}

	/**
	 * TableViewer에 데이터 set, TableViewer item 체크 상태 처리
	 */
	private void fillColumnTableData() {
		// column 이름을 현재 display 순서대로 배열한다.
		String[] columnTableData = new String[currentColumnNames.length];
		for(int i=0; i<currentColumnOrderIndices.length; i++) {
			// This rebuilds the display order from creation-order names. For example, names {Type,
			// Action, Value} with order {0, 2, 1} give {Type, Value, Action}.
			columnTableData[i] = currentColumnNames[currentColumnOrderIndices[i]];
		}
		
		tableViewer.setInput(columnTableData);
		
		// 첫 번째 항목을 체크해야 함.
		columnTable.getItem(0).setChecked(true);
		
		// 현재 width 0 이상인 column이름만 check 되도록 한다.
		Vector<String> checkedColumnNames = new Vector<String>();
		// The first row is already checked before this return.
		if(page.getEventElementList().getTreeViewer() == null) return;
		TreeColumn[] eventTreeColumns = page.getEventElementList().getTreeViewer().getTree().getColumns();
		for(TreeColumn col : eventTreeColumns) {
			// A column counts as shown only when its width is above 0, matched to rows by text.
			if(col.getWidth() > 0) {
				checkedColumnNames.add(col.getText());
			}
		}

		TableItem[] columnTableItems = columnTable.getItems();
		if(columnTableItems.length > 0) {
			for(TableItem item : columnTableItems) {
				if(checkedColumnNames.contains(item.getText())) {
					item.setChecked(true);
				}
			}
		}
		
		// mem clear
		checkedColumnNames = null;
	}
	
	/**
	 * Up 버튼 클릭
	 */
	private void upBtn_Selected() {
		// tableviewer의 item들에 대한 순서 변경
		int index = columnTable.getSelectionIndex();
		if(index != -1) {
			String[] columnNamesToApply = (String[]) tableViewer.getInput();
			// This is reached only with up enabled, which never happens at index 0. The array is
			// the viewer's own input, swapped in place and then set again.
			String prevColumnName = columnNamesToApply[index - 1];				// swap
			columnNamesToApply[index - 1] = columnNamesToApply[index];
			columnNamesToApply[index] = prevColumnName;
		
			tableViewer.setInput(columnNamesToApply);
		}

		// selection - up/down check
		columnTable_Selected();
	}

	/**
	 * Down 버튼 클릭
	 */
	private void downBtn_Selected() {
		// tableviewer의 item들에 대한 순서 변경
		int index = columnTable.getSelectionIndex();
		if(index != -1) {
			String[] columnNamesToApply = (String[]) tableViewer.getInput();
			// This is reached only with down enabled, which never happens at the last index.
			String nextColumnName = columnNamesToApply[index + 1];				// swap
			columnNamesToApply[index + 1] = columnNamesToApply[index];
			columnNamesToApply[index] = nextColumnName;
		
			tableViewer.setInput(columnNamesToApply);
		}

		// selection - up/down check
		columnTable_Selected();
	}
	
	/** 
	 * 리스트 선택시 up, down 버튼 유효/무효 판단.
	 */
	private void columnTable_Selected() {
		// 첫 번째 항목은 체크를 해제할 수 없어야 함.
		columnTable.getItem(0).setChecked(true);
		
		// up/down button enable/disable 처리
		int index = columnTable.getSelectionIndex();

		if(index == 0) {
			up.setEnabled(false);
			down.setEnabled(false);
		}else if(index == currentColumnNames.length - 1) {
			up.setEnabled(true);
			down.setEnabled(false);
		}else {
			up.setEnabled(true);
			down.setEnabled(true);
		}

		// type 컬럼 위로는 up시킬 수 없다
		if(index == 1) {
			// Together with up being disabled at index 0, this keeps "Type" in the first row.
			if(columnTable.getItem(0).getText().equals("Type")) up.setEnabled(false);
		} 
	}
	
	/**
	 * Dialog Title 지정
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Add/Remove Columns");
	}
	
	/**
	 * OK Click.
	 * tableViewer의 정보에 따라 tree 컬럼의 보이기 속성 변경.[비보이기를 0으로 width를 줌]
	 */
	protected void okPressed() {
		if(page.getEventElementList().getTreeViewer() != null) {
			// 현 dialog의 데이터로 새로운 column order 데이터 구성
			String[] orderedColumnNames = (String[])tableViewer.getInput();
			int[] orderedColumnIndices = new int[orderedColumnNames.length];
			for(int i=0; i<orderedColumnNames.length; i++) {
				for(int j=0; j<currentColumnNames.length; j++) {
					// Each displayed name is mapped back to its creation index, ignoring case; a
					// later match overwrites an earlier one. For example, {Type, Value, Action}
					// against {Type, Action, Value} gives {0, 2, 1}, which setColumnOrder needs as
					// a permutation.
					if(orderedColumnNames[i].equalsIgnoreCase(currentColumnNames[j]))
						orderedColumnIndices[i] = j;
				}
			}
			
			/** 
			 * tableViewer 데이터를 이용하여 이벤트 트리의 column order와 column width 등을 set함.
			 */
			// 1. config data 구성
			ArrayList<EventEditor_Column> newColumnList = new ArrayList<EventEditor_Column>();
			Tree eventTree = page.getEventElementList().getTreeViewer().getTree();
			
			// tree의 column order 변경
			eventTree.setColumnOrder(orderedColumnIndices);
			
			// get checked table item data
			TableItem[] columnTableItems = columnTable.getItems();
			Vector<String> checkedColumnNames = new Vector<String>();
			
			// set config data
			EventEditor_Column ee_column;
			for(int i=0; i<columnTableItems.length; i++) {
				ee_column = new EventEditor_Column();
				ee_column.setName(columnTableItems[i].getText());
				
				// config data에 check 표기
				if(columnTableItems[i].getChecked()) {
					checkedColumnNames.add(columnTableItems[i].getText());
					// Only checked rows get setVisible("1"). Rows are saved in dialog order, which
					// becomes the creation order the next time createBase builds the columns from
					// the config.
					ee_column.setVisible("1");
				}

				// add data
				newColumnList.add(ee_column);
			}
			
			/** 2. set data into event list */
			// config file에 column data 저장
			EventEditorConfig.instance().setColumnList(newColumnList);
			EventEditorConfig.instance().saveConfig();
			
			// tree column width 변경
			TreeColumn[] eventTableColumns = eventTree.getColumns();
			int widthIndex = -1;
			int widthCnt = -1;
			GridData gd = (GridData) eventTree.getLayoutData();
			gd.widthHint = 0;
			// getColumns() is in creation order, so the columns counted toward the width hint
			// follow creation order, not display order. widthCnt starts at -1, so up to four full
			// widths are added, e.g. 90+100+150+150 = 490.
			for(int i=0; i<eventTableColumns.length; i++) {
				if(checkedColumnNames.contains(eventTableColumns[i].getText())) {
					widthIndex = ArrayUtil.indexOf(baseColumnNames, eventTableColumns[i].getText());
					if(widthIndex != -1) {
						eventTableColumns[i].setWidth(baseColumnWidths[widthIndex]);		// set width
						if(widthCnt < 3) {
							gd.widthHint += baseColumnWidths[widthIndex];	// set tree min width
							widthCnt ++;
						}
					}
				}else {
					eventTableColumns[i].setWidth(0);
				}
			}
			
			eventTree.setLayoutData(gd);
		}

		close();	// Dialog close
	}

	/** 
	 * 컬럼 이름을 전달 받아 해당하는 EventEditor_Column 을 반환한다.
	 */
	EventEditor_Column getEE_ColumnByName(ArrayList<EventEditor_Column> list , String columnName) {
		EventEditor_Column column;
		Iterator iterator = list.iterator();
		
		while(iterator.hasNext()) {
			column = (EventEditor_Column) iterator.next();
			// The first exact, case-sensitive name match is returned, or null if there is none.
			if(column.getName().equals(columnName)) return column;
		}

		return null;
	}
}
