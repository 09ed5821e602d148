/*
 * Absolute layout that places each child at a stored rectangle shifted by the view position.
 * addItem wraps the child in a proxy, rejects duplicates and, when m_bParentCheck is set, foreign
 * children. It then records the child's current window rect as its base rect and appends the proxy
 * to the list. onLayout measures each child, moves it to its rect plus the view offset, and tracks
 * the right and bottom extent. If the container wraps content on either axis, onLayout resizes the
 * container from that extent. removeItem and delete detach each proxy and destroy it.
 */
package com.sybebex.ide.resource.model.layout;

import com.sybebex.ide.resource.resinfo.RefInt;

public class CLmAbsoluteLayout extends CLmLayout
{
	private CLmAbsoluteItemList m_pItemList;		// item list
	
	/**
	 * Once set, onLayout starts from each item's current window rect instead of its base rect;
	 * nothing here clears it.
	 */
	private boolean m_bCreatedBySystem = false;
	
	public CLmAbsoluteLayout()
	{
		m_pItemList = new CLmAbsoluteItemList();
	}

	public CLmAbsoluteLayout( CLmLayoutContainer pContainer )
	{
		m_pItemList = new CLmAbsoluteItemList(); 
		setContainer( pContainer );
	}

	public void delete()
	{
		CLmAbsoluteItem	pLastItem = null;

		if( m_pItemList != null )
		{
			// The last item is re-read after every removal, because removeItem unlinks it. Going
			// through this class's removeItem, unlike the list's removeAll, also clears layout
			// links and destroys each proxy.
			for( pLastItem = m_pItemList.getLastItem(); pLastItem != null; pLastItem = m_pItemList.getLastItem() )
			{
				removeItem( m_pItemList.getItemProxy( pLastItem ).getRealItem() );
			}
			m_pItemList.delete();
		}
	}	

	public boolean addItem( CLmLayoutItem pAddItem )
	{
		CLmLayoutItemProxy pItemProxy = null;
		ILmLayout.LmLayoutRect rcItem;

		if( pAddItem == null ) return false;
		
		pItemProxy = createProxy( pAddItem );									// Proxy 생성

		if( pItemProxy == null ) return false;

		// check item accept
		if( !checkItem( pItemProxy ) )
		{
			pItemProxy.destroy();
			return false;
		}

		// compute base rectangle
		rcItem = pItemProxy.getItemWindowRect();  
		pItemProxy.setItemBaseRect( rcItem );
		
		// add item to item list
		if( !m_pItemList.addItem( pItemProxy ) )
		{
			pItemProxy.destroy();
			return false;
		}
		
		// attach the layout member to proxy
		pItemProxy.setParentLayout( this ) ;
		return true;
	}

	public boolean removeItem( CLmLayoutItem pRemoveItem )
	{
		CLmLayoutItemProxy pItemProxy;

		if( pRemoveItem == null ) return false;

		// remove item
		pItemProxy = m_pItemList.removeItem( pRemoveItem );
		if( pItemProxy != null )
		{
			// The current layout is cleared only if it points here, so a claim held by another
			// layout is kept.
			if( pItemProxy.getCurrentLayout() == this )
				pItemProxy.setCurrentLayout( null );
			pItemProxy.setParentLayout( null );
			pItemProxy.destroy();
			return true;
		}

		return false;
	}



	public void onChangeViewPos(int nViewPosX, int nViewPosY)					
	{
		CLmLayoutItemProxy pItemProxy;
		CLmAbsoluteItem pItem;
		ILmLayout.LmLayoutRect rcRect;

		if (nViewPosX == 0 && nViewPosY == 0)
			return;

		// change view position
		m_nPosX += nViewPosX;
		m_nPosY += nViewPosY;

		// change item position
		for( pItem = m_pItemList.getRootItem(); pItem != null; pItem = m_pItemList.getNextItem( pItem ) )
		{
			pItemProxy = m_pItemList.getItemProxy( pItem );
			rcRect = pItemProxy.getItemWindowRect();
			rcRect.x += nViewPosX;
			rcRect.y += nViewPosY;
			pItemProxy.setItemWindowRect( rcRect );
		}
	}

	// Margin 값 set/get 함수
	public ILmLayout.LmItemMargin getItemMargin( CLmLayoutItem pItem ) 
	{
		// Margins are not stored by this layout: the getter returns a fresh default and the setter
		// accepts any value and reports success.
		return new ILmLayout.LmItemMargin();
	}

	public boolean setItemMargin( CLmLayoutItem pItem, ILmLayout.LmItemMargin margin ) 
	{
		return true;
	}
	// Width match mode get 함수
	public int getItemWidthMatchMode( CLmLayoutItem pItem )
	{
		CLmAbsoluteItem pTargetItem;

		// Finds the proxy by real-item identity, and returns 0 when the item is not in this
		// layout.
		for ( pTargetItem = m_pItemList.getRootItem(); pTargetItem != null; pTargetItem = m_pItemList.getNextItem( pTargetItem ) )
		{
			CLmLayoutItemProxy pItemProxy = m_pItemList.getItemProxy( pTargetItem );
			if ( pItemProxy.getRealItem() == pItem )
			{
				return pItemProxy.getWidthMatchMode();
			}
		}
		return 0;
	}
	
