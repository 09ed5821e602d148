package com.sybebex.dalrinex.xml.bada.vo;

/**
 * One Privilege of manifest.xml. The analyses mark it used when a call needs its group, and
 * report the ones left unused.
 */
public class ManifestPrivilege {
	private String name = "";
	private boolean used = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed() {
		this.used = true;
	}

	public String getString() {
		return name + ";" + used;
	}

	@Override
	public String toString() {
		return name;
	}
}
