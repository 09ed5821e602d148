package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.core.ConditionalLaunchData;
import com.sybebex.ide.core.ProfileData;
import com.sybebex.ide.resource.xmlstore.AppControlData;
import com.sybebex.ide.resource.xmlstore.FileAssociationData;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.ui.wizards.CfgHolder;
import org.eclipse.ui.dialogs.FileSystemElement;

/**
 * What the pages of a new bada project wizard collect, read by the project helper on finish.
 * Pages that depend on a value (project name, application name, vendor, project type, manifest,
 * the RSS header) are told when it changes.
 */
public class OSPCreateDataStore {
	private String projectName = "";
	private int projectType = 0;
	private String manifestFile = "";
	private String sdkPath = "";
	private String model = "";
	private String entry = null;
	private String appName = "";
	private String vendor = "";
	private String description = "";
	private String formName = "";
	private String flashFile = "";
	private List<FileSystemElement> checkFlashFiles = null;
	private String trustApp = "";
	private boolean autoScrollEnabled = false;
	private String baseResolution = "";
	private IToolChain toolChain = null;
	private CfgHolder[] cfgHolder = null;
	private Object[] mimeTypes = null;
	private boolean mimeOperation = false;
	private boolean createFileAssociations = false;
	private boolean hasNotification = false;
	private final boolean[] notificationEnabled = new boolean[4];
	private final boolean[] notificationOn = new boolean[4];
	private boolean checkAppControl = false;
	private AppControlData appControlData = null;
	private FileAssociationData fileAssociationData = null;
	private final ConditionalLaunchData conditional = new ConditionalLaunchData();
	private ProfileData profileData = null;

	private final List<IProjectNameChangeListener> projectNameListeners = new ArrayList<IProjectNameChangeListener>();
	private final List<IBasicNameChangedListener> basicNameListeners = new ArrayList<IBasicNameChangedListener>();
	private final List<IVenderChangedListener> venderListeners = new ArrayList<IVenderChangedListener>();
	private final List<IProjectTypeChangeListener> projectTypeListeners = new ArrayList<IProjectTypeChangeListener>();
	private final List<IManifestFileChangeListener> manifestListeners = new ArrayList<IManifestFileChangeListener>();
	private final List<IRssLogoChangeListener> rssLogoListeners = new ArrayList<IRssLogoChangeListener>();
	private final List<IRssHeaderBGChangeListener> rssHeaderBGListeners = new ArrayList<IRssHeaderBGChangeListener>();
	private final List<IRssHeaderTITLEChangeListener> rssHeaderTitleListeners = new ArrayList<IRssHeaderTITLEChangeListener>();

	/**
	 * The CDT build artefact of a project type: 2 static library ("lib"), 3 shared library ("so"),
	 * every other type an application ("exe").
	 */
	public static String convArtifactType(int projectType) {
		switch (projectType) {
		case 2:
			return "lib";
		case 3:
			return "so";
		default:
			return "exe";
		}
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String name) {
		if (!name.equals(projectName)) {
			projectName = name;
			for (IProjectNameChangeListener listener : projectNameListeners) {
				listener.projectNameChanged(name);
			}
		}
	}

	public int getProjectType() {
		return projectType;
	}

	public void setProjectType(int type) {
		if (type != projectType) {
			projectType = type;
			for (IProjectTypeChangeListener listener : projectTypeListeners) {
				listener.projectTypeChanged(type);
			}
		}
	}

	public String getSelectedArtifactType() {
		return convArtifactType(projectType);
	}

	public String getManifestFile() {
		return manifestFile;
	}

	public void setManifestFile(String path) {
		manifestFile = path;
		for (IManifestFileChangeListener listener : manifestListeners) {
			listener.manifestFileChanged(path);
		}
	}

	public String getSdkPath() {
		return sdkPath;
	}

