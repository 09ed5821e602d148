/*
 * Dialog that lets the user choose which alarm classifications are visible by checking rows in a
 * one-column table. The constructor seeds a map from each of the five classifications to whether
 * it appears in the caller's list. The table starts with the same rows checked, and every check
 * change writes into that map. getList then reads the map back in fixed classification order, so
 * the result reflects changes made while the dialog was open.
 */
package com.dalrinex.pa.finch.treeviewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * New dialog for the view configuration.
 */
public class ViewConfigurationDialog extends SelectionDialog {

	/**
	 * Checklist viewer
	 */
	private CheckboxTableViewer checkList;

	/**
	 * Full list of total viewing informations.
	 */
	private List<String> totalList;
	
	/**
	 * Selected list of viewing informations.
	 */
	private List<String> preSelectedList;
	
	/**
	 * Selection map
	 */
	private Map<String, Boolean> selectionMap;
	
	/**
	 * Constructor.
	 * Builds the total list and the selection state from the pre-selected list.
	 * @param parentShell Parent shell
	 */
	public ViewConfigurationDialog(Shell parentShell, List<String> list) {
		super(parentShell);
		// The list is kept, not copied, and must not be null because initSelections calls contains
		// on it.
		preSelectedList = list;
		totalList = getTotalList();
		selectionMap = new HashMap<String, Boolean>();
		initSelections();
	}
	
	private void initSelections() {
		for (String viewType : totalList) {
			// Every classification gets an entry, true or false, so getList never finds a missing
			// key to unbox.
			selectionMap.put(viewType, preSelectedList.contains(viewType));
		}
	}
	
	/**
	 * Classification for total list.
	 */
	public List<String> getTotalList() {
		// Order here sets both the row order in the table and the order of getList's result.
		List<String> total = new LinkedList<String>();
		total.add(AlarmAnnotation.UNINSPECTED);
		total.add(AlarmAnnotation.TRUE);
		total.add(AlarmAnnotation.FALSE);
		total.add(AlarmAnnotation.INTENTIONAL);
		total.add(AlarmAnnotation.PENDING);
		
		return total;
	}
	
	protected Control createDialogArea(Composite parent) {
		// Composite
		Composite composite = new Composite(parent, SWT.NONE);

		int columns = 1;
		GridLayout layout = new GridLayout(columns, false);
		composite.setLayout(layout);

		// Grid layout
		GridData layoutData = new GridData(GridData.FILL_BOTH);
		layoutData.minimumHeight = 150;
		layoutData.minimumWidth = 170;
		layoutData.heightHint = 150;
		layoutData.widthHint = 170;
		composite.setLayoutData(layoutData);

		checkList = CheckboxTableViewer.newCheckList(composite, 2836);
		Table table = checkList.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(false);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));

		TableColumn nameColumn = new TableColumn(table, SWT.NONE);
		nameColumn.setText("Alarm visibility");
		nameColumn.setResizable(true);
		nameColumn.setWidth(170);

		checkList.setContentProvider(new ArrayContentProvider());
		AnnotationViewLabelProvider labelProvider = new AnnotationViewLabelProvider();
		// Rows are the classification strings themselves, so AnnotationViewLabelProvider draws
		// each one's icon, and its text falls back to LabelProvider's toString of the string.
		checkList.setLabelProvider(labelProvider);
		checkList.setInput(totalList);
		// Entries in the caller's list outside the five classifications have no row, so they are
		// neither checked nor returned by getList.
		checkList.setCheckedElements(preSelectedList.toArray());

		checkList.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(final CheckStateChangedEvent event) {
				boolean checked = event.getChecked();
				String element = (String) event.getElement();
				// Keeps selectionMap in step with the checkboxes; getList reads only this map, not
				// the table.
				selectionMap.put(element, checked);
			}
		});

		table.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
			}
		});
		return composite;
	}

	/**
	 * No stored dialog bounds settings.
	 */
	protected IDialogSettings getDialogBoundsSettings() {
		return null;
	}

	/**
	 * Get index of selection
	 */
	private int getSelectionIndex() {
		return checkList.getTable().getSelectionIndex();
	}

	/**
	 * Get list
	 */
	public List<String> getList() {
		// With "True" and "Pending" checked, for example, the result is ["True", "Pending"] in
		// getTotalList order, whatever order they were checked in.
		List<String> selected = new ArrayList<String>();
		for (String groupType : totalList) {
			if (selectionMap.get(groupType)) {
				selected.add(groupType);
			}
		}

		return selected;
	}
}
