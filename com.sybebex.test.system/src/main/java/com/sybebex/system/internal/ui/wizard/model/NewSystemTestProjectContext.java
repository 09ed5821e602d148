package com.sybebex.system.internal.ui.wizard.model;

import com.sybebex.system.model.MobileDevice;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

/**
 * New project creation Context data transmitter
 */
public class NewSystemTestProjectContext {
	/**
	 * Only the project name and location are filled in by the wizard's finish step; the other
	 * fields stay null unless a caller sets them.
	 */
	private IProject project;
	private String projectName;
	/**
	 * The location may or may not already end with the project name, depending on how the wizard
	 * page built it.
	 */
	private IPath locationPath;
	private IPath badaSDKPath;
	private MobileDevice mobileDevice;
	
	/**
	 * Getter for project 
	 * @return
	 */
	public IProject getProject() {
		return project;
	}
	/**
	 * Setter for project 
	 * @param project
	 */
	public void setProject(IProject project) {
		this.project = project;
	}
	/**
	 * Getter for project name 
	 * @return
	 */
	public String getProjectName() {
		return projectName;
	}
	/**
	 * Setter for project name 
	 * @param projectName
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	/**
	 * Getter for project location 
	 * @return
	 */
	public IPath getLocationPath() {
		return locationPath;
	}
	/**
	 * Setter for project location 
	 * @param locationPath
	 */
	public void setLocationPath(IPath locationPath) {
		this.locationPath = locationPath;
	}
	/**
	 * Getter for project bada SDK path 
	 * @return
	 */
	public IPath getBadaSDKPath() {
		return badaSDKPath;
	}
	/**
	 * Setter for project bada SDK path 
	 * @param badaSDKPath
	 */
	public void setBadaSDKPath(IPath badaSDKPath) {
		this.badaSDKPath = badaSDKPath;
	}
	/**
	 * Getter for project mobile device 
	 * @return
	 */
	public MobileDevice getMobileDevice() {
		return mobileDevice;
	}
	/**
	 * Setter for project mobile device 
	 * @param mobileDevice
	 */
	public void setMobileDevice(MobileDevice mobileDevice) {
		this.mobileDevice = mobileDevice;
	}
}
