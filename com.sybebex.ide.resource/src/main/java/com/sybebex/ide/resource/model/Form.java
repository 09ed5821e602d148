package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.documents.OspForm;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editor.OspAbstractFrameEditor;
import com.sybebex.ide.resource.resinfo.FORMFRAME_INFO;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;

/**
 * The root model of a form editor. Built from an OspForm: the form record, its header and footer
 * (when the form style names them) and the controls of the item table.
 */
public class Form extends FrameNode {
	/** Form styles that add a header or a footer. */
	public static final String STYLE_HEADER = "FORM_STYLE_HEADER";
	public static final String STYLE_FOOTER = "FORM_STYLE_FOOTER";

	public OspAbstractFrameEditor editor;
	private Header header;
	private Footer footer;

	public Form() {
		setItem(new FORMFRAME_INFO());
	}

	public Form(String id, ITEM_INFO item) {
		super(id, item);
	}

	public Form(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(documents.m_infoFrame);
		setModeIndex(modeIndex);
		buildChildren();
	}

	@Override
	public FORMFRAME_INFO getItem() {
		return (FORMFRAME_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		return new Form(getDocuments(), getModeIndex());
	}

	private void buildChildren() {
		OspForm form = (OspForm) getDocuments();
		header = null;
		footer = null;
		String style = getLayout(0).style;
		if (style != null && style.contains(STYLE_HEADER)) {
			header = new Header(cszTag[40], form.getHeader());
			header.setType(40);
			addChild(header, false);
			header.refreshChildren();
		}
		if (style != null && style.contains(STYLE_FOOTER)) {
			footer = new Footer(cszTag[41], form.getFooter());
			footer.setType(41);
			addChild(footer, false);
			footer.refreshChildren();
		}
		addChildren(getItem());
	}

	/**
	 * The string table changed (OspNodePropertySource): the parts show it again. The tree is kept,
	 * so the part the Properties view asks about stays selected.
	 */
	public void refreshChildren() {
		if (editor != null)
			editor.openedRefresh();
	}

	public Header getHeader() {
		return header;
	}

	public Footer getFooter() {
		return footer;
	}

	public String getBgColor() {
		return getItem().bg;
	}

	public int getTranslucentHeader() {
		return getBoolIndex(getItem().translucentHeader);
	}

	public int getTranslucentFooter() {
		return getBoolIndex(getItem().translucentFooter);
	}

	/** Top of the client area: below a header that is not translucent. */
	public int getMinY() {
		return OspResourceManager.getMinY(getDocuments().getManager().m_project, getDocuments(), getMode(),
				OspResourceManager.isScotia(getTagKey()));
	}

	/** Bottom of the client area: above a footer that is not translucent. */
	public int getMaxY() {
		int maxY = getLayout().height;
		if (footer != null && getTranslucentFooter() != 0)
			maxY -= footer.getLayout().height;
		return maxY;
	}
}
