/*
 * Decodes a comma-separated network selection message into lines under Network > Network Select
 * Ind. Numeric fields index the fixed label tables below, while PLMN, SPN, MCC and MNC text is
 * shown as given. The type-number overload returns null.
 */
package com.sybebex.system.internal.ui.message.injector;

public class Network implements IInjectorCommon
{

	public String	externalTabName()
	{
        return "Network";
	}
	
	public String	internalTabName()
	{
        return "Network Select Ind";
	}
	
    public Object[] transform(String msg, int typeNo)
    {
        return null;
    }

    /**
     * Array position is the numeric code, so reordering a table changes what each code displays.
     * For example, service level 3 shows LEVEL_FULL and PS type 4 shows HSDPA.
     */
    private static String svcLevelGroup[] = {"LEVEL_NONE", "LEVEL_NO", "LEVEL_EMER", "LEVEL_FULL", "LEVEL_SEARCH"};
    private static String svcTypeGroup[] =  {"NONE", "NO_SVE", "CS", "PS", "COMBINED"};
    private static String psTypeGroup[] = 	{"NONE", "GPRS", "EDGE", "UMTS", "HSDPA", "WLAN"};
    private static String onOffGroup[] = {"OFF", "ON"};
	
    public Object[] transform(String msg)
    {
    	// Network에 대한 메시지를 해석합니다.
    	if(!msg.contains(",")) return null;
    	
    	// Fields read: 0 service level, 2 PS type, 4 PLMN text, 5 roaming, 6 MCC, 7 MNC, 8 SPN
    	// text, 9 PLMN display, 11 SPN display. At least twelve fields are needed. A non-number
    	// throws NumberFormatException, and a code past the end of its table throws
    	// ArrayIndexOutOfBoundsException.
    	String[] sParam = msg.split(",");

        int svcLevelIndex = Integer.parseInt(sParam[0]);
        String svcLevel = svcLevelGroup[svcLevelIndex];
        int svcTypeIndex = Integer.parseInt(sParam[1]);
        String svcType = svcTypeGroup[svcTypeIndex];
        int psTypeIndex = Integer.parseInt(sParam[2]);
        String psType = psTypeGroup[psTypeIndex];
        String plmnText = sParam[4];
        String spnText = sParam[8];

        int roamingIndex = Integer.parseInt(sParam[5]);
        String roamingStatus = onOffGroup[roamingIndex];

        String mcc = sParam[6];
        String mnc = sParam[7];

        int plmnRadioIndex = Integer.parseInt(sParam[9]);
        String plmnRadio = onOffGroup[plmnRadioIndex];
        int spnRadioIndex = Integer.parseInt(sParam[11]);
        String spnRadio = onOffGroup[spnRadioIndex];

        Object[] returnVal = new Object[8];
        returnVal[0] = externalTabName()+" > "+internalTabName();
        returnVal[1] = TAB_STR+"Service Level: "+svcLevel;
        returnVal[2] = TAB_STR+"PS Service Type: "+psType;
        returnVal[3] = TAB_STR+"Roaming Status: "+roamingStatus;
        returnVal[4] = TAB_STR+"<Network Name Display> PLMN: "+plmnRadio+", SPN: "+spnRadio;
        returnVal[5] = TAB_STR+"<Network Code> MCC: "+mcc+", MNC: "+mnc;
        returnVal[6] = TAB_STR+"PLMN: "+plmnText+", SPN: "+spnText;
        returnVal[7] = TAB_STR;
      
        return returnVal;
    }

    String ButtonName = "Send Network Select Information";
}
