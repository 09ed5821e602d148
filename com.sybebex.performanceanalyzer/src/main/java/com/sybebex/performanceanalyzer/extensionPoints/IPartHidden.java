/*
 * Extension contract whose postPartHidden callback receives an Eclipse workbench part reference.
 */
package com.sybebex.performanceanalyzer.extensionPoints;

import org.eclipse.ui.IWorkbenchPartReference;

public interface IPartHidden
{
    public static final String ID = "com.sybebex.performanceanalyzer.partHidden";
    
    public void postPartHidden(IWorkbenchPartReference partRef);

}
