package com.sybebex.ide.resource.common;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;

/**
 * A combo row whose choice decides which group of rows follows it (the map's area setting: a
 * viewport or a centre with its own rows); the value is the index of the chosen label.
 */
public class GroupComboPropertyDescriptor extends ComboBoxPropertyDescriptor {

	public GroupComboPropertyDescriptor(Object id, String displayName, String[] labels) {
		super(id, displayName, labels);
	}
}
