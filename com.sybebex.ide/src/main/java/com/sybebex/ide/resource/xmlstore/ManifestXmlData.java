package com.sybebex.ide.resource.xmlstore;

/**
 * The values of a manifest.xml that NewManifestXmlStore reads and writes.
 */
public class ManifestXmlData {
	private String id = "";
	private String secret = "";
	private String version = "";
	private String type = "";
	private String mimeType = "";
	private String apiVersion = "";
	private String xmlns = "";
	private PrivilegeData privileges = new PrivilegeData();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getApiVersion() {
		return apiVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public String getXmlns() {
		return xmlns;
	}

	public void setXmlns(String xmlns) {
		this.xmlns = xmlns;
	}

	/**
	 * Text-less or blank Privilege elements (such as the older layout's, which nest a Name) add
	 * nothing.
	 */
	public void addPrivileges(String name) {
		if (name != null && name.trim().length() > 0) {
			privileges.put(name);
		}
	}

	public PrivilegeData getPrivileges() {
		return privileges;
	}

	public void clear() {
		id = "";
		secret = "";
		version = "";
		type = "";
		mimeType = "";
		apiVersion = "";
		xmlns = "";
		privileges.clear();
	}
}
