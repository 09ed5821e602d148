package com.sybebex.dalrinex.xml.edg.vo;

import java.io.File;
import java.io.Serializable;

/**
 * EDG가 생성한 XML파일 중 Trace 작업을 위한 Constant
 *
 */
public class Constant implements Serializable {

	private static final long serialVersionUID = 12884901892L;

	/**
	 * 함수 파일 경로
	 */
	private String path = "";
	
	/**
	 * 함수 Line Number
	 */
	private String line = "";	
	
	/**
	 * Const에 설정한 값
	 */
	private String value = "";	
	
	/**
	 * Const 타입
	 */
	private String type = "";

	/**
	 * 해당 함수가 SDK 내부 파일인지 판단
	 * 
	 * @param sdkIncludePath SDK 파일 Path
	 * @return SDK 내부 파일인지에 대한 유무
	 */
	public boolean isSdkIncludeFile(String sdkIncludePath) {
		// The prefix match ignores case, and relative paths resolve against the working directory.
		// A null sdkIncludePath throws NullPointerException.
		return new File(path).getAbsolutePath().toLowerCase()
				.startsWith(sdkIncludePath.toLowerCase());
	}
	
	/**
	 * 함수 파일 경로을 가져옴
	 * @return 함수 파일 경로 (예: C:\OpenSSL\inlude\File.h)
	 */
	public String getPath() {
		return path;
	}

	/**
	 * 함수 Line Number를 가져옴
	 * @return 함수 Line Number (예: 999)
	 */	
	public String getLine() {
		return line;
	}

	/**
	 * Constant Value를 가져옴
	 * @return Constant Value (예: my word)
	 */	
	public String getValue() {
		return value;
	}

	/**
	 * Constant Type을 가져옴
	 * @return Constant Type (예: TYPE_...)
	 */	
	public String getType() {
		return type;
	}

	/**
	 * Constant String을 가져옴 (앞의 L" 또는 " 제거)
	 * @return Constant String (예: my word)
	 */	
	public String getValueStr() {
		String value = this.value;

		// Only the leading quote is removed and a trailing one stays. L"abc" becomes abc", "abc"
		// becomes abc", and an unquoted value is returned unchanged.
		if (value.startsWith("L\"")) { // unicode
			value = value.substring(2);
		}
		else if (value.startsWith("\"")) { // ascii			
			value = value.substring(1);
		}

		return value;
	}	
	
	/**
	 * 함수 파일 경로를 Setting함
	 * @param path 함수 파일 경로 (예: C:\OpenSSL\inlude\File.h)
	 */		
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * 함수 Line Number를 Setting함
	 * @param line 함수 Line Number (예: 999)
	 */		
	public void setLine(String line) {
		this.line = line;
	}

	/**
	 * Constant Value를 Setting함
	 * @param value Constant Value (예: my word)
	 */		
	public void setValue(String value) {
		this.value = value;
	}	

	/**
	 * Constant Type을 Setting함
	 * @param type Constant Type (예: TYPE_...)
	 */		
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Constant의 모든 정보를 토해냄
	 * @return Constant의 모든 정보
	 */		
	public String getString() {
		String getStr = "";
		
		getStr = path + ";" + line + ";" + value + ";" + type;
		
		return getStr;
	}
}
