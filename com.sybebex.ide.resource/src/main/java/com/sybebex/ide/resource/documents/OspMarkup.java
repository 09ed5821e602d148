package com.sybebex.ide.resource.documents;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.resinfo.*;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.swt.graphics.Point;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The resource XML of a frame file and the child lists of its records.
 *
 * A file is &lt;Scene&gt; holding the frame element (&lt;Form&gt; or &lt;Popup&gt;), then a Header and
 * Footer element (forms), one element per control of the item table (its tag is cszTag of its type)
 * and one PanelFrame element per panel of a scroll panel, holding that panel's controls. Each
 * element has the attributes id, parent and type, a &lt;property&gt; element with the public fields
 * of its record, a &lt;layout&gt; element per orientation, a &lt;clmLayout&gt; element per orientation
 * (the CLm layout settings) and, for list fields, &lt;list name=".."&gt; of nested records.
 */
public class OspMarkup implements FrameConst {
	public static final String ROOT = "Scene";
	private static final String PANEL = cszTag[24];

	protected final OspAbstractFrame frame;

	public OspMarkup(OspAbstractFrame frame) {
		this.frame = frame;
	}

	// ------------------------------------------------------------------ child lists "|a|b|"
	private ITEM_INFO getRecord(String id) {
		if (id == null || id.isEmpty() || id.equals(frame.m_infoFrame.id))
			return frame.m_infoFrame;
		ITEM_INFO info = frame.m_items.get(id);
		return info == null ? frame.m_infoFrame : info;
	}

	public void insertChildId(String pid, String id) {
		ITEM_INFO parent = getRecord(pid);
		Vector<String> list = frame.getIdList(parent.children);
		if (!list.contains(id)) {
			list.add(id);
			frame.setIdList(parent, list);
		}
	}

	public void removeChildId(String pid, String id) {
		ITEM_INFO parent = getRecord(pid);
		Vector<String> list = frame.getIdList(parent.children);
		if (list.remove(id))
			frame.setIdList(parent, list);
	}

	public void replaceChildId(String pid, String oldId, String newId) {
		ITEM_INFO parent = getRecord(pid);
		Vector<String> list = frame.getIdList(parent.children);
		int index = list.indexOf(oldId);
		if (index >= 0) {
			list.set(index, newId);
			frame.setIdList(parent, list);
		}
	}

	// ------------------------------------------------------------------ control kinds
	/** Records whose control holds other controls. */
	public static boolean isContainer(CLMLAYOUT_INFO info) {
		return info instanceof FORMFRAME_INFO || info instanceof POPUPFRAME_INFO || info instanceof PANELFRAME_INFO
				|| info instanceof PANEL_INFO || info instanceof OVERLAYPANEL_INFO;
	}

	public static boolean isContainer(ITEM_INFO info) {
		return isContainer((CLMLAYOUT_INFO) info);
	}

	/** The smallest size of a control: the minimum size of its skin tag, else 1x1. */
	public static Point getControlMinSize(String tagKey, ITEM_INFO item, Layout layout) {
		Tag_info tag = OspResourceManager.getTagInfo(cszTag[item.type], tagKey);
		if (tag != null && tag.minSize != null)
			return new Point(tag.minSize.x, tag.minSize.y);
		return new Point(1, 1);
	}

