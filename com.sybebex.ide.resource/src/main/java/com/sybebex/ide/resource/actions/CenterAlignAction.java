/*
 * Centers the selected edit parts as one group inside their common parent, either horizontally or
 * vertically, depending on the align value given at construction. calculateEnabled checks the
 * selection and then builds the same command that run executes, so the action is enabled only when
 * that command can execute. createCenterAlignCommand asks getDelta for a single move delta,
 * computed from the bounding box of the whole selection in absolute coordinates. It sends that
 * same move request to every selected part, so the parts keep their relative positions.
 */
package com.sybebex.ide.resource.actions;

import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.Popup;
import com.sybebex.ide.resource.part.ButtonItemPart;
import com.sybebex.ide.resource.part.FooterItemPart;
import com.sybebex.ide.resource.part.FooterPart;
import com.sybebex.ide.resource.part.FormFramePart;
import com.sybebex.ide.resource.part.HeaderItemPart;
import com.sybebex.ide.resource.part.HeaderPart;
import com.sybebex.ide.resource.part.OspAbstractEditPart;
import com.sybebex.ide.resource.part.PopupFramePart;

import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class CenterAlignAction extends SelectionAction
{

	/**id*/
	public static final String HOTIZONTALLY_ID = "com.sybebex.ide.resource.frame.CenterHotizontallyAction";

	/** tooltip*/
	static final String Hotizontally_toolTip = "Center Hotizontally";

	/**id*/
	public static final String VERTICALLY_ID = "com.sybebex.ide.resource.frame.CenterVerticallyAction";

	/** tooltip*/
	static final String Vertically_toolTip = "Center Vertically";

	/** Specifies horizontal Center */
	public static final int CENTER_HORIZONTALLY  = 2;

	/** Specifies vertical Center */
	public static final int CENTER_VERTICALLY   = 16;
	
	/**
	 * Holds either CENTER_HORIZONTALLY or CENTER_VERTICALLY; getDelta reads it to pick the axis,
	 * and any other value sets no id or icons and gives a zero delta.
	 */
	private int align;

	public CenterAlignAction(IWorkbenchPart part, int align)
	{
		super(part);
		initUI(align);
		this.align = align;
	}

	/**
	 * Sets the id, label, tooltip and enabled and disabled icons for the chosen axis;
	 * CenterAlignRetargetAction sets the same ids.
	 */
	private void initUI(int align)
	{
		ImageDescriptor newImage = null;
		switch(align)
		{
			case CENTER_HORIZONTALLY:
			    setId(HOTIZONTALLY_ID);
			    setText(Hotizontally_toolTip);
			    setToolTipText(Hotizontally_toolTip);
			    newImage =  AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource",
				"icons/centerh.gif");
			    setImageDescriptor(newImage);

			    newImage =  AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource",
				"icons/centerh_d.gif");
			    setDisabledImageDescriptor(newImage);
			    break;
			case CENTER_VERTICALLY:
			    setId(VERTICALLY_ID);
			    setText(Vertically_toolTip);
			    setToolTipText(Vertically_toolTip);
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

	/**
	 * The first selected part must be an OspAbstractEditPart whose parent exists and is neither a
	 * HeaderPart nor a FooterPart. Every further part must also be an OspAbstractEditPart, must
	 * not be a header, footer or button item, and must share that parent, so all bounds are
	 * measured against one container.
	 */
	@Override
	protected boolean calculateEnabled()
	{
		List<?> list = getSelectedObjects();

		if (list.isEmpty())
		{
			return false;
		}

		if (!(list.get(0) instanceof OspAbstractEditPart ))
		{
			return false;
		}

		EditPart part0 = ((OspAbstractEditPart )list.get(0)).getParent();
		if(part0 == null || part0 instanceof HeaderPart || part0 instanceof FooterPart)
		{
			return false;
		}

		Object obj = null;
		for (int i = 1; i < list.size(); i++)
		{
			obj = list.get(i);

			if (!(obj instanceof OspAbstractEditPart ) || obj instanceof HeaderItemPart
						|| obj instanceof FooterItemPart || obj instanceof ButtonItemPart)
			{
				return false;
			}

			EditPart part = (EditPart)obj;
			if (part.getParent() != part0)
			{
				return false;
			}

		}

		// Builds the real command as the last check; a null command, or one that cannot execute,
		// disables the action.
		Command cmd = createCenterAlignCommand(list);
		if (cmd == null || !cmd.canExecute())
		{
			return false;
		}
		return true;

	}

	/**
	 * Returns null for an empty selection or a non-graphical first element. Otherwise one REQ_MOVE
	 * request with the shared delta goes to each part, and parts that return no command are left
	 * out of the compound.
	 */
	private Command createCenterAlignCommand(List<?> objects)
	{
		if (objects.isEmpty())
		{
			return null;
		}

		if (!((objects.get(0)) instanceof GraphicalEditPart))
		{
			return null;
		}

		GraphicalEditPart part = null;
		ChangeBoundsRequest request = null;
		Point moveDelta = null;
		Command cmd = null;

		CompoundCommand command = new CompoundCommand();

		moveDelta = getDelta(objects);

		request = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
		request.setMoveDelta(moveDelta);

		for (int i = 0; i < objects.size(); i++)
		{
			part = (GraphicalEditPart)objects.get(i);
			if (part != null)
			{
				cmd = part.getCommand(request);
				if (cmd != null)
				{
					command.add(cmd);
				}
			}
		}

		return command;
	}

	/**
	 * The target area is the parent figure's bounds, with the top cut by the model's minimum y for
	 * form and popup frames, so centering happens only below that offset. Example: parent y 0 and
	 * height 300 with minY 20 give y 20 and height 280; a group at y 100 with height 40 then gets
	 * delta.y = 20 + (280 - 40) / 2 - 100 = 40.
	 */
	private Point getDelta(List<?> objects)
	{
		Point delta = new Point();

		GraphicalEditPart part = (GraphicalEditPart)objects.get(0);
		if (part == null)
		{
			return delta;
		}

		GraphicalEditPart parent = (GraphicalEditPart)part.getParent();
		if(parent == null)
		{
			return delta;
		}

		Rectangle parentBound = parent.getFigure().getBounds().getCopy();
		if(parent instanceof FormFramePart)
		{
			Form frame = (Form)((FormFramePart)parent).getModel();
			parentBound.y += frame.getMinY();
			parentBound.height -= frame.getMinY();
		}
		else if(parent instanceof PopupFramePart)
		{
			Popup popup = (Popup)((PopupFramePart)parent).getModel();
			parentBound.y += popup.getMinY();
			parentBound.height -= popup.getMinY();
		}

		parent.getFigure().translateToAbsolute(parentBound);

		Rectangle childBound = new Rectangle();
		part = (GraphicalEditPart)objects.get(0);
		Rectangle bound = part.getFigure().getBounds().getCopy();

		part.getFigure().translateToAbsolute(bound);
		// During the scan, width and height hold the right and bottom edges of the union rather
		// than its size; they are turned back into a size after the loop.
		childBound.x = bound.x;
		childBound.y = bound.y;
		childBound.width = bound.x + bound.width;
		childBound.height = bound.y + bound.height;

		for (int i = 1; i < objects.size(); i++)
		{
			part = (GraphicalEditPart)objects.get(i);
			bound = part.getFigure().getBounds().getCopy();

			part.getFigure().translateToAbsolute(bound);

			if (childBound.x > bound.x)
			{
				childBound.x = bound.x;
			}

			if (childBound.y > bound.y)
			{
				childBound.y = bound.y;
			}

			if (childBound.width < bound.x + bound.width)
			{
				childBound.width = bound.x + bound.width;
			}

			if (childBound.height < bound.y + bound.height)
			{
				childBound.height = bound.y + bound.height;
			}
		}

		childBound.width -= childBound.x;
		childBound.height -= childBound.y;


		switch(align)
		{
			case CENTER_HORIZONTALLY:
				// Example: parent x 0 and width 200, with a group at x 30 and width 40, give a
				// target x of 80 and a delta of 50; an odd remainder is truncated by the integer
				// division.
				delta.x = parentBound.x + (parentBound.width - childBound.width) / 2;
				delta.x -= childBound.x;
				break;
			case CENTER_VERTICALLY:
				delta.y = parentBound.y + (parentBound.height - childBound.height) / 2;
			    delta.y -= childBound.y;
			    break;
			default:
				break;

		}

		return delta;
	}

	@Override
	public void run()
	{
		execute(createCenterAlignCommand(getSelectedObjects()));
	}
}
