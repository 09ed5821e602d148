/*
 * Container item that owns a layout: it marks that layout in use and registers itself as the
 * layout's container if none is set. When its own rect changes while its layout is absent or not
 * running, it reports that rect as its base rect to the layout it sits in.
 */
package com.sybebex.ide.resource.model.layout;

public abstract class CLmLayoutContainer extends CLmLayoutItem {

	private CLmLayout			m_pLayout = null;
	private LmLayoutRect		m_rcIntendedWindow = new LmLayoutRect();

	public void delete() 
	{

		if (m_pLayout != null) {
			m_pLayout.setUsingLayout(false);
		}
	}

	public CLmLayout getLayout() 
	{

		return m_pLayout;
	}

	public void setLayout(CLmLayout pLayout) 
	{

		if (m_pLayout != null) {
			m_pLayout.setUsingLayout(false);
		}

		m_pLayout = pLayout;

		if (m_pLayout != null) {
			m_pLayout.setUsingLayout(true);
			m_pLayout.setItemCurrentLayout(m_pLayout);
		}

		// Only claims a layout that has no container yet.
		if ((m_pLayout != null) && (m_pLayout.getContainer() == null)) {
			m_pLayout.setContainer(this);
		}
	}

	public void onChangeItemRect() 
	{

		// Skipped while its own layout is running, so changes made by that layout are not fed back
		// as base rects.
		if ((m_pLayout == null) || (!m_pLayout.isRunning())) {
			CLmLayout pParentLayout = getCurrentLayout();
			if (pParentLayout != null) {
				pParentLayout.setItemBaseRect(this, getItemWindowRect());
			}
		}
	}

	LmLayoutRect getIntendedWindowRect() 
	{

		return new LmLayoutRect(m_rcIntendedWindow);
	}

	void setIntendedWindowRect(LmLayoutRect rcIntendedWindow)
	{

		m_rcIntendedWindow = new LmLayoutRect(rcIntendedWindow);
	}
}
