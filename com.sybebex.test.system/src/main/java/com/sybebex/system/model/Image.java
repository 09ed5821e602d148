/*
 * Image event that records a capture date, file name, flag, crop rectangle and folder location,
 * and owns a list of ComparativeImage entries. The remove methods take entries out of that list
 * and delete each entry's file from the resource folder under the location. They then refresh the
 * workspace project found from the location, so the workspace picks up the deletion. Crop values
 * are kept as strings, and blank ones are reported as null.
 */
package com.sybebex.system.model;

import com.sybebex.system.internal.ui.SystemUIMessage;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class Image extends EventContext implements IImageCommon
{
	String date;
	String flag;
	String cropX;
	String cropY;
	String cropWidth;
	String cropHeight;
	String fileName;
	String location;
	
	/**
	 * Starts empty. setSubImageList may replace it with null, which hasSubImages, append and
	 * removeAllComparatives accept but set and remove do not.
	 */
	private ArrayList<ComparativeImage> imageList = new ArrayList<ComparativeImage>();
	
	public Image(String date, String fileName, String recordPlayFlag)
	{
		// Sets categoryName so that the EventContext isImage check holds. Location stays null
		// until setLocation is called, and remove needs it.
		categoryName = EventCategory.IMAGE;
		
		setCaptureDate(date);
		setFileName(fileName);
		setFlag(recordPlayFlag);
	}

	@Override
	public String getCaptureDate() 
	{
		return date;
	}

	public String getLocation()
	{
		return location;
	}
	
	@Override
	public String getFileName() 
	{
		return fileName;
	}

	@Override
	public String getFlag() 
	{
		return flag;
	}

	public boolean hasSubImages()
	{
		if(this.imageList == null
		|| this.imageList.isEmpty())
		{
			return false;
		}
		return true;
	}
	public ArrayList<ComparativeImage> getSubImageList()
	{
		return imageList;
	}
	
	public static String getSimpleName()
	{
		return EventCategory.IMAGE;
	}
	
	public String getCropX()
	{
		// A null or whitespace-only value gives null: " " returns null, while " 10 " comes back
		// untrimmed. The three crop getters below follow the same rule.
		if(cropX == null || cropX.trim().length() == 0)
		{
			return null;
		}
		
		return cropX;
	}
	
	public String getCropY()
	{
		if(cropY == null || cropY.trim().length() == 0)
		{
			return null;
		}
		
		return cropY;
	}
	
	public String getCropWidth()
	{
		if(cropWidth == null || cropWidth.trim().length() == 0)
		{
			return null;
		}
		
		return cropWidth;
	}
	
	public String getCropHeight()
	{
		if(cropHeight == null || cropHeight.trim().length() == 0)
		{
			return null;
		}
		
		return cropHeight;
	}
	
	@Override
	public void setCaptureDate(String date) 
	{
		this.date = date;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}
	
	@Override
	public void setFileName(String fileName) 
	{
		this.fileName = fileName;		
	}

	@Override
	public void setFlag(String recordPlayFlag) 
	{
		this.flag = recordPlayFlag;
	}
	
	public void setSubImageList(ArrayList<ComparativeImage> newImageList)
	{
		// Stores the given list itself, null included.
		imageList = newImageList;
	}
	
	public void append(ComparativeImage cImage)
	{
		// Recreates the list if setSubImageList left it null.
		if(imageList == null)
		{
			imageList = new ArrayList<ComparativeImage>();
		}
		
		imageList.add(cImage);
	}
	
	public void set(int index, ComparativeImage cImage)
	{
		// Throws IndexOutOfBoundsException for an index outside 0 to size - 1, and
		// NullPointerException if the list was set to null.
		imageList.set(index, cImage);
	}
	
	public void remove(int index)
	{
		// The entry is removed first, so a bad index throws before any file is touched. The file
		// path is location, separator, resource folder name, separator, then the entry's file
		// name.
		ComparativeImage img = imageList.remove(index);
		
		//file and remove
		File file = new File(getLocation()
				+File.separator
				+SystemUIMessage.Common_resourceFolder_Name
				+File.separator
				+img.getFileName());
		
		// The file is deleted only if it exists; the list entry is already gone either way.
		if(file.exists())
		{
			file.delete();
		}
		
		String projectName = "";
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		wsRoot.getLocation().toOSString();
		// The refresh runs only for a location ending in "\events" with backslashes. Example:
		// "C:\ws\proj\events" gives eventIndex 10, temp "C:\ws\proj", projIndex 5 and projectName
		// "proj".
		if(getLocation().endsWith("\\events"))
		{
			int eventIndex = getLocation().indexOf("\\events");
			
			String temp = getLocation().replace("\\events", "");
			int projIndex = temp.lastIndexOf("\\");
			
			// With no backslash left in temp, no project name can be cut out and no refresh
			// happens.
			if(projIndex > -1)
			{
				projectName = temp.substring(projIndex + 1, eventIndex);
				if(projectName != null && projectName.trim().length() > 0)
				{
					IProject project = wsRoot.getProject(projectName);
					if(project != null)
					{
						try
						{
							// DEPTH_INFINITE resynchronizes the whole project with the file
							// system. A CoreException is printed and not passed on.
							project.refreshLocal(IResource.DEPTH_INFINITE, null);
						}
						catch(CoreException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	public void removeAllComparatives()
	{
		ArrayList<ComparativeImage> subImageList = getSubImageList();
		if(subImageList != null)
		{
			int length = subImageList.size();
			// Counts down from the last index, so each remove takes the current last entry and no
			// unvisited entry shifts. For example, size 3 removes indices 2, 1 and 0. imageList is
			// the same list that getSubImageList returned.
			for(int i = length - 1; i > -1; i--)
			{
				ComparativeImage cImg = imageList.remove(i);
				
				//file and remove, physically
				File file = new File(getLocation()
						+File.separator
						+SystemUIMessage.Common_resourceFolder_Name
						+File.separator
						+cImg.getFileName());
				
				if(file.exists())
				{
					file.delete();
				}
			}
			
			// The refresh runs once after all files are gone. It also runs when the list was
			// already empty, since only a null list skips it.
			String projectName = "";
			IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
			wsRoot.getLocation().toOSString();
			if(getLocation().endsWith("\\events"))
			{
				int eventIndex = getLocation().indexOf("\\events");
				
				String temp = getLocation().replace("\\events", "");
				int projIndex = temp.lastIndexOf("\\");
				
				if(projIndex > -1)
				{
					projectName = temp.substring(projIndex + 1, eventIndex);
					if(projectName != null && projectName.trim().length() > 0)
					{
						IProject project = wsRoot.getProject(projectName);
						if(project != null)
						{
							try
							{
								project.refreshLocal(IResource.DEPTH_INFINITE, null);
							}
							catch(CoreException e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}
	
	public void setCropX(String cropX)
	{
		this.cropX = cropX;
	}
	
	public void setCropY(String cropY)
	{
		this.cropY = cropY;
	}
	
	public void setCropWidth(String cropWidth)
	{
		this.cropWidth = cropWidth;
	}
	
	public void setCropHeight(String cropHeight)
	{
		this.cropHeight = cropHeight;
	}
}
