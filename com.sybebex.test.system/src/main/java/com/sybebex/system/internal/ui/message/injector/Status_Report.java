/*
 * Formats a sent-status report as a header line "Messaging > Status Report", a status line and an
 * indented blank line. The two-argument transform chooses the SMS or MMS form, and each form turns
 * a status code into a label using its own code/label table.
 */
package com.sybebex.system.internal.ui.message.injector;

import com.sybebex.test.system.util.ArrayUtil;

class Status_Report implements IInjectorCommon {

	/**
	 * Constructor
	 */
	Status_Report() {}

	@Override
	public String externalTabName() {
		return "Messaging";
	}

	@Override
	public String internalTabName() {
		return "Status Report";
	}
	
	@Override
	public Object transform(String msg) {
		return null;
	}
	
	/**
	 * Only typeNo 1 selects the SMS form; every other value, including 0 and negatives, goes to
	 * MMS.
	 */
	public Object[] transform(String msg, int typeNo) {
		
		if (typeNo == 1)
			return SMS_SentStatus(msg);
		else
			return MMS_SentStatus(msg);
	}
	
	private static String[][]	SMS_SentStatusList = {
													{"0", "SUCCESS"}, 
													{"-8", "FAILURE"}
												};

	private static String[][]	MMS_SentStatusList = {
													{"128", "SUCCESS"}, 
													{"136", "INVALID CONTENT"}, 
													{"195", "NETWORK UNAVAILABLE"},
													{"225", "SERVICE UNAVAILABLE" },
													{"227", "INVALID ADDRESS"},
													{"224", "FAILURE"}
												};
	

	private static String 		ButtonName = "Send Sent Status";

	/**
	 * The code is the second comma field, so a message with no comma throws
	 * ArrayIndexOutOfBoundsException. For "x,-8", if indexOf returns the row {"-8","FAILURE"}, the
	 * line reads "SMS Sent Status: FAILURE".
	 */
	private Object[] SMS_SentStatus(String msg) {
		
		int					smsIndex;
		String[]			sParam;

		sParam = msg.split(",");

		smsIndex = ArrayUtil.indexOf(SMS_SentStatusList, sParam[1], 0);
		
		Object[] returnVal = {
				externalTabName()+" > "+internalTabName(),
				"            SMS Sent Status: " + SMS_SentStatusList[smsIndex][1],
				"            "
			};
		return returnVal;
	}
	
	/**
	 * Unlike the SMS form, the whole message is the code and is not split.
	 */
	private Object[] MMS_SentStatus(String msg) {
		
		int		index;
		String	sParam = msg;
		
		index = ArrayUtil.indexOf(MMS_SentStatusList, sParam, 0);
		
		Object[] returnVal = {
				externalTabName()+" > "+internalTabName(),
				"            MMS Sent Status: " + MMS_SentStatusList[index][1],
				"            "
		};
		
		return returnVal;
	}
	
}
