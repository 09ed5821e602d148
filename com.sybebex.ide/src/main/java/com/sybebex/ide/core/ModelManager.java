/*
 * Builds the list of SDK models, one per subdirectory of the SDK's Model folder, and enables each
 * one by comparing the version in its APIVersion.txt with the manifest version. It also tracks
 * which single model is checked and selected. setManifestVersion and setProjectType should be
 * called before setSDKPath, because setSDKPath reads both while it builds the items. When
 * setSDKPath or selectModel cannot use the requested name, they fall back to checkDefault, which
 * picks a name through findDefaultItem and marks it through checkItem. The item array and the
 * selected name are the shared state behind getModels, hasModel and getSelectedModel.
 */
package com.sybebex.ide.core;

import com.sybebex.ide.IConstants;
import com.sybebex.ide.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ModelManager {
	public static final String VERSION_0_0 = "0.0";
	public static final String VERSION_1_0 = "1.0";
	public static final String VERSION_1_1 = "1.1";
	public static final String VERSION_1_2 = "1.2";
	public static final String VERSION_2_0 = "2.0";
	public static final String VERSION_2_1 = "2.1";
	public static final String VERSION_3_0 = "3.0";

	/**
	 * Starts empty, so hasModel is false until setSDKPath finds models; setSDKPath replaces the
	 * whole array on each call, so earlier checked flags are lost.
	 */
	private ModelItem[] fEntryNamesAndValues = new ModelItem[0];
	/**
	 * Holds the manifest version cut to at most two components by versionTrunc;
	 * setManifestVersion(null) stores an empty string, which matches no entry in the compatibility
	 * table.
	 */
	private String manifestVer = ModelManager.VERSION_1_0;
	/**
	 * Name of the selected model, or an empty string when no enabled model could be checked.
	 */
	private String fModel = ""; //$NON-NLS-1$
	/**
	 * Only the value 6 is tested here: it makes setSDKPath disable every model whose name contains
	 * WQVGA.
	 */
	private int projectType = 0;

	public ModelManager() {

	}

	public int getProjectType() {
		return projectType;
	}

	public void setProjectType(int projectType) {
		this.projectType = projectType;
	}

	public ModelItem[] getModels() {
		return fEntryNamesAndValues;
	}

	public void setManifestVersion(String ver) {
		manifestVer = versionTrunc(ver);
	}

	/**
	 * Keeps text up to the second dot: "1.2.3" finds the second dot at index 3 and returns "1.2";
	 * "2.0" and "3" have no second dot and come back unchanged.
	 */
	protected String versionTrunc(String version) {
		if (null == version || version.length() == 0) {
			return "";
		}

		int index = version.indexOf('.');
		if (index == -1) {
			return version;
		}

		index = version.indexOf('.', index + 1);
		if (index == -1) {
			return version;
		}

		return version.substring(0, index);
	}

	/**
	 * A non-empty currModel is kept only if a model of exactly that name exists, is enabled and
	 * survives the project-type rule; otherwise the default chosen by checkDefault becomes the
	 * selection.
	 */
	public void setSDKPath(String path, String currModel) {
		if (currModel == null) {
			currModel = ""; //$NON-NLS-1$
		}

		boolean bfoundCurrModel = false;

		String[] models = ModelManager.loadModels(path);

		if (models == null || models.length == 0) {
			fEntryNamesAndValues = new ModelItem[0];
		} else {
			fEntryNamesAndValues = new ModelItem[models.length];
			for (int i = 0; i < models.length; i++) {
				fEntryNamesAndValues[i] = new ModelItem(models[i]);

				// The version is stored untrimmed of extra components, so findDefaultItem's exact
				// comparison with manifestVer can miss a model that truncation enabled here.
				String version = loadVersion(path, models[i]);
				fEntryNamesAndValues[i].setVersion(version);

				// Models starting with S8 or S5 are always enabled
				if (models[i].startsWith("S8") || models[i].startsWith("s8")
				        || models[i].startsWith("S5")
				        || models[i].startsWith("s5")) {

					fEntryNamesAndValues[i].setEnabled(true);
				} else {
					// Besides an exact major.minor match, a manifest version also accepts some
					// newer model versions: 1.0 and 1.1 take 1.2 and 2.0, 1.2 takes 2.0, 2.0 takes
					// 2.1 and 3.0, and 0.0 takes any. Example: manifest 1.1 and a model version
					// "1.2.7" give truncVer "1.2", so the model is enabled.
					String truncVer = versionTrunc(version);
					if (manifestVer.equals(truncVer)) {
						fEntryNamesAndValues[i].setEnabled(true);
					} else if (manifestVer.equals(VERSION_1_1)
					        && truncVer.equals(VERSION_1_2))
					{
						fEntryNamesAndValues[i].setEnabled(true);
					} else if (manifestVer.equals(VERSION_1_0)
					        && truncVer.equals(VERSION_1_2))
					{
						fEntryNamesAndValues[i].setEnabled(true);
					} else if (manifestVer.equals(VERSION_1_0)
					        && truncVer.equals(VERSION_2_0))
					{
						fEntryNamesAndValues[i].setEnabled(true);
					} else if (manifestVer.equals(VERSION_1_1)
					        && truncVer.equals(VERSION_2_0))
					{
						fEntryNamesAndValues[i].setEnabled(true);
					} else if (manifestVer.equals(VERSION_1_2)
					        && truncVer.equals(VERSION_2_0))
					{
						fEntryNamesAndValues[i].setEnabled(true);
					} else if (manifestVer.equals(VERSION_2_0)
					        && truncVer.equals(VERSION_2_1))
					{
						fEntryNamesAndValues[i].setEnabled(true);
					} else if (manifestVer.equals(VERSION_2_0)
					        && truncVer.equals(VERSION_3_0))
					{
						fEntryNamesAndValues[i].setEnabled(true);
					} else if (manifestVer.equals(VERSION_0_0)) {
						fEntryNamesAndValues[i].setEnabled(true);
					}
				}

				// Case-sensitive match; a disabled model with the requested name is left
				// unchecked, so the default is used instead.
				if (currModel.length() > 0
				        && currModel.equals(fEntryNamesAndValues[i].getName())) {
					if (fEntryNamesAndValues[i].getEnabled() == true) {
						fEntryNamesAndValues[i].setChecked(true);
						bfoundCurrModel = true;
					}
				}

				// This runs after the enable decision, so it overrides the S8/S5 rule too; if the
				// current model was just checked here, clearing the flag sends selection to the
				// default.
				if (projectType == 6) {
					if (fEntryNamesAndValues[i].getEnabled() == true
					        && fEntryNamesAndValues[i].getName().contains(
					                "WQVGA")) {
						fEntryNamesAndValues[i].setEnabled(false);
						if (fEntryNamesAndValues[i].getChecked()) {
							fEntryNamesAndValues[i].setChecked(false);
							bfoundCurrModel = false;
						}
					}
				}

			}
		}

		if (bfoundCurrModel) {
			fModel = currModel;
		} else {
			fModel = checkDefault();
		}
	}

	/**
	 * Checks every enabled item whose name equals text and unchecks all the rest; when nothing
	 * matches, all items end unchecked and false is returned.
	 */
	private boolean checkItem(String text) {
		boolean checked = false;
		if (null != fEntryNamesAndValues) {
			for (int i = 0; i < fEntryNamesAndValues.length; i++) {
				if (fEntryNamesAndValues[i].getEnabled()
				        && text.equals(fEntryNamesAndValues[i].getName())) {
					fEntryNamesAndValues[i].setChecked(true);
					checked = true;
				} else {
					fEntryNamesAndValues[i].setChecked(false);
				}
			}
		} else
			return false;

		return checked;

	}

	/**
	 * Returns the default name only if checkItem actually checked it; otherwise an empty string.
	 */
	private String checkDefault() {
		String value = findDefaultItem();
		if (checkItem(value)) {
			return value;
		} else {
			return "";
		}
	}

	/**
	 * Returns the subdirectory names under the Model folder, using a backslash separator when the
	 * OS name contains "windows"; a missing or unreadable folder gives an empty array rather than
	 * null, and names keep the order listFiles returns.
	 */
	public static String[] loadModels(String skdRoot) {
		ArrayList<String> models = new ArrayList<String>();

		File f = null;

		if (IConstants.PROPERTY_OS_NAME.contains("windows")) {
			f = new File(skdRoot + "\\" + "Model"); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			f = new File(skdRoot + "/" + "Model"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (f.exists()) {
			File[] lists = f.listFiles();

			if (lists != null) {
				if (lists.length > 0) {
					for (int i = 0; i < lists.length; i++) {

						String name = lists[i].getName();
						if (lists[i].isDirectory() && !name.equals(".")
						        && !name.equals("..")) {
							models.add(lists[i].getName());
						}

					}
				}
			}
		}

		if (models.size() == 0) {
			return new String[0];
		} else {
			return models.toArray(new String[models.size()]);
		}
	}

	/**
	 * Preference runs in four steps: preferred names among models whose exact version equals
	 * manifestVer, then the first enabled such model, then preferred names over all models, then
	 * the first enabled model. Preferred names are compared lowercase in list order. Example:
	 * manifest 1.0 with "Scotia" (1.0) and "wave" (1.2), both enabled: only index 0 qualifies,
	 * "wave" and "wave_" miss it, "scotia" matches, so "Scotia" is returned.
	 */
	private String findDefaultItem() {
		if (null == fEntryNamesAndValues || fEntryNamesAndValues.length == 0) {
			return "";
		}

		String[] version_1_1_Model = { "wavewq", "wavewq_" };
		String[] version_Model = { "wave", "wave_", "scotia", "scotia_" };
		List<Integer> modelNum = new ArrayList<Integer>();
		for (int i = 0; i < fEntryNamesAndValues.length; i++) {
			// Exact string comparison against the stored, untruncated model version.
			if (fEntryNamesAndValues[i].getVersion().equals(manifestVer)) {
				modelNum.add(i);
			}
		}

		if (modelNum.size() > 0) {
			if (null != manifestVer && manifestVer.equals(VERSION_1_1)) {
				for (int i = 0; i < version_1_1_Model.length; i++) {
					for (int j = 0; j < modelNum.size(); j++) {
						if (fEntryNamesAndValues[modelNum.get(j)].getName()
						        .toLowerCase().equals(version_1_1_Model[i])) {
							if (fEntryNamesAndValues[modelNum.get(j)]
							        .getEnabled())
								return fEntryNamesAndValues[modelNum.get(j)]
								        .getName();
						}
					}
				}
			} else {
				for (int i = 0; i < version_Model.length; i++) {
					for (int j = 0; j < modelNum.size(); j++) {
						if (fEntryNamesAndValues[modelNum.get(j)].getName()
						        .toLowerCase().equals(version_Model[i])) {

							if (fEntryNamesAndValues[modelNum.get(j)]
							        .getEnabled())
								return fEntryNamesAndValues[modelNum.get(j)]
								        .getName();
						}

					}
				}
			}

			// fall back to the first enabled model of the manifest version
			for (int i = 0; i < modelNum.size(); i++) {
				if (fEntryNamesAndValues[modelNum.get(i)].getEnabled()) {
					return fEntryNamesAndValues[modelNum.get(i)].getName();
				}
			}

		}

		// Same name preference as above, now ignoring versions.
		if (null != manifestVer && manifestVer.equals(VERSION_1_1)) {
			for (int i = 0; i < version_1_1_Model.length; i++) {
				for (int j = 0; j < fEntryNamesAndValues.length; j++) {
					if (fEntryNamesAndValues[j].getName().toLowerCase()
					        .equals(version_1_1_Model[i])) {
						if (fEntryNamesAndValues[j].getEnabled())
							return fEntryNamesAndValues[j].getName();
					}

				}
			}
		} else {
			for (int i = 0; i < version_Model.length; i++) {
				for (int j = 0; j < fEntryNamesAndValues.length; j++) {
					if (fEntryNamesAndValues[j].getName().toLowerCase()
					        .equals(version_Model[i])) {

						if (fEntryNamesAndValues[j].getEnabled())
							return fEntryNamesAndValues[j].getName();
					}

				}
			}
		}

		// fall back to the first enabled model
		for (int i = 0; i < fEntryNamesAndValues.length; i++) {
			if (fEntryNamesAndValues[i].getEnabled()) {
				return fEntryNamesAndValues[i].getName();
			}
		}

		// Reached only when no model is enabled.
		return "";
	}

	/**
	 * Reads the model's APIVersion.txt and trims it; an empty model name, or a file read that
	 * yields null or empty text, gives 1.0.
	 */
	private String loadVersion(String sdkPath, String model) {
		if (model != null && model.length() > 0) {
			String text = null;
			if (IConstants.PROPERTY_OS_NAME.contains("windows"))
				text = FileUtil.loadFromFile(sdkPath + "\\" + "Model" + "\\"
				        + model + "\\" + "APIVersion.txt");
			else
				text = FileUtil.loadFromFile(sdkPath + "/" + "Model" + "/"
				        + model + "/" + "APIVersion.txt");

			if (text != null && text.length() > 0) {
				return text.trim();
			} else {
				return VERSION_1_0;
			}
		}

		return VERSION_1_0;
	}

	public boolean hasModel() {
		if (fEntryNamesAndValues != null && fEntryNamesAndValues.length > 0) {
			return true;
		} else {
			return false;
		}
	}

	public String getSelectedModel() {
		return fModel;
	}

	/**
	 * Null, empty, unknown or disabled names all fall back to the default choice, so fModel is
	 * either a name checkItem or checkDefault marked, or an empty string.
	 */
	public void selectModel(String value) {
		if (null == value || value.length() == 0) {
			fModel = checkDefault();
			return;
		}

		if (checkItem(value)) {
			fModel = value;
		} else {
			fModel = checkDefault();
		}

	}
}
