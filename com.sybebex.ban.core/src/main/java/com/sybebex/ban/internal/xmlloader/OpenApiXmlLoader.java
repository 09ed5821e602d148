/*
 * Aims the shared API loader at openapi.xml; setFilename supplies the name during base
 * construction and load defers to the inherited load2.
 */
package com.sybebex.ban.internal.xmlloader;

import org.eclipse.core.resources.IProject;

public class OpenApiXmlLoader extends BanApiXmlLoader
{
	public static final String FILENAME = "openapi.xml";
	public static final String ELEMENT_XMLTYPE = "openapi";
	
	protected String setFilename()
	{
		// This is a static constant because the base constructor calls setFilename before instance
		// fields here exist.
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
	 * Reads openapi.xml from the SDK's sbuild folder.
	 */
	public void load()
	{
		load2();
	}
}
