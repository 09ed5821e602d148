package com.sybebex.performanceanalyzer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

import com.sybebex.performanceanalyzer.model.ColumnSet;

/** PA.EVENTS column sets: the default column set of the SDK's monitor set, and the order rules. */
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
}
