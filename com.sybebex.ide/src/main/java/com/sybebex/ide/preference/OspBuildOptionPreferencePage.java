/*
 * Lets the user edit compiler and linker flag sets per target model, working on a cloned option
 * list from TargetOptionProvider so that edits stay local until stored. A single-selection table
 * lists each option as its model plus API version. Selecting a row first saves the four text
 * fields into the previously selected option, then loads the new one. Storing copies each changed
 * clone back into the provider's map, persists it and refreshes the projects that use the changed
 * options. Validation never fails, so the page is always valid.
 */
package com.sybebex.ide.preference;

import com.sybebex.ide.core.builder.BadaBuildOption;
import com.sybebex.ide.core.builder.TargetOptionProvider;
import com.sybebex.ide.utils.WorkspaceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class OspBuildOptionPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	private Composite fFlagGroup;
	private Text fCompilerFlags;
	private Text fLinkerFlags;
	private Text fLinkerPostFlags;
	private Text fLinkerFilterings;
	private Table fOptionListTable;
	TableColumn fTrustAppcolumn1;

	/**
	 * Clones obtained in loadData; each table item's data points at one of these, and doStore
	 * compares them by model with the provider's originals.
	 */
	BadaBuildOption[] optionList = null;

	/**
	 * Option whose flags the text fields currently show; it is null until the first selection, so
	 * the first applyCurrentOptions call writes nothing.
	 */
	BadaBuildOption currentSelect = null;

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);
		composite.setFont(parent.getFont());

		fOptionListTable = new Table(composite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		fTrustAppcolumn1 = new TableColumn(fOptionListTable, SWT.LEFT);
		fOptionListTable.setHeaderVisible(false);
		fOptionListTable.setLinesVisible(false);
		fOptionListTable.addSelectionListener(new SelectionAdapter() {
			/*
			 * (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				modelSelectionChanged();
			}
		});
		GridData gd = new GridData(GridData.FILL_VERTICAL);
		gd.minimumWidth = 100;
		gd.widthHint = 110;
		fOptionListTable.setLayoutData(gd);
		fOptionListTable.addControlListener(new ControlAdapter() {
			/*
			 * (non-Javadoc)
			 * @see org.eclipse.swt.events.ControlAdapter#controlResized(org.eclipse.swt.events.ControlEvent)
			 */
			public void controlResized(ControlEvent e) {
				// Keeps the only column as wide as the table's client area so each entry fills its
				// row without a header.
				int width = fOptionListTable.getClientArea().width;
				fTrustAppcolumn1.setWidth(width);
			}
		});

		fFlagGroup = new Composite(composite, SWT.NONE);
		layout = new GridLayout(1, false);
		fFlagGroup.setLayout(layout);
		gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 300;
		fFlagGroup.setLayoutData(gd);

		fCompilerFlags = createTextArea(fFlagGroup, "Compiler flags:"); //$NON-NLS-1$
		fLinkerFlags = createTextArea(fFlagGroup, "Linker flags (prefix):"); //$NON-NLS-1$
		fLinkerPostFlags = createTextArea(fFlagGroup, "Linker flags (postfix):"); //$NON-NLS-1$
		fLinkerFilterings = createTextArea(fFlagGroup, "Filtering words for linker flags:"); //$NON-NLS-1$

		Label label = new Label(composite, SWT.NONE);
		label.setText("Note: Changing any of these flags will affect all projects with the same API version."); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		label.setLayoutData(gd);

		// The fields are created before loadData, since selecting the first row writes into them.
		fCompilerFlags.setFocus();
		loadData();
		return composite;
	}

	/**
	 * Each call appends a label, the text field and a 3-pixel-high spacer to the one-column flag
	 * group, so the fields stack in call order.
	 */
	private Text createTextArea(Composite parent, String dispLabel) {
		Label label = new Label(fFlagGroup, SWT.NONE);
		label.setText(dispLabel);
		label.setLayoutData(new GridData());


		Text text = new Text(fFlagGroup, SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkPage();
			}
		});

		// small spacer below each text field
		Label labeldummy = new Label(fFlagGroup, SWT.NONE);
		GridData gd = new GridData();
		gd.heightHint = 3;
		labeldummy.setLayoutData(gd);
		return text;
	}

	private void loadData() {
		optionList = TargetOptionProvider.getInstance().getOptionListClone();
		// An empty or missing list leaves the table blank and currentSelect null, and doStore
		// later returns at once.
		if ( optionList == null || optionList.length <= 0 ) {
			return;
		}
		for ( int i = 0 ; i < optionList.length ; i++ ) {
			TableItem item = new TableItem(fOptionListTable, SWT.LEFT);
			String modelName = optionList[i].getModel() + " [" + optionList[i].getApiVersion() + "]";
			item.setText(0, modelName);
			item.setData(optionList[i]);
		}
		// Selecting index 0 in code raises no selection event, so modelSelectionChanged is called
		// directly to fill the fields.
		fOptionListTable.setSelection(0);
		modelSelectionChanged();
	}

	protected void checkPage() {
		setValid(validatePage());
	}

	/**
	 * Always true, so checkPage keeps the page valid after every text edit.
	 */
	protected boolean validatePage() {
		setErrorMessage(null);
		setMessage(null);
		return true;
	}

	public void init(IWorkbench workbench) {
	}

	@Override
	protected void performDefaults() {
	}

	@Override
	public boolean performOk() {
	   doStore();
       return super.performOk();
	}

	@Override
	protected void performApply() {
	   doStore();
	}

	/**
	 * Shared by OK and Apply. The fields are applied first so that visible, unsaved edits count. A
	 * clone that equals its original, or whose model has no entry in the map, is skipped; if none
	 * differ, nothing is persisted or refreshed.
	 */
	public void doStore() {
		if ( optionList == null ||
			optionList.length == 0 ) {
			return;
		}
		applyCurrentOptions();
		Map<String, BadaBuildOption> optionMap = TargetOptionProvider.getInstance().getTargetOptionMap();

		if ( optionMap == null ) {
			return;
		}

		List<BadaBuildOption> modifiedList = new ArrayList<BadaBuildOption>();
		for ( int i = 0 ; i < optionList.length ; i++ ) {
			BadaBuildOption orgOption = optionMap.get(optionList[i].getModel());
			if ( orgOption == null ||
				orgOption.equals(optionList[i]) ) {
				continue;
			}
			orgOption.setOptions(optionList[i]);
			modifiedList.add(orgOption);
		}

		if ( modifiedList.size() <= 0 ) {
			return;
		}

		// Projects are looked up from the changed originals before storeOption persists them; each
		// project found is then refreshed.
		IProject[] prjs = TargetOptionProvider.getInstance().findOptionUsedProject(
						modifiedList.toArray(new BadaBuildOption[modifiedList.size()]));

		TargetOptionProvider.getInstance().storeOption();

		if ( prjs == null ||
			prjs.length <= 0 ) {
			return;
		}

		for ( int i = 0 ; i < prjs.length ; i++ ) {
			WorkspaceUtils.refreshOspProject(prjs[i]);
		}
	}

	/**
	 * Writes the trimmed text of all four fields into currentSelect, and does nothing while no
	 * option is selected.
	 */
	private void applyCurrentOptions() {
		if ( currentSelect != null ) {
			currentSelect.setCompileOption(fCompilerFlags.getText().trim());
			currentSelect.setLinkOption(fLinkerFlags.getText().trim());
			currentSelect.setPostfixLinkOption(fLinkerPostFlags.getText().trim());
			currentSelect.setLinkFilter(fLinkerFilterings.getText().trim());
		}
	}

	private void modelSelectionChanged() {
		// Must run before currentSelect changes: the fields still show the old option here, and
		// applying them later would write those values into the newly selected one.
		applyCurrentOptions();
		int index = fOptionListTable.getSelectionIndex();
		// With no selected row (index -1), currentSelect is kept, so the fields reload the same
		// option.
		if ( index != -1 ) {
			TableItem item = fOptionListTable.getItem(index);
			currentSelect = (BadaBuildOption)item.getData();
		}

		if ( currentSelect != null ) {
			fCompilerFlags.setText(currentSelect.getCompileOption());
			fLinkerFlags.setText(currentSelect.getLinkOption());
			fLinkerPostFlags.setText(currentSelect.getPostfixLinkOption());
			fLinkerFilterings.setText(currentSelect.getLinkFilterString());
		}
	}
}
