/*
 * On a tree expand event, hides the tree, repacks every column, then shades the expanded item's
 * children in bands of five, alternating white and a background color, before showing the tree
 * again.
 */
package com.sybebex.performanceanalyzer;

import com.sybebex.performanceanalyzer.utils.EventsUtil;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

public class TreeExpandListener implements Listener
{

	public void handleEvent(Event event) 
	{
		Tree tree = (Tree)event.widget;
		tree.setVisible(false);
		
		TreeColumn[] column = tree.getColumns();
		for (int i=0; i<column.length; i++){
			column[i].pack();
		}
		
		TreeItem treeItem = (TreeItem)event.item;
		boolean toggle = false;
		// Toggle flips at each nonzero multiple of five: children 0–4 white, 5–9 background color,
		// 10–14 white, and so on.
		for (int i=0; i<treeItem.getItemCount(); i++){
			if ((i%5 == 0)
				&&
				(i != 0)){
				toggle = !toggle;
			}
			
			TreeItem item = treeItem.getItem(i);
			if (toggle){
				item.setBackground(EventsUtil.bgColor);
			}
			else{
				item.setBackground(EventsUtil.white);
			}
		}
		
		tree.setVisible(true);
	}
}
