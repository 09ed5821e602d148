package com.sybebex.system.core;

import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.model.ComparativeImage;
import com.sybebex.system.model.EventContext;
import com.sybebex.system.model.Image;
import com.sybebex.system.model.Injector;
import com.sybebex.system.model.Key;
import com.sybebex.system.model.TestCaseContext;
import com.sybebex.system.model.Touch;
import com.sybebex.test.system.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads and writes one test case XML and holds the parsed TestCaseContext. The root element is
 * named by SystemUIMessage.Common_Event_RootTag_Open; the test case fields are its child elements,
 * followed by one Event element per event (Touch, Key, Injector or Image, with their fields as
 * attributes, MOVE children as nested Event elements and an Image's comparative images as
 * ComparativeImage elements).
 */
public class TestCaseXmlStore {
	public final static String ATTR_ID = "Id";
	public final static String ATTR_NAME = "Name";
	public final static String ATTR_PROJECTNAME = "ProjectName";
	public final static String ATTR_PROJECTLOCATION = "ProjectLocation";
	public final static String ATTR_TESTGROUPID = "TestGroupId";
	public final static String ATTR_DESCRIPTION = "Description";
	public final static String ATTR_REPEATCYCLE = "RepeatCycle";
	public final static String ATTR_CAPTURELOCATION = "CaptureLocation";
	public final static String ATTR_LOCATION = "Location";
	public final static String ATTR_FILENAME = "Filename";

	public final static String ELEMENT_EVENT = "Event";
	public final static String ELEMENT_COMPARATIVE = "ComparativeImage";

	private File file;
	private IFile iFile;
	private TestCaseContext testCaseContext;

	/**
	 * The file may not exist yet; saveTestCaseContext(context) creates it.
	 */
	public TestCaseXmlStore(File file) {
		this.file = file;
	}

	public TestCaseXmlStore(IFile file) {
		this.iFile = file;
		this.file = file.getLocation().toFile();
	}

	/**
	 * The root element name, taken from the open tag "&lt;name&gt;".
	 */
	private static String getRootName() {
		return SystemUIMessage.Common_Event_RootTag_Open.replace("<", "").replace(">", "").trim();
	}

