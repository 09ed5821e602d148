/*
 * Builds the text shown as a timeline bar's tooltip, as a draw2d flow page holding one
 * word-wrapped text flow. Each constructor first fills a per-kind description of the event. It
 * then appends an "Occurs after" line, using either the event's own delay or a cumulative delay
 * passed in, and adds the text flow to the page.
 */
package com.sybebex.system.internal.ui.editor.event;

import com.sybebex.system.model.EventContext;
import com.sybebex.system.model.Image;
import com.sybebex.system.model.Injector;
import com.sybebex.system.model.Key;
import com.sybebex.system.model.Touch;

import org.eclipse.draw2d.text.FlowPage;
import org.eclipse.draw2d.text.ParagraphTextLayout;
import org.eclipse.draw2d.text.TextFlow;
import org.eclipse.swt.graphics.Font;

public class EventToolTip extends FlowPage {

	/**
	 * Field initialisers run before the constructor body, so the font and textLabel are ready when
	 * configure uses them.
	 */
	Font font = CommonResource.fixedSys;
	TextFlow textLabel = new TextFlow();
	EventContext eventCon;

	public EventToolTip(EventContext eventCon) {
		this.eventCon = eventCon;		
		configure();
		fillDefault();
		append(" Occurs after " + eventCon.getPreviousDelaySecond()
				+ " sec(s)\n");
		add(textLabel);
	}

	public EventToolTip(EventContext eventCon, double sumOfDelay) {	
		this.eventCon = eventCon;
		configure();
		fillDefault();
		String sod = String.valueOf(sumOfDelay);
		// Cuts the decimal part to at most three digits, truncating rather than rounding: 12.34567
		// becomes "12.345", while 2.5 is left as is.
		int pointIndex = -1;
		if (sod.length() > 0)
			if ((pointIndex = sod.indexOf('.')) > 0)
				if (sod.substring(pointIndex + 1).length() > 3)
					sod = sod.substring(0, pointIndex)
							+ sod.substring(pointIndex, pointIndex + 4);

		append(" Occurs after " + sod + " sec(s)\n");
		add(textLabel);
	}

	private void configure() {
		textLabel.setLayoutManager(new ParagraphTextLayout(textLabel,
				ParagraphTextLayout.WORD_WRAP_SOFT));
		textLabel.setPreferredSize(150, 100);
		textLabel.setFont(font);
	}

	private void fillDefault() {

		StringBuffer sb = new StringBuffer();

		// An event without a category gets only its description, if any, and its own delay, then
		// returns. The constructor's appended line still follows.
		if (eventCon.getCategoryName() == null) { // UN_KNOWN
			if (eventCon.getUserDescription() != null)
				sb.append(eventCon.getUserDescription());
			sb.append(" After "
					+ eventCon.getPreviousDelaySecond()	+ " sec(s).\n\n");
			textLabel.setText(sb.toString());
			return;
		}

		if (eventCon.isTouchEvent()) {
			sb.append(" " + ((Touch) eventCon).getCategoryName());
			sb.append(" " + ((Touch) eventCon).getActionType() + "\n\n");
			sb.append(" X : " + ((Touch) eventCon).getX() + "\n");
			sb.append(" Y : " + ((Touch) eventCon).getY() + "\n\n");
		} else if (eventCon.isKeyEvent()) {
			sb.append(" " + ((Key) eventCon).getCategoryName());
			sb.append(" " + ((Key) eventCon).getActionType() + "\n\n");
			sb.append(" " + ((Key) eventCon).getKeyName() + "\n\n");
		} else if (eventCon.isInjector()) {
			sb.append(" " + ((Injector) eventCon).getCategoryName() + " ");
		} else if (eventCon.isImage()) {
			sb.append(" " + ((Image) eventCon).getCategoryName() + "\n\n");
			sb.append(" " + ((Image) eventCon).getCaptureDate() + "\n\n");
		}

		if (eventCon.getUserDescription() != null
				&& eventCon.getUserDescription().trim().length() > 0) {
			sb.append(" User description : \n");
			sb.append("   " + eventCon.getUserDescription() + "\n\n");
		}

		textLabel.setText(sb.toString());
	}

	public String getToolTipText() {
		return textLabel.getText();
	}

	/**
	 * Appends by rereading the current text, so it depends on fillDefault having set that text
	 * first.
	 */
	public void append(String additionalText) {
		textLabel.setText(getToolTipText() + additionalText);
	}

	public void setText(String alternativeText) {
		textLabel.setText(alternativeText);
	}

}
