package com.sybebex.ide.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;

/**
 * Caches one OspPropertyStore per project.
 */
public class OspPropertyManager {
	private Map<IProject, OspPropertyStore> storeMap = new HashMap<IProject, OspPropertyStore>();

	public synchronized OspPropertyStore getOspPropertyStore(IProject prj) {
		OspPropertyStore store = storeMap.get(prj);
		if (store == null) {
			store = new OspPropertyStore(prj);
			storeMap.put(prj, store);
		}
		return store;
	}
}
