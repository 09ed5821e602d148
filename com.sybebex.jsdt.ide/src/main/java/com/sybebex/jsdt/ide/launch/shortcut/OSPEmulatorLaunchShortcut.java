/*
 * Launches the project behind a tree selection or an open editor with a launch configuration of
 * type com.sybebex.jsdt.ide.EmulatorLaunch. Both launch entry points turn their input into an
 * object array and pass it to searchAndLaunchFunc. That method compares the project attribute of
 * every configuration of this type with the project's name. The type comes from
 * getCLaunchConfigType, and every launch-manager call goes through the debug plugin singleton.
 * When several configurations match, chooseConfiguration shows a list dialog whose text comes from
 * the two message helpers. When none match, a new configuration with default connection attributes
 * is saved and launched.
 */
package com.sybebex.jsdt.ide.launch.shortcut;

import com.sybebex.debugger.launch.OspLaunchMessages;
import com.sybebex.jsdt.ide.JSIdePlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.internal.UIPlugin;

public class OSPEmulatorLaunchShortcut implements ILaunchShortcut {
	
	public void launch(ISelection selection, String mode) {
		
		// Only tree selections are handled; any other kind of selection returns without launching
		// or reporting anything.
		if(selection instanceof TreeSelection) {
			final TreeSelection treeSel = (TreeSelection)selection;
			// toArray keeps the selection order, so the first selected resource decides the
			// project.
			Object[] objs = treeSel.toArray();
			
			searchAndLaunchFunc(objs, mode);
		}
	}

	public void launch(IEditorPart editor, String mode) {
		Object[] objs = new Object[1];
		// The editor input is adapted to a resource. If it does not adapt, the slot holds null,
		// which fails the instanceof test in searchAndLaunchFunc and ends the launch without a
		// message.
		objs[0] = editor.getEditorInput().getAdapter(IResource.class);
		
		searchAndLaunchFunc(objs, mode);
	}

	/**
	 * The project of the first resource in objs decides. With no matching configuration a new one is
	 * created, with one it launches directly, and with several the user chooses.
	 */
	private void searchAndLaunchFunc(Object[] objs, String mode) {
		Object soj = null;
		int i=0;
		// Entries that are not resources are skipped. For the workspace root getProject gives
		// null, which also ends the method at the null check.
		for(i=0;i<objs.length;i++) {
			if(objs[i] instanceof IResource){
				soj = ((IResource)objs[i]).getProject();
				break;
			}
		}
		
		IProject iprj = (IProject)soj;
		if(iprj == null)
			return;
		
		// If the configuration lookup throws before this list is replaced, the empty list remains
		// and the code goes on to create a new configuration.
		List possibleConfigurations = Collections.EMPTY_LIST;
        ILaunchConfiguration config = null;
        
        ILaunchConfigurationType configType =getCLaunchConfigType();
        
        String prjName = null;
        try
        {
            ILaunchConfiguration[] configs = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations(configType);
            possibleConfigurations = new ArrayList(configs.length);
            for(i = 0; i < configs.length; ++i)
            {
            	config = configs[i];
            	prjName = null;
            	
            	// A configuration without the project attribute keeps prjName null, and
            	// equals(null) is false, so it never matches.
            	if(config.hasAttribute("org.eclipse.wst.jsdt.core.PROJECT_ATTR"))
                	prjName = config.getAttribute("org.eclipse.wst.jsdt.core.PROJECT_ATTR", "");
            	
            	if(iprj.getName().equals(prjName))
            		possibleConfigurations.add(config);
            	
                // Prints the name of every configuration of this type, whether it matched or not.
                System.out.println(config.getName());
            }
        }
        catch(CoreException ce)
        {
            ce.printStackTrace();
        }
        
        // i now holds the match count: 0 creates a configuration, 1 launches it directly and 2 or
        // more ask the user.
        i = possibleConfigurations.size();
        if(i < 1)
        {
            try {
				String projectName = iprj.getName();
				ILaunchConfigurationType configurationType = getCLaunchConfigType();
				// A null container stores the configuration in workspace metadata. The project
				// name is only a first name, and the rename below replaces it.
				ILaunchConfigurationWorkingCopy wc = configurationType.newInstance(null, getLaunchManager().generateUniqueLaunchConfigurationNameFrom(projectName));
				wc.setAttribute("org.eclipse.wst.jsdt.core.PROJECT_ATTR", iprj.getName());
				// Defaults for a new emulator configuration: copying on, port 6200 as an integer,
				// TCP off and speed "115200" as a string. Code reading these keys must use the
				// same attribute types.
				wc.setAttribute("CopyEnable", true);
				wc.setAttribute(JSIdePlugin.BADA_JSDT_TARGET_PORT, 6200);
				wc.setAttribute(JSIdePlugin.BADA_JSDT_TCP, false);
				wc.setAttribute(JSIdePlugin.BADA_JSDT_SPEED, "115200");
				// Maps the configuration to the project so the workbench can relate it to that
				// resource.
				wc.setMappedResources(new IResource[]{iprj});
				// This name gets a uniqueness suffix only when already taken. Project "Demo" yields
				// "Demo Target-Release - Emulator".
				wc.rename(getLaunchManager().generateUniqueLaunchConfigurationNameFrom(getConfigName(iprj.getName())));
				// doSave writes the working copy and returns the stored configuration, and that is
				// what gets launched. A CoreException anywhere in this block launches nothing and
				// only prints the trace.
				config = wc.doSave();
	            DebugUITools.launch(config, mode);
			} catch (CoreException e) {
				e.printStackTrace();
			}
        } else {
	        if(i == 1)
	        {
	            config = (ILaunchConfiguration)possibleConfigurations.get(0);
	    		DebugUITools.launch(config, mode);
	        } else {
	            config = chooseConfiguration(possibleConfigurations, mode);
	            // null when the selection dialog was cancelled
	            if(config != null)
	            	DebugUITools.launch(config, mode);
	        }
        }
		
		// soj is not null here, because the method already returned when no project was found.
		System.out.println(soj.toString());
	}

