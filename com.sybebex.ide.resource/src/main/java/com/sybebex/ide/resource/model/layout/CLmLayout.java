/*
 * Abstract base for layout managers that place items inside a container. setContainer binds the
 * layout to a container. It reuses the proxy for that container from the container's current
 * layout when one exists; otherwise it creates its own proxy and marks itself as the root.
 * updateLayout forwards to the parent container's layout when there is a parent container. At the
 * top level it runs onLayout with a running flag set. Subclasses provide item management, per-item
 * modes, margins and base rects, and the placement itself in onLayout.
 */
package com.sybebex.ide.resource.model.layout;

public abstract class CLmLayout implements ILmLayout
{
	final static int LAYOUT_ERROR = 0;
	
	protected int								m_nPosX = 0,
												m_nPosY = 0,
												m_nWidth = 0,
												m_nHeight = 0;
	
	protected CLmLayoutContainer				m_pContainer = null;
	protected CLmLayoutItemProxy				m_pContainerProxy = null;
	
	protected boolean							m_bRunning = false;
	protected boolean							m_bRootLayout = false;
	protected boolean							m_bCurSetLayout = false;
	
	protected boolean							m_bParentCheck = true;
	
	public void delete()
	{
		// Only a root layout created its proxy, so only a root layout destroys it.
		if(m_bRootLayout){
			m_pContainerProxy.destroy();
		}
		
		m_pContainerProxy = null;
		
		// Set through setUsingLayout. While it is set, deleting the layout detaches it from the
		// container.
		if(m_bCurSetLayout){
			m_pContainer.setLayout(null);
		}
	}
	
	public void	setContainer(CLmLayoutContainer pContainer)
	{
		if(pContainer != null){
			m_pContainer = pContainer;
			
			CLmLayout pContainerLayout = m_pContainer.getCurrentLayout();
			if(pContainerLayout != null){
				m_pContainerProxy = pContainerLayout.searchProxy(m_pContainer);
			}			
			
			// Reached when the container has no current layout or that layout has no proxy for it.
			if(m_pContainerProxy == null){
				m_pContainerProxy = createProxy(pContainer);
				m_bRootLayout = true;
			}
	
			if(m_pContainer != null && m_pContainerProxy != null){
				LmLayoutRect rcRect = m_pContainerProxy.getItemWindowRect();
				// The window rect becomes a client rect, and its origin is zeroed while the width
				// and height are kept.
				rcRect = m_pContainerProxy.windowToClientRect(rcRect);
				setLayoutRect(rcRect);
				m_nPosX = m_nPosY = 0;
			}			
		}		
	}
	
	public CLmLayoutContainer getContainer()
	{
		return m_pContainer;
	}
	
	public CLmLayoutItemProxy getContainerProxy()
	{
		if(m_pContainer != null){
			CLmLayout pContainerLayout = m_pContainer.getCurrentLayout();
			// A non-root layout looks the proxy up again on each call. The result replaces the
			// cached proxy, even when it is null.
			if(pContainerLayout != null && !m_bRootLayout)
				m_pContainerProxy = pContainerLayout.searchProxy(m_pContainer);
		}

		return m_pContainerProxy;		
	}
	
	public void	setErrorCode(int errorCode){};
	public int getErrorCode(){ return LAYOUT_ERROR; }
	
	public void	setLayoutRect(LmLayoutRect rcLayout)
	{
		m_nPosX = rcLayout.x;
		m_nPosY = rcLayout.y; 
		m_nWidth = rcLayout.w;
		m_nHeight = rcLayout.h;		
	}
	
	public LmLayoutRect	getLayoutRect()
	{
		LmLayoutRect rect = new LmLayoutRect(m_nPosX, m_nPosY, m_nWidth, m_nHeight);
		
		return rect;
	}
	
	public boolean isRunning()
	{
		return m_bRunning;
	}
	
	public void	setUsingLayout(boolean bUsing)
	{
		m_bCurSetLayout = bUsing;
	}
	
	public void	setParentCheckEnabled(boolean bEnabled)
	{
		m_bParentCheck = bEnabled;
	}
	
	public boolean updateLayout()
	{
		if(m_pContainer == null) return false;
		
		boolean bReturn = false;
		
		CLmLayoutContainer pParentContainer = m_pContainer.getParentContainer();
		
		// With a parent container, the update is delegated to the parent's layout. A parent
		// without a layout returns false.
		if(pParentContainer != null){
			if(pParentContainer != null){
				if(pParentContainer.getLayout() != null)
					return pParentContainer.getLayout().updateLayout();
			}
		} else {
			// Blocks re-entry while onLayout is already running.
			if(isRunning()) return false;
			
			if(getContainerProxy() == null) return false;
			
			CLmLayoutContainer pContainer = getContainer();
			if(pContainer == null) return false;
			
			LmLayoutRect rect = getContainerProxy().getItemWindowRect();
			
			// The intended rect is set before onLayout runs. Layout always runs forced, with the
			// proxy's full window size.
			pContainer.setIntendedWindowRect(rect);
			
			startOnLayout();
			bReturn = onLayout(rect.w, rect.h, true);
			endOnLayout();
			
			return bReturn;			
		}
		
		return false;
	}

	public abstract boolean						addItem(CLmLayoutItem pItem);
	public abstract boolean						removeItem(CLmLayoutItem pItem);
	public abstract void						onChangeViewPos(int nX, int nY);
	public abstract boolean						setItemWidthMatchMode(CLmLayoutItem pItem, int nMode);
	public abstract int							getItemWidthMatchMode(CLmLayoutItem pItem);
	public abstract boolean						setItemHeightMatchMode(CLmLayoutItem pItem, int nMode);
	public abstract int							getItemHeightMatchMode(CLmLayoutItem pItem);
	public abstract boolean						setItemMargin(CLmLayoutItem pItem, LmItemMargin margin);
	public abstract LmItemMargin					getItemMargin(CLmLayoutItem pItem);
	public abstract boolean						setItemBaseRect(CLmLayoutItem pItem, LmLayoutRect rect);
	public abstract LmLayoutRect					getItemBaseRect(CLmLayoutItem pItem);
	protected abstract boolean					onLayout(int nWidth, int nHeight, boolean bForce);
	protected abstract boolean 					destroyItem(CLmLayoutItem pItem);
	protected CLmLayoutItemProxy	createProxy(CLmLayoutItem pItem)
													{ return CLmLayoutItemProxy.create(this, pItem);	}
	protected abstract CLmLayoutItemProxy		searchProxy(CLmLayoutItem pItem);	
	protected abstract boolean					setItemCurrentLayout(CLmLayout pLayout);
	
	void										startOnLayout()
												{ m_bRunning = true; }
	void										endOnLayout()
												{ m_bRunning = false; }
	/**
	 * Creates its own proxy only the first time; later calls do nothing.
	 */
	void										setRootLayout()
												{ if(!m_bRootLayout){
													m_bRootLayout = true;
													m_pContainerProxy = createProxy(m_pContainer);
													m_bRootLayout = true;
												  }
												}	
	
}
