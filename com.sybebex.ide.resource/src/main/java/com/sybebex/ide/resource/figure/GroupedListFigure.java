package com.sybebex.ide.resource.figure;


/**
 * Figure of a GroupedList: drawn like a list view (skin, background colour, text or "Blank").
 */
public class GroupedListFigure extends ListViewFigure {

	public GroupedListFigure(String tagKey) {
		super(tagKey);
	}

	@Override
	protected int getType() {
		return 12;
	}
}
