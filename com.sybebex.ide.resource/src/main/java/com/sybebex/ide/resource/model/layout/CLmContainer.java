/*
 * Adapts a FrameNode to the layout engine as a container item. It converts between the node's
 * Layout and LmLayoutRect, finds the parent layout item through the model's parent, and clamps
 * measured sizes. For a Form, the stored layout includes a band above the client area (getMinY)
 * and a band below getMaxY. The client rect leaves both bands out, and setItemWindowRect adds them
 * back. The window rect and the client rect are the same rect here.
 */
package com.sybebex.ide.resource.model.layout;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.documents.OspMarkup;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Point;

public class CLmContainer extends CLmLayoutContainer
{
	FrameNode container;

	@Override
	public void setModel(FrameNode container)
	{
		this.container = container;
	}

	@Override
	public FrameNode getModel()
	{
		return container;
	}

	@Override
	public void setItemWindowRect(LmLayoutRect rect)
	{
		if(container == null)
			return;
		
		Layout layout = container.getLayout();
		
		int minY = 0;
		int maxY = 0;
		
		if (container instanceof Form)
		{
			minY = ((Form) container).getMinY();
			// maxY is taken from the height before it is overwritten. With height 800, minY 50 and
			// getMaxY 750, maxY is 50, so a rect of h 700 is stored as 700 + 50 + 50 = 800.
			maxY = layout.height - ((Form) container).getMaxY();
			
			layout.x = rect.x;
			layout.y = rect.y  - minY;
			layout.width = rect.w;
			layout.height = rect.h + minY + maxY;
			
			// The Layout obtained from the model is changed in place and then passed back through
			// setLayout.
			container.setLayout(layout);			
		}
		else{
			layout.x = rect.x;
			layout.y = rect.y;
			layout.width = rect.w;
			layout.height = rect.h;
			
			container.setLayout(layout);			
		}
	}

	@Override
	public LmLayoutRect getItemWindowRect()
	{
		return this.getItemClientRect();
	}

	@Override
	public LmLayoutRect getItemClientRect()
	{
		LmLayoutRect rect = new LmLayoutRect();
		
		if(container == null)
			return rect;
		
		Layout layout = container.getLayout();
		
		int minY = 0;
		int maxY = 0;
		
		if (container instanceof Form)
		{
			minY = ((Form) container).getMinY();
			// With y 0, height 800, minY 50 and getMaxY 750, the rect becomes y 50 and h 700, the
			// inverse of setItemWindowRect.
			maxY = layout.height - ((Form) container).getMaxY();
			
			rect.x = layout.x;
			rect.y = layout.y + minY;
			rect.w = layout.width;
			rect.h = layout.height - minY - maxY;
		}
		else{
			
			rect.x = layout.x;
			rect.y = layout.y;
			rect.w = layout.width;
			rect.h = layout.height;
		}
		
		return rect;
	}

	@Override
	public CLmLayoutItem getParent()
	{
		if(container == null || container.getParent() == null)
			return null;
		else
			return container.getParent().getCLmLayoutItem();
	}

	@Override
	public void onMeasure(int nWidth, int nHeight)
	{
		if(container == null)
			return;
		
		// The size is first raised to the markup minimum for this tag. It is then capped by the
		// parent's window size, or by the screen size for the tag when there is no parent. Because
		// the cap comes last it wins a conflict: a minimum of 100 against a parent width of 80
		// gives 80.
		Point minSize = new Point(OspMarkup.getControlMinSize(container.getTagKey(), container.getItem(), container.getLayout()));
		
		if(minSize != null && nWidth < minSize.x)
			nWidth = minSize.x;
		
		if(minSize != null && nHeight < minSize.y)
			nHeight = minSize.y;
		
		Point maxSize = new Point(Activator.getSScreenToPoint(container.getTagKey()));
		if(getParent() != null)
		{
			LmLayoutRect parentRect = getParent().getItemWindowRect();
			maxSize = new Point(parentRect.w, parentRect.h);
		}
		
		if(nWidth > maxSize.x)
			nWidth = maxSize.x;
		
		if(nHeight > maxSize.y)
			nHeight = maxSize.y;
		
		this.setMeasuredSize(nWidth, nHeight);	
	}

	@Override
	public void onVisible(boolean bVisible)
	{
		// Dereferences the model unchecked, unlike the other methods.
		this.container.setVisible(bVisible);
	}

}
