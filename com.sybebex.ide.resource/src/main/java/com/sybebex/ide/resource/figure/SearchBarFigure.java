/*
 * Draws a search bar whose look depends on whether the user text is empty. createImage works on a
 * clone of m_Tag and shows the guide text in gray or a custom colour when there is no text. It
 * then recolours the search field entry and builds bgImage from either a background file or the
 * tag entries. Setters store a value and call fireCreateImage when asked to repaint. The figure
 * disposes the guide and field colours handed to it in deleteImage or when they are replaced.
 */
package com.sybebex.ide.resource.figure;

import com.sybebex.ide.resource.common.Image_info;
import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspResourceManager;

import java.io.File;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

/**
 * @desc search bar figure
 * @group Project
 * 
 */
public class SearchBarFigure extends AbstractFigure {
	private File backgroundImage;
	/** ellipsis position **/
	private int ellipsisPosition;
	private String guideText = "";
	/**
	 * Mirrors the text passed to setText; starting empty means the guide text shows until real
	 * text arrives.
	 */
	private String text = "";
	/** Guide text color **/
	private Color guideTextColor;
	/** Search field color **/
	private Color searchFieldColor;

	public SearchBarFigure(String id) {
		super(id);
		setForegroundColor(ColorConstants.darkGray);
	}

	@Override
	public void deleteImage() {
		// Besides the image, both stored colours are disposed and cleared, so a later createImage
		// uses gray for the guide and leaves the field colour alone.
		super.deleteImage();

		if (guideTextColor != null && !guideTextColor.isDisposed()) {
			guideTextColor.dispose();
			guideTextColor = null;
		}

		if (searchFieldColor != null && !searchFieldColor.isDisposed()) {
			searchFieldColor.dispose();
			searchFieldColor = null;
		}
	}

	@Override
	public void createImage() {
		if (rect == null || m_Tag == null)
			return;

		// A clone is edited so removing entries below leaves m_Tag intact.
		Tag_info localTag = m_Tag.getClone();

		if (text == null || text.isEmpty()) {
			textLabel.setText(guideText);
			if (guideTextColor == null) {
				setForegroundColor(ColorConstants.gray, false);
			} else {
				setForegroundColor(guideTextColor, false);
			}
			// With more than three entries, entry 3 is dropped while the guide shows and
			// textrMargin is set to 5.
			if (localTag.size() > 3) {
				localTag.remove(3);
				localTag.textrMargin = 5;
			}
		} else {
			if (textColor == null) {
				// Without an explicit text colour, the colour comes from the tag's temp1 value
				// through OspResourceManager.formatRGB.
				setForegroundColor(OspResourceManager.formatRGB(localTag.temp1), false);
			} else {
				setForegroundColor(textColor, false);
			}
		}

		if (searchFieldColor != null) {
			// Entry 1 is treated as the search field; its colour 0 is replaced by an AWT colour
			// with the same red, green and blue.
			Image_info searchField = localTag.get(1);
			searchField.setColor(0, new java.awt.Color(searchFieldColor.getRed(), searchFieldColor.getGreen(), searchFieldColor
					.getBlue()));
		}

		Dimension size = new Dimension(rect.width, rect.height);

		if (backgroundImage != null) {
			// With a background file, entry 0 is skipped and only entries 1 to the end are layered
			// over the file.
			List<Image_info> tagList = localTag.subList(1, localTag.size());
			createImage(backgroundImage, tagList, size, ellipsisPosition, SWT.LEFT, SWT.CENTER,
					new ImageUtil.Margin());
		} else {
			if (backColor == null) {
				// Without a background colour the builder gets -1.0F as alpha instead of the
				// opacity formula.
				createImage(localTag, size, backColor, -1.0F, ellipsisPosition, SWT.LEFT, SWT.CENTER, new ImageUtil.Margin());
			} else {
				// For example, opacity 50 gives 50*0.009+0.1 = 0.55.
				createImage(localTag, size, backColor, opacity * 0.009F + 0.1F, ellipsisPosition, SWT.LEFT,
						SWT.CENTER, new ImageUtil.Margin());
			}
		}
	}

