/*
 * Runs static checks over a built project's analysis output and reports how it uses platform APIs.
 * Each entry point first gets a CallInfo from CallManager for the working directory; a null
 * CallInfo is treated as "project not built". The calls, constants and variables in it are then
 * compared with definition XML files from the SDK's Tools/sbuild directory and with the project
 * manifest. The four API checks share one private routine selected by an API_TYPE_* code, and the
 * two public sensor checks share a private routine that returns a map keyed "ERROR", "XML" or
 * "MESSAGE". Results come back as MessageUtil message lists or are written as XML files by
 * XmlWriteUtil, and most runs end with a banner logged by printMsg.
 */
package com.sybebex.dalrinex;

import com.sybebex.dalrinex.lib.CallManager;
import com.sybebex.dalrinex.lib.IObject;
import com.sybebex.dalrinex.lib.Logger;
import com.sybebex.dalrinex.lib.MessageUtil;
import com.sybebex.dalrinex.lib.VersionUtil;
import com.sybebex.dalrinex.lib.XmlWriteUtil;
import com.sybebex.dalrinex.vo.CallInfo;
import com.sybebex.dalrinex.xml.bada.FunctionXmlParser;
import com.sybebex.dalrinex.xml.bada.ManifestXmlParser;
import com.sybebex.dalrinex.xml.bada.PrivacyXmlParser;
import com.sybebex.dalrinex.xml.bada.PrivilegeXmlParser;
import com.sybebex.dalrinex.xml.bada.SensorCallXmlParser;
import com.sybebex.dalrinex.xml.bada.SuspiciousCallXmlParser;
import com.sybebex.dalrinex.xml.bada.VulnerableApiXmlParser;
import com.sybebex.dalrinex.xml.bada.VulnerableStringXmlParser;
import com.sybebex.dalrinex.xml.bada.vo.Function;
import com.sybebex.dalrinex.xml.bada.vo.FunctionClass;
import com.sybebex.dalrinex.xml.bada.vo.FunctionClassGroup;
import com.sybebex.dalrinex.xml.bada.vo.FunctionClassGroupVersion;
import com.sybebex.dalrinex.xml.bada.vo.FunctionParam;
import com.sybebex.dalrinex.xml.bada.vo.FunctionValue;
import com.sybebex.dalrinex.xml.bada.vo.FunctionVersion;
import com.sybebex.dalrinex.xml.bada.vo.Manifest;
import com.sybebex.dalrinex.xml.bada.vo.ManifestPrivilege;
import com.sybebex.dalrinex.xml.bada.vo.Privacy;
import com.sybebex.dalrinex.xml.bada.vo.SensorCallList;
import com.sybebex.dalrinex.xml.edg.vo.Argument;
import com.sybebex.dalrinex.xml.edg.vo.Call;
import com.sybebex.dalrinex.xml.edg.vo.Constant;
import com.sybebex.dalrinex.xml.edg.vo.ConstantList;
import com.sybebex.dalrinex.xml.edg.vo.Variable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.SAXException;

public class FAPIAnalysis {

	/**
	 * Report titles passed to XmlWriteUtil.writeApiAnalysisReport; they are the only thing that
	 * tells the two reports written by FAnalysisAPI apart.
	 */
	private static final String NonPrivilegedFunctionCall = "illegal privileged api";
	private static final String NonOpenFunctionCall = "non open api";

	/**
	 * Codes passed by the public wrappers and tested in FAnalysisFunctionCheck. A value outside 1
	 * to 4 loads no definitions file, so that routine returns the "cannot find API information"
	 * error whenever the manifest file exists.
	 */
	private static final int API_TYPE_OPEN_API = 1;
	private static final int API_TYPE_COMPATIBILITY = 2;
	private static final int API_TYPE_INTERNAL = 3;
	private static final int API_TYPE_DEPRECATED = 4;

	/**
	 * Returns the sbuild directory with a trailing separator so callers can append a bare file
	 * name; for example an SDK home of "sdk" gives "<absolute path of sdk>/Tools/sbuild/". A
	 * relative home is resolved against the process's current directory by File.getAbsolutePath.
	 */
	private static String getSBuildXml(String badaSDKHome) {
		return new File(badaSDKHome).getAbsolutePath() + File.separator + "Tools" + File.separator + "sbuild" + File.separator;
	}

	/**
	 * Used for every fixed definition file name (internal.xml, sensor.xml, privgroup.xml,
	 * privacy.xml), so all of them must sit in the same sbuild directory.
	 */
	private static String getSBuildXml(String badaSDKHome, String xmlFilename) {
		return getSBuildXml(badaSDKHome) + xmlFilename;
	}

