/*
 * Builds and maintains, per monitor, a tree of object records from raw events: a total node holds
 * one node per thread, each thread node holds objects, and each object holds the events that
 * touched it. eventOperation walks an event buffer, finds the object still open for the event's
 * address and thread, attaches the event and runs the configured column operations, or asks
 * makeNewObjectData to start a new object; summaryOperation later rolls child values up into
 * thread and total nodes. All state is static and shared: a stop flag checked per event,
 * find-or-create registries keyed by monitor id, an image-path map and the worker threads.
 * initNewViews starts the workers and interruptOpthreads stops them; clearAll empties the stores.
 */
package com.sybebex.performanceanalyzer;

import com.sybebex.performanceanalyzer.extensionPoints.IinitView;
import com.sybebex.performanceanalyzer.model.ColumnInfo;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataSet;
import com.sybebex.performanceanalyzer.model.EventDataWrapper;
import com.sybebex.performanceanalyzer.model.EventsViewShowIndex;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ObjectData;
import com.sybebex.performanceanalyzer.model.ObjectDataSet;
import com.sybebex.performanceanalyzer.model.ObjectHashData;
import com.sybebex.performanceanalyzer.model.ObjectHashMap;
import com.sybebex.performanceanalyzer.model.Operation;
import com.sybebex.performanceanalyzer.model.Operations;
import com.sybebex.performanceanalyzer.model.ViewInfo;
import com.sybebex.performanceanalyzer.model.ViewerData;
import com.sybebex.performanceanalyzer.nl.EventsLabels;
import com.sybebex.performanceanalyzer.threads.OperationThread;
import com.sybebex.performanceanalyzer.ui.views.EventsView;
import com.sybebex.performanceanalyzer.ui.views.TimelineView;
import com.sybebex.performanceanalyzer.utils.EventSortComparator;
import com.sybebex.performanceanalyzer.utils.EventsUtil;
import com.sybebex.performanceanalyzer.utils.Formatter;
import com.sybebex.performanceanalyzer.utils.TimelineUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class EventDataManager {
	/**
	 * Checked before each event in eventOperation; written only through setStop, which also clears
	 * the monitors' queues.
	 */
	private static boolean stop = false;
	/**
	 * Single shared operator that looks up the Operations for a column and applies them to an
	 * object.
	 */
	private static EventOperator innerOperator = new EventOperator();
	/**
	 * One ObjectHashMap per monitor id, mapping an object's key (its first event's number) to the
	 * object; used by findObjectByKey.
	 */
	private static List<ObjectHashMap> objHashMapList = null;

	private static List<ObjectDataSet> objDataSetList = null;
	/**
	 * Maps the lowest event number of a range to an image path; getImage picks the greatest key
	 * not above the event number, with -1000 as the fallback entry.
	 */
	private static HashMap<Integer, String> imageSet = null;

	private static List<Integer> summaryViewShowIndex;
	private static List<Integer> warningViewShowIndex;

	private static List<EventsViewShowIndex> eventsViewShowIndex;

	/**
	 * Threads started by initEventDataSetQueue, one per monitor, and drained by
	 * interruptOpthreads.
	 */
	private static List<Thread> opThreads;

	/**
	 * One ObjectHashData per monitor id, each holding that monitor's open objects keyed
	 * "address:thread".
	 */
	private static List<ObjectHashData> objHash;
	private static final String THREAD_OPERATON = "OperationThread"; //$NON-NLS-1$

	/**
	 * For each percent column, the first Operation's first three column strings name the
	 * numerator, denominator and target column indexes, e.g. "3","4","5" with data 3 = "50" and
	 * data 4 = "200" writes "0.25" into column 5. An empty numerator counts as 0; an empty
	 * denominator, an empty index or any unparsable number skips that column.
	 */
	private static void childPercent(List<Integer> percent, ObjectData od, ColumnInfo ci) {
		String data1 = null;
		String data2 = null;
		String data3 = null;
		Operations op = null;
		double v1 = 0;
		double v2 = 0;
		int column3 = 0;
		int column2 = 0;
		int column1 = 0;
		for (int i = 0; i < percent.size(); i++) {
			int sumIndex = percent.get(i);
			op = innerOperator.getOperations(ci, sumIndex);
			if ((op != null) && (!op.getOperations().isEmpty()) && (op.getOperations().get(0).getColumn().size() >= 3)) {
				data1 = op.getOperations().get(0).getColumn().get(0);
				data2 = op.getOperations().get(0).getColumn().get(1);
				data3 = op.getOperations().get(0).getColumn().get(2);
				try {
					if ((data1.isEmpty()) || (data2.isEmpty()) || (data3.isEmpty())) {
						continue;
					}
					column1 = Integer.parseInt(data1);
					column2 = Integer.parseInt(data2);
					column3 = Integer.parseInt(data3);

					data1 = od.getData(column1);
					data2 = od.getData(column2);

					if (data1.isEmpty()) {
						data1 = "0"; //$NON-NLS-1$
						v1 = 0;
					} else {
						v1 = Double.parseDouble(data1);
					}

					if (data2.isEmpty()) {
						continue;
					}

					v2 = Double.parseDouble(data2);
				} catch (NumberFormatException ne) {
					ne.printStackTrace();
					continue;
				}

				// Division is on doubles, so a zero denominator gives "Infinity" or "NaN" rather
				// than an exception.
				Double result = v1 / v2;

				od.setData(column3, result.toString());
			}
		}
	}

	/**
	 * Copies each state column from the children into the parent; the loop overwrites on every
	 * child, so the last child's value wins, e.g. children "open" then "closed" leave "closed".
	 * With no children the parent is unchanged.
	 */
	private static void childState(List<Integer> state, ObjectData od) {
		for (int i = 0; i < state.size(); i++) {
			int stateIndex = state.get(i).intValue();
			for (int childIndex = 0; childIndex < od.getChild().size(); childIndex++) {
				ObjectData child = (ObjectData) od.getChild().get(childIndex);
				od.setData(stateIndex, child.getData(stateIndex));
			}
		}
	}

	/**
	 * Sums each listed column over the children, skipping null or empty values and logging
	 * unparsable ones. The result is written with Double.toString, so children "3" and "4" give
	 * "7.0", and a node without children gets "0.0".
	 */
	private static void childSum(List<Integer> sum, ObjectData od) {
		ObjectData child = null;
		String childData = null;
		for (int i = 0; i < sum.size(); i++) {
			int sumIndex = sum.get(i).intValue();
			double total = 0.0;
			for (int childIndex = 0; childIndex < od.getChild().size(); childIndex++) {
				child = (ObjectData) od.getChild().get(childIndex);
				childData = child.getData(sumIndex);
				if ((childData != null) && (!childData.isEmpty())) {
					try {
						total += Double.parseDouble(childData);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					childData = null;
				}
			}
			od.setData(sumIndex, Double.toString(total));
		}
	}

	/**
	 * Empties the object data sets, the image map, the open-object tables and the key maps, in
	 * that order.
	 */
	public static void clearAll() {

		if (getObjectDataSetList() == null) {
			return;
		}

		getObjectDataSetList().clear();

		if (getImageSet() == null) {
			return;
		}

		getImageSet().clear();

		clearObjectHash();
		clearObjectHashMapList();

	}

	public static void clearObjectHash() {

		if ((objHash != null) && (!objHash.isEmpty())) {
			objHash.clear();
		}

	}

	public static void clearObjectHashMapList() {

		if ((objHashMapList != null) && (!objHashMapList.isEmpty())) {
			objHashMapList.clear();
		}

	}

	/**
	 * Locks on the class, so buffers from different monitors are processed one at a time. With
	 * state true the monitor's persistent open-object table is used, objects stay open across
	 * calls and processed events are appended to the monitor's event set; with state false a fresh
	 * table is used, so no object from an earlier call can be joined.
	 */
	public static synchronized void eventOperation(Monitor mon, ObjectDataSet ods, EventDataSet buffer, boolean state) {

		if (mon == null) {
			return;
		}

		ViewInfo eventsViewInfo = AnalyzerManager.getViewInfo(mon, "events"); //$NON-NLS-1$
		ViewInfo objectViewInfo = AnalyzerManager.getViewInfo(mon, "summary"); //$NON-NLS-1$

		if ((eventsViewInfo == null) || (objectViewInfo == null)) {
			return;
		}

		int eventAddrIndex = eventsViewInfo.getAddressIndex();
		int eventThreadIndex = eventsViewInfo.getThreadIndex();

		ColumnInfo eventColumnInfo = eventsViewInfo.getColumnInfo();
		ColumnInfo objectColumnInfo = objectViewInfo.getColumnInfo();

		Hashtable<String, ObjectData> objectHash = null;

		// Objects are keyed by address and thread id joined with a separator, e.g. "1000" and "7"
		// give "1000:7".
		if (state) {
			objectHash = getObjectHashById(mon.getId());
		} else {
			objectHash = new Hashtable<String, ObjectData>();
		}

		if ((buffer == null) || (buffer.getDataSet().isEmpty())) {
			return;
		}

		int size = buffer.getDataSet().size();
		boolean done;
		ObjectData opObject = null;

		// Setting the stop flag ends the loop early; the remaining events of the buffer are left
		// unprocessed.
		for (int eventIndex = 0; (eventIndex < size) && (!EventDataManager.isStop()); eventIndex++) {

			done = false;

			EventData rawEventData = buffer.getDataSet().get(eventIndex);

			String addr = rawEventData.getData(eventAddrIndex);
			String threadId = rawEventData.getData(eventThreadIndex);
			// Column 1 holds the event name, compared below with the view's close string.
			String eventName = rawEventData.getData(1);

			// The open-object lookup is only tried once the data set already holds objects.
			if ((ods.getDataSet() != null) && (!ods.getDataSet().isEmpty())) {

				ObjectData objectData = objectHash.get(addr + ":" + threadId); //$NON-NLS-1$

				if (objectData != null) {
					int eventDataColumnSize = mon.getEventDataSize();
					Operations ops = null;
					// Event-column operations update the existing object before the event is
					// attached to it.
					for (int opIndex = 0; opIndex < eventDataColumnSize; opIndex++) {
						ops = innerOperator.getOperations(eventColumnInfo, opIndex);
						if (ops != null) {
							innerOperator.operation(rawEventData, objectData, mon, ops, ods);
						}
					}

					done = true;
					EventDataWrapper edw = new EventDataWrapper();
					edw.setParent(objectData);
					edw.setData(rawEventData);
					// Every event attached to an object carries that object's key, i.e. the number
					// of the event that created it.
					rawEventData.setKey(objectData.getKey());
					objectData.getChild().add(edw);

					// A close event ends the object: removing it from the table makes the next
					// event at the same address and thread start a new object.
					if (eventName.equals(objectViewInfo.getCloseString())) {
						objectData.setClose(true);
						objectHash.remove(addr + ":" + threadId); //$NON-NLS-1$
					}

					opObject = objectData;
				}

				if (!done) {
					// makeNewObjectData returns null for an invalid event or a non-numeric event
					// number, which skips the object operations below and keeps the event out of
					// the monitor's event set.
					opObject = makeNewObjectData(mon, rawEventData, ods, objectHash);
				}

			} else {

				opObject = makeNewObjectData(mon, rawEventData, ods, objectHash);

			}

			// Object-column operations run for both joined and newly created objects, after the
			// event-column operations.
			if (opObject != null) {
				int objectDataColumnSize = mon.getObjectDataSize();
				Operations ops = null;

				for (int opIndex = 0; opIndex < objectDataColumnSize; opIndex++) {
					ops = innerOperator.getOperations(objectColumnInfo, opIndex);

					if (ops != null) {
						innerOperator.operation(rawEventData, opObject, mon, ops, ods);
					}

				}

				if (state) {
					EventDataSet eds = mon.getEventDataSet();
					eds.getDataSet().add(rawEventData);
				}

			}

		}

	}

	/**
	 * Searches only the selected monitor's thread node for the event: among its object children
	 * whose address column equals the event's address, returns the one holding an event with the
	 * same number in column 0, or null if none does.
	 */
	public static ObjectData findObjectByEventNumber(ObjectDataSet ods, EventData ed) {
		Monitor mon = AnalyzerManager.getSelectedMonitor();
		ViewInfo eventsViewInfo = AnalyzerManager.getViewInfo(mon, "events"); //$NON-NLS-1$
		ViewInfo objectViewInfo = AnalyzerManager.getViewInfo(mon, "summary"); //$NON-NLS-1$
		int eventAddrIndex = eventsViewInfo.getAddressIndex();
		int objectAddrIndex = objectViewInfo.getAddressIndex();
		int eventNumIndex = 0;

		String eventNumber = ed.getData(eventNumIndex);
		String addr = ed.getData(eventAddrIndex);

		ObjectData od = ods.getThread(mon, ed);
		EventDataWrapper edw = null;
		EventData leaf = null;
		ObjectData objData = null;

		for (int i = 0; i < od.getChild().size(); i++) {
			if (od.getChild().get(i) instanceof ObjectData) {
				objData = (ObjectData) od.getChild().get(i);

				if (objData.getData(objectAddrIndex).equals(addr)) {
					for (int ei = 0; ei < objData.getChild().size(); ei++) {
						edw = (EventDataWrapper) objData.getChild().get(ei);
						leaf = edw.getData();
						if (leaf.getData(eventNumIndex).equals(eventNumber)) {
							return objData;
						}
					}

				}

			}
		}

		return null;
	}

	/**
	 * Keys are first-event numbers as set in makeNewObjectData; the ods argument is not used, and
	 * an unknown monitor gets a new empty map, giving null.
	 */
	public static ObjectData findObjectByKey(ObjectDataSet ods, int key) {
		Monitor mon = AnalyzerManager.getSelectedMonitor();
		ObjectHashMap ohm = getObjectHashMapById(mon.getId());
		HashMap<Integer, ObjectData> objHashMap = ohm.getHashSet();
		return objHashMap.get(key);
	}

	/**
	 * Returns null until initEventsViewShowIndex has registered an entry for the monitor; with
	 * duplicates the first match wins.
	 */
	public static List<Integer> getEventsViewShowIndex(Monitor mon) {

		if (mon == null) {
			return null;
		}

		List<EventsViewShowIndex> si = getEventsViewShowIndexsList();

		for (int i = 0; i < si.size(); i++) {
			if (mon.getId().equals(si.get(i).getMonitorId())) {
				return si.get(i).getShowIndex();
			}
		}

		return null;
	}

	private static List<EventsViewShowIndex> getEventsViewShowIndexsList() {
		if (eventsViewShowIndex == null) {
			eventsViewShowIndex = new ArrayList<EventsViewShowIndex>();
		}

		return eventsViewShowIndex;
	}

	public static Image getImage(String eventNum) {

		String path = null;

		if (eventNum == null) {
			path = AnalyzerConstants.ERROR_IMAGE_PATH;
		} else if (eventNum.equals("default image")) { //$NON-NLS-1$
			path = getImageSet().get(eventNum);
		} else {
			// Keys are sorted so the loop can stop at the first key above the event number, e.g.
			// keys -1000, 0, 100: "150" picks 100, "50" picks 0, "-5" picks -1000.
			Set<Integer> keySet = getImageSet().keySet();
			Integer[] keyIntArray = new Integer[keySet.size()];
			keySet.toArray(keyIntArray);
			Arrays.sort(keyIntArray);
			// A non-numeric number is logged and treated as -1.
			int inputNumber = -1;
			try {
				inputNumber = Integer.parseInt(eventNum);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// Stays -1000 when the number is below every key, selecting the fallback entry seeded
			// by getImageSet.
			int key = -1000;
			for (int sampleKey : keyIntArray) {
				if (inputNumber < sampleKey) {
					break;
				}
				key = sampleKey;
			}

			path = getImageSet().get(key);
		}

		if (path == null) {
			path = AnalyzerConstants.ERROR_IMAGE_PATH;
		}

		Image retImage = null;
		// SWT failures load the error image instead; any other exception is logged and null is
		// returned. The caller owns the returned Image.
		try {
			retImage = new Image(Display.getDefault(), path);
		} catch (SWTError err) {
			err.printStackTrace();
			retImage = new Image(Display.getDefault(), AnalyzerConstants.ERROR_IMAGE_PATH);
		} catch (SWTException se) {
			se.printStackTrace();
			retImage = new Image(Display.getDefault(), AnalyzerConstants.ERROR_IMAGE_PATH);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retImage;
	}

	/**
	 * Recreates the map with the -1000 fallback whenever it is empty, so it is back after
	 * clearAll.
	 */
	public static HashMap<Integer, String> getImageSet() {
		if ((imageSet == null) || (imageSet.isEmpty())) {
			imageSet = new HashMap<Integer, String>();
			imageSet.put(-1000, AnalyzerConstants.ERROR_IMAGE_PATH);
		}

		return imageSet;
	}

	public static ObjectDataSet getObjectDataSetByID(String monitorId) {

		if (monitorId == null) {
			return null;
		}

		for (int i = 0; i < getObjectDataSetList().size(); i++) {

			if (monitorId.equals(getObjectDataSetList().get(i).getMonitorID())) {
				return getObjectDataSetList().get(i);
			}

		}

		return null;
	}

	public static List<ObjectDataSet> getObjectDataSetList() {
		if (objDataSetList == null) {
			objDataSetList = new ArrayList<ObjectDataSet>();
		}

		return objDataSetList;
	}

	/**
	 * Find-or-create: a monitor without a table gets a new ObjectHashData registered, so repeated
	 * calls return the same table. Id must be non-null.
	 */
	public static Hashtable<String, ObjectData> getObjectHashById(String Id) {

		if (!getObjHash().isEmpty()) {
			for (ObjectHashData ohd : objHash) {
				if (Id.equals(ohd.getMonitorId())) {
					return ohd.getHashtable();
				}
			}
		}

		ObjectHashData newData = new ObjectHashData(Id);
		getObjHash().add(newData);

		return newData.getHashtable();
	}

	/**
	 * Find-or-create like getObjectHashById, but a null or empty id returns null instead.
	 */
	public static ObjectHashMap getObjectHashMapById(String id) {

		if ((id == null) || (id.isEmpty())) {
			return null;
		}

		for (ObjectHashMap oh : getObjectHashMapList()) {
			if (oh.getId().equals(id)) {
				return oh;
			}
		}
		ObjectHashMap ohm = new ObjectHashMap();
		ohm.setId(id);
		getObjectHashMapList().add(ohm);
		return ohm;
	}

	public static List<ObjectHashMap> getObjectHashMapList() {
		if (objHashMapList == null) {
			objHashMapList = new ArrayList<ObjectHashMap>();
		}
		return objHashMapList;
	}

	public static List<ObjectHashData> getObjHash() {
		if (objHash == null) {
			objHash = new ArrayList<ObjectHashData>();
		}
		return objHash;
	}

	public static List<Thread> getOpThreads() {

		if (opThreads == null) {
			opThreads = new ArrayList<Thread>();
		}

		return opThreads;
	}

	/**
	 * A negative index means "use the table's current sort column", mapped back to its original
	 * column index, or column 0 when nothing is sorted. The monitor's own event list is sorted in
	 * place and returned; on a ConcurrentModificationException it is returned without a guaranteed
	 * order.
	 */
	public static ArrayList<EventData> getSortedData(int index, int dir) {

		Monitor mon = AnalyzerManager.getSelectedMonitor();
		EventDataSet eds = mon.getEventDataSet();

		EventsView ev = EventsUtil.getEventsView();

		ViewerData vd = ev.getViewerData(mon);
		Table table = vd.getViewer().getTable();

		if (index < 0) {
			TableColumn sortedColumn = table.getSortColumn();

			if (sortedColumn != null) {
				index = EventsUtil.getEventsView().getColumnIndex(sortedColumn.getText());
				index = ev.getOriginalIndex(index);
			} else {
				index = 0;
			}
		}
		ArrayList<EventData> arrayListData = (ArrayList<EventData>) eds.getDataSet();

		try {
			Collections.sort(arrayListData, new EventSortComparator(index, dir));
		} catch (ConcurrentModificationException e) {
			arrayListData = (ArrayList<EventData>) eds.getDataSet();
		}

		return arrayListData;
	}

	/**
	 * Sorts a shallow clone by column 1 ascending, so the monitor's own list keeps its order.
	 */
	public static ArrayList<EventData> getSortedData(Monitor monitor) {

		EventDataSet eds = monitor.getEventDataSet();

		int index = 1;
		ArrayList<EventData> arrayListData = (ArrayList<EventData>) (eds.getDataSet());
		ArrayList<EventData> sortedData = (ArrayList<EventData>) (arrayListData.clone());

		Collections.sort(sortedData, new EventSortComparator(index, SWT.UP));

		return sortedData;
	}

	public static List<Integer> getSummaryViewShowIndex() {
		if (summaryViewShowIndex == null) {
			summaryViewShowIndex = new ArrayList<Integer>();
		}
		return summaryViewShowIndex;
	}

	public static List<Integer> getWarningViewShowIndex() {
		if (warningViewShowIndex == null) {
			warningViewShowIndex = new ArrayList<Integer>();
		}

		return warningViewShowIndex;
	}

	/**
	 * setStop(false) clears the queues and resets the flag before one OperationThread per monitor
	 * is started and recorded.
	 */
	public static void initEventDataSetQueue() {

		setStop(false);
		List<Monitor> mons = AnalyzerManager.getMonitors();
		for (int i = 0; i < mons.size(); i++) {
			Thread opThread = new Thread(null, new OperationThread(mons.get(i)), THREAD_OPERATON);
			opThread.start();
			getOpThreads().add(opThread);
		}

	}

	/**
	 * Appends one entry per monitor without checking for existing ones, so repeated calls add
	 * duplicates.
	 */
	public static void initEventsViewShowIndex() {

		List<Monitor> mons = AnalyzerManager.getMonitors();
		for (int i = 0; i < mons.size(); i++) {
			EventsViewShowIndex si = new EventsViewShowIndex();
			si.setMonitorId(mons.get(i).getId());
			getEventsViewShowIndexsList().add(si);
		}

	}

	/**
	 * Does nothing unless both the events and timeline views exist and at least one monitor is
	 * configured. Order: the events view is initialised, show indexes and worker threads are
	 * created, each monitor's columns and timeline selection listener are set, then every initView
	 * extension gets postInitView.
	 */
	public static void initNewViews() {

		EventsView eventsView = EventsUtil.getEventsView();
		TimelineView timelineView = TimelineUtils.getTimelineView();
		List<Monitor> monitors = AnalyzerManager.getMonitors();

		if ((eventsView == null) || (timelineView == null) || (monitors.isEmpty())) {
			return;
		}

		eventsView.initView();
		initEventsViewShowIndex();
		initEventDataSetQueue();

		for (int i = 0; i < monitors.size(); i++) {
			eventsView.setColumns(monitors.get(i));
			eventsView.setSelectionChangedListener(monitors.get(i), timelineView.getEventViewSelectionListener());
		}

		IExtensionRegistry reg = Platform.getExtensionRegistry();

		try {

			IConfigurationElement[] config = reg.getConfigurationElementsFor("com.sybebex.performanceanalyzer.initView"); //$NON-NLS-1$
			for (IConfigurationElement element : config) {

				Object object = element.createExecutableExtension("class"); //$NON-NLS-1$
				if (object instanceof IinitView) {
					((IinitView) object).postInitView();
				}

			}

		} catch (CoreException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Interrupts each live thread while emptying the list, then sleeps one second so the threads
	 * can react before the caller continues.
	 */
	public static void interruptOpthreads() {
		List<Thread> opts = getOpThreads();
		while (!opts.isEmpty()) {
			if (opts.get(0).isAlive()) {
				opts.get(0).interrupt();
			}
			opts.remove(0);
		}
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static boolean isStop() {
		return stop;
	}

	/**
	 * Only memory monitors are filtered: an event with no name in column 1 is invalid, and an end
	 * event is valid only when its address is "0". E.g. an end event at "1000" is rejected, one at
	 * "0" is accepted; other monitor types accept everything.
	 */
	public static boolean isValidEvent(Monitor mon, EventData ed) {
		if (mon.getType().equals("memory")) { //$NON-NLS-1$
			String freeString = ed.getData(1);
			if ((freeString != null) && (!freeString.isEmpty())) {

				List<String> endStrings = mon.getEndEventNames();
				ViewInfo vi = AnalyzerManager.getViewInfo(mon, "events"); //$NON-NLS-1$

				int size = endStrings.size();
				for (int i = 0; i < size; i++) {
					if (freeString.equals(endStrings.get(i))) {
						String addr = ed.getData(vi.getAddressIndex());
						if (!addr.equals("0")) { //$NON-NLS-1$
							return false;
						}
					}
				}

				return true;
			}

			return false;

		}

		return true;
	}

	/**
	 * Leaves with no children or missing overview settings are skipped. Sums and states are filled
	 * before percents so the ratios use the freshly summed values.
	 */
	private static void makeChildSummary(ObjectData od, ViewInfo ovi) {
		if ((od == null) || (od.getChild().size() == 0)) {
			return;
		}
		if ((ovi == null) || (ovi.getOverviewInfo() == null)) {
			return;
		}

		List<Integer> sum = ovi.getOverviewInfo().getSum();
		List<Integer> state = ovi.getOverviewInfo().getState();
		List<Integer> percent = ovi.getOverviewInfo().getPercent();

		if ((sum == null) || (state == null) || (percent == null)) {
			return;
		}

		childSum(sum, od);
		childState(state, od);

		ColumnInfo ci = ovi.getColumnInfo();

		childPercent(percent, od, ci);
	}

	/**
	 * Builds a new object from its first event: thread and address columns are copied, column 0
	 * shows the address in hex, and the key is the event number parsed from column 0. A
	 * non-numeric number returns null before anything is registered; otherwise the object joins
	 * the data set, the key map, a thread node and the open-object table.
	 */
	public static ObjectData makeNewObjectData(Monitor mon, EventData ed, ObjectDataSet ods, Hashtable<String, ObjectData> objHash) {

		if (!isValidEvent(mon, ed)) {
			return null;
		}

		ViewInfo eventsViewInfo = AnalyzerManager.getViewInfo(mon, "events"); //$NON-NLS-1$
		ViewInfo objectViewInfo = AnalyzerManager.getViewInfo(mon, "summary"); //$NON-NLS-1$

		if ((eventsViewInfo == null) || (objectViewInfo == null)) {
			return null;
		}

		ObjectData object = new ObjectData(mon);
		ColumnInfo ci = eventsViewInfo.getColumnInfo();

		String thr = ed.getData(eventsViewInfo.getThreadIndex());
		String addr = ed.getData(eventsViewInfo.getAddressIndex());

		object.setData(objectViewInfo.getThreadIndex(), thr);
		object.setData(objectViewInfo.getAddressIndex(), addr);

		String hexAddr = Formatter.toHexString(addr);
		object.setData(0, hexAddr);

		EventDataWrapper edw = new EventDataWrapper();
		edw.setParent(object);
		edw.setData(ed);
		String keyStr = ed.getData(0);
		int keyInt = -1;

		try {
			keyInt = Integer.parseInt(keyStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		}

		// The event's key is set before the object takes its key from the wrapper holding that
		// event.
		ed.setKey(keyInt);

		object.getChild().add(edw);
		object.setKey(edw.getDataKey());

		ods.getDataSet().add(object);

		ObjectHashMap ohm = EventDataManager.getObjectHashMapById(mon.getId());
		ohm.getHashSet().put(object.getKey(), object);

		ObjectData total = ods.getTotalData();

		boolean hit = false;
		int threadIndex = objectViewInfo.getThreadIndex();

		// Thread nodes are matched by the thread column.
		if (!total.getChild().isEmpty()) {
			int size = total.getChild().size();
			for (int tIndex = 0; tIndex < size; tIndex++) {
				ObjectData thread = (ObjectData) total.getChild().get(tIndex);
				if (thread.getData(threadIndex).equals(object.getData(threadIndex))) {
					thread.getChild().add(object);
					object.setParent(thread);
					hit = true;
				}
			}
		}

		// No matching thread node: a new one labelled with the thread id is created under the
		// total node.
		if (!hit) {
			ObjectData thread = new ObjectData(mon);
			thread.setData(0, EventsLabels.THREAD + object.getData(threadIndex));
			thread.setData(threadIndex, object.getData(threadIndex));
			thread.setParent(total);
			object.setParent(thread);

			thread.getChild().add(object);
			total.getChild().add(thread);
		}

		Operations ops = null;
		int eventDataColumnSize = mon.getEventDataSize();

		for (int opIndex = 0; opIndex < eventDataColumnSize; opIndex++) {
			ops = innerOperator.getOperations(ci, opIndex);

			innerOperator.operation(ed, object, mon, ops, ods);

		}

		// Registers the object under "address:thread" so later events with the same address and
		// thread join it in eventOperation.
		objHash.put(addr + ":" + thr, object); //$NON-NLS-1$
		return object;
	}

	/**
	 * Clears the monitors' queues whether stopping or restarting.
	 */
	public static void setStop(boolean state) {
		stop = state;
		AnalyzerManager.clearEventDataSetQueues();
	}

	/**
	 * Thread nodes are summarised before the total node, so the total sums the thread values
	 * computed in this same pass, e.g. threads with 3 and 4 give the total 7.0.
	 */
	public static void summaryOperation(Monitor mon, ObjectDataSet ods) {
		ObjectData total = ods.getTotalData();
		ViewInfo summaryViewInfo = AnalyzerManager.getViewInfo(mon, "summary"); //$NON-NLS-1$

		int threadIndex;
		for (threadIndex = 0; threadIndex < total.getChild().size(); threadIndex++) {
			makeChildSummary((ObjectData) total.getChild().get(threadIndex), summaryViewInfo);
		}

		makeChildSummary(total, summaryViewInfo);
	}
}
