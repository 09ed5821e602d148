/*
 * Stand-in for WST JSDT's org.eclipse.wst.jsdt.internal.ui.workingsets.WorkingSetConfigurationBlock
 * (not served): puts a new element into the working sets chosen for it.
 */
package org.eclipse.wst.jsdt.internal.ui.workingsets;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PlatformUI;

public class WorkingSetConfigurationBlock {

	public static void addToWorkingSets(IAdaptable element, IWorkingSet[] workingSets) {
		PlatformUI.getWorkbench().getWorkingSetManager().addToWorkingSets(element, workingSets);
	}
}