	/**
	 * Function : 사용된 API 분석 및 privileged api 체크 및 unused privilege 체크
	 * 
	 * @param badaSDKHome : SDK_HOME
	 * @param progressMonitor : IFProgressMonitor
	 * @param projectName : project name
	 * @param manifestFile : manifest.xml full path
	 * @param apiListFile : open api 정의 파일 full path (not used)
	 * @param privilegedApiListFile : privileged api 정의 파일 full path
	 * @param workingDirectory : 분석할 source가 있는 target directory full path
	 * @param nonPrivilegedApiResultFile : 결과물(privilege를 사용하는 API 리스트) 저장할 FilePath
	 * @param nonOpenApisResultFile : 결과물(non open API 리스트) 저장할 FilePath
	 * @param externalCallResultFile : 결과물(사용된 외부 함수 리스트) 저장할 FilePath
	 * @param vulnerableAPIFile : vulnerable api 파일
	 * @param stringListFile : vulnerable type의 string 파일
	 * @param suspiciousCallFile : suspicious 파일
	 * @param stringResultFile : 결과물(vulnerable types 리스트) 저장할 FilePath
	 * @param suspiciousCallResultFile : 결과물(suspicious 함수 리스트) 저장할 FilePath
	 * @param vulnerableAPIResultFile : 결과물(vulnerable api 리스트) 저장할 FilePath
	 * @param unUsedPrivResultFile : 결과물(unused privilege 리스트)를 저장할 FilePath
	 * @return 0 : sucess, -1: not analyze file, -2: missing privileged api 정의 파일, -3: missing internal.xml
	 * @throws Exception
	 */
	public static int FAnalysisAPI(String badaSDKHome, IFProgressMonitor progressMonitor, String projectName, String manifestFile, String apiListFile, String privilegedApiListFile, String workingDirectory, String nonPrivilegedApiResultFile, String nonOpenApisResultFile, String externalCallResultFile, String vulnerableAPIFile, String stringListFile, String suspiciousCallFile, String stringResultFile, String suspiciousCallResultFile, String vulnerableAPIResultFile, String unUsedPrivResultFile) throws Exception {
		// Every entry point requests its logger with the working directory, and all later log
		// lines of the run go through this instance.
		Logger logger = Logger.getInstance(workingDirectory);
		String moduleName = "FAPIAnalysis.FAnalysisAPI";
		logger.info(moduleName, "* Start...");
		try {
			// A null SDK home is thrown as IllegalArgumentException, not returned as a code; the
			// outer catch logs it and rethrows it.
			if(badaSDKHome == null) {
				logger.error(moduleName, "cannot find BADA_SDK_HOME environment variable");
				throw new IllegalArgumentException("BADA_SDK_HOME is null");
			}
			logger.info(moduleName, "* PREFILE DIRECTORY : " + workingDirectory);

			// The manifest is parsed first because its API version selects both the internal
			// functions and the privilege groups used below.
			Manifest manifest = ManifestXmlParser.parse(manifestFile);
			List<ManifestPrivilege> manifestPrivilegeList = manifest.getPrivilegeList();

			FunctionClassGroupVersion functionClassGroupVersion = null;
			Set<Function> functionList = null;
			// Any failure while loading internal.xml or filtering it is mapped to -3, before the
			// build data is read at all.
			try {
				functionClassGroupVersion = FunctionXmlParser.parseInternal(getSBuildXml(badaSDKHome, "internal.xml"));
				// Internal functions are filtered by the manifest API version in
				// VersionUtil.NOT_DIFF mode, the same mode FAnalysisFunctionCheck uses for the
				// internal and deprecated checks.
				functionList = functionClassGroupVersion.getFunctionSet(manifest.getApiVersion(), VersionUtil.NOT_DIFF);
			} catch (Exception e) {
				logger.error(moduleName, e);
				return -3;
			}

			// Unlike the other entry points, this one passes suspicious-call and vulnerable-API
			// definitions and the progress monitor. The returned CallInfo therefore also fills
			// suspiciousCallList and vulnerableApiList, which are written near the end. A null
			// result means no build output and returns -1.
			CallInfo callInfo = CallManager.getCallInfo(badaSDKHome, workingDirectory, SuspiciousCallXmlParser.parse(suspiciousCallFile), VulnerableApiXmlParser.parse(vulnerableAPIFile), progressMonitor);
			if(callInfo == null) {
				logger.error(moduleName, "Privilege Check : Build the project to check privilege violation.");
				return -1;
			}
			// The privilege definitions are read for the manifest's API version; a null result
			// returns -2, after the build data has already been loaded.
			FunctionClassGroupVersion privilegeGroupVersion = PrivilegeXmlParser.parse(privilegedApiListFile, manifest.getApiVersion());
			if(privilegeGroupVersion == null) {
				logger.error(moduleName, "cannot find API information");
				return -2;
			}
			// The monitor may be null. The method reports four one-unit steps in total, each
			// skipped when no monitor is given.
			if(progressMonitor != null) {
				progressMonitor.worked(1);
			}
			List<Call> usedPrivilegeList = new ArrayList<Call>();
			List<Call> nonOpenApiCallList = new ArrayList<Call>();
			logger.debug(moduleName, "* externalCallingInfo...");
			// Each external call is tested against both lists independently, so one call can land
			// in both reports. In the inner loop a call is added once for every internal function
			// whose flat name contains the call name as a substring. For example, call "Foo"
			// matched against "A::Foo" and "A::FooBar" is added twice.
			for(Call call : callInfo.externalCallSet) {
				// A call counts here as soon as getUsedPrivilegeList returns at least one group
				// for it, given the privileges declared in the manifest.
				if(privilegeGroupVersion.getUsedPrivilegeList(manifestPrivilegeList, call).size() > 0) {
					usedPrivilegeList.add(call);
				}
				for(Function function : functionList) {
					if(function.getFlatName().contains(call.getName())) {
						logger.debug(moduleName, "* NON open api : " + call.getName());
						nonOpenApiCallList.add(call);
					}
				}
			}
			if(progressMonitor != null) {
				progressMonitor.worked(1);
			}
			logger.debug(moduleName, "* WRITE non-priv : " + nonPrivilegedApiResultFile);
			// Both reports use the same writer and differ only in the title constant and the
			// target path.
			XmlWriteUtil.writeApiAnalysisReport(projectName, NonPrivilegedFunctionCall, nonPrivilegedApiResultFile, usedPrivilegeList);
			logger.debug(moduleName, "* WRITE non-open : " + nonOpenApisResultFile);
			XmlWriteUtil.writeApiAnalysisReport(projectName, NonOpenFunctionCall, nonOpenApisResultFile, nonOpenApiCallList);
			logger.debug(moduleName, "* WRITE unusedPrivResultFile : " + unUsedPrivResultFile);
			// Unused privileges depend only on the manifest privilege list and the privilege
			// definitions, not on which calls were found.
			XmlWriteUtil.writeUnusedPrivilege(privilegeGroupVersion.getUnusedPrivilegeList(manifestPrivilegeList), unUsedPrivResultFile);

			if(progressMonitor != null) {
				progressMonitor.worked(1);
			}
			logger.debug(moduleName, "* WRITE extern-call : " + externalCallResultFile);
			XmlWriteUtil.writeExternCall(projectName, externalCallResultFile, callInfo.externalCallSet);
			List<Constant> vulConstantList = new ArrayList<Constant>();
			// Each vulnerable string adds every constant that matches it, so a constant matching
			// two strings appears twice in the result.
			for(String vulString : VulnerableStringXmlParser.parse(stringListFile).getVulString()) {
				vulConstantList.addAll(ConstantList.getMatchingStringInfo(callInfo.constantList, vulString));
			}
			logger.debug(moduleName, "* vulStringUsedResult : " + stringResultFile);

			// These writes run after the earlier report files already exist, so an exception here
			// leaves those earlier files in place and is then logged and rethrown.
			XmlWriteUtil.writeVulnerableStrings(vulConstantList, projectName, stringResultFile);
			XmlWriteUtil.writeVulnerableApis(callInfo.vulnerableApiList, projectName, vulnerableAPIResultFile);
			XmlWriteUtil.writeSuspiciousCalls(callInfo.suspiciousCallList, projectName, suspiciousCallResultFile);

			if(progressMonitor != null) {
				progressMonitor.worked(1);
			}
			// 0 is returned only after every report has been written; any exception instead
			// reaches the catch below and propagates to the caller.
			printMsg(logger, moduleName, "sucess");
			return 0;
		} catch(Exception e) {
			logger.error(moduleName, e);
			throw e;
		}
	}

