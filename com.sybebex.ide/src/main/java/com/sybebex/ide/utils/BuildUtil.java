/*
 * Static build helpers. One checks compiler flags for the thumb-interwork option. Another tests
 * for a custom build-option file in the project's folder under the workspace root location. The
 * rest keep a rebuild flag per project name in a static list, which addRebuildStatus writes and
 * getProjectRebuild reads.
 */
package com.sybebex.ide.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

public class BuildUtil
{
	private static String CUSTOM_BUILD_FILE = ".buildoption";

	/**
	 * Holds at most one entry per project name, because addRebuildStatus updates a matching entry
	 * in place; the list is shared by all callers.
	 */
	private static List<projectRebuild> reBuildList = new ArrayList<projectRebuild>();

	public static boolean doTargetSpecificOptionsExist(IProject project,
			String[] flags)
	{
		// Substring match, so a longer flag that contains "-mthumb-interwork" also counts; an
		// empty array gives false.
		for (int i = 0; i < flags.length; i++)
		{
			if (flags[i].contains("-mthumb-interwork"))
			{
				return true;
			}
		}
		return false;
	}

	public static boolean doesCustomBuildFileExist(IProject project)
	{
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// The path is the workspace root location joined with the project name, not the project's
		// own location. For project "demo" it checks <root>/demo/.buildoption.
		IPath customBuildFilePath = root.getLocation()
				.append(project.getName()).append(CUSTOM_BUILD_FILE);
		File customBuildFile = new File(customBuildFilePath.toString());

		if (customBuildFile.exists())
		{
			return true;
		}
		return false;
	}

	/**
	 * With a name already present, only the status is copied onto the stored entry and the passed
	 * object is not kept; otherwise the object itself is stored.
	 */
	public static void addRebuildStatus(projectRebuild prjRe)
	{
		for (int i = 0; i < reBuildList.size(); i++)
		{
			if (reBuildList.get(i).getProjectName()
					.equals(prjRe.getProjectName()))
			{
				reBuildList.get(i).setRebuildStatus(prjRe.isRebuildStatus());
				return;
			}

		}
		reBuildList.add(prjRe);
	}

	/**
	 * A name that was never added yields false.
	 */
	public static boolean getProjectRebuild(String name)
	{
		for (int i = 0; i < reBuildList.size(); i++)
		{
			if (reBuildList.get(i).getProjectName().equals(name))
			{
				return reBuildList.get(i).isRebuildStatus();
			}
		}
		return false;
	}
}
