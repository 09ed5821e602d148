/*
 * Lays out items in a grid of rows and columns: each cell holds at most one item proxy, cells can
 * be merged into rectangular spans, and rows and columns can be collapsed, spaced, shrunk or
 * stretched. create must run first, because it builds the cell grid and the row and column info
 * lists that every other method indexes. onLayout runs calcSize to measure items into row heights
 * and column widths, calcShrinkCell and calcStretchCell to fit those sizes into the container's
 * client area, and adjustTableLayout to place each item and size the container. MAKEID packs a
 * cell position into a cell id, and item lookups scan the grid in row-major order.
 */
package com.sybebex.ide.resource.model.layout;

import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.RefBool;
import com.sybebex.ide.resource.resinfo.RefInt;

import java.util.ArrayList;

/**
 * Grid state lives in the fields at the end. m_pCells is indexed [row][column], and m_pRowInfo and
 * m_pColInfo hold per-row and per-column geometry and flags. calcShrinkCell and calcStretchCell
 * set the four boolean flags that adjustTableLayout reads to decide which items to remeasure.
 */
public class CLmTableLayout extends CLmLayout {
	/**
	 * Upper half of a cell id made by MAKEID. The shift is arithmetic, so -1 decodes to row -1.
	 */
	public static int GETROW(int x) {
		return (x >> 16);
	}

	/**
	 * Low 16 bits of a cell id, always 0 to 65535. For MAKEID(2, 3) = 131075 this returns 3.
	 */
	public static int GETCOLUMN(int x) {
		return (x & 0x0000FFFF);
	}

	/**
	 * Packs the row into the upper 16 bits and the column into the lower 16: MAKEID(2, 3) = 2 *
	 * 65536 + 3 = 131075, which GETROW and GETCOLUMN split back into 2 and 3.
	 */
	static int MAKEID(int x, int y) {
		return ((x << 16) | (y & 0xFFFF));
	}

	public CLmTableLayout() {
	}

	/**
	 * Sets the container after default construction; the grid itself still has to be built by
	 * create.
	 */
	public CLmTableLayout(CLmLayoutContainer pContainer) {
		this();

		setContainer(pContainer);
	}

	/**
	 * Removes every item through removeItem, which destroys its proxy, then empties and drops the
	 * cell grid. The loops run over m_nMaxRow and m_nMaxColumn, the sizes of the cell lists,
	 * rather than over the active counts.
	 */
	@Override
	public void delete() {
		if (m_pCells != null) {
			for (int i = 0; i < m_nMaxRow; i++) {
				for (int j = 0; j < m_nMaxColumn; j++) {
					if (m_pCells.get(i).get(j).pItemProxy != null) {
						removeItem(m_pCells.get(i).get(j).pItemProxy.getRealItem());
						m_pCells.get(i).get(j).pItemProxy = null;
					}
				}
			}

			for (int i = 0; i < m_nMaxRow; i++) {
				m_pCells.get(i).clear();
			}
			m_pCells.clear();
			m_pCells = null;
		}

		// 배열 데이터 초기화
		m_pRowInfo.clear();
		m_pColInfo.clear();
	}

	/**
	 * First layout pass. It measures every item three ways, turns the results into natural row
	 * heights, column widths and positions, and counts the shrinkable and stretchable rows and
	 * columns for the later passes. With no row or no column it returns and leaves every value
	 * untouched.
	 */
	private void calcSize() {
		if (m_nRow < 1 || m_nColumn < 1)
			return;

		int nNextPosX = 0;
		int nNextPosY = 0;

		// Totals and counts are rebuilt from scratch on each call, so flags changed through the
		// setters take effect on the next layout.
		m_nWidth = 0;
		m_nHeight = 0;
		m_nShrinkRowCount = 0;
		m_nShrinkColumnCount = 0;
		m_nStretchRowCount = 0;
		m_nStretchColumnCount = 0;

		int nMergedHeight = 0;
		int nMergedWidth = 0;

		// Column maxima are cleared once up front because every row adds to them; row values are
		// cleared inside the row loop instead.
		for (int j = 0; j < m_nColumn; j++) {
			m_pColInfo.get(j).x = 0;
			m_pColInfo.get(j).nWidth = 0;
			m_pColInfo.get(j).nMaxWidth = 0;
			m_pColInfo.get(j).nMergedWidth = 0;
		}

		ILmLayout.LmCellInfo pCell = null;

		for (int i = 0; i < m_nRow; i++) {
			m_pRowInfo.get(i).y = 0;
			m_pRowInfo.get(i).nHeight = 0;
			m_pRowInfo.get(i).nMaxHeight = 0;
			m_pRowInfo.get(i).nMergedHeight = 0;

			for (int j = 0; j < m_nColumn; j++) {
				pCell = m_pCells.get(i).get(j);

				if (pCell != null && pCell.pItemProxy != null) {
					// A 0 by 0 measure gives the smallest size the item reports. It is stored as
					// the cell minimum, which calcShrinkCell keeps each column and row at or
					// above.
					pCell.pItemProxy.measure(0, 0);

					RefInt width = new RefInt(pCell.nMinWidth);
					RefInt height = new RefInt(pCell.nMinHeight);
					pCell.pItemProxy.getMeasuredSize(width, height);
					pCell.nMinWidth = width.value;
					pCell.nMinHeight = height.value;

					// A 10000 by 10000 measure gives the largest size, stored as the cell maximum
					// that caps calcStretchCell.
					pCell.pItemProxy.measure(10000, 10000);
					width = new RefInt(pCell.nMaxWidth);
					height = new RefInt(pCell.nMaxHeight);
					pCell.pItemProxy.getMeasuredSize(width, height);
					pCell.nMaxWidth = width.value;
					pCell.nMaxHeight = height.value;

					// The preferred size comes from measuring at the base rect, which addItem or
					// setItemBaseRect set.
					ILmLayout.LmLayoutRect rcRect = pCell.pItemProxy.getItemBaseRect();
					pCell.pItemProxy.measure(rcRect.w, rcRect.h);
					width = new RefInt(rcRect.w);
					height = new RefInt(rcRect.h);
					pCell.pItemProxy.getMeasuredSize(width, height);
					rcRect.w = width.value;
					rcRect.h = height.value;

					// Only the margin on the aligned side counts. A left-aligned item of width 40
					// with left margin 6 needs 46 and its right margin is ignored; centered items
					// add no margin.
					ILmLayout.LmItemMargin rcMargin = pCell.pItemProxy.getMargin();

					if (pCell.horizonEdge == EDGE_LEFT)
						rcRect.w += rcMargin.nLeft;
					if (pCell.horizonEdge == EDGE_RIGHT)
						rcRect.w += rcMargin.nRight;
					if (pCell.verticalEdge == EDGE_TOP)
						rcRect.h += rcMargin.nTop;
					if (pCell.verticalEdge == EDGE_BOTTOM)
						rcRect.h += rcMargin.nBottom;

					// Cells inside a merge, the start cell included, don't set the natural size of
					// a single row or column; they only feed the merged fallback. A collapsed row
					// adds nothing to its columns' widths, and a collapsed column adds nothing to
					// its rows' heights.
					if (pCell.bMerged == false) {
						if (m_pColInfo.get(j).nMaxWidth < rcRect.w && m_pRowInfo.get(i).bRowCollapsed == false) {
							m_pColInfo.get(j).nMaxWidth = rcRect.w;
						}

						if (m_pRowInfo.get(i).nMaxHeight < rcRect.h && m_pColInfo.get(j).bColumnCollapsed == false) {
							m_pRowInfo.get(i).nMaxHeight = rcRect.h;
						}
					} else {
						if (m_pColInfo.get(j).nMergedWidth < rcRect.w) {
							m_pColInfo.get(j).nMergedWidth = rcRect.w;
						}

						if (m_pRowInfo.get(i).nMergedHeight < rcRect.h) {
							m_pRowInfo.get(i).nMergedHeight = rcRect.h;
						}
					}
				}
			}
			// Collapsed rows keep the height of 0 set above and aren't counted as shrinkable or
			// stretchable.
			if (m_pRowInfo.get(i).bRowCollapsed == false) {
				if (m_pRowInfo.get(i).bHeightStretchable == true) {
					m_nStretchRowCount++;
				}
				if (m_pRowInfo.get(i).bHeightShrinkable == true) {
					m_nShrinkRowCount++;
				}

				// A row with no plain (unmerged) content falls back to the largest preferred
				// height among its merged cells, so a row covered only by a span isn't left at 0.
				if (m_pRowInfo.get(i).nMaxHeight != 0) {
					m_pRowInfo.get(i).nHeight = m_pRowInfo.get(i).nMaxHeight;
				} else {
					m_pRowInfo.get(i).nHeight = m_pRowInfo.get(i).nMergedHeight;
				}
			}
		}

		for (int j = 0; j < m_nColumn; j++) {
			if (m_pColInfo.get(j).bColumnCollapsed == false) {
				if (m_pColInfo.get(j).bWidthStretchable == true) {
					m_nStretchColumnCount++;
				}
				if (m_pColInfo.get(j).bWidthShrinkable == true) {
					m_nShrinkColumnCount++;
				}

				if (m_pColInfo.get(j).nMaxWidth != 0) {
					m_pColInfo.get(j).nWidth = m_pColInfo.get(j).nMaxWidth;
				} else {
					m_pColInfo.get(j).nWidth = m_pColInfo.get(j).nMergedWidth;
				}
			}
		}

		// Starting one spacing before m_nPosY puts row 0 exactly at m_nPosY, so the first row's
		// spacing is never applied. With spacing 5, row 0 sits at 0 with height 20 and row 1 at
		// 25.
		nNextPosY = -m_pRowInfo.get(0).nHeightSpacing + m_nPosY;
		for (int i = 0; i < m_nRow; i++) {
			// Column x values are recomputed for every visible row, so widening done by a merge in
			// one row moves the columns for the rows after it. The values from the last visible
			// row's pass are what remain.
			nNextPosX = -m_pColInfo.get(0).nWidthSpacing + m_nPosX;

			if (m_pRowInfo.get(i).bRowCollapsed == false) {
				for (int j = 0; j < m_nColumn; j++) {
					if (m_pColInfo.get(j).bColumnCollapsed == false) {
						pCell = m_pCells.get(i).get(j);
						// Only a merge start carries an end point. Its item's measured size is
						// compared with the span it covers, and any shortfall is added to the
						// start row or column, so the span grows until it holds the item.
						if (pCell != null && pCell.pItemProxy != null && pCell.mergeEndPoint.x != -1) {
							int startRow = i, startColumn = j;
							int endRow = pCell.mergeEndPoint.x;
							int endColumn = pCell.mergeEndPoint.y;
							RefInt width = new RefInt(nMergedWidth);
							RefInt height = new RefInt(nMergedHeight);
							pCell.pItemProxy.getMeasuredSize(width, height);
							nMergedWidth = width.value;
							nMergedHeight = height.value;

							int nRowHeightSum = 0;

							// Row 0 gets no leading spacing in the placement below, so its spacing
							// is taken out of the span sum to match.
							if (startRow == 0)
								nRowHeightSum -= m_pRowInfo.get(startRow).nHeightSpacing;

							// Example: a span over rows 1 to 2 with heights 20 and 30 and spacing
							// 5 sums to 25 + 35 = 60, so an item 70 tall adds 10 to row 1.
							for (int k = startRow; k <= endRow; k++) {
								nRowHeightSum += m_pRowInfo.get(k).nHeight + m_pRowInfo.get(k).nHeightSpacing;
							}

							if (nMergedHeight > nRowHeightSum) {
								m_pRowInfo.get(startRow).nHeight += nMergedHeight - nRowHeightSum;
							}

							int nColWidthSum = 0;
							if (startColumn == 0)
								nColWidthSum -= m_pColInfo.get(startColumn).nWidthSpacing;

							for (int k = startColumn; k <= endColumn; k++) {
								nColWidthSum += m_pColInfo.get(k).nWidth + m_pColInfo.get(k).nWidthSpacing;
							}

							if (nMergedWidth > nColWidthSum) {
								m_pColInfo.get(startColumn).nWidth += nMergedWidth - nColWidthSum;
							}
						}

						m_pColInfo.get(j).x = nNextPosX + m_pColInfo.get(j).nWidthSpacing;
						nNextPosX = m_pColInfo.get(j).x + m_pColInfo.get(j).nWidth;
					}
				}

				m_pRowInfo.get(i).y = nNextPosY + m_pRowInfo.get(i).nHeightSpacing;
				nNextPosY = m_pRowInfo.get(i).y + m_pRowInfo.get(i).nHeight;
			}
		}

		// The totals are the far edges reached by the last placement pass, so they include the
		// m_nPosX and m_nPosY offset.
		m_nWidth = nNextPosX;
		m_nHeight = nNextPosY;
	}

