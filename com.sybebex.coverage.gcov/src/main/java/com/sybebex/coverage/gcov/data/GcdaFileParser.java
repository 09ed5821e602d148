/*
 * Runs the gcov tool once per gcda file and turns its console summary into a CoverageFileItem for
 * the shared CoverageModel. The constructor resolves the gcov executable from either the default
 * SDK root or the project's SDK path, chosen by IConstants.isToolChainsPath, and sets up a
 * SourceFileFinder on the working folder. parse builds the command, runs it with the working
 * folder as current directory and collects its standard output lines. parseCoverageResult then
 * looks for a File section whose base name matches the gcda file; that section's percentages and
 * created gcov file name fill the item, and SourceFileFinder maps the reported path to a project
 * file.
 */
package com.sybebex.coverage.gcov.data;

import com.sybebex.coverage.gcov.model.CoverageFileItem;
import com.sybebex.coverage.gcov.model.CoverageFuncItem;
import com.sybebex.coverage.gcov.model.CoverageModel;
import com.sybebex.coverage.gcov.model.PercentItem;
import com.sybebex.ide.IConstants;
import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.utils.WorkspaceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import org.eclipse.cdt.utils.spawner.ProcessFactory;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 *  this class executes gcda files in .Target-Debug folder using gcov tool
 *  & analyze coverage result.
 */
public class GcdaFileParser {
	
	/**
	 * gcov command parsing deinitions
	 */
	static final String EMPTY_STRING = "";
	/**
	 * Prefixes of lines in gcov's -f -b summary; LINE_FILE, LINE_FUNC and LINE_CREATING end with
	 * the opening quote, so the rest of the line minus its final character is the quoted value.
	 */
	static final String LINE_FILE = "File '";
	static final String LINE_FUNC = "Function '";
	static final String LINE_NO = "No";
	static final String LINES_EXECUTED = "Lines executed:";
	static final String BRANCHES_EXECUTED = "Branches executed:";
	static final String TAKEN_AT_LEAST_ONCE = "Taken at least once:";
	static final String CALLS_EXECUTED = "Calls executed:";
	static final String LINE_CREATING = "Creating '";
	
	IProject project;
	String workingPath;
	IFolder workingFolder;
	CoverageModel model;
	String gcov_path;
	IProgressMonitor monitor;
	SourceFileFinder srcFinder;
	
	/**
	 * Constructor
	 * @param project
	 * @param model
	 * @param workingFolder
	 * @param monitor
	 */
	public GcdaFileParser(IProject project, CoverageModel model, IFolder workingFolder, IProgressMonitor monitor) {
		this.project = project;
		this.model = model;
		this.monitor = monitor;
		this.workingFolder = workingFolder;
		// Absolute OS path of the working folder; gcov runs there, so the relative -o directory
		// and the created gcov files resolve against it.
		workingPath = workingFolder.getLocation().toOSString();
		if(IConstants.isToolChainsPath)
		{
			gcov_path = WorkspaceUtils.getDefaultBadaSdkRoot() 
			+ IConstants.PATH_TOOLS_TOOLCHAINS_ARM_BIN 
			+ "\\" + "arm-bada-eabi-gcov.exe";
		}
		else
		{
			gcov_path = IdePlugin.getDefault().getSDKPath(project)
			+ IConstants.PATH_TOOLS_TOOLCHAINS_ARM_BIN 
			+ "\\" + "arm-bada-eabi-gcov.exe";
		}

		// The path is built with a backslash separator and then passed through
		// convertPlatformSpecific before use.
		gcov_path = WorkspaceUtils.convertPlatformSpecific(gcov_path);
		srcFinder = new SourceFileFinder(workingFolder);
	}
	
	/**
	 * analyze a gcda file using gcov tool.
	 * @param res
	 */
	public void parse(IResource res) {
		// Drops the last five characters, so foo.gcda gives foo; isSkipFile compares this base
		// name with each File line gcov reports.
		String name = res.getName().substring(0, res.getName().length() - 5);
		// Strips the first segment and the file name from the project-relative path:
		// .Target-Debug/src/foo.gcda gives src, which as the -o directory is relative to the
		// working folder.
		String dir = res.getProjectRelativePath().removeFirstSegments(1).removeLastSegments(1).toString();
		//gcov -f -b <name>.gcda -o <dir>
		String[] cmd = new String[] { gcov_path, "-f", "-b", res.getName(), "-o", dir };
		// exec returns null when the process cannot be started; no item is added then, but both
		// progress units are still reported.
		String[] result = exec(cmd, workingPath);
		// Two units per file whether or not an item results, matching the three-per-file total set
		// by the caller.
		if (monitor != null) {
			monitor.worked(1);
		}
		if (result != null && result.length > 0) {
			CoverageFileItem item = parseCoverageResult(name, result);
			if (item != null) {
				model.appendNewFileItem(project, item);
			}
		}		
		if (monitor != null) {
			monitor.worked(1);
		}
	}
	
