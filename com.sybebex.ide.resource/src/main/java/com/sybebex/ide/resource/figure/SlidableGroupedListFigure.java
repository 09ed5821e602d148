package com.sybebex.ide.resource.figure;


/**
 * Figure of a SlidableGroupedList: drawn like a list view (skin, background colour, text or "Blank").
 */
public class SlidableGroupedListFigure extends ListViewFigure {

	public SlidableGroupedListFigure(String tagKey) {
		super(tagKey);
	}

	@Override
	protected int getType() {
		return 33;
	}
}