	/**
	 * When the natural size from calcSize is larger than the container's client area, takes the
	 * overflow out of the shrinkable columns and then the shrinkable rows, without going below any
	 * cell minimum or below 0. Each axis works in three steps: pin the columns or rows that can't
	 * take an equal share, split the rest evenly, then hand out the remainder one pixel at a time.
	 */
	private void calcShrinkCell(ILmLayout.LmLayoutRect rcWindow) {
		// The flags start false and turn true only when an axis shrinks. adjustTableLayout reads
		// them to decide whether to remeasure items to their cell size.
		m_bRowShrinkable = false;
		m_bColumnShrinkable = false;

		CLmLayoutItemProxy pContainerProxy = getContainerProxy();

		if (pContainerProxy == null)
			return;

		ILmLayout.LmLayoutRect rcContainer = pContainerProxy.windowToClientRect(rcWindow);

		// Positive values are the overflow to remove; zero or negative means the table already
		// fits on that axis.
		int nShrinkTotalWidth = m_nWidth - rcContainer.w;
		int nShrinkTotalHeight = m_nHeight - rcContainer.h;

		// Local working copies: these counts drop as columns and rows get pinned, while the member
		// counts stay as calcSize left them.
		int nShrinkColumnCount = m_nShrinkColumnCount;
		int nShrinkRowCount = m_nShrinkRowCount;
		// These arrays record which columns and rows had their shrinkable flag cleared while
		// pinning, so the flag can be put back at the end. Each pin lowers the working count by
		// one, so the counts from calcSize give enough room.
		int[] nShrinkedColumn = null;
		int[] nShrinkedRow = null;
		int nWidth = 0;
		int nHeight = 0;

		if (nShrinkTotalWidth > 0 && m_nShrinkColumnCount > 0) {
			// adjustTableLayout sizes a wrap-content container to m_nWidth anyway, so no shrinking
			// is done. Returning here also skips the row pass.
			if (pContainerProxy.getWidthMatchMode() == WRAP_CONTENT)
				return;

			m_bColumnShrinkable = true;

			nShrinkedColumn = new int[m_nShrinkColumnCount];
			int nShrinkedColumnCount = 0;
			boolean bShrinkedItem = true;
			// Pinning loop: each pass offers every remaining column an equal share and stops at
			// the first column that can't take all of it. Example: overflow 30 over columns 50, 20
			// and 60, where the 20 column has a cell minimum of 15. A share of 10 would leave it
			// at 10, so it is pinned at 15 and gives only 5, and the next pass splits the
			// remaining 25 between the other two columns.
			while (bShrinkedItem == true && nShrinkColumnCount != 0) {
				bShrinkedItem = false;

				for (int j = 0; j < m_nColumn; j++) {
					// The share is worked out per column because a pin changes the total and the
					// count; the break then restarts the scan with the new values.
					int nShrinkWidth = nShrinkTotalWidth / nShrinkColumnCount, nShrinkedColWidth = m_pColInfo.get(j).nWidth;

					if (m_pColInfo.get(j).bWidthShrinkable == true && m_pColInfo.get(j).bColumnCollapsed == false) {
						nShrinkedColWidth -= nShrinkWidth;

						// Shrinking past 0 takes only what is left: a width of 8 with a share of
						// 10 gives 8 and ends at 0.
						if (nShrinkedColWidth < 0) {
							nShrinkWidth += nShrinkedColWidth;
							m_pColInfo.get(j).nWidth = 0;
							nShrinkedColWidth = 0;
							m_pColInfo.get(j).bWidthShrinkable = false;
						}

						// Every cell in the column, in any row, must keep its minimum width, so
						// the share is cut by whatever the column has to keep.
						for (int i = 0; i < m_nRow; i++) {
							if (nShrinkedColWidth < m_pCells.get(i).get(j).nMinWidth) {
								nShrinkWidth -= ((m_pCells.get(i).get(j).nMinWidth) - nShrinkedColWidth);
								nShrinkedColWidth = m_pCells.get(i).get(j).nMinWidth;
								m_pColInfo.get(j).nWidth = nShrinkedColWidth;
								m_pColInfo.get(j).bWidthShrinkable = false;
							}
						}

						// A pinned column already has its final width from above. Unpinned columns
						// are not changed by this loop; they shrink in the even split below.
						if (m_pColInfo.get(j).bWidthShrinkable == false) {
							nShrinkTotalWidth -= nShrinkWidth;
							m_nWidth -= nShrinkWidth;
							--nShrinkColumnCount;
							nShrinkedColumn[nShrinkedColumnCount++] = j;
							bShrinkedItem = true;
							break;
						}
					}
				}
			}

			// Even split: each column that is still shrinkable loses the same share, which stays
			// fixed because the total isn't lowered here. In the example, 25 over 2 columns takes
			// 12 from each.
			int nNextPosX = -m_pColInfo.get(0).nWidthSpacing + m_nPosX;
			for (int j = 0; j < m_nColumn; j++) {
				m_pColInfo.get(j).x = nNextPosX + m_pColInfo.get(j).nWidthSpacing;
				if (m_pColInfo.get(j).bColumnCollapsed == false) {
					if (nShrinkColumnCount != 0) {
						int nShrinkWidth = nShrinkTotalWidth / nShrinkColumnCount;

						if (m_pColInfo.get(j).bWidthShrinkable == true) {
							m_pColInfo.get(j).nWidth -= nShrinkWidth;
							m_nWidth -= nShrinkWidth;
						}
					}
					nNextPosX = m_pColInfo.get(j).nWidth + m_pColInfo.get(j).x;
				}
			}

			// The remainder of the even split (25 % 2 = 1 in the example) is handed out below, one
			// pixel per column per pass.
			nNextPosX = -m_pColInfo.get(0).nWidthSpacing + m_nPosX;
			int nShrinkWidth = 0;
			if (!(nShrinkTotalWidth == 0 || nShrinkColumnCount == 0))
				nShrinkWidth = nShrinkTotalWidth % nShrinkColumnCount;

			boolean nShrinkableColumn = true;

			// A column that can't lose one more pixel without going under a cell minimum or 0 is
			// pinned and skipped. The loop ends when the remainder is used up or a full pass gives
			// out no pixel.
			while (nShrinkWidth > 0 && nShrinkableColumn == true) {
				nShrinkableColumn = false;
				for (int j = 0; j < m_nColumn; j++) {

					m_pColInfo.get(j).x = nNextPosX + m_pColInfo.get(j).nWidthSpacing;
					if (m_pColInfo.get(j).bColumnCollapsed == false) {
						if (nShrinkColumnCount != 0 && m_pColInfo.get(j).bWidthShrinkable == true) {

							for (int i = 0; i < m_nRow; i++) {
								if ((m_pColInfo.get(j).nWidth - 1 < m_pCells.get(i).get(j).nMinWidth)
										|| (m_pColInfo.get(j).nWidth - 1 < 0)) {
									nShrinkedColumn[nShrinkedColumnCount++] = j;
									m_pColInfo.get(j).bWidthShrinkable = false;
									--nShrinkColumnCount;
									break;
								}
							}

							if (m_pColInfo.get(j).bWidthShrinkable == true) {

								if (nShrinkWidth > 0) {

									--m_pColInfo.get(j).nWidth;
									--m_nWidth;
									--nShrinkWidth;
									nShrinkableColumn = true;
								}
							}
						}

						nNextPosX = m_pColInfo.get(j).nWidth + m_pColInfo.get(j).x;
					}
				}
			}

			// Restores the shrinkable flags cleared while pinning, so the settings from
			// setColumnShrinkable carry over to the next layout; only the widths stay reduced.
			for (int j = 0; j < nShrinkedColumnCount; j++) {
				m_pColInfo.get(nShrinkedColumn[j]).bWidthShrinkable = true;
			}

			nShrinkedColumn = null;
		}

		// The same three steps as for the columns, applied to row heights against the client
		// height and the cell minimum heights.
		if (nShrinkTotalHeight > 0 && m_nShrinkRowCount > 0) {
			// As for the width, a wrap-content height skips shrinking.
			if (pContainerProxy.getHeightMatchMode() == WRAP_CONTENT)
				return;

			m_bRowShrinkable = true;
			nShrinkedRow = new int[m_nShrinkRowCount];
			int nShrinkedRowCount = 0;
			boolean bShrinkedItem = true;

			while (bShrinkedItem == true && nShrinkRowCount != 0) {
				bShrinkedItem = false;
				for (int i = 0; i < m_nRow; i++) {
					int nShrinkHeight = nShrinkTotalHeight / nShrinkRowCount, nShrinkedRowHeight = m_pRowInfo.get(i).nHeight;

					if (m_pRowInfo.get(i).bHeightShrinkable == true && m_pRowInfo.get(i).bRowCollapsed == false) {
						nShrinkedRowHeight -= nShrinkHeight;
						if (nShrinkedRowHeight < 0) {
							nShrinkHeight += nShrinkedRowHeight;
							m_pRowInfo.get(i).nHeight = 0;
							nShrinkedRowHeight = 0;
							m_pRowInfo.get(i).bHeightShrinkable = false;
						}
						for (int j = 0; j < m_nColumn; j++) {

							if (nShrinkedRowHeight < m_pCells.get(i).get(j).nMinHeight) {
								nShrinkHeight -= ((m_pCells.get(i).get(j).nMinHeight) - nShrinkedRowHeight);
								nShrinkedRowHeight = m_pCells.get(i).get(j).nMinHeight;
								m_pRowInfo.get(i).nHeight = nShrinkedRowHeight;
								m_pRowInfo.get(i).bHeightShrinkable = false;
							}
						}

						if (m_pRowInfo.get(i).bHeightShrinkable == false) {
							nShrinkTotalHeight -= nShrinkHeight;
							m_nHeight -= nShrinkHeight;
							--nShrinkRowCount;
							nShrinkedRow[nShrinkedRowCount++] = i;
							bShrinkedItem = true;
							break;
						}
					}
				}
			}

			int nNextPosY = -m_pRowInfo.get(0).nHeightSpacing + m_nPosY;
			for (int i = 0; i < m_nRow; i++) {
				if (m_pRowInfo.get(i).bRowCollapsed == false) {
					if (nShrinkRowCount != 0) {

						int nShrinkHeight = nShrinkTotalHeight / nShrinkRowCount;
						if (m_pRowInfo.get(i).bHeightShrinkable == true) {
							m_pRowInfo.get(i).nHeight -= nShrinkHeight;
							m_nHeight -= nShrinkHeight;
						}
					}
				} else {
					// Collapsed rows are skipped entirely and keep the y they already have.
					continue;
				}

				m_pRowInfo.get(i).y = nNextPosY + m_pRowInfo.get(i).nHeightSpacing;
				nNextPosY = m_pRowInfo.get(i).nHeight + m_pRowInfo.get(i).y;
			}

			nNextPosY = -m_pRowInfo.get(0).nHeightSpacing + m_nPosY;
			int nShrinkHeight = 0;

			if (!(nShrinkTotalHeight == 0 || nShrinkRowCount == 0))
				nShrinkHeight = nShrinkTotalHeight % nShrinkRowCount;

			boolean nShrinkableRow = true;

			// Pixel-by-pixel remainder: a row is pinned as soon as losing one more pixel would
			// break a cell minimum height or go under 0.
			while (nShrinkHeight > 0 && nShrinkableRow == true) {
				nShrinkableRow = false;
				for (int i = 0; i < m_nRow; i++) {
					if (m_pRowInfo.get(i).bRowCollapsed == false) {
						if (nShrinkRowCount != 0 && m_pRowInfo.get(i).bHeightShrinkable == true) {

							for (int j = 0; j < m_nColumn; j++) {
								if ((m_pRowInfo.get(i).nHeight - 1 < m_pCells.get(i).get(j).nMinHeight)
										|| (m_pRowInfo.get(i).nHeight - 1 < 0)) {
									nShrinkedRow[nShrinkedRowCount++] = i;
									m_pRowInfo.get(i).bHeightShrinkable = false;
									--nShrinkRowCount;
									break;
								}
							}
							if (m_pRowInfo.get(i).bHeightShrinkable == true) {
								if (nShrinkHeight > 0) {
									--m_pRowInfo.get(i).nHeight;
									--m_nHeight;
									--nShrinkHeight;
									nShrinkableRow = true;
								}
							}
						}

						m_pRowInfo.get(i).y = nNextPosY + m_pRowInfo.get(i).nHeightSpacing;
						nNextPosY = m_pRowInfo.get(i).nHeight + m_pRowInfo.get(i).y;
					}
				}
			}

			// Puts back the row shrinkable flags cleared while pinning.
			for (int i = 0; i < nShrinkedRowCount; i++) {
				m_pRowInfo.get(nShrinkedRow[i]).bHeightShrinkable = true;
			}

			nShrinkedRow = null;
		}
	}

