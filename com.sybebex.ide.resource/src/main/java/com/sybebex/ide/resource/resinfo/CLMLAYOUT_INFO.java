/*
 * Keeps the layout properties of one resource-editor frame node in two places: a ClmLayoutInfo
 * record per frame mode, held in a table keyed by the names in cszFrmMode, and the live layout
 * objects, which are this node's CLmLayoutItem, the layout it sits in, and for containers the
 * layout it owns. Setters whose names end in Layout change the live layout first, copy the value
 * into the current mode's record only when the layout accepts it, restore the old value when it
 * refuses, and fire a "CLMLayout" change on the node's model. The assign methods replay a stored
 * record onto a newly built layout without firing events, and the init methods read the live
 * layout back into the record. Changing a container's layout style deletes its layout, builds a
 * new one, and may also change the other mode's style after asking the user. A boolean flag blocks
 * nested style and grid-size changes while a dialog or resize is running.
 */
package com.sybebex.ide.resource.resinfo;

import com.sybebex.ide.resource.ResourceMessages;
import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.documents.OspMarkup;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.PanelFrame;
import com.sybebex.ide.resource.model.ScrollPanel;
import com.sybebex.ide.resource.model.layout.CLmAbsoluteLayout;
import com.sybebex.ide.resource.model.layout.CLmContainer;
import com.sybebex.ide.resource.model.layout.CLmControl;
import com.sybebex.ide.resource.model.layout.CLmLayout;
import com.sybebex.ide.resource.model.layout.CLmLayoutItem;
import com.sybebex.ide.resource.model.layout.CLmLayoutItemProxy;
import com.sybebex.ide.resource.model.layout.CLmLinearLayout;
import com.sybebex.ide.resource.model.layout.CLmRelativeLayout;
import com.sybebex.ide.resource.model.layout.CLmTableLayout;
import com.sybebex.ide.resource.model.layout.ILmLayout;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Most properties come in pairs: the form that takes a mode name reads or writes only that mode's
 * stored record, while the form ending in Layout works on the live layout for the current mode and
 * mirrors accepted changes into that mode's record.
 */
public abstract class CLMLAYOUT_INFO implements FrameConst, ILmLayout,PropertyConst{
	
	/**
	 * Set in the constructor to a CLmContainer when OspMarkup.isContainer(this) holds, otherwise a
	 * CLmControl. getContainerLayout and setLayoutStyleLayout cast it to CLmContainer after the
	 * same check, so the two answers must agree.
	 */
	protected CLmLayoutItem clmLayoutItem; // layout info
	/**
	 * One stored record per mode name. The constructor adds an entry for every name in cszFrmMode,
	 * and getLayoutInfo(String) adds one for any other name on first use, so lookups made through
	 * that method never return null.
	 */
	private Hashtable <String,ClmLayoutInfo> clmLayoutInfos = new Hashtable <String,ClmLayoutInfo>();
	/**
	 * Index into cszFrmMode that selects the current mode. getStringMode clamps it to 0 or 1, and
	 * every no-argument getLayoutInfo call reads the record for that mode.
	 */
	private int mode;
	/**
	 * Guard against nested calls. setLayoutStyleLayout sets it while its confirmation dialog is
	 * open, and setMaxColumnLayout and setMaxRowLayout set it for their whole run. While it is
	 * true, those three methods return at once and change nothing.
	 */
	private boolean isMessageOpen = false;
	/**
	 * The container check runs on the object under construction, so a subclass decides here
	 * whether it is a container or a control. By Java rules this happens before the subclass's own
	 * field initializers run.
	 */
	public CLMLAYOUT_INFO() {
		if (OspMarkup.isContainer(this)) {
			clmLayoutItem = new CLmContainer();			
		}else {
			clmLayoutItem = new CLmControl();
		}
		// Creating a record for every mode up front lets copy and setParentLayout read
		// clmLayoutInfos directly for any name in cszFrmMode without a null check.
		for (int i = 0; i < cszFrmMode.length; i++) {
			String mode = cszFrmMode[i];
			ClmLayoutInfo clmLayoutInfo = new ClmLayoutInfo();
			clmLayoutInfos.put(mode, clmLayoutInfo);
		}
	}
	/**
	 * Runs the normal constructor first so that both the map and the layout item exist, then
	 * copies every mode's record from info and rebuilds the container layout from the copied data.
	 */
	public CLMLAYOUT_INFO(CLMLAYOUT_INFO info) {
		this();
		copy(info);
	}
	
	public int getMode() {
		return mode;
	}
	/**
	 * The clamped index is written back into the field. After setMode(5), this call resets mode to
	 * 0 and returns cszFrmMode[0]. A negative mode is reset the same way.
	 */
	public String getStringMode() {
		if (mode < 0 || mode > 1)
			mode = 0;
		return cszFrmMode[mode];
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	/**
	 * Copies the mode index and each mode's record, and creates a missing record on either side,
	 * including inside info. The two assign calls must run after the records are copied: the first
	 * rebuilds this container's live layout from the copied style, and the second pushes the
	 * copied direction or grid settings into that new layout. For non-containers both calls return
	 * at once.
	 */
	protected void copy(CLMLAYOUT_INFO info) {
		setMode(info.mode);
		for (int i = 0; i < cszFrmMode.length; i++) {
			String mode = cszFrmMode[i];
			ClmLayoutInfo source = info.clmLayoutInfos.get(mode);
			if (source == null) {
				source = new ClmLayoutInfo();
				info.clmLayoutInfos.put(mode, source);
			}
			ClmLayoutInfo target = this.clmLayoutInfos.get(mode);
			if (target == null) {
				target = new ClmLayoutInfo();
				this.clmLayoutInfos.put(mode, target);
			}
			copyClmLayoutInfo(source, target);
		}
		assignClmLayout(getStringMode());
		assignContainerLayoutInfo(getStringMode());
	}
	
	/**
	 * Scalar fields are assigned directly. Each grid vector is copied into a new Vector, so a
	 * later edit to one record does not change the other. When a source vector is null, the target
	 * keeps its own vector instead of clearing it.
	 */
	private void copyClmLayoutInfo(ClmLayoutInfo source, ClmLayoutInfo target) {
		target.setContainerLayoutStyle(source.getContainerLayoutStyle());
		target.setBelongLayoutStyle(source.getBelongLayoutStyle());
		// copy container layout info
		target.maxColumn = source.maxColumn;
		target.maxRow = source.maxRow;
		if (source.columnCollapsed != null)
			target.columnCollapsed = new Vector<Boolean>(source.columnCollapsed);
		if (source.columnShrinkable != null)
			target.columnShrinkable = new Vector<Boolean>(source.columnShrinkable);
		if (source.columnSpacing != null)
			target.columnSpacing = new Vector<Integer>(source.columnSpacing);
		if (source.columnStretchable != null)
			target.columnStretchable = new Vector<Boolean>(source.columnStretchable);
		if (source.rowCollapsed != null)
			target.rowCollapsed = new Vector<Boolean>(source.rowCollapsed);
		if (source.rowShrinkable != null)
			target.rowShrinkable = new Vector<Boolean>(source.rowShrinkable);
		if (source.rowSpacing != null)
			target.rowSpacing = new Vector<Integer>(source.rowSpacing);
		if (source.rowStretchable != null)
			target.rowStretchable = new Vector<Boolean>(source.rowStretchable);
		// copy item layout info
		target.horizontalAlignment = source.horizontalAlignment;
		target.marginBottom = source.marginBottom;
		target.marginLeft = source.marginLeft;
		target.marginRight = source.marginRight;
		target.marginTop = source.marginTop;
		target.positioninColumn = source.positioninColumn;
		target.positioninRow = source.positioninRow;
		target.spanofColumn = source.spanofColumn;
		target.spanofRow = source.spanofRow;
		target.verticalAlignment = source.verticalAlignment;
		target.direction = source.direction;
		target.heightFitMode = source.heightFitMode;
		target.spacing = source.spacing;
		target.weight = source.weight;
		target.widthFitMode = source.widthFitMode;
		// copy relative layout info
		target.centerHorizontal = source.centerHorizontal;
		target.centerVertical = source.centerVertical;
		target.bottomEdgeTarget = source.bottomEdgeTarget;
		target.bottomEdgeType = source.bottomEdgeType;
		target.leftEdgeTarget = source.leftEdgeTarget;
		target.leftEdgeType = source.leftEdgeType;
		target.rightEdgeTarget = source.rightEdgeTarget;
		target.rightEdgeType = source.rightEdgeType;
		target.topEdgeTarget = source.topEdgeTarget;
		target.topEdgeType = source.topEdgeType;
		target.horizontalLeftMargin  = source.horizontalLeftMargin;
		target.horizontalRightMargin = source.horizontalRightMargin;
	}
	
	public CLmLayoutItem getCLmLayoutItem() {
		return clmLayoutItem;
	}
	
	/**
	 * Delegates to the layout item. The result can be null, and firePropertyChange and
	 * initChildRowColumn check for that.
	 */
	public FrameNode getModel() {
		return clmLayoutItem.getModel();
	}
	
	/**
	 * Drops the event when the item has no model yet, so setters still run on detached items.
	 */
	private void firePropertyChange(String property, final Object oldValue, final Object newValue) {
		FrameNode model = getModel();
		if (model == null)
			return;
		model.firePropertyChange(property, oldValue, newValue);
		
	}
	
	/**
	 * Reads the record for the current mode through getStringMode, which may clamp the mode index
	 * as a side effect.
	 */
	protected ClmLayoutInfo getLayoutInfo() {		
		return getLayoutInfo(getStringMode());
	}
	
	/**
	 * Never returns null. An unknown mode name gets a new default record, which is stored and
	 * returned again on later calls.
	 */
	public ClmLayoutInfo getLayoutInfo(String mode) {
		ClmLayoutInfo info = clmLayoutInfos.get(mode);
		if (info == null) {
			info = new ClmLayoutInfo();
			clmLayoutInfos.put(mode, info);
		}
		return info;
	}
	
	/**
	 * Only records the style name for the mode. The live layout is not rebuilt until
	 * setLayoutStyleLayout or assignClmLayout runs. Non-containers are ignored.
	 */
	protected void setLayoutStyle(String mode, String style) {
		if (!(clmLayoutItem instanceof CLmContainer))
			return;
		ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
		layoutInfo.setContainerLayoutStyle(style);
	}
	
	/**
	 * Returns false and changes nothing in these cases: this is not a container, the guard flag is
	 * set, the user declines the prompt, or a prompt or sync is needed for a mode name other than
	 * the first two entries of cszFrmMode. Style indices come from FrameNode.getLayoutTypeIndex.
	 * Per the case comments below, 0 is absolute, 1 relative, 2 vertical, 3 horizontal and 4 grid.
	 */
	protected boolean setLayoutStyleLayout(String mode, String style) {
		if (!(clmLayoutItem instanceof CLmContainer))
			return false;
		if (isMessageOpen) // attribute change
			return false;
		ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
		int oldValue = FrameNode.getLayoutTypeIndex(layoutInfo.getContainerLayoutStyle());
		int newValue = FrameNode.getLayoutTypeIndex(style);
		// Moving from a non-absolute style to absolute asks the user first. If the user agrees,
		// the other mode's style is also set to absolute. If the user declines, the method returns
		// false and both modes stay as they were.
		if (oldValue != 0 && newValue == 0) {
			String message = "";
			// switch other frame layout style
			ClmLayoutInfo otherLayouInfo;
			// The prompt passes "landscape" when the edited mode is cszFrmMode[0] and "portrait"
			// when it is cszFrmMode[1].
			if (cszFrmMode[0].equals(mode)) {
				message = ResourceMessages.getFormattedString("ResourceMessages.question.SetLayoutStyle", 
						"landscape");
				otherLayouInfo = getLayoutInfo(cszFrmMode[1]);
			} else if (cszFrmMode[1].equals(mode)) {
				message = ResourceMessages.getFormattedString("ResourceMessages.question.SetLayoutStyle", 
						"portrait");
				otherLayouInfo = getLayoutInfo(cszFrmMode[0]);
			} else {
				return false;
			}
			// The flag stays set while the modal dialog is open. It is cleared on both the decline
			// path and the accept path before anything else changes.
			isMessageOpen = true;
			if (!MessageDialog.openQuestion(null, "Set Layout Style", message)) {
				isMessageOpen = false;
				return false;
			}
			isMessageOpen = false;
			otherLayouInfo.setContainerLayoutStyle(style);
		} else if (oldValue == 0 && newValue != 0) {
			String otherMode = "";
			if (cszFrmMode[0].equals(mode)) {
				otherMode = cszFrmMode[1];
			} else if (cszFrmMode[1].equals(mode)) {
				otherMode = cszFrmMode[0];
			} else {
				return false;
			}
			ClmLayoutInfo otherLayouInfo = getLayoutInfo(otherMode);
			int otherValue = FrameNode.getLayoutTypeIndex(otherLayouInfo.getContainerLayoutStyle());
			if (otherValue == 0) {
				otherLayouInfo.setContainerLayoutStyle(style);
				// init other mode layout
				switch (newValue) {
					case 3:
					case 2:
						setDirection(otherMode, 0);
						break;
					case 4: // grid
						setMaxRow(otherMode, layoutInfo.maxRow);
						setMaxColumn(otherMode, layoutInfo.maxColumn);
						initChildRowColumn(otherMode, layoutInfo);
						break;
	
				}
			}
		}
		// set layout style
		layoutInfo.setContainerLayoutStyle(style);
		// Any existing container layout is deleted and replaced, even when the style is unchanged.
		// Nothing in this method re-adds the child items to the new layout.
		CLmLayout clmlayout = getContainerLayout();
		if (clmlayout != null) {
			clmlayout.delete();
			clmlayout = null;
		}
		// An index outside 0 to 4 leaves clmlayout null, so the container ends up with no layout.
		switch (newValue) {
			case 0: // absolute
				CLmAbsoluteLayout absoluteLayout = new CLmAbsoluteLayout();
				clmlayout = absoluteLayout;
				break;
			case 1: // Relative 
				CLmRelativeLayout relativeLayout = new CLmRelativeLayout();
				clmlayout = relativeLayout;
				break;
			case 2: // vertical
				CLmLinearLayout verticalLayout = new CLmLinearLayout();
				verticalLayout.create(VERTICAL);
				clmlayout = verticalLayout;
				break;
			case 3: // horizontal
				CLmLinearLayout horizontalLayout = new CLmLinearLayout();
				horizontalLayout.create(HORIZONTAL);
				clmlayout = horizontalLayout;
				break;
			case 4: // grid
				CLmTableLayout gridLayout = new CLmTableLayout();
				// The grid is created with the stored row and column counts. setMaxRow and
				// setMaxColumn then make sure the per-row and per-column vectors exist, and they
				// keep the existing vectors when the counts already match.
				gridLayout.create(layoutInfo.maxRow, layoutInfo.maxColumn);
				setMaxRow(mode, layoutInfo.maxRow);
				setMaxColumn(mode, layoutInfo.maxColumn);
				clmlayout = gridLayout;
				break;
			default:
				break;
		}
		((CLmContainer)clmLayoutItem).setLayout(clmlayout);
		return true;
	}
	
	/**
	 * Gives each child of the model a grid cell for the given mode, in row-major order: row = i /
	 * maxColumn and column = i - maxColumn * row. A null child, or a child without an item, is
	 * skipped but still uses up its index. maxColumn is expected to be positive.
	 */
	private void initChildRowColumn(String mode, ClmLayoutInfo layoutInfo) {
		FrameNode model = getModel();
		if (model == null)
			return;
		List<FrameNode> children = model.getChildrenArray();
		if (children == null)
			return;
		for (int i = 0; i < children.size(); i++) {
			FrameNode child = children.get(i);
			if (child == null || child.getItem() == null)
				continue;
			int row = i / layoutInfo.maxColumn;
			child.getItem().setPositionInRow(mode, row); 
			child.getItem().setPositionInColumn(mode, i - layoutInfo.maxColumn * row);
		}
	}
	
	/**
	 * Rebuilds the live container layout from the style stored for mode. The stored style and the
	 * requested style are the same, so setLayoutStyleLayout skips both the prompt and the
	 * other-mode sync and only recreates the layout.
	 */
	protected void assignClmLayout(String mode) {
		if (!(clmLayoutItem instanceof CLmContainer))
			return;
		String style = getLayoutInfo(mode).getContainerLayoutStyle();
		setLayoutStyleLayout(mode, style);
	}
	
	/**
	 * The class of the live container layout takes priority over the stored style: relative gives
	 * 1, linear gives 3 for horizontal and 2 otherwise, and table gives 4. Only for any other
	 * layout class, or no layout, does it fall back to the stored style's index. Returns 0 when
	 * FrameNode.isCLmLayout() is false or this is not a container.
	 */
	public int getContainerLayoutStyleIndex(String mode) {
		if (!FrameNode.isCLmLayout())
			return 0;

		if (OspMarkup.isContainer(this)) {
			CLmLayout layout = getContainerLayout();
			if (layout instanceof CLmRelativeLayout) {				
				return 1;
			} else if (layout instanceof CLmLinearLayout) {
				
				int orientation = ((CLmLinearLayout)layout).getOrientation();
				if (orientation == HORIZONTAL)
					return 3;
				else
					return 2;
			} else if (layout instanceof CLmTableLayout) {
				return 4;
			} else {
				return FrameNode.getLayoutTypeIndex(getLayoutInfo(mode).getContainerLayoutStyle());
			}
		} else {
			return 0;
		}
		
	}
	
	/**
	 * Uses the same mapping as getContainerLayoutStyleIndex, but on the layout this item sits in,
	 * and falls back to the stored belong style. There is no container check, since any item can
	 * belong to a layout.
	 */
	public int getBelongLayoutStyleIndex(String mode) {
		if (!FrameNode.isCLmLayout())
			return 0;
		
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmRelativeLayout) {				
			return 1;
		} else if (layout instanceof CLmLinearLayout) {
			
			int orientation = ((CLmLinearLayout)layout).getOrientation();
			if (orientation == HORIZONTAL)
				return 3;
			else
				return 2;
		} else if (layout instanceof CLmTableLayout) {
			return 4;
		} else {
			return FrameNode.getLayoutTypeIndex(getLayoutInfo(mode).getBelongLayoutStyle());
		}
		
	}
	