	/**
	 * Function : 사용된 API 분석 및 privileged api 체크 및 unused privilege 체크
	 * 
	 * @param badaSDKHome : SDK_HOME
	 * @param projectName : project의 name
	 * @param manifestFile : manifest.xml full path
	 * @param privilegedApiListFile : privileged api 정의 파일 full path
	 * @param workingDirectory : 분석할 source가 있는 target directory full path
	 * @return 결과 메시지
	 * @throws IOException 
	 * @throws SAXException 
	 */
	public static List<String> FPrivilegeAnlaysis(String badaSDKHome, String projectName, String manifestFile, String privilegedApiListFile, String workingDirectory) throws IOException, SAXException {
		// Unlike FAnalysisAPI, this method returns problems as message lists: a null SDK home
		// gives an ERROR message and missing build data an INFO message. Only IOException and
		// SAXException propagate; any other exception becomes an ERROR message built from
		// e.toString().
		Logger logger = Logger.getInstance(workingDirectory);
		String moduleName = "FAPIAnalysis.FPrivilegeAnlaysis";
		logger.info(moduleName, "* Start...");
		try {
			if(badaSDKHome == null) {
				logger.error(moduleName, "cannot find BADA_SDK_HOME environment variable");
				return MessageUtil.errorMessage(" Privilege Check ", "ERROR", "cannot find BADA_SDK_HOME environment variable");
			}
			logger.info(moduleName, "* PREFILE DIRECTORY : " + workingDirectory);

			// Suspicious-call and vulnerable-API definitions are passed as null because this check
			// needs only the external calls.
			CallInfo callInfo = CallManager.getCallInfo(badaSDKHome, workingDirectory, null, null);
			if(callInfo == null) {
				logger.error(moduleName, "Privilege Check : Build the project to check privilege violation.");
				return MessageUtil.errorMessage(" Privilege Check ", "INFO", "Privilege Check : Build the project to check privilege violation.");
			}
			Manifest manifest = ManifestXmlParser.parse(manifestFile);
			List<ManifestPrivilege> manifestPrivilegeList = manifest.getPrivilegeList();
			FunctionClassGroupVersion privilegeGroupVersion = PrivilegeXmlParser.parse(privilegedApiListFile, manifest.getApiVersion());
			if(privilegeGroupVersion == null) {
				logger.error(moduleName, "cannot find API information");
				return MessageUtil.errorMessage(" Privilege Check ", "ERROR", "cannot find API information");
			}

			List<String[]> messageListPrivilege = new ArrayList<String[]>();
			List<String[]> messageListUnused = new ArrayList<String[]>();
			int count = 0;
			logger.debug(moduleName, "* externalCallingInfo...");
			// Builds one row per external call that uses at least one privilege group. The columns
			// are a running "#n" index, the group names, the privilege API string, the line and
			// the path.
			for(Call call : callInfo.externalCallSet) {
				List<FunctionClassGroup> privilegeGroupList = privilegeGroupVersion.getUsedPrivilegeList(manifestPrivilegeList, call);
				String privilegeGroupStr = "";
				for(FunctionClassGroup privilegeGroup : privilegeGroupList) {
					// Each name is prefixed with "|" and the first one is removed below; groups A
					// and B give "|A|B", which becomes "A|B". An empty string means the call uses
					// no group and gets no row.
					privilegeGroupStr += "|" + privilegeGroup.getName();
				}

				if(privilegeGroupStr.length() > 0) {
					messageListPrivilege.add(new String[] {"#" + (++count), privilegeGroupStr.substring(1), privilegeGroupVersion.getPrivilegeApi(), String.valueOf(call.getLine()), call.getPath()});
				}
			}

			// The counter is reset so the unused-privilege rows are numbered from #1 on their own.
			count = 0;
			List<ManifestPrivilege> unusedPrivilegeList = privilegeGroupVersion.getUnusedPrivilegeList(manifestPrivilegeList);
			for(ManifestPrivilege unusedPrivilegeGroup : unusedPrivilegeList) {
				messageListUnused.add(new String[] {"#" + (++count), unusedPrivilegeGroup.getName()});
			}
						
			// The privilege rows come first in the result, followed by the unused-privilege rows.
			List<String> result = MessageUtil.privilegeMessage(messageListPrivilege);
			result.addAll(MessageUtil.unusedPrivilegeMessage(messageListUnused));
			
			printMsg(logger, moduleName, result);
			return result;
		} catch(IOException e) {
			logger.error(moduleName, e);
			throw e;
		} catch (SAXException e) {
			logger.error(moduleName, e);
			throw e;
		} catch (Exception e) {
			logger.error(moduleName, e);
			return MessageUtil.errorMessage(" Privilege Check ", "ERROR", e.toString());
		}
	}

	/**
	 * Function : source 분석을 위한 .i 파일 삭제
	 * 
	 * @param workingDirectory : 분석할 source가 있는 target directory full path
	 * @param sourceFile : source 파일명
	 * @return true:sucess, false:fail
	 */
	public static boolean FAnalysisDelete(String workingDirectory,String sourceFile) {
		// Deletes the preprocessed ".i" file that belongs to a source file and returns whether one
		// was found.
		Logger logger = Logger.getInstance(workingDirectory);
		String moduleName = "FAPIAnalysis.FAnalysisDelete";
		logger.info(moduleName, "* Start...");
		String filePath = workingDirectory + File.separator + sourceFile;
		// The extension is replaced after the last dot of the joined path; "work/src/Main.cpp"
		// becomes "work/src/Main.i". If the path has no dot, the method reports failure.
		int pos = filePath.lastIndexOf(".");
		if(pos != -1) {
			File file = new File(filePath.substring(0, pos) + ".i");
			if (file.isFile()) {
				// The return value of delete is not checked, so success is reported whenever the
				// .i file existed. IObject.write runs only in this branch, after the removal.
				file.delete();
				IObject iObj = new IObject(workingDirectory);
				iObj.write();
				printMsg(logger, moduleName, "sucess");
				return true;
			}
		}
		printMsg(logger, moduleName, "failed");
		return false;
	}

