/*
 * Draws one item of a form header as a prebuilt image whose appearance depends on the owning
 * Header's style and on the item's position among its siblings. createImage removes entries from a
 * clone of the tag info to select the parts drawn for this item, then draws either a background
 * bitmap or the remaining tag info, tinted when a back color is set. The setters store changed
 * values and optionally rebuild the image through fireCreateImage. setSizeIndex must be called
 * first so that style 1 knows whether the item is first, last or in between.
 */
package com.sybebex.ide.resource.figure;

import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.model.Header;

import java.io.File;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

public class HeaderItemFigure extends AbstractFigure {
    
    /**
     * Title icon edge length in pixels, used in style 2 when temp3 does not parse.
     */
    private int TITLEICON_WIDTH = 52;
    private File normalBGBitmap;
    private Header header;
    private File titleIcon;
    private int pointX;
    private int pointY;
    
    /**
     * Position and sibling count come from setSizeIndex; they are both 0 until it is called, which
     * makes the item count as the first.
     */
    private int index;
    private int itemSize;

    /**
     * The header model supplies the tag key and is kept so that createImage reads the current
     * style on every rebuild.
     */
    public HeaderItemFigure(Header parentModel) {
        super(parentModel.getTagKey());
        this.header = parentModel;
    }
    
    @Override
    public void createImage() {
        if (rect == null) {
            return;
        }
        
        if (m_Tag == null) {
            return;
        }
        
        // Entries are removed only from this clone, never from m_Tag, so every rebuild starts from
        // the full tag.
        Tag_info localTag = m_Tag.getClone();
        Dimension size = new Dimension(rect.width, rect.height);
      
        // Only styles 1 and 2 build an image; any other style returns without drawing.
        switch (header.getHeaderStyle()) {
        case 1:            
            // Removal is positional. The first item takes out the three entries after the first,
            // the last item the first two, and a middle item the first and third. With six entries
            // e0 to e5, the dropped final entry leaves e0,e4 for the first item, e2,e3,e4 for the
            // last and e1,e3,e4 for a middle one.
            if (index == 0) {
                localTag.remove(1);
                localTag.remove(1);
                localTag.remove(1);
                if (backColor != null && !backColor.isDisposed()){
                    backColor.dispose();
                    backColor = null;
                }
                // The first item always gets this fixed color in place of any earlier one. Unless
                // a background bitmap is set, it is therefore always drawn through the tinted
                // branch.
                backColor = new Color(null, 82, 144, 190);
            } else if (index == itemSize - 1) {            
                localTag.remove(0);
                localTag.remove(0);
            } else {
                localTag.remove(0);
                localTag.remove(1);
            }
            
            localTag.remove(localTag.size() - 1);   
            
            if (normalBGBitmap != null) {
                createImage(normalBGBitmap, size, SWT.CENTER, SWT.CENTER, 0);
            } else if (backColor == null) {                
                createImage(localTag, size, null, 1.0f, SWT.CENTER, SWT.CENTER);
            } else {
                // Style 1 maps opacity onto alpha from 0.3 at 0 up to 1.0 at 100, e.g. 50 gives
                // 0.65.
                float alpha = opacity * 0.007f + 0.3f;                
                createImage(localTag, size, backColor, alpha, SWT.CENTER, SWT.CENTER);
            }
            
            break;
        case 2:
            // Style 2 drops the first four entries for every item, whatever its position.
            localTag.remove(0);
            localTag.remove(0);
            localTag.remove(0);
            localTag.remove(0);           
            
            ImageUtil.File_Info fInfo = new ImageUtil.File_Info();
            if (titleIcon != null) {
                fInfo.image = titleIcon;                
                int iconSize;
                try {
                    // A non-numeric temp3 falls back to 52 pixels. Without a title icon, fInfo
                    // keeps no image or size.
                    iconSize = Integer.parseInt(localTag.temp3);
                } catch (NumberFormatException e) {
                    iconSize = TITLEICON_WIDTH;
                    e.getMessage();
                }
                
                fInfo.size = new Dimension(iconSize, iconSize);
            }
            
            if (normalBGBitmap != null) {
                // Items draw no description, so an empty string, no color and zero sizes and
                // paddings are passed.
                createImage(normalBGBitmap, size, fInfo, "", null, 0, 0, 0);
            } else if (backColor == null) {
                createImage(localTag, size, fInfo, "", null, 0, 0, 0);
            } else {
                float alpha = opacity * 0.009f + 0.1f;               
                createImage(localTag, size, backColor, alpha, fInfo, "", null, 0, 0, 0);
            }            
            break;
        default:
            break;
        }        
    }
    
    public void setText(String text) {
        setText(text, true);
    }
    
    public boolean setText(String text, boolean isRepaint){
        // A null text skips the comparison, so it is always applied and returns true.
        if (text != null && textLabel.getText().equals(text)) {
            return false;
        }
        
        textLabel.setText(text);
        if (isRepaint) {
            fireCreateImage();
        }
        
        return true;
    }
    
    /***************************************************************************
     * method : void setLayout(Rectangle r) description : layout 설정
     **************************************************************************/
    public void setLayout(Rectangle r) {
        setLayout(r, true);
    }
    public boolean setLayout(Rectangle r, boolean isRepaint) {        
        boolean ret = false;
        if (rect == null || rect.height != r.height || rect.width != r.width) {                    
            rect = r; 
            if (isRepaint) {
                fireCreateImage();
            }
            ret = true;
        }        
        
        // The label gets the item's rectangle as bounds, but its constraint inside this item is
        // the same size placed at the origin.
        Rectangle labelRect = new Rectangle(0, 0, r.width, r.height);
        textLabel.setBounds(r);       
        setConstraint(textLabel, labelRect);
        
        getParent().setConstraint(this, r);
        
        return ret;
    }

    @Override
    protected void paintClientArea(Graphics graphics) {
        Point point = getLocation();
        if (bgImage != null && !bgImage.isDisposed()) {
            graphics.drawImage(bgImage, point.x, point.y);
        }
        
        super.paintClientArea(graphics);        
    }
    
    public void setNormalBGBitmap(File bgBitmapPath) {
        setNormalBGBitmap(bgBitmapPath, true);
    }
    public boolean setNormalBGBitmap(File bgBitmapPath, boolean isRepaint) {
        // Unlike the other setters, this checks the current value: while no bitmap is stored,
        // every call stores its argument and rebuilds, even when it is null.
        if (normalBGBitmap != null && normalBGBitmap.equals(bgBitmapPath)) {
            return false;
        }
        
        normalBGBitmap = bgBitmapPath;
        
        if (isRepaint) {
            fireCreateImage();
        }
        
        return true;
    }
    
    public void setPointX(int posX) {
        setPointX(posX, true);
    }
    public boolean setPointX(int posX, boolean isRepaint) {
        if (pointX != posX) {
            pointX = posX;
            
            if (isRepaint) {
                fireCreateImage();
            }
            
            return true;
        }
        
        return false;
    }
    
    public void setPointY(int posY) {
        setPointY(posY, true);
    }
    public boolean setPointY(int posY, boolean isRepaint) {
        if (pointY != posY) {
            pointY = posY;
            
            if (isRepaint) {
                fireCreateImage();
            }
            
            return true;
        }
        
        return false;
    }
    
    public void setTextDirection(int textDirection) {        
        repaint();
    }
    
    /**
     * Sets position data only and does not rebuild. Call it before the image is created so that
     * style 1 picks the right entries.
     */
    public void setSizeIndex(int size, int index) {
        this.itemSize = size;
        this.index = index;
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
    
    @Override
    protected int getType() {
        return 43;
    }
}
