/*
 * Formats a WAP Push message as lines headed "Messaging > WAP Push". The one-argument transform
 * splits the comma-separated message and sends it to the SI or SL form by field count. Both forms
 * read numeric indexes from the first two fields into the service-type and action tables.
 */
package com.sybebex.system.internal.ui.message.injector;

public class WAP_Push implements IInjectorCommon {

	/**
	 * Constructor
	 */
	public WAP_Push() {}

	@Override
	public String externalTabName() {
		return "Messaging";
	}

	@Override
	public String internalTabName() {
		return "WAP Push";
	}
	
	@Override
	public Object transform(String msg, int typeNo) {
		return null;
	}

	private static String[] 	serviceTypeGroup = {"SI", "SL"};
	private static String[] 	SI_actionGroup = {"Signal-None", "Signal-Low", "Signal-Medium",
													"Signal-High", "Delete"};
	private static String[] 	SL_actionGroup = {"Execute-Low", "Execute-High", "Cache"};

	private static String 		ButtonName = "Send Message";
	
	public Object[] transform(String msg) {
		
		String[]	sParam;

		sParam = msg.split(",");

		// Exactly eight fields means SI. split drops trailing empty strings, so
		// "0,1,u,a,id,b,msg," yields seven fields and goes to SL.
		if (sParam.length == 8) {
			return SI_Message(msg);			
		} else {
			return SL_Message(msg);
		}
	}

	private Object[] SI_Message(String msg) {

		String	svcType;
		String	action;
		String	url;
		String	SI_ID;
		String	Message;
		String[]	sParam;
		
		sParam = msg.split(",");
		
		// Field 0 indexes serviceTypeGroup and field 1 indexes SI_actionGroup, so "0,2,..." gives
		// "SI" and "Signal-Medium". A non-number throws NumberFormatException, and an out-of-range
		// index throws ArrayIndexOutOfBoundsException.
		svcType = serviceTypeGroup[ Integer.parseInt(sParam[0]) ];

		action = SI_actionGroup[ Integer.parseInt(sParam[1]) ];
		
		url = sParam[2];
		
		// Fields 3, 5 and 7 are skipped.
		SI_ID = sParam[4];

		Message = sParam[6];

		Object[] returnVal = {
				externalTabName()+" > "+internalTabName(),
				"            <Service Type> '"+svcType+"', Action: " + action,
				"            <Data> SI-ID: "+SI_ID+", URL: "+url+", Message: "+Message,
				"            "
			};
		
		return returnVal;
	}

	private Object[] SL_Message(String msg) {

		String	svcType;
		String	action;
		String	url;
		String[]	sParam;
		
		sParam = msg.split(",");

		svcType = serviceTypeGroup[ Integer.parseInt(sParam[0]) ];

		action = SL_actionGroup[ Integer.parseInt(sParam[1]) ];
		
		url = sParam[2];
		
		Object[] returnVal = {
				externalTabName()+" > "+internalTabName(),
				"            <Service Type> '"+svcType+"', Action: " + action,
				"            <Data> URL: "+url,
				"            "
				};
		
		return returnVal;
	}
}
