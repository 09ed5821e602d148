package com.sybebex.system.internal.ui.editor.event.timeline;

import com.sybebex.system.internal.ui.editor.event.CommonResource;
import com.sybebex.system.internal.ui.editor.event.EventTimeLine;

import java.util.List;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.ScrollPane;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * The time line's content: the time ruler (painted, 120 px per DelayUtil.zoomList unit from x 15)
 * and the EventBars, its children in event order. It sits in the ScrollPane sp that fills the
 * time line canvas.
 */
public class RulerLayer extends Layer {
	private static final int RULER_Y = 100;
	private static final int RULER_HEIGHT = 25;

	public ScrollPane sp;
	private EventTimeLine timeline;
	private String selectedId;

	public RulerLayer(LightweightSystem lws, EventTimeLine timeline) {
		this.timeline = timeline;
		sp = new ScrollPane();
		sp.setVerticalScrollBarVisibility(ScrollPane.NEVER);
		sp.setContents(this);
		lws.setContents(sp);
	}

	/**
	 * Makes the ruler reach at least x lastX (and the visible width) and repaints it.
	 */
	public void draw(int lastX) {
		int width = Math.max(lastX + 120, sp.getClientArea().width);
		setPreferredSize(new Dimension(width, RULER_Y + RULER_HEIGHT));
		setSize(width, RULER_Y + RULER_HEIGHT);
		repaint();
	}

	protected void paintFigure(Graphics g) {
		super.paintFigure(g);
		Rectangle r = getBounds();
		g.setBackgroundColor(CommonResource.rulerBackground);
		g.fillRectangle(r.x, r.y + RULER_Y, r.width, RULER_HEIGHT);
		g.setForegroundColor(CommonResource.rulerForeground);
		int unit = DelayUtil.zoomList[timeline.zoom];
		for (int i = 0; 15 + i * 12 < r.width; i++) {
			int x = r.x + 15 + i * 12;
			g.drawLine(x, r.y + RULER_Y, x, r.y + RULER_Y + (i % 10 == 0 ? 10 : 4));
			if (i % 10 == 0) {
				g.setForegroundColor(CommonResource.rulerText);
				g.drawText(String.valueOf(i / 10 * unit) + "s", x + 2, r.y + RULER_Y + 9);
				g.setForegroundColor(CommonResource.rulerForeground);
			}
		}
	}

	public String getSelectedObjectId() {
		return selectedId;
	}

	/**
	 * Shows the bar of the event id as selected and every other bar as not.
	 */
	public void focusEventBar(String id) {
		selectedId = id;
		for (Object child : getChildren()) {
			if (child instanceof EventBar) {
				EventBar bar = (EventBar) child;
				if (id != null && id.equals(bar.getEventID())) {
					bar.focus();
				} else {
					bar.unfocus();
				}
			}
		}
	}

	/**
	 * Selects the bar of the event id and scrolls it into the middle of the view.
	 */
	public void focusAndScroll_EventBar(String id) {
		focusEventBar(id);
		for (Object child : getChildren()) {
			if (child instanceof EventBar && id != null && id.equals(((EventBar) child).getEventID())) {
				scrollTo((EventBar) child);
			}
		}
	}

	public void selectAndMove_Single(int index) {
		List<?> children = getChildren();
		if (index > -1 && index < children.size()) {
			focusAndScroll_EventBar(((EventBar) children.get(index)).getEventID());
		}
	}

	public void selectAndMove_Multiple(int[] indices) {
		List<?> children = getChildren();
		EventBar first = null;
		for (int i = 0; i < children.size(); i++) {
			EventBar bar = (EventBar) children.get(i);
			boolean selected = false;
			for (int index : indices) {
				selected |= index == i;
			}
			if (selected) {
				bar.focus();
				first = first == null ? bar : first;
			} else {
				bar.unfocus();
			}
		}
		selectedId = first == null ? null : first.getEventID();
		if (first != null) {
			scrollTo(first);
		}
	}

	private void scrollTo(EventBar bar) {
		sp.scrollHorizontalTo(Math.max(0, bar.getBounds().x - sp.getClientArea().width / 2));
	}
}
