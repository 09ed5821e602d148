package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.EventDataManager;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataSet;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.TimelineTimer;
import com.sybebex.performanceanalyzer.timeline.chart.DefaultChartManager;
import com.sybebex.performanceanalyzer.timeline.chart.MultiChartManager;
import com.sybebex.performanceanalyzer.timeline.chart.SingleChartManager;

import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.part.ViewPart;
import org.swtchart.Chart;

public class TimelineView extends ViewPart implements ISelectionProvider {
	/**
	 * The view id is the fully qualified class name.
	 */
	public static final String ID = TimelineView.class.getName();
	
	/**
	 * All views and managers are static, so every TimelineView instance shares one set of charts
	 * and modes.
	 */
	private static Composite mainComposite;
	private static Composite parentSingleChartComposite;
	private static Composite leftSingleChartComposite;
	private static Composite singleChartComposite;
	private static Composite multiChartComposite;
	private static Composite defaultChartComposite;
	private static ScrollBar hBarSingle;
	
	/**
	 * MULTI_CHART_MODE starts false, which means single mode. DEFAULT_CHART_MODE is true while the
	 * placeholder default chart is shown.
	 */
	private static boolean MULTI_CHART_MODE = false;
	private static boolean DEFAULT_CHART_MODE = true;
	private static SingleChartManager singleChartManager;
	private static MultiChartManager multiChartManager;
	private static DefaultChartManager defaultChartManager;
	
	private static Chart defaultChart;
	
	/**
	 * The listener list is static: listeners added through any instance receive selections raised
	 * by every instance.
	 */
	private static ListenerList timelineListeners = new ListenerList();
	
	/**
	 * Events View Selection Listener
	 */
	private ISelectionChangedListener eventsViewSelectionListener = new ISelectionChangedListener() {
		@Override
		public void selectionChanged(SelectionChangedEvent event) {
			ISelection selection = event.getSelection();
			Object object = null;
			
			if (selection instanceof IStructuredSelection) {
				object = ((IStructuredSelection) selection).getFirstElement();
				EventData eventData = null;
				if (object instanceof EventData) {
					eventData = (EventData) object;
					
					Monitor mon = AnalyzerManager.getSelectedMonitor();
					if(mon == null)
						return;
					
					Chart chart = getActiveChart();
					if(chart == null)
						return;
					
					// get the value of time from the event data to move focus to the corresponding chart point
					if(eventData == null || eventData.isEmpty()) {
						return;
					}
						
					if(eventData.getData(2) == null)
						return;
						
					double time = 0;
					try {
						// The third field holds the event time. The parsed value is later divided
						// by 1,000,000 before use as an x-axis value, so 2,999,999 becomes
						// 2.999999.
						time = Long.parseLong(eventData.getData(2));
					} catch(NumberFormatException ne) {
						ne.printStackTrace();
						return;
					}
					
					// 단위 ms로
					time = time / 1000000L;
										
					// calc focus line position
					int focusLinePixelX = chart.getAxisSet().getXAxis(0).getPixelCoordinate(time);
					
					// timeline focus 이동
					Point location = chart.getLocation();
					setTimelineFocus(chart, location, focusLinePixelX);
					
					// set focus line position
					if(singleChartManager != null) {
						// The focus line is placed only through the single chart manager, in
						// either mode.
						singleChartManager.setPlotTimeline(chart, time);
						singleChartManager.initTagList(chart);
					}
				}
			}
		}
	};
	
