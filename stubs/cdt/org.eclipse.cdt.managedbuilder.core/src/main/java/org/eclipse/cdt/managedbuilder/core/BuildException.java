/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.core.BuildException (CDT managed build, not served):
 * thrown when an option is read or set as a type it does not have.
 */
package org.eclipse.cdt.managedbuilder.core;

public class BuildException extends Exception {

	private static final long serialVersionUID = 1L;

	public BuildException(String msg) {
		super(msg);
	}
}
