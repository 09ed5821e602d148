/*
 * Stands in for a layout item inside one layout: it keeps its own ID, width and height match
 * modes, margin, base rectangle and parent layout, and hands window rectangles, measuring,
 * visibility, parent and current layout on to the wrapped real item. Every setter does nothing
 * while no real item is wrapped, and most getters then return -1, 0, null or an empty rectangle.
 * Margin and base rectangle are stored and returned as new instances built from the given or
 * stored value, not as the caller's or the field object.
 */
package com.sybebex.ide.resource.model.layout;

import com.sybebex.ide.resource.resinfo.RefInt;

public class CLmLayoutItemProxy implements ILmLayout {
	/**
	 * Stays -1 until setID runs with a real item; getID also reports -1 when there is no real
	 * item.
	 */
	private int m_nID = -1;
	private CLmLayoutItem m_pRealItem;
	private int m_WidthMatchMode = NONE_MODE;
	private int m_HeightMatchMode = NONE_MODE;
	/**
	 * Margin, base rect and parent layout belong to the proxy alone; the real item never sees
	 * them.
	 */
	private LmItemMargin m_ItemMargin = new LmItemMargin();
	private LmLayoutRect m_rcItemBase = new LmLayoutRect();
	private CLmLayout m_pParentLayout = null;
	
	public CLmLayoutItemProxy(CLmLayoutItem pRealItem)
	{
		m_pRealItem = pRealItem;
	}
	
	/**
	 * Returns null if either argument is null; the layout is only checked here and is not stored,
	 * so setParentLayout must be called to record it.
	 */
	static CLmLayoutItemProxy create(CLmLayout pLayout, CLmLayoutItem pRealItem)
	{
		if(pLayout == null || pRealItem == null) {
			return null;
		}
		return new CLmLayoutItemProxy(pRealItem);
	}
	
	public void destroy()
	{
	}
		
	//check the input real item pointer is used by this item.
	public boolean equals(CLmLayoutItem pItem)
	{
		if( m_pRealItem == pItem)  {
			return true;
		}
		return false;		
	}
	
	/**
	 * Silently ignored when no real item is wrapped, so getItemBaseRect keeps returning the
	 * previous rect.
	 */
	public void setItemBaseRect(LmLayoutRect rect)
	{
		if(m_pRealItem != null) {
			m_rcItemBase = new LmLayoutRect(rect);		
		}
	}
	
	public LmLayoutRect getItemBaseRect()
	{
		return new LmLayoutRect(m_rcItemBase);
	}
	
	public void setItemWindowRect(LmLayoutRect rect)
	{
		if( m_pRealItem != null) {
			m_pRealItem.setItemWindowRect( rect );
		}
		
	}
	
	public LmLayoutRect getItemWindowRect()
	{
		if( m_pRealItem != null) {
			return  m_pRealItem.getItemWindowRect();
		} else {
			return new LmLayoutRect();
		}
		
	}
	
	/**
	 * Without a real item the input comes back unchanged as a new rect, so window and client
	 * coordinates are treated as equal.
	 */
	public LmLayoutRect windowToClientRect( LmLayoutRect rcItemWindow )
	{
		if( m_pRealItem != null) {
			return m_pRealItem.windowToClientRect(rcItemWindow);
		} else {
			return new LmLayoutRect(rcItemWindow);
		}
	}
	
	public CLmLayoutItem getParent()
	{
		if(m_pRealItem != null) {
			return m_pRealItem.getParent();
		} else {
			return null;
		}			
	}
	
	public void onMeasure(int nWidth, int nHeight)
	{
		if(m_pRealItem != null) {
			m_pRealItem.onMeasure(nWidth, nHeight);
		}	
	}
	
	public void onVisible(boolean bVisible)
	{
		if(m_pRealItem != null) {
			m_pRealItem.onVisible(bVisible);
		}	
	}

	/**
	 * A null layout clears the stored parent layout but leaves the real item's parent container as
	 * it was; setCurrentLayout, by contrast, passes null on.
	 */
	public void setParentLayout(CLmLayout pLayout)
	{
		if(m_pRealItem != null) {
			CLmLayoutContainer pParentContainer = null;
			if(pLayout != null) {
				pParentContainer = pLayout.getContainer();
				m_pRealItem.setParentContainer(pParentContainer);
			}
			m_pParentLayout = pLayout;
		}
	}
	
	public CLmLayout getParentLayout()
	{
		if(m_pRealItem != null) {
			return m_pParentLayout;
		} else {
			return null;
		}
	}
	
	public void setID(int nID)
	{	
		if(m_pRealItem != null) {
			m_nID = nID;		
		}
	}
	
	public int getID()
	{
		if(m_pRealItem != null) {
			return m_nID;		
		} else {
			return -1;
		}
	}
	
	public CLmLayoutContainer getParentContainer()
	{	
		if(m_pRealItem != null) {	
			return m_pRealItem.getParentContainer();
		} else {
			return null;
		}		
	}
	
	public void measure(int nWidth, int nHeight)
	{
		if(m_pRealItem != null) {
			m_pRealItem.measure(nWidth, nHeight);
		}		
	}
	
	public void setMargin(LmItemMargin ItemMargin)
	{
		if(m_pRealItem != null) {
			m_ItemMargin = new LmItemMargin(ItemMargin);
		}
	}

	public LmItemMargin getMargin()
	{
		return new LmItemMargin(m_ItemMargin);
	}
	
	public void setMeasuredSize(int nWidth, int nHeight)
	{
		if(m_pRealItem != null) {
			m_pRealItem.setMeasuredSize(nWidth, nHeight);
		}					
	}

	public boolean getMeasuredSize(RefInt nWidth, RefInt nHeight)
	{
		if(m_pRealItem != null) {
			return m_pRealItem.getMeasuredSize(nWidth, nHeight);
		} else {
			return false;
		}			
	}
	
	public int getWidthMatchMode()
	{
		// Returns 0 without a real item, not the field's initial NONE_MODE value.
		if(m_pRealItem != null) {
			return m_WidthMatchMode;
		} else {
			return 0;		
		}
	}
	
	public int getHeightMatchMode()
	{
		if(m_pRealItem != null) {
			return m_HeightMatchMode;
		} else {
			return 0;		
		}
	}
		
	public void setWidthMatchMode(int matchMode)
	{
		if(m_pRealItem != null) {
			m_WidthMatchMode = matchMode;	
		}
	}
	public void setHeightMatchMode(int matchMode)
	{
		if(m_pRealItem != null) {
			m_HeightMatchMode = matchMode;	
		}	
	}
	
	public CLmLayoutItem getRealItem()
	{
		return m_pRealItem;
	}
	       
    /**
     * The real item's current layout is set first, then its parent container is set to that
     * layout's container, or to null when the layout or its container is null.
     */
    public void setCurrentLayout(CLmLayout pCurLayout)
    {
    	if(this.m_pRealItem != null) {
			this.m_pRealItem.setCurrentLayout(pCurLayout);

			CLmLayoutContainer pContainer = null;
			if(pCurLayout != null && pCurLayout.getContainer() != null) {
				pContainer = pCurLayout.getContainer();
			}

			this.m_pRealItem.setParentContainer( pContainer );
		}		
    }
       
    public CLmLayout getCurrentLayout()
    {
    	if(this.m_pRealItem != null) {
    		return this.m_pRealItem.getCurrentLayout();
    	} else {
    		return null;
    	}	
    }
}
