/*
 * Draws a text box whose background comes either from a chosen file or from the figure's tag
 * images trimmed according to borderStyle. Text is aligned horizontally by getSWTHAlign and
 * vertically to the top. setTextSize, setLayout, setBGBitmap and setBorderStyle store their value
 * and call fireCreateImage when repainting is requested. paintClientArea draws the resulting
 * bgImage under the label.
 */
package com.sybebex.ide.resource.figure;

import com.sybebex.ide.resource.common.Image_info;
import com.sybebex.ide.resource.common.Tag_info;

import java.io.File;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

/**
 * @desc Textbox
 * 
 * @group Project
 * 
 */
public class TextBoxFigure extends AbstractFigure {
	private File backgroundImage;
	// border style
	private int borderStyle;

	public TextBoxFigure(String id) {
		super(id);
	}

	@Override
	public void createImage() {
		if (rect == null || m_Tag == null)
			return;

		Dimension size = new Dimension(rect.width, rect.height);

		// A background file overrides the tag images and the border style entirely.
		if (backgroundImage != null) {

			createImage(backgroundImage, size, getSWTHAlign(), SWT.TOP, 10);

		} else {

			Tag_info info = m_Tag.getClone();
			// Trimming applies only when the clone has at least two entries; border styles other
			// than 0, 1 and 2 keep every entry.
			if (info != null && info.size() > 1) {
				Image_info bg = null;
				switch (borderStyle) {
				// Style 0 drops entry 0; styles 1 and 2 both drop entry 1 and remove name 2 or
				// name 1, respectively, from entry 0.
				case 0:
					info.remove(0);
					break;
				case 1:
					bg = info.get(0);
					if (bg != null) {
						bg.removeName(2);
					}
					info.remove(1);
					break;
				case 2:
					bg = info.get(0);
					if (bg != null) {
						bg.removeName(1);
					}
					info.remove(1);
					break;
				}
			}
			createImage(info, size, backColor, opacity * 0.009F + 0.1F, getSWTHAlign(), SWT.TOP);
		}
	}

	public void setTextSize(int textSize) {
		setTextSize(textSize, true);
	}

	/*
	 * @Description: TextSize
	 * @Param: textSize
	 * @Param: isRepaint
	 * @Return: true if the font changed
	 */
	public boolean setTextSize(int textSize, boolean isRepaint) {
		Font font = getFont();

		// Scaling comes first, with truncation toward zero: 30 gives 27, 22 gives 19, and -5 gives
		// -4, which the check below rejects with false.
		textSize = (int) (textSize * 0.9F);

		if (textSize >= 0) {
			// exist check
			if (font != null && !font.isDisposed()) {
				FontData data[] = font.getFontData();

				// A font of the same height is kept and nothing is rebuilt.
				if (data[0].height == textSize)
					return false;

				if (font == getLocalFont())
					font.dispose();
				font = null;
			}

			// Font
			if (textSize < 20) {
				// Below 20 the font is bold, so 19 is bold and 27 is normal.
				font = new Font(null, new FontData("Verdana", textSize, SWT.BOLD));
			} else {
				font = new Font(null, new FontData("Verdana", textSize, SWT.NORMAL));
			}

			textLabel.setFont(font);
			setFont(font);

			if (isRepaint)
				fireCreateImage();

			return true;
		}

		return false;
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

		// Only size changes trigger a rebuild; a move keeps the stored rectangle but still updates
		// the parent constraint, which needs the figure to have a parent.
		if (this.rect == null || (this.rect.height != rect.height) || (this.rect.width != rect.width)) {
			this.rect = rect;

			if (isRepaint)
				fireCreateImage();

			ret = true;
		}

		getParent().setConstraint(this, rect);

		return ret;
	}

	// color, image draw method
	@Override
	protected void paintClientArea(Graphics graphics) {
		// image
		Point p = getLocation();

		if (bgImage != null && !bgImage.isDisposed())
			graphics.drawImage(bgImage, p.x, p.y);

		// Text
		super.paintClientArea(graphics);
	}

	public void setBGBitmap(File image) {
		setBGBitmap(image, true);
	}

	/*
	 * @Description: background image set
	 * @Param: image
	 * @Param: isRepaint
	 * return: true if the image changed
	 */
	public boolean setBGBitmap(File image, boolean isRepaint) {
		// Null always counts as a change.
		if (image != null) {
			if (image.equals(backgroundImage))
				return false;
		}

		this.backgroundImage = image;

		if (isRepaint)
			fireCreateImage();

		return true;
	}

	public void setBorderStyle(int border) {
		setBorderStyle(border, true);
	}

	/*
	 * @Description: Border style set
	 * 
	 * @Param: border
	 * 
	 * @return: true if the style changed
	 */
	public boolean setBorderStyle(int border, boolean isRepaint) {
		if (border != borderStyle) {
			borderStyle = border;

			if (isRepaint)
				fireCreateImage();

			return true;
		}

		return false;
	}

	@Override
	protected int getType() {
		return 52;
	}

}
