/*
 * Formats an SMS injector message under Messaging > SMS, always labelled as a text SMS. The
 * type-number overload returns null.
 */
package com.sybebex.system.internal.ui.message.injector;

public class SMS implements IInjectorCommon
{

	public String	externalTabName()
	{
        return "Messaging";
	}
	
	public String	internalTabName()
	{
        return "SMS";
	}

	@Override
	public Object transform(String msg, int typeNo)
	{
		return null;
	}
	
    public Object[] transform(String msg)
    {
    	if(!msg.contains(",")) return null;
    	
    	// Field 9 is the text, field 16 the port and field 7 the callback number. At least
    	// seventeen fields must remain after split drops trailing empty strings; fewer throws
    	// ArrayIndexOutOfBoundsException.
    	String[] sParam = msg.split(",");
        
    	String[] typeRadio = {"Text SMS"};
        String typeText = typeRadio[0];
        String dataText = sParam[9];
        String port = sParam[16];
        String callBackNum = sParam[7];
        
        if(dataText != null)
        {
            // When the text both starts and ends with a double quote, every double quote is
            // removed, inner ones included, so a"b wrapped in quotes shows as ab.
            if(dataText.startsWith("\"") && dataText.endsWith("\"")) dataText = dataText.replace("\"", "");
        }
        
        Object[] returnVal = new Object[5];
        returnVal[0] = externalTabName()+" > "+internalTabName();
        returnVal[1] = TAB_STR+"<Type>: "+typeText;
        returnVal[2] = TAB_STR+"<Data> Text: "+dataText+", Port: "+port;
        returnVal[3] = TAB_STR+"<Callback Number> Number: "+callBackNum;
        returnVal[4] = TAB_STR;

        return returnVal;
    }

    String ButtonName = "Send Message";

}