	/**
	 * @param badaSDKHome : SDK_HOME
	 * @param manifestFile : manifest.xml full path
	 * @param workingDirectory : 분석할 source가 있는 target directory full path
	 * @param apiType : openapi 1, compatibility 2, internal 3, deprecated 4
	 * @param MSG_TITLE : message title
	 * @return 결과 메지시 list
	 * @throws IOException 
	 * @throws SAXException 
	 */
	private static List<String> FAnalysisFunctionCheck(String badaSDKHome, String manifestFile, String workingDirectory, int apiType, String MSG_TITLE) throws IOException, SAXException {
		// MSG_TITLE is used both as the logger module name and as the message title, so log lines
		// and results share one label.
		Logger logger = Logger.getInstance(workingDirectory);
		logger.info(MSG_TITLE, "* Start...");
		try {
			// Missing build data is an INFO message, not an exception.
			CallInfo callInfo = CallManager.getCallInfo(badaSDKHome, workingDirectory, null, null);
			if(callInfo == null) {
				logger.error(MSG_TITLE, "API Check : Build the project to check APIs.");
				return MessageUtil.errorMessage(MSG_TITLE, "INFO", "API Check : Build the project to check APIs.");
			}

			File manifestXmlFile = new File(manifestFile);
			List<String[]> messageList = new ArrayList<String[]>();
			// If the manifest path is not a regular file, every check is skipped and an apiMessage
			// built from the empty list is returned, with no error.
			if(manifestXmlFile.isFile()) {
				String sbuildPath = getSBuildXml(badaSDKHome);
				Manifest manifest = ManifestXmlParser.parse(manifestXmlFile.getAbsolutePath());

				FunctionClassGroupVersion functionClassGroupVersion = null;
				// The open-API check compares versions with VersionUtil.MAX and every other type
				// uses NOT_DIFF. The same mode is applied to the functions and to the
				// argument-value, constant, enum and variable checks below.
				int versionDiffType = API_TYPE_OPEN_API == apiType ? VersionUtil.MAX : VersionUtil.NOT_DIFF;
				int count = 0;
				// Parse failures are only logged. They leave functionClassGroupVersion null, which
				// the check below turns into an error message.
				try {
					if(API_TYPE_OPEN_API == apiType) {
						functionClassGroupVersion = FunctionXmlParser.parse(sbuildPath + "openapi.xml");
					} else if (API_TYPE_COMPATIBILITY == apiType) {
						functionClassGroupVersion = FunctionXmlParser.parse(sbuildPath + "compatibility.xml");
					} else if (API_TYPE_INTERNAL == apiType) {
						functionClassGroupVersion = FunctionXmlParser.parseInternal(sbuildPath + "internal.xml");
					} else if (API_TYPE_DEPRECATED == apiType) {
						functionClassGroupVersion = FunctionXmlParser.parse(sbuildPath + "deprecated.xml");
					}
				} catch (Exception e) {
					logger.error(MSG_TITLE, e);
				}
				if(functionClassGroupVersion == null) {
					return MessageUtil.errorMessage(MSG_TITLE, "ERROR", "cannot find API information");
				}
				// This set is used only for the internal and deprecated types, where whole classes
				// are reported by class name as well as single functions.
				Set<FunctionClass> emptyFunctionClassSet = functionClassGroupVersion.getEmptyFunctionClassSet();
				Set<Function> functionList = functionClassGroupVersion.getFunctionSet(manifest.getApiVersion(), versionDiffType);

				// Pass one, over calls. For the internal and deprecated types, a call whose class
				// name equals an entry in the empty-class set is reported once per matching entry,
				// with that class's since and name.
				for(Call call : callInfo.callSet) {
					boolean continueClass;
					if(API_TYPE_INTERNAL == apiType || API_TYPE_DEPRECATED == apiType) {
						for(FunctionClass functionClass : emptyFunctionClassSet) {
							if(call.getClassName().equals(functionClass.getName())) {
								messageList.add(new String[] {"#" + (++count), functionClass.getSince(), functionClass.getName(), String.valueOf(call.getLine()), call.getPath()});
							}
						}
					}
					for(Function function : functionList) {
						// A function is skipped when both the call and the function belong to the
						// same class from the empty-class set. Such a call was already reported at
						// class level above and is not reported again per function.
						if(API_TYPE_INTERNAL == apiType || API_TYPE_DEPRECATED == apiType) { // class not found
							continueClass = false;
							for(FunctionClass functionClass : emptyFunctionClassSet) {
								continueClass = call.getClassName().equals(functionClass.getName()) && function.getFunctionClass().getName().equals(functionClass.getName());
								if(continueClass) break;
							}
							if(continueClass)
								continue;
						}

						if(function.isCallEqualsFunction(call)) {
							String since = function.getSince();
							// Every type except compatibility reports each matching function
							// directly. For compatibility, a row is added only if a version entry
							// matches: an "only" entry needs an equal API version, and a "prior"
							// entry is checked in VersionUtil.MAX mode. The first match supplies
							// the since value. A function with no version entries produces no row.
							boolean messageCheck = API_TYPE_COMPATIBILITY != apiType;
							if(API_TYPE_COMPATIBILITY == apiType) {
								for(FunctionVersion functionVersion : function.getFunctionVersionList()) {
									messageCheck = (functionVersion.isOnly() && VersionUtil.apiVersionCheck(manifest.getApiVersion(), functionVersion.getVersion(), VersionUtil.EQUALS))
									|| (functionVersion.isPrior() && VersionUtil.apiVersionCheck(manifest.getApiVersion(), functionVersion.getVersion(), VersionUtil.MAX));
									if(messageCheck) {
										since = functionVersion.getVersion();
										break;
									}
								}
							}
							if(messageCheck) {
								String callName = call.getName();
								// For the internal and deprecated types the reported name becomes
								// the class name when isClassInFunction holds for the function's
								// own class.
								if(API_TYPE_INTERNAL == apiType || API_TYPE_DEPRECATED == apiType) {
									if(function.isClassInFunction(function.getFunctionClass().getName())) {
										callName = function.getFunctionClass().getName();
									}
								}
								messageList.add(new String[] {"#" + (++count), since, callName, String.valueOf(call.getLine()), call.getPath()});
							}
						}
					}
				}

				// function argument check
				for(Call call : callInfo.callSet) {
					List<Function> callFunctionList = functionClassGroupVersion.getCallEqualsFunctionList(call);
					for(Function function : callFunctionList) { // function argument check
						for(FunctionParam functionParam : function.getFunctionParamList()) {
							for(FunctionValue functionValue : functionParam.getFunctionValueList()) {
								if(VersionUtil.apiVersionCheck(manifest.getApiVersion(), functionValue.getSince(), versionDiffType)) { //since 명시자 check
									for(Argument argument : call.getArgument()) {
										if(argument.getNameStr().equals(functionValue.getValue())) {
											messageList.add(new String[] {"#" + (++count), functionValue.getSince(), argument.getName(), String.valueOf(call.getLine()), call.getPath()});
										}
									}
								}
							}
						}
					}
				}
				// constant check
				Set<FunctionValue> functionValueSet = functionClassGroupVersion.getValueSet(manifest.getApiVersion(), versionDiffType);
				// Pass three, over constants. For the internal and deprecated types, a constant
				// whose getValue starts with an empty class's name is reported. Then each
				// version-filtered value is reported when it is a prefix of the constant's
				// getValueStr, so value "FOO" also matches "FOO_BAR", and one constant can produce
				// several rows.
				for(Constant constant : callInfo.constantList) {
					if(API_TYPE_INTERNAL == apiType || API_TYPE_DEPRECATED == apiType) {
						for(FunctionClass functionClass : emptyFunctionClassSet) {
							if(constant.getValue().startsWith(functionClass.getName())) {
								messageList.add(new String[] {"#" + (++count), functionClass.getSince(), functionClass.getName(), String.valueOf(constant.getLine()), constant.getPath()});
							}
						}
					}
					for(FunctionValue functionValue : functionValueSet) {
						if(constant.getValueStr().startsWith(functionValue.getValue())) {
							messageList.add(new String[] {"#" + (++count), functionValue.getSince(), functionValue.getValueStr(), String.valueOf(constant.getLine()), constant.getPath()});
						}
					}
				}

				// enum check
				Set<FunctionValue> functionEnumSet = functionClassGroupVersion.getFunctionValueSet(manifest.getApiVersion(), versionDiffType);
				// Pass four needs an exact match of the enum's flat name, "::" and the value; for
				// example "Ns::Mode" and "ON" give "Ns::Mode::ON". The break after a match limits
				// each constant to at most one enum row.
				for(Constant constant : callInfo.constantList) {
					for(FunctionValue functionValue : functionEnumSet) {
						Function function = functionValue.getFunction();
						if (function.isEnum() && (function.getFlatName() + "::" + functionValue.getValue()).equals(constant.getValue())) {
							String callName = constant.getValue();
							// For the internal and deprecated types the name is replaced by the
							// class name when the enum's class is in the empty-class set.
							if(API_TYPE_INTERNAL == apiType || API_TYPE_DEPRECATED == apiType) {
								for(FunctionClass functionClass : emptyFunctionClassSet) {
									if (function.getFunctionClass().getName().equals(functionClass.getName())) {
										callName = function.getFunctionClass().getName();
										break;
									}
								}
							}
							messageList.add(new String[] {"#" + (++count), functionValue.getSince(), callName, String.valueOf(constant.getLine()), constant.getPath()});
							break;
						}
					}
				}

				// variable check
				Set<Function> functionVarList = functionClassGroupVersion.getVarSet(manifest.getApiVersion(), versionDiffType);
				// Pass five compares the variable name exactly with the flat name of
				// version-filtered var functions. Only the first match is reported, and its since
				// comes from the function.
				for(Variable variable : callInfo.variableList) {
					for(Function function : functionVarList) {
						if (function.isVar() && function.getFlatName().equals(variable.getName())) {
							String callName = variable.getName();
							if(API_TYPE_INTERNAL == apiType || API_TYPE_DEPRECATED == apiType) {
								for(FunctionClass functionClass : emptyFunctionClassSet) {
									if (function.getFunctionClass().getName().equals(functionClass.getName())) {
										callName = function.getFunctionClass().getName();
										break;
									}
								}
							}
							messageList.add(new String[] {"#" + (++count), function.getSince(), callName, String.valueOf(variable.getLine()), variable.getPath()});
							break;
						}
					}
				}
			}
			// count is shared by all five passes, so rows are numbered continuously from #1 across
			// them.
			List<String> result = MessageUtil.apiMessage(messageList, MSG_TITLE);
			printMsg(logger, MSG_TITLE, result);
			return result;
		} catch(IOException e) {
			logger.error(MSG_TITLE, e);
			throw e;
		} catch (SAXException e) {
			logger.error(MSG_TITLE, e);
			throw e;
		}
	}

