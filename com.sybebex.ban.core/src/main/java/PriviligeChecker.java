/*
 * Runs a privilege analysis for one build configuration of a project and keeps the reason when it
 * fails. The constructor reads the SDK root from the project's .badaprj file through
 * Util.getSdkPath. doCheck derives the repository, manifest and privgroup.xml paths, confirms
 * analysis files exist, then calls FAPIAnalysis.FPrivilegeAnlaysis. When doCheck returns false,
 * getErrorMsg gives the reason; errorMsg stays null until a failure sets it.
 */
import com.sybebex.dalrinex.FAPIAnalysis;
import com.sybebex.ide.utils.AnalysisUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Privilege Checker class
 */
public class PriviligeChecker {

	private String project;
	private String configName;
	private String configDir;
	private String errorMsg = null;
	private String sdkRoot;
	private boolean checkerError = false;

	public PriviligeChecker(String project, String configName) {
		this.project = project;
		this.configName = configName;
		// If .badaprj is missing or cannot be parsed, Util returns an empty string rather than
		// throwing, so sbuildRoot in doCheck then starts with the separator, giving
		// "/Tools/sbuild".
		this.sdkRoot = Util.getSdkPath(project + File.separator + ".badaprj");
		this.configDir = "." + configName + "/";
	}

	public boolean doCheck() {
		// The project path must contain a separator. The repository sits beside the project
		// folder, so "/ws/App" with config "Debug" gives "/ws/repository/App/Debug".
		String repositoryPath = project.substring(0, project.lastIndexOf(File.separator));
		String repositoryRoot = repositoryPath + File.separator
				+ "repository" + File.separator + getProjectName(project) + File.separator
				+ configName;
		String projectRoot = project + File.separator;
		String sdkHome = sdkRoot;
		String sbuildRoot = sdkRoot + File.separator + "Tools" + File.separator + "sbuild";

		List<String> results = null;
		
		// Analysis needs build output in the repository folder, so an unbuilt configuration fails
		// here before the analysis call.
		if(!AnalysisUtil.hasAnalysysFiles(repositoryRoot)) {
			this.errorMsg = "Build the project to check privilege violation.";
			return false;
		}

		try {
			results = FAPIAnalysis.FPrivilegeAnlaysis(String.valueOf(sdkHome),
					getProjectName(project), projectRoot
							+ "manifest.xml", sbuildRoot + File.separator
							+ "privgroup.xml", repositoryRoot);

		} catch (IOException e) {
			// A read or parse failure is reported as the error message and the check fails.
			this.errorMsg = e.getMessage();
			return false;

		} catch (SAXException e) {
			// A SAX parse failure is handled the same way as an IOException.
			this.errorMsg = e.getMessage();
			return false;
			

		}
		if(results !=null && results.size() > 0) {
			// Only a single result with exactly this text counts as failure; several results, or
			// one with other text, are passed on and the check succeeds.
			if(1 == results.size() && results.get(0).equals("cannot find API information")) {
				this.errorMsg = results.get(0); 
				return false;
			}				
			
			printResults(results);
		}
		
		// Also reached when results are null or empty.
		return true;
	}

	private void printResults(List<String> results) {
		for (int i = 0; i < results.size(); i++) {
			
		}

	}

	/**
	 * Returns the text after the last separator, so "/ws/App" gives "App". With no separator the
	 * whole string is returned.
	 */
	private String getProjectName(String project) {
		return project.substring(project.lastIndexOf(File.separator) + 1, project.length());
	}

	public String getErrorMsg() {
		return errorMsg;
	}
	
	/**
	 * Scans trimmed lines: each '#' line longer than 30 characters calls setCheckerError(false)
	 * until a non-'#' line containing the "Unused Privilege Check" title appears, after which '#'
	 * lines are ignored. Every entry must be non-blank after trimming, since charAt(0) is read.
	 */
	private void parseMarker(List<String> list) {	

		int unusedPrivilegeMargin = 30;
		String unusedPrivilegeTitle = "Unused Privilege Check";
		boolean bPrivilegeViolation = true;
		String text = null;
		
		for(Iterator<String> itList = list.iterator(); itList.hasNext();) {			
			text = itList.next().trim();	
			if('#' == text.charAt(0)) {
				if(bPrivilegeViolation) {
					if(text.length() > unusedPrivilegeMargin) {
						this.setCheckerError(false);
					}
				}
			} else {
				if(text.contains(unusedPrivilegeTitle)) {
					bPrivilegeViolation = false;
				}
			}
		}
	}

	public boolean isCheckerError() {
		return checkerError;
	}

	public void setCheckerError(boolean checkerError) {
		this.checkerError = checkerError;
	}
}
