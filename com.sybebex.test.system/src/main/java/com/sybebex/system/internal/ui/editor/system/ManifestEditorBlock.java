/*
 * Lays out a manifest editor as a master part plus details pages. The constructor builds the
 * master definition from the page, and most public methods forward to it. Details pages are
 * registered by model class, so an EventGroup or EventTest selection shows the matching property
 * page. Input is pushed to the master only when the block is active and a store has been set, so
 * setModel and setActive may arrive in either order.
 */
package com.sybebex.system.internal.ui.editor.system;

import com.sybebex.system.core.ManifestXmlStore;
import com.sybebex.system.model.EventGroup;
import com.sybebex.system.model.EventTest;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.MasterDetailsBlock;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class ManifestEditorBlock extends MasterDetailsBlock{

	private ManifestEditorDefinition masterPart;
	
	private ManifestXmlStore xml = null;
	
	private boolean active;

	public ManifestEditorBlock(ManifestEditorPage page) {
		setMasterPart(page);
	}

	private void setMasterPart(ManifestEditorPage page) {
		masterPart = new ManifestEditorDefinition(page);
	}
	
	@Override
	public void createContent(IManagedForm managedForm) {
		super.createContent(managedForm);
		
		// After the superclass has built the master and details content, the form body gets a
		// single-column grid.
		ScrolledForm form = managedForm.getForm();
		
		Composite body = form.getBody();
		GridLayout layout = new GridLayout(1, false);
		body.setLayout(layout);
		
	}

	@Override
	protected void createMasterPart(IManagedForm managedForm, Composite parent) {
		masterPart.createContents(managedForm, parent);
	}

	@Override
	protected void createToolBarActions(IManagedForm managedForm) {
	}

	@Override
	protected void registerPages(DetailsPart detailsPart) {
		// The keys are model classes: the details part chooses a page from the class of the
		// selected object. Both pages receive the same master definition.
		detailsPart.registerPage(EventGroup.class, new SystemTestGroupProperties(masterPart));
		detailsPart.registerPage(EventTest.class, new SystemTestCaseProperties(masterPart));
	}
	
	/**
	 * Activation triggers a refresh, so a block that becomes active with a store already set loads
	 * it at once.
	 */
	public void setActive(boolean active) {
		this.active = active;
		refresh();
	}
	
	/**
	 * The store goes to the master part right away, but it is shown only on the next refresh while
	 * active.
	 */
	public void setModel(ManifestXmlStore xml) {
		this.xml = xml;
		masterPart.setManifestXml(xml);
	}
	
	public void refresh() {
		// This is a no-op while inactive or before setModel, so an early setActive(true) loads
		// nothing.
		if (active && xml != null) {
			masterPart.setInput(xml);
		}
	}
	
	public void refreshViewer(Object element) {
		masterPart.refreshViewer(element);
	}
	
	public void refreshObject(Object element) {
		masterPart.refreshObject(element);
	}
	
	public Object getCurrentObject() {
		return masterPart.getCurrentObject();
	}

	public ManifestEditorDefinition getMasterPart() {
		return masterPart;
	}
}
