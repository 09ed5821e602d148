/*
 * Formats a tilt message as lines headed "Sensors > Tilt". A comma-separated message gives three
 * axis values; otherwise a message containing the file separator is shown as a path, and anything
 * else yields null.
 */
package com.sybebex.system.internal.ui.message.injector;

import java.io.File;

public class Tilt implements IInjectorCommon {

	public Tilt() {}
	
	@Override
	public String externalTabName() {
		return "Sensors";
	}
	
	@Override
	public String internalTabName() {
		return "Tilt";
	}
	
	@Override
	public Object transform(String msg, int typeNo) {
		return null;
	}
	
	public Object[] transform(String msg) {
	
		// The comma test comes first, so a path containing a comma is read as axes, and fewer than
		// three fields then throws.
		if (msg.contains(",")) {
			
			String[] sParam = msg.split(",");
			
			Object[] returnVal = {
					externalTabName()+" > "+internalTabName(),
					"            Azimuth axis: " + sParam[0],
					"            Patch axis: " + sParam[1],
					"            Roll axis: " + sParam[2],
					"            "
				};

			return returnVal;
		} else if (msg.contains(File.separator)) {
			
			Object[] returnVal = {
					externalTabName()+" > "+internalTabName(),
					"            Path: " + msg,
					"            "
				};
			
			return returnVal;
		}
		
		return null;
	}
	
}
