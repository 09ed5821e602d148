/*
 * Create command for a button that fills in a default text size before the superclass executes.
 * Afterwards, when OspResourceManager.isScotia holds for the tag key, it sets all four state color
 * transparencies to 100.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.Button;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;

import org.eclipse.draw2d.geometry.Rectangle;

public class ButtonCreateCommand extends OspAbstractCreateCommand {
	
	public ButtonCreateCommand() {
		super();
		frm = null;
		model = null;
	}
	
	public void setButton(Object b) {
		if(b instanceof Button)
			model = (Button)b;
	}
	
	public void setLayout(Rectangle r) {		
		setSuitableLayout(r);
	}	
	
	@Override
	public void execute() {
		// A text size of 0 counts as unset. The size then comes from the resource explorer's tag
		// info for this tag and the frame's tag key, so frm must be set before execute.
		if(((Button)model).getTextSize() == 0) {
			ResourceExplorer view = ResourceExplorer.getResourceView() ;
			Tag_info taginfo = null;
			if(view != null) {
				taginfo = view.getImageInfo(FrameConst.cszTag[model.getItem().type], frm.getTagKey());
				
				if(taginfo != null)
					((Button)model).setTextSize(taginfo.tSize);
			}		
			// Without tag info, the size falls back by tag key: 16 for isScotia, 20 for isKara, 32
			// otherwise.
			if(taginfo == null) {
				if(OspResourceManager.isScotia(model.getTagKey())) {
					((Button)model).setTextSize(16);
				} else if(OspResourceManager.isKara(model.getTagKey())) {
					((Button)model).setTextSize(20);
				} else {
					((Button)model).setTextSize(32);
				}
			}
		}
		super.execute();
		if(model != null && OspResourceManager.isScotia(model.getTagKey())) {
			((Button) model).setDisabledColorTransparency(100);
			((Button) model).setHighlightedColorTransparency(100);
			((Button) model).setNormalColorTransparency(100);
			((Button) model).setPressedColorTransparency(100);
		}
	}
}
