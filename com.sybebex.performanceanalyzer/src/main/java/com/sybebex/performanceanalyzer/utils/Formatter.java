/*
 * Converts log timestamps between date patterns and long values to hexadecimal labels. Both
 * methods fall back to returning their input unchanged when it cannot be parsed.
 */
package com.sybebex.performanceanalyzer.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Formatter {
    /**
     * Tries logFormat first, then the fixed pattern, where kk is the hour as 1 to 24. If both
     * fail, the original string is returned unformatted.
     */
    public static String toDateTime(String logFormat, String myFormat, String string) {
        DateFormat df = new SimpleDateFormat(logFormat);
        Date date = null;
        try {
            date = df.parse(string);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        if (date == null) {
            try {
                date = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss.S").parse(string);
            }
            catch (ParseException e) {
                e.printStackTrace();
                return string;
            }
        }

        SimpleDateFormat format = new SimpleDateFormat(myFormat);

        return format.format(date);
    }

    /**
     * Returns null for null or empty input, and "Static" as is. Text that is not a long is
     * returned as is. Otherwise it gives at least eight uppercase digits, e.g. "255" gives
     * "0x000000FF".
     */
    public static String toHexString(String decimal) {
        if (decimal == null || decimal.isEmpty()) {
            return null;
        }

        if (decimal.equals("Static")) {
            return "Static";
        }

        try {
            if (decimal.isEmpty()) {
                return null;
            }

            long data = 0;
            try {
                data = Long.parseLong(decimal);
            }
            catch (NumberFormatException e) {
                return decimal;
            }

            return String.format("0x%08X", data);
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return null;
    }
}
