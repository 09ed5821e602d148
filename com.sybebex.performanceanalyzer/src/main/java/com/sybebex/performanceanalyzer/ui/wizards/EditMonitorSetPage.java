package com.sybebex.performanceanalyzer.ui.wizards;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.model.BaseMonitor;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.nl.AnalyzerMessages;
import com.sybebex.performanceanalyzer.ui.views.MonitorsContentProvider;
import com.sybebex.performanceanalyzer.ui.views.MonitorsLabelProvider;
import com.sybebex.performanceanalyzer.utils.MonitorsSorter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * The Page for editing the monitor set
 *
 */
public class EditMonitorSetPage {

	private TableViewer availableViewer;
	private TableViewer selectedViewer;
	
	private Button addButton;
	private Button addAllButton;
	private Button removeButton;
	private Button removeAllButton;
	
	
	
	/**
	 * Constructor
	 */
	public EditMonitorSetPage() {
		
	}
	
	/**
	 * Constructor
	 * 
	 * @param	parent						The parent Composite
	 * @param	isNewProject				Whether the page is displayed in the "New Project" wizard 
	 */
	public EditMonitorSetPage(Composite parent, boolean isNewProject) {
		// Create the page container
		Composite containerComposite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		// Three columns hold the available list, the button column and the selected list, from
		// left to right.
		gridLayout.numColumns = 3;
		gridLayout.makeColumnsEqualWidth = false;
		gridLayout.horizontalSpacing = 5;
		gridLayout.verticalSpacing = 10;
		containerComposite.setLayout(gridLayout);
		containerComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// This GridData object is the layout data of the available table; the selected table gets
		// its own GridData with the same hints.
		GridData tableGridData = new GridData(GridData.FILL_BOTH);
		tableGridData.heightHint = 300;
		tableGridData.widthHint = 300;
		
		Composite leftContainer = new Composite(containerComposite, SWT.NONE);
		GridLayout leftContainerLayout = new GridLayout();
		leftContainerLayout.marginWidth = 0;
		leftContainerLayout.marginHeight = 0;
		leftContainer.setLayout(leftContainerLayout);
		leftContainer.setLayoutData(new GridData());
		
		Label availableMonitorsLabel = new Label(leftContainer, SWT.NONE);
		availableMonitorsLabel.setText(AnalyzerMessages.AVAILABLE_MONITORS);
		
		availableViewer = new TableViewer(leftContainer, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		availableViewer.setLabelProvider(new MonitorsLabelProvider());
		availableViewer.setContentProvider(new MonitorsContentProvider());
		availableViewer.setSorter(new MonitorsSorter());
		
		availableViewer.getTable().setLayoutData(tableGridData);
		leftContainer.setLayoutData(new GridData(GridData.FILL_BOTH));
		setColumns(availableViewer);
	    
	    Composite centerContainer = new Composite(containerComposite, SWT.NONE);
		GridLayout centerContainerLayout = new GridLayout();
		centerContainerLayout.marginWidth = 0;
		centerContainer.setLayout(centerContainerLayout);
		
		GridData centerGridData = new GridData(GridData.FILL_VERTICAL);
		centerGridData.verticalIndent = 15;
		centerContainer.setLayoutData(centerGridData);
		
		// Add button
		addButton = new Button(centerContainer, SWT.PUSH);
		addButton.setText(AnalyzerMessages.ADD);
		addButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Add all button
		addAllButton = new Button(centerContainer, SWT.PUSH);
		addAllButton.setText(AnalyzerMessages.ADD_ALL);
		addAllButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Remove button
		removeButton = new Button(centerContainer, SWT.PUSH);
		removeButton.setText(AnalyzerMessages.REMOVE);
		removeButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Remove all button
		removeAllButton = new Button(centerContainer, SWT.PUSH);
		removeAllButton.setText(AnalyzerMessages.REMOVE_ALL);
		removeAllButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Button swapButton = new Button(centerContainer, SWT.PUSH);
		swapButton.setText(AnalyzerMessages.SWAP);
		swapButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		swapButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleSwap();
			}
		});
		
		Composite rightContainer = new Composite(containerComposite, SWT.NONE);
		GridLayout rightContainerLayout = new GridLayout();
		rightContainerLayout.marginWidth = 0;
		rightContainerLayout.marginHeight = 0;
		rightContainer.setLayout(rightContainerLayout);
		rightContainer.setLayoutData(new GridData());
		
		Label selectedMonitorsLabel = new Label(rightContainer, SWT.NONE);
		selectedMonitorsLabel.setText(AnalyzerMessages.SELECTED_MONITORS);
		
		selectedViewer = new TableViewer(rightContainer, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		selectedViewer.setLabelProvider(new MonitorsLabelProvider());
		selectedViewer.setContentProvider(new MonitorsContentProvider());
		selectedViewer.setSorter(new MonitorsSorter());
		
		GridData selectedTableGridData = new GridData(GridData.FILL_BOTH);
		selectedTableGridData.heightHint = tableGridData.heightHint;
		selectedTableGridData.widthHint = tableGridData.widthHint;
		selectedViewer.getTable().setLayoutData(selectedTableGridData);
		rightContainer.setLayoutData(new GridData(GridData.FILL_BOTH));
		setColumns(selectedViewer);
		
		addListeners();
		// The tables have no rows yet, so this disables Add all and Remove all; the early return
		// for missing base monitors leaves the buttons in this state.
		setTotalButtonEnablement(true, true);
		
		List<BaseMonitor> availableMonitorList = new ArrayList<BaseMonitor>();
		availableMonitorList = AnalyzerManager.getBaseMonitors();
		
		// With no base monitors the page stays with two empty tables.
		if (availableMonitorList == null) {
			return;
		}
		
		availableViewer.setInput(availableMonitorList);
		
		if(!isNewProject) {
			
			List<Monitor> selectedMonitorList = new ArrayList<Monitor>();
			selectedMonitorList = AnalyzerManager.getMonitors();
			
			if (selectedMonitorList == null) {
				setTotalButtonEnablement(true, true);
				return;
			}
			
			// Move the monitors already in the trace to the selected viewer
			BaseMonitor monitor = null;
			// Monitors are matched by id, not by object, and the BaseMonitor object from the
			// available list is the one moved, so both tables hold the same kind of element.
			for (int i=0, availableMonitorListSize = availableMonitorList.size(); i<availableMonitorListSize; i++) {
				monitor = availableMonitorList.get(i);
				
				for (int j=0, selectedMonitorListSize = selectedMonitorList.size(); j<selectedMonitorListSize; j++) {
					if (monitor.getId().equals(selectedMonitorList.get(j).getId())) {
						selectedViewer.add(monitor);
						availableViewer.remove(monitor);
					}
				}
			}
		}
		// Recomputed after the move because the initial state was set while the selected table was
		// still empty.
		setTotalButtonEnablement(true, true);
	}
	
	
	/**
	 * Adds the listeners
	 */
	private void addListeners() {
		// Double-click listener for available viewer
		availableViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				handleAdd();
			}
		});
		
		// Selection changed listener for available viewer
		availableViewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				setButtonEnablement(event.getSelection(), true);
			}
		});
		
		// Double-click listener for selected viewer
		selectedViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				handleRemove();
			}
		});
		
		// Selection changed listener for selected viewer
		selectedViewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				setButtonEnablement(event.getSelection(), false);
			}
		});
		
		// Add button
		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				handleAdd();
			}
		});
		
		// Add all button
		addAllButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				handleAddAll();
			}
		});
		
		// Remove button
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				handleRemove();
			}
		});
		
		// Remove all button
		removeAllButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				handleRemoveAll();
			}
		});
	}
    
	/**
	 * Adds the monitors.
	 * 
	 * @param	monitors			The monitors
	 */
	private void addMonitors(Object[] monitors) {
		selectedViewer.add(monitors);
		availableViewer.remove(monitors);
	}
	
	/**
	 * Callers read the chosen monitors from this viewer, because the page keeps no separate list
	 * of them.
	 */
	public TableViewer getSelectedMonitorsViewer() {
		return selectedViewer;
	}
	
	/**
	 * Handles the add event
	 */
	private void handleAdd() {
		IStructuredSelection selection = (IStructuredSelection)availableViewer.getSelection();

		if (!selection.isEmpty()) {
			// Get the selection index in the available viewer before adding the
			// monitors
			Table table = availableViewer.getTable();
			// The index is read before the rows are removed so that the next row slides into the
			// same position and stays selected. For example, if the last of 5 rows is selected and
			// removed, the count drops to 4 and row 3 is selected. When the table becomes empty
			// this passes -1.
			int index = table.getSelectionIndex();
			
			// Add the selected monitors to the selected viewer
			addMonitors(selection.toList().toArray());
			
			// Set the new selection
			table.setSelection(index < table.getItemCount() ?
					index : table.getItemCount() - 1);
		}
		
		// A programmatic setSelection sends no selection event, so the Add button is recomputed
		// here from the viewer's selection. The selected viewer's selection is unchanged, so the
		// Remove button is left alone.
		setTotalButtonEnablement(true, false);
	}
	
	/**
	 * Handles the add all event
	 */
	private void handleAddAll() {
		// Get all the monitors in the available viewer
		TableItem[] items = availableViewer.getTable().getItems();
		List<Object> monitors = new ArrayList<Object>();
		
		for (TableItem item : items) {
			// Each row's data is the element the viewer bound to it. The rows are collected first
			// because moving them removes these rows from the table.
			monitors.add(item.getData());
		}
		
		// An empty table moves nothing, but the buttons are still refreshed.
		if (monitors.size() > 0)
			addMonitors(monitors.toArray());
		
		setTotalButtonEnablement(true, false);
	}
	
	/**
	 * Handles the remove event
	 */
	private void handleRemove() {
		IStructuredSelection selection = (IStructuredSelection)selectedViewer.getSelection();

		if (!selection.isEmpty()) {
			// Get the selection index in the selected viewer before removing the
			// monitors
			Table table = selectedViewer.getTable();
			// Same reselection rule as in handleAdd, applied to the selected table.
			int index = table.getSelectionIndex();
			
			removeMonitors(selection.toList().toArray());
			
			// Set the new selection
			table.setSelection(index < table.getItemCount() ?
					index : table.getItemCount() - 1);
		}
		
		setTotalButtonEnablement(false, true);
	}
	
	/**
	 * Handles the remove all event
	 */
	private void handleRemoveAll() {
		// Get all the monitors in the selected viewer
		TableItem[] items = selectedViewer.getTable().getItems();
		List<Object> monitors = new ArrayList<Object>();
		
		for (TableItem item : items) {
			monitors.add(item.getData());
		}
		
		if (monitors.size() > 0)
			removeMonitors(monitors.toArray());
		
		setTotalButtonEnablement(false, true);
	}
	
	/**
	 * Handle swap all monitors between two tables
	 */
	private void handleSwap() {
		
		// get all monitor items from both tables
		TableItem[] availableItems = availableViewer.getTable().getItems();
		TableItem[] selectedItems = selectedViewer.getTable().getItems();
		List<Object> monitors = new ArrayList<Object>();
		
		for (TableItem item : selectedItems) {
			monitors.add(item.getData());
		}
		
		if (!monitors.isEmpty()) {
			removeMonitors(monitors.toArray());
		}
		// The list is reused for the second direction, so it must be emptied first.
		monitors.clear();

		for (TableItem item : availableItems) {
			monitors.add(item.getData());
		}
		if (!monitors.isEmpty()) {
			addMonitors(monitors.toArray());
		}

		// Only Add all and Remove all are refreshed here. Add and Remove keep their previous
		// enablement.
		setTotalButtonEnablement(false, false);
	}
	
	/**
	 * Removes the monitors.
	 * 
	 * @param	monitors			The monitors
	 */
	private void removeMonitors(Object[] monitors) {
		selectedViewer.remove(monitors);
		availableViewer.add(monitors);
	}
	
		
	/**
	 * Sets the enablement of the buttons
	 * 
	 * @param	selection			The selection
	 * @param	isAvailable			Whether the selection is in the available viewer. If
	 * 								false, it is assumed that the selection is in the selected
	 * 								viewer
	 */
	private void setButtonEnablement(ISelection selection, boolean isAvailable) {
		// Each call updates only the button that belongs to the given table.
		if (isAvailable)
			addButton.setEnabled(!selection.isEmpty());
		else
			removeButton.setEnabled(!selection.isEmpty());
	}
	
	/**
	 * Sets the columns for the viewer
	 * 
	 * @param	viewer			The viewer
	 */
	private void setColumns(TableViewer viewer) {
		Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		// There are four columns: category, id, name and description. Widths are in pixels.
		TableColumn category = new TableColumn(table, SWT.NONE);
		category.setMoveable(true);
		category.setResizable(true);
		category.setText(AnalyzerMessages.CATEGORY);
		category.setWidth(70);
		
		TableColumn id = new TableColumn(table, SWT.NONE);
		id.setMoveable(true);
		id.setResizable(true);
		id.setText(AnalyzerMessages.ID);
		id.setWidth(70);
		
		TableColumn name = new TableColumn(table, SWT.NONE);
		name.setMoveable(true);
		name.setResizable(true);
		name.setText(AnalyzerMessages.NAME);
		name.setWidth(70);
		
		TableColumn description = new TableColumn(table, SWT.NONE);
		description.setMoveable(true);
		description.setResizable(true);
		description.setText(AnalyzerMessages.DESCRIPTION); 
		description.setWidth(100);

	}
	
	/**
	 * Set the enablement of the global buttons
	 * 
	 * @param	doAddEnablement					Whether to set the enablement of the add button
	 * 											from the available viewer's selection
	 * @param	doRemoveEnablement				Whether to set the enablement of the remove
	 * 											button from the selected viewer's selection
	 */
	private void setTotalButtonEnablement(boolean doAddEnablement,
			boolean doRemoveEnablement) {
		int availableCount = availableViewer.getTable().getItemCount();
		int selectedCount = selectedViewer.getTable().getItemCount();
		
		// Add all and Remove all depend only on whether their source table has rows, not on the
		// selection.
		addAllButton.setEnabled(availableCount > 0);
		removeAllButton.setEnabled(selectedCount > 0);
		
		if (doAddEnablement) {
			setButtonEnablement(availableViewer.getSelection(), true);
		}
		
		if (doRemoveEnablement) {
			setButtonEnablement(selectedViewer.getSelection(), false);
		}
	}
}
