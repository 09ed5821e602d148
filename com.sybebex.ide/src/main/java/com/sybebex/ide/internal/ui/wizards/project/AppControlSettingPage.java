/*
 * Provides a wizard page that configures an application's control settings: an enabling check box,
 * a provider ID, a category, and a table of capabilities (operation, URI scheme, MIME type).
 * createControl builds the widgets and registers the page with the data store for project-name,
 * basic-name and vendor changes. Each such change regenerates the provider ID. The Add and Remove
 * handlers keep three lists in step: the viewer's input list, the capabilities in the store's
 * AppControlData, and the extensions in its FileAssociationData. A lazily loaded default MIME list
 * is shared by both handlers to map MIME types to extensions.
 */
package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.resource.xmlstore.AppControlData;
import com.sybebex.ide.resource.xmlstore.AppControlSettingCommon;
import com.sybebex.ide.resource.xmlstore.Capability;
import com.sybebex.ide.resource.xmlstore.FileAssociationData;
import com.sybebex.ide.core.MimeType;
import com.sybebex.ide.core.MimeTypeManager;
import com.sybebex.ide.internal.ui.AppControlContentProvider;
import com.sybebex.ide.internal.ui.AppControlLabelProvider;
import com.sybebex.ide.wizards.NewElementWizardPage;
import org.eclipse.debug.internal.ui.actions.StatusInfo;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class AppControlSettingPage extends NewElementWizardPage implements IProjectNameChangeListener , IBasicNameChangedListener, IVenderChangedListener {

	 Composite mainComposite;

	/**
	 * Status passed to updateStatus on every refresh; in this class it is only ever set to OK, in
	 * updateFileAssociartionsStatus.
	 */
	private StatusInfo fAssocationStatus;

	private Button fAppControlCheck;

	private Group fMimeTypeGroup;

	private Label fAppcontrolIdLabel;
	private Text fAppcontrolIdText;

	private Label fCategoryLabel;
	private Combo fCategoryCombo;

	private Label fResolutionFilterLabel;
	private TableViewer fCapabilityViewer;

	private Composite fButtonComposite;

	private Button fAddButton;
	private Button fRemoveButton;

	private AppControlContentProvider appControlContentProvider;
	/**
	 * Loaded on first Add or Remove and then reused, so MimeTypeManager is queried at most once
	 * per page instance.
	 */
	private List<MimeType> mimeList  = null;
	/**
	 * Not read or written anywhere in this class.
	 */
	private List<String> schemeList;

	/**
	 * Create the wizard page.
	 */
	public AppControlSettingPage() {
		super("FileAssociationsPage"); //$NON-NLS-1$
		setTitle("Application Control Settings");
		setDescription("To enable application control for your application, select the check box and define the required details for the application.");
		setImageDescriptor(IdePlugin.getDefault().createImageDescriptor("icons/wizard/app_wizard.bmp"));//$NON-NLS-1$
		fAssocationStatus= new StatusInfo();
	}

	@Override
	public void createControl(Composite parent) {
		// The controls start disabled and are only enabled by createAppControlChecked, which runs
		// at the end of this method once every widget it touches exists.
		mainComposite = new Composite(parent, SWT.NONE);
		mainComposite.setFont(
				parent.getFont());

		initializeDialogUnits(parent);

		GridLayout layout = new GridLayout(1, false);
		mainComposite.setLayout(layout);
		mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		fAppControlCheck = new Button(mainComposite, SWT.CHECK);
		fAppControlCheck.setText("Exporting Application Control");
		fAppControlCheck.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fAppControlCheck.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				createAppControlChecked();
				updatefield();
			}
		});

		fMimeTypeGroup = new Group(mainComposite, SWT.NONE);
		fMimeTypeGroup.setFont(parent.getFont());
		layout = new GridLayout(2 , false);
		fMimeTypeGroup.setLayout(layout);
		fMimeTypeGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		/* appcontrol id start */
		fAppcontrolIdLabel = new Label(fMimeTypeGroup, SWT.NONE);
		fAppcontrolIdLabel.setText("Provider ID");
		fAppcontrolIdLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		fAppcontrolIdText = new Text(fMimeTypeGroup, SWT.BORDER);
		fAppcontrolIdText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));;
		fAppcontrolIdText.setText(""); //$NON-NLS-1$
		fAppcontrolIdText.setEnabled(false);
		fAppcontrolIdText.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				updateAppcontrolId_keyInput();
			}
		});
		fAppcontrolIdText.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				updateAppcontrolId_focusLost();
			}
		});

		/* appcontrol id end*/

		/* category start*/
		fCategoryLabel = new Label(fMimeTypeGroup, SWT.NONE);
		fCategoryLabel.setText("Category");
		fCategoryLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));


		fCategoryCombo = new Combo(fMimeTypeGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		fCategoryCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The combo is read-only, so the category can only be one of the CategoryId entries.
		for (int i = 0; i < AppControlSettingCommon.CategoryId.length; i++) {
			fCategoryCombo.add(AppControlSettingCommon.CategoryId[i]);
		}
		fCategoryCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setCategoryValue();
			}
		});
		fCategoryCombo.setText(AppControlSettingCommon.CategoryId_Default);
		fCategoryCombo.setEnabled(false);
		/* category end */

		/* resolution filter start */
		GridData gd_resolFilterLabel = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		gd_resolFilterLabel.widthHint = 100;
		fResolutionFilterLabel = new Label(fMimeTypeGroup, SWT.NONE);
		fResolutionFilterLabel.setText("Resolution Filter");
		fResolutionFilterLabel.setLayoutData(gd_resolFilterLabel);
		fResolutionFilterLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 200;

		// MULTI selection lets Remove delete several capabilities at once, since
		// fRemoveButton_Pressed walks every selected row.
		final Table table = new Table(fMimeTypeGroup, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION | SWT.V_SCROLL);
		table.setLayoutData(gd);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		TableColumn columnOperation = new TableColumn(table, SWT.LEFT);
		columnOperation.setText("Operation ID");
		TableColumn columnExtension = new TableColumn(table, SWT.LEFT);
		columnExtension.setText("URI scheme");
		TableColumn columnMime = new TableColumn(table, SWT.LEFT);
		columnMime.setText("MIME type");

		TableLayout tablelayout = new TableLayout();
		// The weights 230, 75 and 180 size the columns roughly in proportion 46%, 15% and 36% of
		// the table width, and each value is also that column's minimum pixel width.
		tablelayout.addColumnData(new ColumnWeightData(230, 230, false));
		tablelayout.addColumnData(new ColumnWeightData(75, 75, false));
		tablelayout.addColumnData(new ColumnWeightData(180, 180, false));
		table.setLayout(tablelayout);

		// Selecting a row only refreshes the page status; whether Remove is enabled is set by the
		// add, remove and check handlers.
		table.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				updatefield();
			}
		});

		appControlContentProvider = new AppControlContentProvider();
		fCapabilityViewer = new TableViewer(table);
		fCapabilityViewer.setContentProvider(appControlContentProvider);
		fCapabilityViewer.setLabelProvider(new AppControlLabelProvider());
		// The default ViewerSorter orders rows by their label text, so rows need not appear in the
		// order they were added.
		fCapabilityViewer.setSorter(new ViewerSorter());

		/*button composite start*/
		GridData button_gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		button_gd.horizontalSpan = 2;
		GridLayout buttonLayout = new GridLayout(2, false);
		fButtonComposite = new Composite(fMimeTypeGroup, SWT.NONE);
		fButtonComposite.setLayoutData(button_gd);
		fButtonComposite.setLayout(buttonLayout);

		fAddButton = new Button(fButtonComposite, SWT.PUSH);
		fAddButton.setText("Add...");
		fAddButton.setLayoutData(new GridData(GridData.BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING));
		SelectionAdapter listener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				fAddButton_Pressed();
			}
		};
		fAddButton.addSelectionListener(listener);

		fRemoveButton = new Button(fButtonComposite, SWT.PUSH);
		fRemoveButton.setText("Remove");
		fRemoveButton.setLayoutData(new GridData(GridData.BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING));
		SelectionAdapter listener2 = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				fRemoveButton_Pressed();
			}
		};
		fRemoveButton.addSelectionListener(listener2);
		/* button composite end */

		setControl(mainComposite);
		// This runs before the listeners below are registered and before the store's
		// AppControlData is ensured; with no store, updatefield just marks the status OK.
		createAppControlChecked();
		updatefield();
		if ( getDataStore() != null )
		{
			getDataStore().addProjectNameChangeListener(this);
			getDataStore().addBasicNameChangeListener(this);
			getDataStore().addvenderChangeListener(this);
			// Both data objects must exist before setCategoryValue and the Add handler, which
			// dereference them without a null check.
			if(getDataStore().getAppControl() == null) {
				getDataStore().setAppControlData(new AppControlData());
			}

			if(getDataStore().getFileAssociation() == null) {
				getDataStore().setFileAssociationData(new FileAssociationData());
			}
			setCategoryValue();
		}
	}

	/**
	 * Writes the combo's current choice into the store's AppControlData. With no selection (index
	 * -1) the generated default category is stored with the flag true; otherwise the chosen item
	 * is stored with false. Requires getDataStore() and its AppControlData to be non-null.
	 */
	private void setCategoryValue() {
		int index = fCategoryCombo.getSelectionIndex();
		String categoryId = index == -1 ? null : fCategoryCombo.getItem(index);
		if (index == -1 ) {
			getDataStore().getAppControl().setCategory(AppControlSettingCommon.CategoryId_Default_Generated, true);
		}  else {
			getDataStore().getAppControl().setCategory(categoryId, false);
		}
	}

	/**
	 * add button action handler
	 */
	private void fAddButton_Pressed() {

		if(mimeList == null){
			mimeList = MimeTypeManager.loadDefaultMimeType();
		}

		// Nothing changes when the dialog is cancelled.
		NewAppControlResolutionFilterDlg dialog = new NewAppControlResolutionFilterDlg(getShell(), mimeList);
		if (dialog.open() == Dialog.OK) {
			Capability capa = dialog.getCapability();
			String extension = dialog.getExtension();
			// The viewer has no input until the first capability is added; Remove and
			// createAppControlChecked test for this null.
			if (fCapabilityViewer.getInput() == null) {
				fCapabilityViewer.setInput(new ArrayList<Capability>());
			}
			// Only when this check returns true is the capability added, and then to both the
			// viewer list and the store, so the two stay the same.
			if(getDataStore().getAppControl().checkCapabilityRedundancy(capa)){
				ArrayList<Capability> capabilityList = (ArrayList<Capability>)(fCapabilityViewer.getInput());
				capabilityList.add(capa);
				getDataStore().getAppControl().addCapability(capa);
				fCapabilityViewer.refresh();
			}


			//add file association
			if(getDataStore().getFileAssociation() == null){
				getDataStore().setFileAssociationData(new FileAssociationData());
			}

			if(!getDataStore().getFileAssociation().isAlreadyExists(extension)){
				getDataStore().getFileAssociation().addExtension(extension);
			}

			if((fCapabilityViewer.getInput() != null) && !((ArrayList<Capability>)fCapabilityViewer.getInput()).isEmpty()){
				this.fRemoveButton.setEnabled(true);
			} else {
				this.fRemoveButton.setEnabled(false);
			}

		}
	}

	/**
	 * remove button action handler
	 */
	private void fRemoveButton_Pressed() {
		//select items
		TableItem[] selection = fCapabilityViewer.getTable().getSelection();
		// Each selected row's data object is removed from both the store and the viewer list
		// before the refresh, keeping the two lists matched.
		if (getDataStore() != null) {
			AppControlData appCtrl = getDataStore().getAppControl();
			ArrayList<Capability> capabilityList = (ArrayList<Capability>)(fCapabilityViewer.getInput());
			if(capabilityList!=null){
				for (TableItem item : selection) {
					appCtrl.removeCapability((Capability)(item.getData()));
					capabilityList.remove((Capability)(item.getData()));
				}

				fCapabilityViewer.refresh();
				//remove file association according to capability list
				FileAssociationData association = getDataStore().getFileAssociation();
				if(mimeList == null){
					mimeList = MimeTypeManager.loadDefaultMimeType();
				}
				// Rebuilds the extensions from the remaining capabilities. For example, if one
				// capability with MIME type image/png is left and the MIME list maps image/png to
				// png, the result is [png]. Each extension is kept once, and an empty capability
				// list clears all extensions.
				ArrayList<String> extList = new ArrayList<String>();
				for(MimeType mime : mimeList){
					for ( Capability currCa : capabilityList )
					{
						if(currCa.getMimeType().equals(mime.getMimeType())){
							if(!extList.contains(mime.getExtension()))
								extList.add(mime.getExtension());
						}
					}
				}
				association.setExtensions(extList);
			}
			// Remove stays enabled only while at least one capability is left. If the viewer never
			// had input, the button is disabled.
			capabilityList = (ArrayList<Capability>)(fCapabilityViewer.getInput());
			if ( capabilityList != null && !capabilityList.isEmpty() ) {
				this.fRemoveButton.setEnabled(true);
			} else {
				this.fRemoveButton.setEnabled(false);
			}

		}
	}

	/**
	 * Mirrors the check box into the store and enables or disables every input. Remove is enabled
	 * only when checked and the viewer has input, even if that input is an empty list.
	 */
	private void createAppControlChecked() {

		boolean checked = fAppControlCheck.getSelection();
		if (getDataStore() != null) {
			getDataStore().setCheckAppControl(checked);
		}
		fAppcontrolIdText.setEnabled(checked);
		fCategoryCombo.setEnabled(checked);
		fCapabilityViewer.getTable().setEnabled(checked);
		fAddButton.setEnabled(checked);
		if (checked && (((ArrayList<Capability>)fCapabilityViewer.getInput()) != null)) {
			fRemoveButton.setEnabled(checked);
		} else {
			fRemoveButton.setEnabled(false);
		}

	}

	/**
	 * Regenerates the provider ID first, so the status posted next reflects the new value.
	 */
	private void updatefield() {

		updateFileAssociartionsStatus();
		updateStatusInfo();

	}

	private void updateStatusInfo(){
		updateStatus(new IStatus[]{fAssocationStatus});
	}

	/**
	 * Only for project types 0, 1, 5 and 6 is the ID rebuilt, from the vendor and the app name,
	 * replacing whatever the user typed. For example, vendor "Acme Inc." and app name "Viewer"
	 * give "AcmeInc.appcontrol.provider.Viewer". Any other type, or no store, just marks the
	 * status OK.
	 */
	private void updateFileAssociartionsStatus() {

		OSPCreateDataStore store = getDataStore();
		int type = store != null ? store.getProjectType() : -1;

		if (store != null && (type == 0 ||
				type == 1 ||
				type == 6 ||
				type == 5)) {
			String appControlId = fAppcontrolIdText.getText();
			appControlId = appControlId != null
					&& appControlId.trim().length() > 0 ? appControlId : ""; //$NON-NLS-1$
			String vendor = getDataStore().getVendor();
			if ( vendor != null && vendor.length() != 0 )
			{
				vendor = exceptDotAndControlChar(vendor);
			} else
			{
				// An empty or null vendor falls back to the literal prefix "vendor".
				vendor = "vendor";
			}
			appControlId = vendor+".appcontrol.provider."+getDataStore().getAppName(); //$NON-NLS-1$
			fAppcontrolIdText.setText(appControlId);
			if(getDataStore().getAppControl() == null) {
				getDataStore().setAppControlData(new AppControlData());
			}
			getDataStore().getAppControl().setAppControlId(appControlId);
		} else {
			fAssocationStatus.setOK();
		}
	}

	/**
	 * Strips every character found in the punctuation set, including '.', space and '-'. It scans
	 * from the end so that deleteCharAt indices in the buffer still match those in the original
	 * string. For example, "My.Co-1" gives "MyCo1". If nothing is left, as with "...", it returns
	 * "vendor".
	 */
	private String exceptDotAndControlChar(String vendor) {
		if (vendor == null || vendor.trim().length() == 0) {
			vendor = "";
		}
		StringBuffer processed = new StringBuffer(vendor);
		for (int i = vendor.length() - 1; i > -1; i --) {
			for (int j = 0; j < "/\\:<>?*|\"!@#$%^&(){}[];'~`+=- .,".length(); j++) {
				if (vendor.charAt(i) == "/\\:<>?*|\"!@#$%^&(){}[];'~`+=- .,".charAt(j)) {
					processed.deleteCharAt(i);
					break;
				}
			}
		}

		if (processed.toString().trim().length() == 0) {
			return "vendor";
		}
		return processed.toString();
	}

	/**
	 * Same stripping as exceptDotAndControlChar, but its set lacks '.', so dots are kept. For
	 * example, "a.b c" gives "a.bc".
	 */
	private String exceptControlChar(String vendor) {
		if (vendor == null || vendor.trim().length() == 0) {
			vendor = "";
		}
		StringBuffer processed = new StringBuffer(vendor);
		for (int i = vendor.length() - 1; i > -1; i --) {
			for (int j = 0; j < "/\\:<>?*|\"!@#$%^&(){}[];'~`+=- ,".length(); j++) {
				if (vendor.charAt(i) == "/\\:<>?*|\"!@#$%^&(){}[];'~`+=- ,".charAt(j)) {
					processed.deleteCharAt(i);
					break;
				}
			}
		}

		if (processed.toString().trim().length() == 0) {
			return "vendor";
		}
		return processed.toString();
	}

	/**
	 * Copies the typed text into the store on every key release without cleaning it. A blank entry
	 * is stored as an empty string. The AppControlData is created first if it is missing.
	 */
	private void updateAppcontrolId_keyInput() {
		String appControlId = fAppcontrolIdText.getText();
		appControlId = appControlId != null
				&& appControlId.trim().length() > 0 ? appControlId : ""; //$NON-NLS-1$

		if(getDataStore().getAppControl() == null) {
			getDataStore().setAppControlData(new AppControlData());
		}
		getDataStore().getAppControl().setAppControlId(appControlId);
	}

	/**
	 * Cleans only the vendor part, meaning the text before the first ".appcontrol.provider.". For
	 * example, "my.co.appcontrol.provider.App" becomes "myco.appcontrol.provider.App". If the
	 * marker is absent or sits at index 0, the text is left as typed.
	 */
	protected void updateAppcontrolId_focusLost() {
		String appId = fAppcontrolIdText.getText();
		if ( appId != null && appId.length() > 0 ) {
			int latter = appId.indexOf(".appcontrol.provider."); //$NON-NLS-1$
			if ( latter > 0 ) {
				String vendor = appId.substring(0 ,latter);
				vendor = exceptDotAndControlChar(vendor);
				appId = vendor+appId.substring(latter);
				fAppcontrolIdText.setText(appId);
				if ( getDataStore().getAppControl() != null ) {
					getDataStore().getAppControl().setAppControlId(appId);
				}
			}
		}
	}

	private void hookContextMenu() {
	}

    /**
     * Re-posts the current status each time the page is shown, so the wizard's message and buttons
     * match this page rather than the one shown before it.
     */
    @Override
    public void setVisible(boolean visible) {
    	super.setVisible(visible);
    	if ( visible ) {
    		updateStatusInfo();
    	}
    }

	/**
	 * Each of these three callbacks reruns updatefield, so any project, app-name or vendor change
	 * overwrites the provider ID for the matching project types.
	 */
	@Override
	public void projectNameChanged(String projectName)
	{
		updatefield();
	}

	@Override
	public void basicNameChanged(String appName)
	{

		updatefield();
	}

	@Override
	public void venderChanged(String vender)
	{
		updatefield();
	}


}