	public int getItemHeightMatchMode( CLmLayoutItem pItem )
	{
		CLmAbsoluteItem pTargetItem;

		for ( pTargetItem = m_pItemList.getRootItem(); pTargetItem != null; pTargetItem = m_pItemList.getNextItem( pTargetItem ) )
		{
			CLmLayoutItemProxy pItemProxy = m_pItemList.getItemProxy( pTargetItem );
			if ( pItemProxy.getRealItem() == pItem )
			{
				return pItemProxy.getHeightMatchMode();
			}
		}
		return 0;		
	}
	// Width match mode set 함수
	public boolean setItemWidthMatchMode( CLmLayoutItem pItem, int matchmode )
	{
		if( pItem == null ) return false;
		
		CLmAbsoluteItem pTargetItem;

		for ( pTargetItem = m_pItemList.getRootItem(); pTargetItem != null; pTargetItem = m_pItemList.getNextItem( pTargetItem ) )
		{
			CLmLayoutItemProxy pItemProxy = m_pItemList.getItemProxy( pTargetItem );
			if ( pItemProxy.getRealItem() == pItem )
			{
				pItemProxy.setWidthMatchMode( matchmode );
				return true;
			}
		}
		return false;
	}
	
	public boolean setItemHeightMatchMode( CLmLayoutItem pItem, int matchmode ) 
	{
		if( pItem == null ) return false;
		
		CLmAbsoluteItem pTargetItem;

		for ( pTargetItem = m_pItemList.getRootItem(); pTargetItem != null; pTargetItem = m_pItemList.getNextItem( pTargetItem ) )
		{
			CLmLayoutItemProxy pItemProxy = m_pItemList.getItemProxy( pTargetItem );
			if ( pItemProxy.getRealItem() == pItem )
			{
				pItemProxy.setHeightMatchMode( matchmode );
				return true;
			}
		}
		return false;
	}
	
	// Base rect 설정 및 get 함수
	public ILmLayout.LmLayoutRect getItemBaseRect( CLmLayoutItem pItem )
	{
		CLmAbsoluteItem pTargetItem;

		for (pTargetItem = m_pItemList.getRootItem(); pTargetItem != null; pTargetItem = m_pItemList.getNextItem(pTargetItem))
		{
			CLmLayoutItemProxy pItemProxy = m_pItemList.getItemProxy(pTargetItem);
			if (pItemProxy.getRealItem() == pItem)
				return pItemProxy.getItemBaseRect();
		}
		
		// An unknown item gets a new empty rect rather than null.
		return new ILmLayout.LmLayoutRect();
	}

	public boolean setItemBaseRect( CLmLayoutItem pItem, ILmLayout.LmLayoutRect rcBase )
	{
		if( pItem == null ) return false;

		CLmAbsoluteItem pTargetItem;

		for (pTargetItem = m_pItemList.getRootItem(); pTargetItem != null; pTargetItem = m_pItemList.getNextItem(pTargetItem))
		{
			CLmLayoutItemProxy pItemProxy = m_pItemList.getItemProxy(pTargetItem);
			if (pItemProxy.getRealItem() == pItem) {
				pItemProxy.setItemBaseRect(rcBase);
				return true;
			}
		}

		return false;
	}

	public void setCreatedBySystem()
	{
		m_bCreatedBySystem = true;
	}

