package com.sybebex.coverage.gcov.views;

import com.sybebex.coverage.gcov.model.PercentItem;

import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;

/**
 * <p>
 * Description: Label provider of coverage value column.
 * </p>
 */
public class CoverageLabelProvider extends OwnerDrawLabelProvider {
	/**
	 * These are indexes into colorTable. COLOR_NUM is the table size, so any new index must stay
	 * below it.
	 */
	protected static int COLOR_NOTCOVERD = 0;
	protected static int COLOR_COVERD = 1;
	protected static int COLOR_LINE = 2;
	protected static int COLOR_NUM = 3;
	
	/*-------------------------------------------------
	 * Data member
	 *-------------------------------------------------*/
	protected TreeViewerColumn column;
	protected TreeViewer viewer;
	private Color[] colorTable;
	protected String lableNoData = "No Data";

	/**
	 * Pixels kept at the left of the graph for the percent text. The framed bar starts after them.
	 */
	final static int TEXT_WIDTH = 50;
	
	/*-------------------------------------------------
	 * Constructor
	 *-------------------------------------------------*/
	/**
	 * Constructer
	 * @param column TreeViewerColumn
	 * @param viewer TreeViewer
	 */
	public CoverageLabelProvider(TreeViewerColumn column, TreeViewer viewer) {
		this.column = column;
		this.viewer = viewer;
		// The colors are fetched once per provider, not on each paint.
		setColorTable();
	}

	/*-------------------------------------------------
	 * Method
	 *-------------------------------------------------*/
	/* (Non Javadoc)
	 * @see org.eclipse.jface.viewers.OwnerDrawLabelProvider#measure(org.eclipse.swt.widgets.Event, java.lang.Object)
	 */
	protected void measure(Event event, Object element) {
		// do nothing
	}

	/* (Non Javadoc)
	 * @see org.eclipse.jface.viewers.OwnerDrawLabelProvider#paint(org.eclipse.swt.widgets.Event, java.lang.Object)
	 */
	protected void paint(Event event, Object element) {
	}
	
	/**
	 * Set the label show if no data;
	 * @param label the string to show
	 */
	protected void setNoDataLabel(String label) {
		lableNoData = label;
	}
	
	/**
	 * Initialize the color table used to draw coverage graph.
	 */
	private void setColorTable() {
		colorTable = new Color[COLOR_NUM];
		
		colorTable[COLOR_NOTCOVERD] = ColorDefs.getColorNotCovered();
		colorTable[COLOR_COVERD] = ColorDefs.getColorCovered();
		colorTable[COLOR_LINE] = ColorDefs.getColorGraphLine();
	}
	
	/**
	 * Draw empty graph in cell.
	 * @param event Draw Event.
	 * @param columnWidth Column Width.
	 */
	protected void drawEmptyGraph(Event event, int columnWidth) {
		// Only the background is saved, because the foreground is not changed here.
		GC gc = event.gc;
		Color background = gc.getBackground();
		
		// Draw Background
		gc.setBackground(ColorDefs.getColorListBackground());
		Rectangle rect = new Rectangle(
				event.x, event.y,
				columnWidth, event.height);
		gc.fillRectangle(rect);
		
		gc.setBackground(background);
	}
	
	/**
	 * Draw Graph of specified percent item.
	 * @param gc GC of Graphics.
	 * @param x x Anchor Position.
	 * @param y y Anchor Position.
	 * @param width Graph Width.
	 * @param height Graph Height.
	 * @param percent Percent Item.
	 */
	protected void drawGraph(
			GC gc, 
			int x, int y, int width, int height, 
			PercentItem percent) {
		// A null percent means no data. This draws an empty frame, a "-" and the no-data label.
		if(percent == null) {
			drawNoDataGraph(gc, x, y, width, height);
			return;
		}
		
		// Clamped so that a column narrower than 50 px gives a zero-width frame, never a negative
		// one. A width of 96 gives 46.
		int newWidth = Math.max(0, width - TEXT_WIDTH);
		
		// Draw Frame
		gc.setForeground(colorTable[COLOR_LINE]);
		gc.drawRectangle(x+TEXT_WIDTH, y, newWidth, height);
		
		// Draw Coverage
		int barWidth;
		float percentValue = percent.getPercent();
		// Exactly 0% fills the whole interior with the not-covered color.
		if (Float.compare(percentValue, 0) == 0) {
			// When None of line is Covered.
			gc.setBackground(colorTable[COLOR_NOTCOVERD]);
			gc.fillRectangle(
					x + 1 + TEXT_WIDTH,
					y + 1,
					newWidth - 1,
					height - 1);
		} else {
			// Coveraged Bar.
			gc.setBackground(colorTable[COLOR_COVERD]);
			// Any nonzero percent gets at least 1 px, so it never looks like 0%. With newWidth 46,
			// 50% gives 23 px.
			barWidth = Math.max(2, (int)(newWidth * percentValue / 100));
			gc.fillRectangle(
					x + 1 + TEXT_WIDTH,
					y + 1,
					barWidth - 1,
					height - 1);

			// Not Coveraged Bar.
			if (newWidth > barWidth) {
				// At 100% barWidth equals newWidth, so there is no uncovered fill. Otherwise the
				// fill runs from the end of the covered part to the right edge of the frame.
				gc.setBackground(colorTable[COLOR_NOTCOVERD]);
				gc.fillRectangle(
						x + TEXT_WIDTH + barWidth,
						y + 1,
						newWidth - barWidth,
						height - 1);
			}
		}	
		gc.setForeground(ColorDefs.getColorListForeground());
		// For example, 75.5 formats as " 75.50%". The default locale is used, so the decimal
		// separator may be a comma.
		String text = String.format("%6.2f%%", percent.getPercent());
        Point size = gc.textExtent(text);
        // Centers the text vertically. Clamped at 0 so that text taller than the cell starts at
        // the top.
        int offset = Math.max(0, (height - size.y) / 2);
		gc.drawText(text, x + 2, y + offset, true);
	}
	
	/**
	 * Draw Graph with no data.
	 * @param gc GC of Graphics.
	 * @param x x Anchor Position.
	 * @param y y Anchor Position.
	 * @param width Graph Width.
	 * @param height Graph Height.
	 */
	protected void drawNoDataGraph(
			GC gc, 
			int x, int y, int width, int height ) {
		
		int newWidth = Math.max(0, width - TEXT_WIDTH);
		
		// Draw Frame
		gc.setForeground(colorTable[COLOR_LINE]);
		gc.drawRectangle(x+TEXT_WIDTH, y, newWidth, height);

		gc.setForeground(ColorDefs.getColorListForeground());
		// Padded with spaces to line up roughly with the formatted percentages.
		String text = "     -";
        Point size = gc.textExtent(text);
        int offset = Math.max(0, (height - size.y) / 2);
		gc.drawText(text, x + 2, y + offset, true);
		// Drawn 5 px inside the empty frame.
		gc.drawText(lableNoData, x+5+TEXT_WIDTH, y + offset, true);
	}
}
