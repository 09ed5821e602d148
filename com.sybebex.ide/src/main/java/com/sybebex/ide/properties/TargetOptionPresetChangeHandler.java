/*
 * Implements the CDT option-applicability hook, deciding for each build option whether it reaches
 * the command line, is shown and is editable. Options are recognised by display-name prefixes.
 * Each decision combines the build configuration id (simulator or target), the model name read
 * through OspPropertyStore and the API major version read through ManifestXmlStore.
 * isOptionVisible also copies current preset, char type, wchar type and fast math values into
 * static fields of ConfigurationUtils. isOptionUsedInCommandLine rewrites the map option's command
 * from the map path option's value. The remaining helpers find the open property dialog's build
 * settings page, resolve resource infos and collect matching options across tools.
 */
package com.sybebex.ide.properties;

import com.sybebex.ide.core.ManifestXmlStore;
import com.sybebex.ide.core.OspPropertyStore;
import com.sybebex.ide.utils.ConfigurationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOptionApplicability;
import org.eclipse.cdt.managedbuilder.core.IResourceInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.FolderInfo;
import org.eclipse.cdt.managedbuilder.internal.core.ResourceConfiguration;
import org.eclipse.cdt.managedbuilder.ui.properties.Page_BuildSettings;
import org.eclipse.cdt.ui.newui.ICPropertyProvider;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.dialogs.PropertyDialog;

public class TargetOptionPresetChangeHandler implements IOptionApplicability {

	/**
	 * Full id of the map output path option; setMapOption instead finds that option by the shorter
	 * MAP_OUTPUT_PATH_ID_NAME, matched as a substring of option ids in the holder.
	 */
	public static String MAP_OUTPUT_PATH_ID = "osp.gnu.cpp.link.category.options.mappath";
	public static String MAP_OUTPUT_PATH_ID_NAME = ".mappath";
	
	/**
	 * Both keywords are matched as substrings anywhere in a configuration id, so an id such as
	 * "x.simul.debug" counts as a simulator configuration.
	 */
	private static String BUILD_CONF_SIMUL_KEYWORD = ".simul";
	private static String BUILD_CONF_TARGET_KEYWORD = ".target";

	/**
	 * Compared with startsWith against the project's model name, so a model such as "WaveHVGA2"
	 * still counts as the HVGA model.
	 */
	public static String MODEL_NAME_WVGA = "WaveWVGA";
	public static String MODEL_NAME_HVGA = "WaveHVGA";
	public static String MODEL_NAME_WQVGA = "WaveWQVGA";
	
	/**
	 * A preset option applies to a model only if its id contains that model's marker.
	 */
	private static String OPTION_TYPE_MODEL_WVGA = ".wvga";
	private static String OPTION_TYPE_MODEL_HVGA = ".hvga";
	private static String OPTION_TYPE_MODEL_WQVGA = ".wqvga";

	/**
	 * getComboSelectIndex returns 0 when nothing matches; matches are returned 1-based, so 0
	 * cannot be mistaken for the first combo item.
	 */
	private static int MODEL_TYPE_DEFAULT = 0;
	private static int MODEL_TYPE_WVGA = 1;
	private static int MODEL_TYPE_HVGA = 2;
	private static int MODEL_TYPE_WQVGA = 3;
	
	/**
	 * Last string value seen for each option id, kept per handler instance; isChangePresetValue
	 * compares against it to detect a change.
	 */
	private Map<String, String> optionValues = new HashMap<>();
	
	/**
	 * Parallel arrays: ENUMER_VALUE_LIST[i] holds the value suffixes allowed for ids containing
	 * ENUMER_NAME_LIST[i], e.g. ".preset" pairs with ".arm9" and ".arm11".
	 */
	public static String[] ENUMER_NAME_LIST = {".chartype", ".preset"};
	public static String[][] ENUMER_VALUE_LIST = {{".unsigned", ".signed"}, {".arm9", ".arm11"}};
	
