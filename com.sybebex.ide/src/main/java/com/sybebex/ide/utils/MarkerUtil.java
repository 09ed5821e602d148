/*
 * Maps the int marker kinds carried by EditorMarkerInfo to workspace marker type ids, and creates,
 * removes and looks up those markers in a project. addMarkers passes each entry to addMarker.
 * addMarker uses the project when no resource is given and skips an entry if an equal marker of
 * that type already exists. removeMarkers and findMarkers take a marker id and search the whole
 * project tree, subtypes included. CoreExceptions are printed and not rethrown.
 */
package com.sybebex.ide.utils;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.CoreException;

public class MarkerUtil
{
	/**
	 * Int kinds stored in EditorMarkerInfo's type; getTypeString turns each into the matching id
	 * string below.
	 */
	public static final int		MARKERTYPE_PRIVIVIGE_UNUSED			= 0;
	public static final int		MARKERTYPE_PRIVIVIGE_VIOLATION		= 1;
	public static final int		MARKERTYPE_API_VERSION				= 2;
	public static final int		MARKERTYPE_API_COMPATIBILITY		= 3;
	public static final int		MARKERTYPE_INTERNAL_API              = 4;
	public static final int		MARKERTYPE_SENSOR_API                = 5;
	public static final int		MARKERTYPE_DEPRECATED_API            = 10;
	public static final int		MARKERTYPE_MEMORY_LEAK_DECTION       = 6;
	public static final int		MARKERTYPE_MEMORY_CONSTRUCTOR_USAGE  = 7;
	public static final int		MARKERTYPE_MEMORY_DESTRUCTOR_USAGE   = 8;
	public static final int 	MARKERTYPE_MEMORY_PROFILING          = 9;
	
	public static final String	MARKER_PRIVIVIGE_UNUSED				= "com.sybebex.ide.privilege_unused";
	public static final String	MARKER_PRIVIVIGE_VIOLATION			= "com.sybebex.ide.privilege_violation";
	public static final String	MARKER_API_VERSION					= "com.sybebex.ide.api_version";
	public static final String	MARKER_API_COMPATIBILITY			= "com.sybebex.ide.api_compatibility";
	public static final String	MARKER_INTERNAL_API                   = "com.sybebex.ide.internal_api";
	public static final String 	MARKER_SENSOR_API                    = "com.sybebex.ide.sensor_api";
	public static final String 	MARKER_DEPRECATED_API                = "com.sybebex.ide.deprecated_api";
	public static final String 	MARKER_MEMORY_LEAK_DECTION           = "com.sybebex.ide.mem_leak_dection";
	public static final String 	MARKER_MEMORY_CONSTRUCTOR_USAGE      = "com.sybebex.ide.mem_constructor_usage";
	public static final String 	MARKER_MEMORY_DESTRUCTOR_USAGE       = "com.sybebex.ide.mem_destructor_usage";
	public static final String 	MARKER_MEMORY_PROFILING              = "com.sybebex.ide.mem_profiling";
	

	/**
	 * Any kind without a case falls back to the generic CDT problem marker id, so an unmapped code
	 * still gets a marker of that type.
	 */
	private static String getTypeString( int type )
	{
		switch( type )
		{
			case MARKERTYPE_PRIVIVIGE_UNUSED:
				return MARKER_PRIVIVIGE_UNUSED;
			case MARKERTYPE_PRIVIVIGE_VIOLATION:
				return MARKER_PRIVIVIGE_VIOLATION;
			case MARKERTYPE_API_VERSION:
				return MARKER_API_VERSION;
			case MARKERTYPE_API_COMPATIBILITY:
				return MARKER_API_COMPATIBILITY;
			case MARKERTYPE_INTERNAL_API :
			    return MARKER_INTERNAL_API;
			case MARKERTYPE_SENSOR_API :
                return MARKER_SENSOR_API;
            case MARKERTYPE_DEPRECATED_API :
                return MARKER_DEPRECATED_API;
			case MARKERTYPE_MEMORY_LEAK_DECTION :
                return MARKER_MEMORY_LEAK_DECTION;
			case MARKERTYPE_MEMORY_CONSTRUCTOR_USAGE :
				return MARKER_MEMORY_CONSTRUCTOR_USAGE;
			case MARKERTYPE_MEMORY_DESTRUCTOR_USAGE :
				return MARKER_MEMORY_DESTRUCTOR_USAGE;
			case MARKERTYPE_MEMORY_PROFILING :
				return MARKER_MEMORY_PROFILING;	
		}
		return "org.eclipse.cdt.core.problem";
	}