	// Places each item at its stored rect and resizes the container to fit if requested
	protected boolean onLayout( int nWidth, int nHeight, boolean bUpdateLayout )
	{
		CLmAbsoluteItem	pItem;
		CLmLayoutItemProxy pItemProxy;
		ILmLayout.LmLayoutRect rcItem;
		int matchMode;
		int nItemRightPos, nItemBottomPos;

		int nRightPos = 0;
		int nBottomPos = 0;

		for( pItem = m_pItemList.getRootItem(); pItem != null; pItem = m_pItemList.getNextItem( pItem ) )
		{
			pItemProxy = m_pItemList.getItemProxy( pItem );

			// Picks the source rect by m_bCreatedBySystem, which decides whether the base rects
			// recorded at add time are used.
			if (m_bCreatedBySystem)
				rcItem = pItemProxy.getItemWindowRect();
			else
				rcItem = pItemProxy.getItemBaseRect();
			
			pItemProxy.measure(rcItem.w, rcItem.h);

			// The holders start at the rect size, so that size is what gets written back if
			// getMeasuredSize leaves them unchanged.
			RefInt width = new RefInt(rcItem.w);
			RefInt height = new RefInt(rcItem.h);
			pItemProxy.getMeasuredSize(width, height);
			rcItem.w = width.value;
			rcItem.h = height.value;
			
			// The base rect is in layout coordinates. For example, base x 20 with m_nPosX -30
			// gives window x -10.
			rcItem.x += m_nPosX;
			rcItem.y += m_nPosY;
			pItemProxy.setItemWindowRect( rcItem );
			
			nItemRightPos = rcItem.x + rcItem.w;
			matchMode = m_pItemList.getItemProxy( pItem ).getWidthMatchMode();
			// Items whose width match mode is 1 do not count toward the extent. For example, right
			// edges 120 (mode 0) and 300 (mode 1) give nRightPos 120. Because the extent starts at
			// 0, it never goes negative.
			if ((matchMode != 1) && (nItemRightPos > nRightPos))
				nRightPos = nItemRightPos;

			nItemBottomPos = rcItem.y + rcItem.h;
			matchMode = m_pItemList.getItemProxy( pItem ).getHeightMatchMode();
			if ((matchMode != 1) && (nItemBottomPos > nBottomPos))
				nBottomPos = nItemBottomPos;
		}

		// change container size
		CLmLayoutItemProxy pContainerProxy = getContainerProxy();
		int nWidthMode = pContainerProxy.getWidthMatchMode();
		int nHeightMode = pContainerProxy.getHeightMatchMode();

		// Both the width and height of the layout rect take the extent, even when only one axis
		// wraps content.
		if (nWidthMode == WRAP_CONTENT || nHeightMode == WRAP_CONTENT)
		{
			// compute layout rect
			ILmLayout.LmLayoutRect rect = getLayoutRect();

			rect.w = nRightPos;
			rect.h = nBottomPos;
			setLayoutRect(rect);

			// compute container window rect
			ILmLayout.LmLayoutRect rcContainer = pContainerProxy.getItemWindowRect();
			ILmLayout.LmLayoutRect rcClient = pContainerProxy.windowToClientRect( rcContainer );

			if( nWidthMode == WRAP_CONTENT )
			{
				// The container width is the content width plus the non-client part (window minus
				// client). For example, content 120, window 130 and client 110 give 140. A
				// negative result is clamped to 0.
				rcContainer.w = (rect.w + (rcContainer.w - rcClient.w));
				if( rcContainer.w < 0 ) rcContainer.w = 0;
			}

			if( nHeightMode == WRAP_CONTENT )
			{
				rcContainer.h = (rect.h + (rcContainer.h - rcClient.h));
				if( rcContainer.h < 0 ) rcContainer.h = 0;
			}

			// With bUpdateLayout false, the layout rect is still updated, but the container window
			// keeps its size.
			if( bUpdateLayout )
			{
				// set container window rect
				pContainerProxy.setItemWindowRect( rcContainer );
			}
		}

		return true;
	}

	protected boolean destroyItem( CLmLayoutItem pRemoveItem )
	{
		// Goes through removeItem, so the proxy is detached and destroyed as in a direct removal.
		return removeItem( pRemoveItem );
	}

	protected CLmLayoutItemProxy createProxy( CLmLayoutItem pItem )
	{
		return super.createProxy( pItem );
	}

	protected CLmLayoutItemProxy searchProxy( CLmLayoutItem pItem )
	{
		if( pItem == null ) return null;
		
		for (CLmAbsoluteItem pTargetItem = m_pItemList.getRootItem(); pTargetItem != null; pTargetItem = m_pItemList.getNextItem( pTargetItem ))
		{
			CLmLayoutItemProxy pItemProxy = m_pItemList.getItemProxy( pTargetItem );
			if (pItemProxy.getRealItem() == pItem)
				return pItemProxy;
		}
		
		return null;
	}

	/**
	 * Sets the given layout on every listed proxy, and always reports success.
	 */
	protected boolean setItemCurrentLayout( CLmLayout pCurLayout )
	{

		CLmAbsoluteItem	pTargetItem;
		CLmLayoutItemProxy pItemProxy;

		for ( pTargetItem = m_pItemList.getRootItem(); pTargetItem != null; pTargetItem = m_pItemList.getNextItem( pTargetItem ) )
		{
			pItemProxy = m_pItemList.getItemProxy( pTargetItem );
			pItemProxy.setCurrentLayout( pCurLayout );
		}
		
		return true;
	}

	private boolean checkItem( CLmLayoutItemProxy pItemProxy )
	{

		CLmAbsoluteItem	pListedItem;
		CLmLayoutItemProxy	pProxy;

		// When m_bParentCheck is set, the item's parent must be exactly this layout's container.
		if( m_bParentCheck )
		{
			CLmLayoutItem pParent = pItemProxy.getParent();
			if( pParent == null || pParent != m_pContainer ) return false;
		}

		// check duplication
		for( pListedItem = m_pItemList.getRootItem(); pListedItem != null; pListedItem = m_pItemList.getNextItem( pListedItem ) )
		{
			pProxy = m_pItemList.getItemProxy( pListedItem );
			if( pProxy.getRealItem() == pItemProxy.getRealItem() ) return false;
		}

		return true;
	}

}
