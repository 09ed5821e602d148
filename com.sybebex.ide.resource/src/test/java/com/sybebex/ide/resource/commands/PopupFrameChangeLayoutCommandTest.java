package com.sybebex.ide.resource.commands;

import static org.junit.Assert.assertEquals;

import com.sybebex.ide.resource.model.Popup;

import org.eclipse.draw2d.geometry.Rectangle;
import org.junit.Test;

/**
 * Resizing a popup caps its size at the screen less the skin's margins, the title bar's included
 * when the popup shows a title.
 */
public class PopupFrameChangeLayoutCommandTest {

	@Test
	public void titledPopupKeepsRoomForItsTitle() {
		Popup popup = new Popup();
		popup.setTitleText("Title");
		PopupFrameChangeLayoutCommand command = new PopupFrameChangeLayoutCommand();
		command.setModel(popup);
		command.setConstraint(new Rectangle(0, 0, 1000, 1000));
		command.execute();
		// 480x800 less the default margins (16 wide, 20 high and a 4 high title)
		assertEquals(464, popup.getLayout().width);
		assertEquals(776, popup.getLayout().height);
	}
}
