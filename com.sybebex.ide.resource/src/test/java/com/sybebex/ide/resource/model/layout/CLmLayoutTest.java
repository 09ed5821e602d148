package com.sybebex.ide.resource.model.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sybebex.ide.resource.model.Button;
import com.sybebex.ide.resource.model.Panel;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;
import org.junit.Test;

/**
 * The CLm layout engine through the models: a box container places its children one after the
 * other in its direction.
 */
public class CLmLayoutTest {
	private static final String PORTRAIT = FrameConst.cszFrmMode[0];

	private static Button button(int width, int height) {
		Button button = new Button();
		button.setLayout(new Layout(0, new Rectangle(0, 0, width, height)));
		return button;
	}

	@Test
	public void verticalBoxStacksChildren() {
		Panel panel = new Panel();
		panel.setLayout(new Layout(0, new Rectangle(0, 0, 400, 600)));
		panel.getItem().setLayoutStyleLayout(PORTRAIT, ILmLayout.LAYOUT_STYLE[ILmLayout.LAYOUT_STYLE_VERTICALBOX]);
		Button first = button(100, 50);
		Button second = button(120, 70);
		panel.addChild(first, false);
		panel.addChild(second, false);
		panel.getItem().getContainerLayout().updateLayout();

		assertEquals(0, first.getLayout().y);
		assertEquals(50, second.getLayout().y);
		assertEquals(70, second.getLayout().height);
	}

	@Test
	public void removingTheWeightedChildLeavesTheOtherInPlace() {
		Panel panel = new Panel();
		panel.setLayout(new Layout(0, new Rectangle(0, 0, 400, 600)));
		panel.getItem().setLayoutStyleLayout(PORTRAIT, ILmLayout.LAYOUT_STYLE[ILmLayout.LAYOUT_STYLE_VERTICALBOX]);
		Button first = button(100, 50);
		Button second = button(120, 70);
		panel.addChild(first, false);
		panel.addChild(second, false);
		second.getItem().setWeightLayout(1.0f);
		panel.removeChild(second);
		panel.getItem().getContainerLayout().updateLayout();

		assertEquals(0, first.getLayout().y);
		assertEquals(50, first.getLayout().height);
	}

	@Test
	public void rowAddedAfterADeletedRowIsFresh() {
		CLmTableLayout table = new CLmTableLayout();
		table.create(3, 2);
		table.merge(1, 0, 1, 1);
		assertTrue(table.delRow(1));
		table.addRow();

		assertTrue(table.merge(2, 0, 2, 1));
	}

	@Test
	public void firstColumnCanBeDeleted() {
		CLmTableLayout table = new CLmTableLayout();
		table.create(2, 3);

		assertTrue(table.delCol(0));
		assertTrue(table.merge(0, 0, 1, 1));
	}
}
