/*
 * A doubly linked list of alignment items, bounded by a root and an end sentinel that hold no
 * data. addNode appends just before the end sentinel. The end sentinel's index doubles as the
 * counter for the next index, which starts at 1. Lookups by index, by data or by alignment target
 * walk forward from the root through nextNode. Each node also carries a reference count that
 * increaseRef and setZeroRef derive from a base node's count plus one. Deleting a node unlinks it
 * through removeNode and then deletes its data.
 */
package com.sybebex.ide.resource.model.layout;

public class CLmAlignItemList implements ILmLayout
{
	private CLmAlignItemNode m_pRootNode;
	private CLmAlignItemNode m_pEndNode;
	
	public CLmAlignItemList()
	{
		// root and end are sentinel nodes bounding the list
		m_pRootNode = new CLmAlignItemNode(0);
		m_pEndNode = new CLmAlignItemNode(1);
		
		m_pRootNode.m_pNextNode = m_pEndNode;
		m_pEndNode.m_pPrevNode = m_pRootNode;
		
		// Sentinels start at -1, so a node based on a sentinel gets getRef + 1 = 0.
		m_pRootNode.m_nRefCount = -1;
		m_pEndNode.m_nRefCount = -1;
	}
	public void delete()
	{
		delAllNode();
		m_pRootNode.delete();
		m_pEndNode.delete();
	}
	public CLmAlignItemNode getRootNode()
	{
		return m_pRootNode;
	}
	
	public CLmAlignItemNode getEndNode()
	{
		return m_pEndNode;	
	}
	
	public CLmAlignItemNode nextNode(CLmAlignItemNode pNode)
	{
		if(pNode == null) return null;
		return pNode.m_pNextNode;
	}
	
	public CLmAlignItemNode prevNode(CLmAlignItemNode pNode)
	{
		if(pNode == null) return null;
		return pNode.m_pPrevNode;
	}
	public int getIndex(CLmLayoutAlign pData)
	{
		if(pData == null) return -1;
		
		CLmAlignItemNode pCurNode = getRootNode();
		while(pCurNode != null)
		{
			// Matches by identity, not equals. Sentinels hold null data, so they never match the
			// non-null pData.
			if(pCurNode.m_pData == pData) return pCurNode.m_nIndex;
			pCurNode = nextNode(pCurNode);
		}
		return -1;		
	}
	public CLmLayoutAlign getItem(int nIndex)
	{
		CLmAlignItemNode pCurNode = getRootNode();
		while(pCurNode != null)
		{
			// Index 0 finds the root, and an index equal to the current counter finds the end
			// sentinel; both return null data.
			if(pCurNode.m_nIndex == nIndex) return pCurNode.m_pData;
			pCurNode = nextNode(pCurNode);
		}
		return null;	
	}
	
	public int getIndex(CLmAlignItemNode pNode)
	{
		if(pNode == null) return -1;
		return pNode.m_nIndex;
	}
	public CLmLayoutAlign getItem(CLmAlignItemNode pNode)
	{
		if(pNode == null) return null;
		return pNode.m_pData;
	}
	
	public CLmAlignItemNode getNode(int nIndex)
	{
		CLmAlignItemNode pCurNode = getRootNode();
		while(pCurNode != null)
		{
			if(pCurNode.m_nIndex == nIndex) return pCurNode;
			pCurNode = nextNode(pCurNode);
		}
		return null;
	}
	public CLmAlignItemNode getTargetNode(CLmAlignItemNode pNode, int edge)
	{
		if(pNode == null) return null;
		
		CLmLayoutAlign pData = pNode.m_pData;
		if(pData == null) return null;
		
		// The first node from the root whose item's layout item is the same object as the target
		// proxy's real item is returned.
		CLmLayoutItemProxy pTargetItem = pData.getAlignment(edge, null);
		if(pTargetItem == null) return null;
		
		CLmAlignItemNode pCurNode = getRootNode();
		while(pCurNode != null)
		{
			if(getItem(pCurNode) != null
					&& getItem(pCurNode).getLayoutItem() == pTargetItem.getRealItem())
			{
				return pCurNode;				
			}
			pCurNode = nextNode(pCurNode);
		}
	
		return null;
	}
	
	public CLmAlignItemNode addNode(CLmLayoutAlign pAddData)
	{
		if(pAddData == null) return null;
		
		CLmAlignItemNode pLastNode = getEndNode();
		
		// The new node takes the counter's current value, and the counter then moves on. With an
		// empty list, the end index 1 gives the node 1 and the counter becomes 2. Indices are not
		// reused after a deletion.
		CLmAlignItemNode pNode = new CLmAlignItemNode(pLastNode.m_nIndex, pAddData);
		pLastNode.m_nIndex++;
		
		// Links the node between the end sentinel's predecessor and the end sentinel.
		insertIntoLeft(pLastNode,pNode);
		return pNode;
	}
	
