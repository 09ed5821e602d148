/*
 * A wizard page that lists the event-listener interfaces for the selected frame node in two check
 * trees. When IActionEventListener is ticked in the first tree, it adds numeric-only action ID
 * fields below them. createControl takes the model from the owning wizard and builds both trees. A
 * check click in the main tree calls createActionID or deleteActionID and then updatePageComplete,
 * which decides whether the page is complete. Interfaces whose handlers already exist are shown
 * grayed and checked, and selectedHandlers keeps them checked and leaves them out of the collected
 * list. The wizard reads the results through getSelectedHandlers and the ID getters, which return
 * an empty string for fields that do not exist.
 */
package com.sybebex.ide.resource.editform;

import com.sybebex.ide.resource.model.Check;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.FrameConst;

import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * A main event handler page of Event Handler Wizard.
 * <p>
 * After creating an event handler wizard type, it displays a tree view of event handler interfaces.
 * </p>
 */
public class OspEventHandlerMainPage extends WizardPage {

    /**
     * Supplies the model and the EventHandlerUtil; it is set in the constructor and read in
     * createControl and createFormID.
     */
    OspEventHandlerWizard createWizard;

    private Tree mainTree;
    private Tree baseTree;

    /**
     * Used only for models that are neither Form nor Check; it stays null for those two, which use
     * the three key fields below instead.
     */
    private Text actionId;

    /**
     * These three fields, like actionId, are null whenever idComposite does not exist, so every
     * reader must check for null or know that IActionEventListener is ticked.
     */
    private Text softkey0Id;
    private Text softkey1Id;
    private Text optionkeyId;

    /**
     * Its runtime type (Form, Check or other) chooses both which ID fields are built and which
     * completeness rule updatePageComplete applies.
     */
    private FrameNode model;

    private Composite mainComposite;
    /**
     * Created lazily by createActionID and disposed by deleteActionID; a non-null value is what
     * stops the ID fields from being built twice.
     */
    private Composite idComposite;

