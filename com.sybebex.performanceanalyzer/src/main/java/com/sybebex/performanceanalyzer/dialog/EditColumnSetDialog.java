/*
 * Lets the user choose which columns a table shows and in what order, using two JFace table
 * viewers. One viewer lists the shown columns and the other the hidden ones, and buttons,
 * double-clicks and drag and drop move columns between and within them. Both viewers take the same
 * columns list as input. Their content providers filter it through the caller's showHideList flags
 * (indexed by column) and walk it through the caller's order array (display position to column
 * index), and the dialog writes its edits straight back into those two arrays. Button moves go
 * through addColumns or removeColumns, while drops edit order and showHideList directly and then
 * refresh both viewers. A drag stores its selection and source table in shared fields at
 * dragStart, and drop reads them back.
 */
package com.sybebex.performanceanalyzer.dialog;

import com.sybebex.performanceanalyzer.model.ColumnElement;
import com.sybebex.performanceanalyzer.nl.AnalyzerMessages;
import com.sybebex.performanceanalyzer.nl.EventsLabels;
import com.sybebex.performanceanalyzer.ui.views.ColumnsLabelProvider;
import com.sybebex.performanceanalyzer.utils.TableColumnNameSorter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TableDragSourceEffect;
import org.eclipse.swt.dnd.TableDropTargetEffect;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * テーブルカラムセットの編集ダイアログ。
 */
@SuppressWarnings({ "javadoc", "nls" })
public class EditColumnSetDialog extends Dialog {

	// Passed to highlightSameCategory and to the notice label when no single category is chosen or
	// the notice is cleared.
	private static final String EMPTY_STR = "";
	// The caller's array, with one flag per entry of columns, where true means shown; the content
	// providers read it, and buildShowHideCheckList and dragMove overwrite it in place, so the
	// caller sees the edits.
	private boolean[] showHideList;
	private TableViewer hideViewer;
	private TableViewer showViewer;
	private Button showButton;
	private Button showAllButton;
	private Button hideButton;
	private Button hideAllButton;
	private Button categoryShowButton;
	private Button categoryHideButton;
	private Label noticeLabel;
	// The caller's array mapping display position to an index into columns, expected to hold each
	// column index once; every search and content-provider loop reads columns through it, and
	// drops rearrange it in place.
	private int[] order;
	private List<String> columns;
	// Set by setWarningViewEnv; when true, highlightSameCategory returns at once.
	private boolean isWarningView;
	// The table where the current drag began, set in DragLS.dragStart; DropLS compares it with its
	// own table to tell a reorder from a move between tables.
	private Table dragTable;
	private Table showTable;
	private Table hideTable;
	// The rows being dragged, captured at dragStart because the drop handlers run later and read
	// it instead of the live selection.
	private IStructuredSelection dragSelection;
	// Chosen in the constructor from the view name; for any other view name it stays null, so the
	// name comparisons never match.
	private String essentialColumnName; // Items that need to be always displayed
	// Category text per column index, parallel to columns; when null, the elements are built
	// without a category.
	private String[] category;
	private String viewName;

	// Drag source effect attached to both tables; it records which viewer's selection and which
	// table the drag carries before running the default drag feedback.
	class DragLS extends TableDragSourceEffect {

		public DragLS(Table table) {
			super(table);
		}

		/**
		 * ドラッグ操作でDrag&Dropがスタートした時に呼ばれます
		 *
		 * @param event
		 *            ドラッグイベント
		 *
		 */
		@Override
		public void dragStart(DragSourceEvent event) {
			// The control of the event source tells which of the two tables started the drag.
			DragSource ds = (DragSource) event.getSource();
			if (ds.getControl() == showTable) {
				dragSelection = (StructuredSelection) showViewer.getSelection();
			} else {
				dragSelection = (StructuredSelection) hideViewer.getSelection();
			}
			dragTable = (Table) ds.getControl();
			super.dragStart(event);
		}
	}

	// Drop target effect bound to one table; drop uses dragTable to choose between reordering
	// inside this table and moving rows in from the other table.
	class DropLS extends TableDropTargetEffect {

		/**
		 * The table this effect was created for, kept so drop can compare it with dragTable,
		 * showTable and hideTable.
		 */
		private Table table;
		public DropLS(Table table) {
			super(table);
			this.table = table;
		}

