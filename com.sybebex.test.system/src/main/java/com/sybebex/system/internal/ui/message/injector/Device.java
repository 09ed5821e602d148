/*
 * Formats device-state injector messages (battery, RSSI, USB, MMC, ear mic) under Device > Device.
 * The two-argument transform picks a label from the type number and appends the message text
 * unchanged, without parsing it. The single-argument transform returns null.
 */
package com.sybebex.system.internal.ui.message.injector;

public class Device implements IInjectorCommon
{

	public String	externalTabName()
	{
        return "Device";
	}
	
	public String	internalTabName()
	{
        return "Device";
	}
	
	@Override
	public Object transform(String msg)
	{
		return null;
	}

	@Override
	public Object[] transform(String msg, int typeNo)
	{
        // Starts as null, so a type number outside 1 to 8 falls through every branch and returns
        // null.
        Object[] returnVal = null;
    	if(typeNo == 1) { // Battery
    		// Each branch builds the same three-element shape: the heading, one TAB_STR-indented
    		// "label: msg" line, and a trailing TAB_STR. Example: type 1 with "80" gives "Battery
    		// Level: 80".
    		returnVal = new Object[3];
			returnVal[0] = externalTabName()+" > "+internalTabName();
			returnVal[1] = TAB_STR+"Battery Level: "+msg;
			returnVal[2] = TAB_STR;
        }
    	else if(typeNo == 2) { // RSSI
    		returnVal = new Object[3];
			returnVal[0] = externalTabName()+" > "+internalTabName();
			returnVal[1] = TAB_STR+"RSSI Level: "+msg;
			returnVal[2] = TAB_STR;
        }
    	else if(typeNo == 3) { // USB Insert
    		returnVal = new Object[3];
			returnVal[0] = externalTabName()+" > "+internalTabName();
			returnVal[1] = TAB_STR+"USB Insert: "+msg;
			returnVal[2] = TAB_STR;
        }
    	else if(typeNo == 4) { // USB Remove
    		returnVal = new Object[3];
			returnVal[0] = externalTabName()+" > "+internalTabName();
			returnVal[1] = TAB_STR+"USB Remove: "+msg;
			returnVal[2] = TAB_STR;
        }
    	else if(typeNo == 5) { // MMC Insert
    		returnVal = new Object[3];
			returnVal[0] = externalTabName()+" > "+internalTabName();
			returnVal[1] = TAB_STR+"MMC Insert: "+msg;
			returnVal[2] = TAB_STR;
        }
    	else if(typeNo == 6) { // MMC Remove
    		returnVal = new Object[3];
			returnVal[0] = externalTabName()+" > "+internalTabName();
			returnVal[1] = TAB_STR+"MMC Remove: "+msg;
			returnVal[2] = TAB_STR;
        }
    	else if(typeNo == 7) { // Ear Mic Insert
    		returnVal = new Object[3];
			returnVal[0] = externalTabName()+" > "+internalTabName();
			returnVal[1] = TAB_STR+"Ear Mic Insert: "+msg;
			returnVal[2] = TAB_STR;
        }
    	else if(typeNo == 8) { // Ear Mic Remove
    		returnVal = new Object[3];
			returnVal[0] = externalTabName()+" > "+internalTabName();
			returnVal[1] = TAB_STR+"Ear Mic Remove: "+msg;
			returnVal[2] = TAB_STR;
        }
		return returnVal;
	}

}
