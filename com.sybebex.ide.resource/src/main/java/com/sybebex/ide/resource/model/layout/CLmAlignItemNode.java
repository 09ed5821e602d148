/*
 * A list node for CLmAlignItemList that holds an alignment item, its index, its neighbours and a
 * reference count. Every constructor chains to the four-argument one, which starts the count at 0;
 * constructors given no index use 0. The fields are package-private, so the list reads and relinks
 * them directly. delete() deletes the held data when there is any and leaves the links as they
 * are.
 */
package com.sybebex.ide.resource.model.layout;

public class CLmAlignItemNode implements ILmLayout
{
	int					m_nIndex;
	CLmAlignItemNode	m_pPrevNode;
	CLmAlignItemNode	m_pNextNode;
	CLmLayoutAlign		m_pData;
	int					m_nRefCount;
	
	public CLmAlignItemNode()
	{
		this(0, null, null, null);
	}
	
	public CLmAlignItemNode(int nIndex)
	{
		this(nIndex, null, null, null);
	}
	
	public CLmAlignItemNode(int nIndex, CLmLayoutAlign pData)
	{
		this(nIndex, pData, null, null);
	}
	
	public CLmAlignItemNode(int nIndex, CLmLayoutAlign pData, CLmAlignItemNode pPrevNode)
	{
		this(nIndex, pData, pPrevNode, null);		
	}
	
	public CLmAlignItemNode(CLmLayoutAlign pData)
	{
		this(0, pData, null, null);
	}
	
	public CLmAlignItemNode(CLmLayoutAlign pData, CLmAlignItemNode pPrevNode)
	{
		this(0, pData, pPrevNode, null);
	}
	
	public CLmAlignItemNode(CLmLayoutAlign pData, CLmAlignItemNode pPrevNode, CLmAlignItemNode pNextNode)
	{
		this(0, pData, pPrevNode, pNextNode);
	}
	
	public CLmAlignItemNode(CLmAlignItemNode pPrevNode)
	{
		this(0, null, pPrevNode, null);		
	}
	
	public CLmAlignItemNode(CLmAlignItemNode pPrevNode, CLmAlignItemNode pNextNode)
	{
		this(0, null, pPrevNode, pNextNode);		
	}
	
	public CLmAlignItemNode(int nIndex, CLmLayoutAlign pData, CLmAlignItemNode pPrevNode, CLmAlignItemNode pNextNode)
	{
		m_nIndex = nIndex;
		m_pPrevNode = pPrevNode;
		m_pNextNode = pNextNode;
		m_pData = pData;
		m_nRefCount = 0;
	}
	public void delete()
	{
		if(m_pData != null) m_pData.delete();
	}
}
