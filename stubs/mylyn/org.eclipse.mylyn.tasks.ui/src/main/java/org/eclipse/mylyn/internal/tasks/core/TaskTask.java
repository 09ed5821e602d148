/*
 * Stand-in for Mylyn's org.eclipse.mylyn.internal.tasks.core.TaskTask (not served): a task of a
 * connector's repository with its attributes (a new, unsubmitted task carries its repository in
 * "outgoingNewRepositoryUrl").
 */
package org.eclipse.mylyn.internal.tasks.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.mylyn.tasks.core.ITask;

public class TaskTask implements ITask {
	private final String connectorKind;
	private final String repositoryUrl;
	private final Map<String, String> attributes = new HashMap<String, String>();

	public TaskTask(String connectorKind, String repositoryUrl) {
		this.connectorKind = connectorKind;
		this.repositoryUrl = repositoryUrl;
	}

	public String getConnectorKind() {
		return connectorKind;
	}

	public String getRepositoryUrl() {
		return repositoryUrl;
	}

	public String getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}
}
