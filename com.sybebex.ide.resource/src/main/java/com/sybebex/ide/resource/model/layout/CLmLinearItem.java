/*
 * Node of a doubly linked list: item info, position, neighbours.
 */
package com.sybebex.ide.resource.model.layout;

public class CLmLinearItem implements ILmLayout {
	LmLinearItemInfo  m_ItemInfo;
    int m_nIndex = -1;
    CLmLinearItem m_pPrevItem = null;
    CLmLinearItem m_pNextItem = null;
}
