/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.ui.properties.ToolListElement (CDT managed build UI,
 * not served): an entry (a tool or tool chain) of the build settings page's tool list.
 */
package org.eclipse.cdt.managedbuilder.ui.properties;

import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;

public class ToolListElement {

	private final IHoldsOptions holder;

	public ToolListElement(IHoldsOptions holder) {
		this.holder = holder;
	}

	public IHoldsOptions getHoldOptions() {
		return holder;
	}
}
