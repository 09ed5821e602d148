package com.sybebex.ide.resource.editform;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.resinfo.FrameConst;

import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The form template (formtemplate/FormTemplate.xml of this plug-in): the listener interfaces each
 * control offers, the call that registers a listener and the handler methods of each interface.
 */
public class FormTemplateXmlStore {

	private static Document document;

	private static synchronized Document getDocument() {
		if (document == null) {
			try (InputStream in = FormTemplateXmlStore.class.getResourceAsStream("/formtemplate/FormTemplate.xml")) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				document = factory.newDocumentBuilder().parse(in);
			} catch (Exception e) {
				Activator.setErrorMessage("FormTemplateXmlStore.getDocument()", e.getMessage(), e);
			}
		}
		return document;
	}

	private static Element find(String element, String attribute, String value) {
		Document doc = getDocument();
		if (doc == null || value == null)
			return null;
		NodeList list = doc.getElementsByTagName(element);
		for (int i = 0; i < list.getLength(); i++)
			if (value.equals(((Element) list.item(i)).getAttribute(attribute)))
				return (Element) list.item(i);
		return null;
	}

	/** The listener interfaces of a control tag ("Control": those of every control). */
	public static Vector<String> getInterfaceList(String controlTag) {
		Vector<String> list = new Vector<String>();
		Element control = find("Control", "tag", controlTag);
		if (control != null)
			for (String name : control.getAttribute("interfaces").trim().split("\\s+"))
				if (!name.isEmpty())
					list.add(name);
		return list;
	}

	/** The call that registers a listener of the interface, e.g. AddActionEventListener. */
	public static String getInterfaceInitName(String iface) {
		Element element = find("Interface", "name", iface);
		return element == null ? null : element.getAttribute("init");
	}

	/** The interface registered by the given call. */
	public static String getInterfaceFromInit(String init) {
		Element element = find("Interface", "init", init);
		return element == null ? null : element.getAttribute("name");
	}

	/** The handler methods of an interface: { name, return type, parameters } each. */
	public static Vector<String[]> getMethods(String iface) {
		Vector<String[]> methods = new Vector<String[]>();
		Element element = find("Interface", "name", iface);
		if (element != null) {
			NodeList list = element.getElementsByTagName("Method");
			for (int i = 0; i < list.getLength(); i++) {
				Element m = (Element) list.item(i);
				methods.add(new String[] { m.getAttribute("name"), m.getAttribute("return"), m.getAttribute("params") });
			}
		}
		return methods;
	}

	/** The first handler method of an interface. */
	public static String getFirstMethodFromName(String iface) {
		Vector<String[]> methods = getMethods(iface);
		return methods.isEmpty() ? null : methods.get(0)[0];
	}

	/** The first handler method of the interface a control of the type registers with init. */
	public static String getFirstMethodFromHandlerInit(int type, String init) {
		String iface = getInterfaceFromInit(init);
		if (iface == null)
			return null;
		if (type >= 0 && type < FrameConst.cszTag.length && !getInterfaceList(FrameConst.cszTag[type]).contains(iface)
				&& !getInterfaceList("Control").contains(iface))
			return null;
		return getFirstMethodFromName(iface);
	}
}
