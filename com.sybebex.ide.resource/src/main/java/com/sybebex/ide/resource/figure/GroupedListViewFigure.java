/*
 * Renders a grouped list placeholder whose tag-drawn image carries the background bitmap and the
 * label text, or "Blank" when there is none. The figure's child rows are stacked by a
 * ToolbarLayout. setBGBitmap and setLayout trigger a rebuild only on change when isRepaint is
 * true. paintClientArea draws the cached bgImage under the children.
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

public class GroupedListViewFigure extends AbstractFigure {

	private File backgroundImage;

	public GroupedListViewFigure(String tagKey) {
		super(tagKey);

		ToolbarLayout layout = new ToolbarLayout();
		setLayoutManager(layout);
	}

	@Override
	public void createImage() {
		if(rect == null || m_Tag == null)
			return;
		
		Color fgColor = null;
		
		String text = textLabel.getText();
		// Empty text is replaced by "Blank" in dark gray; otherwise textColor is used.
		if(text == null || text.isEmpty()) {
			text = "Blank";
			fgColor = ColorConstants.darkGray;
		}
		else 
			fgColor = textColor;
		
		ImageUtil.File_Info emptyInfo = new ImageUtil.File_Info();
		emptyInfo.image	= backgroundImage;
		
		Dimension size = new Dimension(rect.width, rect.height);
		// The alpha maps opacity 0..100 onto 0.1..1.0; for example, an opacity of 100 gives 1.0.
		createImage(m_Tag, null, size, emptyInfo, text, fgColor, getBackgroundColor(), opacity * 0.009f + 0.1f);
	}

	@Override
	public boolean setBackgroundColor(Color bg, boolean isRepaint) {
		// null일 경우 기본 배경색을 사용한다.
		if(bg == null) {
			// A null colour becomes white for Scotia and black otherwise.
			if(isScotia())
				bg = ColorConstants.white;
			else
				bg = ColorConstants.black;
		}
		
		return super.setBackgroundColor(bg, isRepaint);
	}

	public void setLayout(Rectangle rect) {
		setLayout(rect, true);
	}
	
	public boolean setLayout(Rectangle rect, boolean isRepaint) {
		boolean ret = false;

		// A rebuild happens on the first layout or a size change. The parent constraint is always
		// updated, which requires an attached parent.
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
			graphics.drawImage(bgImage, point);

		super.paintClientArea(graphics);
	}

	public void setBGBitmap(File image) {
		setBGBitmap(image, true);
	}

	public boolean setBGBitmap(File image, boolean isRepaint) {
		if(image != null && image.equals(backgroundImage))
			return false;

		backgroundImage = image;
		
		if(isRepaint)
			fireCreateImage();

		return true;
	}

	@Override
	protected int getType() {
		return 49;
	}
}
