/*
 * Renders an expandable multi-line edit area. On each rebuild it picks the label text and color
 * from either the entered text or the guide text, then draws a background from a bitmap file or
 * from the tag, with a title, title style, title color and margins. Entered text is kept apart
 * from the label so the guide text can stand in for it without being taken as input. Setters
 * rebuild only on change, and the figure owns and disposes the guide text color along with the
 * inherited colors.
 */
package com.sybebex.ide.resource.figure;

import com.sybebex.ide.resource.common.Tag_info;

import java.io.File;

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
 * 디자인 창에 그려지는 ExpandableEditArea의 모양을 표시 하는 Figure.
 * 
 */
public class ExpandableEditAreaFigure extends AbstractFigure {

	/**
	 * Overwritten on every rebuild with the tag text size minus 2; 32 holds only until the first
	 * rebuild.
	 */
	private int TITLE_FONT_SIZE = 32;
	
	private File backgroundImage;

	/**
	 * Raw entered text, kept separately because the label may be showing the guide text instead.
	 */
	private String text;
	private String guideText = "";
	private String titleText;
	private int titleStyle;
	private Color guideTextColor;
	
	private int hMargin;
	private int vMargin;
	/**
	 * Built from hMargin and vMargin on each rebuild, and null before the first one.
	 */
	private ImageUtil.Margin marginLook;
	
	/**
	 * ExpandableEditAreaFigure 생성자
	 * 
	 * @param tagKey tag 정보
	 */
	public ExpandableEditAreaFigure(String tagKey) {
		super(tagKey);
		// Opacity 100 gives a blend factor of 1.0 in createImage.
		opacity = 100.0f;
		setForegroundColor(ColorConstants.darkGray);
	}

	@Override
	public void deleteImage() {
		// Also releases the guide text color, which this figure owns.
		super.deleteImage();
		if(guideTextColor != null && guideTextColor.isDisposed() == false){
			guideTextColor.dispose();
			guideTextColor = null;
		}
	}

	/**
	 * ImageUtil을 이용하여 이미지를 생성한다.
	 */
	public void createImage() {

        if(rect == null || m_Tag == null)
			return;
        
        if(m_Tag != null)
        	TITLE_FONT_SIZE = m_Tag.tSize - 2;
		Dimension size = new Dimension(rect.width, rect.height);
		// A zero or negative width or height yields no image.
		if (size == null || size.width <= 0 || size.height <= 0) {
			return;
		}

		// With entered text, the label uses the text color or black. Otherwise it shows the guide
		// text in the guide color or gray, set directly on the label so the text field keeps the
		// entered value. The no-rebuild forms are used because a rebuild is already running.
		if(text != null && text.isEmpty() == false){
			if(textColor == null)
				setForegroundColor(ColorConstants.black, false);
			else
				setForegroundColor(textColor, false);
		}else{
			textLabel.setText(guideText);

			if (guideTextColor == null)
				setForegroundColor(ColorConstants.gray, false);
			else
				setForegroundColor(guideTextColor, false);
		}
		
		// Margins set since the last rebuild take effect here.
		marginLook = new ImageUtil.Margin(hMargin, vMargin);
		
        // A background file takes precedence over the tag; the title, style and margins are passed
        // either way.
        if(backgroundImage != null){
        	createImage(backgroundImage, size, null, 2, titleStyle, 
        			titleText, titleColor, TITLE_FONT_SIZE, SWT.LEFT, SWT.TOP, marginLook);
        }else{
	        // The cloned tag's first entry is recolored with the back color at full opacity,
	        // leaving the figure's tag untouched. With a back color, stored opacity 50 gives a
	        // factor of 0.55. Without one, the factor is forced to 1.0 whatever was stored.
	        Tag_info info = m_Tag.getClone();
	        float localOpacity = opacity;
	        if(backColor != null){
	        	// modify opacity
	        	info.get(0).setOpacity(0, 1.0f);
	        	
	        	// modify color
	        	java.awt.Color color = new java.awt.Color(backColor.getRed(), 
	        			backColor.getGreen(), backColor.getBlue());
	        	info.get(0).setColor(0, color);
	        }
	        else{
	        	localOpacity = 100.0f;
	        }
	        

			createImage(info, size, backColor, 0.1f + localOpacity * 0.009f, 
        			2, titleStyle, titleText, 
        			titleColor, TITLE_FONT_SIZE, SWT.LEFT, SWT.TOP, marginLook);
        }
	}
	
	public ImageUtil.Margin getMarginLook(){
		return marginLook;
	}
	
	@Override
	public boolean setText(String text, boolean isRepaint){
		this.text = text;
		return super.setText(text, isRepaint);
	}

