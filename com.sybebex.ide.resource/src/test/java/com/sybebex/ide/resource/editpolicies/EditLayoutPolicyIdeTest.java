package com.sybebex.ide.resource.editpolicies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sybebex.ide.resource.editform.FormEditorFixture;
import com.sybebex.ide.resource.editor.BadaCombinedTemplateCreationEntry;
import com.sybebex.ide.resource.editor.OspPaletteFactory;
import com.sybebex.ide.resource.model.FrameNode;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.palette.PaletteContainer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Runs inside the IDE: every control entry of the palette clicked on the form creates its own
 * control in the skin's default size and style, saved as the element its entry names.
 */
public class EditLayoutPolicyIdeTest {
	/** The styles the create commands set (rows of FrameConst.cszStyle they name). */
	private static final Map<String, String> STYLES = Map.of("IconList", "ICON_LIST_STYLE_NORMAL", "Flash",
			"FLASH_STYLE_PLAY_WITH_FOCUS", "CustomList", "CUSTOM_LIST_STYLE_NORMAL");
	private FormEditorFixture fixture;

	@Before
	public void setUp() throws Exception {
		fixture = new FormEditorFixture("EditLayoutPolicyIdeTest");
	}

	@After
	public void tearDown() throws Exception {
		if (fixture != null)
			fixture.dispose();
	}

	@Test
	public void everyPaletteEntryCreatesItsOwnControl() throws Exception {
		// The Flash entry asks for the privilege in a dialog when the manifest lacks it.
		fixture.project.getFile("manifest.xml").setContents(new ByteArrayInputStream(("<?xml version=\"1.0\"?><Manifest>"
				+ "<ApiVersion>2.0</ApiVersion><Privileges><Privilege><Name>FLASH_SERVICE</Name></Privilege></Privileges>"
				+ "</Manifest>").getBytes(StandardCharsets.UTF_8)), true, false, null);
		FormEditorFixture.run(() -> {
			PaletteContainer controls = (PaletteContainer) OspPaletteFactory.createPalette(fixture.editor.getModel())
					.getChildren().get(1);
			List<String> labels = new ArrayList<String>();
			List<FrameNode> created = new ArrayList<FrameNode>();
			for (Object o : controls.getChildren()) {
				BadaCombinedTemplateCreationEntry entry = (BadaCombinedTemplateCreationEntry) o;
				List<FrameNode> before = new ArrayList<FrameNode>(fixture.editor.getModel().getChildrenArray());
				Command command = fixture.drop(fixture.getFormPart(), (Class<?>) entry.getTemplate(), 10, 150, 0, 0);
				assertTrue(entry.getLabel(), command != null && command.canExecute());
				List<FrameNode> after = new ArrayList<FrameNode>(fixture.editor.getModel().getChildrenArray());
				after.removeAll(before);
				assertEquals(entry.getLabel(), 1, after.size());
				assertEquals(entry.getTemplate(), after.get(0).getClass());
				labels.add(entry.getLabel());
				created.add(after.get(0));
			}
			fixture.editor.doSave(null);
			Element scene = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(fixture.file.getLocation().toFile()).getDocumentElement();
			for (int i = 0; i < created.size(); i++) {
				Element element = find(scene.getElementsByTagName(labels.get(i)), created.get(i).getName());
				assertNotNull(labels.get(i), element);
				Element layout = (Element) element.getElementsByTagName("layout").item(0);
				assertTrue(labels.get(i), Integer.parseInt(layout.getAttribute("width")) > 1
						&& Integer.parseInt(layout.getAttribute("height")) > 1);
				if (STYLES.containsKey(labels.get(i)))
					assertEquals(labels.get(i), STYLES.get(labels.get(i)), layout.getAttribute("style"));
			}
		});
	}

	private static Element find(NodeList elements, String id) {
		for (int i = 0; i < elements.getLength(); i++)
			if (id.equals(((Element) elements.item(i)).getAttribute("id")))
				return (Element) elements.item(i);
		return null;
	}
}
