package com.sybebex.coverage.gcov.views;

import com.sybebex.coverage.gcov.model.CoverageFolderItem;
import com.sybebex.coverage.gcov.model.CoverageItem;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;

/**
 * <p>
 * Description: Label Provider class of line item column.
 * </p>
 */
public class CoverageLineItemLabelProvider extends CoverageLabelProvider {
	/*-------------------------------------------------
	 * Constructor
	 *-------------------------------------------------*/
	/**
	 * Constructer
	 * @param column TreeViewerColumn
	 * @param viewer TreeViewer 
	 */
	public CoverageLineItemLabelProvider(TreeViewerColumn column, TreeViewer viewer) {
		super(column, viewer);
		// Drawn inside the empty frame when the item has no line data.
		setNoDataLabel("No Line");
	}

	/*-------------------------------------------------
	 * Method
	 *-------------------------------------------------*/
	/* (Non Javadoc)
	 * @see com.sybebex.coverage.gcov.views.CoverageLabelProvider#paint(org.eclipse.swt.widgets.Event, java.lang.Object)
	 */
	protected void paint(Event event, Object element) {
		// Folders and unknown elements get only the list background, with no bar.
		if(element instanceof CoverageFolderItem) {
			drawEmptyGraph(event, column.getColumn().getWidth());
		} else if(element instanceof CoverageItem) {
			dwawLineItemGraph(event, (CoverageItem) element, column.getColumn().getWidth());
		} else {
			drawEmptyGraph(event, column.getColumn().getWidth());
		}
	}
	
	/**
	 * Draw Line Graph of the item.
	 * @param event Draw Event.
	 * @param covItem CoverageItem.
	 * @param columnWidth Column Width.
	 */
	protected void dwawLineItemGraph(Event event, CoverageItem covItem, int columnWidth) {
		// The same GC paints other cells, so its colors are saved now and restored when painting
		// ends.
		GC gc = event.gc;
		Color foreground = gc.getForeground();
		Color background = gc.getBackground();
		
		// Draw Background
		gc.setBackground(ColorDefs.getColorListBackground());
		// The full column width is cleared because the percent text is drawn transparently.
		Rectangle rect = new Rectangle(
				event.x, event.y,
				columnWidth, event.height);
		gc.fillRectangle(rect);
		
		// Draw Coverage
		int x = event.x + 1;
		// The graph is inset by 1 px at the top and left, 4 px narrower and 2 px shorter. A 120x22
		// cell gives a 116x20 graph.
		int y = event.y + 1;
		int width = columnWidth - 4;
		int height = event.height - 2;
		// A null line value makes drawGraph show the "No Line" frame.
		drawGraph(gc, x, y, width, height, covItem.getLinesExecuted());
		
		// Restore Stock
		gc.setForeground(foreground);
		gc.setBackground(background);
	}
}
