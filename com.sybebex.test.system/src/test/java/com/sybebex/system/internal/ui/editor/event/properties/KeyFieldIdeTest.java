package com.sybebex.system.internal.ui.editor.event.properties;

import static org.junit.Assert.assertEquals;

import com.sybebex.system.model.Key;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.Test;

/**
 * The key event's fields (on the display thread of the running workbench).
 */
public class KeyFieldIdeTest {

	@Test
	public void applyStoresTheCodeOfTheChosenAction() {
		final Key key = new Key("PRESS", "KEY_SEND");
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				Shell shell = new Shell();
				FormToolkit toolkit = new FormToolkit(shell.getDisplay());
				KeyField field = new KeyField(shell, toolkit, null, null);
				field.setContext(key);
				field.keyActionCombo.select(field.keyActionCombo.indexOf("LONG PRESS"));
				field.applyEventContext();
				toolkit.dispose();
				shell.dispose();
			}
		});
		assertEquals("LONGPRESS", key.getActionType());
	}
}
