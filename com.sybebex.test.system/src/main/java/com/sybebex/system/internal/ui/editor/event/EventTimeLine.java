/*
 * Draws the event list as a horizontal timeline inside a collapsible form section. A fixed-height
 * canvas hosts a draw2d LightweightSystem whose RulerLayer holds one EventBar per event. Both
 * redraw methods clear the layer, scroll back to the left edge, and place each event at an x
 * computed from the running total of delays and the zoom index. They then draw the ruler out to
 * the last position. Only drawTotalEvents first recomputes zoom and expands or collapses the
 * section; drawEvents__by__interval reuses the current zoom and reads events from the tree viewer
 * input.
 */
package com.sybebex.system.internal.ui.editor.event;

import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.timeline.DelayUtil;
import com.sybebex.system.internal.ui.editor.event.timeline.EventBar;
import com.sybebex.system.internal.ui.editor.event.timeline.RulerLayer;
import com.sybebex.system.model.EventContext;
import com.sybebex.test.system.util.MathUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class EventTimeLine extends Section {
	private EventElementPage page = null;
	private FormToolkit tk = null;

	protected Canvas canvas = null;
	private LightweightSystem lws = null;
	private RulerLayer rulerLayer;
	/**
	 * Index into DelayUtil.zoomList that converts a cumulative delay into an x position. It is
	 * public, so callers can change the scale before a redraw.
	 */
	public int zoom = 0;	
	private double sumOfDelay = 0.0d;
	Figure line;

	public EventTimeLine(Composite parent, FormToolkit toolkit, int style,
			EventElementPage page) {
		super(parent, style);

		this.page = page;
		this.tk = toolkit;

		setLayout();
		// The canvas must exist before createLayer, which builds the LightweightSystem on it.
		createCanvas();
		createLayer();
	}

	protected void expansionStateChanged(boolean expanded) {

	}

	private void setLayout() {
		setLayout(new GridLayout());
	}

	private void createCanvas() {
		tk.adapt(this);
		tk.paintBordersFor(this);
		this.setText(SystemUIMessage.TimeLine_title);

		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		tk.adapt(composite);
		tk.paintBordersFor(composite);

		GridData canvasGd = new GridData(GridData.FILL_HORIZONTAL);
		canvasGd.heightHint = 130;

		canvas = new Canvas(composite, SWT.NONE);

		canvas.setBackground(ColorConstants.white);
		canvas.setLocation(0, 0);
		canvas.setSize(page.TIME_LINE_WIDTH, page.TIME_LINE_HEIGHT);
		canvas.setLayoutData(canvasGd);

		this.setClient(composite);
	}

	private void createLayer() {
		lws = new LightweightSystem(canvas);
		rulerLayer = new RulerLayer(lws, this);
		rulerLayer.setLayoutManager(new XYLayout());
		rulerLayer.setOpaque(false);
		rulerLayer.draw(0);
	}
	/**
	 * Adds one bar with a tooltip showing its cumulative delay. The bar is reselected if its id
	 * matches the selection saved before the redraw, then scrolled to its x. Finally the event
	 * tree is asked to reveal its selection.
	 */
	void addEvent(int startX, EventContext eventCon, EventTimeLine timeline, String currentSelectionId, double delaySum) {
		EventBar bar = new EventBar(rulerLayer, eventCon, timeline);
	    bar.setToolTip(new EventToolTip(eventCon, delaySum));			
		bar.checkAndSelect(currentSelectionId);
		bar.scroll(startX);
		page.getEventElementList().getTreeViewer().getTree().showSelection();
	}
	
	/**
	 * Places a single bar at (startX, 7) after extending the ruler to startX, without a tooltip or
	 * selection handling.
	 */
	void addRealTimeEvent(int startX, EventContext eventCon, EventTimeLine timeline, String currentSelectionId) {
		rulerLayer.draw(startX);
		Rectangle bound = new Rectangle(startX, 7, 18, 95 );
		EventBar bar = new EventBar(rulerLayer, eventCon, timeline);
		bar.translateToParent(bound);
		bar.setLocation(new Point(startX, 7));
	}
	
	public EventElementPage getPage() {
		return page;
	}

	public RulerLayer getRulerLayer() {
		return rulerLayer;
	}
	
	
    /**
     * Sums every event's delay. Only when the total reaches 1500 does it pick the first zoom index
     * z where total / zoomList[z] < 1500. With a total of 3000 and zoomList {1, 2, 4}: 3000 and
     * 1500 fail, 750 passes, so zoom = 2. Otherwise zoom keeps its previous value. A non-numeric
     * delay throws NumberFormatException to the caller.
     */
    private void checkAndForceDelay(ArrayList<EventContext> EVENT_MODELS){		
		if (EVENT_MODELS == null || EVENT_MODELS.isEmpty()) {
			return;
		}
		
		double delay = 0.0d;
		sumOfDelay = 0.0d;
		Iterator<EventContext> iter = EVENT_MODELS.iterator();
		while (iter.hasNext()) {
			EventContext event = iter.next();			
			delay = Double.parseDouble(event.getPreviousDelaySecond());
			sumOfDelay += delay;
		}
		int k = 0;
		if (sumOfDelay >= 1500.0){			
			for (int z = 0; z < DelayUtil.zoomList.length; z++) {
				if (!(sumOfDelay / DelayUtil.zoomList[z] >= 1500.0)) {
					zoom = k;
					break;
				}
				k++;
			}
		}
		page.getRulerSelector().selectOnly(zoom);
    }

    public double getSumOfDelay() {
		return sumOfDelay;
	}

    public void drawTotalEvents(ArrayList<EventContext> EVENT_MODELS) {
		try {
			if (EVENT_MODELS == null || EVENT_MODELS.isEmpty()) {
				rulerLayer.removeAll();
				rulerLayer.draw(0);
				setExpanded(false);
				return;
			}

            // Zoom must be settled before positions are computed. A bad delay string aborts here,
            // before the ruler is cleared, so the existing bars stay.
            checkAndForceDelay(EVENT_MODELS);
			
			rulerLayer.removeAll();
			rulerLayer.setLocation(new Point(0, 0));

			if (rulerLayer.sp != null)
				rulerLayer.sp.scrollHorizontalTo(0);
			if (canvas.getHorizontalBar() != null)
				canvas.getHorizontalBar().setSelection(0);

			int NEXT_START_X = 15;
			String currentSelectionId = rulerLayer.getSelectedObjectId();
			double delay = 0.0d;
			double delaySum = 0.0d;
			Iterator<EventContext> iter = EVENT_MODELS.iterator();
			while (iter.hasNext()) {
				EventContext event = iter.next();
				// Each delay and the running sum go through MathUtil.round with 3 after every
				// step, so bar positions and tooltips use the rounded cumulative value.
				delay = Double.parseDouble(event.getPreviousDelaySecond());
				delay = MathUtil.round(delay, 3);
				delaySum += delay;
				delaySum = MathUtil.round(delaySum, 3);
				NEXT_START_X = DelayUtil.computeNextEventLocation(zoom,
						delaySum);
				addEvent(NEXT_START_X, event, this, currentSelectionId,	delaySum);
			}
			rulerLayer.draw(NEXT_START_X);
			this.setExpanded(true);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	 public void drawEvents__by__interval(){
		try {
	        // The viewer input is cast to ArrayList. Because zoom is not recomputed here, bars are
	        // re-spaced at whatever zoom is currently set.
	        ArrayList<EventContext> EVENT_MODELS = (ArrayList<EventContext>) page.getEventElementList().getTreeViewer().getInput();
			if (EVENT_MODELS == null || EVENT_MODELS.isEmpty()) {
				rulerLayer.removeAll();
				rulerLayer.draw(0);				
				return;
			}

			rulerLayer.removeAll();
			rulerLayer.setLocation(new Point(0, 0));

			if (rulerLayer.sp != null)
				rulerLayer.sp.scrollHorizontalTo(0);
			if (canvas.getHorizontalBar() != null)
				canvas.getHorizontalBar().setSelection(0);

			int NEXT_START_X = 15;
			String currentSelectionId = rulerLayer.getSelectedObjectId();
			double delay = 0.0d;
			double delaySum = 0.0d;
			Iterator<EventContext> iter = EVENT_MODELS.iterator();
			while (iter.hasNext()) {
				EventContext event = iter.next();
				delay = Double.parseDouble(event.getPreviousDelaySecond());
				delay = MathUtil.round(delay, 3);
				delaySum += delay;
				delaySum = MathUtil.round(delaySum, 3);
				NEXT_START_X = DelayUtil.computeNextEventLocation(zoom,
						delaySum);
				addEvent(NEXT_START_X, event, this, currentSelectionId,	delaySum);
			}
			rulerLayer.draw(NEXT_START_X);			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}	
	 
	public void drawNewEvent(EventContext EVENT_CONTEXT) {
	}


	/**
	 * Removes bars by child index, from the last index to the first, so earlier removals don't
	 * shift positions still to be removed. With {1, 3}, child 3 goes first and child 1 is still at
	 * index 1. This relies on ascending indices and on getChildren returning the live child list.
	 */
	public void removeFigure(int[] indices) {
		List<Figure> figs = getRulerLayer().getChildren();
		if (figs == null || figs.isEmpty() || indices.length <= 0)
			return;

		for (int i = indices.length - 1; i > -1; i--) {
			getRulerLayer().remove(figs.get(indices[i]));
		}
	}

}
