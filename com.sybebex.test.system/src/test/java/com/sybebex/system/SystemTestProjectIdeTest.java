package com.sybebex.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sybebex.system.core.ManifestXmlStore;
import com.sybebex.system.core.TestCaseXmlStore;
import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.EventEditor;
import com.sybebex.system.internal.ui.editor.system.NewEventTestDialog;
import com.sybebex.system.internal.ui.editor.system.SystemTestEditor;
import com.sybebex.system.internal.ui.wizard.event.EventRecordWizard;
import com.sybebex.system.internal.ui.wizard.event.EventRecordWizardPage;
import com.sybebex.system.internal.ui.wizard.project.SystemTestProjectWizard;
import com.sybebex.system.internal.ui.wizard.project.SystemTestProjectWizardPage;
import com.sybebex.system.model.EventContext;
import com.sybebex.system.model.EventGroup;
import com.sybebex.system.model.EventTest;
import com.sybebex.system.model.Image;
import com.sybebex.system.model.Key;
import com.sybebex.system.model.ManifestContext;
import com.sybebex.system.model.TestCaseContext;
import com.sybebex.test.system.util.SystemTestCommonUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The new-project and new-test-case wizards and the manifest, in the running workbench.
 */
public class SystemTestProjectIdeTest {
	static final String PROJECT = "SystemTestProjectIdeTest";

	@Rule
	public TemporaryFolder outside = new TemporaryFolder();

