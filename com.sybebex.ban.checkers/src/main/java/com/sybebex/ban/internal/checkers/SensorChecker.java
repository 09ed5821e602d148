package com.sybebex.ban.internal.checkers;

import com.sybebex.ban.internal.xmlloader.BanXmlLoader;

import org.eclipse.cdt.core.dom.ast.IASTNode;

/**
 * This class represents an utility to check deprecated functions.
 *
 */
public class SensorChecker extends BanApiChecker {

	/**
	 * Problem ID for hits against the DEPRECATED_API list returned by getType.
	 */
	private static final String ER_ID = "com.sybebex.ban.internal.checkers.SensorProblem";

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
		return BanXmlLoader.BanXmlLoaderType.DEPRECATED_API;
	}

	/*
	 * (non-Javadoc)
	 * @see com.sybebex.ban.internal.checkers.BanApiChecker#reportProblemDuringPackaging
	 */
	@Override
	protected void reportProblemDuringPackaging(IASTNode astNode, String fullName) {

	}
}
