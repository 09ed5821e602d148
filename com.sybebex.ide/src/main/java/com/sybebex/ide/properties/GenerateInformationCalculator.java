/*
 * Decides per build option whether it applies, based on the API version read from the project's
 * manifest on every query. For versions starting with "1.1", the option is left out of the command
 * line and shown disabled with its value forced to false. Otherwise it is used and enabled, and it
 * is always visible. The build object is first mapped to its configuration, whose owner is taken
 * as the project.
 */
package com.sybebex.ide.properties;

import com.sybebex.ide.core.ManifestXmlStore;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOptionApplicability;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.FolderInfo;
import org.eclipse.cdt.managedbuilder.internal.core.ResourceConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

public class GenerateInformationCalculator implements IOptionApplicability {

	public boolean isOptionUsedInCommandLine(IBuildObject configuration, IHoldsOptions holder, IOption option) {
		
		IConfiguration config = getConfiguration(configuration);
		IProject project = getProject(config);
		
		ManifestXmlStore store = new ManifestXmlStore(project);
		String apiVersion = store.getApiVersion();
		
		// A prefix test: "1.1" and "1.1.2" match, and so does "1.10", while "2.0" does not.
		if (apiVersion.startsWith("1.1")) {
			return false;
		}
		
		return true;
	}
	
	public boolean isOptionVisible(IBuildObject configuration, IHoldsOptions holder, IOption option) {
		return true;
	}

	public boolean isOptionEnabled(IBuildObject configuration, IHoldsOptions holder, IOption option) {
		IConfiguration config = getConfiguration(configuration);
		IProject project = getProject(config);
		
		ManifestXmlStore store = new ManifestXmlStore(project);
		String apiVersion = store.getApiVersion();
		
		if (apiVersion.startsWith("1.1")) {
			// 불능화시키고 값을 false로...

			try {
				// Querying enablement therefore also changes the option's stored value; a
				// BuildException is only printed, and the method still returns false.
				option.setValue(false);
			} catch (BuildException e) {
				e.printStackTrace();
			}
			return false;
		}
		
		return true;
	}
	
	/**
	 * A Configuration is returned as is, folder and resource configurations yield their parent
	 * configuration, and any other build object gives null.
	 */
	public IConfiguration getConfiguration(IBuildObject configuration) {
		if (configuration instanceof Configuration) {
			return (IConfiguration) configuration;
			
		} else if (configuration instanceof FolderInfo) {
			FolderInfo fInfo = (FolderInfo) configuration;
			return fInfo.getParent();
			
		} else if (configuration instanceof ResourceConfiguration) {
			System.out.println(configuration);
			return ((ResourceConfiguration) configuration).getParent();
			
		} else {
			return null;
		}
		
	}

	private IProject getProject(IConfiguration config) {
		IResource owner = config.getOwner();
		
		return (IProject) owner;
	}
}