	@Override
	public boolean isOptionUsedInCommandLine(IBuildObject configuration, IHoldsOptions holder, IOption option) {
		// getConfiguration covers Configuration and FolderInfo; a ResourceConfiguration
		// (file-level settings) yields null there and is resolved here through its parent instead.
		IConfiguration config = getConfiguration(configuration);
		if (config == null) {
			if (configuration instanceof ResourceConfiguration) {
				config = ((ResourceConfiguration)configuration).getParent();
			}
		}
		
		IProject project = getProject(config);

		OspPropertyStore ospPropertiesMgr = new OspPropertyStore(project);
		String modelName = ospPropertiesMgr.getModel();

		// The configuration id decides below whether the preset rules for simulator or for target
		// builds apply.
		String configId = config.getId();
		String optionId = option.getId();
		
		// Every later check is combined with &=, so a check can only clear the result and never
		// set it back to true.
		boolean isUsed = true;
		
		// not used in simulator build configuration
		isUsed &= isNotConfigurationSimul(config);

		// only used for projects with API major version 2 or later
		isUsed &= isProjectVersionOver(config);

		// not used in none-osp models
		if ((modelName.startsWith(MODEL_NAME_WVGA) == false) 
			&& (modelName.startsWith(MODEL_NAME_HVGA) == false)
			&& (modelName.startsWith(MODEL_NAME_WQVGA) == false)){
			// Example: a model "Generic" matches none of the three prefixes, so no option of this
			// kind is passed to the compiler.
			isUsed &= false; 
		}
		
		// If setMapOption throws, the &= is never performed, so isUsed keeps the value it had
		// before this step.
		if (isOptionMap(option) == true) {
			try {
				isUsed &= setMapOption(config, holder, option);
 			} catch (BuildException e) {
				e.printStackTrace();
			}
		}

		// setMapPath
		if (isOptionMapPath(option)) {
			// The map path never appears as its own flag; its value reaches the command line only
			// through the map option's command built in setMapOption.
			isUsed &= false; 
		}

		// preset
		if (isOptionPreset(option)) {
			// no used in simul
			if (configId.contains(BUILD_CONF_SIMUL_KEYWORD)) {
				isUsed &= false;
			} 
			else if (configId.contains(BUILD_CONF_TARGET_KEYWORD)) {
				
				// preset architype list
				if (modelName.startsWith(MODEL_NAME_WVGA)) {
					// In a target configuration only the preset variant for the project's model
					// survives, e.g. model "WaveWQVGA" keeps an id containing ".wqvga" and drops
					// ".wvga" and ".hvga". Configurations whose id contains neither keyword skip
					// this filter.
					if (optionId.contains(OPTION_TYPE_MODEL_WVGA) == false) {
						isUsed &= false;
					}
				}
				else if (modelName.startsWith(MODEL_NAME_HVGA)) {
					if (optionId.contains(OPTION_TYPE_MODEL_HVGA) == false) {
						isUsed &= false;
					}
				}
				else if (modelName.startsWith(MODEL_NAME_WQVGA)) {
					if (optionId.contains(OPTION_TYPE_MODEL_WQVGA) == false) {
						isUsed &= false;
					}
				}
				else {
					isUsed &= false;
				}
			}
		}
		
		return isUsed;
	}
	
	/**
	 * Depth-first search that returns the first TabFolder among the control and its descendants,
	 * or null when none exists or the control is not a Composite.
	 */
	private TabFolder getTabFolder(Control control) {
		if (control instanceof TabFolder) {
			return (TabFolder)control;
		}
		else if (control instanceof Composite) {
			Composite temp = (Composite)control;
			Control[] children = temp.getChildren();
			for (int i = 0; i < children.length; i++) {
				TabFolder folder = null;
				if ((folder = getTabFolder(children[i])) != null) {
					return folder;
				}
			}
			return null;
		}
		else {
			return null;
		}
	}

