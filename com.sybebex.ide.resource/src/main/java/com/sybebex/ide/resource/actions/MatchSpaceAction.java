/*
 * Evens out the gaps between selected sibling edit parts along one axis. The selection is copied
 * and sorted by figure x or y, and getSpace averages the existing gaps between neighbours.
 * getDelta then works out how far each part after the first must move so that every gap equals
 * that average, while the first part stays fixed. Each move gets its own REQ_MOVE request, and all
 * of them are collected in one compound command; calculateEnabled builds this command too and
 * enables the action only when it can execute.
 */
package com.sybebex.ide.resource.actions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

public class MatchSpaceAction extends SelectionAction
{
	/**id*/
	public static final String HSPACE_ID = "com.sybebex.ide.resource.frame.MatchHSpaceAction";

	/** tooltip*/
	static final String HSpace_toolTip = "Match Horizontal Space";

	/**id*/
	public static final String VSPACE_ID = "com.sybebex.ide.resource.frame.MatchVSpaceAction";

	/** tooltip*/
	static final String VSpace_toolTip = "Match Vertically Space";

	/** Specifies horizontal alignment. */
	public static final int MATCH_HORIZONTAL  = 2;

	/** Specifies vertical alignment. */
	public static final int MATCH_VERTICAL   = 16;
	
	/**
	 * Holds MATCH_HORIZONTAL or MATCH_VERTICAL and decides the sort axis and the coordinates that
	 * getSpace and getDelta use; any other value produces zero moves.
	 */
	private int align;

	/**
	 * Orders parts by the x or y of their figure bounds in parent-relative coordinates; these are
	 * comparable because calculateEnabled requires a shared parent. Non-graphical objects, and any
	 * axis value other than the two constants, compare as equal.
	 */
	static class PartComparator implements Comparator<Object>, Serializable
	{
		private static final long serialVersionUID = 1L;

		private int align;

		public PartComparator(int align)
		{
			this.align = align;
		}

		@Override
		public int compare(Object obj1, Object obj2)
		{
			if (!(obj1 instanceof GraphicalEditPart) || !(obj2 instanceof GraphicalEditPart))
			{
				return 0;
			}

			Rectangle bound1 = ((GraphicalEditPart)obj1).getFigure().getBounds();
			Rectangle bound2 = ((GraphicalEditPart)obj2).getFigure().getBounds();

			int temp1 = 0;
			int temp2 = 0;
			switch(align)
			{
				case MATCH_HORIZONTAL:
					temp1 = bound1.x;
					temp2 = bound2.x;
					break;
				case MATCH_VERTICAL:
					temp1 = bound1.y;
					temp2 = bound2.y;
					break;
				default:
					break;
			}

			if (temp1 > temp2)
			{
				return 1;
			}
			else if (temp1 < temp2)
			{
				return -1;
			}

			return 0;
		}
	};

	public MatchSpaceAction(IWorkbenchPart part, int align)
	{
		super(part);

		initUI(align);

		this.align = align;
	}

	private void initUI(int align)
	{
		ImageDescriptor newImage = null;
		switch(align)
		{
			case MATCH_HORIZONTAL:
			    setId(HSPACE_ID);
			    setText(HSpace_toolTip);
			    setToolTipText(HSpace_toolTip);
			    newImage =  AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource",
				"icons/matchhspace.gif");
			    setImageDescriptor(newImage);

			    newImage =  AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource",
				"icons/matchhspace_d.gif");
			    setDisabledImageDescriptor(newImage);
			    break;
			case MATCH_VERTICAL:
			    setId(VSPACE_ID);
			    setText(VSpace_toolTip);
			    setToolTipText(VSpace_toolTip);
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

	@Override
	protected boolean calculateEnabled()
	{
		List<?> list = getSelectedObjects();

		if (list.isEmpty())
		{
			return false;
		}

		if (!(list.get(0) instanceof GraphicalEditPart))
		{
			return false;
		}

		// Only GraphicalEditPart is required here, but every further part must have the same
		// parent as the first, even when that parent is null.
		EditPart part0 = ((GraphicalEditPart)list.get(0)).getParent();

		Object obj = null;
		for (int i = 1; i < list.size(); i++)
		{
			obj = list.get(i);

			if (!(obj instanceof GraphicalEditPart))
			{
				return false;
			}

			EditPart part = (EditPart)obj;
			if (part.getParent() != part0)
			{
				return false;
			}
		}

		// A single selected part gives a compound command with no children, because the loop in
		// createMatchSizeCommand starts at the second part.
		Command cmd = createMatchSizeCommand(getSelectedObjects());
		if (cmd == null || !cmd.canExecute())
		{
			return false;
		}
		return true;
	}

