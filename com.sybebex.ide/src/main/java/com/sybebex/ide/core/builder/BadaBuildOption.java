package com.sybebex.ide.core.builder;

/**
 * The target build flags of one model: compiler, linker, linker flags after the objects, and the
 * libraries the linker filters out. Equal when all values are.
 */
public class BadaBuildOption {
	private final String model;
	private final String apiVersion;
	private String compileOption = "";
	private String linkOption = "";
	private String postfixLinkOption = "";
	private String linkFilter = "";

	public BadaBuildOption(String model, String apiVersion) {
		this.model = model;
		this.apiVersion = apiVersion;
	}

	public String getModel() {
		return model;
	}

	public String getApiVersion() {
		return apiVersion;
	}

	public String getCompileOption() {
		return compileOption;
	}

	public void setCompileOption(String compileOption) {
		this.compileOption = compileOption;
	}

	public String getLinkOption() {
		return linkOption;
	}

	public void setLinkOption(String linkOption) {
		this.linkOption = linkOption;
	}

	public String getPostfixLinkOption() {
		return postfixLinkOption;
	}

	public void setPostfixLinkOption(String postfixLinkOption) {
		this.postfixLinkOption = postfixLinkOption;
	}

	public String getLinkFilterString() {
		return linkFilter;
	}

	public void setLinkFilter(String linkFilter) {
		this.linkFilter = linkFilter;
	}

	/**
	 * Takes the flags of other (not its model).
	 */
	public void setOptions(BadaBuildOption other) {
		compileOption = other.compileOption;
		linkOption = other.linkOption;
		postfixLinkOption = other.postfixLinkOption;
		linkFilter = other.linkFilter;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BadaBuildOption)) {
			return false;
		}
		BadaBuildOption other = (BadaBuildOption) obj;
		return model.equals(other.model) && compileOption.equals(other.compileOption) && linkOption.equals(other.linkOption)
				&& postfixLinkOption.equals(other.postfixLinkOption) && linkFilter.equals(other.linkFilter);
	}

	@Override
	public int hashCode() {
		return model.hashCode();
	}
}
