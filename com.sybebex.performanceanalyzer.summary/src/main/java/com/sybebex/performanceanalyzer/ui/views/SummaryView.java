/*
 * Eclipse view that shows the summarized data of the selected monitor as a tree, with one column
 * for each visible field of its summary ColumnInfo. Column order and show/hide flags are kept per
 * monitor id in two maps. They are loaded from the default ColumnSet on first use, and the order
 * is saved back when the timeline selection moves to another monitor. refreshSummary fills the
 * tree from the events selected in the events view, in multi-selection state, or else from the
 * monitor's stored ObjectDataSet, running the summary operation first. Widget work is wrapped in
 * Display.syncExec, which runs it on the UI thread and waits until it finishes.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.ColumnSetManager;
import com.sybebex.performanceanalyzer.EventDataManager;
import com.sybebex.performanceanalyzer.EventOperator;
import com.sybebex.performanceanalyzer.handlers.AutoRefreshSummary;
import com.sybebex.performanceanalyzer.model.ColumnInfo;
import com.sybebex.performanceanalyzer.model.ColumnSet;
import com.sybebex.performanceanalyzer.model.DataInfo;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataSet;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ObjectDataSet;
import com.sybebex.performanceanalyzer.model.ViewInfo;
import com.sybebex.performanceanalyzer.nl.EventsLabels;
import com.sybebex.performanceanalyzer.nl.EventsMessages;
import com.sybebex.performanceanalyzer.utils.EventsUtil;
import com.sybebex.performanceanalyzer.utils.SummaryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class SummaryView extends ViewPart
{
	public static final String ID = SummaryView.class.getName();
	
	private TreeViewer viewer;
	/**
	 * Order and show/hide flags of the current monitor. setColumns assigns them, and the timeline
	 * listener saves order under the outgoing monitor's id.
	 */
	private int[] order;
	private boolean[] showHideList;
	/**
	 * Keyed by monitor id. LoadDefaultColumnSetAction also writes into both maps through their
	 * getters.
	 */
	private HashMap<String, boolean[]> showHideListMonitorMap = new HashMap<String, boolean[]>();
	private HashMap<String, int[]> orderMonitorMap = new HashMap<String, int[]>();
	/**
	 * Id of the monitor whose columns are shown. It lets the timeline listener ignore a repeated
	 * selection of the same monitor and know where to save the outgoing order.
	 */
	private String oldSelectedMonitor;
	/**
	 * Set from outside through setPartVisibility. The timeline listener reloads data only while it
	 * is true.
	 */
	private boolean partVisiblity = false;
	/**
	 * Written inside syncExec runnables so that a value read on the UI thread can be returned to
	 * the calling thread.
	 */
	private int treeItemCount = 0;
	private int treeColumnCount = 0;
	/**
	 * One category name per model column, filled by setColumns. OTHERS_CATEGORY_TAG is used where
	 * a column has no category annotation.
	 */
	private String[] category;
	
	private EventOperator innerOperator = new EventOperator();
	
	public SummaryView()
	{
	}
	
	public void clear()
	{
		if (viewer != null && viewer.getTree() != null)
			clearTree();
	}
	
	public void clearColumn()
	{
		// Removes the first SWT.Move listener of each column, then disposes every column, last one
		// first. The tree is left with zero columns, so the next refreshSummary rebuilds them
		// through setColumns.
		Display.getDefault().syncExec(new Runnable()
		{
			public void run()
			{
				if (viewer == null || viewer.getTree() == null)
					return;
				
				TreeColumn[] column = viewer.getTree().getColumns();
				for (int i = column.length - 1; i >= 0; i--)
					column[i].removeListener(SWT.Move, column[i].getListeners(SWT.Move)[0]);
				for (int i = column.length - 1; i >= 0; i--)
					column[i].dispose();
			}
		});
	}
	
	public void clearTree()
	{
		Display.getDefault().syncExec(new Runnable()
		{
			public void run()
			{
				getViewer().getTree().removeAll();
			}
		});
		
	}
	
	public void createPartControl(Composite parent)
	{
		oldSelectedMonitor = null;
		
		// SWT.VIRTUAL creates tree items on demand, and hash lookup speeds up finding the item for
		// a model element.
		viewer = new TreeViewer(parent, SWT.VIRTUAL | SWT.MULTI | SWT.FULL_SELECTION);
		viewer.setUseHashlookup(true);
		viewer.setContentProvider(new SummaryContentProvider());
		viewer.setLabelProvider(new SummaryLabelProvider());
		Tree tree = viewer.getTree();
		tree.setLinesVisible(true);
		tree.setHeaderVisible(true);
		// Add a listener to the view that will catch events from the timeline.
		// These commands are handled whenever the selection changes in the timeline.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().addPostSelectionListener(TimelineView.ID, timelineListener);
		// Register selection provider for context menu arrangement.
		getViewSite().setSelectionProvider(viewer);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(viewer.getControl(), ID);
		
	}
	
	public void dispose()
	{
		// Removes the same post-selection listener that createPartControl registered.
		getSite().getWorkbenchWindow().getSelectionService().removePostSelectionListener(TimelineView.ID, timelineListener);
		super.dispose();
	}
	
	public String[] getCategory()
	{
		return this.category;
	}
	
	public HashMap<String, int[]> getOrderMonitorMap()
	{
		return orderMonitorMap;
	}
	
	public boolean getPartVisibility()
	{
		return this.partVisiblity;
	}
	
	/**
	 * Get Selected EventDatas
	 * 
	 * @param selections selected table items
	 * @return List<EventData> - copies of the selected EventDatas with their raw data and key
	 */
	public List<EventData> getSelectedEventDatas(TableItem[] selections)
	{
		// Copies the first getRawDataCount slots and the key of each selected item's EventData
		// into a new EventData of the selected monitor. Every item's data must be an EventData, or
		// the cast fails.
		Monitor mon = AnalyzerManager.getSelectedMonitor();
		int rawSize = mon.getRawDataCount();
		
		List<EventData> returnData = new ArrayList<EventData>();
		EventData source;
		for (int i = 0; i < selections.length; i++)
		{
			source = ((EventData) selections[i].getData());
			EventData ed = new EventData(mon);
			for (int j = 0; j < rawSize; j++)
				ed.setData(j, source.getData(j));
			ed.setKey(source.getKey());
			returnData.add(ed);
		}
		return returnData;
	}
	
	public HashMap<String, boolean[]> getShowHideListMonitorMap()
	{
		return showHideListMonitorMap;
	}
	
	public int getTreeColumnCount()
	{
		Display.getDefault().syncExec(new Runnable()
		{
			public void run()
			{
				treeColumnCount = getViewer().getTree().getColumnCount();
			}
		});
		return treeColumnCount;
	}
	
	public int getTreeItemCount()
	{
		Display.getDefault().syncExec(new Runnable()
		{
			public void run()
			{
				treeItemCount = getViewer().getTree().getItemCount();
			}
		});
		return treeItemCount;
	}
	
	public TreeViewer getViewer()
	{
		return this.viewer;
	}
	
	/**
	 * Summary View is shown by this.
	 * If Monitor, which has information, is selected, informations of that Monitor, will be shown.
	 */
	public void refreshSummary()
	{
		if (viewer.getTree() == null)
			return;
		
		if (getTreeColumnCount() > 0) // 트리 초기화할 때 먼저 아규먼트 체크 후 트리 초기화
			clearTree();
		
		Display.getDefault().syncExec(new Runnable()
		{
			@SuppressWarnings("unused")
			public void run()
			{
				Monitor mon = AnalyzerManager.getSelectedMonitor();
				if (mon == null)
					return;
				
				// The monitor with id "Thumbnail" is never summarized.
				if (mon.getId().equals("Thumbnail"))
					return;
				
				// Columns are built only when the tree has none, for example after clearColumn or
				// a monitor switch.
				if (getTreeColumnCount() == 0)
				{
					ViewInfo objectViewInfo = AnalyzerManager.getViewInfo(mon, "summary");
					if (objectViewInfo == null)
						return;
					
					ColumnInfo columnInfo = objectViewInfo.getColumnInfo();
					if (columnInfo == null)
						return;
					
					setColumns(columnInfo);
				}
				
				setVisibility(false);
				
				// If selection state is "multi selection", only the selected items will be shown in summary view.
				String selectionState = SummaryUtil.getSelectionState("com.sybebex.performanceanalyzer.summary.selectionstate");
				// Multi selection builds a fresh ObjectDataSet from the rows now selected in the
				// events view. The AutoRefreshSummary timer is cancelled first.
				if (selectionState.equals("multi selection")) // selectionState is "multi selection"
				{
					Timer timer = AutoRefreshSummary.getTimer();
					if (timer != null)
						timer.cancel();
					
					EventsView eview = EventsUtil.getEventsView();
					Table table = eview.getSelectedViewer().getTable();
					TableItem[] selections = table.getSelection();
					List<EventData> input = getSelectedEventDatas(selections); // List of EventData from Buffer
					
					// The buffer holds second copies that carry only the raw data slots, not the
					// keys.
					EventDataSet buffer = new EventDataSet();
					int rawSize = mon.getRawDataCount();
					for (int i = 0; i < input.size(); i++)
					{
						EventData selectEd = input.get(i);
						EventData newEd = new EventData(mon);
						for (int rawIndex = 0; rawIndex < rawSize; rawIndex++)
						{
							newEd.setData(rawIndex, selectEd.getData(rawIndex));
						}
						buffer.getDataSet().add(newEd);
					}
					
					ObjectDataSet outputOds = new ObjectDataSet(mon);
					// eventOperation gets the buffer and the new set first; summaryOperation then
					// runs on that same set.
					EventDataManager.eventOperation(mon, outputOds, buffer, false);
					EventDataManager.summaryOperation(mon, outputOds);
					
					setInput(outputOds);
					outputOds = null;
					// The selection state is reset, so the next refresh takes the stored-data path
					// unless multi selection is set again. The summary state is set to dirty here,
					// while the other path sets it to clean.
					SummaryUtil.setSelectionState("com.sybebex.performanceanalyzer.summary.selectionstate", "selection clean");
					SummaryUtil.setState("com.sybebex.performanceanalyzer.summary.state", "summary dirty");
					
				} else // if selectionState is not "multi selection"
				{
					int columnCount = getTreeColumnCount();
					ObjectDataSet input = EventDataManager.getObjectDataSetByID(mon.getId());
					
					// When there is no stored data or no column, the viewer input is cleared.
					if (input != null && columnCount != 0)
					{
						EventDataManager.summaryOperation(mon, input);
						setInput(input);
					} else
					{
						setInput(null);
					}
					SummaryUtil.setState("com.sybebex.performanceanalyzer.summary.state", "summary clean");
				}
				
				setVisibility(true);
			}
		});
	}
	
	/**
	 * Set ods to the input of viewer
	 * 
	 * @param ods
	 */
	private void setInput(ObjectDataSet ods)
	{
		if (ods == null)
			viewer.setInput(null);
		else
		{
			viewer.setInput(ods.getRoot());
			viewer.expandToLevel(2); // expand two levels
		}
	}
	
	public void setCategory(String[] category)
	{
		this.category = category;
	}
	
	/**
	 * Setup columns of Summary View
	 * 
	 * @param ci : ColumnInfo
	 */
	public void setColumns(ColumnInfo ci)
	{
		Monitor monitor = AnalyzerManager.getSelectedMonitor();
		Tree tree = viewer.getTree();
		if (tree == null)
			return;
		if (getTreeColumnCount() != 0) // Check Column Count
			return;
		if (ci == null) // Check Column information
			return;
		
		if (getTreeColumnCount() != 0)
			return;
		
		if (monitor == null)
			return;
		// Stored per-monitor settings are used when present. Otherwise the default ColumnSet is
		// used. If that set is missing or its order length differs from the column count, an
		// identity order with every column shown is used instead; for example, 4 columns give
		// order {0,1,2,3} and all flags true.
		order = orderMonitorMap.get(monitor.getId());
		showHideList = showHideListMonitorMap.get(monitor.getId());
		
		if (order == null)
		{
			ColumnSet cs = ColumnSetManager.getDefaultColumnSet(monitor.getId(), "summary");
			
			int cnt = ci.getColumnName().size();
			
			if (cs == null || cs.getOrders() == null || cnt != cs.getOrders().length)
			{
				System.out.println(EventsMessages.COLUMN_SET_LOADING_FAIL);
				order = new int[0];
				showHideList = new boolean[0];
				order = new int[cnt];
				showHideList = new boolean[cnt];

				for (int i = 0; i < cnt; i++)
				{
					order[i] = i;
					showHideList[i] = true;
				}
				
			} else
			{
				order = cs.getOrders();
				showHideList = cs.getShowHideList();
			}
		}
		
		// Writing the arrays back means the default is loaded only once per monitor; later calls
		// reuse the same arrays.
		orderMonitorMap.put(AnalyzerManager.getSelectedMonitor().getId(), order);
		showHideListMonitorMap.put(AnalyzerManager.getSelectedMonitor().getId(), showHideList);
		
		// The shared list is rebuilt from scratch. SummaryLabelProvider reads it to map a viewer
		// column index to a model column.
		List<Integer> showIndex = EventDataManager.getSummaryViewShowIndex();
		showIndex.clear();
		
		category = new String[ci.getColumnName().size()];
		setVisibility(false);
		int showColNum = 0;
		// category covers every model column, but tree columns and showIndex get only the flagged
		// ones. For example, flags {true,false,true} create two columns, for model columns 0 and
		// 2.
		for (int i = 0; i < ci.getColumnName().size(); i++)
		{
			DataInfo measure = innerOperator.getMeasure(ci, i);
			
			if (innerOperator.getColumnCategory(ci, i) == null)
				category[i] = EventsLabels.OTHERS_CATEGORY_TAG;
			else
				category[i] = innerOperator.getColumnCategory(ci, i).getType();
			
			if (showHideList[i])
			{
				showIndex.add(new Integer(i));
				
				String columnName = ci.getColumnName().get(i).toString();
				
				TreeColumn column = new TreeColumn(tree, SWT.LEFT);
				column.setMoveable(true);
				column.setResizable(true);
				column.setAlignment(SWT.CENTER);
				
				// showColNum counts visible columns only, so each move listener gets its column's
				// position in the tree, not the model index.
				column.addControlListener(new SummaryViewColumnMoveListener(showColNum++));
				
				try
				{
					if (measure != null)
						column.setText(columnName + "(" + measure.getType() + ")");
					else
						column.setText(columnName);
				}
				catch (IndexOutOfBoundsException e)
				{
					e.printStackTrace();
					column.setText(columnName);
				}
				
				// A visible model column 0 gets a fixed width of 200. The others are sized by
				// pack.
				if (i == 0) // set each column width
					column.setWidth(200);
				else
					column.pack();
			}
		}
		setVisibility(true);
	}
	
	public void setFocus()
	{
		viewer.getControl().setFocus();
	}
	
	public void setPartVisibility(boolean visibility)
	{
		this.partVisiblity = visibility;
	}
	
	public void setVisibility(boolean visibility)
	{
		final boolean finalVisibility = visibility;
		// The flag is copied to a final local so the anonymous Runnable can read it.
		Display.getDefault().syncExec(new Runnable()
		{
			public void run()
			{
				getViewer().getTree().setVisible(finalVisibility);
			}
		});
	}
	
	/**
	 * Listens for changes to the selection in the timeline and keeps the summary view
	 * synchronized to it.
	 */
	private ISelectionListener timelineListener = new ISelectionListener()
	{
		/**
		 * Event handler for the selection listener.
		 *
		 * @see org.eclipse.ui.ISelectionListener#selectionChanged(org.eclipse.ui.IWorkbenchPart,
		 *      org.eclipse.jface.viewers.ISelection)
		 */
		public void selectionChanged(IWorkbenchPart part, ISelection selection)
		{
			if (part == null)
				return;
			
			if (!selection.isEmpty() && selection instanceof IStructuredSelection)
			{
				Object object = ((IStructuredSelection) selection).getFirstElement();
				// Only a Monitor as the first selected element triggers a rebuild; other
				// selections are ignored.
				if (object instanceof Monitor)
				{
					Monitor monitor = (Monitor) ((IStructuredSelection) selection).getFirstElement();
					if (monitor == null)
						return;
					
					// 이 모니터에 맞는 뷰 정보 가져옴.
					ViewInfo objectViewInfo = AnalyzerManager.getViewInfo(monitor, "summary");
					if (objectViewInfo == null)
						return;
					
					final ColumnInfo ci = objectViewInfo.getColumnInfo();
					if (ci == null)
						return;
					
					// The first selection only records the id. On a switch, makeOrder merges the
					// current tree column order into order, which is then saved under the outgoing
					// id before oldSelectedMonitor changes. Selecting the same monitor again
					// returns early.
					if (oldSelectedMonitor == null)
					{
						oldSelectedMonitor = monitor.getId();
					} else
					{
						if (oldSelectedMonitor.equals(monitor.getId()))
							return;
						
						ColumnSetManager.makeOrder(order, viewer.getTree().getColumnOrder(), showHideList);
						orderMonitorMap.put(oldSelectedMonitor, order);
						oldSelectedMonitor = monitor.getId();
					}
					
					
					// The recorded move order is cleared because the columns are about to be
					// recreated with new move listeners.
					SummaryViewColumnMoveListener.setMoveColOrder(null); // 모니터 바꼈으므로 아래의 new SummaryViewColumnMoveListener(i)
					
					// Column 재 설정
					Display.getDefault().syncExec(new Runnable()
					{
						public void run()
						{
							Tree tree = viewer.getTree();
							tree.setVisible(false);
							// Detaches the move listeners, disposes the columns and removes all
							// items. setColumns then sees zero columns and builds the new
							// monitor's columns.
							if (tree.getColumnCount() != 0)
							{
								for (int i = tree.getColumnCount() - 1; i >= 0; i--)
									tree.getColumn(i).removeListener(SWT.Move, tree.getColumn(i).getListeners(SWT.Move)[0]);
								
								for (int i = tree.getColumnCount() - 1; i >= 0; i--)
									tree.getColumn(i).dispose();
								tree.removeAll();
							}
							
							setColumns(ci);
							// Data is reloaded only while the part is visible and the tree is
							// empty. The saved order of the visible columns is then applied with
							// order remaking switched off, as in LoadDefaultColumnSetAction.
							if (getPartVisibility() && getTreeItemCount() == 0)
							{
								refreshSummary();
								SummaryViewColumnMoveListener.setRemakeOrderEnable(false);
								viewer.getTree().setColumnOrder(ColumnSetManager.getShowOrder(order, showHideList));
								SummaryViewColumnMoveListener.setRemakeOrderEnable(true);
								SummaryUtil.setState("com.sybebex.performanceanalyzer.summary.state", "summary clean");
							}
							viewer.getTree().setVisible(true);
						}
					});
				}
			}
		}
	};
}
