/*
 * Provides a read-only combo for picking one of three screen sizes for the active frame editor,
 * and keeps it in step with the index that editor stores. createControl disposes any earlier
 * combo, fills a new one from sScreenSize and selects the editor's getScreenSizeIndex, using 2
 * when that index is negative. Choosing an entry writes the index back through setScreenSizeIndex;
 * for form editors it also refreshes the header and footer children and collapses the footer.
 * setEditor re-selects the stored index whenever the active part changes.
 */
package com.sybebex.ide.resource.editor;

import com.sybebex.ide.resource.editform.OspFormEditor;
import com.sybebex.ide.resource.model.Footer;
import com.sybebex.ide.resource.model.Header;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPart;

public class ScreenSizeComboContribution extends OspAbstractContributionItem {
	
	public static final String ID = "ScreenSize Combo Contribution";
	
	public static final int WQVGA_3_2 = 0;
	public static final int HVGA_3_6 = 1;
	public static final int WVGA_3_7 = 2;
	/**
	 * The int constants above are indexes into these arrays, so sScreenSize and fScreenZoom keep
	 * the same order: index 2 is WVGA in both.
	 */
	public static final String[] sScreenSize = { "NormalSize WQVGA", "NormalSize HVGA", "NormalSize WVGA" };
	public static final float[] fScreenZoom = { 0.86f, 0.92f, 1.0f };
	
	public ScreenSizeComboContribution(IPartService partService) {
		super(partService);
	}

	@Override
	public Combo createControl(Composite parent) {
		Control control = getControl();
		// isDynamic returns true, so the item can be asked for a control again; the previous combo
		// is disposed so only one stays live.
		if ((control != null) && !control.isDisposed()) {
			control.dispose();
			control = null;
		}

		final Combo combo = new Combo(parent, SWT.READ_ONLY);
		for (int i = 0; i < sScreenSize.length; i++)
			combo.add(sScreenSize[i]);

		combo.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Confirming the selection applies it to the editor just as choosing it does.
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// With no editor there is nothing to apply, so the choice snaps back to index 2,
				// the WVGA entry.
				if (editor == null) {
					combo.select(2);
					return;
				}

				if (editor instanceof OspAbstractFrameEditor) {
					Combo combo = (Combo) e.getSource();
					int newIndex = combo.getSelectionIndex();
					((OspAbstractFrameEditor) editor).setScreenSizeIndex(newIndex);

					// Form editors also rebuild their header and footer children to fit the new
					// size.
					if (editor instanceof OspFormEditor) {
						Header header = ((OspFormEditor) editor).getModel().getHeader();
						if (header != null) {
							header.refreshChildren();
						}
						Footer footer = ((OspFormEditor) editor).getModel().getFooter();
						if (footer != null) {
							footer.refreshChildren();
							footer.collapseFooter();
						}
					}
				}
			}
		});

		combo.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				combo.setText("");
			}
		});
		if (editor instanceof OspAbstractFrameEditor) {
			int index = ((OspAbstractFrameEditor) editor).getScreenSizeIndex();
			// A negative stored index means none has been chosen yet, so -1 becomes 2, the WVGA
			// entry.
			if(index < 0)
				index = 2;
			combo.select(index);
			((OspAbstractFrameEditor) editor).setScreenSizeIndex(combo.getSelectionIndex());
		}
		return combo;
	}
	
	@Override
	public String getId() {
		return ID;
	}

	@Override
	public boolean isDynamic() {
		return true;
	}

	@Override
	public void setEditor(IWorkbenchPart part) {
		super.setEditor(part);
		Combo combo = getControl();
		// Only a live, enabled combo is re-synced, and nothing is written back to the editor here.
		if ((combo != null) && !combo.isDisposed() && combo.isEnabled()) {
			if (editor instanceof OspAbstractFrameEditor) {
				int index = ((OspAbstractFrameEditor) editor).getScreenSizeIndex();
				if(index < 0)
					index = 2;
				combo.select(index);
			}
		}
	}
}