	/**
	 * When the container's client area is larger than the natural size, spreads the surplus over
	 * the stretchable columns and then the rows, without growing past the cells' maximum sizes. It
	 * mirrors calcShrinkCell: pin the ones that hit a cap, split the rest evenly, hand out the
	 * remainder pixel by pixel, then restore the cleared flags.
	 */
	private void calcStretchCell(ILmLayout.LmLayoutRect rcWindow) {
		m_bRowStretchable = false;
		m_bColumnStretchable = false;

		CLmLayoutItemProxy pContainerProxy = getContainerProxy();

		if (pContainerProxy == null)
			return;

		ILmLayout.LmLayoutRect rcContainer = pContainerProxy.windowToClientRect(rcWindow);

		// Positive values are the surplus to give out on that axis.
		int nStretchTotalWidth = rcContainer.w - m_nWidth;
		int nStretchTotalHeight = rcContainer.h - m_nHeight;

		int nStretchColumnCount = m_nStretchColumnCount;
		int nStretchRowCount = m_nStretchRowCount;
		int[] nStretchedColumn = null;
		int[] nStretchedRow = null;

		if (nStretchTotalWidth > 0 && m_nStretchColumnCount > 0) {
			// A wrap-content container takes its size from the content, so there is nothing to
			// stretch toward. Returning here also skips the row pass.
			if (pContainerProxy.getWidthMatchMode() == WRAP_CONTENT)
				return;

			m_bColumnStretchable = true;

			nStretchedColumn = new int[m_nStretchColumnCount];
			int nStretchedColumnCount = 0;
			boolean bStretchedItem = true;
			// Pinning loop; the share is fixed for the whole pass. A column's cap is the largest
			// maximum width among its cells. Example: surplus 100 over two columns of width 40
			// with caps 60 and 200. A share of 50 would make the first column 90, so it grows by
			// only 20 to its cap, and the next pass gives the remaining 80 to the second column.
			while (bStretchedItem == true && nStretchColumnCount != 0) {
				bStretchedItem = false;
				int nStretchWidth = nStretchTotalWidth / nStretchColumnCount;
				for (int j = 0; j < m_nColumn; j++) {
					if (m_pColInfo.get(j).bWidthStretchable == true && m_pColInfo.get(j).bColumnCollapsed == false) {
						int nMaxWidth = 0;
						int nStretchedColWidth = m_pColInfo.get(j).nWidth;
						nStretchedColWidth += nStretchWidth;
						// Cells without an item keep a maximum of 0, so a column with no items has
						// a cap of 0. Such a column is pinned at width 0 here, and its old width
						// goes back into the surplus.
						for (int i = 0; i < m_nRow; i++) {
							if (nMaxWidth < m_pCells.get(i).get(j).nMaxWidth)
								nMaxWidth = m_pCells.get(i).get(j).nMaxWidth;
						}

						if (nMaxWidth < nStretchedColWidth) {
							nStretchWidth -= nStretchedColWidth - nMaxWidth;
							m_pColInfo.get(j).nWidth += nStretchWidth;
							nStretchTotalWidth -= nStretchWidth;
							m_nWidth += nStretchWidth;
							--nStretchColumnCount;
							m_pColInfo.get(j).bWidthStretchable = false;
							nStretchedColumn[nStretchedColumnCount++] = j;
							bStretchedItem = true;
							break;
						}
					}
				}
			}

			// Even split over the columns that are still stretchable; in the example the second
			// column gets 80 and ends at 120.
			int nNextPosX = -m_pColInfo.get(0).nWidthSpacing + m_nPosX;
			for (int j = 0; j < m_nColumn; j++) {
				if (m_pColInfo.get(j).bColumnCollapsed == false) {
					if (m_pColInfo.get(j).bWidthStretchable == true) {
						if (nStretchColumnCount != 0) {
							int nStretchWidth = nStretchTotalWidth / nStretchColumnCount;
							m_pColInfo.get(j).nWidth += nStretchWidth;
							m_nWidth += nStretchWidth;
						}
					}

					m_pColInfo.get(j).x = nNextPosX + m_pColInfo.get(j).nWidthSpacing;
					nNextPosX = m_pColInfo.get(j).x + m_pColInfo.get(j).nWidth;
				}
			}

			// The remainder goes out one pixel at a time. Unlike the pinning loop, a column stops
			// as soon as any single cell in it would pass its own maximum width, empty cells
			// included.
			nNextPosX = -m_pColInfo.get(0).nWidthSpacing + m_nPosX;
			int nStretchWidth = 0;
			if (!(nStretchTotalWidth == 0 || nStretchColumnCount == 0))
				nStretchWidth = nStretchTotalWidth % nStretchColumnCount;

			boolean nStretchableColumn = true;
			while (nStretchWidth > 0 && nStretchableColumn == true) {
				nStretchableColumn = false;
				for (int j = 0; j < m_nColumn; j++) {
					if (m_pColInfo.get(j).bColumnCollapsed == false) {
						if (nStretchColumnCount != 0 && m_pColInfo.get(j).bWidthStretchable == true) {
							for (int i = 0; i < m_nRow; i++) {
								if (m_pColInfo.get(j).nWidth + 1 > m_pCells.get(i).get(j).nMaxWidth) {
									nStretchedColumn[nStretchedColumnCount++] = j;
									m_pColInfo.get(j).bWidthStretchable = false;
									--nStretchColumnCount;
									break;
								}
							}

							if (m_pColInfo.get(j).bWidthStretchable == true) {
								if (nStretchWidth > 0) {
									++m_pColInfo.get(j).nWidth;
									++m_nWidth;
									--nStretchWidth;
									nStretchableColumn = true;
								}
							}
						}
						m_pColInfo.get(j).x = nNextPosX + m_pColInfo.get(j).nWidthSpacing;
						nNextPosX = m_pColInfo.get(j).x + m_pColInfo.get(j).nWidth;
					}

				}
			}

			// Restores the stretchable flags cleared while pinning, so only the widths keep the
			// change.
			for (int j = 0; j < nStretchedColumnCount; j++) {
				m_pColInfo.get(nStretchedColumn[j]).bWidthStretchable = true;
			}

			nStretchedColumn = null;
		}

		// The same steps for row heights against the client height, with each row capped by the
		// largest maximum height among its cells.
		if (nStretchTotalHeight > 0 && m_nStretchRowCount > 0) {
			if (pContainerProxy.getHeightMatchMode() == WRAP_CONTENT)
				return;

			m_bRowStretchable = true;
			nStretchedRow = new int[m_nStretchRowCount];
			int nStretchedRowCount = 0;
			boolean bStretchedItem = true;
			while (bStretchedItem == true && nStretchRowCount != 0) {
				bStretchedItem = false;
				int nStretchHeight = nStretchTotalHeight / nStretchRowCount;
				for (int i = 0; i < m_nRow; i++) {
					if (m_pRowInfo.get(i).bHeightStretchable == true && m_pRowInfo.get(i).bRowCollapsed == false) {
						int nMaxHeight = 0;
						int nStretchedRowHeight = m_pRowInfo.get(i).nHeight;
						nStretchedRowHeight += nStretchHeight;

						for (int j = 0; j < m_nColumn; j++) {
							if (nMaxHeight < m_pCells.get(i).get(j).nMaxHeight)
								nMaxHeight = m_pCells.get(i).get(j).nMaxHeight;
						}

						if (nMaxHeight < nStretchedRowHeight) {
							nStretchHeight -= nStretchedRowHeight - nMaxHeight;
							m_pRowInfo.get(i).nHeight += nStretchHeight;
							nStretchTotalHeight -= nStretchHeight;
							m_nHeight += nStretchHeight;
							--nStretchRowCount;
							m_pRowInfo.get(i).bHeightStretchable = false;
							nStretchedRow[nStretchedRowCount++] = i;
							bStretchedItem = true;
							break;
						}
					}
				}
			}

			int nNextPosY = -m_pRowInfo.get(0).nHeightSpacing + m_nPosY;
			for (int i = 0; i < m_nRow; i++) {
				if (m_pRowInfo.get(i).bRowCollapsed == false) {
					if (m_pRowInfo.get(i).bHeightStretchable == true) {
						if (nStretchRowCount != 0) {
							int nStretchHeight = nStretchTotalHeight / nStretchRowCount;
							m_pRowInfo.get(i).nHeight += nStretchHeight;
							m_nHeight += nStretchHeight;
						}
					}

					m_pRowInfo.get(i).y = nNextPosY + m_pRowInfo.get(i).nHeightSpacing;
					nNextPosY = m_pRowInfo.get(i).y + m_pRowInfo.get(i).nHeight;
				}
			}

			nNextPosY = -m_pRowInfo.get(0).nHeightSpacing + m_nPosY;
			int nStretchHeight = 0;
			if (!(nStretchTotalHeight == 0 || nStretchRowCount == 0))
				nStretchHeight = nStretchTotalHeight % nStretchRowCount;
			boolean nStretchableRow = true;
			while (nStretchHeight > 0 && nStretchableRow == true) {
				nStretchableRow = false;
				for (int i = 0; i < m_nRow; i++) {
					if (m_pRowInfo.get(i).bRowCollapsed == false) {
						if (nStretchRowCount != 0 && m_pRowInfo.get(i).bHeightStretchable == true) {

							for (int j = 0; j < m_nColumn; j++) {
								if (m_pRowInfo.get(i).nHeight + 1 > m_pCells.get(i).get(j).nMaxHeight) {
									nStretchedRow[nStretchedRowCount++] = i;
									m_pRowInfo.get(i).bHeightStretchable = false;
									--nStretchRowCount;
									break;
								}
							}

							if (m_pRowInfo.get(i).bHeightStretchable == true) {
								if (nStretchHeight > 0) {
									++m_pRowInfo.get(i).nHeight;
									++m_nHeight;
									--nStretchHeight;
									nStretchableRow = true;
								}

							}
						}

						m_pRowInfo.get(i).y = nNextPosY + m_pRowInfo.get(i).nHeightSpacing;
						nNextPosY = m_pRowInfo.get(i).y + m_pRowInfo.get(i).nHeight;
					}
				}
			}

			for (int i = 0; i < nStretchedRowCount; i++) {
				m_pRowInfo.get(nStretchedRow[i]).bHeightStretchable = true;
			}

			nStretchedRow = null;
		}
	}

	// Merge된 셀들에 대한 사이즈를 계산한다.
	private ILmLayout.LmLayoutPoint calcMergeCell(int nRow, int nCol) {
		// Returns the span of a merge start as a point whose x is the width and y the height,
		// whereas mergeEndPoint holds the end row in x and the end column in y. Out-of-range
		// indices give (-1, -1). The span runs to the end row's bottom, so spacing inside it
		// counts: rows at y 25 (height 20) and y 50 (height 30) give 50 + 30 - 25 = 55. A
		// collapsed end row or column falls back to the start row or column alone.
		ILmLayout.LmLayoutPoint size = new ILmLayout.LmLayoutPoint(-1, -1);

		if (nRow < 0 || nRow >= m_nRow) {
			return size;
		}

		if (nCol < 0 || nCol >= m_nColumn) {
			return size;
		}

		ILmLayout.LmCellInfo pCell = m_pCells.get(nRow).get(nCol);

		// 세로로 합쳐진 경우 해당 행의 Height를 끝까지 더해준다.
		if (pCell.mergeEndPoint.x > -1 && m_pRowInfo.get(pCell.mergeEndPoint.x).bRowCollapsed == false) {
			int nEndRowPos = m_pRowInfo.get(pCell.mergeEndPoint.x).y;
			size.y = m_pRowInfo.get(pCell.mergeEndPoint.x).nHeight + nEndRowPos - m_pRowInfo.get(nRow).y;
		} else {
			size.y = m_pRowInfo.get(nRow).nHeight;
		}

		// 가로로 합쳐진 경우 해당 열의 Width를 모두 더해준다.
		if (pCell.mergeEndPoint.y > -1 && m_pColInfo.get(pCell.mergeEndPoint.y).bColumnCollapsed == false) {
			int nEndColPos = m_pColInfo.get(pCell.mergeEndPoint.y).x;
			size.x = m_pColInfo.get(pCell.mergeEndPoint.y).nWidth + nEndColPos - m_pColInfo.get(nCol).x;
		} else {
			size.x = m_pColInfo.get(nCol).nWidth;
		}

		return size;
	}

