/*
 * Renders a button item: an optional icon file inset inside the button, drawn over either a
 * background bitmap file or an image built from the tag and background color. Setters rebuild the
 * image only when their value changes. setLayout records the size, moves the text label and sets
 * the parent constraint.
 */
package com.sybebex.ide.resource.figure;

import java.io.File;
import java.util.Vector;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

/**
 * 디자인 창에 그려지는 ButtonItem의 모양을 표시 하는 figure.
 * 
 */
public class ButtonItemFigure extends AbstractFigure {

	private File normalBitmap;
	private File normalBGBitmap;
	private int pointX;
	private int pointY;

	/**
	 * ButtonItemFigure 생성자.
	 * 
	 * @param tagKey
	 *            태그
	 */
	public ButtonItemFigure(String tagKey) {
		super(tagKey);

	}

	/**
	 * ImageUtil을 이용하여 이미지를 받아 와서 backColor가 있을 때에 배경색과 혼합, 아닐때는 tag정보로 배경색 설정하여
	 * 리턴한다.
	 * 
	 */
	public void createImage() {
		if (rect == null || m_Tag == null)
			return;

		// Overlay list handed to the image builder; it stays empty when no icon is set.
		Vector<ImageUtil.File_Info> nBitmap = new Vector<ImageUtil.File_Info>();

		if (normalBitmap != null) {
			ImageUtil.File_Info fInfo = new ImageUtil.File_Info();
			fInfo.image = normalBitmap;

			// Insets the icon by half of minSize.x on every side, using minSize.x for both axes.
			// For example, a 100x60 rect with minSize.x 20 gives location (10,10) and size 80x40.
			fInfo.location = new Point(m_Tag.minSize.x / 2, m_Tag.minSize.x / 2);
			fInfo.size = new Dimension(rect.width - m_Tag.minSize.x,
					rect.height - m_Tag.minSize.x);

			nBitmap.add(fInfo);
		}

		// A background bitmap takes precedence over the tag pieces and the back color.
		if (normalBGBitmap != null) {
			Dimension size = new Dimension(rect.width, rect.height);

			createImage(normalBGBitmap, size, nBitmap, SWT.CENTER, SWT.CENTER,
					 new ImageUtil.Margin());
		} else {
			Dimension size = new Dimension(rect.width, rect.height);

			// Passes -1 when no back color is set. Otherwise opacity 0..100 maps to 0.1..1.0, so
			// 50 gives 0.55.
			float opacity = -1;
			if (backColor != null) {
				opacity = 0.1f + this.opacity * 0.009f;
			}
			createImage(m_Tag, size, backColor, opacity, nBitmap, 2,
						SWT.CENTER, SWT.CENTER, new ImageUtil.Margin());
		}

	}
	
	public void setLayout(Rectangle rect){setLayout(rect,true);}

	public boolean setLayout( Rectangle rect, boolean isRepaint){
		boolean ret = false;
		
		// Only a size change rebuilds the image. A move keeps the image but still updates the
		// constraints below, and a parent is required.
		if(this.rect == null || !(this.rect.height == rect.height)|| !(this.rect.width == rect.width)){
			this.rect = rect;
			
			if(isRepaint)
				fireCreateImage();
			ret = true;
		}
		Rectangle labelRect = new Rectangle(0,0,rect.width, rect.height);
		textLabel.setBounds(rect);
		setConstraint(textLabel, labelRect);	
	
		getParent().setConstraint(this, rect);
		return ret;
	}

		
	/**
	 * 화면에 비트맵 이미지를 Draw하여 그린다.
	 * 
	 * @param graphics
	 *            그래픽 객체
	 */
	protected void paintClientArea(Graphics graphics) {
		Point point = getLocation();
		// Drawn only while live, and before the inherited painting so children appear on top.
		if (bgImage != null && !bgImage.isDisposed()) {
			graphics.drawImage(bgImage, point.x, point.y);
		}
		super.paintClientArea(graphics);
	}

	/**
	 * ButtonItem Figure의 Attribute에 대한 setter를 정의한다.
	 */
	public void setNormalBitmap(File normalBitmapPath){
		setNormalBitmap (normalBitmapPath, true); 
	}
		
	public void setNormalBitmap(File normalBitmapPath, boolean isRepaint) {
		// A null current value counts as a change; File.equals compares abstract paths.
		if (this.normalBitmap == null || !this.normalBitmap.equals(normalBitmapPath)) {
			this.normalBitmap = normalBitmapPath;
			if(isRepaint)
				fireCreateImage();
		}
	}


	
 	public void setNormalBGBitmap(File normalBGBitmapPath){setNormalBGBitmap(normalBGBitmapPath, true); }
	
	public void setNormalBGBitmap(File normalBGBitmap, boolean isRepaint) {
		if (this.normalBGBitmap == null || !this.normalBGBitmap.equals(normalBGBitmap)) {
			this.normalBGBitmap = normalBGBitmap;
			if(isRepaint)
				fireCreateImage();
		}
	}

	
	public void setPointX(int pointX){
		setPointX (pointX, true);
	}

	public void setPointX(int pointX, boolean isRepaint) {
		if (this.pointX != pointX) {
			this.pointX = pointX;
			if(isRepaint)
				fireCreateImage();
		}
	}
	

	public void setPointY(int pointY){
		setPointY(pointY, true);
	}

	public void setPointY(int pointY, boolean isRepaint) {
		if (this.pointY != pointY) {
			this.pointY = pointY;
			if(isRepaint)
				fireCreateImage();
		}
	}
	@Override
	protected int getType() {
		return	45;
	}
}
