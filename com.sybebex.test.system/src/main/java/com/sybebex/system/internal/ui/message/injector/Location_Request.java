/*
 * Shows a location request under Location > Location Request as an application ID, taken from the
 * first comma field, and a timeout. The type-number overload returns null.
 */
package com.sybebex.system.internal.ui.message.injector;

public class Location_Request implements IInjectorCommon
{

	public String	externalTabName()
	{
        return "Location";
	}
	
	public String	internalTabName()
	{
        return "Location Request";
	}
	
    private static String ButtonName = "Report Location";
	
	public Object[] transform(String msg, int typeNo)
	{
		return null;
	}
	
    public Object[] transform(String msg)
    {
    	String[] sParam = msg.split(",");
    	String applicationID = sParam[0];
    	
    	// The timeout is the text after the last ';' in the third field. If the field has no ';',
    	// lastIndexOf gives -1, the start becomes 0, and the whole field is used. Example:
    	// "x;y;120" gives "120". Fewer than three fields throws ArrayIndexOutOfBoundsException.
    	int timeoutStIndex = sParam[2].lastIndexOf(";")+1;
    	String timeoutUTC = sParam[2].substring(timeoutStIndex);
    	int severalIndex = timeoutUTC.indexOf(",");
    	timeoutUTC = severalIndex > -1 ? timeoutUTC.substring(0,severalIndex) : timeoutUTC;
        Object[] returnVal = new Object[4];
        returnVal[0] = externalTabName()+" > "+internalTabName();
        returnVal[1] = TAB_STR+"Application ID: "+applicationID;
        returnVal[2] = TAB_STR+"Timeout(UTC): "+timeoutUTC;
        returnVal[3] = TAB_STR;

        return returnVal;
    }

}
