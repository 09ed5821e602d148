package com.sybebex.coverage.gcov.data;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;

/**
 * this class provides file finder api.
 */
public class SourceFileFinder {

	IFolder workingFolder;
	/**
	 * Written by the visitor and reset at the start of each findFileUseVisitor call.
	 */
	private IFile sourceFile = null; // A source file matched to a gcda/gcov file
	/**
	 * Constructor
	 * @param workingFolder
	 */
	public SourceFileFinder(IFolder workingFolder) {
		this.workingFolder = workingFolder;
	}
	//---------------------------------------------------------------
	/**
	 *  Resource Visitor object 
	 *  "Creating gcda/gcov  file name" vs "Full Path Source name" Matching 
	 */
	private class SrcResourceVisitor implements IResourceVisitor {
		private String sourceFileName;
		
		private SrcResourceVisitor(String FileName){
			this.sourceFileName = FileName;	        
		}
		/* (non-Javadoc)
		 * @see org.eclipse.core.resources.IResourceVisitor#visit(org.eclipse.core.resources.IResource)
		 */
		public boolean visit(IResource resource) throws CoreException {
			
			// Matches by name only. Returning false stops descent below this resource, not the
			// walk, so a later resource with the same name replaces the earlier one.
			if(resource.getName().equals(this.sourceFileName))
			{
				sourceFile = (IFile)resource; 
				// This sourceFile was set
				return false;
			}
			return true;
		}
	}	
	
	/**
	 * Find and check a source file allied. 
	 * @param createdFileName
	 * @return IFile
	 */
	protected IFile findFileUseVisitor(String createdFileName){
		
		this.sourceFile = null; //initialize
		
		IFile file = workingFolder.getFile(createdFileName);
		try {
			file.refreshLocal(IFile.DEPTH_ONE, null);
		} catch (CoreException e1) {
			e1.printStackTrace();
		}			
		if (file != null && file.exists()) {				
			IProject project = file.getProject();
			String srcName = file.getName().replaceAll("\\.gcov", "");
			// Find and check it through Resource Visitor Object
			
			try {
				// The whole project is searched, so a source can match in any folder.
				project.accept(new SrcResourceVisitor(srcName));
			} catch (CoreException e1) {
				e1.printStackTrace();
			}
		}
		else
		{
			return null;		
		}
		// finally check result
		if(this.sourceFile == null || !this.sourceFile.exists())
			return null;			
		return this.sourceFile;
	}
	/**
	 * Find the source file for the gcov file.
	 * @param sourcePath
	 * @param createdFileName
	 * @return  IFile
	 */
	public IFile findFile(String sourcePath, String createdFileName) {
		
		// Without a path from gcov, no lookup is made, not even by the gcov file name.
		if (sourcePath == null || sourcePath.length() <= 0) return null;
		//Step 1: Find a matched source file from the gcov file name
		IFile file = workingFolder.getFile(sourcePath);
		// The path is taken relative to the working folder, where gcov ran.
		if (file != null && file.exists()) {
			return file;
		}
		//Step 2 :Find a matched source file putting the gcov file name into "Full Path Resource Visitor Object"
		return findFileUseVisitor(createdFileName);	
	}

}
