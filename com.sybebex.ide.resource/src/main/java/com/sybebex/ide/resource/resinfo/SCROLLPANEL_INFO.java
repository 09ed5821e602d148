package com.sybebex.ide.resource.resinfo;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A scroll panel: the id of the panel it scrolls and that panel's size per orientation.
 */
public class SCROLLPANEL_INFO extends ITEM_INFO implements FrameConst {
	public String panelId = "";
	public Hashtable<String, Layout> panelLayout = new Hashtable<String, Layout>();
	public String bgColor = "Default";
	public int bgColorOpacity = 0;

	public SCROLLPANEL_INFO() {
		type = 32;
	}

	public SCROLLPANEL_INFO getCopy() {
		SCROLLPANEL_INFO info = new SCROLLPANEL_INFO();
		info.copy(this);
		return info;
	}

	@Override
	public void copy(ITEM_INFO source) {
		super.copy(source);
		SCROLLPANEL_INFO src = (SCROLLPANEL_INFO) source;
		panelId = src.panelId;
		bgColor = src.bgColor;
		bgColorOpacity = src.bgColorOpacity;
		panelLayout = new Hashtable<String, Layout>();
		for (Enumeration<String> e = src.panelLayout.keys(); e.hasMoreElements();) {
			String mode = e.nextElement();
			panelLayout.put(mode, new Layout(src.panelLayout.get(mode)));
		}
	}
}
