/*
 * Creates a FooterItem and gives it a Layout for both modes. setLayout posts the bounds to the
 * status bar and stores them under the frame's current mode index, 0 or 1. It then computes the
 * other mode's rectangle from the footer, the item's size and its index. setFrame must run first
 * because the frame decides the mode and is cast to Footer. With no frame, or another mode index,
 * only the status message is posted.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.model.Footer;
import com.sybebex.ide.resource.model.FooterItem;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class FooterItemCreateCommand extends OspAbstractCreateCommand
{
	public FooterItemCreateCommand() {
		frm = null;
		model = null;
	}
	
	@Override
	public void setFrame(Object frm) {
		super.setFrame(frm);
		// If the inherited setFrame left frm null, the argument is cast to FrameNode and stored
		// directly.
		if (this.frm == null) {
			this.frm = (FrameNode)frm;
		}
	}
	
	public void setFooterItem(Object ctl) {
		if (ctl instanceof FooterItem) {
			model = (FooterItem) ctl;
		}		
	}

	public void setLayout(Rectangle layout) {
		if (model == null)
			return;
		// status bar message
		String message = FrameConst.cszTag[model.getType()] +
		              "("+ model.getName() + ") - " +
		              "  X:" + layout.x +
		              "  Y:" + (layout.y - model.minY) + 
		              "  W:" + layout.width +
		              "  H:" + layout.height;
		// Y is shown relative to model.minY. For example, a layout.y of 120 with a minY of 100
		// displays Y:20.
		Activator.setStatusMessage(message);

		// set the layout for the current mode and compute the one for the other mode
		if ( (frm != null) && (frm.getModeIndex() == 0) )
		{
			Layout newLayout = null;
			Rectangle otherRect = null;
			newLayout = new Layout(0, layout);
			model.setLayout(newLayout);
			otherRect = FooterItem.getFooterItemRect((Footer)frm, 1, ((FooterItem)model).getSize(), ((FooterItem)model).getIndex());
			newLayout = new Layout(1, otherRect);
			model.setLayout(newLayout);
		}
		else if ( (frm != null) && (frm.getModeIndex() == 1) )
		{
			Layout newLayout = null;
			Rectangle otherRect = null;
			newLayout = new Layout(1, layout);
			model.setLayout(newLayout);
			otherRect = FooterItem.getFooterItemRect((Footer)frm, 0, ((FooterItem)model).getSize(), ((FooterItem)model).getIndex());
			newLayout = new Layout(0, otherRect);
			model.setLayout(newLayout);
		}
	}

	
}