	/**
	 * Function : 사용한 API 버전 검사
	 * 
	 * @param badaSDKHome : SDK_HOME
	 * @param manifestFile : manifest.xml full path
	 * @param workingDirectory : 분석할 source가 있는 target directory full path
	 * @return 결과 메시지
	 * @throws IOException 
	 * @throws SAXException 
	 */
	public static List<String> FAnalysisVersionCheck(String badaSDKHome, String manifestFile, String workingDirectory) throws IOException, SAXException {
		// Checks the calls against openapi.xml in VersionUtil.MAX version mode.
		return FAnalysisFunctionCheck(badaSDKHome, manifestFile, workingDirectory, API_TYPE_OPEN_API, " API Version Check ");
	}

	/**
	 * Function : 사용한 API 버전에 따른 변경 내역 검사
	 * 
	 * @param badaSDKHome : SDK_HOME
	 * @param manifestFile : manifest.xml full path
	 * @param workingDirectory : 분석할 source가 있는 target directory full path
	 * @return 결과 메지시 list
	 * @throws IOException 
	 * @throws SAXException 
	 */
	public static List<String> FAnalysisCompatibilityCheck(String badaSDKHome, String manifestFile, String workingDirectory) throws IOException, SAXException {
		// Reports a matching call only when one of the function's version entries fits the
		// manifest API version; see the compatibility branch in FAnalysisFunctionCheck.
		return FAnalysisFunctionCheck(badaSDKHome, manifestFile, workingDirectory, API_TYPE_COMPATIBILITY, " API Compatibility Check ");
	}

