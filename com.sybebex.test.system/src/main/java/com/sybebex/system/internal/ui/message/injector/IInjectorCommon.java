/*
 * Contract for the injector message formatters: two tab names and two transform overloads. TAB_STR
 * is the indent for detail lines.
 */
package com.sybebex.system.internal.ui.message.injector;

public interface IInjectorCommon
{
	public String nType = null;
	public String nKind = null;
	public String message = null;
	public String TAB_STR = "            ";

	public String externalTabName();
	public String internalTabName();
	public Object transform(String msg);
	public Object transform(String msg, int typeNo);
}
