package com.sybebex.ban.internal.xmlloader;

import com.sybebex.ban.core.BanApi;
import com.sybebex.ban.core.BanConstants;
import com.sybebex.ban.core.BanEnum;
import com.sybebex.ban.core.BanMethod;
import com.sybebex.ban.core.BanParameter;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.cdt.core.dom.ast.IFunction;
import org.eclipse.cdt.core.dom.ast.IParameter;
import org.eclipse.core.resources.IProject;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads one of the SDK's API lists (openapi.xml, internal.xml, compatibility.xml,
 * deprecated.xml): a root element named getXmlType() holding sectiondef elements of kind
 * function (classes with their functions), enum (enums with their enumerators per namespace),
 * variable (variables per namespace) and value (string values per namespace), each with the
 * version it came with (since).
 */
public abstract class BanApiXmlLoader extends BanXmlLoader {
	public static final String ELEMENT_SECTIONDEF = "sectiondef";
	public static final String ELEMENT_CLASS = "class";
	public static final String ELEMENT_NAMESPACE = "namespace";
	public static final String ELEMENT_NAME = "name";
	public static final String ELEMENT_FUNCTION = "function";
	public static final String ELEMENT_VERSION = "version";
	public static final String ELEMENT_PARAM = "param";
	public static final String ELEMENT_ENUM = "enum";
	public static final String ELEMENT_VAR = "var";
	public static final String ELEMENT_VALUE = "value";
	public static final String ATTR_SINCE = "since";

	/*
	 * No initializers: the super constructor fills these through clearMap and load, and an
	 * initializer would run afterwards and wipe them.
	 */
	/** listed methods by fully qualified name, e.g. "Osp::Base::String::GetLength" */
	private Map<String, BanApi> apis;
	/** listed classes by name, with their since version */
	private Map<String, BanApi> classes;
	/** listed classes without any function: the whole class is meant */
	private Set<String> classesWithoutMembers;
	/** enums by "namespace::enum" */
	private Map<String, BanEnum> enums;
	/** since versions of variables by "namespace::variable" */
	private Map<String, String> variables;
	/** string values with their namespace and since version */
	private Map<String, String> valueNamespaces;
	private Map<String, String> valueVersions;

	protected BanApiXmlLoader(IProject prj) {
		super(prj);
	}

	/**
	 * @return the root element name of the list, e.g. "openapi"
	 */
	protected abstract String getXmlType();

	@Override
	protected void clearMap() {
		apis = new HashMap<String, BanApi>();
		classes = new HashMap<String, BanApi>();
		classesWithoutMembers = new HashSet<String>();
		enums = new HashMap<String, BanEnum>();
		variables = new HashMap<String, String>();
		valueNamespaces = new HashMap<String, String>();
		valueVersions = new HashMap<String, String>();
	}

