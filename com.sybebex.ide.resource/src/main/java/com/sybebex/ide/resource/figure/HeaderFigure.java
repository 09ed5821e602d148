/*
 * Draws a form header as one prebuilt image, made from a clone of the tag info, an optional
 * background bitmap, a title icon, the title text and a description. Each setter stores a value
 * only when it changes and then calls fireCreateImage, unless its boolean argument is false; that
 * lets callers set several values and rebuild once. setLayout must supply a rectangle and a tag
 * must be present before createImage draws anything; paintClientArea then blits the result. The
 * figure owns the description color and disposes it. Button and item styling is forwarded to
 * ButtonItemFigure and HeaderItemFigure children.
 */
package com.sybebex.ide.resource.figure;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.Header;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

public class HeaderFigure extends AbstractFigure {
    
    /**
     * Fallback title icon edge lengths in pixels, used only when the tag value does not parse: 32
     * beside a description in mode 0, otherwise 52.
     */
    private int TITLEICON_WIDTH1 = 52;
    private int TITLEICON_WIDTH2 = 32;
    private File bgBitmap;
    /**
     * Holds the string last accepted by setTranslucent, starting from BOOL[0].
     */
    private String translucent = BOOL[0];
    private File titleIcon;
    private String description;
    /**
     * Owned by this figure: a replaced color is disposed in setDescriptionTextColor, and
     * deleteImage disposes the current one.
     */
    private Color descColor;

    public HeaderFigure(String tagKey) {
        super(tagKey);
        
        // XYLayout places children by the rectangles passed to setConstraint, as setLayout does
        // for this figure inside its parent.
        XYLayout layout = new XYLayout();
        setLayoutManager(layout);
        
        if (Activator.isVersion_2_0()) {
            setForegroundColor(ColorConstants.white);
        } else {
            setForegroundColor(ColorConstants.darkGray);
        }
    }
    
    /**
     * Returns without drawing until setLayout has set rect and a tag exists. A tag of size 0 also
     * produces no image.
     */
    public void createImage() {
        if (rect == null) {
            return;
        }
        
        if (m_Tag == null) {
            return;
        }
        
        Dimension size = new Dimension(rect.width, rect.height);
        if (m_Tag.size() != 0) {
            // tagInfo 
            Tag_info info = m_Tag.getClone();
            
            // BGImages
            Vector<ImageUtil.File_Info> bitmaps = new Vector<ImageUtil.File_Info>();
            if (bgBitmap != null) {
                ImageUtil.File_Info bgInfo = new ImageUtil.File_Info();

                bgInfo.image = bgBitmap;
                BufferedImage normalBitmap = null;
                try {
                    // A read failure is reported and the bitmap is skipped. ImageIO.read returns
                    // null for formats it cannot decode, which skips the bitmap the same way.
                    normalBitmap = ImageIO.read(bgInfo.image);
                } catch (IOException e) {
                    Activator.setErrorMessage("createImage : " + bgInfo.image.getName(), e.getMessage(), e);
                }
                
                if (normalBitmap != null) {
                    int width = normalBitmap.getWidth();
                    int height = normalBitmap.getHeight();
                    
                    // If the bitmap is larger in either direction, the whole rectangle is used.
                    // For example, rect 320x60 and a 400x50 bitmap give 320x60, while a 200x40
                    // bitmap keeps 200x40.
                    if (rect.width < width || rect.height < height) {
                        bgInfo.size = new Dimension(rect.width, rect.height);
                    } else {
                        bgInfo.size = new Dimension(width, height);
                    }
                    
                    bitmaps.add(bgInfo);
                }
            }
            
            // title icon
            ImageUtil.File_Info iconInfo = new ImageUtil.File_Info();
            if (titleIcon != null) {
                iconInfo.image = titleIcon;
                int iconSize;
                try {
                    // A smaller icon is used beside a non-empty description in mode 0, so temp5 is
                    // read there and temp4 everywhere else.
                    if (getModeIndex() == 0 && description != null && !description.isEmpty()) {
                        iconSize = Integer.parseInt(info.temp5);
                    } else {
                        iconSize = Integer.parseInt(info.temp4);
                    }
                } catch(NumberFormatException e) {
                    if (getModeIndex() == 0 && description != null && !description.isEmpty()) {
                        iconSize = TITLEICON_WIDTH2;
                    } else {
                        iconSize = TITLEICON_WIDTH1;
                    }
                    
                    e.getMessage();
                }
                
                iconInfo.size = new Dimension(iconSize, iconSize);
            }
            
            // title text size
            if (description != null && !description.isEmpty()) {
                setTextSize(Integer.parseInt(info.temp1));
            } else {
                setTextSize(info.tSize);
            }
            
            // description text size and padding
            final int temp = 8;
            // desSize starts at 8 but is overwritten by temp2, which also has no fallback.
            // hPadding is 8 plus the header button width, e.g. 8 + 40 = 48. vPadding stays 6.
            int desSize = temp;
            int hPadding = temp;
            int vPadding = 6;            
            hPadding += getHpadding();
            desSize = Integer.parseInt(info.temp2);
            
            // background color
            if (backColor == null) {
                createImage(info, size, bitmaps, iconInfo, description, descColor, desSize, hPadding, vPadding);
            } else {
                // Maps opacity linearly onto alpha: 0 gives 0.1, 50 gives 0.55 and 100 gives 1.0.
                float alpha = opacity * 0.009f + 0.1f;
                createImage(info, size, backColor, alpha, bitmaps, iconInfo, description, descColor, desSize, hPadding, vPadding);
            }
        }
        
    }
    
