package com.sybebex.ide.resource.resourceexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sybebex.ide.resource.documents.OspForm;
import com.sybebex.ide.resource.editform.OspFormEditor;
import com.sybebex.ide.resource.wizard.OspInsertFormWizard;
import com.sybebex.ide.resource.wizard.OspFormMainWizardPage;
import com.sybebex.ide.resource.wizard.OspInsertPopupWizard;
import com.sybebex.ide.resource.wizard.OspPopupMainWizardPage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs inside the IDE: the Resource Explorer shows a project's forms, images and strings per
 * resolution folder, and the Insert Form wizard writes a new form into the checked resolutions.
 */
public class ResourceExplorerIdeTest {
	private IProject project;
	private ResourceExplorer view;

	private void create(IFolder folder, String name, InputStream contents) throws Exception {
		if (!folder.exists())
			folder.create(true, true, null);
		folder.getFile(name).create(contents, true, null);
	}

	@Before
	public void setUp() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("ResourceExplorerIdeTest");
		project.create(null);
		project.open(null);
		IFolder res = project.getFolder("Res");
		res.create(true, true, null);
		create(res.getFolder("480x800"), "IDF_FORM1.xml", getClass().getResourceAsStream("/Res/480x800/IDF_FORM1.xml"));
		create(res.getFolder("480x800"), "icon.png", new ByteArrayInputStream(new byte[0]));
		create(res, "eng-GB.xml", new ByteArrayInputStream(
				"<string_table><text id=\"IDS_OK\">OK</text></string_table>".getBytes(StandardCharsets.UTF_8)));
		Display.getDefault().syncExec(() -> {
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				view = (ResourceExplorer) page.showView(ResourceExplorer.ID);
				view.setCurProject(project.getName(), true);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		Display.getDefault().syncExec(() -> view.getSite().getPage().hideView(view));
		project.delete(true, null);
	}

	private static List<String> ids(TreeObject node) {
		List<String> ids = new ArrayList<String>();
		for (TreeObject child : node.getChildren())
			ids.add(child.getId() + ":" + child.getKind());
		return ids;
	}

	@Test
	public void showsTheResourcesOfAProject() {
		TreeObject root = view.getTreeContentProvider().getRoot();
		assertEquals(project.getName(), root.getId());
		assertEquals("[480x800:0, String:4]", ids(root).toString());
		TreeObject screen = root.getChildren().get(0);
		assertEquals("[IDF_FORM1:1, icon.png:5]", ids(screen).toString());
		assertEquals("[eng-GB:4]", ids(root.getChildren().get(1)).toString());
		assertEquals("OK", view.getString().getText("IDS_OK"));
		Object[] selected = new Object[1];
		Display.getDefault().syncExec(() -> {
			view.select("480x800", "IDF_FORM1");
			selected[0] = view.getAdapter(IResource.class);
		});
		assertEquals(project.getFile("Res/480x800/IDF_FORM1.xml"), selected[0]);
		assertEquals("Resource Explorer", view.getPreviewAction().getDescription());
	}

	private static Text findText(Control control) {
		if (control instanceof Text)
			return (Text) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Text text = findText(child);
				if (text != null)
					return text;
			}
		return null;
	}

	@Test
	public void insertFormWizardWritesTheForm() {
		Display.getDefault().syncExec(() -> {
			OspInsertFormWizard wizard = new OspInsertFormWizard();
			wizard.init(PlatformUI.getWorkbench(), null);
			WizardDialog dialog = new WizardDialog(view.getSite().getShell(), wizard);
			dialog.create();
			Control page = wizard.getPages()[0].getControl();
			findText((Composite) page).setText("IDF_MAIN");
			Tree tree = ((com.sybebex.ide.resource.wizard.OspFormMainWizardPage) wizard.getPages()[0]).getTree();
			for (TreeItem item : tree.getItem(0).getItems())
				item.setChecked(item.getText().equals("480x800"));
			assertTrue(wizard.performFinish());
			dialog.close();
		});
		File file = new File(project.getLocation().toFile(), "Res/480x800/IDF_MAIN.xml");
		assertTrue(file.exists());
		OspForm form = view.getManager().m_Form.get("480x800").get("IDF_MAIN");
		assertNotNull(form);
		assertTrue(form.m_Markup.load(file));
		assertEquals(480, form.getSize().x);
		assertTrue(ids(view.getTreeContentProvider().getRoot().getChildren().get(0)).contains("IDF_MAIN:1"));
	}

	/** Toggles an item's check box as a click on it does. */
	private static void click(TreeItem item) {
		item.setChecked(!item.getChecked());
		Event check = new Event();
		check.item = item;
		check.detail = SWT.CHECK;
		item.getParent().notifyListeners(SWT.Selection, check);
	}

