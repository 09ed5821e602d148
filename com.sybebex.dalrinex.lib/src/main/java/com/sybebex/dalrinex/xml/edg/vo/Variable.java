package com.sybebex.dalrinex.xml.edg.vo;

import java.io.File;
import java.io.Serializable;

/**
 * A use of a global or namespace variable in the parser's XML (name qualified, e.g.
 * "Osp::Base::MAX_COUNT").
 */
public class Variable implements Serializable {

	private static final long serialVersionUID = 12884901898L;

	private String name = "";

	private String path = "";

	private String line = "";

	private String type = "";

	/**
	 * Same test as Call.isSdkIncludeFile: the path lies under the SDK include directory.
	 */
	public boolean isSdkIncludeFile(String sdkIncludePath) {
		return new File(path).getAbsolutePath().toLowerCase()
				.startsWith(sdkIncludePath.toLowerCase());
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getLine() {
		return line;
	}

	public String getType() {
		return type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getString() {
		return path + ";" + line + ";" + name + ";" + type;
	}
}
