/*
 * Renders a back button from the tag's image pieces, optionally blended with the background color,
 * and paints the result at the figure's location. Attribute setters rebuild the image only when
 * their value changes. setLayout records the size and always updates the label and parent
 * constraints.
 */
package com.sybebex.ide.resource.figure;

import com.sybebex.ide.resource.common.Tag_info;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * 디자인 창에 그려지는 BackButton의 모양을 표시 하는 figure.
 * 
 */
public class BackButtonFigure extends AbstractFigure {

	private String normalBitmap;
	private String normalBGBitmap;

	private int pointX;
	private int pointY;
	/**
	 * Footer style; the value 1 makes createImage drop the first tag entry.
	 */
	private int style;
	
	/**
	 * backButtonFigure 생성자.
	 * @param tagKey 태그
	 */
	public BackButtonFigure(String tagKey) {
		super(tagKey);

	}

	/**
	 * ImageUtil을 이용하여 이미지를 받아 와서 backColor가 있을 때에 배경색과 혼합, 아닐때는 tag정보로 배경색 설정하여 리턴한다.
	 * 
	 */
	@Override
	public void createImage() {
		// No image can be built until setLayout has supplied a rect and a tag is known.
		if (rect == null || m_Tag == null)
			return;

		Dimension size = new Dimension(rect.width, rect.height);

		if (m_Tag != null && m_Tag.size() != 0) {

			// Works on a clone so removing an entry leaves the figure's tag unchanged.
			Tag_info info = m_Tag.getClone();
			
			if(style == 1){
				info.remove(0);
			}
			
			// The blend factor maps opacity 0..100 to 0.1..1.0, so 50 gives 0.55.
			if (backColor == null)
				createImage(info, size);
			else
				createImage(info, size, backColor, 0.1f + opacity * 0.009f);
		}

	}
	
	public void setFooterStyle(int style){
		this.style = style;
	}
	
	public void setLayout(Rectangle rect){setLayout(rect,true);}

	public boolean setLayout( Rectangle rect, boolean isRepaint){
		boolean ret = false;
		
		// Only a size change rebuilds the image. A pure move, such as the same 80x40 at a new x,
		// returns false but still updates the constraints below, and a parent is required.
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
	@Override
	protected void paintClientArea(Graphics graphics) {
		Point point = getLocation();
		// bgImage is drawn only while live, and before the inherited painting so children appear
		// on top.
		if (bgImage != null && !bgImage.isDisposed()) {
			graphics.drawImage(bgImage, point.x, point.y);
		}
		super.paintClientArea(graphics);
	}

	/**
	 * BackButton Figure의 Attribute에 대한 setter를 정의한다.
	 */
	public void setNormalBitmap(String normalBitmapPath){
		setNormalBitmap (normalBitmapPath, true); 
	}
		
	public void setNormalBitmap(String normalBitmapPath, boolean isRepaint) {
		// A null current value counts as a change, so the first call rebuilds even when passed
		// null.
		if (this.normalBitmap == null || !this.normalBitmap.equals(normalBitmapPath)) {
			this.normalBitmap = normalBitmapPath;
			if(isRepaint)
				fireCreateImage();
		}
	}


	
 	public void setNormalBGBitmap(String normalBGBitmapPath){setNormalBGBitmap(normalBGBitmapPath, true); }
	
	public void setNormalBGBitmap(String normalBGBitmap, boolean isRepaint) {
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
		return	47;
	}	
	
}
