package com.sybebex.jsdt.ide.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybebex.jsdt.ide.builder.badaJsBuilder;
import com.sybebex.jsdt.ide.core.badaJsNature;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Test;

/**
 * Runs inside the IDE: the Web application wizard creates the project, with its manifest,
 * application.xml and filled templates, at the location the main page names.
 */
public class OSPJSProjectWizardIdeTest {
	private final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Web Demo");
	private File manifest;
	private File location;

	@After
	public void tearDown() throws Exception {
		project.delete(true, true, null);
		manifest.delete();
	}

	/** The texts and check boxes of the main page, in order. */
	private static void collect(Composite composite, List<Control> controls) {
		for (Control child : composite.getChildren()) {
			if (child instanceof Text || (child instanceof Button && (child.getStyle() & SWT.CHECK) != 0)) {
				controls.add(child);
			} else if (child instanceof Composite) {
				collect((Composite) child, controls);
			}
		}
	}

	@Test
	public void createsTheProjectAtTheChosenLocation() throws Exception {
		manifest = File.createTempFile("WebManifest", ".xml");
		try (InputStream in = getClass().getResourceAsStream("/web/manifest.xml")) {
			Files.copy(in, manifest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		location = new File(Files.createTempDirectory("web").toFile(), "Web Demo");
		Display.getDefault().syncExec(() -> {
			OSPJSProjectWizard wizard = new OSPJSProjectWizard();
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard) {
				@Override
				public void create() {
					super.create();
					List<Control> controls = new ArrayList<Control>();
					collect((Composite) wizard.fMainPage.getControl(), controls);
					((Text) controls.get(0)).setText("Web Demo");
					Button useDefault = (Button) controls.get(1);
					useDefault.setSelection(false);
					useDefault.notifyListeners(SWT.Selection, null);
					((Text) controls.get(2)).setText(location.getPath());
					wizard.getDataStore().setManifestFile(manifest.getPath());
					wizard.getDataStore().setAppName("Web Demo App");
					wizard.getDataStore().setVendor("Vendor");
					finishPressed();
				}
			};
			dialog.create();
		});

		assertEquals(location, project.getLocation().toFile());
		assertTrue(project.hasNature(badaJsNature.NATURE_ID));
		assertEquals(badaJsBuilder.BUILDER_ID, project.getDescription().getBuildSpec()[0].getBuilderName());
		assertTrue(project.getFile("manifest.xml").exists());
		assertTrue(read(project.getFile("application.xml")).contains("Vendor"));
		String page = read(project.getFile("Res/index.html"));
		assertTrue(page.contains("<title>Web Demo App</title>") && page.contains("js/Web Demo.js"));
		assertFalse(read(project.getFile("Res/js/Web Demo.js")).contains("$("));
		assertTrue(project.getFile("Icons/Web Demo_type4.png").exists());
	}

	private static String read(IFile file) throws Exception {
		return new String(Files.readAllBytes(file.getLocation().toFile().toPath()), StandardCharsets.UTF_8);
	}
}
