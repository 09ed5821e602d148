/*
 * Tracks a use state for each privilege declared in a project's manifest: the constructor marks
 * every declared name "NOT_USED", set updates names, and getUnusedPrivileges lists those still
 * unused.
 */
package com.sybebex.ban.core.checkers;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.core.ManifestXmlStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;

public class UnusedPrivileges {
	IProject project = null;
	private Map<String, String> mp = null;
	private static final String AND = " and ";
	
	public UnusedPrivileges(IProject project) {
		ManifestXmlStore manifestXmlStore = IdePlugin.getDefault().getManifestXmlStore(project);
		String[] privs = manifestXmlStore.getPrivileges().getNames();

		this.project = project;
		if (mp == null) {
			mp = new HashMap<String, String>();
		}

		for (String privName: privs) {
			mp.put(privName, "NOT_USED");
		}
	}
	
	/**
	 * A name joined with " and " updates each trimmed part that is declared and returns true only
	 * if all were; e.g. "A and B" with only A declared updates A and returns false. A single name
	 * must match exactly, untrimmed, and unknown names are never added.
	 */
	public boolean set(String name, String used) {
		String[] privs = name.split(AND);
		
		if (privs.length > 1) {
			boolean foundAll = true;
			for (String priv: privs) {
				if (mp.containsKey(priv.trim())) {
					mp.put(priv.trim(), used);
				} else {
					foundAll = false;
				}				
			}
			return foundAll;
		} else {
			if (mp.containsKey(name)) {
				mp.put(name, used);
				return true;
			} else {
				return false;
			}		
		}
	}
	
	/**
	 * Returns the map itself, so later set calls show in it.
	 */
	public Map<String, String> getPrivileges() {
		return mp;
	}
	
	/**
	 * Names still "NOT_USED", in the map's iteration order.
	 */
	public List<String> getUnusedPrivileges() {
		List<String> array = new ArrayList<String>();
		
		for (Map.Entry<String, String> entry: mp.entrySet()) {
			if (entry.getValue().equals("NOT_USED")) {
				array.add(entry.getKey());
			}
		}
		
		return array;
	}
}