	// align값에 따라 아이템의 위치를 조정한다.
	private ILmLayout.LmLayoutRect calcAlign(CLmLayoutItemProxy pItemProxy, ILmLayout.LmLayoutRect cellRect, ILmLayout.LmLayoutRect rect, int horizonEdge, int verticalEdge) {

		// Returns a copy of rect moved into cellRect by the two edge values; only its width and
		// height are used, cut down when the cell can't hold them. Left, right, top and bottom
		// keep that side's margin from the cell edge. Centering ignores margins and, when the item
		// doesn't fit, takes the cell size and stays at the cell origin. Example: cell x 10, width
		// 100, item width 40: right with margin 5 gives x 65, centered gives x 40. Any other edge
		// value leaves that axis at the cell origin.
		ILmLayout.LmItemMargin rcMargin = pItemProxy.getMargin();
		ILmLayout.LmLayoutRect itemRect = new ILmLayout.LmLayoutRect(rect);

		itemRect.y = cellRect.y;
		itemRect.x = cellRect.x;

		int nVarMove = 0;

		// Height 값과 margin에 맞게 y 위치를 조정한다.
		if (verticalEdge == EDGE_TOP) {
			if (itemRect.h > (cellRect.h - rcMargin.nTop)) {
				itemRect.h = (cellRect.h - rcMargin.nTop);
			}

			nVarMove = rcMargin.nTop;
			itemRect.y = cellRect.y + nVarMove;
		} else if (verticalEdge == EDGE_BOTTOM) {
			if (itemRect.h > (cellRect.h - rcMargin.nBottom)) {
				itemRect.h = (cellRect.h - rcMargin.nBottom);
			}

			nVarMove = rcMargin.nBottom;
			itemRect.y = cellRect.h + cellRect.y - itemRect.h - nVarMove;
		} else if (verticalEdge == EDGE_VCENTER) {
			if (cellRect.h > itemRect.h) {
				// The shift halves the free space rounding down, so an odd leftover puts the extra
				// pixel below the item.
				nVarMove = (cellRect.h - itemRect.h) >> 1;
				itemRect.y = cellRect.y + nVarMove;
			} else {
				itemRect.h = cellRect.h;
			}

		}

		// Width 값과 margin에 맞게 x 위치를 조정한다.
		if (horizonEdge == EDGE_RIGHT) {
			if (itemRect.w > (cellRect.w - rcMargin.nRight)) {
				itemRect.w = (cellRect.w - rcMargin.nRight);
			}
			nVarMove = rcMargin.nRight;
			itemRect.x = cellRect.w + cellRect.x - itemRect.w - nVarMove;
		} else if (horizonEdge == EDGE_LEFT) {
			if (itemRect.w > (cellRect.w - rcMargin.nLeft)) {
				itemRect.w = (cellRect.w - rcMargin.nLeft);
			}

			nVarMove = rcMargin.nLeft;
			itemRect.x = cellRect.x + nVarMove;
		} else if (horizonEdge == EDGE_HCENTER) {
			if (cellRect.w > itemRect.w) {
				nVarMove = (cellRect.w - itemRect.w) >> 1;
				itemRect.x = cellRect.x + nVarMove;
			} else {
				itemRect.w = cellRect.w;
			}
		}

		return itemRect;
	}

	/**
	 * Last layout pass: places every item in its cell using the row and column geometry the
	 * earlier passes left, then sizes the layout rect and, if asked, the container window. Cells
	 * covered by a merge are disabled, so only the merge start is placed, over the whole span.
	 */
	private void adjustTableLayout(ILmLayout.LmLayoutRect rcWindow, boolean bUpdateLayout) {
		CLmLayoutItemProxy pContainerProxy = getContainerProxy();

		if (pContainerProxy == null)
			return;

		ILmLayout.LmLayoutPoint size = new ILmLayout.LmLayoutPoint();

		for (int i = 0; i < m_nRow; i++) {
			for (int j = 0; j < m_nColumn; j++) {

				// Disabled cells, collapsed ones included, are skipped, so their items keep their
				// last window rect.
				if (m_pCells.get(i).get(j).bEnable) {
					size.x = m_pColInfo.get(j).nWidth;
					size.y = m_pRowInfo.get(i).nHeight;

					// merged cell인 경우 해당하는 사이즈를 다시 좌표값을 계산한다.
					if (!(m_pCells.get(i).get(j).mergeEndPoint.x == -1 && m_pCells.get(i).get(j).mergeEndPoint.y == -1)) {
						size = calcMergeCell(i, j);
					}

					if (m_pCells.get(i).get(j).pItemProxy != null) {

						// The item starts at the cell origin with its measured base size.
						ILmLayout.LmLayoutRect rcRect = m_pCells.get(i).get(j).pItemProxy.getItemBaseRect();
						rcRect.x = m_pColInfo.get(j).x;
						rcRect.y = m_pRowInfo.get(i).y;
						ILmLayout.LmLayoutRect rcCellRect = new ILmLayout.LmLayoutRect();
						rcCellRect.x = m_pColInfo.get(j).x;
						rcCellRect.y = m_pRowInfo.get(i).y;
						rcCellRect.w = size.x;
						rcCellRect.h = size.y;

						m_pCells.get(i).get(j).pItemProxy.measure(rcRect.w, rcRect.h);
						RefInt width = new RefInt(rcRect.w);
						RefInt height = new RefInt(rcRect.h);
						m_pCells.get(i).get(j).pItemProxy.getMeasuredSize(width, height);
						rcRect.w = width.value;
						rcRect.h = height.value;

						// Remeasures against the cell height when the row pass of calcShrinkCell
						// or calcStretchCell ran on a row with that flag, or when the cell asks to
						// fill its height. The item then follows the row instead of its base size.
						if ((m_pRowInfo.get(i).bHeightShrinkable == true && m_bRowShrinkable) || (m_pRowInfo.get(i).bHeightStretchable == true && m_bRowStretchable) || m_pCells.get(i).get(j).bFillHeight) {
							int nHeight = 0;
							m_pCells.get(i).get(j).pItemProxy.measure(rcRect.w, rcCellRect.h);
							width = new RefInt(rcRect.w);
							height = new RefInt(nHeight);
							m_pCells.get(i).get(j).pItemProxy.getMeasuredSize(width, height);
							rcRect.w = width.value;
							nHeight = height.value;
							rcRect.h = nHeight;
						}

						// The same for the width, using the height measured in the step above.
						if ((m_pColInfo.get(j).bWidthShrinkable == true && m_bColumnShrinkable) || (m_pColInfo.get(j).bWidthStretchable == true && m_bColumnStretchable) || m_pCells.get(i).get(j).bFillWidth) {
							int nWidth = 0;
							m_pCells.get(i).get(j).pItemProxy.measure(rcCellRect.w, rcRect.h);
							width = new RefInt(nWidth);
							height = new RefInt(rcRect.h);
							m_pCells.get(i).get(j).pItemProxy.getMeasuredSize(width, height);
							nWidth = width.value;
							rcRect.h = height.value;
							rcRect.w = nWidth;
						}

						// Alignment is applied only when both edges are set. With either edge at
						// EDGE_NONE the item stays at the cell origin with its measured size,
						// which can be larger than the cell.
						if (m_pCells.get(i).get(j).verticalEdge != EDGE_NONE && m_pCells.get(i).get(j).horizonEdge != EDGE_NONE) {
							rcRect = calcAlign(m_pCells.get(i).get(j).pItemProxy, rcCellRect, rcRect, m_pCells.get(i).get(j).horizonEdge, m_pCells.get(i).get(j).verticalEdge);
						}

						m_pCells.get(i).get(j).pItemProxy.setItemWindowRect(rcRect);
					}
				}

			}
		}

		int nWidthMode = pContainerProxy.getWidthMatchMode();
		int nHeightMode = pContainerProxy.getHeightMatchMode();

		// The client rect is moved back to the window origin. The correction is the difference
		// between window and client sizes; a client rect 10 narrower than the window gives 10,
		// which is added back below.
		ILmLayout.LmLayoutRect rcContainer = pContainerProxy.windowToClientRect(rcWindow);
		rcContainer.x = rcWindow.x;
		rcContainer.y = rcWindow.y;

		int nCorrectionWidth = rcWindow.w - rcContainer.w;
		int nCorrectionHeight = rcWindow.h - rcContainer.h;

		// A wrap-content side takes the table's total plus the correction. Any other mode ends at
		// the size passed in, since client plus correction equals the window size.
		if (nWidthMode == WRAP_CONTENT)
			rcContainer.w = m_nWidth + nCorrectionWidth;
		else
			rcContainer.w += nCorrectionWidth;

		if (nHeightMode == WRAP_CONTENT)
			rcContainer.h = m_nHeight + nCorrectionHeight;
		else
			rcContainer.h += nCorrectionHeight;

		setLayoutRect(rcContainer);

		// The layout rect is always updated; the container's own window changes only when the
		// caller asks for it.
		if (bUpdateLayout) {
			pContainerProxy.setItemWindowRect(rcContainer);
		}
	}

	/**
	 * Finds the proxy holding pItem, compared by reference, scanning rows then columns, and leaves
	 * its position in nRow and nColumn. If the item isn't found, both are set to -1 and null is
	 * returned. The out parameters double as loop counters, so they always end with a defined
	 * value.
	 */
	public CLmLayoutItemProxy searchItemProxy(CLmLayoutItem pItem, RefInt nRow, RefInt nColumn) {
		for (nRow.value = 0; nRow.value < m_nRow; nRow.value++) {
			for (nColumn.value = 0; nColumn.value < m_nColumn; nColumn.value++) {
				ILmLayout.LmCellInfo pCell = m_pCells.get(nRow.value).get(nColumn.value);

				if (pCell.pItemProxy != null && pCell.pItemProxy.getRealItem() == pItem)
					return pCell.pItemProxy;
			}
		}

		nRow.value = -1;
		nColumn.value = -1;

		return null;
	}

	/**
	 * Runs the four passes in the order they depend on. calcSize rebuilds the natural sizes and
	 * counts that calcShrinkCell reads. Shrinking and then stretching move those sizes toward the
	 * client area of a window of the given size at the current layout origin, and
	 * adjustTableLayout places the items. Always returns true.
	 */
	@Override
	protected boolean onLayout(int nWidth, int nHeight, boolean bUpdateLayout) {
		ILmLayout.LmLayoutRect rcLayout = getLayoutRect();
		ILmLayout.LmLayoutRect rcWindow = new ILmLayout.LmLayoutRect(rcLayout.x, rcLayout.y, nWidth, nHeight);

		calcSize();
		calcShrinkCell(rcWindow);
		calcStretchCell(rcWindow);
		adjustTableLayout(rcWindow, bUpdateLayout);

		return true;
	}

