/*
 * Holds the serialized parse cache: three maps keyed by the SHA-1 of an .i file name, holding its
 * name, its content SHA-1 and its ParseManager. isLoad is set only after IObject reads a record
 * whose version matches.
 */
package com.sybebex.dalrinex.lib;

import com.sybebex.dalrinex.xml.edg.ParseManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class IObjectData implements Serializable {
	private static final long serialVersionUID = 4294967297L;

	//
	// !!!주의!!!
	//
	// class 수정시, version 업그레이드 필요
	//
	private double version = 1.001;
	public double getVersion() { return version; }

	public HashMap<String, String> iFilepathSHA1Map = new HashMap<String, String>();
	
	public Map<String, byte[]> iFileSHA1Map = new HashMap<String, byte[]>();
	
	public Map<String, ParseManager> parseManagerMap = new HashMap<String, ParseManager>();
	
	public boolean isLoad = false;
}
