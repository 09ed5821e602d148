package com.sybebex.ide.core.builder;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.core.ModelManager;
import com.sybebex.ide.utils.FileUtil;
import com.sybebex.ide.utils.WorkspaceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * The target build flags of every model of the SDK (Model/&lt;model&gt;, with its APIVersion.txt),
 * kept in the IDE's preferences as "BuildOption.&lt;model&gt;.&lt;flag&gt;".
 */
public class TargetOptionProvider {
	private static final String KEY = "BuildOption.";
	private static TargetOptionProvider instance;

	private final Map<String, BadaBuildOption> optionMap = new LinkedHashMap<String, BadaBuildOption>();

	public static synchronized TargetOptionProvider getInstance() {
		if (instance == null) {
			instance = new TargetOptionProvider();
		}
		return instance;
	}

	private TargetOptionProvider() {
		String sdk = WorkspaceUtils.getDefaultBadaSdkRoot();
		String[] models = ModelManager.loadModels(sdk);
		IPreferenceStore store = IdePlugin.getDefault().getPreferenceStore();
		for (String model : models) {
			String version = FileUtil.loadFromFile(sdk + File.separator + "Model" + File.separator + model + File.separator + "APIVersion.txt");
			BadaBuildOption option = new BadaBuildOption(model, version == null ? "" : version.trim());
			option.setCompileOption(store.getString(KEY + model + ".compile"));
			option.setLinkOption(store.getString(KEY + model + ".link"));
			option.setPostfixLinkOption(store.getString(KEY + model + ".postfixLink"));
			option.setLinkFilter(store.getString(KEY + model + ".linkFilter"));
			optionMap.put(model, option);
		}
	}

	public Map<String, BadaBuildOption> getTargetOptionMap() {
		return optionMap;
	}

	/**
	 * Copies to edit; they change nothing until copied back with setOptions.
	 */
	public BadaBuildOption[] getOptionListClone() {
		List<BadaBuildOption> list = new ArrayList<BadaBuildOption>();
		for (BadaBuildOption option : optionMap.values()) {
			BadaBuildOption copy = new BadaBuildOption(option.getModel(), option.getApiVersion());
			copy.setOptions(option);
			list.add(copy);
		}
		return list.toArray(new BadaBuildOption[list.size()]);
	}

	/**
	 * The open projects whose model is one of the options'.
	 */
	public IProject[] findOptionUsedProject(BadaBuildOption[] options) {
		List<IProject> projects = new ArrayList<IProject>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (!project.isAccessible()) {
				continue;
			}
			String model = IdePlugin.getDefault().getModel(project);
			for (BadaBuildOption option : options) {
				if (option.getModel().equals(model) && !projects.contains(project)) {
					projects.add(project);
				}
			}
		}
		return projects.toArray(new IProject[projects.size()]);
	}

	public void storeOption() {
		IPreferenceStore store = IdePlugin.getDefault().getPreferenceStore();
		for (BadaBuildOption option : optionMap.values()) {
			store.setValue(KEY + option.getModel() + ".compile", option.getCompileOption());
			store.setValue(KEY + option.getModel() + ".link", option.getLinkOption());
			store.setValue(KEY + option.getModel() + ".postfixLink", option.getPostfixLinkOption());
			store.setValue(KEY + option.getModel() + ".linkFilter", option.getLinkFilterString());
		}
	}
}
