/*
 * Shows a location-data injector message, unchanged, as the selected log file under Location >
 * Location Data. The type-number overload returns null.
 */
package com.sybebex.system.internal.ui.message.injector;

public class Location_Data implements IInjectorCommon
{

	public String	externalTabName()
	{
        return "Location";
	}
	
	public String	internalTabName()
	{
        return "Location Data";
	}

	@Override
	public Object transform(String msg, int typeNo)
	{
		return null;
	}
	
    public Object[] transform(String msg)
    {
    	String sParam = msg;
        Object[] returnVal = new Object[3];
        returnVal[0] = externalTabName()+" > "+internalTabName();
        returnVal[1] = TAB_STR+"Select a log file: "+sParam;
        returnVal[2] = TAB_STR;

        return returnVal;
    }

}
