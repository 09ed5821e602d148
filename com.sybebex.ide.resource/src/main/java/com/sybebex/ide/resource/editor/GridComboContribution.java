package com.sybebex.ide.resource.editor;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Toolbar combo that sets the grid spacing (pixels) of the active frame editor's viewer.
 */
public class GridComboContribution extends OspAbstractContributionItem {

	public static final String ID = "Grid Combo Contribution";
	public static final String[] sGridSize = { "5", "10", "20", "40" };

	public GridComboContribution(IPartService partService) {
		super(partService);
	}

	@Override
	public Combo createControl(Composite parent) {
		final Combo combo = new Combo(parent, SWT.READ_ONLY);
		combo.setItems(sGridSize);
		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				GraphicalViewer viewer = getViewer();
				if (viewer != null) {
					int size = Integer.parseInt(combo.getText());
					viewer.setProperty(SnapToGrid.PROPERTY_GRID_SPACING, new Dimension(size, size));
				}
			}
		});
		select(combo);
		return combo;
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	protected void setEditor(IWorkbenchPart part) {
		super.setEditor(part);
		if (getControl() != null && !getControl().isDisposed())
			select(getControl());
	}

	private GraphicalViewer getViewer() {
		return editor instanceof OspAbstractFrameEditor ? ((OspAbstractFrameEditor) editor).getGraphicalViewer() : null;
	}

	/** Shows the spacing of the active editor's viewer. */
	private void select(Combo combo) {
		GraphicalViewer viewer = getViewer();
		Object spacing = viewer == null ? null : viewer.getProperty(SnapToGrid.PROPERTY_GRID_SPACING);
		combo.setText(spacing instanceof Dimension ? Integer.toString(((Dimension) spacing).width) : sGridSize[1]);
	}
}
