/*
 * Workbench-level placeholder for the spacing actions. It carries the same id, label and icons as
 * MatchSpaceAction for the given direction, so the workbench can route it to the editor's handler
 * registered under that id.
 */
package com.sybebex.ide.resource.actions;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.actions.LabelRetargetAction;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class MatchSpaceRetargetAction extends LabelRetargetAction
{
	/**Creates the retarget action for the given spacing direction.*/
	public MatchSpaceRetargetAction(int align)
	{

		// Id and text start as null and are filled in by initUI; a direction other than the two
		// MatchSpaceAction constants leaves them unset.
		super(null, null);

		initUI(align);


	}

	private void initUI(int align)
	{
		ImageDescriptor newImage = null;
		switch(align)
		{
			case MatchSpaceAction.MATCH_HORIZONTAL:
			    setId(MatchSpaceAction.HSPACE_ID);
			    setText(MatchSpaceAction.HSpace_toolTip);
			    setToolTipText(MatchSpaceAction.HSpace_toolTip);
			    newImage =  AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource",
				"icons/matchhspace.gif");
			    setImageDescriptor(newImage);

			    newImage =  AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource",
				"icons/matchhspace_d.gif");
			    setDisabledImageDescriptor(newImage);
			    break;
			case MatchSpaceAction.MATCH_VERTICAL:
			    setId(MatchSpaceAction.VSPACE_ID);
			    setText(MatchSpaceAction.VSpace_toolTip);
			    setToolTipText(MatchSpaceAction.VSpace_toolTip);
			    newImage =  AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource",
				"icons/matchvspace.gif");
			    setImageDescriptor(newImage);

			    newImage =  AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource",
				"icons/matchvspace_d.gif");
			    setDisabledImageDescriptor(newImage);
			    break;
			default:
				break;

		}

	}
}
