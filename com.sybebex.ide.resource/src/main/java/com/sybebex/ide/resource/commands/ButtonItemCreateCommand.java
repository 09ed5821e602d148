/*
 * Create command for a button item that reports the dragged rectangle in the status line and
 * stores layouts for both modes. The given rectangle goes to the frame's current mode; the other
 * mode gets a rectangle computed from the frame, the item's position and its button style.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.model.ButtonItem;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class ButtonItemCreateCommand extends OspAbstractCreateCommand {
	
	public ButtonItemCreateCommand() {
		super();
		frm = null;
		model = null;
	}

	@Override
	public void setFrame(Object d) {
		// frm is set from the argument only when the superclass did not set it.
		super.setFrame(d);
		if(frm == null)
			frm = (FrameNode)d;
	}

	public void setButtonItem(Object b) {
		if(b instanceof ButtonItem)
			model = (ButtonItem)b;
	}
	
	public void setLayout(Rectangle r) {
		if(model == null)
			return;
		// Y is relative to model.minY; for r.y 80 and minY 50 the message shows Y:30.
		String toolmessage = FrameConst.cszTag[model.getType()]+"("+model.getName()+") -"+"   X:"+r.x+"  Y:"+(r.y-model.minY)+"  W:"+r.width+"  H:"+r.height;
		Activator.setStatusMessage(toolmessage);

		// Only mode indexes 0 and 1 are handled; with no frame or another index, no layout is
		// stored.
		if(frm != null && frm.getModeIndex() == 0) {		
			// apply to the current mode, then derive the other mode's rectangle
			Layout movelayout = new Layout(0, r);
			model.setLayout(movelayout);
			
			Rectangle portlayout = ButtonItem.getButtonItemRect(frm,1,((ButtonItem)model).getPosition(), ((ButtonItem)model).getButtonStyle());
			Layout portmovelayout = new Layout(1, portlayout);
			model.setLayout(portmovelayout);
		} else if(frm != null &&  frm.getModeIndex() == 1) {
			Layout movelayout = new Layout(1, r);
			model.setLayout(movelayout);
			
			Rectangle landlayout = ButtonItem.getButtonItemRect(frm,0,((ButtonItem)model).getPosition(), ((ButtonItem)model).getButtonStyle());
			Layout landmovelayout = new Layout(0, landlayout);
			model.setLayout(landmovelayout);
		}
	}	
	
}
