/*
 * Turns gcov coverage instrumentation on or off in a CDT managed-build project by rewriting one
 * string flag option and the libraries option of the "Target-Debug" configuration. The page keeps
 * a sorted array of configurations, an index into it and a cached root-folder resource
 * description. resetConfigurations selects a configuration by name, and configurationChanged
 * refreshes the cache. doPropertiesApply edits coverage options on the page's working description,
 * then copies toolchain options and the options of tools matched by findSameTool into a newly
 * loaded project description, which it stores. Build or cast failures are caught per option, so
 * one failing option does not stop the remaining ones.
 */
package com.sybebex.coverage.gcov.properties;

import com.sybebex.ide.utils.WorkspaceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.util.CDTListComparator;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFileInfo;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IResourceInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.ui.newui.AbstractPage;
import org.eclipse.cdt.ui.newui.CDTPropertyManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class GCovPropertyPage extends AbstractPage {
	@Override
	protected boolean isSingle() {
		return true;
	}
	
	
	private ICConfigurationDescription currCfgDesc = null;
	/**
	 * Cached root folder description of the selected configuration, filled lazily by
	 * getResourceDescription() and replaced by configurationChanged.
	 */
	private ICResourceDescription resDesc = null;
	/**
	 * Project configurations, loaded and sorted once by resetConfigurations and reused on later
	 * calls.
	 */
	private ICConfigurationDescription[] configDescs = null;
	/**
	 * Index into configDescs of the selected configuration; -1 until getConfigIndex finds a name
	 * match, and left unchanged by a failed search.
	 */
	private int cfgIndex = -1;
	/**
	 * Name last passed to resetConfigurations; getResourceDescription() selects it when
	 * configDescs is not loaded yet.
	 */
	private String currentConfigName = "Target-Debug";
	
	static final String LIB_GCOV = "gcov";
	/**
	 * Matched by exact equality against IOption.getName(), so only an option with this display
	 * name has its flags edited.
	 */
	static final String LABLE_OTHER_FLAGS = "Other flags" ;
	static final String OPT_PROFILE_ARCS = "-fprofile-arcs";
	static final String OPT_TEST_COVERAGE = "-ftest-coverage";
	/**
	 * Never added, but both edit methods strip it, so a project that used it ends up with only the
	 * two separate flags while coverage is on.
	 */
	static final String OPT_COVERAGE = "--coverage";
	
	/**
	 * Linear search by exact name that also stores the hit in cfgIndex; returns -1 when no
	 * configurations are loaded or none matches.
	 */
	private int getConfigIndex(String configName) {
		if (configDescs == null || configDescs.length == 0){
			return -1;
		}
		for (int i = 0; i < configDescs.length; i++) {
			if (configDescs[i].getName().equals(configName)) {
				cfgIndex = i;
				return i;
			}
		}
		return -1;
	}
	
	private void doConfigSelectionChange(String configName) {
		int selectIdx = getConfigIndex(configName);
		if (selectIdx == -1) {
			return;
		}
		
		// When the cache is empty, getResourceDescription() fills it from cfgIndex, which
		// getConfigIndex has already moved to selectIdx.
		String id1 = getResourceDescription() == null ? null : getResourceDescription().getId();
		
		cfgIndex = selectIdx;
		ICConfigurationDescription newCfg = configDescs[selectIdx];

		String id2 = newCfg.getId();
		// A null id1 also counts as different, so the first selection always reaches
		// configurationChanged, which updates resDesc and currCfgDesc.
		if (id2 != null && !id2.equals(id1)) {
			configurationChanged(newCfg);
		}
	}
	
	/**
	 * Does nothing without a project or when the project has no configurations; an unknown name
	 * loads the array but leaves the selection unchanged.
	 */
	public void resetConfigurations(String currConfigName) {
		IProject prj = getProject();
		if (prj == null)
			return;
		
		if (configDescs == null){
			configDescs = CDTPropertyManager.getProjectDescription(this, prj).
				getConfigurations();
			
			if (configDescs == null || configDescs.length == 0) {
				return;
			}
			Arrays.sort(configDescs, CDTListComparator.getInstance());
		}else{
			// Later calls skip reloading but still request the project description from
			// CDTPropertyManager for this page.
			CDTPropertyManager.getProjectDescription(this, prj);
		}
		
		doConfigSelectionChange(currConfigName);
		currentConfigName = currConfigName;
	}
	
	/**
	 * resetConfigurations assigns configDescs before it reaches doConfigSelectionChange, so that
	 * method's call back into this one skips the reset branch and does not recurse further.
	 */
	public ICResourceDescription getResourceDescription() {
		if (resDesc == null) {
			if (configDescs == null){
				resetConfigurations(currentConfigName);
				if (configDescs == null || configDescs.length == 0) {
					return null;
				}
			}
			// Null when no configuration is named currentConfigName (cfgIndex stays -1).
			if (configDescs.length == 0 || cfgIndex < 0)
				return null;
			
			resDesc = getResourceDescription(configDescs[cfgIndex]);
		}
		return resDesc;
	}
	
	/**
	 * Always the root folder description, so every edit in this class targets the configuration's
	 * root folder.
	 */
	public ICResourceDescription getResourceDescription(ICConfigurationDescription cd){
		return (ICResourceDescription)cd.getRootFolderDescription();
	}
	
	/**
	 * A null configuration clears the cached description but still becomes the current
	 * configuration.
	 */
	protected void configurationChanged(ICConfigurationDescription cfgDesc){
		if (cfgDesc == null ){
			resDesc = null;
		}else{
			resDesc = getResourceDescription(cfgDesc);
		}
		currCfgDesc = cfgDesc;
	}
	
	
	public ICConfigurationDescription getCurrentConfig(){
		return currCfgDesc;
	}
	


	/**
	 * Edits coverage options on the page's working description, copies every option into a freshly
	 * loaded project description and stores that. Returns false only when there is no working
	 * description, no matching configuration, or when storing the description fails.
	 */
	public boolean doPropertiesApply(boolean bAdd)
	{
		// Selects Target-Debug whatever configuration the page showed before.
		resetConfigurations("Target-Debug");
		// A separate copy that is the one finally stored; the page's own description only serves
		// as the source.
		ICProjectDescription prjDesc = CoreModel.getDefault().getProjectDescription(getProject()); //get original
		
		// Without a Target-Debug configuration resDesc is still the one the page shows.
		if(resDesc == null || cfgIndex < 0){
			return false;
		}
		
		// Looks up the working configuration in the fresh copy by id and creates it there when it
		// is absent.
		ICConfigurationDescription c = findConfiguration(prjDesc, resDesc.getConfiguration());
		if(c == null){
			return false;
		}
		ICResourceDescription cfgDesc = getResourceDescription(c);
		
		// Coverage options are first edited in place on the page's working description, then
		// copied into cfgDesc.
		changeProjectDescription(getResourceDescription() , cfgDesc, bAdd);
		
		try {
			// Stores the edited copy and then lets CDTPropertyManager finish its pending work; a
			// CoreException from either call makes the method return false without refreshing.
			CoreModel.getDefault().setProjectDescription(getProject(), prjDesc);
			CDTPropertyManager.performOk(null);
		} catch (CoreException e) {
			e.printStackTrace();
			return false;
		}
		
		//refresh
		WorkspaceUtils.refreshOspProject(getProject());
		
		return true;
	}
		
	/**
	 * Returns null only when the id is missing and createConfiguration throws, because that
	 * exception is swallowed.
	 */
	private ICConfigurationDescription findConfiguration(ICProjectDescription prj,
			ICConfigurationDescription cfg) {
		String id = cfg.getId();
		ICConfigurationDescription c = prj.getConfigurationById(id);
		if (c == null) {
			try {
				c = prj.createConfiguration(id, cfg.getName(), cfg);
				c.setDescription(cfg.getDescription());
			} catch (CoreException e1) {
			}
		}
		return c;
	}
	
	/**
	 * Maps the CDT description to its managed-build configuration and returns its root folder
	 * info, whatever path resDesc has.
	 */
	public IResourceInfo getResourceInformation(ICResourceDescription resDesc){
		IConfiguration cfg = ManagedBuildManager.getConfigurationForDescription(resDesc.getConfiguration());
		return cfg.getRootFolderInfo();
	}
	
	protected void changeProjectDescription(ICResourceDescription src, ICResourceDescription dst, boolean bAdd){
		IResourceInfo ri1 = getResourceInformation(src);
		IResourceInfo ri2 = getResourceInformation(dst);
		
		// Toolchain options are handled first, then the options of each matched tool pair.
		copyBuildOptionHolds(ri1.getParent().getToolChain(), ri1, 
				ri2.getParent().getToolChain(), ri2, bAdd);
		
		ITool[] tool1, tool2;
		
		// Folder info lists filtered tools and file info lists tools to invoke; any other info
		// kind stops after the toolchain step.
		if(ri1 instanceof IFolderInfo){
			tool1 = ((IFolderInfo)ri1).getFilteredTools();
			tool2 = ((IFolderInfo)ri2).getFilteredTools();
		}else if(ri1 instanceof IFileInfo){
			tool1 = ((IFileInfo)ri1).getToolsToInvoke();
			tool2 = ((IFileInfo)ri2).getToolsToInvoke();
		}else{
			return;
		}
		// A tool on either side with no counterpart sharing its real tool is left untouched.
		for (Map.Entry<ITool, ITool> ptool : findSameTool(tool1, tool2).entrySet()){
			copyBuildOptionHolds((IHoldsOptions)ptool.getKey(), ri1, (IHoldsOptions)ptool.getValue(), ri2, bAdd);
		}
	}
	
	/**
	 * Pairs tools in order by their real (base) tool. With tool1 = [A1, A2, B1] and tool2 = [A',
	 * B'], the result is {A1→A', B1→B'}, and A2 stays unpaired. A second tool2 entry based on A
	 * would have taken A2.
	 */
	private Map<ITool, ITool> findSameTool(ITool[] tool1, ITool[] tool2){
		Map<ITool, ITool> sameTools = new LinkedHashMap<ITool, ITool>();
		Map<ITool, List<ITool>> realTool1 = new LinkedHashMap<ITool, List<ITool>>();
		
		for(ITool nextTool: tool1){
			ITool real = ManagedBuildManager.getRealTool(nextTool);
			List<ITool> list = realTool1.get(real);
			if(list == null){
				// Starts as an immutable singleton and switches to an ArrayList on the second
				// tool, because add on a singleton list throws.
				realTool1.put(real, Collections.singletonList(nextTool));
			}else{
				if(list.size() == 1){
					list = new ArrayList<ITool>(list);
					realTool1.put(real, list);
				}
				list.add(nextTool);
			}
		}
		
		for(ITool nextTool: tool2){
			ITool real = ManagedBuildManager.getRealTool(nextTool);
			List<ITool> localtools = realTool1.get(real);
			if(localtools != null){
				// Takes the oldest unmatched tool1 entry; the map entry is dropped when its last
				// tool is used, so remove(0) only ever runs on an ArrayList.
				sameTools.put(localtools.get(0), nextTool);
				if(localtools.size() == 1){
					realTool1.remove(real);
				}else{
					localtools.remove(0);
				}
			}
		}
		
		return sameTools;
	}
	
	/**
	 * First edits the source holder's coverage options on srcRes, then copies the result onto the
	 * destination holder.
	 */
	private void copyBuildOptionHolds(IHoldsOptions srcHold, IResourceInfo srcRes, 
			IHoldsOptions dstHold, IResourceInfo dstRes, boolean bAdd){
		if(bAdd){
			addCoverageHoldsOptions(srcHold, srcRes);
		}else{
			removeCoverageHoldsOptions(srcHold, srcRes);
		}
		

		if(srcHold instanceof ITool){
			ITool tool1 = (ITool)srcHold;
			ITool tool2 = (ITool)dstHold;
			// A custom build step returns here, so its command, pattern and options are not
			// copied, although the coverage edit above has already run on the source.
			if(tool1.getCustomBuildStep()){
				return;
			}
			tool2.setToolCommand(tool1.getToolCommand());
			tool2.setCommandLinePattern(tool1.getCommandLinePattern());
		}
		
		IOption opSrc[] = srcHold.getOptions();
		IOption opDst[] = dstHold.getOptions();
		// Options are paired by position, which requires both holders to list matching options in
		// the same order.
		for(int i = 0; i < opSrc.length; i++){
			coypEachOption(dstHold, opSrc[i], opDst[i], dstRes);
		}
	}
	
	/**
	 * Copies one option value by type; types outside the switch are skipped, and build or cast
	 * errors leave the destination unchanged.
	 */
	protected void coypEachOption(IHoldsOptions dstHold, IOption optSrc, IOption optDst, IResourceInfo res){
		try
		{
			switch(optSrc.getValueType())
			{
				case IOption.BOOLEAN:
					ManagedBuildManager.setOption(res, dstHold, optDst, optSrc.getBooleanValue());
					break;
				case IOption.ENUMERATED:
					String enumValue = optSrc.getStringValue();
					String enumId = optSrc.getEnumeratedId(enumValue);
					// Uses the enumerated id for the selected value when one exists, otherwise the
					// raw string value.
					String outValue = (enumId != null && enumId.length() > 0) ? enumId : enumValue;
					ManagedBuildManager.setOption(res, dstHold, optDst, outValue);
					break;
				case IOption.STRING:
					ManagedBuildManager.setOption(res, dstHold, optDst, optSrc.getStringValue());
			        break;
				case IOption.STRING_LIST:
		        case IOption.INCLUDE_PATH:
		        case IOption.PREPROCESSOR_SYMBOLS:
		        case IOption.LIBRARIES:
		        case IOption.OBJECTS:
		        case IOption.INCLUDE_FILES:
		        case IOption.LIBRARY_PATHS:
		        case IOption.LIBRARY_FILES:
		        case IOption.MACRO_FILES:
		        case IOption.UNDEF_INCLUDE_PATH:
		        case IOption.UNDEF_PREPROCESSOR_SYMBOLS:
		        case IOption.UNDEF_INCLUDE_FILES:
		        case IOption.UNDEF_LIBRARY_PATHS:
		        case IOption.UNDEF_LIBRARY_FILES:
		        case IOption.UNDEF_MACRO_FILES:
		        	// Every list-valued type is read as a List of strings and set as an array.
		        	String[] strData = ((List<String>)optSrc.getValue()).toArray(new String[0]);
		        	ManagedBuildManager.setOption(res, dstHold, optDst, strData);
		        	break;
			}
		} catch (BuildException e) {
		} catch (ClassCastException e) {
		}
	}
	
	private void addCoverageHoldsOptions(IHoldsOptions dst, IResourceInfo res){
		IOption option[] = dst.getOptions();
		for (int i = 0; i < option.length; i++) {
			addCoverageOption(option[i], dst, res);
		}
	}
	
	/**
	 * Rewrites the "Other flags" string option or a libraries option; other options are left
	 * unchanged.
	 */
	private void addCoverageOption(IOption option, IHoldsOptions dst, IResourceInfo res){
		try{
			switch(option.getValueType()){
				case IOption.STRING:
					if (option.getName().equals(LABLE_OTHER_FLAGS)) {
						int pos;
						
						String flag =  option.getStringValue();
						// The split is on single spaces: "-O0 --coverage -g" gives [-O0,
						// --coverage, -g], and the coverage token is dropped.
						String[] optList = flag.split(" ");
						String newvalue = "";
						if (optList != null) {
							for (pos = 0; pos < optList.length; pos++) {
								if (optList[pos].equals(OPT_PROFILE_ARCS)){
									continue;
								}
								
								if (optList[pos].equals(OPT_TEST_COVERAGE)){
									continue;
								}
								
								if (optList[pos].equals(OPT_COVERAGE)){
									continue;
								}
								
								
								newvalue += optList[pos] + " ";
							}
						}
						
						//always append the coverage flags at the end
						newvalue += OPT_PROFILE_ARCS;
						
						newvalue += " " + OPT_TEST_COVERAGE;
						
						// "-O0 --coverage -g" becomes "-O0 -g -fprofile-arcs -ftest-coverage". An
						// empty value gives "-fprofile-arcs -ftest-coverage". Running this again
						// gives the same result.
						ManagedBuildManager.setOption(res, dst, option, newvalue.trim());
					}
					break;
				case IOption.LIBRARIES:
					// Every "gcov" entry is removed and one is appended, so ["m","gcov","pthread"]
					// becomes ["m","pthread","gcov"].
					String[] libs = ((List<String>)option.getValue()).toArray(new String[0]);
					List <String>simLinkLibs = new ArrayList<String>();
					
					for(int cnt = 0; cnt < libs.length; cnt++){
						if(libs[cnt].equals(LIB_GCOV)){
							continue;
						}
						simLinkLibs.add(libs[cnt]);
					}
					
					//Add gcov in the end
					simLinkLibs.add(LIB_GCOV);
					libs = simLinkLibs.toArray(new String[simLinkLibs.size()]);
					ManagedBuildManager.setOption(res, dst, option, libs);
					break;
			}
		}
		catch (BuildException e) {
		} catch (ClassCastException e) {
		}
	}
	
	private void removeCoverageHoldsOptions(IHoldsOptions dst, IResourceInfo res){
		IOption option[] = dst.getOptions();
		for (int i = 0; i < option.length; i++) {
			removeCoverageOption(option[i], dst, res);
		}
	}
	
	/**
	 * Mirror of addCoverageOption that only removes coverage entries and appends nothing.
	 */
	protected void removeCoverageOption(IOption option, IHoldsOptions dst, IResourceInfo res){
		try{
			switch(option.getValueType()){
				case IOption.STRING:
					if (option.getName().equals(LABLE_OTHER_FLAGS)) {
						String flag =  option.getStringValue();
						String[] optList = flag.split(" ");
						String newvalue = "";
						if (optList != null) {
							for (int pos = 0; pos < optList.length; pos++) {
								if (optList[pos].equals(OPT_PROFILE_ARCS)){
									continue;
								}
								
								if (optList[pos].equals(OPT_TEST_COVERAGE)){
									continue;
								}
								
								if (optList[pos].equals(OPT_COVERAGE)){
									continue;
								}
								
								
								newvalue += optList[pos] + " ";
							}
						}
						// "-O0 -fprofile-arcs -ftest-coverage -g" becomes "-O0 -g".
						ManagedBuildManager.setOption(res, dst, option, newvalue.trim());
					}
					break;
				case IOption.LIBRARIES:
					String[] libs = ((List<String>)option.getValue()).toArray(new String[0]);
					List <String>simLinkLibs = new ArrayList<String>();
					
					for(int cnt = 0; cnt < libs.length; cnt++){
						if(libs[cnt].equals(LIB_GCOV)){
							continue;
						}
						simLinkLibs.add(libs[cnt]);
						
					}
					// All "gcov" entries are gone, so ["gcov","m"] becomes ["m"].
					libs = simLinkLibs.toArray(new String[simLinkLibs.size()]);
					ManagedBuildManager.setOption(res, dst, option, libs);
					break;
			}
		}
		catch (BuildException e) {
		} catch (ClassCastException e) {
		}
	}
}
