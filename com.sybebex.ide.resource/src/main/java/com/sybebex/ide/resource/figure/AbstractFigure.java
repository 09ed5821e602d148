/*
 * Shared base for the figures drawn in the design window. It holds the background, text and title
 * colors, an opacity, the image bounds and an alignment layout, and its setters all follow one
 * pattern. The two-argument form compares the new value with the current one and returns false
 * with no side effect when nothing changes. Otherwise it stores the value and, if asked, calls
 * fireCreateImage so the subclass rebuilds its image; the one-argument form always asks for that
 * rebuild. Colors passed in become owned by the figure and are disposed when replaced or in
 * deleteImage, and the text label is a child placed by the alignment layout.
 */
package com.sybebex.ide.resource.figure;

import com.sybebex.ide.resource.model.FrameNode;

import java.io.File;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

/**
 * 디자인 창에 그려지는 figure의 abstract class입니다.
 * 
 */
abstract public class AbstractFigure extends OspImageFigure{

	/** 배경 색  */
	protected Color backColor= null;
	/** 텍스트 색  */
	protected Color textColor = null;
	
	/** 투명도 */
	protected float opacity = -1;
	
	/** 이미지의 size */
	protected Rectangle rect = null;
	
	/** 정렬을 위한 layout 매니저 */
	private AlignLayout layout;
	
	/**
	 * AbstractFugere의 생성자 
	 * 
	 * @param tagKey 이미지 조각을 얻어오기 위한 태그
	 */
	public AbstractFigure(String tagKey){
		super(tagKey);
		
		// The layout places the text label: its minor alignment gives the horizontal position and
		// its verticalAlignment field the vertical one, and the alignment getters below read both
		// back.
		layout = new AlignLayout();
		// The label is not stretched across the minor axis, so the minor alignment set in
		// setHAlign has room to move it.
		layout.setStretchMinorAxis(false);
		setLayoutManager(layout);
		
		// The label is added as a hidden child, so constraints set later by setHAlign, setVAlign
		// and the subclass setLayout methods have a target.
		textLabel.setFont(font);
		textLabel.setVisible(false);
		add(textLabel);        
	}
	
		 
	/**
     * figure가 부모 figure에 Add될때에(또는 removeFigure) 된다.
     * @see  Figure#setParent(IFigure)
     */
	public void setParent(
			IFigure p) {
		// The font is rebuilt after the parent change, so every attach or detach runs setFont
		// below.
		super.setParent(p);
		setFont();
	}
	

	/**
	 * Tag 정보의 텍스트 크기로 폰트를 설정한다.
	 */
    public void setFont() {
        // Text-bearing figure types keep a font they already have. Other types, and any type whose
        // font is still null, rebuild it below.
        if (font != null && (this instanceof LabelFigure
                || this instanceof EditFieldFigure
                || this instanceof EditAreaFigure || this instanceof ButtonFigure
                || this instanceof SearchBarFigure || this instanceof ExpandableEditAreaFigure
                || this instanceof TextBoxFigure)) {
            return;
        }
        
        // font 빼야 할지 확인
        if (font != null) {
            // The old font is disposed before it is replaced, so repeated reparenting does not
            // leave SWT fonts allocated.
            if (font.isDisposed() == false) {
                font.dispose();
                font = null;
            }
        }
        
        // Falls back to 28 when the figure has no tag.
        int textSize = 28;
        if(m_Tag != null)
        {
        	textSize = m_Tag.tSize;
        }
        
        // The point size is 90% of the tag size, truncated, and bold is chosen by the unscaled
        // size being below 20. For example, tSize 18 gives bold 16, and tSize 28 gives normal 25.
        if(textSize < 20){
        	font = new Font(null, new FontData("Verdana", (int)(textSize * 0.9f), SWT.BOLD));
        }else{
        	font = new Font(null, new FontData("Verdana", (int)(textSize * 0.9f), SWT.NORMAL));
        }
        setFont(font);
        
    }
	/**
	 * 하위 figure들의 backgrund color를 설저앟는다.
	 * @param bg 배경색
	 */
	protected void setChildBgColor(Color bg){
		// Only label, check and slider children rebuild and repaint their images, and each is cast
		// to AbstractFigure to do so.
		List<?> children = getChildren();
		for(Object child : children){
			if(child instanceof LabelFigure || child instanceof CheckFigure
					|| child instanceof SliderFigure){
				
				((AbstractFigure)child).createImage();
				((AbstractFigure)child).repaint();
			}
		}
	}
	
	/**
	 * 이미지를 삭제한다.
	 * 자식 figure을 가지고 있는 figure들에 의해 오버라이딩 될수 있다.
	 */
	@Override
	public void deleteImage(){
		// Each color is disposed only while still live and then cleared, so a second call leaves
		// it alone.
		super.deleteImage();
		if(backColor != null && backColor.isDisposed() == false){
			backColor.dispose();
			backColor = null;
		}
		if(textColor != null && textColor.isDisposed() == false){
			textColor.dispose();
			textColor = null;
		}
	}
	
