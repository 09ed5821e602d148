package com.sybebex.ide.resource.xmlstore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads Id, DeviceProfile screen sizes and APIVersion, and privilege names from a project's
 * manifest.xml, once, at construction. It reads APIVersion under DeviceProfile and privilege names
 * from nested Name elements.
 */
public class ScreenSizeReader
{
	public static final String ELEMENT_NAME = "Manifest";

	public static final String VERSION_DEFAULT_S = "1.0";
	public static final String VERSION_1_1_S = "1.1";
	public static final String VERSION_1_2_S = "1.2";
	public static final String VERSION_2_0_S = "2.0";
	
	public static final float VERSION_DEFAULT_F = 1.0f;
	public static final float VERSION_1_1_F = 1.1f;
	public static final float VERSION_1_2_F = 1.2f;
	public static final float VERSION_2_0_F = 2.0f;

	public static final String ATTR_ID = "Id";
	public static final String ATTR_DEVICEPROFILE = "DeviceProfile";
	public static final String ATTR_DP_SCREENSIZE = "ScreenSize";
	public static final String ATTR_DP_APIVERSION = "APIVersion";
	public static final String ATTR_PRIVILIEGES = "Privileges";
	public static final String ATTR_PRI_PRIVILIEGE = "Privilege";
	public static final String ATTR_PRI_PRIVILIEGE_NAME = "Name";

	private String filePath = "";

	private String m_ApiVersion = VERSION_DEFAULT_S;

	ArrayList<String> screenSizeList = new ArrayList<String>();

	private String m_Id = "";
	private PrivilegeData privileges = new PrivilegeData();
	
	private static final String SPLIT_DOT = "[.]";
	private static final char   DOT = '.';
	
