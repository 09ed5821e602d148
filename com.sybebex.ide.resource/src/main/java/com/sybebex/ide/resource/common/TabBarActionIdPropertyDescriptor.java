package com.sybebex.ide.resource.common;

import com.sybebex.ide.resource.model.TabBar;

import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * The action id row of a tab bar item (item number index, from 1): a number.
 */
public class TabBarActionIdPropertyDescriptor extends TextPropertyDescriptor {

	public TabBarActionIdPropertyDescriptor(String id, int index, String displayName, TabBar node) {
		super(id, displayName);
		setValidator(value -> value instanceof String && ((String) value).matches("\\d+") ? null
				: "Item " + index + ": the action id is a number.");
	}
}
