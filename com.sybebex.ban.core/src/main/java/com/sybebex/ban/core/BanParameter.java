package com.sybebex.ban.core;

/**
 * One parameter of a listed method, as the SDK's API lists give it: the type name, whether it is
 * passed by pointer or reference, and whether it has a default value.
 */
public class BanParameter {
	private String type;
	private boolean pointer;
	private boolean isDefault;

	public BanParameter(String type, boolean pointer, boolean isDefault) {
		this.type = normalize(type);
		this.pointer = pointer;
		this.isDefault = isDefault;
	}

	public boolean isDefault() {
		return isDefault;
	}

	/**
	 * "void" as the only parameter means none.
	 */
	public boolean isVoid() {
		return type.equals("void");
	}

	/**
	 * @param cdtType the text of a C++ parameter type, e.g. "const Osp::Base::String &"
	 * @return true when it names the same type (qualifiers and namespace aside), passed by pointer
	 *         or reference when the list says so
	 */
	public boolean matches(String cdtType) {
		if (pointer && cdtType.indexOf('*') < 0 && cdtType.indexOf('&') < 0) {
			return false;
		}
		return type.equals(normalize(cdtType));
	}

	/**
	 * The bare type name: no const/volatile, pointer or reference marks, spaces or namespace.
	 */
	private static String normalize(String type) {
		String name = type.replaceAll("\\b(const|volatile)\\b|[*&\\s]", "");
		int scope = name.lastIndexOf(BanConstants.SCOPE_OPERATOR);
		return scope < 0 ? name : name.substring(scope + BanConstants.SCOPE_OPERATOR.length());
	}
}
