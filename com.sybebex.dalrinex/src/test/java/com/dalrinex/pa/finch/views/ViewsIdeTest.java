package com.dalrinex.pa.finch.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrinex.pa.finch.model.BugInstance;
import com.dalrinex.pa.finch.treeviewer.ScanView;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

public class ViewsIdeTest {

	/** Both views follow the alarms selected in ScanView. */
	@Test
	public void descriptionAndSummaryFollowScanViewSelection() {
		BugInstance nullDeref = new BugInstance("p", "1.0.0.0", "../src/a.c", 5, 6, "f", "NULL_DEREF", "d1");
		BugInstance[] bugs = { nullDeref, new BugInstance("p", "1.0.1.0", "../src/a.c", 9, 12, "g", "LEAK.MEMORY", "d2"),
				new BugInstance("p", "1.0.2.0", "../src/b.c", 3, 7, "h", "LEAK.MEMORY", "d3") };
		String[] shown = new String[2];
		Display.getDefault().syncExec(() -> {
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				DescriptionView description = (DescriptionView) page.showView(DescriptionView.ID);
				SummaryView summary = (SummaryView) page.showView(SummaryView.ID);
				ScanView scan = (ScanView) page.showView(ScanView.ID);
				scan.selectionChanged(scan, new StructuredSelection(bugs));
				scan.getSite().getSelectionProvider().setSelection(new StructuredSelection(bugs));
				Table table = summary.tableViewer.getTable();
				shown[1] = table.getItemCount() + " " + table.getItem(0).getText(0) + " " + table.getItem(0).getText(1) + " "
						+ table.getItem(1).getText(0) + " " + table.getItem(1).getText(1);
				scan.getSite().getSelectionProvider().setSelection(new StructuredSelection(nullDeref));
				shown[0] = description.textViewer.getDocument().get();
				scan.selectionChanged(scan, new StructuredSelection());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertTrue(shown[0], shown[0].startsWith("\n NULL_DEREF [Null Dereference]"));
		assertEquals("2 Memory Leak 2 Null Dereference 1", shown[1]);
	}
}
