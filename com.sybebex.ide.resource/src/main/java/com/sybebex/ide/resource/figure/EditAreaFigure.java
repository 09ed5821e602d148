/*
 * Renders a text-entry area as a figure whose look comes from a built background image with a text
 * label on top. Each paired setter stores one look property: text, guide text, colors, margins,
 * font size, background bitmap or control image. Each returns whether the value changed, and when
 * asked it rebuilds the image through fireCreateImage. createImage picks the label text and
 * colour, then builds the image from the first source that is set, and paintClientArea draws that
 * image under the children. createImage does nothing until both rect (set by setLayout) and m_Tag
 * are non-null.
 */
package com.sybebex.ide.resource.figure;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.figure.ImageUtil.Margin;

import java.io.File;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

public class EditAreaFigure extends AbstractFigure {
	private File controlImage;
	private String text = "";
	private String guideText = "";
	private String bgBitmap;
	private Color guideTextColor;
	private int hMargin;
	private int vMargin;

	private Margin marginLook;

	public EditAreaFigure(String tagKey) {
		super(tagKey);
		setVAlign(0);
		setHAlign(0);
		textLabel.setLabelAlignment(PositionConstants.LEFT);
	}

	@Override
	public void createImage() {
		if ((rect == null) || (m_Tag == null)) {
			return;
		}

		// Empty or null text puts the guide text on the label instead, in the guide colour or gray
		// when none is set; real text uses textColor, or black.
		if (text == null || text.isEmpty()) {
			textLabel.setText(guideText);
			if (guideTextColor == null) {
				setForegroundColor(ColorConstants.gray, false);
			} else {
				setForegroundColor(guideTextColor, false);
			}
		} else {
			if (textColor == null) {
				setForegroundColor(ColorConstants.black, false);
			} else {
				setForegroundColor(textColor, false);
			}
		}

		// Rebuilt from the current margins on every call, so getMarginLook returns what the last
		// createImage used, not margins changed since.
		marginLook = new Margin(hMargin, vMargin);

		Dimension size = new Dimension(rect.width, rect.height);
		// Source order is background bitmap path, then control image file, then the tag's own
		// image, plain or tinted with backColor.
		if (bgBitmap != null) {
			createImage(getImageFile(bgBitmap), size, getSWTHAlign(),
				getSWTVAlign(), marginLook);
		} else if (controlImage != null) {
			createImage(controlImage, size, getSWTHAlign(), getSWTVAlign(),
				marginLook);
		} else {
			if (backColor == null) {
				createImage(m_Tag, size, getSWTHAlign(), getSWTVAlign(),
					marginLook);
			} else {
				// Maps opacity linearly onto alpha: opacity 0 gives 0.1, 50 gives 0.55 and 100
				// gives 1.0.
				float alpha = 0.1F + 0.009F * opacity;
				createImage(m_Tag, size, backColor, alpha, getSWTHAlign(),
					getSWTVAlign(), marginLook);
			}
		}
	}

	public Margin getMarginLook() {
		return marginLook;
	}

	@Override
	public boolean setText(final String text, final boolean isRepaint) {
		// Kept locally so createImage can tell empty text, which shows the guide text, from real
		// text.
		this.text = text;
		return super.setText(text, isRepaint);
	}

	public void setGuideText(String text) {
		setGuideText(text, true);
	}

	public boolean setGuideText(String text, boolean isRepaint) {
		// A null argument always counts as a change and is stored.
		if (text != null && text.equals(guideText)) {
			return false;
		}
		guideText = text;
		if (isRepaint) {
			fireCreateImage();
		}
		return true;
	}

	public void setLayout(Rectangle rect) {
		setLayout(rect, true);
	}

	public boolean setLayout(Rectangle rect, boolean isRepaint) {
		boolean ret = false;

		// Only a width or height change counts as a change and rebuilds the image; a move with the
		// same size still updates the constraints below but returns false. The argument must not
		// be null.
		if ((this.rect == null) || (this.rect.height != rect.height)
			|| (this.rect.width != rect.width)) {
			this.rect = rect;

			if (isRepaint) {
				fireCreateImage();
			}

			ret = true;
		}

		// The label covers the whole figure from its local origin, and the figure must already
		// have a parent.
		Rectangle labelRect = new Rectangle(0, 0, rect.width, rect.height);
		textLabel.setBounds(labelRect);
		setConstraint(textLabel, labelRect);

		getParent().setConstraint(this, rect);

		return ret;
	}

