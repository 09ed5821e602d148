/*
 * Stand-in for CDT's managed build language settings provider (CDT managed build, not served): gives the
 * served CDT core's parser and indexer the include paths, defined symbols and library paths of the tools
 * of a project's configuration (options of type includePath, definedSymbols and libPaths, as set in the
 * project), with the ${NAME} build macros of the project type's projectMacroSupplier resolved.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.language.settings.providers.ILanguageSettingsProvider;
import org.eclipse.cdt.core.language.settings.providers.ScannerDiscoveryLegacySupport;
import org.eclipse.cdt.core.settings.model.CIncludePathEntry;
import org.eclipse.cdt.core.settings.model.CLibraryPathEntry;
import org.eclipse.cdt.core.settings.model.CMacroEntry;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacroProvider;
import org.eclipse.cdt.managedbuilder.macros.IProjectBuildMacroSupplier;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;

public class MBSLanguageSettingsProvider implements ILanguageSettingsProvider, IBuildMacroProvider {

	public static final String ID = ScannerDiscoveryLegacySupport.MBS_LANGUAGE_SETTINGS_PROVIDER_ID;

	private static final Pattern MACRO = Pattern.compile("\\$\\{([^}]+)\\}");

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getName() {
		return "CDT Managed Build Setting Entries";
	}

	@Override
	public List<ICLanguageSettingEntry> getSettingEntries(ICConfigurationDescription cfgDescription, IResource rc, String languageId) {
		Configuration configuration = (Configuration) ManagedBuildManager.getConfigurationForDescription(cfgDescription);
		if (configuration == null) {
			return null;
		}
		ResourceInfo info = (ResourceInfo) configuration.getResourceInfo(rc == null ? Path.EMPTY : rc.getProjectRelativePath(), false);
		Set<ICLanguageSettingEntry> entries = new LinkedHashSet<ICLanguageSettingEntry>();
		for (ITool tool : info.getTools()) {
			for (IOption option : tool.getOptions()) {
				int type = ((Option) option).valueType();
				if (type != IOption.INCLUDE_PATH && type != IOption.PREPROCESSOR_SYMBOLS && type != IOption.LIBRARY_PATHS) {
					continue;
				}
				for (Object value : (List<?>) option.getValue()) {
					String resolved = resolve((String) value, configuration);
					if (type == IOption.INCLUDE_PATH) {
						entries.add(new CIncludePathEntry(resolved, 0));
					} else if (type == IOption.LIBRARY_PATHS) {
						entries.add(new CLibraryPathEntry(resolved, 0));
					} else {
						int equals = resolved.indexOf('=');
						entries.add(equals < 0 ? new CMacroEntry(resolved, "", 0)
								: new CMacroEntry(resolved.substring(0, equals), resolved.substring(equals + 1), 0));
					}
				}
			}
		}
		return new ArrayList<ICLanguageSettingEntry>(entries);
	}

	/** value with each ${NAME} the macro supplier knows (getMacro, else getMacros) replaced by its value. */
	public String resolve(String value, Configuration configuration) {
		IProjectBuildMacroSupplier supplier = ((ProjectType) configuration.getProjectType()).getMacroSupplier();
		if (supplier == null) {
			return value;
		}
		Matcher matcher = MACRO.matcher(value);
		StringBuilder resolved = new StringBuilder();
		while (matcher.find()) {
			IBuildMacro macro = supplier.getMacro(matcher.group(1), configuration.getManagedProject(), this);
			for (IBuildMacro each : macro != null ? new IBuildMacro[0] : supplier.getMacros(configuration.getManagedProject(), this)) {
				if (each.getName().equals(matcher.group(1))) {
					macro = each;
				}
			}
			matcher.appendReplacement(resolved, Matcher.quoteReplacement(macro != null ? macro.getStringValue() : matcher.group()));
		}
		matcher.appendTail(resolved);
		return resolved.toString();
	}
}
