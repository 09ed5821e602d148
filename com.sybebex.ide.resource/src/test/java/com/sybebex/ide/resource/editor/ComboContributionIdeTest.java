package com.sybebex.ide.resource.editor;

import static org.junit.Assert.assertEquals;

import com.sybebex.ide.resource.editform.FormEditorFixture;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWTException;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.ide.IDE;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs inside the IDE: the frame editor's toolbar combos follow the active part without an error
 * when another editor becomes active and the form editor again.
 */
public class ComboContributionIdeTest {
	private FormEditorFixture fixture;
	private final List<String> errors = new ArrayList<String>();
	private final ILogListener log = (status, plugin) -> {
		if (status.getException() instanceof SWTException)
			errors.add(status.getException().toString());
	};

	@Before
	public void setUp() throws Exception {
		fixture = new FormEditorFixture("ComboContributionIdeTest");
		Platform.addLogListener(log);
	}

	@After
	public void tearDown() throws Exception {
		Platform.removeLogListener(log);
		if (fixture != null)
			fixture.dispose();
	}

	@Test
	public void switchingEditorsRaisesNoError() throws Exception {
		FormEditorFixture.run(() -> {
			IWorkbenchPage page = fixture.editor.getSite().getPage();
			IEditorPart text = IDE.openEditor(page, fixture.project.getFile("manifest.xml"), "org.eclipse.ui.DefaultTextEditor");
			page.activate(fixture.editor);
			page.activate(text);
			page.activate(fixture.editor);
			page.closeEditor(text, false);
		});
		assertEquals("[]", errors.toString());
	}
}
