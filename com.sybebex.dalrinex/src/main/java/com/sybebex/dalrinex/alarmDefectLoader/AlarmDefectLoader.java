/*
 * Builds the alarm list from the result files of each project folder under the workspace
 * "repository" directory. Each alarm gets a SHA-1 determinant built from its type and the source
 * lines its events point to. Alarms start as "Uninspected". All determinants are then looked up in
 * one batch, and any stored classification replaces that default. getSummary drives the load,
 * calculateDeterminant builds each key, and readStringByLine reads the source lines that
 * calculateDeterminant needs.
 */
package com.sybebex.dalrinex.alarmDefectLoader;

import com.dalrinex.pa.finch.model.BugInstance;
import com.dalrinex.pa.finch.util.BadaUtil;
import com.dalrinex.pa.finch.util.Util;
import com.sybebex.dalrinex.db.DBAlarmAnnotation;
import com.sybebex.dalrinex.opus1Parser.Box;
import com.sybebex.dalrinex.opus1Parser.Events;
import com.sybebex.dalrinex.opus1Parser.Opus1Parser;
import com.sybebex.dalrinex.opus1Parser.Opus1VO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

public class AlarmDefectLoader {
	public AlarmDefectLoader() {

	}

	public ArrayList<BugInstance> getSummary() {
		ArrayList<BugInstance> summary = new ArrayList<BugInstance>();

		File root = new File(ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString());
		File repository = new File(root, "repository");
		
		// listFiles returns null when the repository folder is missing or is not a directory, so
		// an empty list comes back.
		File[] projects = repository.listFiles();
		if(projects == null)
			return summary;
		
		List<String> determinants = new LinkedList<String>();
		Map<String, String> values = new HashMap<String, String>();
		
		for (File project : projects) {
			if(!project.isDirectory()) continue;
			
			File[] files = BadaUtil.getSparrowResultFiles(project.getName());
			
			for (File file : files) {
				// Files the parser cannot turn into a value object (null) add no alarm.
				Opus1VO opus = Opus1Parser.parser(file.getAbsolutePath());
				if(opus != null) {
					BugInstance bug = new BugInstance();
					// Determinants are collected so that one database query covers every alarm.
					String determinant = calculateDeterminant(opus, project.getName());
					bug.setDeterminant(determinant);
					determinants.add(determinant);
					bug.setAlarmClassification("Uninspected");
					bug.setProjectName(project.getName());
					bug.setDid(opus.getDid());
					bug.setFilepath(opus.getD_file());
					bug.setFunc(opus.getD_func());
					// A non-numeric line value throws NumberFormatException, which is not caught
					// here and ends the whole load.
					bug.setLine_sink(Integer.parseInt(opus.getLine_sink()));
					bug.setLine_src(Integer.parseInt(opus.getLine_src()));
					bug.setType(opus.getType());
					
					summary.add(bug);
				}
			}
		}
		
		// If the lookup throws, values stays the empty map and every alarm keeps "Uninspected".
		try {
			 values = DBAlarmAnnotation.getAlarmAnnotation( determinants );
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		for(BugInstance b: summary) {
			if(values.containsKey(b.getDeterminant())) {
				String value = values.get(b.getDeterminant());
				b.setAlarmClassification(value);
			}
		}
		
		return summary;
	}

	/**
	 * For each event, the first box with a matching bid adds the file base name, the function and
	 * the source line without whitespace. Example: type LEAK.MEMORY, box file src/a/foo.c,
	 * function main, line "  free(p); // done" gives "LEAK.MEMORYfoo.cmainfree(p);". The SHA-1 of
	 * that text is returned, or null if hashing fails.
	 */
	public String calculateDeterminant(Opus1VO opus1vo, String projectName) {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
        StringBuffer stb = new StringBuffer();
		stb.append(opus1vo.getType());

		for(Events event: opus1vo.getEvents()) {
			for(Box b: opus1vo.getBox()) {
				if(event.getD_bid().equals(b.getB_bid())) {
					// With no "/", lastIndexOf gives -1, so the whole path is kept.
					String fileName = b.getB_file().substring(b.getB_file().lastIndexOf("/")+1);
					stb.append(fileName);
					stb.append(b.getB_func());
					
					
					IFile file = project.getFile(BadaUtil.fixPath(b.getB_file()));
					// A box whose file or line cannot be read adds only its name and function, and
					// the search goes on to the next box.
					if(file == null || file.getLocation() == null)
						continue;
					
					String lineString = readStringByLine(file, Integer.parseInt(b.getLine()));
					if(lineString == null)
						continue;
					
					// 주석 부분과 공백은 판별값에서 제외한다.
					if(lineString.indexOf("//") >= 0) {
						lineString = lineString.substring(0, lineString.indexOf("//"));
					}
					
					// Dropping all whitespace keeps the determinant the same when only indentation
					// or spacing changes.
					lineString = StringUtils.deleteWhitespace(lineString);
					stb.append(lineString);
					break;
				}
			}
		}
        String result = null;
		System.out.println("stb.toString()="+stb.toString());
		try {
			result = Util.SHA1(stb.toString());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("result="+result);
		return result;
	}
	
	/**
	 * Counts lines from 1. Returns null when lineNumber is below 1 or past the end, or when
	 * reading fails.
	 */
	public String readStringByLine(IFile file, int lineNumber) {
		FileReader fr;
		int lineCount = 0;
		try {
			fr = new FileReader(file.getLocation().toFile());
			BufferedReader br = new BufferedReader(fr);
			String currentLine = null;

			while ((currentLine = br.readLine()) != null) {
				lineCount++;
				
				if (lineCount == lineNumber) {
					fr.close();
					return currentLine;
				}
			}
			fr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Prints t=[testonetwothree], since deleteWhitespace removes tabs, newlines and spaces alike.
	 */
	public static void main(String[] args) {
		String t = "\t\t test one two\t\nthree  ";
		t = StringUtils.deleteWhitespace(t);
		
		System.out.println("t=["+t+"]");
	}

}
