/*
 * Provides a toolbar combo box that sets the timeline chart's zoom factor. The static
 * magnification and comboStatus fields carry state between the static methods and the combo.
 * Because of this, setComboStatus may be called before the control exists, and the stored flag is
 * applied when createControl builds it.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.nl.TimelineLabels;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

public class TimelineComboZoom extends WorkbenchWindowControlContribution {	
	/**
	 * Stays -1 until a selection or refreshChartMagnification sets it, so getChartMagnification
	 * returns -1 before then.
	 */
	private static int magnification = -1;
	
	private static boolean comboStatus = false;

	static Combo combo;

	public static int getChartMagnification() {
		return magnification;
	}

	/**
	 * Resets to fit-to-view, which is factor 1 and entry 0.
	 */
	public static void refreshChartMagnification() {
		magnification = 1;
		if (combo != null && !combo.isDisposed()) {
			combo.select(0);
		}

	}
	
	public static void setComboStatus( boolean status ){
		comboStatus = status;
		if( combo != null && combo.isDisposed() == false ){
			combo.setEnabled(comboStatus);
		}
	}
	
	public TimelineComboZoom() {
	}

	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public TimelineComboZoom(String id) {
		super(id);
	}

	protected Control createControl(Composite parent) {
		combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		combo.add(TimelineLabels.COMBO_LABEL_FITTOVIEW);
		combo.add("X2");
		combo.add("X4");
		combo.add("X8");
		combo.add("X16");
		combo.setTextLimit(10);
		combo.select(0);
		combo.addSelectionListener(new SelectionListener() {


			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {

				// Each entry index maps to a power of two; for example, index 2 (X4) gives 2^2 =
				// 4, and index 0 is fit-to-view with factor 1.
				switch (combo.getSelectionIndex()) {
				case 0:
					magnification = 1;
					break;
				case 1:
					magnification = 2;
					break;
				case 2:
					magnification = 4;
					break;
				case 3:
					magnification = 8;
					break;
				case 4:
					magnification = 16;
					break;
				case 5:
					magnification = 32;
					break;
				default:
					break;
				}

				// The timeline view is told about the zoom only once the factor has moved off its
				// initial -1.
				if (magnification >= 0) {

					TimelineView timelineView = (TimelineView)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(TimelineView.ID);					
					timelineView.setTimelineMagnification(magnification);					
				}

			}
		});

		combo.setEnabled(comboStatus);
		
		return combo;
	}
}
