/*
 * Resolves the project-level build macros of a CDT managed build, either one by name in getMacro
 * or as a fixed set of six in getMacros. Values come from the plugin's per-project SDK path, model
 * and getSimualLibDir lookups, from the workspace default SDK root, and from the project's
 * location on disk. The two methods share no state, and each call builds fresh BuildMacro objects.
 */
package com.sybebex.ide.core.variable;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.utils.WorkspaceUtils;

import org.eclipse.cdt.core.cdtvariables.ICdtVariable;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.internal.macros.BuildMacro;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacroProvider;
import org.eclipse.cdt.managedbuilder.macros.IProjectBuildMacroSupplier;

/**
 * Supplies the project-level build macros; every path value except SCREEN_DIR has its backslashes
 * turned into forward slashes.
 */
public class OSPProjectMacroSupplier implements IProjectBuildMacroSupplier{
	
	@Override
	public IBuildMacro getMacro(String macroName, IManagedProject project, IBuildMacroProvider provider) {
		// This stays null when no branch matches, so any name outside the handled ones yields
		// null.
		BuildMacro macro = null;
		// The comparisons are exact and case-sensitive and are called on macroName, so a null name
		// throws NullPointerException.
		if (macroName.equals("SDKROOT")) {
			String sdkRoot = IdePlugin.getDefault().getSDKPath(project.getOwner().getProject());
			// The regex "\\\\" matches a single backslash, so C:\SDK\x becomes C:/SDK/x.
			macro = new BuildMacro(macroName, ICdtVariable.VALUE_PATH_DIR, sdkRoot.replaceAll("\\\\", "/"));
		} else if (macroName.equals("INSTPATH")) {
			String sdkRoot = WorkspaceUtils.getDefaultBadaSdkRoot();
			macro = new BuildMacro(macroName, ICdtVariable.VALUE_PATH_DIR, sdkRoot.replaceAll("\\\\", "/"));
		}else if (macroName.equals("PROJECT_ROOT")) {
			String root = project.getOwner().getProject().getLocation().toString();
			macro = new BuildMacro(macroName, ICdtVariable.VALUE_PATH_DIR, root.replaceAll("\\\\", "/"));
		} else if (macroName.equals("SIMULATOR_LIB_PATH")) {
			// Example: SDK path C:\SDK and model M give C:/SDK/Model/M/Simulator once the
			// backslashes are replaced.
			String sim_path = IdePlugin.getDefault().getSDKPath(project.getOwner().getProject()) +"\\"+"Model"+"\\" + IdePlugin.getDefault().getModel(project.getOwner().getProject()) + "\\" + "Simulator"; 
			macro = new BuildMacro(macroName, ICdtVariable.VALUE_PATH_DIR, sim_path.replaceAll("\\\\", "/"));
		} else if (macroName.equals("SCREEN_DIR")) {
			String dir = IdePlugin.getDefault().getSimualLibDir(project.getOwner().getProject());
			// The value is passed through unchanged as text, so any backslashes in it survive.
			macro = new BuildMacro(macroName, IBuildMacro.VALUE_TEXT, dir);
		} else if (macroName.startsWith("workspace_loc:") ) {
			// The first colon is the one in the prefix, so param keeps any later colons in the
			// name.
			int index = macroName.indexOf(":");
			String param = macroName.substring(index+1);
			// Dropping the last segment gives the directory that holds the project, written with
			// the platform's separator.
			String varValue =  project.getOwner().getProject().getLocation().removeLastSegments(1).toOSString();
			// In a replacement string "\\\\" is one literal backslash. On Windows, a project at
			// C:\ws\app and the name workspace_loc:/app/inc give C:\ws plus \app\inc, which is
			// C:\ws\app\inc, so this value keeps backslashes unlike the others.
			varValue = varValue + param.replaceAll("/", "\\\\");
			macro = new BuildMacro(macroName, ICdtVariable.VALUE_PATH_DIR, varValue);
		}

		return macro;
	}

	@Override
	public IBuildMacro[] getMacros(IManagedProject project, IBuildMacroProvider provider) {
		IBuildMacro macroSdkPath, macroProjectPath, macroTargetLibPath, macroSimualLibPath, macroScreenDir, macroInstPath;
		String macroPath, macroName;

		// This is incremented once per macro built below and then sizes the result array.
		int addCount = 0;
		
		macroName = "SDKROOT";
		macroPath = IdePlugin.getDefault().getSDKPath(project.getOwner().getProject());
		macroSdkPath = new BuildMacro(macroName, ICdtVariable.VALUE_PATH_DIR, macroPath.replaceAll("\\\\", "/"));
		addCount++;
		
		macroName = "PROJECT_ROOT";
		macroPath = project.getOwner().getProject().getLocation().toString();
		macroProjectPath = new BuildMacro(macroName, ICdtVariable.VALUE_PATH_DIR, macroPath.replaceAll("\\\\", "/"));
		addCount++;

		macroName = "TARGET_LIB_PATH";
		// This uses the same layout as the simulator path but ends in Target: SDK C:\SDK and model
		// M give C:/SDK/Model/M/Target.
		macroPath = IdePlugin.getDefault().getSDKPath(project.getOwner().getProject()) + "\\"+"Model"+"\\" + IdePlugin.getDefault().getModel(project.getOwner().getProject()) + "\\" + "Target";
		macroTargetLibPath = new BuildMacro(macroName, ICdtVariable.VALUE_PATH_DIR, macroPath.replaceAll("\\\\", "/"));
		addCount++;
		
		macroName = "SIMULATOR_LIB_PATH";
		macroPath = IdePlugin.getDefault().getSDKPath(project.getOwner().getProject()) + "\\"+"Model"+"\\" + IdePlugin.getDefault().getModel(project.getOwner().getProject()) + "\\" + "Simulator";
		macroSimualLibPath = new BuildMacro(macroName, ICdtVariable.VALUE_PATH_DIR, macroPath.replaceAll("\\\\", "/"));
		addCount++;
		
		macroName = "SCREEN_DIR";
		macroPath = IdePlugin.getDefault().getSimualLibDir(project.getOwner().getProject());
		macroScreenDir = new BuildMacro(macroName, IBuildMacro.VALUE_TEXT, macroPath);
		addCount++;
		
		macroName = "INSTPATH";
		macroPath = WorkspaceUtils.getDefaultBadaSdkRoot();
		macroInstPath = new BuildMacro(macroName, ICdtVariable.VALUE_PATH_DIR, macroPath.replaceAll("\\\\", "/"));
		addCount++;

		// addCount is 6 here, which matches slots 0 to 5.
		IBuildMacro[] macros = new IBuildMacro[addCount];

		// The slot order fixes the order in which the macros are returned.
		macros[0] = macroSdkPath;
		macros[1] = macroProjectPath;
		macros[2] = macroTargetLibPath;
		macros[3] = macroSimualLibPath;
		macros[4] = macroScreenDir;
		macros[5] = macroInstPath;
		
		// Every call queries the plugin again and builds new macros, and nothing is cached.
		return macros;
	}
}
