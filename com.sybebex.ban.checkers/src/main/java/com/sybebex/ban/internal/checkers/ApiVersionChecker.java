package com.sybebex.ban.internal.checkers;

import com.sybebex.ban.internal.xmlloader.BanXmlLoader;

import org.eclipse.cdt.core.dom.ast.IASTNode;

/**
 * This class represents an utility to check the API version.
 *
 */
public class ApiVersionChecker extends BanApiChecker {

	/**
	 * Problem ID for hits against the API_VERSION list returned by getType.
	 */
	private static final String ER_ID = "com.sybebex.ban.internal.checkers.ApiVersionProblem";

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
		return BanXmlLoader.BanXmlLoaderType.API_VERSION;
	}

	/**
	 * Joins packaging runs, yet reportProblemDuringPackaging below is empty, so no API map entry
	 * is added.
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
	protected void reportProblemDuringPackaging(IASTNode astNode, String fullName) {}

}
