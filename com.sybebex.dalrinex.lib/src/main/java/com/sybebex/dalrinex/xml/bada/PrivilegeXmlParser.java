/*
 * Builds an in-memory tree of privilege groups from an XML file whose root is privgroup, then
 * returns one entry picked by an API version. Elements are matched by their full slash-separated
 * path. startElement creates the object for an opening element and reads its attributes, and
 * endElement fills in text values and attaches each finished object to its parent. The fields hold
 * the object currently open at each depth, so every child element writes to the most recently
 * started parent of its kind.
 */
package com.sybebex.dalrinex.xml.bada;

import com.sybebex.dalrinex.xml.XmlParser;
import com.sybebex.dalrinex.xml.bada.vo.Function;
import com.sybebex.dalrinex.xml.bada.vo.FunctionClass;
import com.sybebex.dalrinex.xml.bada.vo.FunctionClassGroup;
import com.sybebex.dalrinex.xml.bada.vo.FunctionClassGroupVersion;
import com.sybebex.dalrinex.xml.bada.vo.FunctionClassGroupVersionList;
import com.sybebex.dalrinex.xml.bada.vo.FunctionParam;
import com.sybebex.dalrinex.xml.bada.vo.FunctionVersion;

import java.io.IOException;

import org.xml.sax.SAXException;

public class PrivilegeXmlParser extends XmlParser {
	/**
	 * Root result. It stays null unless the document starts with /privgroup, and parse then
	 * returns null.
	 */
	private FunctionClassGroupVersionList functionClassGroupVersionList;
	/**
	 * Created when an apiversion element starts, but only appended to the list when the enclosing
	 * privilege_group ends. Each privilege_group therefore needs an apiversion element before its
	 * groups for them to land in a fresh object.
	 */
	private FunctionClassGroupVersion functionClassGroupVersion;
	private FunctionClassGroup functionClassGroup;
	private FunctionClass functionClass;
	/**
	 * Reused for both function and var elements. Each start replaces it, and it is attached to
	 * functionClass only when that element ends.
	 */
	private Function function;
	private FunctionVersion functionVersion;
	private FunctionParam functionParam;
	
	/**
	 * Attribute flags become booleans through a case-insensitive comparison with "yes", so "YES"
	 * or "Yes" count as true and any other text counts as false.
	 */
	protected void startElement(String node) {
		if(node.equals("/privgroup")) {
			functionClassGroupVersionList = new FunctionClassGroupVersionList();
		} else if(node.equals("/privgroup/privilege_group/apiversion")) {
			functionClassGroupVersion = new FunctionClassGroupVersion();			
		} else if(node.equals("/privgroup/privilege_group/group")) {
			functionClassGroup = new FunctionClassGroup();
		} else if(node.equals("/privgroup/privilege_group/group/namespace")) {
			functionClass = new FunctionClass();			
		} else if(node.equals("/privgroup/privilege_group/group/namespace/function")) {
			function = new Function();
			function.setSince(getAttribute("since"));
			function.setVirt(getAttribute("virt"));
			function.setStatic(getAttribute("static").equalsIgnoreCase("yes"));
			function.setConst(getAttribute("const").equalsIgnoreCase("yes"));
		} else if(node.equals("/privgroup/privilege_group/group/namespace/function/versions/version")) {
			functionVersion = new FunctionVersion();
			functionVersion.setOnly(getAttribute("only").equalsIgnoreCase("yes"));
			functionVersion.setPrior(getAttribute("prior").equalsIgnoreCase("yes"));
		} else if(node.equals("/privgroup/privilege_group/group/namespace/function/return")) {
			// The return element creates no new object. Its const, pt and ref flags go onto the
			// current function, and its text is stored when it ends.
			function.setReturnConst(getAttribute("const").equalsIgnoreCase("yes"));
			function.setReturnPoint(getAttribute("pt").equalsIgnoreCase("yes"));
			function.setReturnRef(getAttribute("ref").equalsIgnoreCase("yes"));
		} else if(node.equals("/privgroup/privilege_group/group/namespace/function/params/param")) {
			functionParam = new FunctionParam();
			functionParam.setConst(getAttribute("const").equalsIgnoreCase("yes"));
			functionParam.setDefault(getAttribute("default").equalsIgnoreCase("yes"));
			functionParam.setPoint(getAttribute("pt").equalsIgnoreCase("yes"));
			functionParam.setRef(getAttribute("ref").equalsIgnoreCase("yes"));
		} else if(node.equals("/privgroup/privilege_group/group/namespace/var")) {
			// A var is stored as a Function too. Its presence marks the whole enclosing namespace
			// as the variable kind, even when that namespace also holds functions.
			functionClass.setKind("variable");
			function = new Function();
			function.setSince(getAttribute("since"));
		} else if(node.equals("/privgroup/privilege_group/group/namespace/var/type")) {
			function.setVarStatic(getAttribute("static").equalsIgnoreCase("yes"));
			function.setVarPoint(getAttribute("pt").equalsIgnoreCase("yes"));
			function.setVarRef(getAttribute("ref").equalsIgnoreCase("yes"));
		}
	}

