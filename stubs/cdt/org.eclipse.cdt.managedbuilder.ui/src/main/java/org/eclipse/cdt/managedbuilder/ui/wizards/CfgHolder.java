/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.ui.wizards.CfgHolder (CDT managed build UI, not
 * served): a defined configuration offered for a new project, with its tool chain.
 */
package org.eclipse.cdt.managedbuilder.ui.wizards;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IToolChain;

public class CfgHolder {

	private final IToolChain toolChain;
	private final IConfiguration configuration;

	public CfgHolder(IToolChain toolChain, IConfiguration configuration) {
		this.toolChain = toolChain;
		this.configuration = configuration;
	}

	public String getName() {
		return configuration.getName();
	}

	public IConfiguration getConfiguration() {
		return configuration;
	}

	public IToolChain getToolChain() {
		return toolChain;
	}
}