	/**
	 * Unlike the other two hooks, this one returns false when the build object is neither a
	 * Configuration nor a FolderInfo. Its result depends only on the simulator check and the
	 * preset rule; the other branches only record values or set the browse path.
	 */
	@Override
	public boolean isOptionVisible(IBuildObject configuration, IHoldsOptions holder, IOption option) {
		boolean isUsed = true;
		
		IConfiguration config = getConfiguration(configuration);
		if (config == null) {
			return false;
		}

		IProject project = getProject(config);
		OspPropertyStore ospPropertiesMgr = new OspPropertyStore(project);
		String modelName = ospPropertiesMgr.getModel();
		String optionId = option.getId();

		// not used in simulator build configuration
		isUsed &= isNotConfigurationSimul(config);

		if (isOptionMap(option) == true) {
			
		}
		
		if (isOptionMapPath(option)) {
			// The map file browse dialog opens at the project's location on disk.
			option.setBrowseFilterPath(project.getLocation().toString());
		}

		if (isOptionPreset(option) == true) {
			
			try {
				// A preset's display name is stored only while the matching ConfigurationUtils
				// field is empty, so the first value seen for each model is kept and later calls
				// do not overwrite it. These markers include a trailing dot, e.g. ".wvga.".
				if(option.getId().contains(".wvga."))
				{
					if(ConfigurationUtils.WvgaValue.equals("")){
						ConfigurationUtils.WvgaValue = option.getEnumName((String)option.getValue());
					}
				}	
				else if(option.getId().contains(".hvga."))
				{
					if(ConfigurationUtils.HvgaValue.equals("")){
						ConfigurationUtils.HvgaValue = option.getEnumName((String)option.getValue());
					}
				}
				else if(option.getId().contains(".wqvga."))
				{
					if(ConfigurationUtils.WQvgaValue.equals("")){
						ConfigurationUtils.WQvgaValue = option.getEnumName((String)option.getValue());
					}
				}
			} catch (BuildException e1) {
				e1.printStackTrace();
			}
				
			
			// preset architype list
			if (modelName.startsWith(MODEL_NAME_WVGA)) {
				if (optionId.contains(OPTION_TYPE_MODEL_WVGA) == false) {
					isUsed &= false;
				}
			}
			else if (modelName.startsWith(MODEL_NAME_HVGA)) {
				if (optionId.contains(OPTION_TYPE_MODEL_HVGA) == false) {
					isUsed &= false;
				}
			}
			else if (modelName.startsWith(MODEL_NAME_WQVGA)) {
				if (optionId.contains(OPTION_TYPE_MODEL_WQVGA) == false) {
					isUsed &= false;
				}
			}
			else {
				isUsed &= false;
			}


		}
		if (isOptionChar(option) == true) {
			try {
				// Char type, wchar type and fast math are re-read on every call and overwrite the
				// stored value, unlike the preset values above.
				ConfigurationUtils.CharType = option.getEnumName((String)option.getValue());
			} catch (BuildException e) {
				e.printStackTrace();
			}
		}

		if (isOptionWChar(option) == true) {
			try {
				ConfigurationUtils.WCharType = option.getEnumName((String)option.getValue());
			} catch (BuildException e) {
				e.printStackTrace();
			}
		}

		if (isOptionFastMath(option) == true) {
			try {
				if(option.getBooleanValue() == true){
					// Fast math is stored as the string "TRUE" or "FALSE", not as a boolean.
					ConfigurationUtils.FastMath = "TRUE";
				} else{
					ConfigurationUtils.FastMath = "FALSE";
				}
			} catch (BuildException e) {
				e.printStackTrace();
			}
		}
		
		return isUsed;
	}
	
	
	/**
	 * Scans every shell of the workbench display; if several carry a PropertyDialog, the last one
	 * wins. Returns that dialog's current page only when it is a Page_BuildSettings, else null.
	 * Display.getShells must run on the SWT UI thread.
	 */
	Page_BuildSettings getBuildSettingsPgae(){
		Display display = PlatformUI.getWorkbench().getDisplay();
		PropertyDialog dial = null;
		Shell[] shells = display.getShells();
		for(int i=0;i<shells.length;i++)
    	{
    		Object data = shells[i].getData();
    		if(data instanceof PropertyDialog)
    			dial = (PropertyDialog)data;
	    }
		IPreferencePage page = null;
		if(dial!=null){
   		page = dial.getCurrentPage();
		}
		Page_BuildSettings buildSettingsPage = null;
		if(page != null) {
			if(page instanceof Page_BuildSettings){
				buildSettingsPage = (Page_BuildSettings)page;
				return buildSettingsPage;
			}
		}
		return null;

	}
	

