/*
 * Helpers over CDT managed-build data. Static methods find a project's configurations, root folder
 * info, tools and options. The instance entry point setOptionsDefault resets every option whose id
 * contains an OPTIONS_NAME_LIST entry, and performApply copies option values between two resource
 * infos, pairing tools by their real tool. Static lists of combo editors, boolean editors and
 * controls are shared with the property pages: presetModelChangeListner replaces them, and the
 * hasField methods search them by preference name.
 */
package com.sybebex.ide.utils;

import org.eclipse.jface.preference.ComboFieldEditor;
import com.sybebex.ide.properties.OptionsData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFileInfo;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IManagedConfigElement;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IResourceInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.ui.properties.ToolListElement;
import org.eclipse.cdt.ui.newui.ICPropertyProvider;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.swt.widgets.Control;

public class ConfigurationUtils
{

	public static String PROJECT_TYPE_IDS[] = {
			"cdt.managedbuild.target.osp.gnu.arm.exe", // 0
			"cdt.managedbuild.target.osp.gnu.arm.so", "cdt.managedbuild.target.osp.gnu.arm.lib" };

	public static String TOOL_IDS[] = {
			"cdt.managedbuild.tool.osp.gnu.c.compiler", // 0
			"cdt.managedbuild.tool.osp.gnu.cpp.compiler",
			"cdt.managedbuild.tool.osp.gnu.cpp.linker" };

	/**
	 * Matched as substrings by setOptionDefaltValue and checkOptionInvalid, and as suffixes by
	 * isNotIdLastSegmentNumber. For example, "a.preset" matches both ways, while "a.preset.2"
	 * matches only as a substring.
	 */
	public static String OPTIONS_NAME_LIST[] = { "disableexception", "booleanmap", "mappath", "preset", "chartype", "fastmath" };

	public static String WvgaValue = "";
	public static String HvgaValue = "";
	public static String WQvgaValue = "";
	public static String CharType = "";
	public static String WCharType = "";
	public static String FastMath = "";

	public static List<IManagedConfigElement> presetList = new ArrayList<IManagedConfigElement>();
	public static List<IManagedConfigElement> presetSuperList = new ArrayList<IManagedConfigElement>();
	/**
	 * These three lists are replaced by new empty lists whenever presetModelChangeListner rebuilds
	 * the settings page, so entries live only as long as one page instance.
	 */
	public static List<buildOptionsControl> controls = new ArrayList<buildOptionsControl>();
	public static List<ComboFieldEditor> field = new ArrayList<ComboFieldEditor>();
	public static List<BooleanFieldEditor> booleanField = new ArrayList<BooleanFieldEditor>();

	public static ICPropertyProvider page;

	public static ToolListElement SelectionElement;

	private IProject fProject;

	/**
	 * Asks CoreModel for the project description on every call. getConfigurations calls it twice
	 * per loop pass.
	 */
	public static ICConfigurationDescription[] getConfigurationDescription(IProject p)

	{
		return CoreModel.getDefault().getProjectDescription(p).getConfigurations();
	}

	/**
	 * One entry per configuration description, in the order the description returns them.
	 */
	public static ArrayList<IConfiguration> getConfigurations(IProject p)
	{
		ArrayList<IConfiguration> configs = new ArrayList<IConfiguration>();
		for (int i = 0; i < getConfigurationDescription(p).length; i++)
		{
			configs.add(ManagedBuildManager.getConfigurationForDescription(getConfigurationDescription(p)[i]));
		}
		return configs;
	}

	public static IFolderInfo getFolderInfo(IConfiguration config)
	{
		return config.getRootFolderInfo();
	}

	public static ITool getTool(IFolderInfo fInfo, String toolId)
	{
		return fInfo.getTool(toolId);
	}

	public static ITool[] getTools(IFolderInfo fInfo)
	{
		return fInfo.getTools();
	}

	public static IOption getOption(ITool tool, String optionId)
	{
		return tool.getOption(optionId);
	}

	public static IOption getOption(IConfiguration config, String toolId, String optionId)
	{
		return getOption(getTool(config.getRootFolderInfo(), toolId), optionId);
	}