    /**
     * The first constructor
     * @param String pageName : The name of this page
     * @param OspEventHandlerWizard wizard : The event handler wizard
     */
    protected OspEventHandlerMainPage(String pageName, OspEventHandlerWizard wizard) {
        super(pageName);
        this.setTitle("Add Event Handler wizard");
        this.setDescription("Add a event listener");
        this.setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
                "com.sybebex.ide.resource", "icons/app_wizard.bmp"));
        createWizard = wizard;
    }

    @Override
    public void createControl(Composite parent){

    	// The model must be read before the controls are built, because crateControlEventInfo
    	// indexes FrameConst.cszTag with model.getType().
    	model = createWizard.getModel();

        mainComposite = new Composite(parent, SWT.NONE);
        mainComposite.setFont(parent.getFont());
        initializeDialogUnits(parent);

        mainComposite.setLayout(new GridLayout(1,false));
        mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        crateControlEventInfo(mainComposite);

        setControl(mainComposite);
        setMessage(null);
        setErrorMessage(null);
        // At start the only checked items are grayed ones, which selectedHandlers ignores, so this
        // first call marks the page complete.
        updatePageComplete();
    }

    /**
     * Creates a control event of tree view and event handler ID.
     * @param Composite parent : wizard composite
     */
    private void crateControlEventInfo(Composite parent){

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setFont(parent.getFont());
        GridLayout layout = new GridLayout();
        layout.makeColumnsEqualWidth = true;
        layout.numColumns = 2;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));

        // The same tag names the first column and selects which interface list the main tree
        // shows.
        String ControlName = FrameConst.cszTag[model.getType()];

        Label Eventlabel = new Label(composite, SWT.NONE);
        Eventlabel.setText(ControlName + " EventListener");

        Label Eventlabel2 = new Label(composite, SWT.NONE);
        Eventlabel2.setText("Control Base EventListener");

        mainTree = new Tree(composite, SWT.CHECK | SWT.BORDER | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
        mainTree.setLayoutData(new GridData(GridData.FILL_BOTH));

        EventHandlerUtil util = createWizard.getEventHandlerUtil();

        // If the wizard has no EventHandlerUtil (no form was found), no item is pre-checked or
        // grayed.
        Vector<String> list = FormTemplateXmlStore.getInterfaceList(ControlName);
        for(int i=0;i<list.size();i++) {
        	TreeItem iItem = new TreeItem(mainTree, SWT.NONE);
        	if(util != null) {
        		String initName = FormTemplateXmlStore.getInterfaceInitName(list.elementAt(i));
        		// A grayed, checked item marks a handler that already exists; selectedHandlers
        		// re-checks it if the user unticks it, so it cannot be deselected.
        		if(util.isExistHandler(initName)) {
        			iItem.setGrayed(true);
        			iItem.setChecked(true);
        		}
        	}

        	iItem.setText(list.elementAt(i));
        }

        mainTree.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if ((e.detail == SWT.CHECK) && (e.item instanceof TreeItem)) {
                    ArrayList<String> selectedHandler = new ArrayList<String>();
                    // The whole tree is rescanned on each check click. A grayed
                    // IActionEventListener is not collected, so an action listener that already
                    // exists never brings up the ID fields.
                    selectedHandlers(mainTree, selectedHandler);
                    if(selectedHandler.contains("IActionEventListener"))
                    	createActionID();
                    else
                    	deleteActionID();

                    updatePageComplete();
                }
            }
        });

        baseTree = new Tree(composite, SWT.CHECK | SWT.BORDER | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
        baseTree.setLayoutData(new GridData(GridData.FILL_BOTH));

        // The second tree always lists the interfaces of the generic "Control" tag, whatever the
        // model type.
        list = FormTemplateXmlStore.getInterfaceList("Control");
        for(int i=0;i<list.size();i++) {
        	TreeItem iItem = new TreeItem(baseTree, SWT.NONE);
        	if(util != null) {
        		String initName = FormTemplateXmlStore.getInterfaceInitName(list.elementAt(i));
        		if(util.isExistHandler(initName)) {
        			iItem.setGrayed(true);
        			iItem.setChecked(true);
        		}
        	}

        	iItem.setText(list.elementAt(i));
        }

        baseTree.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if ((e.detail == SWT.CHECK) && (e.item instanceof TreeItem)) {
                	ArrayList<String> selectedHandler = new ArrayList<String>();
                    // The collected list is discarded; the call only serves to re-check grayed
                    // items, so this tree never changes the ID fields or page completeness.
                    selectedHandlers(baseTree, selectedHandler);
                }
            }
        });
    }

    /**
     * Deletes an action ID of the selected event handler.
     */
    private void deleteActionID() {

    	// With no ID fields present nothing happens, so unticking repeatedly or unticking other
    	// items is harmless.
    	if(idComposite != null) {
    		idComposite.dispose();
    		idComposite = null;
    		// Clearing the references makes the getters return an empty string. updatePageComplete
    		// does not read these fields here, because IActionEventListener is no longer selected
    		// when this runs.
    		actionId = null;
    		softkey0Id = null;
    		softkey1Id = null;
    		optionkeyId = null;

            // Shrinks the page by the same 10 pixels that createActionID added.
            Point size = mainComposite.getSize();
            size.y -= 10;
            mainComposite.setSize(size);
    	}
    }

    /**
     * Creates an action ID of the selected event handler.
     */
    private void createActionID() {
    	// Other check clicks in the main tree reach here while IActionEventListener stays checked,
    	// so this guard prevents a second set of fields.
    	if(idComposite != null)
    		return;
    	idComposite = new Composite(mainComposite, SWT.NONE);
    	idComposite.setFont(mainComposite.getFont());

    	GridLayout layout = new GridLayout();
    	layout.makeColumnsEqualWidth = false;
    	layout.numColumns = 1;
    	layout.marginHeight = 2;
    	layout.marginWidth = 6;
    	layout.verticalSpacing = 2;

    	idComposite.setLayout(layout);
    	idComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        if ( model instanceof Form ) {
        	createFormID();
        } else if ( model instanceof Check ) {
        	createCheckID();
        } else {
        	// The main tree was filled from this same list, so IActionEventListener can only be
        	// ticked when a matching entry exists here. That matching entry is what guarantees
        	// actionId is created before updatePageComplete reads it.
        	Vector<String> list = FormTemplateXmlStore.getInterfaceList(FrameConst.cszTag[model.getType()]);
        	for(int i=0;i<list.size();i++) {
        		if(list.get(i).contains("IActionEventListener"))
        			createControlID();
        	}
        }

        // Grows the page by 10 pixels to make room for the new row; deleteActionID reverses this.
        Point size = mainComposite.getSize();
        size.y += 10;
        mainComposite.setSize(size);
    }

    /**
     * Creates action IDs of the selected check event handler.
     */
    private void createCheckID() {
        // A Check model gets three labeled numeric fields. Every edit re-runs updatePageComplete,
        // which requires all three to be non-empty.
        Label Softkey0label = new Label(idComposite, SWT.NONE);
        Softkey0label.setText("Checked Action ID");
        Softkey0label.setLayoutData(new GridData(GridData.FILL_BOTH));

        softkey0Id = new Text(idComposite, SWT.BORDER);
        softkey0Id.setLayoutData(new GridData(230,12));
        softkey0Id.setEditable(true);
        softkey0Id.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {

            	updatePageComplete();
            }
        });

        // Each field gets its own digits-only verify listener in addition to the modify listener
        // above.
        TextFieldCheck(softkey0Id);

        Label Softkey1label = new Label(idComposite, SWT.NONE);
        Softkey1label.setText("Unchecked Action ID");
        Softkey1label.setLayoutData(new GridData(GridData.FILL_BOTH));

        softkey1Id = new Text(idComposite, SWT.BORDER);
        softkey1Id.setLayoutData(new GridData(230,12));
        softkey1Id.setEditable(true);
        softkey1Id.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {

            	updatePageComplete();
            }
        });

        TextFieldCheck(softkey1Id);

        Label Optionkeylabel = new Label(idComposite, SWT.NONE);
        Optionkeylabel.setText("Selected Action ID");
        Optionkeylabel.setLayoutData(new GridData(GridData.FILL_BOTH));

        optionkeyId = new Text(idComposite, SWT.BORDER);
        optionkeyId.setLayoutData(new GridData(230,12));
        optionkeyId.setEditable(true);
        optionkeyId.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {

            	updatePageComplete();
            }
        });

        TextFieldCheck(optionkeyId);
    }

    /**
     * Creates an action ID of the selected control event handler.
     */
    private void createControlID() {
        Label Eventlabel = new Label(idComposite, SWT.NONE);
        Eventlabel.setText("Action ID");

        actionId = new Text(idComposite, SWT.BORDER);
        actionId.setLayoutData(new GridData(120,14));
        actionId.setEditable(true);
        actionId.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {

            	updatePageComplete();
            }
        });
        // The single Action ID field of a plain control must be non-empty for the page to
        // complete.
        TextFieldCheck(actionId);
    }

    /**
     * Creates action IDs of the selected form event handler.
     */
    private void createFormID() {
        Label Softkey0label = new Label(idComposite, SWT.NONE);
        Softkey0label.setText("Softkey0 Action ID");
        Softkey0label.setLayoutData(new GridData(GridData.FILL_BOTH));

        softkey0Id = new Text(idComposite, SWT.BORDER);
        softkey0Id.setLayoutData(new GridData(230,12));
        softkey0Id.setEditable(true);
        softkey0Id.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {

            	updatePageComplete();
            }
        });

        TextFieldCheck(softkey0Id);
        // For a Form, a field whose action already exists in the form is disabled. Its getter
        // still returns its text, which stays empty unless typed before.
        EventHandlerUtil util = createWizard.getEventHandlerUtil();
        if(util != null) {
        	// The indices 0, 1 and 2 are paired here with softkey0, softkey1 and optionkey
        	// respectively.
        	if(util.isExistFormAction(0)){
        		softkey0Id.setEnabled(false);
        	}
        }

        Label Softkey1label = new Label(idComposite, SWT.NONE);
        Softkey1label.setText("Softkey1 Action ID");
        Softkey1label.setLayoutData(new GridData(GridData.FILL_BOTH));

        softkey1Id = new Text(idComposite, SWT.BORDER);
        softkey1Id.setLayoutData(new GridData(230,12));
        softkey1Id.setEditable(true);
        softkey1Id.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {

            	updatePageComplete();
            }
        });

        TextFieldCheck(softkey1Id);
        if(util != null) {
        	if(util.isExistFormAction(1)){
        		softkey1Id.setEnabled(false);
        	}
        }

        Label Optionkeylabel = new Label(idComposite, SWT.NONE);
        Optionkeylabel.setText("Optionkey Action ID");
        Optionkeylabel.setLayoutData(new GridData(GridData.FILL_BOTH));

        optionkeyId = new Text(idComposite, SWT.BORDER);
        optionkeyId.setLayoutData(new GridData(230,12));
        optionkeyId.setEditable(true);
        optionkeyId.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {

            	updatePageComplete();
            }
        });

        TextFieldCheck(optionkeyId);
        if(util != null){
        	if(util.isExistFormAction(2)){
               optionkeyId.setEnabled(false);
        	}
        }
    }

    /**
     * Sets error message
     * @param newMessage  : error message
     */
    @Override
    public void setErrorMessage(String newMessage) {
        // Both message overrides only delegate to WizardPage, so they add no behaviour.
        super.setErrorMessage(newMessage);
    }

    /**
     * Sets message
     * @param newMessage  : message
     * @param newType     : status severity, IMessageProvider
     */
    @Override
    public void setMessage(String newMessage, int newType) {
        super.setMessage(newMessage, newType);
    }

    /**
     * Updates button status with conditions
     */
    private void updatePageComplete() {

    	// Only the main tree is consulted; base-tree choices never block completion.
    	ArrayList<String> selectedHandler = new ArrayList<String>();
    	selectedHandlers(mainTree, selectedHandler);

    	// Form needs at least one field filled, Check needs all three, and other controls need
    	// actionId. For example, with only softkey0 set to "5", a Form page is complete but a
    	// Check page is not.
    	if(selectedHandler.contains("IActionEventListener")) {
	    	if ( model instanceof Form ) {
	    		if(softkey0Id.getText().isEmpty() && softkey1Id.getText().isEmpty() && optionkeyId.getText().isEmpty()){
	                setPageComplete(false);
	            } else {
	                setPageComplete(true);
	            }
			} else if ( model instanceof Check ) {
				if(softkey0Id.getText().isEmpty() || softkey1Id.getText().isEmpty() || optionkeyId.getText().isEmpty()){
	                setPageComplete(false);
	            } else {
	                setPageComplete(true);
	            }
			} else {
				if(actionId.getText().isEmpty()){
		            setPageComplete(false);
                } else {
                	setPageComplete(true);
                }
			}
    	} else {
    		setPageComplete(true);
    	}
    }

    /**
     * Registers the verify listener to keep numerical data
     * @param Text text : A text field
     */
    private void TextFieldCheck(Text text){

    	// The pattern accepts only digits. The empty string also matches, so deletions and
    	// backspace pass this first test.
    	final Pattern pattern = Pattern.compile("[0-9]*");
        text.addVerifyListener(new VerifyListener(){

        	@Override
			public void verifyText(VerifyEvent e) {

				Matcher m = pattern.matcher(e.text);
               	// An insertion or paste containing any non-digit, such as "12a", is rejected as a
               	// whole.
               	if(!m.matches()) {
               		e.doit = false;
               	} else {
	                StringBuilder value = new StringBuilder(text.getText());
	                // The inserted text replaces the e.start..e.end range, and a field left empty
	                // by a deletion is accepted.
	                value.replace(e.start, e.end, e.text);
	                // The parse limits values to the int range. For example, with "2147483647" in
	                // the field, typing one more "0" gives 21474836470, which overflows, so the
	                // keystroke is cancelled.
	                try {
	                    if (value.length() > 0)
	                        Integer.parseInt(value.toString());
	                } catch(NumberFormatException ne) {
	                    e.doit = false;
	                }
               	}
            }
        });
    }

    /**
     * Collects up selected event handlers.
     * @param ArrayList<String> selectedHandler : A list of selected event handlers.
     */
    private void selectedHandlers(Tree tree, ArrayList<String> selectedHandler){

    	// Before createControl has run the trees are null, and the list is returned unchanged.
    	if(tree == null)
    		return;

    	// The replacement list is local only, so a caller that passes null receives nothing back.
    	if(selectedHandler == null) {
    		selectedHandler = new ArrayList<String>();
    	}

    	TreeItem[] item = tree.getItems();
    	int count = item.length;

    	for(int i=0;i<count;i++) {
    		// Grayed items are existing handlers: they are forced back to checked and never added
    		// to the result.
    		if(item[i].getGrayed()) {
    			if(!item[i].getChecked()) {
    				item[i].setChecked(true);
    			}
    		} else {
	        	String selectitem = item[i].getText();

	    		// The contains check stops duplicates when getSelectedHandlers gathers from both
	    		// trees into one list.
	    		if(item[i].getChecked() && !selectedHandler.contains(selectitem)) {
	    			selectedHandler.add(selectitem);
	    		}
    		}
    	}
    }

    /**
     * Returns the list of the selected event handlers.
     * @return A list of the selected event handlers
     */
    public ArrayList<String> getSelectedHandlers() {

       	// The main-tree entries come first, followed by base-tree entries not already present.
       	ArrayList<String> selectedHandler = new ArrayList<String>();

       	selectedHandlers(mainTree, selectedHandler);
       	selectedHandlers(baseTree, selectedHandler);

        return selectedHandler;
    }

    /**
     * Returns the action ID of the softkey0 of the selected event handler.
     * @return An action ID of the softkey0
     */
    public String getSoftkey0Id() {
        // An empty string means the field was never created or IActionEventListener is not
        // checked.
        String id = "";
        if (softkey0Id != null){
            id =  softkey0Id.getText();
        }
        return id;
    }

    /**
     * Returns the action ID of the softkey1 of the selected event handler.
     * @return An action ID of the softkey1
     */
    public String getSoftkey1Id() {
        String id = "";
        if (softkey1Id != null){
            id =  softkey1Id.getText();
        }
        return id;
    }

    /**
     * Returns the action ID of the optionkey of the selected event handler.
     * @return An action ID of the optionkey
     */
    public String getOptionkeyId() {
        String id = "";
        if (optionkeyId != null){
            id =  optionkeyId.getText();
        }
        return id;
    }

    /**
     * Returns the action ID of the selected event handler.
     * @return An action ID of the event handler
     */
    public String getActionId() {
        String id = "";
        // For Form and Check models this field is never built, so an empty string is returned and
        // the softkey and optionkey getters carry the IDs instead.
        if (actionId != null){
            id =  actionId.getText();
        }
        return id;
    }
}// End of class
