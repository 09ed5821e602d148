/*
 * Builds and drives the event property section of the event editor. A Mode row (Edit/New radios
 * and an Apply button), an event type combo and a header-less tab folder are laid out, with one
 * tab per field type (touch, key, injector, image and an empty field). Selecting a tree item in
 * edit mode fills the matching tab from its EventContext. Choosing a type in new mode switches to
 * an empty tab of that type. Whenever SystemTestActionContributor reports a play, play-pause,
 * record or record-pause status, edits are blocked: handlers return early, and the folder and the
 * page's Remove/Up/Down buttons stay disabled.
 */
package com.sybebex.system.internal.ui.editor.event;

import com.sybebex.system.SystemTestConstants;
import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.properties.FieldStack;
import com.sybebex.system.internal.ui.editor.event.properties.ImageField;
import com.sybebex.system.internal.ui.editor.event.properties.InjectorField;
import com.sybebex.system.internal.ui.editor.event.properties.KeyField;
import com.sybebex.system.internal.ui.editor.event.properties.NullField;
import com.sybebex.system.internal.ui.editor.event.properties.Property;
import com.sybebex.system.internal.ui.editor.event.properties.TouchField;
import com.sybebex.system.internal.ui.message.EventMessageConstants;
import com.sybebex.system.internal.ui.message.injector.InjectorUtil;
import com.sybebex.system.model.EventContext;
import com.sybebex.system.model.Image;
import com.sybebex.system.model.Injector;
import com.sybebex.system.model.Key;
import com.sybebex.system.model.Touch;
import com.sybebex.test.system.action.contribution.SystemTestActionContributor;
import com.sybebex.test.system.util.ArrayUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Collapsible form section whose client is built in createPropertyForm and whose field tabs sit
 * inside FieldContainer. The Edit and New radios, together with the combo's item list, define the
 * current mode.
 */
public class EventElementProperties extends Section {
	private EventElementPage page;
	private FormToolkit tk;
	private Combo eventTypeCombo = null;
	private Button editRadio;
	private Button newRadio = null;
	private Button applyBtn = null;
	/**
	 * The four adapters are created once in createListener and kept in fields so they can be
	 * detached and reattached around programmatic widget updates.
	 */
	private SelectionAdapter editRadio_SelectionAdapter;
	private SelectionAdapter newRadio_SelectionAdapter;
	private SelectionAdapter eventTypeCombo_SelectionAdapter;
	private SelectionAdapter applyBtn_SelectionAdapter;
	/**
	 * Parent of tabFolder; created in createPropertyForm and handed to FieldStack together with
	 * the folder.
	 */
	protected Composite FieldContainer;
	private FieldStack fieldStack = null;
	private CTabFolder tabFolder;
	/**
	 * These index constants are tab positions inside tabFolder, not positions in eventTypeCombo. Every
	 * cast below assumes the tab at TOUCH_FIELD_INDEX holds a TouchField, KEY_FIELD_INDEX a
	 * KeyField and so on. A different tab order throws ClassCastException.
	 */
	private final int TOUCH_FIELD_INDEX = 0;
	private final int KEY_FIELD_INDEX = 1;
	private final int INJECTOR_FIELD_INDEX = 2; 
	private final int IMAGE_FIELD_INDEX = 3;
	private final int NULL_FIELD_INDEX = 4;
	
	/**
	 * Package-private accessor for the combo; it returns null until createPropertyForm has run.
	 */
	Combo getEventTypeCombo() {
		return eventTypeCombo;
	}
	
	/**
	 * New mode is defined by the New radio alone, so this reads false during construction and
	 * whenever Edit is checked.
	 */
	public boolean isNew(){
		return newRadio.getSelection();
	}
	
	/**
	 * Disable the field tab folder while a test action (status 770, 771, 773 or 774) is running.
	 */
	private void changeFieldState() {
		// The four statuses are read from SystemTestActionContributor on each call, so the folder
		// follows the status at the moment a field is shown.
		if (SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAY ||
				SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAYPAUSE ||
				SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RECORD ||
				SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RECORDPAUSE) {
			tabFolder.setEnabled(false);
		}
		else {
			tabFolder.setEnabled(true);
		}
	}
	
	/**
	 * Overridden with an empty body, so expanding or collapsing the section triggers no extra work
	 * here.
	 */
	protected void expansionStateChanged(boolean expanded){
		
	}
	
