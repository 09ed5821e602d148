package com.sybebex.coverage.gcov.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * <p>
 * Description: Class to get Color Resource.
 * </p>
 */
public class ColorDefs {
	/*-------------------------------------------------
	 * Method
	 *-------------------------------------------------*/
	/**
	 * Get List Background Color.
	 * @return List Background Color.
	 */
	public static Color getColorListBackground() {
		// System colors belong to the Display and are shared, so callers must never dispose them.
		Display display = Display.getDefault();
		return display.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
	}

	/**
	 * Get List Foreground Color.
	 * @return List Foreground Color.
	 */
	public static Color getColorListForeground() {
		Display display = Display.getDefault();
		return display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
	}
	
	/**
	 * Get Item Background Color.
	 * @return Item Background Color.
	 */
	public static Color getColorTotalItemBackground() {
		Display display = Display.getDefault();
		return display.getSystemColor(SWT.COLOR_DARK_GREEN);
	}
	
	/**
	 * Get Item Foreground Color.
	 * @return Item Foreground Color.
	 */
	public static Color getColorTotalItemForeground() {
		Display display = Display.getDefault();
		return display.getSystemColor(SWT.COLOR_YELLOW);
	}
	
	/**
	 * Get Covered Color.
	 * @return Covered Color.
	 */
	public static Color getColorCovered() {
		Display display = Display.getDefault();
		// Built from RGB values rather than taken from the Display's system colors. Fills the
		// covered part of the bar, via COLOR_COVERD.
		return new Color(display, 190, 215, 255);
	}

	/**
	 * Get Not Covered Color.
	 * @return Not Covered Color.
	 */
	public static Color getColorNotCovered() {
		Display display = Display.getDefault();
		// Red-orange fill for the uncovered part of the bar, or the whole bar at exactly 0%, via
		// COLOR_NOTCOVERD.
		return new Color(display, 250, 80, 55);

	}
	
	/**
	 * Get Line Color.
	 * @return Line Color.
	 */
	public static Color getColorGraphLine() {
		Display display = Display.getDefault();
		return display.getSystemColor(SWT.COLOR_DARK_BLUE);
	}
}
