package com.sybebex.ide.resource.common;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label of a combo row: the label of an index value, or the text of a typed value.
 */
public class ComboPropertyLabelProvider extends LabelProvider {
	private final String[] labels;

	public ComboPropertyLabelProvider(String[] labels) {
		this.labels = labels;
	}

	@Override
	public String getText(Object element) {
		if (element instanceof Integer) {
			int index = (Integer) element;
			return index >= 0 && index < labels.length ? labels[index] : "";
		}
		return element == null ? "" : element.toString();
	}
}
