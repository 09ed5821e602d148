/*
 * Holds one eagerly created instance whose constructor finds the SDK root and loads the event
 * editor's column settings from an XML file there. The store is static, so every instance method
 * shares it, and saveConfig hands persistence to it.
 */
package com.sybebex.test.system.util;

import com.sybebex.system.core.EventEditor_CommonXmlStore;
import com.sybebex.system.internal.ui.editor.event.cfg.model.EventEditor_Column;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

public class EventEditorConfig
{
	private static String sdkPath;
	private static String configFileName;
	
	private static EventEditor_CommonXmlStore store;
	
	private static EventEditorConfig instance = new EventEditorConfig();
	
	/**
	 * Running this again replaces the static store that callers of instance() use.
	 */
	EventEditorConfig()
	{
		sdkPath = EventEditorConfig.getBadaSDKDefaultPath();
		configFileName = "eventeditor-common.xml";
		
		// Joins with the platform separator; the trailing backslash trimmed from sdkPath keeps it
		// from doubling on Windows.
		store = new EventEditor_CommonXmlStore(new StringBuilder(String.valueOf(sdkPath)).append( File.separator ).append( configFileName ).toString());
		store.loadXML();
	}
	//==========================================================
	public static EventEditorConfig instance()
	{
		return instance;
	}
	//==========================================================
	
	public static String getBadaSDKDefaultPath()
	{
		String sdkRoot;
		
		if ( Platform.getInstallLocation() != null )
		{
			// Dropping the last segment makes the root the folder that contains the install
			// location.
			sdkRoot = (new Path( Platform.getInstallLocation().getURL().getPath() )).removeLastSegments( 1 ).toOSString();
			
			if( sdkRoot.endsWith( "\\" ) )
			{
				sdkRoot = sdkRoot.substring( 0, sdkRoot.length() - 1 );
			}
		}
		
		else
		{
			// default value
			sdkRoot = "";
		}
		
		// With no install location this is empty, so the config path becomes the separator
		// followed by the file name.
		return sdkRoot;
	}
	
	public ArrayList<EventEditor_Column> getColumnList()
	{
		return store.getColumnList();
	}
	
	public boolean saveConfig()
	{
		return store.saveContext();
	}
	
	public void setColumnList(ArrayList<EventEditor_Column> newColumnList)
	{
		store.setColumnList(newColumnList);
	}
}
