/*
 * Stand-in for Mylyn's org.eclipse.mylyn.tasks.core.ITask (not served): a task of a repository,
 * with its connector kind and named attributes.
 */
package org.eclipse.mylyn.tasks.core;

public interface ITask {
	String getConnectorKind();

	String getRepositoryUrl();

	String getAttribute(String key);
}