	/**
	 * Same dialog lookup as getBuildSettingsPgae, but resolves the page's resource description to
	 * a resource info through getResCfg; null when no build settings page is open.
	 */
	IResourceInfo getBuildSettingsResourceInfo(){
		Display display = PlatformUI.getWorkbench().getDisplay();
		PropertyDialog dial = null;
		Shell[] shells = display.getShells();
		for(int i=0;i<shells.length;i++)
    	{
    		Object data = shells[i].getData();
    		if(data instanceof PropertyDialog)
    			dial = (PropertyDialog)data;
	    }
		IPreferencePage page = null;
		if(dial!=null){
   		page = dial.getCurrentPage();
		}
		Page_BuildSettings buildSettingsPage = null;
		ICResourceDescription resDesc = null;
		IResourceInfo ri = null;
		if(page != null) {
			if(page instanceof Page_BuildSettings){
				buildSettingsPage = (Page_BuildSettings)page;
				resDesc = buildSettingsPage.getResDesc();
	        	ri = getResCfg(resDesc, buildSettingsPage);
				return ri;
			}
		}
		return null;

	}

	@Override
	public boolean isOptionEnabled(IBuildObject configuration, IHoldsOptions holder, IOption option) {

		IConfiguration config = getConfiguration(configuration);
		if (config == null) {
			if (configuration instanceof ResourceConfiguration) {
				config = ((ResourceConfiguration)configuration).getParent();
			} 
		}
		
		boolean isUsed = true;

		// Every option is disabled for projects whose API major version is below 2.
		isUsed &= isProjectVersionOver(config);


		if (isOptionMap(option) == true) {
			
		}

		if (isOptionMapPath(option)) {
			try {
				// The map path is editable only while the holder's "Create map" checkbox is
				// checked. If mapChecked throws, the current result is left unchanged.
				isUsed &= mapChecked(holder);
			} 
			catch(BuildException e){
				e.printStackTrace();
			}
		}

		if (isOptionChar(option) == true) {
		}

		if (isOptionFastMath(option) == true) {
		}

		if (isOptionWChar(option) == true) {
			// The wchar type option is always shown read-only. The other option kinds add no
			// condition here.
			isUsed &= false;
		}

		if (isOptionPreset(option) == true) {
		}

		return isUsed;
	}


	
		
	/**
	 * Resolves the resource info that a property page edits. Returns null if the description has
	 * no configuration and the root folder info for project-level pages. For a file or folder it
	 * asks for the nearest info (exact path false). If that info belongs to an enclosing folder, a
	 * new file or folder info is created under it.
	 */
	public IResourceInfo getResCfg(ICResourceDescription cfgd, ICPropertyProvider page) {
		ICConfigurationDescription config = cfgd.getConfiguration();
		if(config == null)
			return null;
		
		IConfiguration cfg = ManagedBuildManager.getConfigurationForDescription(config);
		
		if (page.isForProject())
			return cfg.getRootFolderInfo();
		
		IPath p = cfgd.getPath();
		IResourceInfo f = null;
		IResourceInfo resourceInfo = cfg.getResourceInfo(p, false);
		if(resourceInfo != null){
			if(!p.equals(resourceInfo.getPath())){
				// The new info's id and name are suffixed with the path, with separators turned
				// into underscores, e.g. "src/a.cpp" adds "src_a.cpp".
				String s = p.toString().replace('/', '_').replace('\\', '_');
				if (page.isForFile()) {
					resourceInfo = cfg.createFileInfo(p, (IFolderInfo)resourceInfo, null, resourceInfo.getId() + s, resourceInfo.getName() + s);
				} else {
					resourceInfo = cfg.createFolderInfo(p, (IFolderInfo)resourceInfo, resourceInfo.getId() + s, resourceInfo.getName() + s);
				}
			}
			else
				f = resourceInfo;
		}
		// When no info exists at all for the path, one is created with default id and name.
		if (resourceInfo == null) {
			if (page.isForFile()) {
				resourceInfo = cfg.createFileInfo(p);
			} else {
				resourceInfo = cfg.createFolderInfo(p);
			}
		}
				
		return resourceInfo;
	}
	
