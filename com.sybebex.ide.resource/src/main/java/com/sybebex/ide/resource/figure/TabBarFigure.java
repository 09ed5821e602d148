/*
 * Lays out a tab bar as a row of TabBarItemFigure children over a background image built from the
 * figure's tag. refreshChildren discards the old children, places one child per Items entry from
 * left to right, and records in isDrawRight whether the row ran out of width. createImage reads
 * that flag to decide whether tag entry 1 is drawn. setLayout and setForegroundColor trigger
 * refreshChildren. setItemList and setStringTable only store their values, so those values take
 * effect at the next refresh.
 */
package com.sybebex.ide.resource.figure;

import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.resinfo.Items;
import com.sybebex.ide.resource.string.OspUIString;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

/**
 * @desc TabBarFigure
 * @group Project
 *
 */
public class TabBarFigure extends AbstractFigure {

	/** item default width **/
	public static final int ITEM_DEFAULT_WIDTH = 94;
	/** item margin width **/
	public static final int ITEM_MARGIN_WIDTH = 40;
	/** item inner margin width **/
	public static final int ITEM_INNER_MARGIN = 8;

	private List<Items> itemList;
	private boolean isDrawRight = false;
	private OspUIString string;

	public TabBarFigure(String id) {
		super(id);

		XYLayout layout = new XYLayout();
		setLayoutManager(layout);

		textLabel.setForegroundColor(ColorConstants.darkGray);
	}

	@Override
	public void createImage() {
		if (rect == null || m_Tag == null)
			return;

		Dimension size = new Dimension(rect.width, rect.height);

		if (m_Tag.size() != 0) {
			Tag_info info = m_Tag.getClone();
			if (!isDrawRight) {
				info.remove(1);
			}
			createImage(info, size, getBackgroundColor(), opacity * 0.009F + 0.1F);
		}
	}

	public void setLayout(Rectangle rect) {
		setLayout(rect, true);
	}

	/*
	 * @Description: Figure Layout
	 * @Param: rect
	 * @Param: isRepaint
	 * return: true if the size changed
	 */
	public boolean setLayout(Rectangle rect, boolean isRepaint) {
		boolean ret = false;
		Rectangle old = this.rect;

		if (old == null || (old.height != rect.height) || (old.width != rect.width)) {
			this.rect = rect;
			// Children are rebuilt before the image so isDrawRight is current when createImage
			// runs.
			refreshChildren();

			if (isRepaint)
				fireCreateImage();

			ret = true;
		}

		getParent().setConstraint(this, rect);

		return ret;
	}

	@Override
	public boolean setForegroundColor(Color fg, boolean isRepaint) {
		boolean ret = super.setForegroundColor(fg, isRepaint);
		if (isRepaint)
			refreshChildren();

		return ret;
	}

	public void refreshChildren() {
		if (rect == null)
			return;

		// A copy of the children is iterated because remove changes the live list; each removed
		// item also frees its image.
		for (Object old : new ArrayList<Object>(getChildren())) {
			if (old instanceof TabBarItemFigure) {
				remove((TabBarItemFigure) old);
				((TabBarItemFigure) old).deleteImage();
			}
		}
		isDrawRight = false;

		int itemMarginWidth = ITEM_MARGIN_WIDTH;
		int itemInnerMargin = ITEM_INNER_MARGIN;
		int itemDefaultWidth = ITEM_DEFAULT_WIDTH;

		// scale item metrics down for Kara and Scotia screens
		if (OspResourceManager.isKara(getTagKey())) {
			// Integer division: under isKara the margins become 26 and 5 and the width 62; under
			// isScotia they become 20, 4 and 47.
			itemMarginWidth = itemMarginWidth * 2 / 3;
			itemInnerMargin = itemInnerMargin * 2 / 3;
			itemDefaultWidth = itemDefaultWidth * 2 / 3;
		} else if (OspResourceManager.isScotia(getTagKey())) {
			itemMarginWidth = itemMarginWidth / 2;
			itemInnerMargin = itemInnerMargin / 2;
			itemDefaultWidth = itemDefaultWidth / 2;
		}

		if (itemList != null) {
			for (int i = 0; i < itemList.size(); i++) {
				Items child = itemList.get(i);
				TabBarItemFigure figure = new TabBarItemFigure(m_TagKey);

				String text = child.getText();
				// resolve string table key
				if (string != null && text != null && text.indexOf("::") >= 0) {
					// Every "::" is stripped and the rest is used as a string table key; a missing
					// or empty entry keeps the raw text.
					String tableText = string.getText(text.replace("::", ""));
					if (tableText != null && !tableText.isEmpty())
						text = tableText;
				}

				figure.setText(text);

				// Item i starts at margin + i*(width + inner margin) and is inset by the inner
				// margin at top and bottom: with defaults, x = 40 + 102*i and height = bar height
				// - 16.
				Rectangle rect = new Rectangle(itemMarginWidth + (itemDefaultWidth * i) + (itemInnerMargin * i),
						itemInnerMargin, itemDefaultWidth, this.rect.height - (itemInnerMargin * 2));

				// For a 300-wide bar with defaults the limit is 260: item 2 at x=244 is cut to
				// width 300-244-40 = 16, and item 3 at x=346 ends the loop without adding more.
				if (rect.x > this.rect.width - itemMarginWidth) {
					isDrawRight = true;
					return;
				}
				if (rect.x + rect.width > this.rect.width - itemMarginWidth) {
					rect.width = this.rect.width - rect.x - itemMarginWidth;
					isDrawRight = true;
				}

				add(figure);
				setConstraint(figure, rect);

				figure.setLayout(rect);
			}
		}
	}

	@Override
	protected void paintClientArea(Graphics graphics) {
		Point p = getLocation();

		if (bgImage != null && !bgImage.isDisposed())
			graphics.drawImage(bgImage, p.x, p.y);

		super.paintClientArea(graphics);
	}

	public void setItemList(List<Items> itemList) {
		this.itemList = itemList;
	}

	/**
	 * set string table
	 * 
	 * @param string
	 */
	public void setStringTable(OspUIString string) {
		this.string = string;
	}

	@Override
	protected int getType() {
		return 42;
	}
}
