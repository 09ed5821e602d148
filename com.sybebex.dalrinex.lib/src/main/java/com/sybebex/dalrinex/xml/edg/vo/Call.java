package com.sybebex.dalrinex.xml.edg.vo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * EDG가 생성한 XML파일 중 모든 함수 정보를 담기 위한 Class
 *
 */
public class Call implements Serializable {
	
	private static final long serialVersionUID = 12884901890L;
	
	/**
	 * 함수명
	 */
	private String name = "";	
	
	/**
	 * 함수 파일 경로
	 */
	private String path = "";
	
	/**
	 * 함수 Line Number
	 */
	private String line = "";
	
	/**
	 * 함수 Argument 정보
	 */
	private List<Argument> argumentList;
	
	/**
	 * 함수가 속한 Library 명
	 */
	private String libName = "";		

	/**
	 * 해당 함수가 SDK 내부 파일인지 판단
	 * 
	 * @param sdkIncludePath SDK 파일 Path
	 * @return SDK 내부 파일인지에 대한 유무
	 */
	public boolean isSdkIncludeFile(String sdkIncludePath) {
		// A relative path is resolved against the working directory. The prefix match ignores
		// case, so "C:\SDK\inc\a.h" matches "c:\sdk". A null sdkIncludePath throws
		// NullPointerException.
		return new File(path).getAbsolutePath().toLowerCase()
				.startsWith(sdkIncludePath.toLowerCase());
	}
	
	/**
	 * 함수에 속한 Class명을 리턴
	 * 
	 * @return 함수명에 속한 Class명 (예: CTest::aaa, Class Name은 CTest. C++ Class에 해당)
	 */
	public String getClassName() {
		String className = "";
		
		int pos;
		pos = name.lastIndexOf("::");
		
		// A name without "::" is returned whole. "CTest::aaa" gives "CTest", "A::B::f" gives
		// "A::B", and "printf" gives "printf".
		className = pos == -1 ? name : name.substring(0, pos);
		
		return className;
	}	
	
	/**
	 * 함수명을 가져옴
	 * @return 함수명 (예: CTest::aaa, 함수명은 aaa, Class Name은 CTest. C++ Class에 해당)
	 */
	public String getName() {
		return name;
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
	 * 함수의 Argument 정보를 가져옴
	 * @return 함수의 Argument 정보 (예: int Arr[256])
	 */	
	public List<Argument> getArgument() {
		return argumentList;
	}

	/**
	 * 함수의 Library 명 가져옴
	 * @return 함수의 Library 명 (예: openssl)
	 */		
	public String getLibName() {
		return libName;
	}

	/**
	 * 함수명을 Setting함
	 * @param name 함수명 (예: CTest::aaa, Class Name은 CTest. C++ Class에 해당)
	 */		
	public void setName(String name) {
		this.name = name;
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
	 * 함수의 Argument 정보를 추가함
	 * @param argument 함수의 Argument 정보 (예: int Arr[256])
	 */	
	public void addArgumentList(Argument argument) {
		this.argumentList.add(argument);
	}

	/**
	 * 함수의 Library 명 Setting함
	 * @param libName 함수의 Library 명 (예: openssl)
	 */		
	public void setLibName(String libName) {
		this.libName = libName;
	}	
	
	/**
	 * Constructor
	 */			
	public Call() {
		// addArgumentList relies on this list existing, so every constructor must create it.
		argumentList = new ArrayList<Argument>();
	}
	
	/**
	 * 함수의 Line Number를 int형으로 변환
	 * 
	 * @return 함수의 Line Number (예: 999), 숫자가 아니면 0
	 */		
	private int getLineInt() {
		// An empty or non-numeric line gives 0 instead of an exception.
		int getLine = 0;
		
		try {
			getLine = Integer.parseInt(line);
		}
		catch (NumberFormatException nfe) {			
		}
		
		return getLine;
	}
	
	/**
	 * 함수의 Argument 정보를 하나의 라인으로 추출함. 이 데이터를 Hashcode 및 Equal 함수가 이용.
	 * 
	 * @return Argument 한 줄로 전체 추출함.  
	 */		
	private String getOneLineArgument() {
		// Each argument's string form is joined with no separator. The result is never null, and
		// an empty list gives "".
		String getStr = "";
		for (Argument argument : argumentList) 
			getStr += argument;
		
		return getStr;
	}
	
	/**
	 * 함수 정보를 한 줄로 추출함 (함수명;경로;Line)
	 * 
	 * @return 한 줄로 전체 추출함.  
	 */	
	public String getOneLineString() {
		return name + ";" + path + ";" + line;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		
		// 비교에 사용하는 정보로만 Hash를 만듦. 이 정보로만 Equal 비교를 함.
		String argument = getOneLineArgument();
		result = prime * result + ((argument == null) ? 0 : argument.hashCode());
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		// The line is hashed as an int while equals compares the strings. Equal strings always
		// give equal ints, so equal calls still hash alike.
		result = prime * result + getLineInt();
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Call other = (Call) obj;
		// A null field makes a call unequal to everything except the same reference. The fields
		// start as "", but the setters accept null.
		if (name == null || other.name == null
				|| path == null || other.path == null
				|| line == null || other.line == null)
			return false;
		if (!name.equals(other.name) || !path.equals(other.path) 
				|| !line.equals(other.line)
				|| !getOneLineArgument().equals(other.getOneLineArgument()))
			return false;
		
		return true;
	}

	/**
	 * 함수 정보의 모든 Setting 정보를 토해냄
	 * @return 함수 정보의 모든 Setting 정보
	 */		
	public String getString() {
		String getStr = "";
		
		getStr = "+ call info : " + path + ";" + line + ";" + name;
		for (Argument argument : argumentList) 
			getStr += "\n  - argument info : " + argument.getString();
		
		return getStr;
	}
}
