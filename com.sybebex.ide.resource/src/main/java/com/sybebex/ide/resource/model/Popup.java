package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editor.OspAbstractFrameEditor;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.POPUPFRAME_INFO;

/**
 * The root model of a popup editor, built from an OspPopup.
 */
public class Popup extends FrameNode {

	public OspAbstractFrameEditor editor;

	public Popup() {
		setItem(new POPUPFRAME_INFO());
	}

	public Popup(String id, ITEM_INFO item) {
		super(id, item);
	}

	public Popup(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(documents.m_infoFrame);
		setModeIndex(modeIndex);
		addChildren(getItem());
	}

	@Override
	public POPUPFRAME_INFO getItem() {
		return (POPUPFRAME_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		return new Popup(getDocuments(), getModeIndex());
	}

	public void refreshChildren() {
		children.clear();
		addChildren(getItem());
		getListeners().firePropertyChange("RemoveChild", this, null);
	}

	/** Top of the client area: below the title bar when the popup has a title. */
	public int getMinY() {
		return OspResourceManager.getMinY(getDocuments().getManager().m_project, getDocuments(), getMode(),
				OspResourceManager.isScotia(getTagKey()));
	}
}
