package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.IConstants;
import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.core.AppXmlStore;
import com.sybebex.ide.core.OspPropertyStore;
import com.sybebex.ide.resource.xmlstore.IconItem;

import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.eclipse.cdt.core.CCProjectNature;
import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.ui.wizards.CfgHolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Creates a bada C++ project from the wizard's data store: the CDT project with its bada
 * configurations and folders (createCProject), then manifest.xml, the OSP settings,
 * application.xml, the entry class from the bundle's templates and the icons (createProject).
 * Icons and the RSS header logo are the images set here, or the bundle's defaults.
 */
public class OSPProjectHelper {
	static final String[] FOLDERS = { "inc", "src", "Res", "Icons", "Home", "Data" };

	private final OSPCreateDataStore dataStore;
	private URL logoHIGHPath, logoMIDDLEPath, logoLOWPath;
	private URL iconHIGHPath, iconMIDDLEPath, iconLOWPath;
	private URL splashHIGHPath, splashMIDDLEPath, splashLOWPath;

	public OSPProjectHelper(OSPCreateDataStore dataStore) {
		this.dataStore = dataStore;
	}

	/**
	 * Makes the opened project a CDT C++ project of the bada project type of its artifact, with
	 * the selected (or default) configurations, the first of them active, and the bada folders.
	 */
	public void createCProject(IProject project, IProgressMonitor monitor) throws CoreException {
		CProjectNature.addCNature(project, monitor);
		CCProjectNature.addCCNature(project, monitor);
		CProjectNature.addNature(project, "com.sybebex.ban.core.banNature", monitor); //$NON-NLS-1$ the API and privilege checks on build
		CfgHolder[] cfgs = dataStore.getCfgHolder();
		if (cfgs == null) {
			cfgs = ToolChainUtil.getDefaultCfgs(dataStore.getToolChain(), dataStore.getSelectedArtifactType());
		}
		try {
			IManagedProject managed = ManagedBuildManager.createManagedProject(project, ToolChainUtil.getOSPProjectType(dataStore.getSelectedArtifactType()));
			IConfiguration first = null;
			for (CfgHolder cfg : cfgs) {
				IConfiguration created = managed.createConfiguration(cfg.getConfiguration(), ManagedBuildManager.calculateChildId(cfg.getConfiguration().getId(), null));
				if (first == null) {
					first = created;
				}
			}
			if (first != null) {
				ManagedBuildManager.setDefaultConfiguration(project, first);
			}
			ManagedBuildManager.saveBuildInfo(project, true);
		} catch (BuildException e) {
			throw new CoreException(new Status(IStatus.ERROR, IdePlugin.PLUGIN_ID, e.getMessage(), e));
		}
		TemplateGenerator generator = new TemplateGenerator();
		for (String folder : FOLDERS) {
			generator.createDirectory(project, folder);
		}
	}

	public boolean createProject(IProject project) {
		String manifest = dataStore.getManifestFile();
		if (manifest != null && manifest.length() > 0) {
			TemplateHelper.copyFileToProject(project, manifest, "manifest.xml", false);
		}
		OspPropertyStore store = new OspPropertyStore(project);
		store.setProjectType(dataStore.getProjectType());
		store.setSdkPath(dataStore.getSdkPath());
		store.setModel(dataStore.getModel());
		store.store();
		int type = dataStore.getProjectType();
		// libraries get no application.xml, entry class or icons
		if (type == 2 || type == 3) {
			return true;
		}
		doCreateAppXML(project);
		TemplateGenerator generator = new TemplateGenerator();
		if (type != 4) {
			Map<String, String> values = new HashMap<String, String>();
			values.put("baseName", dataStore.getEntry());
			values.put("baseName_upper", dataStore.getEntry().toUpperCase(Locale.getDefault()));
			values.put("application_name", dataStore.getAppName());
			values.put("vendor", dataStore.getVendor());
			values.put("description", dataStore.getDescription());
			generator.createTemplateFile(project, template("CppProject/ProjectName.h"), "inc/" + dataStore.getEntry() + ".h", values);
			generator.createTemplateFile(project, template("CppProject/ProjectName.cpp"), "src/" + dataStore.getEntry() + ".cpp", values);
		}
		String name = project.getName();
		generator.copyFile(project, or(iconMIDDLEPath, template("common/projectname_HVGA.png")), "Icons/" + name + "_type3.png");
		generator.copyFile(project, or(iconLOWPath, template("common/projectname_Type3.png")), "Icons/" + name + "_type4.png");
		generator.copyFile(project, or(iconHIGHPath, template("common/projectname_Type5.png")), "Icons/" + name + "_type5.png");
		generator.copyFile(project, or(splashMIDDLEPath, template("common/Splash_HVGA.png")), "Icons/Splash_type3.png");
		generator.copyFile(project, or(splashLOWPath, template("common/Splash.png")), "Icons/Splash_type4.png");
		generator.copyFile(project, or(splashHIGHPath, template("common/Splash_type5.png")), "Icons/Splash_type5.png");
		URL logo = or(logoHIGHPath, or(logoMIDDLEPath, logoLOWPath));
		if (logo != null) {
			String file = logo.getPath();
			generator.copyFile(project, logo, "Home/HeaderIcon." + file.substring(file.lastIndexOf('.') + 1).toLowerCase(Locale.getDefault()));
		}
		return true;
	}

