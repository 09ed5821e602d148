/*
 * Compares dotted versions by their first two numbers only. getApiVersion keeps the major.minor
 * part, split cuts on a literal separator, and apiVersionCheck applies one of the comparison
 * constants. A target of exactly "@.@" accepts anything.
 */
package com.sybebex.dalrinex.lib;

import java.util.ArrayList;

public class VersionUtil {
    public static final int EQUALS = 1;
    public static final int MAX    = 2;
    public static final int MIN    = 3;
    public static final int NOT_DIFF = 4;

    public static String getApiVersion(String version) {
		if (version != null && version.indexOf("@") == -1) {
			String[] v = split(version, ".");
			if (v.length > 2) {
				String rtn = "";

				for(int i=0; i<2; i++) {
					rtn += v[i] + (i==1?"":".");
				}
				return rtn;
			}
			else {
				return version;
			}
		}

		return "";
    }

    private static int getInt(String str, int def) {
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
			return def;
		}
	}

    public static boolean apiVersionCheck(String oVersion, String tVersion, int versionDiffType) {
        if (versionDiffType == NOT_DIFF || (tVersion != null && tVersion.equals("@.@"))) {
            return true;
        }

        String[] oaVersion = split(getApiVersion(oVersion), ".");
        String[] taVersion = split(getApiVersion(tVersion), ".");

        // A version with fewer than two parts, such as "" or "3", always fails.
        if (!(oaVersion.length >= 2 && taVersion.length >= 2)) {
            return false;
        }

        // Non-numeric parts fall back to 1 for major and 0 for minor, so "x.5" reads as 1.5.
        int oVer1 = getInt(oaVersion[0], 1);
        int oVer2 = getInt(oaVersion[1], 0);
        int tVer1 = getInt(taVersion[0],1);
        int tVer2 = getInt(taVersion[1],0);

        if (versionDiffType == EQUALS) {
            return (oVer1 == tVer1 && oVer2 == tVer2);
        }
        else if (versionDiffType == MAX) {
            // MAX holds only when oVersion is strictly below tVersion, and MIN only when it is
            // strictly above, so equal versions fail both.
            return (oVer1 < tVer1) || (oVer1 == tVer1 && oVer2 < tVer2);
        }
        else if (versionDiffType ==MIN) {
            return (oVer1 > tVer1) || (oVer1 == tVer1 && oVer2 > tVer2);
        }

        return false;
    }

    /**
     * The separator is matched as literal text, and only one character after it is skipped, so it
     * must be one character. "1..2" gives "1", "" and "2"; null or blank input comes back as the
     * only element.
     */
    public static String[] split(String str, String regex) {
        if (str == null || str.trim().equals("")) {
            return new String[] {str};
        }

        ArrayList<String> arrayList = new ArrayList<String>();
        int pos=0;
        String temp = str;

        while(true) {
            pos = temp.indexOf(regex);

            if (pos == -1) {
                arrayList.add(temp);
                return arrayList.toArray(new String[arrayList.size()]);
            }

            arrayList.add(temp.substring(0,pos));
            temp = temp.substring(pos+1);
        }
    }

    public static void main(String[] args) {
    	System.out.println(getApiVersion("1.0.1.123"));
    	System.out.println(getApiVersion("1.0"));
    	System.out.println(apiVersionCheck("1.1", "1.1", EQUALS));
    	System.out.println(apiVersionCheck("1.1", "1.3", MAX));
    	System.out.println(apiVersionCheck("1.1", "0.0", MIN));
    }
}