	private Command createMatchSizeCommand(List<?> objects)
	{
		if (objects.isEmpty())
		{
			return null;
		}

		if (!((objects.get(0)) instanceof GraphicalEditPart))
		{
			return null;
		}

		// Sorts a copy of the selection; getSpace and getDelta rely on this axis order.
		objects = new ArrayList<Object>(objects);
		Collections.sort(objects, new PartComparator(align));

		// After sorting, the first part is the leftmost or topmost one; it is the anchor and is
		// never moved.
		GraphicalEditPart primarySelection = (GraphicalEditPart)objects.get(0);
		if (primarySelection == null)
		{
			return null;
		}

		GraphicalEditPart part = null;
		ChangeBoundsRequest request = null;
		Point moveDelta = null;
		Command cmd = null;

		CompoundCommand command = new CompoundCommand();

		int space = getSpace(objects);
		for (int i = 1; i < objects.size(); i++)
		{
			part = (GraphicalEditPart)objects.get(i);
			if (part.equals(primarySelection))
			{
				continue;
			}

			request = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
			moveDelta = getDelta(objects, i, space);
			request.setMoveDelta(moveDelta);
			cmd = part.getCommand(request);
			if (cmd != null)
			{
				command.add(cmd);
			}
		}

		return command;
	}

	/**
	 * The target position is the anchor's edge plus, for each earlier part, its width or height
	 * and the shared space; the result is that target minus the part's current edge. Example: with
	 * parts at x 0, 20 and 60, each 10 wide, and a space of 20, index 1 targets 0 + 10 + 20 = 30
	 * and moves by 10, while index 2 targets 60 and stays.
	 */
	private Point getDelta(List<?> objects, int index, int space)
	{
		int delta = 0;

		for (int i = 0; i < index; i++)
		{
			GraphicalEditPart part = (GraphicalEditPart)objects.get(i);

			// These are the current, unmoved bounds; only the anchor's position and the earlier
			// parts' sizes enter the sum, and the moves change neither of them.
			Rectangle bound = part.getFigure().getBounds().getCopy();
			part.getFigure().translateToAbsolute(bound);

			if (align == MATCH_HORIZONTAL)
			{
				if (i == 0)
				{
					delta += bound.x;
				}

				delta += bound.width + space;
			}
			else if (align == MATCH_VERTICAL)
			{
				if (i == 0)
				{
					delta += bound.y;
				}

				delta += bound.height + space;
			}
		}

		GraphicalEditPart part = (GraphicalEditPart)objects.get(index);
		Rectangle bound = part.getFigure().getBounds().getCopy();
		part.getFigure().translateToAbsolute(bound);

		if (align == MATCH_HORIZONTAL)
		{
			return new Point(delta - bound.x, 0);
		}
		else if (align == MATCH_VERTICAL)
		{
			return new Point(0, delta - bound.y);
		}

		return new Point(0, 0);
	}

	/**
	 * Averages the gap between each sorted pair of neighbours in absolute coordinates; overlapping
	 * neighbours give negative gaps that lower the average. With the gaps 10 and 30 from the
	 * example above, the sum 40 is divided by 2 and rounded to 20; fewer than two parts return 0.
	 */
	private int getSpace(List<?> objects)
	{
		// Kept as a float so the division below is not truncated before Math.round.
		float space = 0;

		GraphicalEditPart prePart = null;
		GraphicalEditPart postPart = null;

		Rectangle temp1 = null;
		Rectangle temp2 = null;

		if (objects == null || objects.size() < 2)
		{
			return 0;
		}

		for (int i = 0; i < objects.size() - 1; i++)
		{
			prePart = (GraphicalEditPart)objects.get(i);
			temp1 = prePart.getFigure().getBounds().getCopy();
			prePart.getFigure().translateToAbsolute(temp1);

			postPart = (GraphicalEditPart)objects.get(i + 1);
			temp2 = postPart.getFigure().getBounds().getCopy();
			postPart.getFigure().translateToAbsolute(temp2);

			if (align == MATCH_HORIZONTAL)
			{
				space += temp2.x - temp1.x - temp1.width;
			}
			else if (align == MATCH_VERTICAL)
			{
				space += temp2.y - temp1.y - temp1.height;
			}
		}

		return Math.round(space / (objects.size() - 1));
	}

	@Override
	public void run()
	{
		execute(createMatchSizeCommand(getSelectedObjects()));
	}
}
