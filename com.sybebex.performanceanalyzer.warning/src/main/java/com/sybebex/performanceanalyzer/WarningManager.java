/*
 * Keeps one warning data set per monitor in a static list and fills it by running the monitor's
 * configured checks against summary rows and event data. warningCheck finds or creates the
 * monitor's set and its root node, then evaluates each check. Row checks ("S") turn each matching
 * summary row into a warning node with copied columns and children. Event checks ("E") gather
 * matching events under one node per check, and every match hangs under the shared root.
 */
package com.sybebex.performanceanalyzer;

import com.sybebex.performanceanalyzer.model.CheckInfo;
import com.sybebex.performanceanalyzer.model.ColumnInfo;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataSet;
import com.sybebex.performanceanalyzer.model.EventDataWrapper;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ObjectData;
import com.sybebex.performanceanalyzer.model.ObjectDataSet;
import com.sybebex.performanceanalyzer.model.ViewInfo;
import com.sybebex.performanceanalyzer.model.WarningData;
import com.sybebex.performanceanalyzer.model.WarningDataSet;

import java.util.ArrayList;
import java.util.List;

public class WarningManager {
	private static List<WarningDataSet> warningDataSetList = new ArrayList<WarningDataSet>();

	/**
	 * Linear search that returns the first set whose monitor matches, or null when none does.
	 */
	public static WarningDataSet getWarningDataSetByMon(Monitor mon) {
		for (WarningDataSet wds : warningDataSetList) {
			if (wds.isEqualMonitor(mon)) {
				return wds;
			}
		}
		return null;
	}

	public static List<WarningDataSet> getWarningDataSets() {
		if (warningDataSetList == null) {
			warningDataSetList = new ArrayList<WarningDataSet>();
		}
		return warningDataSetList;
	}

	/**
	 * Column i of the warning row takes summary column wsRedir[i], so wsRedir [3,0] copies summary
	 * columns 3 and 0 into warning columns 0 and 1; the check's state column is then overwritten
	 * with its description.
	 */
	private static WarningData makeWarningData(ObjectData prevSummaryData,
			Monitor mon, int chkIndex, ColumnInfo ci) {
		CheckInfo chk = mon.getCheckInfo().get(chkIndex);
		List<Integer> wsRedir = mon.getWsRedir();

		WarningData wd = new WarningData(mon);
		for (int i = 0, size = mon.getWsRedir().size(); i < size; i++) {
			wd.setData(i, prevSummaryData.getData(wsRedir.get(i)));
		}
		wd.setData(chk.getStateColumn(), chk.getDesc()); // set state

		// add child
		for (int i = 0; i < prevSummaryData.getChild().size(); i++) {
			EventDataWrapper cloneEventDataWrapper = new EventDataWrapper();
			EventData ed = new EventData(mon);
			EventDataWrapper edw = (EventDataWrapper) prevSummaryData.getChild().get(i);
			ed.getDataList().clear();
			ed.getDataList().addAll(edw.getData().getDataList());
			ed.setKey(edw.getDataKey());
			cloneEventDataWrapper.setData(ed);
			cloneEventDataWrapper.setParent(wd);
			wd.getChild().add(cloneEventDataWrapper);
		}
		return wd;
	}

