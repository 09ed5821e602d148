/*
 * Shared constants and plain data holders for the layout engine: int codes for layout styles, edge
 * relations, fill flags, error results, edges, match modes, directions and alignments, plus small
 * mutable structs for rectangles, margins, points, table cells, rows, columns and linear items.
 * Many code groups run from zero in steps of one, so a code can index the String array that names
 * it. The nested classes keep package-private fields, so code in this package reads and writes
 * them directly.
 */
package com.sybebex.ide.resource.model.layout;

public interface ILmLayout {
	public static final int LAYOUT_STYLE_NONE = 0;
	public static final int LAYOUT_STYLE_RELATIVE = 1;
	public static final int LAYOUT_STYLE_VERTICALBOX = 2;
	public static final int LAYOUT_STYLE_HORIZONTALBOX = 3;
	public static final int LAYOUT_STYLE_GRID = 4;
	/**
	 * Indexed by the LAYOUT_STYLE_ codes, so LAYOUT_STYLE[LAYOUT_STYLE_GRID] is LAYOUT_STYLE[4],
	 * "LAYOUT_GRID"; a new style needs its name appended at the same position.
	 */
	public static final String[] LAYOUT_STYLE = new String[] { "NONE",
			"LAYOUT_RELATIVE", "LAYOUT_VERTICAL_BOX", "LAYOUT_HORIZONTAL_BOX",
			"LAYOUT_GRID" };

	// constants for Relative Layout - edge relation type
	public static final int EDGERELATION_NONE = 0;
	/**
	 * Relation codes are offsets from EDGERELATION_NONE, giving 1 to 8, and EDGERELATION_TYPE
	 * lists their names in that order.
	 */
	public static final int EDGERELATION_LEFT_TO_LEFT = EDGERELATION_NONE + 1;
	public static final int EDGERELATION_LEFT_TO_RIGHT = EDGERELATION_NONE + 2;
	public static final int EDGERELATION_RIGHT_TO_RIGHT = EDGERELATION_NONE + 3;
	public static final int EDGERELATION_RIGHT_TO_LEFT = EDGERELATION_NONE + 4;
	public static final int EDGERELATION_TOP_TO_TOP = EDGERELATION_NONE + 5;
	public static final int EDGERELATION_TOP_TO_BOTTOM = EDGERELATION_NONE + 6;
	public static final int EDGERELATION_BOTTOM_TO_BOTTOM = EDGERELATION_NONE + 7;
	public static final int EDGERELATION_BOTTOM_TO_TOP = EDGERELATION_NONE + 8;
	public static final String[] EDGERELATION_TYPE = new String[] { "NONE",
			"LEFT_TO_LEFT", "LEFT_TO_RIGHT", "RIGHT_TO_RIGHT", "RIGHT_TO_LEFT",
			"TOP_TO_TOP", "TOP_TO_BOTTOM", "BOTTOM_TO_BOTTOM", "BOTTOM_TO_TOP" };

	// Constants for Relative Layout - Fill status
	public static final int FILL_NONE = 0x00;
	public static final int FILL_WIDTH = 0x01;
	public static final int FILL_HEIGHT = 0x02;
	/**
	 * FILL_ALL sets both bits, 0x01 | 0x02 = 3, so a mask test against either FILL_WIDTH or
	 * FILL_HEIGHT succeeds for it.
	 */
	public static final int FILL_ALL = FILL_WIDTH | FILL_HEIGHT;

