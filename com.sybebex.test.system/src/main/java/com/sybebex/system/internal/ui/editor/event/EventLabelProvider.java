/*
 * Supplies the icon, cell text and text colour for each row of the event tree, where every row
 * element is an EventContext. Cell text is chosen first by the header text of the requested
 * column, not its index, and then by the event's kind: touch, key, injector or capture image.
 * Child events, those with a parent, show an empty Type cell so that only the top row of a group
 * names its kind. Colours depend only on the event's category and its play result.
 */
package com.sybebex.system.internal.ui.editor.event;

import com.sybebex.system.internal.ui.message.EventMessageConstants;
import com.sybebex.system.model.EventContext;
import com.sybebex.system.model.Injector;
import com.sybebex.system.model.Key;
import com.sybebex.system.model.Touch;
import com.sybebex.test.system.util.ArrayUtil;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

class EventLabelProvider extends BaseLabelProvider implements ITableLabelProvider, ITableColorProvider {
	Tree tree;
	/**
	 * Snapshot of the tree's top-level items, taken once in the constructor; items added to the
	 * tree later do not appear in this array.
	 */
	TreeItem[] tableItems;
	EventElementPage page;

	public EventLabelProvider(Tree tree, EventElementPage page) {
		this.tree = tree;
		this.tableItems = tree.getItems();
		this.page = page;
	}

