package com.sybebex.ide.resource.resinfo;

/**
 * Labels of the CLm layout rows in the Properties view; the combo index is the value the layout
 * engine stores (ILmLayout: NONE_MODE/MATCH_PARENT/WRAP_CONTENT, alignments, directions, and for
 * an edge 0 = no relation, 1 = to the same edge, 2 = to the opposite edge).
 */
public interface PropertyConst {
	String[] sFitPolicyProperty = { "Fixed", "Fit to Parent", "Fit to Content" };
	String[] sLinearFitPolicyProperty = { "Fixed", "Fit to Content" };
	String[] sHAlignmentProperty = { "Left", "Center", "Right" };
	String[] sVAlignmentProperty = { "Top", "Middle", "Bottom" };
	String[] sHDirectionProperty = { "Left to Right", "Right to Left" };
	String[] sVDirectionProperty = { "Top to Bottom", "Bottom to Top" };
	String[] sLeftEdgeRProperty = { "None", "Left to Left", "Left to Right" };
	String[] sRightEdgeRProperty = { "None", "Right to Right", "Right to Left" };
	String[] sTopEdgeRProperty = { "None", "Top to Top", "Top to Bottom" };
	String[] sBottomEdgeRProperty = { "None", "Bottom to Bottom", "Bottom to Top" };
}