	/**
	 * Result Value for Table Layout
	 */
	public static final int TABLELAYOUT_ERROR = 0x10;
	/**
	 * Table error codes count up from TABLELAYOUT_ERROR, 0x10 = 16, so TABLELAYOUT_CREATE_ERROR is
	 * 17 and TABLELAYOUT_POSITION_CHANEGE_ERROR is 24.
	 */
	public static final int TABLELAYOUT_CREATE_ERROR = TABLELAYOUT_ERROR + 1;
	public static final int TABLELAYOUT_CELL_ALLOC_ERROR = TABLELAYOUT_ERROR + 2;
	public static final int TABLELAYOUT_COLINFO_ALLOC_ERROR = TABLELAYOUT_ERROR + 3;
	public static final int TABLELAYOUT_ROWINFO_ALLOC_ERROR = TABLELAYOUT_ERROR + 4;
	public static final int TABLELAYOUT_PARAM_ERROR = TABLELAYOUT_ERROR + 5;
	public static final int TABLELAYOUT_PERCENT_BOUNDARY_ERROR = TABLELAYOUT_ERROR + 6;
	public static final int TABLELAYOUT_SIZE_BOUNDARY_ERROR = TABLELAYOUT_ERROR + 7;
	public static final int TABLELAYOUT_POSITION_CHANEGE_ERROR = TABLELAYOUT_ERROR + 8;

	/**************************************************************************************
	 * Definition for Alignment Layout
	 **************************************************************************************/
	public static final int ALIGN_GET_RECT_ERROR = 17;
	public static final int ALIGN_SET_POS_ERROR = 18;
	public static final int ALIGN_TARGET_EDGE_ERROR = 19;
	public static final int ALIGN_UPDATE_POSTIONS_ERROR = 20;
	public static final int ALIGN_FILL_PARAM_ERROR = 21;
	/**************************************************************************************
	 * Common Definition
	 ***************************************************************************************/
	public static final boolean TRUE = true;
	public static final boolean FALSE = false;
	public static final int EDGE_LEFT = 0; // This is index!!
	public static final int EDGE_TOP = 1;
	public static final int EDGE_RIGHT = 2;
	public static final int EDGE_BOTTOM = 3;
	public static final int EDGE_HCENTER = 4;
	public static final int EDGE_VCENTER = 5;
	/**
	 * EDGE_NONE takes 6, one past the last real edge index.
	 */
	public static final int EDGE_NONE = 6;

	// Constants for MatchMode
	public static final int NONE_MODE = 0;
	public static final int MATCH_PARENT = NONE_MODE + 1;
	public static final int WRAP_CONTENT = NONE_MODE + 2;

	/**
	 * Indexed by NONE_MODE, MATCH_PARENT and WRAP_CONTENT, which are 0, 1 and 2.
	 */
	public static final String[] MATCHMODE = new String[] { "NONE_MODE",
			"MATCH_PARENT", "WRAP_CONTENT" };

	// Constants for Layout style type
	public static final int VERTICAL = 0;
	public static final int HORIZONTAL = VERTICAL + 1;
	/**
	 * Direction codes restart at 0 and share values with VERTICAL and HORIZONTAL, so a stored int
	 * only has meaning together with the field holding it; DIRECTION names them by index.
	 */
	public static final int LEFT_TO_RIGHT = 0;
	public static final int RIGHT_TO_LEFT = LEFT_TO_RIGHT + 1;
	public static final int TOP_TO_BOTTOM = LEFT_TO_RIGHT + 2;
	public static final int BOTTOM_TO_TOP = LEFT_TO_RIGHT + 3;
	public static final String[] DIRECTION = new String[] { "LEFT_TO_RIGHT",
			"RIGHT_TO_LEFT", "TOP_TO_BOTTOM", "BOTTOM_TO_TOP",
	};

	// Constant for Align style type
	public static final int LEFT = 0;
	public static final int CENTER = LEFT + 1;
	public static final int RIGHT = LEFT + 2;
	public static final int LEFT_RIGHT = LEFT + 3;
	/**
	 * LEFT and TOP are both 0, so the same int means a different alignment on each axis;
	 * HALIGNMENT and VALIGNMENT are indexed by the matching codes.
	 */
	public static final String[] HALIGNMENT = new String[] { "Left", "Center",
			"Right", "Left_Right" };
	public static final int TOP = 0;
	public static final int MIDDLE = TOP + 1;
	public static final int BOTTOM = TOP + 2;
	public static final int TOP_BOTTOM = TOP + 3;
	public static final String[] VALIGNMENT = new String[] { "Top", "Middle",
			"Bottom", "Top_Bottom" };

