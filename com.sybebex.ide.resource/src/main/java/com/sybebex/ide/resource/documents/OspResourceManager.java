package com.sybebex.ide.resource.documents;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.Image_info;
import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.resinfo.FORMFRAME_INFO;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.resinfo.POPUPFRAME_INFO;

import java.io.File;
import java.util.Hashtable;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The resources of one project: the forms and popups of every resolution folder of its Res folder
 * (Res/&lt;screen&gt;/&lt;id&gt;.xml), loaded and saved through OspFormMarkup / OspPopupMarkup. Its statics are the
 * skin helpers: resolution families (Scotia 240x400, Kara 320x480, Lismore 480x800), colours as
 * "#RRGGBB" text and the skin data (Tag_info) of the SDK.
 */
public class OspResourceManager {
	/** The resource folder of a project, relative to the project folder. */
	public static final String RESOURCE_DIR = "/Res/";

	public String m_project;
	public Hashtable<String, Hashtable<String, OspForm>> m_Form = new Hashtable<String, Hashtable<String, OspForm>>();
	public Hashtable<String, Hashtable<String, OspPopup>> m_Popup = new Hashtable<String, Hashtable<String, OspPopup>>();

	private static final Pattern ID = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
	private static final Hashtable<String, Hashtable<String, Tag_info>> tagInfos = new Hashtable<String, Hashtable<String, Tag_info>>();

	public OspResourceManager(String project) {
		m_project = project;
	}

	public String getProjectDirectory() {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(m_project);
		return project.getLocation() == null ? "" : project.getLocation().toString();
	}

	/** The folder of one resolution: &lt;project&gt;/Res/&lt;screen&gt;/. */
	public String getScreenDirectory(String screen) {
		return getProjectDirectory() + RESOURCE_DIR + screen + "/";
	}

	/** Reads every form and popup file of the project's resolution folders. */
	public void load() {
		m_Form.clear();
		m_Popup.clear();
		for (String screen : Activator.sScreenSize) {
			File[] files = new File(getScreenDirectory(screen)).listFiles();
			if (files == null)
				continue;
			for (File file : files) {
				if (!file.getName().endsWith(".xml"))
					continue;
				String kind = getKind(file);
				if (cszFormTag.equals(kind)) {
					OspForm form = new OspForm(this, screen, getProjectDirectory() + RESOURCE_DIR, file.getPath());
					if (form.m_Markup.load(file))
						getForms(screen).put(form.getId(), form);
				} else if (cszPopupTag.equals(kind)) {
					OspPopup popup = new OspPopup(this, screen);
					((POPUPFRAME_INFO) popup.m_infoFrame).setHeadPath(getProjectDirectory() + RESOURCE_DIR);
					((POPUPFRAME_INFO) popup.m_infoFrame).setFileName(file.getPath());
					if (popup.m_Markup.load(file))
						getPopups(screen).put(popup.getId(), popup);
				}
			}
		}
	}

	private static final String cszFormTag = OspMarkup.cszTag[0];
	private static final String cszPopupTag = OspMarkup.cszTag[6];

	/** "Form" or "Popup": the frame element of a resource file (null for other XML). */
	private static String getKind(File file) {
		try {
			Document doc = OspMarkup.parse(file);
			Element root = doc.getDocumentElement();
			if (!OspMarkup.ROOT.equals(root.getNodeName()))
				return null;
			NodeList list = root.getChildNodes();
			for (int i = 0; i < list.getLength(); i++)
				if (list.item(i) instanceof Element)
					return list.item(i).getNodeName();
		} catch (Exception e) {
			Activator.setErrorMessage("OspResourceManager.getKind()", file + ": " + e.getMessage(), e);
		}
		return null;
	}

	public Hashtable<String, OspForm> getForms(String screen) {
		Hashtable<String, OspForm> forms = m_Form.get(screen);
		if (forms == null) {
			forms = new Hashtable<String, OspForm>();
			m_Form.put(screen, forms);
		}
		return forms;
	}

	public Hashtable<String, OspPopup> getPopups(String screen) {
		Hashtable<String, OspPopup> popups = m_Popup.get(screen);
		if (popups == null) {
			popups = new Hashtable<String, OspPopup>();
			m_Popup.put(screen, popups);
		}
		return popups;
	}

