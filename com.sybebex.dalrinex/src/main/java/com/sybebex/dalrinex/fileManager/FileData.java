/*
 * Keeps a map from each tracked file to its SHA-1 text, and on each call works out which of the
 * given files need processing: new files, files whose hash changed, or every given file when
 * incremental is false. The map is the only state; FileManager serializes the object, so it
 * carries over between runs.
 */
package com.sybebex.dalrinex.fileManager;

import com.dalrinex.pa.finch.util.Util;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class FileData implements Serializable, Cloneable
{
	private static final long serialVersionUID = 7196850389530535820L;
	/**
	 * Tracked file to its last seen hash; entries whose file is no longer a regular file are
	 * dropped at the start of each call.
	 */
	private Map<File, String> iFileSha1Map;
	
	public FileData() 
	{
		iFileSha1Map= new HashMap<File, String>();
	}

	/**
	 * @param files
	 * @param incremental
	 * 인크리멘탈 빌드를 위한 수정된 파일 관리
	 * @return null or files
	 */
	public File[] getTargetFileData(File[] files, boolean incremental)
	{
		String filesha1 = null;
		String fileSha1 = null;
		
		if(files == null)
			return null;
		
		// Keyed by file, so a file picked by both loops appears once; the returned array follows
		// HashMap order, not input order.
		Map<File, String> targetIFile = new HashMap<File, String>();
		
		Iterator<Entry<File, String>> iSHa1Iter;
		{
			Entry<File, String> fileSha1Entry = null;
			iSHa1Iter = iFileSha1Map.entrySet().iterator();
			while (iSHa1Iter.hasNext()) {
				fileSha1Entry = iSHa1Iter.next();
				if(fileSha1Entry.getKey().isFile() == false) {
					iSHa1Iter.remove();
				}
			}
		}
				
		for(File file : files) {
			filesha1 = Util.getFileSHA1(file);
			if(!iFileSha1Map.containsKey(file) && file.isFile()) {
				iFileSha1Map.put(file, filesha1);
				targetIFile.put(file, filesha1);
			}
			
			if(incremental == false)
				targetIFile.put(file, filesha1);
		}
		
		for(File file : files) {
			fileSha1 = Util.getFileSHA1(file);
			// Example: A stored as h1 now hashes to h2, so its entry becomes h2 and A is returned;
			// a file added by the first loop normally hashes the same here and is skipped.
			if(iFileSha1Map.containsKey(file) && !iFileSha1Map.get(file).equals(fileSha1)) {
				iFileSha1Map.put(file, fileSha1);
				targetIFile.put(file, fileSha1);
			}
		}

		// 대상 File만 File[]로 리턴
		return targetIFile.keySet().toArray(new File[0]);
	}
}
