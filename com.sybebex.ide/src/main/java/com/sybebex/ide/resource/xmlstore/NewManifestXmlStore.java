package com.sybebex.ide.resource.xmlstore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;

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

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Reads and writes manifest.xml through manifestData. Loading fills Id, Secret, ApiVersion, Type,
 * MimeType, the root xmlns and the privilege list; storing writes them back under a fixed
 * namespace.
 */
public class NewManifestXmlStore
{
	// XML attribute identifiers
	public static final String ELEMENT_MANIFEST = "Manifest";
	public static final String ATTR_XMLNS = "xmlns";
	public static final String VALUE_XMLNS = "http://schemas.bada.com/2011/manifest";
	
	public static final String VERSION_DEFAULT_S = "1.0";
	public static final String VERSION_1_1_S = "1.1";
	public static final String VERSION_1_2_S = "1.2";
	public static final String VERSION_2_0_S = "2.0";
	public static final String VERSION_3_0_S = "3.0";
	
	public static final float VERSION_DEFAULT_F = 1.0f;
	public static final float VERSION_1_1_F = 1.1f;
	public static final float VERSION_1_2_F = 1.2f;
	public static final float VERSION_2_0_F = 2.0f;
	public static final float VERSION_3_0_F = 3.0f;
	
	public static final String ELEMENT_ID = "Id";
	public static final String ELEMENT_SECRET = "Secret";
	public static final String ELEMENT_VERSION = "Version";
	public static final String ELEMENT_TYPE = "Type";
	public static final String ELEMENT_MIME_TYPE = "MimeType";
	public static final String ELEMENT_API_VERSION = "ApiVersion";
	public static final String ELEMENT_PRIVILEGES = "Privileges";
	public static final String ELEMENT_PRIVILEGE = "Privilege";

	private static final String manifestXmlFileName = "manifest.xml";

	private IProject fProject;
	private String filePath;

	ManifestXmlData manifestData = new ManifestXmlData();

	private static final String SPLIT_DOT = "[.]";
	private static final char   DOT = '.';

	/**
	 * This will create a NewManifestXmlStore Class using a Project entity.
	 * 
	 * @param in_Project
	 *            project entity which will be used for this operation
	 */
	public NewManifestXmlStore(IProject in_Project) {
		fProject = in_Project;

		// init App property file
		IFile manifestFile = fProject.getFile(manifestXmlFileName);
		// Load and store both use manifest.xml at the project root; filePath is the OS path of
		// that file.
		filePath = manifestFile.getLocation().toOSString();
	}

	/**
	 * This will create a NewManifestXmlStore Class using absolute File path.
	 * 
	 * @param in_filePath
	 *            absolute path which can be String Value
	 */
	public NewManifestXmlStore(String in_filePath) {
		filePath = in_filePath;
	}

	/**
	 * This method loads manifest.xml Data from File.
	 * 
	 * @return false no manifest.xml file conversion error for XML
	 */
	public boolean loadXml() {
		return loadXml(filePath);
	}

	public String getApiVersion() {
		return manifestData.getApiVersion();
	}

