/*
 * Adapts a FrameNode to the layout engine as a leaf control. The engine works in coordinates
 * relative to the client area of a parent Form. So y is shifted by the Form's getMinY: it is
 * subtracted when the rect is read and added back when it is written. Width and height pass
 * through unchanged.
 */
package com.sybebex.ide.resource.model.layout;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.documents.OspMarkup;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Point;

public class CLmControl extends CLmLayoutItem
{
	private FrameNode model;
	
	@Override
	public void setModel(FrameNode model)
	{
		this.model = model;
	}

	@Override
	public FrameNode getModel()
	{
		return this.model;
	}

	@Override
	public void setItemWindowRect(LmLayoutRect rect)
	{
		if(model == null)
			return;
		Layout layout = model.getLayout();
		
		int minY = 0;
		
		// Only a direct Form parent shifts y. With minY 50, a rect y of 70 is stored as 120.
		if (model.getParent() instanceof Form)
			minY = ((Form) model.getParent()).getMinY();
		
		layout.x = rect.x;
		layout.y = rect.y + minY;
		layout.width = rect.w;
		layout.height = rect.h;
		
		model.setLayout(layout);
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
		if(model == null)
			return rect;
		
		Layout layout = model.getLayout();
		
		int minY = 0;
		
		if (model.getParent() instanceof Form)
			minY = ((Form) model.getParent()).getMinY();
		
		rect.x = layout.x;
		// Inverse of setItemWindowRect: a stored y of 120 with minY 50 reads as 70.
		rect.y = layout.y - minY;
		rect.w = layout.width;
		rect.h = layout.height;
		
		return rect;
	}

	@Override
	public CLmLayoutItem getParent()
	{
		if(model == null || model.getParent() == null)
			return null;
		else
			return model.getParent().getCLmLayoutItem();
	}

	@Override
	public void onMeasure(int nWidth, int nHeight)
	{
		if(model == null)
			return;
		
		// Raised to the markup minimum, then capped by the parent's window size or the screen
		// size. The cap is applied last, so it wins when the two conflict.
		Point minSize = new Point(OspMarkup.getControlMinSize(model.getTagKey(), model.getItem(), model.getLayout()));
		
		if(minSize != null && nWidth < minSize.x)
			nWidth = minSize.x;
		
		if(minSize != null && nHeight < minSize.y)
			nHeight = minSize.y;
		
		Point maxSize = new Point(Activator.getSScreenToPoint(model.getTagKey()));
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
		this.model.setVisible(bVisible);
		
	}

}
