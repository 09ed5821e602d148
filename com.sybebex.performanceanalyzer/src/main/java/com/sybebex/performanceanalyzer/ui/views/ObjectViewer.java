/*
 * Shows one object's events re-summarized as a tree whose columns follow the events view. The
 * constructor lays out the tree and calls setColumns. It then copies the raw data and key of each
 * child event of the given object into fresh EventData for the selected monitor, reruns the event
 * and summary operations on those copies, and shows the first resulting object fully expanded.
 * Columns are built before the input is set, and both steps read the monitor selected in
 * AnalyzerManager.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.ColumnSetManager;
import com.sybebex.performanceanalyzer.EventDataManager;
import com.sybebex.performanceanalyzer.EventOperator;
import com.sybebex.performanceanalyzer.model.ColumnInfo;
import com.sybebex.performanceanalyzer.model.ColumnSet;
import com.sybebex.performanceanalyzer.model.DataInfo;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataSet;
import com.sybebex.performanceanalyzer.model.EventDataWrapper;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ObjectData;
import com.sybebex.performanceanalyzer.model.ObjectDataSet;
import com.sybebex.performanceanalyzer.model.ViewInfo;
import com.sybebex.performanceanalyzer.model.ViewerData;
import com.sybebex.performanceanalyzer.nl.EventsLabels;
import com.sybebex.performanceanalyzer.utils.EventsUtil;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IWorkbenchPage;

public class ObjectViewer {		
	private TreeViewer treeViewer = null;
	
	private EventOperator innerOperator = new EventOperator();
	
	public ObjectViewer(Composite parent, ObjectData input) {
		GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        parent.setLayout(layout);

        treeViewer = new TreeViewer(parent, 
        		SWT.H_SCROLL | SWT.V_SCROLL
                | SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
        
        treeViewer.setLabelProvider(new ObjectLabelProvider());
        treeViewer.setContentProvider(new ObjectContentsProvider());
        
        Tree tree = treeViewer.getTree();
        tree.setLinesVisible(true);
		tree.setHeaderVisible(true);
       
		GridData treeGridData = new GridData();
		treeGridData.horizontalAlignment = GridData.FILL;
		treeGridData.verticalAlignment = GridData.FILL;
		treeGridData.grabExcessHorizontalSpace = true;
		treeGridData.grabExcessVerticalSpace = true;
		// The size hints give the tree an initial 400 by 200 area, and the grab flags let it grow
		// with the parent.
		treeGridData.heightHint = 200;
		treeGridData.widthHint = 400;
		tree.setLayoutData(treeGridData);
		
		setColumns();
		
		Monitor mon = AnalyzerManager.getSelectedMonitor();
		
		EventDataSet buffer = new EventDataSet();
		// This is the number of raw data slots per event for this monitor, and every copied event
		// gets exactly this many slots.
		int rawSize = mon.getRawDataCount();
		
		int size = input.getChild().size();
		
		for (int i = 0; i < size; i++){
			// Each child of the input is expected to be an EventDataWrapper, and the cast throws
			// ClassCastException otherwise.
			EventDataWrapper edw = (EventDataWrapper)input.getChild().get(i);
			EventData selectEd = edw.getData();
			
			// copy the raw data of each child event into a new buffer
			EventData newEd = new EventData(mon);
			for (int rawIndex = 0; rawIndex < rawSize; rawIndex++) {
				newEd.setData(rawIndex, selectEd.getData(rawIndex));
			}
			newEd.setKey(selectEd.getKey());
			buffer.getDataSet().add(newEd);
		}
		
		// recompute the object summary from the copied events
		ObjectDataSet outputOds = new ObjectDataSet(mon);
		EventDataManager.eventOperation(mon, outputOds, buffer, false);
		EventDataManager.summaryOperation(mon, outputOds);
		
		// The object at index 0 of the total data becomes the root input, which relies on the
		// summary producing at least one child.
		ObjectData od = (ObjectData)outputOds.getTotalData().getChild().get(0);
		
		treeViewer.setInput(od);
		treeViewer.expandAll();
	}
	
	/**
	 * Builds one TreeColumn per visible events column, titled from the events view's column info.
	 * No columns are created when there is no active page or the events view is not open.
	 */
	private void setColumns(){
		Monitor mon = AnalyzerManager.getSelectedMonitor();
		
		IWorkbenchPage page = EventsUtil.getWorkbenchWindow().getActivePage();
		
		if (page == null) {
			return;
		}
		
		EventsView view = (EventsView)page.findView(EventsView.ID);
		
		if (view == null) {
			return;
		}
	
		ViewInfo eventsViewInfo = AnalyzerManager.getViewInfo(mon, "events");
		ColumnInfo ci = eventsViewInfo.getColumnInfo();
		
		ViewerData vd = view.getViewerData(mon);
		
		int[] order = vd.getOrder();
		boolean[] showHideList = vd.getShowHideList();
		
		// Without an order stored in the view, the default column set is used only if its order
		// length equals the column count. Otherwise each column keeps its natural position; for
		// example, 4 columns give order {0,1,2,3} with all flags true.
		if( order == null ) {
			
			ColumnSet cs = ColumnSetManager.getDefaultColumnSet(mon.getId(), "events");
			int cnt = ci.getColumnName().size();

			if( cs == null || cs.getOrders() == null || cs.getOrders().length != cnt){
				order = new int[cnt];
				showHideList = new boolean[cnt];
	
				for(int i=0; i < cnt; i++){				
					order[i] = i;
					showHideList[i] = true;
				}
			}else{
				order = cs.getOrders();			
				showHideList = cs.getShowHideList();
			}
		}
		
		Tree tree = treeViewer.getTree();
		
		int size = ci.getColumnName().size();	
		
		for (int i = 0; i < size; i++) {
			DataInfo measure = innerOperator.getMeasure(ci, i);
			
			// showHideList is indexed by the column's position in the column info, so a hidden
			// column gets no TreeColumn.
			if(showHideList[i]){
				
				String s = ci.getColumnName().get(i).toString();
				
				TreeColumn column = new TreeColumn(tree, SWT.LEFT);
				column.setMoveable(true);
				column.setResizable(true);
				
				column.setAlignment(SWT.CENTER);
				
				try {				
					if (i == 0) {
						column.setText(EventsLabels.OBJECT);
					} else if( s.equals("Event Name") ){
						// The column stays, untitled and unsized, so the tree columns keep matching
						// the events view's show index that ObjectLabelProvider reads.
						continue;
					} else {
						if (measure != null) {
							// A column with a measure shows its type in brackets; for example,
							// name Count with type avg becomes Count(avg).
							s = s + "(" + measure.getType() + ")";
						}
						
						column.setText(s);
					}
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();	
	
					column.setText(s);
					
				}
				
				if (i == 0) {
					// The first column holds object names and gets a fixed 200 pixels, while the
					// others are packed to their content.
					column.setWidth(200);
				} else {
					column.pack();
				}
			}
		}
	}
}