	/** The form or popup a resource file holds (null when it holds none of this project). */
	public OspAbstractFrame getFrame(File file) {
		String screen = file.getParentFile().getName();
		String id = file.getName().replaceFirst("\\.xml$", "");
		if (m_Form.get(screen) != null && m_Form.get(screen).get(id) != null)
			return m_Form.get(screen).get(id);
		if (m_Popup.get(screen) != null)
			return m_Popup.get(screen).get(id);
		return null;
	}

	private boolean isFrameID(String screen, String id) {
		return (m_Form.get(screen) != null && m_Form.get(screen).get(id) != null)
				|| (m_Popup.get(screen) != null && m_Popup.get(screen).get(id) != null);
	}

	private boolean isUsedBy(Hashtable<String, ? extends Hashtable<String, ?>> frames, String id) {
		for (Hashtable<String, ?> table : frames.values())
			if (table.get(id) != null)
				return true;
		return false;
	}

	/** A form id must be an identifier that no popup uses (forms of the same id in other resolutions are allowed). */
	public boolean checkInsertFormID(String id) {
		return id != null && ID.matcher(id).matches() && !isUsedBy(m_Popup, id);
	}

	public boolean checkInsertPopupID(String id) {
		return id != null && ID.matcher(id).matches() && !isUsedBy(m_Form, id);
	}

	public boolean checkRenameFrameID(String screen, String oldId, String newId) {
		return newId != null && ID.matcher(newId).matches() && (newId.equals(oldId) || !isFrameID(screen, newId));
	}

	/** A new form of the given resolution: full screen in both orientations, header and footer styles. */
	public OspForm insertForm(String screen, String id) {
		OspForm form = new OspForm(this, screen, getProjectDirectory() + RESOURCE_DIR, getScreenDirectory(screen) + id + ".xml");
		form.m_infoFrame.id = id;
		setFrameLayout(form, "FORM_STYLE_NORMAL|FORM_STYLE_INDICATOR|FORM_STYLE_HEADER|FORM_STYLE_FOOTER");
		getForms(screen).put(id, form);
		form.setDirty(true);
		return form;
	}

	/** A new popup of the given resolution: centred, 80 % of the screen width, half its height. */
	public OspPopup insertPopup(String screen, String id) {
		OspPopup popup = new OspPopup(this, screen);
		((POPUPFRAME_INFO) popup.m_infoFrame).setHeadPath(getProjectDirectory() + RESOURCE_DIR);
		((POPUPFRAME_INFO) popup.m_infoFrame).setFileName(getScreenDirectory(screen) + id + ".xml");
		popup.m_infoFrame.id = id;
		setFrameLayout(popup, "");
		for (Layout layout : popup.m_infoFrame.layout.values()) {
			int width = layout.width, height = layout.height;
			layout.width = width * 8 / 10;
			layout.height = height / 2;
			layout.x = (width - layout.width) / 2;
			layout.y = (height - layout.height) / 2;
		}
		getPopups(screen).put(id, popup);
		popup.setDirty(true);
		return popup;
	}

	private static void setFrameLayout(OspAbstractFrame frame, String style) {
		Point size = frame.getSize();
		for (int i = 0; i < OspMarkup.cszFrmMode.length; i++) {
			Layout layout = new Layout();
			layout.mode = OspMarkup.cszFrmMode[i];
			layout.width = i == 0 ? size.x : size.y;
			layout.height = i == 0 ? size.y : size.x;
			layout.style = style;
			frame.m_infoFrame.SetLayout(layout);
		}
	}

	/** Copies a form or popup of one resolution into another and saves it there. */
	public OspAbstractFrame generate(OspAbstractFrame frame, String screen) {
		OspAbstractFrame clone = frame.getClone(screen);
		if (clone == null)
			return null;
		if (clone instanceof OspForm) {
			getForms(screen).put(clone.getId(), (OspForm) clone);
			saveFormXML(screen, clone.getFileName(), clone.getId());
		} else if (clone instanceof OspPopup) {
			getPopups(screen).put(clone.getId(), (OspPopup) clone);
			savePopupXML(screen, clone.getFileName(), clone.getId());
		}
		return clone;
	}

