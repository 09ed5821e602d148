/*
 * Keeps CLmLinearItem nodes in a doubly linked list with root and last pointers, and stores each
 * node's zero-based position in the node itself. addItem and removeItem renumber the nodes after
 * the change point, so positions run without gaps from 0 to m_nLastIndex. Lookups walk forward
 * from the root.
 */
package com.sybebex.ide.resource.model.layout;

public class CLmLinearItemList implements ILmLayout
{
	private CLmLinearItem m_pRootItem = null;
	private CLmLinearItem m_pLastItem = null;
	/**
	 * -1 means the list is empty; otherwise it equals the last node's index.
	 */
	private int m_nLastIndex = -1;

	
	/**
	 * Only clears when at least one node exists.
	 */
	public void delete()
	{
		if(m_nLastIndex > -1) {
			removeAll();			
		
		}				
	}
	
	public CLmLinearItem getRootItem()
	{
		return m_pRootItem;
	}
	
	public CLmLinearItem getLastItem()
	{
		return m_pLastItem;
	}
	
	public int getLastIndex()
	{
		return m_nLastIndex;
	}
		
	public CLmLinearItem getPrevItem(CLmLinearItem pItem)
	{
		if(pItem == null) {
			return null;		
		}
		
		return pItem.m_pPrevItem;
	}
	
	public CLmLinearItem getNextItem(CLmLinearItem pItem)
	{
		if(pItem == null) {
			return null;		
		}
		
		return pItem.m_pNextItem;
	}
	
	public int getItemIndex(CLmLinearItem pItem)
	{
		if(pItem == null) {
			// -100 marks a null node, distinct from -1, the empty-list value of getLastIndex.
			return -100;
		}
		
		return pItem.m_nIndex;	
	}
	
	public CLmLinearItem searchItem(int nIndex)
	{
		// Indices outside 0..m_nLastIndex are rejected before the walk.
		if(nIndex < 0 || nIndex > m_nLastIndex) {
			return null;
		}
		
		CLmLinearItem pItem = m_pRootItem;
		while(pItem != null) {
			if(pItem.m_nIndex == nIndex) {
				return pItem;			
			}
			pItem = pItem.m_pNextItem;		
		}
		
		return null;	
	}
	
	public CLmLinearItem searchItem(CLmLayoutItem pLayoutItem)
	{
		if(pLayoutItem == null) {
			return null;		
		}
		
		CLmLinearItem pItem = m_pRootItem;
		while(pItem != null) {
			// Compares the wrapped real item by reference, so every node in the list needs
			// non-null item info and proxy.
			if(pItem.m_ItemInfo.pItemProxy.getRealItem() == pLayoutItem) {
				return pItem;			
			}
			pItem = pItem.m_pNextItem;		
		}
		
		return null;		
	}
	
    public LmLinearItemInfo getItemInfo(CLmLinearItem pItem)
    {
    	if(pItem == null) {
    		return null;		
    	}
    	
		// Looks the node up again by its stored index, so the node given only has to carry the
		// index; the info of whichever node in this list has that index is returned.
		CLmLinearItem pLinearItem = searchItem(pItem.m_nIndex);
		if(pLinearItem == null) {
			return null;		
		}
    	
    	return pLinearItem.m_ItemInfo;    	
    }

    public void setItemInfo(CLmLinearItem pItem, LmLinearItemInfo ItemInfo)
    {
    	if(pItem == null) {
    		return;	
    	}
    	
		CLmLinearItem pLinearItem = searchItem(pItem.m_nIndex);
		if(pLinearItem == null) {
			return;	
		}    	
    	
    	pLinearItem.m_ItemInfo = ItemInfo;    	
    }
            
