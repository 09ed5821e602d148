package com.sybebex.ide.core;

/**
 * One model (device) folder of the SDK: its name, API version, and whether it may be and is
 * selected.
 */
public class ModelItem {
	private final String name;
	private String version = "";
	private boolean enabled = false;
	private boolean checked = false;

	public ModelItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