	/**
	 * If the node's page already has an undisposed control, that page is reused. Otherwise
	 * createPage is called on the node once per configuration before its options are reset, and
	 * with a null node a null page is passed on. The project is stored in fProject first.
	 */
	public void setOptionsDefault(IProject p, IPreferenceNode node)
	{
		IPreferencePage page = null;
		boolean pageFlag = false;

		if (node != null)
		{
			page = node.getPage();

			if (page != null)
			{
				Control control = page.getControl();
				if (control != null && !control.isDisposed()) pageFlag = true;
			}
		}

		fProject = p;

		for (int i = 0; i < getConfigurations(p).size(); i++)
		{
			if (pageFlag)
			{
				setDfaultValueOptionsForFInfo(getFolderInfo(getConfigurations(p).get(i)), node.getPage());
			}
			else
			{
				if (node != null) node.createPage();
				setDfaultValueOptionsForFInfo(getFolderInfo(getConfigurations(p).get(i)), node != null ? node.getPage() : null);
			}
		}
	}

	private void setDfaultValueOptionsForFInfo(IFolderInfo fInfo, IPreferencePage page)
	{
		// Walks every tool of the root folder info and hands each tool's option array to the
		// per-option reset.
		for (int i = 0; i < fInfo.getTools().length; i++)
		{
			setDefaultValueOptionForFInfo(fInfo, fInfo.getTools()[i], fInfo.getTools()[i].getOptions(), page);
		}
	}

	private void setDefaultValueOptionForFInfo(IFolderInfo fInfo, ITool iTool, IOption[] options, IPreferencePage page)
	{
		for (int i = 0; i < options.length; i++)
		{
			setOptionDefaltValue(fInfo, iTool, options[i], page);
		}
	}

	/**
	 * Copies the value of op1 onto op2 in dst under res, converting by value type. List-valued
	 * types are written as a String array; booleans, enumerations and strings are written as
	 * single values. Any other type is left unchanged, and BuildException or ClassCastException
	 * ends the copy of this option only.
	 */
	protected void setOption(IOption op1, IOption op2, IHoldsOptions dst, IResourceInfo res)
	{
		try
		{
			String out;
			switch (op1.getValueType())
			{
				case IOption.UNDEF_MACRO_FILES:
				case IOption.UNDEF_LIBRARY_FILES:
				case IOption.UNDEF_LIBRARY_PATHS:
				case IOption.UNDEF_INCLUDE_FILES:
				case IOption.UNDEF_PREPROCESSOR_SYMBOLS:
				case IOption.UNDEF_INCLUDE_PATH:
				case IOption.STRING_LIST:
				case IOption.INCLUDE_PATH:
				case IOption.PREPROCESSOR_SYMBOLS:
				case IOption.LIBRARIES:
				case IOption.OBJECTS:
				case IOption.INCLUDE_FILES:
				case IOption.LIBRARY_PATHS:
				case IOption.LIBRARY_FILES:
				case IOption.MACRO_FILES:
				{
					String[] data = ((List<String>) op1.getValue()).toArray(new String[0]);
					ManagedBuildManager.setOption(res, dst, op2, data);
					break;
				}
				case IOption.BOOLEAN:
				{
					boolean boolVal = op1.getBooleanValue();
					ManagedBuildManager.setOption(res, dst, op2, boolVal);
					break;
				}
				case IOption.ENUMERATED:
				{
					String enumVal = op1.getStringValue();
					String enumId = op1.getEnumeratedId(enumVal);
					// The enumerated id is preferred over the raw value. If value "O2" has id
					// "opt.O2", "opt.O2" is written; a null or empty id writes "O2" itself.
					out = (enumId != null && enumId.length() > 0) ? enumId : enumVal;
					ManagedBuildManager.setOption(res, dst, op2, out);
					break;
				}
				case IOption.STRING:
					ManagedBuildManager.setOption(res, dst, op2, op1.getStringValue());
					break;
			}
		}
		catch (BuildException e)
		{
			e.getMessage();
		}
		catch (ClassCastException e)
		{
			e.getMessage();
		}
	}

