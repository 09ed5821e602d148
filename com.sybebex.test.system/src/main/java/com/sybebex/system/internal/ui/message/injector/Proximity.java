/*
 * Formats a proximity sensor injector message under Sensors > Proximity, either as a file path or
 * as an on/off state. The type-number overload returns null.
 */
package com.sybebex.system.internal.ui.message.injector;

import java.io.File;

public class Proximity implements IInjectorCommon
{

	public String	externalTabName()
	{
        return "Sensors";
	}
	
	public String	internalTabName()
	{
        return "Proximity";
	}
	
    private static String onOffList[] = {"OFF", "ON"};

    public Object transform(String msg, int typeNo)
    {
    	return null;
    }

    public Object[] transform(String msg)
    {
    	if(msg.contains(File.separator))
        {
            Object[] returnVal = new Object[3];
            returnVal[0] = externalTabName()+" > "+internalTabName();
            returnVal[1] = TAB_STR+"Path: "+msg;
            returnVal[2] = TAB_STR;
            return returnVal;
        }
        	
        // Without File.separator, the message must be exactly "0" (OFF) or "1" (ON). Any other
        // text, including surrounding spaces, makes parseInt or the array lookup throw.
        Object[] returnVal = new Object[3];
        returnVal[0] = externalTabName()+" > "+internalTabName();
        returnVal[1] = TAB_STR+"Proximity Sensor: "+onOffList[Integer.parseInt(msg)];
        returnVal[2] = TAB_STR;

        return returnVal;
    }

}
