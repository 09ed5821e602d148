/*
 * Positions one layout item by aligning its edges to edges of sibling items or of the layout's
 * container, with one target per source edge across six edge slots. setAlignment records a target
 * proxy and a target edge for each source edge. updatePos then runs calcPos, which pins the left,
 * top, right and bottom edges starting from the item's base rect, and calcCenter, which centers
 * the item in the layout rect. Both passes write their result through setPosAndSize. The dirty
 * flag set there tells calcCenter to build on the freshly written window rect, and updatePos
 * clears it after each pass.
 */
package com.sybebex.ide.resource.model.layout;

import com.sybebex.ide.resource.resinfo.RefInt;

public class CLmLayoutAlign implements ILmLayout {

	private CLmLayoutItemProxy		m_pItem = null;
	private CLmLayoutItem	m_pRealItem = null;
	private CLmLayout			m_pLayout = null;
	/**
	 * Indexed by source edge: each slot holds the proxy that edge aligns to, or null when unset.
	 * There are six slots, so usable source edges are 0 to 5.
	 */
	private CLmLayoutItemProxy[]		m_pTarget = new CLmLayoutItemProxy[6];
	/**
	 * Target edge for each source edge, kept parallel to m_pTarget.
	 */
	private int[]				m_nTargetEdge = new int[6];
	/**
	 * Set by setPosAndSize and cleared at the end of updatePos, so calcCenter can start from
	 * calcPos's output instead of the base rect.
	 */
	private boolean				m_bDirty;
	/**
	 * Container proxy captured at construction; a null target in setAlignment is stored as this
	 * marker and recognized by identity.
	 */
	private final CLmLayoutItemProxy TARGET_PARENT;

	/* public */
	public CLmLayoutAlign(CLmLayoutItem pItem, CLmLayout pLayout)
	{
		m_pLayout = pLayout;
		m_bDirty = false;
		
		for (int i = 0; i < 6; i++) {
			m_nTargetEdge[i] = EDGE_NONE;
		}

		m_pRealItem = pItem;
		m_pItem = pLayout.createProxy(pItem);
		m_pItem.setParentLayout(pLayout);

		LmItemMargin margin = new LmItemMargin();
		m_pItem.setMargin(margin);

		// The base rect is the starting point calcPos measures from on every pass, so positions
		// are recomputed each time rather than accumulated.
		m_pItem.setItemBaseRect(m_pItem.getItemWindowRect());
		
		TARGET_PARENT = m_pLayout.getContainerProxy();
	}

	public void delete() 
	{
		if (m_pItem != null) {
			// Only detach the proxy from its current layout if that layout is this one, so a proxy
			// now used by another layout keeps it.
			if (m_pLayout == m_pItem.getCurrentLayout()) {
				m_pItem.setCurrentLayout(null);
			}
			m_pItem.destroy();
			m_pItem = null;
		}

		for (int i = 0; i < 6; i++) {
			if (m_pTarget[i] != null) {
				m_pTarget[i] = null;
			}
		}
	}

	public boolean updatePos()
	{
		boolean bReturn = true;

		// The result is true if either pass succeeds; centering is only attempted when a center
		// edge has a target.
		bReturn = calcPos();
		if ((m_pTarget[EDGE_HCENTER] != null) || m_pTarget[EDGE_VCENTER] != null) {
			bReturn |= calcCenter();
		}
		clean();

		return bReturn;
	}

	public CLmLayoutItem getLayoutItem()
	{
		return m_pRealItem;
	}

	public CLmLayoutItemProxy getLayoutItemProxy()
	{
		return m_pItem;
	}

	public boolean setAlignment(int sourceEdge) 
	{
		return  setAlignment(sourceEdge, EDGE_NONE, null);
	}

	public boolean setAlignment(int sourceEdge, int targetEdge) 
	{
		return  setAlignment(sourceEdge, targetEdge, null);
	}

	public boolean setAlignment(int sourceEdge, CLmLayoutItemProxy pTarget) 
	{
		return setAlignment(sourceEdge, EDGE_NONE, pTarget);
	}