	public void setText(String text){ setText ( text, true); }
	
	public boolean setText(String text, boolean isRepaint){
		// An equal non-null text returns false without a rebuild; any other value, null included,
		// goes to the label.
		if(text != null && textLabel.getText().equals(text)){
        	return false;
		}
		textLabel.setText(text);
		if(isRepaint)
			fireCreateImage();
	    
		return true;
	  
    }
	
	public void setBackColor(Color bg) { setBackColor( bg, true); }
	
	public boolean setBackColor(Color bg, boolean isRepaint) {
		// The figure takes ownership of the argument. An equal color is disposed and the stored
		// one kept; otherwise the previous color is disposed before the new one is stored, so
		// callers must not reuse a Color after passing it.
		if (bg != null && bg.equals(backColor)) {
			if (bg != null && !bg.isDisposed())
				bg.dispose();
			return false;
        }
		if (backColor != null && backColor.isDisposed() == false) {
			backColor.dispose();
            backColor = null;
            
        }
		backColor = bg;
        if(isRepaint)
        	fireCreateImage();
		return true;
    	
    }
	
	public void setTextColor(Color bg){ setTextColor(bg, true);}

	public boolean setTextColor(Color fg, boolean isRepaint) {
		// Same ownership rule as setBackColor.
		if(fg!= null && fg.equals(textColor)){
        	if(fg != null && fg.isDisposed() == false){
        		fg.dispose();
        	}
        	
			return false;
		}
		
        if(textColor != null && textColor.isDisposed() == false){
        	textColor.dispose();
        	textColor = null;
        }
        
        textColor= fg;
        // Also pushes the color to the figure and label foreground using the no-rebuild form, so
        // at most one fireCreateImage runs.
        setForegroundColor(textColor, false);
		if(isRepaint)
			fireCreateImage();
		
		return true;
    	
    }
	
	public void setTitleTextColor(Color titleTextColor) { setTitleTextColor(titleTextColor, true); }

	public boolean setTitleTextColor(Color titleTextColor, boolean isRepaint){
		// Same ownership rule, applied to the inherited title color.
		if(titleTextColor!= null && titleTextColor.equals(this.titleColor)){
			if(titleTextColor != null && !titleTextColor.isDisposed()){
				titleTextColor.dispose();
				titleTextColor = null;
			}

			return false;
		}
        if (titleColor != null && !titleColor.isDisposed()) {
            titleColor.dispose();
            titleColor = null;
    	}
    		
        titleColor = titleTextColor;

		if(isRepaint) fireCreateImage();

		return true;
    }
	
	/**
	 * 배경색의 투명도를 설정힌다.
	 * @param opacity
	 */
	public void setOpacity(float opacity){setOpacity(opacity, true);}
	
	public boolean setOpacity(float opacity, boolean isRepaint){
		// Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0. Opacity starts
		// at -1, so the first usual value always counts as a change.
		if(Float.compare(opacity,this.opacity) != 0)
			{
			this.opacity = opacity;
			if(isRepaint)
				fireCreateImage();
			
			return true;
			}
		return false;
	} 

	/**
	 * 텍스트 색을 설정한다.
	 * @param fg 텍스트 색
	 */
	@Override
	public void setForegroundColor(Color fg) {
		setForegroundColor (fg, true);
    }
	
	public boolean setForegroundColor(Color fg, boolean isRepaint) {
		 		 
    	// Compares with the current foreground; unlike setTextColor, neither path disposes the
    	// color.
    	if(fg!= null && fg.equals(getForegroundColor())){
              
			return false;
		}
		super.setForegroundColor(fg);
    	// Keeps the text label's color in step with the figure's.
    	textLabel.setForegroundColor(fg);
        
        if(isRepaint) fireCreateImage();
		return true;
    }	
	
	@Override
	public void setBackgroundColor(Color bg) {
 		setBackgroundColor (bg, true);
		
    }
	
	public boolean setBackgroundColor(Color bg, boolean isRepaint) {
 		//to improve performance when source of property has same value in target property.
		if (bg != null && bg.equals(getBackgroundColor()))
		    return false;
		
		super.setBackgroundColor(bg);      
		
    	if(isRepaint) fireCreateImage();
		
		return true;     
    }
	
	/**
	 * 수직방향 정렬 처리를 swt lable 정렬로 수행 합니다.
	 * @return swt lable 정렬 방향
	 */
	public int getSWTVAlign(){
		
		// Maps the three ToolbarLayout constants to SWT styles; any other value gives 0.
		switch(layout.verticalAlignment){
			case ToolbarLayout.ALIGN_CENTER :
				return SWT.CENTER;
			case ToolbarLayout.ALIGN_TOPLEFT : 
				return SWT.TOP;  
			case ToolbarLayout.ALIGN_BOTTOMRIGHT :
				return SWT.BOTTOM;
			default: return 0;
		}
	}
	
