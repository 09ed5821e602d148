package com.sybebex.ide.resource.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybebex.ide.resource.model.Button;
import com.sybebex.ide.resource.model.Check;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.Header;
import com.sybebex.ide.resource.model.Panel;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.resinfo.PANELFRAME_INFO;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.draw2d.geometry.Rectangle;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A form file of a resolution folder read into its document and model tree, edited through the
 * models, written and read again; and the document jobs that rescale or add to it.
 */
public class FormDocumentTest {
	private static final String PORTRAIT = FrameConst.cszFrmMode[0];

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File file;

	@Before
	public void setUp() throws Exception {
		File dir = tmp.newFolder("Res", "480x800");
		file = new File(dir, "IDF_FORM1.xml");
		Files.copy(new File(getClass().getResource("/Res/480x800/IDF_FORM1.xml").toURI()).toPath(), file.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}

	private OspForm load() {
		OspForm form = new OspForm(new OspResourceManager("FormDocumentTest"), "480x800", file.getParent(), file.getPath());
		assertTrue(form.m_Markup.load(file));
		return form;
	}

	@Test
	public void formIsLoadedChangedAndSaved() {
		OspForm doc = load();
		Form form = new Form(doc, 0);
		assertEquals("IDF_FORM1", form.getName());
		assertTrue(form.getChildrenArray().get(0) instanceof Header);
		Button button = (Button) form.getChildrenArray().get(1);
		Panel panel = (Panel) form.getChildrenArray().get(2);
		assertEquals("OK", button.getText());
		assertEquals("On", ((Check) panel.getChildrenArray().get(0)).getText());
		assertFalse(doc.isDirty());

		button.setText("Cancel");
		button.setLayout(new Layout(0, new Rectangle(40, 120, 220, 80)));
		Button added = new Button();
		added.setLayout(new Layout(0, new Rectangle(0, 0, 100, 50)));
		panel.addChild(added, true);
		assertTrue(doc.isDirty());
		assertTrue(doc.m_Markup.save(file));

		Form again = new Form(load(), 0);
		Button saved = (Button) again.getChildrenArray().get(1);
		assertEquals("Cancel", saved.getText());
		assertEquals(120, saved.getLayout().y);
		assertEquals(220, saved.getLayout().width);
		assertEquals("Title", ((Header) again.getChildrenArray().get(0)).getItem().headerTitleText);
		Panel savedPanel = (Panel) again.getChildrenArray().get(2);
		assertEquals(2, savedPanel.getChildrenArray().size());
		assertEquals("IDC_BUTTON2", savedPanel.getChildrenArray().get(1).getName());
		assertEquals("IDC_PANEL1", savedPanel.getChildrenArray().get(1).getItem().pID);
	}

	@Test
	public void changeSizeRescalesTheLayouts() {
		OspForm doc = load();
		doc.changeSize("240x400");
		Layout layout = doc.m_items.get("IDC_BUTTON1").layout.get(PORTRAIT);
		assertEquals(10, layout.x);
		assertEquals(50, layout.y);
		assertEquals(100, layout.width);
		assertEquals(36, layout.height);
	}

	@Test
	public void insertedPanelHasBothOrientations() {
		PANELFRAME_INFO panel = load().insertPanel();
		assertEquals(480, panel.layout.get(PORTRAIT).width);
		assertEquals(800, panel.layout.get(PORTRAIT).height);
		assertEquals(800, panel.layout.get(FrameConst.cszFrmMode[1]).width);
		assertEquals(480, panel.layout.get(FrameConst.cszFrmMode[1]).height);
	}

	@Test
	public void panelRenameReplacesWholeIdsOnly() {
		OspForm form = load();
		OspPanel panel = form.getPanel().get(form.insertPanel().id);
		panel.insertRsc("IDC_BUTTON1", OspMarkup.createInfo(1), panel.getId());
		panel.insertRsc("IDC_BUTTON11", OspMarkup.createInfo(1), panel.getId());
		assertTrue(panel.replaceRscID("IDC_BUTTON1", "IDC_OK"));
		assertEquals("|IDC_BUTTON1|IDC_BUTTON11|".replace("|IDC_BUTTON1|", "|IDC_OK|"), panel.m_infoFrame.children);
	}

	@Test
	public void panelDeleteRemovesWholeIdsOnly() {
		OspForm form = load();
		OspPanel panel = form.getPanel().get(form.insertPanel().id);
		panel.insertRsc("MY_IDC_A", OspMarkup.createInfo(1), panel.getId());
		panel.insertRsc("IDC_A", OspMarkup.createInfo(1), panel.getId());
		panel.deleteRsc("IDC_A");
		assertEquals("|MY_IDC_A|", panel.m_infoFrame.children);
	}

	@Test
	public void panelCloneKeepsItsContainerLayoutStyle() {
		OspForm form = load();
		OspPanel panel = form.getPanel().get(form.insertPanel().id);
		panel.m_infoFrame.setLayoutStyle(panel.m_infoFrame.getStringMode(), "LAYOUT_VERTICAL_BOX");
		OspPanel clone = panel.getClone("240x400");
		assertEquals("LAYOUT_VERTICAL_BOX",
				clone.m_infoFrame.getLayoutInfo(clone.m_infoFrame.getStringMode()).getContainerLayoutStyle());
	}

	@Test
	public void panelIsNotMovedIntoItsOwnChild() {
		Form form = new Form(load(), 0);
		Panel panel = (Panel) form.getChildrenArray().get(2);
		Panel inner = new Panel();
		inner.setLayout(new Layout(0, new Rectangle(0, 0, 100, 100)));
		panel.addChild(inner, true);
		panel.setParentId(inner.getName());

		assertEquals(form, panel.getParent());
		assertEquals(panel, inner.getParent());
	}
}
