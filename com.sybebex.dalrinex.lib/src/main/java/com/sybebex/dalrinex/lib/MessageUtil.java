/*
 * Lays out rows of string cells as a fixed-width text table. Each public builder inserts a header
 * row at the front of the caller's list and passes it, with a title and per-column alignment
 * codes, to getMessage. getMessage sizes each column from its longest cell and returns the table
 * as lines: a banner, the header, a dashed rule, the data rows and a closing '=' rule.
 */
package com.sybebex.dalrinex.lib;

import java.util.ArrayList;
import java.util.List;

public class MessageUtil {
    public static final String TITLE_PC = " Privilege Check ";
    public static final String TITLE_UPC = " Unused Privilege Check ";
    public static final String TITLE_AVC = " API Version Check ";
    public static final String TITLE_ACC = " API Compatibility Check ";
    public static final String TITLE_IAC = " Internal API Check ";
    public static final String TITLE_SAC = " Sensor API Check ";
    public static final String TITLE_DAC = " Deprecated API Check ";

    /**
     * The result is exactly nLen long; a longer string keeps only its last nLen characters, so
     * "abcdef" at 3 gives "def".
     */
    private static String padString(String szOrg, int nLen, boolean bLeftPadding) {
        int i;

        if (szOrg.length() == nLen) {
            return szOrg;
        } else if (nLen < szOrg.length()) {
            return szOrg.substring(szOrg.length() - nLen, szOrg.length());
        }

        nLen = nLen - szOrg.length();

        for( i=0 ; i < nLen ; i++ ) {
            if (bLeftPadding) {
                szOrg = " " + szOrg;
            } else {
                szOrg += " ";
            }
        }

        return szOrg;
    }

    public static String lpadString(String szOrg, int nLen) {
        return padString(szOrg, nLen, true);
    }

    public static String rpadString(String szOrg, int nLen) {
        return padString(szOrg, nLen, false);
    }

    /**
     * An odd gap puts the extra space on the left: "ab" at 7 has nPadLen 2, is left-padded to 5,
     * then right-padded to 7.
     */
    public static String centString(String szOrg, int nLen) {
        int nPadLen;

        nPadLen = (nLen - szOrg.length())/2;

        return padString(padString(szOrg, nLen - nPadLen, true), nLen, false);
    }

    /**
     * The width is the longest cell in column ndx plus 3, which leaves room for the added space
     * and a gap. Every row needs a cell at ndx.
     */
    private static int getMaxLength(List<String[]> msgList, int ndx) {
    	int maxLen=0;

    	for(String[] msg : msgList) {
    		if (maxLen < msg[ndx].length()) {
    			maxLen = msg[ndx].length();
    		}
        }

    	return maxLen+3;
    }

    private static List<String> getMessage(List<String[]> msgList, String title, String[] align) {
    	String message="";
    	String dash1="";
    	String dash2="";
    	List<String> outMsgList = new ArrayList<String>();

    	// Needs a header and at least one data row; otherwise the returned list is empty. Each row
    	// and the align array must match the header's cell count.
    	if ((msgList != null) && (msgList.size() > 1)) {
	    	String[] tmp = msgList.get(0);
	    	int[] maxLen = new int[tmp.length];

	    	int totLen=0;
	    	for(int i=0; i<tmp.length; i++) {
	    		maxLen[i] = getMaxLength(msgList, i);
	    		totLen+=maxLen[i];
	    	}

	    	// The banner is c-1 '=' signs, then the title, then '=' up to totLen. For totLen 20
	    	// and a 6-character title, c is 7, giving six '=', the title and eight '='. If c is
	    	// below 1, the title is left out.
	    	int c = (totLen-title.length())/2;
	    	int x=c;
	    	for(int i=0;i<totLen; i++) {
               	dash1+="=";
               	dash2+="-";

               	if ((i+1)<c) {
               		message+="=";
               	}

               	if (i>x) {
               		message+="=";
               	}

               	if ((i+1)==c) {
               		message+=title;
               		// x marks the title's last column, where the trailing '=' run starts. Before
               		// the title, x equals c, so i>x stays false.
               		x=i+title.length()-1;
               	}
	    	}

        	outMsgList.add(message);
	    	message="";

            for(int i=0; i<msgList.size(); i++) {
            	String[] msg = msgList.get(i);

           	    for(int j=0; j<msg.length; j++) {
                   // Right-aligned cells get a trailing space and left-aligned cells a leading one
                   // before padding, so adjacent cells stay separated by spaces.
                   if (align[j].equals("R")) {
                       message+=lpadString(msg[j]+" ", maxLen[j]);
                   } else {
                       message+=rpadString(" "+msg[j], maxLen[j]);
                   }
                }

           	    outMsgList.add(message);
           	    if (i == 0) {
           	    	outMsgList.add(dash2);
           	    }
           	    message="";
            }

            outMsgList.add(dash1);
    	}

    	return outMsgList;
    }

    /**
     * Only msg goes into the list; title and type are ignored.
     */
    public static List<String> errorMessage(String title, String type, String msg) {
    	List<String> msgList = new ArrayList<String>();
        msgList.add(msg);
    	return msgList;
    }

    public static List<String> privilegeMessage(List<String[]> msgList) {
    	// Changes the caller's list, which must be mutable. Each data row needs the header's five
    	// cells.
    	msgList.add(0,new String[]{"Num","Required Privilege","Used API","Line","File"});
    	return getMessage(msgList,TITLE_PC,new String[]{"R","L","L","R","L"});
    }

    public static List<String> unusedPrivilegeMessage(List<String[]> msgList) {
    	msgList.add(0,new String[]{"Num","Unused Privilege"});
      	return getMessage(msgList,TITLE_UPC,new String[]{"R","L"});
    }

    public static List<String> apiMessage(List<String[]> msgList, String TITLE) {
    	msgList.add(0,new String[]{"Num","API Version","Used API","Line","File"});
    	return getMessage(msgList, TITLE, new String[]{"R","L","L","R","L"});
    }

    public static List<String> sensorMessage(List<String[]> msgList) {
    	msgList.add(0,new String[]{"Num","Sensor","Used API","Line","File"});
    	return getMessage(msgList, TITLE_SAC, new String[]{"R","L","L","R","L"});
    }
}