	/** A new record of a control type (cszTag index). */
	public static ITEM_INFO createInfo(int type) {
		ITEM_INFO info;
		switch (type) {
		case 0: info = new FORMFRAME_INFO(); break;
		case 1: case 5: info = new BUTTON_INFO(); break;
		case 2: info = new CHECK_INFO(); break;
		case 3: info = new EDITFIELD_INFO(); break;
		case 4: info = new EDITAREA_INFO(); break;
		case 6: info = new POPUPFRAME_INFO(); break;
		case 7: case 8: info = new PROGRESS_INFO(); break;
		case 9: case 10: case 11: case 12: case 13: info = new LIST_INFO(); break;
		case 14: info = new DATEPICKER_INFO(); break;
		case 15: info = new TIMEPICKER_INFO(); break;
		case 16: info = new COLORPICKER_INFO(); break;
		case 17: info = new GROUPEDLISTVIEW_INFO(); break;
		case 18: info = new ICONLISTVIEW_INFO(); break;
		case 19: info = new EXPANDABLEEDITAREA_INFO(); break;
		case 20: info = new LISTVIEW_INFO(); break;
		case 21: info = new SEARCHBAR_INFO(); break;
		case 22: info = new TABBAR_INFO(); break;
		case 23: info = new TEXTBOX_INFO(); break;
		case 24: info = new PANELFRAME_INFO(); break;
		case 25: info = new GALLERY_INFO(); break;
		case 26: info = new MAP_INFO(); break;
		case 27: info = new WEB_INFO(); break;
		case 28: info = new FLASHCONTROL_INFO(); break;
		case 29: info = new SLIDABLELIST_INFO(); break;
		case 30: info = new OVERLAYPANEL_INFO(); break;
		case 31: info = new PANEL_INFO(); break;
		case 32: info = new SCROLLPANEL_INFO(); break;
		case 33: info = new SLIDABLEGROUPEDLIST_INFO(); break;
		case 40: info = new HEADER_INFO(); break;
		case 41: info = new FOOTER_INFO(); break;
		case 43: info = new HEADERITEM_INFO(); break;
		case 44: info = new FOOTERITEM_INFO(); break;
		case 45: info = new BUTTONITEM_INFO(); break;
		case 47: info = new BACKBUTTON_INFO(); break;
		default: info = new ITEM_INFO(); break;
		}
		info.type = type;
		return info;
	}

