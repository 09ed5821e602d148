/*
 * Shows each monitor's events in its own SWT table, with the tables stacked in one StackLayout so
 * that only the table for the monitor picked in the timeline is visible. initView creates a
 * ViewerData per monitor (viewer, column order, show/hide flags, categories). setColumns builds
 * that monitor's columns from its "events" ViewInfo, and refreshEvents or setInput loads its event
 * list into the viewer. Methods without a Monitor argument act on AnalyzerManager's selected
 * monitor through getSelectedViewer. Most widget work runs through Display.syncExec, so callers
 * may sit on any thread.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.ColumnSetManager;
import com.sybebex.performanceanalyzer.EventDataManager;
import com.sybebex.performanceanalyzer.EventOperator;
import com.sybebex.performanceanalyzer.dialog.ObjectViewDialog;
import com.sybebex.performanceanalyzer.extensionPoints.ISetSelection;
import com.sybebex.performanceanalyzer.listeners.AnalyzerPartListener;
import com.sybebex.performanceanalyzer.listeners.EventsViewColumnMoveListener;
import com.sybebex.performanceanalyzer.listeners.ItemCallbackListener;
import com.sybebex.performanceanalyzer.listeners.SortListener;
import com.sybebex.performanceanalyzer.model.ColumnInfo;
import com.sybebex.performanceanalyzer.model.ColumnSet;
import com.sybebex.performanceanalyzer.model.DataInfo;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataSet;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ObjectData;
import com.sybebex.performanceanalyzer.model.ObjectDataSet;
import com.sybebex.performanceanalyzer.model.ViewInfo;
import com.sybebex.performanceanalyzer.model.ViewerData;
import com.sybebex.performanceanalyzer.nl.EventsLabels;
import com.sybebex.performanceanalyzer.nl.EventsMessages;
import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;
import com.sybebex.performanceanalyzer.utils.EventsUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * Events view showing one table per monitor.
 */
public class EventsView extends ViewPart {

	public static final String ID = EventsView.class.getName();
	
	public static final int MONITOR_ID_COLUMN = 4;
	
	private Composite parentComp;
	/**
	 * Only topControl is drawn; switching monitors means setting topControl and calling
	 * parentComp.layout().
	 */
	private StackLayout stackLayout = new StackLayout();
	
	/**
	 * Created lazily by getViewerDatas and searched by monitor id; entries are added in initView
	 * and dropped only by clear.
	 */
	private List<ViewerData> viewerData;
	
	/**
	 * setColumns uses this to look up each column's measure and category.
	 */
	private EventOperator innerOperator = new EventOperator();
	
	/**
	 * Placeholder table with no viewer, shown before any monitor is selected and again after
	 * clear.
	 */
	private Table defaultTable = null;
	
	/**
	 * Id of the monitor whose table is showing, so reselecting it does nothing; reset to null by
	 * clear and when the chosen table has no columns yet, so the next selection is handled again.
	 */
	private String oldSelectedMonitor;
	
	private AnalyzerPartListener partListener;

