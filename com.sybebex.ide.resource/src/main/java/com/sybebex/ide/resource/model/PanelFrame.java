package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.editor.OspAbstractFrameEditor;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.PANELFRAME_INFO;

/**
 * The root model of a panel editor (the panel a scroll panel shows), built from an OspPanel.
 */
public class PanelFrame extends FrameNode {

	public OspAbstractFrameEditor editor;

	public PanelFrame() {
		setItem(new PANELFRAME_INFO());
	}

	public PanelFrame(String id, ITEM_INFO item) {
		super(id, item);
	}

	public PanelFrame(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(documents.m_infoFrame);
		setModeIndex(modeIndex);
		addChildren(getItem());
	}

	@Override
	public PANELFRAME_INFO getItem() {
		return (PANELFRAME_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		return new PanelFrame(getDocuments(), getModeIndex());
	}

	public void refreshChildren() {
		children.clear();
		addChildren(getItem());
		getListeners().firePropertyChange("RemoveChild", this, null);
	}

	/** The id of the scroll panel that shows this panel. */
	public String getScrollPanelId() {
		return getItem().getParent() == null ? "" : getItem().getParent().id;
	}

	public String getBGColor() {
		return getItem().bgColor;
	}
}