	/**
	 * 수평방향 정렬 처리를 swt lable 정렬로 수행 합니다.
	 * @return swt lable 정렬 방향
	 */	
	public int getSWTHAlign(){
		
		// Same mapping on the minor alignment, which is horizontal here: top-left becomes SWT.LEFT
		// and bottom-right becomes SWT.RIGHT.
		switch(layout.getMinorAlignment()){
			case ToolbarLayout.ALIGN_CENTER:
				return SWT.CENTER;
			case ToolbarLayout.ALIGN_TOPLEFT:
				return SWT.LEFT;
			case ToolbarLayout.ALIGN_BOTTOMRIGHT:
				return SWT.RIGHT;
			default: return 0;
		}
	}
	
	public void setHAlign(int align) { setHAlign ( align, true); }
	
	public boolean setHAlign(int align, boolean isRepaint){
	
		// Codes 0, 1 and 2 mean left, center and right. An unknown code such as 5 differs from
		// getHAlign's 0 to 2, so it leaves the layout untouched yet still returns true and may
		// rebuild.
		if(getHAlign() != align){
			switch(align){
				case 0: layout.setMinorAlignment(ToolbarLayout.ALIGN_TOPLEFT);
					break;
				case 1: layout.setMinorAlignment(ToolbarLayout.ALIGN_CENTER);
					break;
				case 2: layout.setMinorAlignment(ToolbarLayout.ALIGN_BOTTOMRIGHT);
					break;
				default:
			}
			// Re-applies the label bounds and an origin-based constraint of the image size so the
			// layout re-places the label under the new alignment. This is skipped until setLayout
			// has supplied a rect.
			if(rect != null){
				Rectangle labelRect = new Rectangle(0,0,rect.width, rect.height);
				textLabel.setBounds(rect);
				setConstraint(textLabel, labelRect);				
			
			}
			
			if (isRepaint) fireCreateImage();
			
			return true;
		
		}
		
		return false;

	}
	
	public int getHAlign(){
		
		// Unknown layout values read as 0, the left code.
		switch(layout.getMinorAlignment()){
			case ToolbarLayout.ALIGN_CENTER:
				return 1;
			case ToolbarLayout.ALIGN_TOPLEFT:
				return 0;
			case ToolbarLayout.ALIGN_BOTTOMRIGHT:
				return 2;
			default: return 0;
		}
	}

	public void setVAlign(int align) { setVAlign(align, true); }

	public boolean setVAlign(int align, boolean isRepaint){

		// Same codes as setHAlign, meaning top, center and bottom here.
		if(getVAlign() != align){
			switch(align){
				case 0: layout.setVerticalAlignment(ToolbarLayout.ALIGN_TOPLEFT) ;
					break;
				case 1 : layout.setVerticalAlignment(ToolbarLayout.ALIGN_CENTER) ;
					break;
				case 2 : layout.setVerticalAlignment(ToolbarLayout.ALIGN_BOTTOMRIGHT) ;
					break;
				default: 
			}
			if(rect != null) {
				Rectangle labelRect = new Rectangle(0,0,rect.width, rect.height);
				textLabel.setBounds(rect);
				setConstraint(textLabel, labelRect);				
			
			}
			
			if (isRepaint) fireCreateImage();
		
			return true;
           

		}
		
		return false;
	}
	
	public int getVAlign(){
		
		switch(layout.verticalAlignment){
			case ToolbarLayout.ALIGN_CENTER : return 1;
			case ToolbarLayout.ALIGN_TOPLEFT : return 0;
			case ToolbarLayout.ALIGN_BOTTOMRIGHT : return 2;
		}
		
		return 0;
	}
	
	
	public double getZoom(){
		// Without a viewer the zoom is 1.0. With one, its root edit part must be a
		// ScalableRootEditPart or the cast fails.
		EditPartViewer viewer = getViewer();
		if(viewer == null)
			return 1.0d;
		RootEditPart rootpart = viewer.getRootEditPart();
		ScalableRootEditPart par = (ScalableRootEditPart)rootpart;
		return par.getZoomManager().getZoom();
	}
	
	protected File getImageFile(String fileName)
	{
		// Finds the enclosing form, panel or popup frame figure and reads its edit part's model.
		// Only a FrameNode model resolves the file; anything else, including having no frame,
		// gives null.
		IFigure par = getFrameFigure(this);
		Object node = null;
		if(par instanceof FormFrameFigure)
		{
			node = ((FormFrameFigure)par).part.getModel();
		}
		else if(par instanceof PanelFrameFigure)
		{
			node = ((PanelFrameFigure)par).part.getModel();
		}
		else if(par instanceof PopupFrameFigure)
		{
			node = ((PopupFrameFigure)par).part.getModel();
		}
		
		if(node instanceof FrameNode)
			return ((FrameNode)node).getImageFile(fileName);
		
		return null;
		
		
	}
}
