/*
 * Keeps a per-directory cache of parse results and serializes it to temp/IObject.f. Every entry is
 * keyed by the SHA-1 of an .i file's name and holds the file name, the SHA-1 of its content and
 * its ParseManager. The constructor loads the cache and drops entries whose files are gone.
 * Callers then call setIFile for each file, ask isParse, and either take the cached ParseManager
 * or store a new one with setIMap. write saves everything once, and only if something has been
 * marked dirty.
 */
package com.sybebex.dalrinex.lib;

import com.sybebex.dalrinex.xml.edg.ParseManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class IObject {
	private File iFile = null;
	private byte[] iFileSHA1 = null;
	private String iFilenameSHA1 = null;

	// Persistence cache
	
	/**
	 * 원시코드 파일별 IObject 정보를 직렬화하여 저장하는 파일
	 */
	private File workIFile = null;	
	private IObjectData iObjectData = null;
	

	/**
	 * 
	 * @param iFile
	 *            I 파일
	 * @throws IOException 
	 */
	void setIFile(File iFile) throws IOException {
		this.iFile = iFile;
		
		this.iFileSHA1 = Sha1Util.getFileSHA1(iFile);
		this.iFilenameSHA1 = Sha1Util.getStringSHA1Sum(iFile.getName());
	}

	boolean isParse() throws IOException {
		byte[] bytes = iObjectData.iFileSHA1Map.get(iFilenameSHA1);
		// A file needs parsing when no hash is stored for its name or the stored content hash
		// differs. Editing a file keeps its name key but changes the content hash.
		return (bytes == null || !Arrays.equals(bytes, iFileSHA1));
	}

	ParseManager getParseManager() {
		return iObjectData.parseManagerMap.get(iFilenameSHA1);
	}

	void setParseManager(ParseManager callingInfoParser) {
		iObjectData.parseManagerMap.put(iFilenameSHA1, callingInfoParser);
	}

	void setIMap() throws IOException {
		iObjectData.iFileSHA1Map.put(iFilenameSHA1, iFileSHA1);
		iObjectData.iFilepathSHA1Map.put(iFilenameSHA1, iFile.getName());
	}

	private Logger logger = null;
	private String MODULE_NAME = "IObject";
	
	/**
	 * constructor
	 * 
	 * @param workingDirectory
	 */
	public IObject(String workingDirectory) {
		this.logger = Logger.getInstance(workingDirectory);
		
		File workDir = new File(workingDirectory + File.separator + "temp");
		workDir.mkdirs();
		
		this.workIFile = new File(workDir.getAbsolutePath() + File.separator + "IObject.f");
		// read returns an empty, unloaded cache when the file is missing, unreadable or from
		// another version.
		iObjectData = this.read();
		
		// 이전 I 파일 삭제됨
		if(iObjectData.isLoad) {
			// Removals go to a copy because removing from the map being iterated would throw
			// ConcurrentModificationException.
			HashMap<String,String> tempMap = (HashMap<String, String>) iObjectData.iFilepathSHA1Map.clone();
			
			Iterator iterator = iObjectData.iFilepathSHA1Map.keySet().iterator();
			while(iterator.hasNext()) {
				Object object = iterator.next();
				String iFilepathSHA1 = (String)object;
				String iFilepath = iObjectData.iFilepathSHA1Map.get(iFilepathSHA1);
				
				// Only the file name is stored, so it is resolved against the working directory.
				if(!new File(workingDirectory + File.separator + iFilepath).isFile()) {
					logger.info(MODULE_NAME, ">>> IObject remove : " + iFilepathSHA1 + ", " + iFilepath);
					
					tempMap.remove(iFilepathSHA1);
					
					iObjectData.iFileSHA1Map.remove(iFilepathSHA1);
					iObjectData.parseManagerMap.remove(iFilepathSHA1);
					
					// The field's initializer runs before this constructor body, so setting it
					// here is not reset. It lets write persist the pruning.
					iObjectWrite = true;
				}
			}
			
			iObjectData.iFilepathSHA1Map = tempMap;
		}
	}

	private IObjectData read() {
		IObjectData iObjectData = new IObjectData();
		
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(workIFile);
			ois = new ObjectInputStream(fis);
			iObjectData = (IObjectData) ois.readObject();
			
			// Deserialization first needs a matching serialVersionUID, which is why
			// InvalidClassException is caught below. The stored version is then compared with the
			// current default, and a mismatch discards the loaded data.
			double currVersion = new IObjectData().getVersion();
			double fileVersion = iObjectData.getVersion();
			if(currVersion == fileVersion) {
				iObjectData.isLoad = true;
				logger.info(MODULE_NAME, ">>> IObject read : " + workIFile.getAbsolutePath());
			}
			else {
				iObjectData = new IObjectData();
			}
		} catch (FileNotFoundException fnfe) {
			// File not found
		} catch (InvalidClassException ice) {
			logger.info(MODULE_NAME, ">>> IObject invalid serialVersionUID : " + workIFile.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try{fis.close();} catch(Exception e){}
			}
			if (ois != null) {
				try{ois.close();} catch(Exception e){}
			}
		}

		return iObjectData;
	}

	private boolean iObjectWrite = false;
	
	void setIObjectWrite() {
		this.iObjectWrite = true;
	}
	
	/**
	 * Without the dirty flag it returns false and leaves the file as it is; otherwise the whole
	 * cache overwrites the file.
	 */
	public boolean write() {
		if(!iObjectWrite) {
			return false;
		}
		
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = new FileOutputStream(workIFile);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(iObjectData);
			
			logger.info(MODULE_NAME, ">>> IObject write : " + workIFile.getAbsolutePath());
			
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try{fos.close();} catch(Exception e){}
			}
			if (oos != null) {
				try{oos.close();} catch(Exception e){}
			}
		}
	}
}