	public boolean addItem(int nIndex, LmLinearItemInfo ItemInfo)
	{
		// Valid positions are 0..m_nLastIndex+1; the upper end appends. Example: with nodes 0..2,
		// index 3 appends and index 4 fails.
		if(nIndex < 0 || nIndex > m_nLastIndex+1) {
			return false;		
		}
	
		CLmLinearItem pNewItem = new CLmLinearItem();
		
		pNewItem.m_pNextItem = null;
		pNewItem.m_pPrevItem = null;
		// Placeholder until the node's real position is known.
		pNewItem.m_nIndex = -100;
		
		pNewItem.m_ItemInfo = ItemInfo;
		
		// Appending links after the old last node; on an empty list index 0 also makes the new
		// node the root.
		if(nIndex == m_nLastIndex + 1) {//insert last node			
			if(m_pLastItem != null) {
				m_pLastItem.m_pNextItem = pNewItem;
				pNewItem.m_pPrevItem = m_pLastItem;			
			}
		  
			pNewItem.m_nIndex = nIndex;
			
			m_pLastItem = pNewItem;
			m_nLastIndex++;	
			
			if(nIndex == 0) {//root item
				m_pRootItem = pNewItem;			
			}		
			return true;
		}
		
		CLmLinearItem pItem = searchItem(nIndex);
		if(pItem == null) {
			return false;		
		}
		
		// Inserting puts the new node in front of the node currently at nIndex and takes over that
		// index.
		if(pItem.m_pPrevItem != null) {
			pItem.m_pPrevItem.m_pNextItem = pNewItem;
		}
		pNewItem.m_pPrevItem = pItem.m_pPrevItem;

		pNewItem.m_pNextItem = pItem;
		pItem.m_pPrevItem = pNewItem;
		pNewItem.m_nIndex = nIndex;

		// Shifts the displaced node and all after it up by one. Example: inserting at 1 into 0..2
		// turns old 1 and 2 into 2 and 3, and m_nLastIndex becomes 3.
		while(pItem != null) {
			pItem.m_nIndex++;
			pItem = pItem.m_pNextItem;		
		}

		if(nIndex == 0) {//root item
			m_pRootItem = pNewItem;			
		}		

		m_nLastIndex++;
		
		
		return true;
	}

	/**
	 * Unlinks one node and returns its item proxy, so the caller gets the proxy back after
	 * removal.
	 */
	public CLmLayoutItemProxy removeItem(int nIndex)
	{
		CLmLayoutItemProxy pItemProxy = null;
		if(nIndex < 0 || nIndex > m_nLastIndex + 1) {
			return null;		
		}		
		
		// Removing the tail needs no renumbering; when the last node is removed, root and last
		// both become null and m_nLastIndex returns to -1.
		if(nIndex == m_nLastIndex) {//remove last node			
			CLmLinearItem pLastItem = m_pLastItem.m_pPrevItem;
			
			if(pLastItem != null) {
				pLastItem.m_pNextItem = null;			
			}
			
			pItemProxy = m_pLastItem.m_ItemInfo.pItemProxy;
			
			m_pLastItem = pLastItem;
			m_nLastIndex--;		
			
			if(m_nLastIndex == -1) {
				m_pRootItem = null;			
			}		
			
			return pItemProxy;
		}
		
				
		CLmLinearItem pItem = searchItem(nIndex);
		if(pItem == null) {
			return null;		
		}
			
		// A node with no predecessor was the root and one with no successor was the last, so the
		// list ends move to its neighbours.
		if(pItem.m_pPrevItem != null) {
			pItem.m_pPrevItem.m_pNextItem = pItem.m_pNextItem;
		} else {
			m_pRootItem = pItem.m_pNextItem;		
		}

		if(pItem.m_pNextItem != null) {
			pItem.m_pNextItem.m_pPrevItem = pItem.m_pPrevItem;
		} else {
			m_pLastItem = pItem.m_pPrevItem;	
		}
		
		CLmLinearItem pTargetItem = pItem;
		pItemProxy = pTargetItem.m_ItemInfo.pItemProxy;
		
		pItem = pItem.m_pNextItem;
		// Pulls every later node down by one. Example: removing 0 from 0..3 makes old 1..3 into
		// 0..2 and the old node 1 the root.
		while(pItem != null) {
			pItem.m_nIndex--;
			pItem = pItem.m_pNextItem;		
		}
		
		pTargetItem = null;
		m_nLastIndex--;
		
		return pItemProxy;	
	}
	
	/**
	 * Always removes from the tail, so no renumbering happens; it stops once m_pLastItem is null.
	 */
	public void removeAll()
	{
		while(m_pLastItem != null) {
			removeItem(m_nLastIndex);			
		}
	}	
}