	/**
	 * parse gcov command result.
	 * @param gcovFileName
	 * @param result
	 * @return
	 */
	protected CoverageFileItem parseCoverageResult(String gcovFileName, String[] result) {

		CoverageFileItem itemFile = new CoverageFileItem(null);

		for (int i = 0; i < result.length; i++) {
			String buffer = result[i].trim();
			//parse File item
			if (buffer.startsWith(LINE_FILE)) {
				// parseFileItem returns the index of the blank line ending the section, or the
				// array length, so the loop's i++ resumes just after it; a later matching File
				// section writes into the same item again.
				i = parseFileItem(itemFile, i, result, gcovFileName);
			}
		}
						
		// A nameless item means no File section matched, so null is returned and parse adds
		// nothing to the model.
		if (itemFile.getName() != null && itemFile.getName().length() > 0) {
			return itemFile;
		}
		return null;
	}
	
	private int parseFileItem(CoverageFileItem itemFile, int startIndex, String[] result, String gcovFileName) {
		// Once a File line fails isSkipFile, bSkip stays true and the rest of that section is
		// passed over until the blank line.
		boolean bSkip = false;
		int index, pos = startIndex;
		PercentItem pItem;
		
		for (pos = startIndex; pos < result.length; pos++) {
			String buffer = result[pos].trim();
			if (buffer.length() == 0) {
				// reach the end of this section
				break;
			}
			if (bSkip == false) {					
				if (buffer.startsWith(LINE_FILE)) {
					//File '..\src\...\..\test.cpp'
					buffer = buffer.substring(LINE_FILE.length());
					buffer = buffer.substring(0, buffer.length() - 1);
					
					//exclude header files, only collect data of source files
					if (isSkipFile(buffer, gcovFileName)) {
						bSkip = true; 
						continue;
					}
					itemFile.setFilePath(buffer);
					continue;
				}
				// Each summary line becomes a PercentItem from the text after its prefix, e.g.
				// "Lines executed:75.00% of 12" passes "75.00% of 12".
				if (buffer.startsWith(LINES_EXECUTED)) {
					pItem = parsePercentItem(buffer.substring(LINES_EXECUTED.length()));
					itemFile.setLinesExecuted(pItem);
					continue;
				}
				if (buffer.startsWith(BRANCHES_EXECUTED)) {
					pItem = parsePercentItem(buffer.substring(BRANCHES_EXECUTED.length()));
					itemFile.setBranchesExecuted(pItem);
					continue;
				}
				if (buffer.startsWith(TAKEN_AT_LEAST_ONCE)) {
					pItem = parsePercentItem(buffer.substring(TAKEN_AT_LEAST_ONCE.length()));
					itemFile.setTakenAtLeastOnce(pItem);
					continue;
				}
				if (buffer.startsWith(CALLS_EXECUTED)) {
					pItem = parsePercentItem(buffer.substring(CALLS_EXECUTED.length()));
					itemFile.setCallsExecuted(pItem);
					continue;
				}					
				
				//Creating 'test.cpp.gcov'					
				index = buffer.indexOf(LINE_CREATING);
				if (index != -1) {
					// Keeps the text after "Creating '" without the closing quote.
					// "Creating 'test.cpp.gcov'" gives "test.cpp.gcov".
					buffer = buffer.substring(index + LINE_CREATING.length());
					buffer = buffer.substring(0, buffer.length() - 1);
					itemFile.setCreatedFileName(buffer);
					//Find a source file of the created gcov file
					IFile sourceFile = srcFinder.findFile(itemFile.getFilePath(), itemFile.getCreatedFileName());
					// If nothing is found, the path exactly as gcov printed it stays on the item.
					if(sourceFile != null)
					{
					   itemFile.setFilePath(sourceFile.getProjectRelativePath().toString());
					}
					continue;
					
				}
			}
		}
		return pos;
	}

