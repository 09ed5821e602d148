package com.sybebex.ide.resource.common;

import java.util.ArrayList;

import org.eclipse.draw2d.geometry.Point;

/**
 * Skin data of one control tag at one resolution (the SDK's tag_info.xml of that resolution): the
 * pieces the figure is drawn from, text size, minimum and default size, margins and the tag's own
 * values temp1..temp5 (colours such as "#RRGGBB" or numbers, as the figures of the tag read them).
 */
public class Tag_info extends ArrayList<Image_info> {
	private static final long serialVersionUID = 1L;

	public int tSize;
	public Point minSize;
	public Point dftlSize;
	public String temp1 = "";
	public String temp2 = "";
	public String temp3 = "";
	public String temp4 = "";
	public String temp5 = "";
	public int textlMargin;
	public int textrMargin;

	/** A deep copy: the figures change pieces of their copy. */
	public Tag_info getClone() {
		Tag_info copy = new Tag_info();
		for (Image_info info : this)
			copy.add(info.getCopy());
		copy.tSize = tSize;
		copy.minSize = minSize == null ? null : minSize.getCopy();
		copy.dftlSize = dftlSize == null ? null : dftlSize.getCopy();
		copy.temp1 = temp1;
		copy.temp2 = temp2;
		copy.temp3 = temp3;
		copy.temp4 = temp4;
		copy.temp5 = temp5;
		copy.textlMargin = textlMargin;
		copy.textrMargin = textrMargin;
		return copy;
	}

	public Tag_info getCopy() {
		return getClone();
	}
}
