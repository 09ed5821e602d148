/*
 * Creates an ExpandableEditArea on a frame. setExpandableEditAreaCtl supplies the model and
 * setLayout supplies its bounds, and both must run before execute. execute sets a fixed style.
 * While the text size is still 0, it fills in text size and margins, then runs the inherited
 * create step. After that it applies transparency defaults when the tag key passes isScotia.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.ExpandableEditArea;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;

import org.eclipse.draw2d.geometry.Rectangle;

public class ExpandableEditAreaCreateCommand extends OspAbstractCreateCommand
{
	public ExpandableEditAreaCreateCommand() {
		frm = null;
		model = null;
	}
	
	/**
	 * Any object that is not an ExpandableEditArea is ignored, so model keeps its previous value,
	 * which is null after construction.
	 */
	public void setExpandableEditAreaCtl(Object ctl) {
		if (ctl instanceof ExpandableEditArea) {
			model = (ExpandableEditArea) ctl;
		}
	}

	public void setLayout(Rectangle layout) {
		setSuitableLayout(layout);
	}
	
	public void execute() {
		ExpandableEditArea model2 = (ExpandableEditArea) model;
		model2.setStyle(9, 0);
		// The defaults below apply only when the text size is 0. Any nonzero size skips the lookup
		// and the margins.
		if (model2.getTextSize() == 0) {
			ResourceExplorer rexp = ResourceExplorer.getResourceView();
			Tag_info tinfo = null;
			if (rexp != null) {
				// The lookup pairs the tag name for the item's type with the frame's tag key, so
				// frm must already be set when this runs.
				tinfo = rexp.getImageInfo(FrameConst.cszTag[model.getItem().type], frm.getTagKey());
				if (tinfo != null) {
					model2.setTextSize(tinfo.tSize);
				}
			}
			
			if (OspResourceManager.isScotia(model.getTagKey())) {
				model2.setHorizontalMargin(6);
				model2.setVerticalMargin(6);
				// tinfo stays null when there is no resource view or the lookup returns nothing,
				// and then a fixed size is used. For example, a key that is neither variant gets
				// margins 10 and size 38.
				if (tinfo == null) {
					model2.setTextSize(19);
				}
			} else if (OspResourceManager.isKara(model.getTagKey())) {
				model2.setHorizontalMargin(5);
				model2.setVerticalMargin(6);
				if (tinfo == null) {
					model2.setTextSize(22);
				}
			} else {
				model2.setHorizontalMargin(10);
				model2.setVerticalMargin(10);
				if (tinfo == null) {
					model2.setTextSize(38);
				}
			}
			
		}
		super.execute();
		// [DEFAULT PROPERTY] for ScoTia
		if (model != null && OspResourceManager.isScotia(model.getTagKey())) {
			((ExpandableEditArea)model).setDisabledColorTransparency(100);
			((ExpandableEditArea)model).setHighlightedColorTransparency(100);
			((ExpandableEditArea)model).setNormalColorTransparency(100);
			((ExpandableEditArea)model).setPressedColorTransparency(100);
		}
	}

}
