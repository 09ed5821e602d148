/*
 * Sets up the shared BanApiChecker to look for internal APIs through the INTERNAL_API loader type
 * and the problem ID below. It declares that it takes part in packaging. Its packaging hook stores
 * each flagged name with its source location in the core manager's non-open API map.
 */
package com.sybebex.ban.internal.checkers;

import com.sybebex.ban.core.ApiMapWLocation;
import com.sybebex.ban.core.BanCorePlugin;
import com.sybebex.ban.internal.xmlloader.BanXmlLoader;

import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTNode;

/**
 * This class represents an utility to check the Internal API.
 */
public class InternalFunctionChecker extends BanApiChecker {

	private static final String ER_ID = "com.sybebex.ban.internal.checkers.InternalFunctionProblem";

	/*
	 * (non-Javadoc)
	 * @see com.sybebex.ban.internal.checkers.BanApiChecker#getCheckerID()
	 */
	@Override
	protected String getCheckerID() {
		return ER_ID;
	}

	/*
	 * (non-Javadoc)
	 * @see com.sybebex.ban.internal.checkers.BanApiChecker#getType()
	 */
	@Override
	protected BanXmlLoader.BanXmlLoaderType getType() {
		return BanXmlLoader.BanXmlLoaderType.INTERNAL_API;
	}

	/**
	 * Returning true makes this checker part of packaging, where reportProblemDuringPackaging
	 * below gathers the internal APIs found.
	 */
	@Override
	public boolean isForPackaging() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.sybebex.ban.internal.checkers.BanApiChecker#reportProblemDuringPackaging
	 */
	@Override
	protected void reportProblemDuringPackaging(IASTNode astNode, String fullName) {
		// Names are recorded only while the manager is packaging, so a normal build leaves the map
		// as it is.
		if (BanCorePlugin.getDefault().getManager().isPackaging()) {
			ApiMapWLocation apiMap = BanCorePlugin.getDefault().getManager().getNonOpenApis();
			IASTFileLocation astFileLoc = astNode.getFileLocation();
			apiMap.put(fullName, astFileLoc);
		}
	}
}