	/**
	 * Collects the options of every tool whose id shares this preset's "<model>.preset" fragment.
	 * Example: "a.tool.wvga.preset.7" is cut after ".preset" to "a.tool.wvga.preset", then to
	 * ".wvga.preset". The id is expected to contain ".preset" preceded by at least two dotted
	 * segments.
	 */
	private List<IOption> getEqualsOptions(IConfiguration config, IOption option){
		ITool[] tools = config.getTools();
		List<IOption> equalOptions = new ArrayList<IOption>();
		String ID = option.getId();
		
		ID = ID.substring(0, ID.lastIndexOf(".preset") + ".preset".length());
		ID = ID.substring(ID.substring(0, ID.lastIndexOf(".")).lastIndexOf("."), ID.length());
		for(int i = 0 ; i < tools.length ; ++i){
			IOption[] options = tools[i].getOptions();
			for(int j = 0 ; j < options.length ; ++j){
				if(options[j].getId().contains(ID)){
					equalOptions.add(options[j]);
				}		
			}
		}
		return equalOptions;
	}
	
	/**
	 * Resets every option collected by getChangeOptions: booleans to false, enumerated and string
	 * options to "". Other value types keep their values, and preset options are never touched.
	 */
	private void setDefaultOptions(IConfiguration configuration) throws BuildException{
		List<OptionsData> ods = getChangeOptions(configuration);
		IOption option;
		for(int i = 0 ; i < ods.size() ; ++i){
			option = configuration.getTool(ods.get(i).getToolId()).getOption(ods.get(i).getOptionId());
			if(option.getValueType() == IOption.BOOLEAN)
				configuration.getTool(ods.get(i).getToolId()).getOption(ods.get(i).getOptionId()).setValue(false);
			else if(option.getValueType() == IOption.ENUMERATED)
				configuration.getTool(ods.get(i).getToolId()).getOption(ods.get(i).getOptionId()).setValue("");
			else if(option.getValueType() == IOption.STRING)
				configuration.getTool(ods.get(i).getToolId()).getOption(ods.get(i).getOptionId()).setValue("");
		}
	}
	
	/**
	 * Returns the checked state of the first holder option whose name starts with "Create map", or
	 * false if there is none. The Boolean is unboxed when combined with &= by the caller.
	 */
	private Boolean mapChecked(IHoldsOptions holder) throws BuildException{
		boolean bl = false;
		IOption[] opts = holder.getOptions();
		for (int i=0; i<opts.length; i++) {
			if (opts[i].getName().startsWith("Create map")) {
				return opts[i].getBooleanValue();
			}
		}
		return bl;
	}
	
