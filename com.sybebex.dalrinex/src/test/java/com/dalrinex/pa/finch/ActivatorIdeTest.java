package com.dalrinex.pa.finch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Runs inside the IDE: the plug-in's configuration-scope preferences.
 */
public class ActivatorIdeTest {

	@Test
	public void configPrefsKeepAValue() {
		Activator.getDefault().getConfigPrefs().put("ActivatorIdeTest", "kept");
		assertEquals("kept", Activator.getDefault().getConfigPrefs().get("ActivatorIdeTest", null));
		Activator.getDefault().getConfigPrefs().remove("ActivatorIdeTest");
	}
}
