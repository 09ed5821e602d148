/*
 * Stand-in for WST JSDT's org.eclipse.wst.jsdt.internal.ui.packageview.PackageExplorerPart (not
 * served): JSDT's script explorer view. The stand-in registers no such view, so
 * getFromActivePerspective finds it only where a view of this id and class is shown;
 * revealing goes through the view's selection target.
 */
package org.eclipse.wst.jsdt.internal.ui.packageview;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.part.ViewPart;

public abstract class PackageExplorerPart extends ViewPart implements ISetSelectionTarget {
	public static final String VIEW_ID = "org.eclipse.wst.jsdt.ui.PackageExplorer";

	/** @return the explorer of the active page, null when it is not shown there */
	public static PackageExplorerPart getFromActivePerspective() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		IViewPart view = page == null ? null : page.findView(VIEW_ID);
		return view instanceof PackageExplorerPart ? (PackageExplorerPart) view : null;
	}

	/** Selects and reveals the element in the explorer. */
	public boolean tryToReveal(Object element) {
		selectReveal(new StructuredSelection(element));
		return true;
	}
}