	/**
	 * Base name for a new configuration before the uniqueness suffix is added.
	 */
	protected String getConfigName(String prjName) {
		return prjName + " Target-Release - Emulator";
	}
	
	/**
	 * Resolves a workspace file from the project's file-system location and asks the launch
	 * manager for the configuration stored in that file.
	 */
	private ILaunchConfiguration createConfiguration(IProject project, String mode) {
		ILaunchConfiguration config = null;
	    IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(project.getLocation());
		config = DebugPlugin.getDefault().getLaunchManager().getLaunchConfiguration(file);
		return config;
	}

	
    /**
     * Parent shell for the selection dialog, taken from the active workbench window through the
     * workbench's internal UI plugin.
     */
    protected Shell getShell()
    {
        return UIPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
    }
    
    protected ILaunchConfiguration chooseConfiguration(List configList, String mode)
    {
        // open() blocks until the dialog closes, so the label provider can be disposed right after
        // it.
        IDebugModelPresentation labelProvider = DebugUITools.newDebugModelPresentation();
        ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), labelProvider);
        dialog.setElements(configList.toArray());
        dialog.setTitle(getLaunchSelectionDialogTitleString(configList, mode));
        dialog.setMessage(getLaunchSelectionDialogMessageString(configList, mode));
        dialog.setMultipleSelection(false);
        int result = dialog.open();
        labelProvider.dispose();
        // 0 is the OK return code. With multiple selection off, the first result is the single
        // chosen configuration.
        if(result == 0)
            return (ILaunchConfiguration)dialog.getFirstResult();
        else
            return null;
    }
    
    protected String getLaunchSelectionDialogTitleString(List binList, String mode)
    {   
    	// The title is the same for every list and every mode.
    	return OspLaunchMessages.getString("CApplicationLaunchShortcut.LaunchConfigSelection");   
	}
    
    protected String getLaunchSelectionDialogMessageString(List binList, String mode)
    {
    	// Only "debug" and "run" get a prompt. Any other mode, such as "profile", gets the
    	// invalid-mode message.
    	if(mode.equals("debug"))
    		return OspLaunchMessages.getString("CApplicationLaunchShortcut.ChooseLaunchConfigToDebug");
    	else
    		if(mode.equals("run"))
    			return OspLaunchMessages.getString("CApplicationLaunchShortcut.ChooseLaunchConfigToRun");
    		else
    			return OspLaunchMessages.getString("CApplicationLaunchShortcut.Invalid_launch_mode_2");
    }

    
    
	protected ILaunchConfigurationType getCLaunchConfigType()
	{
		// Every lookup, match and new configuration in this class uses this type id.
		ILaunchConfigurationType configurationType = getLaunchManager().getLaunchConfigurationType("com.sybebex.jsdt.ide.EmulatorLaunch");
	    
		return configurationType;
	}
	
	protected ILaunchManager getLaunchManager()
	{
	    return DebugPlugin.getDefault().getLaunchManager();
	}
}
