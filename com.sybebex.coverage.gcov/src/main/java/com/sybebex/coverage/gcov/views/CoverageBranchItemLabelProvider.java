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
 * Description: Label Provider class of branch item column.
 * </p>
 */
public class CoverageBranchItemLabelProvider extends CoverageLabelProvider {
	/*-------------------------------------------------
	 * Constructor
	 *-------------------------------------------------*/
	/**
	 * Constructer
	 * @param column TreeViewerColumn
	 * @param viewer TreeViewer 
	 */
	public CoverageBranchItemLabelProvider(TreeViewerColumn column, TreeViewer viewer) {
		super(column, viewer);
		// Drawn inside the empty frame when the item has no branch data.
		setNoDataLabel("No Branch");
	}

	/*-------------------------------------------------
	 * Method
	 *-------------------------------------------------*/
	/* (Non Javadoc)
	 * @see com.sybebex.coverage.gcov.views.CoverageLabelProvider#paint(org.eclipse.swt.widgets.Event, java.lang.Object)
	 */
	protected void paint(Event event, Object element) {
		// Folder rows and non-coverage elements get only a blank cell background, with no bar.
		if(element instanceof CoverageFolderItem) {
			drawEmptyGraph(event, column.getColumn().getWidth());
		} else if(element instanceof CoverageItem) {
			dwawBranchItemGraph(event, (CoverageItem) element, column.getColumn().getWidth());
		} else {
			drawEmptyGraph(event, column.getColumn().getWidth());
		}
	}
	
	/**
	 * Draw Branch Graph of the item.
	 * @param event Draw Event.
	 * @param covItem CoverageItem.
	 * @param columnWidth Column Width.
	 */
	protected void dwawBranchItemGraph(Event event, CoverageItem covItem, int columnWidth) {
		// The GC is shared across cells, so its colors are saved here and put back at the end.
		GC gc = event.gc;
		Color foreground = gc.getForeground();
		Color background = gc.getBackground();
		
		// Draw Background
		gc.setBackground(ColorDefs.getColorListBackground());
		// The whole cell is cleared first, because the percent text is drawn with a transparent
		// background.
		Rectangle rect = new Rectangle(
				event.x, event.y,
				columnWidth, event.height);
		gc.fillRectangle(rect);
		
		// Draw Coverage
		int x = event.x + 1;
		// The graph is inset 1 px at the top and left and shrunk by 4 px wide and 2 px high. A
		// 100x20 cell gives a 96x18 graph.
		int y = event.y + 1;
		int width = columnWidth - 4;
		int height = event.height - 2;
		// A null branch value makes drawGraph draw the "No Branch" frame instead of a bar.
		drawGraph(gc, x, y, width, height, covItem.getTakenAtLeastOnce());
		
		// Restore Stock
		gc.setForeground(foreground);
		gc.setBackground(background);
	}
}