	/**
	 * Gathers tool id and option id pairs for the map, char type, fast math, map path and "Disable
	 * C++ exception" options across all tools. The else-if order puts each option in at most one
	 * category, so presets are skipped before the exception check and wchar options are never
	 * collected.
	 */
	private List<OptionsData> getChangeOptions(IConfiguration configuration){
		ITool[] tools = configuration.getTools();
		IOption[][] options = new IOption[tools.length][];
		List<OptionsData> optionsdatas = new ArrayList<OptionsData>();
		OptionsData od = null;
		
		// Get options of configuration
		for(int i = 0 ; i < tools.length ; ++i){
			options[i] = tools[i].getOptions();
		}
		for(int i = 0 ; i < options.length ; ++i){
			for(int j = 0 ; j < options[i].length ; ++j){
				if(isOptionMap(options[i][j]) == true){
					od = new OptionsData(tools[i].getId(), options[i][j].getId());
					optionsdatas.add(od);
				}
				else if(isOptionChar(options[i][j]) == true){
					od = new OptionsData(tools[i].getId(), options[i][j].getId());
					optionsdatas.add(od);
				}
				else if(isOptionFastMath(options[i][j]) == true){
					od = new OptionsData(tools[i].getId(), options[i][j].getId());
					optionsdatas.add(od);
				}
				else if(isOptionMapPath(options[i][j]) == true){
					od = new OptionsData(tools[i].getId(), options[i][j].getId());
					optionsdatas.add(od);
				}
				else if(isOptionPreset(options[i][j]) == true){
					// preset options are left unchanged
				}
				else if(isOptionDisExc(options[i][j]) == true){
					od = new OptionsData(tools[i].getId(), options[i][j].getId());
					optionsdatas.add(od);
				}
			}
		}
		
		return optionsdatas;
	}
	
	/**
	 * The first call for an id stores its value and returns false. Later calls return true only
	 * when the value differs from the stored one, which is then replaced. Example: "a", then "a"
	 * gives false, then "b" gives true. Non-string values give false and are not stored.
	 */
	private boolean isChangePresetValue(IOption option){
		Object valueobj = null;
		String value = null;
		valueobj = option.getValue();
		if(valueobj instanceof String){
			value = (String)valueobj;
			if(optionValues.get(option.getId()) != null){
				if(option.getValue().equals(optionValues.get(option.getId()))){
					return false;
				}else{
					optionValues.remove(option.getId());
					optionValues.put(option.getId(), value);
					return true;
				}
			}else
				optionValues.put(option.getId(), value);
		}
		return false;
	}
	
	/**
	 * Returns a Configuration as it is and a FolderInfo's parent. Any other object, including a
	 * ResourceConfiguration, yields null, which callers must handle.
	 */
	public IConfiguration getConfiguration(IBuildObject configuration) {
		if (configuration instanceof Configuration) {
			return (IConfiguration)configuration;
		}
		else if (configuration instanceof FolderInfo) {
			FolderInfo fInfo = (FolderInfo)configuration;
			return fInfo.getParent();
		}
		
		return null;
	}
	
	private FolderInfo getFolderInfo(IBuildObject configuration) {
		if (configuration instanceof FolderInfo) {
			return (FolderInfo)configuration;
		}
		else {
			return null;
		}
	}
	
	public boolean isNotConfigurationSimul(IConfiguration config) {
		if (config.getId().indexOf(BUILD_CONF_SIMUL_KEYWORD) >= 0) {
			return false;
		}
		
		return true;
	}
	
	private IProject getProject(IConfiguration config) {
		IResource owner = config.getOwner();
		// The owner must be an IProject; any other resource makes this cast throw
		// ClassCastException.
		return (IProject)owner;
	}
	
	/**
	 * Only the first character of the manifest's API version is parsed as the major version, so
	 * "2.0" gives true and "1.2" gives false. A non-digit first character makes parseInt throw
	 * NumberFormatException.
	 */
	private boolean isProjectVersionOver(IConfiguration config) {
		IResource owner = config.getOwner();
		
		String apiversion;

		ManifestXmlStore manifest = new ManifestXmlStore(owner.getProject());
		apiversion = manifest.getApiVersion();
	
		int apiMajorVersion = Integer.parseInt(apiversion.substring(0, 1));
		if (apiMajorVersion < 2)
			return false;
		else
			return true;
	}
	
	/**
	 * These matchers test display-name prefixes, so renaming an option in the tool definitions
	 * changes which rule applies to it.
	 */
	private boolean isOptionDisExc(IOption option) {
		if (option.getName().startsWith("Disable C++ exception")) {
			return true;
		}
		
		return false;
	}
	
	private boolean isOptionChar(IOption option) {
		// "WChar type" does not start with "Char type", so char and wchar options never match each
		// other's test.
		if (option.getName().startsWith("Char type")) {
			return true;
		}
		
		return false;
	}
	
