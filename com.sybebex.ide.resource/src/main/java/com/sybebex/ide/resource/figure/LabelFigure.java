/*
 * Draws a label as a draw2d figure: a prebuilt background image made from an optional control
 * image, a background colour and the tag text, with the text itself shown through textLabel in a
 * Verdana font. Each setter compares the new value with the current state and returns whether it
 * changed anything. Only on a change, and only when isRepaint is true, does a setter call
 * fireCreateImage. The style field is kept between calls, so a style set by setTextStyle is reused
 * when setTextSize later builds a new font.
 */
package com.sybebex.ide.resource.figure;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.model.FrameNode;

import java.io.File;
import java.util.Vector;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

public class LabelFigure extends AbstractFigure {

	private String controlImage;
	private int style;

	public LabelFigure(String prop) {
		super(prop);
		opacity = 100;
	}
	
	@Override
	public void createImage() {
		// No image can be built before the first layout or before a tag is set.
		if(rect == null || m_Tag == null)
			return;

		Dimension size = new Dimension(rect.width, rect.height);
		
		Vector<ImageUtil.File_Info> files = new Vector<ImageUtil.File_Info>();
	    ImageUtil.File_Info file = new ImageUtil.File_Info();

		file.image = getImageFile(controlImage);
		file.size = size.getCopy();
		files.add(file);
		
		if(backColor == null)
			createImage(m_Tag, size, ColorConstants.black, 0.1f + (opacity * 0.009f), files, 2, getSWTHAlign(), getSWTVAlign(), null);
		else
			createImage(m_Tag, size, backColor, 0.1f + (opacity * 0.009f), files, 2, getSWTHAlign(), getSWTVAlign(), null);
	}
	
	public void setLayout(Rectangle rect) {
		setLayout(rect, true);
	}
	
	public boolean setLayout(Rectangle rect, boolean isRepaint) {
		boolean ret = false;
		// The image is rebuilt only when the size changes; a move that keeps width and height only
		// updates the constraints below.
		if(this.rect == null || this.rect.height != rect.height || this.rect.width != rect.width) {
			this.rect = rect;
			if(isRepaint)
				fireCreateImage();
			ret = true;
		}
		Rectangle labelRect = new Rectangle(0, 0, rect.width, rect.height);

		textLabel.setBounds(rect);
		setConstraint(textLabel, labelRect);
		getParent().setConstraint(this, rect);
		return ret;
	}

	@Override
	protected void paintClientArea(Graphics graphics) {
		Point point = getLocation();
		if (bgImage != null && !bgImage.isDisposed())
			graphics.drawImage(bgImage, point.x, point.y);
		super.paintClientArea(graphics);
	}

	public void setControlImage(File controlImage) {
		setControlImage(controlImage, true);
	}
	
	public boolean setControlImage(File controlImage, boolean isRepaint) {
		String ci = null;
		if (controlImage != null) {
			ci = controlImage.getName();
		}
		// Older versions store the path relative to the parent folder, e.g. file imgs/btn.png
		// becomes separator + "imgs" + separator + "btn.png".
		if((!Activator.isVersion_Above_2_0()) && ci != null) {
			File dirFile = new File(controlImage.getParent());
			ci = File.separator + dirFile.getName() + File.separator + ci;
		}
		if (this.controlImage != null && this.controlImage.equals(ci))
			return false;
		this.controlImage = ci;
		if(isRepaint)
			fireCreateImage();
		return true;
	}

	public void setTextSize(int size) {
		setTextSize(size, true);
	}
	
	public boolean setTextSize(int size, boolean isRepaint) {
		Font font = getFont();
		
		// The requested size is scaled down and truncated, e.g. 15 becomes 13.
		size = (int)(size * 0.9f);
		
		if(size >= 0) {
			/* 이전 폰트를 지워준다 */
			if (font != null && !font.isDisposed()) {
				if(font.getFontData()[0].height == size) {
					return false;
				}
				// Only a font this figure set itself is disposed; a font inherited from the parent
				// stays alive.
				if (font == getLocalFont())
					font.dispose();
				font = null;
			}
			
			// Fonts smaller than 20 are always bold, whatever style is set.
			if(size < 20)
				font = new Font(null, new FontData("Verdana", size, style | SWT.BOLD));
			else 
				font = new Font(null, new FontData("Verdana", size, style));

			textLabel.setFont(font);

			/* 컨트롤에 폰트를 설정 */
			setFont(font);
			if(isRepaint)
				fireCreateImage();
			return true;
		} 
		
		return false;
	}
	
	public void setTextStyle(String textStyle) {
		setTextStyle(textStyle, true);
	}
	
	public boolean setTextStyle(String textStyle, boolean isRepaint) {
		Font font = getFont();
		
		style = FrameNode.getStyleIndex(10, textStyle);
		
		// Style index 1 maps to bold and 2 to italic; any other index maps to normal.
		switch(style) {
		case 1 : style = SWT.BOLD; break;
		case 2 : style = SWT.ITALIC; break;
		default : style = SWT.NORMAL; break;
		}
		
		if(font != null) {
			// The font is rebuilt when it lacks the new style bits, and always for normal, because
			// a normal mask of zero would otherwise always match.
			if((font.getFontData()[0].getStyle() & style) != style || style == SWT.NORMAL) {
				int size = font.getFontData()[0].getHeight();
				
				if (font == getLocalFont())
					font.dispose();
				font = null;

				font = new Font(null, new FontData("Verdana", size, size < 20 ? style | SWT.BOLD : style));
				textLabel.setFont(font);

				/* 컨트롤에 폰트를 설정 */
				setFont(font);
				if(isRepaint)
					fireCreateImage();
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	protected int getType() {
		return 11;
	}
}
