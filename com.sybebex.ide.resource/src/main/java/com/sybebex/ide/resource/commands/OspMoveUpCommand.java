/*
 * Moves each collected design node one unit up and shows the last node's position in the status
 * bar. Nodes are gathered with addElement. canExecute passes only when the list holds at least one
 * node and every node is a type accepted by isMoveableNode. execute lowers each layout's y by one
 * and writes it back through setLayout. canUndo returns false.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.model.Button;
import com.sybebex.ide.resource.model.Check;
import com.sybebex.ide.resource.model.ColorPicker;
import com.sybebex.ide.resource.model.CustomList;
import com.sybebex.ide.resource.model.EditArea;
import com.sybebex.ide.resource.model.EditDate;
import com.sybebex.ide.resource.model.EditField;
import com.sybebex.ide.resource.model.EditTime;
import com.sybebex.ide.resource.model.ExpandableEditArea;
import com.sybebex.ide.resource.model.ExpandableList;
import com.sybebex.ide.resource.model.Flash;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.Gallery;
import com.sybebex.ide.resource.model.GroupedList;
import com.sybebex.ide.resource.model.GroupedListView;
import com.sybebex.ide.resource.model.IconList;
import com.sybebex.ide.resource.model.IconListView;
import com.sybebex.ide.resource.model.Label;
import com.sybebex.ide.resource.model.ListControl;
import com.sybebex.ide.resource.model.ListView;
import com.sybebex.ide.resource.model.MapControl;
import com.sybebex.ide.resource.model.OverlayPanel;
import com.sybebex.ide.resource.model.Panel;
import com.sybebex.ide.resource.model.Popup;
import com.sybebex.ide.resource.model.Progress;
import com.sybebex.ide.resource.model.ScrollPanel;
import com.sybebex.ide.resource.model.SearchBar;
import com.sybebex.ide.resource.model.SlidableGroupedList;
import com.sybebex.ide.resource.model.SlidableList;
import com.sybebex.ide.resource.model.Slider;
import com.sybebex.ide.resource.model.TabBar;
import com.sybebex.ide.resource.model.TextBox;
import com.sybebex.ide.resource.model.Web;
import com.sybebex.ide.resource.resinfo.Layout;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.gef.commands.Command;

public class OspMoveUpCommand extends Command {
	/**
	 * Nodes to move, in the order they were added; the last one is the node the status message
	 * describes.
	 */
	private ArrayList<FrameNode> list = new ArrayList<FrameNode>();

	/**
	 * A repeat of a node already in the list, as judged by equals, returns false and is not
	 * stored, so each node moves only once per run.
	 */
	public boolean addElement(FrameNode child) {
		if ( !list.contains(child)) {
			return list.add(child);
		}
		return false;
	}

	@Override
	public boolean canExecute() {
		// An empty list returns false, and any node that is not movable makes the whole command
		// refuse to run.
		if (null != list && !list.isEmpty()) {
			Iterator<FrameNode> it = list.iterator();

			while (it.hasNext()) {
				if (!isMoveableNode(it.next())) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void execute() {
		// top ends as the last node and l as its layout for the status line; an empty list leaves
		// top null, so no message is set.
		FrameNode top = null;
		Layout l = new Layout();
		String status = "";

		Iterator<FrameNode> it = list.iterator();
		while (it.hasNext()) {
			top = it.next();
			l = top.getLayout();
			l.y--;
			top.setLayout(l);
		}

		if (top != null) {
			int offset = 0;
			// The parent's minimum y is subtracted only for a Form or a Popup parent. For example,
			// y 100 moved to 99 under a Form whose getMinY is 30 shows Y:69.
			if (top.getParent() instanceof Form) {
				offset = ((Form) top.getParent()).getMinY();
			} else if (top.getParent() instanceof Popup) {
				offset = ((Popup) top.getParent()).getMinY();
			}

			status = top.getName() + " -   X:" + l.x + "  Y:" + (l.y - offset) + "  W:" + l.width
					+ "  H:" + l.height;

			Activator.setStatusMessage(status);
		}
	}

	public boolean canUndo() {
		return false;
	}

	/**
	 * Uses instanceof, so subclasses of the listed types also pass; null and any other node give
	 * false.
	 */
	public boolean isMoveableNode(FrameNode fn) {
		if (fn instanceof Label   ||
		    fn instanceof Check   ||
		    fn instanceof Slider  ||
		    fn instanceof EditField ||
		    fn instanceof EditArea ||
		    fn instanceof Progress ||
		    fn instanceof Button ||
		    fn instanceof ListControl ||
		    fn instanceof IconList ||
		    fn instanceof CustomList ||
		    fn instanceof ScrollPanel ||
		    fn instanceof Flash ||
		    fn instanceof ColorPicker ||
		    fn instanceof EditDate ||
		    fn instanceof ExpandableList ||
		    fn instanceof GroupedList ||
		    fn instanceof OverlayPanel ||
		    fn instanceof Panel ||
		    fn instanceof SlidableGroupedList ||
		    fn instanceof SlidableList ||
		    fn instanceof EditTime ||
		    fn instanceof Web ||
		    fn instanceof MapControl ||
		    fn instanceof TabBar ||
		    fn instanceof ListView ||
		    fn instanceof GroupedListView ||
		    fn instanceof IconListView ||
		    fn instanceof Gallery ||
		    fn instanceof TextBox ||
		    fn instanceof SearchBar ||
		    fn instanceof ExpandableEditArea
		    ) {
			return true;
		}
		return false;
	}
}
