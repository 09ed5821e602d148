/*
 * Runs as a progress-reporting job over one project. It finds every file whose extension ends in
 * gcda under the project's .Target-Debug folder and hands each one to GcdaFileParser, which runs
 * gcov and adds file items to a new CoverageModel. It then walks the model's items with
 * GcovFileParser, which reads each created gcov file and places line markers. Finally it writes
 * the model to the project's .coverage file through CoverageXmlStore.
 */
package com.sybebex.coverage.gcov.data;

import com.sybebex.coverage.gcov.model.CoverageFileItem;
import com.sybebex.coverage.gcov.model.CoverageFolderItem;
import com.sybebex.coverage.gcov.model.CoverageItem;
import com.sybebex.coverage.gcov.model.CoverageModel;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

/**
 *  this class executes coverage analysis & collect coverage data.
 */
public class CollectCoverageDataOperaton implements IRunnableWithProgress {
	
	IProject project;
	
	public CollectCoverageDataOperaton(IProject project) {
		this.project = project;
	}
	
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		
		if (project == null) return;
		
		// .Target-Debug folder
		IFolder folder = project.getFolder(".Target-Debug");		
		// A missing build folder returns before beginTask, and store is never reached, so any
		// existing .coverage file is left as it is.
		if (folder == null || folder.exists() == false) return;
		
		// get gcda files in .Target-Debug folder 
		IResource[] files = getGcdaFiles(folder);
		if (files == null || files.length == 0) {
			monitor.done();
			return;			
		}
		
		// Three units per gcda file: GcdaFileParser.parse reports two per file and
		// parseCoverageResultFile one per file item, so 4 gcda files give a total of 12.
		monitor.beginTask("Collecting Coverage Data...", files.length * 3);
		
		// analyze gcda/gcov files & collect coverage data
		CoverageModel model = creatingCoverageData(files, folder, monitor);		
		
		// write Coverage model to ".coverage" file
		store(model);		
		
		monitor.done();
	}
	
	/**
	 * Store Coverage Model to ".coverage" file
	 * @param model
	 */
	protected void store(CoverageModel model) {
		// The path is relative to the project, so .coverage sits at the project root.
		IFile file = project.getFile(new Path(".coverage"));
		CoverageXmlStore store = new CoverageXmlStore(file);
		store.setCoverageModel(model);
		store.storeXML();
	}
	
	/**
	 *  get gcda files in .Target-Debug folder 
	 * @param folder
	 * @return
	 */
	protected IResource[] getGcdaFiles(IFolder folder) {		
		if (folder.exists() == false) {
			return null;
		}
		
		try {
			// Refreshes the whole tree first so files created on disk outside the resource tree
			// are visible to accept; a failed refresh is only printed and the scan goes on.
			folder.refreshLocal(IFolder.DEPTH_INFINITE, null);
		} catch (CoreException e) {
			e.printStackTrace();
		}
		
		final List<IResource> gcdaList = new ArrayList<IResource>();
		try {
			folder.accept(new IResourceVisitor() {
				public boolean visit(IResource resource) {
					if (resource instanceof IFile) {
						String ext = resource.getFileExtension();
						if (ext != null) {
							ext = ext.toLowerCase(Locale.getDefault());
							// Any extension ending in gcda matches after lower-casing, so GCDA is
							// collected too.
							if (ext.endsWith("gcda")) {
								gcdaList.add(resource);
							}
						}
					}					
					// Returning true descends into subfolders, so gcda files at any depth are
					// found.
					return true;
				}
			});
		} catch (CoreException e) {
			e.printStackTrace();
		}
		
		// An empty result comes back as null rather than an empty array; run treats both alike.
		if (gcdaList.size() == 0) {
			return null;
		}
		
		return gcdaList.toArray(new IResource[gcdaList.size()]);		
	}
	
	/**
	 * Show error mesage dialog
	 * @param message
	 */
	protected void openError(String message) {
		final String strMsg = message;
		// asyncExec queues the dialog on the display thread and returns at once, so the caller
		// does not wait for the user.
		Display.getDefault().asyncExec(new Runnable() {
			public synchronized void run() {
				MessageDialog.openError(null, "File Transfer Error", strMsg);
			}
		});
	}		
	
	 /**
	  * analyze gcda/gcov files & collect coverage data.
	 * @param item
	 * @param monitor
	 */
	protected void parseCoverageResultFile(GcovFileParser parser, CoverageItem item, IProgressMonitor monitor) {
		// File items are parsed and count one progress unit each; folder items recurse into their
		// children, so the whole item tree is visited depth first.
		if (item instanceof CoverageFileItem) {
			monitor.subTask("Analysis: " + item.getName());
			parser.parse((CoverageFileItem)item);
			monitor.worked(1);
		} else if (item instanceof CoverageFolderItem) {
			Object[] items = ((CoverageFolderItem)item).getChildren(item);
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					parseCoverageResultFile(parser, (CoverageItem)items[i], monitor);
				}
			}
		}
		
	}
	
	/**
	 * The two passes must run in this order: the first runs gcov on every gcda file, filling the
	 * model and writing gcov files into the working folder, and only then can the second pass find
	 * those items and files.
	 */
	protected CoverageModel creatingCoverageData(IResource[] files, IFolder workingFolder, IProgressMonitor monitor) {
		
		//generate gcov files using gcov tool
		CoverageModel model = new CoverageModel();
		model.setProjectName(project.getName());
		GcdaFileParser gcdaParser = new GcdaFileParser(project, model, workingFolder, monitor);	
		
		for (int i = 0; i < files.length; i++) {
			monitor.subTask("Generating: " + files[i].getName());
			gcdaParser.parse(files[i]);
		}
		/*
		* analyze gcov result files & display highlighting in source editer
		*/					
		GcovFileParser sourceFileParser = new GcovFileParser(workingFolder);
		CoverageItem[] items = model.getItems();
		for (int i = 0; i < items.length; i++) {
			 parseCoverageResultFile(sourceFileParser, items[i], monitor);
		}
		
		return model;
	}
	

}