	/**
	 * Function : 사용된 internal API 분석(private, internal, protected, non existence의 file path 와 line number)
	 * 
	 * @param badaSDKHome : SDK_HOME
	 * @param manifestFile : manifest.xml full path
	 * @param workingDirectory : 분석할 source가 있는 target directory full path
	 * @return (private, internal, protected, non existence) 결과 메시지list
	 * @throws IOException 
	 * @throws SAXException 
	 */
	public static List<String> FAnalysisInternalCheck(String badaSDKHome, String manifestFile, String workingDirectory) throws IOException, SAXException {
		// The only check that loads its definitions with FunctionXmlParser.parseInternal.
		return FAnalysisFunctionCheck(badaSDKHome, manifestFile, workingDirectory, API_TYPE_INTERNAL, " Internal API Check ");
	}

	/**
	 * Function : 사용된 deprecated API 분석(file path 와 line number)
	 * 
	 * @param badaSDKHome : SDK_HOME
	 * @param manifestFile : manifest.xml full path
	 * @param workingDirectory : 분석할 source가 있는 target directory full path
	 * @return deprecated 결과 메시지 list
	 * @throws IOException 
	 * @throws SAXException 
	 */
	public static List<String> FAnalysisDeprecatedCheck(String badaSDKHome, String manifestFile, String workingDirectory) throws IOException, SAXException {
		// Shares the class-level reporting of empty classes with the internal check.
		return FAnalysisFunctionCheck(badaSDKHome, manifestFile, workingDirectory, API_TYPE_DEPRECATED, " Deprecated API Check ");
	}

	/**
	 * Function : sensor 사용 분석
	 * 
	 * @param badaSDKHome : SDK_HOME
	 * @param workingDirectory : 분석할 source가 있는 target directory full path
	 * @param toXml : sensor 내역을 xml 형식으로 만들지 여부
	 * @return (xml or message)List map
	 * @throws IOException 
	 * @throws SAXException 
	 */
	private static HashMap<String, List<String>> FAnalysisSensorCheck(String badaSDKHome, String workingDirectory, boolean toXml) throws IOException, SAXException {
		// The returned map has "ERROR" only when build data is missing, and "XML" plus "MESSAGE"
		// only when sensor.xml exists. If sensor.xml is missing the map comes back empty and the
		// problem is only logged.
		Logger logger = Logger.getInstance(workingDirectory);
		String moduleName = "FAPIAnalysis.FAnalysisSensorCheck";
		logger.info(moduleName, "* Start... [toXml:" + toXml + "]");
		try {
			HashMap<String, List<String>> hashMap = new HashMap<String, List<String>>();

			CallInfo callInfo = CallManager.getCallInfo(badaSDKHome, workingDirectory, null, null);
			if(callInfo == null) {
				logger.error(moduleName, "API Check : Build the project to check APIs.");
				hashMap.put("ERROR", MessageUtil.errorMessage(" Sensor API Check ", "INFO", "API Check : Build the project to check APIs."));
				return hashMap;
			}

			String sensorCallFile = getSBuildXml(badaSDKHome, "sensor.xml");
			File sensorCallXmlFile = new File(sensorCallFile);
			List<String> sensorListXml = new ArrayList<String>();
			List<String[]> sensorList = new ArrayList<String[]> ();
			if(sensorCallXmlFile.isFile()) {
				SensorCallList sensorCallList = SensorCallXmlParser.parse(sensorCallFile);
				int count = 0;
				for(Call call : callInfo.callSet) {
					// A non-null result marks a sensor call. isSensorCall is called a second time
					// with false to fill the message column, so the message always uses the
					// non-XML form whatever toXml is.
					String sensorStr = sensorCallList.isSensorCall(call, toXml);
					if(sensorStr != null) {
						sensorListXml.add(sensorStr);
						sensorList.add(new String[] {"#" + (++count), sensorCallList.isSensorCall(call, false), call.getName(), String.valueOf(call.getLine()), call.getPath()});
					}
				}
				hashMap.put("XML", sensorListXml);
				hashMap.put("MESSAGE", MessageUtil.sensorMessage(sensorList));
				printMsg(logger, moduleName, hashMap.get("MESSAGE"));
				return hashMap;
			} else {
				logger.error(moduleName, "* sensor.xml not found : " + sensorCallFile);
			}
			return hashMap;
		} catch(IOException e) {
			logger.error(moduleName, e);
			throw e;
		} catch (SAXException e) {
			logger.error(moduleName, e);
			throw e;
		}
	}

	/**
	 * @param badaSDKHome : SDK_HOME
	 * @param workingDirectory : 분석할 source가 있는 target directory full path
	 * @param sensorCallResultFile : 결과를 저장할 파일명 full path
	 * @return true : sensor 내역이 있는 경우, false : sensor 내역 없는 경우
	 * @throws IOException 
	 * @throws SAXException 
	 */
	public static boolean FAnalysisSensorCheck(String badaSDKHome, String workingDirectory, String sensorCallResultFile) throws IOException, SAXException {
		// The result file is written, and true returned, only when at least one sensor entry
		// exists. Missing build data or a missing sensor.xml leaves no "XML" key, so nothing is
		// written.
		HashMap<String, List<String>> hashMap = FAnalysisSensorCheck(badaSDKHome, workingDirectory, true);
		List<String> sensorList = hashMap.get("XML");
		if(sensorList != null && sensorList.size() > 0) {
			XmlWriteUtil.writeSensorCalls(sensorList, sensorCallResultFile);
			return true;
		}
		return false;
	}

