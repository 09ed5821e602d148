package com.sybebex.ide.resource.xmlstore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data for one application: type, name, two flags, features, icons, notifications, conditions,
 * file association data and app control data.
 */
public class ApplicationData {

	/**
	 * Values for the application type. The field itself starts empty and is not checked against
	 * them.
	 */
	public static String UI_APP_TYPE = "UiApp";
	public static String SERVICE_APP_TYPE = "ServiceApp";
	
	private String ApplicationType = "";
	
	private String name = "";
	
	private boolean isDefaultValueImport = false;
 
	private boolean isDefault = false;
	
	private Map<String, String> features = new HashMap<String, String>();
	
	IconItem iconMainMenu = new IconItem();	
	IconItem iconSetting = new IconItem();
	IconItem iconTicker = new IconItem();	
	IconItem iconQuickPanel = new IconItem();
	IconItem iconLaunchImage = new IconItem();
	
	private Map<String, String> notification = new HashMap<String, String>();
	private List<ConditionItem> conditions = new ArrayList<ConditionItem>();
	
	FileAssociationData fileAssocData = new FileAssociationData();  	
	
	AppControlData appControlData = new AppControlData();
	
	/**
	 * @return the applicationType
	 */
	public String getApplicationType() {
		return ApplicationType;
	}
	
	/**
	 * @param applicationType the applicationType to set
	 */
	public void setApplicationType(String applicationType) {
		ApplicationType = applicationType;
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the isDefault
	 */
	public boolean isDefault() {
		return isDefault;
	}

	/**
	 * @param isDefault the isDefault to set
	 */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * @return the iconMainMenu
	 */
	public IconItem getIconMainMenu() {
		return iconMainMenu;
	}

	/**
	 * @param iconMainMenu the iconMainMenu to set
	 */
	public void setIconMainMenu(IconItem iconMainMenu) {
		this.iconMainMenu = iconMainMenu;
	}

	/**
	 * @return the iconSetting
	 */
	public IconItem getIconSetting() {
		return iconSetting;
	}

	/**
	 * @param iconSetting the iconSetting to set
	 */
	public void setIconSetting(IconItem iconSetting) {
		this.iconSetting = iconSetting;
	}

	/**
	 * @return the iconTicker
	 */
	public IconItem getIconTicker() {
		return iconTicker;
	}

	/**
	 * @param iconTicker the iconTicker to set
	 */
	public void setIconTicker(IconItem iconTicker) {
		this.iconTicker = iconTicker;
	}

	/**
	 * @return the iconQuickPanel
	 */
	public IconItem getIconQuickPanel() {
		return iconQuickPanel;
	}

	/**
	 * @param iconQuickPanel the iconQuickPanel to set
	 */
	public void setIconQuickPanel(IconItem iconQuickPanel) {
		this.iconQuickPanel = iconQuickPanel;
	}	

	/**
	 * @return the iconLaunchImage
	 */
	public IconItem getIconLaunchImage() {
		return iconLaunchImage;
	}

	/**
	 * @param iconLaunchImage the iconLaunchImage to set
	 */
	public void setIconLaunchImage(IconItem iconLaunchImage) {
		this.iconLaunchImage = iconLaunchImage;
	}

	/**
	 * @return the fileAssocData
	 */
	public FileAssociationData getFileAssocData() {
		return fileAssocData;
	}

	/**
	 * @param fileAssocData the fileAssocData to set
	 */
	public void setFileAssocData(FileAssociationData fileAssocData) {
		this.fileAssocData = fileAssocData;
	}

	/**
	 * @return the appControlData
	 */
	public AppControlData getAppControlData() {
		return appControlData;
	}

	/**
	 * @param appControlData the appControlData to set
	 */
	public void setAppControlData(AppControlData appControlData) {
		this.appControlData = appControlData;
	}

	/**
	 * Appends without looking for an existing name, so the same condition name can appear more
	 * than once.
	 */
	public void addConditons(String name, String value) {
		conditions.add(new ConditionItem(name,value));
	}
	
	public void clearConditions() {
		conditions.clear();
	}
	
	/**
	 * name must not be null. Only the key is renamed; the value is stored unchanged.
	 */
	public void putFeature(String name, String value) {
		// "MainMenuVisible" is stored under the "MainMenuInvisible" key
		if (name.equals("MainMenuVisible"))
			name = "MainMenuInvisible";	
		
		features.put(name,value);		
	}

	public void removeFeature(String name) {
		features.remove(name);		
	}
	
	public void putNotification(String name, String value) {
		notification.put(name,value);		
	}

	public void removeNotification(String name) {
		notification.remove(name);		
	}
	
	/**
	 * These getters return the live map or list, so changes made through them alter this object.
	 */
	public Map<String, String> getFeatures() {
		return features;
	}

	public Map<String, String> getNotification() {
		return notification;
	}
	
	public List<ConditionItem> getConditions() {
		return conditions;
	}
	
	public boolean isDefaultValueImport() {
		return isDefaultValueImport;
	}

	public void setDefaultValueImport(boolean isDefaultValueImport) {
		this.isDefaultValueImport = isDefaultValueImport;
	}

	/**
	 * Resets the type, the name, both flags, the features and the five icons. Notifications,
	 * conditions, file association data and app control data are left unchanged. Features gets a
	 * new map, so one taken earlier from getFeatures keeps its old entries.
	 */
	public void clear() {
		ApplicationType = "";
		
		name = "";
		isDefault = false;
		isDefaultValueImport = false;

		features = new HashMap<String, String>();

		iconMainMenu = new IconItem();	
		iconSetting = new IconItem();
		iconTicker = new IconItem();	
		iconQuickPanel = new IconItem();
		iconLaunchImage = new IconItem();		
	}
	
}
