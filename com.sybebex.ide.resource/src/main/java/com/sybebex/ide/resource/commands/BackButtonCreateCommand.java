/*
 * Create command for a back button that, on each layout update, reports the dragged rectangle in
 * the status line and stores layouts for both modes. The given rectangle goes to the frame's
 * current mode, and a rectangle computed from the footer goes to the other mode.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.model.BackButton;
import com.sybebex.ide.resource.model.Footer;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class BackButtonCreateCommand extends OspAbstractCreateCommand {
	
	public BackButtonCreateCommand() {
		frm = null;
		model = null;
	}

	@Override
	public void setFrame(Object d) {
		// frm is taken from the argument only when the superclass left it unset.
		super.setFrame(d);
		if(frm == null)
			frm = (FrameNode)d;
	}

	public void setItem(Object b) {
		if(b instanceof BackButton)
			model = (BackButton)b;
	}
	
	public void setLayout(Rectangle r) {
		if(model == null)
			return;
		// Y is shown relative to model.minY; with r.y 150 and minY 100 the message reads Y:50.
		String toolmessage = FrameConst.cszTag[model.getType()]+"("+model.getName()+") -"+"   X:"+r.x+"  Y:"+(r.y-model.minY)+"  W:"+r.width+"  H:"+r.height;
		Activator.setStatusMessage(toolmessage);

		// Only mode indexes 0 and 1 are handled; with no frame or another index, no layout is
		// stored.
		if(frm != null && frm.getModeIndex() == 0) {		
			// apply to the current mode, then derive the other mode's rectangle
			Layout movelayout = new Layout(0, r);
			model.setLayout(movelayout);
			
			// frm must be a Footer here or the cast fails.
			Rectangle portlayout = BackButton.getBackButtonRect((Footer)frm, 1);
			Layout portmovelayout = new Layout(1, portlayout);
			model.setLayout(portmovelayout);
		} else if(frm != null &&  frm.getModeIndex() == 1) {
			Layout movelayout = new Layout(1, r);
			model.setLayout(movelayout);
			
			Rectangle landlayout = BackButton.getBackButtonRect((Footer)frm, 0);
			Layout landmovelayout = new Layout(0, landlayout);
			model.setLayout(landmovelayout);
		}
	}

}
