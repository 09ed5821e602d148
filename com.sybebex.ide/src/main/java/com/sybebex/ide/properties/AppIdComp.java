/*
 * A table of application IDs with Add and Remove buttons, exchanged with callers as one string
 * joined by the '|' separator. setTrustApp replaces the table contents from such a string without
 * notifying anyone. add and remove rebuild the joined string with getTrustApp and pass it to every
 * registered listener. Remove is enabled only while at least one row exists and is selected, and
 * updateButtonState recomputes this after every change.
 */
package com.sybebex.ide.properties;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class AppIdComp extends Composite {
	public final static String ID_SEP = "|";
	/**
	 * Escaped form for String.split, which takes a regular expression; an unescaped '|' is an
	 * empty alternation and would split between every character.
	 */
	public final static String ID_SEP_REGEX = "\\|";
	
	private Table fTable;
	TableColumn fTrustAppcolumn1;
	
	/**
	 * Holds IAppIdChangeListner instances in registration order; duplicates are allowed and each
	 * copy is notified.
	 */
	private ArrayList appId_listeners = new ArrayList();

	protected Button buttonAdd;
	protected Button buttonRemove;
	
	public AppIdComp(Composite parent, int style, int hight) {
		super(parent, style);
		
		GridLayout layout = new GridLayout(2, false);
		setLayout(layout);
		setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		fTable = new Table(this, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		fTrustAppcolumn1 = new TableColumn(fTable, SWT.LEFT);
		fTable.setHeaderVisible(false);
		fTable.setLinesVisible(true);
		fTable.addSelectionListener(new SelectionAdapter() {
			/*
			 * (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				updateButtonState();
			}
		});
		GridData gd = new GridData(GridData.FILL_BOTH);
		// The hight argument sets only the table's preferred height.
		gd.heightHint = hight;
		fTable.setLayoutData(gd);
		fTable.addControlListener(new ControlAdapter() {
			/*
			 * (non-Javadoc)
			 * @see org.eclipse.swt.events.ControlAdapter#controlResized(org.eclipse.swt.events.ControlEvent)
			 */
			public void controlResized(ControlEvent e) {
				// Sizes the single, headerless column to the table's client width so each ID fills
				// its row.
				int width = fTable.getClientArea().width;
				fTrustAppcolumn1.setWidth(width);
			}
		});

		Composite compButton = new Composite(this, SWT.NONE);
		layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.verticalSpacing = 2;
		compButton.setLayout(layout);
		compButton.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		buttonAdd = new Button(compButton, SWT.PUSH);
		buttonAdd.setText("&Add..."); //$NON-NLS-1$
		buttonAdd.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				add();
			}
		});
		buttonAdd.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		buttonRemove = new Button(compButton, SWT.PUSH);
		buttonRemove.setText("&Remove"); //$NON-NLS-1$
		buttonRemove.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				remove();
			}
		});
		buttonRemove.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Spacer that takes the leftover height of the button column.
		Label labelDummy  = new Label(compButton, SWT.NONE);
		labelDummy.setLayoutData(new GridData(GridData.FILL_BOTH));
		updateButtonState();
	}

	private void updateButtonState() {
		int sels = fTable.getSelectionCount();
		int count = fTable.getItemCount();
		if ( count == 0 ||
				sels == 0) {
			buttonRemove.setEnabled(false);
		} else{
			buttonRemove.setEnabled(true);
		}
	}

	/**
	 * Exact, case-sensitive comparison against each row's only column.
	 */
	private boolean contains(String value) {
		TableItem[] items = fTable.getItems();
		if ( items == null ||
				items.length == 0 ) {
			return false;
		}
		for ( int i  = 0 ; i < items.length ; i++ ) {
			if ( value.equals(items[i].getText(0)) ) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Joins the rows in table order, e.g. rows A, B and C give "A|B|C", with no separator after
	 * the last ID.
	 */
	public String getTrustApp() {
		TableItem[] items = fTable.getItems();
		if ( items == null || items.length <= 0 ) {
			return ""; //$NON-NLS-1$
		}
		StringBuffer buf = new StringBuffer();
		for ( int i = 0 ; i < items.length ; i++ ) {
			if ( i != 0 ) {
				buf.append(ID_SEP);
			}
			buf.append(items[i].getText(0));
		}
		return buf.toString();
	}

	/**
	 * Empty segments are skipped, so "A||B" yields rows A and B; unlike add, this does not check
	 * for duplicates, and it fires no listeners.
	 */
	public void setTrustApp(String appId) {
		fTable.removeAll();
		if ( appId != null && appId.length() > 0 ) {
			String[] idlist = appId.split(ID_SEP_REGEX);
			if ( idlist != null &&
				idlist.length > 0 ) {
				for ( int i  = 0 ; i < idlist.length ; i++ ) {
					if ( idlist[i].length() <= 0 ) {
						continue;
					}
					appendItem(idlist[i]);
				}
			}
		}
		updateButtonState();
	}

	private void appendItem(String value) {
		fTable.setRedraw(false);
		TableItem item = new TableItem(fTable, SWT.LEFT);
		item.setText(0, value);
		fTable.setRedraw(true);
	}

	/**
	 * Acts only on OK with a non-empty ID; a duplicate shows an error and leaves both the table
	 * and the listeners untouched.
	 */
	private void add() {
		InputAppIdDlg dialog = new InputAppIdDlg(getShell());
		int ret = dialog.open();
		if ( ret == org.eclipse.jface.window.Window.OK ) {
			String id = dialog.getAppId();
			if ( id != null && id.length() > 0 ) {
				if ( contains(id) ) {
					MessageDialog.openError(getShell(), "Error", "Application ID already exists. Enter a unique application ID.");
				} else {
					appendItem(id);
					fireAppIdChanged(getTrustApp());
				}
				updateButtonState();
			}
		}
	}

	private void remove() {
		int[] sels = fTable.getSelectionIndices();
		if ( sels != null &&
				sels.length > 0 ) {
			// All selected rows are removed in one call, after which listeners receive the
			// remaining joined list.
			fTable.remove(sels);
			fireAppIdChanged(getTrustApp());
		}
		updateButtonState();
	}

	public void addAppIdChangeListener(IAppIdChangeListner l) {
	   appId_listeners.add(l);
	}

	public void removeAppIdChangeListener(IAppIdChangeListner l) {
		appId_listeners.remove(l);
	}

	/**
	 * Public, so callers can also trigger notification; a listener that throws stops the loop for
	 * those registered after it.
	 */
	public void fireAppIdChanged(String appId) {
		Iterator i = appId_listeners.iterator();
		while(i.hasNext()) {
			((IAppIdChangeListner)i.next()).trustAppChanged(appId);
		}
	}
}
