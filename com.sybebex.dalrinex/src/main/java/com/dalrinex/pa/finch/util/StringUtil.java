/*
 * String and byte helpers: lenient integer parsing, splitting a string or byte array on a
 * separator, and cutting text to a byte length measured in EUC-KR.
 */
package com.dalrinex.pa.finch.util;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 문자열 관련 자바 유틸 클래스
 * 
 */
public class StringUtil {

	/** defaultIfEmpty(param, "0") */
	public static int defaultInt(String str) {
		// Null or empty input becomes "0". Text that fails to parse, such as "12a", also yields 0.
		try {
			return Integer.parseInt(StringUtils.defaultIfEmpty(str, "0"));
		} catch (Exception e) { }
		return 0;
	}

	/** isEmpty(param) ? defaultValue : defaultInt(param) */
	public static int defaultInt(String str, int def) {
		// The default applies only to empty input. Unparseable text such as "abc" still yields 0.
		return StringUtils.isEmpty(str) ? def : defaultInt(str);
	}

	/**
	 * string to string array<br>
	 * ex) 1,2,3,4 => split(",") => {1, 2, 3, 4}
	 */
	public static String[] explode(String str, String sep) {
		ArrayList<String> arrayList = new ArrayList<String>();
		int pos1 = -1;
		int pos2 = 0;

		// Empty pieces are kept: "a,,b" gives {"a", "", "b"}, and "a," gives {"a", ""}.
		while ((pos1 = str.indexOf(sep, pos2)) != -1) {
			arrayList.add(str.substring(pos2, pos1));
			pos2 = pos1 + sep.length();
		}
		arrayList.add(str.substring(pos2));

		return arrayList.toArray(new String[arrayList.size()]);
	}

	/** byte[] to byte[][] */
	public static byte[][] explode(byte[] bytes, byte[] sep) {
		ArrayList<byte[]> arrayList = new ArrayList<byte[]>();
		int pos = 0;
		int beforePos = 0;

		while (pos < bytes.length) {
			if (bytes[pos] == sep[0]) {
				boolean find = true;
				int start = pos;
				int j = 0;
				while (pos < bytes.length && j < sep.length) {
					if (bytes[pos] != sep[j++]) {
						find = false;
						break;
					}
					pos++;
				}
				// A partial separator at the end fails the length check. Splitting "ab-" on "--"
				// restarts at start+1 and leaves {"ab-"}, while "ab--c" gives {"ab", "c"}.
				if (find && j == sep.length) {
					byte[] tmpByte = new byte[pos - beforePos - sep.length];
					int k = 0;
					while (k < tmpByte.length) {
						tmpByte[k++] = bytes[beforePos++];
					}
					arrayList.add(tmpByte);
					beforePos = pos;
				} else {
					pos = start + 1;
				}
			} else {
				pos++;
			}
		}
		byte[] tmpByte = new byte[pos - beforePos];
		int j = 0;
		while (j < tmpByte.length && beforePos < bytes.length) {
			tmpByte[j++] = bytes[beforePos++];
		}
		arrayList.add(tmpByte);

		return arrayList.toArray(new byte[arrayList.size()][]);
	}

	/** 바이트 길이로 자르고 append */
	public static String substrByte(String str, int len, String append) {
		if (StringUtils.isEmpty(str)) return str;
		String rtn = new StringBuilder(str).toString();
	    int begin = 0;
	    int end = 0;
	    try {
	    	// Chars up to 127 count as 1 byte and others as 2. The loop stops once end+1 reaches
	    	// len, so "abcdef" with len 4 keeps "abc" before append. Any exception returns "".
	    	if (rtn.getBytes("euc-kr").length  > len) {
				while (end + 1 < len) {
					char tempChar = rtn.charAt(begin++);
			    	end++;
					if (tempChar > 127) end ++ ;
				}
				rtn = rtn.substring(0, begin) + append;
	    	}
		} catch (Exception e) {
			return "";
		}
		return rtn;
	}
}
