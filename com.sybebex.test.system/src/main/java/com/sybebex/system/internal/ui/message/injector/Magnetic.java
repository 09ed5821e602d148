/*
 * Formats a magnetic sensor injector message under Sensors > Magnetic. A message with a comma
 * becomes X, Y and Z lines; a message without one is shown as a path if it contains
 * File.separator, and otherwise gives null. The type-number overload returns null.
 */
package com.sybebex.system.internal.ui.message.injector;

import java.io.File;

public class Magnetic implements IInjectorCommon
{

	public String	externalTabName()
	{
        return "Sensors";
	}
	
	public String	internalTabName()
	{
        return "Magnetic";
	}
	
  public Object transform(String msg, int typeNo)
  {
  	return null;
  }

  public Object[] transform(String msg)
  {
  	if(msg.contains(","))
  	{
  		// Needs three fields after split drops trailing empty strings; with fewer, reading
  		// sParam[2] throws.
  		String[] sParam = msg.split(",");
        Object[] returnVal = new Object[5];
        returnVal[0] = externalTabName()+" > "+internalTabName();
        returnVal[1] = TAB_STR+"X: "+sParam[0];
        returnVal[2] = TAB_STR+"Y: "+sParam[1];
        returnVal[3] = TAB_STR+"Z: "+sParam[2];
        returnVal[4] = TAB_STR;
        return returnVal;
  	}
  	else if(msg.contains(File.separator))
  	{
        Object[] returnVal = new Object[3];
        returnVal[0] = externalTabName()+" > "+internalTabName();
        returnVal[1] = TAB_STR+"Path: "+msg;
        returnVal[2] = TAB_STR;
        return returnVal;
  	}
    return null;
  }

}
