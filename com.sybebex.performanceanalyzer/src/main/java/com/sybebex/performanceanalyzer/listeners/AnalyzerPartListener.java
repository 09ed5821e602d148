/*
 * Relays three workbench part events (closed, hidden and visible) to classes contributed under the
 * plugin's matching extension points, and ignores the other part events. Each relay asks the
 * extension registry afresh and creates a new instance from every element's "class" attribute on
 * each event. Only instances of the matching callback interface are called, and each gets the same
 * part reference the workbench passed in.
 */
package com.sybebex.performanceanalyzer.listeners;

import com.sybebex.performanceanalyzer.extensionPoints.IPartClosed;
import com.sybebex.performanceanalyzer.extensionPoints.IPartHidden;
import com.sybebex.performanceanalyzer.extensionPoints.IPartVisible;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPartReference;

public class AnalyzerPartListener implements IPartListener2 {

    @Override
    public void partActivated(IWorkbenchPartReference partRef) {
    }

    @Override
    public void partBroughtToTop(IWorkbenchPartReference partRef) {
    }

    @Override
    public void partClosed(IWorkbenchPartReference partRef) {
        // When nothing is contributed the array is empty and the loop does nothing.
        IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor("com.sybebex.performanceanalyzer.partClosed");
        try {
            for (IConfigurationElement e : config) {
                // createExecutableExtension builds a new object each time, so a contribution gets
                // a fresh instance for every closed part.
                final Object o = e.createExecutableExtension("class");
                // Elements whose class does not implement IPartClosed are skipped without notice.
                if (o instanceof IPartClosed) {
                    IPartClosed partClosed = (IPartClosed)o;
                    partClosed.postPartClosed(partRef);
                }
            }
        } catch (CoreException ex) {
            // The try wraps the whole loop, so one contribution that fails to load ends delivery
            // for this event and the elements after it are not called.
            ex.printStackTrace();
        }
    }

    @Override
    public void partDeactivated(IWorkbenchPartReference partRef) {
    }

    @Override
    public void partHidden(IWorkbenchPartReference partRef) {
        // This is the same relay as partClosed, for the hidden extension point and IPartHidden.
        IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor("com.sybebex.performanceanalyzer.partHidden");
        try {
            for (IConfigurationElement e : config) {
                final Object o = e.createExecutableExtension("class");
                if (o instanceof IPartHidden) {
                    IPartHidden partClosed = (IPartHidden)o;
                    partClosed.postPartHidden(partRef);
                }
            }
        } catch (CoreException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void partInputChanged(IWorkbenchPartReference partRef) {
    }

    @Override
    public void partOpened(IWorkbenchPartReference partRef) {
    }

    @Override
    public void partVisible(IWorkbenchPartReference partRef) {
        // This is the same relay for visible parts; callbacks run in the order of the returned
        // array.
        IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor("com.sybebex.performanceanalyzer.partVisible");
        try {
            for (IConfigurationElement e : config) {
                final Object o = e.createExecutableExtension("class");
                if (o instanceof IPartVisible) {
                    IPartVisible partClosed = (IPartVisible)o;
                    partClosed.postPartVisible(partRef);
                }
            }
        } catch (CoreException ex) {
            ex.printStackTrace();
        }
    }

}
