/*
 * Builds a FunctionClassGroupVersion tree from one function-description XML file by matching
 * element paths under a root named after the file. Opening tags create the current group, class,
 * function, version, parameter, value or type object and fill it from attributes. Closing tags set
 * names and text and attach each finished object to its parent. The group's kind decides which
 * branches apply: function groups read class/function elements, and the other kinds read namespace
 * elements. The static helpers parse one file, strip a method from an internal file, or merge both
 * results.
 */
package com.sybebex.dalrinex.xml.bada;

import com.sybebex.dalrinex.xml.XmlParser;
import com.sybebex.dalrinex.xml.bada.vo.Function;
import com.sybebex.dalrinex.xml.bada.vo.FunctionClass;
import com.sybebex.dalrinex.xml.bada.vo.FunctionClassGroup;
import com.sybebex.dalrinex.xml.bada.vo.FunctionClassGroupVersion;
import com.sybebex.dalrinex.xml.bada.vo.FunctionParam;
import com.sybebex.dalrinex.xml.bada.vo.FunctionType;
import com.sybebex.dalrinex.xml.bada.vo.FunctionValue;
import com.sybebex.dalrinex.xml.bada.vo.FunctionVersion;

import java.io.IOException;

import org.xml.sax.SAXException;

public class FunctionXmlParser extends XmlParser {
	/**
	 * Current object of each level, replaced when a new element of that level opens and attached
	 * to its parent when it closes.
	 */
	private FunctionClassGroupVersion functionClassGroupVersion;
	private FunctionClassGroup functionClassGroup;
	private FunctionClass functionClass;
	private Function function;

	private FunctionVersion functionVersion;
	private FunctionParam functionParam;
	private FunctionValue functionValue;
	private FunctionType functionType;

	/**
	 * Worked out on the first callback and kept for the life of the instance.
	 */
	private String rootNode = null;

	@Override
	protected void startElement(final String node) {
		if (null == rootNode) {
			// The file name minus its last extension becomes the root path: "/data/api.xml" gives
			// "/api". The name must contain a dot, or substring gets an end of -1 and throws.
			rootNode = "/" + xmlFile.getName().substring(0, xmlFile.getName().lastIndexOf("."));
		}

		if (node.equals(rootNode)) {
			// Function 버전 정보 추출
			functionClassGroupVersion = new FunctionClassGroupVersion();
			functionClassGroupVersion.setVersion(getAttribute("sdkver"));

		} else if (node.equals(rootNode + "/sectiondef")) {
			// Function 인지 Enum 인지 분류
			functionClassGroup = new FunctionClassGroup();
			functionClassGroup.setKind(getAttribute("kind"));

		} else if (node.equals(rootNode + "/sectiondef/class")) {
			// Class 이름
			functionClass = new FunctionClass();
			functionClass.setSince(getAttribute("since"));

		} else if (node.equals(rootNode + "/sectiondef/namespace")) {
			// Enum 이름
			functionClass = new FunctionClass();
			// A namespace also gets a Function, which value groups fill from the namespace name
			// and attach when the namespace closes.
			function = new Function();

		} else if (null == functionClassGroup) {
			// Nothing is built until the first sectiondef under the root has opened.

		} else if (functionClassGroup.isFunc() && node.equals(rootNode + "/sectiondef/class/function")) {
			function = new Function();
			function.setSince(getAttribute("since"));
			function.setVirt(getAttribute("virt"));
			// A flag counts as true only for "yes" in any letter case; a missing attribute reads
			// as "" and so becomes false.
			function.setStatic(getAttribute("static").equalsIgnoreCase("yes"));
			function.setConst(getAttribute("const").equalsIgnoreCase("yes"));

		} else if (functionClassGroup.isFunc() && node.equals(rootNode + "/sectiondef/class/function/versions/version")) {
			functionVersion = new FunctionVersion();
			functionVersion.setOnly(getAttribute("only").equalsIgnoreCase("yes"));
			functionVersion.setPrior(getAttribute("prior").equalsIgnoreCase("yes"));

		} else if (functionClassGroup.isFunc() && node.equals(rootNode + "/sectiondef/class/function/return")) {
			function.setReturnConst(getAttribute("const").equalsIgnoreCase("yes"));
			function.setReturnPoint(getAttribute("pt").equalsIgnoreCase("yes"));
			function.setReturnRef(getAttribute("ref").equalsIgnoreCase("yes"));

		} else if (functionClassGroup.isFunc() && node.equals(rootNode + "/sectiondef/class/function/params/param")) {
			functionParam = new FunctionParam();
			functionParam.setConst(getAttribute("const").equalsIgnoreCase("yes"));
			functionParam.setDefault(getAttribute("default").equalsIgnoreCase("yes"));
			functionParam.setPoint(getAttribute("pt").equalsIgnoreCase("yes"));
			functionParam.setRef(getAttribute("ref").equalsIgnoreCase("yes"));

		} else if (functionClassGroup.isFunc() && node.equals(rootNode + "/sectiondef/class/function/params/param/value")) {
			functionValue = new FunctionValue();
			functionValue.setSince(getAttribute("since"));

		} else if (functionClassGroup.isEnum() && node.equals(rootNode + "/sectiondef/namespace/enum")) {
			// Each enum becomes a Function of the namespace class, with the group kind copied to
			// both.
			functionClass.setKind(functionClassGroup.getKind());
			function = new Function();
			function.setKind(functionClassGroup.getKind());
			function.setSince(getAttribute("since"));

		} else if (functionClassGroup.isEnum() && node.equals(rootNode + "/sectiondef/namespace/enum/value")) {
			functionValue = new FunctionValue();
			functionValue.setSince(getAttribute("since"));

		} else if (functionClassGroup.isVar() && node.equals(rootNode + "/sectiondef/namespace/var")) {
			functionClass.setKind(functionClassGroup.getKind());
			function = new Function();
			function.setKind(functionClassGroup.getKind());
			function.setSince(getAttribute("since"));

		} else if (functionClassGroup.isVar() && node.equals(rootNode + "/sectiondef/namespace/var/type")) {
			functionType = new FunctionType();
			functionType.setStatic(getAttribute("static").equalsIgnoreCase("yes"));
			functionType.setPoint(getAttribute("pt").equalsIgnoreCase("yes"));
			functionType.setRef(getAttribute("ref").equalsIgnoreCase("yes"));
			functionType.setConst(getAttribute("const").equalsIgnoreCase("yes"));

		} else if (functionClassGroup.isValue() && node.equals(rootNode + "/sectiondef/namespace/name")) {
			functionClass.setKind(functionClassGroup.getKind());
			function = new Function();
			function.setKind(functionClassGroup.getKind());

		} else if (functionClassGroup.isValue() && node.equals(rootNode + "/sectiondef/namespace/value")) {
			functionValue = new FunctionValue();
			functionValue.setSince(getAttribute("since"));
		}
	}

