package com.sybebex.ide.resource.documents;

/**
 * The resource XML of a popup: the frame markup of its record, controls and panels.
 */
public class OspPopupMarkup extends OspMarkup {

	public OspPopupMarkup(OspPopup popup) {
		super(popup);
	}
}