	/**
	 * Reads the list; a missing file or another root element leaves the maps empty.
	 */
	@Override
	public void load2() {
		if (filePath == null || !new File(filePath).isFile()) {
			return;
		}
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Element root = dbf.newDocumentBuilder().parse(new File(filePath)).getDocumentElement();
			if (!root.getNodeName().equals(getXmlType())) {
				return;
			}
			for (Node section = root.getFirstChild(); section != null; section = section.getNextSibling()) {
				if (section.getNodeName().equals(ELEMENT_SECTIONDEF)) {
					for (Node scope = section.getFirstChild(); scope != null; scope = scope.getNextSibling()) {
						if (scope.getNodeName().equals(ELEMENT_CLASS)) {
							loadClass(scope);
						} else if (scope.getNodeName().equals(ELEMENT_NAMESPACE)) {
							loadNamespace(scope);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadClass(Node classNode) {
		String className = getChildText(classNode, ELEMENT_NAME);
		BanApi banClass = new BanApi(className, since(classNode));
		classes.put(className, banClass);
		classesWithoutMembers.add(className);
		for (Node node = classNode.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeName().equals(ELEMENT_FUNCTION)) {
				classesWithoutMembers.remove(className);
				BanMethod method = new BanMethod(getChildText(node, ELEMENT_NAME), since(node));
				if (BanConstants.isCallbackFunction(method.getName())) {
					method.setAsCallback();
				}
				for (Node part = node.getFirstChild(); part != null; part = part.getNextSibling()) {
					for (Node item = part.getFirstChild(); item != null; item = item.getNextSibling()) {
						NamedNodeMap attrs = item.getAttributes();
						if (item.getNodeName().equals(ELEMENT_PARAM)) {
							method.addParameter(new BanParameter(getText(item), isTrueInAttributes(attrs, "pt") || isTrueInAttributes(attrs, "ref"),
									isTrueInAttributes(attrs, "default")));
						} else if (item.getNodeName().equals(ELEMENT_VERSION)) {
							method.addIncompatibleVersion(getText(item), isTrueInAttributes(attrs, "only"), isTrueInAttributes(attrs, "prior"));
						}
					}
				}
				String fullName = BanConstants.generateFullyQualifiedName(className, method.getName());
				if (apis.containsKey(fullName)) {
					apis.get(fullName).addMethod(method);
				} else {
					apis.put(fullName, new BanApi(className, banClass.classSince(), method));
				}
			}
		}
	}

	private void loadNamespace(Node namespaceNode) {
		String namespace = getChildText(namespaceNode, ELEMENT_NAME);
		for (Node node = namespaceNode.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeName().equals(ELEMENT_ENUM)) {
				BanEnum banEnum = new BanEnum(namespace, getText(node), since(node));
				for (Node value = node.getFirstChild(); value != null; value = value.getNextSibling()) {
					if (value.getNodeName().equals(ELEMENT_VALUE)) {
						banEnum.addValue(getText(value), since(value));
					}
				}
				enums.put(banEnum.getFullyQualifiedName(), banEnum);
			} else if (node.getNodeName().equals(ELEMENT_VAR)) {
				variables.put(BanConstants.generateFullyQualifiedName(namespace, getText(node)), since(node));
			} else if (node.getNodeName().equals(ELEMENT_VALUE)) {
				valueNamespaces.put(getText(node), namespace);
				valueVersions.put(getText(node), since(node));
			}
		}
	}

	private String since(Node node) {
		return BanConstants.limitVersion(getValueInAttributes(node.getAttributes(), ATTR_SINCE));
	}

	/** the element's own text, without that of its child elements */
	private static String getText(Node node) {
		StringBuilder text = new StringBuilder();
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.TEXT_NODE) {
				text.append(child.getNodeValue());
			}
		}
		return text.toString().trim();
	}

	private static String getChildText(Node node, String element) {
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeName().equals(element)) {
				return getText(child);
			}
		}
		return "";
	}

	private static IParameter[] getParameters(IFunction function) {
		return function == null ? null : function.getParameters();
	}

	public boolean hasNoMembers(String className) {
		return classesWithoutMembers.contains(className);
	}

	/**
	 * @return the version the class came with, null when it is not listed
	 */
	public String getClassVersion(String className) {
		BanApi banClass = classes.get(className);
		return banClass == null ? null : banClass.classSince();
	}

	public BanApi getApi(String fullName) {
		return apis.get(fullName);
	}

	public boolean containsApi(String fullName) {
		return apis.containsKey(fullName);
	}

	public boolean containsApi(String fullName, IFunction function) {
		BanApi api = apis.get(fullName);
		return api != null && api.hasParameters(getParameters(function));
	}

	public boolean containsCallbackFunction(String fullName, IFunction function) {
		BanApi api = apis.get(fullName);
		return api != null && api.isExistingCallback(getParameters(function));
	}

	public boolean isIncompatible(String fullName, IFunction function, String apiVersion) {
		BanApi api = apis.get(fullName);
		return api != null && api.isIncompatible(getParameters(function), apiVersion);
	}

	public boolean isIncompatible(String fullName, String apiVersion) {
		BanApi api = apis.get(fullName);
		return api != null && api.isIncompatible(apiVersion);
	}

	public String getMethodVersion(String fullName, IFunction function) {
		BanApi api = apis.get(fullName);
		return api == null ? BanConstants.MAX_VERSION : api.getMethodVersion(getParameters(function));
	}

	public String getMinimalMethodVersion(String fullName) {
		BanApi api = apis.get(fullName);
		return api == null ? BanConstants.MAX_VERSION : api.getMinimalMethodVersion();
	}

	public boolean containsEnumerator(String namespace, String enumName, String enumerator) {
		BanEnum banEnum = enums.get(BanConstants.generateFullyQualifiedName(namespace, enumName));
		return banEnum != null && banEnum.containsIgnoreSince(enumerator);
	}

	public String getEnumeratorVersion(String namespace, String enumName, String enumerator) {
		BanEnum banEnum = enums.get(BanConstants.generateFullyQualifiedName(namespace, enumName));
		return banEnum == null ? BanConstants.MAX_VERSION : banEnum.enumeratorSince(enumerator);
	}

	public boolean containsEnumerationItself(String namespace, String enumName) {
		return enums.containsKey(BanConstants.generateFullyQualifiedName(namespace, enumName));
	}

	public String getEnumerationVersion(String namespace, String enumName) {
		BanEnum banEnum = enums.get(BanConstants.generateFullyQualifiedName(namespace, enumName));
		return banEnum == null ? BanConstants.MAX_VERSION : banEnum.since();
	}

	public boolean containsVariable(String namespace, String variable) {
		return variables.containsKey(BanConstants.generateFullyQualifiedName(namespace, variable));
	}

	public String getVariableVersion(String namespace, String variable) {
		String since = variables.get(BanConstants.generateFullyQualifiedName(namespace, variable));
		return since == null ? BanConstants.MAX_VERSION : since;
	}

	/**
	 * @param literal the text of a string literal
	 * @return the listed value the literal starts with, e.g. "tel:" for "tel:0123"; null when none
	 */
	public String getOriginalValue(String literal) {
		for (String value : valueNamespaces.keySet()) {
			if (value.length() > 0 && literal.startsWith(value)) {
				return value;
			}
		}
		return null;
	}

	public String getNamespaceOfValue(String value) {
		return valueNamespaces.get(value);
	}

	public String getValueVersion(String literal) {
		String value = getOriginalValue(literal);
		return value == null ? BanConstants.MAX_VERSION : valueVersions.get(value);
	}
}
