/*
 * Counts the lines of C/C++ source that are neither blank nor comment-only, for a single file or
 * recursively for a directory's .c, .cpp and .h files. For each file, it reads lines and
 * classifies each one with doClassfy, which tracks across lines whether a block comment is open
 * and decides whether the current line is comment-only. The result is physical lines minus blank
 * lines minus comment lines. The counters are instance fields reset per file, so one instance
 * should count one file at a time. Errors yield -1.
 */
package com.dalrinex.pa.finch.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;

public class FileLineCounter {

	private int commentFlag;
	/**
	 * Set to 1 when the current line is comment-only; it starts at 1 for each line and is cleared
	 * once code is found.
	 */
	private int countComment;
	/**
	 * Counts only blank lines outside block comments.
	 */
	private int spaceLoc;

	public int countFileLine(String filePath) {

		File file = new File(filePath);
		if (!file.exists()) {
			System.out.println("Error: file does not exist - " + file.getPath());
			return -1;
		}
		int totalLineCount = 0;
		if (file.isDirectory()) {
			totalLineCount = countDirFileLine(file);
		}
		else {
			try {
				totalLineCount = countFileLine(file);
			} catch (Exception e) {
				e.printStackTrace();
				totalLineCount = -1;
			}
		}
		
		return totalLineCount;
	}
	public int countDirFileLine(File dir) {
		if (!dir.exists()) {
			System.out.println("Error: directory does not exist - " + dir.getPath());
			return -1;
		}
		int totalLineCount = 0;
		
		FileFilter filter;
		try {
			filter = new FileFilter() {
				@Override
				public boolean accept(File file) {
					String name = file.getName().toLowerCase();

					// The name is lowercased, so ".C" and ".H" match too; directories are accepted
					// so the loop can recurse into them.
					if (name.endsWith(".c") || name.endsWith(".cpp") || name.endsWith(".h") || file.isDirectory()) {
						return true;
					} 
					else {
						return false;
					}
				}
			};
			File[] files = dir.listFiles(filter);
			
			for (int i = 0; i < files.length ; i++) {
				if (files[i].isDirectory()) {
					totalLineCount += countDirFileLine(files[i]);
				}
				else {
					totalLineCount += countFileLine(files[i]);
				}
			}
		} catch (Exception e) {
			totalLineCount = -1;
			e.printStackTrace();
		}
		return totalLineCount;
	}
	public int countFileLine(File file) throws Exception {
		int physicalLoc = 0;
		int commentLoc = 0;
		int buildLoc = 0;

		initCountVariable();
		BufferedReader br = new BufferedReader(new java.io.FileReader(file));
		String text = null;

		while((text = br.readLine()) != null) {
			// Each line is assumed to be a comment until doClassfy finds code on it.
			countComment = 1;
			doClassfy(text);
			physicalLoc++;
			commentLoc += countComment;
		}
		br.close();

		// For example, 10 lines with 2 blank and 3 comment-only give 5.
		buildLoc = physicalLoc - spaceLoc - commentLoc;
		return buildLoc;
	}
	private void initCountVariable() {
		commentFlag = 0;
		countComment = 1;
		spaceLoc = 0;
	}
	private void doClassfy(String text) {
		int index;
		text = text.trim();

		// A blank line inside a block comment leaves countComment at 1, so it counts as a comment
		// line, not a blank one.
		if (text.length() == 0) {
			if(commentFlag == 0) {
				countComment = 0;
				spaceLoc ++;
			}
			return;
		}

		if (text.length() >= 2) {
			char ch1 = text.charAt(0);
			char ch2 = text.charAt(1);

			if (commentFlag == 0) {
				if (ch1 == '/') {
					if (ch2 == '/') {
						return;
					}
					else if (ch2 == '*') {
						commentFlag = 1;
						if (text.substring(2).length() != 0) {
							doClassfy(text.substring(2));
						}
						return;
					}
				}
			}
			else {
				if ((index = indexOfNotQuot(text, '*', '/')) != -1) {
					commentFlag = 0;
					if ((text.substring(index+2)).length() != 0) {
						doClassfy(text.substring(index+2));
					}
					return;
				}
			}
		}

		if (commentFlag != 1) {
			// Reaching this point outside a block comment means the line has code.
			countComment = 0;
		}
		// A trailing "//" after code ends the scan; the line stays counted as code.
		if ((index = indexOfNotQuot(text, '/', '/')) != -1) {
			return;
		}
		if ((index = indexOfNotQuot(text, '/', '*')) != -1) {
			commentFlag = 1;
			doClassfy(text.substring(index + 2));
			return;
		}
	}
	private int indexOfNotQuot(String text, char first, char second) {
		int quotFlag = 0;

		for (int i = 0; i < text.length() - 1; ++i) {
			if (text.charAt(i) == '"') {
				if (quotFlag == 0) {
					quotFlag = 1;
				} else {
					quotFlag = 0;
				}
			}
			if (quotFlag == 0 && (text.charAt(i) == first)) {
				if ((text.charAt(i+1) == second)) {
					return i;
				}
			}
		}
		return -1;
	}
	public static void main(String[] args) {
		
		// Exactly one path argument is accepted.
		if (args.length != 1) {
			System.out.println("Argument missing");
			System.out.println("Usage: java FileLineCounter [dirPath] or [filePath]");
			System.exit(0);
		}
		try {
			FileLineCounter counter = new FileLineCounter();
			System.out.println("File line count result : " + counter.countFileLine(args[0]));
			System.out.println("File line counting success.");
		}catch(Exception e) {
			System.out.println("File line counting failed.");
			System.out.println(e);
		}
	}
}