	public static void addMarker( IProject project, EditorMarkerInfo info )
	{
		try
		{
			String type = getTypeString( info.getType( ) );
			IResource markerResource = info.getResource( );
			// A marker without a resource is placed on the project itself; if both are null,
			// nothing is added.
			if( markerResource == null )
			{
				markerResource = project;
			}

			if( markerResource == null )
			{
				return;
			}

			// The duplicate check covers the resource and its direct members (DEPTH_ONE) and
			// includes subtypes of the type. Each marker is created before the next entry is
			// checked, so a repeated entry in one addMarkers list matches the first copy's marker
			// and is skipped.
			IMarker[] cur = markerResource.findMarkers( type, true, IResource.DEPTH_ONE );

			if( cur != null )
			{
				if( cur.length > 0 )
				{
					for( IMarker element : cur )
					{
						int line = ((Integer)element.getAttribute( IMarker.LINE_NUMBER )).intValue( );
						int sev = ((Integer)element.getAttribute( IMarker.SEVERITY )).intValue( );
						String mesg = (String)element.getAttribute( IMarker.MESSAGE );

						// Only a match of line, severity and message counts as a duplicate. The
						// same message on another line gets its own marker.
						if( line == info.getLineNumber( ) && sev == info.getSeverity( ) && mesg.equals( info.getDescription( ) ) )
						{
							return;
						}
					}
				}
			}

			IMarker marker = markerResource.createMarker( type );
			marker.setAttribute( IMarker.MESSAGE, info.getDescription( ) );
			marker.setAttribute( IMarker.SEVERITY, info.getSeverity( ) );
			marker.setAttribute( IMarker.LINE_NUMBER, info.getLineNumber( ) );
			// Character offsets are set to -1, and the line number carries the position.
			marker.setAttribute( IMarker.CHAR_START, -1 );
			marker.setAttribute( IMarker.CHAR_END, -1 );
		}
		catch( CoreException e )
		{
			e.printStackTrace( );
		}
	}

	public static void addMarkers( IProject project, List<EditorMarkerInfo> markerList )
	{
		// A null or empty list does nothing.
		if( markerList == null || markerList.size( ) <= 0 )
			return;

		Iterator<EditorMarkerInfo> itMarkers = markerList.iterator( );
		while(itMarkers.hasNext( ))
		{
			EditorMarkerInfo info = itMarkers.next( );
			addMarker( project, info );
		}
	}

	public static void removeMarkers( IProject project, String markerId )
	{
		IWorkspace workspace = project.getWorkspace( );
		try
		{
			// DEPTH_INFINITE with subtypes finds matching markers on every resource in the
			// project, and all of them are deleted in one deleteMarkers call.
			IMarker[] markers = project.findMarkers( markerId, true, IResource.DEPTH_INFINITE );
			if( markers != null )
			{
				workspace.deleteMarkers( markers );
			}
		}
		catch( CoreException e )
		{
			e.printStackTrace( );
		}
	}

	/**
	 * Returns true when the project or any resource under it holds a marker of markerId or a
	 * subtype. A CoreException is printed and counts as none found.
	 */
	public static boolean findMarkers( IProject project, String markerId )
	{
		IMarker[] markers = (IMarker[])null;
		try
		{
			markers = project.findMarkers( markerId, true, IResource.DEPTH_INFINITE );
		}
		catch( CoreException e )
		{
			e.printStackTrace( );
		}
		if( markers != null && markers.length > 0 )
			return true;
		return false;
	}
}
