/*
 * Turns SAX callbacks into path-keyed events for subclasses. Each opening element extends a
 * slash-separated path such as "/Manifest/Id", text is gathered for that path, and on close the
 * subclass receives the path with its trimmed text. Subclasses build their result objects in
 * startElement(String) and endElement(String, String), reading attributes with getAttribute while
 * an element opens. A path registered with setEndElementList also collects its descendants' text
 * and is reported through endElementList. The static parse helper drives one run and returns the
 * same handler.
 */
package com.sybebex.dalrinex.xml;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class XmlParser extends DefaultHandler {
	/**
	 * Static, so each call to parse overwrites it for every instance; subclasses read it during
	 * callbacks to learn which file is being parsed.
	 */
	protected static File xmlFile = null;

	private String node = "";
	private Attributes attributes = null;
	/**
	 * Text per open path; characters always appends to the innermost path, so a parent's buffer
	 * never holds its children's text.
	 */
	private Map<String, StringBuffer> valueMap = new HashMap<String, StringBuffer>();

	private List<String> endElementList = new ArrayList<String>();
	private Map<String, StringBuffer> childAppendValueMap = new HashMap<String, StringBuffer>();

	private boolean isEndElementList() {
		return endElementList.contains(node);
	}

	/**
	 * Appends to the first registered path that prefixes the current path and stops, so nested
	 * registered paths do not both receive the text.
	 */
	private void setChildAppendValue(char[] ch, int start, int length) {
		for (String node : endElementList) {
			if (this.node.startsWith(node) && endElementList.contains(node)) {
				childAppendValueMap.get(node).append(ch, start, length);
				break;
			}
		}
	}

	/**
	 * Registers the current path; call it from the subclass startElement(String), because the
	 * registration check that creates the collector buffer runs right after that hook.
	 */
	protected void setEndElementList() {
		endElementList.add(node);
	}

	@Override
	public final void startElement(final String uri, final String localName, final String qName, final Attributes attributes)
			throws SAXException {
		node += "/" + qName;
		this.attributes = attributes;

		if (valueMap.get(node) == null) {
			valueMap.put(node, new StringBuffer(""));
		} else {
			valueMap.get(node).append("\n");
		}
		startElement(node);

		if (isEndElementList()) {
			if (childAppendValueMap.get(node) == null) {
				childAppendValueMap.put(node, new StringBuffer(""));
			} else {
				childAppendValueMap.get(node).append("\n");
			}
		}
	}

	protected abstract void startElement(String node);

	@Override
	public final void characters(final char[] ch, final int start, final int length) throws SAXException {
		// Control characters below 20, other than NUL, tab, LF and CR, are overwritten in place by
		// the first digit of their decimal code: char 7 becomes '7', char 17 becomes '1'.
		for (int i = 0; i < ch.length; i++) {
			if (20 > ch[i] && 0 != ch[i] && 9 != ch[i] && 10 != ch[i] && 13 != ch[i])
				ch[i] = String.valueOf((int) ch[i]).charAt(0);
		}

		// For getting all children nodes, including node
		setChildAppendValue(ch, start, length);

		valueMap.put(node, valueMap.get(node).append(ch, start, length));
	}

	@Override
	public final void endElement(final String uri, final String localName, final String qName) throws SAXException {
		String value = valueMap.get(node).toString().trim();
		if (!isEndElementList()) {

			endElement(node, value);

		} else {

			String childAppendValue = childAppendValueMap.get(node).toString().trim();
			endElementList(node, value, explode(value), childAppendValue, explode(childAppendValue));

			endElementList.remove(node);

		}
		valueMap.remove(node);
		childAppendValueMap.remove(node);
		// Drops "/qName" from the end: for "/a/b" closing "b", lastIndexOf gives 3 and
		// substring(0, 2) leaves "/a".
		node = node.substring(0, node.lastIndexOf(qName) - 1);
	}

	protected abstract void endElement(String node, String value);

	protected abstract void endElementList(String node, String value, String[] valueList, String allValue, String[] allValueList);

	/**
	 * Reads the attributes of the most recently opened element, so call it from
	 * startElement(String); a missing attribute yields "" rather than null.
	 */
	protected String getAttribute(String key) {
		String value = attributes.getValue(key);
		return null == value ? "" : value.trim();
	}

	/**
	 * External entities are switched off. Parse and I/O errors are printed with the path and
	 * rethrown; a ParserConfigurationException is only printed, and the handler is returned with
	 * its fields as they were.
	 */
	protected static XmlParser parse(final XmlParser xmlParser, final String xmlPath) throws SAXException, IOException {
		xmlFile = new File(xmlPath);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.newSAXParser().parse(xmlFile, xmlParser);
		} catch (SAXParseException saxpe) {
			System.out.println("SAXParseException xmlPath : " + xmlPath + ", line/column : " + saxpe.getLineNumber() + "/"
					+ saxpe.getColumnNumber());
			throw saxpe;
		} catch (SAXException saxe) {
			System.out.println("SAXException xmlPath : " + xmlPath);
			throw saxe;
		} catch (IOException ioe) {
			System.out.println("IOException xmlPath : " + xmlPath);
			throw ioe;
		} catch (ParserConfigurationException pce) {
			System.out.println("ParserConfigurationException xmlPath : " + xmlPath);
			pce.printStackTrace();
		}
		return xmlParser;
	}

	/**
	 * Splits on newlines, trims each piece and drops empty ones: "a\n  \n b" gives ["a", "b"].
	 */
	private String[] explode(String string) {
		StringTokenizer stringTokenizer = new StringTokenizer(string, "\n");
		ArrayList<String> arrayList = new ArrayList<String>();
		while (stringTokenizer.hasMoreElements()) {
			String element = stringTokenizer.nextToken().trim();
			if (!element.equals("")) {
				arrayList.add(element);
			}
		}
		return arrayList.toArray(new String[0]);
	}

}
