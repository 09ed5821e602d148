/*
 * Holds the plugin-wide state of the checks. It creates one XML loader of each kind on its first
 * request and reuses it afterwards. It also keeps two ApiMapWLocation collections of found
 * non-privileged and non-open API uses, a per-project map of UnusedPrivileges, and two flags for
 * packaging and the unused-privilege check. The constructor registers the manager as a workspace
 * POST_CHANGE listener, so each finished change to an accessible project replaces that project's
 * UnusedPrivileges. Entering or leaving packaging empties both API collections.
 */
package com.sybebex.ban.core;

import com.sybebex.ban.core.checkers.UnusedPrivileges;
import com.sybebex.ban.internal.xmlloader.BanPrivilegeXmlLoader;
import com.sybebex.ban.internal.xmlloader.BanXmlLoader;
import com.sybebex.ban.internal.xmlloader.CompatibilityXmlLoader;
import com.sybebex.ban.internal.xmlloader.DeprecatedApiXmlLoader;
import com.sybebex.ban.internal.xmlloader.InternalApiXmlLoader;
import com.sybebex.ban.internal.xmlloader.OpenApiXmlLoader;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;

public class BanManager implements IResourceChangeListener {
	public BanManager() {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// Registering only for POST_CHANGE means resourceChanged runs once per completed workspace
		// change, with a delta that is available.
		workspace.addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
		this.unusedPrivsMap = new HashMap<>();
		// The two collections start with no project and no map. ApiMapWLocation creates its map on
		// the first put.
		this.nonPrivApis = new ApiMapWLocation(null);
		this.nonOpenApis = new ApiMapWLocation(null);
		this.bShouldCheckUnusedPrivilege = false;
		this.bIsPackaging = false;
		
		compatibilityXmlLoader = null;
		openApiXmlLoader = null;
		internalApiXmlLoader = null;
		privilegeXmlLoader = null;
		deprecatedApiXmlLoader = null;
	}
	
	
	/**
	 * Returns a new array on each call, but the loader objects in it are shared. The project
	 * argument only matters on the first request for each kind, because later calls return the
	 * cached loader. API_VERSION returns the open loader first and then the internal loader, the
	 * same instances that OPEN_API, INTERNAL_API and the dedicated getters return. Any other type
	 * leaves the result null.
	 */
	public BanXmlLoader[] getBanXmlLoader(IProject project, BanXmlLoader.BanXmlLoaderType type) {
		BanXmlLoader[] banXmlLoaders = null;
		
		switch (type) {
		case OPEN_API:
			if (openApiXmlLoader == null) {
				openApiXmlLoader = new OpenApiXmlLoader(project);
			}
			banXmlLoaders = new BanXmlLoader[] {openApiXmlLoader};
			break;
		case INTERNAL_API:
			if (internalApiXmlLoader == null) {
				internalApiXmlLoader = new InternalApiXmlLoader(project);
			}
			banXmlLoaders = new BanXmlLoader[] {internalApiXmlLoader};
			break;
		case COMPATIBILITY:
			if (compatibilityXmlLoader == null) {
				compatibilityXmlLoader = new CompatibilityXmlLoader(project);
			}
			banXmlLoaders = new BanXmlLoader[] {compatibilityXmlLoader};
			break;
		case DEPRECATED_API:
			if (deprecatedApiXmlLoader == null) {
				deprecatedApiXmlLoader = new DeprecatedApiXmlLoader(project);
			}
			banXmlLoaders = new BanXmlLoader[] {deprecatedApiXmlLoader};
			break;
		case API_VERSION:
			if (openApiXmlLoader == null) {
				openApiXmlLoader = new OpenApiXmlLoader(project);
			}
			if (internalApiXmlLoader == null) {
				internalApiXmlLoader = new InternalApiXmlLoader(project);
			}
			banXmlLoaders = new BanXmlLoader[] {openApiXmlLoader, internalApiXmlLoader};
			break;
		default:
			break;
		}
		
		return banXmlLoaders;
	}
	
