/*
 * Extension contract whose onSetSelection callback receives an array of SWT table items.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

import org.eclipse.swt.widgets.TableItem;

public interface ISetSelection
{
    public static final String ID = "com.sybebex.performanceanalyzer.setSelection";
    
    public void onSetSelection(TableItem[] items);

}