	/**
	 * Tools flagged as a custom build step are skipped entirely; other tools get the command and
	 * command-line pattern copied before their options. Options are paired by array index, so the
	 * destination's option array must list the same options in the same order and be at least as
	 * long as the source's.
	 */
	private void copyHoldsOptions(IHoldsOptions src, IHoldsOptions dst, IResourceInfo res)
	{
		if (src instanceof ITool)
		{
			ITool t1 = (ITool) src;
			ITool t2 = (ITool) dst;
			if (t1.getCustomBuildStep())
				return;

			t2.setToolCommand(t1.getToolCommand());
			t2.setCommandLinePattern(t1.getCommandLinePattern());
		}
		IOption[] op1 = src.getOptions();
		IOption[] op2 = dst.getOptions();
		for (int i = 0; i < op1.length; i++)
		{
			setOption(op1[i], op2[i], dst, res);
		}
	}

	private Map<ITool, ITool> getToolCorrespondence(ITool[] t1, ITool[] t2)
	{
		Map<ITool, ITool> result = new LinkedHashMap<ITool, ITool>();

		// For each tool of t1 get real tool and put in the map
		// Because some virtual tools might have same real tool, it is necessary to put them in the list
		// It is possible that there are two tools c and c++ with same real tool in t1 (possible but should never be) so choose first
		Map<ITool, List<ITool>> realT1Tools = new LinkedHashMap<ITool, List<ITool>>();
		for (ITool next : t1)
		{
			// Example: t1 holds c and cpp tools that share real tool R, so R maps to [c, cpp]. A
			// single t2 tool with real tool R is paired with c, and cpp stays unmatched.
			ITool real = ManagedBuildManager.getRealTool(next);
			List<ITool> list = realT1Tools.get(real);
			if (list == null)
				realT1Tools.put(real, Collections.singletonList(next));
			else
			{
				if (list.size() == 1)
					realT1Tools.put(real, list = new ArrayList<ITool>(list)); // may be immutable
				list.add(next);
			}
		}
		// For each tool in t2 find real tool, and it's corresponding tool(s) from t1
		// Just have match the first one, if not - do nothing
		for (ITool next : t2)
		{
			ITool real = ManagedBuildManager.getRealTool(next);
			List<ITool> correspondents = realT1Tools.get(real);
			if (correspondents != null)
			{
				// Lists longer than one are always the ArrayList copies made above, so remove(0)
				// on them is allowed; singleton lists are dropped from the map instead. The result
				// keeps insertion order, following t2.
				result.put(correspondents.get(0), next);
				if (correspondents.size() == 1)
					realT1Tools.remove(real);
				else
					correspondents.remove(0);
			}
		}
		return result;
	}

	/**
	 * The tool chain's own options are copied first, from src's configuration to dst's and written
	 * under dst. Folder infos then pair their filtered tools and file infos their tools to invoke.
	 * Any other kind of info stops after the tool chain. Only src's kind is tested, so dst must be
	 * the same kind for the casts to hold.
	 */
	protected void performApply(IResourceInfo src, IResourceInfo dst)

	{
		IResourceInfo ri1 = src;
		IResourceInfo ri2 = dst;

		copyHoldsOptions(ri1.getParent().getToolChain(), ri2.getParent().getToolChain(), ri2);
		ITool[] t1, t2;
		if (ri1 instanceof IFolderInfo)
		{
			t1 = ((IFolderInfo) ri1).getFilteredTools();
			t2 = ((IFolderInfo) ri2).getFilteredTools();
		}
		else if (ri1 instanceof IFileInfo)
		{
			t1 = ((IFileInfo) ri1).getToolsToInvoke();
			t2 = ((IFileInfo) ri2).getToolsToInvoke();
		}
		else
			return;

		for (Map.Entry<ITool, ITool> pair : getToolCorrespondence(t1, t2).entrySet())
			copyHoldsOptions(pair.getKey(), pair.getValue(), ri2);
	}