	public boolean delNode(int nIndex)
	{
		// Only indices strictly between the root's 0 and the counter can name a data node, so
		// neither sentinel is ever deleted by index.
		if(nIndex <= getRootNode().m_nIndex) return false;
		if(nIndex >= getEndNode().m_nIndex) return false;
		
		CLmAlignItemNode pCurNode = getRootNode();		
		while(pCurNode != null)
		{
			if(getIndex(pCurNode) == nIndex)
			{
				delNode((pCurNode));
				return true;
			}
			pCurNode = nextNode(pCurNode);
		}
		return false;
	}
	/**
	 * removeNode returns null for either sentinel, so sentinels pass through here untouched.
	 */
	public void delNode(CLmAlignItemNode pNode)
	{
		if(pNode != null) 
		{
			CLmAlignItemNode pRemoveNode = removeNode(pNode);
			if(pRemoveNode != null) pRemoveNode.delete();
		}
	}
	public void delAllNode()
	{
		CLmAlignItemNode pCurNode = getRootNode();		
		CLmAlignItemNode pDelNode = null;
		while(pCurNode != null)
		{
			// The successor is read before the current node is deleted. When the loop ends, the
			// root links straight to the end again.
			pDelNode = nextNode(pCurNode);
			delNode(pCurNode);
			pCurNode = pDelNode;
		}
	}
	/**
	 * Raises the node's count to at least base + 1, and never lowers it. With a base count of 2
	 * and a cap of 3 the node gets 3. With a base count of 3, nRef is 4, which exceeds the cap, so
	 * the method returns false and changes nothing.
	 */
	public boolean increaseRef(CLmAlignItemNode pNode, CLmAlignItemNode pBaseNode, int nMaxRefCount)
	{
		if(pNode == null) return false;
		if(pBaseNode == null) return false;
		
		int nRef = getRef(pBaseNode) + 1;
		
		if(nRef > nMaxRefCount) return false;
		if(nRef > pNode.m_nRefCount)
		{
			pNode.m_nRefCount = nRef;		
		}
		return true;
	}
	
	/**
	 * Resets only a count equal to base + 1, that is, one that could have come from this base.
	 */
	public boolean setZeroRef(CLmAlignItemNode pNode, CLmAlignItemNode pBaseNode)
	{
		if(pNode ==null) return false;
		if(pBaseNode == null) return false;
		
		int nRef = getRef(pBaseNode) + 1;
		if(nRef == pNode.m_nRefCount)
		{
			pNode.m_nRefCount = 0;
			return true;			
		}
		return false;		
	}
	public int getRef(CLmAlignItemNode pNode)
	{
		if(pNode == null) return 0;
		return pNode.m_nRefCount;
	}
	
	/**
	 * pNode must have a predecessor, so nothing can go left of the root. pLeftNode is dereferenced
	 * unchecked and must be non-null. Indices are not renumbered.
	 */
	public boolean insertIntoLeft(CLmAlignItemNode pNode, CLmAlignItemNode pLeftNode)
	{
		if(pNode == null) return false;
		
		CLmAlignItemNode pPrevNode = pNode.m_pPrevNode;
		if(pPrevNode == null) return false;
		
		pLeftNode.m_pNextNode = pNode;
		pLeftNode.m_pPrevNode = pPrevNode;
		pPrevNode.m_pNextNode = pLeftNode;
		pNode.m_pPrevNode = pLeftNode;		
		return true;		
	}
	
	/**
	 * pNode must have a successor, so nothing can go right of the end sentinel.
	 */
	public boolean insertIntoRight(CLmAlignItemNode pNode, CLmAlignItemNode pRightNode)
	{
		if(pNode == null) return false;
		
		CLmAlignItemNode pNextNode = pNode.m_pNextNode;
		if(pNextNode == null) return false;
		
		pRightNode.m_pPrevNode = pNode;
		pRightNode.m_pNextNode = pNextNode;
		pNode.m_pNextNode = pRightNode;
		pNextNode.m_pPrevNode = pRightNode;		
		return true;		
	}
	/**
	 * The removed node keeps its own prev and next links. It is returned so that the caller can
	 * delete its data.
	 */
	public CLmAlignItemNode removeNode(CLmAlignItemNode pRemoveNode)
	{		
		if(pRemoveNode == null) return null;
		
		if(pRemoveNode == getRootNode()) return null;
		if(pRemoveNode == getEndNode()) return null;
		
		CLmAlignItemNode pPrevNode = pRemoveNode.m_pPrevNode;
		CLmAlignItemNode pNextNode = pRemoveNode.m_pNextNode;
		
		if(pPrevNode != null) pPrevNode.m_pNextNode = pNextNode;
		if(pNextNode != null) pNextNode.m_pPrevNode = pPrevNode;
		
		return pRemoveNode;
	}
	
	/**
	 * Overwrites the count directly, with no cap and no base check.
	 */
	public void setRefCount(CLmAlignItemNode pNode, int nRef)
	{
		if(pNode != null) pNode.m_nRefCount = nRef;
	}

}
