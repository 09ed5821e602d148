/*
 * Action that reloads the warning tree for the selected monitor. It clears the existing rows and
 * builds the view's columns if the tree has none. It then finds the monitor's WarningDataSet, or
 * creates and registers one, runs the warning check and sets the set's root as the tree input.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.WarningManager;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.WarningDataSet;
import com.sybebex.performanceanalyzer.nl.EventsLabels;
import com.sybebex.performanceanalyzer.utils.WarningUtil;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreeViewer;

public class RefreshWarningData extends Action {
	
	private TreeViewer treeViewer;
	
	public RefreshWarningData(TreeViewer tv) {
		super(EventsLabels.REFRESH_BUTTON_STRING);
		treeViewer = tv;
	}
	
	public void run(){
		if(treeViewer.getTree().getColumnCount() > 0){
			treeViewer.getTree().removeAll();
		}
		
		Monitor mon = AnalyzerManager.getSelectedMonitor();
		// With no monitor selected the tree stays empty, because its rows were already removed
		// above.
		if(mon ==  null){
			return ;
		}
		if( treeViewer.getTree().getColumnCount() == 0 ){
			WarningView warningView = WarningUtil.getWarningView();
			warningView.setColumns(mon);
		}
		WarningDataSet wds = WarningManager.getWarningDataSetByMon(mon);
		if( wds == null ) {
			wds = new WarningDataSet(mon);
			WarningManager.getWarningDataSets().add(wds);
		}
		WarningManager.warningCheck(mon);
		treeViewer.setInput(wds.getRootData());
	}
}
