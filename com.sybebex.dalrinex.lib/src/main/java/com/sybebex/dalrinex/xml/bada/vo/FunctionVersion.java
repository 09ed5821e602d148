/*
 * Records a version string with only and prior flags for one entry;
 * Function.addFunctionVersionList sets its back-reference, and getString gives only;prior;version
 * for the entry's dump.
 */
package com.sybebex.dalrinex.xml.bada.vo;

public class FunctionVersion {

	private Function function;
	private boolean only;
	private boolean prior;
	private String version;

	public Function getFunction() {
		return function;
	}

	public boolean isOnly() {
		return only;
	}

	public boolean isPrior() {
		return prior;
	}

	public String getVersion() {
		return version;
	}

	public void setFunction(Function function) {
		this.function = function;
	}

	public void setOnly(boolean only) {
		this.only = only;
	}

	public void setPrior(boolean pri) {
		this.prior = pri;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getString() {
		return this.only + ";" + this.prior + ";" + this.version;
	}
}
