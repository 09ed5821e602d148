/*
 * Workbench-level placeholder for the center alignment actions. It carries the same id, label and
 * icons as CenterAlignAction for the given align value, so the workbench can route it to the
 * editor's handler registered under that id.
 */
package com.sybebex.ide.resource.actions;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.actions.LabelRetargetAction;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class CenterAlignRetargetAction extends LabelRetargetAction
{

	/**Creates the retarget action for the given center alignment.*/
	public CenterAlignRetargetAction (int align)
	{
		// Null id and text are passed because initUI sets them afterwards from the align value; an
		// unknown value leaves them unset.
		super(null, null);

		initUI(align);
	}


	private void initUI(int align)
	{
		ImageDescriptor newImage = null;
		switch(align)
		{
			case CenterAlignAction.CENTER_HORIZONTALLY:
			    setId(CenterAlignAction.HOTIZONTALLY_ID);
			    setText(CenterAlignAction.Hotizontally_toolTip);
			    setToolTipText(CenterAlignAction.Hotizontally_toolTip);
			    newImage =  AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource",
				"icons/centerh.gif");
			    setImageDescriptor(newImage);

			    newImage =  AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource",
				"icons/centerh_d.gif");
			    setDisabledImageDescriptor(newImage);
			    break;
			case CenterAlignAction.CENTER_VERTICALLY:
			    setId(CenterAlignAction.VERTICALLY_ID);
			    setText(CenterAlignAction.Vertically_toolTip);
			    setToolTipText(CenterAlignAction.Vertically_toolTip);
			    newImage =  AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource",
				"icons/centerv.gif");
			    setImageDescriptor(newImage);

			    newImage =  AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource",
				"icons/centerv_d.gif");
			    setDisabledImageDescriptor(newImage);
			    break;
			default:
				break;
		}

	}

}
