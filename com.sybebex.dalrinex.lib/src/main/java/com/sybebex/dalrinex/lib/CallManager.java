/*
 * Builds a CallInfo from every .i file in a working directory. For each file it either reuses a
 * ParseManager cached by IObject, when the file's SHA-1 is unchanged, or runs the configured
 * parser executable. The parser writes four XML files into temp, which are reformatted and loaded
 * into a new ParseManager. Each file's calls are then tagged as suspicious or vulnerable and
 * merged into the result, and the cache is updated. Progress is reported as 50 units in total, and
 * the cache is written once after the loop.
 */
package com.sybebex.dalrinex.lib;

import com.sybebex.dalrinex.IFProgressMonitor;
import com.sybebex.dalrinex.config.ConfigReader;
import com.sybebex.dalrinex.vo.CallInfo;
import com.sybebex.dalrinex.xml.bada.vo.SuspiciousCallList;
import com.sybebex.dalrinex.xml.bada.vo.VulnerableApiList;
import com.sybebex.dalrinex.xml.edg.ParseManager;
import com.sybebex.dalrinex.xml.edg.vo.Call;

import java.io.File;
import java.io.IOException;

import org.xml.sax.SAXException;

public class CallManager {

	public static CallInfo getCallInfo(String badaSDKHome, String workingDirectory, SuspiciousCallList suspiciousCallList,
			VulnerableApiList vulnerableApiList) throws IOException, SAXException {
		return CallManager.getCallInfo(badaSDKHome, workingDirectory, suspiciousCallList, vulnerableApiList, null);
	}
	