	/**
	 * The default table is brought to the top before the monitor tables are disposed, so the
	 * layout never points at a disposed control. Emptying the list afterwards makes getViewerData
	 * return null, which lets the timeline listener rebuild views later.
	 */
	public void clear() {
		stackLayout.topControl = defaultTable;
		parentComp.layout();
		
		AnalyzerManager.cleanSelectedMonitor();
		
		oldSelectedMonitor = null;
		
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				for (int i= 0; i < getViewerDatas().size(); i++) {
					Table table = getViewerDatas().get(i).getViewer().getTable();
					table.dispose();
				}
			}
		});
		
		clearViewerDatas();
	}

	/**
	 * Pairs the i-th monitor with the ViewerData at the same list position rather than looking it
	 * up by id, so it relies on the list following AnalyzerManager.getMonitors in order and
	 * length.
	 */
	public void clearColumn() {
		List<Monitor> mons = AnalyzerManager.getMonitors();
		for (int mi = 0; mi < mons.size(); mi++) {
			final Table table = getViewerDatas().get(mi).getViewer().getTable();
			Display.getDefault().syncExec(new Runnable() {
				public void run() {		
					// Detaches the Move side of the control listener that setColumns adds to each
					// column before disposal; element 0 is taken, so each column must carry a Move
					// listener. Working from the last index down keeps the indices of the
					// remaining columns valid.
					for (int i = table.getColumnCount() - 1; i >= 0; i--) {
						table.getColumn(i)
								.removeListener(SWT.Move,
										table.getColumn(i).getListeners(
												SWT.Move)[0]);
					}

					for (int i = table.getColumnCount() - 1; i >= 0; i--) {
						table.getColumn(i).dispose();
					}
				}
			});
		}
	}

	/**
	 * Same teardown for one monitor, found by id; that monitor must already have a ViewerData.
	 */
	public void clearColumn(Monitor mon) {
		ViewerData vd = getViewerData(mon);
		final Table table= vd.getViewer().getTable();
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				
				for (int i = table.getColumnCount() - 1; i >= 0; i--) {
					table.getColumn(i).removeListener(SWT.Move,
							table.getColumn(i).getListeners(SWT.Move)[0]);
				}
				
				for (int i = table.getColumnCount() - 1; i >= 0; i--) {
					table.getColumn(i).dispose();
				}
			}
		});
	}
	
	/**
	 * Only empties the list; the tables themselves are disposed in clear.
	 */
	private void clearViewerDatas() {
		List<ViewerData> vds = getViewerDatas();
		vds.clear();
	}
	
	@Override
	public void createPartControl(Composite parent) {
		// Colors are set up first because later coloring calls read them from EventsUtil.
		EventsUtil.initColors();
		parentComp = parent;
		
		GridData gd = new GridData(GridData.FILL_BOTH);
		parent.setLayoutData(gd);
		parent.setLayout(stackLayout);

		// Check style gives every row a checkbox; the monitor tables made in initView use the same
		// styles plus SWT.VIRTUAL.
		Table table = new Table(parent, SWT.MULTI | SWT.CHECK | SWT.BORDER | SWT.FULL_SELECTION);

		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		defaultTable = table;
		stackLayout.topControl = table;
		parentComp.layout();
		
		// Listens only to post-selections from the timeline view; this listener and the part
		// listener are removed again in dispose.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().
				getSelectionService().addPostSelectionListener(TimelineView.ID, timelineListener);

		IPartService partServices = PlatformUI.getWorkbench().getActiveWorkbenchWindow().
				getPartService();
		
		partListener = new AnalyzerPartListener();	
		partServices.addPartListener(partListener);
	}
	
	// shows the table of the monitor selected in the timeline.
	private ISelectionListener timelineListener = new ISelectionListener() {
		
		public void selectionChanged(IWorkbenchPart part, ISelection selection) {
			if (part == null || selection == null) {
				return;
			}
			
			if (!(selection instanceof IStructuredSelection)) {
				return;
			}
			
			// Only a non-empty structured selection whose first element is a Monitor switches
			// tables.
			if (selection.isEmpty()) {
				return;
			}
			
			Object object = ((IStructuredSelection) selection).getFirstElement();
			if (!(object instanceof Monitor)) {
				return;
			}

			Monitor monitor = (Monitor) object;
			
			if (oldSelectedMonitor == null) {
				oldSelectedMonitor = monitor.getId();
			} else {
				if (oldSelectedMonitor.equals(monitor.getId())) {
					return;
				}
				
				oldSelectedMonitor = monitor.getId();
			}
			
			// Clears the column order held by EventsViewColumnMoveListener before another
			// monitor's table takes over.
			EventsViewColumnMoveListener.setMoveColOrder(null);
			
			// When no live viewer exists, EventDataManager is asked to set up views. The lookup
			// below is used without a null check, so that call must leave a viewer for this
			// monitor.
			ViewerData vd = getViewerData(monitor);
			if (vd == null 
					|| vd.getViewer() == null 
					|| vd.getViewer().getTable().isDisposed()) {
				EventDataManager.initNewViews();
				EventsUtil.setState("com.sybebex.performanceanalyzer.events.state",
						"events clean");
			}
			
			vd = getViewerData(monitor);
			
			// A table with no columns has not been built yet; forgetting the selection lets a
			// later selection of the same monitor try again.
			if (vd.getViewer().getTable().getColumnCount() == 0) {				
				oldSelectedMonitor = null;
				return;
			}
			
			EventDataSet eds = monitor.getEventDataSet();
			if (eds != null) {
				vd.getViewer().setInput(monitor.getEventDataSet().getDataSet());
				// Move tracking is off while the stored order is applied, so the moves caused by
				// setColumnOrder are not taken as user reordering. ColumnSetManager derives the
				// visible order from the full order and the show/hide flags.
				EventsViewColumnMoveListener.setRemakeOrderEnable(false);
				vd.getViewer().getTable().setColumnOrder(
						ColumnSetManager.getShowOrder(vd.getOrder(),
								vd.getShowHideList()));
				EventsViewColumnMoveListener.setRemakeOrderEnable(true);
			} else {
				vd.getViewer().setInput(null);
			}
			
			stackLayout.topControl = vd.getViewer().getTable();
			parentComp.layout();
		}
	};
	
	
	@Override
	public void dispose() {
		getSite().getWorkbenchWindow().
				getSelectionService().removePostSelectionListener(TimelineView.ID, timelineListener);
		if (partListener != null) {
			getSite().getWorkbenchWindow().
					getPartService().removePartListener(partListener);
		}
		super.dispose();
	}

	/**
	 * Item images are disposed by hand before new input is set, so the old rows' images are not
	 * left undisposed.
	 */
	private void disposeImage(Table table) {
		int size = table.getItemCount();
		TableItem ti = null;
		Image img = null;
		for (int i = 0; i < size; i++) {
			ti = table.getItem(i);
			img = ti.getImage();
			if (img != null) {
				img.dispose();
			}
		}
	}
	
	/**
	 * Returns the per-column categories that setColumns filled in, or null when the monitor has no
	 * viewer.
	 */
	public String[] getCategory(Monitor mon) {
		ViewerData vd = getViewerData(mon);
		if (vd == null) {
			return null;
		}
		return vd.getCategory();
	}
	
	/**
	 * Matches the whole header text, which for measured columns includes the "(type)" suffix, and
	 * returns the column's creation index, not its displayed position.
	 */
	public int getColumnIndex(String columnName) {
		if (columnName == null || columnName.length() == 0) {
			return -1;
		}
		
		Table table = getSelectedViewer().getTable();
		TableColumn[] tcs = table.getColumns();
		for (int i = 0; i < tcs.length; i++) {
			if (columnName.equals(tcs[i].getText())) {
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Maps a position among visible columns to the index in the full column list. Example: flags
	 * {true, false, true, true} and index 1 give 2, because the second true flag sits at 2; -1
	 * when there are too few visible columns.
	 */
	public int getOriginalIndex(int index) {
		Monitor mon = AnalyzerManager.getSelectedMonitor();
		ViewerData vd = getViewerData(mon);
		
		boolean[] showHideList = vd.getShowHideList();
		int count = 0;
		for (int i = 0; i < showHideList.length; i++) {
			if (showHideList[i] == true) {
				count++;
				if (count == index + 1) {
					return i;
				}
			}
		}
		
		return -1;
	}
	
	public EventData getSelectedEventData(){
		// getFirstElement yields null when nothing is selected.
		return (EventData) ((IStructuredSelection)getSelectedViewer().getSelection()).getFirstElement();
	}
	
	/**
	 * Returns null when no monitor is selected; otherwise that monitor must have a ViewerData.
	 */
	public TableViewer getSelectedViewer() {
		Monitor mon = AnalyzerManager.getSelectedMonitor();
		if (mon == null) {
			return null;
		}
		
		ViewerData vd = getViewerData(mon);

		return vd.getViewer();
	}
	
	/**
	 * Linear search by monitor id; returns null when no entry matches, and mon must not be null.
	 */
	public ViewerData getViewerData(Monitor mon) {
		for (int i = 0; i < getViewerDatas().size(); i++) {
			if (mon.getId().equals(
					getViewerDatas().get(i).getMonitorId())) {
				return getViewerDatas().get(i);
			}
		}
		
		return null;
	}
	
	private List<ViewerData> getViewerDatas() {
		if (viewerData == null) {
			viewerData = new ArrayList<ViewerData>();
		}
		return viewerData;
	}
	
	/**
	 * Only monitors that do not yet have a ViewerData get a table, so repeated calls add just the
	 * new monitors. parentComp must exist, so createPartControl has to run first.
	 */
	public void initView() {
		List<Monitor> mons = AnalyzerManager.getMonitors();
		for (int i = 0; i < mons.size(); i++) {
			if (getViewerData(mons.get(i)) == null) {
				ViewerData vd = new ViewerData();
				vd.setMonitorId(mons.get(i).getId());
				Table table = new Table(parentComp, SWT.VIRTUAL | SWT.MULTI | SWT.CHECK 
						| SWT.BORDER | SWT.FULL_SELECTION);
				// The table is virtual: rows are filled on demand through the SetData callback,
				// and 50 is only the starting item count.
				table.setItemCount(50);
				table.setHeaderVisible(true);
				table.setLinesVisible(true);
								
				table.addListener(SWT.Selection, checkListener);
				
				TableViewer viewer = new TableViewer(table);
				viewer.setContentProvider(new EventsContentProvider());
				EventsLabelProvider elp = new EventsLabelProvider();
				elp.setMonitor(mons.get(i));
				viewer.setLabelProvider(elp);
				viewer.setUseHashlookup(true);
				
				vd.setViewer(viewer);
				getViewerDatas().add(vd);

				PlatformUI.getWorkbench().getHelpSystem().setHelp(viewer.getControl(), ID);
				
				Monitor mon = mons.get(i);
				
				table.addListener(SWT.SetData, new ItemCallbackListener(mon, table));
				
				table.addListener(SWT.MouseDoubleClick, doubleClickListener);
			}
		}
	}

	/**
	 * Toggles a row's check state and stores it in the event data as "true" or "", in the field
	 * named by the first column redirect of the monitor's events view.
	 */
	private Listener checkListener = new Listener() {
		@Override
		public void handleEvent(Event event) {
			if (event.detail != SWT.CHECK) {
				return;
			}

			EventData eventData = (EventData) event.item.getData();
			
			Monitor selMon = AnalyzerManager.getSelectedMonitor();
			ViewerData vd = getViewerData(selMon);
			EventDataSet eds = selMon.getEventDataSet();
			List<EventData> eventDataList = eds.getDataSet();
			
			Monitor mon = AnalyzerManager.getSelectedMonitor();
			if (mon == null) {
				return;
			}

			ViewInfo eventsViewInfo = AnalyzerManager.getViewInfo(mon,
					"events");
			int index = eventsViewInfo.getColumnInfo().getColumnRedir().get(0);

			// Event data with too few fields has no check field and is ignored.
			if (eventData.getSize() <= index) {
				return;
			}

			// Finds the row by comparing field 0 with the monitor's data list; the first match
			// wins, so rows sharing a field-0 value resolve to the earliest one.
			int itemIndex = -1;
			for (int i = 0; i < eventDataList.size(); i++) {
				if (eventDataList.get(i).getData(0).equals(eventData.getData(0))) {
					itemIndex = i;
					break;
				}
			}
			
			if (itemIndex < 0) {
				return;
			}

			if (eventData.getData(index).equals("true")) {
				eventData.setData(index, "");
				vd.getViewer().getTable().getItem(itemIndex).setChecked(false);
			} else {
				eventData.setData(index, "true");

				vd.getViewer().getTable().getItem(itemIndex).setChecked(true);
			}
		}
	};
	
	/**
	 * Selects rows by time, taken from field 2 divided by 1,000,000. In range mode, the bounds are
	 * put in order and the test is inclusive. Otherwise a row needs an exact match with closeTime.
	 * Example: "2500000" gives 2.5, which falls inside a range given as 3 then 2.
	 */
	public void multiSelect(final double startTimeData,
			final double endTimeData, final Boolean RANGE_MODE,
			final double closeTime) {

		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				
				double startTime = -1;
				double endTime = -1;
				
				Table table = getSelectedViewer().getTable();
				int size = table.getItemCount();

				Monitor mon = AnalyzerManager.getSelectedMonitor();
				EventDataSet eds = mon.getEventDataSet();
				List<EventData> edList = eds.getDataSet();
				
				// Only rows present in both the table and the data list are checked.
				if (size > edList.size()) {
					size = edList.size();
				}

				if (RANGE_MODE) {
					if (startTimeData < endTimeData) {
						startTime = startTimeData;
						endTime = endTimeData;
					} else {
						startTime = endTimeData;
						endTime = startTimeData;
					}
				} else {
					// In point mode, a negative closeTime means there is nothing to select.
					if (closeTime < 0) {
						return;
					}
				}

				List<Integer> indexes = new ArrayList<Integer>();

				for (int i = 0; i < size; i++) {
					EventData evData = null;
					try {
						evData = edList.get(i);											

						double itemTimeData = Double.parseDouble(evData.getData(2)) / 1000000;
						if (RANGE_MODE) {
							if (startTime <= itemTimeData
									&& itemTimeData <= endTime) {
								indexes.add(i);
							}
						} else {
							if (Double.compare(itemTimeData, closeTime) == 0) {
								indexes.add(i);
							}
						}
					} catch (NullPointerException e) {
						// entries without data are skipped
					} catch (NumberFormatException ne) {
						// A single unparsable time aborts the whole selection, even after earlier
						// matches.
						ne.printStackTrace();
						return;
					}
				}

				if (indexes.isEmpty()) {
					return;
				}
				
				int[] tIndex = new int[indexes.size()];

				for (int i = 0; i < indexes.size(); i++) {
					tIndex[i] = indexes.get(i);
				}
				
				// Indices are positions in the data list, used directly as table rows.
				table.setSelection(tIndex);
				
				final TableItem[] selItem = table.getSelection();
				
				// Every extension of the setSelection point receives the selected items. Each one
				// runs in SafeRunner with an empty handler, so a failing extension is silently
				// skipped. A CoreException while creating one ends the loop for the rest.
				IConfigurationElement[] config = Platform.getExtensionRegistry()
						.getConfigurationElementsFor("com.sybebex.performanceanalyzer.setSelection");
				try {
					for (final IConfigurationElement e : config) {
						final Object object = e
								.createExecutableExtension("class");
						if (object instanceof ISetSelection) {
							ISafeRunnable runnable = new ISafeRunnable() {
								public void handleException(Throwable exception) {
								};

								public void run() throws Exception {
									((ISetSelection) object)
											.onSetSelection(selItem);
								}
							};

							SafeRunner.run(runnable);
						}
					}
					
				} catch (CoreException ex) {
					System.err.println(ex.getMessage());
				}					
			}
		});
	}
		
	/**
	 * For each event number, scans rows start to end-1 and compares the text of column 1, so the
	 * cost is numbers times range; end must not exceed the item count.
	 */
	public void paintItemText(List<String> selectedEventNumbers, Color color,
			int start, int end) {
		for (int i = 0; i < selectedEventNumbers.size(); i++) {
			for (int ii = start; ii < end; ii++) {
				TableItem ti = getSelectedViewer().getTable().getItem(ii);
				String eventNumber = ti.getText(1);
				if (eventNumber.equals(selectedEventNumbers.get(i))) {
					getSelectedViewer().getTable().getItem(ii)
							.setForeground(color);
				}
			}
		}
	}
	
	public void refreshEvents(Monitor monitor, boolean columnRedraw) {
		final ViewerData vd = getViewerData(monitor);
		
		// The top index is saved before the input is replaced and restored only if the new table
		// still has that many rows. Example: top row 120 with 80 new rows stays unrestored.
		int scrollPosition = 0;
		if (vd != null
				&& vd.getViewer() != null
				&& vd.getViewer().getTable() != null) {
			scrollPosition = vd.getViewer().getTable().getTopIndex();
		}
		
		if (monitor == null) {
			return;
		}
		
		if (columnRedraw == true) {
			// Rebuilding columns also removes all items, so it must come before the new input is
			// set.
			setColumns(monitor);
		}
		
		EventDataSet eds = monitor.getEventDataSet();
		if (eds == null) {
			return;
		}
		
		if (vd != null && vd.getViewer() != null) {
			final List<EventData> input = eds.getDataSet();
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					disposeImage(vd.getViewer().getTable());
					vd.getViewer().setInput(input);
				}
			});
		}
		
		if (vd != null
				&& vd.getViewer() != null
				&& vd.getViewer().getTable() != null) {
			if (vd.getViewer().getTable().getItemCount() > scrollPosition) {
				vd.getViewer().getTable().setTopIndex(scrollPosition);
			}
		}
		
		// Marks the events state as clean once the data is loaded.
		EventsUtil.setState("com.sybebex.performanceanalyzer.events.state", "events clean");
	}
	
	/**
	 * Builds the monitor's columns. A missing order comes from the default column set when that
	 * set's order length matches the column count, and otherwise from identity order with all
	 * columns shown. The result is stored in the ViewerData, so later calls reuse it.
	 */
	public void setColumns(final Monitor mon) {
		ViewInfo eventsViewInfo = AnalyzerManager.getViewInfo(mon, "events");
		if (eventsViewInfo == null) {
			return;
		}
		
		final ColumnInfo ci = eventsViewInfo.getColumnInfo();
		if (ci == null) {
			return;
		}
		
		if (mon == null) {
			return;
		}

		final ViewerData vd = getViewerData(mon);
		final Table table = vd.getViewer().getTable();	
		int[] order = vd.getOrder();
		boolean[] showHideList = vd.getShowHideList();
		
		// Set Column Set
		if (order == null) {			
			ColumnSet cs = ColumnSetManager.getDefaultColumnSet(mon.getId(),
					"events");

			int cnt = ci.getColumnName().size();

			if (cs == null || cs.getOrders() == null
					|| cs.getOrders().length != cnt) {
				order = new int[cnt];
				showHideList = new boolean[cnt];
				for (int i = 0; i < cnt; i++) {
					order[i] = i;
					showHideList[i] = true;
				}
			} else {
				order = cs.getOrders();
				showHideList = cs.getShowHideList();
			}
			vd.setOrder(order);
			vd.setShowHideList(showHideList);
		}
		

		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				// The table stays hidden while columns are torn down and rebuilt, and is shown
				// again at the end.
				table.setVisible(false);
				if (table.getColumnCount() != 0) {
					clearColumn(mon);
				}
				table.removeAll();

				int monColumnCount = ci.getColumnName().size();
				vd.setCategory(new String[monColumnCount]);
				
				// A stored order of the wrong length is replaced by identity order with all
				// columns shown, so the indexing below stays in bounds.
				if (monColumnCount != vd.getOrder().length) {
					System.out.println(EventsMessages.COLUMN_SET_LOADING_FAIL);
					vd.setOrder(new int[monColumnCount]);
					vd.setShowHideList(new boolean[monColumnCount]);
					for (int i = 0; i < monColumnCount; i++) {
						vd.getOrder()[i] = i;
						vd.getShowHideList()[i] = true;
					}
				}
				
				// Shared list kept by EventDataManager; it is emptied and refilled with the
				// original indices of the visible columns.
				List<Integer> showIndex = EventDataManager
						.getEventsViewShowIndex(mon);
				if (showIndex != null) {
					showIndex.clear();
				}				
				
				DataInfo di = null;
				int showColNum = 0;
				for (int i = 0; i < monColumnCount; i++) {
					di = innerOperator.getMeasure(ci, i);
					
					if (innerOperator.getColumnCategory(ci, i) == null) {
						vd.getCategory()[i] = EventsLabels.OTHERS_CATEGORY_TAG;
					} else {
						vd.getCategory()[i] = innerOperator.getColumnCategory(ci, i).getType();	
					}
					
					// A null show/hide list counts as all columns visible.
					if (vd.getShowHideList() == null || vd.getShowHideList()[i] == true) {
						if (showIndex != null) {
							showIndex.add(new Integer(i));
						}
						
						TableColumn tc = new TableColumn(table, SWT.NONE);
						tc.setMoveable(true);
						tc.setResizable(true);
						// Each column's move listener gets its visible position (0, 1, 2 …), not
						// its original index i.
						tc.addControlListener(new EventsViewColumnMoveListener(
								showColNum++));
						
						try {
							if (di != null) {
								tc.setText(ci.getColumnName().get(i) + "("
										+ di.getType() + ")");
							} else {
								tc.setText(ci.getColumnName().get(i).toString());
							}
						} catch (IndexOutOfBoundsException e) {
							AnalyzerUtil.openMessageBox(SWT.ICON_WARNING | SWT.OK, 
									EventsMessages.INVALID_MONITOR, 
									EventsMessages.INVALID_MEASURE);
							tc.setText(ci.getColumnName().get(i).toString());
						}					
					
						tc.addListener(SWT.Selection, new SortListener(table));

						// Width rules use the original index i. For the Thumbnail monitor, column
						// 0 is fixed at 40 and centered and column 2 is centered. For others,
						// column 0 is fixed at 25 and "Address" gets 90. "Event Name" is set to
						// 180 last, overriding packing.
						if (mon.getId().equals("Thumbnail")) {
							if (i == 0) {
								tc.setAlignment(SWT.CENTER);
								tc.setWidth(40);
								tc.setResizable(false);
							} else if (2 == i) {
								tc.setAlignment(SWT.CENTER);
								tc.pack();
							} else {
								tc.pack();
							}
						} else {
							if (i == 0) {
								tc.setWidth(25);
								tc.setResizable(false);

							} else {
								if (tc.getText().equals("Address")) {
									tc.setWidth(90);
								} else {
									tc.pack();
								}
							}
						}
						if (tc.getText().equals("Event Name")) {
							tc.setWidth(180);
						}						
					}
				}
				table.setVisible(true);
			}
		});
	}

	public void setFocus() {
		if (getSelectedViewer() != null)
			getSelectedViewer().getControl().setFocus();
	}

	/**
	 * Loads data into the selected monitor's viewer; a monitor must be selected.
	 */
	public void setInput(final List<EventData> input) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				TableViewer viewer = getSelectedViewer();
				disposeImage(viewer.getTable());
				viewer.setInput(input);
			}
		});
	}
	
	/**
	 * Colors rows in bands of five: rows 0–4 white, 5–9 line color, 10–14 white, and so on, since
	 * the flag flips at every nonzero multiple of 5.
	 */
	public void setLineColor(Monitor mon) {
		ViewerData vd = getViewerData(mon);
		final Table table = vd.getViewer().getTable();
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				boolean toggle = false;
				for (int i = 0; i < table.getItemCount(); i++) {
					if (i % 5 == 0 && i != 0) {
						toggle = !toggle;
					}
					if (toggle) {
						table.getItem(i).setBackground(EventsUtil.lineColor);
					} else {
						table.getItem(i).setBackground(EventsUtil.white);
					}
				}
			}
		});
	}

	/**
	 * The row is the position of ed in the data set (found by equals). A missing ed gives -1, so
	 * getItem throws IllegalArgumentException, which is caught and leaves nothing colored.
	 */
	public void setObjectColor(EventData ed, Color color) {
		Monitor mon = AnalyzerManager.getSelectedMonitor();
		
		EventDataSet eds = mon.getEventDataSet();
		ViewerData vd = getViewerData(mon);
		int index = eds.getDataSet().indexOf(ed);
		
		try {
			TableItem item = vd.getViewer().getTable().getItem(index);
			item.setForeground(color);
		} catch (IllegalArgumentException e) {
			// no table item for this event data
		}
	}
	
	/**
	 * The monitor must already have a viewer.
	 */
	public void setSelectionChangedListener(Monitor mon,
			ISelectionChangedListener listener) {
		ViewerData vd = getViewerData(mon);
		vd.getViewer().addSelectionChangedListener(listener);
	}
	
	/**
	 * Keeps at most one red row per monitor: the previous red selection stored in the ViewerData
	 * is painted black before the new one is painted red.
	 */
	public void warningSelection(final int index, final EventData eventData) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				Table table = getSelectedViewer().getTable();
				Monitor mon = AnalyzerManager.getSelectedMonitor();
				table.setSelection(index);
				
				ViewerData vd = getViewerData(mon);
				EventData oldSelection = vd.getRedSelection();
				vd.setRedSelection(eventData);
				if (oldSelection != null) {
					setObjectColor(oldSelection, EventsUtil.black);
				}
				if (eventData != null) {
					setObjectColor(eventData, EventsUtil.red);
				}
			}
		});
	}
	
	// opens the object dialog for the double-clicked event
	private Listener doubleClickListener = new Listener() {

		// Uses the first selected row's EventData and looks up the matching object by key in the
		// selected monitor's object data set before opening the dialog.
		public void handleEvent(Event event) {
			Shell shell = EventsUtil.getWorkbenchWindow().getShell();
			Table table = (Table) event.widget;

			TableItem[] tis = table.getSelection();
			if (tis == null || tis.length == 0) {
				return;
			}
			
			EventData ed = (EventData) tis[0].getData();
			
			Monitor mon = AnalyzerManager.getSelectedMonitor();
			ObjectDataSet ods = EventDataManager.getObjectDataSetByID(mon.getId());
			ObjectData od = EventDataManager.findObjectByKey(ods, ed.getKey());
			
			ObjectViewDialog objectDialog = new ObjectViewDialog(shell, od);
			objectDialog.open();
		}
	};
}
