package com.sybebex.ide.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.core.OspPropertyStore;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Test;

/**
 * Runs inside the IDE: the RSS application wizard, with its pages made, creates a bada C++
 * project from a manifest and the stand-in SDK.
 */
public class OSPRSSProjectWizardIdeTest {
	private final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("RssDemo");
	private File manifest;

	@After
	public void tearDown() throws Exception {
		project.delete(true, true, null);
		if (manifest != null) {
			manifest.delete();
		}
	}

	/** The project name field of the main page. */
	private static Text firstText(Composite composite) {
		for (Control child : composite.getChildren()) {
			Text text = child instanceof Text ? (Text) child : child instanceof Composite ? firstText((Composite) child) : null;
			if (text != null) {
				return text;
			}
		}
		return null;
	}

	@Test
	public void createsTheProjectFiles() throws Exception {
		manifest = File.createTempFile("RSSAppManifest", ".xml");
		try (InputStream in = getClass().getResourceAsStream("/check/manifest.xml")) {
			Files.copy(in, manifest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Display.getDefault().syncExec(() -> {
			OSPRSSProjectWizard wizard = new OSPRSSProjectWizard();
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard) {
				@Override
				public void create() {
					super.create();
					firstText((Composite) wizard.fMainPage.getControl()).setText("RssDemo");
					wizard.getDataStore().setManifestFile(manifest.getPath());
					wizard.getDataStore().setVendor("Vendor");
					finishPressed();
				}
			};
			dialog.create();
		});

		assertTrue(project.hasNature("org.eclipse.cdt.core.ccnature"));
		assertTrue(project.hasNature("com.sybebex.ban.core.banNature"));
		assertEquals("Simulator-Debug", ManagedBuildManager.getBuildInfo(project).getDefaultConfiguration().getName());
		OspPropertyStore store = IdePlugin.getDefault().getOspPropertyStore(project);
		assertEquals(7, store.getProjectType());
		assertTrue(store.getModel().startsWith("Wave"));
		assertTrue(project.getFile("manifest.xml").exists());
		assertTrue(project.getFile("Home/Profile.xml").exists());
		assertTrue(project.getFile("src/RssDemo.cpp").exists());
		assertTrue(project.getFile("Icons/RssDemo_type5.png").exists());
		String applicationXml = new String(project.getFile("application.xml").getContents().readAllBytes());
		assertTrue(applicationXml, applicationXml.contains("<Entry>RssDemo</Entry>") && applicationXml.contains("RssDemo_type4.png"));
		// <FApp.h> of the entry class is found in the SDK's Include folder (${SDKROOT} of the macro supplier)
		IASTTranslationUnit ast = ((ITranslationUnit) CoreModel.getDefault().create(project.getFile("inc/RssDemo.h"))).getAST(null, 0);
		assertEquals(new File(IdePlugin.getDefault().getSDKPath(project), "Include/FApp.h").getCanonicalPath(), ast.getIncludeDirectives()[0].getPath());
		// and so it is with the project description loaded anew from the project's files (as after a restart)
		project.close(null);
		project.open(null);
		ast = ((ITranslationUnit) CoreModel.getDefault().create(project.getFile("inc/RssDemo.h"))).getAST(null, 0);
		assertEquals(new File(IdePlugin.getDefault().getSDKPath(project), "Include/FApp.h").getCanonicalPath(), ast.getIncludeDirectives()[0].getPath());
	}

	@Test
	public void closingStopsTheSlidingHeaderTitle() {
		List<RuntimeException> thrown = new ArrayList<>();
		Display.getDefault().syncExec(() -> {
			OSPRSSProjectWizard wizard = new OSPRSSProjectWizard();
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
			dialog.create();
			// the header title field comes first on the resource page; this title is wider than its preview
			firstText((Composite) wizard.fRssAppResourcePage.getControl()).setText("A header title far wider than the preview");
			dialog.close();
			// the title's timer ticks every 100 ms; one that still runs throws on the page's disposed font
			Display display = Display.getCurrent();
			Consumer<RuntimeException> handler = display.getRuntimeExceptionHandler();
			display.setRuntimeExceptionHandler(thrown::add);
			boolean[] done = new boolean[1];
			display.timerExec(500, () -> done[0] = true);
			try {
				while (!done[0]) {
					if (!display.readAndDispatch()) {
						display.sleep();
					}
				}
			} finally {
				display.setRuntimeExceptionHandler(handler);
			}
		});
		assertTrue(thrown.toString(), thrown.isEmpty());
	}
}
