/*
 * Formats a GPS injector message under Sensors > GPS. A comma-separated message becomes latitude,
 * longitude and altitude lines; otherwise a message containing File.separator is shown as a path,
 * and anything else gives null. The type-number overload returns null.
 */
package com.sybebex.system.internal.ui.message.injector;

import java.io.File;

public class GPS implements IInjectorCommon
{

	public String	externalTabName()
	{
        return "Sensors";
	}
	
	public String	internalTabName()
	{
        return "GPS";
	}
	
    public Object transform(String msg, int typeNo)
    {
    	return null;
    }

    public Object[] transform(String msg)
    {
		if(msg.contains(",")) {
			// Needs at least three fields after split, which drops trailing empty strings. For
			// example, "1,2," leaves two fields, and reading sParam[2] then throws
			// ArrayIndexOutOfBoundsException.
			String[] sParam = msg.split(",");
			Object[] returnVal = new Object[5];
	        returnVal[0] = externalTabName()+" > "+internalTabName();
	        returnVal[1] = TAB_STR+"Latitude: "+sParam[0];
	        returnVal[2] = TAB_STR+"Longitude: "+sParam[1];
	        returnVal[3] = TAB_STR+"Altitude: "+sParam[2];
	        returnVal[4] = TAB_STR;
	        return returnVal;
		}
		else if(msg.contains(File.separator)) {
			Object[] returnVal = new Object[3];
	        returnVal[0] = externalTabName()+" > "+internalTabName();
	        returnVal[1] = TAB_STR+"Path: "+msg;
	        returnVal[2] = TAB_STR;
	        return returnVal;
		}
        return null;
    }

}