	private boolean isOptionFastMath(IOption option) {
		if (option.getName().startsWith("Fast math")) {
			return true;
		}
		
		return false;
	}
	
	private boolean isOptionMap(IOption option) {
		if (option.getName().startsWith("Create map file")) {
			return true;
		}
		
		return false;
	}
	
	private boolean isOptionMapPath(IOption option) {
		if (option.getName().startsWith("Map file output")) {
			return true;
		}
		
		return false;
	}
	
	private boolean isOptionPreset(IOption option) {
		if (option.getName().startsWith("Build option preset")) {
			return true;
		}
		
		return false;
	}
	
	private boolean isOptionWChar(IOption option) {		
		if (option.getName().startsWith("WChar type")) {
			return true;
		}
		
		return false;
	}

	/**
	 * Exact id lookup in a single holder; null when the holder has no such option.
	 */
	private Object getOptionValue(IHoldsOptions holder, String optionId) {
		IOption option = holder.getOption(optionId);
		if (option != null) {
			return option.getValue();
		}
		else {
			return null;
		}
	}
	
	/**
	 * Returns the value of the first option, in the holder's order, whose id contains the
	 * fragment, or null when none does.
	 */
	private Object getOptionValueNAME(IHoldsOptions holder, String optionIdName) {
		IOption[] options = holder.getOptions();
		
		for (int i = 0; i < options.length; i++) {
			if (options[i].getId().indexOf(optionIdName) >= 0) {
				return options[i].getValue();
			}
		}
		
		return null;
	}
	
	private boolean setMapOption(IConfiguration config, IHoldsOptions holder, IOption option) throws BuildException {
		// The map path value comes from the same holder as the map option, found by its id
		// fragment.
		Object value = getOptionValueNAME(holder, MAP_OUTPUT_PATH_ID_NAME);
		
		// A non-empty path is appended after the fixed prefix; a value without a leading space is
		// wrapped as " \"path\"". An empty path clears the command, and a non-string
		// value leaves the command as it is. The return value is the map option's checked state.
		if ((value instanceof String) == true) {
			if (((String)value).equals("") == false) {
                if ((((String)value).length() > 0) && (((String)value).charAt(0) == ' ')) {
                	// Example: the value " out.map" gives "-Wl,-Map out.map", with the user's own
                	// leading space kept.
                	option.setCommand("-Wl,-Map" + (String)value);
                } 
                else if (((String)value).startsWith(" \"") &&
                		((String)value).endsWith("\"")) {	
                	option.setCommand("-Wl,-Map" + (String)value);
                }
                else {
                	// Example: the value "out/app.map" gives -Wl,-Map "out/app.map", quoted so
                	// that paths with spaces stay one argument.
                	option.setCommand("-Wl,-Map" + " \"" + (String)value + "\"");
                }
			}
			else {
				option.setCommand("");
			}
		}

		return option.getBooleanValue();
	}
	
