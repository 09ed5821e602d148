/*
 * Prepares and places a new SearchBar. A caller hands over the control through setSearchBarCtl and
 * its bounds through setLayout. execute then sets the style and fills in a search-field text size
 * if none is set. It runs the inherited creation and, for a Scotia tag key, sets colour
 * transparency to 100.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.SearchBar;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;

import org.eclipse.draw2d.geometry.Rectangle;

public class SearchBarCreateCommand extends OspAbstractCreateCommand {

	
	public SearchBarCreateCommand() {
		super();
		frm = null;
		model = null;
	}

	/**
	 * Anything that is not a SearchBar is ignored and model stays as it was.
	 */
	public void setSearchBarCtl(Object l) {
		if (l instanceof SearchBar) {
			model = (SearchBar)l;
		}
	}
	
	public void setLayout(Rectangle r) {
		super.setSuitableLayout(r);
	}
	
	@Override
	public void execute() {		
		model.setStyle(9, 0);
		
		// Only a size of 0 starts the lookup; any other preset size is kept.
		if (((SearchBar)model).getSearchFieldTextSize() == 0) {
			ResourceExplorer view = ResourceExplorer.getResourceView();
			Tag_info tag = null;
			if (view != null) {
				// The lookup uses frm's tag key, while the fallback below uses the model's, so frm
				// must be set before execute whenever a resource view exists.
				tag = view.getImageInfo(FrameConst.cszTag[model.getItem().type], frm.getTagKey());
				if (tag != null) {
					((SearchBar)model).setSearchFieldTextSize(tag.tSize);
				}
			}

			// Reached when there is no view or the view has no entry; for example, with no view
			// and a Kara tag key the size becomes 20.
			if (tag == null ) {
				if ( OspResourceManager.isScotia(model.getTagKey()) ) {
					((SearchBar)model).setSearchFieldTextSize(19);
				} else if ( OspResourceManager.isKara(model.getTagKey()) ) {
					((SearchBar)model).setSearchFieldTextSize(20);
				} else {
					((SearchBar)model).setSearchFieldTextSize(38);			// default
				}	
			}
		}		
		super.execute();
		// Applied after the inherited execute, and only for Scotia tag keys.
		if ( model != null && OspResourceManager.isScotia(model.getTagKey()) ) {
			((SearchBar)model).setColorTransparency(100);
		}
	}
}
