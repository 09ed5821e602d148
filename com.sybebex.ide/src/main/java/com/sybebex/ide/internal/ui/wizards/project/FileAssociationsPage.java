/*
 * Builds a wizard page where the user opts into file associations, ticks MIME types in a checkbox
 * table and can add new types from a context menu. Each widget listener writes its choice into the
 * wizard's shared data store, if one exists, and then calls updatefield. updatefield recomputes
 * one status object and publishes it as the page status. The page also listens for project-type
 * changes, so the same check runs again when the type changes elsewhere in the wizard.
 */
package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.core.MimeType;
import com.sybebex.ide.core.MimeTypeManager;
import com.sybebex.ide.internal.ui.MimeTypeContentProvider;
import com.sybebex.ide.internal.ui.MimeTypeLabelProvider;
import com.sybebex.ide.wizards.NewElementWizardPage;
import org.eclipse.debug.internal.ui.actions.StatusInfo;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class FileAssociationsPage extends NewElementWizardPage implements
		IProjectTypeChangeListener {
	/**
	 * Single status instance that updateFileAssociartionsStatus changes in place and
	 * updateStatusInfo republishes; it is never replaced.
	 */
	private StatusInfo fAssocationStatus;
	private Button fCreateCkeck;
	private Group fMimeTypeGroup;
	private Label fOperationLabel;
	private Button fOperationCheck;
	private Label fMimeTypeLabel;
	private CheckboxTableViewer fMimeTypeViewer;
	/**
	 * Holds the MIME type list shown in the table; the add action appends to it and passes its
	 * elements to the dialog.
	 */
	private MimeTypeContentProvider mimeTypeContentProvider;

	private Action actionAdd;

	public FileAssociationsPage() {
		super("FileAssociationsPage");
		setTitle("File Associations");
		setDescription("File association associates a file extension with your application.");

		IdePlugin idePlugin = IdePlugin.getDefault();
		setImageDescriptor(idePlugin
				.createImageDescriptor("icons/wizard/app_wizard.bmp"));

		fAssocationStatus = new StatusInfo();
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		initializeDialogUnits(parent);

		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		fCreateCkeck = new Button(composite, SWT.CHECK);
		fCreateCkeck.setText("Create file associations");
		fCreateCkeck.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fCreateCkeck.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				createFileAssociationsChecked();
				updatefield();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		fMimeTypeGroup = new Group(composite, SWT.NONE);
		fMimeTypeGroup.setFont(parent.getFont());
		layout = new GridLayout(2, false);
		fMimeTypeGroup.setLayout(layout);
		fMimeTypeGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		fOperationLabel = new Label(fMimeTypeGroup, SWT.NONE);
		fOperationLabel.setText("Flash file:");
		fOperationLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		fOperationCheck = new Button(fMimeTypeGroup, SWT.CHECK);
		fOperationCheck.setText("Open");
		// Starts ticked and disabled; only a selection event pushes its value to the data store,
		// so the initial true is not written here.
		fOperationCheck.setSelection(true);
		fOperationCheck.setEnabled(false);
		fOperationCheck.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fOperationCheck.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				getDataStore()
						.setMimeOperation(fOperationCheck.getSelection());
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		fMimeTypeLabel = new Label(fMimeTypeGroup, SWT.NONE);
		fMimeTypeLabel.setText("MIME type:");
		fMimeTypeLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		// SWT.CHECK gives each row a checkbox, and toggling one raises a selection event, so the
		// table listener below also fires on ticks.
		Table table = new Table(fMimeTypeGroup, SWT.CHECK | SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 200;
		table.setLayoutData(gd);

		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		TableColumn columnMime = new TableColumn(table, SWT.LEFT);
		columnMime.setText("MIME type");

		TableColumn columnExtension = new TableColumn(table, SWT.LEFT);
		columnExtension.setText("Extension");

		TableLayout tablelayout = new TableLayout();
		// Weights 60 and 40 split the table width between the MIME type and extension columns,
		// each at least 20 pixels wide and resizable.
		tablelayout.addColumnData(new ColumnWeightData(60, 20, true));
		tablelayout.addColumnData(new ColumnWeightData(40, 20, true));
		table.setLayout(tablelayout);

		table.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				updatefield();
			}
		});

		fMimeTypeViewer = new CheckboxTableViewer(table);
		List<MimeType> mimetypes = MimeTypeManager.loadDefaultMimeType();
		mimeTypeContentProvider = new MimeTypeContentProvider(mimetypes);
		fMimeTypeViewer.setContentProvider(mimeTypeContentProvider);
		fMimeTypeViewer.setLabelProvider(new MimeTypeLabelProvider());

		// The action must exist before hookContextMenu, whose menu listener adds actionAdd.
		makeActions();
		hookContextMenu();
		setData();
		setControl(composite);
		// Runs after the viewer exists, so the table is disabled to match the checkbox, which
		// starts unticked, and the store receives false.
		createFileAssociationsChecked();
		updatefield();

		// The listener is registered only when a store exists; the immediate projectTypeChanged
		// call evaluates the status against the type already set.
		if (getDataStore() != null) {
			getDataStore().addProjectTypeChangeListener(this);
			projectTypeChanged(getDataStore().getProjectType());
		}
	}

	private void setData() {
		fMimeTypeViewer.setInput(mimeTypeContentProvider.getElements(null));
	}

	private void createFileAssociationsChecked() {
		boolean checked = fCreateCkeck.getSelection();

		if (getDataStore() != null) {
			getDataStore().setCreateFileAssociations(checked);
		}

		// The table's enabled state follows the checkbox, so rows cannot be ticked while
		// associations are off.
		fMimeTypeViewer.getTable().setEnabled(checked);
	}

	private void updatefield() {
		updateFileAssociartionsStatus();
		updateStatusInfo();
	}

	private void updateStatusInfo() {
		updateStatus(new IStatus[] { fAssocationStatus });
	}

	private void updateFileAssociartionsStatus() {
		OSPCreateDataStore store = getDataStore();
		// -1 marks a missing store and never matches the listed types.
		int type = store == null ? -1 : store.getProjectType();
		// File associations only apply to project types 0, 1, 5 and 6
		if (store == null
				|| !(type == 0 || type == 1 || type == 6 || type == 5)) {
			// For other types the status is OK and the store's MIME types are left unchanged.
			fAssocationStatus.setOK();
			return;
		}

		Object[] objs = fMimeTypeViewer.getCheckedElements();
		// Example: for type 0 with the checkbox ticked and no rows ticked, the status becomes a
		// warning and the store gets null; with the checkbox unticked, the status is OK and the
		// store still gets null.
		if (fCreateCkeck.getSelection() && (objs == null || objs.length == 0)) {
			fAssocationStatus.setWarning("No MIME types are selected.");
			store.setMimeTypes(null);
		} else {
			fAssocationStatus.setOK();
			if (objs == null || objs.length == 0) {
				store.setMimeTypes(null);
			} else {
				store.setMimeTypes(objs);
			}
		}
	}

	private void makeActions() {
		actionAdd = new Action() {
			@Override
			public void run() {

				NewFileAssociationDlg dialog = new NewFileAssociationDlg(
						getShell(), mimeTypeContentProvider.getElements(null));
				if (dialog.open() == Dialog.OK) {
					MimeType mime = new MimeType(dialog.getMimeType(),
							dialog.getFileExtension());
					// refresh(true) rebuilds the rows and labels, so the new row exists before the
					// search below.
					mimeTypeContentProvider.add(mime);
					fMimeTypeViewer.refresh(true);

					// Finds the new row by MimeType.equals and ticks only the first match; ticking
					// an item in code raises no selection event, so updatefield is called
					// explicitly afterwards.
					TableItem[] items = fMimeTypeViewer.getTable().getItems();
					if (items != null) {
						for (int i = 0; i < items.length; i++) {
							if (items[i].getData().equals(mime)) {
								items[i].setChecked(true);
								break;
							}
						}
					}
					
					updatefield();
				}
			}
		};
		actionAdd.setText("Add...");
	}

	private void hookContextMenu() {
		MenuManager contextMenu = new MenuManager();
		// The menu is cleared before each showing, so menuAboutToShow must add actionAdd again
		// every time.
		contextMenu.setRemoveAllWhenShown(true);
		contextMenu.addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager manager) {
				manager.add(actionAdd);
			}
		});

		Control control = fMimeTypeViewer.getControl();
		Menu menu = contextMenu.createContextMenu(control);
		control.setMenu(menu);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// Republishes the last computed status each time the page is shown, without
			// recomputing it.
			updateStatusInfo();
		}
	}

	@Override
	public void projectTypeChanged(int type) {
		// The type argument is ignored; updatefield reads the type again from the store.
		updatefield();
	}
}
