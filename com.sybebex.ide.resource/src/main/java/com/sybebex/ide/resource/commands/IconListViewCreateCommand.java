/*
 * Creates an IconListView. execute sets a fixed style and chooses item bitmap size, text size and
 * spacing by tag-key variant. It then runs the inherited create step and finally sets background
 * transparency to 100 for Scotia.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.IconListView;

import org.eclipse.draw2d.geometry.Rectangle;

public class IconListViewCreateCommand extends OspAbstractCreateCommand
{
	public IconListViewCreateCommand() {
		frm = null;
		model = null;
	}
	
	public void setIconListView(Object ctl) {
		if (ctl instanceof IconListView) {
			model = (IconListView) ctl;
		}
	}

	public void setLayout(Rectangle layout) {
		setSuitableLayout(layout);
	}
	
	public void execute() {
		model.setStyle(18, 0);
		// Each branch sets all five item values before super.execute. Scotia gives 60x60 bitmaps,
		// text 15 and spacing 1. Kara gives 80x80, text 20 and spacing 1. Any other key gives
		// 100x100, text 30 and spacing 2.
		if (OspResourceManager.isScotia(model.getTagKey())) {
			((IconListView)model).setItemBitmapWidth(60);
			((IconListView)model).setItemBitmapHeight(60);
			((IconListView)model).setItemTextSize(15);
			((IconListView)model).setItemHorizontalSpacing(1);
			((IconListView)model).setItemVerticalSpacing(1);
		} else if (OspResourceManager.isKara(model.getTagKey())) {
			((IconListView)model).setItemBitmapWidth(80);
			((IconListView)model).setItemBitmapHeight(80);
			((IconListView)model).setItemTextSize(20);
			((IconListView)model).setItemHorizontalSpacing(1);
			((IconListView)model).setItemVerticalSpacing(1);
		} else {
			((IconListView)model).setItemBitmapWidth(100);
			((IconListView)model).setItemBitmapHeight(100);
			((IconListView)model).setItemTextSize(30);
			((IconListView)model).setItemHorizontalSpacing(2);
			((IconListView)model).setItemVerticalSpacing(2);
		}
		super.execute();
		// [DEFAULT PROPERTY] for ScoTia
		if (model != null && OspResourceManager.isScotia(model.getTagKey())) {
			((IconListView)model).setBGColorTransparency(100);
		}
	}
}
