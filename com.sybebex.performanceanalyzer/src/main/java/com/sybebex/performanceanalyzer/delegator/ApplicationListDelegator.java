/*
 * Keeps the list of applications reported during a session and treats one entry, lastApp, as the
 * current application. addAppList appends entries and makes the newest one current, and
 * setSelectionFromCombo picks one by list index. Each change of the current app is copied into the
 * open project's TargetInfo and shown in the title bar. List changes are announced to a single
 * listener on the UI thread.
 */
package com.sybebex.performanceanalyzer.delegator;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.model.AppInfo;
import com.sybebex.performanceanalyzer.model.AppLists;
import com.sybebex.performanceanalyzer.model.IAppListChange;
import com.sybebex.performanceanalyzer.model.TargetInfo;
import com.sybebex.performanceanalyzer.nl.AnalyzerLabels;
import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Display;

public class ApplicationListDelegator {
	/**
	 * Created eagerly when the class loads, so every caller shares this one instance and its
	 * state.
	 */
	private static ApplicationListDelegator	applicationListDelegator	= new ApplicationListDelegator();

	public static ApplicationListDelegator getInstance() {
		return applicationListDelegator;
	}

	private IAppListChange		appChangedListener					= null;
	private ArrayList<AppLists>	appsList							= new ArrayList<AppLists>();
	/**
	 * Starts with appTime 0, which the getters below treat as no application selected.
	 */
	private AppLists			lastApp								= new AppLists(0, null, null, null, false);
	private String				targetDevice						= null;

	public void addAppList(long appTime, String appName, String appID, boolean isWeb) {

		// Entries with a null name or id, a zero time, or both name and id empty are ignored; a
		// single empty field is accepted.
		if (appName == null || appID == null)
			return;
		if (0 == appTime)
			return;
		if (appName.isEmpty() && appID.isEmpty())
			return;

		AppLists addApps = new AppLists(appTime, appName, appID, null, isWeb);
		appsList.add(addApps);

		if (lastApp != null) {
			// Only a strictly newer time replaces the current app, so an entry at time 50 added
			// after one at 100 is listed but not selected. Because the starting entry has time 0,
			// the first entry with a positive time becomes current.
			if (lastApp.getAppTime() < appTime) {
				lastApp = addApps;
				setAppListIntoTrace();
				setTitlebarText();
			}
		}

		// The listener is notified for every accepted entry, whether or not the current app
		// changed.
		runSyncAppChanged();

	}

	public void clearAppList() {
		appsList.clear();
		// Resets the existing lastApp object in place instead of replacing it, then writes that
		// reset state into the project.
		lastApp.setTargetApps(0, null, null);
		setAppListIntoTrace();
		runSyncAppChanged();
	}

	public void clearTargetDevice() {
		this.targetDevice = null;
		setTargetIntoTrace();
	}

	public String getAppId() {
		if (lastApp == null)
			return null;
		// The time check runs first, so the starting state returns null before its id is
		// dereferenced.
		if (0 == lastApp.getAppTime())
			return null;
		if (lastApp.getAppID().isEmpty())
			return null;
		return lastApp.getAppID();
	}

	public String[] getApplicationNames() {

		String[] apps = null;
		int i = 0;

		int size = appsList.size();
		// Returns null, not an empty array, when the list is empty; names keep list order, so an
		// array index is the index setSelectionFromCombo expects.
		if (size == 0) {
			return null;
		}

		apps = new String[size];
		for (i = 0; i < size; i++) {
			apps[i] = appsList.get(i).getAppName();
		}

		return apps;
	}

	public ArrayList<AppLists> getAppList() {
		// The live list is returned, so changes made by callers change this object's state.
		return appsList;
	}

	public ArrayList<String> getAppListID() {
		if(appsList == null)
			return null;

		int size = appsList.size();
		if (size == 0) {
			return null;
		}

		ArrayList<String> apps = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			apps.add(appsList.get(i).getAppID());
		}

