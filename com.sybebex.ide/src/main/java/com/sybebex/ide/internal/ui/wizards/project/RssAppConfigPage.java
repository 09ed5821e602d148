/*
 * Wizard page for building a list of one to ten RSS pages, with a list of page titles on the left
 * and an RssPageComp editor for the selected page on the right. The ProfileData model owns the
 * page items. profilePageItem follows the list's selection index after every add, delete or
 * selection change, so list order, model order and the editor's per-page color lists must stay
 * aligned. Each field is checked across all items into its own StatusInfo, and updatefield merges
 * the five statuses into the page status. When a data store exists, the model is shared with it,
 * and this page and the editor listen for logo and header changes.
 */
package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.core.ProfileData;
import com.sybebex.ide.core.ProfilePageItem;
import com.sybebex.ide.wizards.NewElementWizardPage;
import org.eclipse.debug.internal.ui.actions.StatusInfo;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;

public class RssAppConfigPage extends NewElementWizardPage implements
		IRssLogoChangeListener {

	/**
	 * One status per validated field; each is rewritten by its update method and all five are
	 * passed together to updateStatus.
	 */
	private StatusInfo fTitleStatus;
	private StatusInfo fUrlStatus;
	private StatusInfo fTemplateStatus;
	private StatusInfo fContentStatus;
	private StatusInfo fColorStatus;
	private ListViewer fListViewer;
	/**
	 * Editor for the selected page; it also keeps a color index list and a custom color list that
	 * are added and removed at the same positions as the model items.
	 */
	RssPageComp pageComp;

	/**
	 * Field ids accepted by updatefield; FIELD_ALL reruns all five checks.
	 */
	private static final int FIELD_TITLE = 0;
	private static final int FIELD_URL = 1;
	private static final int FIELD_TEMPLATE = 2;
	private static final int FIELD_CONTENT_TYPE = 3;
	private static final int FIELD_COLOR = 4;

	private static final int FIELD_ALL = 5;

	/**
	 * Model holding every page item; shared with the data store in createControl.
	 */
	ProfileData profileData;

	/**
	 * Item shown in the editor, re-read from the model at the list's selection index whenever the
	 * list changes.
	 */
	ProfilePageItem profilePageItem;

	private Button addButton;

	private Button deleteButton;

	/**
	 * A title may contain a dot but none of these characters; hyphen and comma are rejected too.
	 */
	public static final String ILLEGAL_CHARS_EXCEPT_DOT = "/\\:<>?*|\"!@#$%^&(){}[];'~`+=-,";//$NON-NLS-1$

	/**
	 * Slash, colon, question mark and ampersand are absent, so ordinary URL punctuation passes;
	 * inner spaces are rejected here.
	 */
	public static final String ILLEGAL_URL_CHARS = "\\<>*|\"!$%^(){}[];'~`+ ,";

	/**
	 * The first page item is added only in createControl, not here.
	 */
	public RssAppConfigPage() {
		super("RssAppConfigPage");
		setTitle("Configure Your Pages");
		setDescription("fill in each page properties");
		setImageDescriptor(IdePlugin.getDefault().createImageDescriptor("icons/wizard/app_wizard.bmp"));

		fTitleStatus = new StatusInfo();
		fUrlStatus = new StatusInfo();
		fTemplateStatus = new StatusInfo();
		fContentStatus = new StatusInfo();
		fColorStatus = new StatusInfo();

		profileData = new ProfileData();
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);

		composite.setLayoutData(new GridData());
		composite.setLayout(new GridLayout(2, false));
		initializeDialogUnits(parent);

		// left part show list of page list
		Composite listCompo = new Composite(composite, SWT.NONE);
		listCompo.setFont(parent.getFont());
		listCompo.setLayout(new GridLayout());
		GridData listCompo_gd = new GridData();
		listCompo_gd.widthHint = 120;
		listCompo_gd.verticalAlignment = SWT.BEGINNING;
		listCompo_gd.verticalIndent = 8;
		listCompo.setLayoutData(listCompo_gd);

		List list = new List(listCompo, SWT.V_SCROLL | SWT.BORDER);
		GridData list_gd = new GridData(GridData.FILL_HORIZONTAL);
		list_gd.heightHint = 200;
		list.setLayoutData(list_gd);
		fListViewer = new ListViewer(list);
		// page title label provider
		fListViewer.setLabelProvider(new ProfileListLableProvider());

		// add button to page list
		addButton = new Button(listCompo, SWT.PUSH);
		addButton.setText("Add Page");
		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addPage();
			}
		});
		addButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// delete button to page list
		deleteButton = new Button(listCompo, SWT.PUSH);
		deleteButton.setText("Delete Page");
		deleteButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				deletePage();
			}
		});
		deleteButton.setEnabled(false);
		deleteButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// right part, page component
		pageComp = new RssPageComp(composite);
		pageComp.setFont(parent.getFont());
		GridData page_gd = new GridData(GridData.FILL_BOTH);
		page_gd.verticalAlignment = SWT.BEGINNING;
		pageComp.setLayoutData(page_gd);
		setControl(composite);
		// for validate whole page
		pageComp.setWizardPage(this);
		// add the first page
		createPageItem();
		// The editor and its link to this page exist before the first item is created, because
		// createPageItem calls into pageComp.
		pageComp.setProfilePageItemValue();
		// when list selection changed update profileItem
		fListViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// The list's selection index is used directly as the model index, and color info,
				// color status and fields are refreshed before the item's values are shown.
				profilePageItem = profileData.getProfilePage(fListViewer
						.getList().getSelectionIndex());
				pageComp.setRgbInfo(pageComp.getPageItemsRgb());
				pageComp.setColorStatus();
				pageComp.updateField(true);
				pageComp.setProfilePageItemValue();
			}
		});

		// Runs every check once so the page opens with a status for the first page's defaults.
		updatefield(FIELD_ALL);
		
		// Without a data store, the model is not shared and no logo or header listeners are
		// registered.
		OSPCreateDataStore store = getDataStore();
    	if ( store != null ) {
    		store.setProfileData(profileData);
    		store.addRssLogoChangeListener(this);
    		store.addRssHeaderBGChangeListener(pageComp);
    		store.addRssHeaderTITLEChangeListener(pageComp);
    	}
	}

	/**
	 * Caps the list at ten pages: at the cap it returns without change, reaching ten disables Add,
	 * and two or more pages enable Delete. For example, with nine pages one add makes ten and Add
	 * is disabled.
	 */
	protected void addPage() {
		if (profileData.getItems().size() >= 10) {
			return;
		} else {
			createPageItem();
			if (profileData.getItems().size() == 10) {
				addButton.setEnabled(false);
			}
			if (profileData.getItems().size() > 1) {
				deleteButton.setEnabled(true);
			}
		}
	}

	/**
	 * Appends a new item to the model and the list, adds color index 0 and a custom color entry
	 * for it, and loads editor defaults. It then rebuilds the list rows from the model titles.
	 */
	private void createPageItem() {
		profilePageItem = new ProfilePageItem();
		profileData.addProfilePage(profilePageItem);
		fListViewer.add(profilePageItem.getTitle());
		pageComp.addColorIndex(0);
		// Selects the last row, which is the new item; profileDataUpdate later reads this index
		// back.
		fListViewer.getList().setSelection(
				fListViewer.getList().getItems().length - 1);
		pageComp.defaultValues();
		pageComp.addCustomColorList(pageComp.getRgbInfo());
		pageComp.updateField(true);
		pageComp.setProfilePageItemValue();// when add, default value show
		profileDataUpdate();
	}

	/**
	 * Removes the selected page from the list, both color lists and the model at the same index,
	 * then shows the first page. With one page left it returns. For example, deleting from three
	 * pages keeps Delete enabled, while deleting from two disables it.
	 */
	protected void deletePage() {
		if (profileData.getItems().size() <= 1) {
			return;
		} else {
			int index = fListViewer.getList().getSelectionIndex();
			fListViewer.getList().remove(index);
			pageComp.removeColorIndex(index);
			pageComp.removeCustomColorList(index);

			profileData.removeProfilePage(index);
			// The selection must be set before profileDataUpdate, which reads it to choose the
			// item.
			fListViewer.getList().setSelection(0);

			profilePageItem = profileData.getProfilePage(0);
			pageComp.updateField(false);
			pageComp.setProfilePageItemValue();
			profileDataUpdate();
			if (profileData.getItems().size() <= 1) {
				deleteButton.setEnabled(false);
			}
			if (profileData.getItems().size() < 10) {
				addButton.setEnabled(true);
			}
		}
	}

	/**
	 * Reruns the check for one field id, or all five for FIELD_ALL; an unknown id runs no check,
	 * but the combined status is still pushed from the five stored statuses.
	 */
	void updatefield(int field_id) {

		switch (field_id) {
		case FIELD_TITLE:
			updateTitleStatus();
			break;
		case FIELD_URL:
			updateUrlStatus();
			break;
		case FIELD_TEMPLATE:
			updateTemplateStatus();
			break;
		case FIELD_CONTENT_TYPE:
			updateContentTypeStatus();
			break;
		case FIELD_COLOR:
			updateColorStatus();
			break;
		case FIELD_ALL:
			updateTitleStatus();
			updateUrlStatus();
			updateTemplateStatus();
			updateContentTypeStatus();
			updateColorStatus();
			break;
		}
	
		updateStatus(new IStatus[] { fTitleStatus, fUrlStatus,
				fTemplateStatus, fContentStatus, fColorStatus });
	}

	/**
	 * Returns false at the first character found in ILLEGAL_CHARS_EXCEPT_DOT, and an empty string
	 * passes; for example, "News.1" passes and "News-1" fails on the hyphen.
	 */
	private boolean checkTitleCharSequence(String text) {
		for (int i = 0; i < text.length(); i++)
			for (char c : ILLEGAL_CHARS_EXCEPT_DOT.toCharArray()) {
				if (text.charAt(i) == c) {
					return false;
				}
			}
		return true;
	}

	private boolean checkURLCharSequence(String text) {
		for (int i = 0; i < text.length(); i++)
			for (char c : ILLEGAL_URL_CHARS.toCharArray()) {
				if (text.charAt(i) == c) {
					return false;
				}
			}
		return true;
	}

	/**
	 * Stops at the first failing item, so the message reflects the earliest bad page;
	 * whitespace-only titles count as empty.
	 */
	private void updateTitleStatus() {
		java.util.List<ProfilePageItem> items = getProfileData().getItems();
		for (int i = 0; i < items.size(); i++) {
			ProfilePageItem item = items.get(i);
			String title = item.getTitle();
			if (title == null || title.trim().length() == 0) {
				fTitleStatus.setError("Title field is empty.");
				return;
			} else if (!checkTitleCharSequence(title)) {
				fTitleStatus
						.setError("Title field contains wrong character(s).");
				return;
			}
		}

		fTitleStatus.setOK();
	}

	/**
	 * Rebuilds all list rows from the model titles and restores the previous selection, re-reading
	 * profilePageItem at that index. The index is read first because removeAll clears the
	 * selection.
	 */
	public void profileDataUpdate() {
		int index = fListViewer.getList().getSelectionIndex();

		fListViewer.getList().removeAll();
		profilePageItem = profileData.getProfilePage(index);
		for (int i = 0; i < profileData.getItems().size(); i++)
			fListViewer.add(profileData.getProfilePage(i).getTitle());
		fListViewer.getList().setSelection(index);
	}

	/**
	 * Checks run in order: empty, then leading or trailing spaces (the trimmed length differs),
	 * then illegal characters. For example, " a" gets the space error and "a b" the
	 * wrong-character error.
	 */
	private void updateUrlStatus() {
		java.util.List<ProfilePageItem> items = getProfileData().getItems();
		for (int i = 0; i < items.size(); i++) {
			ProfilePageItem item = items.get(i);

			String url = item.getUrl();
			if (url == null || url.trim().length() == 0) {
				fUrlStatus.setError("URL field is empty.");
				return;
			} else if (url.trim().length() != url.length()) {
				fUrlStatus.setError("URL field contains space(s).");
				return;
			} else if (!checkURLCharSequence(url)) {
				fUrlStatus.setError("URL field contains wrong character(s).");
				return;
			}
		}

		fUrlStatus.setOK();
	}

	/**
	 * Every item needs a non-blank layout.
	 */
	private void updateTemplateStatus() {
		java.util.List<ProfilePageItem> items = getProfileData().getItems();
		for (int i = 0; i < items.size(); i++) {
			ProfilePageItem item = items.get(i);
			String layout = item.getLayout();
			if (layout == null || layout.trim().length() == 0) {
				fTemplateStatus.setError("Select template image.");
				return;
			}
		}

		fTemplateStatus.setOK();
	}

	/**
	 * Every item needs a non-blank source type, which is reported to the user as the content type.
	 */
	private void updateContentTypeStatus() {
		java.util.List<ProfilePageItem> items = getProfileData().getItems();
		for (int i = 0; i < items.size(); i++) {
			ProfilePageItem item = items.get(i);
			String contentType = item.getSourceType();
			if (contentType == null || contentType.trim().length() == 0) {
				fContentStatus.setError("Select content type.");
				return;
			}
		}

		fContentStatus.setOK();
	}

	/**
	 * Checks only the editor's current rgb info, not each item's.
	 */
	private void updateColorStatus() {
		if (pageComp.getRgbInfo() == null) {
			fColorStatus.setError("Select color.");
			return;
		} else
			fColorStatus.setOK();
	}

	/**
	 * Forwards the logo file name to the editor only when a data store is present.
	 */
	@Override
	public void rssLogoFileChanged(String filename) {
		OSPCreateDataStore store = getDataStore();
        if ( store != null ) {
            pageComp.setLogo(filename);
        }
	}

	public ProfilePageItem getProfilePageItem() {
		return profilePageItem;
	}

	/**
	 * Equals the model index of the edited item; SWT returns -1 when no row is selected.
	 */
	public int getSelectedPageItemIndex() {
		return fListViewer.getList().getSelectionIndex();
	}

	public ProfileData getProfileData() {
		return profileData;
	}
}