	@Override
	protected void endElement(final String node, final String value) {
		if (node.equals(rootNode + "/sectiondef")) {
			// Closing mirrors nesting: a group joins the version when its sectiondef closes, and a
			// class joins the group when its class or namespace closes.
			functionClassGroupVersion.addFunctionClassGroupList(functionClassGroup);

		} else if (node.equals(rootNode + "/sectiondef/class")) {
			functionClassGroup.addFunctionClassList(functionClass);

		} else if (node.equals(rootNode + "/sectiondef/namespace")) {
			// Only value groups still hold an unattached function here; enum and var groups add
			// theirs when each enum or var closes.
			if (functionClassGroup.isValue()) {
				functionClass.addFunctionList(function);
			}
			functionClassGroup.addFunctionClassList(functionClass);

		} else if (null == functionClassGroup) {
			// Nothing is attached until the first sectiondef under the root has opened.

		} else if (functionClassGroup.isFunc() && node.equals(rootNode + "/sectiondef/class/name")) {
			functionClass.setName(value);

		} else if (functionClassGroup.isFunc() && node.equals(rootNode + "/sectiondef/class/function")) {
			functionClass.addFunctionList(function);

		} else if (functionClassGroup.isFunc() && node.equals(rootNode + "/sectiondef/class/function/name")) {
			function.setName(value);
			// The flat name is computed by the enclosing class at the moment the name closes, so
			// it reflects whatever that class holds then.
			function.setFlatName(functionClass.getFunctionName(function));

		} else if (functionClassGroup.isFunc() && node.equals(rootNode + "/sectiondef/class/function/versions/version")) {
			functionVersion.setVersion(value);
			function.addFunctionVersionList(functionVersion);

		} else if (functionClassGroup.isFunc() && node.equals(rootNode + "/sectiondef/class/function/return")) {
			function.setReturn(value);

		} else if (node.equals(rootNode + "/sectiondef/class/function/params/param")) {
			functionParam.setParam(value);
			function.addFunctionParamList(functionParam);

		} else if (node.equals(rootNode + "/sectiondef/class/function/params/param/value")) {
			// The value element closes before its enclosing param, so setParam has not yet run for
			// the current parameter at this point.
			functionValue.setName(functionParam.getParam());
			functionValue.setValue(value);
			functionParam.addFunctionValueList(functionValue);

		} else if (node.equals(rootNode + "/sectiondef/namespace/name")) {
			// The namespace name is the class name for enum and var groups, but the function name
			// for value groups.
			if (functionClassGroup.isEnum() || functionClassGroup.isVar()) {
				functionClass.setName(value);
			} else if (functionClassGroup.isValue()) {
				function.setName(value);
				function.setFlatName(functionClass.getFunctionName(function));
			}

		} else if (functionClassGroup.isEnum() && node.equals(rootNode + "/sectiondef/namespace/enum")) {
			function.setName(value);
			// An enum's flat name is the namespace class name rather than one computed per
			// function.
			function.setFlatName(functionClass.getName());
			functionClass.addFunctionList(function);

		} else if (functionClassGroup.isEnum() && node.equals(rootNode + "/sectiondef/namespace/enum/value")) {
			functionValue.setValue(value);
			function.addFunctionValueList(functionValue);

		} else if (functionClassGroup.isVar() && node.equals(rootNode + "/sectiondef/namespace/var")) {
			function.setName(value);
			function.setFlatName(functionClass.getFunctionName(function));
			functionClass.addFunctionList(function);

		} else if (functionClassGroup.isVar() && node.equals(rootNode + "/sectiondef/namespace/var/type")) {
			functionType.setType(value);
			function.addFunctionTypeList(functionType);

		} else if (functionClassGroup.isValue() && node.equals(rootNode + "/sectiondef/namespace/value")) {
			// A value entry takes the name of the namespace's function, set earlier when
			// namespace/name closed.
			functionValue.setName(function.getName());
			functionValue.setValue(value);
			function.addFunctionValueList(functionValue);
		}
	}

