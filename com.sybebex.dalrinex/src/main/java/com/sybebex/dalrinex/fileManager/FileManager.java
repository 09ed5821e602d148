/*
 * Restores a serialized FileData from a path when constructed, falls back to an empty one when
 * nothing is read, and writes the current FileData to a path on request.
 */
package com.sybebex.dalrinex.fileManager;

import com.dalrinex.pa.finch.util.ObjectUtil;

public class FileManager
{	
	public FileData fileData;

	public FileData getFileData()
	{
		return fileData;
	}

	public void setFileData(FileData fileData)
	{
		this.fileData = fileData;
	}

	public FileManager(String fileFullPath) 
	{
		fileData = null;
		fileData = getFileData(fileFullPath);
		
		if(fileData == null) {
			fileData = new FileData();
		}
	}
	
	private FileData getFileData(String fileFullPath)
	{
		FileData fData = null;
		Object object = null;
		object = ObjectUtil.readData(fileFullPath);
		if (object == null) {
			return null;
		}
		
		// A stored object of any other type makes this cast throw ClassCastException.
		fData = (FileData)object;
		return fData;
	}

	public boolean writeData(String fileFullPath)
	{
		return ObjectUtil.writeData(fileFullPath, fileData);
	}
}
