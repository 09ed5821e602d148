/*
 * Binds the shared API loader to deprecated.xml; the base constructor reads the name from
 * setFilename, then load forwards to the inherited load2.
 */
package com.sybebex.ban.internal.xmlloader;

import org.eclipse.core.resources.IProject;

public class DeprecatedApiXmlLoader extends BanApiXmlLoader
{
	public static final String FILENAME = "deprecated.xml";
	public static final String ELEMENT_XMLTYPE = "deprecated";
	
	protected String setFilename()
	{
		// This value is needed during the base constructor, which is why it comes from a static
		// constant.
		return FILENAME;
	}
	
	public DeprecatedApiXmlLoader(IProject prj)
	{
		super(prj);
	}
	
	protected String getXmlType()
	{
		return ELEMENT_XMLTYPE;
	}
	
	/**
	 * Reads deprecated.xml from the SDK's sbuild folder.
	 */
	public void load()
	{
		load2();
	}
}
