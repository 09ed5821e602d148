/*
 * Link node of a doubly linked list that carries one layout item proxy.
 */
package com.sybebex.ide.resource.model.layout;

public class CLmAbsoluteItem implements ILmLayout
{
	CLmAbsoluteItem m_pPrevItem;
	CLmAbsoluteItem m_pNextItem;
	CLmLayoutItemProxy m_pItemProxy;
}
