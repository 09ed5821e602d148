/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.core.IOption (CDT managed build, not served):
 * one build option of a tool, with its value type, default, enumerated values and the value set on it.
 * Values: Boolean for BOOLEAN, String for STRING and ENUMERATED (the enumerated value's id), a
 * List<String> for the list types.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IOption extends IBuildObject {

	int BOOLEAN = 0;
	int ENUMERATED = 1;
	int STRING = 2;
	int STRING_LIST = 3;
	int INCLUDE_PATH = 4;
	int PREPROCESSOR_SYMBOLS = 5;
	int LIBRARIES = 6;
	int OBJECTS = 7;
	int INCLUDE_FILES = 8;
	int LIBRARY_PATHS = 9;
	int LIBRARY_FILES = 10;
	int MACRO_FILES = 11;
	int UNDEF_INCLUDE_PATH = 12;
	int UNDEF_PREPROCESSOR_SYMBOLS = 13;
	int UNDEF_INCLUDE_FILES = 14;
	int UNDEF_LIBRARY_PATHS = 15;
	int UNDEF_LIBRARY_FILES = 16;
	int UNDEF_MACRO_FILES = 17;

	int getValueType() throws BuildException;

	Object getValue();

	Object getDefaultValue();

	boolean getBooleanValue() throws BuildException;

	String getStringValue() throws BuildException;

	/** The names of the enumerated values, in their order. */
	String[] getApplicableValues();

	/** The id of the enumerated value with this name, or null. */
	String getEnumeratedId(String name) throws BuildException;

	/** The name of the enumerated value with this id, or the id itself when there is none. */
	String getEnumName(String id) throws BuildException;

	void setValue(boolean value) throws BuildException;

	void setValue(String value) throws BuildException;

	void setValue(String[] value) throws BuildException;

	void setValue(Object value);

	String getCommand();

	void setCommand(String command);

	String getBrowseFilterPath();

	void setBrowseFilterPath(String path);

	IOptionApplicability getApplicabilityCalculator();
}