	/**
	 * Pushes the stored container-level settings into the live layout without firing events: the
	 * direction for a linear layout, and the row and column settings for a table layout. Relative
	 * layouts, absolute layouts and a missing layout get nothing. Call it after the layout has
	 * been rebuilt, as copy does.
	 */
	public void assignContainerLayoutInfo(String mode) {
		if (!(clmLayoutItem instanceof CLmContainer))
			return;
		CLmLayout pLayout = getContainerLayout();
		if (pLayout instanceof CLmLinearLayout) {
			assignLinearContainer(mode);
		} else if (pLayout instanceof CLmTableLayout){
			assignGridContainer(mode);
		}
		
	}
	
	/**
	 * Direction is the only container-level setting a linear layout takes from the record.
	 */
	private void assignLinearContainer(String mode) {
		setDirectionLayout(getLayoutInfo(mode).direction, false);
		
	}
	
	/**
	 * Expects each column vector to hold at least maxColumn entries and each row vector at least
	 * maxRow entries, which setMaxColumn and setMaxRow maintain. The counts are applied first so
	 * that every index used by the setters below is in range.
	 */
	private void assignGridContainer(String mode) {
		ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
		setMaxRowLayout(layoutInfo.maxRow, false);
		setMaxColumnLayout(layoutInfo.maxColumn, false);
		for (int i = 0; i < layoutInfo.maxColumn; i++) {
			setColumnCollapsedLayout(i, layoutInfo.columnCollapsed.get(i), false);
			setColumnShrinkableLayout(i, layoutInfo.columnShrinkable.get(i), false);
			setColumnSpacingLayout(i, layoutInfo.columnSpacing.get(i), false);
			setColumnStretchableLayout(i, layoutInfo.columnStretchable.get(i), false);
		}
		for (int i = 0; i < layoutInfo.maxRow; i++) {
			setRowCollapsedLayout(i, layoutInfo.rowCollapsed.get(i), false);
			setRowShrinkableLayout(i, layoutInfo.rowShrinkable.get(i), false);
			setRowSpacingLayout(i, layoutInfo.rowSpacing.get(i), false);
			setRowStretchableLayout(i, layoutInfo.rowStretchable.get(i), false);
		}
	}
	
	/**
	 * Attaches this item to pLayout and syncs its per-item settings in the direction chosen by
	 * isAssign. When true, the current mode's record is replayed into the layout. When false, the
	 * layout's values are read into the record and the addition is announced on the parent model.
	 * HEADERFOOTER_INFO instances are never attached.
	 */
	public void setParentLayout(CLmLayout pLayout,boolean isAssign) {
		if (this instanceof HEADERFOOTER_INFO)
			return;
		// A null layout detaches the item from whatever layout holds it, and records the first
		// LAYOUT_STYLE entry as the item's belong style for the current mode.
		if (pLayout == null) {
			if (getBelongLayout() != null) {
				getBelongLayout().removeItem(clmLayoutItem);
			}
			clmLayoutInfos.get(getStringMode()).setBelongLayoutStyle(LAYOUT_STYLE[0]);
			return;
		}
		
		
		// Attaching to the layout that already holds the item does nothing, so repeated calls
		// never add it twice.
		if (pLayout.equals(getBelongLayout())) { // belong layout to the same
			return;
		}
		FrameNode model = getModel();
		if (model == null)
			return;
		FrameNode parentModel = model.getParent();
		if (parentModel == null)
			return;
		
		// add item to layout
		if(!pLayout.addItem(clmLayoutItem)) { // if layout can't add item
			parentModel.removeChild(model);
			return;
		}
		
		// The belong style is set to the parent's container layout type for the current mode.
		// getBelongLayoutStyleIndex falls back to this value.
		clmLayoutInfos.get(getStringMode()).setBelongLayoutStyle(parentModel.getContainerLayoutType(getStringMode()));
		
		// An absolute layout matches none of the branches below, so an item added to one keeps its
		// record unchanged whatever isAssign is.
		if (isAssign) {
			if (pLayout instanceof CLmRelativeLayout) {
				assignRelativeControl();
			} else if (pLayout instanceof CLmLinearLayout) {
				if (((CLmLinearLayout)pLayout).getOrientation() == HORIZONTAL) {
					assignHorizontalControl();
				} else {
					assignVerticalControl();
				}
			}else if (pLayout instanceof CLmTableLayout) {
				assignGridControl();
			}
		} else {
			if (pLayout instanceof CLmRelativeLayout) {
				initRelativeControl();
			} else if (pLayout instanceof CLmLinearLayout) {
				if (((CLmLinearLayout)pLayout).getOrientation() == HORIZONTAL) {
					initHorizontalControl();
				} else {
					initVerticalControl();
				}
			}else if (pLayout instanceof CLmTableLayout) {
				initGridControl();
			}
		}
		// The "Add" event goes to the parent model and carries this node's name. It is skipped
		// when stored values are being replayed.
		if (!isAssign) {
			parentModel.firePropertyChange("CLMLayout", "Add", model.getName());
		}
		
	}
	/**
	 * Replays the per-item settings a horizontal linear layout uses. Left and right margins and
	 * horizontal alignment are not included. Every call passes false, so no change events fire
	 * during the replay.
	 */
	private void assignHorizontalControl() {
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		// set height match mode
		setHeightFitModeLayout(layoutInfo.heightFitMode, false);
		// set spacing between items
		setSpacingLayout(layoutInfo.spacing, false);
		// set width match mode
		setWidthFitModeLayout(layoutInfo.widthFitMode, false);
		// set bottom margin
		setMarginBottomLayout(layoutInfo.marginBottom, false);
		// set top margin
		setMarginTopLayout(layoutInfo.marginTop, false);
		// set weight
		setWeightLayout(layoutInfo.weight, false);
		// set vertical alignment
		setVAlignmentLayout(layoutInfo.verticalAlignment, false);
	}
	
	/**
	 * Reads the same values back from the live layout into the current mode's record. The other
	 * mode's record is not touched.
	 */
	private void initHorizontalControl() {
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		// init height match mode
		layoutInfo.heightFitMode = getHeightFitModeLayout();
		// init spacing between items
		layoutInfo.spacing = getSpacingLayout();
		// init width match mode
		layoutInfo.widthFitMode = getWidthFitModeLayout();
		// init bottom margin
		layoutInfo.marginBottom = getMarginBottomLayout();
		// init top margin
		layoutInfo.marginTop = getMarginTopLayout();
		// init weight
		layoutInfo.weight = getWeightLayout();
		// init vertical alignment
		layoutInfo.verticalAlignment = getVAlignmentLayout();
	}
	
	/**
	 * Counterpart of assignHorizontalControl for a vertical layout. It uses left and right margins
	 * and horizontal alignment instead of top and bottom margins and vertical alignment.
	 */
	private void assignVerticalControl() {
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		// set height match mode
		setHeightFitModeLayout(layoutInfo.heightFitMode, false);
		// set left margin
		setMarginLeftLayout(layoutInfo.marginLeft, false);
		// set right margin
		setMarginRightLayout(layoutInfo.marginRight, false);
		// set spacing between items
		setSpacingLayout(layoutInfo.spacing, false);
		// set width match mode
		setWidthFitModeLayout(layoutInfo.widthFitMode, false);
		// set weight
		setWeightLayout(layoutInfo.weight, false);
		//set horizontal alignment
		setHAlignmentLayout(layoutInfo.horizontalAlignment, false);
	}
	
	/**
	 * Reads the vertical-layout item settings from the live layout into the current mode's record.
	 */
	private void initVerticalControl() {
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		// init  height match mode
		layoutInfo.heightFitMode = getHeightFitModeLayout();
		// init left margin
		layoutInfo.marginLeft = getMarginLeftLayout();
		// init right margin
		layoutInfo.marginRight = getMarginRightLayout();
		// init spacing between items
		layoutInfo.spacing = getSpacingLayout();
		// init width match mode
		layoutInfo.widthFitMode = getWidthFitModeLayout();
		// init weight
		layoutInfo.weight = getWeightLayout();
		//init horizontal alignment
		layoutInfo.horizontalAlignment = getHAlignmentLayout();
	}
	
	
	/**
	 * Position is applied before span because setSpanOfColumnLayout and setSpanOfRowLayout read
	 * the item's live cell and check the span against the grid size from there. The alignment
	 * setters also use the live cell, so they come last.
	 */
	private void assignGridControl() {
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		// set bottom margin
		setMarginBottomLayout(layoutInfo.marginBottom, false);
		// set left margin
		setMarginLeftLayout(layoutInfo.marginLeft, false);
		// set right margin
		setMarginRightLayout(layoutInfo.marginRight, false);
		// set top margin
		setMarginTopLayout(layoutInfo.marginTop, false);
		// set the column position in the grid
		setPositionInColumnLayout(layoutInfo.positioninColumn, false);
		// set the row position in the grid
		setPositionInRowLayout(layoutInfo.positioninRow, false);
		// set the column span of the item
		setSpanOfColumnLayout(layoutInfo.spanofColumn, false);
		// set the row span of the item
		setSpanOfRowLayout(layoutInfo.spanofRow, false);
		//set horizontal alignment
		setHAlignmentLayout(layoutInfo.horizontalAlignment, false);
		//set vertical alignment
		setVAlignmentLayout(layoutInfo.verticalAlignment, false);
		
	}
	
	/**
	 * Besides filling the current mode's record, this copies the cell position into the other
	 * mode's record, so an item starts in the same cell in both modes. The other mode is chosen
	 * from the raw mode field, and for any value other than 0 or 1 no other record is touched.
	 */
	private void initGridControl() {
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		ClmLayoutInfo otherLayouInfo = null;
		if (mode == 0) {			
			otherLayouInfo = getLayoutInfo(cszFrmMode[1]);
		} else if (1 == mode) {
			otherLayouInfo = getLayoutInfo(cszFrmMode[0]);
		}
		
		// init bottom margin
		layoutInfo.marginBottom = getMarginBottomLayout();
		// init left margin
		layoutInfo.marginLeft = getMarginLeftLayout();
		// init right margin
		layoutInfo.marginRight = getMarginRightLayout();
		// init top margin
		layoutInfo.marginTop = getMarginTopLayout();
		// init the column position in the grid
		layoutInfo.positioninColumn = getPositionInColumnLayout();
		// init the row position in the grid
		layoutInfo.positioninRow = getPositionInRowLayout();
		// init the column span of the item
		layoutInfo.spanofColumn = getSpanOfColumnLayout();
		// init the row span of the item
		layoutInfo.spanofRow = getSpanOfRowLayout();
		// init horizontal alignment
		layoutInfo.horizontalAlignment = getHAlignmentLayout();
		// init vertical alignment
		layoutInfo.verticalAlignment = getVAlignmentLayout();
		
		if (otherLayouInfo != null) {
			otherLayouInfo.positioninColumn = layoutInfo.positioninColumn;
			otherLayouInfo.positioninRow = layoutInfo.positioninRow;
		}
	}
	
	/**
	 * Replays centering, fit modes and margins for a relative layout. Edge relations are not
	 * replayed here: assignRelativeLayoutEdge does that, and setParentLayout does not call it.
	 */
	private void assignRelativeControl() {
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		// assign relative layout info
		// set horizontal center
		setCenterHorizontalLayout(layoutInfo.centerHorizontal, false);
		// set vertical center
		setCenterVerticalLayout(layoutInfo.centerVertical, false);
		// set height match mode
		setHeightFitModeLayout(layoutInfo.heightFitMode, false);
		// set bottom margin
		setMarginBottomLayout(layoutInfo.marginBottom, false);
		// set left margin
		setMarginLeftLayout(layoutInfo.marginLeft, false);
		// set right margin
		setMarginRightLayout(layoutInfo.marginRight, false);
		// set top margin
		setMarginTopLayout(layoutInfo.marginTop, false);
		// set width match mode
		setWidthFitModeLayout(layoutInfo.widthFitMode, false);
		
	}
	
	
	/**
	 * Centering is read as an int and turned back into the stored boolean. A result of 0 means a
	 * centering relation exists, so 0 becomes true and any other value becomes false.
	 */
	private void initRelativeControl() {
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		// init relative layout info
		// init horizontal center
		int result = getCenterHorizontalLayout();
		if (result == 0)
			layoutInfo.centerHorizontal = true;
		else 
			layoutInfo.centerHorizontal = false;
		// init vertical center
		result = getCenterVerticalLayout();
		if (result == 0)
			layoutInfo.centerVertical = true;
		else 
			layoutInfo.centerVertical = false;
		
		// init height match mode
		layoutInfo.heightFitMode  =  getHeightFitModeLayout();
		// init bottom margin
		layoutInfo.marginBottom = getMarginBottomLayout();
		// init left margin
		layoutInfo.marginLeft = getMarginLeftLayout();
		// init right margin
		layoutInfo.marginRight = getMarginRightLayout();
		// init top margin
		layoutInfo.marginTop = getMarginTopLayout();
		// init width match mode
		layoutInfo.widthFitMode = getWidthFitModeLayout();
	}
	/**
	 * Applies the four stored edge relations, setting the target before the type for each edge.
	 * The target setter reads the stored type to choose the target edge, and the type setter then
	 * works on the relation that now exists. Targets are found by name among the parent and its
	 * children, so they must already be in the model.
	 */
	public void assignRelativeLayoutEdge() {
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		setBottomEdgeRelationTargetLayout(layoutInfo.bottomEdgeTarget, false);
		setBottomEdgeRelationTypeLayout(layoutInfo.bottomEdgeType, false);
		
		setLeftEdgeRelationTargetLayout(layoutInfo.leftEdgeTarget, false);
		setLeftEdgeRelationTypeLayout(layoutInfo.leftEdgeType, false);
		
		setRightEdgeRelationTargetLayout(layoutInfo.rightEdgeTarget, false);
		setRightEdgeRelationTypeLayout(layoutInfo.rightEdgeType, false);
		
		setTopEdgeRelationTargetLayout(layoutInfo.topEdgeTarget, false);
		setTopEdgeRelationTypeLayout(layoutInfo.topEdgeType, false);
	}
	
