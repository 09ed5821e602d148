/*
 * Launch listener that, while registered with the debug launch manager, watches changed launches
 * in run mode whose launch-type attribute marks a target run. For each such launch it looks up the
 * CDT project named in the launch configuration. If that project has the coverage nature, it asks
 * CoverageManager to remove the project's coverage data and clear the view. start and stop
 * register and unregister the listener and are meant to be called in pairs.
 */
package com.sybebex.coverage.gcov.core;

import com.sybebex.coverage.gcov.ICoverageConstants;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.ILaunchesListener2;

/**
 * 實行ターゲットの起動を監視し、Launchが起動されると、カバレジビューをクローズし、
 * .coverageファイルを削除する。
 */
public class CoverageLaunchListner implements ILaunchesListener2 {

    public void launchesTerminated(ILaunch[] launches) {

    }
    public void launchesAdded(ILaunch[] launches) {
    }

    public void launchesChanged(ILaunch[] launches) {
        // Nothing is done for a null or empty batch.
        if (launches == null || launches.length <= 0) {
            return;
        }
        for (int i = 0; i < launches.length; i++) {
            // A launch without the attribute yields null and is skipped by the check below.
            String badaLaunchType =
                launches[i].getAttribute(ICoverageConstants.ATTR_BADA_LAUNCH_TYPE);

            // asign mode
            if (launches[i].getLaunchMode().equals("run")) { //$NON-NLS-1$
                // asign my target
                if (badaLaunchType != null
                        && ICoverageConstants.BADA_LAUNCH_TARGET
                                .equals(badaLaunchType)) {
                    try {
                        // The empty default means a configuration without a project attribute is
                        // skipped instead of failing.
                        String prjName = launches[i].getLaunchConfiguration().getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", ""); //$NON-NLS-1$ //$NON-NLS-2$
                        if (prjName == null || prjName.length() <= 0) {
                            continue;
                        }

                        // getProject returns a handle even for unknown names, so the project's
                        // existence is checked explicitly.
                        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(prjName);
                        if (project == null || project.exists() == false) {
                            continue;
                        }
                        if (project.hasNature("com.sybebex.coverage.gcov.coverageNature")) {
                            // removeCoverage returns true only when a .coverage file was actually
                            // deleted; in that case the remaining launches in the batch are not
                            // examined.
                            if (CoverageManager.removeCoverage(project, true)) {
                                // finish clean coverage
                                return;
                            }
                        }
                    } catch (CoreException e) {
                        // The error is logged and the loop moves on to the next launch.
                        e.printStackTrace();
                    } catch(NullPointerException e) {
                    	// アプリ動作に影響ないのでエラーメッセージだけ出力
                    	System.out.println("!!" + e.getMessage());
                    	System.out.println("!!" + e.getClass());
                    }
                }
            }
        }
    }
    public void launchesRemoved(ILaunch[] launches) {
    }

    public void start() {
        ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();

        // From here on, launchesChanged is called for launch changes across the workspace until
        // stop() unregisters it.
        manager.addLaunchListener(this);
    }

    public void stop() {
        ILaunchManager manager  = DebugPlugin.getDefault().getLaunchManager();

        manager.removeLaunchListener(this);
    }
}
