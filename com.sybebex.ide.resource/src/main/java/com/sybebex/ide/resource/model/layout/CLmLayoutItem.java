/*
 * Base for items that a CLmLayout places. It holds the item's current layout, parent container,
 * margin, base rect and last measured size, while subclasses supply the window and client rects
 * and the measure and visibility callbacks. measure asks the current layout for the width and
 * height match modes and derives a size from the requested size, the parent's intended rect or the
 * layout rect. For a container with its own layout, measure runs that inner layout first, between
 * startOnLayout and endOnLayout. setParentContainer keeps the current layout in step with the
 * parent's layout, and onChangeItemRect feeds window-rect changes back to that layout as a new
 * base rect.
 */
package com.sybebex.ide.resource.model.layout;

import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.RefInt;

public abstract class CLmLayoutItem implements ILmLayout {

	private CLmLayout			m_pCurrentLayout = null;
	private CLmLayoutContainer	m_pParentContainer = null;
	private int				m_nID;
	private boolean				m_bDirty;
	private int 				m_nMeasuredWidth = 0;
	private int 				m_nMeasuredHeight = 0;
	private LmItemMargin   m_ItemMargin;
	/**
	 * Rect that the layout recomputes positions from; it is read and written only through the
	 * base-rect accessors.
	 */
	private LmLayoutRect			m_rcItemBase;
	


	public void delete() {
		onDestroy();
	}

	public abstract void setModel(FrameNode pModel);
	
	public abstract FrameNode getModel();

	protected void setItemBaseRect(LmLayoutRect rect) {
		m_rcItemBase = new LmLayoutRect(rect);
	}

	protected LmLayoutRect getItemBaseRect() {
		return new LmLayoutRect(m_rcItemBase);
	}

	protected abstract void setItemWindowRect(LmLayoutRect rect);

	protected abstract LmLayoutRect getItemWindowRect();

	protected abstract LmLayoutRect getItemClientRect();

	/**
	 * The result sits at origin 0,0, with its size taken from the rect built from rcItemWindow.
	 */
	protected  LmLayoutRect windowToClientRect(LmLayoutRect rcItemWindow) {
		LmLayoutRect rect = new LmLayoutRect(rcItemWindow);
		rect.x = 0;
		rect.y = 0;

		return rect;
	}

	protected CLmLayoutItem getParent() {
		return null;
	}

	protected abstract void onMeasure(int nWidth, int nHeight);


	protected abstract void onVisible(boolean bVisible);

	protected void setDirty(boolean bDirty) {
		m_bDirty = bDirty;
	}

	protected boolean getDirty() {
		return m_bDirty;
	}

	protected void setParentLayout(CLmLayout pLayout) {
		m_pCurrentLayout = pLayout;
	}

	protected void setID(int nID) {
		m_nID = nID;
	}

	protected int getID() {
		return m_nID;
	}

	/**
	 * Does nothing without a current layout or parent container, so the last measured size stays.
	 */
	protected void measure(int nWidth, int nHeight) {
		int widthMode;
		int heightMode;
		int nMeasuredWidth = 0;
		int nMeasuredHeight = 0;
		LmLayoutRect rect;

		CLmLayout pParentLayout = getCurrentLayout();
		if (pParentLayout == null) {
			return;
		}

		widthMode = pParentLayout.getItemWidthMatchMode(this);
		heightMode = pParentLayout.getItemHeightMatchMode(this);

		LmLayoutRect rcParentLayout = pParentLayout.getLayoutRect();

		CLmLayoutContainer pParentContainer = getParentContainer();

		// These stay NONE_MODE when the parent container is in no layout, so a MATCH_PARENT child
		// then measures against the parent's intended rect.
		int containerWidthMode = NONE_MODE;
		int containerHeightMode = NONE_MODE;

		if (pParentContainer == null) {
			return;
		}

		if (pParentContainer.getCurrentLayout() != null) {
			containerWidthMode = pParentContainer.getCurrentLayout().getItemWidthMatchMode(pParentContainer);
			containerHeightMode = pParentContainer.getCurrentLayout().getItemHeightMatchMode(pParentContainer);
		}

		LmLayoutRect rcParent = pParentContainer.getIntendedWindowRect();

		if ((widthMode == NONE_MODE) || (widthMode == WRAP_CONTENT)) {
			// Modes 0 and 2 start from the requested size; an unknown mode measures 0.
			nMeasuredWidth = nWidth;
		} else if (widthMode == MATCH_PARENT) {
			// If the parent container is itself in mode 2, the parent's layout rect is used
			// instead of its intended rect.
			if ( containerWidthMode != WRAP_CONTENT) {
				nMeasuredWidth = rcParent.w;
			} else {
				nMeasuredWidth = rcParentLayout.w;
			}
		}

		if ((heightMode == NONE_MODE) || (heightMode == WRAP_CONTENT)) {
			nMeasuredHeight = nHeight;
		} else if (heightMode == MATCH_PARENT) {
			if (containerHeightMode != WRAP_CONTENT) {
				nMeasuredHeight = rcParent.h;
			} else {
				nMeasuredHeight = rcParentLayout.h;
			}
		}
		// For a non-container, or a container without a layout, rect just echoes the sizes above,
		// so the WRAP_CONTENT steps below change nothing.
		rect = new LmLayoutRect(0, 0, nMeasuredWidth, nMeasuredHeight);		

		//Container
		if (this instanceof CLmLayoutContainer) {
			CLmLayoutContainer pContainer = (CLmLayoutContainer)this;
			if ((pContainer != null) && (pContainer.getLayout() != null)) {
				LmLayoutRect rcContainer = pContainer.getItemWindowRect();
				rcContainer.w = nMeasuredWidth;
				rcContainer.h = nMeasuredHeight;
				// Set before onLayout so children measuring in mode 1 see this new size.
				pContainer.setIntendedWindowRect(rcContainer);
				pContainer.getLayout().startOnLayout();
				pContainer.getLayout().onLayout(nMeasuredWidth, nMeasuredHeight, false);
				pContainer.getLayout().endOnLayout();
				// In mode 2 the size comes from the rect the inner layout produced.
				rect = pContainer.getLayout().getLayoutRect();
			}
		}

		// For example, a WRAP_CONTENT container whose inner layout produced a 120 by 40 rect is
		// measured 120 by 40, whatever size was requested.
		if (widthMode == WRAP_CONTENT) {
			nMeasuredWidth = rect.w;
		}

		if (heightMode == WRAP_CONTENT) {
			nMeasuredHeight = rect.h;
		}

		// The size is stored before onMeasure runs, so getMeasuredSize already returns it during
		// the callback.
		setMeasuredSize(nMeasuredWidth, nMeasuredHeight);
		onMeasure(nMeasuredWidth, nMeasuredHeight);
	}