	/**
	 * Parses the file into a new context; each Image gets the folder of the file as its location.
	 * A missing file leaves the current context.
	 */
	public boolean loadXML() {
		if (!file.isFile()) {
			return false;
		}
		TestCaseContext testCaseContext = new TestCaseContext();
		if (this.testCaseContext == null) {
			this.testCaseContext = new TestCaseContext();
		}
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			Element root = dbf.newDocumentBuilder().parse(file).getDocumentElement();
			if (!root.getNodeName().equals(getRootName())) {
				return false;
			}
			String directory = file.getAbsoluteFile().getParent();
			for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
				String name = node.getNodeName();
				String value = node.getTextContent();
				if (name.equals(ELEMENT_EVENT)) {
					testCaseContext.appendEvent(readEvent((Element) node, directory));
				} else if (name.equals(ATTR_ID)) {
					testCaseContext.setId(value);
				} else if (name.equals(ATTR_NAME)) {
					testCaseContext.setName(value);
				} else if (name.equals(ATTR_PROJECTNAME)) {
					testCaseContext.setProjectName(value);
				} else if (name.equals(ATTR_PROJECTLOCATION)) {
					testCaseContext.setProjectLocation(value);
				} else if (name.equals(ATTR_TESTGROUPID)) {
					testCaseContext.setTestGroupId(value);
				} else if (name.equals(ATTR_DESCRIPTION)) {
					testCaseContext.setDescription(value);
				} else if (name.equals(ATTR_REPEATCYCLE)) {
					testCaseContext.setRepeatCycle(value);
				} else if (name.equals(ATTR_CAPTURELOCATION)) {
					testCaseContext.setCaptureLocation(value);
				} else if (name.equals(ATTR_LOCATION)) {
					testCaseContext.setLocation(value);
				} else if (name.equals(ATTR_FILENAME)) {
					testCaseContext.setFilename(value);
				}
			}
			this.testCaseContext = testCaseContext;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private EventContext readEvent(Element element, String directory) {
		String category = element.getAttribute("Category");
		EventContext event;
		if (category.equals(Touch.getSimpleName())) {
			event = new Touch(element.getAttribute("ActionType"), element.getAttribute("X"), element.getAttribute("Y"));
		} else if (category.equals(Key.getSimpleName())) {
			event = new Key(element.getAttribute("ActionType"), element.getAttribute("KeyName"));
		} else if (category.equals(Injector.getSimpleName())) {
			event = new Injector(element.getAttribute("Type"), element.getAttribute("Kind"), element.getAttribute("Message"),
					element.getAttribute("FullMessage"));
		} else {
			Image image = new Image(element.getAttribute("Date"), element.getAttribute("FileName"), element.getAttribute("Flag"));
			image.setLocation(directory);
			image.setCropX(element.getAttribute("CropX"));
			image.setCropY(element.getAttribute("CropY"));
			image.setCropWidth(element.getAttribute("CropWidth"));
			image.setCropHeight(element.getAttribute("CropHeight"));
			event = image;
		}
		event.setId(element.getAttribute("Id"));
		event.setUserDescription(element.getAttribute("UserDescription"));
		event.setPreviousDelaySecond(element.getAttribute("PreviousDelay"));
		if (element.getAttribute("Result").equals(EventContext.SUCCESS)) {
			event.setResultSuccessed();
		} else if (element.getAttribute("Result").equals(EventContext.FAILURE)) {
			event.setResultFailed();
		}
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeName().equals(ELEMENT_EVENT)) {
				EventContext child = readEvent((Element) node, directory);
				child.setParent(event);
				event.appendChild(child);
			} else if (node.getNodeName().equals(ELEMENT_COMPARATIVE)) {
				Element c = (Element) node;
				((Image) event).append(new ComparativeImage(c.getAttribute("Date"), c.getAttribute("FileName"), c.getAttribute("Flag")));
			}
		}
		return event;
	}

	public TestCaseContext getTestCaseContext() {
		return testCaseContext;
	}

	public boolean saveTestCaseContext() {
		return saveTestCaseContext(testCaseContext);
	}

	public boolean saveTestCaseContext(TestCaseContext context) {
		if (context == null) {
			return false;
		}
		testCaseContext = context;
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = db.newDocument();
			Element root = doc.createElement(getRootName());
			doc.appendChild(root);
			String[][] fields = { { ATTR_ID, context.getId() }, { ATTR_NAME, context.getName() },
					{ ATTR_PROJECTNAME, context.getProjectName() }, { ATTR_PROJECTLOCATION, context.getProjectLocation() },
					{ ATTR_TESTGROUPID, context.getTestGroupId() }, { ATTR_DESCRIPTION, context.getDescription() },
					{ ATTR_REPEATCYCLE, context.getRepeatCycle() }, { ATTR_CAPTURELOCATION, context.getCaptureLocation() },
					{ ATTR_LOCATION, context.getLocation() }, { ATTR_FILENAME, context.getFilename() } };
			for (String[] field : fields) {
				Element element = doc.createElement(field[0]);
				element.appendChild(doc.createTextNode(StringUtil.nvl(field[1])));
				root.appendChild(element);
			}
			if (context.getEventList() != null) {
				for (Object event : context.getEventList()) {
					root.appendChild(writeEvent(doc, (EventContext) event));
				}
			}
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			transformer.transform(new DOMSource(doc), new StreamResult(file));
			if (iFile != null) {
				iFile.refreshLocal(IResource.DEPTH_ZERO, null);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private Element writeEvent(Document doc, EventContext event) {
		Element element = doc.createElement(ELEMENT_EVENT);
		element.setAttribute("Category", event.getCategoryName());
		element.setAttribute("Id", StringUtil.nvl(event.getId()));
		element.setAttribute("UserDescription", StringUtil.nvl(event.getUserDescription()));
		element.setAttribute("PreviousDelay", event.getPreviousDelaySecond());
		element.setAttribute("Result", StringUtil.nvl(event.getPlayResult()));
		if (event.isTouchEvent()) {
			Touch touch = (Touch) event;
			element.setAttribute("ActionType", StringUtil.nvl(touch.getActionType()));
			element.setAttribute("X", StringUtil.nvl(touch.getX()));
			element.setAttribute("Y", StringUtil.nvl(touch.getY()));
		} else if (event.isKeyEvent()) {
			Key key = (Key) event;
			element.setAttribute("ActionType", StringUtil.nvl(key.getActionType()));
			element.setAttribute("KeyName", StringUtil.nvl(key.getKeyName()));
		} else if (event.isInjector()) {
			Injector injector = (Injector) event;
			element.setAttribute("Type", StringUtil.nvl(injector.getType()));
			element.setAttribute("Kind", StringUtil.nvl(injector.getKind()));
			element.setAttribute("Message", StringUtil.nvl(injector.getContentMsg()));
			element.setAttribute("FullMessage", StringUtil.nvl(injector.getMessage()));
		} else if (event.isImage()) {
			Image image = (Image) event;
			element.setAttribute("Date", StringUtil.nvl(image.getCaptureDate()));
			element.setAttribute("FileName", StringUtil.nvl(image.getFileName()));
			element.setAttribute("Flag", StringUtil.nvl(image.getFlag()));
			element.setAttribute("CropX", StringUtil.nvl(image.getCropX()));
			element.setAttribute("CropY", StringUtil.nvl(image.getCropY()));
			element.setAttribute("CropWidth", StringUtil.nvl(image.getCropWidth()));
			element.setAttribute("CropHeight", StringUtil.nvl(image.getCropHeight()));
			for (ComparativeImage c : image.getSubImageList()) {
				Element ce = doc.createElement(ELEMENT_COMPARATIVE);
				ce.setAttribute("Date", StringUtil.nvl(c.getCaptureDate()));
				ce.setAttribute("FileName", StringUtil.nvl(c.getFileName()));
				ce.setAttribute("Flag", StringUtil.nvl(c.getFlag()));
				element.appendChild(ce);
			}
		}
		if (event.hasChildren()) {
			for (EventContext child : event.getChildren()) {
				element.appendChild(writeEvent(doc, child));
			}
		}
		return element;
	}

	/**
	 * Sets the location (folder) of the test case.
	 */
	public void setLocation(String location) {
		testCaseContext.setLocation(location);
	}

	/**
	 * The file names, relative to the test case's resource folder, of every Image event and of its
	 * comparative images.
	 */
	public ArrayList<String> getImageList() {
		ArrayList<String> list = new ArrayList<String>();
		if (testCaseContext != null && testCaseContext.getEventList() != null) {
			for (Object event : testCaseContext.getEventList()) {
				if (((EventContext) event).isImage()) {
					Image image = (Image) event;
					list.add(image.getFileName());
					for (ComparativeImage c : image.getSubImageList()) {
						list.add(c.getFileName());
					}
				}
			}
		}
		return list;
	}
}
