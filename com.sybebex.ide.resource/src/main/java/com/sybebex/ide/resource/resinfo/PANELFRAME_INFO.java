package com.sybebex.ide.resource.resinfo;

/**
 * The panel shown by a scroll panel, edited as a frame of its own: background, the colour of the
 * form under it, and the scroll panel record it belongs to.
 */
public class PANELFRAME_INFO extends ITEM_INFO implements FrameConst {
	public String bgColor = "Default";
	public int bgColorOpacity = 0;
	public String formColor = "Default";
	private SCROLLPANEL_INFO parent;

	public PANELFRAME_INFO() {
		type = 24;
	}

	public PANELFRAME_INFO getCopy() {
		PANELFRAME_INFO info = new PANELFRAME_INFO();
		info.copy(this);
		return info;
	}

	@Override
	public void copy(ITEM_INFO source) {
		super.copy(source);
		PANELFRAME_INFO src = (PANELFRAME_INFO) source;
		bgColor = src.bgColor;
		bgColorOpacity = src.bgColorOpacity;
		formColor = src.formColor;
		parent = src.parent;
	}

	public SCROLLPANEL_INFO getParent() {
		return parent;
	}

	public void setParent(SCROLLPANEL_INFO parent) {
		this.parent = parent;
	}
}
