package com.sybebex.ide.preference;

import static org.junit.Assert.assertEquals;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.core.builder.TargetOptionProvider;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * Runs inside the IDE: the build option page lists the stand-in SDK's models and stores the
 * compiler flags typed for the selected one.
 */
public class OspBuildOptionPreferencePageIdeTest {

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
	public void storesTheFlagsOfTheSelectedModel() {
		final String[] model = new String[1];
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
			try {
				OspBuildOptionPreferencePage page = new OspBuildOptionPreferencePage();
				page.init(PlatformUI.getWorkbench());
				page.createControl(shell);
				model[0] = page.currentSelect.getModel();
				firstText((Composite) page.getControl()).setText("-O2 -mthumb");
				page.performOk();
				page.dispose();
			} finally {
				shell.dispose();
			}
		});
		String key = "BuildOption." + model[0] + ".compile";
		assertEquals("-O2 -mthumb", IdePlugin.getDefault().getPreferenceStore().getString(key));
		assertEquals("-O2 -mthumb", TargetOptionProvider.getInstance().getTargetOptionMap().get(model[0]).getCompileOption());
		IdePlugin.getDefault().getPreferenceStore().setToDefault(key);
	}
}