	/**
	 * This returns the same cached instance that getBanXmlLoader hands out for OPEN_API and
	 * API_VERSION.
	 */
	public OpenApiXmlLoader getOpenApiXmlLoader(IProject project) {
		if (openApiXmlLoader == null) {
			openApiXmlLoader = new OpenApiXmlLoader(project);
		}
		return openApiXmlLoader;
	}
	
	public InternalApiXmlLoader getInternalApiXmlLoader(IProject project) {
		if (internalApiXmlLoader == null) {
			internalApiXmlLoader = new InternalApiXmlLoader(project);
		}
		return internalApiXmlLoader;
	}	
	
	public BanPrivilegeXmlLoader getPrivilegeXmlLoader(IProject project) {
		if (privilegeXmlLoader == null) {
			privilegeXmlLoader = new BanPrivilegeXmlLoader(project);
		}
		return privilegeXmlLoader;
	}
	
	
	public void putUnusedPrivileges(IProject project, UnusedPrivileges newUnusedPrivs) {
		// A later put for the same project replaces the earlier entry.
		this.unusedPrivsMap.put(project, newUnusedPrivs);
	}
	
	public UnusedPrivileges getUnusedPrivileges(IProject project) {
		// This is null for a project that has had neither a put nor a change event.
		return this.unusedPrivsMap.get(project);
	}
	
	public ApiMapWLocation getNonPrivApis() {
		return this.nonPrivApis;
	}
	
	public ApiMapWLocation getNonOpenApis() {
		return this.nonOpenApis;
	}
	
	/**
	 * ApiMapWLocation.clear nulls its project and its map, so getApiMap returns null until the
	 * next put. The two collection objects themselves are kept, so references obtained from the
	 * getters stay valid.
	 */
	private void clear() {
		this.nonPrivApis.clear();
		this.nonOpenApis.clear();
	}
	
	public boolean isPackaging() {
		return this.bIsPackaging;
	}
	
	public void setPackaging() {
		// Clearing on both entry and exit means each packaging run starts without API uses left
		// over from earlier checks.
		this.bIsPackaging = true;
		clear();
	}
	
	public void clearPackaging() {
		this.bIsPackaging = false;
		clear();
	}
	
	public boolean shouldCheckUnusedPrivilege() {
		return this.bShouldCheckUnusedPrivilege;
	}
	
	public void enableUnusedPrivilegeCheck() {
		this.bShouldCheckUnusedPrivilege = true;
	}
	
	public void disableUnusedPrivilegeCheck() {
		this.bShouldCheckUnusedPrivilege = false;
	}
		
	/**
	 * This map is keyed by project and filled by putUnusedPrivileges and by resourceChanged.
	 */
	private Map<IProject, UnusedPrivileges> unusedPrivsMap;
	private ApiMapWLocation nonPrivApis;
	private ApiMapWLocation nonOpenApis;
	private boolean bShouldCheckUnusedPrivilege;
	private boolean bIsPackaging;
	
	private CompatibilityXmlLoader compatibilityXmlLoader;
	private OpenApiXmlLoader openApiXmlLoader;
	private InternalApiXmlLoader internalApiXmlLoader;
	private BanPrivilegeXmlLoader privilegeXmlLoader;
	private DeprecatedApiXmlLoader deprecatedApiXmlLoader;
	
	@Override
	public void resourceChanged(IResourceChangeEvent event) {
		// A change reported for a project drops its collected unused privileges by putting a fresh
		// UnusedPrivileges in its place. POST_CHANGE events name no resource: the changed projects
		// are the children of the workspace delta.
		for (IResourceDelta delta : event.getDelta().getAffectedChildren()) {
			// Projects that are closed or deleted fail isAccessible and keep whatever entry they
			// had.
			if (delta.getResource() instanceof IProject && delta.getResource().isAccessible()) {
			IProject project = (IProject)delta.getResource();
			UnusedPrivileges unusedPrivs = new UnusedPrivileges(project);
			this.unusedPrivsMap.put(project, unusedPrivs); // automatically removes the old entry
			}
		}
	}
}
