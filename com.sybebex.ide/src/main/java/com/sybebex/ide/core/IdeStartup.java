/*
 * Runs once after the workbench starts, removing the top-level preference pages whose id contains
 * a fixed substring and switching one boolean preference on.
 */
package com.sybebex.ide.core;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;

public class IdeStartup implements IStartup {
    /**
     * Hides the Atlassian preference pages and turns on the Atlassian usage monitor setting.
     */
    public void earlyStartup() {
        IPreferenceNode prefNodes[] = PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes();
        for (int i=0; i<prefNodes.length; i++) {
            // Only root sub-nodes are checked, so matching pages nested deeper remain.
            if (prefNodes[i].getId().contains("atlassian")) {
                PlatformUI.getWorkbench().getPreferenceManager().remove(prefNodes[i]);
            }
        }
        // An unset boolean key reads as false, so the value is also written on first startup.
        if (PlatformUI.getWorkbench().getPreferenceStore().getBoolean("com.atlassian.connector.eclipse.monitor.usage.enabled") == false) {
            PlatformUI.getWorkbench().getPreferenceStore().setValue("com.atlassian.connector.eclipse.monitor.usage.enabled", true);
        }
    }
}
