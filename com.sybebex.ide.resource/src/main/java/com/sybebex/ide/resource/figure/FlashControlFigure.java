package com.sybebex.ide.resource.figure;


/**
 * Figure of a FlashControl: drawn like a list view (skin, background colour, text or "Blank").
 */
public class FlashControlFigure extends ListViewFigure {

	public FlashControlFigure(String tagKey) {
		super(tagKey);
	}

	@Override
	protected int getType() {
		return 55;
	}
}
