/*
 * Reads the IDE's default MIME-type table from mimetype.xml in the installation directory.
 * isDisplayMimeType only checks that the file exists, while loadDefaultMimeType parses it into
 * MimeType objects. Both build the path the same way, adding a trailing backslash or slash
 * depending on the OS name. A missing path, a missing file or a parse failure gives an empty list
 * rather than an exception.
 */
package com.sybebex.ide.core;

import com.sybebex.ide.IConstants;
import com.sybebex.ide.utils.WorkspaceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class MimeTypeManager {
	public final static String ELEMENT_NAME = "mimeTypes";
	public final static String ATTR_EXTENSION = "Extension";
	public final static String ATTR_MIMETYPE = "mimeType";
	public final static String MIMETYPE_XML = "mimetype.xml";

	/**
	 * Returns false for a null or empty install path and for a missing file; the file is neither
	 * opened nor parsed here.
	 */
	public static boolean isDisplayMimeType() {
		String ideInstalledPath = WorkspaceUtils.getIdeInstalledPath();
		if (ideInstalledPath == null) {
			return false;
		} else if (ideInstalledPath.length() == 0) {
			return false;
		} else {
			// The separator depends on the OS name constant containing lowercase "windows"; a path
			// already ending in that separator is left as it is.
			if (IConstants.PROPERTY_OS_NAME.contains("windows")) {
				if (!ideInstalledPath.endsWith("\\")) {
					ideInstalledPath += "\\";
				}
			} else {
				if (!ideInstalledPath.endsWith("/")) {
					ideInstalledPath += "/";
				}
			}
			String xmlPath = ideInstalledPath + MIMETYPE_XML;
			File xmlFile = new File(xmlPath);
			if (xmlFile.exists()){ // xml file exist
				return true;
			}else{ // xml file not exist
				return false;
			}
		}
	}

	/**
	 * Each entry comes from a direct child element named Extension under a mimeTypes root. Its
	 * first child node's value is the extension and its mimeType attribute is the type, so
	 * <Extension mimeType="image/png">png</Extension> gives MimeType("image/png", "png"). Children
	 * with other names, such as whitespace text nodes, are skipped.
	 */
	public static List<MimeType> loadDefaultMimeType() {
		List<MimeType> mimeTypeList = new ArrayList<MimeType>();
		String ideInstalledPath = WorkspaceUtils.getIdeInstalledPath();
		if (ideInstalledPath == null) {
			return mimeTypeList;
		} else if (ideInstalledPath.length() == 0) {
			return mimeTypeList;
		} else {
			if (IConstants.PROPERTY_OS_NAME.contains("windows")) {
				if (!ideInstalledPath.endsWith("\\")) {
					ideInstalledPath += "\\";
				}
			} else {
				if (!ideInstalledPath.endsWith("/")) {
					ideInstalledPath += "/";
				}
			}
			String xmlPath = ideInstalledPath + MIMETYPE_XML;
			FileInputStream inStream = null;
			try {
				File xmlFile = new File(xmlPath);
				if (xmlFile.exists()){
					inStream = new FileInputStream(xmlFile);
				}else{
					return mimeTypeList; // xml file not exist
				}
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// do not resolve external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(inStream);
				Element root = doc.getDocumentElement();
				String docName = root.getNodeName();
				// Under any other root element name the file is ignored and the list stays empty.
				if (docName.equals(ELEMENT_NAME)) { // root node equals "mimeTypes"
					Node childNode = root.getFirstChild();
					while(childNode != null) {
						String elementName = childNode.getNodeName();
						if (elementName.equals(ATTR_EXTENSION)) { // read mime type and extension
							Element child = (Element)childNode;
							String textContent = childNode.getFirstChild().getNodeValue();
							String mimeType = child.getAttribute(ATTR_MIMETYPE);
							MimeType mime = new MimeType(mimeType, textContent);
							mimeTypeList.add(mime);
						}
						childNode = childNode.getNextSibling();
					}
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closing in finally covers both normal completion and the caught exceptions;
				// inStream is still null only when opening or setup never reached it.
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return mimeTypeList;
	}
}
