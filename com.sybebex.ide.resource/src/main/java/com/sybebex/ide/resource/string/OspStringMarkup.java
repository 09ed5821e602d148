package com.sybebex.ide.resource.string;

import com.sybebex.ide.resource.Activator;

import java.io.File;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The strings of one language: Res/&lt;language&gt;.xml, &lt;string_table&gt; of &lt;text id=".."&gt; elements.
 */
public class OspStringMarkup {
	public static final String ROOT = "string_table";

	private final File file;
	public Hashtable<String, String> m_Texts = new Hashtable<String, String>();

	public OspStringMarkup(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	/** True when the file is a string table (and was read). */
	public boolean load() {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = factory.newDocumentBuilder().parse(file);
			if (!ROOT.equals(doc.getDocumentElement().getNodeName()))
				return false;
			NodeList list = doc.getElementsByTagName("text");
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				m_Texts.put(e.getAttribute("id"), e.getTextContent());
			}
			return true;
		} catch (Exception e) {
			Activator.setErrorMessage("OspStringMarkup.load()", file + ": " + e.getMessage(), e);
			return false;
		}
	}

	public boolean save() {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement(ROOT);
			doc.appendChild(root);
			for (String id : getSortedKeys(false, false)) {
				Element text = doc.createElement("text");
				text.setAttribute("id", id);
				text.setTextContent(m_Texts.get(id));
				root.appendChild(text);
			}
			file.getParentFile().mkdirs();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(doc), new StreamResult(file));
			return true;
		} catch (Exception e) {
			Activator.setErrorMessage("OspStringMarkup.save()", file + ": " + e.getMessage(), e);
			return false;
		}
	}

	/** The string ids, sorted (descending reverses; byValue sorts by the texts instead of the ids). */
	public Vector<String> getSortedKeys(boolean descending, final boolean byValue) {
		Vector<String> keys = new Vector<String>(m_Texts.keySet());
		Collections.sort(keys, (a, b) -> byValue ? m_Texts.get(a).compareTo(m_Texts.get(b)) : a.compareTo(b));
		if (descending)
			Collections.reverse(keys);
		return keys;
	}
}
