/*
 * Base reader that processes a whole text file inside its constructor. It calls start, then
 * readline once per line, then finish, and subclasses override these hooks to fill outMap or call
 * stop to end early. The raw lines are also gathered into a single newline-joined string. Because
 * the hooks run during the base constructor, subclass field initializers have not yet run when the
 * hooks execute.
 */
package com.dalrinex.pa.finch.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class FileReader {

	/**
	 * Checked after each readline call, so the line that sets it is still recorded in the content.
	 */
	private boolean stop = false;

	protected void stop() { stop = true; }

	private String lineContent;

	public String getLineContent() {
		// Gives "" once reading has ended normally, since the read loop exits by assigning null.
		return lineContent == null ? 
				"" : lineContent.trim();
	}

	private StringBuilder fileContent = new StringBuilder();

	public String getFileContent() { return fileContent.toString().trim(); }

	private int line = 0;
	
	public int getLine() { return line; }
	
	protected File file;
	protected Map confMap;
	protected Map outMap;
	
	public Map getOutput() { return outMap; }
	
	protected FileReader(File file) {
		this(file, (String)null, (Map)null);
	}
	
	protected FileReader(File file, Map confMap) {
		this(file, (String)null, confMap);
	}
	
	protected FileReader(File file, String charSet, Map confMap) {
				
		this.file = file;
		this.confMap = confMap;
		// Created before start() so that the hooks can already write to it.
		this.outMap = new HashMap();
		
		start();

		// When this check fails, start and finish still run, with no lines and empty content.
		if ( FileUtil.exists(file) ) {

			FileInputStream fis = null;
			InputStreamReader isr = null;
			BufferedReader br = null;

			try {
				
				fis = new FileInputStream(file);
				// A null charSet uses the platform default charset.
				isr = (charSet == null) ? new InputStreamReader(fis) : new InputStreamReader(fis, charSet);
				br = new BufferedReader(isr);

				while( (lineContent = br.readLine()) != null ) {
												
					++line;
					
					fileContent.append(lineContent).append("\n");
					readline(lineContent);

					if ( stop ) break;
				}
				
				// Removes the final "\n" added by the loop, so "a" and "b" give "a\nb".
				fileContent.delete(fileContent.length() - 1, fileContent.length());
				
			} catch (Exception e) { 
			} finally {
				if ( br != null ) try { br.close(); } catch (Exception ignore) { }
				if ( isr != null ) try { isr.close(); } catch (Exception ignore) { }
				if ( fis != null ) try { fis.close(); } catch (Exception ignore) { }
			}
		}
		
		finish();
	}
	
	protected void start() { }
	
	/**
	 * Passes the 1-based line number, which is already incremented for this line.
	 */
	protected void readline(String lineContent) { readline(getLine(), lineContent); }
	
	protected void readline(int line, String lineContent) { }
	
	protected void finish() { }
	
	/**
	 * Uses the base class with no-op hooks, so only the trimmed content is collected.
	 */
	public static String read(File file) {
		return new FileReader(file).getFileContent();
	}
	
}