	/**
	 * This class never registers a path with setEndElementList, so the base class never routes
	 * here.
	 */
	@Override
	protected void endElementList(final String node, final String value, final String[] valueList, final String allValue,
			final String[] allValueList) {
	}

	public static FunctionClassGroupVersion parse(final String xmlPath) throws SAXException, IOException {
		// Each call uses a new instance, so no objects carry over between files, while rootNode
		// comes from the shared static file that parse sets.
		return ((FunctionXmlParser) parse(new FunctionXmlParser(), xmlPath)).functionClassGroupVersion;
	}

	/**
	 * Parses like parse, then removes every function named "Execute" from function classes named
	 * "Osp::App::Application".
	 */
	public static FunctionClassGroupVersion parseInternal(final String internalXmlPath) throws SAXException, IOException {
		FunctionClassGroupVersion internalClassGroupVersion = parse(internalXmlPath);
		if (null != internalClassGroupVersion) {
			// Application.Execute 메소드 삭제
			for (FunctionClassGroup internalClassGroup : internalClassGroupVersion.getFunctionClassGroupList()) {
				for (FunctionClass functionClass : internalClassGroup.getFunctionClassList()) {
					if (functionClass.isFunc() && functionClass.getName().equals("Osp::App::Application")) {
						for (int i = 0; i < functionClass.getFunctionList().size(); i++) {
							Function function = functionClass.getFunctionList().get(i);
							if (function.getName().equals("Execute")) {
								functionClass.getFunctionList().remove(i);
								// Steps back after a removal so the function that shifted into
								// index i is checked too.
								i--;
							}
						}
					}
				}
			}
		}
		return internalClassGroupVersion;
	}

	/**
	 * Parses the function file and the internal file, appends every group of the internal result
	 * (after its Execute removal) to the function result, and returns that.
	 */
	public static FunctionClassGroupVersion parseOpen(final String functionXmlPath, final String internalXmlPath) throws SAXException,
			IOException {
		FunctionClassGroupVersion functionClassGroupVersion = parse(functionXmlPath);
		FunctionClassGroupVersion internalClassGroupVersion = parseInternal(internalXmlPath);
		if (null != internalClassGroupVersion) {
			for (FunctionClassGroup internalClassGroup : internalClassGroupVersion.getFunctionClassGroupList()) {
				functionClassGroupVersion.addFunctionClassGroupList(internalClassGroup);
			}
		}
		return functionClassGroupVersion;
	}

}