	public boolean setAlignment(int sourceEdge, int targetEdge, CLmLayoutItemProxy pTarget) 
	{
		CLmLayoutItemProxy pTargetProxy = null;

		// EDGE_NONE as the source clears every edge and always succeeds.
		if (sourceEdge == EDGE_NONE) {
			for (int i = 0; i < 6; i++) {
				m_nTargetEdge[i] = EDGE_NONE;
				if (m_pTarget[i] != null) {
					m_pTarget[i] = null;
				}
			}
			return true;
		}

		// Without a target edge the item aligns to the same edge of the target, e.g. left to left.
		if (targetEdge == EDGE_NONE) {
			targetEdge = sourceEdge;
		}

		if (!checkTargetEdge(sourceEdge, targetEdge)) {
			return false;
		}

		if (pTarget == null) {
			pTargetProxy = TARGET_PARENT;
		} else {
			pTargetProxy = pTarget;
			// With parent checking on, the target must share the item's parent container.
			if (m_pLayout.m_bParentCheck) {
				if (pTargetProxy.getParentContainer() != m_pItem.getParentContainer()) {
					return false;
				}
			}
		}

		// already been set
		if ((m_nTargetEdge[sourceEdge] != 6) || (m_pTarget[sourceEdge] != null)) {
			return false;
		}

		m_nTargetEdge[sourceEdge] = targetEdge;
		m_pTarget[sourceEdge] = pTargetProxy;

		return true;
	}

	public CLmLayoutItemProxy unsetAlignment(int sourceEdge) 
	{
		if (sourceEdge != EDGE_NONE) {
			m_nTargetEdge[sourceEdge] = EDGE_NONE;

			CLmLayoutItemProxy pTargetItem = null;

			if (m_pTarget[sourceEdge] != null) {
				CLmLayoutItemProxy pTarget = m_pTarget[sourceEdge];
				// The stored parent marker is swapped for the layout's current container proxy
				// before it is returned.
				if (pTarget == TARGET_PARENT) {
					pTargetItem = m_pLayout.getContainerProxy();
				} else {
					pTargetItem = m_pTarget[sourceEdge];
				}
				m_pTarget[sourceEdge] = null;
			}
			return pTargetItem;
		}
		return null;
	}

	public CLmLayoutItemProxy getAlignment(int sourceEdge, RefInt pTargetEdge) 
	{
		// Rejects indices past the six slots; negative indices are not checked here.
		if (sourceEdge > 5) {
			return null;
		}

		if (pTargetEdge != null) {
			 pTargetEdge.value = m_nTargetEdge[sourceEdge];
		}

		if (m_pTarget[sourceEdge] != null) {
			CLmLayoutItemProxy pTarget = m_pTarget[sourceEdge];
			if (pTarget == TARGET_PARENT) {
				return m_pLayout.getContainerProxy();
			} else {
				return m_pTarget[sourceEdge];
			}
		}

		return null;
	}

	public void setMargin(int nLeft, int nTop, int nRight, int nBottom) 
	{
		LmItemMargin rcMargin = new LmItemMargin(nLeft, nTop, nRight, nBottom);
		m_pItem.setMargin(rcMargin);
	}

	public int getMargin(int sourceEdge) 
	{
		// Returns -1 when there is no proxy or the edge is not one of the four sides, e.g. a
		// center edge.
		if (m_pItem == null) {
			return -1;
		}

		LmItemMargin rcMargin = m_pItem.getMargin();
		if (sourceEdge == EDGE_LEFT) {
			return rcMargin.nLeft;
		} else if (sourceEdge == EDGE_TOP) {
			return rcMargin.nTop;
		} else if (sourceEdge == EDGE_RIGHT) {
			return rcMargin.nRight;
		} else if (sourceEdge == EDGE_BOTTOM) {
			return rcMargin.nBottom;
		}
		return -1;
	}

	/* internal */
	public void deleteTargetInfo(CLmLayoutItemProxy pTarget)
	{
		for (int i = 0; i < 6; i++) {
			// Clears every slot pointing at pTarget, so no edge keeps aligning to a removed item.
			if ((m_pTarget[i] != null) && (m_pTarget[i] == pTarget )) {
				m_pTarget[i] = null;
				m_nTargetEdge[i] = EDGE_NONE;
			}
		}
	}

