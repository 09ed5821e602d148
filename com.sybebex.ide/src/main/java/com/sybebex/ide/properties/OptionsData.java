package com.sybebex.ide.properties;

/**
 * One option of a tool (of the configuration the caller holds).
 */
public class OptionsData {
	private final String toolId;
	private final String optionId;

	public OptionsData(String toolId, String optionId) {
		this.toolId = toolId;
		this.optionId = optionId;
	}

	public OptionsData(String configId, String toolId, String optionId) {
		this(toolId, optionId);
	}

	public String getToolId() {
		return toolId;
	}

	public String getOptionId() {
		return optionId;
	}
}
