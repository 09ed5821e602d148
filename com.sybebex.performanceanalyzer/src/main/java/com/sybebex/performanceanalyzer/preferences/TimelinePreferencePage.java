/*
 * Provides a preference page where the user picks a monitor from a table and edits the first chart
 * configuration stored for it. The user can change each axis's series type and each series's
 * colour. The workbench calls init first, which fetches the monitor list. createContents then
 * builds the monitor table beside an axis group and a series group. Choosing a monitor loads
 * chartInfo and fills the axis combo, which cascades into the type combo, the series combo and the
 * colour label. Edits are written straight into the loaded ChartInfo objects, and combo selection
 * indices are used as indexes into the axis and series lists. performApply stores the chart
 * through ChartPreferenceManager, and performDefaults rolls back and reloads it.
 */
package com.sybebex.performanceanalyzer.preferences;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.TimelineConstants;
import com.sybebex.performanceanalyzer.model.AxisInfo;
import com.sybebex.performanceanalyzer.model.BaseMonitor;
import com.sybebex.performanceanalyzer.model.ChartInfo;
import com.sybebex.performanceanalyzer.model.ColorInfo;
import com.sybebex.performanceanalyzer.model.SeriesInfo;
import com.sybebex.performanceanalyzer.nl.AnalyzerMessages;
import com.sybebex.performanceanalyzer.nl.TimelineLabels;
import com.sybebex.performanceanalyzer.timeline.chart.ChartPreferenceManager;
import com.sybebex.performanceanalyzer.ui.views.MonitorsContentProvider;
import com.sybebex.performanceanalyzer.ui.views.MonitorsLabelProvider;
import com.sybebex.performanceanalyzer.utils.MonitorsSorter;
import com.sybebex.performanceanalyzer.utils.TimelineUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class TimelinePreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Monitors shown in the table; filled by init and used as table input only if non-null when
	 * the table is built.
	 */
	List<BaseMonitor>		availableMonitorList;
	private Composite 		baseComp;
	/**
	 * Chart currently being edited; null when no monitor's chart has been loaded, which makes the
	 * apply and edit paths return early.
	 */
	private ChartInfo 		chartInfo;
	/**
	 * Page-owned SWT colour shown behind colorLabel; each replacement disposes the previous
	 * instance, and dispose() frees the last one.
	 */
	private Color 			seriesColor;
	private	Label			colorLabel;	
	private TableViewer 	monitorsTable;
	private Combo			axisCombo;
	private Combo			seriesCombo;
	private Combo 			typeCombo;

	/**
	 * Shared bounds passed to the combos, colour label and colour button.
	 */
	private final Rectangle	frameRect = new Rectangle(50, 50, 150, 65);

	public TimelinePreferencePage() {
		super();
	}

	public TimelinePreferencePage(String title) {
		super(title);
	}

	public TimelinePreferencePage(String title, ImageDescriptor image) {
		super(title, image);
	}

	protected Control createContents(Composite parent) {

		// Lays out three areas side by side in a horizontal row: the monitor table, then the axis
		// editors, then the series editors.
		baseComp = new Composite(parent, SWT.NONE);
		RowLayout baseLayout = new RowLayout();
		baseLayout.type	= SWT.HORIZONTAL;
		baseComp.setLayout(baseLayout);
		
		createContentsMonitors(baseComp);
		
		Composite axisInfoComp = new Composite(baseComp, SWT.NONE);
		axisInfoComp.setLayout(new FillLayout());
		createContentsAxis(axisInfoComp);
				
		Composite styleInfoComp = new Composite(baseComp, SWT.NONE);
		styleInfoComp.setLayout(new FillLayout());		
		createContentsSeries(styleInfoComp);	

		return baseComp;
	}

	private void createContentsAxis(Composite parent) {
		
		if(parent == null) {
			return;
		}
		
		Group axisGroup = new Group(parent, SWT.NONE);
		RowLayout axisLayout = new RowLayout();
		axisLayout.type = SWT.VERTICAL;
		axisLayout.fill = true;
		axisGroup.setLayout(axisLayout);
		axisGroup.setText(TimelineLabels.TIMELINE_PREFERENCE_AXIS_CUSTOM);
		
		// set axisName 
		Label axisName = new Label(axisGroup, SWT.NONE);
		axisName.setText(TimelineLabels.TIMELINE_PREFERENCE_NAME);

		// Read-only, so the user can only pick among axis names; the selected index is used
		// directly as an index into chartInfo's axis list.
		axisCombo = new Combo(axisGroup, SWT.READ_ONLY);	
		axisCombo.addSelectionListener(this.axisSelectionListener);
		axisCombo.setBounds(frameRect);



		// set Series Type
		Label axisType = new Label(axisGroup, SWT.NONE);
		axisType.setText(TimelineLabels.TIMELINE_PREFERENCE_TYPE);

		typeCombo = new Combo(axisGroup, SWT.READ_ONLY);	
		typeCombo.addSelectionListener(this.typeSelectionListener);
		typeCombo.setBounds(frameRect);		
	}
	
	private void createContentsMonitors(Composite parent) {
		
		if(parent == null) {
			return;
		}

		// Plain string heading, unlike the other groups, whose texts come from TimelineLabels.
		Group monGroup = new Group(parent, SWT.NONE);
		monGroup.setLayout(new FillLayout());		
		monGroup.setText("Monitors");

		GridData tableGridData = new GridData(GridData.FILL_BOTH);
		tableGridData.heightHint = 300;
		tableGridData.widthHint = 300;
		// MULTI allows several rows to be selected, but the selection listener only loads the
		// chart of the first selected monitor.
		int tableStyles = SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL;
		monitorsTable = new TableViewer(monGroup, tableStyles);
		monitorsTable.setLabelProvider(new MonitorsLabelProvider());
		monitorsTable.setContentProvider(new MonitorsContentProvider());
		monitorsTable.setSorter(new MonitorsSorter());
		monitorsTable.addSelectionChangedListener(this.monitorsTableSelectionListener);
		setColumns(monitorsTable);

		if(availableMonitorList != null) {
			monitorsTable.setInput(availableMonitorList);
		}
	}

	private void createContentsSeries(Composite parent) {
		if(parent == null) {
			return;
		}

		// set seriesName Group
		Group seriesGroup = new Group(parent, SWT.NONE);
		RowLayout seriesLayout = new RowLayout();
		seriesLayout.type = SWT.VERTICAL;
		seriesLayout.fill = true;
		seriesGroup.setLayout(seriesLayout);
		seriesGroup.setText(TimelineLabels.TIMELINE_PREFERENCE_SERIES_CUSTOM);

		// set series name
		Label seriesName = new Label(seriesGroup, SWT.NONE);
		seriesName.setText(TimelineLabels.TIMELINE_PREFERENCE_NAME);
		// Items are added in series-list order so that the selected index maps straight onto the
		// axis's series list.
		seriesCombo = new Combo(seriesGroup, SWT.READ_ONLY);		
		seriesCombo.addSelectionListener(this.seriesSelectionListener);
		typeCombo.setBounds(frameRect);

		//	set series color
		seriesColor = new Color(seriesGroup.getDisplay(), new RGB(255,255,255));
		colorLabel = new Label(seriesGroup, SWT.NONE);
		colorLabel.setBackground(seriesColor);
		colorLabel.setBounds(frameRect);
		Button colorButton = new Button(seriesGroup, SWT.PUSH);
		colorButton.setText(TimelineLabels.TIMELINE_PREFERENCE_CHANGE);
		colorButton.addSelectionListener(this.colorSelectionListner);
		colorButton.setBounds(frameRect);

	}

	public void init(IWorkbench workbench) {
		this.setDescription(TimelineLabels.TIMELINE_PREFERENCE_DESCRIPTION);
		// The workbench calls init before createContents, so the list fetched here is available
		// when the table gets its input.
		availableMonitorList = new ArrayList<BaseMonitor>();
		availableMonitorList = AnalyzerManager.getAvailableMonitors();
		if(availableMonitorList == null || availableMonitorList.isEmpty()){
			return;
		}
	}

	/**
	 * Refills the axis combo from chartInfo and selects the first axis, then cascades that axis
	 * into the type and series combos. Callers only invoke it after confirming chartInfo is
	 * non-null.
	 */
	private void insertAxisComboItem() {
		if(axisCombo == null) {
			return;
		}
		
		List<AxisInfo> axisInfoList = chartInfo.getAxisInfo();
		if(axisInfoList == null || axisInfoList.isEmpty()) {
			return;
		}
		
		if(axisCombo == null) {
			return;
		}
		
		// Clearing first prevents names from a previously loaded chart from staying in the combo.
		axisCombo.removeAll();	
		AxisInfo axisInfo = null;
		
		int	axisInfoListSize = axisInfoList.size();
		for(int x = 0 ; x < axisInfoListSize ; x++) {
			axisInfo = axisInfoList.get(x);
			axisCombo.add(axisInfo.getAxisName());
		}
		// After the loop, axisInfo holds the last list element, so this stops only when that
		// element is null.
		if(axisInfo == null) {
			return;
		}
		
		axisCombo.select(0);
		axisInfo = axisInfoList.get(0);
		insertTypeComboItem(axisInfo);
		insertSeriesComboItem(axisInfo.getSeriesInfo());
	}

	/**
	 * Shows a series colour on colorLabel. A series without a colour gets a white background and
	 * the random-colour text; that text later makes setSeriesColor skip storing a colour.
	 */
	private void insertColorInfo(SeriesInfo seriesInfo) {
		if(seriesInfo == null ) {
			return;
		}
		
		if( (seriesColor == null) || (colorLabel == null)) {
			return;
		}
		
		if(seriesInfo.getColor() == null) {
			// The old Color is disposed before replacement because an SWT Color holds a native
			// resource that is not freed otherwise.
			seriesColor.dispose();
			seriesColor = new Color(baseComp.getDisplay(), new RGB(255,255,255));
			colorLabel.setText(TimelineLabels.TIMELINE_PREFERENCE_RANDOM);
			colorLabel.setBackground(seriesColor);
		}
		else {
			seriesColor.dispose();
			ColorInfo col = seriesInfo.getColor();
			seriesColor = new Color(baseComp.getDisplay(), new RGB(col.getRed(),col.getGreen(),col.getBlue()));
			colorLabel.setText(TimelineLabels.TIMELINE_PREFERENCE_SERIES_COLOR);
			colorLabel.setBackground(seriesColor);		
		}
	}

	/**
	 * Refills the series combo for one axis and shows the first series's colour; an empty or null
	 * list leaves the combo's previous items untouched.
	 */
	private void insertSeriesComboItem(List<SeriesInfo> seriesInfoList) {
		if(seriesInfoList == null || seriesInfoList.isEmpty()) {
			return;
		}
		
		if(seriesCombo == null) {
			return;
		}
		
		seriesCombo.removeAll();
		SeriesInfo seriesInfo = null;

		int seriesInfoListSize = seriesInfoList.size();
		for(int x = 0 ; x < seriesInfoListSize ; x++) {
			seriesInfo = seriesInfoList.get(x);
			seriesCombo.add(seriesInfo.getSeriesName());
		}
		
		seriesCombo.select(0);			
		insertColorInfo(seriesInfoList.get(0));
	}


	/**
	 * Fills the type combo with the series types valid for the axis's graph category and selects
	 * the axis's current type. An axis type outside the handled constants yields no list, so the
	 * combo keeps its old items.
	 */
	private void insertTypeComboItem(AxisInfo axisInfo) {
		if(axisInfo == null) {
			return;
		}
	
		if(typeCombo == null) {
			return;
		}
		
		List<String> seriesTypeList = null;
		
		// pick the list of selectable series types for the axis type
		switch(axisInfo.getType()) {
		case TimelineConstants.GRAPH_TYPE_BAR:
		case TimelineConstants.GRAPH_TYPE_LINE:
		case TimelineConstants.GRAPH_TYPE_AREA:
			seriesTypeList = TimelineUtils.seriesTypeStringListDefault();
			break;
		case TimelineConstants.GRAPH_TYPE_INTERVAL:
		case TimelineConstants.GRAPH_TYPE_INTERVAL_OBJ:
			seriesTypeList = TimelineUtils.seriesTypeStringListInterval();
			break;
		case TimelineConstants.GRAPH_TYPE_NOTIFY:
			seriesTypeList = TimelineUtils.seriesTypeStringListNotify();
			break;
		default:
			break;
		}
		
		if(seriesTypeList == null || seriesTypeList.isEmpty()) {
			return;
		}
		
		typeCombo.removeAll();

		// Converts the axis's numeric type into the same string form as the list entries so it can
		// be matched below.
		String item = TimelineUtils.getSeriesTypeString(axisInfo.getType());
		int selectIndex = 0;
		
		int seriesTypeListSize = seriesTypeList.size();
		for(int x = 0 ; x < seriesTypeListSize ; x++) {
			typeCombo.add(seriesTypeList.get(x));
			if(item.equals(seriesTypeList.get(x))) {
				selectIndex = x;
			}	
		}
		
		// When the current type's string is the third entry, selectIndex becomes 2 and that item
		// is selected. With no match, selectIndex stays 0 and the first entry is selected.
		if(selectIndex <= 0) {
			typeCombo.select(0);
		}
		else {
			typeCombo.select(selectIndex);		
		}
	}

	/**
	 * Writes the selected type and colour into chartInfo before handing the whole chart to
	 * ChartPreferenceManager, so the stored chart includes both edits.
	 */
	protected void performApply() {
		setAxisType();
		setSeriesColor();
		ChartPreferenceManager.setChartInfo(chartInfo);
	}

	public void dispose() {
		super.dispose();
		// Checks isDisposed so that a colour already freed is not disposed a second time.
		if(seriesColor != null && !seriesColor.isDisposed()) {
			seriesColor.dispose();
		}
	}



	/**
	 * Rolls back the stored chart preferences, then reloads the chart that was open, identified by
	 * its chart name. When none was loaded, it loads the chart for the "Database" id.
	 */
	protected void performDefaults() {
		ChartPreferenceManager.rollbackTimelineChartInfoList();		
		String monId = null;
		if(chartInfo == null) {
			monId = "Database";	
		} else {
			monId = chartInfo.getChartName();
			// Cleared so that, if the lookup below throws, no stale chart remains loaded for the
			// editors.
			chartInfo = null;
		}
	
		if(monId == null) {
			return;
		}
		
		try {
			chartInfo = ChartPreferenceManager.getTimelineChartInfo(monId).getChartInfo().get(0);
		}
		catch (NullPointerException ne) {
			ne.printStackTrace();
		}
		if(chartInfo == null) {
			return;
		}
		insertAxisComboItem();
	}

	/**
	 * Converts the type combo's selected string back into its integer form and stores it on the
	 * selected axis. A negative result means the string had no known type and leaves the axis
	 * unchanged.
	 */
	private void setAxisType() {
		if(chartInfo == null ) {
			return;
		}
		int axisIndex = axisCombo.getSelectionIndex();		
		AxisInfo axisInfo = chartInfo.getAxisInfo().get(axisIndex);
		if(axisInfo == null ) {
			return;
		}

		String typeItemString = typeCombo.getItem(typeCombo.getSelectionIndex());
		if(typeItemString == null) {
			return;
		}
		int axisType = TimelineUtils.getSeriesTypeStringInt(typeItemString);
		if(axisType < 0) {
			return;
		}
		axisInfo.setType(axisType);
	}

	/**
	 * Opens a colour dialog preset to the label's current colour. A null result means the dialog
	 * was cancelled and nothing changes. A chosen colour replaces seriesColor and is written into
	 * the selected series at once through setSeriesColor.
	 */
	private SelectionAdapter colorSelectionListner = new SelectionAdapter() {

		public void widgetSelected(SelectionEvent event) {

			Button colorButton = (Button)(event.getSource());
			if(colorButton == null) {
				return;
			}
			
			Shell parentShell = colorButton.getParent().getShell();
			if(parentShell == null) {
				return;
			}
			
			ColorDialog colorDialog = new ColorDialog(parentShell);
			colorDialog.setRGB(colorLabel.getBackground().getRGB());
			colorDialog.setText(TimelineLabels.TIMELINE_PREFERENCE_CHOOSE_COLOR);
			RGB rgb = colorDialog.open();
			
			if(rgb != null) {
				seriesColor.dispose();
				seriesColor = new Color(parentShell.getDisplay(), rgb);	
				// The text is switched away from the random-colour label before setSeriesColor
				// runs, because that text would make it skip storing the colour.
				colorLabel.setText(TimelineLabels.TIMELINE_PREFERENCE_SERIES_COLOR);
				colorLabel.setBackground(seriesColor);
				setSeriesColor();
			}
		}
	};
	
	/**
	 * Adds two movable, resizable columns of 60 and 75 pixels whose headers come from
	 * AnalyzerMessages.
	 */
	private void setColumns(final TableViewer viewer) {

		// set column header information
		final Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		// set column instance
		TableColumn category = new TableColumn(table, SWT.NONE);
		category.setMoveable(true);
		category.setResizable(true);
		category.setText(AnalyzerMessages.CATEGORY);
		category.setWidth(60);

		TableColumn id = new TableColumn(table, SWT.NONE);
		id.setMoveable(true);
		id.setResizable(true);
		id.setText(AnalyzerMessages.ID);
		id.setWidth(75);
	}
	
	/**
	 * Copies the label's background into a new ColorInfo on the series selected in the series
	 * combo under the axis selected in the axis combo. This runs from the colour dialog and from
	 * performApply.
	 */
	private void setSeriesColor() {
		
		int axisIndex = axisCombo.getSelectionIndex();
		int seriesIndex = seriesCombo.getSelectionIndex();

		if(chartInfo == null ) {
			return;
		}
		
		AxisInfo axisInfo = chartInfo.getAxisInfo().get(axisIndex);
		if(axisInfo == null ) {
			return;
		}
		
		// A series still showing the random-colour text was never given a colour, so no colour is
		// stored for it.
		if(colorLabel.getText().equals(TimelineLabels.TIMELINE_PREFERENCE_RANDOM)) {
			return;
		}
		
		SeriesInfo seriesInfo = axisInfo.getSeriesInfo().get(seriesIndex);
		Color seriesColor = colorLabel.getBackground();
		if((seriesInfo == null) || (seriesColor == null)) {
			return;
		}

		ColorInfo colorInfo = new ColorInfo();
		colorInfo.setRed(seriesColor.getRed());
		colorInfo.setGreen(seriesColor.getGreen());
		colorInfo.setBlue(seriesColor.getBlue());
		seriesInfo.setColor(colorInfo);
	}
	
	/**
	 * Loads the first ChartInfo registered for the first selected monitor's id, then refills all
	 * editors from it. Non-structured selections and non-monitor elements are ignored.
	 */
	private ISelectionChangedListener monitorsTableSelectionListener = new ISelectionChangedListener() {

		@Override
		public void selectionChanged(SelectionChangedEvent event) {
			ISelection selection = event.getSelection();
			Object object = null;
			
			if( !(selection instanceof IStructuredSelection) ) {
				return;
			}
			
			object = ((IStructuredSelection)selection).getFirstElement();
			BaseMonitor monitor = null;
			
			if( !(object instanceof BaseMonitor) ) {
				return;
			}
			monitor = (BaseMonitor)object;
			
			try {
				// chartInfo is reset before this lookup. If the lookup fails, no chart is loaded, so
				// the editors no longer change the previously loaded chart.
				chartInfo = null;
				chartInfo = ChartPreferenceManager.getTimelineChartInfo(monitor.getId()).getChartInfo().get(0);
			}
			catch (NullPointerException ne) {
				ne.printStackTrace();
			}
			
			if(chartInfo == null) {
				return;
			}
			insertAxisComboItem();
		}
	};
	
	/**
	 * Rebuilds the type and series combos for the newly chosen axis. When no chart is loaded,
	 * chartInfo is null and the resulting NullPointerException is caught and printed.
	 */
	private SelectionListener axisSelectionListener = new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {}

		public void widgetSelected(SelectionEvent e) {
			if(axisCombo == null || seriesCombo == null) {
				return;
			}
			int selIndex = axisCombo.getSelectionIndex();
			AxisInfo axisInfo;
			
			try {
				axisInfo = chartInfo.getAxisInfo().get(selIndex);
				insertTypeComboItem(axisInfo);
				insertSeriesComboItem(axisInfo.getSeriesInfo());
			}
			catch (NullPointerException ne) {
				ne.printStackTrace();
			}
		}
	};
	
	private SelectionListener typeSelectionListener = new SelectionListener() {

		public void widgetDefaultSelected(SelectionEvent e) {}

		// Each type change is written into the selected axis immediately, before any apply.
		public void widgetSelected(SelectionEvent e) {
			setAxisType();
		}
	};
	
	private SelectionListener seriesSelectionListener = new SelectionListener() {
		public void widgetDefaultSelected(SelectionEvent e) {}

		// Shows the colour of the series picked under the currently selected axis. Both indices
		// come straight from the combos, which were filled in list order.
		public void widgetSelected(SelectionEvent e) {
			if(seriesCombo == null || typeCombo == null) {
				return;
			}

			int axisIndex = axisCombo.getSelectionIndex();
			int seriesIndex = seriesCombo.getSelectionIndex();
			SeriesInfo seriesInfo;
			try {
				seriesInfo = chartInfo.getAxisInfo().get(axisIndex).getSeriesInfo().get(seriesIndex);
				insertColorInfo(seriesInfo);
			}
			catch (NullPointerException ne) {
				ne.printStackTrace();
			}
		}
	};
}
