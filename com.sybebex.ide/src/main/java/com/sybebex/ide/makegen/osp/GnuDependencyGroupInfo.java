package com.sybebex.ide.makegen.osp;

import java.util.ArrayList;

/**
 * One dependency group for Makefile generation: its build macro, whether it is included
 * conditionally, and its file list.
 */
public class GnuDependencyGroupInfo {
	/**
	 * The build macro corresponding to the dependency group
	 */
	String groupBuildVar;
	
	/**
	 * The flag indicating whether the dependency group should be included 
	 * conditionally in a Makefile or not.
	 */
	boolean conditionallyInclude;
	
	/**
	 * This array list consists of a list of files included in each dependency 
	 * group 
	 */
	ArrayList groupFiles;

	/**
	 * Constructor to instantiate a dependency group object.  
	 * 
	 * @param groupName This specifies the dependency group name.
	 * @param bConditionallyInclude This specifies whether the dependency group
	 * (deps fragment) should be included conditionally or not. 
	 */
	public GnuDependencyGroupInfo (String groupName, boolean bConditionallyInclude) {
		groupBuildVar = groupName;
		conditionallyInclude = bConditionallyInclude; 
		// groupFiles starts as null, not as an empty list, so readers must check for null until a
		// list is assigned.
		groupFiles = null;
	}

}
