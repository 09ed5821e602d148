/*
 * Places a new TabBar. setLayout goes through setNonResizeLayout rather than setSuitableLayout,
 * and execute sets no style before the inherited creation. Scotia tag keys then get background
 * opacity 100.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.TabBar;

import org.eclipse.draw2d.geometry.Rectangle;

public class TabBarCreateCommand extends OspAbstractCreateCommand {

	public TabBarCreateCommand() {
		super();
		frm = null;
		model = null;
	}

	/**
	 * Only a TabBar is accepted; other objects leave model as it is.
	 */
	public void setCustromControl(Object b) {
		if (b instanceof TabBar) {
			model = (TabBar)b;
		}
	}
	
	public void setLayout(Rectangle r) {
		super.setNonResizeLayout(r);
	}
	
	@Override
	public void execute() {		
		super.execute();
		if ( model != null && OspResourceManager.isScotia(model.getTagKey()) ) {
			((TabBar)model).setBgColorOpacity(100);
		}
	}
}
