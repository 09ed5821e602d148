/*
 * Formats a call injector message as a "Call > " heading plus the caller number, which is the text
 * before the first comma. The type-number overload returns null.
 */
package com.sybebex.system.internal.ui.message.injector;

public class Call implements IInjectorCommon
{
  public String externalTabName()
  {
    return "Call";
  }
  
  public String internalTabName()
  {
    return "";
  }
  
  public Object transform(String msg, int typeNo)
  {
    return null;
  }
  
  public Object[] transform(String msg)
  {
    if (!msg.contains(",")) {
      return null;
    }
    String callerNum = msg.split(",")[0];
    Object[] returnVal = new Object[3];
    returnVal[0] = (new StringBuilder(String.valueOf(externalTabName()))).append(" > ").toString();
    returnVal[1] = (String.valueOf(TAB_STR) + "Caller Num : " + callerNum);
    returnVal[2] = TAB_STR;
    return returnVal;
  }
}
