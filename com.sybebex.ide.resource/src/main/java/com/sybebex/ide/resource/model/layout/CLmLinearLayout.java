/*
 * Arranges a container's child items in a single column or row and computes their window rects.
 * Each item is wrapped in a proxy and kept, with its alignment, weight, spacing and working rect,
 * in an item list that create must allocate before any item method runs. onLayout drives the work:
 * calcPosSize places base rects along the main axis, a measure pass records real sizes and content
 * extents, adjustWeight shares free space by weight, a wrap-content container is resized, the
 * cross axis is aligned, MATCH_PARENT items are stretched, and the final rects go to the proxies.
 * m_fWeightSum is a running total that the weight setters and removal keep in step.
 */
package com.sybebex.ide.resource.model.layout;

import com.sybebex.ide.resource.resinfo.RefInt;

/**
 * The root entry of the list is placed first, at the start edge of the current direction. Per-item
 * settings live in LmLinearItemInfo records that are read from and written back through
 * m_pItemList.
 */
public class CLmLinearLayout extends CLmLayout {
	// m_Orientation
	private int m_Orientation = VERTICAL; // orientation
	/**
	 * Direction along the orientation axis. create and setOrientation reset it to TOP_TO_BOTTOM
	 * for VERTICAL and to LEFT_TO_RIGHT otherwise, and setDirection accepts only values of the
	 * matching axis.
	 */
	private int m_Direction = LEFT_TO_RIGHT;
	// m_pItemList
	private CLmLinearItemList m_pItemList = null;
	// m_fWeightSum
	private float m_fWeightSum = 0.0f;

	// Construction
	public CLmLinearLayout() {
	}

	/**
	 * The item list stays null here, so create must still be called before any method that adds,
	 * finds or lays out items.
	 */
	public CLmLinearLayout(CLmLayoutContainer pContainer) {
		this();
		setContainer(pContainer);
	}

	// Function

	@Override
	public void delete() {
		// Releases every item through removeItem(int), which also subtracts its weight and
		// destroys its proxy, before deleting the list itself. A layout whose list was never
		// created is left untouched.
		int nLastIndex;

		if (m_pItemList != null) {
			nLastIndex = m_pItemList.getLastIndex();

			// Removal runs from the last index down so the indexes still to be removed do not
			// shift. Each removal takes its weight out of the weight sum.
			for (int i = nLastIndex; 0 <= i; i--) {
				removeItem(i);
			}

			m_pItemList.delete();
		}
	}

	/**
	 * Allocates the item list only once: a second call returns false and leaves orientation,
	 * direction and items unchanged. Direction is reset to TOP_TO_BOTTOM for VERTICAL and to
	 * LEFT_TO_RIGHT for any other value.
	 */
	public boolean create(int orientation) {
		if (m_pItemList != null)
			return false;

		m_Orientation = orientation;

		if (orientation == VERTICAL)
			m_Direction = TOP_TO_BOTTOM;
		else
			m_Direction = LEFT_TO_RIGHT;

		m_pItemList = new CLmLinearItemList();

		if (m_pItemList == null)
			return false;

		return true;
	}

	/**
	 * Appends after the current last entry by passing getLastIndex()+1 to the indexed overload,
	 * which does the proxy creation and the checks.
	 */
	@Override
	public boolean addItem(CLmLayoutItem pAddItem) {
		if (pAddItem == null)
			return false;

		return addItem(pAddItem, m_pItemList.getLastIndex() + 1);
	}

	/**
	 * Finds the list entry for the item, then removes it by index, so weight bookkeeping and proxy
	 * teardown follow the same path as removeItem(int). Returns false for a null or unlisted item.
	 */
	@Override
	public boolean removeItem(CLmLayoutItem pRemoveItem) {
		CLmLinearItem pItem;

		if (pRemoveItem == null)
			return false;

		pItem = m_pItemList.searchItem(pRemoveItem);

		if (pItem == null)
			return false;

		return removeItem(m_pItemList.getItemIndex(pItem));
	}

	/**
	 * Shifts the layout origin and every item's window rect by the same offset without running
	 * onLayout again; a zero offset returns at once. The updated m_nPosX and m_nPosY become the
	 * start positions for the next calcLeftToRight or calcTopToBottom. Entries with no info are
	 * skipped.
	 */
	@Override
	public void onChangeViewPos(int nViewPosX, int nViewPosY) {
		ILmLayout.LmLayoutRect rcItem;
		CLmLinearItem pItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (nViewPosX == 0 && nViewPosY == 0)
			return;

		m_nPosX += nViewPosX;
		m_nPosY += nViewPosY;

		for (pItem = m_pItemList.getRootItem(); pItem != null; pItem = m_pItemList
				.getNextItem(pItem)) {
			ItemInfo = m_pItemList.getItemInfo(pItem);

			if (ItemInfo == null)
				continue;

			rcItem = ItemInfo.pItemProxy.getItemWindowRect();
			rcItem.x += nViewPosX;
			rcItem.y += nViewPosY;
			ItemInfo.pItemProxy.setItemWindowRect(rcItem);
		}
	}

	// CLmLinearLayout attribute
	public boolean addItem(CLmLayoutItem pAddItem, int nIndex) {
		// Wraps the item in a new proxy and runs checkItem on it. The proxy is destroyed on each
		// failure after its creation, so a rejected item leaves no proxy behind. The item's
		// current window rect becomes its base rect, which the calc passes read as its preferred
		// size. New entries start LEFT/TOP aligned with zero spacing and zero weight, so
		// m_fWeightSum needs no update here.
		CLmLayoutItemProxy pItemProxy;
		ILmLayout.LmLayoutRect rcItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (pAddItem == null)
			return false;

		pItemProxy = createProxy(pAddItem);

		if (pItemProxy == null)
			return false;

		if (checkItem(pItemProxy) == false) {
			pItemProxy.destroy();
			return false;
		}

		rcItem = pItemProxy.getItemWindowRect();
		pItemProxy.setItemBaseRect(rcItem);
		ItemInfo = new ILmLayout.LmLinearItemInfo();

		ItemInfo.pItemProxy = pItemProxy;
		ItemInfo.alignH = LEFT;
		ItemInfo.alignV = TOP;
		ItemInfo.fWeight = 0.0f;
		ItemInfo.nSpacing = 0;
		ItemInfo.bWeight = false;

		if (m_pItemList.addItem(nIndex, ItemInfo) == false) {
			pItemProxy.destroy();
			return false;
		}

		// The parent layout is set only after the list has accepted the entry, so a failed insert
		// leaves the item unattached.
		pItemProxy.setParentLayout(this);

		return true;
	}

	/**
	 * Removes the last entry. removeItem(int) returns false when the index is negative or has no
	 * entry.
	 */
	public boolean removeItem() {
		return removeItem(m_pItemList.getLastIndex());
	}

	public boolean removeItem(int nIndex) {
		CLmLayoutItemProxy pItemProxy;
		CLmLinearItem pTargetItem;
		// The info is read before removal because, once the entry is gone, its weight could not be
		// found and would stay in m_fWeightSum. Example: weights 1, 2 and 1 sum to 4, and removing
		// index 1 leaves 2. The proxy's current layout is cleared only while it still points at
		// this layout, then the proxy is detached and destroyed. The result is false when the list
		// returns no proxy.
		ILmLayout.LmLinearItemInfo ItemInfo = null;

		if (nIndex < 0)
			return false;

		pTargetItem = m_pItemList.searchItem(nIndex);

		if (pTargetItem != null)
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

		pItemProxy = m_pItemList.removeItem(nIndex);

		if (pItemProxy != null) {
			if (ItemInfo != null)
				m_fWeightSum -= ItemInfo.fWeight;

			if (pItemProxy.getCurrentLayout() == this)
				pItemProxy.setCurrentLayout(null);

			pItemProxy.setParentLayout(null);
			pItemProxy.destroy();
			return true;
		}

		return false;
	}

	public int getOrientation() {
		return m_Orientation;
	}

	/**
	 * A new orientation resets the direction to that axis's default, while setting the same
	 * orientation keeps the current direction. Stored alignments are kept, but layout applies
	 * alignH only in VERTICAL and alignV only in HORIZONTAL.
	 */
	public void setOrientation(int orientation) {
		if (m_Orientation == orientation)
			return;

		m_Orientation = orientation;

		// Set direction
		if (m_Orientation == VERTICAL)
			m_Direction = TOP_TO_BOTTOM;
		else
			m_Direction = LEFT_TO_RIGHT;
	}

