/*
 * A console hyperlink. When activated, it opens a file given relative to its project, at the
 * stored line, through WorkspaceUtils.openEditor. Entering or leaving the link does nothing.
 */
package com.sybebex.ide.utils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.ui.console.IHyperlink;

public class ConsoleHyperlink implements IHyperlink
{

	String fFilePath;
	IProject fProject;
	int fLine;

	public ConsoleHyperlink(IProject project, String filePath, int line)
	{
		fFilePath = filePath;
		fProject = project;
		fLine = line;
	}

	public void linkActivated()
	{
		// The path is resolved against the project; the exists check stops the editor from opening
		// a file that is not there.
		IFile file = fProject.getFile(fFilePath);
		if (file != null && file.exists())
		{
			WorkspaceUtils.openEditor(file, fLine);
		}
	}

	@Override
	public void linkEntered()
	{
	}

	@Override
	public void linkExited()
	{
	}

}
