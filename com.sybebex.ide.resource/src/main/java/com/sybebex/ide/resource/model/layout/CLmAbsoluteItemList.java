/*
 * Keeps a doubly linked chain of CLmAbsoluteItem nodes through root and last pointers, which are
 * both null exactly when the list is empty. addItem only ever appends at the tail. Lookup and
 * removal go by the identity of the proxy's real item. removeItem returns the unlinked proxy so
 * the caller decides what happens to it.
 */
package com.sybebex.ide.resource.model.layout;

public class CLmAbsoluteItemList implements ILmLayout
{

	private CLmAbsoluteItem m_pRootItem = null;
	private CLmAbsoluteItem m_pLastItem = null;

public void		delete()
{
	// Only empties the chain; the removed proxies are not destroyed here.
	if( m_pRootItem != null || m_pLastItem != null) removeAll();
}


	public CLmAbsoluteItem getRootItem()
	{
		return m_pRootItem;
	}

	public CLmAbsoluteItem getLastItem()
	{
		return m_pLastItem;
	}

	public CLmAbsoluteItem getPrevItem( CLmAbsoluteItem pItem )
	{
		if( pItem == null ) return null;

		return pItem.m_pPrevItem;
	}

	public CLmAbsoluteItem getNextItem( CLmAbsoluteItem pItem )
	{
		if( pItem == null ) return null;

		return pItem.m_pNextItem;
	}

	public CLmAbsoluteItem searchItem( CLmLayoutItem pLayoutItem )
	{
		CLmAbsoluteItem	pItem;

		if( pLayoutItem == null ) return null;

		for( pItem = m_pRootItem; pItem != null; pItem = pItem.m_pNextItem )
		{
			// Uses reference identity, not equals, and returns the first match from the root.
			if( pItem.m_pItemProxy.getRealItem() == pLayoutItem )
				return pItem;
		}

		return null;
	}

	public CLmLayoutItemProxy getItemProxy( CLmAbsoluteItem pItem )
	{
		if( pItem == null ) return null;

		return pItem.m_pItemProxy;
	}

	public void setItemProxy( CLmAbsoluteItem pItem, CLmLayoutItemProxy pItemProxy )
	{
		if( pItem == null ) return;
		
		pItem.m_pItemProxy = pItemProxy;
	}
	
	public boolean addItem( CLmLayoutItemProxy pItemProxy )
	{
		CLmAbsoluteItem	pNewItem = null;
		if( pItemProxy == null ) return false;

		// new item
		pNewItem = new CLmAbsoluteItem();
		pNewItem.m_pNextItem = null;
		pNewItem.m_pPrevItem = m_pLastItem;
		pNewItem.m_pItemProxy = pItemProxy;		

		// make chain
		if( m_pLastItem != null )
			m_pLastItem.m_pNextItem = pNewItem;

		// In an empty list both pointers are null, so the single new node becomes both root and
		// last.
		if( m_pRootItem == null && m_pLastItem == null )
			m_pLastItem = m_pRootItem = pNewItem;
		else m_pLastItem = pNewItem;

		return true;
	}

	public CLmLayoutItemProxy removeItem( CLmLayoutItem pLayoutItem )
	{
		CLmAbsoluteItem pItem = null;
		CLmLayoutItemProxy pItemProxy = null; 

		if( pLayoutItem == null ) return null;

		// get list item
		pItem = searchItem( pLayoutItem );
		if( pItem == null ) return null;

		// change chain
		if( pItem == m_pRootItem && pItem == m_pLastItem )
		{
			// single item
			m_pLastItem = null;
			m_pRootItem = null;
		}
		else
		{
			// A node without a predecessor is the root, so the root moves to its successor; the
			// same logic on the next side moves the last pointer.
			if( pItem.m_pPrevItem != null )
				pItem.m_pPrevItem.m_pNextItem = pItem.m_pNextItem;
			else m_pRootItem = pItem.m_pNextItem;						// delete root item

			if( pItem.m_pNextItem != null )
				pItem.m_pNextItem.m_pPrevItem = pItem.m_pPrevItem;
			else m_pLastItem = pItem.m_pPrevItem;						// delete last item
		}
		pItemProxy = pItem.m_pItemProxy;

		pItem = null;

		return pItemProxy;
	}

	public void removeAll()
	{
		// Each pass removes the tail node, which moves m_pLastItem back by one until the list is
		// empty. Because every removal searches again from the root, clearing n items takes about
		// n²/2 steps.
		while( m_pLastItem != null )
			removeItem( m_pLastItem.m_pItemProxy.getRealItem() );
	}
}