		/**
		 * ドロップされた時に呼ばれます
		 *
		 * @param event
		 *            ドロップイベント
		 *
		 */
		@Override
		public void drop(DropTargetEvent event) {

			ColumnElement targetItem = null;
			int tarIndex = 0;
			// Same table: only positions in order change; the flags of the dragged columns keep
			// their side.
			if (table == dragTable) { // same drag, drop
				// A drop below the last row has no item, so the table's last row becomes the
				// target.
				if (event.item == null) {
					if(table == showTable) {
						targetItem = (ColumnElement) showViewer.getElementAt(table.getItemCount() - 1);
					} else {
						targetItem = (ColumnElement) hideViewer.getElementAt(table.getItemCount() - 1);
					}
				} else {
					targetItem = (ColumnElement) event.item.getData();
				}

				// A single column is moved by shifting the run of positions between source and
				// target by one slot and then writing the source into the target slot.
				if (1 == dragSelection.toArray().length) {

					ColumnElement sourceItem = (ColumnElement) dragSelection.getFirstElement();
					int srcIndex = 0;
					int srcOrder = 0;
					int size = columns.size();

					// Positions are searched in order, which spans both tables, so they are not
					// row indices of this table.
					for (int i = 0; i < size; i++) {
						if (columns.get(order[i]).equals(sourceItem.getColumnName())) {
							srcIndex = i;
							srcOrder = order[i];
						}
						if (columns.get(order[i]).equals(targetItem.getColumnName())) {
							tarIndex = i;
						}
					}
					// Upper -> lower
					if (srcIndex < tarIndex) {
						// Moving down, for example: order [0,1,2,3,4] with srcIndex 1 and tarIndex
						// 3 shifts 2 and 3 left to give [0,2,3,3,4], and order[3] = 1 then gives
						// [0,2,3,1,4].
						System.arraycopy(order, srcIndex + 1, order, srcIndex, tarIndex - srcIndex);
					} else {
						// Moving up, for example: srcIndex 3 and tarIndex 1 shift positions 1 and
						// 2 right to give [0,1,1,2,4], and order[1] = 3 then gives [0,3,1,2,4].
						System.arraycopy(order, tarIndex, order, tarIndex + 1, srcIndex - tarIndex);
					}
					order[tarIndex] = srcOrder;
				} else { // Multi-Selections
					tarIndex = getColumnIndex(targetItem.getColumnName());
					dragMove(tarIndex, table);
				}
				// refresh automatically
				showViewer.refresh();
				hideViewer.refresh();
			}  else { // Between drag, drop
				// The move is refused when the show table's current selection contains the
				// essential column.
				if(hasEssentialColumn()) {
					return;
				}
				// An empty target has no row to drop on, so the whole selection is moved with
				// dragRemove (into the hide table) or dragAdd (into the show table) instead of
				// dragMove.
				if(table.getItemCount() == 0) {
					if(table == hideTable) {
						dragRemove();
					} else {
						dragAdd();
					}
				} else {
					// On a non-empty target, a drop that lands outside every row is ignored.
					if (event.item == null) {
						return;
					}
					targetItem = (ColumnElement) event.item.getData();
					tarIndex   = getColumnIndex(targetItem.getColumnName());
					// dragMove sets the dragged columns' flags to this table's side and places
					// them right after the target position.
					dragMove(tarIndex, table);
				}
				// refresh automatically
				showViewer.refresh();
				hideViewer.refresh();
				// control button enablement
				if (table == showTable) {
					setTotalButtonEnablement(true, false);
				} else {
					setTotalButtonEnablement(false, true);
				}
				super.drop(event);
			}
			super.drop(event);
		}
	}

	/**
	 * コンストラクタ。
	 *
	 * @param shell
	 *            シェル
	 * @param showHideCheckListIn
	 *            表示するカラムの配列
	 * @param orderIn
	 *            カラムの順列
	 * @param viewNameIn
	 *            view name
	 * @param categoryIn
	 *            カテゴリー名
	 * @param columnsIn
	 *            カラム名の配列
	 */
	public EditColumnSetDialog(Shell shell, boolean[] showHideCheckListIn, int[] orderIn, String viewNameIn, String[] categoryIn, List<String> columnsIn) {
		// The arrays are stored without copying, so edits made in the dialog land in the caller's
		// arrays.
		super(shell);
		showHideList = showHideCheckListIn;
		order = orderIn;
		columns = columnsIn;
		category = categoryIn;
		viewName = viewNameIn;

		// The "summary" and "warning" views both protect the category column, and "events"
		// protects the event name column.
		if (viewName.equals("events")) {
			essentialColumnName = AnalyzerMessages.EVENT_NAME;
		} else if (viewName.equals("summary")) {
			essentialColumnName = AnalyzerMessages.CATEGORY;
		} else if (viewName.equals("warning")) {
			essentialColumnName = AnalyzerMessages.CATEGORY;
		}
	}

	// Moves elements from the hide viewer to the show viewer first, because buildShowHideCheckList
	// reads the show table's rows to set the flags; order is left as it is.
	private void addColumns(Object[] columns) {
		showViewer.add(columns);
		hideViewer.remove(columns);
		buildShowHideCheckList();
	}