	@SuppressWarnings("unchecked")
	public static synchronized void warningCheck(Monitor mon) {
		if (mon == null) {
			return;
		}
		ViewInfo objectViewInfo = AnalyzerManager.getViewInfo(mon,
				"summary");
		if (objectViewInfo == null) {
			return;
		}

		WarningDataSet wds = getWarningDataSetByMon(mon);
		ColumnInfo ci = objectViewInfo.getColumnInfo();
		if (wds == null) {
			wds = new WarningDataSet(mon);
			getWarningDataSets().add(wds);
		}

		// if WarningDataSet does not have root WarningData, make one
		WarningData rootData = wds.getRootData();
		// The root is created once per set, with the root label in column 1, and is reused on
		// later calls.
		if (rootData == null) {
			rootData = new WarningData(mon);
			rootData.setData(1, WarningLabels.ROOT);
			wds.setRootData(rootData);
		}
		ObjectDataSet sds = EventDataManager.getObjectDataSetByID(mon.getId());

		List<CheckInfo> checks = mon.getCheckInfo();
		// for each check Op
		for (int chkIndex = 0; chkIndex < checks.size(); chkIndex++) {
			String op = checks.get(chkIndex).getOp();

			// Each check must have at least two inputs and two types, because indexes 0 and 1 are
			// read without a size check.
			String input1 = checks.get(chkIndex).getInput().get(0);
			String input2 = checks.get(chkIndex).getInput().get(1);
			boolean result = false; // default false

			String type1 = checks.get(chkIndex).getType().get(0);
			String type2 = checks.get(chkIndex).getType().get(1);
			String depth = checks.get(chkIndex).getDepth();
			if (input1.isEmpty()) {
				continue;
			}

			if (depth.equals("S")) {
				if (sds == null) {
					continue;
				}
				ArrayList<ObjectData> base = (ArrayList<ObjectData>) sds
						.getDataSet();
				// Iterating a shallow clone keeps changes to the underlying list during the loop
				// out of this pass.
				List<ObjectData> datas = (ArrayList<ObjectData>) base.clone();
				if (datas == null || datas.isEmpty())
					continue;
				for (ObjectData objectData : datas) {
					result = false;
					String str1 = null;
					String str2 = null;
					ObjectData sd = objectData;
					try {
						// Type "C" makes the input a column index into the row, and any other type
						// uses the input as a literal; a non-numeric index skips the row.
						if (type1.equals("C")) {
							int col1 = Integer.parseInt(input1);
							str1 = sd.getData(col1);
						} else {
							str1 = input1;
						}
						if (type2.equals("C")) {
							int col2 = Integer.parseInt(input2);
							str2 = sd.getData(col2);
						} else {
							str2 = input2;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						continue;
					}
					if (op.equals("=")) {
						if (str1.equals(str2)) {
							result = true;
						}
					} else if (op.equals("!=")) {
						if (!str1.equals(str2)) {
							result = true;
						}
					} else {
						// if ">" or "<" or ">=" or "<="
						int val = 0;
						try {
							int val1 = Integer.parseInt(str1);
							int val2 = Integer.parseInt(str2);
							val = val1 - val2;
							if (val > 0) {
								if (op.equals(">") || op.equals(">=")) {
									result = true;
								}
							} else if (val == 0) {
								if (op.equals(">=") || op.equals("<=")) {
									result = true;
								}
							} else if (val < 0) {
								if (op.equals("<") || op.equals("<=")) {
									result = true;
								}
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
							result = false;
						}
					}
					// A matching row is stored in the set's data list and also attached under the
					// root.
					if (result) {
						WarningData wd = makeWarningData(sd, mon, chkIndex, ci);
						wds.getDataSet().add(wd);
						rootData.getChild().add(wd);
						wd.setParent(rootData);
					}
				}
			} else if (depth.equals("E")) { // for event
				// get event data set
				EventDataSet eeds = mon.getEventDataSet();
				if (eeds == null) {
					// A missing event set ends the whole call, so checks after this one are not
					// run.
					return;
				}

				List<EventData> eds = eeds.getDataSet();
				// One node per event check, with its columns blanked to the summary view's column
				// count and column 0 set to the description.
				WarningData wd = new WarningData(mon);

				for (int m = 0; m < ci.getColumnName().size(); m++) {
					wd.setData(m, new String(""));
				}
				wd.setData(0, checks.get(chkIndex).getDesc()); // desc
				for (int eventIndex = 0; eventIndex < eds.size(); eventIndex++) {
					result = false;
					String str1 = null;
					String str2 = null;

					EventData ed = eds.get(eventIndex);
					// column reference or literal value
					try {
						if (type1.equals("C")) {
							int col = Integer.parseInt(input1);
							str1 = ed.getData(col);
						} else {
							str1 = input1;
						}

						if (type2.equals("C")) {
							int col = Integer.parseInt(input2);
							str2 = ed.getData(col);
						} else {
							str2 = input2;
						}
					} catch (NumberFormatException e) {
						// A non-numeric column index skips only this event.
						e.printStackTrace();
						continue;
					}
					if(str1 == null || str2 == null){
						continue;
					}

					if (op.equals("=")) {
						if (str1.equals(str2)) {
							result = true;
						}
					} else if (op.equals("!=")) {
						if (!str1.equals(str2)) {
							// Unequal values where either one is empty skip the event instead of
							// matching.
							if(str1.length() == 0 || str2.length() == 0){
								continue;
							}else
								result = true;
						}
					} else if (op.equals(">")) {
						try {
							if (!str1.isEmpty() && !str2.isEmpty()) {
								int value = Integer.parseInt(str1)
										- Integer.parseInt(str2);
								if (value > 0) {
									result = true;
								}
							} else {
								result = false;
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
							result = false;
						}
					} else if (op.equals("<")) {
						try {
							if (!str1.isEmpty() && !str2.isEmpty()) {
								int value = Integer.parseInt(str1)
										- Integer.parseInt(str2);
								if (value < 0) {
									result = true;
								}
							} else {
								result = false;
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
							result = false;
						}
					}

					if (result) {
						EventDataWrapper edw = new EventDataWrapper();
						edw.setData(ed); // event data wrapper
						wd.getChild().add(edw);
						edw.setParent(wd);
					}
				}
				// The node joins the tree only if at least one event matched, and unlike row
				// matches it is not added to the set's data list.
				if (wd.getChild().size() > 0) {
					rootData.getChild().add(wd);
					wd.setParent(rootData);
				}
			} // end event
		}
	}
}
