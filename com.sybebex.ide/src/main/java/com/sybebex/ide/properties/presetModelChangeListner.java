/*
 * Rebuilds the build-settings property page when the selected model changes. On each call to
 * modelChanged it compares the model with the one it last recorded in fModel. When they differ, it
 * finds the node for Page_BuildSettings among the children of the dialog's root nodes. If that
 * node's page has a live control, it disposes the page, clears the static editor and control lists
 * in ConfigurationUtils, recreates the page and refreshes the views for the project.
 */
package com.sybebex.ide.properties;

import com.sybebex.ide.utils.ConfigurationUtils;

import java.util.ArrayList;

import org.eclipse.cdt.managedbuilder.ui.properties.Page_BuildSettings;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.IPreferencePageContainer;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class presetModelChangeListner implements IModelChangeListner
{

	private IProject fProject;
	private String fModel;
	private Composite fParent;
	private IPreferencePageContainer iPreferencePageContainer;

	public presetModelChangeListner(IProject project, String model,
			Composite parent, IPreferencePageContainer preferencePageContainer)
	{
		fProject = project;
		fModel = model;
		fParent = parent;
		iPreferencePageContainer = preferencePageContainer;
	}

	/**
	 * Linear search by id. Returns the first node whose id equals nodeName, or null when the array
	 * is empty or nothing matches.
	 */
	private IPreferenceNode getNode(String nodeName, IPreferenceNode[] node)
	{
		for (int i = 0; i < node.length; i++)
		{
			if (node[i].getId().equals(nodeName))
			{
				return node[i];
			}
		}
		return null;
	}

	private IPreferenceNode[] mainNodeList(PreferenceDialog Container)
	{
		return Container.getPreferenceManager().getRootSubNodes();

	}

	/**
	 * Looks one level below each root node of the dialog for the child whose id is the
	 * Page_BuildSettings class name, and returns the first match. Returns null when the container
	 * is not a PreferenceDialog or no root has such a child. The root list is fetched again for
	 * every bound check and every test.
	 */
	private IPreferenceNode getSettinsNode()
	{
		IPreferenceNode node = null;
		if (iPreferencePageContainer instanceof PreferenceDialog)
			for (int i = 0; i < mainNodeList(
					(PreferenceDialog) iPreferencePageContainer).length; i++)
			{
				if (getNode(
						"org.eclipse.cdt.managedbuilder.ui.properties.Page_BuildSettings",
						mainNodeList((PreferenceDialog) iPreferencePageContainer)[i]
								.getSubNodes()) != null)
				{
					return getNode(
							"org.eclipse.cdt.managedbuilder.ui.properties.Page_BuildSettings",
							mainNodeList((PreferenceDialog) iPreferencePageContainer)[i]
									.getSubNodes());
				}
			}
		else
			return node;

		return node;
	}

	@Override
	public void modelChanged(String model)
	{
		// A repeated notification for the model already recorded does nothing.
		if (!fModel.equals(model))
		{
				if (getSettinsNode() != null)
				{
					IPreferencePage page = getSettinsNode().getPage();
					if (page != null)
					{
						Control control = page.getControl();
						if (control != null && !control.isDisposed())
						{
							// The static lists are replaced after the old page is disposed and
							// before createPage. The new page's editors then start from empty
							// lists instead of being added to the disposed page's entries, which
							// hasField in ConfigurationUtils would otherwise still match by
							// preference name.
							page.dispose();
							ConfigurationUtils.field =  new ArrayList<>();
							ConfigurationUtils.booleanField =  new ArrayList<>();
							ConfigurationUtils.controls = new ArrayList<>();
							// The node is looked up again and gets a new page. The local page
							// variable still refers to the disposed instance and is only used for
							// the type check below.
							getSettinsNode().createPage();
							if (page instanceof Page_BuildSettings)
							{
								Page_BuildSettings settings = (Page_BuildSettings) page;
								Page_BuildSettings.updateViews(fProject);
							}
							fParent.update();
						}
					}
				}
				// Recorded even when no settings node or live page was found, so a later call with
				// this same model is ignored.
				fModel = model;
		}
	}
}
