/*
 * Plug-in activator that keeps a static shared instance and owns one launch listener for its
 * lifetime. The constructor records the instance and starts the listener, and stop() removes the
 * listener after the superclass shutdown. The start and stop helpers check the field, so repeated
 * calls create or remove at most one listener. It also turns bundle-relative paths into URLs and
 * image descriptors for the plug-in's resources.
 */
package com.sybebex.coverage.gcov;

import com.sybebex.coverage.gcov.core.CoverageLaunchListner;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class CoverageGCovPlugin extends AbstractUIPlugin {

    //The plug-in ID
    public static final String PLUGIN_ID = "com.sybebex.coverage.gcov"; //$NON-NLS-1$
    CoverageLaunchListner covLaunchListner = null;

    //The shared instance
    private static CoverageGCovPlugin plugin;


    /**
     * The constructor
     */
    public CoverageGCovPlugin() {
        // The static field is set before the listener starts, so getDefault() returns this object
        // from then on instead of building another one.
        plugin = this;

        // launch listner
        startCoverageListnerListner();
    }

    /*
    * (non-Javadoc)
    * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
    */
    @Override
    public void stop(BundleContext context) throws Exception {
        super.stop(context);

        // stop listner
        stopCoverageListnerListner();
    }

    /**
     * Returns the shared instance
     *
     * @return the shared instance
     */
    public static CoverageGCovPlugin getDefault() {
        // When no instance has been constructed yet, a new one is built here, and its constructor
        // also starts a listener.
        if (plugin == null)
            plugin = new CoverageGCovPlugin();
        return plugin;
    }

    public URL getResourceLocationURL(String filePath) {
        if (getBundle() == null) {
            return null;
        }
        // The leading slash makes the path relative to the bundle root; for example
        // "icons/show.gif" becomes "/icons/show.gif".
        URL installURL = getBundle().getEntry("/" + filePath); //$NON-NLS-1$
        URL localURL = null;
        try {
            // If conversion to a local file URL fails, the bundle entry URL is returned unchanged,
            // so callers get the entry URL rather than null.
            localURL = Platform.asLocalURL(installURL);
        } catch (IOException ie) {
            return installURL;
        }
        return localURL;
    }

    public static ImageDescriptor getImageDescriptor(String path) {
        return imageDescriptorFromPlugin(PLUGIN_ID, path);
    }

    public void startCoverageListnerListner() {
        // Guarded so that a second call while a listener is active does not register a duplicate.
        if (covLaunchListner == null) {
            covLaunchListner = new CoverageLaunchListner();
            covLaunchListner.start();
        }
    }

    public void stopCoverageListnerListner() {
        if (covLaunchListner != null) {
            covLaunchListner.stop();
            // Clearing the field lets a later start call create and register a fresh listener.
            covLaunchListner = null;
        }
    }


}
