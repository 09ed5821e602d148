package com.sybebex.ide.resource.figure;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Vertical toolbar layout that also places its children along the major axis: 0 center, 1 top,
 * 2 bottom (the same codes as the minor alignment).
 */
public class AlignLayout extends ToolbarLayout {

	public int verticalAlignment = ALIGN_CENTER;

	public void setVerticalAlignment(int align) {
		verticalAlignment = align;
	}

	@Override
	public void layout(IFigure parent) {
		super.layout(parent);
		List<?> children = parent.getChildren();
		if (children.isEmpty() || verticalAlignment == ALIGN_TOPLEFT)
			return;
		Rectangle area = parent.getClientArea();
		int bottom = area.y;
		for (Object child : children)
			bottom = Math.max(bottom, ((IFigure) child).getBounds().bottom());
		int free = area.bottom() - bottom;
		int shift = verticalAlignment == ALIGN_CENTER ? free / 2 : free;
		if (shift <= 0)
			return;
		for (Object child : children)
			((IFigure) child).setBounds(((IFigure) child).getBounds().getTranslated(0, shift));
	}
}
