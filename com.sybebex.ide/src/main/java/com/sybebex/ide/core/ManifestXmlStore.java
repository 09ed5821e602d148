package com.sybebex.ide.core;

import com.sybebex.ide.resource.xmlstore.NewManifestXmlStore;
import com.sybebex.ide.resource.xmlstore.PrivilegeData;
import com.sybebex.ide.resource.xmlstore.ScreenSizeReader;

import java.io.File;

import org.eclipse.core.resources.IProject;

/**
 * A project's manifest.xml, read in both layouts: the newer one (Id, Secret, Type, ApiVersion,
 * Privileges/Privilege) through NewManifestXmlStore and the older one (Id,
 * DeviceProfile/ScreenSize and APIVersion, Privileges/Privilege/Name) through ScreenSizeReader.
 * Values of the newer layout win where both are present.
 */
public class ManifestXmlStore {
	private final String filePath;
	private final NewManifestXmlStore newManifestXmlStore;
	private final ScreenSizeReader screenSizeReader = new ScreenSizeReader((IProject) null);

	public ManifestXmlStore(IProject project) {
		filePath = project.getLocation().append("manifest.xml").toOSString();
		newManifestXmlStore = new NewManifestXmlStore(project);
		load();
	}

	public ManifestXmlStore(String filePath) {
		this.filePath = filePath;
		newManifestXmlStore = new NewManifestXmlStore(filePath);
		load();
	}

	private void load() {
		newManifestXmlStore.loadXml();
		screenSizeReader.loadXML(filePath);
	}

	/**
	 * @return the API version, "" when there is no manifest
	 */
	public String getApiVersion() {
		if (!new File(filePath).isFile()) {
			return "";
		}
		String version = newManifestXmlStore.getApiVersion();
		return version.length() > 0 ? version : screenSizeReader.getApiVersion();
	}

	public String getId() {
		String id = newManifestXmlStore.getManifestData().getId();
		return id.length() > 0 ? id : screenSizeReader.getId();
	}

	public String getSecret() {
		return newManifestXmlStore.getManifestData().getSecret();
	}

	/** The manifest "Type" (e.g. WebApp, FlashApp). */
	public String getM_ApplicationType() {
		return newManifestXmlStore.getManifestData().getType();
	}

	public String[] getScreenSizes() {
		return screenSizeReader.getScreenSizes().toArray(new String[0]);
	}

	public PrivilegeData getPrivileges() {
		PrivilegeData privileges = newManifestXmlStore.getManifestData().getPrivileges();
		return privileges.size() > 0 ? privileges : screenSizeReader.getPrivileges();
	}

	public boolean hasPrivilege(String name) {
		return getPrivileges().contains(name);
	}
}
