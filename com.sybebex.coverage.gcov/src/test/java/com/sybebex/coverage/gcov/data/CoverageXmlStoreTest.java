package com.sybebex.coverage.gcov.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sybebex.coverage.gcov.model.CoverageFileItem;
import com.sybebex.coverage.gcov.model.CoverageFolderItem;
import com.sybebex.coverage.gcov.model.CoverageItem;
import com.sybebex.coverage.gcov.model.CoverageModel;
import com.sybebex.coverage.gcov.model.CoverageTotalItem;
import com.sybebex.coverage.gcov.model.PercentItem;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Coverage view's totals follow the checked files, and its export and import keep the files'
 * figures and check states but not the Total row.
 */
public class CoverageXmlStoreTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static CoverageFileItem file(CoverageFolderItem folder, String path, float percent, int lines) {
		CoverageFileItem item = new CoverageFileItem(folder);
		item.setFilePath(path);
		item.setLinesExecuted(new PercentItem(percent, lines));
		folder.addChild(item);
		return item;
	}

	@Test
	public void uncheckedFileLeavesTotalAndExportDropsTotalRow() throws Exception {
		CoverageModel model = new CoverageModel();
		model.setProjectName("Demo");
		CoverageFolderItem src = new CoverageFolderItem(model);
		src.setName("src");
		model.addItem(src);
		file(src, "src/a.c", 50f, 10);
		CoverageFileItem b = file(src, "src/b.c", 100f, 30);
		CoverageTotalItem total = new CoverageTotalItem(model);
		model.addTotalItem(total);
		assertEquals(40, total.getLinesExecuted().getLines());
		assertEquals(87.5f, total.getLinesExecuted().getPercent(), 0.01f);

		b.setChecked(false);
		model.calclateTotal();
		assertEquals(10, total.getLinesExecuted().getLines());
		assertEquals(50f, total.getLinesExecuted().getPercent(), 0.01f);

		File export = tmp.newFile("coverage.xml");
		CoverageXmlStore store = new CoverageXmlStore();
		store.setCoverageModel(model);
		assertTrue(store.storeXML(export.getPath()));
		CoverageXmlStore imported = new CoverageXmlStore();
		assertTrue(imported.loadXML(export.getPath()));
		assertEquals("Demo", imported.getCoverageModel().getProjectName());
		CoverageItem[] items = imported.getCoverageModel().getItems();
		assertEquals(1, items.length);
		Object[] files = items[0].getChildren(items[0]);
		assertEquals("a.c", ((CoverageItem) files[0]).getName());
		assertTrue(((CoverageItem) files[0]).getChecked());
		assertEquals("src/b.c", ((CoverageFileItem) files[1]).getFilePath());
		assertFalse(((CoverageItem) files[1]).getChecked());
		assertEquals(30, ((CoverageItem) files[1]).getLinesExecuted().getLines());
	}

	@Test
	public void totalCountsTheLinesOfARoundedPercentage() {
		CoverageModel model = new CoverageModel();
		CoverageFolderItem src = new CoverageFolderItem(model);
		model.addItem(src);
		file(src, "src/main.c", 58.33f, 12);
		CoverageTotalItem total = new CoverageTotalItem(model);
		model.addTotalItem(total);
		assertEquals(58.33f, total.getLinesExecuted().getPercent(), 0.01f);
	}
}
