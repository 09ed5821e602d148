package com.sybebex.ide.resource.resinfo;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Position and size of a control in one orientation (mode is an entry of FrameConst.cszFrmMode),
 * with the control's style in that orientation.
 */
public class Layout implements FrameConst {
	public String mode = cszFrmMode[0];
	public int x;
	public int y;
	public int width;
	public int height;
	public String style = "";
	public int maxDropLineCount;

	public Layout() {
	}

	public Layout(Layout source) {
		if (source == null)
			return;
		mode = source.mode;
		x = source.x;
		y = source.y;
		width = source.width;
		height = source.height;
		style = source.style;
		maxDropLineCount = source.maxDropLineCount;
	}

	public Layout(int modeIndex, Rectangle r) {
		mode = cszFrmMode[modeIndex];
		x = r.x;
		y = r.y;
		width = r.width;
		height = r.height;
	}

	public Layout copy() {
		return new Layout(this);
	}
}
