/*
 * Draws one tab item: createImage layers an optional icon, placed at pointX/pointY, over either a
 * background file or the figure's tag images, and paintClientArea paints the result under the
 * label. Unlike the other figures, every setter here rebuilds and repaints at once when its value
 * changes. setLayout also sizes the label to fill the item.
 */
package com.sybebex.ide.resource.figure;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.model.FrameNode;

import java.io.File;
import java.util.Vector;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

/**
 * @group Project
 * 
 */
public class TabBarItemFigure extends AbstractFigure {

	private String normalBitmap;
	private String normalBGBitmap;
	private int pointX;
	private int pointY;

	public TabBarItemFigure(String id) {
		super(id);
	}

	@Override
	public void createImage() {
		if (rect == null || m_Tag == null)
			return;

		Vector<ImageUtil.File_Info> nBitmap = new Vector<ImageUtil.File_Info>();

		// icon
		if (normalBitmap != null) {
			ImageUtil.File_Info fInfo = new ImageUtil.File_Info();
			fInfo.image = getImageFile(normalBitmap);
			fInfo.location = new Point(pointX, pointY);
			fInfo.size = new Dimension(rect.width, rect.height);
			nBitmap.add(fInfo);
		}

		Tag_info localTag = m_Tag.getClone();
		Dimension size = new Dimension(rect.width, rect.height);

		// A background file takes precedence over the tag images.
		if (normalBGBitmap != null) {
			createImage(getImageFile(normalBGBitmap), size, nBitmap, SWT.CENTER, SWT.CENTER, 0);
		} else {
			// image config
			createImage(localTag, size, nBitmap, 2, SWT.CENTER, SWT.CENTER, new ImageUtil.Margin());
		}
	}

	public void setLayout(Rectangle rect) {
		// A null rectangle is ignored rather than stored.
		if (rect == null) {
			return;
		}

		if (this.rect == null || (this.rect.height != rect.height) || (this.rect.width != rect.width)) {
			this.rect = rect;

			createImage();
			repaint();
		}

		// label
		Rectangle lRect = new Rectangle(0, 0, rect.width, rect.height);
		// The constraint places the label at the item's own origin, filling its width and height.
		textLabel.setBounds(rect);
		setConstraint(textLabel, lRect);

		getParent().setConstraint(this, rect);
	}

	@Override
	protected void paintClientArea(Graphics graphics) {
		Point p = getLocation();

		// background
		if (bgImage != null && !bgImage.isDisposed())
			graphics.drawImage(bgImage, p.x, p.y);

		// In test mode an outline is drawn 1 pixel inside the edge: a 100x40 item gets a 98x38
		// rectangle at p + (1, 1).
		if (rect != null && FrameNode.isTest()) {
			Rectangle temp = new Rectangle(p.x + 1, p.y + 1, rect.width - 2, rect.height - 2);
			graphics.drawRectangle(temp);
		}

		super.paintClientArea(graphics);
	}

	public void setNormalBitmap(File image) {
		String name = null;

		if (image != null) {
			name = image.getName();
		}

		// Below version 2.0 the name keeps its parent folder: /a/res/icon.png becomes
		// /res/icon.png with / as separator.
		if (!Activator.isVersion_Above_2_0() && name != null) {
			File projectFile = new File(image.getParent());
			name = File.separator + projectFile.getName() + File.separator + name;
		}

		// Only a non-null stored name short-circuits, so setting null twice still rebuilds.
		if (normalBitmap != null) {
			if (normalBitmap.equals(name))
				return;
		}

		this.normalBitmap = name;

		createImage();
		repaint();
	}

	public void setNormalBGBitmap(File image) {
		String name = null;

		if (image != null) {
			name = image.getName();
		}

		if (!Activator.isVersion_Above_2_0() && name != null) {

			File projectFile = new File(image.getParent());
			name = File.separator + projectFile.getName() + File.separator + name;
		}

		if (normalBGBitmap != null) {
			if (normalBGBitmap.equals(name))
				return;
		}

		this.normalBGBitmap = name;

		createImage();
		repaint();
	}

	public void setPointX(int pointX) {
		if (this.pointX != pointX) {
			this.pointX = pointX;

			createImage();
			repaint();
		}
	}

	public void setPointY(int pointY) {
		if (this.pointY != pointY) {
			this.pointY = pointY;

			createImage();
			repaint();
		}
	}

	public void setTextDirection(int textDirection) {
		repaint();
	}

	@Override
	protected int getType() {
		return 46;
	}
}