	/**
	 * Runs once an element's text is known. A parent's end always comes after all its children's
	 * ends, so child values are assigned before the parent object is attached.
	 */
	protected void endElement(String node, String value) {
		if(node.equals("/privgroup/privilege_group")) {
			functionClassGroupVersionList.addFunctionClassGroupList(functionClassGroupVersion);
		} else if(node.equals("/privgroup/privilege_group/apiversion")) {
			functionClassGroupVersion.setVersion(value);
		} else if(node.equals("/privgroup/privilege_group/group")) {
			functionClassGroupVersion.addFunctionClassGroupList(functionClassGroup);
		} else if(node.equals("/privgroup/privilege_group/group/name")) {
			functionClassGroup.setName(value);
		} else if(node.equals("/privgroup/privilege_group/group/namespace")) {
			functionClassGroup.addFunctionClassList(functionClass);
		} else if(node.equals("/privgroup/privilege_group/group/namespace/name")) {
			functionClass.setName(value);
		} else if(node.equals("/privgroup/privilege_group/group/namespace/function")) {
			functionClass.addFunctionList(function);			 
		} else if(node.equals("/privgroup/privilege_group/group/namespace/function/name")) {
			function.setName(value);				
			// The flat name is computed as soon as the name is set, from the current namespace
			// object and the function. At this point the function carries its start-tag
			// attributes, but versions, return and params are on it only if they appeared before
			// name.
			function.setFlatName(functionClass.getFunctionName(function));
		} else if(node.equals("/privgroup/privilege_group/group/namespace/function/versions/version")) {
			functionVersion.setVersion(value);
			// Each version element adds one entry, so a function with three version elements ends
			// with three FunctionVersion objects.
			function.addFunctionVersionList(functionVersion);
		} else if(node.equals("/privgroup/privilege_group/group/namespace/function/return")) {
			function.setReturn(value);
		} else if(node.equals("/privgroup/privilege_group/group/namespace/function/params/param")) {
			functionParam.setParam(value);
			function.addFunctionParamList(functionParam);
		} else if(node.equals("/privgroup/privilege_group/group/namespace/var")) {
			// Unlike a function, a var takes its name from the var element's own text, not from a
			// name child.
			function.setName(value);
			functionClass.addFunctionList(function);				
		} else if(node.equals("/privgroup/privilege_group/group/namespace/var/type")) {	
			function.setVarType(value);
			
		}
	}
	
	/**
	 * Left empty, because every field in this format is handled through endElement.
	 */
	protected void endElementList(String node, String value, String valueList[], String allValue, String allValueList[]) {

	}
	
	/**
	 * Uses a fresh parser so no state carries over between calls. It passes manifestApiVersion to
	 * getPrivilegeGroup on the built list and returns that result, or null when no /privgroup root
	 * was seen.
	 */
	public static FunctionClassGroupVersion parse(String xmlPath, String manifestApiVersion) throws SAXException, IOException {
		PrivilegeXmlParser parser = (PrivilegeXmlParser)parse(new PrivilegeXmlParser(), xmlPath);
		FunctionClassGroupVersionList functionClassGroupVersionList = parser.functionClassGroupVersionList;
		return functionClassGroupVersionList == null ? null : functionClassGroupVersionList.getPrivilegeGroup(manifestApiVersion);
	}
}