	public int getDirection() {
		return m_Direction;
	}

	/**
	 * Rejects a direction that belongs to the other axis and returns true otherwise. Example: on a
	 * VERTICAL layout BOTTOM_TO_TOP is stored, while LEFT_TO_RIGHT returns false and leaves the
	 * direction as it was.
	 */
	public boolean setDirection(int direction) {
		if (m_Orientation == VERTICAL
				&& (direction == LEFT_TO_RIGHT || direction == RIGHT_TO_LEFT))
			return false;

		if (m_Orientation == HORIZONTAL
				&& (direction == TOP_TO_BOTTOM || direction == BOTTOM_TO_TOP))
			return false;

		if (m_Direction == direction)
			return true;

		m_Direction = direction;
		return true;
	}

	// Item Spacing
	public int getItemSpacing(CLmLayoutItem pItem) {
		// -1 marks a null or unlisted item. Otherwise the stored spacing is returned.
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (pItem == null)
			return -1;

		pTargetItem = m_pItemList.searchItem(pItem);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null)
				return ItemInfo.nSpacing;
		}

		return -1;
	}

	/**
	 * Index form of the getter; a negative index, or one with no entry, gives -1.
	 */
	public int getItemSpacing(int nIndex) {
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (nIndex < 0)
			return -1;

		pTargetItem = m_pItemList.searchItem(nIndex);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null)
				return ItemInfo.nSpacing;
		}

		return -1;
	}

	/**
	 * Spacing is the gap that the calc passes insert between this entry and the one before it. It
	 * is stored for the root entry too but never applied there. The change takes effect at the
	 * next onLayout.
	 */
	public boolean setItemSpacing(CLmLayoutItem pItem, int nSpacing) {
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (pItem == null)
			return false;

		pTargetItem = m_pItemList.searchItem(pItem);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null) {
				ItemInfo.nSpacing = nSpacing;
				m_pItemList.setItemInfo(pTargetItem, ItemInfo);
				return true;
			}
		}

		return false;
	}

	/**
	 * Index form of the setter; a negative index, or one with no entry, returns false.
	 */
	public boolean setItemSpacing(int nIndex, int nSpacing) {
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (nIndex < 0)
			return false;

		pTargetItem = m_pItemList.searchItem(nIndex);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null) {
				ItemInfo.nSpacing = nSpacing;
				m_pItemList.setItemInfo(pTargetItem, ItemInfo);
				return true;
			}
		}

		return false;
	}

	/**
	 * Gives every entry the same spacing. Example: with spacing 8 and three items of width 40
	 * placed left to right from x 0, they land at x 0, 48 and 96.
	 */
	public void setAllSpacing(int nSpacing) {
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		for (pTargetItem = m_pItemList.getRootItem(); pTargetItem != null; pTargetItem = m_pItemList
				.getNextItem(pTargetItem)) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null) {
				ItemInfo.nSpacing = nSpacing;
				m_pItemList.setItemInfo(pTargetItem, ItemInfo);
			}
		}
	}

	/**
	 * Returns 0 for a null or unlisted item, otherwise the stored horizontal alignment, which only
	 * VERTICAL layouts apply.
	 */
	public int getItemAlignmentH(CLmLayoutItem pItem) {
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (pItem == null)
			return 0;

		pTargetItem = m_pItemList.searchItem(pItem);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null)
				return ItemInfo.alignH;
		}

		return 0;
	}

	/**
	 * Index form; a negative index, or one with no entry, gives 0.
	 */
	public int getItemAlignmentH(int nIndex) {
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (nIndex < 0)
			return 0;

		pTargetItem = m_pItemList.searchItem(nIndex);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null)
				return ItemInfo.alignH;
		}

		return 0;
	}

	/**
	 * Short form that also resets the item's left and right margins to 0.
	 */
	public boolean setItemAlignmentH(CLmLayoutItem pItem, int alignH) {
		return setItemAlignmentH(pItem, alignH, 0, 0);
	}

	/**
	 * The right margin is reset to 0.
	 */
	public boolean setItemAlignmentH(CLmLayoutItem pItem, int alignH,
			int nLeftMargin) {
		return setItemAlignmentH(pItem, alignH, nLeftMargin, 0);
	}

	/**
	 * Horizontal alignment is the cross-axis setting of a column, so a HORIZONTAL layout rejects
	 * it with false. The proxy's left and right margins are overwritten with the given values
	 * while top and bottom are kept. A true result needs both the info record and the proxy.
	 */
	public boolean setItemAlignmentH(CLmLayoutItem pItem, int alignH,
			int nLeftMargin, int nRightMargin) {
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (pItem == null)
			return false;

		if (m_Orientation == HORIZONTAL)
			return false;

		pTargetItem = m_pItemList.searchItem(pItem);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null) {
				ItemInfo.alignH = alignH;
				m_pItemList.setItemInfo(pTargetItem, ItemInfo);

				if (ItemInfo.pItemProxy != null) {
					ILmLayout.LmItemMargin margin = ItemInfo.pItemProxy.getMargin();
					margin.nLeft = nLeftMargin;
					margin.nRight = nRightMargin;
					ItemInfo.pItemProxy.setMargin(margin);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Index form that also resets the left and right margins to 0.
	 */
	public boolean setItemAlignmentH(int nIndex, int alignH) {
		return setItemAlignmentH(nIndex, alignH, 0, 0);
	}

	/**
	 * Index form; the right margin is reset to 0.
	 */
	public boolean setItemAlignmentH(int nIndex, int alignH, int nLeftMargin) {
		return setItemAlignmentH(nIndex, alignH, nLeftMargin, 0);
	}

	/**
	 * Same as the item form but addressed by list index. Orientation is checked before the index.
	 */
	public boolean setItemAlignmentH(int nIndex, int alignH, int nLeftMargin,
			int nRightMargin) {
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (m_Orientation == HORIZONTAL)
			return false;

		if (nIndex < 0)
			return false;

		pTargetItem = m_pItemList.searchItem(nIndex);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null) {
				ItemInfo.alignH = alignH;
				m_pItemList.setItemInfo(pTargetItem, ItemInfo);

				if (ItemInfo.pItemProxy != null) {
					ILmLayout.LmItemMargin margin = ItemInfo.pItemProxy.getMargin();
					margin.nLeft = nLeftMargin;
					margin.nRight = nRightMargin;
					ItemInfo.pItemProxy.setMargin(margin);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Aligns every entry to alignH and zeroes all left and right margins.
	 */
	public boolean setAllAlignmentH(int alignH) {
		return setAllAlignmentH(alignH, 0, 0);
	}

	/**
	 * Applies one left margin to all entries and zeroes every right margin.
	 */
	public boolean setAllAlignmentH(int alignH, int nLeftMargin) {
		return setAllAlignmentH(alignH, nLeftMargin, 0);
	}

	/**
	 * Returns false only for a HORIZONTAL layout and true otherwise, even with no items. Entries
	 * without info or proxy are skipped without affecting the result.
	 */
	public boolean setAllAlignmentH(int alignH, int nLeftMargin, int nRightMargin) {
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (m_Orientation == HORIZONTAL)
			return false;

		for (pTargetItem = m_pItemList.getRootItem(); pTargetItem != null; pTargetItem = m_pItemList
				.getNextItem(pTargetItem)) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null) {
				ItemInfo.alignH = alignH;
				m_pItemList.setItemInfo(pTargetItem, ItemInfo);

				if (ItemInfo.pItemProxy != null) {
					ILmLayout.LmItemMargin margin = ItemInfo.pItemProxy.getMargin();
					margin.nLeft = nLeftMargin;
					margin.nRight = nRightMargin;
					ItemInfo.pItemProxy.setMargin(margin);
				}
			}
		}

		return true;
	}

	// Vertical Alignment
	public int getItemAlignmentV(CLmLayoutItem pItem) {
		// Returns 0 for a null or unlisted item, otherwise the stored vertical alignment, which
		// only HORIZONTAL layouts apply.
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (pItem == null)
			return 0;

		pTargetItem = m_pItemList.searchItem(pItem);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null)
				return ItemInfo.alignV;
		}

		return 0;
	}

	/**
	 * Index form; a negative index, or one with no entry, gives 0.
	 */
	public int getItemAlignmentV(int nIndex) {
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (nIndex < 0)
			return 0;

		pTargetItem = m_pItemList.searchItem(nIndex);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null)
				return ItemInfo.alignV;
		}

		return 0;
	}

	/**
	 * Short form that also resets the item's top and bottom margins to 0.
	 */
	public boolean setItemAlignmentV(CLmLayoutItem pItem, int alignV) {
		return setItemAlignmentV(pItem, alignV, 0, 0);
	}

	/**
	 * The bottom margin is reset to 0.
	 */
	public boolean setItemAlignmentV(CLmLayoutItem pItem, int alignV, int nTopMargin) {
		return setItemAlignmentV(pItem, alignV, nTopMargin, 0);
	}

	/**
	 * Rejected in VERTICAL layouts, where vertical position is the main axis and comes from the
	 * calc and weight passes. The proxy's top and bottom margins are replaced, and left and right
	 * are kept.
	 */
	public boolean setItemAlignmentV(CLmLayoutItem pItem, int alignV,
			int nTopMargin, int nBottomMargin) {
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (pItem == null)
			return false;

		if (m_Orientation == VERTICAL)
			return false;

		pTargetItem = m_pItemList.searchItem(pItem);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null) {
				ItemInfo.alignV = alignV;
				m_pItemList.setItemInfo(pTargetItem, ItemInfo);

				if (ItemInfo.pItemProxy != null) {
					ILmLayout.LmItemMargin margin = ItemInfo.pItemProxy.getMargin();
					margin.nTop = nTopMargin;
					margin.nBottom = nBottomMargin;
					ItemInfo.pItemProxy.setMargin(margin);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Index form that also resets the top and bottom margins to 0.
	 */
	public boolean setItemAlignmentV(int nIndex, int alignV) {
		return setItemAlignmentV(nIndex, alignV, 0, 0);
	}

	/**
	 * Index form; the bottom margin is reset to 0.
	 */
	public boolean setItemAlignmentV(int nIndex, int alignV, int nTopMargin) {
		return setItemAlignmentV(nIndex, alignV, nTopMargin, 0);
	}

	/**
	 * Same as the item form but addressed by list index. Orientation is checked before the index.
	 */
	public boolean setItemAlignmentV(int nIndex, int alignV, int nTopMargin,
			int nBottomMargin) {
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (m_Orientation == VERTICAL)
			return false;

		if (nIndex < 0)
			return false;

		pTargetItem = m_pItemList.searchItem(nIndex);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null) {
				ItemInfo.alignV = alignV;
				m_pItemList.setItemInfo(pTargetItem, ItemInfo);

				if (ItemInfo.pItemProxy != null) {
					ILmLayout.LmItemMargin margin = ItemInfo.pItemProxy.getMargin();
					margin.nTop = nTopMargin;
					margin.nBottom = nBottomMargin;
					ItemInfo.pItemProxy.setMargin(margin);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Aligns every entry to alignV and zeroes all top and bottom margins.
	 */
	public boolean setAllAlignmentV(int alignV) {
		return setAllAlignmentV(alignV, 0, 0);
	}

	/**
	 * Applies one top margin to all entries and zeroes every bottom margin.
	 */
	public boolean setAllAlignmentV(int alignV, int nTopMargin) {
		return setAllAlignmentV(alignV, nTopMargin, 0);
	}

	/**
	 * Returns true for any HORIZONTAL layout whatever the item count, and false for VERTICAL.
	 */
	public boolean setAllAlignmentV(int alignV, int nTopMargin,
			int nBottomMargin) {
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (m_Orientation == VERTICAL)
			return false;

		for (pTargetItem = m_pItemList.getRootItem(); pTargetItem != null; pTargetItem = m_pItemList
				.getNextItem(pTargetItem)) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null) {
				ItemInfo.alignV = alignV;
				m_pItemList.setItemInfo(pTargetItem, ItemInfo);

				if (ItemInfo.pItemProxy != null) {
					ILmLayout.LmItemMargin margin = ItemInfo.pItemProxy.getMargin();
					margin.nTop = nTopMargin;
					margin.nBottom = nBottomMargin;
					ItemInfo.pItemProxy.setMargin(margin);
				}
			}
		}

		return true;
	}

	// Margin
	@Override
	public ILmLayout.LmItemMargin getItemMargin(CLmLayoutItem pItem) {
		// Margins are kept on the item proxy, not in the list info. A null or unlisted item gets a
		// newly constructed margin object rather than null, so callers can read its fields without
		// a null check.
		ILmLayout.LmItemMargin itemMargin = new ILmLayout.LmItemMargin();

		if (pItem == null)
			return itemMargin;

		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		pTargetItem = m_pItemList.searchItem(pItem);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null && ItemInfo.pItemProxy != null)
				return ItemInfo.pItemProxy.getMargin();
		}

		return itemMargin;
	}

	/**
	 * Index form; a negative index, or one with no entry, yields a newly constructed margin.
	 */
	public ILmLayout.LmItemMargin getItemMargin(int nIndex) {
		ILmLayout.LmItemMargin itemMargin = new ILmLayout.LmItemMargin();

		if (nIndex < 0)
			return itemMargin;

		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		pTargetItem = m_pItemList.searchItem(nIndex);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null && ItemInfo.pItemProxy != null)
				return ItemInfo.pItemProxy.getMargin();
		}

		return itemMargin;
	}

	/**
	 * Replaces the proxy's whole margin. Unlike the alignment setters it leaves the alignment
	 * unchanged, and the new values are used at the next onLayout.
	 */
	@Override
	public boolean setItemMargin(CLmLayoutItem pItem, ILmLayout.LmItemMargin itemMargin) {
		if (pItem == null)
			return false;

		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		pTargetItem = m_pItemList.searchItem(pItem);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null && ItemInfo.pItemProxy != null) {
				ItemInfo.pItemProxy.setMargin(itemMargin);
				return true;
			}
		}

		return false;
	}

	/**
	 * Index form; a negative index, or one with no entry, returns false.
	 */
	public boolean setItemMargin(int nIndex, ILmLayout.LmItemMargin itemMargin) {
		if (nIndex < 0)
			return false;

		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		pTargetItem = m_pItemList.searchItem(nIndex);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null && ItemInfo.pItemProxy != null) {
				ItemInfo.pItemProxy.setMargin(itemMargin);
				return true;
			}
		}

		return false;
	}

	// Weight
	public float getItemWeight(CLmLayoutItem pItem) {

		// -1 marks a null or unlisted item. Weights of newly added items are 0.
		if (pItem == null)
			return -1;

		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		pTargetItem = m_pItemList.searchItem(pItem);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null)
				return ItemInfo.fWeight;
		}

		return -1;
	}

	/**
	 * Index form; a negative index, or one with no entry, gives -1.
	 */
	public float getItemWeight(int nIndex) {
		if (nIndex < 0)
			return -1;

		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		pTargetItem = m_pItemList.searchItem(nIndex);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null)
				return ItemInfo.fWeight;
		}

		return -1;
	}

	/**
	 * Keeps m_fWeightSum a running total by subtracting the old weight before adding the new one.
	 * Example: weights 1 and 2 sum to 3, and changing the 2 to 0.5 gives 1.5. Any non-zero weight,
	 * negative included, sets bWeight so that adjustWeight resizes the item.
	 */
	public boolean setItemWeight(CLmLayoutItem pItem, float fWeight) {
		if (pItem == null)
			return false;

		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		pTargetItem = m_pItemList.searchItem(pItem);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null) {
				m_fWeightSum -= ItemInfo.fWeight;
				ItemInfo.fWeight = fWeight;
				m_fWeightSum += fWeight;

				if (Float.compare(fWeight, 0.0f) == 0) {
					ItemInfo.bWeight = false;
				} else {
					ItemInfo.bWeight = true;
				}

				m_pItemList.setItemInfo(pTargetItem, ItemInfo);
				return true;
			}
		}

		return false;
	}

	/**
	 * Index form with the same running-total update; a negative index, or one with no entry,
	 * returns false.
	 */
	public boolean setItemWeight(int nIndex, float fWeight) {
		if (nIndex < 0)
			return false;

		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		pTargetItem = m_pItemList.searchItem(nIndex);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null) {
				m_fWeightSum -= ItemInfo.fWeight;
				ItemInfo.fWeight = fWeight;
				m_fWeightSum += fWeight;

				if (Float.compare(fWeight, 0.0f) == 0) {
					ItemInfo.bWeight = false;
				} else {
					ItemInfo.bWeight = true;
				}

				m_pItemList.setItemInfo(pTargetItem, ItemInfo);
				return true;
			}
		}

		return false;
	}

	/**
	 * Rewrites every entry through the same subtract-then-add update. Example: three items at
	 * weight 0 set to 1 leave the sum at 3. A weight of 0 clears bWeight on all entries.
	 */
	public void setAllWeight(float fWeight) {
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		for (pTargetItem = m_pItemList.getRootItem(); pTargetItem != null; pTargetItem = m_pItemList
				.getNextItem(pTargetItem)) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null) {
				m_fWeightSum -= ItemInfo.fWeight;
				ItemInfo.fWeight = fWeight;
				m_fWeightSum += fWeight;
				ItemInfo.bWeight = (Float.compare(fWeight, 0.0f) != 0);

				m_pItemList.setItemInfo(pTargetItem, ItemInfo);
			}
		}
	}

	// Match Mode
	@Override
	public int getItemWidthMatchMode(CLmLayoutItem pItem) {
		// Match modes are read from and written to the item proxy. 0 is returned for a null or
		// unlisted item.
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (pItem == null)
			return 0;

		pTargetItem = m_pItemList.searchItem(pItem);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null && ItemInfo.pItemProxy != null)
				return ItemInfo.pItemProxy.getWidthMatchMode();
		}

		return 0;
	}

	/**
	 * Height counterpart; 0 is returned for a null or unlisted item.
	 */
	@Override
	public int getItemHeightMatchMode(CLmLayoutItem pItem) {
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (pItem == null)
			return 0;

		pTargetItem = m_pItemList.searchItem(pItem);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null && ItemInfo.pItemProxy != null)
				return ItemInfo.pItemProxy.getHeightMatchMode();
		}

		return 0;
	}

	/**
	 * onLayout and adjustMatchParent read the stored mode. A main-axis MATCH_PARENT is switched
	 * off while an item is measured.
	 */
	@Override
	public boolean setItemWidthMatchMode(CLmLayoutItem pItem, int matchmode) {
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (pItem == null)
			return false;

		pTargetItem = m_pItemList.searchItem(pItem);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null && ItemInfo.pItemProxy != null) {
				ItemInfo.pItemProxy.setWidthMatchMode(matchmode);
				return true;
			}
		}

		return false;
	}

	/**
	 * Height counterpart; returns false when the item, its entry or its proxy is missing.
	 */
	@Override
	public boolean setItemHeightMatchMode(CLmLayoutItem pItem, int matchmode) {
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (pItem == null)
			return false;

		pTargetItem = m_pItemList.searchItem(pItem);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null && ItemInfo.pItemProxy != null) {
				ItemInfo.pItemProxy.setHeightMatchMode(matchmode);
				return true;
			}
		}

		return false;
	}

	// Base rect
	@Override
	public ILmLayout.LmLayoutRect getItemBaseRect(CLmLayoutItem pItem) {
		// The base rect is the preferred rect that calcPosSize copies into each entry before
		// measuring, and addItem seeds it from the window rect. A null or unlisted item yields a
		// newly constructed rect.
		ILmLayout.LmLayoutRect rcItem = new ILmLayout.LmLayoutRect();

		if (pItem == null)
			return rcItem;

		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		pTargetItem = m_pItemList.searchItem(pItem);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null && ItemInfo.pItemProxy != null)
				return ItemInfo.pItemProxy.getItemBaseRect();
		}

		return rcItem;
	}

	/**
	 * A new base rect changes placement only from the next onLayout.
	 */
	@Override
	public boolean setItemBaseRect(CLmLayoutItem pItem, ILmLayout.LmLayoutRect rcBase) {
		if (pItem == null)
			return false;

		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		pTargetItem = m_pItemList.searchItem(pItem);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null && ItemInfo.pItemProxy != null) {
				ItemInfo.pItemProxy.setItemBaseRect(rcBase);
				return true;
			}
		}

		return false;
	}

	// CLmLinearLayout attribute
	protected float getWeightSum() {
		return m_fWeightSum;
	}

	/**
	 * Overwrites the running total without touching the per-item weights. onLayout runs weight
	 * distribution whenever the total is non-zero, and adjustWeight divides the free space by it.
	 */
	protected void setWeightSum(float fWeightSum) {
		m_fWeightSum = fWeightSum;
	}

	/**
	 * Returns the real item behind the root entry, or null for an empty list.
	 */
	protected CLmLayoutItem getFirstItem() {
		CLmLinearItem pItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		pItem = m_pItemList.getRootItem();

		if (pItem == null)
			return null;

		ItemInfo = m_pItemList.getItemInfo(pItem);

		if (ItemInfo != null && ItemInfo.pItemProxy != null)
			return ItemInfo.pItemProxy.getRealItem();

		return null;
	}

	/**
	 * Steps through the list by mapping the real item to its entry, moving to the neighbouring
	 * entry and mapping back through that entry's proxy. Gives null at the end of the list or for
	 * an unlisted item.
	 */
	protected CLmLayoutItem getNextItem(CLmLayoutItem pItem) {
		CLmLinearItem pListedItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (pItem == null)
			return null;

		pListedItem = m_pItemList.searchItem(pItem);

		if (pListedItem != null) {
			pListedItem = m_pItemList.getNextItem(pListedItem);

			if (pListedItem == null)
				return null;

			ItemInfo = m_pItemList.getItemInfo(pListedItem);

			if (ItemInfo != null && ItemInfo.pItemProxy != null)
				return ItemInfo.pItemProxy.getRealItem();
		}

		return null;
	}

	/**
	 * Mirror of getNextItem that steps backwards; gives null at the start of the list or for an
	 * unlisted item.
	 */
	protected CLmLayoutItem getPrevItem(CLmLayoutItem pItem) {
		CLmLinearItem pListedItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (pItem == null)
			return null;

		pListedItem = m_pItemList.searchItem(pItem);

		if (pListedItem != null) {
			pListedItem = m_pItemList.getPrevItem(pListedItem);

			if (pListedItem == null)
				return null;

			ItemInfo = m_pItemList.getItemInfo(pListedItem);

			if (ItemInfo != null && ItemInfo.pItemProxy != null)
				return ItemInfo.pItemProxy.getRealItem();
		}

		return null;
	}

	/**
	 * Runs the passes in a fixed order: place items from base rects, measure them, share free
	 * space by weight, resize a wrap-content container, align the cross axis, stretch MATCH_PARENT
	 * items, then write every rect to its proxy. Each pass reads the rects left in the info
	 * records by the one before, so reordering the passes changes the results. bUpdateLayout only
	 * decides whether the container's window rect may change.
	 */
	@Override
	protected boolean onLayout(int nWidth, int nHeight, boolean bUpdateLayout) {
		int nRightPos = 0, nBottomPos = 0;
		int nPosX, nPosY;
		ILmLayout.LmLayoutRect rcIntended;
		ILmLayout.LmItemMargin margin;
		ILmLayout.LmLayoutRect rcItem;
		ILmLayout.LmLayoutRect rcClient;
		CLmLayoutItemProxy pContainerProxy;
		ILmLayout.LmLayoutRect rect;
		ILmLayout.LmLinearItemInfo ItemInfo;
		CLmLinearItem pItem;

		pContainerProxy = getContainerProxy();
		nPosX = 0;
		nPosY = 0;
		rcIntended = new ILmLayout.LmLayoutRect(0, 0, nWidth, nHeight);
		// Converts the offered window size into the client size that the container proxy reports,
		// so the layout rect starts from the usable area.
		rcIntended = pContainerProxy.windowToClientRect(rcIntended);

		// Set Intended LayoutRect
		rect = getLayoutRect();
		rect.w = rcIntended.w;
		rect.h = rcIntended.h;
		setLayoutRect(rect);

		// Calc Pos and Size
		calcPosSize();

		// Measure Pass
		for (pItem = m_pItemList.getRootItem(); pItem != null; pItem = m_pItemList
				.getNextItem(pItem)) {
			ItemInfo = m_pItemList.getItemInfo(pItem);

			if (ItemInfo == null)
				continue;

			ILmLayout.LmLayoutRect rcItemRect = ItemInfo.rcItem;

			if (ItemInfo.pItemProxy != null) {
				// A main-axis MATCH_PARENT would claim the whole container for one item, so it is
				// switched to NONE_MODE for this measurement and restored at the end of the
				// iteration through bChange.
				boolean bChange = false;

				// Item match_parent mode is ignored.
				if (m_Orientation == VERTICAL) {
					if (ItemInfo.pItemProxy.getHeightMatchMode() == MATCH_PARENT) {
						ItemInfo.pItemProxy
								.setHeightMatchMode(NONE_MODE);
						bChange = true;
					}
				} else {
					if (ItemInfo.pItemProxy.getWidthMatchMode() == MATCH_PARENT) {
						ItemInfo.pItemProxy
								.setWidthMatchMode(NONE_MODE);
						bChange = true;
					}
				}

				// Measure Item
				ItemInfo.pItemProxy.measure(rcItemRect.w, rcItemRect.h);

				// Get Size
				RefInt width = new RefInt();
				RefInt height = new RefInt();
				ItemInfo.pItemProxy.getMeasuredSize(width, height);

				// position
				rcItemRect.x += nPosX;
				// nPosX and nPosY carry the total growth of earlier items, so later items slide
				// past them. Example: an item at y 0 with base height 30 that measures 50 adds 20,
				// so the next item, placed at y 30, moves to y 50. In a VERTICAL layout
				// adjustAlignmentH later replaces this x shift, since it sets x for every
				// alignment.
				rcItemRect.y += nPosY;
				nPosX += width.value - rcItemRect.w;
				nPosY += height.value - rcItemRect.h;

				// size
				rcItemRect.w = width.value;
				rcItemRect.h = height.value;

				// Set Rect
				ItemInfo.rcItem = rcItemRect;
				m_pItemList.setItemInfo(pItem, ItemInfo);

				// Calc RightPos and BottomPos
				margin = ItemInfo.pItemProxy.getMargin();

				// In a column x is not final yet, so the right extent is the width plus the
				// margins on the sides the item is aligned to; a row uses the item's far edge.
				// Items with MATCH_PARENT on the cross axis are left out, so they do not widen a
				// wrap-content container.
				if (ItemInfo.pItemProxy.getWidthMatchMode() != MATCH_PARENT) {
					int nItemRightPos;

					if (m_Orientation == VERTICAL) {
						if (ItemInfo.alignH == LEFT)
							nItemRightPos = margin.nLeft + rcItemRect.w;
						else if (ItemInfo.alignH == RIGHT)
							nItemRightPos = margin.nRight + rcItemRect.w;
						else if (ItemInfo.alignH == LEFT_RIGHT)
							nItemRightPos = margin.nRight + rcItemRect.w
									+ margin.nLeft;
						else
							nItemRightPos = rcItemRect.w;
					} else
						nItemRightPos = rcItemRect.x + rcItemRect.w;

					if (nItemRightPos > nRightPos)
						nRightPos = nItemRightPos;
				}

				// The bottom extent mirrors the right extent: the far edge in a column, and in a
				// row the height plus the margins chosen by alignment.
				if (ItemInfo.pItemProxy.getHeightMatchMode() != MATCH_PARENT) {
					int nItemBottomPos;

					if (m_Orientation == VERTICAL)
						nItemBottomPos = rcItemRect.y + rcItemRect.h;
					else {
						if (ItemInfo.alignV == TOP)
							nItemBottomPos = margin.nTop + rcItemRect.h;
						else if (ItemInfo.alignV == BOTTOM)
							nItemBottomPos = margin.nBottom + rcItemRect.h;
						else if (ItemInfo.alignV == TOP_BOTTOM)
							nItemBottomPos = margin.nBottom + rcItemRect.h
									+ margin.nTop;
						else
							nItemBottomPos = rcItemRect.h;
					}

					if (nItemBottomPos > nBottomPos)
						nBottomPos = nItemBottomPos;
				}

				// Restores the main-axis MATCH_PARENT that was cleared for measuring, so the
				// stored mode is unchanged for callers and later passes.
				if (bChange) {
					if (m_Orientation == VERTICAL)
						ItemInfo.pItemProxy
								.setHeightMatchMode(MATCH_PARENT);
					else
						ItemInfo.pItemProxy
								.setWidthMatchMode(MATCH_PARENT);
				}
			}
		}

		// Set Rect
		rect = getLayoutRect();
		// The content size from the measured extents is stored before weight distribution, which
		// reads the layout's size below.
		rect.w = nRightPos - rect.x;
		rect.h = nBottomPos - rect.y;
		setLayoutRect(rect);

		// Weights are shared only when some weight is set. Free space is the main-axis client size
		// minus m_nHeight or m_nWidth, and a negative value shrinks the weighted items.
		if (Float.compare(m_fWeightSum, 0.0f) != 0) {
			float fWeightSum = m_fWeightSum;
			int nEmptySpace = 0;

			if (m_Orientation == VERTICAL) {
				rcItem = pContainerProxy.getItemWindowRect();
				rcItem.w = nWidth;
				rcItem.h = nHeight;
				nEmptySpace = pContainerProxy.windowToClientRect(rcItem).h
						- m_nHeight;
			} else {
				rcItem = pContainerProxy.getItemWindowRect();
				rcItem.w = nWidth;
				rcItem.h = nHeight;
				nEmptySpace = pContainerProxy.windowToClientRect(rcItem).w
						- m_nWidth;
			}

			if (nEmptySpace != 0) {
				RefInt right = new RefInt(nRightPos);
				RefInt bottom = new RefInt(nBottomPos);

				if (adjustWeight(nEmptySpace, right, bottom) == false)
					return false;
				else {
					nRightPos = right.value;
					nBottomPos = bottom.value;
				}

				// adjustWeight lowers m_fWeightSum and clears bWeight for items whose measured
				// size differed from the size they were given. When that happened, the sum and the
				// flags are rebuilt from the stored weights, so the next layout starts with every
				// non-zero-weight item weighted again.
				if (Float.compare(fWeightSum, m_fWeightSum) != 0) {
					m_fWeightSum = 0.0f;

					for (pItem = m_pItemList.getRootItem(); pItem != null; pItem = m_pItemList
							.getNextItem(pItem)) {
						ItemInfo = m_pItemList.getItemInfo(pItem);

						if (ItemInfo != null
								&& Float.compare(ItemInfo.fWeight, 0.0f) != 0) {
							ItemInfo.bWeight = true;
							m_fWeightSum += ItemInfo.fWeight;
							m_pItemList.setItemInfo(pItem, ItemInfo);
						}
					}
				}
			}

		}

		// define measure mode and get wrap mode
		int nWidthMode = pContainerProxy.getWidthMatchMode();
		int nHeightMode = pContainerProxy.getHeightMatchMode();

		// Set Rect
		rect = getLayoutRect();
		// The size is recomputed because weight distribution may have moved the main-axis bound of
		// the last item.
		rect.w = nRightPos - rect.x;
		rect.h = nBottomPos - rect.y;
		setLayoutRect(rect);

		// Measure Self
		boolean bWrap = false;

		// On each wrap-content axis the container's window size becomes the content size plus the
		// frame, where the frame is window size minus client size of the current rect. Example:
		// window width 120, client width 100 and content width 80 give a new window width of 100.
		// Negative results are clamped to 0.
		if (nWidthMode == WRAP_CONTENT
				|| nHeightMode == WRAP_CONTENT) {
			bWrap = true;

			rcItem = pContainerProxy.getItemWindowRect();
			rcClient = pContainerProxy.windowToClientRect(rcItem);

			if (nWidthMode == WRAP_CONTENT) {
				rcItem.w = rect.w + (rcItem.w - rcClient.w);

				if (rcItem.w < 0)
					rcItem.w = 0;
			}

			if (nHeightMode == WRAP_CONTENT) {
				rcItem.h = rect.h + (rcItem.h - rcClient.h);

				if (rcItem.h < 0)
					rcItem.h = 0;
			}

			// The window rect is written only when bUpdateLayout is set, but nWidth and nHeight
			// are re-read from it either way, so without the update the later passes use the
			// existing window size.
			if (bUpdateLayout)
				pContainerProxy.setItemWindowRect(rcItem);

			rcItem = pContainerProxy.getItemWindowRect();
			nWidth = rcItem.w;
			nHeight = rcItem.h;
		}

		// Align Pass
		if (m_Orientation == VERTICAL) {
			// Only the cross axis is aligned here. For a wrap-content container the content size
			// rect.w or rect.h is passed instead of the window size.
			int nWidthSize = nWidth;

			if (bWrap)
				nWidthSize = rect.w;

			if (adjustAlignmentH(nWidthSize, nHeight) == false)
				return false;
		} else {
			int nHeightSize = nHeight;

			if (bWrap)
				nHeightSize = rect.h;

			if (adjustAlignmentV(nWidth, nHeightSize) == false)
				return false;
		}

		// fill parent
		if (adjustMatchParent(nWidth, nHeight) == false)
			return false;

		// update item window rect
		for (pItem = m_pItemList.getRootItem(); pItem != null; pItem = m_pItemList
				.getNextItem(pItem)) {
			// Rects reach the proxies only after every pass, so the items never see intermediate
			// values.
			ItemInfo = m_pItemList.getItemInfo(pItem);

			if (ItemInfo != null)
				ItemInfo.pItemProxy.setItemWindowRect(ItemInfo.rcItem);
		}

		return true;
	}

	// CLmLayout
	@Override
	protected boolean destroyItem(CLmLayoutItem pRemoveItem) {
		// Routes the base class's item destruction through removeItem, so the weight sum and the
		// proxy teardown follow the same path.
		return removeItem(pRemoveItem);
	}

	/**
	 * Uses the base class's proxy creation unchanged.
	 */
	@Override
	protected CLmLayoutItemProxy createProxy(CLmLayoutItem pItem) {
		return super.createProxy(pItem);
	}

	/**
	 * Returns the proxy that addItem stored for the item, or null when the item is null or not
	 * listed.
	 */
	@Override
	protected CLmLayoutItemProxy searchProxy(CLmLayoutItem pItem) {
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (pItem == null)
			return null;

		pTargetItem = m_pItemList.searchItem(pItem);

		if (pTargetItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null)
				return ItemInfo.pItemProxy;
		}

		return null;
	}

	/**
	 * Sets pCurLayout as the current layout on every listed proxy and returns true.
	 * removeItem(int) later clears it only if it still points at this layout.
	 */
	@Override
	protected boolean setItemCurrentLayout(CLmLayout pCurLayout) {
		CLmLinearItem pTargetItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		for (pTargetItem = m_pItemList.getRootItem(); pTargetItem != null; pTargetItem = m_pItemList
				.getNextItem(pTargetItem)) {
			ItemInfo = m_pItemList.getItemInfo(pTargetItem);

			if (ItemInfo != null)
				ItemInfo.pItemProxy.setCurrentLayout(pCurLayout);
		}

		return true;
	}

	// Local Function
	private boolean checkItem(CLmLayoutItemProxy pItemProxy) {
		// With m_bParentCheck set, the proxy's parent must be this layout's container. An item
		// already listed, compared by real item identity, is rejected so that one item cannot
		// appear twice. A listed entry with a null proxy also makes the check fail.
		CLmLayoutItem pParent;
		CLmLinearItem pListedItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		if (m_bParentCheck) {
			pParent = pItemProxy.getParent();

			if (pParent == null || pParent != m_pContainer)
				return false;
		}

		for (pListedItem = m_pItemList.getRootItem(); pListedItem != null; pListedItem = m_pItemList
				.getNextItem(pListedItem)) {
			ItemInfo = m_pItemList.getItemInfo(pListedItem);

			if (ItemInfo == null)
				continue;

			if (ItemInfo.pItemProxy == null)
				return false;

			if (ItemInfo.pItemProxy.getRealItem() == pItemProxy.getRealItem())
				return false;
		}

		return true;
	}

	/**
	 * Chooses the placement routine for the orientation and direction. Each routine starts from
	 * the root entry and copies base rects into the info records, replacing the rects of the
	 * previous layout. An empty list changes nothing and returns true.
	 */
	private boolean calcPosSize() {
		CLmLinearItem pRoot, pLast;

		pRoot = m_pItemList.getRootItem();
		pLast = m_pItemList.getLastItem();

		if (pRoot == null && pLast == null)
			return true;

		if (m_Orientation == VERTICAL) {
			if (m_Direction == TOP_TO_BOTTOM)
				return calcTopToBottom(pRoot);
			else
				return calcBottomToTop(pRoot);
		} else {
			if (m_Direction == LEFT_TO_RIGHT)
				return calcLeftToRight(pRoot);
			else
				return calcRightToLeft(pRoot);
		}
	}

	/**
	 * Places entries in list order from m_nPosX, each starting at the previous far edge plus its
	 * own spacing; only the root skips the spacing. Example: m_nPosX 10, widths 40 and 30 and a
	 * second spacing of 5 give x 10 and 55. Each y stays as in the base rect.
	 */
	private boolean calcLeftToRight(CLmLinearItem pRootItem) {
		CLmLinearItem pItem, pNextItem;
		int nPosX;
		ILmLayout.LmLinearItemInfo CurItemInfo;
		ILmLayout.LmLayoutRect rcCurItem;

		if (pRootItem == null)
			return false;

		pItem = pRootItem;
		nPosX = m_nPosX;

		while (pItem != null) {
			CurItemInfo = m_pItemList.getItemInfo(pItem);

			if (CurItemInfo != null) {
				rcCurItem = CurItemInfo.pItemProxy.getItemBaseRect();
				rcCurItem.x = nPosX;

				if (m_pItemList.getItemIndex(pItem) > 0)
					rcCurItem.x += CurItemInfo.nSpacing;

				CurItemInfo.rcItem = rcCurItem;
				m_pItemList.setItemInfo(pItem, CurItemInfo);

				nPosX = rcCurItem.x + rcCurItem.w;
			}

			pNextItem = m_pItemList.getNextItem(pItem);
			pItem = pNextItem;
		}

		return true;
	}

	/**
	 * Fills leftwards from the right edge of the layout rect that onLayout has just set: the
	 * running edge drops by the item width and then by its spacing before x is set. Example:
	 * layout x 0 and width 200, widths 40 and 30 and a second spacing of 5 give x 160 and 125, so
	 * the gap lies to the right of the later item.
	 */
	private boolean calcRightToLeft(CLmLinearItem pRootItem) {
		CLmLinearItem pItem, pNextItem;
		int nPosX;
		ILmLayout.LmLinearItemInfo CurItemInfo;
		ILmLayout.LmLayoutRect rcCurItem;
		ILmLayout.LmLayoutRect rcLayout;

		if (pRootItem == null)
			return false;

		pItem = pRootItem;
		rcLayout = getLayoutRect();
		nPosX = rcLayout.x + rcLayout.w;

		while (pItem != null) {
			CurItemInfo = m_pItemList.getItemInfo(pItem);

			if (CurItemInfo != null) {
				rcCurItem = CurItemInfo.pItemProxy.getItemBaseRect();
				nPosX -= rcCurItem.w;

				if (m_pItemList.getItemIndex(pItem) > 0)
					nPosX -= CurItemInfo.nSpacing;

				rcCurItem.x = nPosX;
				CurItemInfo.rcItem = rcCurItem;
				m_pItemList.setItemInfo(pItem, CurItemInfo);
			}

			pNextItem = m_pItemList.getNextItem(pItem);
			pItem = pNextItem;
		}

		return true;
	}

	/**
	 * Vertical counterpart of calcLeftToRight: y runs down from m_nPosY, each entry adds its
	 * spacing except the root, and x stays as in the base rect.
	 */
	private boolean calcTopToBottom(CLmLinearItem pRootItem) {
		CLmLinearItem pItem, pNextItem;
		int nPosY;
		ILmLayout.LmLinearItemInfo CurItemInfo;
		ILmLayout.LmLayoutRect rcCurItem;

		if (pRootItem == null)
			return false;

		pItem = pRootItem;
		nPosY = m_nPosY;

		while (pItem != null) {
			CurItemInfo = m_pItemList.getItemInfo(pItem);

			if (CurItemInfo != null) {
				rcCurItem = CurItemInfo.pItemProxy.getItemBaseRect();
				rcCurItem.y = nPosY;

				if (m_pItemList.getItemIndex(pItem) > 0)
					rcCurItem.y += CurItemInfo.nSpacing;

				CurItemInfo.rcItem = rcCurItem;
				m_pItemList.setItemInfo(pItem, CurItemInfo);

				nPosY = rcCurItem.y + rcCurItem.h;
			}

			pNextItem = m_pItemList.getNextItem(pItem);
			pItem = pNextItem;
		}

		return true;
	}

	/**
	 * Vertical counterpart of calcRightToLeft: entries stack upwards from the layout rect's bottom
	 * edge, each subtracting its height and then its spacing.
	 */
	private boolean calcBottomToTop(CLmLinearItem pRootItem) {
		CLmLinearItem pItem, pNextItem;
		int nPosY;
		ILmLayout.LmLinearItemInfo CurItemInfo;
		ILmLayout.LmLayoutRect rcCurItem;
		ILmLayout.LmLayoutRect rcLayout;

		if (pRootItem == null)
			return false;

		pItem = pRootItem;
		rcLayout = getLayoutRect();
		nPosY = rcLayout.y + rcLayout.h;

		while (pItem != null) {
			CurItemInfo = m_pItemList.getItemInfo(pItem);

			if (CurItemInfo != null) {
				rcCurItem = CurItemInfo.pItemProxy.getItemBaseRect();
				nPosY -= rcCurItem.h;

				if (m_pItemList.getItemIndex(pItem) > 0)
					nPosY -= CurItemInfo.nSpacing;

				rcCurItem.y = nPosY;
				CurItemInfo.rcItem = rcCurItem;
				m_pItemList.setItemInfo(pItem, CurItemInfo);
			}

			pNextItem = m_pItemList.getNextItem(pItem);
			pItem = pNextItem;
		}

		return true;
	}

	/**
	 * Works out the client width for the given window size and sets each x from its alignment:
	 * LEFT sits at the left margin, RIGHT puts the right edge nRight in from the client edge,
	 * LEFT_RIGHT stretches between both margins, and any other value centres the item. Each item
	 * is then measured again at the new width and keeps the width it reports, so an item can
	 * decline the stretch.
	 */
	private boolean adjustAlignmentH(int nWidth, int nHeight) {
		int nCenter;
		int nHalfWidth;
		CLmLinearItem pItem;
		CLmLayoutItemProxy pContainerProxy;
		ILmLayout.LmLayoutRect rcWindow;
		ILmLayout.LmLayoutRect rcContainer;
		ILmLayout.LmLayoutRect rcItem;
		ILmLayout.LmItemMargin margin;
		ILmLayout.LmLinearItemInfo ItemInfo;

		pContainerProxy = getContainerProxy();

		rcWindow = pContainerProxy.getItemWindowRect();
		rcWindow.w = nWidth;
		rcWindow.h = nHeight;
		rcContainer = pContainerProxy.windowToClientRect(rcWindow);

		for (pItem = m_pItemList.getRootItem(); pItem != null; pItem = m_pItemList
				.getNextItem(pItem)) {
			ItemInfo = m_pItemList.getItemInfo(pItem);

			if (ItemInfo == null)
				continue;

			rcItem = ItemInfo.rcItem;
			margin = ItemInfo.pItemProxy.getMargin();

			if (ItemInfo.alignH == LEFT)
				rcItem.x = margin.nLeft;
			else if (ItemInfo.alignH == RIGHT)
				rcItem.x = rcContainer.w - margin.nRight - rcItem.w;
			else if (ItemInfo.alignH == LEFT_RIGHT) {
				rcItem.x = margin.nLeft;
				rcItem.w = rcContainer.w - margin.nLeft - margin.nRight;
			} else {
				// Centring uses integer halves. Example: client width 101 and item width 41 give
				// 50 - 20, so x is 30.
				nCenter = rcContainer.w / 2;
				nHalfWidth = rcItem.w / 2;
				rcItem.x = nCenter - nHalfWidth;
			}

			// A stretch between margins wider than the client area would give a negative width, so
			// it is clamped to 0 before measuring.
			if (rcItem.w < 0)
				rcItem.w = 0;

			ItemInfo.pItemProxy.measure(rcItem.w, rcItem.h);

			RefInt nTempHeight = new RefInt();
			RefInt width = new RefInt(rcItem.w);
			ItemInfo.pItemProxy.getMeasuredSize(width, nTempHeight);
			rcItem.w = width.value;

			ItemInfo.rcItem = rcItem;
			m_pItemList.setItemInfo(pItem, ItemInfo);
		}

		return true;
	}

	/**
	 * Row counterpart of adjustAlignmentH, with TOP, BOTTOM, TOP_BOTTOM stretched between margins,
	 * or centred, followed by a new measurement that keeps the reported height.
	 */
	private boolean adjustAlignmentV(int nWidth, int nHeight) {
		int nCenter;
		int nHalfHeight;
		CLmLinearItem pItem;
		CLmLayoutItemProxy pContainerProxy;
		ILmLayout.LmLayoutRect rcWindow, rcContainer, rcItem;
		ILmLayout.LmItemMargin margin;
		ILmLayout.LmLinearItemInfo ItemInfo;

		pContainerProxy = getContainerProxy();

		rcWindow = pContainerProxy.getItemWindowRect();
		rcWindow.w = nWidth;
		rcWindow.h = nHeight;
		rcContainer = pContainerProxy.windowToClientRect(rcWindow);

		for (pItem = m_pItemList.getRootItem(); pItem != null; pItem = m_pItemList
				.getNextItem(pItem)) {
			ItemInfo = m_pItemList.getItemInfo(pItem);

			if (ItemInfo == null)
				continue;

			rcItem = ItemInfo.rcItem;
			margin = ItemInfo.pItemProxy.getMargin();

			if (ItemInfo.alignV == TOP)
				rcItem.y = margin.nTop;
			else if (ItemInfo.alignV == BOTTOM)
				rcItem.y = rcContainer.h - margin.nBottom - rcItem.h;
			else if (ItemInfo.alignV == TOP_BOTTOM) {
				rcItem.y = margin.nTop;
				rcItem.h = rcContainer.h - margin.nTop - margin.nBottom;
			} else {
				nCenter = rcContainer.h / 2;
				nHalfHeight = rcItem.h / 2;
				rcItem.y = nCenter - nHalfHeight;
			}

			if (rcItem.h < 0)
				rcItem.h = 0;

			ItemInfo.pItemProxy.measure(rcItem.w, rcItem.h);

			RefInt nTempWidth = new RefInt();
			RefInt height = new RefInt(rcItem.h);
			ItemInfo.pItemProxy.getMeasuredSize(nTempWidth, height);
			rcItem.h = height.value;

			ItemInfo.rcItem = rcItem;
			m_pItemList.setItemInfo(pItem, ItemInfo);
		}

		return true;
	}

	/**
	 * Stretches cross-axis MATCH_PARENT items to the full client size, the width in a column and
	 * the height in a row, and puts them at 0 on that axis, so alignment and margins are not
	 * applied there. A main-axis MATCH_PARENT on the same item is switched off during the
	 * measurement and restored afterwards, so the item keeps its main-axis size.
	 */
	private boolean adjustMatchParent(int nWidth, int nHeight) {
		CLmLayoutItemProxy pContainerProxy;
		CLmLinearItem pItem;
		ILmLayout.LmLayoutRect rcWindow;
		ILmLayout.LmLayoutRect rcContainer;
		ILmLayout.LmLayoutRect rcItem;
		ILmLayout.LmLinearItemInfo ItemInfo;

		pContainerProxy = getContainerProxy();
		rcWindow = pContainerProxy.getItemWindowRect();
		rcWindow.w = nWidth;
		rcWindow.h = nHeight;
		rcContainer = pContainerProxy.windowToClientRect(rcWindow);

		for (pItem = m_pItemList.getRootItem(); pItem != null; pItem = m_pItemList
				.getNextItem(pItem)) {
			ItemInfo = m_pItemList.getItemInfo(pItem);

			if (ItemInfo == null)
				continue;

			rcItem = ItemInfo.rcItem;

			if (ItemInfo.pItemProxy.getWidthMatchMode() == MATCH_PARENT
					&& m_Orientation == VERTICAL) {
				boolean bChange = false;

				if (ItemInfo.pItemProxy.getHeightMatchMode() == MATCH_PARENT) {
					ItemInfo.pItemProxy.setHeightMatchMode(NONE_MODE);
					bChange = true;
				}

				// Measure Item
				ItemInfo.pItemProxy.measure(rcContainer.w, rcItem.h);

				// Get Size
				RefInt width = new RefInt(rcItem.w);
				RefInt height = new RefInt(rcItem.h);
				ItemInfo.pItemProxy.getMeasuredSize(width, height);

				// Set Size
				rcItem.w = width.value;
				rcItem.h = height.value;
				rcItem.x = 0;

				// Set Rect
				ItemInfo.rcItem = rcItem;
				m_pItemList.setItemInfo(pItem, ItemInfo);

				if (bChange)
					ItemInfo.pItemProxy.setHeightMatchMode(MATCH_PARENT);
			}

			if (ItemInfo.pItemProxy.getHeightMatchMode() == MATCH_PARENT
					&& m_Orientation == HORIZONTAL) {
				boolean bChange = false;

				if (ItemInfo.pItemProxy.getWidthMatchMode() == MATCH_PARENT) {
					ItemInfo.pItemProxy.setWidthMatchMode(NONE_MODE);
					bChange = true;
				}

				// Measure Item
				ItemInfo.pItemProxy.measure(rcItem.w, rcContainer.h);

				// Get Size
				RefInt width = new RefInt(rcItem.w);
				RefInt height = new RefInt(rcItem.h);
				ItemInfo.pItemProxy.getMeasuredSize(width, height);

				// Set Size
				rcItem.w = width.value;
				rcItem.h = height.value;
				rcItem.y = 0;

				// Set Rect
				ItemInfo.rcItem = rcItem;
				m_pItemList.setItemInfo(pItem, ItemInfo);

				if (bChange)
					ItemInfo.pItemProxy.setWidthMatchMode(MATCH_PARENT);
			}
		}

		return true;
	}

	/**
	 * Shares nEmptySpace among weighted entries in proportion to fWeight, shifts each later entry
	 * by the growth so far, and reports the last entry's new far edge through nRightBound or
	 * nBottomBound. An item that measures differently from the size it was given keeps its
	 * measured size and leaves the sharing, and the rest of the space is shared again by a
	 * recursive call. A zero weight sum returns true with nothing changed.
	 */
	private boolean adjustWeight(int nEmptySpace, RefInt nRightBound,
			RefInt nBottomBound) {
		CLmLinearItem pItem, pNextItem;
		ILmLayout.LmLinearItemInfo ItemInfo;
		ILmLayout.LmLayoutRect rcItem;

		if (Float.compare(m_fWeightSum, 0.0f) == 0)
			return true;

		pItem = m_pItemList.getRootItem();

		float nUnitSize;
		int nPos, nError, nUsedEmptySpace;
		int nSize;
		int nItemCnt;

		nUsedEmptySpace = nEmptySpace;
		nPos = 0;
		nUnitSize = (float)nEmptySpace / m_fWeightSum;
		// nError counts the whole units lost when the unit size is cut to two decimals. Example:
		// 100 free units over a sum of 3 give a unit of 33.33, and 3333 * 3 / 100 = 99, so nError
		// is 1. The integer cast drops any fractional part of the weight sum.
		nError = nEmptySpace - ((int)(nUnitSize * 100.0) * (int)m_fWeightSum / 100);
		nItemCnt = m_pItemList.getLastIndex() + 1;

		// Small remaining space: distribute it one unit per weighted item
		if (nEmptySpace <= nItemCnt && nEmptySpace >= -nItemCnt) {
			// When the free space is no larger than the entry count, positive or negative, units
			// go one at a time to weighted entries in list order instead of by ratio. Example: 2
			// spare units over three weighted entries give one each to the first two and none to
			// the third, whatever the weights. Units left after the last weighted entry are not
			// used. In reverse directions a grown item also moves back by one, so it grows toward
			// the start.
			while (pItem != null) {
				ItemInfo = m_pItemList.getItemInfo(pItem);

				if (ItemInfo != null) {
					if (m_Orientation == VERTICAL) {
						ItemInfo.rcItem.y = ItemInfo.rcItem.y + nPos;

						if (ItemInfo.bWeight && nEmptySpace != 0) {
							if (nEmptySpace > 0) {
								ItemInfo.rcItem.h++;
								nEmptySpace--;

								if (m_Direction == TOP_TO_BOTTOM)
									nPos++;
								else {
									ItemInfo.rcItem.y--;
									nPos--;
								}
							} else {
								ItemInfo.rcItem.h--;

								if (ItemInfo.rcItem.h < 0)
									ItemInfo.rcItem.h = 0;

								nEmptySpace++;

								if (m_Direction == TOP_TO_BOTTOM)
									nPos--;
								else {
									ItemInfo.rcItem.y++;
									nPos++;
								}
							}
						}
					} else {
						ItemInfo.rcItem.x = ItemInfo.rcItem.x + nPos;

						if (ItemInfo.bWeight && nEmptySpace != 0) {
							if (nEmptySpace > 0) {
								ItemInfo.rcItem.w++;
								nEmptySpace--;

								if (m_Direction == LEFT_TO_RIGHT)
									nPos++;
								else {
									ItemInfo.rcItem.x--;
									nPos--;
								}
							} else {
								ItemInfo.rcItem.w--;

								if (ItemInfo.rcItem.w < 0)
									ItemInfo.rcItem.w = 0;

								nEmptySpace++;

								if (m_Direction == LEFT_TO_RIGHT)
									nPos--;
								else {
									ItemInfo.rcItem.x++;
									nPos++;
								}
							}
						}
					}
				}

				m_pItemList.setItemInfo(pItem, ItemInfo);
				pNextItem = m_pItemList.getNextItem(pItem);
				pItem = pNextItem;
			}

			return true;
		}

		// The error is used as a count, so its sign is dropped; the extra unit follows the sign of
		// each entry's own size delta.
		if (nError < 0)
			nError = -nError;

		// nError is spent at one per visited entry, weighted or not, until it reaches zero, and
		// only entries with bWeight apply the size delta. In forward directions an entry first
		// moves by the earlier growth and then grows. In reverse directions it grows first and
		// then moves back by the total including its own growth, so its bottom or right edge
		// shifts only by the earlier growth.
		while (pItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pItem);

			if (ItemInfo != null) {
				rcItem = ItemInfo.rcItem;

				// Get size delta
				nSize = (int) (nUnitSize * ItemInfo.fWeight);

				if (nError != 0) {
					if (nSize < 0)
						nSize--;
					else
						nSize++;

					nError--;
				}

				if (m_Orientation == VERTICAL) {
					if (m_Direction == TOP_TO_BOTTOM) {
						rcItem.y += nPos;

						if (ItemInfo.bWeight) {
							rcItem.h += nSize;

							if (rcItem.h < 0)
								rcItem.h = 0;

							nPos += nSize;
							nUsedEmptySpace -= nSize;
						}
					} else {
						if (ItemInfo.bWeight) {
							rcItem.h += nSize;

							if (rcItem.h < 0)
								rcItem.h = 0;

							nPos += nSize;
							nUsedEmptySpace -= nSize;
						}

						rcItem.y -= nPos;
					}
				} else {
					if (m_Direction == LEFT_TO_RIGHT) {
						rcItem.x += nPos;

						if (ItemInfo.bWeight) {
							rcItem.w += nSize;

							if (rcItem.w < 0)
								rcItem.w = 0;

							nPos += nSize;
							nUsedEmptySpace -= nSize;
						}
					} else {
						if (ItemInfo.bWeight) {
							rcItem.w += nSize;

							if (rcItem.w < 0)
								rcItem.w = 0;

							nPos += nSize;
							nUsedEmptySpace -= nSize;
						}

						rcItem.x -= nPos;
					}
				}

				// If the size reported for the new rect differs, the main-axis size is replaced by
				// the measured one and the difference is charged to the free space and the shift.
				// The item then leaves further sharing through a cleared bWeight and the removal
				// of its weight from the sum.
				ItemInfo.pItemProxy.measure(rcItem.w, rcItem.h);

				RefInt width = new RefInt();
				RefInt height = new RefInt();
				ItemInfo.pItemProxy.getMeasuredSize(width, height);

				if (width.value != rcItem.w || height.value != rcItem.h) {
					if (m_Orientation == VERTICAL) {
						nUsedEmptySpace -= (height.value - rcItem.h);
						nPos += (height.value - rcItem.h);

						rcItem.h = height.value;
					} else {
						nUsedEmptySpace -= (width.value - rcItem.w);
						nPos += (width.value - rcItem.w);

						rcItem.w = width.value;
					}

					m_fWeightSum -= ItemInfo.fWeight;
					ItemInfo.bWeight = false;
				}

				ItemInfo.rcItem = rcItem;
				m_pItemList.setItemInfo(pItem, ItemInfo);
			}

			pNextItem = m_pItemList.getNextItem(pItem);
			pItem = pNextItem;
		}

		// Leftover space, positive or negative, is shared again among the entries that are still
		// weighted. Each call returns early when the sum is zero or the leftover fits the
		// small-space branch.
		if (nUsedEmptySpace != 0)
			if (!adjustWeight(nUsedEmptySpace, nRightBound, nBottomBound))
				return false;

		// The bound is the far edge of the last list entry, and onLayout uses it as the main-axis
		// extent of the layout rect. The cross-axis bound is left unchanged.
		pItem = m_pItemList.getLastItem();

		if (pItem != null) {
			ItemInfo = m_pItemList.getItemInfo(pItem);

			if (ItemInfo != null) {
				rcItem = ItemInfo.rcItem;

				if (m_Orientation == VERTICAL) {
					nBottomBound.value = rcItem.y + rcItem.h;
				} else
					nRightBound.value = rcItem.x + rcItem.w;
			}
		}

		return true;
	}
}
