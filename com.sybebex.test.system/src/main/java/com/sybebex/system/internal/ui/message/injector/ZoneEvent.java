/*
 * Formats a zone event message as display lines. The application ID comes from comma field 0; the
 * zone service ID, the timestamp and an optional target list come from the semicolon-separated
 * parts of comma field 2. The lines are gathered in a Vector and returned as an array.
 */
package com.sybebex.system.internal.ui.message.injector;

import java.util.Vector;

public class ZoneEvent implements IInjectorCommon {

	/**
	 * Constructor
	 */
	public ZoneEvent() {}

	@Override
	public String externalTabName() {
		return "Locagtion";
	}

	@Override
	public String internalTabName() {
		return "Zone Event";
	}
	
	@Override
	public Object transform(String msg, int typeNo) {
		return null;
	}
	
	private static String 		ButtonName = "Send Zone Event";
	private static String[]		inOutList = {"In", "Out"};
	
	public Object[] transform(String msg) {
		
		String[]			sParam;
		String				applicationID;
		String[]			againParam;
		String				zoneSvcId;
		String				timeStampUTC;

		sParam = msg.split(",");

		applicationID = sParam[0];

		againParam = sParam[2].split(";");
		zoneSvcId = againParam[1];
		timeStampUTC = againParam[2];

		String 		SEPARATOR_CHAR = "||";
		
		Vector<Object>			textGroup = new Vector<Object>();
		
		textGroup.add(externalTabName()+" > "+internalTabName());
		textGroup.add("            Application ID: " + applicationID);
		textGroup.add("            Zone Service ID: " + zoneSvcId);
		textGroup.add("            Timestamp(UTD): " + timeStampUTC);
		textGroup.add("\n");
		textGroup.add("            <Target List>");

		System.out.println("**[againParam.length] " + againParam.length);
		
		// The target list is the fifth semicolon part; with fewer parts, "is empty!" follows the
		// target-list header instead.
		if (againParam.length >= 5) {
			String targetList = againParam[4];

			boolean hasMoreMessage = true;
			int count = 1;
			
			// Each entry is an ID, "||", a digit and one separator character. For example,
			// "A||1:B||2" gives A/In, leaves "B||2", which gives B/Out, then leaves "", which ends
			// the loop.
			while (hasMoreMessage == true) {
				if (targetList.trim().length() <= 0) {
					break;
				}

				int dblPipeIndex = targetList.indexOf(SEPARATOR_CHAR);
				if (dblPipeIndex < 0) {
					hasMoreMessage = false;
					break;
				}
				
				String targetID = targetList.substring(0, dblPipeIndex);
				// The In/Out digit is the single character just after "||"; a digit other than 1
				// or 2 makes the inOutList lookup throw.
				String IO = targetList.substring(dblPipeIndex+2, dblPipeIndex+3);
				
				textGroup.add("            Target "+ String.valueOf(count) +" : UserID (" + 
										targetID + "), In/Out Event(" +
										inOutList[Integer.parseInt(IO)-1] + ")");

				count++;
				// Skips the pipes, the digit and the separator; when the digit is the last
				// character, the list becomes empty.
				if (targetList.length() >= dblPipeIndex+4)
					targetList = targetList.substring(dblPipeIndex+4);
				else if (targetList.length() == dblPipeIndex+3)
					targetList = targetList.substring(dblPipeIndex+3);
			}
		} else {
			textGroup.add("is empty!");
		}
		textGroup.add("            ");
		return textGroup.toArray();
	}
}