	@Override
	public boolean setText(String text, boolean isRepaint) {
		// The text is kept here as well so createImage can choose between guide and real text.
		this.text = text;

		return super.setText(text, isRepaint);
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

		// fall back to the tag size or a default
		if (textSize <= 0) {
			if (m_Tag != null) {
				textSize = m_Tag.tSize;
			} else {
				textSize = 38;
			}
		}

		// The size is scaled to 90% and truncated: the fallback 38 becomes 34, and 20 becomes 18.
		textSize = (int) (textSize * 0.9F);

		// exist check
		if (font != null && !font.isDisposed()) {
			FontData data[] = font.getFontData();

			// An equal height means nothing changes, so no font is created and false is returned.
			if (data[0].height == textSize)
				return false;

			// Only the font returned by getLocalFont is disposed; any other current font is just
			// dropped.
			if (font == getLocalFont())
				font.dispose();
			font = null;
		}

		// Font
		if (textSize < 20) {
			// Scaled sizes below 20 get a bold Verdana, so 18 is bold and 34 is normal.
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

	public void setGuideText(String guideText) {
		setGuideText(guideText, true);
	}

	public boolean setGuideText(String guideText, boolean isRepaint) {
		// A null guide text always counts as a change.
		if (guideText != null) {
			if (guideText.equals(this.guideText))
				return false;
		}

		this.guideText = guideText;

		if (isRepaint)
			fireCreateImage();

		return true;
	}

	public void setEllipsisPosition(int position) {
		setEllipsisPosition(position, true);
	}

	public boolean setEllipsisPosition(int ellipsisPosition, boolean isRepaint) {
		if (this.ellipsisPosition != ellipsisPosition) {
			this.ellipsisPosition = ellipsisPosition;

			if (isRepaint)
				fireCreateImage();

			return true;
		}

		return false;
	}

	public void setGuideTextColor(Color fgColor) {
		setGuideTextColor(fgColor, true);
	}

	/**
	 * @Description: Guide text color
	 * @Param: fgColor
	 */
	public boolean setGuideTextColor(Color fgColor, boolean isRepaint) {
		// compare
		if (fgColor != null && fgColor.equals(guideTextColor)) {
			// An equal but distinct color is disposed here and the stored one kept, so callers must
			// not use a color after passing it in.
			if (fgColor != guideTextColor && !fgColor.isDisposed()) {
				fgColor.dispose();
			}
			return false;
		}

		// dispose previous color
		if (guideTextColor != null && !guideTextColor.isDisposed()) {
			// The old colour is disposed because the figure owns it; the new one is then owned in
			// the same way and freed in deleteImage or on the next change.
			guideTextColor.dispose();
			guideTextColor = null;
		}

		// set
		guideTextColor = fgColor;

		if (isRepaint)
			fireCreateImage();

		return true;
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
		Point p = getLocation();

		// image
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
		if (image != null) {
			if (image.equals(backgroundImage))
				return false;
		}

		this.backgroundImage = image;

		if (isRepaint)
			fireCreateImage();

		return true;
	}

	public void setSearchFieldColor(Color fieldColor) {
		setSearchFieldColor(fieldColor, true);
	}

	/**
	 * @Description: Search field color
	 * @Param: fieldColor
	 */
	public boolean setSearchFieldColor(Color fieldColor, boolean isRepaint) {
		// compare
		if (fieldColor != null && fieldColor.equals(searchFieldColor)) {
			if (fieldColor != null && !fieldColor.isDisposed()) {
				fieldColor.dispose();
			}
			return false;
		}

		// dispose previous color
		if (searchFieldColor != null && !searchFieldColor.isDisposed()) {
			// The previous field colour is disposed before the new one is stored, with the same
			// ownership as the guide colour.
			searchFieldColor.dispose();
			searchFieldColor = null;
		}

		// set
		searchFieldColor = fieldColor;

		if (isRepaint)
			fireCreateImage();

		return true;
	}

	@Override
	protected int getType() {
		return 53;
	}

}