	/**
	 * Function : 사용된 sensor 분석(file path 와 line number)
	 * 
	 * @param badaSDKHome : SDK_HOME
	 * @param workingDirectory : 분석할 source가 있는 target directory full path
	 * @return 결과 메시지list
	 * @throws IOException 
	 * @throws SAXException 
	 */
	public static List<String> FAnalysisSensorCheck(String badaSDKHome, String workingDirectory) throws IOException, SAXException {
		// An ERROR entry takes precedence over MESSAGE; an empty map, as produced when sensor.xml
		// is missing, gives an empty list.
		HashMap<String, List<String>> hashMap = FAnalysisSensorCheck(badaSDKHome, workingDirectory, false);

		List<String> error = hashMap.get("ERROR");
		List<String> message = hashMap.get("MESSAGE");
		if(error != null) {
			return error;
		} else if(message != null) {
			return message;
		}
		return new ArrayList<String>();
	}

	/**
	 * Updates the first child with this name, or appends a new one if there is none, so calling it
	 * twice for "FirstLaunch" leaves a single element holding the latest text.
	 */
	private static void setElement(Element parent, String name, String value) {
		Element child = parent.getChild(name);
		if (child == null) {
			Element element = new Element(name);
			element.setText(value);
			parent.addContent(element);
		} else {
			child.setText(value);
		}
	}

	/**
	 * Function : application.xml의 각 privacy 설정
	 * 
	 * @param badaSDKHome : SDK_HOME
	 * @param manifestFile : manifest.xml full path
	 * @param applicationFile : application.xml full path
	 * @param workingDirectory : 분석할 source가 있는 target directory full path
	 * @return boolean
	 * @throws IOException 
	 * @throws SAXException 
	 * @throws JDOMException 
	 */
	public static boolean FAnalysisApiPrivilegeCheck(String badaSDKHome, String manifestFile, String applicationFile, String workingDirectory) throws IOException, SAXException, JDOMException {
		// Reads application.xml, sums consent-notice values from the privacy definitions that
		// apply to the project, and rewrites the file with them. IOException, SAXException and
		// JDOMException are logged and rethrown; any other exception is logged and gives false.
		Logger logger = Logger.getInstance(workingDirectory);
		String moduleName = "FAPIAnalysis.FAnalysisApiPrivilegeCheck";
		logger.info(moduleName, "* Start...");
		try {
			FileInputStream fis = new FileInputStream(applicationFile);
			SAXBuilder builder = new SAXBuilder();
			// external entities are not resolved
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document;
			// The input stream is closed as soon as the document is built, because the same path
			// is overwritten further down.
			try {
				document = builder.build(fis);
			} finally {
				fis.close();
			}
			Element rootElement = document.getRootElement();
			if (rootElement.getChildren() == null) {
				logger.error(moduleName, "* application.xml not found root.");
				return false;
			}
			// Build data is checked only after application.xml has been parsed, so a malformed
			// application.xml throws before this check.
			CallInfo callInfo = CallManager.getCallInfo(badaSDKHome, workingDirectory, null, null);
			if (callInfo == null) {
				logger.error(moduleName, "* READ error : " + workingDirectory);
				return false;
			}
			Manifest manifest = ManifestXmlParser.parse(manifestFile);
			int firstLaunch = 0;
			int everyLaunch = 0;
			String privilegedApiListFile = getSBuildXml(badaSDKHome, "privgroup.xml");
			String privacyCallFile = getSBuildXml(badaSDKHome, "privacy.xml");
			// Privacy definitions are resolved against the privilege groups in privgroup.xml for
			// the manifest's API version.
			List<Privacy> privilegeCallList = PrivacyXmlParser.parse(privacyCallFile, PrivilegeXmlParser.parse(privilegedApiListFile, manifest.getApiVersion())).getPrivacyList();
			for (Privacy privilegeCall : privilegeCallList) {
				boolean addLaunch = false;
				// Entries in group "NP" never match by group. Any other entry adds its values once
				// per manifest privilege with the same name, so duplicate manifest entries add
				// twice. The running totals are threaded through addFirstLaunch and
				// addEveryLaunch.
				if(!privilegeCall.getGroupName().equals("NP")) {
					for(ManifestPrivilege manifestPrivilege : manifest.getPrivilegeList()) {
						if(manifestPrivilege.getName().equals(privilegeCall.getGroupName())) {
							firstLaunch = privilegeCall.addFirstLaunch(firstLaunch);
							everyLaunch = privilegeCall.addEveryLaunch(everyLaunch);
							addLaunch = true;
							logger.debug(moduleName, "privilege group : " + manifestPrivilege + " [firstLaunch:" + privilegeCall.getFirstLaunchHex() + ", everyLaunch:" + privilegeCall.getEveryLaunchHex() + "]");
						}
					}
				}
				// Only entries that matched no manifest privilege fall back to matching by method
				// name.
				if(!addLaunch) {
					// 조건없이 무조건 메소드만으로 체크 하는 경우
					if(privilegeCall.isMethodOnlyCheck()) {
						// The cast requires getMethodList to return an ArrayList; anything else
						// throws ClassCastException, which the generic catch turns into false.
						ArrayList<String> methodList = (ArrayList<String>) privilegeCall.getMethodList();
						for(String method : methodList) {
							// Values are added once per call whose name equals the method, so a
							// method called in three places adds its values three times.
							for(Call call : callInfo.callSet) {
								if(method.equals(call.getName())) {
									firstLaunch = privilegeCall.addFirstLaunch(firstLaunch);
									everyLaunch = privilegeCall.addEveryLaunch(everyLaunch);
									logger.debug(moduleName, "privilege method : " + method + " [firstLaunch:" + privilegeCall.getFirstLaunchHex() + ", everyLaunch:" + privilegeCall.getEveryLaunchHex() + "]");
								}
							}
						}
					}
				}
			}

			// Both FirstLaunch and EveryLaunch are always written as hex through Privacy.getHex. A
			// missing ConsentNotice is created and appended to the root, and an existing one is
			// updated in place.
			Element consentNoticeElement = rootElement.getChild("ConsentNotice");
			if (consentNoticeElement == null) {
				consentNoticeElement = new Element("ConsentNotice");
				setElement(consentNoticeElement, "FirstLaunch", Privacy.getHex(firstLaunch));
				setElement(consentNoticeElement, "EveryLaunch", Privacy.getHex(everyLaunch));
				rootElement.addContent(consentNoticeElement);
			}else {
				setElement(consentNoticeElement, "FirstLaunch", Privacy.getHex(firstLaunch));
				setElement(consentNoticeElement, "EveryLaunch", Privacy.getHex(everyLaunch));
			}
			// application.xml is replaced with the whole pretty-printed document in UTF-8. Closing
			// the writer flushes it before the file stream is closed in finally.
			FileOutputStream fos = new FileOutputStream(applicationFile);
			try {
				OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
				XMLOutputter output = new XMLOutputter();
				output.setFormat(Format.getPrettyFormat());        
				output.output(document, osw); 
				osw.close();
			} finally {
				fos.close();
			}
			fis.close();
			printMsg(logger, moduleName, "sucess");
			return true;
		} catch(IOException e) {
			logger.error(moduleName, e);
			throw e;
		} catch (SAXException e) {
			logger.error(moduleName, e);
			throw e;
		} catch(JDOMException e) {
			logger.error(moduleName, e);
			throw e;
		} catch(Exception e) {
			// Exceptions other than the three checked types are logged here and the method falls
			// through to return false.
			logger.error(moduleName, e);
		}
		return false;
	}

