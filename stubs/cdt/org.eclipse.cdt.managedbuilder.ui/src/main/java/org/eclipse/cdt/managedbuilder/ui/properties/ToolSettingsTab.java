/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.ui.properties.ToolSettingsTab (CDT managed build UI,
 * not served): the Tool Settings tab of the build settings page. It lists the tool chain and tools of
 * the page's resource in the selected configuration and shows the options of the selected one as
 * their applicabilityCalculator allows (visible, enabled), a list holding ${NAME} build macros with its
 * resolved values below it; the values entered are set on the options (ManagedBuildManager.setOption)
 * on Apply and OK.
 */
package org.eclipse.cdt.managedbuilder.ui.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFileInfo;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOptionApplicability;
import org.eclipse.cdt.managedbuilder.core.IResourceInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.MBSLanguageSettingsProvider;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.cdt.ui.newui.AbstractCPropertyTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ToolSettingsTab extends AbstractCPropertyTab {

	private org.eclipse.swt.widgets.List toolList;
	private Composite optionArea;
	private IResourceInfo resourceInfo;
	private final List<ToolListElement> elements = new ArrayList<ToolListElement>();
	/** Values entered and not yet set, per option, with the holder of each option. */
	private final Map<IOption, Object> entered = new LinkedHashMap<IOption, Object>();
	private final Map<IOption, IHoldsOptions> holders = new LinkedHashMap<IOption, IHoldsOptions>();

	@Override
	public void createControls(Composite parent) {
		super.createControls(parent);
		usercomp.setLayout(new GridLayout(2, false));
		toolList = new org.eclipse.swt.widgets.List(usercomp, SWT.BORDER | SWT.SINGLE);
		toolList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		toolList.addListener(SWT.Selection, e -> showOptions());
		optionArea = new Composite(usercomp, SWT.NONE);
		optionArea.setLayout(new GridLayout(2, false));
		optionArea.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	@Override
	protected void updateData(ICResourceDescription cfg) {
		entered.clear();
		elements.clear();
		toolList.removeAll();
		IConfiguration configuration = cfg == null ? null : ManagedBuildManager.getConfigurationForDescription(cfg.getConfiguration());
		resourceInfo = configuration == null ? null : configuration.getResourceInfo(cfg.getPath(), false);
		List<IHoldsOptions> list = new ArrayList<IHoldsOptions>();
		if (resourceInfo instanceof IFolderInfo) {
			list.add(((IFolderInfo) resourceInfo).getToolChain());
			list.addAll(Arrays.asList(((IFolderInfo) resourceInfo).getFilteredTools()));
		} else if (resourceInfo instanceof IFileInfo) {
			list.addAll(Arrays.asList(((IFileInfo) resourceInfo).getToolsToInvoke()));
		}
		for (IHoldsOptions holder : list) {
			elements.add(new ToolListElement(holder));
			toolList.add(holder.getName() != null ? holder.getName() : holder.getId());
		}
		if (!elements.isEmpty()) {
			toolList.select(0);
		}
		showOptions();
	}

	private void showOptions() {
		for (Control control : optionArea.getChildren()) {
			control.dispose();
		}
		int index = toolList.getSelectionIndex();
		if (index >= 0) {
			IHoldsOptions holder = elements.get(index).getHoldOptions();
			for (IOption option : holder.getOptions()) {
				IOptionApplicability calculator = option.getApplicabilityCalculator();
				if (calculator == null || calculator.isOptionVisible(resourceInfo, holder, option)) {
					addEditor(holder, option, calculator == null || calculator.isOptionEnabled(resourceInfo, holder, option));
				}
			}
		}
		optionArea.layout(true, true);
	}

	private Object value(IOption option) {
		return entered.containsKey(option) ? entered.get(option) : option.getValue();
	}

	private void enter(IHoldsOptions holder, IOption option, Object value) {
		entered.put(option, value);
		holders.put(option, holder);
	}

	private void addEditor(IHoldsOptions holder, IOption option, boolean enabled) {
		Control editor;
		try {
			int type = option.getValueType();
			if (type == IOption.BOOLEAN) {
				new Label(optionArea, SWT.NONE);
				Button check = new Button(optionArea, SWT.CHECK);
				check.setText(option.getName());
				check.setSelection(Boolean.TRUE.equals(value(option)));
				check.addListener(SWT.Selection, e -> enter(holder, option, check.getSelection()));
				editor = check;
			} else {
				new Label(optionArea, SWT.NONE).setText(option.getName());
				if (type == IOption.ENUMERATED) {
					Combo combo = new Combo(optionArea, SWT.READ_ONLY);
					combo.setItems(option.getApplicableValues());
					combo.setText(option.getEnumName((String) value(option)));
					combo.addListener(SWT.Selection, e -> {
						try {
							enter(holder, option, option.getEnumeratedId(combo.getText()));
						} catch (BuildException ex) {
							CUIPlugin.log(ex);
						}
					});
					editor = combo;
				} else if (type == IOption.STRING) {
					Text text = new Text(optionArea, SWT.BORDER);
					text.setText((String) value(option));
					text.addListener(SWT.Modify, e -> enter(holder, option, text.getText()));
					editor = text;
				} else {
					Text text = new Text(optionArea, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
					text.setText(String.join("\n", toStrings(value(option))));
					text.addListener(SWT.Modify, e -> enter(holder, option, text.getText().isEmpty() ? new String[0] : text.getText().split("\\R")));
					String resolved = Arrays.stream(toStrings(value(option)))
							.map(each -> new MBSLanguageSettingsProvider().resolve(each, (Configuration) resourceInfo.getParent())).collect(Collectors.joining("\n"));
					if (!resolved.equals(text.getText())) {
						new Label(optionArea, SWT.NONE);
						new Label(optionArea, SWT.NONE).setText(resolved);
					}
					editor = text;
				}
				editor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			}
		} catch (BuildException e) {
			CUIPlugin.log(e);
			return;
		}
		editor.setEnabled(enabled);
	}

	private static String[] toStrings(Object value) {
		return value instanceof String[] ? (String[]) value : ((List<?>) value).toArray(new String[0]);
	}

	/** Sets the values entered on the options. */
	private void setEntered() {
		for (Map.Entry<IOption, Object> entry : entered.entrySet()) {
			IOption option = entry.getKey();
			Object value = entry.getValue();
			try {
				if (value instanceof Boolean) {
					ManagedBuildManager.setOption(resourceInfo, holders.get(option), option, ((Boolean) value).booleanValue());
				} else if (value instanceof String) {
					ManagedBuildManager.setOption(resourceInfo, holders.get(option), option, (String) value);
				} else {
					ManagedBuildManager.setOption(resourceInfo, holders.get(option), option, toStrings(value));
				}
			} catch (BuildException e) {
				CUIPlugin.log(e);
			}
		}
		entered.clear();
	}

	@Override
	protected void performApply(ICResourceDescription src, ICResourceDescription dst) {
		setEntered();
	}

	@Override
	protected void performOK() {
		setEntered();
	}

	/** The options of the selected tool take their default values. */
	@Override
	protected void performDefaults() {
		int index = toolList.getSelectionIndex();
		if (index >= 0) {
			IHoldsOptions holder = elements.get(index).getHoldOptions();
			for (IOption option : holder.getOptions()) {
				Object defaultValue = option.getDefaultValue();
				enter(holder, option, defaultValue instanceof List ? toStrings(defaultValue) : defaultValue);
			}
			showOptions();
		}
	}

	@Override
	protected void updateButtons() {
	}
}
