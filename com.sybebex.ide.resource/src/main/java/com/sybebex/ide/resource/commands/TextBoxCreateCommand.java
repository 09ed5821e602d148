/*
 * Prepares and places a new TextBox. A caller supplies the control with setTextBoxCtl and its
 * bounds with setLayout. execute sets the style and gives the box a text size when it has none,
 * then runs the inherited creation. For a Scotia tag key it then sets the disabled, highlighted
 * and normal colour transparencies to 100.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.TextBox;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;

import org.eclipse.draw2d.geometry.Rectangle;

public class TextBoxCreateCommand extends OspAbstractCreateCommand {

	
	public TextBoxCreateCommand() {
		super();
		frm = null;
		model = null;
	}

	/**
	 * A non-TextBox argument is ignored and model keeps its previous value.
	 */
	public void setTextBoxCtl(Object l) {
		if (l instanceof TextBox) {
			model = (TextBox)l;
		}
	}
	
	public void setLayout(Rectangle r) {
		super.setSuitableLayout(r);
	}
	
	@Override
	public void execute() {		
		model.setStyle(9, 0);
		
		// Only a text size of 0 triggers the lookup; a nonzero size stays.
		if (((TextBox)model).getTextSize() == 0) {
			ResourceExplorer view = ResourceExplorer.getResourceView();
			Tag_info tag = null;
			if (view != null) {
				// The tag key comes from frm here but from the model in the fallback, so frm must
				// be set when a resource view exists.
				tag = view.getImageInfo(FrameConst.cszTag[model.getItem().type], frm.getTagKey());
				if (tag != null) {
					((TextBox)model).setTextSize(tag.tSize);
				}
			}
			
			// Used when there is no view or no matching entry; for example, with no view and a
			// Kara tag key the size is 22, and with neither Scotia nor Kara it is 38.
			if ( tag == null ) {
				if ( OspResourceManager.isScotia(model.getTagKey()) ) {
					((TextBox)model).setTextSize(19);
				} else if ( OspResourceManager.isKara(model.getTagKey()) ) {
					((TextBox)model).setTextSize(22);
				} else {
					((TextBox)model).setTextSize(38);			// default
				}				
			}
		}
		super.execute();
		// Runs after the inherited execute, and only Scotia tag keys get the three transparencies.
		if ( model != null && OspResourceManager.isScotia(model.getTagKey()) ) {
			((TextBox)model).setDisabledColorTransparency(100);
			((TextBox)model).setHighlightedColorTransparency(100);
			((TextBox)model).setNormalColorTransparency(100);
		}
	}
}
