/*
 * Sets the shared API loader to internal.xml; load only forwards to the inherited load2, which the
 * base constructor reaches through changeProject.
 */
package com.sybebex.ban.internal.xmlloader;

import org.eclipse.core.resources.IProject;

public class InternalApiXmlLoader extends BanApiXmlLoader
{
	public static final String FILENAME = "internal.xml";
	public static final String ELEMENT_XMLTYPE = "internal";
	
	protected String setFilename()
	{
		// This is read while the base constructor runs, so it must not depend on instance fields.
		return FILENAME;
	}
	
	public InternalApiXmlLoader(IProject prj)
	{
		super(prj);
	}
	
	protected String getXmlType()
	{
		return ELEMENT_XMLTYPE;
	}
	
	/**
	 * Reads internal.xml from the SDK's sbuild folder.
	 */
	public void load()
	{
		load2();
	}
}