	@After
	public void tearDown() throws Exception {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
			}
		});
		ResourcesPlugin.getWorkspace().getRoot().getProject(PROJECT).delete(true, null);
	}

	/** Creates the project through its wizard; returns the editor it opens. */
	static IEditorPart createProject(final String name) {
		final IEditorPart[] editor = new IEditorPart[1];
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				SystemTestProjectWizard wizard = new SystemTestProjectWizard();
				WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
				dialog.create();
				((SystemTestProjectWizardPage) wizard.getPages()[0]).getProjectName().setText(name);
				assertTrue(wizard.performFinish());
				dialog.close();
				editor[0] = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
			}
		});
		return editor[0];
	}

	/** Creates a test case through its wizard in the folder; returns the event editor it opens. */
	static EventEditor createTestCase(final String name, final File folder) {
		final IEditorPart[] editor = new IEditorPart[1];
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				EventRecordWizard wizard = new EventRecordWizard();
				WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
				dialog.create();
				EventRecordWizardPage page = (EventRecordWizardPage) wizard.getPages()[0];
				page.setFileLocation(folder.getPath());
				firstText((Composite) page.getControl()).setText(name);
				assertTrue(wizard.performFinish());
				dialog.close();
				editor[0] = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
			}
		});
		return (EventEditor) editor[0];
	}

	private static Text firstText(Composite composite) {
		for (Control control : composite.getChildren()) {
			if (control instanceof Text) {
				return (Text) control;
			}
		}
		return null;
	}

	@Test
	public void createsProjectManifestAndTestCase() throws Exception {
		IEditorPart manifestEditor = createProject(PROJECT);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(PROJECT);
		assertTrue(manifestEditor instanceof SystemTestEditor);
		assertTrue(SystemTestCommonUtil.isSystemTestProject(project));
		assertTrue(project.getFolder(SystemUIMessage.SystemTestNewWizard_testGroupName).exists());

		// the manifest holds one test group; a test case added to it is saved and read back
		ManifestXmlStore manifest = new ManifestXmlStore(project);
		ManifestContext context = manifest.getManifestContext();
		assertEquals(PROJECT, context.getProjectName());
		EventGroup group = context.getEventGroups().get(0);
		EventTest test = new EventTest();
		test.setName("Login");
		test.setFileName("Login.xml");
		test.setLocation("/" + PROJECT + "/" + SystemUIMessage.SystemTestNewWizard_testGroupName);
		group.addEventTest(test);
		assertTrue(manifest.saveManifestContext());
		EventTest loaded = new ManifestXmlStore(project).getManifestContext().getEventGroups().get(0).getEventTests().get(0);
		assertEquals("Login.xml", loaded.getFileName());
		assertEquals(group.getName(), loaded.getParent().getName());

		File events = project.getFolder(SystemUIMessage.SystemTestNewWizard_testGroupName).getLocation().toFile();
		EventEditor editor = createTestCase("Login", events);
		assertEquals("Login.xml", editor.getPartName());
		TestCaseXmlStore store = new TestCaseXmlStore(new File(events, "Login.xml"));
		assertTrue(store.loadXML());
		assertEquals(events.getPath(), store.getTestCaseContext().getLocation());
		assertEquals("1", store.getTestCaseContext().getRepeatCycle());
		assertEquals("Login", store.getTestCaseContext().getName());
	}

	/** The first control below the composite that passes the test. */
	private static Control find(Composite composite, Predicate<Control> test) {
		for (Control control : composite.getChildren()) {
			Control found = test.test(control) ? control : control instanceof Composite ? find((Composite) control, test) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Selects the project's group in the manifest editor and adds the file through Add Test's dialog. */
	private static void addTest(final SystemTestEditor editor, final File file) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				Composite part = (Composite) editor.getManifestEditorPage().getPartControl();
				Tree tree = (Tree) find(part, c -> c instanceof Tree);
				tree.setSelection(tree.getItem(0).getItem(0));
				tree.notifyListeners(SWT.Selection, new Event());
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						for (Shell shell : Display.getDefault().getShells()) {
							if (shell.getData() instanceof NewEventTestDialog) {
								((Text) find(shell, c -> c instanceof Text && !((Text) c).getEditable())).setText(file.getPath());
								shell.getDefaultButton().notifyListeners(SWT.Selection, new Event());
							}
						}
					}
				});
				find(part, c -> c instanceof Button && SystemUIMessage.EventDefinition_addTest.equals(((Button) c).getText()))
						.notifyListeners(SWT.Selection, new Event());
			}
		});
	}

	/**
	 * Add Test in the manifest editor keeps the events of a test case already in the events folder
	 * and copies one from outside in with its images.
	 */
	@Test
	public void addTestKeepsACaseOfTheEventsFolderAndCopiesAnOutsideOne() throws Exception {
		SystemTestEditor editor = (SystemTestEditor) createProject(PROJECT);
		File events = ResourcesPlugin.getWorkspace().getRoot().getProject(PROJECT)
				.getFolder(SystemUIMessage.SystemTestNewWizard_testGroupName).getLocation().toFile();
		File resource = outside.newFolder(SystemUIMessage.Common_resourceFolder_Name);
		Files.write(new File(resource, "frmbuf.bmp").toPath(), new byte[] { 1 });
		TestCaseContext context = new TestCaseContext();
		context.setEventList(new ArrayList<EventContext>(Arrays.asList(new Key("PRESS", "KEY_SEND"),
				new Image("2024/01/01 12:00:00.000", "frmbuf.bmp", "0"))));
		assertTrue(new TestCaseXmlStore(new File(events, "Login.xml")).saveTestCaseContext(context));
		assertTrue(new TestCaseXmlStore(new File(outside.getRoot(), "Other.xml")).saveTestCaseContext(context));

		addTest(editor, new File(events, "Login.xml"));
		addTest(editor, new File(outside.getRoot(), "Other.xml"));
		for (String name : new String[] { "Login.xml", "Other.xml" }) {
			TestCaseXmlStore store = new TestCaseXmlStore(new File(events, name));
			assertTrue(store.loadXML());
			assertEquals(2, store.getTestCaseContext().getEventList().size());
		}
		assertTrue(new File(events, SystemUIMessage.Common_resourceFolder_Name + "/frmbuf.bmp").isFile());
		assertEquals(2, editor.getManifestEditorPage().getManifestContext().getEventGroups().get(0).getEventTests().size());
	}
}
