/*
 * Extension contract whose postPartVisible callback receives an Eclipse workbench part reference.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

import org.eclipse.ui.IWorkbenchPartReference;

public interface IPartVisible
{
    public static final String ID = "com.sybebex.performanceanalyzer.partVisible";
    
    public void postPartVisible(IWorkbenchPartReference partRef);

}
