/*
 * Static entry points for opening, creating and removing a project's coverage results. Opening
 * first checks that no target launch is running for the project. It then either shows the existing
 * .coverage data or runs the collection operation under a progress dialog before showing the view.
 * Removal deletes the .coverage file at once and queues a workspace walk on the display thread
 * that deletes gcov data and clears markers. Other helpers read and toggle the editor annotation
 * preferences for covered and uncovered lines and decide whether the default build configuration
 * is the target one.
 */
package com.sybebex.coverage.gcov.core;

import com.sybebex.coverage.gcov.ICoverageConstants;
import com.sybebex.coverage.gcov.action.CoverageProjectChooser;
import com.sybebex.coverage.gcov.data.CollectCoverageDataOperaton;
import com.sybebex.coverage.gcov.views.ViewUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.internal.editors.text.EditorsPlugin;
import org.eclipse.ui.texteditor.AnnotationPreference;
import org.eclipse.ui.texteditor.AnnotationPreferenceLookup;

public class CoverageManager {

    /**
     * Returns true only when the .coverage file at the project root existed and was deleted; a
     * missing file or a failed delete gives false, and removeCoverage then skips the rest of its
     * cleanup.
     */
    private static boolean removeCoverageFile(IProject project) {
        IFile file = project.getFile(new Path(ICoverageConstants.FILE_COVERAGE));
        if (file != null && file.exists()) {
            try {
                file.delete(true, null);
            } catch (CoreException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    public static void openCoverage(Shell shell) {
        openCoverage(null, shell);
    }

    public static void openCoverage(IResource res, Shell shell) {
        if (res != null) {
            processOpenCoverage(res.getProject(), shell);
        } else {
            // With no resource given, the user chooses a coverage project; cancelling returns null
            // and nothing is opened.
            IProject prj = CoverageProjectChooser.chooseProject(shell, ResourcesPlugin.getWorkspace().getRoot(), null);

            if (prj != null) {
                processOpenCoverage(prj, shell);
            }
        }
    }


    protected static void processOpenCoverage(IProject project, Shell shell) {
        // check run intarget
        if (isTargetRunning(project)) {
            // A running target launch for the project blocks opening and shows an error dialog on
            // the given shell.
            MessageDialog.openError(shell,
                                    "Error",                    //$NON-NLS-1$
                                    "Close the Target first."); //$NON-NLS-1$
            return;
        }

        // check .coverage file
        if (isCoverageDataExist(project)) {
            // open
            ViewUtil.openCoverageView(project);
        } else {
            // create coverage data
            createCoverageData(project, shell);
        }
    }

    protected static void createCoverageData(final IProject project, Shell shell) {
        // The work is queued on the display thread, so this method returns before collection
        // starts.
        ViewUtil.getStandardDisplay().asyncExec(new Runnable() {
            public void run() {
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                if (window != null) {
                    // Uses the active window's shell rather than the caller's; if no window is
                    // active, collection is skipped but the view is still opened.
                    ProgressMonitorDialog dialog = new ProgressMonitorDialog(window.getShell());
                    try {
                        // Runs the collection in a forked, cancellable context; a cancel or an
                        // error is logged and the view is opened anyway.
                        dialog.run(true, true, new CollectCoverageDataOperaton(project));
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                ViewUtil.openCoverageView(project);
            }
        });
    }

    /**
     * Check .coverage data is exist
     *
     * @param project
     * @return
     */
    private static boolean isCoverageDataExist(IProject project) {

        // Check .coverage data
        IFile file = project.getFile(new Path(ICoverageConstants.FILE_COVERAGE));

        // Refreshing first picks up a .coverage file written outside the workspace API, which
        // exists() would otherwise not report.
        try {
            // refresh the file
            file.refreshLocal(IResource.DEPTH_ONE, null);
        } catch (CoreException e1) {
            e1.printStackTrace();
        }

        if (file != null && file.exists()) {
            return true;
        }

        return false;
    }

    /**
     * Check target Running status
     *
     * @param project
     * @return
     */
    static boolean isTargetRunning(IProject project) {
        // A launch counts as running only if it is not terminated, its launch-type attribute
        // equals the target value, and its configuration names this project.
        ILaunch[] launches = DebugPlugin.getDefault().getLaunchManager().getLaunches();
        boolean runAsroot = false;

        if (launches == null || launches.length <= 0) {
            return runAsroot;
        }
        for (int i = 0; i < launches.length; i++) {
            if (launches[i].isTerminated()) {
                continue;
            }

            String badaLaunchType = launches[i].getAttribute(ICoverageConstants.ATTR_BADA_LAUNCH_TYPE);
            if (badaLaunchType == null) {
                continue;
            }
            // asign my target
            if (badaLaunchType != null
                    && ICoverageConstants.BADA_LAUNCH_TARGET
                            .equals(badaLaunchType)) {
                try {
                    String prjName = launches[i].getLaunchConfiguration().getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", ""); //$NON-NLS-1$ //$NON-NLS-2$
                    // Matched by project name, for example a configuration naming "Demo" matches
                    // only the project Demo; the first match returns true at once.
                    if (prjName != null && prjName.equals(project.getName())) {
                        return true;
                    }
                } catch (CoreException e) {
                    e.printStackTrace();
                }
            }

        }
        return runAsroot;
    }

    /**
     * Ruler Check
     *
     * @return
     */
    public static boolean isEditorMarkerShow() {
        AnnotationPreferenceLookup prefLookUp = EditorsUI.getAnnotationPreferenceLookup();
        AnnotationPreference annoPref = prefLookUp.getAnnotationPreference(ICoverageConstants.ANNOTATION_TYPE_COVER);
        IPreferenceStore prefStore = EditorsPlugin.getDefault().getPreferenceStore();
        // Only the cover annotation's highlight preference decides visibility; only the exact
        // string false hides it, so an unset value, which reads as an empty string, counts as
        // shown.
        String strValue = prefStore.getString(annoPref.getHighlightPreferenceKey());
        if (strValue != null && strValue.equals("false")) { //$NON-NLS-1$
            return false;
        }

        return true;
    }

    public static void showEditorMarker(boolean bShow) {
        // The cover and uncover annotations are switched together so that their states stay
        // matched.
        showEditorMarker(bShow, ICoverageConstants.ANNOTATION_TYPE_COVER);
        showEditorMarker(bShow, ICoverageConstants.ANNOTATION_TYPE_UNCOVER);
    }

    public static void showEditorMarker(boolean bShow, String id) {
        AnnotationPreferenceLookup prefLookUp = EditorsUI.getAnnotationPreferenceLookup();
        AnnotationPreference annoPref = prefLookUp.getAnnotationPreference(id);

        IPreferenceStore prefStore = EditorsPlugin.getDefault().getPreferenceStore();
        // The text, highlight, overview-ruler and vertical-ruler keys all receive the same value,
        // and the annotation is left off the preference page while coverage is hidden.
        prefStore.setValue(annoPref.getTextPreferenceKey(), bShow);
        prefStore.setValue(annoPref.getHighlightPreferenceKey(), bShow);
        prefStore.setValue(annoPref.getOverviewRulerPreferenceKey(), bShow);
        prefStore.setValue(annoPref.getVerticalRulerPreferenceKey(), bShow);
        annoPref.setIncludeOnPreferencePage(bShow);
    }


    public static void deleteMarkers(IFile file) {
        try {
            // Depth zero limits removal to markers on the file itself, and true also removes
            // subtypes of each marker type.
            file.deleteMarkers(ICoverageConstants.COVER_MARKER_TYPE, true, IFile.DEPTH_ZERO);
            file.deleteMarkers(ICoverageConstants.UNCOVER_MARKER_TYPE, true, IFile.DEPTH_ZERO);
        } catch (CoreException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true once the .coverage file is deleted and the cleanup is queued; the resource walk
     * and the view cleanup run later on the display thread, so the return value does not reflect
     * their outcome, and if the file step fails none of that work runs.
     */
    public static boolean removeCoverage(final IProject project, final boolean bCleanView) {
        // clean .coverage
        if (removeCoverageFile(project) == false) {
            return false;
        }

        ViewUtil.getStandardDisplay().asyncExec(new Runnable() {
            public void run() {

                class CovarageResCleanVisitor implements IResourceVisitor {

                    public boolean visit(IResource resource) {
                        if(resource instanceof IFile) {
                            String name = resource.getName().toLowerCase(Locale.getDefault());
                            // A .coverage file anywhere else in the tree is deleted too; the root
                            // one is already gone by this point.
                            if(name.equals(ICoverageConstants.FILE_COVERAGE)) {
                                try {
                                    resource.delete(true, null);
                                } catch (CoreException e) {
                                    e.printStackTrace();
                                }
                            } else if (name.endsWith(ICoverageConstants.EXT_C) || name.endsWith(ICoverageConstants.EXT_CPP)) {
                                // Remove Marker
                                CoverageManager.deleteMarkers((IFile) resource);
                            } else if (name.endsWith(ICoverageConstants.POSTFIX_EXT_GCDA)
                                    || name.endsWith(ICoverageConstants.POSTFIX_EXT_GCOV)) {
                                // .gcno notes files are kept here, unlike in the builder's clean.
                                try {
                                    resource.delete(true, null);
                                } catch (CoreException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Returning true makes the walk visit every folder.
                        return true;
                    }

                }

                try {
                    project.accept(new CovarageResCleanVisitor());
                } catch (CoreException e) {
                    e.printStackTrace();
                }

                // The launch listener passes true, so the coverage view is cleared as well.
                if (bCleanView) {
                    ViewUtil.cleanCoverageView(project);
                }

            }
        });

        return true;
    }



    public static boolean isTargetBuild(IProject project) {
        // Needs managed build info for the project, and compares the default configuration's name
        // exactly; for example, Target-Debug matches but target-debug does not.
        IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project);
        IConfiguration activeCfg = info.getDefaultConfiguration();


        if (activeCfg.getName().equals(ICoverageConstants.CONFIG_TARGET_GCONV_NAME)) {
            return true;
        }

        return false;
    }

}
