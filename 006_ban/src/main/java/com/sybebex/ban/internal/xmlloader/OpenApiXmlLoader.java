package com.sybebex.ban.internal.xmlloader;

import org.eclipse.core.resources.IProject;

public class OpenApiXmlLoader extends BanApiXmlLoader
{
	public static final String FILENAME = "openapi.xml";
	public static final String ELEMENT_XMLTYPE = "openapi";
	
	protected String setFilename()
	{
		return FILENAME;
	}
	
	public OpenApiXmlLoader(IProject prj)
	{
		super(prj);
	}
	
	protected String getXmlType()
	{
		return ELEMENT_XMLTYPE;
	}
	
	/**
	 * Empty body. Calling load on this loader reads nothing from openapi.xml.
	 */
	public void load()
	{
	}
}
