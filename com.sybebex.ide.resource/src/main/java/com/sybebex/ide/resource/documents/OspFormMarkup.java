package com.sybebex.ide.resource.documents;

import com.sybebex.ide.resource.resinfo.FOOTER_INFO;
import com.sybebex.ide.resource.resinfo.HEADER_INFO;
import com.sybebex.ide.resource.resinfo.Layout;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The resource XML of a form: the frame markup with the form's Header and Footer elements, written
 * when the form style names them.
 */
public class OspFormMarkup extends OspMarkup {

	public OspFormMarkup(OspForm form) {
		super(form);
	}

	@Override
	protected boolean loadSpecial(Element e, int type) {
		if (type == 40)
			((OspForm) frame).setHeader((HEADER_INFO) read(e));
		else if (type == 41)
			((OspForm) frame).setFooter((FOOTER_INFO) read(e));
		else
			return false;
		return true;
	}

	@Override
	protected void saveSpecial(Document doc, Element root) {
		try {
			if (hasStyle("FORM_STYLE_HEADER"))
				root.appendChild(write(doc, ((OspForm) frame).getHeader()));
			if (hasStyle("FORM_STYLE_FOOTER"))
				root.appendChild(write(doc, ((OspForm) frame).getFooter()));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private boolean hasStyle(String style) {
		Layout layout = frame.m_infoFrame.layout.get(cszFrmMode[0]);
		return layout != null && layout.style != null && layout.style.contains(style);
	}
}
