/*
 * Creates a Flash control. setFlashControl supplies the model and setLayout its bounds. execute
 * sets a fixed style, warns when the flash privilege is missing, runs the inherited create step,
 * and then sets background transparency to 100 for the Scotia tag key.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.ResourceMessages;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.Flash;
import com.sybebex.ide.resource.resinfo.FrameConst;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.dialogs.MessageDialog;

public class FlashControlCreateCommand extends OspAbstractCreateCommand
{
	public FlashControlCreateCommand() {
		frm = null;
		model = null;
	}
	
	public void setFlashControl(Object ctl) {
		if (ctl instanceof Flash) {
			model = (Flash) ctl;
		}
	}

	public void setLayout(Rectangle layout) {
		setSuitableLayout(layout);
	}
	
	public void execute() {
		model.setStyle(8, 1);
		// The warning only informs the user: creation continues once the dialog is closed.
		if (Activator.isFlashPrivilegesExist() == false) {
			MessageDialog.openWarning(null, "Create " + FrameConst.cszTag[model.getType()], ResourceMessages.getFormattedString("ResourceMessages.warning.AddPriviledge", "FLASH_SERVICE"));
		}
		super.execute();
		// [DEFAULT PROPERTY] for ScoTia
		if (model != null && OspResourceManager.isScotia(model.getTagKey())) {
			((Flash)model).setBGColorTransparency(100);
		}
	}

}
