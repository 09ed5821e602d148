package com.sybebex.ide.core;

import com.sybebex.ide.IConstants;
import com.sybebex.ide.resource.xmlstore.AppControlData;
import com.sybebex.ide.resource.xmlstore.AppXmlStoreData;
import com.sybebex.ide.resource.xmlstore.Capability;
import com.sybebex.ide.resource.xmlstore.FileAssociationData;
import com.sybebex.ide.resource.xmlstore.IconItem;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A project's application.xml: entry, name, vendor, description (in eng-US), icons, auto scaling
 * and base resolution, trusted applications, notification settings, MIME types, app control and
 * launch conditions. storeXML writes what was set; loadXML reads entry, name and base resolution.
 */
public class AppXmlStore {
	public static final String ELEMENT_APPLICATION = "Application";

	private final IFile file;
	private String entry = "";
	private String defaultName = "";
	private String vendor = "";
	private String description = "";
	private String trustApp = "";
	private IconItem iconMainMenu = null;
	private IconItem iconLaunchImage = null;
	private boolean autoScalingEnabled = false;
	private String baseResolution = "";
	private String mimeOperationId = "";
	private List<MimeType> mimeTypes = new ArrayList<MimeType>();
	/** Notification name to {enabled, on}. */
	private final Map<String, boolean[]> notifications = new LinkedHashMap<String, boolean[]>();
	private boolean appControlEnabled = false;
	private AppControlData appControlData = null;
	private FileAssociationData fileAssociationData = null;
	private ConditionalLaunchData conditionalLaunchData = null;

	public AppXmlStore(IFile file) {
		this.file = file;
	}

