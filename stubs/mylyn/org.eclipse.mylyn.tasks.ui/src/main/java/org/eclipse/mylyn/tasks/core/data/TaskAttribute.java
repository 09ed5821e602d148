/*
 * Stand-in for Mylyn's org.eclipse.mylyn.tasks.core.data.TaskAttribute (not served): a value of a
 * task's data with the attributes below it.
 */
package org.eclipse.mylyn.tasks.core.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class TaskAttribute {
	private final String id;
	private String value = "";
	private final Map<String, TaskAttribute> attributes = new LinkedHashMap<String, TaskAttribute>();

	public TaskAttribute(TaskAttribute parent, String id) {
		this.id = id;
		if (parent != null) {
			parent.attributes.put(id, this);
		}
	}

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** The child attribute of that id; null when there is none. */
	public TaskAttribute getAttribute(String attributeId) {
		return attributes.get(attributeId);
	}

	public TaskAttribute createAttribute(String attributeId) {
		return new TaskAttribute(this, attributeId);
	}

	public Map<String, TaskAttribute> getAttributes() {
		return attributes;
	}
}