	/**
	 * Same scan as parseFileItem for a Function section: reads the name and the four percentages
	 * into itemFunc until a blank line and returns that line's index.
	 */
	private int parseFuncItem(CoverageFuncItem itemFunc, int startIndex, String[] result) {
		boolean bSkip = false;
		int pos = startIndex;
		PercentItem pItem;
		
		for (pos = startIndex; pos < result.length; pos++) {
			String buffer = result[pos].trim();
			if (buffer.length() == 0) {
				// reach the end of this section
				break;
			}
			if (bSkip == false) {					
				if (buffer.startsWith(LINE_FUNC)) {
					//Function 'xx'
					buffer = buffer.substring(LINE_FUNC.length());
					buffer = buffer.substring(0, buffer.length() - 1);
					itemFunc.setFuncName(buffer);
					continue;
				}
				if (buffer.startsWith(LINES_EXECUTED)) {
					pItem = parsePercentItem(buffer.substring(LINES_EXECUTED.length()));
					itemFunc.setLinesExecuted(pItem);
					continue;
				}
				if (buffer.startsWith(BRANCHES_EXECUTED)) {
					pItem = parsePercentItem(buffer.substring(BRANCHES_EXECUTED.length()));
					itemFunc.setBranchesExecuted(pItem);
					continue;
				}
				if (buffer.startsWith(TAKEN_AT_LEAST_ONCE)) {
					pItem = parsePercentItem(buffer.substring(TAKEN_AT_LEAST_ONCE.length()));
					itemFunc.setTakenAtLeastOnce(pItem);
					continue;
				}
				if (buffer.startsWith(CALLS_EXECUTED)) {
					pItem = parsePercentItem(buffer.substring(CALLS_EXECUTED.length()));
					itemFunc.setCallsExecuted(pItem);
					continue;
				}									
			}
		}
		return pos;
	}
	
	/**
	 * Splits text like "75.00% of 12": the text before % is the percent and the text from four
	 * characters after % is the count, here 75.0 and 12. A part that fails to parse is left unset,
	 * and text without % gives an item with neither set.
	 */
	private PercentItem parsePercentItem(String line) {
		PercentItem item = new PercentItem();	
		
		int pos = line.indexOf('%');
		if (pos != -1) {
			String p = line.substring(0, pos);
			line = line.substring(pos + 4).trim();
			try {
				item.setPercent(Float.parseFloat(p));
			} catch(NumberFormatException e) {}
			try {
				item.setLines(Integer.parseInt(line));
			} catch(NumberFormatException e) {}
		}
		return item;
	}
	
	/**
	 * Headers with extension h, hpp or hh in any case are skipped. Otherwise the folders and
	 * extension are cut, so ..\src\test.cpp gives test, and is kept for gcda base name test; a
	 * path with no dot is always skipped.
	 */
	private boolean isSkipFile(String file, String gcovFileName) {
		// a file is kept only if it is not a header and its base name matches gcovFileName
		boolean result = true;
		int index = file.lastIndexOf('.');
		if (index != -1) {
			String ext = file.substring(index + 1).toLowerCase(Locale.getDefault());
			if (ext.equals("h") ||
				ext.equals("hpp")||
				ext.equals("hh")) {
				// don't care header files
				return true;
			}
			// Backslashes become slashes so the last folder boundary is found in either separator
			// style.
			String name = file.substring(0, index).replaceAll("\\\\", "/");
			index = name.lastIndexOf('/');
			if (index != -1) {
				name = name.substring(index + 1);
			}
			if (name.equals(gcovFileName)) {
				return false;
			}
		}
		return result;
	}

	/**
	 * Runs cmd through ProcessFactory in workingDir and returns every standard output line, or
	 * null if the process cannot be started; standard error is only closed, never read.
	 */
	private String[] exec(String[] cmd, String workingDir) {
		try {
			Process proc = ProcessFactory.getFactory().exec(cmd, null, new File(workingDir));
			if (proc != null) {
				InputStream ein = proc.getInputStream();
				try {
					BufferedReader d1 = new BufferedReader(new InputStreamReader(ein));

					ArrayList<String> ls = new ArrayList<String>(10);
					String s;
					while ((s = d1.readLine()) != null) {
						// Each line is echoed to the console as well as collected.
						System.out.println(s);
						ls.add(s);
					}
					try {
						// waitFor comes after stdout is read to its end; an interrupt restores the
						// thread's flag and the lines read so far are still returned.
						proc.waitFor();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					return ls.toArray(new String[0]);
				} finally {
					// Destroys the process and closes its three streams whether reading finished
					// or threw.
					proc.destroy();
					ein.close();
					proc.getErrorStream().close();
					proc.getOutputStream().close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