	/**
	 * Compares each combo item with the display name of the option's current value and returns the
	 * match's position plus one.
	 */
	private int getComboSelectIndex(Combo combo, IOption src) throws BuildException {
		String[] items = combo.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(src.getEnumName((String)src.getValue()))) {
				return i+1;
			}
		}
		
		return MODEL_TYPE_DEFAULT;
	}
	
	/**
	 * Strips a trailing numeric segment, e.g. "osp.tool.opt.1234" becomes "osp.tool.opt" and
	 * "osp.tool.opt" stays unchanged. A digit suffix too large for an int also fails parseInt, so
	 * the id is then returned whole.
	 */
	private String getOptionBaseId(String optionId) {
		String optionIdLastStr = optionId.substring(optionId.lastIndexOf(".") + 1);
		try {
			Integer.parseInt(optionIdLastStr);  
		}
		catch(NumberFormatException e) {
			// optionId has not number string
			e.getMessage();
			return optionId;
		}
		
		// remove integer string attached
		return optionId.substring(0, optionId.lastIndexOf("."));
	}
	
	/**
	 * Ids of all options, across every tool of the folder, whose display name equals this option's
	 * name, in tool order. The option's own id is included when it belongs to one of these tools.
	 */
	private List<String> getEqualOptionId(FolderInfo fInfo, IOption option) {
		ITool[] tools = fInfo.getTools();
		String optionName = option.getName();
		List<String> optionIds = new ArrayList<String>();
		
		// Get options of configuration
		for (int i = 0; i < tools.length; i++) {
			IOption[] options = tools[i].getOptions();
			for(int j = 0; j < options.length; j++) {
				if (options[j].getName().equals(optionName)) {
					optionIds.add(options[j].getId());
				}
			}
		}
		
		return optionIds;
	}

	/**
	 * Same matching as getEqualOptionId, returning the option objects instead of their ids.
	 */
	private List<IOption> getEqualOptions(FolderInfo fInfo, IOption option) {
		ITool[] tools = fInfo.getTools();
		String optionName = option.getName();
		List<IOption> options = new ArrayList<IOption>();
		
		// Get options of configuration
		for (int i = 0; i < tools.length; i++) {
			IOption[] optionsA = tools[i].getOptions();
			for(int j = 0; j < optionsA.length; j++) {
				if (optionsA[j].getName().equals(optionName)) {
					options.add(optionsA[j]);
				}
			}
		}
		
		return options;
	}

	/**
	 * Copies a changed option's value onto the same-named option of the tool named toolName in
	 * this folder. Because neither loop breaks, the last tool and the last option with a matching
	 * name win. Nothing is set unless both are found.
	 */
	private void changeOptionValue(FolderInfo fInfo, ITool[] tools, String toolName, IOption option) {
		IOption[] options = (IOption[])null;
		String toolId = null;
		String optionId = null;
		
		// find toolId that is the same as the tool of which option value has been changed
		for (int i = 0; i < tools.length; i++) {
			if (tools[i].getName().equals(toolName)) {
				toolId = tools[i].getId();
				options = tools[i].getOptions();
			}
		}

		// find optionId that is the same as the changed option 
		if (options != null) {
			for (int i = 0; i < options.length; i++) {
				if (options[i].getName().equals(option.getName())) {
					optionId = options[i].getId();
					if (options[i].getValue().equals(option.getValue())) {
					}
				}
			}
		}
	
		if ((toolId != null) && (optionId != null)) {
			try {
				if(option.getValueType() == IOption.ENUMERATED) {
					Object valueobj = option.getValue();
					String valueStr = null;
					if(valueobj instanceof String){
						valueStr = (String)valueobj;
					}
					
					// Enumerated values are rebuilt from the target option's own id rather than
					// copied, because enum value ids are prefixed by their option id. An empty or
					// non-string value leaves the target unchanged.
					if(valueStr != null && !valueStr.equals("")) {
						String type = null;
						for(int i =0; i < ENUMER_NAME_LIST.length; i++){
							if(option.getId().indexOf(ENUMER_NAME_LIST[i]) >= 0){
								for(int j = 0; j < ENUMER_VALUE_LIST[i].length; j++){
									if(valueStr.indexOf(ENUMER_VALUE_LIST[i][j]) >= 0){
										// set applied value
										if(optionId.endsWith(ENUMER_NAME_LIST[i]))
											fInfo.getTool(toolId).getOption(optionId).setValue(optionId + ENUMER_VALUE_LIST[i][j]);
										else{
											type = optionId.substring(0, optionId.lastIndexOf("."));
											type += ENUMER_VALUE_LIST[i][j];
											fInfo.getTool(toolId).getOption(optionId).setValue(type);
										}
											
									}
								}
							}
						}
					}
					return;
				}				
				else{
					// Non-enumerated values are copied unchanged.
					fInfo.getTool(toolId).getOption(optionId).setValue(option.getValue());
				}
			}
			catch (BuildException e) {
				e.printStackTrace();
			}
		}
	}
}
