/*
 * Supplies property-sheet entries for a Footer node. It adds a footer-style combo and a read-only
 * back-button flag to the entries of OspHeaderFooterPropertySource, and hands every other id to
 * that base class. Changing the style asks for confirmation in a question dialog. Switching to
 * style index 1, whether by edit or by reset, first sets all five item colours to "Default" at
 * opacity 100.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.ResourceMessages;
import com.sybebex.ide.resource.model.Footer;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.FOOTER_INFO;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class FooterPropertySource extends OspHeaderFooterPropertySource {

	/**
	 * True while a style change is awaiting confirmation, so a further style edit arriving
	 * meanwhile is dropped instead of opening a second dialog.
	 */
	private boolean isMessageOpen = false;

	public FooterPropertySource(Footer node) {
		super(node);
	}

	/* 
	 * 디스크립터 초기화
	 */
	protected void initDescriptor() {
		properties = new ArrayList();

		PropertyDescriptor FooterStyleDescriptor = new ComboBoxPropertyDescriptor("Footer Style", "Footer Style", cszFooterStyle);
		FooterStyleDescriptor.setCategory("Style");
		properties.add(FooterStyleDescriptor);
		// The base class adds its shared descriptors here, between the style combo and the
		// back-button entry, which fixes their order in the sheet.
		initDescriptor(properties);
		// A plain PropertyDescriptor has no cell editor, so the back-button value is shown but
		// cannot be edited.
		PropertyDescriptor showBackButtonDescriptor = new PropertyDescriptor("howBackButton", "Show Back Button");
		showBackButtonDescriptor.setCategory("Properties");
		showBackButtonDescriptor.setDescription("Property Disable");
		properties.add(showBackButtonDescriptor);
	}

	public Object getPropertyValue(Object id) {
		Footer node = (Footer)this.node;

		// The back-button flag displays as BOOL[0] when shown and BOOL[1] when hidden.
		if (id.equals("Footer Style")) return node.getFooterStyle();
		else if (id.equals("howBackButton")) return node.isShowBackButton() ? BOOL[0] : BOOL[1];
		else return super.getPropertyValue(id);
	}

	public void resetPropertyValue(Object id) {
		FOOTER_INFO root = (FOOTER_INFO)this.info;
		Footer node = (Footer)this.node;

		if (id.equals("Footer Style")) {
			// The stored style name is converted to its combo index, so the same index-1 colour
			// reset used in setPropertyValue applies on reset too.
			int index = FrameNode.getFooterStyleIndex(root.footerStyle);
			if (index == 1) {
				node.setDisabledItemColor("Default");
				node.setDisabledItemColorOpacity(100);
				node.setHighlightedItemColor("Default");
				node.setHighlightedItemColorOpacity(100);
				node.setNormalItemColor("Default");
				node.setNormalItemColorOpacity(100);
				node.setPressedItemColor("Default");
				node.setPressedItemColorOpacity(100);
				node.setSelectedItemColor("Default");
				node.setSelectedItemColorOpacity(100);
			}
			node.setFooterStyle(root.footerStyle);
		} else {
			super.resetPropertyValue(id);
		}
	}

	public void setPropertyValue(Object id, Object value) {
		Footer node = (Footer)this.node;

		if (id.equals("Footer Style")) {

			if (isMessageOpen) return;

			isMessageOpen = true;

			String title = "Change footer style";

			// Declining the question clears the flag and leaves the style unchanged.
			if (!MessageDialog.openQuestion(null, title, ResourceMessages.getFormattedString("ResourceMessages.question.HeaderFooterStyle", "footer"))) {
				isMessageOpen = false;
				return;
			}

			int index;

			// A negative index, such as the -1 a combo gives with no selection, changes nothing.
			// Otherwise the index picks the style name from cszFooterStyle.
			if ((index = (Integer)value) >= 0) {
				if (index == 1) {
					node.setDisabledItemColor("Default");
					node.setDisabledItemColorOpacity(100);
					node.setHighlightedItemColor("Default");
					node.setHighlightedItemColorOpacity(100);
					node.setNormalItemColor("Default");
					node.setNormalItemColorOpacity(100);
					node.setPressedItemColor("Default");
					node.setPressedItemColorOpacity(100);
					node.setSelectedItemColor("Default");
					node.setSelectedItemColorOpacity(100);
				}
				node.setFooterStyle(cszFooterStyle[index]);
				isMessageOpen = false;
			} else {
				isMessageOpen = false;
				return;
			}

		} else {
			super.setPropertyValue(id, value);
		}
	}
}
