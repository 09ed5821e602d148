/*
 * Stand-in for CDT's org.eclipse.cdt.internal.ui.dialogs.StatusInfo (CDT UI, not served): a changeable
 * status (OK, warning or error with its message) that wizard pages show.
 */
package org.eclipse.cdt.internal.ui.dialogs;

import org.eclipse.core.runtime.IStatus;

public class StatusInfo implements IStatus {

	private int severity = OK;
	private String message = "";

	public StatusInfo() {
	}

	public StatusInfo(int severity, String message) {
		this.severity = severity;
		this.message = message;
	}

	public void setOK() {
		severity = OK;
		message = "";
	}

	public void setError(String errorMessage) {
		severity = ERROR;
		message = errorMessage;
	}

	public void setWarning(String warningMessage) {
		severity = WARNING;
		message = warningMessage;
	}

	public void setInfo(String infoMessage) {
		severity = INFO;
		message = infoMessage;
	}

	public boolean isError() {
		return severity == ERROR;
	}

	public boolean isWarning() {
		return severity == WARNING;
	}

	@Override
	public boolean isOK() {
		return severity == OK;
	}

	@Override
	public int getSeverity() {
		return severity;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public boolean matches(int severityMask) {
		return (severity & severityMask) != 0;
	}

	@Override
	public IStatus[] getChildren() {
		return new IStatus[0];
	}

	@Override
	public int getCode() {
		return severity;
	}

	@Override
	public Throwable getException() {
		return null;
	}

	@Override
	public String getPlugin() {
		return "org.eclipse.cdt.ui";
	}

	@Override
	public boolean isMultiStatus() {
		return false;
	}
}
