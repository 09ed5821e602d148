/*
 * Draw2d frame around a NonTruncatingLabel that, when the text is wider than the frame, scrolls it
 * left one pixel per 100 ms tick through Display.timerExec and restarts it from the right edge.
 * Each tick re-measures the text, so scrolling stops once it fits.
 */
package com.sybebex.ide.internal.ui.wizards.project;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.widgets.Display;

public class SlidingLabelFrame extends Figure implements Runnable{
	
	
	NonTruncatingLabel content;
    final Display disp = Display.getDefault();     
    final int SLIDE_INTERVAL   = 100;  // msec	
    
	SlidingLabelFrame(NonTruncatingLabel slidingLabel){
		content = slidingLabel;
		add(content);
        
		Dimension conSize = content.getSize();  
		// Leaves one pixel of margin on each side of the label.
		setSize(1+conSize.width+1, 1+conSize.height+1);
	}
	
	public void checkAndSlide() {
		if(isLongStr()) {
			slide();
		} else {
			content.setLocation(getLocation());
		}
	}
	
	boolean isLongStr() {
		Dimension strSize = FigureUtilities.getTextExtents(content.getText(), content.getFont());
		// The width comes from the measured text, while the height is fixed at 22.
		strSize.height = 22;
		content.setSize(strSize);
		if(strSize.width > getSize().width ) {
			return true;
		} else{
			return false;
		}
	}
	
	void slide() {
        disp.timerExec(SLIDE_INTERVAL, this);
	}
	
	@Override
	public void run(){
		if(content == null){
			return;
		}
		if(!isLongStr()) {
			return;
		}
		
		if(Thread.currentThread().equals(this)) {
			try {
				Thread.currentThread().checkAccess();
				// sleep five seconds
				Thread.currentThread().sleep(5000);				
			}catch(InterruptedException  ie) {
				System.out.println(this + "(" + ie.getMessage() + ")");
			}
		}
		
		Point contentLoc = content.getLocation();
		// For example, with the frame at x 0, width 100, and a label 150 wide at x -149, the label
		// moves to -150, then jumps back to x 100.
		if((contentLoc.x + content.getSize().width) > getLocation().x) {
			contentLoc.x--;
			content.setLocation(contentLoc);
		}else{
			contentLoc = getLocation();
			contentLoc.x += getSize().width;
			content.setLocation(contentLoc);
		}
		
		disp.timerExec(SLIDE_INTERVAL, this); 
	}

}