	@Test
	public void insertFormGroupChecksEverySizeAfterBeingPartial() {
		List<Boolean> checked = new ArrayList<Boolean>();
		Display.getDefault().syncExec(() -> {
			OspInsertFormWizard wizard = new OspInsertFormWizard();
			wizard.init(PlatformUI.getWorkbench(), null);
			WizardDialog dialog = new WizardDialog(view.getSite().getShell(), wizard);
			dialog.create();
			findText((Composite) wizard.getPages()[0].getControl()).setText("IDF_MAIN");
			TreeItem group = ((OspFormMainWizardPage) wizard.getPages()[0]).getTree().getItem(0);
			click(group.getItem(0));
			click(group);
			click(group);
			for (TreeItem item : group.getItems())
				checked.add(item.getChecked());
			dialog.close();
		});
		assertTrue(!checked.isEmpty() && !checked.contains(false));
	}

	@Test
	public void formFilesOpenInTheFormEditor() throws Exception {
		assertEquals(OspFormEditor.ID, IDE.getEditorDescriptor(project.getFile("Res/480x800/IDF_FORM1.xml"), true, false).getId());
	}

	@Test
	public void popupFilesOpenInTheTextEditor() throws Exception {
		create(project.getFolder("Res/480x800"), "IDP_POPUP1.xml", new ByteArrayInputStream(
				"<Scene><Popup id=\"IDP_POPUP1\" parent=\"\" type=\"6\"/></Scene>".getBytes(StandardCharsets.UTF_8)));
		assertEquals("org.eclipse.ui.DefaultTextEditor",
				IDE.getEditorDescriptor(project.getFile("Res/480x800/IDP_POPUP1.xml"), true, false).getId());
	}

	@Test
	public void insertPopupWizardWritesTheFirstPopup() {
		Display.getDefault().syncExec(() -> {
			OspInsertPopupWizard wizard = new OspInsertPopupWizard();
			wizard.init(PlatformUI.getWorkbench(), null);
			WizardDialog dialog = new WizardDialog(view.getSite().getShell(), wizard);
			dialog.create();
			findText((Composite) wizard.getPages()[0].getControl()).setText("IDP_POPUP1");
			Tree tree = ((OspPopupMainWizardPage) wizard.getPages()[0]).getTree();
			Event check = new Event();
			check.item = tree.getItem(0).getItem(0);
			check.detail = SWT.CHECK;
			((TreeItem) check.item).setChecked(true);
			tree.notifyListeners(SWT.Selection, check);
			assertTrue(wizard.canFinish());
			assertTrue(wizard.performFinish());
			dialog.close();
		});
		assertTrue(new File(project.getLocation().toFile(), "Res/480x800/IDP_POPUP1.xml").exists());
	}

	@Test
	public void generateCopiesTheFormToAnotherResolution() throws Exception {
		Display.getDefault().syncExec(() -> {
			view.select("480x800", "IDF_FORM1");
			view.generate("240x400");
		});
		File file = new File(project.getLocation().toFile(), "Res/240x400/IDF_FORM1.xml");
		assertTrue(file.exists());
		OspForm copy = view.getManager().m_Form.get("240x400").get("IDF_FORM1");
		assertEquals(100, copy.m_items.get("IDC_BUTTON1").layout.get("Portrait").width);
		assertEquals(file.getPath(), copy.getOldFile());
	}

	@Test
	public void renameMovesTheFormFile() {
		assertTrue(view.getManager().renameForm("480x800", "IDF_FORM1", "IDF_LIST"));
		assertTrue(new File(project.getLocation().toFile(), "Res/480x800/IDF_LIST.xml").exists());
		assertTrue(!new File(project.getLocation().toFile(), "Res/480x800/IDF_FORM1.xml").exists());
		view.getManager().load();
		assertEquals("IDC_BUTTON1", view.getManager().m_Form.get("480x800").get("IDF_LIST").m_items.get("IDC_BUTTON1").id);
		assertEquals("IDF_LIST", view.getManager().m_Form.get("480x800").get("IDF_LIST").m_items.get("IDC_BUTTON1").pID);
	}

	@Test
	public void resourcePerspectiveShowsTheExplorer() {
		Display.getDefault().syncExec(() -> {
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().showPerspective("com.sybebex.ide.resource.Perspective",
						PlatformUI.getWorkbench().getActiveWorkbenchWindow());
				assertNotNull(page.findView(ResourceExplorer.ID));
				assertNotNull(page.findView(org.eclipse.ui.IPageLayout.ID_PROP_SHEET));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}
}