	public static IProject getIProject(String projectName) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
	}
	
	public ScreenSizeReader(String projectName) {
		this(getIProject(projectName));
	}
	
	/**
	 * This will create a ScreenSizeReader Class instance using a Project entity.
	 * 
	 * @param project
	 *            project which will be used for this operation
	 */
	public ScreenSizeReader(IProject project) {
		// A null project keeps the defaults: empty Id, no screen sizes or privileges, version
		// "1.0" and an empty filePath.
		if(project == null) {
			this.clear();
			return;
		}
		// The load result is dropped; on a missing file or parse error the members keep their
		// cleared defaults.
		this.filePath = project.getLocation().append("manifest.xml").toOSString();
		this.loadXML(filePath);
	}

	/**
	 * This method loads manifest.xml file and saves it into its member
	 * variables.
	 * 
	 * @return false no manifest.xml file conversion error for XML
	 */
	public boolean loadXML(String filePath) {
		this.clear();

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

			// check Tag Named "Manifest"
			if (tagTitle.equals(ELEMENT_NAME) == false) {
				// A root other than Manifest returns true with the defaults kept.
				return true;
			}

			for (Node nd = docEle.getFirstChild(); nd != null; nd = nd
					.getNextSibling()) {
				String name = nd.getNodeName();
				if (nd.getFirstChild() != null) {
					String value = nd.getFirstChild().getNodeValue();

					// check Tag Named "Id"
					if (name.equals(ATTR_ID)) {
						m_Id = value;
					} else if (name.equals(ATTR_DEVICEPROFILE)) {
						// ScreenSize may repeat and every one is kept in document order; a
						// repeated APIVersion keeps the last.
						for (Node nd2 = nd.getFirstChild(); nd2 != null; nd2 = nd2
								.getNextSibling()) {
							String name2 = nd2.getNodeName();
							if (nd2.getFirstChild() != null) {
								String value2 = nd2.getFirstChild()
										.getNodeValue();

								// check Tag Named "ScreenSize"
								if (name2.equals(ATTR_DP_SCREENSIZE)) {
									screenSizeList.add(value2);
								} else if (name2.equals(ATTR_DP_APIVERSION)) {
									m_ApiVersion = value2;
								}
							}
						}
					} else if (name.equals(ATTR_PRIVILIEGES)) {
						// Names sit at Privileges, then Privilege, then Name; text placed directly
						// inside Privilege is ignored.
						for (Node nd2 = nd.getFirstChild(); nd2 != null; nd2 = nd2
								.getNextSibling()) {
							String name2 = nd2.getNodeName();
							if (nd2.getFirstChild() != null) {
								if (name2.equals(ATTR_PRI_PRIVILIEGE)) {
									for (Node nd3 = nd2.getFirstChild(); nd3 != null; nd3 = nd3
											.getNextSibling()) {
										String name3 = nd3.getNodeName();
										if (nd3.getFirstChild() != null) {
											String value3 = nd3.getFirstChild()
													.getNodeValue();
											if (name3
													.equals(ATTR_PRI_PRIVILIEGE_NAME)) {
												// put trims the name, so whitespace around it in the
												// file is dropped.
												privileges.put(value3);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (ParserConfigurationException pce) {
			// Errors return false without reporting anything.
			pce.getMessage();
			return false;
		} catch (SAXException se) {
			se.getMessage();
			return false;
		} catch (IOException ioe) {
			ioe.getMessage();
			return false;
		} finally {
			// The stream is closed on every path once opened, including the non-Manifest early
			// return.
			try {
				if (strmManifest != null) {
					strmManifest.close();
				}
			} catch (IOException e) {
				e.getMessage();
			}
		}

		return true;
	}

	/**
	 * This method initializes it members.
	 */
	public void clear() {
		m_Id = "";
		screenSizeList.clear();
		m_ApiVersion = VERSION_DEFAULT_S;
		privileges.clear();
	}

	/**
	 * This method retrieves manifest.xml file's "Id" data.
	 * 
	 * @return id for application
	 */
	public String getId() {
		return m_Id;
	}

	/**
	 * This method retrieves manifest.xml file's "APIVersion" data.
	 * 
	 * @return ApiVersion for application
	 */
	public String getApiVersion() {
		return m_ApiVersion;
	}

	/**
	 * This method retrieves manifest.xml file's "ScreenSize" vector.
	 * 
	 * @return screenSize vector for application
	 */
	public Vector<String> getScreenSizes() {
		// Returns a fresh copy, so callers can change it without touching screenSizeList.
		Vector<String> retValue = new Vector<String>();

		for (int i = 0; i < screenSizeList.size(); i++) {
			String temp = screenSizeList.get(i);
			retValue.add(i, temp);
		}

		return retValue;
	}

	public PrivilegeData getPrivileges() {
		// Returns the live object; changes made by callers affect this reader.
		return privileges;
	}

	public boolean isVersion_1_0() {
		String version = this.getApiVersion();
		float fVersion = getFloatVersion(version);
		// Truncates after one decimal: "1.05" gives (int)10.5 = 10 and counts as 1.0.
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
		} else {
			return false;
		}
	}

	/**
	 * Utility method to process ApiVerison Value above 1.1
	 * 
	 * @return if Api version is above 1.1 return true, otherwise return false
	 */
	public boolean isVersion_Above_1_1(){
		String version = this.getApiVersion();
		float fVersion = getFloatVersion(version);
		// Inclusive comparison; with the default "1.0" this is false.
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
	 * Utility method for validation check with manifest's version. 
	 * Keeps only the first '.' in the String and parses the rest as Float Type
	 * Ex : "1.0.0" ----> "1.00"
	 * 
	 * @return parsed version, or the default version if it cannot be parsed
	 */
	private float getFloatVersion(String version) {

		float fVersion = 0.0f;
		StringBuilder sbVersion;
		// Same parsing as in NewManifestXmlStore: "1.0.0" becomes "1.00" = 1.0, while text of only
		// dots or non-numeric text yields 1.0.
		String[] numbers = version.split(SPLIT_DOT);

		if ((numbers == null) || (numbers.length < 1) ) {
			// if numbers length is 0 or not parse '.' , return Default Version
			fVersion = VERSION_DEFAULT_F;
			return fVersion;
		}

		sbVersion = new StringBuilder();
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
}
