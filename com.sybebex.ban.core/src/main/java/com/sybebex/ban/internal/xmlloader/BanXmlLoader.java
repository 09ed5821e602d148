package com.sybebex.ban.internal.xmlloader;

import com.sybebex.ide.utils.WorkspaceUtils;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.w3c.dom.NamedNodeMap;

/**
 * To create own BAN XML Loader, inherit this class and set filename and implement behavior(method).
 * 
 * @see com.sybebex.ban.internal.xmlloader.CompatibilityXmlLoader
 */
public abstract class BanXmlLoader
{
	public static enum BanXmlLoaderType
	{
		OPEN_API,
		INTERNAL_API,
		COMPATIBILITY,
		DEPRECATED_API,
		API_VERSION
	};
	
	private String filename = "";
	IProject project;
	String filePath;
	
	/**
	 * load runs inside this constructor, before subclass field initializers run. Subclasses must
	 * set their state in clearMap or load.
	 */
	protected BanXmlLoader(IProject prj)
	{
		project = null;
		filePath = null;
		filename = setFilename(); // Set filename of new xml
		changeProject(prj); // If there is no changes, load() is not invoked.
	}

	protected abstract String setFilename();
	public abstract void load();
	public abstract void load2();
	protected abstract void clearMap();
	
	public boolean exists()
	{
		if(filePath == null)
		{
			return false;
		}
		else
		{
			File file = new File(filePath);
			return file.exists();
		}
	}
	
	public void changeProject(IProject prj)
	{
		// Reloads whenever the stored project is null or differs from prj.
		if(project == null || !project.equals(prj))
		{
			resolveXMLFilepath(prj);
			load();
		}
	}
	
	// Resolves the xml path in the project's sbuild folder and clears the map.
	protected void resolveXMLFilepath(IProject prj)
	{
		filePath = WorkspaceUtils.getSbuildPath(prj) + File.separator + filename;
		// Cleared before load, so stale entries go away even when the new file is missing.
		clearMap();
	}
	
	/**
	 * True when the key's value starts with 'y' or 't' in any case, e.g. "Yes", "true" or "T". A
	 * missing or empty value gives false.
	 */
	protected boolean isTrueInAttributes(NamedNodeMap map, String key)
	{
		if(map != null && key != null)
		{
			int mapSize = map.getLength();
			char ch = 0;
			for(int i = 0; i < mapSize; ++ i)
			{
				if(map.item(i).getNodeName().equals(key) && map.item(i).getNodeValue().length() > 0)
				{
					ch = map.item(i).getNodeValue().toLowerCase().charAt(0);
					if('y' == ch || 't' == ch)
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns the first matching attribute's value. Returns an empty string when the attribute is
	 * missing or the map or key is null.
	 */
	protected String getValueInAttributes(NamedNodeMap map, String key)
	{
		if(map != null && key != null)
		{
			int mapSize = map.getLength();
			for(int i = 0; i < mapSize; ++ i)
			{
				if(map.item(i).getNodeName().equals(key))
				{
					return map.item(i).getNodeValue();
				}
			}
		}
		return "";
	}
}
