/*
 * Renders a list view as one pre-built image: createImage combines the figure's size, label text,
 * optional background file, background colour and opacity into bgImage, and paintClientArea draws
 * it under the label. Each setter stores its value and calls fireCreateImage when isRepaint is
 * true. Nothing is built while rect or m_Tag is null, so setLayout must run before anything shows.
 */
package com.sybebex.ide.resource.figure;

import java.io.File;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

/**
 * @desc list view figure
 * @group Project
 * 
 */
public class ListViewFigure extends AbstractFigure {
	private File backgroundImage;

	public ListViewFigure(String id) {
		super(id);
		opacity = 100.0F;

		ToolbarLayout layout = new ToolbarLayout();

		setLayoutManager(layout);
	}

	@Override
	public void createImage() {
		if (rect == null || m_Tag == null)
			return;

		Color fgColor = null;
		String text = textLabel.getText();

		if (text == null || text.isEmpty()) {
			text = "Blank";
			fgColor = ColorConstants.darkGray;
		} else {
			fgColor = textColor;
		}

		ImageUtil.File_Info fInfo = new ImageUtil.File_Info();
		fInfo.image = backgroundImage;
		Dimension size = new Dimension(rect.width, rect.height);

		// The alpha maps opacity 0..100 onto 0.1..1.0: the constructor's 100 gives 100*0.009+0.1 =
		// 1.0, while 0 still gives 0.1.
		createImage(m_Tag, null, size, fInfo, text, fgColor, getBackgroundColor(), opacity * 0.009F + 0.1F);
	}

	@Override
	public boolean setBackgroundColor(Color bg, boolean isRepaint) {
		if (bg == null) {
			// A null colour is replaced by a default chosen by isScotia(), so the superclass never
			// receives null.
			bg = (isScotia()) ? ColorConstants.white : ColorConstants.black;
		}
		return super.setBackgroundColor(bg, isRepaint);
	}

	public void setLayout(Rectangle rect) {
		setLayout(rect, true);
	}

	/*
	 * @Description: Figure Layout @Param: rect @Param: isRepaint return: true if
	 * the size changed
	 */
	public boolean setLayout(Rectangle rect, boolean isRepaint) {
		boolean ret = false;

		// Only width and height are compared, so a pure move returns false, keeps the stored
		// rectangle and skips the rebuild, while the parent constraint below still gets the new
		// position.
		if (this.rect == null || (this.rect.height != rect.height) || (this.rect.width != rect.width)) {
			this.rect = rect;

			if (isRepaint)
				fireCreateImage();

			ret = true;
		}

		// Needs the figure to already have a parent; the constraint is updated on every call.
		getParent().setConstraint(this, rect);

		return ret;
	}

	// color, image draw method
	@Override
	protected void paintClientArea(Graphics graphics) {
		// image

		Point p = getLocation();

		if (bgImage != null && !bgImage.isDisposed())
			graphics.drawImage(bgImage, p);

		// draw message
		super.paintClientArea(graphics);
	}

	public void setBGBitmap(File image) {
		setBGBitmap(image, true);
	}

	/*
	 * @Description: background image set @Param: image @Param: isRepaint
	 * return: true if the image changed
	 */
	public boolean setBGBitmap(File image, boolean isRepaint) {
		// A null file always counts as a change and triggers a rebuild, even when no image was set
		// before.
		if (image != null) {
			if (image.equals(backgroundImage))
				return false;
		}

		this.backgroundImage = image;

		if (isRepaint)
			fireCreateImage();

		return true;
	}

	@Override
	protected int getType() {
		return 48;
	}

}
