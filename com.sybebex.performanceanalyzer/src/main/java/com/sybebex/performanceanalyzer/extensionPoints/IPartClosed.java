/*
 * Extension contract whose postPartClosed callback receives an Eclipse workbench part reference.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

import org.eclipse.ui.IWorkbenchPartReference;

public interface IPartClosed
{
    public static final String ID = "com.sybebex.performanceanalyzer.partClosed";
    
    public void postPartClosed(IWorkbenchPartReference partRef);

}