	public boolean renameForm(String screen, String oldId, String newId) {
		OspForm form = m_Form.get(screen) == null ? null : m_Form.get(screen).get(oldId);
		if (form == null || !checkRenameFrameID(screen, oldId, newId))
			return false;
		renameFrame(form, oldId, newId);
		((FORMFRAME_INFO) form.m_infoFrame).setFileName(getScreenDirectory(screen) + newId + ".xml");
		m_Form.get(screen).remove(oldId);
		m_Form.get(screen).put(newId, form);
		return saveFormXML(screen, form.getOldFile(), newId);
	}

	public boolean renamePopup(String screen, String oldId, String newId) {
		OspPopup popup = m_Popup.get(screen) == null ? null : m_Popup.get(screen).get(oldId);
		if (popup == null || !checkRenameFrameID(screen, oldId, newId))
			return false;
		renameFrame(popup, oldId, newId);
		((POPUPFRAME_INFO) popup.m_infoFrame).setFileName(getScreenDirectory(screen) + newId + ".xml");
		m_Popup.get(screen).remove(oldId);
		m_Popup.get(screen).put(newId, popup);
		return savePopupXML(screen, popup.getOldFile(), newId);
	}

	private static void renameFrame(OspAbstractFrame frame, String oldId, String newId) {
		for (ITEM_INFO item : frame.m_items.values())
			if (oldId.equals(item.pID))
				item.pID = newId;
		frame.m_infoFrame.id = newId;
	}

	/** Writes the form (with its panels) to its file; the file it was read from is removed when renamed. */
	public boolean saveFormXML(String screen, String oldFile, String id) {
		OspForm form = m_Form.get(screen) == null ? null : m_Form.get(screen).get(id);
		if (form == null)
			return false;
		return save(form, form.m_Markup, oldFile);
	}

	public boolean savePopupXML(String screen, String oldFile, String id) {
		OspPopup popup = m_Popup.get(screen) == null ? null : m_Popup.get(screen).get(id);
		if (popup == null)
			return false;
		return save(popup, popup.m_Markup, oldFile);
	}

	private boolean save(OspAbstractFrame frame, OspMarkup markup, String oldFile) {
		File file = new File(frame.getFileName());
		if (!markup.save(file))
			return false;
		if (oldFile != null && !oldFile.isEmpty() && !new File(oldFile).equals(file))
			new File(oldFile).delete();
		if (frame.m_infoFrame instanceof FORMFRAME_INFO)
			((FORMFRAME_INFO) frame.m_infoFrame).setOldFile(file.getPath());
		else
			((POPUPFRAME_INFO) frame.m_infoFrame).setOldFile(file.getPath());
		frame.setDirty(false);
		return true;
	}

	// ------------------------------------------------------------------ skin helpers
	private static String toKey(Point size) {
		return size == null ? "" : size.x + "x" + size.y;
	}

	/** The 240x400 (WQVGA) skin. */
	public static boolean isScotia(String key) {
		return key != null && key.toLowerCase(Locale.ROOT).equals("240x400");
	}

	public static boolean isScotia(Point size) {
		return isScotia(toKey(size));
	}

	/** The 320x480 (HVGA) skin. */
	public static boolean isKara(String key) {
		return key != null && key.toLowerCase(Locale.ROOT).equals("320x480");
	}

	public static boolean isKara(Point size) {
		return isKara(toKey(size));
	}

	/** "#RRGGBB" of a colour. */
	public static String colorToString(Color color) {
		return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
	}