    @Override
    public void deleteImage() {
        super.deleteImage();
        
        // The description color is released together with the image, so a later createImage runs
        // with a null description color until one is set again.
        if (descColor != null && !descColor.isDisposed()) {
            descColor.dispose();
            descColor = null;
        }
    }
    
    private int getHpadding() {
        // Returns 0 unless the enclosing frame is a FormFrameFigure; in that case the form model's
        // header button width is used.
        IFigure frameFigure = getFrameFigure(HeaderFigure.this);
        if (frameFigure instanceof FormFrameFigure) {
            Form form = (Form) ((FormFrameFigure) frameFigure).part.getModel();
            Header header = form.getHeader();
            return header.getButtonWidth();
        }
        
        return 0;
    }
    
    public void setTitleText(String titleText){
    	setTitleText(titleText, true);
    }
    
    
    /**
     * Returns false and changes nothing when the text equals the label's current text. A null text
     * skips that check, so it is always set and returns true. The same pattern applies to the
     * other setters in this figure.
     */
    public boolean setTitleText(String titleText, boolean createImage){
    	if (titleText != null && titleText.equals(textLabel.getText())){
    		return false;
    	}
    	
    	textLabel.setText(titleText);
    	
    	if (createImage){
    		fireCreateImage();
    	}
    	
    	return true;
    }
    
    public void setDescription(String desc){
    	setDescription(desc, true);
    }
    
    public boolean setDescription(String desc, boolean isRepaint){
    	if (desc != null && desc.equals(this.description)){
    		return false;
    	}
    	
    	description = desc;
    	
    	if (isRepaint){
    		fireCreateImage();
    	}
    	
    	return true;
    }
    
    public void setDescriptionTextColor(Color textColor){
    	setDescriptionTextColor(textColor, true);
    }
    
    public boolean setDescriptionTextColor(Color textColor, boolean createImage){
    	// Every color passed in becomes the figure's to dispose, so an equal color that is not
    	// stored is disposed here instead of being kept.
    	if (textColor != null && textColor.equals(descColor)) {
    		if (textColor != null && !textColor.isDisposed()){
    			textColor.dispose();
    			textColor = null;
    		}
    		return false;
    	}
    	
    	// The old color is disposed before the new one is stored, so callers must not use a color
    	// after handing it over.
    	if (descColor != null && !descColor.isDisposed()){
    		descColor.dispose();
    		descColor = null;
    	}
    	descColor = textColor;
    	
    	if (createImage){
    		fireCreateImage();
    	}
    	
    	return true;
    }
    
    public void setTitleIcon(File titleIconPath){
    	setTitleIcon(titleIconPath, true);
    }
    
    public boolean setTitleIcon(File titleIconPath, boolean isRepaint){
    	if (titleIconPath != null && titleIconPath.equals(titleIcon)) {
    		return false;
    	}
    	
    	titleIcon = titleIconPath;
    	
    	if (isRepaint){
    		fireCreateImage();
    	}
    	
    	return true;
    }
    
    private void setTextSize(int tSize) {
        Font exFont = getFont();
        
        // The requested size is scaled to 90 percent and truncated, e.g. 20 becomes 18. The font
        // is left unchanged when there is no current font or the result is negative.
        tSize = (int)(tSize * 0.9f);
        
        if (exFont == null || tSize < 0) {
            return;
        }
        
        if (!exFont.isDisposed()) {
            // An existing font of the same height is kept. Only a font equal to getLocalFont() is
            // disposed; other fonts are just replaced.
            if (exFont.getFontData()[0].height == tSize) {
                return;
            }
            if (exFont == getLocalFont())
                exFont.dispose();
            exFont = null;
        }
        
        // The new Verdana font is applied to both the label and this figure, so later calls
        // compare against its height.
        exFont = new Font(null, new FontData("Verdana", tSize, SWT.NORMAL));
        textLabel.setFont(exFont);
        this.setFont(exFont);
    }
    
