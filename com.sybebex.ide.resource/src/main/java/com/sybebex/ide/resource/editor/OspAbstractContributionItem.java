package com.sybebex.ide.resource.editor;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Base of the frame editors' toolbar combos: follows the active part of the page and hands it to
 * setEditor.
 */
public abstract class OspAbstractContributionItem extends ContributionItem {

	protected IWorkbenchPart editor;
	private IPartService partService;
	private Combo combo;
	private ToolItem toolItem;

	private final IPartListener partListener = new IPartListener() {
		public void partActivated(IWorkbenchPart part) {
			if (part instanceof IEditorPart)
				setEditor(part);
		}
		public void partBroughtToTop(IWorkbenchPart part) {
		}
		public void partClosed(IWorkbenchPart part) {
			if (part == editor)
				setEditor(null);
		}
		public void partDeactivated(IWorkbenchPart part) {
		}
		public void partOpened(IWorkbenchPart part) {
		}
	};

	public OspAbstractContributionItem(IPartService partService) {
		this.partService = partService;
		partService.addPartListener(partListener);
		setEditor(partService.getActivePart());
	}

	protected void setEditor(IWorkbenchPart part) {
		editor = part;
	}

	public Combo getControl() {
		return combo;
	}

	protected abstract Control createControl(Composite parent);

	@Override
	public final void fill(ToolBar parent, int index) {
		toolItem = new ToolItem(parent, SWT.SEPARATOR, index);
		Control control = createControl(parent);
		if (control instanceof Combo)
			combo = (Combo) control;
		control.pack();
		toolItem.setWidth(control.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		toolItem.setControl(control);
	}

	@Override
	public void dispose() {
		if (partService != null) {
			partService.removePartListener(partListener);
			partService = null;
		}
		if (combo != null && !combo.isDisposed())
			combo.dispose();
		combo = null;
		if (toolItem != null && !toolItem.isDisposed())
			toolItem.dispose();
		toolItem = null;
		editor = null;
	}
}