	/** The colour of "#RRGGBB" text (the caller disposes it); null for "Default" or other text. */
	public static Color formatRGB(String text) {
		if (text == null || !text.matches("#[0-9A-Fa-f]{6}"))
			return null;
		int rgb = Integer.parseInt(text.substring(1), 16);
		return new Color(null, (rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
	}

	/**
	 * Top of the client area of a frame in one orientation: below a form's header unless the header
	 * is translucent, below a popup's title when it has one.
	 */
	public static int getMinY(String project, OspAbstractFrame frame, String mode, boolean scotia) {
		if (frame instanceof OspForm) {
			FORMFRAME_INFO info = (FORMFRAME_INFO) frame.m_infoFrame;
			Layout layout = info.layout.get(mode);
			if (layout == null || layout.style == null || !layout.style.contains("FORM_STYLE_HEADER")
					|| OspMarkup.BOOL[0].equalsIgnoreCase(info.translucentHeader))
				return 0;
			Layout header = ((OspForm) frame).getHeader().layout.get(mode);
			return header == null ? 0 : header.height;
		}
		if (frame instanceof OspPopup && !frame.m_infoFrame.titleText.isEmpty()) {
			Tag_info tag = getTagInfo(OspMarkup.cszTag[6], frame.getTagKey());
			if (tag != null && tag.temp3 != null && tag.temp3.matches("\\d+"))
				return Integer.parseInt(tag.temp3);
			return scotia ? 35 : 70;
		}
		return 0;
	}

	/** The SDK root (the IDE core's SdkRoot preference; "" outside a running platform). */
	public static String getSdkRoot() {
		IPreferencesService preferences = Platform.getPreferencesService();
		return preferences == null ? "" : preferences.getString("com.sybebex.ide", "SdkRoot", "", null);
	}

	/** The skin folder of a resolution: &lt;SDK&gt;/Tools/UiBuilder/Skin/&lt;key&gt;. */
	public static File getSkinDirectory(String key) {
		return new File(getSdkRoot(), "Tools/UiBuilder/Skin/" + key);
	}

	/**
	 * The skin data of a control tag at a resolution, read once from the skin folder's
	 * tag_info.xml; a copy (the figures change theirs). Null when the skin has no such tag.
	 */
	public static Tag_info getTagInfo(String tag, String key) {
		Hashtable<String, Tag_info> tags = tagInfos.get(key);
		if (tags == null) {
			tags = loadTagInfos(getSkinDirectory(key));
			tagInfos.put(key, tags);
		}
		Tag_info info = tags.get(tag);
		return info == null ? null : info.getClone();
	}

	private static Hashtable<String, Tag_info> loadTagInfos(File dir) {
		Hashtable<String, Tag_info> tags = new Hashtable<String, Tag_info>();
		File file = new File(dir, "tag_info.xml");
		if (!file.exists())
			return tags;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			NodeList list = factory.newDocumentBuilder().parse(file).getElementsByTagName("Tag");
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				Tag_info info = new Tag_info();
				info.tSize = toInt(e.getAttribute("tSize"));
				info.minSize = toPoint(e.getAttribute("minSize"));
				info.dftlSize = toPoint(e.getAttribute("dftlSize"));
				info.temp1 = e.getAttribute("temp1");
				info.temp2 = e.getAttribute("temp2");
				info.temp3 = e.getAttribute("temp3");
				info.temp4 = e.getAttribute("temp4");
				info.temp5 = e.getAttribute("temp5");
				info.textlMargin = toInt(e.getAttribute("textlMargin"));
				info.textrMargin = toInt(e.getAttribute("textrMargin"));
				NodeList images = e.getElementsByTagName("Image");
				for (int j = 0; j < images.getLength(); j++) {
					Image_info image = new Image_info(dir);
					NodeList files = ((Element) images.item(j)).getElementsByTagName("File");
					for (int k = 0; k < files.getLength(); k++) {
						Element f = (Element) files.item(k);
						Color color = formatRGB(f.getAttribute("color"));
						image.add(f.getAttribute("name"), color == null ? null
								: new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue()),
								f.getAttribute("opacity").isEmpty() ? 1f : Float.parseFloat(f.getAttribute("opacity")));
						if (color != null)
							color.dispose();
					}
					info.add(image);
				}
				tags.put(e.getAttribute("name"), info);
			}
		} catch (Exception e) {
			Activator.setErrorMessage("OspResourceManager.loadTagInfos()", file + ": " + e.getMessage(), e);
		}
		return tags;
	}

	private static int toInt(String text) {
		return text == null || text.isEmpty() ? 0 : Integer.parseInt(text.trim());
	}

	private static org.eclipse.draw2d.geometry.Point toPoint(String text) {
		if (text == null || text.isEmpty())
			return null;
		String[] xy = text.split(",");
		return new org.eclipse.draw2d.geometry.Point(toInt(xy[0]), toInt(xy[1]));
	}
}
