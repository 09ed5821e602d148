/*
 * Snapshot of one file taken at construction: its path as given by FileUtil, its name and its
 * SHA-1 text.
 */
package com.sybebex.dalrinex.fileManager;

import com.dalrinex.pa.finch.util.FileUtil;
import com.dalrinex.pa.finch.util.Util;

import java.io.File;

public class FileDataInfo
{
	public String filePath;
	public String fileName;
	public String sha1;
	
	public void setFilePath(File file)
	{
		filePath = FileUtil.path(file);
		fileName = file.getName();
	}
	
	public FileDataInfo(File file) 
	{
		setFilePath(file);
		sha1 = Util.getFileSHA1(file);
	}
}
