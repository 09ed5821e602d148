/*
 * Renders a gallery placeholder: a bordered black area showing either a background bitmap or a
 * tag-drawn image with an empty-state bitmap and text. Setters record the bitmap files and, when
 * isRepaint is true and the value changed, call fireCreateImage. createImage fills bgImage, and
 * paintClientArea draws it before the children.
 */
package com.sybebex.ide.resource.figure;

import java.io.File;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class GalleryFigure extends AbstractFigure {

	/**
	 * A 2 px gray border is set on the figure in the constructor.
	 */
	private LineBorder border		= new LineBorder(2);
	private File backgroundImage;
	private File emptyBitmap;

	public GalleryFigure(String tagKey) {
		super(tagKey);

		opacity = 100f;

		// border set.
		border.setColor(ColorConstants.gray);
		setBorder(border);
		
		// background color
		setBackgroundColor(ColorConstants.black);
		
		// The label is never shown; its text only supplies the placeholder string in createImage.
		textLabel.setVisible(false);
	}

	@Override
	public void createImage() {
		if(rect == null || m_Tag == null)
			return;
		
		String text = textLabel.getText();
		if(text == null || text.isEmpty())
			text = "No images";
		
		ImageUtil.File_Info emptyInfo = new ImageUtil.File_Info();
		emptyInfo.image	= emptyBitmap;
		
		// A background image replaces the tag drawing and the empty-state content entirely.
		if(backgroundImage != null)
			createImage(backgroundImage, new Dimension(rect.width, rect.height));
		else {
			if(m_Tag.size() > 0) {
				// The figure is non-opaque while a tag image covers it, and opaque otherwise, so
				// the black background shows when there are no tags.
				setOpaque(false);
				Dimension size = new Dimension(rect.width, rect.height);
				createImage(m_Tag, null, size, emptyInfo, text, titleColor, getBackgroundColor(), 1f);
			}
			else
				setOpaque(true);
		}
	}

	@Override
	public boolean setBackgroundColor(Color bg, boolean isRepaint) {
		// Null falls back to black, so the gallery always has a background colour.
		if(bg == null) {
			bg = ColorConstants.black;
		}
		
		return super.setBackgroundColor(bg, isRepaint);
	}

	public void setLayout(Rectangle rect) {
		setLayout(rect, true);
	}
	
	public boolean setLayout(Rectangle rect, boolean isRepaint) {
		boolean ret = false;

		// A rebuild happens only on the first layout or a size change; the parent constraint is
		// updated on every call, and a parent must exist.
		if(this.rect == null || this.rect.height != rect.height || this.rect.width != rect.width) {
			this.rect = rect;

			if(isRepaint)
				fireCreateImage();

			ret = true;
		}

		getParent().setConstraint(this, rect);

		return ret;
	}

	@Override
	protected void paintClientArea(Graphics graphics) {
		Point point = getLocation();

		if(bgImage != null && bgImage.isDisposed() == false)
			graphics.drawImage(bgImage, point.x, point.y);

		super.paintClientArea(graphics);
	}

	public void setBGBitmap(File image) {
		setBGBitmap(image, true);
	}

	public boolean setBGBitmap(File image, boolean isRepaint) {
		// An equal non-null file returns false. Null always counts as a change.
		if(image != null && image.equals(backgroundImage))
			return false;

		backgroundImage = image;
		
		if(isRepaint)
			fireCreateImage();

		return true;
	}
	
	public void setEmptyBitmap(File image) {
		setEmptyBitmap(image, true);
	}

	public boolean setEmptyBitmap(File image, boolean isRepaint) {
		// The same rule applies to the empty-state bitmap, which createImage passes as the centred
		// empty image.
		if(image != null && image.equals(emptyBitmap))
			return false;

		emptyBitmap = image;
		
		if(isRepaint)
			fireCreateImage();

		return true;
	}

	@Override
	protected int getType() {
		return 51;
	}
}