	/* private */
	private void setPosAndSize(LmLayoutPoint pos, LmLayoutPoint size) 
	{
		LmLayoutRect sourceRect = new LmLayoutRect();
		sourceRect.x = pos.x;
		sourceRect.y = pos.y;
		sourceRect.w = size.x;
		sourceRect.h = size.y;

		// Negative extents, e.g. when margins exceed the gap between the left and right targets,
		// are clamped to 0 before measuring.
		if (sourceRect.w < 0) {
			sourceRect.w = 0;
		}

		if (sourceRect.h < 0) {
			sourceRect.h = 0;
		}

		m_pItem.measure(sourceRect.w, sourceRect.h);
		
		RefInt width = new RefInt(sourceRect.w);
		RefInt height = new RefInt(sourceRect.h);
		
		// The item's measured size replaces the requested size; RefInt carries it back.
		m_pItem.getMeasuredSize(width, height);
		
		sourceRect.w = width.value;
		sourceRect.h = height.value;

		LmItemMargin margin = m_pItem.getMargin();

		// A MATCH_PARENT item gives up its margin on each attached side, e.g. width 200 with both
		// sides attached and margins 10 and 5 becomes 185.
		if (m_pItem.getWidthMatchMode() == MATCH_PARENT) {
			if (m_pTarget[EDGE_LEFT] != null) {
				sourceRect.w -= margin.nLeft;
			}
			if (m_pTarget[EDGE_RIGHT] != null) {
				sourceRect.w -= margin.nRight;
			}
		}

		if (m_pItem.getHeightMatchMode() == MATCH_PARENT) {
			if (m_pTarget[EDGE_TOP] != null) {
				sourceRect.h -= margin.nTop;
			}
			if (m_pTarget[EDGE_BOTTOM] != null) {
				sourceRect.h -= margin.nBottom;
			}
		}

		m_pItem.setItemWindowRect(sourceRect);

		dirty();
	}

	private boolean calcPos()
	{
		if (m_pItem == null) {
			return false;
		}

		// Starts from the base rect every time, not from the last computed window rect.
		LmLayoutRect sourceRect = m_pItem.getItemBaseRect();

		m_pItem.measure(sourceRect.w, sourceRect.h);
		
		RefInt width = new RefInt(sourceRect.w);
		RefInt height = new RefInt(sourceRect.h);
		
		m_pItem.getMeasuredSize(width, height);
		
		sourceRect.w = width.value;
		sourceRect.h = height.value;

		LmItemMargin rcMargin = m_pItem.getMargin();
		LmLayoutPoint targetPos = new LmLayoutPoint();

		// left
		if (m_pTarget[EDGE_LEFT] != null) {
			if (!getTargetPos(m_pTarget[EDGE_LEFT], m_nTargetEdge[EDGE_LEFT], targetPos)) {
				return false;
			}

			// Left and top place the origin at the target edge plus the margin.
			sourceRect.x = targetPos.x + rcMargin.nLeft;
		}

		// top
		if (m_pTarget[EDGE_TOP] != null) {
			if (!getTargetPos(m_pTarget[EDGE_TOP], m_nTargetEdge[EDGE_TOP], targetPos)) {
				return false;
			}

			sourceRect.y = targetPos.y + rcMargin.nTop;
		}

		// right
		if (m_pTarget[EDGE_RIGHT] != null) {
			if (!getTargetPos(m_pTarget[EDGE_RIGHT], m_nTargetEdge[EDGE_RIGHT], targetPos)) {
				return false;
			}

			// With both sides attached the width stretches to fill the gap. For example, with the
			// left target at 10, both margins 5 and the right target at 100, x is 15, the width
			// becomes 100-15-5=80, and x is recomputed as 100-5-80=15. With only the right side
			// attached, the measured width is kept and the item is right-aligned.
			if (m_pTarget[EDGE_LEFT] != null) {
				sourceRect.w = targetPos.x - sourceRect.x - rcMargin.nRight;
			}
			sourceRect.x = targetPos.x - rcMargin.nRight - sourceRect.w;
		}

		// bottom
		if (m_pTarget[EDGE_BOTTOM] != null) {
			if (!getTargetPos(m_pTarget[EDGE_BOTTOM], m_nTargetEdge[EDGE_BOTTOM], targetPos)) {
				return false;
			}

			// The same applies vertically: with top and bottom both attached, the height
			// stretches.
			if (m_pTarget[EDGE_TOP] != null) {
				sourceRect.h = targetPos.y - sourceRect.y - rcMargin.nBottom;
			}
			sourceRect.y = targetPos.y - rcMargin.nBottom - sourceRect.h;
		}

		// Reset pos and size
		LmLayoutPoint pos = new LmLayoutPoint(sourceRect.x, sourceRect.y);
		LmLayoutPoint size = new LmLayoutPoint(sourceRect.w, sourceRect.h);

		// An item with no side attached is offset by the layout rect's origin, so its base
		// coordinates are taken relative to the layout.
		if ((m_pTarget[EDGE_LEFT] == null) && (m_pTarget[EDGE_RIGHT] == null) 
				&& (m_pTarget[EDGE_TOP] == null) && (m_pTarget[EDGE_BOTTOM] == null)) {
			LmLayoutRect rect = m_pLayout.getLayoutRect();
			if (rect.x != 0) {
				pos.x +=  rect.x;
			}
			if (rect.y != 0) {
				pos.y += rect.y;
			}
		}

		setPosAndSize(pos, size); 

		return true;
	}

