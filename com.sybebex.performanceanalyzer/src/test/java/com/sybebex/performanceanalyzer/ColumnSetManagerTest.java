package com.sybebex.performanceanalyzer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

import com.sybebex.performanceanalyzer.dialog.EditColumnSetDialog;
import com.sybebex.performanceanalyzer.model.ColumnElement;
import com.sybebex.performanceanalyzer.model.ColumnSet;

/** Events column sets: the default column set of the SDK's monitor set, and the order rules. */
public class ColumnSetManagerTest {

	@Test
	public void defaultColumnSetSavedAndLoadedAgain() throws Exception {
		ColumnSet shipped = ColumnSetManager.loadColumnSet(
				new File("../stubs/sdk/Tools/PerformanceAnalyzer/Monitors/column-set/File.events.columnset"));
		assertArrayEquals(ColumnSetManager.getSequencialOrder(10), shipped.getOrders());
		assertFalse(shipped.getShowHideList()[4]);

		File copy = File.createTempFile("File.events", ".columnset");
		shipped.setOrders(new int[] { 2, 0, 1, 3, 4, 5, 6, 7, 8, 9 });
		ColumnSetManager.saveColumnSet(copy, shipped);
		assertArrayEquals(shipped.getOrders(), ColumnSetManager.loadColumnSet(copy).getOrders());
		copy.delete();
	}

	@Test
	public void showOrderSkipsHiddenColumnsAndMakeOrderUndoesIt() {
		int[] order = { 2, 0, 1 };
		boolean[] show = { true, false, true };
		int[] showOrder = ColumnSetManager.getShowOrder(order, show);
		assertArrayEquals(new int[] { 1, 0 }, showOrder);

		int[] moved = { 0, 1, 2 };
		ColumnSetManager.makeOrder(moved, showOrder, show);
		assertArrayEquals(new int[] { 2, 1, 0 }, moved);
		assertNull(ColumnSetManager.getShowOrder(order, new boolean[] { true }));
	}

	@Test
	public void dialogKeepsSelectionDroppedOnOneOfItsRows() throws Exception {
		int[] order = { 0, 1, 2, 3 };
		EditColumnSetDialog dialog = new EditColumnSetDialog(null, new boolean[] { true, true, true, true }, order,
				"events", null, Arrays.asList("a", "b", "c", "d"));
		ColumnElement c = new ColumnElement();
		c.setColumnName("c");
		ColumnElement d = new ColumnElement();
		d.setColumnName("d");
		Field selection = EditColumnSetDialog.class.getDeclaredField("dragSelection");
		selection.setAccessible(true);
		selection.set(dialog, new StructuredSelection(new Object[] { c, d }));
		Method dragMove = EditColumnSetDialog.class.getDeclaredMethod("dragMove", int.class, Table.class);
		dragMove.setAccessible(true);
		dragMove.invoke(dialog, 3, null); // c and d dropped on d
		assertArrayEquals(new int[] { 0, 1, 2, 3 }, order);
	}
}