	public boolean isVersion_1_0() {
		String version = this.getApiVersion();
		float fVersion = getFloatVersion(version);
		// Truncates after one decimal, so any 1.0x value matches: 1.09 gives (int)10.9 = 10. 1.1f
		// * 10 does not drop below 11, so float rounding does not break the exact cases.
		if ( 10 == (int)(fVersion * 10) ) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public boolean isVersion_1_1() {
		String version = this.getApiVersion();
		float fVersion = getFloatVersion(version);
		if ( 11 == (int)(fVersion * 10) ) {
			return true;
		}
		return false;
	}

	public boolean isVersion_1_2() {
		String version = this.getApiVersion();
		float fVersion = getFloatVersion(version);
		if ( 12 == (int)(fVersion * 10) ) {
			return true;
		}
		return false;
	}

	public boolean isVersion_2_0() {
		String version = this.getApiVersion();
		float fVersion = getFloatVersion(version);
		if ( 20 == (int)(fVersion * 10) ) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public boolean isVersion_3_0() {
		String version = this.getApiVersion();
		float fVersion = getFloatVersion(version);
		if ( 30 == (int)(fVersion * 10) ) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Utility method to process ApiVersion Value above 1.1
	 * 
	 * @return if Api version is above 1.1 return true, otherwise return false
	 */
	public boolean isVersion_Above_1_1(){
		String version = this.getApiVersion();
		float fVersion = getFloatVersion(version);
		// Inclusive, so exactly 1.1 counts. Unparseable versions fall back to 1.0 and fail this
		// test.
		if ( VERSION_1_1_F <= fVersion ) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Utility method to process ApiVerison Value above 1.2
	 * 
	 * @return if Api version is above 1.2 return true, otherwise return false
	 */
	public boolean isVersion_Above_1_2(){
		String version = this.getApiVersion();
		float fVersion = getFloatVersion(version);
		if ( VERSION_1_2_F <= fVersion ) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Utility method to process ApiVerison Value above 2.0
	 * 
	 * @return if Api version is above 2.0 return true, otherwise return false
	 */
	public boolean isVersion_Above_2_0(){
		String version = this.getApiVersion();
		float fVersion = getFloatVersion(version);
		if ( VERSION_2_0_F <= fVersion ) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Utility method to process ApiVerison Value above 3.0
	 * 
	 * @return if Api version is above 3.0 return true, otherwise return false
	 */
	public boolean isVersion_Above_3_0(){
		String version = this.getApiVersion();
		float fVersion = getFloatVersion(version);
		if ( VERSION_3_0_F <= fVersion ) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Utility method for validation check with manifest's version. 
	 * Keeps only the first '.' in the String and parses the rest as Float Type
	 * Ex : "1.0.0" ----> "1.00"
	 * 
	 * @return parsed version, or the default version if it cannot be parsed
	 */
	private float getFloatVersion(String version) {
		
		float fVersion = 0.0f;
		StringBuilder sbVersion;
		// The bracketed dot splits on a literal '.', not on any character. A null version throws
		// here.
		String[] numbers = version.split(SPLIT_DOT);

		// split drops trailing empty strings, so text made only of dots, such as "..", gives no
		// parts and yields 1.0. split never returns null.
		if ((numbers == null) || (numbers.length < 1) ) {
			// if numbers length is 0 or not parse '.' , return Default Version
			fVersion = VERSION_DEFAULT_F;
			return fVersion;
		}

		sbVersion = new StringBuilder();
		// Rejoins the parts with one dot after the first: "1.2.3" becomes "1.23" = 1.23, which
		// passes both isVersion_1_2 and isVersion_Above_1_2; "2" stays "2" = 2.0.
		for (int i = 0 ; i < numbers.length; i++) {
			sbVersion.append(numbers[i]);
			if (numbers.length > 1 && i == 0) {
				sbVersion.append(DOT);
			}
		}

		try {
			fVersion = Float.parseFloat(sbVersion.toString());
		} catch (NumberFormatException e) {
			System.out.println("Version : " + fVersion + ", " + e.getLocalizedMessage());
			return VERSION_DEFAULT_F;
		}
		return fVersion;
	}
	
	/**
	 * This method loads manifest.xml Data from File.
	 * 
	 * @return false no manifest.xml file conversion error for XML
	 */
	private boolean loadXml(String filePath) {
		// Clearing comes first, so every false return leaves manifestData as clear() left it.
		clear();

		if (filePath == null) {
			return false;
		}
		if (filePath.length() == 0) {
			return false;
		}
		
		FileInputStream strmManifest = null;

		try {
			File fileManifest = new File(filePath);
			if (fileManifest.exists() == false) {
				return false;
			}

			strmManifest = new FileInputStream(fileManifest);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();

			Document dom = db.parse(strmManifest);
			Element docEle = dom.getDocumentElement();

			String tagTitle = docEle.getNodeName();

			// check Tag Name "Manifest"
			if (tagTitle.equals(ELEMENT_MANIFEST) == false) {
				// A root other than Manifest still returns true, with the data left cleared.
				return true;
			}

			setXmlns(docEle);
			
			// Only direct children of the root are read, and each value is the text of the
			// element's first child node; elements without children are skipped.
			for (Node nd = docEle.getFirstChild(); nd != null; nd = nd
					.getNextSibling()) {
				String name = nd.getNodeName();
				if (nd.getFirstChild() != null) {
					String value = nd.getFirstChild().getNodeValue();

					// check Tag Name "Id"
					if (name.equals(ELEMENT_ID)) {
						manifestData.setId(value);
					}
					// check Tag Name "Secret"
					if (name.equals(ELEMENT_SECRET)) {
						manifestData.setSecret(value);
					}
					// check Tag Name "Version"
					if (name.equals(ELEMENT_VERSION)) {
						manifestData.setVersion(value);
					}
					// check Tag Name"ApiVersion"
					if (name.equals(ELEMENT_API_VERSION)) {
						manifestData.setApiVersion(value);
					}
					// check Tag Name"Type"
					if (name.equals(ELEMENT_TYPE)) {
						manifestData.setType(value);
					}
					// check Tag Name"MimeType"
					if (name.equals(ELEMENT_MIME_TYPE)) {
						manifestData.setMimeType(value);
					}
					// check Tag Name "Privileges"
					if (name.equals(ELEMENT_PRIVILEGES)) {
						setPrivileges(nd);
					}
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return false;
		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (strmManifest != null) {
				try {
					strmManifest.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	private void setXmlns(Element element) {
		manifestData.setXmlns(element.getAttribute(ATTR_XMLNS));
	}
	
	/**
	 * Collects the text of each Privilege child in document order. The recursive call runs first,
	 * so Privilege elements nested inside a Privilege are added before the enclosing one.
	 */
	private void setPrivileges(Node parentPrivileges) {
		for (Node nd = parentPrivileges.getFirstChild(); nd != null; nd = nd
				.getNextSibling()) {
			String name = nd.getNodeName();
			if (nd.getFirstChild() != null) {
				String value = nd.getFirstChild().getNodeValue();

				// check Tag Named "Privilege"
				if (name.equals(ELEMENT_PRIVILEGE)) {
					setPrivileges(nd);
					manifestData.addPrivileges(value);
				}
			}
		}
	}

	/**
	 * This method stores manifest.xml Data to the project's Resource
	 * 
	 * @return false error for xml conversion to document
	 */
	public boolean storeXml() {
		IFile fileManifest = (fProject != null) ? fProject.getFile(manifestXmlFileName)
				: (filePath != null ? ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(filePath)) : null);

		return storeXml(fileManifest);
	}

	/**
	 * This method stores manifest.xml Data to Resource
	 * 
	 * @return false error for xml conversion to document
	 */
	private boolean storeXml(IFile fileManifest) {
		// Only an existing manifest.xml is rewritten; a missing file returns false and nothing is
		// created.
		if (fileManifest != null && fileManifest.exists()) {
			try {
				// make base Elements
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();

				Document dom = db.newDocument();

				Element rootEle = dom.createElement(ELEMENT_MANIFEST);
				rootEle.setAttribute(ATTR_XMLNS, manifestData.getXmlns());
				dom.appendChild(rootEle);

				// The namespace written is always VALUE_XMLNS; this replaces the loaded xmlns set
				// just above.
				rootEle.setAttribute(ATTR_XMLNS, VALUE_XMLNS);

				appendChild(dom, rootEle, ELEMENT_ID, manifestData.getId());
				appendChild(dom, rootEle, ELEMENT_SECRET, manifestData.getSecret());
				appendChild(dom, rootEle, ELEMENT_VERSION, manifestData.getVersion());
				appendChild(dom, rootEle, ELEMENT_TYPE, manifestData.getType());
				appendChild(dom, rootEle, ELEMENT_MIME_TYPE, manifestData.getMimeType());
				appendChild(dom, rootEle, ELEMENT_API_VERSION, manifestData.getApiVersion());

				// Privileges is always written, even when empty, and entries keep their list
				// order.
				Element eleRoot = dom.createElement(ELEMENT_PRIVILEGES);
				rootEle.appendChild(eleRoot);

				for (int nLoop = 0; nLoop < manifestData.getPrivileges().size(); nLoop++) {
					appendChild(dom, eleRoot, ELEMENT_PRIVILEGE, manifestData.getPrivileges().getNames()[nLoop]);
				}

				// write returns null when the transform fails; that is the only serialization
				// failure reported as false.
				String buff = write(dom);

				if (buff != null) {
					// save to File
					if (fileManifest.exists() == true) {
						try {
							// Read-only is cleared first so the forced write is not refused for a
							// read-only file.
							ResourceAttributes attributes = fileManifest
									.getResourceAttributes();
							if (attributes != null) {
								attributes.setReadOnly(false);
								fileManifest.setResourceAttributes(attributes);
							}
							fileManifest
									.setContents(new ByteArrayInputStream(buff
											.getBytes("UTF-8")),
											IResource.FORCE,
											new NullProgressMonitor());
						} catch (CoreException e) {
							// A failed write is printed and storeXml returns false.
							e.printStackTrace();
							return false;
						}
					} else {
						fileManifest.create(
								new ByteArrayInputStream(buff
										.getBytes("UTF-8")), IResource.FORCE,
								new NullProgressMonitor());
					}
				} else {
					return false;
				}
			} catch (ParserConfigurationException e) {
				// These errors are printed and the method still returns true.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (CoreException e) {
				e.printStackTrace();
			}
		} else {
			return false;
		}
		return true;
	}

	private void appendChild(Document dom, Element parent,
			String elementName, String value) {
		Element element = dom.createElement(elementName);

		parent.appendChild(element);

		Text text = dom.createTextNode(value);

		element.appendChild(text);
	}
	
	public ManifestXmlData getManifestData() {
		return manifestData;
	}

	public void setManifestData(ManifestXmlData manifestData) {
		this.manifestData = manifestData;
	}
	
	/**
	 * This method initializes it members.
	 */
	private void clear() {
		manifestData.clear();
	}

	/**
	 * This method converts a DOM document into a String(XML).
	 * 
	 * @param dom
	 *            DOM object of document.
	 * @return XML string of DOM document.
	 */
	private String write(Document dom) {

		TransformerFactory transFactory = TransformerFactory.newInstance();
		// Indent width is 4, set here and again through the indent-amount property below; keep the
		// two in step.
		transFactory.setAttribute("indent-number", 4);
		StringWriter sw = null;
		String resStr = null;

		try {
			sw = new StringWriter();

			Transformer transformer = transFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.METHOD, "xml"); //$NON-NLS-1$
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); //$NON-NLS-1$
			transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			String strIndent = String.valueOf(4);
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", strIndent); //$NON-NLS-1$

			transformer.transform(new DOMSource(dom), new StreamResult(sw));

			resStr = sw.getBuffer().toString();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} finally {
			if (sw != null) {
				try {
					sw.close();
					sw = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return resStr;
	}

	public boolean isValid() {
		// Valid only when Id is exactly 10 characters and the root carried a non-empty xmlns
		// attribute.
		if (manifestData.getId().length() != 10) {
			return false;
		}
		if (manifestData.getXmlns() == null || manifestData.getXmlns().length() <= 0) {
			return false;
		}

		return true;
	}
}