	public static CallInfo getCallInfo(String badaSDKHome, String workingDirectory, SuspiciousCallList suspiciousCallList,
			VulnerableApiList vulnerableApiList, IFProgressMonitor progressMonitor) throws IOException, SAXException {
		
		// Logger is a singleton: only the first getInstance call in the process fixes the log
		// directory, so later working directories do not move the log.
		final Logger logger = Logger.getInstance(workingDirectory);
		final String MODULE_NAME = "CallManager.getCallInfo";
		logger.info(MODULE_NAME, "* Start...");

		// The pattern "*.i" has one token starting with '*', so the filter keeps names ending in
		// ".i". Null comes back only when listing fails; an empty directory gives an empty array
		// and an empty CallInfo.
		File[] iFileList = new File(workingDirectory).listFiles(new FilenameFilterSuffix("*.i"));
		if(iFileList == null) {
			return null;
		}
		
		// The same temp directory also holds IObject.f, the serialized parse cache.
		final File workDir = new File(workingDirectory + File.separator + "temp");
		workDir.mkdirs();
		
		ParseManager parseManager;
		CallInfo callInfo = new CallInfo();
		IObject iObject = new IObject(workingDirectory);
		
		// Each time i*50/length moves up a whole step, one unit is reported. With 100 files, ticks
		// land on every even i, for 50 in total; with 3 files, only 3 ticks are reported and the
		// rest are added after the loop.
		int prevWorked = -1;
		int curWorked  = -1;
		int totalWorked = 0;
		
		for (int i = 0; i < iFileList.length; i++) {
			parseManager = null;
			boolean parseFailed = false;
			
			if (progressMonitor != null) {
				try {
					progressMonitor.subTask("Analyzing... " + iFileList[i].getName().substring(0, iFileList[i].getName().lastIndexOf(".")));
					curWorked = i * 50 / iFileList.length;
					if (prevWorked < curWorked) {
						progressMonitor.worked(1);
						prevWorked = curWorked;
						totalWorked++;
					}
				} catch (Exception e) {
					logger.error(MODULE_NAME, e);
				}
			}
			
			// Hashes the file's content and name; isParse and getParseManager depend on these
			// hashes, so this call must come first.
			iObject.setIFile(iFileList[i]);
			if(!iObject.isParse()) {
				logger.info(MODULE_NAME, "* PARSE SKIP : " + iFileList[i].getName());
				parseManager = iObject.getParseManager();
			}
			else {
				logger.info(MODULE_NAME, "* PARSE : " + iFileList[i].getName());
				
				String tmpPath = workDir.getAbsolutePath() + "/" + iFileList[i].getName();
				final File defFile = new File(tmpPath + "_1_def.xml");
				final File callFile = new File(tmpPath + "_2_call.xml");
				final File constantFile = new File(tmpPath + "_3_constant.xml");
				final File variableFile = new File(tmpPath + "_4_variable.xml");
				
				int analyzeResult = -1;
				
				try {
					try {
						// The parser path comes from conf.ini under badaSDKHome/Tools/sbuild. If
						// exec throws, analyzeResult stays -1, so an exception counts as a failed
						// run and leads to the second attempt with the flag false.
						analyzeResult = RuntimeUtil.exec(new ConfigReader(badaSDKHome).getParserName(), true,
								iFileList[i].getAbsolutePath(),
								defFile.getAbsolutePath(),
								callFile.getAbsolutePath(), constantFile.getAbsolutePath(), variableFile.getAbsolutePath(), logger);
					} catch(Exception e) {
						e.printStackTrace();
					}
					if (analyzeResult != 0) {
						try {
							analyzeResult = RuntimeUtil.exec(new ConfigReader(badaSDKHome).getParserName(), false,
									iFileList[i].getAbsolutePath(),
									defFile.getAbsolutePath(),
									callFile.getAbsolutePath(), constantFile.getAbsolutePath(), variableFile.getAbsolutePath(), logger);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					// Reformatting runs whatever the parser returned; a failure here is only
					// printed.
					try {
						ReformatXml.run(defFile.getAbsolutePath());
						ReformatXml.run(callFile.getAbsolutePath());
						ReformatXml.run(constantFile.getAbsolutePath());
						ReformatXml.run(variableFile.getAbsolutePath());
					} catch(Exception e) {
						e.printStackTrace();
					}

					// A failed parse still yields a ParseManager whose calls reach callInfo, but
					// the cache is not updated for it, so the file is parsed again on the next
					// run.
					if (analyzeResult != 0) {
						parseFailed = true;
						logger.info(MODULE_NAME, "[FAPIAnalysis.getIObject] " + iFileList[i].getAbsolutePath() + " [" + analyzeResult + "]");
					}
					
					// ParseManager reads the XML files before the finally block can delete them.
					// If it throws, the exception leaves this method after the files are removed.
					parseManager = new ParseManager(new File(badaSDKHome + "/include").getAbsolutePath(), iFileList[i].getAbsolutePath(),
							defFile.getAbsolutePath(),
							callFile.getAbsolutePath(), constantFile.getAbsolutePath(), variableFile.getAbsolutePath());
					
				} finally {
					// The intermediate XML files are kept only when Logger's debug marker file
					// exists.
					if (!logger.isDebug()) {
						if (defFile.exists()) {
							defFile.delete();
						}
						if (callFile.exists()) {
							callFile.delete();
						}
						if (constantFile.exists()) {
							constantFile.delete();
						}
						if (variableFile.exists()) {
							variableFile.delete();
						}
					}
				}
				
				// Marks the cache dirty even when parsing failed, so the write at the end still
				// takes place.
				iObject.setIObjectWrite();
			}
			
			// If either list is null, the ParseManager keeps whatever lists it already held. A
			// call can land in both lists, and a vulnerable call also gets its library name set.
			if (suspiciousCallList != null && vulnerableApiList != null) {
				// a cached ParseManager holds the lists of the run that parsed it
				parseManager.suspiciousCallList.clear();
				parseManager.vulnerableApiList.clear();
				for(Call call : parseManager.callSet) {
					String suspiciousCall = suspiciousCallList.isSuspiciousCall(call);
					if (suspiciousCall != null) {
						parseManager.suspiciousCallList.add(suspiciousCall);
					}
					String vulnerableLibName = vulnerableApiList.isVulnerableApi(call);
					if (vulnerableLibName != null) {
						call.setLibName(vulnerableLibName);
						parseManager.vulnerableApiList.add(call);
					}
				}	
			}
			
			// Cached and freshly parsed results are merged the same way.
			callInfo.addAll(parseManager);
			
			if (!parseFailed) {
				iObject.setParseManager(parseManager);
				iObject.setIMap();
			}
		}
		
		// Fills the remaining units so that the monitor always advances by 50 in total.
		if (progressMonitor != null && totalWorked < 50) {
			try {
				progressMonitor.worked(50 - totalWorked);
			} catch (Exception e) {
				logger.error(MODULE_NAME, e);
			}
		}
		
		// Runs only after every file has been merged.
		callInfo.initExternalCallSet();
		
		// Writes only if a parse or a pruned entry marked the cache dirty.
		iObject.write();
		
		return callInfo;
	}

}
