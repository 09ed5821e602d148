/*
 * A wizard page that collects numeric action IDs for a new action-event handler. createControl
 * takes the model from the owning wizard and builds one of three field layouts: three fields for a
 * Form, three for a Check, or a single Action ID field for other node types whose interface list
 * names IActionEventListener. Every field gets a modify listener that reruns updatePageComplete
 * and a verify listener that lets through only digits. The wizard reads the entered values through
 * the getters when it finishes.
 */
package com.sybebex.ide.resource.editform;

import com.sybebex.ide.resource.model.Check;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.FrameConst;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class OspActionEventMainPage extends WizardPage {
	OspActionEventWizard createWizard;
	private Text actionId;
	private Text softkey0Id;
	private Text softkey1Id;
	private Text optionkeyId;
	private FrameNode model;
	private Composite mainComposite;
	private Composite idComposite;

	protected OspActionEventMainPage(String pageName, OspActionEventWizard wizard) {
		super(pageName);
		setTitle("Add Event Handler wizard");
		setDescription("Add a event listener");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/app_wizard.bmp"));
		this.createWizard = wizard;
	}

	public void createControl(Composite parent) {
		// The model must be read first, because both the layout choice in createActionID and the
		// completion rule in updatePageComplete branch on its type.
		model = createWizard.getModel();

		mainComposite = new Composite(parent, SWT.NONE);
		mainComposite.setFont(parent.getFont());

		initializeDialogUnits(parent);

		mainComposite.setLayout(new GridLayout(1, false));
		mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		createActionID();

		setControl(mainComposite);
		mainComposite.pack(true);

		setMessage(null);
		setErrorMessage(null);
		// This runs once with every field empty, so the page always starts incomplete and Finish
		// stays disabled until the user types an ID.
		updatePageComplete();
	}
	  
	private void createActionID() {
		idComposite = new Composite(mainComposite, SWT.NONE);
		idComposite.setFont(mainComposite.getFont());

		GridLayout layout = new GridLayout();
		layout.makeColumnsEqualWidth = false;
		layout.numColumns = 1;
		idComposite.setLayout(layout);
		idComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		if (model instanceof Form) {
			createFormID();
		} else if (model instanceof Check) {
			createCheckID();
		} else {
			// The interface list is looked up by the tag at the model's type index. Each matching
			// entry adds one Action ID field, and actionId keeps the last one created. If no entry
			// matches, no field exists, actionId stays null and the page can never complete.
			Vector<String> list = FormTemplateXmlStore.getInterfaceList(FrameConst.cszTag[model.getType()]);
			for (int i = 0; i < list.size(); ++i) {
				if (list.get(i).contains("IActionEventListener")) {
					createControlID();
				}
			}
		}
	}
	
	/**
	 * The Check layout reuses the softkey0Id, softkey1Id and optionkeyId fields for its checked,
	 * unchecked and selected IDs, so the getters and updatePageComplete serve both the Form and
	 * the Check layouts.
	 */
	private void createCheckID() {
		Label Softkey0label = new Label(idComposite, SWT.NONE);
		Softkey0label.setText("Checked Action ID");
		Softkey0label.setLayoutData(new GridData(GridData.FILL_BOTH));
		softkey0Id = new Text(idComposite, SWT.BORDER);
		softkey0Id.setLayoutData(new GridData(230, 12));
		softkey0Id.setEditable(true);

		softkey0Id.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
		});
		
		// The digit filter is attached after the modify listener. A rejected keystroke never
		// changes the text, so it does not trigger a completion check.
		TextFieldCheck(softkey0Id);

		Label Softkey1label = new Label(idComposite, SWT.NONE);
		Softkey1label.setText("Unchecked Action ID");
		Softkey1label.setLayoutData(new GridData(GridData.FILL_BOTH));
		softkey1Id = new Text(idComposite, SWT.BORDER);
		softkey1Id.setLayoutData(new GridData(230, 12));
		softkey1Id.setEditable(true);

		softkey1Id.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
		});

		TextFieldCheck(softkey1Id);

		Label Optionkeylabel = new Label(idComposite, SWT.NONE);
		Optionkeylabel.setText("Selected Action ID");
		Optionkeylabel.setLayoutData(new GridData(GridData.FILL_BOTH));
		optionkeyId = new Text(idComposite, SWT.BORDER);
		optionkeyId.setLayoutData(new GridData(230, 12));
		optionkeyId.setEditable(true);
		optionkeyId.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
		});

		TextFieldCheck(optionkeyId);
	}

	private void createControlID() {
		Label Eventlabel = new Label(idComposite, SWT.NONE);
		Eventlabel.setText("Action ID");
		actionId = new Text(idComposite, SWT.BORDER);
		actionId.setLayoutData(new GridData(120, 14));
		actionId.setEditable(true);
		actionId.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
		});

		TextFieldCheck(actionId);
	}

	private void createFormID() {
		Label Softkey0label = new Label(idComposite, SWT.NONE);
		Softkey0label.setText("Softkey0 Action ID");
		Softkey0label.setLayoutData(new GridData(GridData.FILL_BOTH));
		softkey0Id = new Text(idComposite, SWT.BORDER);
		softkey0Id.setLayoutData(new GridData(230, 12));
		softkey0Id.setEditable(true);
		
		softkey0Id.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
		});
		
		TextFieldCheck(softkey0Id);
		
		// util is null when the wizard found no owning form. In that case the fields stay enabled.
		// The indexes 0, 1 and 2 map to softkey0, softkey1 and optionkey in that order, and a
		// field is disabled when its action already exists.
		EventHandlerUtil util = createWizard.getEventHandlerUtil();
		if (util != null) {
			if (util.isExistFormAction(0)) {
				softkey0Id.setEnabled(false);
			}
		}

		Label Softkey1label = new Label(idComposite, SWT.NONE);
		Softkey1label.setText("Softkey1 Action ID");
		Softkey1label.setLayoutData(new GridData(GridData.FILL_BOTH));
		softkey1Id = new Text(idComposite, SWT.BORDER);
		softkey1Id.setLayoutData(new GridData(230, 12));
		softkey1Id.setEditable(true);
		softkey1Id.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
		});

		TextFieldCheck(softkey1Id);
		
		if (util != null) {
			if (util.isExistFormAction(1)) {
				softkey1Id.setEnabled(false);
			}
		}

		Label Optionkeylabel = new Label(idComposite, SWT.NONE);
		Optionkeylabel.setText("Optionkey Action ID");
		Optionkeylabel.setLayoutData(new GridData(GridData.FILL_BOTH));
		optionkeyId = new Text(idComposite, SWT.BORDER);
		optionkeyId.setLayoutData(new GridData(230, 12));
		optionkeyId.setEditable(true);
		optionkeyId.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
		});

		TextFieldCheck(optionkeyId);

		if (util != null) {
			if (util.isExistFormAction(2)) {
				optionkeyId.setEnabled(false);
			}
		}
	}

	public void setErrorMessage(String newMessage) {
		super.setErrorMessage(newMessage);
	}
	
	public void setMessage(String newMessage, int newType) {
		super.setMessage(newMessage, newType);
	}
	
	/**
	 * Each layout has its own rule. A Form is complete when any one of its three fields is filled,
	 * a Check only when all three are, and any other node when the Action ID field exists and is
	 * filled. For example, a Form with only the optionkey set to "5" is complete, while a Check
	 * with two of its three fields filled is not.
	 */
	private void updatePageComplete() {
		
		if (model instanceof Form) {
			if (softkey0Id.getText().isEmpty()
				&& softkey1Id.getText().isEmpty()
				&& optionkeyId.getText().isEmpty()) {
				setPageComplete(false);
			} else {
				setPageComplete(true);
			}
		} else if (model instanceof Check) {
			if (!softkey0Id.getText().isEmpty()
					&& !softkey1Id.getText().isEmpty()
					&& !optionkeyId.getText().isEmpty()) {
					setPageComplete(true);
				} else {
					setPageComplete(false);
				}
		} else {
			if (actionId != null && !actionId.getText().isEmpty()) {
				setPageComplete(true);
			} else {
				setPageComplete(false);
			}
		}
		
	}
	
	// Rejects any input that is not made of digits only
	private void TextFieldCheck(Text text) {
		        
        // The star lets the empty string match, so deletions, which carry empty event text, pass.
        // A paste of "12a" fails as a whole and is dropped entirely, not trimmed to "12".
        final  Pattern pattern = Pattern.compile("[0-9]*");  
        text.addVerifyListener(new VerifyListener() { 
            @Override
            public void verifyText(VerifyEvent e){ 
            	Matcher m= pattern.matcher(e.text);
                if(!m.matches()){           
                // Setting doit to false cancels the pending edit, so the field keeps its previous
                // text.
                e.doit=false;
                }  
            }  
        });
	}
	
	/**
	 * Each getter returns "" when its field was not created for the current layout. For example,
	 * getActionId returns "" on the Form layout, so callers never see null.
	 */
	public String getSoftkey0Id() {
		String id = "";
		
		if (softkey0Id != null) {
			id = softkey0Id.getText();
		}
		
		return id;
	}

	public String getSoftkey1Id() {
		String id = "";
		
		if (softkey1Id != null) {
			id = softkey1Id.getText();
		}
		
		return id;
	}

	public String getOptionkeyId() {
		String id = "";
		
		if (optionkeyId != null) {
			id = optionkeyId.getText();
		}
		
		return id;
	}

	public String getActionId() {
		String id = "";
		
		if (actionId != null) {
			id = actionId.getText();
		}
		
		return id;
	}

}