		return apps;
	}

	public String getAppLocation() {

		if (lastApp == null)
			return null;
		if (0 == lastApp.getAppTime())
			return null;
		if (lastApp.getAppID().isEmpty())
			return null;
		return lastApp.getAppLocation();
	}

	public String getAppName() {
		return lastApp.getAppName();
	}

	public String getAppName(String appID) {
		// APP ID 값이 정상 아니면 Null 리턴함.
		if (appID == null || appID.isEmpty())
			return null;

		// APP LIST 에서 APP ID 값이 일치하는 APP NAME 리턴함.
		int size = appsList.size();
		for (int i = 0; i < size; i++) {
			if (appsList.get(i).getAppID().equals(appID))
				return appsList.get(i).getAppName();
		}
		return null;
	}

	public long getAppTime() {
		return lastApp.getAppTime();
	}

	public int getLastAppIndex() {
		int index = -1;
		String lastAppId = lastApp.getAppID();

		if (lastApp == null || lastAppId == null)
			return index;

		int size = appsList.size();

		// Returns the first index whose id equals the current app's id, or -1; with repeated ids
		// this can be an earlier entry than the selected one.
		for (int i = 0; i < size; i++) {
			if (lastAppId.equals(appsList.get(i).getAppID()))
				return i;
		}
		return index;
	}

	public String getTargetDevice() {
		return targetDevice;
	}

	public boolean isWeb() {
		if (lastApp == null)
			return false;
		if (0 == lastApp.getAppTime())
			return false;
		if (lastApp.getAppID().isEmpty())
			return false;
		return lastApp.isWeb();
	}

	public void runSyncAppChanged() {
		// syncExec blocks the calling thread until the UI thread has run the callback.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				if (appChangedListener != null) {
					appChangedListener.appListChanged();
				}
			}
		});
	}

	public void setAppChangedListener(IAppListChange lst) {
		appChangedListener = lst;
	}

	public void setAppListIntoTrace() {
		TargetInfo targetInfo = null;
		// Nothing is written without an open project. An existing TargetInfo is reused so its
		// target name survives, and only its AppInfo is replaced, with name, id and time but not
		// location or the web flag.
		if (AnalyzerManager.getProject() != null) {
			if (AnalyzerManager.getProject().getTargetInfo() != null) {
				targetInfo = AnalyzerManager.getProject().getTargetInfo();
			} else {
				targetInfo = new TargetInfo();
			}
			AppInfo appInfo = new AppInfo();
			appInfo.setAppName(lastApp.getAppName());
			appInfo.setAppId(lastApp.getAppID());
			appInfo.setAppTime(lastApp.getAppTime());
			targetInfo.setAppInfo(appInfo);

			AnalyzerManager.getProject().setTargetInfo(targetInfo);
		}
	}

	public void setAppLocation(String location) {

		if (lastApp == null)
			return;
		if (0 == lastApp.getAppTime())
			return;
		if (lastApp.getAppID().isEmpty())
			return;

		this.lastApp.setAppLocation(location);
	}

	public void setSelectionFromCombo(int index) {
		// The index must be within appsList; unlike addAppList, no list-change notification is
		// sent.
		this.lastApp = appsList.get(index);
		setTitlebarText();
		setAppListIntoTrace();
	}



	public void setTargetDevice(String connectTo) {
		this.targetDevice = connectTo;
		setTargetIntoTrace();
	}

	public void setTargetIntoTrace() {
		TargetInfo targetInfo = null;
		if (AnalyzerManager.getProject() != null) {
			if (AnalyzerManager.getProject().getTargetInfo() != null) {
				targetInfo = AnalyzerManager.getProject().getTargetInfo();
			} else {
				targetInfo = new TargetInfo();
			}
			// The TargetInfo is reused as in setAppListIntoTrace, so its AppInfo is kept.
			targetInfo.setTargetName(this.targetDevice);
			AnalyzerManager.getProject().setTargetInfo(targetInfo);
		}
	}

	private void setTitlebarText() {

		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				if (AnalyzerManager.getProject() == null) {
					AnalyzerUtil.setTitlebarText(AnalyzerLabels.NO_TRACE, lastApp.getAppName(), targetDevice);
				} else {
					AnalyzerUtil.setTitlebarText(AnalyzerManager.getProject().getProjectId(), lastApp.getAppName(), targetDevice);
				}
			}
		});

	}
}
