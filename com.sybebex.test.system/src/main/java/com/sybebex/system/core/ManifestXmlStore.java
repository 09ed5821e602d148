/*
 * Reads and writes a project's test manifest, an XML file whose root Manifest element holds the
 * project name and location, an optional mobile device block, and any number of TestGroup elements
 * that each contain TestCase elements. The constructor works out the manifest path inside the
 * given project and loads it at once, so getManifestContext returns the parsed ManifestContext, or
 * null when no file exists. loadXML walks the DOM into EventGroup and EventTest objects.
 * saveManifestContext builds a new DOM from a context and overwrites the same file. Both
 * directions rely on the same element-name constants, so renaming one changes both the reader and
 * the writer.
 */
package com.sybebex.system.core;

import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.model.EventGroup;
import com.sybebex.system.model.EventTest;
import com.sybebex.system.model.ManifestContext;
import com.sybebex.test.system.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ManifestXmlStore {
	public final static String ELEMENT_NAME = "Manifest";

	/**
	 * Despite the ATTR_ prefix, these constants name child elements, not XML attributes; each
	 * value is read from the element's first child node.
	 */
	public final static String ATTR_PROJECTNAME = "ProjectName";
	public final static String ATTR_PROJECTLOCATION = "ProjectLocation";
	public final static String ATTR_BADASDKLOCATION = "BadaSdkLocation";

	public final static String ATTR_MOBILEDEVICE = "MobileDevice";
	public final static String ATTR_MD_NAME = "MobileDeviceName";
	public final static String ATTR_MD_WIDTH = "Width";
	public final static String ATTR_MD_HEIGHT = "Height";

	public final static String ATTR_TESTGROUP = "TestGroup";
	public final static String ATTR_TG_ID = "Id";
	public final static String ATTR_TG_NAME = "Name";
	public final static String ATTR_TG_DESCRIPTION = "Description";

	public final static String ATTR_TESTCASE = "TestCase";
	/**
	 * "Name" and "Description" are used at both group and case level; the parser tells them apart
	 * only by how deeply they are nested.
	 */
	public final static String ATTR_TC_NAME = "Name";
	public final static String ATTR_TC_LOCATION = "Location";
	public final static String ATTR_TC_DESCRIPTION = "Description";
	public final static String ATTR_TC_FILENAME = "Filename";

	/**
	 * Used to build filePath and to refresh the workspace after a save; stays null when the
	 * constructor is given null.
	 */
	IProject project;
	private ManifestContext manifestContext;
	/**
	 * Set only when a non-null project is given; while it stays empty, saveManifestContext returns
	 * false without writing.
	 */
	private String filePath = "";
	int screenResol = 0;

	public ManifestXmlStore(IProject project) {
		super();
		if (project == null) {
			this.clear();
			return;
		}
		this.project = project;
		// The manifest sits directly under the project's location on disk, and the path is
		// converted to the platform's separators.
		this.filePath = project.getLocation().append(
				SystemUIMessage.SystemTestNewWizardPage_manifestFileName).toOSString();
		// The boolean result is ignored here; if the file does not exist, manifestContext keeps
		// its initial null.
		this.loadXML(filePath);
	}

	public boolean loadXML() {
		return this.loadXML(filePath);
	}

	public boolean loadXML(String path) {
		boolean result = true;

		// Checked before clear(), so a missing file leaves any previously loaded context in place.
		if (!this.existManifestFile(path)) {
			return false;
		}

		FileInputStream fis = null;
		// The old context is discarded and a new one is created before parsing, so a parse error
		// midway returns false with a partly filled context.
		this.clear();
		this.manifestContext = new ManifestContext();

		try {
			File file = new File(path);
			fis = new FileInputStream(file);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// keep external entities and DTDs out of the manifest parse
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			org.w3c.dom.Document dom = db.parse(fis);
			org.w3c.dom.Element root = dom.getDocumentElement();
			String rootName = root.getNodeName();
			// A document with any other root name still returns true, with an empty context.
			if (rootName.equals(ELEMENT_NAME)) {
				for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
					// Text nodes such as the whitespace between elements have no children and are
					// skipped here, as are empty elements, so an empty element leaves its field
					// unset rather than set to "".
					if (node.getFirstChild() == null) {
						continue;
					}
					String name = node.getNodeName();
					// ProjectName is tested in its own if; the ProjectLocation test starts a
					// separate else-if chain, through which a ProjectName node passes without
					// matching.
					if (name.equals(ATTR_PROJECTNAME)) {
						this.manifestContext.setProjectName(node.getFirstChild().getNodeValue());
					}
					if (name.equals(ATTR_PROJECTLOCATION)) {
						this.manifestContext.setProjectLocation(node.getFirstChild().getNodeValue());
					} else if (name.equals(ATTR_MOBILEDEVICE)) {
						for (Node nodeMobile = node.getFirstChild(); nodeMobile != null; nodeMobile = nodeMobile
								.getNextSibling()) {
							if (nodeMobile.getFirstChild() == null) {
								continue;
							}
							String nameMobileNode = nodeMobile.getNodeName();
							if (nameMobileNode.equals(ATTR_MD_NAME)) {
								this.manifestContext.setMobileDeviceName(nodeMobile.getFirstChild()
										.getNodeValue());
							} else if (nameMobileNode.equals(ATTR_MD_WIDTH)) {
								this.manifestContext.setMobileDeviceWidth(nodeMobile.getFirstChild()
										.getNodeValue());
							} else if (nameMobileNode.equals(ATTR_MD_HEIGHT)) {
								this.manifestContext.setMobileDeviceHeight(nodeMobile.getFirstChild()
										.getNodeValue());
							}
						}
					} else if (name.equals(ATTR_TESTGROUP)) {
						// A new group is built for every TestGroup element and added only after
						// all its children are read; groups with the same Id are not merged.
						EventGroup eventGroup = new EventGroup();
						for (Node nodeTestGroup = node.getFirstChild(); nodeTestGroup != null; nodeTestGroup = nodeTestGroup
								.getNextSibling()) {
							if (nodeTestGroup.getFirstChild() == null) {
								continue;
							}
							String nameTestGroupNode = nodeTestGroup.getNodeName();
							if (nameTestGroupNode.equals(ATTR_TG_ID)) {
								eventGroup.setId(nodeTestGroup.getFirstChild().getNodeValue());
							} else if (nameTestGroupNode.equals(ATTR_TG_NAME)) {
								eventGroup.setName(nodeTestGroup.getFirstChild().getNodeValue());
							} else if (nameTestGroupNode.equals(ATTR_TG_DESCRIPTION)) {
								eventGroup.setDescription(nodeTestGroup.getFirstChild().getNodeValue());
							} else if (nameTestGroupNode.equals(ATTR_TESTCASE)) {
								// Each TestCase element yields one EventTest; unrecognised child
								// elements are ignored.
								EventTest eventTest = new EventTest();
								for (Node nodeTestCase = nodeTestGroup.getFirstChild(); nodeTestCase != null; nodeTestCase = nodeTestCase
										.getNextSibling()) {
									if (nodeTestCase.getFirstChild() == null) {
										continue;
									}
									String nameTestCaseNode = nodeTestCase.getNodeName();
									if (nameTestCaseNode.equals(ATTR_TC_NAME)) {
										eventTest.setName(nodeTestCase.getFirstChild().getNodeValue());
									} else if (nameTestCaseNode.equals(ATTR_TC_LOCATION)) {
										eventTest.setLocation(nodeTestCase.getFirstChild().getNodeValue());
									} else if (nameTestCaseNode.equals(ATTR_TC_DESCRIPTION)) {
										eventTest.setDescription(nodeTestCase.getFirstChild().getNodeValue());
									} else if (nameTestCaseNode.equals(ATTR_TC_FILENAME)) {
										eventTest.setFileName(nodeTestCase.getFirstChild().getNodeValue());
									}
								}
								// The back-link to the owning group is set before the test is
								// added to it.
								eventTest.setParent(eventGroup);
								eventGroup.addEventTest(eventTest);
							}
						}
						this.manifestContext.addEventGroup(eventGroup);
					}
				}
			}
		} catch (ParserConfigurationException pcEx) {
			// Failures are printed and reported through the return value rather than rethrown.
			pcEx.printStackTrace();
			result = false;
		} catch (SAXException sEx) {
			sEx.printStackTrace();
			result = false;
		} catch (IOException iEx) {
			iEx.printStackTrace();
			result = false;
		} finally {
			// The input stream is closed on both the success and the failure path; an error while
			// closing does not change the result.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

		return result;
	}

	public void clear() {
		this.manifestContext = null;
	}

	/**
	 * True only when the project name is non-null and not blank after trimming; for example "  "
	 * gives false.
	 */
	public boolean isValid() {
		if (this.manifestContext.getProjectName() != null
				&& !this.manifestContext.getProjectName().trim().equals("")) {
			return true;
		}
		return false;
	}

	public boolean saveManifestContext() {
		return this.saveManifestContext(this.manifestContext);
	}

	public boolean saveManifestContext(ManifestContext context) {
		// filePath is non-empty only when a project was given, so this also keeps project non-null
		// for the refresh below.
		if (this.filePath == null || this.filePath.trim().equals("")) {
			return false;
		}
		boolean result = true;

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			org.w3c.dom.Document doc = db.newDocument();

			org.w3c.dom.Element manifest = doc.createElement(ELEMENT_NAME);
			org.w3c.dom.Element projectName = doc.createElement(ATTR_PROJECTNAME);
			// Project name and location are written from the context directly, without the
			// StringUtil.nvl call used for the other fields.
			projectName.appendChild(doc.createTextNode(context.getProjectName()));
			org.w3c.dom.Element projectLocation = doc.createElement(ATTR_PROJECTLOCATION);
			projectLocation.appendChild(doc.createTextNode(context.getProjectLocation()));
			manifest.appendChild(projectName);
			manifest.appendChild(projectLocation);
			// The whole MobileDevice block, width and height included, is written only when a
			// device name is set.
			if ((context.getMobileDeviceName() != null) && !context.getMobileDeviceName().equals("")) {
				org.w3c.dom.Element mobileDevice = doc.createElement(ATTR_MOBILEDEVICE);
				org.w3c.dom.Element mobileDeviceName = doc.createElement(ATTR_MD_NAME);
				mobileDeviceName.appendChild(doc.createTextNode(StringUtil.nvl(context.getMobileDeviceName())));
				mobileDevice.appendChild(mobileDeviceName);
				org.w3c.dom.Element mobileDeviceWidth = doc.createElement(ATTR_MD_WIDTH);
				mobileDeviceWidth.appendChild(doc.createTextNode(StringUtil.nvl(context.getMobileDeviceWidth())));
				mobileDevice.appendChild(mobileDeviceWidth);
				org.w3c.dom.Element mobileDeviceHeight = doc.createElement(ATTR_MD_HEIGHT);
				mobileDeviceHeight.appendChild(doc.createTextNode(StringUtil.nvl(context.getMobileDeviceHeight())));
				mobileDevice.appendChild(mobileDeviceHeight);
				manifest.appendChild(mobileDevice);
			}

			// Groups and their tests are written in list order, so a save followed by a load keeps
			// the same order.
			ArrayList<EventGroup> groupList = context.getEventGroups();
			for (int i = 0; i < groupList.size(); i++) {
				EventGroup group = groupList.get(i);
				org.w3c.dom.Element testGroup = doc.createElement(ATTR_TESTGROUP);
				org.w3c.dom.Element testGroupId = doc.createElement(ATTR_TG_ID);
				testGroupId.appendChild(doc.createTextNode(StringUtil.nvl(group.getId())));
				testGroup.appendChild(testGroupId);
				org.w3c.dom.Element testGroupName = doc.createElement(ATTR_TG_NAME);
				testGroupName.appendChild(doc.createTextNode(StringUtil.nvl(group.getName())));
				testGroup.appendChild(testGroupName);
				org.w3c.dom.Element testGroupDescription = doc.createElement(ATTR_TG_DESCRIPTION);
				testGroupDescription.appendChild(doc.createTextNode(StringUtil.nvl(group.getDescription())));
				testGroup.appendChild(testGroupDescription);

				ArrayList<EventTest> testList = group.getEventTests();
				for (int j = 0; j < testList.size(); j++) {

					EventTest test = testList.get(j);
					org.w3c.dom.Element testCase = doc.createElement(ATTR_TESTCASE);
					org.w3c.dom.Element testCaseName = doc.createElement(ATTR_TC_NAME);
					testCaseName.appendChild(doc.createTextNode(StringUtil.nvl(test.getName())));
					testCase.appendChild(testCaseName);
					org.w3c.dom.Element testCaseLocation = doc.createElement(ATTR_TC_LOCATION);
					String location = StringUtil.nvl(test.getLocation());
					// A location that ends in ".xml" is cut back to its directory, keeping the
					// trailing backslash: "C:\tests\a.xml" becomes "C:\tests\". Without a
					// backslash the whole value is kept.
					if (location.toLowerCase().endsWith(".xml")) {
						if (location.lastIndexOf("\\") > -1) {
							location = location.substring(0, location.lastIndexOf("\\") + 1);
						}
					}
					testCaseLocation.appendChild(doc.createTextNode(StringUtil.nvl(location)));
					testCase.appendChild(testCaseLocation);
					org.w3c.dom.Element testCaseDescription = doc.createElement(ATTR_TC_DESCRIPTION);
					testCaseDescription.appendChild(doc.createTextNode(StringUtil.nvl(test.getDescription())));
					testCase.appendChild(testCaseDescription);
					org.w3c.dom.Element testCaseFilename = doc.createElement(ATTR_TC_FILENAME);
					testCaseFilename.appendChild(doc.createTextNode(StringUtil.nvl(test.getFileName())));
					testCase.appendChild(testCaseFilename);

					testGroup.appendChild(testCase);
				}
				manifest.appendChild(testGroup);
			}
			doc.appendChild(manifest);

			TransformerFactory tFactory = TransformerFactory.newInstance();
			// Indentation is requested in two ways, through the factory attribute and through the
			// Apache output property, because different transformer implementations read different
			// settings.
			tFactory.setAttribute("indent-number", 4);
			Transformer transformer = tFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(4));

			try {
				// The file is overwritten in full, and the workspace is then refreshed so that the
				// Eclipse resource tree sees the new content.
				transformer.transform(new DOMSource(doc), new StreamResult(new File(this.filePath)));
				project.refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (TransformerException tEx) {
				tEx.printStackTrace();
				result = false;
			}
		} catch (ParserConfigurationException pcEx) {
			pcEx.printStackTrace();
			result = false;
		} catch (TransformerConfigurationException tcEx) {
			tcEx.printStackTrace();
			result = false;
		} catch (Exception ex) {
			ex.printStackTrace();
			result = false;
		}
		return result;
	}

	public ManifestContext getManifestContext() {
		return manifestContext;
	}

	public void setManifestContext(ManifestContext manifestContext) {
		this.manifestContext = manifestContext;
	}

	/**
	 * True only for an existing regular file; a null or blank path, or a directory, gives false.
	 */
	public boolean existManifestFile(String path) {
		if (path == null || path.trim().equals("")) {
			return false;
		}
		File file = new File(path);
		if (file.exists() && file.isFile()) {
			return true;
		} else {
			return false;
		}
	}

}
