package com.sybebex.ide.resource.figure;


/**
 * Figure of a SlidableList: drawn like a list view (skin, background colour, text or "Blank").
 */
public class SlidableListFigure extends ListViewFigure {

	public SlidableListFigure(String tagKey) {
		super(tagKey);
	}

	@Override
	protected int getType() {
		return 29;
	}
}