    /***************************************************************************
     * method : void setLayout(Rectangle r) description : layout 설정
     **************************************************************************/
    public void setLayout(Rectangle r) {
    	setLayout(r, true);
    }
    
    /***************************************************************************
     * method : boolean setLayout(Rectangle r, boolean isRepaint) description : layout 설정
     **************************************************************************/
    public boolean setLayout(Rectangle r, boolean isRepaint) {
        // Only a change in width or height stores the rectangle and rebuilds the image, because
        // createImage reads only rect's size. A pure move updates just the parent constraint.
        Rectangle oldr = rect;        
        boolean ret = false;
        
        if (oldr == null || oldr.width != r.width || oldr.height != r.height){
        	rect = r;
        	if (isRepaint){
        		fireCreateImage();
        	}
        	ret = true;
        }
        
        // Always runs, so the figure must already have a parent with a constraint-based layout.
        getParent().setConstraint(this, r);
        
        return ret;
    }

    @Override
    protected void paintClientArea(Graphics graphics) {
        // The prebuilt image is drawn at the figure's location before super paints, so the content
        // super draws appears on top of it.
        Point point = getLocation();
        if (bgImage != null && !bgImage.isDisposed()) {
            graphics.drawImage(bgImage, point.x, point.y);
        }
        
        super.paintClientArea(graphics);        
    }
    
    public void setBGBitmap(File bgBitmapPath){
    	setBGBitmap(bgBitmapPath, true);
    }
    public boolean setBGBitmap(File bgBitmapPath, boolean createImage){
    	if (bgBitmapPath != null && bgBitmapPath.equals(bgBitmap)){
    		return false;
    	}
    	
    	bgBitmap = bgBitmapPath;
    	
    	if (createImage){
    		fireCreateImage();
    	}
    	
    	return true;
    }
    
    public void setTranslucent(Object newValue){
    	setTranslucent(newValue, true);
    }
    public boolean setTranslucent(Object newValue, boolean createImage){
    	// Only a String that differs from the current value is accepted. Any other type, including
    	// null, is ignored and returns false.
    	if (newValue instanceof String && !newValue.equals(translucent)){
    		translucent = (String)newValue;
    		
    		if (createImage){
    			fireCreateImage();
    		}    		
    		
    		return true;
    	}
    	
    	return false;
    }
    
    public String getTranslucent(){
    	return translucent;
    }
    
    public void setButtonOpacity(float opacity) {
        List<?> children = this.getChildren();
        for (Object child : children) {
            if (child instanceof ButtonItemFigure) {
                ((ButtonItemFigure) child).setOpacity(opacity);
            }
        }
    }
    
    public void setButtonTextColor(Color color) {
        List<?> children = this.getChildren();
        for (Object child : children) {
            if (child instanceof ButtonItemFigure) {
                ((ButtonItemFigure) child).setForegroundColor(color);
            }
        }
    }
    
    public void setButtonColor(Color color) {
        List<?> children = this.getChildren();
        for (Object child : children) {
            Color bgColor = null;
            if (color != null && child instanceof ButtonItemFigure) {
                // Each button gets its own Color copy, so no two children share one instance. A
                // null color passes null to every button.
                bgColor = new Color(color.getDevice(), color.getRGB());
            }
            if (child instanceof ButtonItemFigure) {
                ((ButtonItemFigure) child).setBackColor(bgColor);
            }
        }
    }
    
    public void setItemColor(Color color) {
        List<?> children = this.getChildren();
        for (Object child : children) {
            Color bgColor = null;
            // Each item gets its own Color copy, just as setButtonColor does for buttons. A null
            // color clears every item's color.
            if (color != null && child instanceof HeaderItemFigure) {
                bgColor = new Color(color.getDevice(), color.getRGB());
            }
            if (child instanceof HeaderItemFigure) {
                ((HeaderItemFigure) child).setBackColor(bgColor);
            }
        }
    }
    
    public void setItemOpacity(float opacity) {
        List<?> children = this.getChildren();
        for (Object child : children) {
            if (child instanceof HeaderItemFigure) {
                ((HeaderItemFigure) child).setOpacity(opacity);
            }
        }
    }
    
    public void setItemTextColor(Color color) {
        List<?> children = this.getChildren();
        for (Object child : children) {
            if (child instanceof HeaderItemFigure) {
                ((HeaderItemFigure) child).setForegroundColor(color);
            }
        }
    }
    
    @Override
    protected int getType() {
        return 40;
    }
}
