/*
 * Shows a weather message, taken whole as a file path, as the header "Sensors > Weather", a path
 * line and an indented blank line.
 */
package com.sybebex.system.internal.ui.message.injector;

public class Weather implements IInjectorCommon {

	/**
	 * Constructor
	 */
	public Weather() {}

	@Override
	public String externalTabName() {
		return "Sensors";
	}

	@Override
	public String internalTabName() {
		return "Weather";
	}
	
	@Override
	public Object transform(String msg, int typeNo) {
		return null;
	}
	
	private static String ButtonName = "Send File";
	
	public Object[] transform(String msg) {
		
		String	path;
		
		// The path is not checked, so an empty message gives "Path: " with nothing after it.
		path = msg;

		Object[] returnVal = {
				externalTabName()+" > "+internalTabName(),
				"            Path: "+path,
				"            "
				};
		
		return returnVal;
	}
}