	protected void onDestroy() {
		CLmLayout pParentLayout = getCurrentLayout();
		if (pParentLayout != null) {
			// The layout is told to drop this item; an item with no current layout is only dropped
			// locally.
			pParentLayout.destroyItem(this);
		}
	}

	protected void setMargin(LmItemMargin ItemMargin) {
		m_ItemMargin = new LmItemMargin(ItemMargin);
	}

	protected LmItemMargin getMargin() {
		return new LmItemMargin(m_ItemMargin);
	}

	protected void setMeasuredSize(int nWidth, int nHeight) {
		m_nMeasuredWidth = nWidth;
		m_nMeasuredHeight = nHeight;
	}

	/**
	 * Both RefInts are overwritten, so any value a caller seeds them with is ignored, and the
	 * result is always true.
	 */
	protected boolean getMeasuredSize(RefInt nWidth, RefInt nHeight) {

		nWidth.value = m_nMeasuredWidth;
		nHeight.value = m_nMeasuredHeight;

		return true;
	}

	/**
	 * Detaching a container makes its own layout a root layout. The current layout follows the
	 * parent's layout, which may be null.
	 */
	protected void setParentContainer(CLmLayoutContainer pParentContainer) {
		
		m_pParentContainer = pParentContainer;		

		if (m_pParentContainer == null) {
			if (this instanceof CLmLayoutContainer) {
				CLmLayoutContainer pContainer = (CLmLayoutContainer)this;
				CLmLayout pLayout = pContainer.getLayout();
				if (pLayout != null) {
					pLayout.setRootLayout();
				}
			}
			// With no current layout, measure returns early and the match-mode getters report 0.
			setCurrentLayout(null);
		} else {
			// The layout is read from the parent now; a later setLayout on the parent does not
			// update this field.
			setCurrentLayout(m_pParentContainer.getLayout());
		}
	}

	protected void setCurrentLayout(CLmLayout pCurLayout) {
		m_pCurrentLayout = pCurLayout;
	}

	public void onChangeItemRect() {
		CLmLayout pParentLayout = getCurrentLayout();
		// While the layout is running, rect changes are not written back, so the base rect is not
		// replaced by the window rect the pass itself computed.
		if ((pParentLayout != null) && (!pParentLayout.isRunning() )) {
			pParentLayout.setItemBaseRect(this, getItemWindowRect());
		}
	}

	/**
	 * Returns 0 when the item is in no layout; the setters then do nothing.
	 */
	public int getWidthMatchMode() {
		CLmLayout pLayout = getParentLayout();
		if (pLayout == null) {
			return 0;
		}

		// Modes are kept per item by the layout, not on the item, so they are lost when the item
		// leaves its layout.
		return pLayout.getItemWidthMatchMode(this);
	}

	public int getHeightMatchMode() {
		CLmLayout pLayout = getParentLayout();
		if (pLayout == null) {
			return 0;
		}

		return pLayout.getItemHeightMatchMode(this);
	}

	public void setWidthMatchMode(int matchMode) {
		CLmLayout pLayout = getParentLayout();
		if (pLayout == null) {
			return ;
		}

		pLayout.setItemWidthMatchMode(this, matchMode);
	}

	public void setHeightMatchMode(int matchMode) {
		CLmLayout pLayout = getParentLayout();
		if (pLayout == null) {
			return ;
		}

		pLayout.setItemHeightMatchMode(this, matchMode);
	}
	
	public CLmLayoutContainer getParentContainer() {
		return m_pParentContainer;
	}
	
	public CLmLayout getCurrentLayout() {
		return m_pCurrentLayout;
	}
	
	/**
	 * Same field as getCurrentLayout; setParentLayout and setCurrentLayout both write it.
	 */
	public CLmLayout getParentLayout() {
		return m_pCurrentLayout;
	}
	
}
