/*
 * Lists the bare names of entries in a directory whose names end with a given case-sensitive
 * suffix.
 */
package com.sybebex.performanceanalyzer.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogUtil {
    public static List<String> getFiles(String path, String filterString) {
        File file = new File(path);
        // A missing path or a plain file gives null rather than an empty list, so callers must
        // check for null.
        if (!file.isDirectory()) {
            return null;
        }
        String[] fileList = file.list();
        List<String> list = new ArrayList<String>();

        for (int i = 0, fileListLength = fileList.length; i < fileListLength; i++) {
            if (fileList[i].endsWith(filterString)) {
                list.add(fileList[i]);
            }
        }

        return list;
    }
}
