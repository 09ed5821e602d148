package com.sybebex.ide.internal.ui.wizards.project;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.ui.wizards.CfgHolder;

/**
 * The bada tool chains and configurations of the CDT build definitions: project type
 * "cdt.managedbuild.target.osp.gnu.arm.&lt;artifact&gt;" (exe, so or lib).
 */
public class ToolChainUtil {
	public static final String OSP_PROJECT_TYPE = "cdt.managedbuild.target.osp.gnu.arm.";

	public static IProjectType getOSPProjectType(String artifactType) {
		return ManagedBuildManager.getExtensionProjectType(OSP_PROJECT_TYPE + artifactType);
	}

	/**
	 * @param supportedOnly kept for the callers; every defined bada tool chain is supported
	 * @return the tool chains of the artifact's configurations, empty when it has none
	 */
	public static IToolChain[] getOSPToolChains(boolean supportedOnly, String artifactType) {
		List<IToolChain> list = new ArrayList<IToolChain>();
		IProjectType type = getOSPProjectType(artifactType);
		if (type != null) {
			for (IConfiguration cfg : type.getConfigurations()) {
				list.add(cfg.getToolChain());
			}
		}
		return list.toArray(new IToolChain[list.size()]);
	}

	/**
	 * Every configuration of the artifact's project type, the one of tc first.
	 */
	public static CfgHolder[] getDefaultCfgs(IToolChain tc, String artifactType) {
		List<CfgHolder> list = new ArrayList<CfgHolder>();
		IProjectType type = getOSPProjectType(artifactType);
		if (type != null) {
			for (IConfiguration cfg : type.getConfigurations()) {
				CfgHolder holder = new CfgHolder(cfg.getToolChain(), cfg);
				if (cfg.getToolChain() == tc) {
					list.add(0, holder);
				} else {
					list.add(holder);
				}
			}
		}
		return list.toArray(new CfgHolder[list.size()]);
	}
}