	private boolean calcCenter() 
	{
		LmLayoutRect sourceRect;
		
		// After calcPos in the same update, the window rect holds its result, so centering keeps
		// the size derived from the sides and the position on the other axis.
		if (isDirty()) {
			sourceRect = m_pItem.getItemWindowRect();
		} else {
			sourceRect = m_pItem.getItemBaseRect();
		}

		m_pItem.measure(sourceRect.w, sourceRect.h);
		
		RefInt width = new RefInt(sourceRect.w);
		RefInt height = new RefInt(sourceRect.h);
		
		m_pItem.getMeasuredSize(width, height);
		
		sourceRect.w = width.value;
		sourceRect.h = height.value;
		
		LmLayoutPoint pos = new LmLayoutPoint(sourceRect.x, sourceRect.y);
		LmLayoutPoint size = new LmLayoutPoint(sourceRect.w, sourceRect.h);

		// horizontal center
		if (m_pTarget[EDGE_HCENTER] != null) {
			// Only centering on the container is supported; any other target fails the whole pass.
			if (m_pTarget[EDGE_HCENTER] != TARGET_PARENT) {
				return false;
			}

			LmLayoutRect targetRect = m_pLayout.getLayoutRect();
			int nMargin;
			int nTargetWidth = targetRect.w;
			// Subtraction binds tighter than the shift, so this halves the free space: a layout
			// width of 200 and an item width of 50 give 75, which is added to the layout's x.
			nMargin = nTargetWidth - size.x >> 1;
			pos.x = nMargin + targetRect.x;
		}

		// vertical center
		if (m_pTarget[EDGE_VCENTER] != null) {
			if (m_pTarget[EDGE_VCENTER] != TARGET_PARENT) {
				return false;
			}

			LmLayoutRect targetRect = m_pLayout.getLayoutRect();
			int nMargin;
			int nTargetHeight = targetRect.h;
			nMargin = nTargetHeight - size.y >> 1;
			pos.y = nMargin + targetRect.y;
		}

		setPosAndSize(pos, size);     

		return true;
	}

	private boolean getTargetPos(CLmLayoutItemProxy pTarget, int targetEdge, LmLayoutPoint lpPoint)
	{
		if (pTarget == null) {
			return false;
		}

		CLmLayoutItemProxy pTargetItem;

		if (pTarget == TARGET_PARENT) {
			pTargetItem = m_pLayout.getContainerProxy();
		} else {
			pTargetItem = pTarget;
		}

		LmLayoutRect targetRect = pTargetItem.getItemWindowRect();
		LmLayoutRect rcLayout = m_pLayout.getLayoutRect();

		// The container is measured by the layout rect instead of its own window rect.
		if (pTargetItem == m_pLayout.getContainerProxy()) {
			targetRect.x = rcLayout.x;
			targetRect.y = rcLayout.y;
			targetRect.w = rcLayout.w;
			targetRect.h = rcLayout.h;
		}

		// Only the coordinate for the requested axis is written. Center or unknown edges return
		// false, which aborts calcPos.
		switch (targetEdge) {
			case EDGE_LEFT:
				lpPoint.x = targetRect.x;        break;
			case EDGE_TOP:
				lpPoint.y = targetRect.y;
				break;
			case EDGE_RIGHT:
				lpPoint.x = targetRect.x + targetRect.w;
				break;
			case EDGE_BOTTOM:
				lpPoint.y = targetRect.y + targetRect.h;
				break;
			default:
				return false;
		}
		return true;
	}

	private boolean checkTargetEdge(int sourceEdge, int targetEdge)
	{
		// Source and target edges must have the same parity: e.g. 1 with 3 is accepted, while 1
		// with 2 is rejected.
		if ((sourceEdge & 1) == 1) {
			if ((targetEdge & 1) == 1) {
				return true;
			} else {
				return false;
			}
		} else if ((sourceEdge & 1) != 1) {
			if ((targetEdge & 1) == 1) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void dirty()
	{
		m_bDirty = true;
	}

	private void clean()
	{
		m_bDirty = false;
	}

	private boolean isDirty()
	{
		return m_bDirty;
	}
}
