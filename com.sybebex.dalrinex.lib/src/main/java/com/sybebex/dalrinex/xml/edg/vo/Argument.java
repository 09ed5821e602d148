package com.sybebex.dalrinex.xml.edg.vo;

import java.io.Serializable;

/**
 * One argument of a call or parameter of a def in the parser's XML: the parameter type it is
 * passed as and the argument text (e.g. type "const Osp::Base::String &", name "str").
 */
public class Argument implements Serializable {

	private static final long serialVersionUID = 12884901896L;

	private String type = "";

	private String name = "";

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The type in the form FunctionParam.getParamStr gives: without const and volatile, "long long"
	 * as "__int64", no spaces. "const Osp::Base::String &" gives "Osp::Base::String&".
	 */
	public String getTypeStr() {
		return type.replace("long long", "__int64").replaceAll("\\b(const|volatile)\\b", "").replace(" ", "").trim();
	}

	/**
	 * The argument without its namespace or class qualification, as the API lists name values:
	 * "Osp::Media::CAMERA_PRIMARY" gives "CAMERA_PRIMARY".
	 */
	public String getNameStr() {
		String nameStr = name.trim();
		int pos = nameStr.lastIndexOf("::");
		return pos == -1 ? nameStr : nameStr.substring(pos + 2);
	}

	public String getString() {
		return type + ";" + name;
	}

	@Override
	public String toString() {
		return getString();
	}

	@Override
	public int hashCode() {
		return getString().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		return getString().equals(((Argument) obj).getString());
	}
}
