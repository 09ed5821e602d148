/*
 * Holds one pending editor marker: a kind code, the resource to mark, a line number and a message.
 * The severity starts at info and can be raised through setSeverity before the marker is added.
 */
package com.sybebex.ide.utils;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;

public class EditorMarkerInfo
{
	String				description	= "";
	IResource			resource		= null;
	int					lineNumber		= -1;
	/**
	 * The default stays in effect unless setSeverity is called. It is part of the duplicate check
	 * when markers are added.
	 */
	int					severity		= IMarker.SEVERITY_INFO;
	int                   type;

	public EditorMarkerInfo( int type, IResource res, int lineNo, String msg )
	{
		this.type = type;
		resource = res;
		lineNumber = lineNo;
		description = msg;
	}

	public int getType()
	{
		return type;
	}

	public IResource getResource()
	{
		return resource;
	}

	public int getLineNumber()
	{
		return lineNumber;
	}

	public String getDescription()
	{
		return description;
	}

	public int getSeverity()
	{
		return severity;
	}

	public void setSeverity( int temp )
	{
		severity = temp;
	}
}