	/**
	 * Wraps a single message so it gets the same banner as a list.
	 */
	private static void printMsg(Logger logger, String title, String msg) {
		List<String> msgList = new ArrayList<String>();
		msgList.add(msg);
		printMsg(logger, title, msgList);
	}

	/**
	 * Logs a star line, "*** " with the title, another star line, each message on its own line,
	 * and a final "\n".
	 */
	private static void printMsg(Logger logger, String title, List<String> msgList) {
		String moduleName = "FAPIAnalysis.printMsg";
		logger.info(moduleName, "*****************************************************************************************");
		logger.info(moduleName, "*** " + title);
		logger.info(moduleName, "*****************************************************************************************");
		for(String msg : msgList) {
			logger.info(moduleName, msg);
		}
		logger.info(moduleName, "\n");
	}

	/**
	 * Development driver that builds fixed example paths under an SDK home, runs each check once
	 * in order, prints the first exception that stops the sequence, and always prints the elapsed
	 * milliseconds.
	 */
	public static void main(String[] args) {
		long time = System.currentTimeMillis();

		String SDK_HOME = "D:\\Develop\\project\\intellij\\fasoo\\bada";
		String BADA_SDK_HOME = SDK_HOME + "\\sdk_2.0.0a2\\";

		String MODULE_NAME = "ChatOn_Source_v072_20110628";
		String SBUILD_HOME = BADA_SDK_HOME + "\\Tools\\sbuild\\";
		String PROJECT_HOME = BADA_SDK_HOME + "\\workspace\\" + MODULE_NAME + "\\";
		String WORKING_HOME = BADA_SDK_HOME + "\\workspace\\repository\\" + MODULE_NAME + "\\Simulator-Debug\\";
		String OUTPUT_XML_HOME = WORKING_HOME + "xml\\";
		// The monitor prints subtask names and work units to standard output so FAnalysisAPI's
		// progress steps can be watched.
		IFProgressMonitor progressMonitor = new IFProgressMonitor() {
			public void subTask(String name) throws Exception {
				System.out.println(name);
			}
			public void worked(int work) throws Exception {
				System.out.println("PROGRESS: " + work);
			}			
		};

		String projectName = "MapViewForm";
		String manifestFile = PROJECT_HOME + "manifest.xml";
		String apiListFile = SBUILD_HOME + "openapi.xml";
		String privilegedApiListFile = SBUILD_HOME + "privgroup.xml";
		String nonPrivilegedApiResultFile = OUTPUT_XML_HOME + "nonPrivilegedApiResultFile.xml";
		String nonOpenApisResultFile = OUTPUT_XML_HOME + "nonOpenApisResultFile.xml";
		String externalCallResultFile = OUTPUT_XML_HOME + "externalCallResultFile.xml";
		String vulnerableAPIFile = SBUILD_HOME + "bada_vulnerable_function_list.xml";
		String stringListFile = SBUILD_HOME + "bada_string_list.xml";
		String suspiciousCallFile = SBUILD_HOME + "bada_target_function_list.xml";
		String stringResultFile = OUTPUT_XML_HOME + "stringResultFile.xml";
		String suspiciousCallResultFile = OUTPUT_XML_HOME + "suspiciousCallResultFile.xml";
		String vulnerableAPIResultFile = OUTPUT_XML_HOME + "vulnerableAPIResultFile.xml";
		String unUsedPrivResultFile = OUTPUT_XML_HOME + "unUsedPrivResultFile.xml";
		String sensorCallResultFile = OUTPUT_XML_HOME + "sensorCallResultFile.xml";
		String applicationFile = PROJECT_HOME + "application.xml";

		// The output directory is created first because the XML result files are written into it.
		new File(OUTPUT_XML_HOME).mkdirs();

		try {
			FAnalysisVersionCheck(BADA_SDK_HOME, manifestFile, WORKING_HOME);
			FAnalysisCompatibilityCheck(BADA_SDK_HOME, manifestFile, WORKING_HOME);
			FAnalysisInternalCheck(BADA_SDK_HOME, manifestFile, WORKING_HOME);
			FAnalysisDeprecatedCheck(BADA_SDK_HOME, manifestFile, WORKING_HOME);

			// The file-writing sensor check runs before the message form, and each builds its own
			// CallInfo independently.
			FAnalysisSensorCheck(BADA_SDK_HOME, WORKING_HOME, sensorCallResultFile);
			FAnalysisSensorCheck(BADA_SDK_HOME, WORKING_HOME);
			FAnalysisApiPrivilegeCheck(BADA_SDK_HOME, manifestFile, applicationFile, WORKING_HOME);
			FPrivilegeAnlaysis(BADA_SDK_HOME, projectName, manifestFile, privilegedApiListFile, WORKING_HOME);

			FAnalysisAPI(BADA_SDK_HOME, progressMonitor, projectName, manifestFile, apiListFile, privilegedApiListFile, WORKING_HOME, nonPrivilegedApiResultFile, nonOpenApisResultFile, externalCallResultFile, vulnerableAPIFile, stringListFile, suspiciousCallFile, stringResultFile, suspiciousCallResultFile, vulnerableAPIResultFile, unUsedPrivResultFile);
		}catch(Exception e) {
			e.printStackTrace();
		}
		System.out.println("FAPIAnalysis end [" + (System.currentTimeMillis() - time) + "ms]");
	}
}