	/**
	 * Only column 0 gets an icon. Other columns, and events of none of the four kinds, get null. A
	 * touch event with a parent gets the move icon, and a top-level touch gets the plain touch
	 * icon.
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		EventContext ev = ((EventContext) element);
		if (columnIndex == 0 && ev.isTouchEvent()) {
			if (ev.getParent() != null)
				return EventElementPage.imageReg
					.get("com.sybebex.system.icon.touch.move");
			else
				return EventElementPage.imageReg
					.get("com.sybebex.system.icon.touch");
		} else if (columnIndex == 0 && ev.isKeyEvent()) {
			return EventElementPage.imageReg.get("com.sybebex.system.icon.key");
		} else if (columnIndex == 0 && ev.isInjector()) {
			return EventElementPage.imageReg.get("com.sybebex.system.icon.injector");
		} else if (columnIndex == 0 && ev.isImage()) {
			return EventElementPage.imageReg.get("com.sybebex.system.icon.capture");
		}
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {

		// Columns are matched by header text, ignoring case. A header other than Type, Action,
		// Value, User Description or Result falls through to null, so renaming a header changes
		// what its cells show.
		String columnName = tree.getColumn(columnIndex).getText();
		EventContext event = (EventContext) element;
		final String CHILD_STR = "";
		final String BLANK_STR = "-";
		final String IMAGE_ACTION_STR = "Capture";
		
		if (event == null || columnName == null)
			return null;

		if (event.isTouchEvent()) {
			Touch touchEv = (Touch) event;
			if (columnName.equalsIgnoreCase("Type")) {
				return event.getParent() != null ? CHILD_STR : Touch
					.getSimpleName();
			} else if (columnName.equalsIgnoreCase("Action")) {
				if (touchEv.getActionType() != null && touchEv.getActionType().length() > 0) {
					// The touch action code is looked up in touchEventActionTypeName, and the
					// entry at position 0 of the matching row is shown. If the code is empty or
					// not found, the cell gets null rather than "-".
					int touchTypeIndex = ArrayUtil
							.indexOf(EventMessageConstants.touchEventActionTypeName,
									touchEv.getActionType(), 0);
					if (touchTypeIndex != -1)
						return EventMessageConstants.touchEventActionTypeName[touchTypeIndex][0];
				}
			} else if (columnName.equalsIgnoreCase("Value")) {
				// Joins the coordinates as "x, y", with a missing or blank side left empty: X
				// "120" with a null Y gives "120, ". A value that passes the blank check is
				// appended untrimmed.
				StringBuffer str = new StringBuffer();
				String x = touchEv.getX();
				x = x != null && x.trim().length() > 0 ? x : "";
				str.append(x);
				String y = touchEv.getY();
				y = y != null && y.trim().length() > 0 ? y : "";
				str.append(", " + y);
				return str.toString();
			} else if (columnName.equalsIgnoreCase("User Description")) {
				String comment = ((EventContext) element).getUserDescription();
				if (comment != null && comment.trim().length() > 0)
					return comment;
				return BLANK_STR;
			} else if (columnName.equalsIgnoreCase("Result")) {
				if (event.getPlayResult() == null
						|| event.getPlayResult().trim().length() == 0)
					return BLANK_STR;
				return event.getPlayResult();
			}
		} else if (event.isKeyEvent()) {
			Key keyEv = (Key) event;
			if (columnName.equalsIgnoreCase("Type")) {
				return event.getParent() != null ? CHILD_STR : Key
					.getSimpleName();
			} else if (columnName.equalsIgnoreCase("Action")) {
				// Unlike the touch branch, an empty key action shows "-".
				if (keyEv.getActionType() == null || keyEv.getActionType().length() <= 0)
					return BLANK_STR;
				// keyEventRecvSendTypeCode and keyEventActionTypeName are used as parallel arrays.
				// The index of the code in the first array selects the name in the second, so both
				// must keep the same order. An unknown code yields null.
				int keyActionIndex = ArrayUtil.indexOf(
						EventMessageConstants.keyEventRecvSendTypeCode,
						keyEv.getActionType());
				if (keyActionIndex != -1)
					return EventMessageConstants.keyEventActionTypeName[keyActionIndex];
			} else if (columnName.equalsIgnoreCase("Value")) {
				if (keyEv.getKeyName() != null && keyEv.getKeyName().trim().length() > 0)
					return keyEv.getKeyName();
				return BLANK_STR;
			} else if (columnName.equalsIgnoreCase("User Description")) {
				String comment = ((EventContext) element).getUserDescription();
				if (comment != null && comment.trim().length() > 0)
					return comment;
				return BLANK_STR;
			} else if (columnName.equalsIgnoreCase("Result")) {
				if (event.getPlayResult() == null
						|| event.getPlayResult().trim().length() == 0)
					return BLANK_STR;
				return event.getPlayResult();
			}
		} else if (event.isInjector()) {
			// Injector rows carry only a Type. Every other known column shows "-", and the
			// description and result are not read for this kind.
			if (columnName.equalsIgnoreCase("Type")) {
				return event.getParent() != null ? CHILD_STR : Injector
					.getSimpleName();
			} else if (columnName.equalsIgnoreCase("Action")) {
				return BLANK_STR;
			} else if (columnName.equalsIgnoreCase("Value")) {
				return BLANK_STR;
			} else if (columnName.equalsIgnoreCase("User Description")) {
				return BLANK_STR;
			} else if (columnName.equalsIgnoreCase("Result")) {
				return BLANK_STR;
			}
		}
		else if (event.isImage()){
			com.sybebex.system.model.Image captImage = (com.sybebex.system.model.Image) event;
			if (columnName.equalsIgnoreCase("Type")) {
				return event.getParent() != null ? CHILD_STR : com.sybebex.system.model.Image
						.getSimpleName();
			} else if (columnName.equalsIgnoreCase("Action")) {
				// Capture rows always show the fixed Capture action. Their Value is the capture
				// date string, returned unchanged.
				return IMAGE_ACTION_STR;
			} else if (columnName.equalsIgnoreCase("Value")) {
				return captImage.getCaptureDate();
			} else if (columnName.equalsIgnoreCase("User Description")) {
				String comment = ((EventContext) element).getUserDescription();
				if (comment != null && comment.trim().length() > 0)
					return comment;
				return BLANK_STR;
			} else if (columnName.equalsIgnoreCase("Result")) {
				if (event.getPlayResult() == null
						|| event.getPlayResult().trim().length() == 0)
					return BLANK_STR;
				return event.getPlayResult();
			}
		}
		return null;
	}

	/**
	 * No background is set, so the tree's default colour is used.
	 */
	public Color getBackground(Object element, int columnIndex) {
		return null;
	}

	public Color getForeground(Object element, int columnIndex) {
		EventContext event = (EventContext) element;

		if (event != null) {
			// A missing category takes precedence over the play result, so such an event is pink
			// whatever its result. Otherwise Success (in any case) is blue, Failure is red, and
			// anything else, including a null element, is black.
			if (event.getCategoryName() == null) 
				return CommonResource.mildPink;

			if (event.getPlayResult() != null) {
				if (event.getPlayResult().equalsIgnoreCase("Success"))
					return ColorConstants.blue;
				else if (event.getPlayResult().equalsIgnoreCase("Failure"))
					return ColorConstants.red;
			}
		}
		return ColorConstants.black;
	}
}