	public void setSdkPath(String sdkPath) {
		this.sdkPath = sdkPath;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	/** The entry class; the project name unless set. */
	public String getEntry() {
		return entry != null ? entry : projectName;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String name) {
		appName = name;
		for (IBasicNameChangedListener listener : basicNameListeners) {
			listener.basicNameChanged(name);
		}
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
		for (IVenderChangedListener listener : venderListeners) {
			listener.venderChanged(vendor);
		}
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** The main menu icon the project helpers write into Icons. */
	public String getIcon() {
		return projectName + "_type4.png";
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getFlashFile() {
		return flashFile;
	}

	public void setFlashFile(String flashFile) {
		this.flashFile = flashFile;
	}

	public String getFlashFileName() {
		return flashFile.length() == 0 ? "" : new java.io.File(flashFile).getName();
	}

	public List<FileSystemElement> getCheckFlashFiles() {
		return checkFlashFiles;
	}

	public String getTrustApp() {
		return trustApp;
	}

	public void setTrustApp(String ids) {
		trustApp = ids;
	}

	public boolean getAutoScrollEnabled() {
		return autoScrollEnabled;
	}

	public void setAutoScrollEnabled(boolean enabled) {
		autoScrollEnabled = enabled;
	}

	public String getBaseResolution() {
		return baseResolution;
	}

	public void setBaseResolution(String resolution) {
		baseResolution = resolution;
	}

	public IToolChain getToolChain() {
		return toolChain;
	}

	public void setToolChain(IToolChain toolChain) {
		this.toolChain = toolChain;
	}

	/** The configurations to create; null for the tool chain's defaults. */
	public CfgHolder[] getCfgHolder() {
		return cfgHolder;
	}

	public void setCfgHolder(CfgHolder[] cfgHolder) {
		this.cfgHolder = cfgHolder;
	}

	public Object[] getMimeTypes() {
		return mimeTypes;
	}

	public void setMimeTypes(Object[] mimeTypes) {
		this.mimeTypes = mimeTypes;
	}

	public void setMimeOperation(boolean flag) {
		mimeOperation = flag;
	}

	public boolean getCreateFileAssociations() {
		return createFileAssociations;
	}

	public void setCreateFileAssociations(boolean flag) {
		createFileAssociations = flag;
	}

	public boolean getHasNotification() {
		return hasNotification;
	}

	public void setHasNotification(boolean flag) {
		hasNotification = flag;
	}

	public boolean getNodtficationTickerEnabled() {
		return notificationEnabled[0];
	}

	public void setNodtficationTickerEnabled(boolean flag) {
		notificationEnabled[0] = flag;
	}

	public boolean getNodtficationTickerOn() {
		return notificationOn[0];
	}

	public void setNodtficationTickerOn(boolean flag) {
		notificationOn[0] = flag;
	}

	public boolean getNodtficationContentEnabled() {
		return notificationEnabled[1];
	}

	public void setNodtficationContentEnabled(boolean flag) {
		notificationEnabled[1] = flag;
	}

	public boolean getNodtficationContentOn() {
		return notificationOn[1];
	}

	public void setNodtficationContentOn(boolean flag) {
		notificationOn[1] = flag;
	}

	public boolean getNodtficationSoundEnabled() {
		return notificationEnabled[2];
	}

	public void setNodtficationSoundEnabled(boolean flag) {
		notificationEnabled[2] = flag;
	}

	public boolean getNodtficationSoundOn() {
		return notificationOn[2];
	}

	public void setNodtficationSoundOn(boolean flag) {
		notificationOn[2] = flag;
	}

	public boolean getNodtficationBadgeEnabled() {
		return notificationEnabled[3];
	}

	public void setNodtficationBadgeEnabled(boolean flag) {
		notificationEnabled[3] = flag;
	}

	public boolean getNodtficationBadgeOn() {
		return notificationOn[3];
	}

	public void setNodtficationBadgeOn(boolean flag) {
		notificationOn[3] = flag;
	}

	public boolean isCheckAppControl() {
		return checkAppControl;
	}

	public void setCheckAppControl(boolean flag) {
		checkAppControl = flag;
	}

	public AppControlData getAppControl() {
		return appControlData;
	}

	public void setAppControlData(AppControlData data) {
		appControlData = data;
	}

	public FileAssociationData getFileAssociation() {
		return fileAssociationData;
	}

	public void setFileAssociationData(FileAssociationData data) {
		fileAssociationData = data;
	}

	/** The launch conditions the launch condition page adds to. */
	public ConditionalLaunchData getConditianl() {
		return conditional;
	}

	public ProfileData getProfileData() {
		return profileData;
	}

	public void setProfileData(ProfileData data) {
		profileData = data;
	}

	public void addProjectNameChangeListener(IProjectNameChangeListener listener) {
		projectNameListeners.add(listener);
	}

	public void addBasicNameChangeListener(IBasicNameChangedListener listener) {
		basicNameListeners.add(listener);
	}

	public void addvenderChangeListener(IVenderChangedListener listener) {
		venderListeners.add(listener);
	}

	public void addProjectTypeChangeListener(IProjectTypeChangeListener listener) {
		projectTypeListeners.add(listener);
	}

	public void addManifestChangeListener(IManifestFileChangeListener listener) {
		manifestListeners.add(listener);
	}

	public void addRssLogoChangeListener(IRssLogoChangeListener listener) {
		rssLogoListeners.add(listener);
	}

	public void addRssHeaderBGChangeListener(IRssHeaderBGChangeListener listener) {
		rssHeaderBGListeners.add(listener);
	}

	public void addRssHeaderTITLEChangeListener(IRssHeaderTITLEChangeListener listener) {
		rssHeaderTitleListeners.add(listener);
	}

	public void fireRssLogoChanged(String filename) {
		for (IRssLogoChangeListener listener : rssLogoListeners) {
			listener.rssLogoFileChanged(filename);
		}
	}

	public void fireHeaderBGChanged(int[] rgb) {
		for (IRssHeaderBGChangeListener listener : rssHeaderBGListeners) {
			listener.rssHeaderBGChanged(rgb);
		}
	}

	public void fireHeaderTITLEChanged(String title) {
		for (IRssHeaderTITLEChangeListener listener : rssHeaderTitleListeners) {
			listener.rssHeaderTITLEChanged(title);
		}
	}
}
