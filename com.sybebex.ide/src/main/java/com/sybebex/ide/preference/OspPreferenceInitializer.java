/*
 * Registers default values in the plugin's preference store for the developer site, the last
 * project type (0), browser visibility (off), the manifest path and the simulator port 6200;
 * values the user has stored take precedence over these defaults.
 */
package com.sybebex.ide.preference;

import com.sybebex.ide.IdePlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class OspPreferenceInitializer extends AbstractPreferenceInitializer {

	public void initializeDefaultPreferences() {
		IPreferenceStore store = IdePlugin.getDefault().getPreferenceStore();
		
		store.setDefault("Developer Site", "http://developer.example/apis/myapp/wizGenAppNew.do?menu=MC01020100");
		store.setDefault("Last Project Type", 0);
		store.setDefault("Show Browser", false);
		
		// manifest xml path
		store.setDefault("Manifest Path", "");
		store.setDefault("Simulator Port", 6200);
	}

}
