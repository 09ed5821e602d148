/*
 * Caches one ManifestXmlStore per project and creates it on the first request in
 * getManifestXmlStore. projectDeleted and mainfestChanged drop an entry so that the next request
 * builds a fresh store, and clearAll empties the cache. The constructor registers the manager with
 * the workspace for pre-delete events only, and resourceChanged uses those events to evict
 * projects with either of two natures before they are deleted.
 */
package com.sybebex.ide.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class ManifestManager implements IResourceChangeListener {
    private Map<IProject, ManifestXmlStore> fManifestMap = new HashMap<IProject, ManifestXmlStore>();

    /**
     * Subscribes only to PRE_DELETE, so the switch in resourceChanged handles no other event type.
     */
    public ManifestManager() {
        ResourcesPlugin.getWorkspace().addResourceChangeListener(this,
            IResourceChangeEvent.PRE_DELETE);
    }

    public ManifestXmlStore getManifestXmlStore(IProject prj) {
        ManifestXmlStore store = fManifestMap.get(prj);
        if (store == null) {
            store = new ManifestXmlStore(prj);
            fManifestMap.put(prj, store);
        }
        return store;
    }

    public void clearAll() {
        fManifestMap.clear();
    }

    public void projectDeleted(IProject prj) {
        fManifestMap.remove(prj);
    }

    public void mainfestChanged(IProject prj) {
        fManifestMap.remove(prj);
    }

    public void resourceChanged(IResourceChangeEvent event) {
        if (event.getSource() instanceof IWorkspace) {
            IResource res = event.getResource();
            switch (event.getType()) {
                case IResourceChangeEvent.PRE_DELETE:
                    IProject prj = null;
                    try {
                        // Only project resources are considered, which also guards the cast below.
                        if (res.getType() == IResource.PROJECT) {
                            prj = (IProject) res;
                            if (prj.hasNature("com.sybebex.ide.badaNature")
                                || prj.hasNature("org.eclipse.cdt.core.cnature")) {
                                projectDeleted(prj);
                            }
                        }
                    } catch (CoreException ex) {
                      // If the nature check throws, the trace is printed and the project's entry
                      // stays cached.
                      ex.printStackTrace();
                    }
                    break;
            }
        }
    }

}