	public boolean loadXML() {
		if (!file.exists()) {
			return false;
		}
		try (InputStream in = file.getContents(true)) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			entry = text(root, "Entry");
			defaultName = text(root, "Name");
			vendor = text(root, "Vendor");
			description = text(root, "Description");
			baseResolution = text(root, AppXmlStoreData.VALUE_AUTO_SCALING);
			NodeList list = root.getElementsByTagName(AppXmlStoreData.VALUE_AUTO_SCALING);
			autoScalingEnabled = list.getLength() > 0 && "true".equals(((Element) list.item(0)).getAttribute("Enabled"));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static String text(Element root, String name) {
		NodeList list = root.getElementsByTagName(name);
		return list.getLength() > 0 ? list.item(0).getTextContent().trim() : "";
	}

	/**
	 * @return the index of the base resolution in IConstants.SCREEN_DIR_NAME, 0 when it is none
	 *         of them
	 */
	public int getScreenResolution(IProject project) {
		for (int i = 0; i < IConstants.SCREEN_DIR_NAME.length; i++) {
			if (IConstants.SCREEN_DIR_NAME[i].equals(baseResolution)) {
				return i;
			}
		}
		return 0;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}

	public void setDefaultName(String name) {
		this.defaultName = name;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** Application ids joined with "|". */
	public void setTrustApp(String trustApp) {
		this.trustApp = trustApp;
	}

	public void setIconMainMenu(IconItem icon) {
		this.iconMainMenu = icon;
	}

	public void setIconLaunchImage(IconItem icon) {
		this.iconLaunchImage = icon;
	}

	public void setAutoScalingEnabled(boolean enabled) {
		this.autoScalingEnabled = enabled;
	}

	public void setBaseResolution(String resolution) {
		this.baseResolution = resolution;
	}

	public void setMimeOperationId(String operationId) {
		this.mimeOperationId = operationId;
	}

	public void setMimeTypes(List<MimeType> mimeTypes) {
		this.mimeTypes = mimeTypes;
	}

	private void setNotification(String name, int index, boolean value) {
		if (!notifications.containsKey(name)) {
			notifications.put(name, new boolean[2]);
		}
		notifications.get(name)[index] = value;
	}

	public void setNodtficationTickerEnabled(boolean value) {
		setNotification("Ticker", 0, value);
	}

	public void setNodtficationTickerOn(boolean value) {
		setNotification("Ticker", 1, value);
	}

	public void setNodtficationContentEnabled(boolean value) {
		setNotification("Contents", 0, value);
	}

	public void setNodtficationContentOn(boolean value) {
		setNotification("Contents", 1, value);
	}

	public void setNodtficationSoundEnabled(boolean value) {
		setNotification("Sound", 0, value);
	}

	public void setNodtficationSoundOn(boolean value) {
		setNotification("Sound", 1, value);
	}

	public void setNodtficationBadgeEnabled(boolean value) {
		setNotification("Badge", 0, value);
	}

	public void setNodtficationBadgeOn(boolean value) {
		setNotification("Badge", 1, value);
	}

	public void setAppControlEnabled(boolean enabled) {
		this.appControlEnabled = enabled;
	}

	public void setAppControlData(AppControlData data) {
		this.appControlData = data;
	}

	public void setFileAssociationData(FileAssociationData data) {
		this.fileAssociationData = data;
	}

	public void setConditionalLaunchData(ConditionalLaunchData data) {
		this.conditionalLaunchData = data;
	}

	/**
	 * Writes application.xml (created when missing).
	 */
	public boolean storeXML() {
		try {
			Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = dom.createElement(ELEMENT_APPLICATION);
			dom.appendChild(root);
			add(dom, root, "Entry", entry);
			addText(dom, add(dom, root, "Name", null), defaultName);
			addText(dom, add(dom, root, "Vendor", null), vendor);
			addText(dom, add(dom, root, "Description", null), description);
			Element icons = add(dom, root, "Icons", null);
			addIcon(dom, icons, "MainMenu", iconMainMenu);
			addIcon(dom, icons, "LaunchImage", iconLaunchImage);
			add(dom, root, AppXmlStoreData.VALUE_AUTO_SCALING, baseResolution).setAttribute("Enabled", String.valueOf(autoScalingEnabled));
			if (trustApp != null && trustApp.length() > 0) {
				Element apps = add(dom, root, "TrustedApps", null);
				for (String id : trustApp.split("\\|")) {
					add(dom, apps, "AppId", id);
				}
			}
			if (!notifications.isEmpty()) {
				Element parent = add(dom, root, "Notifications", null);
				for (Map.Entry<String, boolean[]> each : notifications.entrySet()) {
					if (each.getValue()[0]) {
						add(dom, parent, "Notification", each.getValue()[1] ? "On" : "Off").setAttribute("Name", each.getKey());
					}
				}
			}
			if (mimeTypes != null && !mimeTypes.isEmpty()) {
				Element parent = add(dom, root, "MimeTypes", null);
				parent.setAttribute("OperationId", mimeOperationId);
				for (MimeType mime : mimeTypes) {
					add(dom, parent, "MimeType", mime.getMimeType()).setAttribute("Extension", mime.getExtension());
				}
			}
			if (appControlEnabled && appControlData != null) {
				Element control = add(dom, add(dom, root, "AppControls", null), "AppControl", null);
				control.setAttribute("ProviderId", appControlData.getAppControlId());
				control.setAttribute("Category", appControlData.getCategory());
				for (Capability capa : appControlData.getCapabilityList()) {
					Element element = add(dom, control, "Capability", null);
					element.setAttribute("OperationId", capa.getOperationId_Generated());
					element.setAttribute("UriScheme", capa.getUriScheme());
					element.setAttribute("MimeType", capa.getMimeType());
				}
				if (fileAssociationData != null) {
					for (String ext : fileAssociationData.getExtensions()) {
						add(dom, control, "Extension", ext);
					}
				}
			}
			if (conditionalLaunchData != null && !conditionalLaunchData.getConditions().isEmpty()) {
				Element parent = add(dom, root, "LaunchConditions", null);
				for (String condition : conditionalLaunchData.getConditions()) {
					add(dom, parent, "Condition", condition);
				}
			}

			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(dom), new StreamResult(writer));
			ByteArrayInputStream in = new ByteArrayInputStream(writer.toString().getBytes(StandardCharsets.UTF_8));
			if (file.exists()) {
				file.setContents(in, IResource.FORCE, null);
			} else {
				file.create(in, IResource.FORCE, null);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static Element add(Document dom, Element parent, String name, String text) {
		Element element = dom.createElement(name);
		if (text != null) {
			element.setTextContent(text);
		}
		parent.appendChild(element);
		return element;
	}

	private static void addText(Document dom, Element parent, String text) {
		add(dom, parent, "Text", text == null ? "" : text).setAttribute("Locale", AppXmlStoreData.ENG_US);
	}

	/** Slot i of the icon is written as Type(i+1), e.g. slot 3 as Type4. */
	private static void addIcon(Document dom, Element icons, String name, IconItem icon) {
		if (icon == null) {
			return;
		}
		Element element = add(dom, icons, name, null);
		for (int i = 0; i < icon.getSize(); i++) {
			if (icon.getType(i).length() > 0) {
				add(dom, element, "Type" + (i + 1), icon.getType(i));
			}
		}
	}
}
