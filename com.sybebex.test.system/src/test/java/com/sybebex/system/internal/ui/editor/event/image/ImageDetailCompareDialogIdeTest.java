package com.sybebex.system.internal.ui.editor.event.image;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.properties.ImageField;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The area typed into the four fields of the crop dialog and its OK button, on a 40 x 30 image
 * (on the display thread of the running workbench).
 */
public class ImageDetailCompareDialogIdeTest {

	private Shell shell;
	private FormToolkit toolkit;
	private Image image;
	private ImageDetailCompareDialog dialog;
	/** x, y, width and height, in the dialog's order. */
	private List<Text> fields = new ArrayList<Text>();
	private Button ok;

	@Before
	public void open() {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				shell = new Shell();
				toolkit = new FormToolkit(shell.getDisplay());
				image = new Image(shell.getDisplay(), 40, 30);
				dialog = new ImageDetailCompareDialog(new ImageField(shell, toolkit, null, null), image, "2024/01/01 12:00:00.000");
				dialog.setBlockOnOpen(false);
				dialog.open();
				collect(dialog.getShell());
			}
		});
	}

	private void collect(Composite composite) {
		for (Control control : composite.getChildren()) {
			if (control instanceof Text && ((Text) control).getEditable() && control.getEnabled()) {
				fields.add((Text) control);
			} else if (control instanceof Button && SystemUIMessage.ImageDetailCompareDialog_ok.equals(((Button) control).getText())) {
				ok = (Button) control;
			} else if (control instanceof Composite) {
				collect((Composite) control);
			}
		}
	}

	@After
	public void close() {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				dialog.close();
				image.dispose();
				toolkit.dispose();
				shell.dispose();
			}
		});
	}

	/** Types the values into the fields from x on; returns whether OK is then enabled. */
	private boolean okAfterTyping(final String... values) {
		final boolean[] enabled = new boolean[1];
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				for (int i = 0; i < values.length; i++) {
					fields.get(i).setText(values[i]);
				}
				enabled[0] = ok.isEnabled();
			}
		});
		return enabled[0];
	}

	@Test
	public void okFollowsTheSizeJustTyped() {
		assertTrue(okAfterTyping("10", "10", "20", "5"));
		assertFalse(okAfterTyping("10", "10", "20", "0"));
	}

	@Test
	public void aWidthOfAMinusAloneDisablesOk() {
		okAfterTyping("10", "10", "20", "5");
		assertFalse(okAfterTyping("10", "10", "-"));
	}
}
