/*
 * Arranges the child items of a container by edge relations between them. Each added item gets a
 * CLmLayoutAlign stored in an align-item list, and setRelation attaches one item's edge to another
 * item's edge. Every relation also feeds reference counts along the chain of targets, and the list
 * is reordered by descending count after each increment. onLayout walks the list in that order,
 * asks each alignment to update its position, measures the children's extent and sizes the
 * container from it when wrapping content. Items must be added with addItem before relations,
 * margins or match modes can be set on them; lookups for items not in the list fail or return
 * defaults.
 */
package com.sybebex.ide.resource.model.layout;

import com.sybebex.ide.resource.resinfo.RefInt;

public class CLmRelativeLayout
extends CLmLayout{

	/**
	 * Holds one CLmLayoutAlign per added item, ordered by reference count; loops here begin at the
	 * root node or the node after it, and those starting at the root skip nodes whose item is
	 * null.
	 */
	private CLmAlignItemList						m_pAlignItemList;

	/**
	 * Count of nodes added and not yet destroyed; it is passed to increaseRef on every reference
	 * increment.
	 */
	private int										m_nNodeNumber = 0;



	public											CLmRelativeLayout()
	{
		m_pAlignItemList = new CLmAlignItemList();

	}


	public											CLmRelativeLayout(
		CLmLayoutContainer							pContainer
		)
	{


		// Chains to the no-argument constructor so the align list exists before setContainer runs.
		this();
		setContainer(pContainer);
	}



	public void											delete( )
	{
		// After delete the list field is null, so any later call that touches the list throws
		// NullPointerException.
		m_pAlignItemList.delete();
		m_pAlignItemList = null;
	}

	public boolean										removeItem(
		CLmLayoutItem								pRemoveItem	
		)
	{
		// edge 6 clears every relation of the item
		setRelation(pRemoveItem, EDGE_NONE);
		
		// Relations are cleared first so the item's outgoing alignments and the reference counts
		// they fed are undone while its node still exists; destroyItem then strips incoming
		// alignments from the other nodes.
		return destroyItem(pRemoveItem);
	}


	/**
	 * Rejects null items, items failing the parent check and items already in the list, so each
	 * item has at most one node; the counter only grows when the list accepted the node.
	 */
	public boolean										addItem( 
		CLmLayoutItem								pAddItem
		)
	{
		if( pAddItem == null ){
			return false;
		}

		if( !checkParent(pAddItem) ){
			return false;
		}

		CLmAlignItemNode							pAlignItem;
		pAlignItem = searchAlignItemNode(pAddItem);
		if( pAlignItem != null ){
			return false;
		}
		CLmLayoutAlign								pAlign;

		pAlign = new CLmLayoutAlign(pAddItem, this);

		if( m_pAlignItemList.addNode(pAlign) == null ){
			return false;
		}

		m_nNodeNumber++;
		return true;
	}



	/**
	 * Shifts the layout origin and every child's window rect by the same delta; for a delta of
	 * (10, -5) a child at (20, 30) moves to (30, 25).
	 */
	public void											onChangeViewPos(
		int											nViewPosX,
		int											nViewPosY
		)
	{
		CLmAlignItemNode							pCurrentNode = null;
		CLmLayoutItemProxy							pItemProxy;
		ILmLayout.LmLayoutRect						rect;
		CLmLayoutAlign								pAlign;




		m_nPosX += nViewPosX;
		m_nPosY += nViewPosY;

		for( pCurrentNode = m_pAlignItemList.nextNode(m_pAlignItemList.getRootNode());
			 pCurrentNode != null;
			 pCurrentNode = m_pAlignItemList.nextNode(pCurrentNode) ){

			pAlign = m_pAlignItemList.getItem(pCurrentNode);

			if( pAlign != null ){
				pItemProxy = pAlign.getLayoutItemProxy();
				rect = pItemProxy.getItemWindowRect();
				rect.x += nViewPosX;
				rect.y += nViewPosY;
				pItemProxy.setItemWindowRect(rect);
			}
		}
	}




	/**
	 * Passes no target item and no target edge; with EDGE_NONE as itemEdge this clears all
	 * relations of the item.
	 */
	public boolean setRelation(
		CLmLayoutItem pItem,
		int itemEdge
		) {
		return setRelation(pItem, itemEdge, null, EDGE_NONE);
	}



	public boolean setRelation(
		CLmLayoutItem pItem,
		int itemEdge,
		CLmLayoutItem pTarget
	) {
		return setRelation(pItem, itemEdge, pTarget, EDGE_NONE);
	}



	public boolean setRelation(
		CLmLayoutItem pItem,
		int itemEdge,
		int targetEdge
		) {
		return setRelation(pItem, itemEdge, null, targetEdge);
	}





	/**
	 * Fails when the item is not in the list, or when a target is given but is not in the list; a
	 * null target is allowed and passes a null proxy to setAlignment.
	 */
	public boolean setRelation(
		CLmLayoutItem pItem,
		int itemEdge,
		CLmLayoutItem pTarget,
		int targetEdge
		) {

		boolean								bReturn = false;
		int									nRollBackRef;
		CLmAlignItemNode					pAlignItemNode = null;
		CLmAlignItemNode					pTargetItemNode = null;
		CLmLayoutAlign						pAlign = null;


		pAlignItemNode = searchAlignItemNode(pItem);
		pTargetItemNode = searchAlignItemNode(pTarget);


		if( pAlignItemNode == null || (pTargetItemNode == null && pTarget != null) ){
			return false;
		}




		// The target's count is saved before anything changes so it can be restored if propagating
		// the new reference fails.
		nRollBackRef = m_pAlignItemList.getRef(pTargetItemNode);


		pAlign = m_pAlignItemList.getItem(pAlignItemNode);

		if( itemEdge == EDGE_NONE ){

			// edge 6 means all edges: drop every existing relation
			for( int i = 0; i < 6; ++i ){
				unsetRelation(pItem, i);
			}
			// Returns true even when the item had no relations, since the results of unsetRelation
			// are ignored here.
			return true;
		} else{

			// An edge holds only one relation, so an existing one is removed first; if it exists
			// but cannot be removed, the new one is not set.
			if( getRelation(pItem, itemEdge, null) != null && unsetRelation(pItem, itemEdge) == false ){
				return false;
			}

			CLmLayoutItemProxy				pTargetProxy = null;
			if( pTargetItemNode != null ){
				pTargetProxy = m_pAlignItemList.getItem(pTargetItemNode).getLayoutItemProxy();
			}

			// setAlignment decides whether the pairing is accepted; only accepted relations add
			// reference counts.
			bReturn = pAlign.setAlignment(itemEdge, targetEdge, pTargetProxy);

			if( bReturn == true ){
				// Propagates a reference from the item to its targets and on up their chains; a
				// failure anywhere triggers the rollback below.
				if( increaseRefCount(pAlignItemNode) == true ){
					bReturn = true;
				} else{

					// roll back the alignment and the reference counts
					pAlign.unsetAlignment(itemEdge);
					bReturn = false;



					// Zeroes the references laid along the target chain, then restores the
					// target's saved count and re-propagates from the target, so its chain is
					// counted as it was before the call.
					decreaseRefCount(pAlignItemNode, pTargetItemNode);
					m_pAlignItemList.setRefCount(pTargetItemNode, nRollBackRef);
					increaseRefCount(pTargetItemNode);
				}
			}
		}

		return bReturn;
	}



	/**
	 * Returns false when the item is not in the list or has no alignment on that edge; when the
	 * former target is not a node of this list, only the alignment is removed.
	 */
	public boolean unsetRelation(
		CLmLayoutItem pItem,
		int itemEdge
		) {
		CLmAlignItemNode							pAlignItemNode = null;
		CLmAlignItemNode							pTargetItemNode  = null;
		CLmLayoutAlign								pAlign = null;
		CLmLayoutItemProxy							pTargetProxy = null;
		CLmLayoutItem								pTarget = null;
		int											nMaxRefCount;
		int											nNodeIndex;
		CLmAlignItemNode							pCurNode;


		pAlignItemNode = searchAlignItemNode(pItem);
		if( pAlignItemNode == null ){
			return false;
		}
		pAlign = m_pAlignItemList.getItem(pAlignItemNode);


		pTargetProxy = pAlign.unsetAlignment(itemEdge);
		if( pTargetProxy == null ){
			return false;
		}

		pTarget = pTargetProxy.getRealItem();
		pTargetItemNode = searchAlignItemNode(pTarget);
		if( pTargetItemNode != null ){
			// Zeroes the references the item had laid along the former target's chain.
			decreaseRefCount(pAlignItemNode, pTargetItemNode);


			pCurNode = m_pAlignItemList.nextNode(m_pAlignItemList.getRootNode());
			nMaxRefCount = 0;
			nNodeIndex = 0;

			// find the node with the highest reference count that still targets the former target
			while( pCurNode != null ){
				// Only edges 0 through 3 are queried for targets, here and in the reference-count
				// helpers.
				for( int i = 0; i <= 3; i++ ) {
					if( pTargetItemNode == m_pAlignItemList.getTargetNode(pCurNode, i) &&
						nMaxRefCount < m_pAlignItemList.getRef(pCurNode) ){

						nMaxRefCount = m_pAlignItemList.getRef(pCurNode);

						nNodeIndex = m_pAlignItemList.getIndex(pCurNode);
					}
				}
				pCurNode = m_pAlignItemList.nextNode(pCurNode);
			}


			// nNodeIndex stays 0 when no remaining node targets the former target, and then no
			// reference is restored.
			if( nNodeIndex != 0 ) {
				pCurNode = m_pAlignItemList.getNode(nNodeIndex);
				// The remaining source with the highest count re-adds its reference, so the former
				// target keeps a count while other items still align to it.
				m_pAlignItemList.increaseRef(pTargetItemNode, pCurNode, m_nNodeNumber);
			}

			// Re-propagates from the former target up its own chain, since decreaseRefCount zeroed
			// references there too.
			increaseRefCount(pTargetItemNode);

		} else {

			return true;
		}

		return true;
	}


	/**
	 * Returns the real item aligned to on the given edge and passes the target edge back through
	 * pTargetEdge via getAlignment; returns null when the item is not in the list or the edge is
	 * free.
	 */
	public CLmLayoutItem getRelation(
		CLmLayoutItem pItem,
		int itemEdge,
		RefInt pTargetEdge
		) {
		CLmAlignItemNode							pAlignItem  = null;
		CLmLayoutAlign								pAlign = null;
		CLmLayoutItemProxy							pItemProxy = null;

		pAlignItem = searchAlignItemNode(pItem);

		if( pAlignItem != null ){
			pAlign = m_pAlignItemList.getItem(pAlignItem);
			pItemProxy = pAlign.getAlignment(itemEdge, pTargetEdge);
			if( pItemProxy != null ){
				return pItemProxy.getRealItem();
			}
		}
		return null;
	}


	public void setMargin(
		CLmLayoutItem pItem,
		int nLeft,
		int nTop,
		int nRight,
		int nBottom
		) {
		ILmLayout.LmItemMargin rcMargin = new ILmLayout.LmItemMargin(nLeft, nTop, nRight, nBottom);
		// The result of setItemMargin is dropped, so a missing item is silently ignored.
		setItemMargin(pItem, rcMargin);
	}


	public void setMargin(
		CLmLayoutItem pItem,
		ILmLayout.LmItemMargin rcMargin)
	{
		setItemMargin(pItem, rcMargin);
	}


	/**
	 * Returns -1 when the item is not in the list.
	 */
	public int getMargin(
		CLmLayoutItem pItem,
		int itemEdge
		) {
		CLmAlignItemNode						pAlignItem  = null;
		CLmLayoutAlign							pAlign = null;

		pAlignItem = searchAlignItemNode(pItem);

		if( pAlignItem != null ){
			pAlign = m_pAlignItemList.getItem(pAlignItem);

			return pAlign.getMargin(itemEdge);
		}
		return -1;
	}


	/**
	 * Any step from node to alignment to proxy can be missing; the method then returns false and
	 * changes nothing. The match-mode and base-rect accessors below use the same walk.
	 */
	public boolean setItemMargin(
		CLmLayoutItem pItem,
		ILmLayout.LmItemMargin rcMargin
		) {
		CLmAlignItemNode						pItemNode;
		CLmLayoutAlign							pAlign;
		CLmLayoutItemProxy						pItemProxy;




		pItemNode = searchAlignItemNode(pItem);

		if( pItemNode != null ){
			pAlign = m_pAlignItemList.getItem(pItemNode);

			if( pAlign != null ){
				pItemProxy = pAlign.getLayoutItemProxy();

				if( pItemProxy != null ){
					pItemProxy.setMargin(rcMargin);

					return true;
				}
			}
		}

		return false;
	}



	/**
	 * For an absent item a new default margin is returned, which callers cannot tell apart from a
	 * real default margin.
	 */
	public ILmLayout.LmItemMargin getItemMargin(
		CLmLayoutItem pItem
		) {
		CLmAlignItemNode						pItemNode;
		CLmLayoutAlign							pAlign;
		CLmLayoutItemProxy						pItemProxy;



		pItemNode = searchAlignItemNode(pItem);

		if( pItemNode != null ){
			pAlign = m_pAlignItemList.getItem(pItemNode);

			if( pAlign != null ){
				pItemProxy = pAlign.getLayoutItemProxy();

				if( pItemProxy != null ){
					return pItemProxy.getMargin();
				}
			}
		}

		return new ILmLayout.LmItemMargin();
	}


	public boolean setItemWidthMatchMode(
		CLmLayoutItem pItem,
		int matchmode
		) {
		CLmAlignItemNode						pItemNode;
		CLmLayoutAlign							pAlign;
		CLmLayoutItemProxy						pItemProxy;





		pItemNode = searchAlignItemNode(pItem);

		if( pItemNode != null ){
			pAlign = m_pAlignItemList.getItem(pItemNode);

			if( pAlign != null ){
				pItemProxy = pAlign.getLayoutItemProxy();

				if( pItemProxy != null ){
					pItemProxy.setWidthMatchMode(matchmode);

					return true;
				}
			}
		}

		return false;
	}


	/**
	 * Returns 0 for items not in the list.
	 */
	public int getItemWidthMatchMode(
		CLmLayoutItem pItem
		) {
		CLmAlignItemNode						pItemNode;
		CLmLayoutAlign							pAlign;
		CLmLayoutItemProxy						pItemProxy;



		pItemNode = searchAlignItemNode(pItem);

		if( pItemNode != null ){
			pAlign = m_pAlignItemList.getItem(pItemNode);

			if( pAlign != null ){
				pItemProxy = pAlign.getLayoutItemProxy();

				if( pItemProxy != null ){
					return pItemProxy.getWidthMatchMode();
				}
			}
		}

		return 0;
	}


	public boolean setItemHeightMatchMode(
		CLmLayoutItem pItem,
		int matchmode
		) {
		CLmAlignItemNode						pItemNode;
		CLmLayoutAlign							pAlign;
		CLmLayoutItemProxy						pItemProxy;





		pItemNode = searchAlignItemNode(pItem);

		if( pItemNode != null ){
			pAlign = m_pAlignItemList.getItem(pItemNode);

			if( pAlign != null ){
				pItemProxy = pAlign.getLayoutItemProxy();

				if( pItemProxy != null ){
					pItemProxy.setHeightMatchMode(matchmode);

					return true;
				}
			}
		}

		return false;
	}



	/**
	 * 0 again stands for an item not in the list.
	 */
	public int getItemHeightMatchMode(
		CLmLayoutItem pItem
		) {
		CLmAlignItemNode						pItemNode;
		CLmLayoutAlign							pAlign;
		CLmLayoutItemProxy						pItemProxy;



		pItemNode = searchAlignItemNode(pItem);

		if( pItemNode != null ){
			pAlign = m_pAlignItemList.getItem(pItemNode);

			if( pAlign != null ){
				pItemProxy = pAlign.getLayoutItemProxy();

				if( pItemProxy != null ){
					return pItemProxy.getHeightMatchMode();
				}
			}
		}

		return 0;
	}


	public boolean setItemBaseRect(
		CLmLayoutItem pItem,
		ILmLayout.LmLayoutRect rcBase
		) {
		CLmAlignItemNode						pItemNode;
		CLmLayoutAlign							pAlign;
		CLmLayoutItemProxy						pItemProxy;


		pItemNode = searchAlignItemNode(pItem);

		if( pItemNode != null ){
			pAlign = m_pAlignItemList.getItem(pItemNode);

			if( pAlign != null ){
				pItemProxy = pAlign.getLayoutItemProxy();

				if( pItemProxy != null ){
					pItemProxy.setItemBaseRect(rcBase);

					return true;
				}
			}
		}

		return false;
	}



	/**
	 * Missing items yield a new default rect.
	 */
	public ILmLayout.LmLayoutRect getItemBaseRect(
		CLmLayoutItem pItem
		) {
		CLmAlignItemNode						pItemNode;
		CLmLayoutAlign							pAlign;
		CLmLayoutItemProxy						pItemProxy;


		pItemNode = searchAlignItemNode(pItem);

		if( pItemNode != null ){
			pAlign = m_pAlignItemList.getItem(pItemNode);

			if( pAlign != null ){
				pItemProxy = pAlign.getLayoutItemProxy();

				if( pItemProxy != null ){
					return pItemProxy.getItemBaseRect();
				}
			}
		}

		return new ILmLayout.LmLayoutRect();
	}


	/**
	 * Returns null for items not in the list.
	 */
	public CLmLayoutItemProxy							searchProxy(
		CLmLayoutItem								pItem
		)
	{
		CLmAlignItemNode							pAlignNode;
		CLmLayoutAlign								pAlign;

		pAlignNode = searchAlignItemNode(pItem);
		if( pAlignNode != null ){
			pAlign = m_pAlignItemList.getItem(pAlignNode);

			if( pAlign != null ){
				return pAlign.getLayoutItemProxy();
			}
		}
		return null;
	}


	/**
	 * Sizes the container for a window of nWidth by nHeight and positions every child; returns
	 * false as soon as a child cannot be updated or lacks a proxy.
	 */
	protected boolean									onLayout(
		int											nWidth,
		int											nHeight,
		boolean										bUpdateLayout
		)
	{
		CLmAlignItemNode							pCurNode;
		CLmLayoutItemProxy							pItemProxy;
		CLmLayoutItemProxy							pContainerProxy;
		ILmLayout.LmLayoutRect						rect;
		ILmLayout.LmLayoutRect						rcWindowRect;
		ILmLayout.LmLayoutRect						rcLayout;
		ILmLayout.LmLayoutRect						rcChild;
		int											nWidthMode;
		int											nHeightMode;
		int											nCorrectionWidth;
		int											nCorrectionHeight;
		int											nChildrenMaxPosX;
		int											nChildrenMaxPosY;
		CLmLayoutAlign								pCurAlign;
		boolean										bReturn;

		pContainerProxy = getContainerProxy();
		if( pContainerProxy == null ){
			return false;
		}





		// The correction is what the container takes between window and client area; a 200 by 100
		// window with a 190 by 80 client area gives a correction of 10 by 20.
		rcWindowRect = new ILmLayout.LmLayoutRect(0, 0, nWidth, nHeight);
		rect = pContainerProxy.windowToClientRect(rcWindowRect);
		rcLayout = getLayoutRect();
		// The client size comes from the conversion, but the position is kept from the current
		// layout rect.
		rect.x = rcLayout.x;
		rect.y = rcLayout.y;
		nCorrectionWidth = rcWindowRect.w - rect.w;
		nCorrectionHeight = rcWindowRect.h - rect.h;

		nWidthMode = pContainerProxy.getWidthMatchMode();
		nHeightMode = pContainerProxy.getHeightMatchMode();

		// Children are first positioned against the client size of the requested window.
		m_nWidth = rect.w;
		m_nHeight = rect.h;



		pCurNode = m_pAlignItemList.getRootNode();
		pCurNode = m_pAlignItemList.nextNode(pCurNode);

		pCurAlign = null;
		nChildrenMaxPosX = 0;
		nChildrenMaxPosY = 0;
		for( bReturn = false; pCurNode != null; 
			 pCurNode  = m_pAlignItemList.nextNode(pCurNode) ){

			pCurAlign = m_pAlignItemList.getItem(pCurNode);

			if( pCurAlign != null ){
				pItemProxy = pCurAlign.getLayoutItemProxy();

				if( pItemProxy != null ){
					// Children are updated in list order, which is the descending reference-count
					// order kept by alignItemNodeMaxRefMove.
					bReturn = pCurAlign.updatePos();
					if( bReturn == false ){
						return false;
					}


					rcChild = pItemProxy.getItemWindowRect();

					// Tracks the farthest right edge and adds the right margin only for a child
					// aligned on its right edge that set the new maximum; x 30, w 50 and right
					// margin 8 give 88.
					if( nChildrenMaxPosX < (rcChild.x + rcChild.w) ){
						nChildrenMaxPosX = rcChild.x + rcChild.w;

						if( pCurAlign.getAlignment(EDGE_RIGHT,	null) != null ){
							int nRightMargin = pCurAlign.getMargin(EDGE_RIGHT);
							nChildrenMaxPosX += nRightMargin;
						}
					}

					// The bottom edge is tracked the same way, with the bottom margin.
					if( nChildrenMaxPosY < (rcChild.y + rcChild.h) ){
						nChildrenMaxPosY = rcChild.y + rcChild.h;

						if( pCurAlign.getAlignment(EDGE_BOTTOM,	null) != null ){
							int nBottomMargin = pCurAlign.getMargin(EDGE_BOTTOM);
							nChildrenMaxPosY += nBottomMargin;
						}
					}

				} else{
					return false;
				}
			}
		}




		// match mode 2 sizes the container to its children
		if( nWidthMode == WRAP_CONTENT ){
			// Children reaching x 120 with a correction of 10 give a window width of 130.
			rect.w = nChildrenMaxPosX + nCorrectionWidth;
		} else{
			// Otherwise the width returns to the requested window width, which is client width
			// plus correction.
			rect.w += nCorrectionWidth;
		}

		if( nHeightMode == WRAP_CONTENT ){
			rect.h = nChildrenMaxPosY + nCorrectionHeight;
		} else{
			rect.h += nCorrectionHeight;
		}
		setLayoutRect(rect);


		// The container is resized and the children are laid out again only when the computed size
		// differs from the requested one.
		if( rcWindowRect.w != rect.w || rcWindowRect.h != rect.h ){

			// With bUpdateLayout false, the new size is recorded in the layout rect but the
			// container window keeps its size.
			if( bUpdateLayout == true ){
				pContainerProxy.setItemWindowRect(rect);
			}

			// For the 130-wide window above, this gives a client width of 120 for the second pass.
			m_nWidth = rect.w - nCorrectionWidth;
			m_nHeight = rect.h - nCorrectionHeight;






			for( pCurNode  = m_pAlignItemList.getRootNode();
			 	 pCurNode != null; 
				 pCurNode  = m_pAlignItemList.nextNode(pCurNode) ){

				pCurAlign = m_pAlignItemList.getItem(pCurNode);

				if( pCurAlign != null ){
					bReturn = pCurAlign.updatePos();
				}
				if( bReturn == false ){
					return false;
				}
			} 
		} 
		// When the list has no child nodes and the size is unchanged, the first loop never runs,
		// bReturn stays false and false is returned.
		return bReturn;
	}

	/**
	 * Fetches the next node before handling the current one, so deleting the current node does not
	 * break the walk; returns false if the item is absent or its alignment has no proxy.
	 */
	protected boolean destroyItem(
		CLmLayoutItem pRemoveItem
		) {

		CLmAlignItemNode						pCurNode;
		CLmAlignItemNode						pNextNode;
		CLmLayoutAlign							pCurAlign;
		CLmLayoutItemProxy						pItemProxy;


		pCurNode = m_pAlignItemList.getRootNode();
		pNextNode = pCurNode;
		pCurAlign = null;
		for( ; pCurNode != null; pCurNode  = pNextNode ){
			pNextNode = m_pAlignItemList.nextNode(pCurNode);

			pCurAlign = m_pAlignItemList.getItem(pCurNode);

			if( pCurAlign != null ){
				if( pCurAlign.getLayoutItem() == pRemoveItem ){

					pItemProxy = pCurAlign.getLayoutItemProxy();

					if( pItemProxy != null ){
						// The proxy is detached from this layout before its node is deleted.
						pItemProxy.setParentLayout(null);

						// remove every alignment that points at the removed item
						CLmAlignItemNode pDeleteSourceNode = m_pAlignItemList.nextNode(m_pAlignItemList.getRootNode());
						while( pDeleteSourceNode != null ) {
							pCurAlign = m_pAlignItemList.getItem(pDeleteSourceNode);
							if( pCurAlign != null ){
								pCurAlign.deleteTargetInfo(pItemProxy);
							}
							pDeleteSourceNode = m_pAlignItemList.nextNode(pDeleteSourceNode);
						}

						m_pAlignItemList.delNode(pCurNode);
						pCurNode = null;

						m_nNodeNumber--;
						return true;
					} else{
						return false;
					}
				}
			}
		}
		return false;
	}


	/**
	 * Delegates unchanged to CLmLayout; checkParent builds its temporary proxy through this
	 * method.
	 */
	protected CLmLayoutItemProxy						createProxy(
		CLmLayoutItem								pItem
		)
	{
		return super.createProxy(pItem);
	}


	/**
	 * Points every child proxy at pCurLayout; on a missing proxy it returns false at once, leaving
	 * earlier children already updated.
	 */
	protected boolean									setItemCurrentLayout(
		CLmLayout									pCurLayout
		)
	{
		CLmAlignItemNode							pCurNode;

		CLmLayoutAlign								pCurAlign;
		CLmLayoutItemProxy							pItemProxy;


		pCurNode = m_pAlignItemList.getRootNode();
		pCurAlign = null;
		for( ; pCurNode != null; pCurNode  = m_pAlignItemList.nextNode(pCurNode) ){
			pCurAlign = m_pAlignItemList.getItem(pCurNode);

			if( pCurAlign != null ){
				pItemProxy = pCurAlign.getLayoutItemProxy();

				if( pItemProxy != null ){
					pItemProxy.setCurrentLayout(pCurLayout);
				} else{
					return false;
				}
			}
		}
		return true;
	}


	/**
	 * Linear search by identity over all nodes; a null item finds nothing.
	 */
	private CLmAlignItemNode							searchAlignItemNode(
		CLmLayoutItem								pItem
		)
	{
		if( pItem == null ){
			return null;
		}

		CLmAlignItemNode							pCurNode;
		CLmLayoutAlign								pCurAlign;

		pCurNode = m_pAlignItemList.getRootNode();
		pCurAlign = null;
		for( ; pCurNode != null; pCurNode  = m_pAlignItemList.nextNode(pCurNode) ){
			pCurAlign = m_pAlignItemList.getItem(pCurNode);

			if( pCurAlign != null ){
				if( pCurAlign.getLayoutItem() == pItem ){
					return pCurNode;
				}
			}
		}
		return null;
		
	}


	/**
	 * With parent checking off, every item is accepted. Otherwise a temporary proxy is built to
	 * read the item's parent, compared by identity with this layout's container, and destroyed on
	 * both outcomes.
	 */
	private boolean										checkParent(
		CLmLayoutItem								pItem
		)
	{
		if( !m_bParentCheck ){
			return true;
		}

		if( pItem == null ){
			return false;
		}


		CLmLayoutItemProxy pItemProxy = createProxy(pItem);

		if( pItemProxy == null ){
			return false;
		}

		if( pItemProxy.getParent() == getContainer() ){
			pItemProxy.destroy();
			return true;
		}

		pItemProxy.destroy();

		return false;
	}




	/**
	 * Adds a reference from pNode to each of its targets on edges 0 through 3 and recurses into
	 * each target; for A aligned to B and B aligned to C, a call for A bumps B from A and then C
	 * from B.
	 */
	private boolean										increaseRefCount(
		CLmAlignItemNode							pNode
		)
	{
		if( pNode == null ){
			return false;
		}

		CLmAlignItemNode							pTargetNode = null;

		for( int i = 0; i <= 3; ++i ){

			pTargetNode = m_pAlignItemList.getTargetNode(pNode, i);

			if( pTargetNode != null ){


				if( m_pAlignItemList.increaseRef(pTargetNode, pNode,
												 m_nNodeNumber) == false ){
					return false;
				}

				// The list is reordered after each increment, before the recursion continues.
				alignItemNodeMaxRefMove();

				if( increaseRefCount(pTargetNode)== false ){
					return false;
				}
			}
		}

		return true;
	}


	/**
	 * Recurses into the target's own targets first, then clears pNode's reference on pTargetNode
	 * with setZeroRef, so the chain is cleared from its far end back.
	 */
	private void decreaseRefCount(
		CLmAlignItemNode pNode,
		CLmAlignItemNode pTargetNode
		)
	{
		if( pNode == null || pTargetNode == null ){
			return;
		}


		CLmAlignItemNode pTargetTargetNode = null;
		for( int i = 0; i <= 3; ++i ){

			pTargetTargetNode = m_pAlignItemList.getTargetNode(pTargetNode,
				 															i);
			if( pTargetTargetNode != null ){
				decreaseRefCount(pTargetNode,
								 pTargetTargetNode);
			}
		}


		m_pAlignItemList.setZeroRef(pTargetNode, pNode);
	}



	// moves the first node whose reference count exceeds its predecessor's in front of the first node with a lower count
	private void										alignItemNodeMaxRefMove( )
	{
		CLmAlignItemNode							pCurNode;
		CLmAlignItemNode							pMoveNode;
		CLmAlignItemNode							pNextNode;
		int											nMaxRef;


		// With counts 3, 1, 2 along the list, 2 exceeds its predecessor 1, so it is removed and
		// inserted left of the first node with a count below 2, giving 3, 2, 1. Only one node
		// moves per call.
		pCurNode = m_pAlignItemList.nextNode(m_pAlignItemList.getRootNode());
		pNextNode = pCurNode;
		nMaxRef = 0;
		while( pCurNode != null ){

			pNextNode = m_pAlignItemList.nextNode(pCurNode);
			nMaxRef = m_pAlignItemList.getRef(pCurNode);
			if( pNextNode != null && 
			    nMaxRef < m_pAlignItemList.getRef(pNextNode) ){
				pMoveNode = pNextNode;

			} else{
				pCurNode = m_pAlignItemList.nextNode(pCurNode);
				continue;
			}

			if( m_pAlignItemList.removeNode(pMoveNode) != null ){
				nMaxRef = m_pAlignItemList.getRef(pMoveNode);
				pCurNode = m_pAlignItemList.nextNode(m_pAlignItemList.getRootNode());
				// This scan always stops at or before the moved node's former predecessor, whose
				// count was lower.
				while( m_pAlignItemList.getRef(pCurNode) >= nMaxRef ){
					pCurNode = m_pAlignItemList.nextNode(pCurNode);
				}
				m_pAlignItemList.insertIntoLeft(pCurNode, pMoveNode);
				return;
			}
			// If removeNode fails, nothing moves.
			break;
		}
		return;
	}
}