	@Override
	protected void paintClientArea(Graphics graphics) {
		Point point = getLocation();
		// Drawn at the figure's location before the children, so the label paints over it; skipped
		// once the image is disposed.
		if (bgImage != null && !bgImage.isDisposed()) {
			graphics.drawImage(bgImage, point.x, point.y);
		}
		super.paintClientArea(graphics);
	}

	public void setControlImage(File image) {
		setControlImage(image, true);
	}

	public boolean setControlImage(File image, boolean isRepaint) {
		if (controlImage != null && controlImage.equals(image)) {
			return false;
		}

		controlImage = image;

		if (isRepaint) {
			fireCreateImage();
		}

		return true;
	}

	@Override
	protected int getType() {
		return 9;
	}

	public void setNoramlBGBitmapPath(final File imageFile) {
		setNoramlBGBitmapPath(imageFile, true);
	}

	public boolean setNoramlBGBitmapPath(final File imageFile,
		final boolean isRepaint) {
		String fileName = null;
		if (imageFile != null) {
			fileName = imageFile.getName();
		}

		// When the Activator check is false, the stored name gets the parent folder prefixed, for
		// example a file in folder icons named a.png becomes separator, icons, separator, a.png;
		// createImage resolves it through getImageFile.
		if (!Activator.isVersion_Above_2_0() && fileName != null) {
			// version_1_X
			File parentFile = new File(imageFile.getParent());

			fileName = File.separator + parentFile.getName() + File.separator
				+ fileName;
		}

		// Compared after any prefixing, so setting the same file again returns false.
		if (bgBitmap != null && bgBitmap.equals(fileName)) {
			return false;
		}

		bgBitmap = fileName;

		if (isRepaint) {
			fireCreateImage();
		}

		return true;
	}

	public void setTextSize(int textSize) {
		setTextSize(textSize, true);
	}

	public boolean setTextSize(int textSize, boolean isRepaint) {
		Font font = getFont();
		// Scaled to 90% before the comparison and font creation: 22 becomes 19 and is bold, 23
		// becomes 20 and is normal.
		textSize = (int) (0.9F * textSize);

		if (textSize < 0) {
			return false;
		}

		if ((font != null) && !font.isDisposed()) {
			if (font.getFontData()[0].height == textSize) {
				return false;
			}
			// Only the figure's local font is disposed; a font from elsewhere is just dropped.
			if (font == getLocalFont())
				font.dispose();
			font = null;
		}

		if (textSize < 20) {
			font = new Font(null, new FontData("Verdana", textSize, SWT.BOLD));
		} else {
			font = new Font(null, new FontData("Verdana", textSize, SWT.NORMAL));
		}
		textLabel.setFont(font);

		setFont(font);

		if (isRepaint) {
			fireCreateImage();
		}
		return true;
	}

	public void setGuideTextColor(Color fg) {
		setGuideTextColor(fg, true);
	}

	public boolean setGuideTextColor(Color fg, boolean isRepaint) {
		// Once set, the colour is owned by this figure: it is disposed when replaced or in
		// deleteImage, so callers must not dispose or reuse it.
		if ((fg != null) && fg.equals(guideTextColor)) {
			return false;
		}

		if ((guideTextColor != null) && !guideTextColor.isDisposed()) {
			guideTextColor.dispose();
			guideTextColor = null;
		}

		guideTextColor = fg;

		if (isRepaint) {
			fireCreateImage();
		}

		return true;
	}

	@Override
	public void deleteImage() {
		super.deleteImage();

		if ((guideTextColor != null) && !guideTextColor.isDisposed()) {
			guideTextColor.dispose();
			guideTextColor = null;
		}
	}

	public int getHMargin() {
		return hMargin;
	}

	public int getVMargin() {
		return vMargin;
	}

	public void setHMargin(int margin) {
		setHMargin(margin, true);
	}

	public boolean setHMargin(int margin, boolean isRepaint) {
		// The new value reaches the image only through marginLook at the next createImage.
		if (margin != hMargin) {
			hMargin = margin;

			if (isRepaint) {
				fireCreateImage();
			}

			return true;
		}

		return false;
	}

	public void setVMargin(int margin) {
		setVMargin(margin, true);
	}

	public boolean setVMargin(int margin, boolean isRepaint) {
		if (margin != vMargin) {
			vMargin = margin;

			if (isRepaint) {
				fireCreateImage();
			}

			return true;
		}

		return false;
	}
}