	/**
	 * Returns true only when no edge of this item has a target and the item is not horizontally
	 * centered (getCenterHorizontalLayout returns 1 for not centered). Outside a relative layout
	 * every target reads as empty and centering reads as 1, so the result is true.
	 */
	public boolean isXEnabled() {
		String bottomTarget  = getBottomEdgeRelationTargetLayout();
		String leftTarget = getLeftEdgeRelationTargetLayout();
		String rightTarget = getRightEdgeRelationTargetLayout();
		String topTarget = getTopEdgeRelationTargetLayout();
		int centerHorizontal = getCenterHorizontalLayout();
		if ((bottomTarget == null || bottomTarget.isEmpty()) &&
				(leftTarget == null || leftTarget.isEmpty()) &&
				(rightTarget == null || rightTarget.isEmpty()) &&
				(topTarget == null || topTarget.isEmpty())) {
			if (centerHorizontal == 1)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Same test as isXEnabled but with vertical centering. Any edge relation, horizontal or
	 * vertical, makes the result false.
	 */
	public boolean isYEnabled() {
		String bottomTarget  = getBottomEdgeRelationTargetLayout();
		String leftTarget = getLeftEdgeRelationTargetLayout();
		String rightTarget = getRightEdgeRelationTargetLayout();
		String topTarget = getTopEdgeRelationTargetLayout();
		int centerVertical = getCenterVerticalLayout();
		if ((bottomTarget == null || bottomTarget.isEmpty()) &&
				(leftTarget == null || leftTarget.isEmpty()) &&
				(rightTarget == null || rightTarget.isEmpty()) &&
				(topTarget == null || topTarget.isEmpty())) {
			if (centerVertical == 1)
				return true;
		}
		
		return false;
	}
	
	// number of columns in the grid 
	public int getMaxColumn(String mode) {
		
		// A non-container reports 0 columns instead of its stored value.
		if (OspMarkup.isContainer(this)) {
			return getLayoutInfo(mode).maxColumn;
		}else {
			return 0;
		}
	}
	/**
	 * Changes only the stored record. If the count changes, or the vectors were never created, all
	 * four column vectors are rebuilt with num default entries: not collapsed, not shrinkable,
	 * spacing 0, not stretchable. Earlier per-column values are lost. With the same count and
	 * existing vectors, nothing happens.
	 */
	public void setMaxColumn(final String mode, int num) {
		if (OspMarkup.isContainer(this)) {
			ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
			if (layoutInfo.maxColumn == num && layoutInfo.columnCollapsed != null)
				return;
			layoutInfo.maxColumn = num;
			layoutInfo.columnCollapsed = new Vector<Boolean>(); 
			layoutInfo.columnShrinkable = new Vector<Boolean>(); 
			layoutInfo.columnSpacing = new Vector<Integer>(); 
			layoutInfo.columnStretchable = new Vector<Boolean>();
			for (int i = 0; i < num; i++) {
				layoutInfo.columnCollapsed.add(false); 
				layoutInfo.columnShrinkable.add(false); 
				layoutInfo.columnSpacing.add(0); 
				layoutInfo.columnStretchable.add(false);
			}
		}
	}
	public void setMaxColumnLayout(final int num) {
		setMaxColumnLayout(num, true);
	}
	/**
	 * Resizes the live table and the current mode's column vectors together. Counts below 1 and
	 * layouts other than a table are ignored, and the guard flag blocks nested calls while this
	 * runs.
	 */
	private void setMaxColumnLayout(final int num, final boolean bFire) {
		if (!OspMarkup.isContainer(this))
			return;
		if (isMessageOpen) // attribute change
			return;
		if (num < 1)
			return;
		isMessageOpen = true;
		CLmLayout layout = getContainerLayout();
		if (layout instanceof CLmTableLayout) {
			CLmTableLayout pLayout = (CLmTableLayout)layout;
			
			int oldValue = getMaxColumn(getStringMode());
			ClmLayoutInfo layoutInfo = getLayoutInfo();
			// Columns are removed from the end one at a time. If delCol refuses, col is moved back
			// up so it still counts the column that stayed. Example: going from 4 to 2 deletes
			// index 3 and then index 2; if deleting index 2 fails, the loop stops with col at 3
			// and maxColumn becomes 3.
			int col = oldValue;
			while (col > num) {
				col--;
				if (!pLayout.delCol(col)) {
					col++;
					break;
				}
				layoutInfo.columnCollapsed.remove(col);
				layoutInfo.columnShrinkable.remove(col);
				layoutInfo.columnSpacing.remove(col);
				layoutInfo.columnStretchable.remove(col);
			}
			// Growing appends columns with default settings until col reaches num. After a shrink
			// this loop does not run.
			for (; col < num; col++) {
				pLayout.addCol();
				layoutInfo.columnCollapsed.add(false);
				layoutInfo.columnShrinkable.add(false);
				layoutInfo.columnSpacing.add(0);
				layoutInfo.columnStretchable.add(false);
			}
			// Stores the count actually reached, which can be larger than num after a refused
			// delete. The event still reports num as the new value.
			layoutInfo.maxColumn = col;
			if (bFire)
				firePropertyChange("CLMLayout", oldValue, num);
		}
		isMessageOpen = false;
	}
	
	// number of rows in the grid 
	public int getMaxRow(String mode) {
		if (OspMarkup.isContainer(this)) {
			return getLayoutInfo(mode).maxRow;
		}else {
			return 0;
		}
	}
	/**
	 * Row counterpart of setMaxColumn, with the same rebuild rule. Unlike setMaxColumn, it does
	 * not check that this is a container.
	 */
	public void setMaxRow(String mode, int num) {
		ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
		if (layoutInfo.maxRow == num  && layoutInfo.rowCollapsed != null)
			return;
		layoutInfo.maxRow = num;
		layoutInfo.rowCollapsed = new Vector<Boolean>(); 
		layoutInfo.rowShrinkable = new Vector<Boolean>(); 
		layoutInfo.rowSpacing = new Vector<Integer>(); 
		layoutInfo.rowStretchable = new Vector<Boolean>();
		for (int i = 0; i < num; i++) {
			layoutInfo.rowCollapsed.add(false); 
			layoutInfo.rowShrinkable.add(false); 
			layoutInfo.rowSpacing.add(0); 
			layoutInfo.rowStretchable.add(false);
		}
	}
	public void setMaxRowLayout(int num) {
		setMaxRowLayout(num, true);
	}
	/**
	 * Applies the same steps as setMaxColumnLayout to rows. Trailing rows are deleted until one is
	 * refused, then default rows are appended until the count reaches num. The stored maxRow ends
	 * up as the count actually reached.
	 */
	private void setMaxRowLayout(int num, boolean bFire) {
		if (!OspMarkup.isContainer(this))
			return;
		if (isMessageOpen) // attribute change
			return;
		if (num < 1)
			return;
		isMessageOpen = true;
		CLmLayout layout = getContainerLayout();
		if (layout instanceof CLmTableLayout) {
			CLmTableLayout  pLayout = (CLmTableLayout) layout;
			int oldValue = getMaxRow(getStringMode());
			ClmLayoutInfo layoutInfo = getLayoutInfo();
			int row = oldValue;
			while (row > num) {
				row--;
				if (!pLayout.delRow(row)) {
					row++;
					break;
				}
				layoutInfo.rowCollapsed.remove(row);
				layoutInfo.rowShrinkable.remove(row);
				layoutInfo.rowSpacing.remove(row);
				layoutInfo.rowStretchable.remove(row);
			}
			while (row < num){
				row++;
				pLayout.addRow();
				layoutInfo.rowCollapsed.add(false);
				layoutInfo.rowShrinkable.add(false);
				layoutInfo.rowSpacing.add(0);
				layoutInfo.rowStretchable.add(false);
			}
			layoutInfo.maxRow = row;
			if (bFire)
				firePropertyChange("CLMLayout", oldValue, num);
		}
		isMessageOpen = false;
	}
	
	// A vector of Boolean elements are collapsable columns of the grid.
	public int getColumnCollapsed(String mode, int index) {
		// Booleans are reported as ints: 0 for true and 1 for false. A non-container, a missing
		// vector or an out-of-range index all give 1, so index 5 in a 3-column grid reads as not
		// collapsed.
		if (OspMarkup.isContainer(this)) {
			ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
			if (layoutInfo.columnCollapsed != null) {
				if (index >= 0 && index < layoutInfo.columnCollapsed.size() &&
						layoutInfo.columnCollapsed.get(index)) {
					return 0;
				}
			} 
		}
		return 1;
	}
	
	/**
	 * Reads from the live table instead of the record. Any layout other than a table reports 1.
	 */
	public int getColumnCollapsedLayout(int index) {
		if (OspMarkup.isContainer(this)) {
			CLmLayout layout = getContainerLayout();
			if (layout instanceof CLmTableLayout) {
				CLmTableLayout  pLayout = (CLmTableLayout) layout;
				if (pLayout.getColumnCollapsed(index)) {
					return 0;
				}
			}
		}
		return 1;
	}
	
	/**
	 * Turns the 0/1 property value back into a boolean: 0 sets collapsed, 1 clears it, and any
	 * other value is ignored. value is unboxed, so it must not be null.
	 */
	public void setColumnCollapsed(String mode, int index, Integer value) {
		if (value.intValue() == 0) 
			setColumnCollapsed(mode, index, true);
		else if (value.intValue() == 1)
			setColumnCollapsed(mode, index, false);
	}
	public void setColumnCollapsedLayout(int index, Integer value) {
		if (value.intValue() == 0) 
			setColumnCollapsedLayout(index, true);
		else if (value.intValue() == 1)
			setColumnCollapsedLayout(index, false);
	}
	
	/**
	 * Changes the stored record only. A non-container, a record without column vectors, or an
	 * index outside the vector is ignored, so the vector never grows here.
	 */
	public void setColumnCollapsed(String mode, int index, boolean bCollapsed) {
		ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
		if (OspMarkup.isContainer(this) && layoutInfo.columnCollapsed != null) {
			 if (index >= 0 && index < layoutInfo.columnCollapsed.size()) {
			 	layoutInfo.columnCollapsed.set(index, bCollapsed);
			 }
		}
	}
	public void setColumnCollapsedLayout(int index, boolean bCollapsed) {
		setColumnCollapsedLayout(index, bCollapsed, true);
	}
	/**
	 * The index is checked against the current mode's vector before the live table is touched, so
	 * the vector and the table must have the same column count. If the table accepts the value, it
	 * is stored and an event fires when bFire is true. If the table refuses, the record is reset
	 * to the table's previous value so both still agree.
	 */
	private void setColumnCollapsedLayout(int index, boolean bCollapsed, boolean bFire) {
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		if (OspMarkup.isContainer(this) && layoutInfo.columnCollapsed != null) {
			 if (index >= 0 && index < layoutInfo.columnCollapsed.size()) {
				 CLmLayout layout = getContainerLayout();
				 if (layout instanceof CLmTableLayout) {
					CLmTableLayout  pLayout = (CLmTableLayout) layout;
					boolean oldValue = pLayout.getColumnCollapsed(index);
					if (pLayout.setColumnCollapsed(index, bCollapsed)) {
						layoutInfo.columnCollapsed.set(index, bCollapsed);
						if (bFire)
							firePropertyChange("CLMLayout", oldValue, bCollapsed);
					} else {
						layoutInfo.columnCollapsed.set(index, oldValue);
					}
				}
			 }
		}
	}
	// A vector of Boolean elements are shrinkable columns of the grid. 
	public int getColumnShrinkable(String mode, int index) {
		// Same 0-for-true encoding and out-of-range result of 1 as getColumnCollapsed, applied to
		// shrinkable columns.
		if (OspMarkup.isContainer(this)) {
			ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
			if (layoutInfo.columnShrinkable != null) {
				if (index >= 0 && index < layoutInfo.columnShrinkable.size() &&
						layoutInfo.columnShrinkable.get(index)) {
					return 0;
				}
			} 
		}
		return 1;
	}
	
	/**
	 * Live-table version. Any layout other than a table reports 1.
	 */
	public int getColumnShrinkableLayout(int index) {
		if (OspMarkup.isContainer(this)) {
			CLmLayout layout = getContainerLayout();
			if (layout instanceof CLmTableLayout) {
				CLmTableLayout  pLayout = (CLmTableLayout) layout;
				if (pLayout.getColumnShrinkable(index)) {
					return 0;
				}
			}
		}
		return 1;
	}
	
	/**
	 * 0 means shrinkable and 1 means not shrinkable. Other values are ignored, and a null value
	 * cannot be unboxed.
	 */
	public void setColumnShrinkable(String mode, int index, Integer value) {
		if (value.intValue() == 0) 
			setColumnShrinkable(mode, index, true);
		else if (value.intValue() == 1)
			setColumnShrinkable(mode, index, false);
	}
	public void setColumnShrinkableLayout(int index, Integer value) {
		if (value.intValue() == 0) 
			setColumnShrinkableLayout(index, true);
		else if (value.intValue() == 1)
			setColumnShrinkableLayout(index, false);
	}
	
	/**
	 * Stored record only. Indices outside the vector are ignored.
	 */
	public void setColumnShrinkable(String mode, int index, boolean bShrinkable) {
		ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
		if (OspMarkup.isContainer(this) && layoutInfo.columnShrinkable != null) {
			 if (index >= 0 && index < layoutInfo.columnShrinkable.size()) {
				 layoutInfo.columnShrinkable.set(index, bShrinkable);
			 }
		}
	}
	public void setColumnShrinkableLayout(int index, boolean bShrinkable) {
		setColumnShrinkableLayout(index, bShrinkable, true);
	}
	/**
	 * Follows the same accept-or-restore steps as setColumnCollapsedLayout, for the shrinkable
	 * flag.
	 */
	private void setColumnShrinkableLayout(int index, boolean bShrinkable, boolean bFire) {
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		if (OspMarkup.isContainer(this) && layoutInfo.columnShrinkable != null) {
			 if (index >= 0 && index < layoutInfo.columnShrinkable.size()) {
				 CLmLayout layout = getContainerLayout();
				 if (layout instanceof CLmTableLayout) {
					 CLmTableLayout  pLayout = (CLmTableLayout) layout;
					boolean oldValue = pLayout.getColumnShrinkable(index);
					if (pLayout.setColumnShrinkable(index, bShrinkable)) {
						layoutInfo.columnShrinkable.set(index, bShrinkable);
						if (bFire)
							firePropertyChange("CLMLayout", oldValue, bShrinkable);
					} else {
						layoutInfo.columnShrinkable.set(index, oldValue);
					}
				}
			 }
		}
	}
	// A vector of Integer elements are spacing between columns in the grid. 
	public int getColumnSpacing(String mode, int index) {
		// Spacing is returned as stored. Unlike the boolean getters, a non-container, a missing
		// vector or a bad index gives 0.
		if (OspMarkup.isContainer(this)) {
			ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
			if (layoutInfo.columnSpacing != null) {
				if (index >= 0 && index < layoutInfo.columnSpacing.size()) {
					return layoutInfo.columnSpacing.get(index);
				}
			} 
		}
		return 0;
	}
	
	/**
	 * Live-table version. Any layout other than a table reports 0.
	 */
	public int getColumnSpacingLayout(int index) {
		if (OspMarkup.isContainer(this)) {
			CLmLayout layout = getContainerLayout();
			if (layout instanceof CLmTableLayout) {
				CLmTableLayout  pLayout = (CLmTableLayout) layout;
				return pLayout.getColumnSpacing(index);
			}
		}
		return 0;
	}
	
	/**
	 * Stores the Integer as given, with no 0/1 conversion. Indices outside the vector are ignored.
	 */
	public void setColumnSpacing(String mode, int index, Integer value) {
		ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
		if (OspMarkup.isContainer(this) && layoutInfo.columnSpacing != null) {
			 if (index >= 0 && index < layoutInfo.columnSpacing.size()) {
				 layoutInfo.columnSpacing.set(index, value);
			 }
		}
	}
	
	public void setColumnSpacingLayout(int index, Integer value) {
		setColumnSpacingLayout(index, value, true);
	}
	/**
	 * Sends the new spacing to the table. If the table refuses, the record is reset to the table's
	 * old spacing for that column.
	 */
	private void setColumnSpacingLayout(int index, Integer value, boolean bFire) {
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		if (OspMarkup.isContainer(this) && layoutInfo.columnSpacing != null) {
			 if (index >= 0 && index < layoutInfo.columnSpacing.size()) {
				 CLmLayout layout = getContainerLayout();
				 if (layout instanceof CLmTableLayout) {
					CLmTableLayout  pLayout = (CLmTableLayout) layout;
					int oldValue = pLayout.getColumnSpacing(index);
					if (pLayout.setColumnSpacing(index, value)) {
						layoutInfo.columnSpacing.set(index, value);
						if (bFire)
							firePropertyChange("CLMLayout", oldValue, value);
					} else {
						layoutInfo.columnSpacing.set(index, oldValue);
					}
				}
			 }
		}
	}
	// A vector of Boolean elements are stretchable columns of the grid. 
	public int getColumnStretchable(String mode, int index) {
		// Same encoding as the other boolean column getters: 0 for stretchable, 1 otherwise or
		// when the index is out of range.
		if (OspMarkup.isContainer(this)) {
			ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
			if (layoutInfo.columnStretchable != null) {
				if (index >= 0 && index < layoutInfo.columnStretchable.size() &&
						layoutInfo.columnStretchable.get(index)) {
					return 0;
				}
			} 
		}
		return 1;
	}
	
	/**
	 * Live-table version. Any layout other than a table reports 1.
	 */
	public int getColumnStretchableLayout(int index) {
		if (OspMarkup.isContainer(this)) {
			CLmLayout layout = getContainerLayout();
			if (layout instanceof CLmTableLayout) {
				CLmTableLayout  pLayout = (CLmTableLayout) layout;
				if (pLayout.getColumnStretchable(index)) {
					return 0;
				}
			}
		}
		return 1;
	}
	
	/**
	 * 0 means stretchable and 1 means not stretchable. Other values are ignored.
	 */
	public void setColumnStretchable(String mode, int index, Integer value) {
		if (value.intValue() == 0) 
			setColumnStretchable(mode, index, true);
		else if (value.intValue() == 1)
			setColumnStretchable(mode, index, false);
	}
	public void setColumnStretchableLayout(int index, Integer value) {
		if (value.intValue() == 0) 
			setColumnStretchableLayout(index, true);
		else if (value.intValue() == 1)
			setColumnStretchableLayout(index, false);
	}
	
	/**
	 * Stored record only. Indices outside the vector are ignored.
	 */
	public void setColumnStretchable(String mode, int index, boolean bStretchable) {
		ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
		if (OspMarkup.isContainer(this) && layoutInfo.columnStretchable != null) {
			 if (index >= 0 && index < layoutInfo.columnStretchable.size()) {
				 layoutInfo.columnStretchable.set(index, bStretchable);
			 }
		}
	}
	public void setColumnStretchableLayout(int index, boolean bStretchable) {
		setColumnStretchableLayout(index, bStretchable, true);
	}
	/**
	 * Follows the same accept-or-restore steps as the other column setters, for the stretchable
	 * flag.
	 */
	private void setColumnStretchableLayout(int index, boolean bStretchable, boolean bFire) {
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		if (OspMarkup.isContainer(this) && layoutInfo.columnStretchable != null) {
			 if (index >= 0 && index < layoutInfo.columnStretchable.size()) {
				 CLmLayout layout = getContainerLayout();
				 if (layout instanceof CLmTableLayout) {
					 CLmTableLayout  pLayout = (CLmTableLayout) layout;
					boolean oldValue = pLayout.getColumnStretchable(index);
					if (pLayout.setColumnStretchable(index, bStretchable)) {
						layoutInfo.columnStretchable.set(index, bStretchable);
						if (bFire)
							firePropertyChange("CLMLayout", oldValue, bStretchable);
					} else {
						layoutInfo.columnStretchable.set(index, oldValue);
					}
				}
			 }
		}
	}
	// A vector of Boolean elements are collapsable rows of the grid.
	public int getRowCollapsed(String mode, int index) {
		// Row version of getColumnCollapsed: 0 means collapsed, and every fallback case gives 1.
		if (OspMarkup.isContainer(this)) {
			ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
			if (layoutInfo.rowCollapsed != null) {
				if (index >= 0 && index < layoutInfo.rowCollapsed.size() &&
						layoutInfo.rowCollapsed.get(index)) {
					return 0;
				}
			} 
		}
		return 1;
	} 
	/**
	 * Live-table version. Any layout other than a table reports 1.
	 */
	public int getRowCollapsedLayout(int index) {
		if (OspMarkup.isContainer(this)) {
			CLmLayout layout = getContainerLayout();
			if (layout instanceof CLmTableLayout) {
				CLmTableLayout  pLayout = (CLmTableLayout) layout;
				if (pLayout.getRowCollapsed(index)) {
					return 0;
				}
			}
		}
		return 1;
	}
	
	/**
	 * 0 collapses the row, 1 expands it, and other values are ignored.
	 */
	public void setRowCollapsed(String mode, int index, Integer value) {
		if (value.intValue() == 0) 
			setRowCollapsed(mode, index, true);
		else if (value.intValue() == 1)
			setRowCollapsed(mode, index, false);
	}
	public void setRowCollapsedLayout(int index, Integer value) {
		if (value.intValue() == 0) 
			setRowCollapsedLayout(index, true);
		else if (value.intValue() == 1)
			setRowCollapsedLayout(index, false);
	}
	
	/**
	 * Stored record only. Indices outside the row vector are ignored.
	 */
	public void setRowCollapsed(String mode, int index, boolean bCollapsed) {
		ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
		if (OspMarkup.isContainer(this) && layoutInfo.rowCollapsed != null) {
			 if (index >= 0 && index < layoutInfo.rowCollapsed.size()) {
			 	layoutInfo.rowCollapsed.set(index, bCollapsed);
			 }
		}
	}
	public void setRowCollapsedLayout(int index, boolean bCollapsed) {
		setRowCollapsedLayout(index, bCollapsed, true);
	}
	/**
	 * The index is checked against the current mode's row vector before the table is asked. A
	 * refusal puts the table's old value back into the record.
	 */
	private void setRowCollapsedLayout(int index, boolean bCollapsed, boolean bFire) {
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		if (OspMarkup.isContainer(this) && layoutInfo.rowCollapsed != null) {
			 if (index >= 0 && index < layoutInfo.rowCollapsed.size()) {
				 CLmLayout layout = getContainerLayout();
				 if (layout instanceof CLmTableLayout) {
					 CLmTableLayout  pLayout = (CLmTableLayout) layout;
					boolean oldValue = pLayout.getRowCollapsed(index);
					if (pLayout.setRowCollapsed(index, bCollapsed)) {
						layoutInfo.rowCollapsed.set(index, bCollapsed);
						if (bFire)
							firePropertyChange("CLMLayout", oldValue, bCollapsed);
					} else {
						layoutInfo.rowCollapsed.set(index, oldValue);
					}
				}
			 }
		}
	} 
	// A vector of Boolean elements are shrinkable rows of the grid.
	public int getRowShrinkable(String mode, int index) {
		// 0 means the row is shrinkable. A missing vector or a bad index gives 1.
		if (OspMarkup.isContainer(this)) {
			ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
			if (layoutInfo.rowShrinkable != null) {
				if (index >= 0 && index < layoutInfo.rowShrinkable.size() &&
						layoutInfo.rowShrinkable.get(index)) {
					return 0;
				}
			} 
		}
		return 1;
	} 
	
	/**
	 * Live-table version. Any layout other than a table reports 1.
	 */
	public int getRowShrinkableLayout(int index) {
		if (OspMarkup.isContainer(this)) {
			CLmLayout layout = getContainerLayout();
			if (layout instanceof CLmTableLayout) {
				CLmTableLayout  pLayout = (CLmTableLayout) layout;
				if (pLayout.getRowShrinkable(index)) {
					return 0;
				}
			}
		}
		return 1;
	}
	
	/**
	 * 0 sets shrinkable, 1 clears it, and other values are ignored.
	 */
	public void setRowShrinkable(String mode, int index, Integer value) {
		if (value.intValue() == 0) 
			setRowShrinkable(mode, index, true);
		else if (value.intValue() == 1)
			setRowShrinkable(mode, index, false);
	}
	public void setRowShrinkableLayout(int index, Integer value) {
		if (value.intValue() == 0) 
			setRowShrinkableLayout(index, true);
		else if (value.intValue() == 1)
			setRowShrinkableLayout(index, false);
	}
	
	/**
	 * Stored record only. Indices outside the row vector are ignored.
	 */
	public void setRowShrinkable(String mode, int index, boolean bShrinkable) {
		ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
		if (OspMarkup.isContainer(this) && layoutInfo.rowShrinkable != null) {
			 if (index >= 0 && index < layoutInfo.rowShrinkable.size()) {
			 	layoutInfo.rowShrinkable.set(index, bShrinkable);
			 }
		}
	}
	public void setRowShrinkableLayout(int index, boolean bShrinkable) {
		setRowShrinkableLayout(index, bShrinkable, true);
	}
	/**
	 * Follows the same accept-or-restore steps as setRowCollapsedLayout, for the shrinkable flag.
	 */
	private void setRowShrinkableLayout(int index, boolean bShrinkable, boolean bFire) {
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		if (OspMarkup.isContainer(this) && layoutInfo.rowShrinkable != null) {
			 if (index >= 0 && index < layoutInfo.rowShrinkable.size()) {
				 CLmLayout layout = getContainerLayout();
				 if (layout instanceof CLmTableLayout) {
					 CLmTableLayout  pLayout = (CLmTableLayout) layout;
					boolean oldValue = pLayout.getRowShrinkable(index);
					if (pLayout.setRowShrinkable(index, bShrinkable)) {
						layoutInfo.rowShrinkable.set(index, bShrinkable);
						if (bFire)
							firePropertyChange("CLMLayout", oldValue, bShrinkable);
					} else {
						layoutInfo.rowShrinkable.set(index, oldValue);
					}
				}
			 }
		}
	} 
	// A vector of Integer elements are spacing between rows in the grid. 
	public int getRowSpacing(String mode, int index) {
		// Row spacing is returned as stored, or 0 for a non-container, a missing vector or a bad
		// index.
		if (OspMarkup.isContainer(this)) {
			ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
			if (layoutInfo.rowSpacing != null) {
				if (index >= 0 && index < layoutInfo.rowSpacing.size()) {
					return layoutInfo.rowSpacing.get(index);
				}
			} 
		}
		return 0;
	} 
	
	/**
	 * Live-table version. Any layout other than a table reports 0.
	 */
	public int getRowSpacingLayout(int index) {
		if (OspMarkup.isContainer(this)) {
			CLmLayout layout = getContainerLayout();
			if (layout instanceof CLmTableLayout) {
				CLmTableLayout  pLayout = (CLmTableLayout) layout;
				return pLayout.getRowSpacing(index);
			}
		}
		return 0;
	}
	
	/**
	 * Stores the Integer as given, with no 0/1 conversion. Indices outside the vector are ignored.
	 */
	public void setRowSpacing(String mode, int index, Integer value) {
		ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
		if (OspMarkup.isContainer(this) && layoutInfo.rowSpacing != null) {
			 if (index >= 0 && index < layoutInfo.rowSpacing.size()) {
			 	layoutInfo.rowSpacing.set(index, value);
			 }
		}
	}
	
	public void setRowSpacingLayout(int index, Integer value) {
		setRowSpacingLayout(index, value, true);
	}
	/**
	 * Sends the spacing to the table. If the table refuses, the record is reset to the table's old
	 * spacing for that row.
	 */
	private void setRowSpacingLayout(int index, Integer value, boolean bFire) {
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		if (OspMarkup.isContainer(this) && layoutInfo.rowSpacing != null) {
			 if (index >= 0 && index < layoutInfo.rowSpacing.size()) {
				 CLmLayout layout = getContainerLayout();
				 if (layout instanceof CLmTableLayout) {
					CLmTableLayout  pLayout = (CLmTableLayout) layout;
					int oldValue = pLayout.getRowSpacing(index);
					if (pLayout.setRowSpacing(index, value)) {
						layoutInfo.rowSpacing.set(index, value);
						if (bFire)
							firePropertyChange("CLMLayout", oldValue, value);
					} else {
						layoutInfo.rowSpacing.set(index, oldValue);
					}
				}
			 }
		}
	} 
	// A vector of Boolean elements are stretchable rows of the grid.
	public int getRowStretchable(String mode, int index) {
		// The record is looked up before the container check, so a record for mode is created even
		// for a non-container. The result there is still 1.
		ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
		if (OspMarkup.isContainer(this) && layoutInfo.rowStretchable != null ) {
			if (index >= 0 && index < layoutInfo.rowStretchable.size() &&
					layoutInfo.rowStretchable.get(index) ) {
				return 0;
			} 
		}
		return 1;
	} 
	
	/**
	 * Live-table version. Any layout other than a table reports 1.
	 */
	public int getRowStretchableLayout(int index) {
		if (OspMarkup.isContainer(this)) {
			CLmLayout layout = getContainerLayout();
			if (layout instanceof CLmTableLayout) {
				CLmTableLayout  pLayout = (CLmTableLayout) layout;
				if (pLayout.getRowStretchable(index)) {
					return 0;
				}
			}
		}
		return 1;
	}
	
	/**
	 * 0 sets stretchable, 1 clears it, and other values are ignored.
	 */
	public void setRowStretchable(String mode, int index, Integer value) {
		if (value.intValue() == 0) 
			setRowStretchable(mode, index, true);
		else if (value.intValue() == 1)
			setRowStretchable(mode, index, false);
	}
	public void setRowStretchableLayout(int index, Integer value) {
		if (value.intValue() == 0) 
			setRowStretchableLayout(index, true);
		else if (value.intValue() == 1)
			setRowStretchableLayout(index, false);
	}
	
	/**
	 * Stored record only. Indices outside the row vector are ignored.
	 */
	public void setRowStretchable(String mode, int index, boolean bStretchable) {
		ClmLayoutInfo layoutInfo = getLayoutInfo(mode);
		if (OspMarkup.isContainer(this) && layoutInfo.rowStretchable != null) {
			 if (index >= 0 && index < layoutInfo.rowStretchable.size()) {
			 	layoutInfo.rowStretchable.set(index, bStretchable);
			 }
		}
	} 
	public void setRowStretchableLayout(int index, boolean bStretchable) {
		setRowStretchableLayout(index, bStretchable, true);
	}
	/**
	 * Follows the same accept-or-restore steps as the other row setters, for the stretchable flag.
	 */
	private void setRowStretchableLayout(int index, boolean bStretchable, boolean bFire) {
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		if (OspMarkup.isContainer(this) && layoutInfo.rowStretchable != null) {
			 if (index >= 0 && index < layoutInfo.rowStretchable.size()) {
				 CLmLayout layout = getContainerLayout();
				 if (layout instanceof CLmTableLayout) {
					 CLmTableLayout  pLayout = (CLmTableLayout) layout;
					boolean oldValue = pLayout.getRowStretchable(index);
					if (pLayout.setRowStretchable(index, bStretchable)) {
						layoutInfo.rowStretchable.set(index, bStretchable);
						if (bFire)
							firePropertyChange("CLMLayout", oldValue, bStretchable);
					} else {
						layoutInfo.rowStretchable.set(index, oldValue);
					}
				}
			 }
		}
	} 
	// get layout for children of this control
	public CLmLayout getContainerLayout() {
		// The cast below depends on the constructor having created a CLmContainer under this same
		// check.
		if (!OspMarkup.isContainer(this))
			return null;
		return ((CLmContainer)clmLayoutItem).getLayout();
	}
	
	// get this control layout
	public CLmLayout getBelongLayout() {
		// Returns whichever layout currently holds this item, or null when it is in none.
		if (clmLayoutItem != null)
			return clmLayoutItem.getCurrentLayout();
		return null;
	}
	
	// maps a layout edge to the alignment property value
	public static int layoutToPropertyEdge(int align) {
		// Left and top give 0, right and bottom give 2, and the two centers give 1. Unknown edges
		// share the default with left and top and also give 0.
		switch (align) {
			case EDGE_LEFT:
			case EDGE_TOP:
			default:
				return 0;
			case EDGE_RIGHT:
			case EDGE_BOTTOM:
				return 2;
			case EDGE_HCENTER:
			case EDGE_VCENTER:
				return 1;
		}
	}
	
	// maps an alignment property value to a layout edge
	public static int propertyToLayoutEdge(boolean isHorizontal, int alignment) {
		// On the horizontal axis, 2 gives EDGE_RIGHT, 1 gives EDGE_HCENTER, and 0 or any other
		// value gives EDGE_LEFT. On the vertical axis, 2 gives EDGE_BOTTOM, 1 gives EDGE_VCENTER,
		// and 0 gives EDGE_TOP.
		if (isHorizontal) {
			switch (alignment) {
				case 2:
					return EDGE_RIGHT;
				case 1:
					return EDGE_HCENTER;
				case 0:
				default:
					return EDGE_LEFT;
			}
		} else {
			switch (alignment) {
				case 2:
					return EDGE_BOTTOM;
				case 1:
					return EDGE_VCENTER;
				case 0:
					return EDGE_TOP;
				default:
					return EDGE_LEFT;
			}
		}
	 }
	
	public int getHAlignment(String mode) {		
		return getLayoutInfo(mode).horizontalAlignment;
	}	
	
	/**
	 * A table stores alignment per cell, so the item's live row and column select the cell and its
	 * horizontal edge is turned into 0, 1 or 2. A linear layout returns its per-item value
	 * directly. In every other case the stored value is returned.
	 */
	public int getHAlignmentLayout() {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmTableLayout) {
			CLmTableLayout  pLayout = (CLmTableLayout) layout;
			int row = getPositionInRowLayout();
			int col = getPositionInColumnLayout();
			RefInt horizonEdge = new RefInt();
			RefInt verticalEdge = new RefInt();
			pLayout.getCellAlign(row, col, horizonEdge, verticalEdge);
			return layoutToPropertyEdge(horizonEdge.value);
		} else if (layout instanceof CLmLinearLayout) {
			CLmLinearLayout  pLayout = (CLmLinearLayout) layout;
			return pLayout.getItemAlignmentH(clmLayoutItem);
		} else {
			return getLayoutInfo().horizontalAlignment;
		}
	}
	
	public void setHAlignment(String mode, int alignment) {		
		getLayoutInfo(mode).horizontalAlignment = alignment;
	}
	public void setHAlignmentLayout(int alignment) {
		setHAlignmentLayout(alignment, true);
	}
	/**
	 * In a table, the cell's current vertical edge and margin are read first and passed back
	 * unchanged, so only the horizontal edge moves. An item for which the table has no proxy is
	 * left alone. In a linear layout, the item's left and right margins are passed through the
	 * same way. Other layouts change nothing, not even the record.
	 */
	private void setHAlignmentLayout(int alignment, boolean bFire) {
		CLmLayout layout = getBelongLayout();
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		if (layout instanceof CLmTableLayout) {
			// The old value is read before the layout changes, so the record can be restored and
			// the event can report it.
			int oldValue = getHAlignmentLayout();
			int newValue = alignment;
			CLmTableLayout  pLayout = (CLmTableLayout) layout;
			int row = getPositionInRowLayout();
			int col = getPositionInColumnLayout();
			if (pLayout.searchProxy(clmLayoutItem) == null) {
				return;
			}
			RefInt horizonEdge = new RefInt();
			RefInt verticalEdge = new RefInt();
			pLayout.getCellAlign(row, col, horizonEdge, verticalEdge);
			ILmLayout.LmItemMargin rcMargin = pLayout.getCellMargin(row, col);
			alignment = propertyToLayoutEdge(true, alignment);
			if (pLayout.setCellAlign(row, col, alignment, verticalEdge.value, rcMargin)) {
				layoutInfo.horizontalAlignment = newValue;
				if (bFire)
					firePropertyChange("CLMLayout", oldValue, newValue);
			} else {
				layoutInfo.horizontalAlignment = oldValue;
			}
		} else if (layout instanceof CLmLinearLayout) {
			int oldValue = getHAlignmentLayout();
			int newValue = alignment;
			CLmLinearLayout  pLayout = (CLmLinearLayout) layout;
			ILmLayout.LmItemMargin rcMargin = pLayout.getItemMargin(clmLayoutItem);
			
			if (pLayout.setItemAlignmentH(clmLayoutItem, alignment, rcMargin.getLeft(),rcMargin.getRight())) {
				layoutInfo.horizontalAlignment = newValue;
				if (bFire)
					firePropertyChange("CLMLayout", oldValue, newValue);
			} else {
				layoutInfo.horizontalAlignment = oldValue;
			}
		}
	}
	
	public int getMarginBottom(String mode) {		
		return getLayoutInfo(mode).marginBottom;
	}	
	
	/**
	 * Any layout type is asked for the item's margin. With no layout or no margin object, the
	 * result is 0.
	 */
	public int getMarginBottomLayout() {
		CLmLayout layout = getBelongLayout();
		ILmLayout.LmItemMargin rcMargin =null;
		if (layout != null ) {
			rcMargin = layout.getItemMargin(clmLayoutItem);
		}
		if (rcMargin != null) 
			return rcMargin.getBottom();
		else				
			return 0;
	}
	
	public void setMarginBottom(String mode, int margin) {		
		getLayoutInfo(mode).marginBottom = margin;		
	}
	
	public void setMarginBottomLayout(int margin) {
		setMarginBottomLayout(margin, true);
	}
	/**
	 * Changes one side of the margin object and writes the whole object back, so the other three
	 * sides keep their live values. The old value is read before setBottom because setBottom
	 * modifies that same object.
	 */
	private void setMarginBottomLayout(int margin, boolean bFire) {
		CLmLayout layout = getBelongLayout();
		if (layout == null)
			return ;
		ILmLayout.LmItemMargin rcMargin = layout.getItemMargin(clmLayoutItem);
		if (rcMargin == null) {
			return ;
		}
		int oldValue = rcMargin.getBottom();
		rcMargin.setBottom(margin);
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		if (layout.setItemMargin(clmLayoutItem, rcMargin)) {
			layoutInfo.marginBottom = margin;
			if (bFire)
				firePropertyChange("CLMLayout", oldValue, margin);
		} else {
			layoutInfo.marginBottom = oldValue;
		}
	}
	
	public int getMarginLeft(String mode) {		
		return getLayoutInfo(mode).marginLeft;
	}	
	
	/**
	 * Left side of the same margin object. With no layout or no margin object, the result is 0.
	 */
	public int getMarginLeftLayout() {
		CLmLayout layout = getBelongLayout();
		ILmLayout.LmItemMargin rcMargin =null;
		if (layout != null ) {
			rcMargin = layout.getItemMargin(clmLayoutItem);
		}
		if (rcMargin != null) 
			return rcMargin.getLeft();
		else				
			return 0;
	}
	public void setMarginLeft(String mode, int margin) {		
		getLayoutInfo(mode).marginLeft = margin;		
	}
	
	public void setMarginLeftLayout(int margin) {
		setMarginLeftLayout(margin, true);
	}
	/**
	 * Same read-modify-write as setMarginBottomLayout, for the left side. Without a layout or a
	 * margin object, neither the layout nor the record changes.
	 */
	private void setMarginLeftLayout(int margin, boolean bFire) {
		CLmLayout layout = getBelongLayout();
		if (layout == null)
			return ;
		
		ILmLayout.LmItemMargin rcMargin = layout.getItemMargin(clmLayoutItem);
		if (rcMargin == null) {
			return ;
		}
		int oldValue = rcMargin.getLeft();
		rcMargin.setLeft(margin);
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		if (layout.setItemMargin(clmLayoutItem, rcMargin)) {
			layoutInfo.marginLeft = margin;
			if (bFire)
				firePropertyChange("CLMLayout", oldValue, margin);
		} else {
			layoutInfo.marginLeft = oldValue;
		}
	}
	
	public int getMarginRight(String mode) {		
		return getLayoutInfo(mode).marginRight;
	}	
	
	/**
	 * Right side of the item's margin. With no layout or no margin object, the result is 0.
	 */
	public int getMarginRightLayout() {
		CLmLayout layout = getBelongLayout();
		ILmLayout.LmItemMargin rcMargin =null;
		if (layout != null ) {
			rcMargin = layout.getItemMargin(clmLayoutItem);
		}
		if (rcMargin != null) 
			return rcMargin.getRight();
		else				
			return 0;
	}
	
	public void setMarginRight(String mode, int margin) {		
		getLayoutInfo(mode).marginRight = margin;		
	}
	
	public void setMarginRightLayout(int margin) {
		setMarginRightLayout(margin, true);
	}
	/**
	 * Same read-modify-write as setMarginBottomLayout, for the right side.
	 */
	private void setMarginRightLayout(int margin, boolean bFire) {
		CLmLayout layout = getBelongLayout();
		if (layout == null)
			return ;
		
		ILmLayout.LmItemMargin rcMargin = layout.getItemMargin(clmLayoutItem);
		if (rcMargin == null) {
			return ;
		}
		int oldValue = rcMargin.getRight();
		rcMargin.setRight(margin);
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		if (layout.setItemMargin(clmLayoutItem, rcMargin)) {
			layoutInfo.marginRight = margin;
			if (bFire)
				firePropertyChange("CLMLayout", oldValue, margin);
		} else {
			layoutInfo.marginRight = oldValue;
		}
	}
	
	public int getMarginTop(String mode) {		
		return getLayoutInfo(mode).marginTop;
	}	
	
	/**
	 * Top side of the item's margin. With no layout or no margin object, the result is 0.
	 */
	public int getMarginTopLayout() {
		CLmLayout layout = getBelongLayout();
		ILmLayout.LmItemMargin rcMargin =null;
		if (layout != null ) {
			rcMargin = layout.getItemMargin(clmLayoutItem);
		}
		if (rcMargin != null) 
			return rcMargin.getTop();
		else				
			return 0;
	}
	
	public void setMarginTop(String mode, int margin) {		
		getLayoutInfo(mode).marginTop = margin;		
	}
	
	public void setMarginTopLayout(int margin) {
		setMarginTopLayout(margin, true);
	}
	/**
	 * Same read-modify-write as setMarginBottomLayout, for the top side.
	 */
	private void setMarginTopLayout(int margin, boolean bFire) {
		CLmLayout layout = getBelongLayout();
		if (layout == null)
			return ;
		
		ILmLayout.LmItemMargin rcMargin = layout.getItemMargin(clmLayoutItem);
		if (rcMargin == null) {
			return ;
		}
		int oldValue = rcMargin.getTop();
		rcMargin.setTop(margin);
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		if (layout.setItemMargin(clmLayoutItem, rcMargin)) {
			layoutInfo.marginTop = margin;
			if (bFire)
				firePropertyChange("CLMLayout", oldValue, margin);
		} else {
			layoutInfo.marginTop = oldValue;
		}
	}
	
	public int getPositionInColumn(String mode) {		
		return getLayoutInfo(mode).positioninColumn;
	}	
	
	/**
	 * Returns -1 when the item is not in a table layout or the table cannot find its proxy.
	 * setPositionInRowLayout treats a negative stored column as unknown.
	 */
	public int getPositionInColumnLayout() {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmTableLayout) {
			CLmTableLayout  pLayout = (CLmTableLayout) layout;
			RefInt row = new RefInt();
			RefInt column = new RefInt();
			CLmLayoutItemProxy proxy = pLayout.searchItemProxy(clmLayoutItem, row, column);
			if (proxy != null)
				return column.value;
		}
		return -1;
	}
	
