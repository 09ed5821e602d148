/*
 * Shows the selected monitor's warnings in a tree whose columns are built per monitor from its
 * "warning" view info. Each monitor's column order and visibility are kept in two maps keyed by
 * monitor id. Selecting a different Monitor in the timeline view saves the outgoing order,
 * rebuilds the columns and, if the part is visible and the tree empty, reloads the warnings.
 * refreshWarning runs the warning check and feeds its root data to the viewer, while updateData
 * only redisplays an existing data set. Column drags are tracked by WarningViewColumnMoveListener,
 * which writes back into orderMonitorMap.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.ColumnSetManager;
import com.sybebex.performanceanalyzer.EventDataManager;
import com.sybebex.performanceanalyzer.WarningManager;
import com.sybebex.performanceanalyzer.model.ColumnInfo;
import com.sybebex.performanceanalyzer.model.ColumnSet;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataSet;
import com.sybebex.performanceanalyzer.model.EventDataWrapper;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ViewInfo;
import com.sybebex.performanceanalyzer.model.WarningData;
import com.sybebex.performanceanalyzer.model.WarningDataSet;
import com.sybebex.performanceanalyzer.nl.EventsLabels;
import com.sybebex.performanceanalyzer.nl.EventsMessages;
import com.sybebex.performanceanalyzer.utils.EventsUtil;
import com.sybebex.performanceanalyzer.utils.WarningUtil;

import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class WarningView extends ViewPart {
	/**
	 * Also used as the help context id registered on the viewer's control.
	 */
	public static final String ID = WarningView.class.getName();

	/**
	 * Written inside syncExec by the two count getters so a caller on any thread can read the UI
	 * value back.
	 */
	private int treeItemCount;
	private int treeColumnCount;

	public TreeViewer viewer;
	/**
	 * Display order and visibility for the monitor whose columns are currently built; both span
	 * every column in the view info, hidden ones included.
	 */
	private int[] order;
	private boolean[] showHideList;
	private HashMap<String, boolean[]> showHideListMonitorMap = new HashMap<String, boolean[]>();
	private HashMap<String, int[]> orderMonitorMap = new HashMap<String, int[]>();
	/**
	 * Id of the monitor last shown, used to spot a real change of selection and to save its order
	 * on leaving.
	 */
	private String oldSelectedMonitor;

	private ISelectionListener timelineListener = new ISelectionListener() {
		public void selectionChanged(IWorkbenchPart part, ISelection selection) {
			// Selections whose first element is not a Monitor are ignored.
			if (part == null || selection.isEmpty() ||
					(selection instanceof IStructuredSelection) == false) {
				return;
			}

			Object object = ((IStructuredSelection)selection).getFirstElement();

			if ((object instanceof Monitor) == false) {
				return;
			}

			final Monitor mon = (Monitor) ((IStructuredSelection)selection).getFirstElement();

			if (mon == null) {
				return;
			}

			// The first selection only records the id; reselecting the same monitor does nothing.
			if (oldSelectedMonitor == null) {
				oldSelectedMonitor = mon.getId();
			} else if (oldSelectedMonitor.equals(mon.getId())) {
				return;
			} else {
				// The tree's current column order goes to ColumnSetManager.makeOrder with order
				// and showHideList, then order is stored under the outgoing monitor's id.
				ColumnSetManager.makeOrder(order, viewer.getTree().getColumnOrder(), showHideList);

				orderMonitorMap.put(oldSelectedMonitor, order);
				oldSelectedMonitor = mon.getId();
			}

			// Drops the listener's gesture snapshot so the next column move starts a fresh
			// gesture.
			WarningViewColumnMoveListener.setMoveColOrder(null);
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					Tree monTree = viewer.getTree();

					viewer.getTree().setVisible(false);

					// Each column's Move listener is detached before disposal, keeping
					// WarningViewColumnMoveListener from seeing Move events while columns go away;
					// both loops run from the last column down.
					if (getTreeColumnCount() != 0) {
						for (int i = getTreeColumnCount() - 1; i >= 0 ; i--) {
							monTree.getColumn(i).removeListener(SWT.Move,
									 monTree.getColumn(i).getListeners(SWT.Move)[0]);
						}

						for (int i = getTreeColumnCount() - 1; i >= 0; i--) {
							monTree.getColumn(i).dispose();
						}

						monTree.removeAll();
					}

					// setColumns builds nothing unless the tree has no columns, which the teardown
					// above ensures.
					setColumns(mon);

					if (getPartVisibility() && getTreeItemCount() == 0) {
						refreshWarning();
						// Tracking is off while the saved order is applied, so the Move events
						// from setColumnOrder are not taken as a user drag that reshuffles order.
						WarningViewColumnMoveListener.setRemakeOrderEnable(false);
						viewer.getTree().setColumnOrder(ColumnSetManager.getShowOrder(order, showHideList));

						WarningViewColumnMoveListener.setRemakeOrderEnable(true);
						WarningUtil.setState("com.sybebex.performanceanalyzer.warning.state", "warning clean");
					}

					viewer.getTree().setVisible(true);
				}
			});
		}
	};

	private boolean partVisiblity = false;

	/**
	 * Allocated together on the first expand and disposed in dispose().
	 */
	private Color bandColor;
	private Color objectColor;

	public void clear() {
		if (viewer != null) {
			viewer.getTree().removeAll();
		}
	}

	/**
	 * Expects every column to carry a Move listener, as setColumns adds one to each.
	 */
	public void clearColumn() {
		if (viewer == null || viewer.getTree() == null) {
			return;
		}

		TreeColumn[] tc = viewer.getTree().getColumns();

		for (int i = tc.length - 1; i >= 0 ; i--) {
			tc[i].removeListener(SWT.Move, tc[i].getListeners(SWT.Move)[0]);
		}

		for (int i = tc.length - 1; i >= 0; i--) {
			tc[i].dispose();
		}
	}

	public void clearTree() {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				getViewer().getTree().removeAll();
			}
		});
	}

	@Override
	public void createPartControl(Composite parent) {
		Tree tr = new Tree(parent, SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);

		tr.setLinesVisible(true);
		tr.setHeaderVisible(true);
		viewer = new TreeViewer(tr);

		viewer.setUseHashlookup(true);

		viewer.setContentProvider(new WarningContentProvider());
		viewer.setLabelProvider(new WarningLabelProvider());

		// Repacks every column on expand so widths fit the newly shown children; the tree is
		// hidden during the pack.
		viewer.getTree().addListener(SWT.Expand, new Listener() {
			public void handleEvent(Event event) {
				if (SWT.Expand == event.type) {
					viewer.getTree().setVisible(false);
					TreeColumn[] tc = viewer.getTree().getColumns();

					for (int i = 0; i < tc.length; i++) {
						tc[i].pack();
					}

					viewer.getTree().setVisible(true);
				}
			}
		});

		// colours the children of an expanded item in alternating bands of five rows
		viewer.getTree().addListener(SWT.Expand, new Listener() {
			// Example: children 0–4 stay white, 5–9 get bandColor (objectColor for rows labelled
			// EventsLabels.OBJECT), 10–14 are white again.
			public void handleEvent(Event e) {
				TreeItem ti = (TreeItem)e.item;
				boolean toggle = false;

				Display display = PlatformUI.createDisplay();

				// Both colours are created together, so checking bandColor covers objectColor too.
				if (bandColor == null) {
					bandColor = new Color(display, 222, 234, 241);
					objectColor = new Color(display, 247, 238, 247);
				}

				Color color = bandColor;
				Color white = display.getSystemColor(SWT.COLOR_WHITE);
				Color object = objectColor;

				for (int i = 0; i < ti.getItemCount(); i++) {
					if (i % 5 == 0 && i != 0) {
						toggle = !toggle;
					}

					if (toggle) {
						if (ti.getItem(i).getText().equals(EventsLabels.OBJECT)) {
							ti.getItem(i).setBackground(object);
						} else {
							ti.getItem(i).setBackground(color);
						}
					} else {
						ti.getItem(i).setBackground(white);
					}
				}
			}
		});

		// Uses only the first selected item; a row backed by an EventDataWrapper has its event
		// located in the selected monitor's event data set, and that index and event go to the
		// events view.
		viewer.getTree().addListener(SWT.MouseDoubleClick, new Listener() {
			@Override
			public void handleEvent(Event e) {
				if (e.type == SWT.MouseDoubleClick) {
					Tree tree = (Tree)e.widget;
					TreeItem[] ti = tree.getSelection();

					if (ti.length == 0) {
						return;
					}

					Object obj = ti[0].getData();

					if (obj instanceof EventDataWrapper) {
						EventData ed = ((EventDataWrapper)obj).getData();
						Monitor monitor = AnalyzerManager.getSelectedMonitor();
						EventDataSet eds = monitor.getEventDataSet();
						int index = eds.getDataSet().indexOf(ed);

						EventsView eventsView = EventsUtil.getEventsView();

						eventsView.warningSelection(index, ed);
					}
				}
			}
		});

		// Only post-selections from TimelineView reach timelineListener; dispose removes this
		// registration.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().addPostSelectionListener(TimelineView.ID, timelineListener);
		getViewSite().setSelectionProvider(viewer);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(viewer.getControl(), ID);
	}

	@Override
	public void dispose() {
		getSite().getWorkbenchWindow().getSelectionService().removePostSelectionListener(TimelineView.ID, timelineListener);

		if (bandColor != null) {
			bandColor.dispose();
			objectColor.dispose();
		}

		super.dispose();
	}

	public HashMap<String, int[]> getOrderMonitorMap() {
		return orderMonitorMap;
	}

	public boolean getPartVisibility() {
		return partVisiblity;
	}

	public HashMap<String, boolean[]> getShowHideListMonitorMap() {
		// Recreated when a caller has set the map to null.
		if (showHideListMonitorMap == null) {
			showHideListMonitorMap = new HashMap<String, boolean[]>();
		}

		return showHideListMonitorMap;
	}

	public int getTreeColumnCount() {
		// The count is read on the UI thread and handed back through treeColumnCount.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				treeColumnCount = getViewer().getTree().getColumnCount();
			}
		});

		return treeColumnCount;
	}

	public int getTreeItemCount() {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				treeItemCount = getViewer().getTree().getItemCount();
			}
		});

		return treeItemCount;
	}

	public TreeViewer getViewer() {
		return viewer;
	}

	public void refreshWarning() {
		if (viewer == null) {
			return;
		}

		// Items are removed only once columns exist; without columns they are built below first.
		if (getTreeColumnCount() > 0) {
			clearTree();
		}

		Monitor mon = AnalyzerManager.getSelectedMonitor();

		if (mon == null) {
			return;
		}

		if (getTreeColumnCount() == 0) {
			setColumns(mon);
		}

		WarningDataSet wds = WarningManager.getWarningDataSetByMon(mon);

		// The first refresh for a monitor creates its data set and registers it with
		// WarningManager.
		if (wds == null) {
			wds = new WarningDataSet(mon);
			WarningManager.getWarningDataSets().add(wds);
		}

		// The root is cleared before warningCheck and read after it, so the viewer receives the
		// root this check leaves.
		wds.setRootData(null);

		WarningManager.warningCheck(mon);

		final WarningData rootData = wds.getRootData();

		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				viewer.setInput(rootData);
			}
		});

		WarningUtil.setState("com.sybebex.performanceanalyzer.warning.state", "warning clean");
	}

	/**
	 * Returns without change if any column already exists or the monitor lacks usable warning
	 * column info.
	 */
	public void setColumns(Monitor mon) {
		if (mon == null) {
			return;
		}

		ViewInfo warningViewInfo = AnalyzerManager.getViewInfo(mon, "warning");

		if (warningViewInfo == null) {
			return;
		}

		ColumnInfo ci = warningViewInfo.getColumnInfo();

		if (ci == null) {
			return;
		}

		List<String> columnNameList = ci.getColumnName();
		int size = columnNameList.size();

		if (size == 0) {
			return;
		}

		Tree monTree = viewer.getTree();

		if (getTreeColumnCount() != 0) {
			return;
		}

		// A saved order for this monitor wins; otherwise the default column set, otherwise
		// identity.
		order = orderMonitorMap.get(mon.getId());
		showHideList = showHideListMonitorMap.get(mon.getId());

		if (order == null) {
			ColumnSet cs = ColumnSetManager.getDefaultColumnSet(mon.getId(), "warning");

			// A missing default set, or one whose length differs from the column count, gives
			// identity with all shown, e.g. size 3 yields order {0,1,2} and {true,true,true}.
			if (cs == null || cs.getOrders() == null ||	size != cs.getOrders().length) {
				System.out.println(EventsMessages.COLUMN_SET_LOADING_FAIL);
				order = new int[size];
				showHideList = new boolean[size];

				for (int i = 0; i < size; i++) {
					order[i] = i;
					showHideList[i] = true;
				}
			} else {
				order = cs.getOrders();
				showHideList = cs.getShowHideList();
			}
		}

		// Stored under the monitor's id; the move listener looks them up under the selected
		// monitor, which is this one whenever a monitor is selected.
		orderMonitorMap.put(mon.getId(), order);
		showHideListMonitorMap.put(mon.getId(), showHideList);

		TreeColumn tc;
		Integer showCol;
		int showColNum = 0;
		// showIndex, shared through EventDataManager, lists the model index of each shown column:
		// showHideList {true,false,true} gives [0,2], and the two listeners get positions 0 and 1.
		List<Integer> showIndex = EventDataManager.getWarningViewShowIndex();

		showIndex.clear();

		for (int columnCount = 0; columnCount < size; columnCount++) {
			if (showHideList[columnCount] == true) {
				showCol = new Integer(columnCount);
				showIndex.add(showCol);
				tc = new TreeColumn(monTree, SWT.NONE);
				tc.setMoveable(true);
				tc.setResizable(true);
				tc.setText(columnNameList.get(columnCount));
				tc.addControlListener(new WarningViewColumnMoveListener(showColNum++));

				// Model columns 0 and 5 get width 200, column 3 gets 100, the rest are sized to
				// content.
				if (0 == columnCount || 5 == columnCount) {
					tc.setWidth(200);
				} else if (3 == columnCount) {
					tc.setWidth(100);
				} else {
					tc.pack();
				}
			}
		}
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	public void setOrderMonitorMap(HashMap<String, int[]> orderMonitorMap) {
		this.orderMonitorMap = orderMonitorMap;
	}

	public void setPartVisibility(boolean visibility) {
		partVisiblity = visibility;
	}

	public void setShowHideListMonitorMap(HashMap<String, boolean[]> showHideListMonitorMap) {
		this.showHideListMonitorMap = showHideListMonitorMap;
	}

	/**
	 * Replaces the input with the monitor's current root data without running a check, or clears
	 * it when no data set exists; synchronized serialises calls on this view.
	 */
	public synchronized void updateData(final Monitor mon) {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				Tree tree = viewer.getTree();
				viewer.getTree().setVisible(false);
				tree.removeAll();

				WarningDataSet wds = WarningManager.getWarningDataSetByMon(mon);

				if (wds != null) {
					viewer.setInput(wds.getRootData());

					for (TreeColumn column : viewer.getTree().getColumns()) {
						column.pack();
					}
				} else {
					viewer.setInput(null);
				}

				viewer.getTree().setVisible(true);
			}
		});
	}
}
