package com.sybebex.ban.core;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;

/**
 * Tells the checkers how far to follow a class's type hierarchy: while they check the file of the
 * open editor, only the immediate base classes written in the class are used; a check of the whole
 * project follows every base class (THGraph).
 */
public class TypeHierarchyManager {
	private Set<IProject> editorRuns = Collections.synchronizedSet(new HashSet<IProject>());

	public boolean runInEditor(IProject project) {
		return editorRuns.contains(project);
	}

	public void setRunInEditor(IProject project, boolean inEditor) {
		if (inEditor) {
			editorRuns.add(project);
		} else {
			editorRuns.remove(project);
		}
	}
}