	/**
	 * Destroys the proxy of the first cell holding pDestroyItem and empties that cell; returns
	 * false if no cell holds the item. Unlike removeItem, it leaves the parent layout, the fill
	 * flags and the cell's min and max sizes as they were.
	 */
	@Override
	protected boolean destroyItem(CLmLayoutItem pDestroyItem) {
		for (int i = 0; i < m_nRow; i++) {
			for (int j = 0; j < m_nColumn; j++) {
				ILmLayout.LmCellInfo pCell = m_pCells.get(i).get(j);

				if (pCell.pItemProxy != null && pCell.pItemProxy.getRealItem() == pDestroyItem) {
					// The item's current layout is cleared only if it points at this table, so a
					// setting made by another layout isn't touched.
					if (this == pCell.pItemProxy.getCurrentLayout())
						pCell.pItemProxy.setCurrentLayout(null);

					pCell.pItemProxy.destroy();
					pCell.pItemProxy = null;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Adds nothing to the base proxy creation; addItem reaches it through this override.
	 */
	@Override
	protected CLmLayoutItemProxy createProxy(CLmLayoutItem pItem) {
		return super.createProxy(pItem);
	}

	/**
	 * Hands pCurLayout to every item in the active grid, skipping empty cells; the result is
	 * always true.
	 */
	@Override
	protected boolean setItemCurrentLayout(CLmLayout pCurLayout) {
		for (int nRow = 0; nRow < m_nRow; nRow++) {
			for (int nColumn = 0; nColumn < m_nColumn; nColumn++) {
				if (m_pCells.get(nRow).get(nColumn).pItemProxy == null)
					continue;

				m_pCells.get(nRow).get(nColumn).pItemProxy.setCurrentLayout(pCurLayout);
			}
		}

		return true;
	}

	/**
	 * Builds a grid with no spacing between rows and columns.
	 */
	public boolean create(int nRow, int nColumn) {
		return create(nRow, nColumn, 0);
	}

	/**
	 * Builds the grid once. Sizes below 1 fail, and so does a second call, because the maximum
	 * counts are no longer 0 after the first. Every cell starts enabled, unmerged, aligned
	 * top-left, empty and with zero min and max sizes. Every row and column gets nSpacing as its
	 * leading gap, which calcSize drops for the first row and column.
	 */
	public boolean create(int nRow, int nColumn, int nSpacing) {

		if (nRow < 1 || nColumn < 1)
			return false;
		if (m_nMaxRow != 0 || m_nMaxColumn != 0)
			return false;

		m_nRow = nRow;
		m_nColumn = nColumn;
		m_nMaxRow = nRow;
		m_nMaxColumn = nColumn;

		m_pCells = new ArrayList<ArrayList<ILmLayout.LmCellInfo>>();
		for (int i = 0; i < m_nRow; i++) {
			ArrayList<ILmLayout.LmCellInfo> arrayCell = new ArrayList<ILmLayout.LmCellInfo>();
			m_pCells.add(i, arrayCell);
			for (int j = 0; j < m_nColumn; j++) {
				ILmLayout.LmCellInfo pCell = new ILmLayout.LmCellInfo();

				// The id encodes the cell position and is also given to any proxy later placed in
				// this cell.
				pCell.nID = MAKEID(i, j);
				pCell.bEnable = true;
				pCell.bMerged = false;
				pCell.horizonEdge = EDGE_LEFT;
				pCell.verticalEdge = EDGE_TOP;
				pCell.mergeEndPoint.x = -1;
				pCell.mergeEndPoint.y = -1;
				pCell.pItemProxy = null;
				pCell.bFillWidth = false;
				pCell.bFillHeight = false;
				pCell.nMinWidth = 0;
				pCell.nMaxWidth = 0;
				pCell.nMinHeight = 0;
				pCell.nMaxHeight = 0;

				arrayCell.add(j, pCell);
			}
		}

		m_pColInfo = new ArrayList<ILmLayout.LmColumnInfo>();
		for (int i = 0; i < m_nColumn; i++) {
			ILmLayout.LmColumnInfo pColInfo = new ILmLayout.LmColumnInfo();
			pColInfo.nWidthSpacing = nSpacing;
			m_pColInfo.add(i, pColInfo);
		}

		m_pRowInfo = new ArrayList<ILmLayout.LmRowInfo>();
		for (int i = 0; i < m_nRow; i++) {
			ILmLayout.LmRowInfo pRowInfo = new ILmLayout.LmRowInfo();
			pRowInfo.nHeightSpacing = nSpacing;
			m_pRowInfo.add(i, pRowInfo);
		}

		return true;
	}

	/**
	 * Joins the rectangle from the start cell to the end cell into one span held by the start
	 * cell. Out-of-range or reversed corners set TABLELAYOUT_PARAM_ERROR; an overlap with an
	 * existing merge fails without an error code. Example: merge(1, 1, 2, 3) leaves cell (1, 1)
	 * enabled with end point (2, 3) and disables the five cells it covers.
	 */
	public boolean merge(int startRow, int startCol, int endRow, int endCol) {
		if (startRow < 0 || startRow >= m_nRow || startCol < 0 || startCol >= m_nColumn || endRow < 0 || endRow >= m_nRow || endCol < 0 || endCol >= m_nColumn || startRow > endRow || startCol > endCol) {
			setErrorCode(TABLELAYOUT_PARAM_ERROR);
			return false;
		}

		int i, j;

		// 셀을 합치기 전에 merge된 cell이 범위안에 있는지 확인한다.
		// merge가 가능하면 true, 불가능하면 false
		for (i = startRow; i <= endRow; i++) {
			// Each collapsed row met extends the range by one row, and each disabled cell found in
			// a collapsed column extends it by one column, never past the last row or column. This
			// keeps the requested count of visible rows and columns.
			if (m_pRowInfo.get(i).bRowCollapsed && endRow < m_nRow - 1) {
				endRow++;
			}

			for (j = startCol; j <= endCol; j++) {
				ILmLayout.LmCellInfo pCell = m_pCells.get(i).get(j);

				// Any cell already in a merge, start or covered, blocks the new merge, so spans
				// never overlap.
				if (pCell.bMerged) {
					return false;
				}

				if (pCell.bEnable == false) {
					if (m_pColInfo.get(j).bColumnCollapsed) {
						if (endCol < m_nColumn - 1)
							endCol++;
					} else {
						return false;
					}
				}
			}
		}

		// The bounds here include any extension made by the check above.
		for (i = startRow; i <= endRow; i++) {
			for (j = startCol; j <= endCol; j++) {
				ILmLayout.LmCellInfo pCell = m_pCells.get(i).get(j);

				if (i == startRow && j == startCol)	// 시작 셀은 두기위해
					pCell.bMerged = true;
				else {
					pCell.bEnable = false;
					pCell.bMerged = true;

					// Items in covered cells are hidden but stay in their cells; unMerge shows
					// them again.
					if (pCell.pItemProxy != null)
						pCell.pItemProxy.onVisible(false);
				}
			}
		}

		ILmLayout.LmCellInfo pCell = m_pCells.get(startRow).get(startCol);
		pCell.mergeEndPoint.x = endRow;
		pCell.mergeEndPoint.y = endCol;

		return true;

	}

	/**
	 * Works only on a merge start. Covered cells are disabled and cells outside a merge aren't
	 * merged, so both are refused. Clears the end point, then enables and unmerges every cell of
	 * the span and shows their items.
	 */
	public boolean unMerge(int nRow, int nCol) {
		if (nRow < 0 || nRow >= m_nRow || nCol < 0 || nCol >= m_nColumn) {
			return false;
		}

		int i, j, nEndRow = 0, nEndColumn = 0;

		ILmLayout.LmCellInfo pCell = m_pCells.get(nRow).get(nCol);

		if (pCell.bEnable == false) {
			return false;
		}

		if (pCell.bMerged == false) {
			return false;
		}

		nEndRow = pCell.mergeEndPoint.x;
		nEndColumn = pCell.mergeEndPoint.y;

		if (nEndRow == -1 || nEndColumn == -1) {
			return false;
		}

		pCell.mergeEndPoint.x = -1;
		pCell.mergeEndPoint.y = -1;

		for (i = nRow; i <= nEndRow; i++) {
			for (j = nCol; j <= nEndColumn; j++) {
				pCell = m_pCells.get(i).get(j);
				pCell.bEnable = true;
				pCell.bMerged = false;

				if (pCell.pItemProxy != null)
					pCell.pItemProxy.onVisible(true);
			}
		}

		return true;
	}

	/**
	 * Reports the span size in rows and columns; both are set to 0 first, so a false return leaves
	 * zeros. A plain enabled cell is 1 by 1, and a merge start from (1, 1) to (2, 3) is 2 rows by
	 * 3 columns. A covered cell is disabled and returns false.
	 */
	public boolean getMergeSize(int nRow, int nCol, RefInt nRowSize, RefInt nColSize) {
		int nEndRow = 0, nEndColumn = 0;

		nRowSize.value = 0;
		nColSize.value = 0;

		if (nRow < 0 || nRow >= m_nRow || nCol < 0 || nCol >= m_nColumn) {
			return false;
		}

		ILmLayout.LmCellInfo pCell = m_pCells.get(nRow).get(nCol);

		if (pCell.bEnable == false) {
			return false;
		}

		if (pCell.bMerged == false) {
			nRowSize.value = 1;
			nColSize.value = 1;
		} else {
			nEndRow = pCell.mergeEndPoint.x;
			nEndColumn = pCell.mergeEndPoint.y;

			nRowSize.value = nEndRow - nRow + 1;
			nColSize.value = nEndColumn - nCol + 1;
		}

		return true;
	}

	/**
	 * Detaches and destroys the proxy of the first cell holding pRemoveItem and resets that cell's
	 * fill flags and min and max sizes, so the empty cell stops capping stretching with old
	 * values. Alignment and merge state stay with the cell. Returns false if no cell holds the
	 * item.
	 */
	@Override
	public boolean removeItem(CLmLayoutItem pRemoveItem) {
		for (int i = 0; i < m_nRow; i++) {
			for (int j = 0; j < m_nColumn; j++) {
				ILmLayout.LmCellInfo pCell = m_pCells.get(i).get(j);

				if (pCell.pItemProxy != null && pCell.pItemProxy.getRealItem() == pRemoveItem) {
					if (this == pCell.pItemProxy.getCurrentLayout())
						pCell.pItemProxy.setCurrentLayout(null);

					pCell.pItemProxy.setParentLayout(null);
					pCell.pItemProxy.destroy();
					pCell.pItemProxy = null;

					pCell.bFillWidth = false;
					pCell.bFillHeight = false;
					pCell.nMinWidth = 0;
					pCell.nMaxWidth = 0;
					pCell.nMinHeight = 0;
					pCell.nMaxHeight = 0;

					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Places the item in the first free cell in row-major order: one that is empty, enabled, and
	 * in a visible row and column. Returns false if there is none; isAddable uses the same test.
	 */
	@Override
	public boolean addItem(CLmLayoutItem pItem) {
		for (int i = 0; i < m_nRow; i++) {
			for (int j = 0; j < m_nColumn; j++) {
				ILmLayout.LmCellInfo pCell = m_pCells.get(i).get(j);

				if (pCell.pItemProxy == null && pCell.bEnable == true && m_pRowInfo.get(i).bRowCollapsed == false && m_pColInfo.get(j).bColumnCollapsed == false)
					return addItem(pItem, i, j);
			}
		}

		return false;
	}

	/**
	 * Shifts by an offset. The offset is added to m_nPosX and m_nPosY, which the later layout
	 * passes start from, and every placed item moves by the same amount right away, without a
	 * relayout.
	 */
	@Override
	public void onChangeViewPos(int nViewPosX, int nViewPosY) {
		m_nPosX += nViewPosX;
		m_nPosY += nViewPosY;

		for (int i = 0; i < m_nRow; i++) {
			for (int j = 0; j < m_nColumn; j++) {
				ILmLayout.LmCellInfo pCell = m_pCells.get(i).get(j);

				if (pCell.pItemProxy != null) {
					ILmLayout.LmLayoutRect rect = pCell.pItemProxy.getItemWindowRect();
					rect.x += nViewPosX;
					rect.y += nViewPosY;

					pCell.pItemProxy.setItemWindowRect(rect);
				}
			}
		}
	}
	
	// Row와 Column을 지정하여 임의의 셀에 해당하는 CLmLayoutItemProxy을 m_pCells 멤버 변수에 추가한다. 만약 해당 좌표에
	// CLmLayoutItem가 추가되어 있을 경우엔 CLmLayoutItemProxy를 해제 시킨다.
	public boolean addItem(CLmLayoutItem pItem, int nRow, int nCol) {
		// Rejects a null item, an out-of-range cell, and an item this table already holds before
		// any proxy is made. A proxy created here is destroyed again if the parent check is on and
		// its parent isn't the container, or if the cell is disabled or taken. On success the
		// proxy gets the cell id, this table as parent layout, a new default margin, and its
		// current window rect as the base rect that calcSize measures against.
		if (pItem == null)
			return false;

		if (nRow < 0 || nRow >= m_nRow || nCol < 0 || nCol >= m_nColumn) {
			return false;
		}

		CLmLayoutItemProxy pItemProxy = searchProxy(pItem);

		if (pItemProxy != null) {
			return false;
		}

		pItemProxy = createProxy(pItem);
		if (pItemProxy == null) {
			return false;
		}

		if (m_pContainer != null && pItem != null && m_bParentCheck) {
			if (pItemProxy.getParent() != m_pContainer) {
				pItemProxy.destroy();
				return false;
			}
		}

		ILmLayout.LmCellInfo pCell = m_pCells.get(nRow).get(nCol);

		if (pCell.bEnable == false || pCell.pItemProxy != null) {
			pItemProxy.destroy();
			return false;
		}

		int nCellNum = MAKEID(nRow, nCol);
		pItemProxy.setID(nCellNum);
		pCell.pItemProxy = pItemProxy;

		pItemProxy.setParentLayout(this);

		ILmLayout.LmItemMargin margin = new ILmLayout.LmItemMargin();
		pItemProxy.setMargin(margin);
		pItemProxy.setItemBaseRect(pItemProxy.getItemWindowRect());

		return true;
	}

	/**
	 * Returns null for out-of-range or empty cells. A covered merge cell still returns the hidden
	 * item it holds.
	 */
	public CLmLayoutItem getItem(int nRow, int nCol) {
		if (nRow < 0 || nRow >= m_nRow)
			return null;
		if (nCol < 0 || nCol >= m_nColumn)
			return null;

		CLmLayoutItem pItem = null;

		ILmLayout.LmCellInfo pCell = m_pCells.get(nRow).get(nCol);

		if (pCell.pItemProxy != null) {
			pItem = pCell.pItemProxy.getRealItem();
		}

		return pItem;
	}

	/**
	 * Moves an item to another cell that has no item; the target's enabled and merge state aren't
	 * checked. The proxy, fill flags, alignment and min and max sizes go with the item, its
	 * visibility is set from the old cell's enabled flag, and the old cell is reset to top-left
	 * with zero sizes. Moving an item to its own cell fails because that cell isn't empty.
	 */
	public boolean setItemPosition(CLmLayoutItem pItem, int nRow, int nCol) {
		if (pItem == null)
			return false;

		if (nRow < 0 || nRow >= m_nRow || nCol < 0 || nCol >= m_nColumn) {
			return false;
		}

		RefInt nOldRow = new RefInt(-1);
		RefInt nOldColumn = new RefInt(-1);

		CLmLayoutItemProxy pItemProxy = searchItemProxy(pItem, nOldRow, nOldColumn);

		if (pItemProxy == null) {
			return false;
		}

		if (nOldRow.value == -1 || nOldColumn.value == -1) {
			return false;
		}

		ILmLayout.LmCellInfo pCell = m_pCells.get(nRow).get(nCol);

		if (pCell.pItemProxy != null) {
			return false;
		}

		int nCellNum = MAKEID(nRow, nCol);
		pItemProxy.setID(nCellNum);

		ILmLayout.LmCellInfo pOldCell = m_pCells.get(nOldRow.value).get(nOldColumn.value);
		pCell.bFillHeight = pOldCell.bFillHeight;
		pCell.bFillWidth = pOldCell.bFillWidth;
		pCell.verticalEdge = pOldCell.verticalEdge;
		pCell.horizonEdge = pOldCell.horizonEdge;
		pCell.nMinWidth = pOldCell.nMinWidth;
		pCell.nMaxWidth = pOldCell.nMaxWidth;
		pCell.nMinHeight = pOldCell.nMinHeight;
		pCell.nMaxHeight = pOldCell.nMaxHeight;
		pCell.pItemProxy = pOldCell.pItemProxy;
		pCell.pItemProxy.onVisible(pOldCell.bEnable);

		pOldCell.bFillHeight = false;
		pOldCell.bFillWidth = false;
		pOldCell.verticalEdge = EDGE_TOP;
		pOldCell.horizonEdge = EDGE_LEFT;
		pOldCell.nMinWidth = 0;
		pOldCell.nMaxWidth = 0;
		pOldCell.nMinHeight = 0;
		pOldCell.nMaxHeight = 0;
		pOldCell.pItemProxy = null;

		pItemProxy.setParentLayout(this);

		return true;
	}

	/**
	 * Swaps two items together with their cells' fill flags, alignment and min and max sizes.
	 * Enabled and merge state stay with the cells, and each item is shown or hidden according to
	 * the enabled flag of the cell it lands in. Fails if either item isn't in the table.
	 */
	public boolean swapItemPosition(CLmLayoutItem pItem1, CLmLayoutItem pItem2) {
		if (pItem1 == null || pItem2 == null)
			return false;

		RefInt nRow1 = new RefInt();
		RefInt nCol1 = new RefInt();
		RefInt nRow2 = new RefInt();
		RefInt nCol2 = new RefInt();

		CLmLayoutItemProxy pItem1Proxy = searchItemProxy(pItem1, nRow1, nCol1);
		CLmLayoutItemProxy pItem2Proxy = searchItemProxy(pItem2, nRow2, nCol2);
		if (pItem1Proxy == null || pItem2Proxy == null) {
			return false;
		}

		// item1의 임시 데이터
		ILmLayout.LmCellInfo pCell1 = m_pCells.get(nRow1.value).get(nCol1.value);
		boolean bTmpFillHeight = pCell1.bFillHeight;
		boolean bTmpFillWidth = pCell1.bFillWidth;
		int tmpVerticalEdge = pCell1.verticalEdge;
		int tmpHorizonEdge = pCell1.horizonEdge;
		int nTmpMinWidth = pCell1.nMinWidth;
		int nTmpMaxWidth = pCell1.nMaxWidth;
		int nTmpMinHeight = pCell1.nMinHeight;
		int nTmpMaxHeight = pCell1.nMaxHeight;

		// item2 데이터 Swap
		ILmLayout.LmCellInfo pCell2 = m_pCells.get(nRow2.value).get(nCol2.value);
		pCell1.bFillHeight = pCell2.bFillHeight;
		pCell1.bFillWidth = pCell2.bFillWidth;
		pCell1.verticalEdge = pCell2.verticalEdge;
		pCell1.horizonEdge = pCell2.horizonEdge;
		pCell1.nMinWidth = pCell2.nMinWidth;
		pCell1.nMaxWidth = pCell2.nMaxWidth;
		pCell1.nMinHeight = pCell2.nMinHeight;
		pCell1.nMaxHeight = pCell2.nMaxHeight;
		pCell1.pItemProxy = pItem2Proxy;

		// item1 데이터 Swap
		pCell2.bFillHeight = bTmpFillHeight;
		pCell2.bFillWidth = bTmpFillWidth;
		pCell2.verticalEdge = tmpVerticalEdge;
		pCell2.horizonEdge = tmpHorizonEdge;
		pCell2.nMinWidth = nTmpMinWidth;
		pCell2.nMaxWidth = nTmpMaxWidth;
		pCell2.nMinHeight = nTmpMinHeight;
		pCell2.nMaxHeight = nTmpMaxHeight;
		pCell2.pItemProxy = pItem1Proxy;

		pCell1.pItemProxy.onVisible(pCell1.bEnable);
		pCell2.pItemProxy.onVisible(pCell2.bEnable);

		return true;
	}

	/**
	 * Appends a row at the bottom with default row info and default cells. The new row gets
	 * m_nMaxColumn cells, the full length of the cell lists, which can be more than m_nColumn
	 * after delCol. m_nMaxRow grows only when it equals m_nRow, so it keeps matching the number of
	 * cell rows.
	 */
	public void addRow() {
		if (m_nRow == m_nMaxRow) {
			++m_nMaxRow;
		}

		ILmLayout.LmRowInfo pRowInfo = new ILmLayout.LmRowInfo();
		m_pRowInfo.add(pRowInfo);

		int i = 0;

		ArrayList<ILmLayout.LmCellInfo> pCells = new ArrayList<ILmLayout.LmCellInfo>();
		m_pCells.add(pCells);

		for (i = 0; i < m_nMaxColumn; i++) {
			ILmLayout.LmCellInfo pCell = new ILmLayout.LmCellInfo();

			// The id uses m_nRow before the increment below, which is the index of the appended
			// row.
			pCell.nID = MAKEID(m_nRow, i);
			pCell.bEnable = true;
			pCell.bMerged = false;
			pCell.horizonEdge = EDGE_LEFT;
			pCell.verticalEdge = EDGE_TOP;
			pCell.mergeEndPoint.x = -1;
			pCell.mergeEndPoint.y = -1;
			pCell.pItemProxy = null;
			pCell.bFillWidth = false;
			pCell.bFillHeight = false;
			pCell.nMinWidth = 0;
			pCell.nMaxWidth = 0;
			pCell.nMinHeight = 0;
			pCell.nMaxHeight = 0;
			pCells.add(pCell);
		}
		++m_nRow;
		return;
	}

	/**
	 * Appends a column at the right: one default cell goes onto each of the first m_nMaxRow row
	 * lists, and default column info goes onto m_pColInfo. m_nMaxColumn grows only when it equals
	 * m_nColumn.
	 */
	public void addCol() {
		if (m_nColumn == m_nMaxColumn) {
			++m_nMaxColumn;
		}

		ILmLayout.LmColumnInfo pColInfo = new ILmLayout.LmColumnInfo();

		m_pColInfo.add(pColInfo);

		ILmLayout.LmCellInfo pCell = null;

		int i = 0;

		for (i = 0; i < m_nMaxRow; i++) {
			pCell = new ILmLayout.LmCellInfo();

			pCell.nID = MAKEID(i, m_nColumn);
			pCell.bEnable = true;
			pCell.bMerged = false;
			pCell.horizonEdge = EDGE_LEFT;
			pCell.verticalEdge = EDGE_TOP;
			pCell.mergeEndPoint.x = -1;
			pCell.mergeEndPoint.y = -1;
			pCell.pItemProxy = null;
			pCell.bFillWidth = false;
			pCell.bFillHeight = false;
			pCell.nMinWidth = 0;
			pCell.nMaxWidth = 0;
			pCell.nMinHeight = 0;
			pCell.nMaxHeight = 0;
			m_pCells.get(i).add(pCell);
		}
		++m_nColumn;

		return;
	}

	/**
	 * Deletes a row. Its items are removed and their models taken out of their parent models,
	 * merges are shortened, the rows below move up with new ids, and the row info and the last
	 * cell row are dropped. Example: deleting row 1 from rows A, B, C gives A, C, C after the
	 * shift and A, C once the last slot is removed.
	 */
	public boolean delRow(int nRow) {
		int i, j;
		ILmLayout.LmCellInfo pCell = null;

		if (nRow < 0) {
			setErrorCode(TABLELAYOUT_PARAM_ERROR);
			return false;
		}

		if (nRow >= m_nRow) {
			setErrorCode(TABLELAYOUT_PARAM_ERROR);
			return false;
		}
		ArrayList<ILmLayout.LmCellInfo> delRow = m_pCells.get(nRow);

		for (j = 0; j < m_nColumn; j++) {
			if (delRow.get(j).pItemProxy != null) {
				// The model is read first because removeItem clears the cell's proxy.
				FrameNode model = null;
				CLmLayoutItem layoutItem = delRow.get(j).pItemProxy.getRealItem();
				if(layoutItem != null) {
					model = layoutItem.getModel();
				}
				removeItem(layoutItem);
				
				
				if(model != null) {
					if(model.getParent() != null) {
						model.getParent().removeChild(model);
					}
				}
			}
		}

		// A merge starting above whose span reaches the deleted row or lower loses one row: a span
		// from row 0 to row 3 ends at row 2 after row 2 is deleted.
		for (i = 0; i < nRow; i++) {
			for (j = 0; j < m_nColumn; j++) {
				pCell = m_pCells.get(i).get(j);

				if (pCell.mergeEndPoint.x != -1 && pCell.mergeEndPoint.x >= nRow) {
					--pCell.mergeEndPoint.x;
				}
			}
		}

		// Moving rows up renumbers their cells and proxies. A merge end point equal to the deleted
		// index is cleared; any other moves up by one.
		for (i = nRow; i < m_nRow - 1; i++) {
			m_pCells.set(i, m_pCells.get(i + 1));

			for (j = 0; j < m_nColumn; j++) {
				pCell = m_pCells.get(i).get(j);
				pCell.nID = MAKEID(i, j);

				if (pCell.pItemProxy != null)
					pCell.pItemProxy.setID(pCell.nID);

				if (pCell.mergeEndPoint.x != -1) {
					if (pCell.mergeEndPoint.x == nRow) {
						pCell.mergeEndPoint.x = -1;
					} else {
						--pCell.mergeEndPoint.x;
					}
				}
			}
		}

		m_pRowInfo.remove(nRow);
		--m_nRow;

		// After the shift, the last slot repeats the row above it, so removing it gives the list
		// its new length.
		m_pCells.remove(m_nRow);
		--m_nMaxRow;
		return true;
	}

	/**
	 * Deletes a column row by row. In each row it removes the item in that column and detaches its
	 * model, shortens merges from the left that reach the column, shifts the cells on the right
	 * one place left with new ids, and puts the deleted cell object, reset, in the last slot. Each
	 * row list keeps its length and m_nMaxColumn isn't lowered, so that spare cell stays in the
	 * lists.
	 */
	public boolean delCol(int nCol) {
		int i, j;
		ILmLayout.LmCellInfo pCell = null;

		if (nCol < 0) {
			setErrorCode(TABLELAYOUT_PARAM_ERROR);
			return false;
		}

		if (nCol >= m_nColumn) {
			setErrorCode(TABLELAYOUT_PARAM_ERROR);
			return false;
		}

		for (i = 0; i < m_nRow; i++) {
			if (m_pCells.get(i).get(nCol).pItemProxy != null) {
				FrameNode model = null;
				CLmLayoutItem layoutItem = m_pCells.get(i).get(nCol).pItemProxy.getRealItem();
				if(layoutItem != null) {
					model = layoutItem.getModel();
				}
				
				removeItem(layoutItem);
				
				if(model != null) {
					if(model.getParent() != null) {
						model.getParent().removeChild(model);
					}
				}
			}
			for (j = 0; j < nCol; j++) {
				pCell = m_pCells.get(i).get(j);

				if (pCell.mergeEndPoint.y != -1 && pCell.mergeEndPoint.y >= nCol) {
					--pCell.mergeEndPoint.y;
				}
			}

			ILmLayout.LmCellInfo pDelCell = m_pCells.get(i).get(nCol);
			for (j = nCol; j < m_nColumn - 1; j++) {
				pCell = m_pCells.get(i).get(j + 1);
				m_pCells.get(i).set(j, pCell);

				pCell.nID = MAKEID(i, j);
				if (pCell.pItemProxy != null)
					pCell.pItemProxy.setID(pCell.nID);

				pCell = m_pCells.get(i).get(j);

				if (pCell.mergeEndPoint.y != -1) {
					// A shifted cell whose end column is just left of the deleted one loses its
					// end point; other end points move left by one.
					if (pCell.mergeEndPoint.y == nCol - 1) {
						pCell.mergeEndPoint.y = -1;
					} else {
						--pCell.mergeEndPoint.y;
					}
				}
			}

			m_pCells.get(i).set(m_nColumn - 1, pDelCell);
			pCell = m_pCells.get(i).get(m_nColumn - 1);

			pCell.bEnable = true;
			pCell.bMerged = false;
			pCell.pItemProxy = null;
			pCell.mergeEndPoint.x = -1;
			pCell.mergeEndPoint.y = -1;
			pCell.nID = -1;
			pCell.nMinWidth = 0;
			pCell.nMaxWidth = 0;
			pCell.nMinHeight = 0;
			pCell.nMaxHeight = 0;
		}
		m_pColInfo.remove(nCol);
		--m_nColumn;

		return true;
	}

	/**
	 * Sets a cell's alignment. A vertical value in the horizontal slot, or a horizontal value in
	 * the vertical slot, is refused without an error code; negative indices set
	 * TABLELAYOUT_PARAM_ERROR.
	 */
	public boolean setCellAlign(int nRow, int nCol, int horizonEdge, int verticalEdge) {
		if (nRow < 0 || nCol < 0) {
			setErrorCode(TABLELAYOUT_PARAM_ERROR);
			return false;
		}

		if (horizonEdge == EDGE_TOP || horizonEdge == EDGE_BOTTOM || horizonEdge == EDGE_VCENTER)
			return false;

		if (verticalEdge == EDGE_LEFT || verticalEdge == EDGE_RIGHT || verticalEdge == EDGE_HCENTER)
			return false;

		ILmLayout.LmCellInfo pCell = m_pCells.get(nRow).get(nCol);
		pCell.verticalEdge = verticalEdge;
		pCell.horizonEdge = horizonEdge;

		return true;
	}

	public boolean setCellAlign(int nRow, int nCol, int horizonEdge, int verticalEdge, int nLeft, int nTop, int nRight, int nBottom) {
		ILmLayout.LmItemMargin rcMargin = new ILmLayout.LmItemMargin(nLeft, nTop, nRight, nBottom);

		return setCellAlign(nRow, nCol, horizonEdge, verticalEdge, rcMargin);
	}

	/**
	 * Applies alignment and margin together. The margin lives on the item's proxy, so on an empty
	 * cell setCellMargin fails; the old alignment read first is then put back and the result is
	 * false. The 0 and 1 given to the holders are overwritten by getCellAlign.
	 */
	public boolean setCellAlign(int nRow, int nCol, int horizonEdge, int verticalEdge, ILmLayout.LmItemMargin rcMargin) {
		RefInt oldHorizonEdge = new RefInt(0);
		RefInt oldVerticalEdge = new RefInt(1);

		if (!getCellAlign(nRow, nCol, oldHorizonEdge, oldVerticalEdge)) {
			return false;
		}

		if (setCellAlign(nRow, nCol, horizonEdge, verticalEdge)) {
			if (setCellMargin(nRow, nCol, rcMargin))
				return true;
			if (setCellAlign(nRow, nCol, oldHorizonEdge.value, oldVerticalEdge.value))
				return false;
		}

		return false;
	}

	/**
	 * Copies the cell's edges into the holders; negative indices are refused with
	 * TABLELAYOUT_PARAM_ERROR.
	 */
	public boolean getCellAlign(int nRow, int nColumn, RefInt horizonEdge, RefInt verticalEdge) {
		if (nRow < 0 || nColumn < 0) {
			setErrorCode(TABLELAYOUT_PARAM_ERROR);
			return false;
		}

		ILmLayout.LmCellInfo pCell = m_pCells.get(nRow).get(nColumn);
		horizonEdge.value = pCell.horizonEdge;
		verticalEdge.value = pCell.verticalEdge;

		return true;
	}

	/**
	 * Applies the alignment to each cell of the row from left to right and stops at the first
	 * refusal, so the cells already done keep the new alignment.
	 */
	public boolean setRowAlign(int nRow, int horizonEdge, int verticalEdge) {
		boolean bReturn = false;

		for (int j = 0; j < m_nColumn; j++) {
			bReturn = setCellAlign(nRow, j, horizonEdge, verticalEdge);

			if (!bReturn)
				return false;
		}

		return true;
	}

	public boolean setRowAlign(int nRow, int horizonEdge, int verticalEdge, int nLeft, int nTop, int nRight, int nBottom) {
		ILmLayout.LmItemMargin rcMargin = new ILmLayout.LmItemMargin(nLeft, nTop, nRight, nBottom);

		return setRowAlign(nRow, horizonEdge, verticalEdge, rcMargin);

	}

	/**
	 * With a margin, every cell must hold an item, so the first empty cell ends the loop and the
	 * call returns false.
	 */
	public boolean setRowAlign(int nRow, int horizonEdge, int verticalEdge, ILmLayout.LmItemMargin rcMargin) {
		boolean bReturn = false;

		for (int j = 0; j < m_nColumn; j++) {
			bReturn = setCellAlign(nRow, j, horizonEdge, verticalEdge, rcMargin);

			if (!bReturn)
				return false;
		}

		return true;
	}

	/**
	 * Column form of setRowAlign: it goes top to bottom and stops on the first refusal in the same
	 * way.
	 */
	public boolean setColumnAlign(int nColumn, int horizonEdge, int verticalEdge) {
		boolean bReturn = false;

		for (int i = 0; i < m_nRow; i++) {
			bReturn = setCellAlign(i, nColumn, horizonEdge, verticalEdge);

			if (!bReturn)
				return false;
		}

		return true;
	}

	public boolean setColumnAlign(int nColumn, int horizonEdge, int verticalEdge, int nLeft, int nTop, int nRight, int nBottom) {
		ILmLayout.LmItemMargin rcMargin = new ILmLayout.LmItemMargin(nLeft, nTop, nRight, nBottom);

		return setColumnAlign(nColumn, horizonEdge, verticalEdge, rcMargin);
	}

	public boolean setColumnAlign(int nColumn, int horizonEdge, int verticalEdge, ILmLayout.LmItemMargin rcMargin) {
		boolean bReturn = false;

		for (int i = 0; i < m_nRow; i++) {
			bReturn = setCellAlign(i, nColumn, horizonEdge, verticalEdge, rcMargin);

			if (!bReturn)
				return false;
		}

		return true;
	}

	public boolean setCellMargin(int nRow, int nColumn, int nLeft, int nTop, int nRight, int nBottom) {
		ILmLayout.LmItemMargin rcMargin = new ILmLayout.LmItemMargin(nLeft, nTop, nRight, nBottom);

		return setCellMargin(nRow, nColumn, rcMargin);
	}

	/**
	 * Stores the margin on the cell's item proxy, so the margin moves with the item in
	 * setItemPosition and swapItemPosition. An empty cell returns false without an error code.
	 */
	public boolean setCellMargin(int nRow, int nColumn, ILmLayout.LmItemMargin rcMargin) {
		if (nRow < 0 || nColumn < 0 || nRow >= m_nRow || nColumn >= m_nColumn) {
			setErrorCode(TABLELAYOUT_PARAM_ERROR);
			return false;
		}

		ILmLayout.LmCellInfo pCell = m_pCells.get(nRow).get(nColumn);

		if (pCell.pItemProxy != null) {
			pCell.pItemProxy.setMargin(rcMargin);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Returns a new default margin for out-of-range or empty cells.
	 */
	public ILmLayout.LmItemMargin getCellMargin(int nRow, int nColumn) {
		ILmLayout.LmItemMargin margin = new ILmLayout.LmItemMargin();

		if (nRow < 0 || nRow >= m_nRow || nColumn < 0 || nColumn >= m_nColumn)
			return margin;

		ILmLayout.LmCellInfo pCell = m_pCells.get(nRow).get(nColumn);

		if (pCell.pItemProxy != null)
			margin = pCell.pItemProxy.getMargin();

		return margin;
	}

	// Item이 위치한 Cell의 크기를 구한다.
	public boolean getCellSize(int nCellNum, ILmLayout.LmLayoutRect rect) {
		// Decodes a cell id made by MAKEID and writes that cell's width and height from the last
		// layout into rect, leaving x and y alone. A merge start gets its whole span from
		// calcMergeCell, and a collapsed row or column gives 0 on that side. An id of -1 is
		// refused before decoding.
		if (nCellNum == -1)
			return false;

		int nRow;
		int nColumn;

		nRow = GETROW(nCellNum);
		if (nRow < 0 || nRow >= m_nRow)
			return false;

		nColumn = GETCOLUMN(nCellNum);
		if (nColumn < 0 || nColumn >= m_nColumn)
			return false;

		ILmLayout.LmCellInfo pCell = m_pCells.get(nRow).get(nColumn);
		if (pCell.mergeEndPoint.x == -1 && pCell.mergeEndPoint.y == -1) {
			rect.h = m_pRowInfo.get(nRow).nHeight;
			rect.w = m_pColInfo.get(nColumn).nWidth;
		} else {
			ILmLayout.LmLayoutPoint size = calcMergeCell(nRow, nColumn);
			rect.w = size.x;
			rect.h = size.y;
		}

		if (m_pRowInfo.get(nRow).bRowCollapsed)
			rect.h = 0;

		if (m_pColInfo.get(nColumn).bColumnCollapsed)
			rect.w = 0;

		return true;
	}

	/**
	 * Flags the row, then disables and hides its cells, or on expand enables and shows them again
	 * where the column isn't collapsed as well. Cells in a merge, start or covered, are left as
	 * they are, so a span stays merged.
	 */
	public boolean setRowCollapsed(int nRowNum, boolean bCollapsed) {
		if (nRowNum < 0 || nRowNum >= m_nRow) {
			return false;
		}

		m_pRowInfo.get(nRowNum).bRowCollapsed = bCollapsed;

		for (int i = 0; i < m_nColumn; i++) {
			if (m_pCells.get(nRowNum).get(i).bMerged == false) {
				if (m_pRowInfo.get(nRowNum).bRowCollapsed) {
					m_pCells.get(nRowNum).get(i).bEnable = false;

					if (m_pCells.get(nRowNum).get(i).pItemProxy != null) {
						m_pCells.get(nRowNum).get(i).pItemProxy.onVisible(false);
					}
				} else if (m_pColInfo.get(i).bColumnCollapsed == false) {
					m_pCells.get(nRowNum).get(i).bEnable = true;
					if (m_pCells.get(nRowNum).get(i).pItemProxy != null) {
						m_pCells.get(nRowNum).get(i).pItemProxy.onVisible(true);
					}
				}
			}
		}

		return true;
	}

	/**
	 * false also stands for an out-of-range row.
	 */
	public boolean getRowCollapsed(int nRowNum) {
		if (nRowNum < 0 || nRowNum >= m_nRow) {
			return false;
		}

		return m_pRowInfo.get(nRowNum).bRowCollapsed;
	}

	/**
	 * Column form of setRowCollapsed; it re-enables a cell only where that cell's row isn't
	 * collapsed.
	 */
	public boolean setColumnCollapsed(int nColumnNum, boolean bCollapsed) {
		if (nColumnNum < 0 || nColumnNum >= m_nColumn) {
			return false;
		}

		m_pColInfo.get(nColumnNum).bColumnCollapsed = bCollapsed;

		for (int i = 0; i < m_nRow; i++) {
			if (m_pCells.get(i).get(nColumnNum).bMerged == false) {
				if (m_pColInfo.get(nColumnNum).bColumnCollapsed) {
					ILmLayout.LmCellInfo pCell = m_pCells.get(i).get(nColumnNum);
					pCell.bEnable = false;
					if (pCell.pItemProxy != null)
						pCell.pItemProxy.onVisible(false);
				} else if (m_pRowInfo.get(i).bRowCollapsed == false) {
					ILmLayout.LmCellInfo pCell = m_pCells.get(i).get(nColumnNum);
					pCell.bEnable = true;
					if (pCell.pItemProxy != null)
						pCell.pItemProxy.onVisible(true);
				}

			}
		}

		return true;
	}

	/**
	 * false also stands for an out-of-range column.
	 */
	public boolean getColumnCollapsed(int nColumnNum) {
		if (nColumnNum < 0 || nColumnNum >= m_nColumn) {
			return false;
		}

		return m_pColInfo.get(nColumnNum).bColumnCollapsed;
	}

	/**
	 * These shrink and stretch flags are read by calcSize and the fit passes on the next layout.
	 * Those passes clear some flags while pinning but always put them back before returning.
	 */
	public boolean setRowShrinkable(int nRow, boolean bShrinkable) {
		if (nRow < 0 || nRow >= m_nRow)
			return false;

		m_pRowInfo.get(nRow).bHeightShrinkable = bShrinkable;

		return true;
	}

	/**
	 * Out-of-range indices read as false, the same as an unset flag.
	 */
	public boolean getRowShrinkable(int nRow) {
		if (nRow < 0 || nRow >= m_nRow)
			return false;

		return m_pRowInfo.get(nRow).bHeightShrinkable;
	}

	public boolean setColumnShrinkable(int nColumn, boolean bShrinkable) {
		if (nColumn < 0 || nColumn >= m_nColumn)
			return false;

		m_pColInfo.get(nColumn).bWidthShrinkable = bShrinkable;

		return true;
	}

	public boolean getColumnShrinkable(int nColumn) {
		if (nColumn < 0 || nColumn >= m_nColumn)
			return false;

		return m_pColInfo.get(nColumn).bWidthShrinkable;
	}

	public boolean setRowStretchable(int nRow, boolean bStretchable) {
		if (nRow < 0 || nRow >= m_nRow)
			return false;

		m_pRowInfo.get(nRow).bHeightStretchable = bStretchable;

		return true;
	}

	public boolean getRowStretchable(int nRow) {
		if (nRow < 0 || nRow >= m_nRow)
			return false;

		return m_pRowInfo.get(nRow).bHeightStretchable;
	}

	public boolean setColumnStretchable(int nColumn, boolean bStretchable) {
		if (nColumn < 0 || nColumn >= m_nColumn)
			return false;

		m_pColInfo.get(nColumn).bWidthStretchable = bStretchable;

		return true;
	}

	public boolean getColumnStretchable(int nColumn) {
		if (nColumn < 0 || nColumn >= m_nColumn)
			return false;

		return m_pColInfo.get(nColumn).bWidthStretchable;
	}

	/**
	 * Sets the gap before the row and refuses negative values. Row 0's gap has no effect on
	 * positions, since calcSize starts the first row at m_nPosY.
	 */
	public boolean setRowSpacing(int nRow, int nHeightSpacing) {
		if (nRow < 0 || nRow >= m_nRow || nHeightSpacing < 0)
			return false;

		m_pRowInfo.get(nRow).nHeightSpacing = nHeightSpacing;

		return true;
	}

	/**
	 * -1 marks an out-of-range row, since a stored spacing can't be negative.
	 */
	public int getRowSpacing(int nRow) {
		if (nRow < 0 || nRow >= m_nRow)
			return -1;

		return m_pRowInfo.get(nRow).nHeightSpacing;
	}

	/**
	 * Column form; column 0's gap likewise has no effect on positions.
	 */
	public boolean setColumnSpacing(int nColumn, int nWidthSpacing) {
		if (nColumn < 0 || nColumn >= m_nColumn || nWidthSpacing < 0)
			return false;

		m_pColInfo.get(nColumn).nWidthSpacing = nWidthSpacing;

		return true;
	}

	public int getColumnSpacing(int nColumn) {
		if (nColumn < 0 || nColumn >= m_nColumn)
			return -1;

		return m_pColInfo.get(nColumn).nWidthSpacing;
	}

	/**
	 * Fill flags make adjustTableLayout remeasure the item to the cell's width or height even when
	 * the column or row didn't shrink or stretch. The flags belong to the cell, though
	 * setItemPosition and swapItemPosition carry them along with the item.
	 */
	public boolean setFillCell(int nRow, int nColumn, boolean bFillWidth, boolean bFillHeight) {
		if (nRow <= -1 || nRow >= m_nRow || nColumn <= -1 || nColumn >= m_nColumn)
			return false;

		m_pCells.get(nRow).get(nColumn).bFillWidth = bFillWidth;
		m_pCells.get(nRow).get(nColumn).bFillHeight = bFillHeight;

		return true;
	}

	public boolean getFillCell(int nRow, int nColumn, RefBool bFillWidth, RefBool bFillHeight) {
		if (nRow <= -1 || nRow >= m_nRow || nColumn <= -1 || nColumn >= m_nColumn)
			return false;

		bFillWidth.value = m_pCells.get(nRow).get(nColumn).bFillWidth;
		bFillHeight.value = m_pCells.get(nRow).get(nColumn).bFillHeight;

		return true;
	}

	/**
	 * The match-mode, margin and base-rect accessors below all find the item's cell with
	 * searchItemProxy and work on its proxy. When the item isn't in this table, setters return
	 * false and getters return 0 or a new default value.
	 */
	@Override
	public boolean setItemWidthMatchMode(CLmLayoutItem pItem, int matchmode) {
		RefInt nRow = new RefInt();
		RefInt nColumn = new RefInt();

		if (searchItemProxy(pItem, nRow, nColumn) == null) {
			return false;
		}

		ILmLayout.LmCellInfo pCell = m_pCells.get(nRow.value).get(nColumn.value);
		pCell.pItemProxy.setWidthMatchMode(matchmode);

		return true;
	}

	@Override
	public int getItemWidthMatchMode(CLmLayoutItem pItem) {
		RefInt nRow = new RefInt();
		RefInt nColumn = new RefInt();

		if (searchItemProxy(pItem, nRow, nColumn) == null) {
			return 0;
		}

		ILmLayout.LmCellInfo pCell = m_pCells.get(nRow.value).get(nColumn.value);

		return pCell.pItemProxy.getWidthMatchMode();
	}

	@Override
	public boolean setItemHeightMatchMode(CLmLayoutItem pItem, int matchmode) {
		RefInt nRow = new RefInt();
		RefInt nColumn = new RefInt();

		if (searchItemProxy(pItem, nRow, nColumn) == null) {
			return false;
		}

		ILmLayout.LmCellInfo pCell = m_pCells.get(nRow.value).get(nColumn.value);
		pCell.pItemProxy.setHeightMatchMode(matchmode);

		return true;
	}

	@Override
	public int getItemHeightMatchMode(CLmLayoutItem pItem) {
		RefInt nRow = new RefInt();
		RefInt nColumn = new RefInt();

		if (searchItemProxy(pItem, nRow, nColumn) == null) {
			return 0;
		}

		ILmLayout.LmCellInfo pCell = m_pCells.get(nRow.value).get(nColumn.value);

		return pCell.pItemProxy.getHeightMatchMode();
	}

	@Override
	public boolean setItemMargin(CLmLayoutItem pItem, ILmLayout.LmItemMargin margin) {
		RefInt nRow = new RefInt();
		RefInt nColumn = new RefInt();

		if (searchItemProxy(pItem, nRow, nColumn) == null) {
			return false;
		}

		ILmLayout.LmCellInfo pCell = m_pCells.get(nRow.value).get(nColumn.value);
		pCell.pItemProxy.setMargin(margin);

		return true;
	}

	@Override
	public ILmLayout.LmItemMargin getItemMargin(CLmLayoutItem pItem) {
		RefInt nRow = new RefInt();
		RefInt nColumn = new RefInt();

		if (searchItemProxy(pItem, nRow, nColumn) == null) {
			return new ILmLayout.LmItemMargin();
		}

		ILmLayout.LmCellInfo pCell = m_pCells.get(nRow.value).get(nColumn.value);

		return pCell.pItemProxy.getMargin();
	}

	/**
	 * calcSize measures the base rect for the preferred size and adjustTableLayout starts from it,
	 * so changing it changes the item's size on the next layout.
	 */
	@Override
	public boolean setItemBaseRect(CLmLayoutItem pItem, ILmLayout.LmLayoutRect rcBase) {
		RefInt nRow = new RefInt();
		RefInt nColumn = new RefInt();

		if (searchItemProxy(pItem, nRow, nColumn) == null) {
			return false;
		}

		ILmLayout.LmCellInfo pCell = m_pCells.get(nRow.value).get(nColumn.value);
		pCell.pItemProxy.setItemBaseRect(rcBase);

		return true;
	}

	@Override
	public ILmLayout.LmLayoutRect getItemBaseRect(CLmLayoutItem pItem) {
		RefInt nRow = new RefInt();
		RefInt nColumn = new RefInt();

		if (searchItemProxy(pItem, nRow, nColumn) == null) {
			return new ILmLayout.LmLayoutRect();
		}

		ILmLayout.LmCellInfo pCell = m_pCells.get(nRow.value).get(nColumn.value);

		return pCell.pItemProxy.getItemBaseRect();
	}

	/**
	 * The same lookup as searchItemProxy with the position thrown away; addItem uses it to refuse
	 * an item already in the table.
	 */
	@Override
	public CLmLayoutItemProxy searchProxy(CLmLayoutItem pItem) {
		RefInt nRow = new RefInt();
		RefInt nColumn = new RefInt();

		return searchItemProxy(pItem, nRow, nColumn);
	}

	/**
	 * Uses the same test as addItem(pItem), so it returns true exactly when that call would find a
	 * free cell.
	 */
	public boolean isAddable() {
		for (int i = 0; i < m_nRow; i++) {
			for (int j = 0; j < m_nColumn; j++) {
				ILmLayout.LmCellInfo pCell = m_pCells.get(i).get(j);
				if (pCell.pItemProxy == null && pCell.bEnable == true && m_pRowInfo.get(i).bRowCollapsed == false && m_pColInfo.get(j).bColumnCollapsed == false)
					return true;
			}
		}
		
		return false;
	}

	/**
	 * Active numbers of rows and columns; methods index and bound-check against these.
	 */
	private int m_nRow = 0;
	private int m_nColumn = 0;
	/**
	 * Sizes of the cell lists. m_nMaxRow matches m_nRow, while m_nMaxColumn can be larger than
	 * m_nColumn because delCol keeps a spare reset cell in each row.
	 */
	private int m_nMaxRow = 0;
	private int m_nMaxColumn = 0;
	/**
	 * Counts of visible shrinkable and stretchable rows and columns, rebuilt by calcSize. The fit
	 * passes use them as starting counts and as the sizes of their record arrays.
	 */
	private int m_nShrinkRowCount = 0;
	private int m_nShrinkColumnCount = 0;
	private int m_nStretchRowCount = 0;
	private int m_nStretchColumnCount = 0;

	/**
	 * Set when calcShrinkCell or calcStretchCell ran on an axis in the current layout;
	 * adjustTableLayout then remeasures the items in flagged rows and columns to their cell size.
	 */
	private boolean m_bRowShrinkable = false;
	private boolean m_bColumnShrinkable = false;
	private boolean m_bRowStretchable = false;
	private boolean m_bColumnStretchable = false;

	/**
	 * Cell grid indexed [row][column], built by create and reshaped by the row and column methods.
	 */
	private ArrayList<ArrayList<ILmLayout.LmCellInfo>> m_pCells = null;

	/**
	 * Per-row and per-column geometry and flags, one entry for each active row or column.
	 */
	private ArrayList<ILmLayout.LmRowInfo> m_pRowInfo = null;
	private ArrayList<ILmLayout.LmColumnInfo> m_pColInfo = null;
}