	public void setPositionInColumn(String mode, int pos) {		
		getLayoutInfo(mode).positioninColumn = pos;		
	}
	
	public void setPositionInColumnLayout(int pos) {
		setPositionInColumnLayout(pos, true);
	}
	/**
	 * Moves the item to column pos, keeping its row and the spans stored for the current mode. A
	 * negative stored row is first replaced by the live row, so the move always has a real row to
	 * use.
	 */
	private void setPositionInColumnLayout(int pos, boolean bFire) {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmTableLayout) {
			int oldValue = getPositionInColumnLayout();
			int row = getPositionInRow(getStringMode());
			if (row < 0) {
				row = getPositionInRowLayout();
				setPositionInRow(getStringMode(), row);
			}
			ClmLayoutInfo layoutInfo = getLayoutInfo();
			int rowSpan = getSpanOfRow(getStringMode());
			int colSpan = getSpanOfColumn(getStringMode());
			// setPosition may swap with an item already in the target cell. If it fails, the
			// record takes the live column read before the attempt.
			if (setPosition(row, pos, rowSpan, colSpan)) {
				layoutInfo.positioninColumn = pos;
				if (bFire)
					firePropertyChange("CLMLayout", oldValue, pos);
			} else {
				layoutInfo.positioninColumn = oldValue;
			}
		}
	}
	
	public int getPositionInRow(String mode) {		
		return getLayoutInfo(mode).positioninRow;
	}	
	
	public int getPositionInRowLayout() {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmTableLayout) {
			CLmTableLayout  pLayout = (CLmTableLayout) layout;
			RefInt row = new RefInt();
			RefInt column = new RefInt();
			CLmLayoutItemProxy proxy = pLayout.searchItemProxy(clmLayoutItem, row, column);
			if (proxy != null)
				return row.value;
		}
		return -1;
	}
	
	public void setPositionInRow(String mode, int pos) {	
		getLayoutInfo(mode).positioninRow = pos;		
	}
	
	public void setPositionInRowLayout(int pos) {
		setPositionInRowLayout(pos, true);
	}
	/**
	 * Row counterpart of setPositionInColumnLayout. It keeps the stored column, filling it from
	 * the live column when the stored value is negative.
	 */
	private void setPositionInRowLayout(int pos, boolean bFire) {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmTableLayout) {
			int oldValue = getPositionInRowLayout();
			int col = getPositionInColumn(getStringMode());
			if (col < 0) {
				col = getPositionInColumnLayout();
				setPositionInColumn(getStringMode(), col);
			}
			ClmLayoutInfo layoutInfo = getLayoutInfo();
			int rowSpan = getSpanOfRow(getStringMode());
			int colSpan = getSpanOfColumn(getStringMode());
			if (setPosition(pos, col, rowSpan, colSpan)) {
				layoutInfo.positioninRow = pos;
				if (bFire)
					firePropertyChange("CLMLayout", oldValue, pos);
			} else {
				layoutInfo.positioninRow = oldValue;
			}
		}
	}
	
	public int getSpanOfColumn(String mode) {		
		return getLayoutInfo(mode).spanofColumn;
	}	
	
	/**
	 * Reads the merged size of the item's live cell. If the item is not in a table, or
	 * getMergeSize fails, the stored span is returned instead.
	 */
	public int getSpanOfColumnLayout() {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmTableLayout) {
			int row = getPositionInRowLayout();
			int col = getPositionInColumnLayout();
			CLmTableLayout  pLayout = (CLmTableLayout) layout;
			RefInt nColSize = new RefInt();
			if (pLayout.getMergeSize(row, col, new RefInt(), nColSize)) {
				return nColSize.value;
			}
		}
		return getLayoutInfo().spanofColumn;
	}
	
	public void setSpanOfColumn(String mode, int span) {		
		getLayoutInfo(mode).spanofColumn = span;		
	}
	
	public void setSpanOfColumnLayout(int span) {
		setSpanOfColumnLayout(span, true);
	}
	/**
	 * Spans below 1 and layouts other than a table are ignored. The span must fit inside the
	 * container's column count for the current mode: with col 2 and maxColumn 3, a span of 1 fits
	 * but 2 is rejected because 2 + 2 > 3. The row span is read from the live layout, so only the
	 * column span changes.
	 */
	private void setSpanOfColumnLayout(int span, boolean bFire) {
		if (span < 1)
			return ;
		CLmLayout layout = getBelongLayout();
		if (!(layout instanceof CLmTableLayout))
			return ;
		int oldValue = getSpanOfColumnLayout();
		int row = getPositionInRowLayout();
		int col = getPositionInColumnLayout();
		CLmTableLayout  pLayout = (CLmTableLayout) layout;
		// The column count comes from the container's own item record, reached through its model,
		// not from the table object.
		int maxColumn = pLayout.getContainer().getModel().getItem().getMaxColumn(getStringMode());
		if (span + col > maxColumn)
			return;
		
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		int rowSpan = getSpanOfRowLayout();
		if (setPosition(row, col, rowSpan, span)) {
			layoutInfo.spanofColumn = span;
			if (bFire)
				firePropertyChange("CLMLayout", oldValue, span);
		} else {
			layoutInfo.spanofColumn = oldValue;
		}
	}
	
	public int getSpanOfRow(String mode) {		
		return getLayoutInfo(mode).spanofRow;
	}	
	
	public int getSpanOfRowLayout() {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmTableLayout) {
			int row = getPositionInRowLayout();
			int col = getPositionInColumnLayout();
			CLmTableLayout  pLayout = (CLmTableLayout) layout;
			RefInt nRowSize = new RefInt();
			if (pLayout.getMergeSize(row, col, nRowSize, new RefInt())) {
				return nRowSize.value;
			}
		}
		return getLayoutInfo().spanofRow;
	}
	
	public void setSpanOfRow(String mode, int span) {		
		getLayoutInfo(mode).spanofRow = span;	
	}
	
	public void setSpanOfRowLayout(int span) {
		setSpanOfRowLayout(span, true);
	}
	/**
	 * Same checks for rows: with row 1 and maxRow 3, a span of 2 fits and a span of 3 is rejected
	 * because 1 + 3 > 3. The column span is taken from the live layout.
	 */
	private void setSpanOfRowLayout(int span, boolean bFire) {
		if (span < 1)
			return ;
		CLmLayout layout = getBelongLayout();
		if (!(layout instanceof CLmTableLayout))
			return ;
		
		int oldValue = getSpanOfRowLayout();
		int row = getPositionInRowLayout();
		int col = getPositionInColumnLayout();
		CLmTableLayout  pLayout = (CLmTableLayout) layout;
		int maxRow = pLayout.getContainer().getModel().getItem().getMaxRow(getStringMode());
		if (row + span > maxRow)
			return;
		
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		int colSpan = getSpanOfColumnLayout();
		if (setPosition(row, col, span, colSpan)) {
			layoutInfo.spanofRow = span;
			if (bFire)
				firePropertyChange("CLMLayout", oldValue, span);
		} else {
			layoutInfo.spanofRow = oldValue;
		}
	}
	
	/**
	 * Places the item at (row, column) with the requested span. The target cell's merge size is
	 * read before the move, and the cells are merged again only when that size differs from the
	 * requested span. For rowSpan 2 and columnSpan 3 at row 1, column 0, the cells from (1, 0) to
	 * (2, 2) are merged.
	 */
	private boolean setPosition(int row, int column, int rowSpan, int columnSpan) {
		CLmLayout layout = getBelongLayout();
		if (!(layout instanceof CLmTableLayout))
			return false;
		boolean flag = true;
		CLmTableLayout  pLayout = (CLmTableLayout) layout;
		RefInt nRowSize = new RefInt(); 
		RefInt nColSize = new RefInt(); 
		flag = pLayout.getMergeSize(row, column, nRowSize, nColSize);
		if (!flag)
			return false;
		// If another item holds the target cell, the two items swap places and the other item's
		// record is updated to the cell it moved to. If this item is already there, nothing moves.
		// An empty cell receives the item directly.
		CLmLayoutItem prevItem = pLayout.getItem(row, column);
		if (prevItem != null) {
			if (prevItem != clmLayoutItem) {
				flag = pLayout.swapItemPosition(clmLayoutItem, prevItem);
				if (flag) {
					RefInt nRow = new RefInt();
					RefInt nColumn = new RefInt();
					CLmLayoutItemProxy proxy = pLayout.searchItemProxy(prevItem, nRow, nColumn);
					if (proxy != null) {
						ITEM_INFO item = prevItem.getModel().getItem();
						// The record updated here is the one for the other item's own current
						// mode, because getLayoutInfo() reads that object's mode field.
						ClmLayoutInfo layoutInfo = item.getLayoutInfo();
						layoutInfo.positioninRow = nRow.value;
						layoutInfo.positioninColumn = nColumn.value;
					}
				}
			}
		} else {
			flag = pLayout.setItemPosition(clmLayoutItem, row, column);
		}
		if (!flag)
			return false;
		
		if (rowSpan != nRowSize.value ||
				columnSpan != nColSize.value) {
			// unMerge runs first so the old merged block is released before the new rectangle is
			// merged. The far corner of the rectangle is the start plus the span minus 1.
			pLayout.unMerge(row, column);
			flag = pLayout.merge(row, column, row + rowSpan - 1, column + columnSpan - 1);
			if (!flag)
				return false;
		}
		return true;
	}
	
	public int getVAlignment(String mode) {	
		return getLayoutInfo(mode).verticalAlignment;
	}
	
	/**
	 * Vertical counterpart of getHAlignmentLayout: table cells give their vertical edge as 0, 1 or
	 * 2, and linear layouts return the per-item value.
	 */
	public int getVAlignmentLayout() {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmTableLayout) {
			CLmTableLayout  pLayout = (CLmTableLayout) layout;
			int row = getPositionInRowLayout();
			int col = getPositionInColumnLayout();
			RefInt horizonEdge = new RefInt();
			RefInt verticalEdge = new RefInt();
			pLayout.getCellAlign(row, col, horizonEdge, verticalEdge);
			return layoutToPropertyEdge(verticalEdge.value);
		} else if (layout instanceof CLmLinearLayout) {
			CLmLinearLayout  pLayout = (CLmLinearLayout) layout;
			return pLayout.getItemAlignmentV(clmLayoutItem);
		} else {
			return getLayoutInfo().verticalAlignment;
		}
	}
	
	public void setVAlignment(String mode, int alignment) {	
		getLayoutInfo(mode).verticalAlignment = alignment;
	}
	
	public void setVAlignmentLayout(int alignment) {
		setVAlignmentLayout(alignment, true);
	}
	/**
	 * Mirror of setHAlignmentLayout. In a table, the cell's horizontal edge and margin pass
	 * through unchanged; in a linear layout, the top and bottom margins do. Other layouts change
	 * nothing.
	 */
	private void setVAlignmentLayout(int alignment, boolean bFire) {
		CLmLayout layout = getBelongLayout();
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		if (layout instanceof CLmTableLayout) {
			int oldValue = getVAlignmentLayout();
			int newValue = alignment;
			CLmTableLayout  pLayout = (CLmTableLayout) layout;
			int row = getPositionInRowLayout();
			int col = getPositionInColumnLayout();
			if (pLayout.searchProxy(clmLayoutItem) == null) {
				return;
			}
			RefInt horizonEdge = new RefInt();
			RefInt verticalEdge = new RefInt();
			pLayout.getCellAlign(row, col, horizonEdge, verticalEdge);
			ILmLayout.LmItemMargin rcMargin = pLayout.getCellMargin(row, col);
			alignment = propertyToLayoutEdge(false, alignment);
			if (pLayout.setCellAlign(row, col, horizonEdge.value, alignment, rcMargin)) {
				layoutInfo.verticalAlignment = newValue;
				if (bFire)
					firePropertyChange("CLMLayout", oldValue, newValue);
			} else {
				layoutInfo.verticalAlignment = oldValue;
			}
		} else if (layout instanceof CLmLinearLayout) {
			int oldValue = getVAlignmentLayout();
			int newValue = alignment;
			CLmLinearLayout  pLayout = (CLmLinearLayout) layout;
			ILmLayout.LmItemMargin rcMargin = pLayout.getItemMargin(clmLayoutItem);
			
			if (pLayout.setItemAlignmentV(clmLayoutItem, alignment, rcMargin.getTop(),rcMargin.getBottom())) {
				layoutInfo.verticalAlignment = newValue;
				if (bFire)
					firePropertyChange("CLMLayout", oldValue, newValue);
			} else {
				layoutInfo.verticalAlignment = oldValue;
			}
		}
	}
	
	/**
	 * Reduces a layout direction to 0 or 1: 1 for BOTTOM_TO_TOP in a vertical layout or
	 * RIGHT_TO_LEFT in a horizontal one, and 0 for anything else.
	 */
	public static int layoutToPropertyDirection(int orientation, int direction) {
		if (orientation == VERTICAL){
			switch (direction){
			case BOTTOM_TO_TOP:
				return 1;
			default:
				return 0;  
			}
		} else {
			switch (direction){
			case RIGHT_TO_LEFT:
				return 1;
			default:
				return 0;  
			}
		}
	}
	
	/**
	 * Inverse of layoutToPropertyDirection. 1 gives the reversed direction, and 0 or any other
	 * value gives TOP_TO_BOTTOM or LEFT_TO_RIGHT.
	 */
	public static int propertyToLayoutDirection(int orientation, int direction) {
		if (orientation == VERTICAL){
			switch (direction){
			case 1:
				return BOTTOM_TO_TOP;
			case 0:
			default:
				return TOP_TO_BOTTOM;
			}
		} else {
			switch (direction){
			case 1:
				return RIGHT_TO_LEFT;
			case 0:
			default:
				return LEFT_TO_RIGHT;
			}
		}
	}
	
	public int getDirection(String mode) {	
		return getLayoutInfo(mode).direction;
	}
	
	/**
	 * Direction belongs to the container's own layout, not to the layout this item sits in.
	 * Non-containers and layouts that are not linear read 0.
	 */
	public int getDirectionLayout() {
		if (OspMarkup.isContainer(this)) {
			CLmLayout layout = getContainerLayout();
			if (layout instanceof CLmLinearLayout) {
				CLmLinearLayout  pLayout = (CLmLinearLayout) layout;

				return layoutToPropertyDirection(pLayout.getOrientation(), pLayout.getDirection());
			}
		}
		return 0;
	}
	
	/**
	 * Stored record only. Non-containers keep no direction.
	 */
	public void setDirection(String mode, int direction) {
		if (!OspMarkup.isContainer(this))
			return;
		getLayoutInfo(mode).direction = direction;
	}
	
	public void setDirectionLayout(int direction) {
		setDirectionLayout(direction, true);
	}
	/**
	 * The 0/1 value is converted using the layout's current orientation, so 1 means bottom-to-top
	 * in a vertical layout and right-to-left in a horizontal one.
	 */
	private void setDirectionLayout(int direction, boolean bFire) {
		if (!OspMarkup.isContainer(this))
			return;
		CLmLayout layout = getContainerLayout();
		if (layout instanceof CLmLinearLayout) {
			int oldValue = getDirectionLayout();
			int newValue = direction;
			ClmLayoutInfo layoutInfo = getLayoutInfo();
			CLmLinearLayout  pLayout = (CLmLinearLayout) layout;
			direction = propertyToLayoutDirection(pLayout.getOrientation(), direction);
			if (pLayout.setDirection(direction)) {
				layoutInfo.direction = newValue;
				if (bFire)
					firePropertyChange("CLMLayout", oldValue, newValue);
			} else {
				layoutInfo.direction = oldValue;
			}
		}
	}
	
	public int getHeightFitMode(String mode) {	
		return getLayoutInfo(mode).heightFitMode;
	}
	
	/**
	 * Whatever layout holds the item answers. Without one, the stored fit mode is returned.
	 */
	public int getHeightFitModeLayout() {
		if (clmLayoutItem != null && clmLayoutItem.getCurrentLayout() != null) {
			CLmLayout layout = clmLayoutItem.getCurrentLayout();
			return layout.getItemHeightMatchMode(clmLayoutItem);
		}
		return getLayoutInfo().heightFitMode;
	}
	
	/**
	 * Returns the height saved when fit mode 1 was entered, or 0 when the item has no model.
	 */
	public int getHeight(String mode) {
		if (clmLayoutItem != null && clmLayoutItem.getModel() != null) {
			return getLayoutInfo(mode).height;
		}else {
			return 0;
		}
	}
	public void setHeightFitMode(String mode, int fitMode) {	
		getLayoutInfo(mode).heightFitMode = fitMode;
	}
	/**
	 * A change directly between two nonzero modes passes through mode 0 first, without an event,
	 * so that leaving mode 1 restores the saved height before the new mode applies. Example: going
	 * from 1 to 2 sets 0, which restores the height, then sets 2 and fires one event whose old
	 * value is 0.
	 */
	public void setHeightFitModeLayout(int mode) {
		if (clmLayoutItem != null && clmLayoutItem.getCurrentLayout() != null) {
			CLmLayout layout = clmLayoutItem.getCurrentLayout();
			int oldValue = layout.getItemHeightMatchMode(clmLayoutItem);
			if (oldValue != mode && oldValue != 0 
					&& mode != 0)
				setHeightFitModeLayout(0, false);
		}
		setHeightFitModeLayout(mode, true);
	}
	/**
	 * On success the record takes the new mode and the model's rectangle is adjusted. Entering
	 * mode 1 from another mode saves the current height in the record, and leaving mode 1 writes
	 * that saved height back. onChangeItemRect runs after every accepted change. A refused change
	 * resets the record to the layout's old mode.
	 */
	private void setHeightFitModeLayout(int mode, boolean bFire) {
		if (clmLayoutItem != null && clmLayoutItem.getCurrentLayout() != null) {
			CLmLayout layout = clmLayoutItem.getCurrentLayout();
			int oldValue = layout.getItemHeightMatchMode(clmLayoutItem);
			ClmLayoutInfo layoutInfo = getLayoutInfo();
			if (layout.setItemHeightMatchMode(clmLayoutItem, mode)) {
				layoutInfo.heightFitMode = mode;
				if (mode == 1) {
					FrameNode model = clmLayoutItem.getModel();
					Layout rect = model.getLayout();
					if (oldValue != 1)
						layoutInfo.height = rect.height;
					if (mode == 2
							&& model instanceof ScrollPanel) {
						if (((ScrollPanel)model).getContentsSize() != null) {
							rect.height = ((ScrollPanel)model).getContentsSize().y;
						}						
					}
					model.setLayout(rect);
				} else if (mode != 1) {
					FrameNode model = clmLayoutItem.getModel();
					Layout rect = model.getLayout();
					if(oldValue == 1)
						rect.height = layoutInfo.height;
					model.setLayout(rect);
				}
				clmLayoutItem.onChangeItemRect();
				if (bFire) 
					firePropertyChange("CLMLayout", oldValue, mode);
			} else {
				layoutInfo.heightFitMode = oldValue;
			}
		}
	}
	public int getSpacing(String mode) {	
		return getLayoutInfo(mode).spacing;
	}
	
	/**
	 * Spacing exists only in linear layouts. In any other layout it reads 0.
	 */
	public int getSpacingLayout() {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmLinearLayout) {
			CLmLinearLayout  pLayout = (CLmLinearLayout) layout;
			return pLayout.getItemSpacing(clmLayoutItem);
		}
		return 0;
	}
	
	public void setSpacing(String mode, int spacing) {	
		getLayoutInfo(mode).spacing = spacing;
	}
	
	public void setSpacingLayout(int spacing) {
		setSpacingLayout(spacing, true);
	}
	/**
	 * Outside a linear layout, neither the layout nor the record changes.
	 */
	private void setSpacingLayout(int spacing, boolean bFire) {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmLinearLayout) {
			CLmLinearLayout  pLayout = (CLmLinearLayout) layout;
			int oldValue = pLayout.getItemSpacing(clmLayoutItem);
			ClmLayoutInfo layoutInfo = getLayoutInfo();
			if (pLayout.setItemSpacing(clmLayoutItem, spacing)) {
				layoutInfo.spacing = spacing;
				if (bFire)
					firePropertyChange("CLMLayout", oldValue, spacing);
			} else {
				layoutInfo.spacing = oldValue;
			}
		}
	}
	
	public int getWidthFitMode(String mode) {	
		return getLayoutInfo(mode).widthFitMode;
	}
	
	/**
	 * Width counterpart of getHeightFitModeLayout.
	 */
	public int getWidthFitModeLayout() {
		if (clmLayoutItem != null && clmLayoutItem.getCurrentLayout() != null) {
			CLmLayout layout = clmLayoutItem.getCurrentLayout();
			return layout.getItemWidthMatchMode(clmLayoutItem);
		}		
		return getLayoutInfo().widthFitMode;
	}
	
	/**
	 * Returns the width saved when fit mode 1 was entered, or 0 when the item has no model.
	 */
	public int getWidth(String mode) {
		if (clmLayoutItem != null && clmLayoutItem.getModel() != null) {
			return getLayoutInfo(mode).width;
		}else {
			return 0;
		}
	}
	
	public void setWidthFitMode(String mode, int fitMode) {	
		getLayoutInfo(mode).widthFitMode = fitMode;
	}
	
	/**
	 * Uses the same two-step change as setHeightFitModeLayout, for width. Switching between two
	 * nonzero modes passes through 0 first without an event.
	 */
	public void setWidthFitModeLayout(int mode) {
		if (clmLayoutItem != null && clmLayoutItem.getCurrentLayout() != null) {
			CLmLayout layout = clmLayoutItem.getCurrentLayout();
			int oldValue = layout.getItemWidthMatchMode(clmLayoutItem);
			if (oldValue != mode && oldValue != 0 
					&& mode != 0)
				setWidthFitModeLayout(0, false);
		}
		setWidthFitModeLayout(mode, true);
	}
	/**
	 * Saves or restores the width instead of the height, following the same rules as
	 * setHeightFitModeLayout.
	 */
	private void setWidthFitModeLayout(int mode, boolean bFire) {
		if (clmLayoutItem != null && clmLayoutItem.getCurrentLayout() != null) {
			CLmLayout layout = clmLayoutItem.getCurrentLayout();
			int oldValue = layout.getItemWidthMatchMode(clmLayoutItem);
			ClmLayoutInfo layoutInfo = getLayoutInfo();
			if (layout.setItemWidthMatchMode(clmLayoutItem, mode)) {
				layoutInfo.widthFitMode = mode;
				if (mode == 1) {
					FrameNode model = clmLayoutItem.getModel();
					Layout rect = model.getLayout();
					if (oldValue != 1)
						layoutInfo.width = rect.width;
					if (mode == 2
							&& model instanceof ScrollPanel ) {
						if (((ScrollPanel)model).getContentsSize() != null) {
							rect.width = ((ScrollPanel)model).getContentsSize().x;
						}						
					}
					model.setLayout(rect);
				} else if (mode != 1) {
					FrameNode model = clmLayoutItem.getModel();
					Layout rect = model.getLayout();
					if(oldValue == 1)
						rect.width = layoutInfo.width;
					model.setLayout(rect);
				}
				clmLayoutItem.onChangeItemRect();
				if (bFire) 
					firePropertyChange("CLMLayout", oldValue, mode);
			} else {
				layoutInfo.widthFitMode = oldValue;
			}
		}
	}
	
	public float getWeight(String mode) {	
		return getLayoutInfo(mode).weight;
	}
	
	/**
	 * Weight is read only from a linear layout. Other layouts give 0.
	 */
	public float getWeightLayout() {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmLinearLayout) {
			CLmLinearLayout  pLayout = (CLmLinearLayout) layout;
			return pLayout.getItemWeight(clmLayoutItem);
		}
		return 0;
	}
	
	public void setWeight(String mode, float weight) {	
		getLayoutInfo(mode).weight = weight;
	}
	
	public void setWeightLayout(float weight) {
		setWeightLayout(weight, true);
	}
	/**
	 * Outside a linear layout, the weight is not stored either. A refused weight resets the record
	 * to the layout's old value.
	 */
	private void setWeightLayout(float weight, boolean bFire) {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmLinearLayout) {
			CLmLinearLayout  pLayout = (CLmLinearLayout) layout;
			float oldValue = pLayout.getItemWeight(clmLayoutItem);
			ClmLayoutInfo layoutInfo = getLayoutInfo();
			if (pLayout.setItemWeight(clmLayoutItem, weight)) {
				layoutInfo.weight = weight;
				if (bFire)
					firePropertyChange("CLMLayout", oldValue, weight);
			} else {
				layoutInfo.weight = oldValue;
			}
		}
	}
	// maps a source edge and the target edge it is attached to onto a relation type
	public static int targetEdgeToEdgeRelationType(int sourceEdge, int target) {
		// Returns 1 when the source edge is attached to the same edge of the target and 2 when it
		// is attached to the opposite edge. Every other pair gives 0. Example: a left edge on the
		// target's right edge gives 2, on its left edge 1, and on its top edge 0.
		switch (sourceEdge){
		case EDGE_LEFT:
			switch (target){
				case EDGE_LEFT:
					return 1;
				case EDGE_RIGHT:
					return 2;
				default:
					return 0;  
			}
		case EDGE_TOP:
			switch (target){
				case EDGE_TOP:
					return 1;
				case EDGE_BOTTOM:
					return 2;
				default:
					return 0;  
			}
		case EDGE_RIGHT:
			switch (target){
				case EDGE_RIGHT:
					return 1;
				case EDGE_LEFT:
					return 2;
				default:
					return 0;  
			}
		case EDGE_BOTTOM:
			switch (target){
				case EDGE_BOTTOM:
					return 1;
				case EDGE_TOP:
					return 2;
				default:
					return 0;  
			}
		default:
			return 0;
		}
	}
	
	// maps a source edge and a relation type onto the target edge
	public static int edgeRelationTypeToTargetEdge(int edge, int type) {
		// Inverse of targetEdgeToEdgeRelationType: type 1 gives the same edge, 2 gives the
		// opposite edge, and any other type or edge gives EDGE_NONE.
		switch (edge){
		case EDGE_LEFT:
			switch (type){
				case 1:
					return EDGE_LEFT;
				case 2:
					return EDGE_RIGHT;
				default:
					return EDGE_NONE;  
			}
			
		case EDGE_TOP:
			switch (type){
				case 1:
					return EDGE_TOP;
				case 2:
					return EDGE_BOTTOM;
				default:
					return EDGE_NONE;  
			}
		case EDGE_RIGHT:
			switch (type){
				case 1:
					return EDGE_RIGHT;
				case 2:
					return EDGE_LEFT;
				default:
					return EDGE_NONE;  
			}
		case EDGE_BOTTOM:
			switch (type){
				case 1:
					return EDGE_BOTTOM;
				case 2:
					return EDGE_TOP;
				default:
					return EDGE_NONE;  
			}
		default:
			return EDGE_NONE;
		}
	}
	/**
	 * Resolves an id to a layout item among this node's parent and the parent's children. A
	 * PanelFrame parent is matched by its scroll panel id, any other parent by name, and children
	 * by name. Returns null when the node has no model or parent or nothing matches, and
	 * setRelation treats a null target as removing the relation.
	 */
	private CLmLayoutItem getTargetItem(String id) {
		FrameNode model = getModel();
		if (model == null)
			return null;
		FrameNode parent = model.getParent();
		if (parent == null)
			return null;
		if (parent instanceof PanelFrame) {
			if (((PanelFrame) parent).getScrollPanelId().equals(id)) {
				return parent.getCLmLayoutItem();
			}
		} else if (parent.getName().equals(id)){
			return parent.getCLmLayoutItem();
		}
		List<FrameNode> sibling = model.getParent().getChildrenArray();
		for (FrameNode child : sibling) {
			if (child.getName().equals(id))
				return child.getCLmLayoutItem();
		}
		return null;
	}
	/**
	 * Returns the id of the item this edge is attached to, in the form getTargetItem accepts: the
	 * scroll panel id for a PanelFrame, otherwise the name. It also fills tagetEdge with the
	 * target's edge. Returns "" outside a relative layout, when the edge has no target, or when
	 * the target has no model.
	 */
	private String getRelation(int edge, RefInt tagetEdge) {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmRelativeLayout) {
			CLmRelativeLayout pLayout = (CLmRelativeLayout) layout;
			CLmLayoutItem target = pLayout.getRelation(clmLayoutItem, edge, tagetEdge);
			if (target != null && target.getModel() != null) {
				FrameNode targetModel = target.getModel();
				if (targetModel instanceof PanelFrame) {
					return ((PanelFrame)targetModel).getScrollPanelId();
				} else {
					return targetModel.getName();
				}
			}
		}
		return "";
	}
	
	/**
	 * Read by setRelation. When true, a successful relation to a sibling also reorders the
	 * document's children through reorderIndex.
	 */
	private boolean isReorder = true;
	/**
	 * A null target removes the edge relation. The parent's item attaches the edge to the
	 * container through the three-argument setRelation. Any other item is treated as a sibling. On
	 * success, the relation type that actually resulted is stored in the current mode's record for
	 * that edge. onChangeItemRect runs after every attempt in a relative layout, whether or not it
	 * succeeded.
	 */
	private boolean setRelation(int edge, CLmLayoutItem target, int targetEdge) {
		boolean ret = false;
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmRelativeLayout) {
			CLmRelativeLayout pLayout = (CLmRelativeLayout) layout;
			if (target == null) {
				ret = pLayout.unsetRelation(clmLayoutItem, edge);
			} else if (target.getModel() != null && target.getModel().equals(getModel().getParent())){
				ret = pLayout.setRelation(clmLayoutItem, edge, targetEdge);
			}else {
				ret = pLayout.setRelation(clmLayoutItem, edge, target, targetEdge);
				if (isReorder && ret) {
					reorderIndex(clmLayoutItem, target);
				}
			}
			if (ret) {
				RefInt afterTargetEdge = new RefInt();
				// Reads back the edge the layout actually recorded instead of trusting targetEdge,
				// so the stored type matches the live relation.
				getRelation(edge, afterTargetEdge);
				int value = targetEdgeToEdgeRelationType(edge, afterTargetEdge.value);
				String mode = getStringMode();
				// The numeric cases choose which of the four stored type fields receives the
				// value. Any other edge updates nothing.
				switch (edge) {
				case 3:
					setBottomEdgeRelationType(mode, value);
					break;
				case 0:
					setLeftEdgeRelationType(mode, value);
					break;
					
				case 2:
					setRightEdgeRelationType(mode, value);
					break;
					
				case 1:
					setTopEdgeRelationType(mode, value);
					break;
				default:
					break;
				}
			}
			clmLayoutItem.onChangeItemRect();
		}
		return ret;
	}
	
	/**
	 * Looks up the child indices of this node and of the target in the frame document, and calls
	 * the document's reorderIndex only when this node comes first. Nothing happens when the node
	 * has no frame model or no document.
	 */
	private void reorderIndex(CLmLayoutItem layoutItem, CLmLayoutItem target) {
		FrameNode model = clmLayoutItem.getModel();
		FrameNode targetModel = target.getModel();
		if (model != null) {
			FrameNode frameModel = model.getFrameModel();
			if (frameModel != null) {
				OspAbstractFrame frame = frameModel.getDocuments();
				if (frame != null) {
					int index = frame.getChildIndex(frameModel.getItem(), model.name);
					int targetIndex = frame.getChildIndex(frameModel.getItem(), targetModel.name);
					if (index < targetIndex)
						frame.reorderIndex(index, frameModel.getItem(), targetModel.name);
				}
			}
		}
	}
	
	public String getBottomEdgeRelationTarget(String mode) {
		return getLayoutInfo(mode).bottomEdgeTarget;
	}
	
	/**
	 * Outside a relative layout, the live target reads as an empty string.
	 */
	public String getBottomEdgeRelationTargetLayout() {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmRelativeLayout) {
			return getRelation(EDGE_BOTTOM, new RefInt());
		}
		return "";
	}
	
	public void setBottomEdgeRelationTarget(String mode, String target) {
		getLayoutInfo(mode).bottomEdgeTarget = target;
	}
	
	public void setBottomEdgeRelationTargetLayout(String target) {
		setBottomEdgeRelationTargetLayout(target, true);
	}
	/**
	 * Attaches the bottom edge to the item named target, using the edge implied by the relation
	 * type stored for the current mode. A name that matches nothing removes the relation. On
	 * success the record keeps the new name, otherwise the old live name. The event reports
	 * whichever name was kept, even after a failure.
	 */
	private void setBottomEdgeRelationTargetLayout(String target, boolean bFire) {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmRelativeLayout) {
			String oldValue = getBottomEdgeRelationTargetLayout();
			CLmLayoutItem targetItem = getTargetItem(target);
			int targetEdge = getBottomEdgeRelationType(getStringMode());
			targetEdge = edgeRelationTypeToTargetEdge(EDGE_BOTTOM, targetEdge);
			ClmLayoutInfo layoutInfo = getLayoutInfo();
			if (setRelation(EDGE_BOTTOM, targetItem, targetEdge)) {
				layoutInfo.bottomEdgeTarget = target;
			} else {
				layoutInfo.bottomEdgeTarget = oldValue;
			}
			if (bFire)
				firePropertyChange("CLMLayout", oldValue, layoutInfo.bottomEdgeTarget);
		}
	}
	
	public int getBottomEdgeRelationType(String mode) {
		return getLayoutInfo(mode).bottomEdgeType;
	}
	
	/**
	 * Turns the live relation into 0, 1 or 2 through targetEdgeToEdgeRelationType. Outside a
	 * relative layout the result is 0.
	 */
	public int getBottomEdgeRelationTypeLayout() {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmRelativeLayout) {
			RefInt tagetEdge = new RefInt();
			getRelation(EDGE_BOTTOM, tagetEdge);
			return targetEdgeToEdgeRelationType(EDGE_BOTTOM, tagetEdge.value);
		} else {
			return 0 ;
		}
	}
	
	public void setBottomEdgeRelationType(String mode, int type) {
		getLayoutInfo(mode).bottomEdgeType = type;
	}
	
	public void setBottomEdgeRelationTypeLayout(int type) {
		setBottomEdgeRelationTypeLayout(type, true);
	}
	/**
	 * If a target is stored and type is 0 or less, the relation is removed by setting the target
	 * to null, which also fires an event, and the method returns. This check comes before the
	 * layout type check. Otherwise, in a relative layout, the relation is rebuilt to the current
	 * live target with the edge implied by type. setRelation stores the resulting type, and the
	 * event reports that stored type.
	 */
	private void setBottomEdgeRelationTypeLayout(int type, boolean bFire) {
		CLmLayout layout = getBelongLayout();
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		if (layoutInfo.bottomEdgeTarget != null && !layoutInfo.bottomEdgeTarget.isEmpty()
				&& type <= 0) { // delete relative
			setBottomEdgeRelationTargetLayout(null);
			return;
		}
		if (layout instanceof CLmRelativeLayout) {
			int oldValue = getBottomEdgeRelationTypeLayout();
			String target = getBottomEdgeRelationTargetLayout();
			CLmLayoutItem targetItem = getTargetItem(target);
			setRelation(EDGE_BOTTOM, targetItem, edgeRelationTypeToTargetEdge(EDGE_BOTTOM, type));
			if (bFire)
				firePropertyChange("CLMLayout", oldValue, layoutInfo.bottomEdgeType);
		} 
	}
	
	public String getLeftEdgeRelationTarget(String mode) {
		return getLayoutInfo(mode).leftEdgeTarget;
	}
	
	/**
	 * Left-edge target read from the live relative layout, or "" elsewhere.
	 */
	public String getLeftEdgeRelationTargetLayout() {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmRelativeLayout) {
			return getRelation(EDGE_LEFT, new RefInt());
		}
		return "";
	}
	
	public void setLeftEdgeRelationTarget(String mode, String target) {
		getLayoutInfo(mode).leftEdgeTarget = target;
	}
	
	public void setLeftEdgeRelationTargetLayout(String target) {
		setLeftEdgeRelationTargetLayout(target, true);
	}
	/**
	 * Left-edge version of setBottomEdgeRelationTargetLayout. The stored left type picks the
	 * target edge, and an unmatched name removes the relation.
	 */
	private void setLeftEdgeRelationTargetLayout(String target, boolean bFire) {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmRelativeLayout) {
			String oldValue = getLeftEdgeRelationTargetLayout();
			CLmLayoutItem targetItem = getTargetItem(target);
			int targetEdge = getLeftEdgeRelationType(getStringMode());
			targetEdge = edgeRelationTypeToTargetEdge(EDGE_LEFT, targetEdge);
			ClmLayoutInfo layoutInfo = getLayoutInfo();
			if (setRelation(EDGE_LEFT, targetItem, targetEdge)) {
				layoutInfo.leftEdgeTarget = target;
			} else {
				layoutInfo.leftEdgeTarget = oldValue;
			}
			if (bFire)
				firePropertyChange("CLMLayout", oldValue, layoutInfo.leftEdgeTarget);
			
		}
	}
	
	public int getLeftEdgeRelationType(String mode) {
		return getLayoutInfo(mode).leftEdgeType;
	}
	
	/**
	 * Left-edge relation as 0, 1 or 2. Outside a relative layout the result is 0.
	 */
	public int getLeftEdgeRelationTypeLayout() {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmRelativeLayout) {
			RefInt tagetEdge = new RefInt();
			getRelation(EDGE_LEFT, tagetEdge);
			return targetEdgeToEdgeRelationType(EDGE_LEFT, tagetEdge.value);
		} else {
			return 0 ;
		}
	}
	
	public void setLeftEdgeRelationType(String mode, int type) {
		getLayoutInfo(mode).leftEdgeType = type;
	}
	
	public void setLeftEdgeRelationTypeLayout(int type) {
		setLeftEdgeRelationTypeLayout(type, true);
	}
	/**
	 * Left-edge version of setBottomEdgeRelationTypeLayout. A type of 0 or less with a stored
	 * target removes the relation.
	 */
	private void setLeftEdgeRelationTypeLayout(int type, boolean bFire) {
		CLmLayout layout = getBelongLayout();
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		if (layoutInfo.leftEdgeTarget != null && !layoutInfo.leftEdgeTarget.isEmpty()
				&& type <= 0) { // delete relative
			setLeftEdgeRelationTargetLayout(null);
			return;
		}
		if (layout instanceof CLmRelativeLayout) {
			int oldValue = getLeftEdgeRelationTypeLayout();
			String target = getLeftEdgeRelationTargetLayout();
			CLmLayoutItem targetItem = getTargetItem(target);
			setRelation(EDGE_LEFT, targetItem, edgeRelationTypeToTargetEdge(EDGE_LEFT, type));
			if (bFire)
				firePropertyChange("CLMLayout", oldValue, layoutInfo.leftEdgeType);
		} 
	}
	
	public String getRightEdgeRelationTarget(String mode) {
		return getLayoutInfo(mode).rightEdgeTarget;
	}
	
	/**
	 * Right-edge target read from the live relative layout, or "" elsewhere.
	 */
	public String getRightEdgeRelationTargetLayout() {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmRelativeLayout) {
			return getRelation(EDGE_RIGHT, new RefInt());
		}
		return "";
	}
	
	public void setRightEdgeRelationTarget(String mode, String target) {
		getLayoutInfo(mode).rightEdgeTarget = target;
	}
	
	public void setRightEdgeRelationTargetLayout(String target) {
		setRightEdgeRelationTargetLayout(target, true);
	}
	/**
	 * Right-edge version of setBottomEdgeRelationTargetLayout. The record keeps the new name only
	 * when setRelation succeeds.
	 */
	private void setRightEdgeRelationTargetLayout(String target, boolean bFire) {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmRelativeLayout) {
			String oldValue = getRightEdgeRelationTargetLayout();
			CLmLayoutItem targetItem = getTargetItem(target);
			int targetEdge = getRightEdgeRelationType(getStringMode());
			targetEdge = edgeRelationTypeToTargetEdge(EDGE_RIGHT, targetEdge);
			ClmLayoutInfo layoutInfo = getLayoutInfo();
			if (setRelation(EDGE_RIGHT, targetItem, targetEdge)) {
				layoutInfo.rightEdgeTarget = target;
			} else {
				layoutInfo.rightEdgeTarget = oldValue;
			}
			if (bFire)
				firePropertyChange("CLMLayout", oldValue, layoutInfo.rightEdgeTarget);
		}
	}
	
	public int getRightEdgeRelationType(String mode) {
		return getLayoutInfo(mode).rightEdgeType;
	}
	
	/**
	 * Right-edge relation as 0, 1 or 2. Outside a relative layout the result is 0.
	 */
	public int getRightEdgeRelationTypeLayout() {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmRelativeLayout) {
			RefInt tagetEdge = new RefInt();
			getRelation(EDGE_RIGHT, tagetEdge);
			return targetEdgeToEdgeRelationType(EDGE_RIGHT, tagetEdge.value);
		} else {
			return 0 ;
		}
	}
	
	public void setRightEdgeRelationType(String mode, int type) {
		getLayoutInfo(mode).rightEdgeType = type;
	}
	
	public void setRightEdgeRelationTypeLayout(int type) {
		setRightEdgeRelationTypeLayout(type, true);
	}
	/**
	 * Right-edge version of setBottomEdgeRelationTypeLayout, with the same removal rule for a type
	 * of 0 or less.
	 */
	private void setRightEdgeRelationTypeLayout(int type, boolean bFire) {
		CLmLayout layout = getBelongLayout();
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		if (layoutInfo.rightEdgeTarget != null && !layoutInfo.rightEdgeTarget.isEmpty()
				&& type <= 0) { // delete relative
			setRightEdgeRelationTargetLayout(null);
			return;
		}
		if (layout instanceof CLmRelativeLayout) {
			int oldValue = getRightEdgeRelationTypeLayout();
			String target = getRightEdgeRelationTargetLayout();
			CLmLayoutItem targetItem = getTargetItem(target);
			setRelation(EDGE_RIGHT, targetItem, edgeRelationTypeToTargetEdge(EDGE_RIGHT, type));
			if (bFire)
				firePropertyChange("CLMLayout", oldValue, layoutInfo.rightEdgeType);
		} 
	}
	
	public String getTopEdgeRelationTarget(String mode) {
		return getLayoutInfo(mode).topEdgeTarget;
	}
	
	/**
	 * Top-edge target read from the live relative layout, or "" elsewhere.
	 */
	public String getTopEdgeRelationTargetLayout() {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmRelativeLayout) {
			return getRelation(EDGE_TOP, new RefInt());
		}
		return "";
	}
	
	public void setTopEdgeRelationTarget(String mode, String target) {
		getLayoutInfo(mode).topEdgeTarget = target;
	}
	
	public void setTopEdgeRelationTargetLayout(String target) {
		setTopEdgeRelationTargetLayout(target, true);
	}
	
	/**
	 * Top-edge version of setBottomEdgeRelationTargetLayout. The event reports the kept name even
	 * when setRelation fails.
	 */
	private void setTopEdgeRelationTargetLayout(String target, boolean bFire) {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmRelativeLayout) {
			String oldValue = getTopEdgeRelationTargetLayout();
			CLmLayoutItem targetItem = getTargetItem(target);
			int targetEdge = getTopEdgeRelationType(getStringMode());
			targetEdge = edgeRelationTypeToTargetEdge(EDGE_TOP, targetEdge);
			ClmLayoutInfo layoutInfo = getLayoutInfo();
			if (setRelation(EDGE_TOP, targetItem, targetEdge)) {
				layoutInfo.topEdgeTarget = target;
			} else {
				layoutInfo.topEdgeTarget = oldValue;
			}
			if (bFire)
				firePropertyChange("CLMLayout", oldValue, layoutInfo.topEdgeTarget);
		}
	}
	
	public int getTopEdgeRelationType(String mode) {
		return getLayoutInfo(mode).topEdgeType;
	}
	
	/**
	 * Top-edge relation as 0, 1 or 2. Outside a relative layout the result is 0.
	 */
	public int getTopEdgeRelationTypeLayout() {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmRelativeLayout) {
			RefInt tagetEdge = new RefInt();
			getRelation(EDGE_TOP, tagetEdge);
			return targetEdgeToEdgeRelationType(EDGE_TOP, tagetEdge.value);
		} else {
			return 0 ;
		}
	}
	
	public void setTopEdgeRelationType(String mode, int type) {
		getLayoutInfo(mode).topEdgeType = type;
	}
	
	public void setTopEdgeRelationTypeLayout(int type) {
		setTopEdgeRelationTypeLayout(type, true);
	}
	/**
	 * Top-edge version of setBottomEdgeRelationTypeLayout, with the same removal rule for a type
	 * of 0 or less.
	 */
	private void setTopEdgeRelationTypeLayout(int type, boolean bFire) {
		CLmLayout layout = getBelongLayout();
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		if (layoutInfo.topEdgeTarget != null && !layoutInfo.topEdgeTarget.isEmpty()
				&& type <= 0) { // delete relative
			setTopEdgeRelationTargetLayout(null);
			return;
		}
		if (layout instanceof CLmRelativeLayout) {
			int oldValue = getTopEdgeRelationTypeLayout();
			String target = getTopEdgeRelationTargetLayout();
			CLmLayoutItem targetItem = getTargetItem(target);
			setRelation(EDGE_TOP, targetItem, edgeRelationTypeToTargetEdge(EDGE_TOP, type));
			if (bFire)
				firePropertyChange("CLMLayout", oldValue, layoutInfo.topEdgeType);
		} 
	}
	
	/**
	 * Reports the stored flag as 0 for centered and 1 for not centered, the same encoding
	 * getCenterHorizontalLayout uses.
	 */
	public int getCenterHorizontal(String mode) {
		if (getLayoutInfo(mode).centerHorizontal) 
			return 0;
		else 
			return 1;
	}
	
	/**
	 * Returns 0 when a horizontal-center relation exists in the relative layout, and 1 otherwise,
	 * including outside a relative layout.
	 */
	public int getCenterHorizontalLayout() {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmRelativeLayout) {
			CLmRelativeLayout pLayout = (CLmRelativeLayout) layout;
			RefInt pTargetEdge = new RefInt();
			CLmLayoutItem target = pLayout.getRelation(clmLayoutItem, EDGE_HCENTER, pTargetEdge);
			if (target != null) {
				return 0;
			}
		}
		return 1;
	}
	/**
	 * 0 turns centering on and 1 turns it off. Other values are ignored, and a null value cannot
	 * be unboxed.
	 */
	public void setCenterHorizontal(String mode, Integer value) {
		if (value.intValue() == 0) 
			setCenterHorizontal(mode, true);
		else if (value.intValue() == 1)
			setCenterHorizontal(mode, false);
	}
	public void setCenterHorizontalLayout(Integer value) {
		if (value.intValue() == 0) 
			setCenterHorizontalLayout(true);
		else if (value.intValue() == 1)
			setCenterHorizontalLayout(false);
	}
	
	public void setCenterHorizontal(String mode, boolean bCenter) {
		getLayoutInfo(mode).centerHorizontal = bCenter;
	}
	
	public void setCenterHorizontalLayout(boolean bCenter) {
		setCenterHorizontalLayout(bCenter, true);
	}
	/**
	 * In a relative layout the centering relation is set or removed. If the layout refuses, the
	 * record takes the previous live state and the method returns without an event. After success,
	 * or outside a relative layout where only the record changes, the record takes bCenter.
	 */
	private void setCenterHorizontalLayout(boolean bCenter, boolean bFire) {
		CLmLayout layout = getBelongLayout();
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		if (layout instanceof CLmRelativeLayout) {
			boolean oldValue = getCenterHorizontalLayout() == 0;
			CLmRelativeLayout pLayout = (CLmRelativeLayout) layout;
			if (bCenter) {
				if (!pLayout.setRelation(clmLayoutItem, EDGE_HCENTER)) {
					layoutInfo.centerHorizontal = oldValue;
					return;
				}
			} else {
				if (!pLayout.unsetRelation(clmLayoutItem, EDGE_HCENTER)) {
					layoutInfo.centerHorizontal = oldValue;
					return;
				}
			}
			if (bFire)
				firePropertyChange("CLMLayout", oldValue, bCenter);
		}
		layoutInfo.centerHorizontal = bCenter;
	}
	
	/**
	 * Stored vertical centering as 0 for centered and 1 for not centered.
	 */
	public int getCenterVertical(String mode) {
		if (getLayoutInfo(mode).centerVertical) 
			return 0;
		else 
			return 1;
	}
	
	/**
	 * Returns 0 when a vertical-center relation exists, and 1 otherwise or outside a relative
	 * layout.
	 */
	public int getCenterVerticalLayout() {
		CLmLayout layout = getBelongLayout();
		if (layout instanceof CLmRelativeLayout) {
			CLmRelativeLayout pLayout = (CLmRelativeLayout) layout;
			RefInt pTargetEdge = new RefInt();
			CLmLayoutItem target = pLayout.getRelation(clmLayoutItem, EDGE_VCENTER, pTargetEdge);
			if (target != null) {
				return 0;
			}
		}
		return 1;
	}
	/**
	 * 0 turns vertical centering on, 1 turns it off, and other values are ignored.
	 */
	public void setCenterVertical(String mode, Integer value) {
		if (value.intValue() == 0) 
			setCenterVertical(mode, true);
		else if (value.intValue() == 1)
			setCenterVertical(mode, false);
	}
	public void setCenterVerticalLayout(Integer value) {
		if (value.intValue() == 0) 
			setCenterVerticalLayout(true);
		else if (value.intValue() == 1)
			setCenterVerticalLayout(false);
	}
	public void setCenterVertical(String mode, boolean bCenter) {
		getLayoutInfo(mode).centerVertical = bCenter;
	}
	
	public void setCenterVerticalLayout(boolean bCenter) {
		setCenterVerticalLayout(bCenter, true);
	}
	/**
	 * Vertical counterpart of setCenterHorizontalLayout, using EDGE_VCENTER. A refusal restores
	 * the previous live state without an event.
	 */
	private void setCenterVerticalLayout(boolean bCenter, boolean bFire) {
		CLmLayout layout = getBelongLayout();
		ClmLayoutInfo layoutInfo = getLayoutInfo();
		if (layout instanceof CLmRelativeLayout) {
			boolean oldValue = getCenterVerticalLayout() == 0;
			CLmRelativeLayout pLayout = (CLmRelativeLayout) layout;
			if (bCenter) {
				if (!pLayout.setRelation(clmLayoutItem, EDGE_VCENTER)) {
					layoutInfo.centerVertical = oldValue;
					return;
				}
			} else {
				if (!pLayout.unsetRelation(clmLayoutItem, EDGE_VCENTER)) {
					layoutInfo.centerVertical = oldValue;
					return;
				}
			}
			if (bFire)
				firePropertyChange("CLMLayout", oldValue, bCenter);
		} 
		layoutInfo.centerVertical = bCenter;
	}
	
}