	/**
	 * Events View Selection Listener를 반환한다.
	 * 
	 * @return
	 */
	public ISelectionChangedListener getEventViewSelectionListener() {
		return eventsViewSelectionListener;
	}
	
	
	public void createPartControl(Composite parent) {
		mainComposite = new Composite(parent, SWT.BORDER);
		StackLayout sLayout = new StackLayout();
		mainComposite.setLayout(sLayout);
		
		defaultChartComposite = new Composite(mainComposite, SWT.BORDER | SWT.H_SCROLL);
		GridLayout defaultSingleGridLayout = new GridLayout();
		defaultSingleGridLayout.numColumns = 1;
		defaultChartComposite.setLayout(defaultSingleGridLayout);
		defaultChartComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		multiChartComposite = new Composite(mainComposite, SWT.BORDER | SWT.H_SCROLL);
		GridLayout multiGridLayout = new GridLayout();
		multiGridLayout.numColumns = 1;
		multiChartComposite.setLayout(multiGridLayout);
		multiChartComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		parentSingleChartComposite = new Composite(mainComposite, SWT.BORDER);
		GridLayout parentSingleGridLayout = new GridLayout();
		parentSingleGridLayout.numColumns = 2;
		parentSingleChartComposite.setLayout(parentSingleGridLayout);
		parentSingleChartComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		leftSingleChartComposite = new Composite(parentSingleChartComposite, SWT.H_SCROLL);
		// The left column is created with a horizontal bar, but it is hidden so that only the
		// chart column scrolls.
		leftSingleChartComposite.getHorizontalBar().setVisible(false);
		GridLayout leftSingleGridLayout = new GridLayout();
		leftSingleGridLayout.numColumns = 1;
		leftSingleChartComposite.setLayout(leftSingleGridLayout);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 1;
		leftSingleChartComposite.setLayoutData(gridData);		
		leftSingleChartComposite.setBackground(leftSingleChartComposite.getDisplay()
				.getSystemColor(SWT.COLOR_WHITE));
		
		singleChartComposite = new Composite(parentSingleChartComposite, SWT.H_SCROLL);
		GridLayout singleGridLayout = new GridLayout();
		singleGridLayout.numColumns = 1;
		singleChartComposite.setLayout(singleGridLayout);
		GridData gridData2 = new GridData(GridData.FILL_BOTH);
		gridData2.horizontalSpan = 1;
		singleChartComposite.setLayoutData(gridData2);
		singleChartComposite.setBackground(leftSingleChartComposite.getDisplay()
				.getSystemColor(SWT.COLOR_WHITE));
		
		hBarSingle = singleChartComposite.getHorizontalBar();
		// The listener field is already set here because instance field initializers run before
		// createPartControl. Only this right-hand bar drives horizontal scrolling of the single
		// chart.
		hBarSingle.addListener(SWT.Selection, hBarSeletionListenerSingle);
		
		defaultChartManager = new DefaultChartManager(defaultChartComposite);
		defaultChart = defaultChartManager.showChartDefault();
		DEFAULT_CHART_MODE = true;
		
		// 초기 상태 선언: Default Chart 보여짐
		getSite().setSelectionProvider(this);
		setTopLayout(defaultChartComposite);
		TimelineComboZoom.setComboStatus(false);
	}
	
	
	@Override
	public void dispose() {
		super.dispose();
		// Only the single and multi managers are released here. The default chart manager is kept.
		if (singleChartManager != null) {
			singleChartManager.dispose();
			singleChartManager = null;
		}
		
		if (multiChartManager != null) {
			multiChartManager.dispose();
			multiChartManager = null;
		}
	}

	
	public void clear() {
		// data 초기화
		if (singleChartManager != null) {
			singleChartManager.clearChart();
		}
		if (multiChartManager != null) {
			multiChartManager.clearChart();		
		}
		if (defaultChartManager != null) {
			defaultChartManager.clearChart();
		}
		
		// A new manager is built only when the previous default chart is gone, for example after
		// newTimelineView nulls it.
		if (defaultChart == null || defaultChart.isDisposed())
			defaultChartManager = new DefaultChartManager(defaultChartComposite);
		
		defaultChart = defaultChartManager.showChartDefault();
		DEFAULT_CHART_MODE = true;
		
		// default layout 설정
		setTopLayout(defaultChartComposite);
	}
	