	/**
	 * Negative, so it can never equal a valid array or list index.
	 */
	public static final int LINEAR_INVALID_INDEX = (-100);

	public static class LmLayoutRect {
		int x;
		int y;
		int w;
		int h;

		public LmLayoutRect() {
			this(0, 0, 0, 0);
		}

		public LmLayoutRect(int _x, int _y, int _w, int _h) {
			this.x = _x;
			this.y = _y;
			this.w = _w;
			this.h = _h;
		}

		/**
		 * Copies the four int values, so later changes to either rectangle do not affect the
		 * other.
		 */
		public LmLayoutRect(LmLayoutRect m_rcItemBase) {
			x = m_rcItemBase.x;
			y = m_rcItemBase.y;
			w = m_rcItemBase.w;
			h = m_rcItemBase.h;

		}
	};

	public static class LmItemMargin {
		int nLeft;
		int nTop;
		int nRight;
		int nBottom;

		public LmItemMargin() {
			this(0, 0, 0, 0);
		}

		public LmItemMargin(int _nLeft, int _nTop, int _nRight, int _nBottom) {
			nLeft = _nLeft;
			nTop = _nTop;
			nRight = _nRight;
			nBottom = _nBottom;
		}

		public LmItemMargin(LmItemMargin m_margin) {
			nLeft = m_margin.nLeft;
			nTop = m_margin.nTop;
			nRight = m_margin.nRight;
			nBottom = m_margin.nBottom;
		}

		public int getBottom() {
			return nBottom;
		}

		public int getLeft() {
			return nLeft;
		}

		public int getRight() {
			return nRight;
		}

		public int getTop() {
			return nTop;
		}

		public void setBottom(int bottom) {
			nBottom = bottom;
		}

		public void setLeft(int left) {
			nLeft = left;
		}

		public void setRight(int right) {
			nRight = right;
		}

		public void setTop(int top) {
			nTop = top;
		}
	};

	public static class LmLayoutPoint {
		int x;
		int y;

		public LmLayoutPoint(int _x, int _y) {
			this.x = _x;
			this.y = _y;
		}

		public LmLayoutPoint() {
			this(0, 0);

		}
	};

	/**
	 * mergeEndPoint is created with the cell at 0, 0, so it is non-null on a fresh cell, while
	 * pItemProxy starts null.
	 */
	public static class LmCellInfo {

		int nID;
		boolean bEnable;
		boolean bMerged;
		int horizonEdge;
		int verticalEdge;

		LmLayoutPoint mergeEndPoint = new LmLayoutPoint();
		CLmLayoutItemProxy pItemProxy;
		boolean bFillWidth;
		boolean bFillHeight;

		int nMinWidth;
		int nMaxWidth;
		int nMinHeight;
		int nMaxHeight;

	}

	/**
	 * As a member of an interface this class is implicitly public and static, like LmColumnInfo
	 * below.
	 */
	class LmRowInfo {
		int y;
		int nHeight;
		boolean bRowCollapsed; // empty row collapsed
		boolean bHeightShrinkable;
		boolean bHeightStretchable;
		int nHeightSpacing;

		int nMaxHeight; // cached maximum height
		int nMergedHeight; // cached merged height
	}

	class LmColumnInfo {
		int x;
		int nWidth;
		boolean bColumnCollapsed; // empty column collapsed
		boolean bWidthShrinkable;
		boolean bWidthStretchable;
		int nWidthSpacing; // gap between columns

		int nMaxWidth; // cached maximum width
		int nMergedWidth; // cached merged width

	}

	/**************************************************************************************
	 * Structure for Linear Layout
	 **************************************************************************************/
	class LmLinearItemInfo {
		/**
		 * pItemProxy starts null and rcItem as a zero rectangle, so each entry owns its own
		 * rectangle instance.
		 */
		CLmLayoutItemProxy pItemProxy;

		int alignH;
		int alignV;
		LmLayoutRect rcItem = new LmLayoutRect();
		float fWeight;
		int nSpacing;
		boolean bWeight;
	}
}