	public EventElementProperties(Composite parent, FormToolkit toolkit, int style, EventElementPage page){
		super(parent, style);
		this.page = page;
		this.tk = toolkit;
		setLayout();
		// The adapters must exist before createPropertyForm registers them on the widgets, because
		// SWT rejects a null listener with IllegalArgumentException.
		createListener();
		createPropertyForm();
		
		// The folder can only be created after createPropertyForm, since its parent FieldContainer
		// is made there.
		tabFolder = new CTabFolder(FieldContainer, SWT.BOTTOM);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		// A tab height of zero hides the tab headers, so the shown field changes only through
		// setSelection calls in this class.
		tabFolder.setTabHeight(0);
		fieldStack = new FieldStack(tabFolder, FieldContainer, tk, page, this);
	}
	/**
	 * 위젯들을 포함하고 있는 컨테이너에 설정되어 있던 레이아웃을 설정한다.
	 * 
	 */
	private void setLayout(){
		setLayout(new GridLayout());
	}
	
	/**
	 * Add listeners
	 *
	 */
	void createListener(){
		
		// Each adapter only forwards to a method of this class, which keeps the handling logic
		// callable directly as well.
		editRadio_SelectionAdapter = new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				editRadio_selected();
			}
		};
		newRadio_SelectionAdapter = new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				newRadio_selected();
			}
		};

		eventTypeCombo_SelectionAdapter = new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				eventTypeCombo_itemSelected();
			}
		};
		applyBtn_SelectionAdapter = new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				applyBtn_itemSelected();
			}
		};

	}
	
	/**
	 * Edit mode is selected
	 *
	 */
	void select_editRadio(EventContext context){
		// The type of an existing event cannot be changed, so the combo stays disabled in edit
		// mode; deselectAndShowNullField below re-enables it only when New is checked.
		eventTypeCombo.setEnabled(false);

		// The adapter is detached around setSelection so that editRadio_selected is not entered
		// from this programmatic update.
		editRadio.removeSelectionListener(editRadio_SelectionAdapter);
		editRadio.setSelection(true);
		editRadio.addSelectionListener(editRadio_SelectionAdapter);
		
		page.getControlButton().disableAdd();
		
		// Remove, Up and Down are enabled only while no test is playing or recording; otherwise
		// they keep whatever state they already had.
		if (SystemTestActionContributor.getActionStatus() != SystemTestConstants.STATUS_PLAY &&
				SystemTestActionContributor.getActionStatus() != SystemTestConstants.STATUS_PLAYPAUSE &&
				SystemTestActionContributor.getActionStatus() != SystemTestConstants.STATUS_RECORD &&
				SystemTestActionContributor.getActionStatus() != SystemTestConstants.STATUS_RECORDPAUSE) {
			page.getControlButton().enableRemove();
			page.getControlButton().enableUp();
			page.getControlButton().enableDown();
		}

		newRadio.removeSelectionListener(newRadio_SelectionAdapter);
		newRadio.setSelection(false);
		newRadio.addSelectionListener(newRadio_SelectionAdapter);
		
		// Edit mode lists all four types with Injector before Image, while the initial list has
		// Image before Injector. Lookups therefore go by name through indexOf, never by combo
		// position.
		eventTypeCombo.removeSelectionListener(eventTypeCombo_SelectionAdapter);
		eventTypeCombo.removeAll();
		eventTypeCombo.add(Touch.getSimpleName());
		eventTypeCombo.add(Key.getSimpleName());
		eventTypeCombo.add(Injector.getSimpleName());
		eventTypeCombo.add(Image.getSimpleName());
		eventTypeCombo.addSelectionListener(eventTypeCombo_SelectionAdapter);
		
		TreeItem[] selected_treeItem = page.getEventElementList().getTreeViewer().getTree().getSelection();
				
		// Zero or several selected tree items leave nothing to edit, so the empty field is shown
		// and context is ignored.
		if (selected_treeItem.length != 1){
			deselectAndShowNullField();
			return;	
		}
		showCurrentItemProperty(context);
	}
	
	/**
	 * Show properties of an event if only one event is selected.
	 * otherwise show message to admonish user to select an event.
	 *
	 */
	void editRadio_selected(){
		// During play or record, clicks on the radio are ignored.
		if (SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAY ||
				SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAYPAUSE ||
				SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RECORD ||
				SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RECORDPAUSE) 
			return;
		
		
		// SWT also sends a selection event to the radio that loses its check, so only the event
		// for a newly checked Edit goes on.
		if(!editRadio.getSelection()) return;
		
		
		TreeItem[] selected_treeItem = page.getEventElementList().getTreeViewer().getTree().getSelection();
		
		MessageBox mBox;	
		// Example: with two events selected in the tree, the user gets the message and the mode
		// widgets keep their state.
		if (selected_treeItem.length != 1){
			mBox = new MessageBox(this.getShell());
			mBox.setMessage("Select an event to edit!");
			mBox.open();
			return;
		}
		if(selected_treeItem[0] != null){
			// The tree item's data is cast to EventContext, so it must hold an event object.
			select_editRadio((EventContext)selected_treeItem[0].getData());
		}
		applyBtn.setEnabled(true);
		
		page.getControlButton().disableAdd();
		
		// Only touch and key fields have activate; injector, image and empty fields are left
		// untouched.
		CTabItem touchItem = tabFolder.getSelection();
		Property prop = (Property)touchItem.getControl();
		if (prop != null) {
			if (prop instanceof TouchField) {
				((TouchField)prop).activate();
			}
			else if (prop instanceof KeyField) {
				((KeyField)prop).activate();
			}
		}
	}
	
	/**
	 * New mode is selected
	 *
	 */
	void select_newRadio(){
		// Both radios are set explicitly with their adapters detached, so calling this from code
		// cannot start newRadio_selected or editRadio_selected.
		editRadio.removeSelectionListener(editRadio_SelectionAdapter);
		editRadio.setSelection(false);
		editRadio.addSelectionListener(editRadio_SelectionAdapter);
		
		newRadio.removeSelectionListener(newRadio_SelectionAdapter);
		newRadio.setSelection(true);
		newRadio.addSelectionListener(newRadio_SelectionAdapter);
		
		// A new event can only be a touch or a key, so the combo offers just these two names.
		eventTypeCombo.removeSelectionListener(eventTypeCombo_SelectionAdapter);
		eventTypeCombo.removeAll();
		eventTypeCombo.add(Touch.getSimpleName());
		eventTypeCombo.add(Key.getSimpleName());
		eventTypeCombo.addSelectionListener(eventTypeCombo_SelectionAdapter);
		
		applyBtn.setEnabled(false);
		// send this event state to control button
		page.getControlButton().enableAdd();
		page.getControlButton().disableRemove();
		page.getControlButton().disableUp();
		page.getControlButton().disableDown();
		// Called last, after newRadio is checked, so deselectAndShowNullField re-enables the combo
		// for choosing a type.
		deselectAndShowNullField();
	}
	
	void newRadio_selected(){
		// Ignored during play or record, as in editRadio_selected.
		if (SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAY ||
				SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAYPAUSE ||
				SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RECORD ||
				SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RECORDPAUSE) 
			return;
		
		// The combo and buttons are reset only when New gains the check; the empty field is shown
		// in both cases.
		if (newRadio.getSelection()) {
			eventTypeCombo.removeSelectionListener(eventTypeCombo_SelectionAdapter);
			eventTypeCombo.removeAll();
			eventTypeCombo.add(Touch.getSimpleName());
			eventTypeCombo.add(Key.getSimpleName());
			eventTypeCombo.addSelectionListener(eventTypeCombo_SelectionAdapter);
			applyBtn.setEnabled(false);
			// send this event state to control button
			page.getControlButton().enableAdd();
			page.getControlButton().disableRemove();
			page.getControlButton().disableUp();
			page.getControlButton().disableDown();
		}
		deselectAndShowNullField();
	}
	
	/**
	 * EventType Combo Item is selected when creating new event mode
	 *
	 */
	void eventTypeCombo_itemSelected(){
		// Type choices matter only when creating; in edit mode the combo is disabled and this
		// returns at once.
		if(!isNew()) return;
		
		// A read-only combo reports -1 when it has no selection, for example right after
		// deselectAll.
		int typeIndex = eventTypeCombo.getSelectionIndex();
		if(typeIndex == -1)
			return;
		
		((Property)tabFolder.getSelection().getControl()).reset();
		
		// The choice is matched by name because item positions differ between lists. Example: in
		// new mode the list is Touch, Key; index 1 gives Key and switches to KEY_FIELD_INDEX 1.
		if (eventTypeCombo.getItem(typeIndex).equals(Touch.getSimpleName())) {
			tabFolder.setSelection(TOUCH_FIELD_INDEX);
			CTabItem touchItem = tabFolder.getSelection();
			TouchField touchProp = (TouchField)touchItem.getControl();
			touchProp.reset();
			// The touch action type combo inside the field is enabled explicitly here, since a new
			// touch event needs its type chosen.
			touchProp.touchTypeCombo.setEnabled(true);
			tabFolder.showSelection();
		}
		else if (eventTypeCombo.getItem(typeIndex).equals(Key.getSimpleName())) {
			tabFolder.setSelection(KEY_FIELD_INDEX);
			CTabItem keyItem = tabFolder.getSelection();
			KeyField keyProp = (KeyField)keyItem.getControl();
			keyProp.reset();
			tabFolder.showSelection();
		}		
	}
	
	void applyBtn_itemSelected(){
		// Apply acts only when exactly one tree item is selected; otherwise the click does
		// nothing.
		if (page.getEventElementList().getTreeViewer().getTree() != null && page.getEventElementList().getTreeViewer().getTree().getSelectionCount() == 1) {
			// The visible tab picks which field applies its changes; the final branch covers
			// NULL_FIELD_INDEX and any other index.
			if (tabFolder.getSelectionIndex() == TOUCH_FIELD_INDEX){
				((TouchField)tabFolder.getSelection().getControl()).applyTransaction();
			} else if (tabFolder.getSelectionIndex() == KEY_FIELD_INDEX){
				((KeyField)tabFolder.getSelection().getControl()).applyTransaction();
			} else if (tabFolder.getSelectionIndex() == INJECTOR_FIELD_INDEX){
				((InjectorField)tabFolder.getSelection().getControl()).applyTransaction();
			}  else if (tabFolder.getSelectionIndex() == IMAGE_FIELD_INDEX){
				((ImageField)tabFolder.getSelection().getControl()).applyTransaction();
			} else {
				((NullField)tabFolder.getSelection().getControl()).applyTransaction();
			}
		}
	}
	
	void createPropertyForm(){
		// Adapting the section and each composite gives them the toolkit's form colours and
		// borders.
		tk.adapt(this);
		tk.paintBordersFor(this);
		
		setText(SystemUIMessage.EventElementProperties_title);
		setDescription(SystemUIMessage.EventElementProperties_desc);
		
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		tk.adapt(composite);
		tk.paintBordersFor(composite);				
		
		//Group
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		gd.verticalIndent = 5;
		// The group spans both columns of the outer two-column layout and takes all the remaining
		// space.
		Group eventPropertiesGroup = new  Group(composite, SWT.NONE);
		eventPropertiesGroup.setText(SystemUIMessage.Common_properties);
		eventPropertiesGroup.setLayout(new GridLayout(2, false));
		eventPropertiesGroup.setLayoutData(gd);
		tk.adapt(eventPropertiesGroup);

		// EventElement Mode layout
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 150;
		gd.minimumWidth = 100;
		gd.horizontalIndent = 5;
		gd.horizontalSpan = 2;
		Composite g_compo = tk.createComposite(eventPropertiesGroup);
		// Four columns hold the Mode label, Edit, New and Apply side by side in one row.
		g_compo.setLayout(new GridLayout(4, false));
		g_compo.setLayoutData(gd);
		// Mode label
		gd = new GridData();
		gd.widthHint = 60;
		gd.horizontalIndent = 0;
		Label modeLabel = tk.createLabel(g_compo, "Mode");
		modeLabel.setLayoutData(gd);
		// edit button
		gd = new GridData();
		gd.widthHint = 90;
		gd.horizontalIndent = 25;
		editRadio = tk.createButton(g_compo, "Edit", SWT.RADIO);
		editRadio.setText("Edit");
		// The adapters registered here are those created in createListener, which the constructor
		// runs first.
		editRadio.addSelectionListener(editRadio_SelectionAdapter);
		editRadio.setLayoutData(gd);
		// new button
		gd = new GridData();
		gd.widthHint = 90;
		gd.horizontalIndent = 5;
		newRadio = tk.createButton(g_compo, "New", SWT.RADIO);
		newRadio.setText("New");
		newRadio.addSelectionListener(newRadio_SelectionAdapter);
		newRadio.setLayoutData(gd);
						
		// apply button		
		gd = new GridData();
		gd.widthHint = 100;
		gd.horizontalIndent = 5;		
		applyBtn = tk.createButton(g_compo, "Apply", SWT.PUSH);
		applyBtn.setFont(CommonResource.systemDefaultFont);
		// Apply starts disabled and becomes enabled only through showCurrentItemProperty,
		// editRadio_selected or enable.
		applyBtn.setEnabled(false);
		applyBtn.setLayoutData(gd);
		applyBtn.addSelectionListener(applyBtn_SelectionAdapter);
		
		// EventElement Type layout
		gd = new GridData();
		gd.widthHint = 70;
		gd.horizontalIndent = 5;
		Label eventTypeLabel = tk.createLabel(eventPropertiesGroup, SystemUIMessage.EventElementProperties_eventType_title);
		eventTypeLabel.setLayoutData(gd);
	
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.verticalAlignment = SWT.TOP;
		gd.widthHint = 281;
		gd.horizontalIndent = 10;
		eventTypeCombo = new Combo(eventPropertiesGroup, SWT.BORDER | SWT.READ_ONLY);
		eventTypeCombo.setFont(CommonResource.systemDefaultFont);
		// Before any mode is chosen the combo lists all four types in this order; select_editRadio
		// and select_newRadio later replace this list.
		eventTypeCombo.setItems(new String[]{Touch.getSimpleName(), Key.getSimpleName(), Image.getSimpleName(), Injector.getSimpleName()});
		eventTypeCombo.addSelectionListener(eventTypeCombo_SelectionAdapter);
		eventTypeCombo.setLayoutData(gd);
		
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		// FieldContainer spans both columns of the group below the type row; tabFolder is added to
		// it in the constructor.
		FieldContainer = tk.createComposite(eventPropertiesGroup);
		FieldContainer.setLayoutData(gd);
		FieldContainer.setLayout(new GridLayout());
		
		// Makes composite the section's client, so it is shown and hidden when the section expands
		// or collapses.
		setClient(composite);
	}
	

	/**
	 * Deselect EventElement property and Show NullField
	 *
	 */
	public void deselectAndShowNullField() {
		// The combo is disabled before it is cleared, and enabled again at the end only in new
		// mode.
		eventTypeCombo.removeSelectionListener(eventTypeCombo_SelectionAdapter);
		eventTypeCombo.deselectAll();
		eventTypeCombo.setEnabled(false);
		eventTypeCombo.addSelectionListener(eventTypeCombo_SelectionAdapter);
		((Property)tabFolder.getSelection().getControl()).reset();
		// The current field is reset before the switch, so the empty tab does not leave stale
		// values in the field shown before it.
		tabFolder.setSelection(NULL_FIELD_INDEX);
		tabFolder.showSelection();
		if(newRadio.getSelection()) eventTypeCombo.setEnabled(true);
	}
	
	/**
	 * show selected an event property when selected tree item is an event.
	 * @param evCon
	 */
	public void showCurrentItemProperty(EventContext evCon) {
		// index stays -1 when the event's type name is missing from the combo, for example an
		// injector event while the combo holds only Touch and Key; no tab is switched and nothing
		// is filled.
		int index = -1;
		if (SystemTestActionContributor.getActionStatus() != SystemTestConstants.STATUS_PLAY &&
				SystemTestActionContributor.getActionStatus() != SystemTestConstants.STATUS_PLAYPAUSE &&
				SystemTestActionContributor.getActionStatus() != SystemTestConstants.STATUS_RECORD &&
				SystemTestActionContributor.getActionStatus() != SystemTestConstants.STATUS_RECORDPAUSE) 
			applyBtn.setEnabled(true);
		// The previously shown field is cleared before another field is filled.
		Property property = (Property)tabFolder.getSelection().getControl();
		if (property != null) {
			property.reset();
			System.gc();
		}
		
		// The type checks run in a fixed order and at most one branch runs; an event that matches
		// none leaves the reset field on screen.
		if (evCon.isTouchEvent()){
			eventTypeCombo.removeSelectionListener(eventTypeCombo_SelectionAdapter);
			index = eventTypeCombo.indexOf(Touch.getSimpleName()); 
			if (index != -1)
				eventTypeCombo.select(index);
			eventTypeCombo.addSelectionListener(eventTypeCombo_SelectionAdapter);
			if (index != -1) {
				tabFolder.setSelection(TOUCH_FIELD_INDEX);
				tabFolder.showSelection();
				fillTouchField(evCon);
				// Called after filling so the folder is disabled when a test is playing or
				// recording, even though the values are shown.
				changeFieldState();
			}
		} else if (evCon.isKeyEvent()){
			eventTypeCombo.removeSelectionListener(eventTypeCombo_SelectionAdapter);
			index = eventTypeCombo.indexOf(Key.getSimpleName());
			if (index != -1)
				eventTypeCombo.select(index);
			eventTypeCombo.addSelectionListener(eventTypeCombo_SelectionAdapter);
			if (index != -1) {
				tabFolder.setSelection(KEY_FIELD_INDEX);
				tabFolder.showSelection();
				fillKeyField(evCon);
				changeFieldState();
			}
		} else if (evCon.isInjector()) {
			eventTypeCombo.removeSelectionListener(eventTypeCombo_SelectionAdapter);
			index = eventTypeCombo.indexOf(Injector.getSimpleName());
			if (index != -1)
				eventTypeCombo.select(index);
			eventTypeCombo.addSelectionListener(eventTypeCombo_SelectionAdapter);
			if (index != -1) {
				tabFolder.setSelection(INJECTOR_FIELD_INDEX);
				tabFolder.showSelection();
				fillInjectorField(evCon);
				changeFieldState();
			}
		} else if (evCon.isImage()){
			eventTypeCombo.removeSelectionListener(eventTypeCombo_SelectionAdapter);
			index = eventTypeCombo.indexOf(Image.getSimpleName());
			if (index != -1)
				eventTypeCombo.select(index);
			eventTypeCombo.addSelectionListener(eventTypeCombo_SelectionAdapter);
			if (index != -1) {
				tabFolder.setSelection(IMAGE_FIELD_INDEX);
				tabFolder.showSelection();
				fillImageField(evCon);
				changeFieldState();
			}
		}
		
		
	}
	
	/**
	 * when TouchEvent is selected, fill TouchField property
	 * @param evCon
	 */
	private void fillTouchField(EventContext evCon){
		if (evCon != null && evCon.isTouchEvent()){
			// The action type is looked up in touchEventActionTypeName starting at 0; column 0 of
			// the found row is the name given to the field. If no row matches, the field keeps its
			// reset type.
			String actionType = ((Touch)evCon).getActionType();
			int touchTypeIndex = ArrayUtil.indexOf(EventMessageConstants.touchEventActionTypeName, actionType, 0);


			TouchField field = (TouchField)tabFolder.getItem(TOUCH_FIELD_INDEX).getControl();
			// The field gets the context first, then the type, coordinates, delay and description.
			field.setContext(evCon);

			if (touchTypeIndex != -1)
				field.setType(EventMessageConstants.touchEventActionTypeName[touchTypeIndex][0]);
			field.setX(((Touch)evCon).getX());
			field.setY(((Touch)evCon).getY());
			
			// Delay and description are copied only when present, so a null leaves the value set
			// by reset.
			if (evCon.getPreviousDelaySecond()!= null) {
				field.setPreviousDelaySecond(evCon.getPreviousDelaySecond());
			}
			if (evCon.getUserDescription()!= null) {
				field.setUserDescription(evCon.getUserDescription());
			}
			// Listeners are added only after the field holds all of the event's values.
			field.addListener();
		}
	}
	
	/**
	 * when KeyEvent is selected, fill KeyField propery
	 * @param evCon
	 */
	private void fillKeyField(EventContext evCon){
		if (evCon != null && evCon.isKeyEvent()){
			String keyActionType = ((Key)evCon).getActionType();
			// The position found in keyEventRecvSendTypeCode is used to index
			// keyEventActionTypeName, so the two arrays must be parallel.
			int keyActionIndex = ArrayUtil.indexOf(EventMessageConstants.keyEventRecvSendTypeCode, keyActionType);		
			
			KeyField field = (KeyField)tabFolder.getItem(KEY_FIELD_INDEX).getControl();
			field.setContext(evCon);
			if (keyActionIndex != -1)
				field.setActionType(EventMessageConstants.keyEventActionTypeName[keyActionIndex]);
			String keyName = ((Key)evCon).getKeyName();
			// The key name is set even when null, unlike delay and description.
			field.setKeyName(keyName);
			if (evCon.getPreviousDelaySecond()!= null) {
				field.setPreviousDelaySecond(evCon.getPreviousDelaySecond());
			}
			if (evCon.getUserDescription()!= null) {
				field.setUserDescription(evCon.getUserDescription());
			}
			field.addListener();
		}
	}

	private void fillInjectorField(EventContext evCon){
		if (evCon != null && evCon.isInjector()){
			InjectorField field = (InjectorField)tabFolder.getItem(INJECTOR_FIELD_INDEX).getControl();
			field.setContext(evCon);
			
			String nType = ((Injector)evCon).getType();
			String nKind = ((Injector)evCon).getKind();
			String contentMsg = ((Injector)evCon).getContentMsg();
		
			// InjectorUtil.analyze turns type, kind and content into text parts; each part is cast
			// to String.
			Object[] parsedObj = InjectorUtil.analyze(nType, nKind, contentMsg);
			
			if(parsedObj != null && parsedObj.length > 0){
				StringBuffer sb = new StringBuffer();
				// Each run of spaces is replaced by a newline and tab, which splits the parsed
				// message into indented lines.
				for(Object txt : parsedObj) sb.append(((String)txt).replace("            ", "\n\t"));
				field.setParsedText(sb.toString());
			}

			
			// Injector events carry no user description here; only the delay is copied.
			if (evCon.getPreviousDelaySecond()!= null) {
				field.setPreviousDelaySecond(evCon.getPreviousDelaySecond());
			}
			field.addListener();
		}
	}
	
	private void fillImageField(EventContext evCon){
		if (evCon != null && evCon.isImage()){
			ImageField field = (ImageField)tabFolder.getItem(IMAGE_FIELD_INDEX).getControl();
			field.setContext(evCon);
			
			String captureDate = ((Image)evCon).getCaptureDate();
			// Date and file name are set before loadImage, which runs after the file name is
			// known.
			field.setDate(captureDate);
			String fileName = ((Image)evCon).getFileName();
			field.setFileName(fileName);
			field.loadImage();
			
			if (evCon.getPreviousDelaySecond()!= null) {
				field.setPreviousDelaySecond(evCon.getPreviousDelaySecond());
			}
			if (evCon.getUserDescription()!= null) {
				field.setUserDescription(evCon.getUserDescription());
			}
			field.addListener();
		}
	}
	
	/**
	 * activate selected field and enable all widgets when other field is deactiviated.
	 *
	 */
	public void enable(){
		// The null checks allow enable to run before createPropertyForm has made the buttons;
		// tabFolder has no such check.
		if (	editRadio != null)	editRadio.setEnabled(true);
		if (	newRadio != null)			newRadio.setEnabled(true);
		// Apply is enabled unconditionally here, even in new mode, where select_newRadio disables
		// it.
		if (	applyBtn != null)			applyBtn.setEnabled(true);
		tabFolder.setEnabled(true);
		CTabItem touchItem = tabFolder.getSelection();
		Property prop = (Property)touchItem.getControl();
		if (prop != null) {
			if (prop instanceof TouchField) {
				((TouchField)prop).activate();
			}
			else if (prop instanceof KeyField) {
				((KeyField)prop).activate();
			}
		}
	}
	
	/**
	 * When other field is activited deactivate selected field and disable all widgets
	 *
	 */
	public void disable(){		
		// Mirrors enable: every mode control is disabled and the visible touch or key field is
		// deactivated.
		if (	editRadio != null)	editRadio.setEnabled(false);
		if (	newRadio != null)			newRadio.setEnabled(false);
		if (	applyBtn != null)			applyBtn.setEnabled(false);
		tabFolder.setEnabled(false);
		CTabItem touchItem = tabFolder.getSelection();
		Property prop = (Property)touchItem.getControl();
		if (prop != null) {
			if (prop instanceof TouchField) {
				((TouchField)prop).deactivate();
			}
			else if (prop instanceof KeyField) {
				((KeyField)prop).deactivate();
			}
		}
	}
	
	/**
	 * Returns whatever field the folder currently shows, including the empty field; callers must
	 * cast it to the concrete type.
	 */
	public Property getActiveField() {
		return (Property)tabFolder.getSelection().getControl();
	}
	
	public CTabFolder getTabFolder() {
		return tabFolder;
	}
}