	private static URL template(String path) {
		return IdePlugin.getDefault().getResourceLocationURL("templates/" + path);
	}

	private static URL or(URL url, URL otherwise) {
		return url != null ? url : otherwise;
	}

	private void doCreateAppXML(IProject project) {
		AppXmlStore xml = new AppXmlStore(project.getFile("application.xml"));
		xml.setEntry(dataStore.getEntry());
		xml.setDefaultName(dataStore.getAppName());
		xml.setVendor(dataStore.getVendor());
		xml.setDescription(dataStore.getDescription());
		IconItem mainMenu = new IconItem();
		IconItem launchImage = new IconItem();
		for (int slot = 2; slot <= 4; slot++) {
			mainMenu.setType(slot, project.getName() + "_type" + (slot + 1) + ".png");
			launchImage.setType(slot, "Splash_type" + (slot + 1) + ".png");
		}
		xml.setIconMainMenu(mainMenu);
		xml.setIconLaunchImage(launchImage);
		xml.setTrustApp(dataStore.getTrustApp());
		xml.setAutoScalingEnabled(dataStore.getAutoScrollEnabled());
		xml.setBaseResolution(dataStore.getBaseResolution());
		if (IConstants.isNewVersion) {
			if (dataStore.getHasNotification()) {
				xml.setNodtficationTickerEnabled(dataStore.getNodtficationTickerEnabled());
				xml.setNodtficationTickerOn(dataStore.getNodtficationTickerOn());
				xml.setNodtficationContentEnabled(dataStore.getNodtficationContentEnabled());
				xml.setNodtficationContentOn(dataStore.getNodtficationContentOn());
				xml.setNodtficationSoundEnabled(dataStore.getNodtficationSoundEnabled());
				xml.setNodtficationSoundOn(dataStore.getNodtficationSoundOn());
				xml.setNodtficationBadgeEnabled(dataStore.getNodtficationBadgeEnabled());
				xml.setNodtficationBadgeOn(dataStore.getNodtficationBadgeOn());
			}
			if (dataStore.isCheckAppControl()) {
				xml.setAppControlEnabled(true);
				xml.setAppControlData(dataStore.getAppControl());
				xml.setFileAssociationData(dataStore.getFileAssociation());
			}
			xml.setConditionalLaunchData(dataStore.getConditianl());
		}
		xml.storeXML();
	}

	public void setLogoHIGHPath(URL url) {
		logoHIGHPath = url;
	}

	public void setLogoMIDDLEPath(URL url) {
		logoMIDDLEPath = url;
	}

	public void setLogoLOWPath(URL url) {
		logoLOWPath = url;
	}

	public void setIconHIGHPath(URL url) {
		iconHIGHPath = url;
	}

	public void setIconMIDDLEPath(URL url) {
		iconMIDDLEPath = url;
	}

	public void setIconLOWPath(URL url) {
		iconLOWPath = url;
	}

	public void setSplashHIGHPath(URL url) {
		splashHIGHPath = url;
	}

	public void setSplashMIDDLEPath(URL url) {
		splashMIDDLEPath = url;
	}

	public void setSplashLOWPath(URL url) {
		splashLOWPath = url;
	}
}
