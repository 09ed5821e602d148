/*
 * Points the shared API loader at compatibility.xml; load does no work of its own and passes
 * straight to the inherited load2.
 */
package com.sybebex.ban.internal.xmlloader;

import org.eclipse.core.resources.IProject;

public class CompatibilityXmlLoader extends BanApiXmlLoader
{
	public static final String FILENAME = "compatibility.xml";
	public static final String ELEMENT_XMLTYPE = "compatibility";
	
	protected String setFilename()
	{
		// The base constructor calls this before this class's constructor body runs, so it returns
		// a static constant.
		return FILENAME;
	}
	
	public CompatibilityXmlLoader(IProject prj)
	{
		super(prj);
	}
	
	protected String getXmlType()
	{
		return ELEMENT_XMLTYPE;
	}
	
	/**
	 * Reads compatibility.xml from the SDK's sbuild folder.
	 */
	public void load()
	{
		load2();
	}
}