	/**
	 * Timeline View에 정의되어있는 차트 데이터를 초기화 한다.
	 * 
	 */
	public void clearData() {
		// data 초기화
		newTimelineView();
	}
	
	
	/**
	 * 현재 차트를 반환한다.
	 * 
	 * @return
	 */
	public Chart getActiveChart() {
		Chart chart = null;
		if (MULTI_CHART_MODE) {
			if(multiChartManager == null)
				return null;
			chart = multiChartManager.getActiveChart();
		}
		else {
			if(singleChartManager == null)
				return null;
			chart = singleChartManager.getActiveChart();
		}
		
		return chart;
	}
	
	
	/**
	 * 현재 Timeline View의 차트의 Title이 갖고있는 id를 갖고
	 * AnalyzerManager에 존재하는 모니터를 반환한다.
	 * 
	 * @return
	 */
	public Monitor getActiveMonitor() {
		Chart chart = getActiveChart();
		if(chart == null)
			return null;
		
		List<Monitor> mons = AnalyzerManager.getMonitors();
		// The chart title is matched against monitor ids with equals, and the first match is
		// returned.
		String chartId = chart.getTitle().getText();
		
		for(Monitor mon : mons) {
			if(mon.getId().equals(chartId))
				return mon;
		}
		
		return null;
	}
	
	
	public void setFocus() {
		// Focus always goes to the multi chart composite, whatever mode is shown.
		multiChartComposite.setFocus();
	}
	
	
	/**
	 * 현재 Timeline View에 Monitor를 선택하는데 
	 * 이때 multi monitor 일 경우 또는 single monitor 일 경우에 따라 동작을 다르게 한다.
	 * 
	 * @param monitor
	 */
	private void monitorSelectionChanged(Monitor monitor) {
		// In multi mode, nothing happens when the active chart already shows this monitor.
		if (MULTI_CHART_MODE && (getActiveChart() != null)) {
			String chartTitle = getActiveChart().getTitle().getText();
			String id = monitor.getId();
			if(chartTitle.equals(id))
				return;
		}

		EventDataSet eds = monitor.getEventDataSet();
		// A monitor without an event data set still switches the view, showing an empty chart.
		if(eds == null) {
			setInput(null);
			return;
		}
		
		List<EventData> input = EventDataManager.getSortedData(monitor);
		setInput(input);
	}
	
	
	/**
	 * 기존에 Timeline View에 있던 차트들을 초기화 해주고
	 * AnalyzerManager의 monitor 리스트를 다시 불러와서 차트를 set하는 메소드
	 * 
	 */
	public void newTimelineView() {
		List<Monitor> mons = AnalyzerManager.getMonitors();
		
		// A null monitor list leaves all charts and modes untouched.
		if(mons == null)
			return;
		
		// multi chart
		if (multiChartManager != null) {
			multiChartManager.dispose();
			multiChartManager = null;
		}
		
		// single chart
		if (singleChartManager != null) {
			singleChartManager.dispose();
			singleChartManager = null;
		}
		
		// The default manager is dropped only when a default chart exists. defaultChart becomes
		// null, so the empty-list branch below builds a new manager.
		if(defaultChartManager != null && defaultChart != null) {
			defaultChartManager.dispose();
			defaultChartManager = null;
			
			defaultChart = null;
			DEFAULT_CHART_MODE = false;
		}
		
		if (mons.size() == 0) {
			if (defaultChart == null)
				defaultChartManager = new DefaultChartManager(defaultChartComposite);
					
			defaultChart = defaultChartManager.showChartDefault();
			DEFAULT_CHART_MODE = true;
			
			return;
		}
		
		// Any non-empty monitor list always switches to multi mode and shows an empty multi chart
		// until data arrives.
		MULTI_CHART_MODE = true;
				
		setInput(null);
	}
	
	
	/**
	 * 새로운 trace을 생성한다.
	 * 
	 * @param monitors
	 */
	public void newTrace(List<Monitor> monitors) {
		newTimelineView();
		TimelineComboMonitors.addMonitorsList(monitors);
	}
	
	
	/**
	 * 수행중이던 작업에 이어서 타임라인 화면을 구성한다.
	 * 
	 * @param monitors
	 */
	public void openTrace(List<Monitor> monitors) {
		newTimelineView();
		TimelineTimer.setOpenTraceState(true);
		TimelineTimer.start();
		TimelineComboMonitors.addMonitorsList(monitors);
	}
	
	
	/**
	 * 선택된 차트를 setting 한다.
	 * 
	 * @param id
	 */
	public void setActiveChartID(String id) {
		Chart activeChart = getActiveChart();
		if (activeChart == null)
			return;
		
		String activeChartTitle = activeChart.getTitle().getText();
		
		// The id must not be null. Only charts of the multi manager are searched, and an unknown
		// id changes nothing.
		if (id.equals(activeChartTitle))
			return;
		
		if(multiChartManager == null)
			return;
		
		List<Chart> chartList = multiChartManager.getChartList();
		int chartListSize = chartList.size();
		Chart chart = null;
		String title = null;

		for (int i = 0; i < chartListSize; i++) {
			chart = chartList.get(i);
			title = chart.getTitle().getText();
			if(id.equals(title)) {
				setActiveChart(chart);
				break;
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionProvider#
	 * addSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		timelineListeners.add(listener);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionProvider#
	 * removeSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		timelineListeners.remove(listener);
	}
	
	/**
	 * Timeline View에 보여질 차트를 설정하는 메소드. 현재 액티브 차트와 같을 경우 종료한다.
	 * 다를 경우, 새로 set된 차트의 모니터를 선택된 모니터로 하고
	 * 리스너들에게 셀렉션 체인지 이벤트를 날려준다.
	 * 
	 * @param chart
	 */
	public void setActiveChart(Chart chart) {
		// Charts are compared by identity, not by title.
		if(chart == getActiveChart())
			return;

		// Chart titles hold monitor ids, so the monitor is selected by the title text.
		AnalyzerManager.setSelectedMonitor(chart.getTitle().getText());
		Monitor mon = AnalyzerManager.getSelectedMonitor();
		// Listeners are notified synchronously before the manager switches charts, so during the
		// callback getActiveChart still returns the previous chart.
		setSelection(new StructuredSelection(mon));
		
		if (MULTI_CHART_MODE){
			if(multiChartManager != null)
				multiChartManager.setActiveChart(chart);
		} else {
			if(singleChartManager != null)
				monitorSelectionChanged(mon);
		}
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionProvider#getSelection()
	 */
	public ISelection getSelection() {
		Monitor mon = getActiveMonitor();
		if(mon == null)
			return null;
		
		return new StructuredSelection(mon);
	}
	
	// 멀티 차트, 싱글 차트 chart manager에 데이터를 set 하고 해당 차트를 보여준다.
	public void setInput(List<EventData> eventData) {
		/** Default Chart는 멀티, 싱글 둘다 모니터링되지 않을 때만 setting 된다. */
		if (defaultChart != null && !defaultChart.isDisposed()) {
			// Clearing keeps the defaultChart reference, so this branch runs again on every later
			// call while that chart is undisposed.
			defaultChartManager.clearChart();
			DEFAULT_CHART_MODE = false;
		}
		
		if (MULTI_CHART_MODE) {
			if(multiChartManager == null)
				multiChartManager = new MultiChartManager(multiChartComposite);
			multiChartManager.setMultiChartInput(eventData, false);
			setTopLayout(multiChartComposite);
		} else {
			if(singleChartManager == null)
				singleChartManager = new SingleChartManager(leftSingleChartComposite, singleChartComposite);
			singleChartManager.setSingleChartInput(eventData, false);
			setTopLayout(parentSingleChartComposite);
		}
		
		// The monitor is read after the input is set because it is derived from the title of the
		// chart that is now active.
		Monitor mon = getActiveMonitor();
		AnalyzerManager.setSelectedMonitor(mon);
		setSelection(new StructuredSelection(mon));
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionProvider#setSelection(
	 * org.eclipse.jface.viewers.ISelection)
	 */
	public void setSelection(ISelection selection) {
		// A new event is built for each listener, and listeners run on the caller's thread.
		for (Object object : timelineListeners.getListeners())
			((ISelectionChangedListener) object).selectionChanged(new SelectionChangedEvent(this, selection));
	}
	
	
	/**
	 * 현재 mode(멀티/싱글)와는 다른 차트 모드로 변환하는 메소드
	 * 
	 * @param isSingleChartMode
	 */
	public void setTimelineChartMode(boolean isSingleChartMode) {
		// Returns when the view is already in the requested mode. Multi with false, or single with
		// true, both make the two sides differ, so only a real switch gets past this line.
		if (MULTI_CHART_MODE != isSingleChartMode)
			return;
		
		MULTI_CHART_MODE = !isSingleChartMode;
		
		// default 모드일 때는 새로운 chart 를 만들어서 보여지는 것이기 때문에
		// clearChart는 필요하지 않음
		if (DEFAULT_CHART_MODE) {
			setTopLayout(defaultChartComposite);
			TimelineComboZoom.setComboStatus(false);
			return;
		}
		
		// 멀티 차트
		if (MULTI_CHART_MODE) {
			if (multiChartManager == null || multiChartManager.getActiveChart() == null) {
				// 선택된 모니터로 멀티 차트 모드에서 setinput
				updateView();
			}

			setTopLayout(multiChartComposite);
			TimelineComboZoom.setComboStatus(false);
		} else {		// 싱글 차트
			if (singleChartManager == null || singleChartManager.getActiveChart() == null) {
				updateView();
				setTopLayout(parentSingleChartComposite);
				TimelineComboZoom.setComboStatus(true);
				return;
			}

			// 멀티 차트 모드에서 선택되었던 모니터를 단일 차트로 보여질 때
			Monitor mon = AnalyzerManager.getSelectedMonitor();
			if(mon == null)
				return;

			if (singleChartManager.getActiveChart() != multiChartManager.getActiveChart()) {
				if (mon.getEventDataSet() == null || mon.getEventDataSet().getDataSet().isEmpty()) {
					singleChartManager.setSingleChartInput(null, true);
				} else {
					List<EventData> eventData = null;
					try {
						eventData = mon.getEventDataSet().getDataSet();
					} catch(NullPointerException ne) {
						ne.printStackTrace();
					}
					singleChartManager.setSingleChartInput(eventData, false);
				}
			} else { // selection chart가 있다면 single 모드에서 setinput
				updateView();
			}

			setTopLayout(parentSingleChartComposite);
			TimelineComboZoom.setComboStatus(true);
		}
	}
	
	
	/**
	 * events view에서 선택된 이벤트의 타임라인 점을 Timeline View의 차트 범위의 정중앙에 위치하계 한다.
	 * 
	 * @param chart
	 * @param preLocation
	 * @param focusLocationX
	 */
	private void setTimelineFocus(Chart chart, Point preLocation, int focusLocationX) {
		if(chart == null) 
			return;
		
		// The width comes from the parent of the multi chart composite, which is the stacked main
		// composite, in single mode as well.
		int clientWidth = multiChartComposite.getParent().getClientArea().width;	
		int chartWidth = chart.getSize().x;
		int moveMargin = 0;
		// Centers the focus point in the visible area. For example, with a client width of 800 and
		// focus x 1000, the margin is -(1000 - 400) = -600. A positive margin snaps to 0, and
		// anything past -(chartWidth - clientWidth) snaps to the right end, so with a 2000-wide
		// chart -600 stays and the limit is -1200.
		moveMargin = -(focusLocationX - clientWidth / 2);
		
		//* 계산 예외 처리
		if(moveMargin > 0)
			preLocation.x = 0;
		else if(-moveMargin > chartWidth - clientWidth)
			preLocation.x = -(chartWidth - clientWidth);
		else 
			preLocation.x = moveMargin;
		
		if(multiChartComposite.getHorizontalBar() == null)
			return;
		
		TimelineComboZoom.refreshChartMagnification();
		
		// change the pre-location to the new location
		chart.setLocation(preLocation);
		// The scrollbar selection is the positive mirror of the chart's negative x offset, so that
		// later scrolling starts from the focused position.
		multiChartComposite.getHorizontalBar().setSelection(-preLocation.x);
	}
	
	
	/**
	 * 전체 차트의 확대 및 축소를 조정하는 메소드
	 * 
	 * @param magnification
	 */
	public void setTimelineMagnification(int magnification) {
		// Multi mode stores the magnification before zooming, while single mode only zooms.
		if (MULTI_CHART_MODE) {
			if (multiChartManager == null)
				return;
			
			multiChartManager.setMagnification(magnification);
			multiChartManager.zoomTimeline(magnification);
		} else {
			if (singleChartManager == null)
				return;
			
			singleChartManager.zoomTimeline(magnification);
		}
	}
	
	
	/**
	 * 차트를 Default, Multi, Single 인지를 판단하여 차트 유형에 따라서 Layout(top의 composite)을 바꿔주는 메소드
	 * Top layout of a composite을 정하기 위해서 layout은 StackLayout으로 setting
	 * 
	 * @param topComp
	 */
	private void setTopLayout(Composite topComp) {
		StackLayout sLayout = (StackLayout)mainComposite.getLayout();
		sLayout.topControl = topComp;
		// The composite needs a layout pass before a new top control appears.
		mainComposite.layout();
	}
	
	
	/**
	 * The lock is this instance's monitor, while the charts it updates are static.
	 */
	public synchronized void updateData(EventDataSet newEds, EventDataSet totalEds) {
		// A null total set clears data only in multi mode, and only when a multi manager exists.
		if(totalEds == null) {
			if (MULTI_CHART_MODE && (multiChartManager != null) )
				multiChartManager.updateData(null);
			
			return;
		}
			
		List<EventData> input = null;
		List<Monitor> monitors = AnalyzerManager.getMonitors();
		int size = monitors.size();
		
		// The search is a linear scan by monitor id. With no match, input stays null and is still
		// passed to the active manager.
		for(int i = 0; i < size; i++) {
			if(monitors.get(i).getId().equals(totalEds.getMonitorId())) {
				input = EventDataManager.getSortedData(monitors.get(i));
				break;
			}
		}
		
		if (MULTI_CHART_MODE) {
			if (multiChartManager != null)
				multiChartManager.updateData(input);
		} else {
			if (singleChartManager != null)
				singleChartManager.setSingleChartInput(input, true);
		}
	}
	
	
	/**
	 * Timeline view에 모니터 데이터를 재 정제하여 setting 하는 역할
	 * 
	 */
	public void updateView() {
		Monitor mon = AnalyzerManager.getSelectedMonitor();
		if(mon == null)
			return;
		
		if (defaultChart != null && !defaultChart.isDisposed()) {
			defaultChartManager.clearChart();
			DEFAULT_CHART_MODE = false;
		}
		
		List<EventData> input = EventDataManager.getSortedData(mon);
		
		// Multi Mode
		if (MULTI_CHART_MODE) {
			if(multiChartManager == null)
				multiChartManager = new MultiChartManager(multiChartComposite);
			multiChartManager.setMultiChartInput(input, true);
		} else {	// Single Mode
			if(singleChartManager == null)
				singleChartManager = new SingleChartManager(leftSingleChartComposite, singleChartComposite);
			singleChartManager.setSingleChartInput(input, true);
		}
	}
	
	
	/**
	 * Single Horizontal Bar Listener
	 */
	private Listener hBarSeletionListenerSingle = new Listener() {
	    public void handleEvent(Event event) {
	    	Chart chart = getActiveChart();
    		
    		if (chart == null)
    			return;
    		
	    	// Get previous Location(Point of Left & Top)
			Point location = chart.getLocation();
			
			ScrollBar hBar = singleChartComposite.getHorizontalBar();
			if(hBar == null)
				return;
			
			// update location x
			location.x = -hBar.getSelection();				    			
			// Scrolling shifts the chart left inside its composite. A selection of 300 puts the
			// chart at x = -300.
			chart.setLocation(location);	
	    }
	  };
}