	// ------------------------------------------------------------------ the file
	static Document parse(File file) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder().parse(file);
	}

	/** Reads the frame file into the frame: its record, controls and panels. */
	public boolean load(File file) {
		try {
			Element root = parse(file).getDocumentElement();
			frame.m_items.clear();
			frame.getPanel().clear();
			for (Element e : elements(root)) {
				int type = Integer.parseInt(e.getAttribute("type"));
				if (type == frame.m_infoFrame.type)
					readInto(e, frame.m_infoFrame);
				else if (type == 24)
					loadPanel(e);
				else if (!loadSpecial(e, type)) {
					ITEM_INFO info = read(e);
					frame.m_items.put(info.id, info);
				}
			}
			for (ITEM_INFO info : frame.m_items.values())
				if (info instanceof SCROLLPANEL_INFO && frame.getPanel().get(((SCROLLPANEL_INFO) info).panelId) != null)
					frame.getPanel().get(((SCROLLPANEL_INFO) info).panelId).getPanelInfo().setParent((SCROLLPANEL_INFO) info);
			frame.isDirty = false;
			return true;
		} catch (Exception e) {
			Activator.setErrorMessage("OspMarkup.load()", file + ": " + e.getMessage(), e);
			return false;
		}
	}

	private void loadPanel(Element e) {
		OspPanel panel = new OspPanel(frame.getManager(), frame, frame.getKey());
		for (Element child : elements(e)) {
			if (child.getNodeName().equals("property") || child.getNodeName().equals("layout")
					|| child.getNodeName().equals("clmLayout") || child.getNodeName().equals("list"))
				continue;
			ITEM_INFO info = read(child);
			panel.m_items.put(info.id, info);
		}
		readInto(e, panel.m_infoFrame);
		panel.isDirty = false;
		frame.getPanel().put(panel.m_infoFrame.id, panel);
	}

	/** Frame kinds with records outside the item table (the form's header and footer). */
	protected boolean loadSpecial(Element e, int type) {
		return false;
	}

	/** Writes the frame (and its panels) to the file. */
	public boolean save(File file) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement(ROOT);
			doc.appendChild(root);
			root.appendChild(write(doc, frame.m_infoFrame));
			saveSpecial(doc, root);
			for (String key : Activator.getSortedKeys(frame.m_items, false))
				root.appendChild(write(doc, frame.m_items.get(key)));
			for (OspPanel panel : frame.getPanel().values()) {
				Element e = write(doc, panel.m_infoFrame);
				for (String key : Activator.getSortedKeys(panel.m_items, false))
					e.appendChild(write(doc, panel.m_items.get(key)));
				root.appendChild(e);
			}
			file.getParentFile().mkdirs();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(doc), new StreamResult(file));
			for (OspPanel panel : frame.getPanel().values())
				panel.isDirty = false;
			return true;
		} catch (Exception e) {
			Activator.setErrorMessage("OspMarkup.save()", file + ": " + e.getMessage(), e);
			return false;
		}
	}

	protected void saveSpecial(Document doc, Element root) {
	}

	// ------------------------------------------------------------------ records <-> elements
	private static List<Element> elements(Element parent) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				list.add((Element) n);
		return list;
	}

	/** The element of a record: id, parent, type, its fields, layouts and CLm settings. */
	protected static Element write(Document doc, ITEM_INFO info) throws IllegalAccessException {
		Element e = doc.createElement(cszTag[info.type].isEmpty() ? "Item" : cszTag[info.type]);
		e.setAttribute("id", info.id);
		e.setAttribute("parent", info.pID == null ? "" : info.pID);
		e.setAttribute("type", Integer.toString(info.type));
		Element property = doc.createElement("property");
		e.appendChild(property);
		for (Field f : info.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers()) || f.getDeclaringClass() == ITEM_INFO.class && !f.getName().equals("children")
					&& !f.getName().equals("titleText") && !f.getName().startsWith("always"))
				continue;
			Object value = f.get(info);
			if (value == null)
				continue;
			if (value instanceof Hashtable) {
				writeLayouts(doc, e, f.getName(), (Hashtable<?, ?>) value);
			} else if (value instanceof List) {
				Element list = doc.createElement("list");
				list.setAttribute("name", f.getName());
				for (Object item : (List<?>) value)
					list.appendChild(item instanceof ITEM_INFO ? write(doc, (ITEM_INFO) item) : writeItems(doc, (Items) item));
				e.appendChild(list);
			} else if (value instanceof ITEM_INFO) {
				Element list = doc.createElement("list");
				list.setAttribute("name", f.getName());
				list.appendChild(write(doc, (ITEM_INFO) value));
				e.appendChild(list);
			} else {
				property.setAttribute(f.getName(), value.toString());
			}
		}
		writeLayouts(doc, e, "layout", info.layout);
		for (String mode : cszFrmMode) {
			Element clm = doc.createElement("clmLayout");
			clm.setAttribute("mode", mode);
			ClmLayoutInfo layoutInfo = info.getLayoutInfo(mode);
			for (Field f : ClmLayoutInfo.class.getDeclaredFields()) {
				f.setAccessible(true);
				Object value = f.get(layoutInfo);
				if (value != null)
					clm.setAttribute(f.getName(), value instanceof Vector ? join((Vector<?>) value) : value.toString());
			}
			e.appendChild(clm);
		}
		return e;
	}

	private static String join(Vector<?> values) {
		StringBuilder s = new StringBuilder();
		for (Object v : values)
			s.append(s.length() == 0 ? "" : ",").append(v);
		return s.toString();
	}

	private static void writeLayouts(Document doc, Element e, String name, Hashtable<?, ?> layouts) {
		for (Object value : layouts.values()) {
			Layout l = (Layout) value;
			Element layout = doc.createElement("layout");
			if (!name.equals("layout"))
				layout.setAttribute("name", name);
			layout.setAttribute("mode", l.mode);
			layout.setAttribute("x", Integer.toString(l.x));
			layout.setAttribute("y", Integer.toString(l.y));
			layout.setAttribute("width", Integer.toString(l.width));
			layout.setAttribute("height", Integer.toString(l.height));
			layout.setAttribute("style", l.style == null ? "" : l.style);
			layout.setAttribute("maxDropLineCount", Integer.toString(l.maxDropLineCount));
			e.appendChild(layout);
		}
	}

	private static Element writeItems(Document doc, Items item) {
		Element e = doc.createElement("Items");
		e.setAttribute("actionId", Integer.toString(item.getActionID()));
		e.setAttribute("text", item.getText());
		return e;
	}

	/** A new record read from its element. */
	protected static ITEM_INFO read(Element e) {
		ITEM_INFO info = createInfo(Integer.parseInt(e.getAttribute("type")));
		readInto(e, info);
		return info;
	}

	@SuppressWarnings("unchecked")
	protected static void readInto(Element e, ITEM_INFO info) {
		try {
			info.id = e.getAttribute("id");
			info.pID = e.getAttribute("parent");
			for (Element child : elements(e)) {
				String kind = child.getNodeName();
				if (kind.equals("property")) {
					for (Field f : info.getClass().getFields()) {
						if (!Modifier.isStatic(f.getModifiers()) && child.hasAttribute(f.getName()))
							f.set(info, toValue(f.getType(), child.getAttribute(f.getName())));
					}
				} else if (kind.equals("layout")) {
					Layout l = new Layout();
					l.mode = child.getAttribute("mode");
					l.x = Integer.parseInt(child.getAttribute("x"));
					l.y = Integer.parseInt(child.getAttribute("y"));
					l.width = Integer.parseInt(child.getAttribute("width"));
					l.height = Integer.parseInt(child.getAttribute("height"));
					l.style = child.getAttribute("style");
					l.maxDropLineCount = Integer.parseInt(child.getAttribute("maxDropLineCount"));
					String name = child.hasAttribute("name") ? child.getAttribute("name") : "layout";
					((Hashtable<String, Layout>) info.getClass().getField(name).get(info)).put(l.mode, l);
				} else if (kind.equals("clmLayout")) {
					ClmLayoutInfo layoutInfo = info.getLayoutInfo(child.getAttribute("mode"));
					for (Field f : ClmLayoutInfo.class.getDeclaredFields()) {
						if (Modifier.isStatic(f.getModifiers()) || !child.hasAttribute(f.getName()))
							continue;
						f.setAccessible(true);
						f.set(layoutInfo, toClmValue(f, child.getAttribute(f.getName())));
					}
				} else if (kind.equals("list")) {
					Field f = info.getClass().getField(child.getAttribute("name"));
					if (ITEM_INFO.class.isAssignableFrom(f.getType())) {
						f.set(info, read(elements(child).get(0)));
						continue;
					}
					List<Object> list = (List<Object>) f.get(info);
					if (list == null) {
						list = new ArrayList<Object>();
						f.set(info, list);
					}
					list.clear();
					for (Element item : elements(child)) {
						if (item.getNodeName().equals("Items")) {
							Items items = new Items();
							items.setActionID(Integer.parseInt(item.getAttribute("actionId")));
							items.setText(item.getAttribute("text"));
							list.add(items);
						} else {
							list.add(read(item));
						}
					}
				}
			}
			if (isContainer(info))
				info.assignClmLayout(info.getStringMode());
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static Object toValue(Class<?> type, String text) {
		if (type == int.class)
			return Integer.parseInt(text);
		if (type == boolean.class)
			return Boolean.parseBoolean(text);
		if (type == float.class)
			return Float.parseFloat(text);
		if (type == double.class)
			return Double.parseDouble(text);
		return text;
	}

	private static Object toClmValue(Field f, String text) {
		if (f.getType() != Vector.class)
			return toValue(f.getType(), text);
		Class<?> element = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
		Vector<Object> values = new Vector<Object>();
		for (String s : text.split(","))
			if (!s.isEmpty())
				values.add(element == Boolean.class ? (Object) Boolean.valueOf(s) : (Object) Integer.valueOf(s));
		return values;
	}
}
