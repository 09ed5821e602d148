/*
 * Formats accelerometer injector messages under the Sensors > Accelerometer heading. Only the
 * two-argument transform produces output. Its type number selects either a reading, shown as an
 * "x,y,z" triple or a file path, or one of nine fixed motion events. Each result array holds the
 * heading first, then detail lines prefixed by TAB_STR, then TAB_STR alone as the last element.
 */
package com.sybebex.system.internal.ui.message.injector;

import java.io.File;

public class Accelerometer implements IInjectorCommon
{

	public String	externalTabName()
	{
        return "Sensors";
	}
	
	public String	internalTabName()
	{
        return "Accelerometer";
	}
	
    /**
     * Returns null for any message; readings and motion events go through the two-argument
     * overload.
     */
    public Object[] transform(String msg)
    {
    	return null;
    }

    /**
     * Type numbers map as follows: 1 is a reading, 2 is double tap, 3 and 4 are shake start and
     * end, and 5 to 10 are the six snap directions. Any other number reaches the final null.
     */
    public Object[] transform(String msg, int typeNo)
    {
    	if(typeNo == 1) { // Accelerometer
    		// A comma means an "x,y,z" triple and needs at least three fields. It is tested before
    		// the path check, so a path holding two or more commas is read as values. Example: "0.1,9.8,0.0"
    		// shows X: 0.1, Y: 9.8, Z: 0.0.
    		if(msg.contains(",") && msg.split(",", -1).length >= 3) {
    			// The -1 limit keeps trailing empty fields, so "1.0,2.0," still yields three
    			// fields and shows Z as blank. Fields after the third are ignored.
    			String[] sParam = msg.split(",", -1);
    			Object[] returnVal = new Object[5];
    	        returnVal[0] = externalTabName()+" > "+internalTabName();
    	        returnVal[1] = TAB_STR+"X: "+sParam[0];
    	        returnVal[2] = TAB_STR+"Y: "+sParam[1];
    	        returnVal[3] = TAB_STR+"Z: "+sParam[2];
                returnVal[4] = TAB_STR;
                return returnVal;
    		}
    		else if(msg.contains(File.separator)) {
                StringBuffer sb = new StringBuffer();
                sb.append(externalTabName()+" > "+internalTabName());
                sb.append("\nPath: "+msg);
    			// Reached only when the message has no comma or fewer than three fields, and
    			// contains the platform's File.separator (a slash on Unix-like systems, a
    			// backslash on Windows). The whole message is shown as the path.
    			Object[] returnVal = new Object[3];
    	        returnVal[0] = externalTabName()+" > "+internalTabName();
    	        returnVal[1] = TAB_STR+"Path: "+msg;
                returnVal[2] = TAB_STR;
                return returnVal;
    		}
    	}
    	else if(typeNo == 2) { // Double Tap
			// The message text is not read for motion events; the result is the heading plus one
			// fixed motion line.
			Object[] returnVal = new Object[3];
	        returnVal[0] = externalTabName()+" > "+internalTabName();
	        returnVal[1] = TAB_STR+"Motion: Double Tap";
            returnVal[2] = TAB_STR;
            return returnVal;
    	}
    	else if(typeNo == 3) { // Shake Start
			Object[] returnVal = new Object[3];
	        returnVal[0] = externalTabName()+" > "+internalTabName();
	        returnVal[1] = TAB_STR+"Motion: Shake Start";
            returnVal[2] = TAB_STR;
            return returnVal;
    	}
    	else if(typeNo == 4) { // Shake End
			Object[] returnVal = new Object[3];
	        returnVal[0] = externalTabName()+" > "+internalTabName();
	        returnVal[1] = TAB_STR+"Motion: Shake End";
            returnVal[2] = TAB_STR;
            return returnVal;
    	}
    	else if(typeNo == 5) { // Snap X+
			Object[] returnVal = new Object[3];
	        returnVal[0] = externalTabName()+" > "+internalTabName();
	        returnVal[1] = TAB_STR+"Motion: snap X+";
            returnVal[2] = TAB_STR;
            return returnVal;
    	}
    	else if(typeNo == 6) { // Snap Y+
			Object[] returnVal = new Object[3];
	        returnVal[0] = externalTabName()+" > "+internalTabName();
	        returnVal[1] = TAB_STR+"Motion: snap Y+";
            returnVal[2] = TAB_STR;
            return returnVal;
    	}
    	else if(typeNo == 7) { // Snap Z+
			Object[] returnVal = new Object[3];
	        returnVal[0] = externalTabName()+" > "+internalTabName();
	        returnVal[1] = TAB_STR+"Motion: snap Z+";
            returnVal[2] = TAB_STR;
            return returnVal;
    	}
    	else if(typeNo == 8) { // Snap X-
			Object[] returnVal = new Object[3];
	        returnVal[0] = externalTabName()+" > "+internalTabName();
	        returnVal[1] = TAB_STR+"Motion: snap X-";
            returnVal[2] = TAB_STR;
            return returnVal;
    	}
    	else if(typeNo == 9) { // Snap Y-
			Object[] returnVal = new Object[3];
	        returnVal[0] = externalTabName()+" > "+internalTabName();
	        returnVal[1] = TAB_STR+"Motion: snap Y-";
            returnVal[2] = TAB_STR;
            return returnVal;
    	}
    	else if(typeNo == 10) { // Snap Z-
			Object[] returnVal = new Object[3];
	        returnVal[0] = externalTabName()+" > "+internalTabName();
	        returnVal[1] = TAB_STR+"Motion: snap Z-";
            returnVal[2] = TAB_STR;
            return returnVal;
    	}
        // Reached for type numbers outside 1 to 10. Also reached for a type 1 message that is
        // neither a triple nor a path, such as "5.0" or "1,2".
        return null;
    }

}
