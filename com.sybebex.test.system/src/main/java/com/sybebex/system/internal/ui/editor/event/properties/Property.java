/*
 * Base SWT composite for one event-property edit panel. The constructor lays out a two-column
 * grid, calls the subclass hooks createEventListener and then createPartControl, and finally sizes
 * itself to the parent and adapts itself to the form toolkit. Subclasses keep the selected
 * EventContext through setContext. transactionExists delegates to checkTransaction.
 * applyTransaction takes the validated context from applyEventContext, writes it into the editor
 * at treeIndex and reloads the page.
 */
package com.sybebex.system.internal.ui.editor.event.properties;

import com.sybebex.system.internal.ui.editor.event.CommonResource;
import com.sybebex.system.internal.ui.editor.event.EventEditor;
import com.sybebex.system.internal.ui.editor.event.EventElementPage;
import com.sybebex.system.internal.ui.editor.event.EventElementProperties;
import com.sybebex.system.model.EventContext;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class Property extends Composite implements IProperty {
	protected Composite parent;

	protected FormToolkit tk;

	protected Font fieldFont = CommonResource.systemDefaultFont;

	protected Color defaultColor = ColorConstants.black;

	protected Color valueChangedColor = ColorConstants.red;

	protected EventElementPage page;

	protected EventElementProperties property;

	// state information
	protected EventContext context;

	/**
	 * Fallback text for delay fields when the entered delay is empty or not a number.
	 */
	protected final String ZERO_DELAY = "0.000";

	public Property(Composite parent, FormToolkit tk, EventElementPage page, EventElementProperties property) {
		super(parent, 1);
		this.parent = parent;
		this.tk = tk;
		this.page = page;
		this.property = property;

		GridData parentData = new GridData(GridData.FILL_BOTH);
		this.setLayoutData(parentData);
		// Listeners must exist before createPartControl runs, because TouchField registers
		// comboListener and textListener on its widgets there; with the two calls swapped, those
		// fields would still be null. This runs inside the super constructor, so a subclass field
		// given an initializer would be overwritten after this returns.
		this.setLayout(new GridLayout(2, false));

		// create listener for every specific input field
		this.createEventListener();

		// build the UI, configure listeners on every widget
		this.createPartControl();

		//set correct size
		this.setSize(parent.getSize());
		tk.adapt(this);
	}

	/**
	 * Returns the data of the tree item only when exactly one item is selected; with no selection
	 * or a multiple selection it returns null.
	 */
	public EventContext getCurrentlySelectedContext() {
		// retrieve the currently selected item in the treeview
		TreeViewer tviewer = page.getEventElementList().getTreeViewer();
		Tree tree = tviewer.getTree();
		TreeItem[] selected_treeItem = tree.getSelection();
		if (selected_treeItem.length == 1) {
			// return the event represented by the single selected tree item
			return (EventContext) selected_treeItem[0].getData();
		}

		return null;
	}

	/**
	 * Index handed to replaceEvent by applyTransaction; starts at -1.
	 */
	int treeIndex = -1;
	
	public boolean transactionExists() {
		// delegate to the single edit components
		return (checkTransaction());
	}

	/**
	 * A null result from applyEventContext means validation failed and a dialog was already shown,
	 * so the editor is left untouched. The repeat cycle is stored before the event is replaced,
	 * and the page is reloaded last.
	 */
	public void applyTransaction() {
		EventContext evRet = applyEventContext();
		if (evRet != null) {
			((EventEditor) page.getEditor()).setXMLRepeatCycle(page.getRepeater().getValue());
			((EventEditor) page.getEditor()).replaceEvent(treeIndex, evRet);
			page.reloadUI();
		}
	}

	/**
	 * Delegates to the properties view, which drops the selection and shows its empty field.
	 */
	public void replaceWithNullField() {
		page.getProperties().deselectAndShowNullField();
	}

	public abstract void setContext(EventContext context);

}