	/**
	 * Add a doubleClick, singleClick listener to each table.
	 */
	private void addListeners() {

		// Double-clicks share the button handlers, and selection changes in either viewer go
		// through handleSelection with true for the hide viewer.
		hideViewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				handleShow();
			}
		});

		hideViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				handleSelection(hideViewer, event, true);
			}
		});

		showViewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				handleHide();
			}
		});

		showViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				handleSelection(showViewer, event, false);
			}
		});

		showButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				handleShow();
			}
		});

		showAllButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				handleShowAll();
			}
		});

		categoryShowButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				handleCategoryShow();
			}
		});

		hideButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				handleHide();
			}
		});

		hideAllButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				handleHideAll();
			}
		});

		categoryHideButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				handleCategoryHide();
			}
		});
	}

	/**
	 * box状態の列定義リストを作成
	 */
	private void buildShowHideCheckList() {
		// The show table's current rows decide every flag, so it must already contain the moved
		// elements when this runs.
		int selectedItemCnt = showViewer.getTable().getItemCount();
		int columnTotal = columns.size();
		int showHideListLength = showHideList.length;

		// init showHideList
		for (int i = 0; i < showHideListLength; i++) {
			// Starting from all false clears the flags of columns that have just left the show
			// table.
			showHideList[i] = false;
		}

		for (int i = 0; i < selectedItemCnt; i++) {
			// roop controlled by total for order int number
			for (int j = 0; j < columnTotal; j++) {
				// Text column 1 is the name column from setColumns; matching is by name, so any
				// two columns with equal names would both be flagged. The cost is rows times
				// columns.
				if (showViewer.getTable().getItem(i).getText(1).equals(columns.get(order[j]))) {
					showHideList[order[j]] = true;
				}
			}
		}
	}

	/**
	 * Configures the title of the dialog
	 */
	@Override
	protected void configureShell(final Shell shell) {
		super.configureShell(shell);
		shell.setText(EventsLabels.EDIT_COLUMN_SET_TITLE);
	}

	/**
	 * Creates the content of the dialog
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		// Get dialog area
		Composite composite = new Composite(parent, SWT.NONE);
		// Three grid columns hold the show table, the button column and the hide table; the notice
		// label added afterwards falls into the first cell of the next row.
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.makeColumnsEqualWidth = false;
		gridLayout.horizontalSpacing = 5;
		gridLayout.verticalSpacing = 10;
		composite.setLayout(gridLayout);
		setTables(composite, gridLayout);
		return composite;
	}

	/**
	 * Handles the drag event for hideViewer
	 */
	protected void dragAdd() {

		// Add selected column(s)
		if (!dragSelection.isEmpty()) {
			// The hide table's selected index is remembered so the same row position can be
			// re-selected, or the last row if the table got shorter.
			Table table = hideViewer.getTable();
			int index = table.getSelectionIndex();
			addColumns(dragSelection.toList().toArray());
			table.setSelection(index < table.getItemCount() ? index : table.getItemCount() - 1);
		}

		// Highlight the choosen category
		IStructuredSelection selection = (IStructuredSelection) hideViewer.getSelection();
		if (!selection.isEmpty()) {
			Object[] columns = selection.toArray();
			highlightSameCategory(((ColumnElement) columns[0]).getCategory());
		}
	}

	/**
	 * Handles the drag event that moves the dragged columns within the target table
	 *
	 * @param tarIndex
	 *            Drop target index
	 * @param table
	 *            Target table
	 */
	protected void dragMove(int tarIndex, Table table) {

		// mark[j] becomes -1 for each position in order that holds a dragged column; the others
		// stay 0.
		int itemCnt = columns.size();
		int selectCnt = dragSelection.toArray().length;
		int[] newOrder = new int[itemCnt];
		int[] mark = new int[itemCnt];
		int rawSrcCnt = 0;
		boolean isShow = false;

		if (table == showTable) {
			isShow = true;
		}
		Object[] selectedColumns = dragSelection.toArray();
		// found and marked selected column(s)
		for (int i = 0; i < selectCnt; i++) {
			for (int j = 0; j < itemCnt; j++) {
				if (columns.get(order[j]).equals(((ColumnElement) selectedColumns[i]).getColumnName())) {
					mark[j] = -1;
					// Dragged columns take the side of the table they were dropped on.
					showHideList[order[j]] = isShow;
					// rawSrcCnt counts the dragged positions at or before the target, because
					// vacating them shifts the insertion point left.
					if (j <= tarIndex) {
						rawSrcCnt++;
					}
					// The search stops at the first name match, so each dragged element marks
					// exactly one position.
					break;
				}
			}
		}
		// create new order list
		int cnt = 0;
		int movedSelectionCnt = 0;
		for (int i = 0; i < itemCnt; i++) {
			if (mark[i] == -1) {
				// Selected columns are packed right after the target row, keeping their old
				// relative order, and rawSrcCnt corrects for selected slots at or before the target
				// that are vacated. Example: with order [0,1,2,3,4], selected positions 0 and 3 and
				// tarIndex 2, rawSrcCnt is 1. The unselected columns fill [1,2,_,_,4] and the
				// selection fills slots 2 and 3, giving [1,2,0,3,4].
				newOrder[tarIndex - rawSrcCnt + 1 + movedSelectionCnt++] = order[i];
			} else {
				if (cnt == tarIndex - rawSrcCnt + 1) {
					// Leaves a gap of selectCnt slots at the drop position for the selected
					// columns to fill.
					cnt += selectCnt;
				}
				newOrder[cnt++] = order[i];
			}
		}
		// Copies the result back into the same array rather than replacing the field, so the
		// caller's array and the sorters built on it see the new order.
		System.arraycopy(newOrder, 0, order, 0, itemCnt);
	}

	/**
	 * Handles the drag event for showViewer
	 */
	protected void dragRemove() {

		// Remove selected column(s)
		if (!dragSelection.isEmpty()) {
			// Same re-selection rule as dragAdd, applied to the show table after the rows leave
			// it.
			Table table = showViewer.getTable();
			int index = table.getSelectionIndex();
			removeColumns(dragSelection.toList().toArray());
			table.setSelection(index < table.getItemCount() ? index : table.getItemCount() - 1);
		}

		// Highlight the choosen category
		IStructuredSelection selection = (IStructuredSelection) showViewer.getSelection();
		if (!selection.isEmpty()) {
			Object[] columns = selection.toArray();
			ColumnElement tc = (ColumnElement) columns[0];
			highlightSameCategory(tc.getCategory());
		}
	}

	/**
	 * Find the index of the column with its name
	 *
	 * @param columnName
	 *            Column name
	 *
	 * @return an integer corresponding
	 */
	private int getColumnIndex(String columnName) {

		// Returns the position in order that holds the name; the last match wins, and an unknown
		// name gives 0, the first position.
		int index = 0;
		int size = columns.size();
		for (int i = 0; i < size; i++) {
			if (columns.get(order[i]).equals(columnName)) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * Get columns in the same category
	 *
	 * @param viewer
	 *            Target viewer
	 * @param categoryName
	 *            Target category name
	 *
	 * @return the columns of the viewer in the given category
	 */
	private ColumnElement []getSameCategoryColumns(TableViewer viewer, String categoryName) {

	  ColumnElement []columns = (ColumnElement []) null;

		// Two passes: the first counts the rows whose category text (column 0) equals categoryName
		// to size the array, and the second fills it in row order from the viewer's elements.
		int itemCnt = viewer.getTable().getItemCount();
		int sameCategoryCnt = 0;

		for (int i = 0; i < itemCnt; i++) {
			if (viewer.getTable().getItem(i).getText(0).equals(categoryName)) {
				sameCategoryCnt++;
			}
		}

		columns = new ColumnElement[sameCategoryCnt];

		sameCategoryCnt = 0;
		for (int i = 0; i < itemCnt; i++) {
			if (viewer.getTable().getItem(i).getText(0).equals(categoryName)) {
				columns[sameCategoryCnt++] = (ColumnElement) viewer.getElementAt(i);
			}
		}

		return columns;
	}

	/**
	 * Handles the hide category button
	 */
	private void handleCategoryHide() {

		// Get selection
		IStructuredSelection selection = (IStructuredSelection) showViewer.getSelection();
		if (selection.isEmpty()) {
			return;
		}
		// The category comes from the column 0 text of the row at the table's selection index.
		Table table = showViewer.getTable();
		int index = table.getSelectionIndex();

		ColumnElement[] columns = getSameCategoryColumns(showViewer, table.getItem(index).getText(0));
		List<ColumnElement> columnList = new ArrayList<ColumnElement>();
		int columnsLength = columns.length;
		for (int i = 0; i < columnsLength; i++) {
			columnList.add(columns[i]);
		}

		// Remove essential column in the category
		boolean isEssential = false;
		// columnList mirrors columns index for index, so remove(i) drops exactly the essential
		// element; isEssential ends true only when that element was found.
		for (int i = 0; i < columnsLength; i++) {
			if(columns[i].getColumnName().equals(essentialColumnName)) { // Compare
				columnList.remove(i);
				isEssential = true;
				break;
			} else {
				isEssential = false;
			}
		}

		// Remove selected column(s)
		removeColumns(columnList.toArray());

		// The notice explains why the essential column stayed in the show table after its category
		// was hidden.
		if(isEssential) {
			setNoticeLabelText();
		}

		// Re-select
		table.setSelection(index < table.getItemCount() ? index : table.getItemCount() - 1);
	}

	/**
	 * Handles the show category button
	 */
	private void handleCategoryShow() {

		// Get selection
		IStructuredSelection selection = (IStructuredSelection) hideViewer.getSelection();
		if (selection.isEmpty()) {
			return;
		}
		Table table = hideViewer.getTable();
		int index = table.getSelectionIndex();

		// No essential check is needed here, because showing columns never hides one.
		ColumnElement[] columns = getSameCategoryColumns(hideViewer, table.getItem(index).getText(0));

		// Add selected column(s)
		addColumns(columns);

		// Re-select
		table.setSelection(index < table.getItemCount() ? index : table.getItemCount() - 1);
	}

	/**
	 * Handles the hide button
	 */
	private void handleHide() {
		// The whole hide is refused when the selection holds the essential column; the other
		// selected columns are not hidden either.
		if(hasEssentialColumn()) {
			return;
		}

		// Remove selected column(s)
		if (!showViewer.getSelection().isEmpty()) {
			IStructuredSelection selection = (IStructuredSelection) showViewer.getSelection();
			Table table = showViewer.getTable();
			int index = table.getSelectionIndex();
			removeColumns(selection.toList().toArray());
			table.setSelection(index < table.getItemCount() ? index : table.getItemCount() - 1);
		}

		// Highlight the choosen category
		IStructuredSelection selection = (IStructuredSelection) showViewer.getSelection();
		if (!selection.isEmpty()) {
			Object[] columns = selection.toArray();
			ColumnElement tc = (ColumnElement) columns[0];
			highlightSameCategory(tc.getCategory());
		}
		setTotalButtonEnablement(false, true);
	}

	/**
	 * Handles the hide all button
	 */
	private void handleHideAll() {
		// Gathers the elements of every row in the show table as the candidates to hide.
		TableItem[] items = showViewer.getTable().getItems();

		List<Object> columns = new ArrayList<Object>();
		int itemsLength = items.length;
		for (int i = 0; i < itemsLength; i++) {
			columns.add(items[i].getData());
		}

		// Remove essential column
		for (int i = 0; i < itemsLength; i++) {
			// Only one essential entry is dropped, and the loop stops right away so indexes
			// shifted by remove are not used.
			if(((ColumnElement)columns.get(i)).getColumnName().equals(essentialColumnName)) {
				columns.remove(i);
				break;
			}
		}

		// Remove selected column(s)
		if(columns.size() > 0) {
			removeColumns(columns.toArray());
		}

		// The notice is set on every hide-all, whether or not the essential column was in the show
		// table.
		setNoticeLabelText();
		// control button enablement
		setTotalButtonEnablement(false, true);

		highlightSameCategory(EMPTY_STR);
	}

	/**
	 * Handles the selection event for each table
	 *
	 * @param viewer
	 *            Target viewer
	 * @param event
	 *            Selection event
	 * @param isAvailable
	 *            Whether the table is available
	 */
	private void handleSelection(TableViewer viewer, SelectionChangedEvent event, boolean isAvailable) {
		// isAvailable is true for events from the hide viewer and false for the show viewer.
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();

		// This checks the show table's selection whichever viewer fired, so the hide buttons stay
		// off while the essential column is selected there.
		if(hasEssentialColumn()) {
			hideButton.setEnabled(false);
			categoryHideButton.setEnabled(false);
			setNoticeLabelText();
			return;
		} else {
			noticeLabel.setText(EMPTY_STR);
		}

		// control button enablement
		setButtonEnablement(event.getSelection(), isAvailable);

		// The category buttons apply to exactly one selected row; none or several rows clear the
		// highlight and disable both.
		if (1 == selection.toArray().length) {
			Object[] tcs = selection.toArray();
			if (tcs.length != 0) {
				highlightSameCategory(((ColumnElement) tcs[0]).getCategory());
			}
		} else {
			// Dont display highlight
			highlightSameCategory(EMPTY_STR);
			// Initialize category buttons
			categoryShowButton.setEnabled(false);
			categoryHideButton.setEnabled(false);
		}
	}

	/**
	 * Handles the show button
	 */
	private void handleShow() {

		// Add selected column(s)
		if (!hideViewer.getSelection().isEmpty()) {
			// Unlike handleHide, there is no essential-column check, since nothing leaves the show
			// table.
			IStructuredSelection selection = (IStructuredSelection) hideViewer.getSelection();
			Table table = hideViewer.getTable();
			int index = table.getSelectionIndex();
			addColumns(selection.toList().toArray());
			table.setSelection(index < table.getItemCount() ? index : table.getItemCount() - 1);
		}

		// Highlight the choosen category
		IStructuredSelection selection = (IStructuredSelection) hideViewer.getSelection();
		if (!selection.isEmpty()) {
			Object[] columns = selection.toArray();
			highlightSameCategory(((ColumnElement) columns[0]).getCategory());
		}
		setTotalButtonEnablement(true, false);
	}

	/**
	 * Handles the show all button
	 */
	private void handleShowAll() {
		// Collects every hidden row so all of them can be shown in one addColumns call.
		TableItem[] items = hideViewer.getTable().getItems();

		List<Object> columns = new ArrayList<Object>();
		int itemsLength = items.length;
		for (int i = 0; i < itemsLength; i++) {
			columns.add(items[i].getData());
		}

		// Add selected column(s)
		if(columns.size() > 0) {
			addColumns(columns.toArray());
		}

		// control button enablement
		setTotalButtonEnablement(true, false);

		// Clears the category highlight after all columns have moved.
		highlightSameCategory(EMPTY_STR);
	}

	/**
	 * Handles the swap button
	 */
	private void handleSwap() {
		// The items of both tables are fetched before anything moves.
		TableItem[] hiddenItems = hideViewer.getTable().getItems();
		TableItem[] shownItems = showViewer.getTable().getItems();

		List<Object> columns = new ArrayList<Object>();
		int length = shownItems.length;
		for (int i = 0; i < shownItems.length; i++) {
			columns.add(shownItems[i].getData());
		}

		// Remove essential column
		for (int i = 0; i < length; i++) {
			// The essential column is taken out of the list so it stays in the show table through
			// the swap.
			if(((ColumnElement)columns.get(i)).getColumnName().equals(essentialColumnName)) {
				columns.remove(i);
				break;
			}
		}

		// Remove unessential column
		if(columns.size() > 0) {
			removeColumns(columns.toArray());
		}

		// Add hidden column
		columns.clear();
		length = hiddenItems.length;
		for (int i = 0; i < length; i++) {
			columns.add(hiddenItems[i].getData());
		}
		if(columns.size() > 0) {
			addColumns(columns.toArray());
		}

		setNoticeLabelText();
		// control button enablement
		setTotalButtonEnablement(false, false);

		highlightSameCategory(EMPTY_STR);
	}

	// Reports whether the show viewer's current selection includes the essential column, matching
	// by name; the hide viewer's selection is not checked.
	private boolean hasEssentialColumn() {
		// Cannot hide essential tables
		IStructuredSelection selection = (IStructuredSelection) showViewer.getSelection();
		Object[] list = selection.toList().toArray();
		int listLength = list.length;
		for (int i = 0; i < listLength; i++) {
			if(((ColumnElement)list[i]).getColumnName().equals(essentialColumnName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Highlight the same category in each table
	 *
	 * @param category
	 *            Target category
	 */
	private void highlightSameCategory(String category) {

		// In the warning view the category column has zero width, so no highlighting is done.
		if(isWarningView) {
			return;
		}

		int itemCnt = showViewer.getTable().getItemCount();

		for (int i = 0; i < itemCnt; i++) {
			// Every row is recoloured, blue when its category text equals category and black
			// otherwise, which clears any earlier highlight.
			if (showViewer.getTable().getItem(i).getText(0).equals(category)) {
				showViewer.getTable().getItem(i).setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
			}
			if (!showViewer.getTable().getItem(i).getText(0).equals(category)) {
				showViewer.getTable().getItem(i).setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
			}
		}

		itemCnt = hideViewer.getTable().getItemCount();

		for (int i = 0; i < itemCnt; i++) {
			if (hideViewer.getTable().getItem(i).getText(0).equals(category)) {
				hideViewer.getTable().getItem(i).setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
			}
			if (!hideViewer.getTable().getItem(i).getText(0).equals(category)) {
				hideViewer.getTable().getItem(i).setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
			}
		}
	}

	// Mirror of addColumns: the show viewer loses the elements before the flags are rebuilt from
	// its remaining rows.
	private void removeColumns(Object[] columns) {
		showViewer.remove(columns);
		hideViewer.add(columns);
		buildShowHideCheckList();
	}

	/**
	 * Sets the enablement of the button
	 */
	private void setButtonEnablement(ISelection selection, boolean isAvailable) {
		// A selection from the hide table drives the show-side buttons and turns
		// categoryHideButton off; a selection from the show table does the reverse.
		if (isAvailable) {
			showButton.setEnabled(!selection.isEmpty());
			categoryShowButton.setEnabled(!selection.isEmpty());
			categoryHideButton.setEnabled(false);
		} else {
			hideButton.setEnabled(!selection.isEmpty());
			categoryHideButton.setEnabled(!selection.isEmpty());
			categoryShowButton.setEnabled(false);
		}
	}
	/**
	 * Creates the content of the dialog
	 */
	private void setCenterComposite(Composite parent) {
		// The buttons start disabled, except hide-all and swap; setTables and the handlers enable
		// them later.
		GridLayout centerContainerLayout = new GridLayout();
		Composite centerContainer = new Composite(parent, SWT.NONE);
		centerContainerLayout = new GridLayout();
		centerContainerLayout.marginWidth = 0;
		centerContainer.setLayout(centerContainerLayout);
		GridData centerGridData = new GridData(GridData.FILL_VERTICAL);
		centerGridData.verticalIndent = 15;
		centerContainer.setLayoutData(centerGridData);
		showButton = new Button(centerContainer, SWT.PUSH);
		showButton.setText(EventsLabels.SHOW_BUTTON);
		showButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		showButton.setEnabled(false);
		showAllButton = new Button(centerContainer, SWT.PUSH);
		showAllButton.setText(EventsLabels.SHOW_ALL_BUTTON);
		showAllButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		showAllButton.setEnabled(false);
		hideButton = new Button(centerContainer, SWT.PUSH);
		hideButton.setText(EventsLabels.HIDE_BUTTON);
		hideButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		hideButton.setEnabled(false);
		hideAllButton = new Button(centerContainer, SWT.PUSH);
		hideAllButton.setText(EventsLabels.HIDE_ALL_BUTTON);
		hideAllButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		categoryShowButton = new Button(centerContainer, SWT.PUSH);
		categoryShowButton.setText(EventsLabels.CATEGORY_SHOW_BUTTON);
		categoryShowButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		categoryShowButton.setEnabled(false);
		categoryHideButton = new Button(centerContainer, SWT.PUSH);
		categoryHideButton.setText(EventsLabels.CATEGORY_HIDE_BUTTON);
		categoryHideButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		categoryHideButton.setEnabled(false);

		Button swapButton = new Button(centerContainer, SWT.PUSH);
		swapButton.setText(EventsLabels.SWAP_BUTTON);
		swapButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		swapButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleSwap();
			}
		});
	}

	/**
	 * Configure each table's columns
	 *
	 * @param viewer
	 *            Target viewer
	 */
	private void setColumns(TableViewer viewer) {
		// Column 0 holds the category and column 1 the name; other methods read the row text by
		// these indexes.
		Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		TableColumn tc1 = new TableColumn(table, SWT.NONE);
		TableColumn tc2 = new TableColumn(table, SWT.NONE);
		tc1.setText(EventsLabels.CATEGORY_TITLE);
		tc1.setMoveable(true);
		tc1.setResizable(true);
		tc1.setWidth(80);
		tc2.setText(EventsLabels.COLUMN_NAME_TITLE);
		tc2.setMoveable(true);
		tc2.setResizable(true);
		tc2.setWidth(210);
	}

	/**
	 * Creates the content of the dialog
	 */
	private void setLeftComposite(Composite parent, GridData tableGridData) {
		// Builds the viewer that lists the shown columns.
		Composite rightContainer = new Composite(parent, SWT.NONE);
		GridLayout rightContainerLayout = new GridLayout();
		rightContainerLayout.marginWidth = 0;
		rightContainerLayout.marginHeight = 0;
		rightContainer.setLayout(rightContainerLayout);
		rightContainer.setLayoutData(new GridData());
		Label columnsToShowTableLabel = new Label(rightContainer, SWT.NONE);
		columnsToShowTableLabel.setText(EventsLabels.COLUMNS_TO_SHOW_TABLE);
		showViewer = new TableViewer(rightContainer, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		showViewer.setLabelProvider(new ColumnsLabelProvider());
		showViewer.setContentProvider(new IStructuredContentProvider() {
			@Override
			public void dispose() {
			}

			@SuppressWarnings("unchecked")
			@Override
			public Object[] getElements(Object inputElement) {
				// Two reverse passes over the positions: the first counts the shown columns, and
				// the second fills the array from its end so the elements come out in order.
				// Example: order [2,0,1] with flags [T,F,T] gives a count of 2 and elements
				// [column 2, column 0].
				if (inputElement instanceof List) {
					List<String> columns = (List<String>) inputElement;
					int cnt = 0;
					int size = columns.size();
					for (int i = size; i-- > 0;) {
						if (showHideList[order[i]]) {
							cnt++;
						}
					}
					ColumnElement[] elements = new ColumnElement[cnt];
					for (int i = size; i-- > 0;) {
						if (showHideList[order[i]]) {
							cnt--;
							elements[cnt] = new ColumnElement();
							elements[cnt].setColumnName(columns.get(order[i]));
							if (category != null) {
								elements[cnt].setCategory(category[order[i]]);
							}
						}
					}
					return elements;
				}
				return new Object[0];
			}

			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		});
		// The sorter gets the same order array and columns list, so changes that drops make in
		// place are visible to it.
		showViewer.setSorter(new TableColumnNameSorter(order, columns));
		showViewer.getTable().setLayoutData(tableGridData);
		rightContainer.setLayoutData(new GridData(GridData.FILL_BOTH));
		setColumns(showViewer);
		// The input is set only after the content provider, sorter and table columns exist, so the
		// first fill already has its headers.
		showViewer.setInput(columns);

		// set drag&drop
		Transfer[] transferarray = new Transfer[] { LocalSelectionTransfer.getTransfer() };
		// Both tables carry the same local selection transfer with move only, so rows can be
		// dragged within a table and between the two.
		showViewer.addDragSupport(DND.DROP_MOVE, transferarray, new DragLS(showViewer.getTable()));
		showViewer.addDropSupport(DND.DROP_MOVE, transferarray, new DropLS(showViewer.getTable()));

		// DragLS and DropLS compare against this field; it is set before any drag event can occur.
		showTable = showViewer.getTable();

		showTable.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
				// On focus, one selected row restores its category highlight and the show table's
				// buttons; otherwise the highlight is cleared.
				TableItem[] items = showTable.getSelection();

				// Highlight the choosen category
				if (1 == items.length) {
					highlightSameCategory(items[0].getText(0));
					setTotalButtonEnablement(false, true);
				} else {
					// Don't display highlight
					highlightSameCategory(EMPTY_STR);
					// Initialize category buttons
					categoryShowButton.setEnabled(false);
				}
			}

			@Override
			public void focusLost(FocusEvent e) {
			}
		});
	}

	/**
	 * Sets the text of the notice label
	 */
	private void setNoticeLabelText() {
		// The label is sized by hand as well as given its text.
		noticeLabel.setSize(350, 15);
		noticeLabel.setText(essentialColumnName + " " + AnalyzerMessages.COLUMN_ESSENTIAL);
	}

	/**
	 * Creates the content of the dialog
	 */
	private void setRightComposite(Composite parent, GridData tableGridData) {
		// Builds the viewer that lists the hidden columns; it mirrors setLeftComposite with the
		// flags negated.
		Composite leftContainer = new Composite(parent, SWT.NONE);
		GridLayout leftContainerLayout = new GridLayout();
		leftContainerLayout.marginWidth = 0;
		leftContainerLayout.marginHeight = 0;
		leftContainer.setLayout(leftContainerLayout);
		leftContainer.setLayoutData(new GridData());
		Label columnsToHideLabel = new Label(leftContainer, SWT.NONE);
		columnsToHideLabel.setText(EventsLabels.COLUMN_TO_HIDE_TABLE);
		hideViewer = new TableViewer(leftContainer, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		hideViewer.setLabelProvider(new ColumnsLabelProvider());
		hideViewer.setContentProvider(new IStructuredContentProvider() {
			@Override
			public void dispose() {
			}

			@SuppressWarnings("unchecked")
			@Override
			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof List) {
					List<String> columns = (List<String>) inputElement;
					int cnt = 0;
					int size = columns.size();
					for (int i = size; i-- > 0;) {
						// Negated test: this viewer takes exactly the positions the show viewer
						// skips, so each column appears in one table.
						if (!showHideList[order[i]]) {
							cnt++;
						}
					}
					ColumnElement[] elements = new ColumnElement[cnt];
					for (int i = size; i-- > 0;) {
						if (!showHideList[order[i]]) {
							cnt--;
							elements[cnt] = new ColumnElement();
							elements[cnt].setColumnName(columns.get(order[i]));
							if (category != null) {
								elements[cnt].setCategory(category[order[i]]);
							}
						}
					}
					return elements;
				}
				return new Object[0];
			}

			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		});
		hideViewer.setSorter(new TableColumnNameSorter(order, columns));
		hideViewer.getTable().setLayoutData(tableGridData);
		setColumns(hideViewer);
		hideViewer.setInput(columns);

		// set drag&drop
		Transfer[] transferarray = new Transfer[] { LocalSelectionTransfer.getTransfer() };
		hideViewer.addDragSupport(DND.DROP_MOVE, transferarray, new DragLS(hideViewer.getTable()));
		hideViewer.addDropSupport(DND.DROP_MOVE, transferarray, new DropLS(hideViewer.getTable()));

		hideTable = hideViewer.getTable();

		hideTable.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
				// Same focus rule as the show table, applied to the hide table's selection and
				// show-side buttons.
				TableItem[] items = hideTable.getSelection();

				// Highlight the choosen category
				if (1 == items.length) {
					highlightSameCategory(items[0].getText(0));
					setTotalButtonEnablement(true, false);
				} else {
					// Don't display highlight
					highlightSameCategory(EMPTY_STR);
					// Initialize category buttons
					categoryHideButton.setEnabled(false);
				}
			}

			@Override
			public void focusLost(FocusEvent e) {
			}
		});
	}

	/**
	 * Creates the content of the dialog
	 */
	private void setTables(Composite parent, GridLayout layout) {
		// Configura borders
		GridData tableGridData = new GridData(GridData.FILL_BOTH);
		tableGridData.heightHint = 300;
		tableGridData.widthHint = 300;
		// Calling these in this order places the show table, the buttons and the hide table in the
		// three grid columns from left to right.
		setLeftComposite(parent, tableGridData);
		setCenterComposite(parent);
		setRightComposite(parent, tableGridData);
		noticeLabel = new Label(parent, SWT.NONE);
		isWarningView = false;

		// The warning setup runs only after the viewers and buttons exist, because it changes
		// them.
		if (viewName.equals("warning")) {
			setWarningViewEnv();
		}

		// Listeners are attached last, once every button and viewer field is set.
		addListeners();

		// The show-all and hide-all buttons start enabled only when their source table has rows.
		if (showViewer.getTable().getItemCount() != 0) {
			hideAllButton.setEnabled(true);
		}
		if (hideViewer.getTable().getItemCount() != 0) {
			showAllButton.setEnabled(true);
		}
	}

	/**
	 * Sets the enablement of the button
	 */
	private void setTotalButtonEnablement(boolean doAddEnablement, boolean doRemoveEnablement) {
		// The show-all and hide-all buttons follow the row counts; each flag also refreshes one
		// side's per-selection buttons from that viewer's current selection.
		int availableCount = hideViewer.getTable().getItemCount();
		int selectedCount = showViewer.getTable().getItemCount();
		showAllButton.setEnabled(0 < availableCount);
		hideAllButton.setEnabled(0 < selectedCount);
		if (doAddEnablement) {
			setButtonEnablement(hideViewer.getSelection(), true);
		}
		if (doRemoveEnablement) {
			setButtonEnablement(showViewer.getSelection(), false);
		}
	}
	private void setWarningViewEnv() {
		showViewer.getTable().setVisible(false);
		// Width 0 hides the category column in both tables, and the category buttons are hidden
		// below.
		showViewer.getTable().getColumn(0).setWidth(0);
		showViewer.getTable().setVisible(true);

		hideViewer.getTable().setVisible(false);
		hideViewer.getTable().getColumn(0).setWidth(0);
		hideViewer.getTable().setVisible(true);

		categoryShowButton.setVisible(false);
		categoryHideButton.setVisible(false);
		isWarningView = true;
	}
}
