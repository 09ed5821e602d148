/*
 * For each .i file in the working directory, obtains a ParseManager and merges it into one
 * CallInfo. The ParseManager is either reused from IObject or built by running the configured
 * external parser into four temporary XML files. When both filter lists are given, each call is
 * checked against them, and matches are added to the ParseManager's suspicious and vulnerable
 * lists before merging. A ParseManager goes back into IObject only when its parse succeeded, and
 * IObject is written once after the loop.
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

public class CallManager
{
	/**
	 * Runs the same analysis without progress reporting.
	 */
	public static CallInfo getCallInfo(
		String badaSDKHome,
		String workingDirectory,
		SuspiciousCallList suspiciousCallList,
		VulnerableApiList vulnerableApiList
	) throws IOException, SAXException
	{
		return getCallInfo(
			badaSDKHome,
			workingDirectory,
			suspiciousCallList,
			vulnerableApiList,
			null);
	}
	
	public static CallInfo getCallInfo(
		String badaSDKHome,
		String workingDirectory,
		SuspiciousCallList suspiciousCallList,
		VulnerableApiList vulnerableApiList,
		IFProgressMonitor progressMonitor
	) throws IOException, SAXException
	{
		final Logger logger = Logger.getInstance(workingDirectory);

		String moduleName = "CallManager.getCallInfo";
		logger.info(moduleName, "* Start...");
		
		File[] iFileList = (new File(workingDirectory)).listFiles(new FilenameFilterSuffix("*.i"));
		
		// listFiles returns null when the path is not a readable directory, and the caller then
		// gets null rather than an empty CallInfo.
		if (iFileList == null)
			return null;
		
		File workDir = new File(workingDirectory + File.separator + "temp");
		workDir.mkdirs();
	
		CallInfo callInfo = new CallInfo();
		ParseManager parseManager;
		IObject iObject = new IObject(workingDirectory);
		
		int prevWorked = -1;
		int curWorked = -1;
		int totalWorked = 0;

		
		for (int i = 0; i < iFileList.length; i++)
		{
			parseManager = null;
			boolean parseFailed = false;
			
			/* 50% for i-source */
			if (progressMonitor != null) {
				// Any exception here, such as one from substring on a name without a dot, is only
				// logged, so progress reporting cannot stop the analysis.
				try {
					
					progressMonitor.subTask("Analyzing... " + iFileList[i].getName().substring(0, iFileList[i].getName().lastIndexOf(".")));
					// Ticks only when the integer share of 50 rises, so the loop reports at most
					// 50 units. With 10 files, curWorked runs 0, 5, ..., 45, which gives 10 ticks;
					// the remaining 40 are reported after the loop.
					curWorked = (i * 50)/ iFileList.length;
					
					if(prevWorked < curWorked) {
						progressMonitor.worked(1);
						prevWorked = curWorked;
						totalWorked++;
					}
					
					
				} catch (Exception e) {
					logger.error(moduleName, e);
				}
			}
			
			iObject.setIFile(iFileList[i]);
			
			// When IObject reports that no parse is needed, its stored ParseManager is used and
			// the external parser is not run.
			if (!iObject.isParse())
			{
				logger.info(moduleName, "* PARSE SKIP : " + iFileList[i].getName());
				parseManager = iObject.getParseManager();
			}
			else
			{
				logger.info(moduleName, "* PARSE : " + iFileList[i].getName());

				String tmpPath = workDir.getAbsolutePath() + "/" + iFileList[i].getName();
			
				File defFile = new File(tmpPath + "_1_def.xml");
				File callFile = new File(tmpPath + "_2_call.xml");
				File constantFile = new File(tmpPath + "_3_constant.xml");
				File variableFile = new File(tmpPath + "_4_variable.xml");
		
				int analyzeResult = -1;
	
				try
				{
					try {
						// The first run passes gcc=false, which RuntimeUtil turns into the --g++
						// option. An exception here leaves analyzeResult at -1.
						analyzeResult = RuntimeUtil.exec(
							new ConfigReader(badaSDKHome).getParserName(),
							false,
							iFileList[i].getAbsolutePath(),
							defFile.getAbsolutePath(),
							callFile.getAbsolutePath(), constantFile.getAbsolutePath(),
							variableFile.getAbsolutePath(),
							logger);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// A nonzero result retries the same file with --gcc, and only this second
					// result decides whether the parse failed.
					if (analyzeResult != 0) {
						try {
							analyzeResult = RuntimeUtil.exec(
								new ConfigReader(badaSDKHome).getParserName(),
								true,
								iFileList[i].getAbsolutePath(),
								defFile.getAbsolutePath(),
								callFile.getAbsolutePath(), constantFile.getAbsolutePath(),
								variableFile.getAbsolutePath(),
								logger);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					// Reformatting runs whatever the exit code, and its failures are only printed.
					try {
						ReformatXml.run(defFile.getAbsolutePath());
						ReformatXml.run(callFile.getAbsolutePath());
						ReformatXml.run(constantFile.getAbsolutePath());
						ReformatXml.run(variableFile.getAbsolutePath());
					} catch (Exception e) {
						e.printStackTrace();
					}
		
					if (analyzeResult != 0) {
						parseFailed = true;
						logger.info(moduleName, "[FAPIAnalysis.getIObject] " + iFileList[i].getAbsolutePath() + " [" + analyzeResult + "]");
					}
					
					
					
					// Built even when both runs returned nonzero; such a result is not cached.
					parseManager = new ParseManager(
						new File(badaSDKHome + "/include").getAbsolutePath(),
						iFileList[i].getAbsolutePath(),
						defFile.getAbsolutePath(),
						callFile.getAbsolutePath(),
						constantFile.getAbsolutePath(),
						variableFile.getAbsolutePath()
						);
					
				}
				finally
				{
					// In debug mode the temporary XML files are kept. Otherwise they are removed
					// after the ParseManager has been built from them, and also when an exception
					// left the try block.
					if (!Logger.getInstance().isDebug())
					{
						if (defFile.exists())
							defFile.delete();
						if (callFile.exists())
							callFile.delete();
						if (constantFile.exists())
							constantFile.delete();
						if (variableFile.exists())
							variableFile.delete();
					}
				}
				
				iObject.setIObjectWrite();
			}
	
			// Tagging happens only when both lists are supplied, and one call can be recorded as
			// both suspicious and vulnerable. A vulnerable call gets the matched library name set
			// on the Call object itself.
			if (suspiciousCallList != null && vulnerableApiList != null)
			{
				String suspiciousCall;
				String vulnerableLibName; 
				
				for (Call call : parseManager.callSet)
				{
					suspiciousCall = suspiciousCallList.isSuspiciousCall(call);
					if (suspiciousCall != null)
					{
						parseManager.suspiciousCallList.add(suspiciousCall);
					}
					
					vulnerableLibName = vulnerableApiList.isVulnerableApi(call);
					if (vulnerableLibName != null)
					{
						call.setLibName(vulnerableLibName);
						parseManager.vulnerableApiList.add(call);
					}
				}
				
			}
			
			callInfo.addAll(parseManager);
			
			// A failed parse is still merged into the result but is not stored in IObject.
			if (!parseFailed)
			{
				iObject.setParseManager(parseManager);
				iObject.setIMap();
			}
			
			
		}
		
		// Tops the progress up to exactly 50 units when fewer ticks were made, for example 40 more
		// for 10 files.
		if (progressMonitor != null && totalWorked < 50) {
			try {
				progressMonitor.worked(50 - totalWorked);
			} catch (Exception e) {
				logger.error(moduleName, e);
			}
		}
		
		// Called once, after all files are merged, so it sees calls from every file.
		callInfo.initExternalCallSet();
		
		iObject.write();
		
		return callInfo;
		
	}

}
