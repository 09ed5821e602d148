package com.sybebex.ban.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.core.resources.IProject;

/**
 * Collects API uses with the file name and line where each was found, keyed so the same name at
 * the same place is kept once.
 */
public class ApiMapWLocation {
	public class ApiWLocation {
		private String name;
		private String filename;
		private int line;
		
		public ApiWLocation(String name, String fileName, int line) {
			this.name = name;
			this.filename = fileName;
			this.line = line;
		}
		
		@Override
		public String toString() {
			return this.name;
		}
		
		public String getName() {
			return this.name;
		}
		
		public String getFilename() {
			return this.filename;
		}
		
		public int getLine() {
			return this.line;
		}
	}
	
	private IProject project = null;
	/**
	 * Stays null until the first put, so getApiMap returns null before any entry and after clear.
	 */
	private Map<String, ApiWLocation> mp = null;
	
	public ApiMapWLocation(IProject proj) {
		this.project = proj;
	}

	public void setProject(IProject proj) {
		this.project = proj;
	}
	
	public String getProjectName() {
		if (this.project == null) {
			return "";
		}
		return this.project.getName();
	}

	public Map<String, ApiWLocation> getApiMap() {
		return this.mp;
	}
	
	public void clear() {
		this.project = null;
		this.mp = null;
	}
	
	public void put(String name, String fileName, int line) {
		// The name is prefixed with its length and the line set apart by ':', e.g. "Foo", "a.cpp", 12
		// gives the key "3:Fooa.cpp:12".
		String key = name.length() + ":" + name + fileName + ":" + line;
		ApiWLocation api = new ApiWLocation(name, fileName, line);
		if (this.mp == null) {
			this.mp = new HashMap<>();
		}
		this.mp.put(key, api);
	}
	
	public void put(String name, IASTFileLocation loc) {
		int line;
		String filepath = loc.getFileName();
		// keep only the file name after the last separator
		String[] parts = filepath.split("[\\\\/]");
		// A path with no separator splits into one part, so the whole path is kept; "C:\src\a.cpp"
		// and "/src/a.cpp" give "a.cpp".
		String filename = parts[parts.length-1];
		line = loc.getStartingLineNumber();
		put(name, filename, line);
	}
}