	/**
	 * Booleans become false, enumerated and string options take their declared default cast to
	 * String, and any other type gets "". The loop does not stop at the first match, so an id
	 * containing two listed names is set once per name with the same value.
	 */
	private void setOptionDefaltValue(IFolderInfo fInfo, ITool iTool, IOption iOption, IPreferencePage page)
	{
		for (int i = 0; i < OPTIONS_NAME_LIST.length; i++)
		{
			if (iOption.getId().indexOf(OPTIONS_NAME_LIST[i]) >= 0)
			{
				try
				{
					if (iOption.getValueType() == IOption.BOOLEAN) fInfo.setOption(iTool, iOption, false);
					else if (iOption.getValueType() == IOption.ENUMERATED || iOption.getValueType() == IOption.STRING) fInfo.setOption(iTool,
							iOption, (String) iOption.getDefaultValue());
					else fInfo.setOption(iTool, iOption, "");
				}
				catch (BuildException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Collects the matching options as OptionsData before writing any value, then looks up each
	 * tool and option again by id. A BuildException from any write propagates and leaves the
	 * remaining options untouched.
	 */
	private void setDfaultValueOptions(IConfiguration iConfiguration, IPreferencePage page) throws BuildException
	{
		List<OptionsData> odList = new ArrayList<OptionsData>();

		ITool[] tools = iConfiguration.getTools();
		for (int i = 0; i < tools.length; i++)
		{
			IOption[] options = tools[i].getOptions();
			for (int j = 0; j < options.length; j++)
			{
				if (checkOptionInvalid(options[j]))
				{
					odList.add(new OptionsData(iConfiguration.getId(), tools[i].getId(), options[j].getId()));
				}
			}
		}

		for (int i = 0; i < odList.size(); i++)
		{
			setDefaultOptionValue(iConfiguration, iConfiguration.getTool(odList.get(i).getToolId()), getOption(iConfiguration.getTool(odList
					.get(i).getToolId()), odList.get(i).getOptionId()), page);
		}
	}

	private void setDefaultOptionValue(IConfiguration iConfiguration, ITool tool, IOption option, IPreferencePage page) throws BuildException
	{
		if (option.getValueType() == IOption.BOOLEAN)
		{
			ManagedBuildManager.setOption(iConfiguration, tool, option, false);
		}
		else if (option.getValueType() == IOption.ENUMERATED)
		{
			// Enumerated options take the id of their first applicable value, or "" when there is
			// none. String options take "", booleans take false, and other types are left alone.
			String values[] = option.getApplicableValues();
			if (values != null && values.length > 0)
			{
				ManagedBuildManager.setOption(iConfiguration, tool, option, option.getEnumeratedId(values[0]));
			}
			else
			{
				ManagedBuildManager.setOption(iConfiguration, tool, option, "");
			}
		}
		else if (option.getValueType() == IOption.STRING)
		{
			ManagedBuildManager.setOption(iConfiguration, tool, option, "");
		}
	}

	/**
	 * Returns true only when the id ends with a listed name. "x.fastmath" gives true,
	 * "x.fastmath.1" gives false.
	 */
	private boolean isNotIdLastSegmentNumber(String optionId)
	{
		for (int i = 0; i < OPTIONS_NAME_LIST.length; i++)
		{
			if (optionId.endsWith(OPTIONS_NAME_LIST[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true when any listed name occurs anywhere in the id. For example, "x.preset.1"
	 * matches "preset".
	 */
	private boolean checkOptionInvalid(IOption iOption)
	{
		for (int i = 0; i < OPTIONS_NAME_LIST.length; i++)
		{
			if (iOption.getId().indexOf(OPTIONS_NAME_LIST[i]) >= 0)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Duplicates are detected by preference name only, against the combo editors registered for
	 * the current page.
	 */
	public static boolean hasField(ComboFieldEditor fieldEditor)
	{
		String name1 = fieldEditor.getPreferenceName();
		for (int i = 0; i < field.size(); i++)
		{
			String name2 = field.get(i).getPreferenceName();
			if (name1.equals(name2))
			{
				return true;
			}
		}
		return false;
	}

	public static void setOtherOptins(IResourceInfo fInfo, ComboFieldEditor fe, List<ComboFieldEditor> field)
	{

	}

	/**
	 * Same name-based duplicate test as above, against the boolean editors registered for the
	 * current page.
	 */
	public static boolean hasField(BooleanFieldEditor fieldEditor)
	{
		String name1 = fieldEditor.getPreferenceName();
		for (int i = 0; i < booleanField.size(); i++)
		{
			String name2 = booleanField.get(i).getPreferenceName();
			if (name1.equals(name2))
			{
				return true;
			}
		}
		return false;
	}
}
