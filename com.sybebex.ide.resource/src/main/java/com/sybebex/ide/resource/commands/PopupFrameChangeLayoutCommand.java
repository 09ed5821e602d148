package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.model.Popup;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Point;

public class PopupFrameChangeLayoutCommand extends OspAbstractLayoutCommand {

	@Override
	public void setConstraint(Rectangle newResize) {
		layout.mode = model.getMode();
		layout.x = newResize.x;
		layout.y = newResize.y;
		// Both dimensions are the rectangle minus 4.
		layout.width = newResize.width - 4;
		layout.height = newResize.height - 4;
		Point p = Activator.getSScreenToPoint(model.getFrameKey());
		// These defaults apply when no resource view or no image info is found. Tag fields are
		// parsed with parseInt, so non-numeric text throws NumberFormatException.
		int nWidth = 16, nHeight = 20, nTitleHeight = 4;

		ResourceExplorer view = ResourceExplorer.getResourceView();
		if (view != null) {
			Tag_info tinfo = view.getImageInfo(FrameConst.cszTag[model.getType()],
			                                   model.getTagKey());
			if (tinfo != null) {
				nWidth = Integer.parseInt(tinfo.temp1);
				nHeight = Integer.parseInt(tinfo.temp2);
				nTitleHeight = Integer.parseInt(tinfo.temp3);
			}
		}

		// A null or empty title text sets the title allowance to zero. A non-empty title keeps it.
		if (null == model.getTitleText()
		    || model.getTitleText().isEmpty()) {
			nTitleHeight = 0;
		}

		// Margins are taken off the screen point. For example, 480x800 with the defaults and a title
		// allows width 464 and height 776 in mode 0.
		p.x -= nWidth;
		p.y -= (nTitleHeight + nHeight);

		if (model.getModeIndex() == 0) {
			if (layout.width > p.x) {
				layout.width = p.x;
			}

			if (layout.height > p.y) {
				layout.height = p.y;
			}
		} else {
			// In other modes the axes swap: width is capped by p.y and height by p.x.
			if (layout.width > p.y) {
				layout.width = p.y;
			}

			if (layout.height > p.x) {
				layout.height = p.x;
			}
		}
	}

	@Override
	public void setModel(Object model) {
		this.model = (Popup) model;
		oldLayout = ((Popup) model).getLayout();
		layout = new Layout(((Popup) model).getLayout());
	}
}
