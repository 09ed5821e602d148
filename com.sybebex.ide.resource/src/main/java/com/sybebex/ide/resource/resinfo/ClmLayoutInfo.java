/*
 * Gathers layout settings for one item: its own and its container's layout style, grid row and
 * column options, margins, placement and span, fit modes, weight and edge anchors. Only the two
 * style strings have accessors; the rest are package-private or protected fields used directly.
 */
package com.sybebex.ide.resource.resinfo;

import com.sybebex.ide.resource.model.layout.ILmLayout;

import java.util.Vector;

public class ClmLayoutInfo {

	private String containerlayoutStyle = ILmLayout.LAYOUT_STYLE[0];
	private String belonglayoutStyle = ILmLayout.LAYOUT_STYLE[0];
	int maxColumn = 3;
	int maxRow = 5;

	/**
	 * None of these vectors is created here, so each stays null until other code assigns one.
	 */
	Vector<Boolean> columnCollapsed;
	Vector<Boolean> columnShrinkable;
	Vector<Integer> columnSpacing;
	Vector<Boolean> columnStretchable;
	Vector<Boolean> rowCollapsed;
	Vector<Boolean> rowShrinkable;
	Vector<Integer> rowSpacing;
	Vector<Boolean> rowStretchable;

	int horizontalAlignment;
	int marginBottom;
	int marginLeft;
	int marginRight;
	int marginTop;
	int positioninColumn = -1;
	int positioninRow = -1;
	int spanofColumn = 1;
	int spanofRow = 1;
	int verticalAlignment;


	int direction;
	int heightFitMode;
	int spacing;
	float weight;
	int widthFitMode;

	boolean centerHorizontal = false;
	boolean centerVertical = false;
	String bottomEdgeTarget;
	int bottomEdgeType;

	String leftEdgeTarget;
	int leftEdgeType;

	String rightEdgeTarget;
	int rightEdgeType;

	String topEdgeTarget;
	int topEdgeType;


	int horizontalLeftMargin;

	int horizontalRightMargin;
	protected int height;
	protected int width;
	public String getBelongLayoutStyle()
	{
		return belonglayoutStyle;
	}
	public void setBelongLayoutStyle(String style)
	{
		// Null or empty input falls back to LAYOUT_STYLE[0], the same value the field starts with.
		if(style==null||style.isEmpty())
		{
			style = ILmLayout.LAYOUT_STYLE[0];
		}
		belonglayoutStyle = style;
	}
	public String getContainerLayoutStyle()
	{
		return containerlayoutStyle;
	}
	public void setContainerLayoutStyle(String style)
	{
		if(style==null||style.isEmpty())
		{
			style = ILmLayout.LAYOUT_STYLE[0];			
		}
		containerlayoutStyle = style;
	}

}
