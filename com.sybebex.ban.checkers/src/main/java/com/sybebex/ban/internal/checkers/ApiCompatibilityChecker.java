/*
 * Sets up the shared BanApiChecker to check for compatibility problems. It supplies the problem ID
 * used in reports and the COMPATIBILITY loader type, and its packaging hook is empty, so this
 * checker adds nothing to packaging output.
 */
package com.sybebex.ban.internal.checkers;

import com.sybebex.ban.internal.xmlloader.BanXmlLoader;

import org.eclipse.cdt.core.dom.ast.IASTNode;

public class ApiCompatibilityChecker extends BanApiChecker {

	/**
	 * Returned by getCheckerID, so every report from this checker carries this ID.
	 */
	private static final String ER_ID = "com.sybebex.ban.internal.checkers.ApiCompatibilityProblem";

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
		return BanXmlLoader.BanXmlLoaderType.COMPATIBILITY;
	}

	/*
	 * (non-Javadoc)
	 * @see com.sybebex.ban.internal.checkers.BanApiChecker#reportProblemDuringPackaging
	 */
	@Override
	protected void reportProblemDuringPackaging(IASTNode astNode, String fullName) {

	}
}