	public void setTextSize(int textSize) { setTextSize(textSize, true); }
	
	public boolean setTextSize(int textSize, boolean isRepaint){
		// The value of input parameter will be changed.
		// so get value for the first from original figure.
		Font font = getFont();

		// and then do change.
		textSize *= 0.9f;

		// textSize was just scaled with truncation, so 28 becomes 25 and 21 becomes 18, and a
		// negative result is rejected.
		if (textSize < 0)
			// font size must be a number which is not minus.
			return false;
    
		// An unchanged height returns false. The old font is disposed only if this figure set it
		// locally, never one inherited from a parent.
		if (font != null && !font.isDisposed()) {
			if (font.getFontData()[0].height == textSize) {
				return false;
			}
			if (font == getLocalFont())
				font.dispose();
			font = null;
		}
		// Bold is chosen below 20 after scaling, so an input of 22 gives bold 19.
		if(textSize < 20){
			font = new Font(null, new FontData("Verdana", textSize, SWT.BOLD));
		}else{
			font = new Font(null, new FontData("Verdana", textSize, SWT.NORMAL));
		}
		
		textLabel.setFont(font);
		setFont(font);	
		
		if(isRepaint)
			fireCreateImage();
		return true;

    }
	
	public void setGuideText(String text) { setGuideText( text, true); }
	
	public boolean setGuideText(String text, boolean isRepaint) {
    	if(text != null && text.equals(guideText))
    		return false;
    	
        this.guideText = text;
    	if(isRepaint)
    		fireCreateImage();
	
    	return true;
    }
	
	public void setGuideTextColor(Color fg) { setGuideTextColor(fg, true); }
	
	public boolean setGuideTextColor(Color fg, boolean isRepaint) {
		// Unlike the other color setters, null is rejected. An equal color is disposed and the
		// stored one kept; a new one replaces the old, which is disposed.
		if(fg == null || fg.equals(guideTextColor)){
			if(fg != null && fg.isDisposed() == false){
				fg.dispose();
			}
			return false;
		}
		
        if(guideTextColor != null && guideTextColor.isDisposed() == false){
        	guideTextColor.dispose();
        	guideTextColor = null;
        }
        
        guideTextColor= fg;
    	if(isRepaint)
    		fireCreateImage();
		
		return true;
    }
	
	public void setTitleText(String title) { setTitleText(title, true) ;}
	
	public boolean setTitleText(String title, boolean isRepaint) {
    	if(title != null && title.equals(this.titleText))
    		return false;

        this.titleText = title;
		if(isRepaint)
			fireCreateImage();
		return true;
    	
    }	

	public void setLayout(Rectangle rect){setLayout(rect,true);}

	public boolean setLayout( Rectangle rect, boolean isRepaint){
		boolean ret = false;
		
		// Only the stored size and the parent constraint change here; the text label's bounds are
		// not touched, and a parent is required.
		if(this.rect == null || !(this.rect.height == rect.height)|| !(this.rect.width == rect.width)){
			this.rect = rect;
			
			if(isRepaint)
				fireCreateImage();
			ret = true;
		}

	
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
        if (bgImage != null && bgImage.isDisposed() == false){
        	graphics.drawImage(bgImage, point);
        }
		
		super.paintClientArea(graphics);
	}

	public void setBGBitmap(File image) { setBGBitmap(image, true); }
	
	public boolean setBGBitmap(File image, boolean isRepaint){
		// An equal non-null file returns false, while null is stored and rebuilds on every call.
		if(image != null && image.equals(backgroundImage)){
        	return false;
        }
        backgroundImage = image;
		if(isRepaint)
			fireCreateImage();
		return true;
		
	}
	
	public void setTitleStyle(int style) { setTitleStyle(style, true); }

	public boolean setTitleStyle(int style, boolean isRepaint) {
    	if(style != titleStyle ){
    		titleStyle = style;
        	if(isRepaint)
        		fireCreateImage();
    		
    		return true;
    	}
    	
    	return false;
    }
	
	public void setHMargin(int margin) { setHMargin(margin, true); }

	public boolean setHMargin(int margin, boolean isRepaint){
		// The new margin reaches the image through marginLook at the next rebuild.
		if(margin != hMargin){
			hMargin = margin;
			if(isRepaint)
				fireCreateImage();
			return true;
		}
		return false;
	}
	
	public void setVMargin(int margin) { setVMargin(margin, true); }

	public boolean setVMargin(int margin,boolean isRepaint){
		if(margin != vMargin){
			vMargin = margin;
			if(isRepaint)
				fireCreateImage();
			return true;
		}
		return false;
	}
	
	@Override
	protected int getType() {
		return 54;
	}
	
}
