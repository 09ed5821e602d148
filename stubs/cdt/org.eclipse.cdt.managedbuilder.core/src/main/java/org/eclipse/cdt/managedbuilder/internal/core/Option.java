/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.internal.core.Option (CDT managed build, not served):
 * an <option> of the buildDefinitions extension (id, name, valueType, defaultValue, command,
 * applicabilityCalculator, <enumeratedOptionValue id name isDefault> and <listOptionValue value>
 * children), or its copy in a project's tool, which keeps the value set on it in the project.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOptionApplicability;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class Option extends BuildObject implements IOption {

	/** valueType attribute values, at the index of their IOption constant. */
	static final List<String> TYPE_NAMES = Arrays.asList("boolean", "enumerated", "string", "stringList",
			"includePath", "definedSymbols", "libs", "userObjs", "includeFiles", "libPaths", "libFiles",
			"symbolFiles", "undefIncludePath", "undefDefinedSymbols", "undefIncludeFiles", "undefLibPaths",
			"undefLibFiles", "undefSymbolFiles");

	private final HoldsOptions holder;
	private final Option superClass;
	private final IConfigurationElement element;
	private final int valueType;
	private final Object defaultValue;
	/** {id, name} of each enumerated value. */
	private final List<String[]> enumValues;
	private IOptionApplicability calculator;
	private String command;
	private String browseFilterPath;
	/** The value set on this option; null while it has its default. */
	private Object value;

	Option(HoldsOptions holder, IConfigurationElement element) {
		this.holder = holder;
		this.element = element;
		superClass = null;
		id = element.getAttribute("id");
		name = element.getAttribute("name");
		command = element.getAttribute("command");
		valueType = Math.max(0, TYPE_NAMES.indexOf(element.getAttribute("valueType")));
		enumValues = new ArrayList<String[]>();
		String enumDefault = null;
		for (IConfigurationElement child : element.getChildren("enumeratedOptionValue")) {
			enumValues.add(new String[] { child.getAttribute("id"), child.getAttribute("name") });
			if ("true".equals(child.getAttribute("isDefault"))) {
				enumDefault = child.getAttribute("id");
			}
		}
		String attribute = element.getAttribute("defaultValue");
		if (valueType == BOOLEAN) {
			defaultValue = Boolean.valueOf(attribute);
		} else if (valueType == ENUMERATED) {
			defaultValue = attribute != null ? attribute : enumDefault;
		} else if (valueType == STRING) {
			defaultValue = attribute != null ? attribute : "";
		} else {
			List<String> list = new ArrayList<String>();
			for (IConfigurationElement child : element.getChildren("listOptionValue")) {
				list.add(child.getAttribute("value"));
			}
			defaultValue = list;
		}
	}

	private Option(HoldsOptions holder, Option source) {
		this.holder = holder;
		superClass = source;
		element = null;
		id = source.id;
		name = source.name;
		command = source.command;
		browseFilterPath = source.browseFilterPath;
		valueType = source.valueType;
		defaultValue = source.defaultValue;
		enumValues = source.enumValues;
		value = source.value;
	}

	Option copy(HoldsOptions newHolder) {
		return new Option(newHolder, this);
	}

	int valueType() {
		return valueType;
	}

	private boolean isList() {
		return valueType > STRING;
	}

	@Override
	public int getValueType() throws BuildException {
		return valueType;
	}

	@Override
	public Object getValue() {
		Object current = value != null ? value : defaultValue;
		return isList() ? new ArrayList<Object>((List<?>) current) : current;
	}

	@Override
	public Object getDefaultValue() {
		return defaultValue;
	}

	@Override
	public boolean getBooleanValue() throws BuildException {
		if (valueType != BOOLEAN) {
			throw new BuildException(id + " is not a boolean option");
		}
		return ((Boolean) getValue()).booleanValue();
	}

	@Override
	public String getStringValue() throws BuildException {
		if (valueType != STRING && valueType != ENUMERATED) {
			throw new BuildException(id + " is not a string option");
		}
		return (String) getValue();
	}

	@Override
	public String[] getApplicableValues() {
		String[] names = new String[enumValues.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = enumValues.get(i)[1];
		}
		return names;
	}

	@Override
	public String getEnumeratedId(String enumName) throws BuildException {
		for (String[] enumValue : enumValues) {
			if (enumValue[1].equals(enumName)) {
				return enumValue[0];
			}
		}
		return null;
	}

	@Override
	public String getEnumName(String enumId) throws BuildException {
		for (String[] enumValue : enumValues) {
			if (enumValue[0].equals(enumId)) {
				return enumValue[1];
			}
		}
		return enumId;
	}

	@Override
	public void setValue(boolean newValue) throws BuildException {
		if (valueType != BOOLEAN) {
			throw new BuildException(id + " is not a boolean option");
		}
		setValue((Object) Boolean.valueOf(newValue));
	}

	@Override
	public void setValue(String newValue) throws BuildException {
		if (valueType != STRING && valueType != ENUMERATED) {
			throw new BuildException(id + " is not a string option");
		}
		setValue((Object) newValue);
	}

	@Override
	public void setValue(String[] newValue) throws BuildException {
		if (!isList()) {
			throw new BuildException(id + " is not a list option");
		}
		setValue((Object) newValue);
	}

	@Override
	public void setValue(Object newValue) {
		value = newValue instanceof String[] ? new ArrayList<String>(Arrays.asList((String[]) newValue)) : newValue;
		holder.valueChanged(this);
	}

	/** Sets the value read back from the project's store, without storing it again. */
	void restoreValue(Object restored) {
		value = restored;
	}

	/** The value as the project's store keeps it: lists one entry a line. */
	String encodeValue() {
		Object current = getValue();
		return isList() ? String.join("\n", (List<String>) current) : String.valueOf(current);
	}

	Object decodeValue(String stored) {
		if (valueType == BOOLEAN) {
			return Boolean.valueOf(stored);
		}
		if (isList()) {
			return stored.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(stored.split("\n", -1)));
		}
		return stored;
	}

	@Override
	public String getCommand() {
		return command;
	}

	@Override
	public void setCommand(String command) {
		this.command = command;
	}

	@Override
	public String getBrowseFilterPath() {
		return browseFilterPath;
	}

	@Override
	public void setBrowseFilterPath(String path) {
		browseFilterPath = path;
	}

	@Override
	public IOptionApplicability getApplicabilityCalculator() {
		if (superClass != null) {
			return superClass.getApplicabilityCalculator();
		}
		if (calculator == null && element.getAttribute("applicabilityCalculator") != null) {
			try {
				calculator = (IOptionApplicability) element.createExecutableExtension("applicabilityCalculator");
			} catch (CoreException e) {
				Definitions.log(e);
			}
		}
		return calculator;
	}
}
