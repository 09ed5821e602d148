/*
 * Holds in memory the application-level settings: names, vendors and descriptions keyed by locale,
 * a URL, share type and resource, app IDs, free-form properties, a list of ApplicationData entries
 * and the XML namespace. Callers fill it through the put and add methods and read it through
 * getters that return the live collections. clear() puts every field back to its starting value.
 * The class also defines shared string constants for property values, share settings and texture
 * extension names.
 */
package com.sybebex.ide.resource.xmlstore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppXmlStoreData {
	public static final String SHARE_FOLDER = "Folder";
	public static final String SHARE_RESOURCE = "/Share2";
	
	/**
	 * Locale key that putName, putVendor and putDescription store in place of the label "English".
	 */
	public static final String ENG_US = "eng-US";
	
	public static final String VALUE_AUTO_SCALING = "AutoScaling";
	public static final String VALUE_MAIN_MENU_IN_VISIBLE = "MainMenuInVisible";
	
	public static final String VALUE_BASE_RESOLUTION = "BaseResolution";		
	
	/**
	 * Default namespace, which clear() restores to this same value.
	 */
	private String xmlns = "http://schemas.bada.com/2011/application";
	
	private Map<String,String> names = new HashMap<String,String>();
	private Map<String,String> vendors = new HashMap<String,String>();
	private Map<String,String> descriptions = new HashMap<String,String>();
	
	/**
	 * These three strings start empty rather than null, and clear() resets them to empty again.
	 */
	private String url = ""; 
	private String shareType = "";
	private String shareResource = "";
	private List<String> appIdList = new ArrayList<String>();
	private Map<String,String> properties = new HashMap<String,String>();
	
	List<ApplicationData> appList = new ArrayList<ApplicationData>();

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public String getShareResource() {
		return shareResource;
	}

	public void setShareResource(String shareResource) {
		this.shareResource = shareResource;
	}

	/**
	 * Rewrites "English" to "eng-US" so the UI label and the locale code share one entry.
	 * removeName does no such rewrite, so it needs the stored key. A null locale throws
	 * NullPointerException at equals.
	 */
	public void putName(String locale, String name) {
		if (locale.equals("English"))
			locale = "eng-US";		
		
		names.put(locale,name);		
	}
	
	public void removeName(String locale) {		
		names.remove(locale);		
	}
	
	public void putVendor(String locale, String name) {
		if (locale.equals("English"))
			locale = "eng-US";
		vendors.put(locale,name);		
	}
	
	public void removeVendor(String locale) {
		vendors.remove(locale);		
	}
	
	public void putDescription(String locale, String name) {
		if (locale.equals("English"))
			locale = "eng-US";
		
		descriptions.put(locale,name);		
	}
	
	public void removeDescription(String locale) {
		descriptions.remove(locale);		
	}
	
	public void putProperties(String name, String value) {
		properties.put(name,value);		
	}
	
	public void removeProperties(String name) {
		properties.remove(name);		
	}
	
	/**
	 * Duplicates are allowed, and removeAppId uses List.remove(Object), which drops only the first
	 * equal entry.
	 */
	public void addAppId(String appId) {
		appIdList.add(appId);	
	}
	
	public void removeAppId(String appId) {
		appIdList.remove(appId);	
	}
	
	public void addApp(ApplicationData appData) {
		appList.add(appData);	
	}
	
	/**
	 * ApplicationData does not override equals, so this removes only the same instance that was
	 * added.
	 */
	public void removeApp(ApplicationData appData) {
		appList.remove(appData);	
	}
	 
	/**
	 * The index must be between 0 and size-1, or List.set throws IndexOutOfBoundsException.
	 */
	public void setApp(int index, ApplicationData appData) {
		appList.set(index, appData);	
	}	
	
	/**
	 * @return the names
	 */
	public Map<String, String> getNames() {
		// Returns the live map, so changes made through it edit this object directly.
		return names;
	}

	/**
	 * @return the vendors
	 */
	public Map<String, String> getVendors() {
		return vendors;
	}

	/**
	 * @return the descriptions
	 */
	public Map<String, String> getDescriptions() {
		return descriptions;
	}

	/**
	 * @return the appIdList
	 */
	public List<String> getAppIdList() {
		return appIdList;
	}

	/**
	 * @return the properties
	 */
	public Map<String, String> getProperties() {
		return properties;
	}

	/**
	 * @return the appList
	 */
	public List<ApplicationData> getAppList() {
		return appList;
	}

	public String getXmlns() {
		return xmlns;
	}

	public void setXmlns(String xmlns) {
		this.xmlns = xmlns;
	}
	
	/**
	 * Assigns new collections instead of clearing the old ones. Collections that getters returned
	 * earlier keep their contents but are no longer part of this object.
	 */
	public void clear() {		
		
		names = new HashMap<String,String>();
		vendors = new HashMap<String,String>();
		descriptions = new HashMap<String,String>();
		
		url = ""; 
		shareType = "";
		shareResource = "";
		xmlns = "http://schemas.bada.com/2011/application";
		appIdList = new ArrayList<String>();
		properties = new HashMap<String,String>();
		
		appList = new ArrayList<ApplicationData>();
	}
	
	

	/**
	 * Not a texture extension name itself. The five constants after it are OpenGL ES
	 * compressed-texture extension strings.
	 */
	public static final String ATTR_UNCOMPRESSED_TEXTURE = "uncompressed_texture";
	public static final String ATTR_OPENGL_TEXTURE = "GL_OES_compressed_paletted_texture"; 
	public static final String ATTR_Ericsson_TEXTURE = "GL_OES_compressed_ETC1_RGB8_texture"; 
	public static final String ATTR_ATI3DC_TEXTURE = "GL_AMD_compressed_3DC_texture";
	public static final String ATTR_ATI_TEXTURE = "GL_AMD_compressed_ATC_texture";
	public static final String ATTR_POWERVR_TEXTURE = "GL_IMG_texture_compression_pvrtc";
	
}
