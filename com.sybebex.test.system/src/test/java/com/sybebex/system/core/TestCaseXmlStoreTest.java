package com.sybebex.system.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.model.ComparativeImage;
import com.sybebex.system.model.EventContext;
import com.sybebex.system.model.Image;
import com.sybebex.system.model.Injector;
import com.sybebex.system.model.Key;
import com.sybebex.system.model.TestCaseContext;
import com.sybebex.system.model.Touch;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TestCaseXmlStoreTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A recorded test case is written and read back with every kind of event. */
	@Test
	public void savesAndLoadsEveryEventKind() throws Exception {
		TestCaseContext context = new TestCaseContext();
		context.setName("Login");
		context.setRepeatCycle("3");
		context.setLocation(folder.getRoot().getPath());
		context.setFilename("Login.xml");
		Touch press = new Touch("PRESS", "120", "340");
		press.setPreviousDelaySecond("0.250");
		Touch move = new Touch("MOVE", "130", "350");
		move.setParent(press);
		press.appendChild(move);
		Image image = new Image("2024/01/01 12:00:00.000", "frmbuf_20240101_120000.000.bmp", "0");
		image.setCropX("1");
		image.setCropY("2");
		image.setCropWidth("30");
		image.setCropHeight("40");
		image.append(new ComparativeImage("2024/01/01 12:01:00.000", "frmbuf_20240101_120100.000.bmp", "DIFFERENT"));
		image.setResultFailed();
		context.setEventList(new ArrayList<EventContext>(Arrays.asList(press, new Key("PRESS", "KEY_SEND"),
				new Injector("500", "527", "text", "4,500,527,text"), image)));
		File file = new File(folder.getRoot(), "Login.xml");
		assertTrue(new TestCaseXmlStore(file).saveTestCaseContext(context));

		String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(xml.contains(SystemUIMessage.Common_Event_RootTag_Open));
		assertTrue(xml.contains(SystemUIMessage.Common_Event_RootTag_Close));

		TestCaseXmlStore store = new TestCaseXmlStore(file);
		assertTrue(store.loadXML());
		TestCaseContext loaded = store.getTestCaseContext();
		assertEquals("Login", loaded.getName());
		assertEquals("3", loaded.getRepeatCycle());
		assertEquals("Login.xml", loaded.getFilename());
		ArrayList<?> events = loaded.getEventList();
		assertEquals(4, events.size());
		Touch loadedPress = (Touch) events.get(0);
		assertEquals("120", loadedPress.getX());
		assertEquals("0.250", loadedPress.getPreviousDelaySecond());
		Touch loadedMove = (Touch) loadedPress.getChildren().get(0);
		assertEquals("MOVE", loadedMove.getActionType());
		assertSame(loadedPress, loadedMove.getParent());
		assertEquals("KEY_SEND", ((Key) events.get(1)).getKeyName());
		assertEquals("4,500,527,text", ((Injector) events.get(2)).getMessage());
		Image loadedImage = (Image) events.get(3);
		assertEquals(folder.getRoot().getPath(), loadedImage.getLocation());
		assertEquals("40", loadedImage.getCropHeight());
		assertEquals(EventContext.FAILURE, loadedImage.getPlayResult());
		assertEquals("DIFFERENT", loadedImage.getSubImageList().get(0).getFlag());
		assertEquals(Arrays.asList("frmbuf_20240101_120000.000.bmp", "frmbuf_20240101_120100.000.bmp"), store.getImageList());
	}

	/** A new test case without events is still recognised as one (both root tags in the file). */
	@Test
	public void emptyTestCaseKeepsBothRootTags() throws Exception {
		File file = new File(folder.getRoot(), "Empty.xml");
		assertTrue(new TestCaseXmlStore(file).saveTestCaseContext(new TestCaseContext()));
		String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(xml.contains(SystemUIMessage.Common_Event_RootTag_Close));
	}

	/** Another XML file (e.g. the manifest) is not read as a test case. */
	@Test
	public void otherRootIsRejected() throws Exception {
		File file = new File(folder.getRoot(), "Manifest.xml");
		Files.write(file.toPath(), "<Manifest><ProjectName>p</ProjectName></Manifest>".getBytes("UTF-8"));
		TestCaseXmlStore store = new TestCaseXmlStore(file);
		assertFalse(store.loadXML());
		assertNull(store.getTestCaseContext().getName());
	}

	/** A failed reload keeps the loaded test case, so a later save does not write an empty one. */
	@Test
	public void failedReloadKeepsLoadedTestCase() throws Exception {
		File file = new File(folder.getRoot(), "Keep.xml");
		TestCaseContext context = new TestCaseContext();
		context.setName("Keep");
		assertTrue(new TestCaseXmlStore(file).saveTestCaseContext(context));
		TestCaseXmlStore store = new TestCaseXmlStore(file);
		assertTrue(store.loadXML());
		Files.write(file.toPath(), "<Manifest/>".getBytes("UTF-8"));
		assertFalse(store.loadXML());
		assertEquals("Keep", store.getTestCaseContext().getName());
	}
}
