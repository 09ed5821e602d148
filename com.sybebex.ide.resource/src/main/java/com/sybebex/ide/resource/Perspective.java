package com.sybebex.ide.resource;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective implements IPerspectiveFactory
{
	/**
	 * Creates the initial layout for a page: project explorer and resource explorer on the left,
	 * outline on the right and the property sheet below the editor area.
	 */
	public void createInitialLayout(IPageLayout layout)
	{
		String editorArea = layout.getEditorArea();
		
		
		// "topLeft" is also the reference id for the bottomLeft folder below, so this folder must
		// be created first and keep that name.
		IFolderLayout topLeft = layout.createFolder("topLeft", IPageLayout.LEFT, 0.2f, editorArea);
		topLeft.addView("org.eclipse.ui.navigator.ProjectExplorer");
		
		// Created before the outline folder, so the outline only splits the editor space left
		// above the property sheet.
		IFolderLayout bottomRight = layout.createFolder("bottomRight", IPageLayout.BOTTOM, 0.8f, editorArea);
		bottomRight.addView(IPageLayout.ID_PROP_SHEET);
		
		IFolderLayout topRight = layout.createFolder("topRight", IPageLayout.RIGHT, 0.8f, editorArea);
		topRight.addView("org.eclipse.ui.views.ContentOutline");
		
		// The ratio 0.55 keeps 55% of the left column's height for the project explorer.
		IFolderLayout bottomLeft = layout.createFolder("bottomLeft", IPageLayout.BOTTOM, 0.55f, "topLeft");
		bottomLeft.addView("com.sybebex.ide.resource.resourceexplorer.ResourceExplorer");
		
	}
}
