package com.sybebex.ban.internal.xmlloader;

import org.eclipse.core.resources.IProject;

public class DeprecatedApiXmlLoader extends BanApiXmlLoader
{
	public static final String FILENAME = "deprecated.xml";
	public static final String ELEMENT_XMLTYPE = "deprecated";
	
	protected String setFilename()
	{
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
	 * Empty body. Calling load on this loader reads nothing from deprecated.xml.
	 */
	public void load()
	{
	}
}
