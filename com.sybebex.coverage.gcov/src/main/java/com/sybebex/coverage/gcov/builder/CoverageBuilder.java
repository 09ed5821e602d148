/*
 * Project builder that does nothing on build and acts only on clean. For projects whose default
 * configuration is the target one, it walks every resource and deletes the coverage result file
 * and the gcov data files. It also strips coverage markers from C and C++ sources and then clears
 * the project's coverage view.
 */
package com.sybebex.coverage.gcov.builder;

import com.sybebex.coverage.gcov.ICoverageConstants;
import com.sybebex.coverage.gcov.core.CoverageManager;
import com.sybebex.coverage.gcov.views.ViewUtil;

import java.util.Locale;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class CoverageBuilder extends IncrementalProjectBuilder {
    public static final String BUILDER_ID = "com.sybebex.coverage.gcov.coverageBuilder"; //$NON-NLS-1$

    @Override
    protected IProject[] build(int kind, Map args, IProgressMonitor monitor) throws CoreException {
        // Returning null means no other projects are tracked for changes, and nothing is built.
        return null;
    }

    @Override
    protected void clean(IProgressMonitor monitor) throws CoreException {
        super.clean(monitor);
        // Projects with any other default configuration keep their coverage files and markers on
        // clean.
        if (CoverageManager.isTargetBuild(getProject())) {
            getProject().accept(new CovarageBuilderResCleanVisitor());
            // The view is cleared only after the files are gone, so it does not go on showing
            // results from deleted data.
            ViewUtil.cleanCoverageView(getProject());
        }
    }

    class CovarageBuilderResCleanVisitor implements IResourceVisitor {

        @Override
        public boolean visit(IResource resource) {
            if(resource instanceof IFile) {
                // Names are lower-cased before matching, so files ending in .C or .GCDA are caught
                // as well.
                String name = resource.getName().toLowerCase(Locale.getDefault());
                if(name.equals(ICoverageConstants.FILE_COVERAGE)) {
                    try {
                        // Deleted with force so that out-of-sync files are also removed; a failure
                        // is logged and the walk continues.
                        resource.delete(true, null);
                    } catch (CoreException e) {
                        e.printStackTrace();
                    }
                } else if (name.endsWith(ICoverageConstants.EXT_C) || name.endsWith(ICoverageConstants.EXT_CPP)) {
                    // Source files themselves are kept; only their coverage markers are removed.
                    CoverageManager.deleteMarkers((IFile) resource);
                } else if (name.endsWith(ICoverageConstants.POSTFIX_EXT_GCDA)
                        || name.endsWith(ICoverageConstants.POSTFIX_EXT_GCNO)
                        || name.endsWith(ICoverageConstants.POSTFIX_EXT_GCOV)) {
                    // Unlike the cleanup in CoverageManager.removeCoverage, this branch also
                    // deletes .gcno notes files.
                    try {
                        resource.delete(true, null);
                    } catch (CoreException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Returning true makes the walk descend into every folder.
            return true;
        }
    }

}
