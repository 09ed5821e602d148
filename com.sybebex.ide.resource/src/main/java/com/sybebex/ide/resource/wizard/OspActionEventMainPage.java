/*
 * Builds the single wizard page that collects numeric action IDs for an event handler, choosing
 * its fields from the kind of node the owning wizard holds. createControl reads the node from the
 * wizard, and createActionID then builds one of three layouts: three fields for a Form, three
 * fields for a Check, or one Action ID field when the node's interface list includes
 * IActionEventListener. Each created field gets a digits-only verify listener and a modify
 * listener that re-runs updatePageComplete, which decides whether Finish is enabled. The wizard
 * reads the entered values through the getters, which return empty strings for fields that were
 * never created.
 */
package com.sybebex.ide.resource.wizard;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.editform.EventHandlerUtil;
import com.sybebex.ide.resource.editform.FormTemplateXmlStore;
import com.sybebex.ide.resource.model.Check;
import com.sybebex.ide.resource.model.EditArea;
import com.sybebex.ide.resource.model.EditField;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.SearchBar;
import com.sybebex.ide.resource.model.TabBar;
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

	/**
	 * Owning wizard. createControl reads both the node and the event handler helper from it, so
	 * both must be set before the page's controls are built.
	 */
	OspActionEventWizard createWizard;

	/**
	 * Created only for nodes other than Form and Check, and only when the listener interface is
	 * found. Otherwise it stays null, which the getters and updatePageComplete check for.
	 */
	private Text actionId;
	/**
	 * For a Form these three fields hold the softkey0, softkey1 and optionkey IDs; for a Check the
	 * same fields hold the checked, unchecked and selected IDs.
	 */
	private Text softkey0Id;
	private Text softkey1Id;
	private Text optionkeyId;
	private FrameNode model;
	private Composite mainComposite;
	private Composite idComposite;
	
	protected OspActionEventMainPage(String pageName, OspActionEventWizard wizard) {
		super(pageName);
		setTitle("Add Event Handler wizard");
		setDescription("Add a event handler");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/app_wizard.bmp"));
		createWizard = wizard;
	}

	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// The model is read here rather than in the constructor. createActionID and
		// updatePageComplete both branch on it.
		model = createWizard.getModel();
		mainComposite = new Composite(parent, SWT.NONE);
		mainComposite.setFont(parent.getFont());
		initializeDialogUnits(parent);
		mainComposite.setLayout(new GridLayout(1, false));
		mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL));
		
		createActionID();

		setControl(mainComposite);
		mainComposite.pack(true);
		
		setMessage(null);
		setErrorMessage(null);
		// Sets the initial Finish state once all fields exist. After this, only the modify
		// listeners call it.
		updatePageComplete();
	}

	private void createActionID() {
		// Container
		idComposite = new Composite(mainComposite, SWT.NONE);
		idComposite.setFont(mainComposite.getFont());
		GridLayout layout = new GridLayout();
		layout.makeColumnsEqualWidth = false;
		layout.numColumns = 1;
		idComposite.setLayout(layout);
		idComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		if(model instanceof Form){
			createFormID();
		}else if(model instanceof Check){
			createCheckID();
		}else{
			// When isVersion_Above_2_0 is true, edit fields, edit areas, search bars and tab bars
			// get no ID field at all, and updatePageComplete treats the page as complete for them.
			if(Activator.isVersion_Above_2_0()&&(model instanceof EditField || model instanceof EditArea || model instanceof SearchBar || model instanceof TabBar)){
				return;
			}
			// Looks up the interfaces listed for this node's tag. The Action ID field is created
			// only when one of them contains IActionEventListener, so a node without it leaves
			// actionId null and the page incomplete.
			Vector<String> list = FormTemplateXmlStore.getInterfaceList(FrameConst.cszTag[model.getType()]);
			for(int i =0; i<list.size();i++){
				if(list.get(i).contains("IActionEventListener")){
					createControlID();
				}
			}
		}

	}
	private void createCheckID(){
		Label Softkey0label = new Label(idComposite, SWT.NONE);
		Softkey0label.setText("Checked Action ID");
		Softkey0label.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL));
		softkey0Id = new Text(idComposite, SWT.BORDER);
		softkey0Id.setLayoutData(new GridData(230, 12));
		softkey0Id.setEditable(true);
		softkey0Id.addModifyListener(new ModifyListener(){
			@Override
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
		});
		TextFieldCheck(softkey0Id);
		
		Label  Softkey1label= new Label(idComposite, SWT.NONE);
		Softkey1label.setText("Unchecked Action ID");
		Softkey1label.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL));
		softkey1Id = new Text(idComposite, SWT.BORDER);
		softkey1Id.setLayoutData(new GridData(230, 12));
		softkey1Id.setEditable(true);
		softkey1Id.addModifyListener(new ModifyListener(){
			@Override
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
		});
		TextFieldCheck(softkey1Id);
		
		Label Optionkeylabel = new Label(idComposite, SWT.NONE);
		Optionkeylabel.setText("Selected Action ID");
		Optionkeylabel.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL));
		optionkeyId = new Text(idComposite, SWT.BORDER);
		optionkeyId.setLayoutData(new GridData(230, 12));
		optionkeyId.setEditable(true);
		optionkeyId.addModifyListener(new ModifyListener(){
			@Override
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
		});
		TextFieldCheck(optionkeyId);
	}
	
	private void createControlID(){
		Label Eventlabel = new Label(idComposite, SWT.NONE);
		Eventlabel.setText("Action ID");
		actionId = new Text(idComposite, SWT.BORDER);
		actionId.setLayoutData(new GridData(120, 14));
		actionId.setEditable(true);
		actionId.addModifyListener(new ModifyListener(){
			@Override
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
		});
		
		TextFieldCheck(actionId);
	}

	private void createFormID() {
		Label Softkey0label = new Label(idComposite, SWT.NONE);
		Softkey0label.setText("Softkey0 Action ID");
		Softkey0label.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL));
		softkey0Id = new Text(idComposite, SWT.BORDER);
		softkey0Id.setLayoutData(new GridData(230, 12));
		softkey0Id.setEditable(true);
		softkey0Id.addModifyListener(new ModifyListener(){
			@Override
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
		});
		
		TextFieldCheck(softkey0Id);
		EventHandlerUtil util =createWizard.getEventHandlerUtil();
		// A field is disabled when util reports an existing form action for its index: 0 for
		// softkey0, 1 for softkey1 and 2 for optionkey. The field's text is still returned by its
		// getter.
		if(util != null && util.isExistFormAction(0)) softkey0Id.setEnabled(false);
		
		Label  Softkey1label= new Label(idComposite, SWT.NONE);
		Softkey1label.setText("Softkey1 Action ID");
		Softkey1label.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL));
		softkey1Id = new Text(idComposite, SWT.BORDER);
		softkey1Id.setLayoutData(new GridData(230, 12));
		softkey1Id.setEditable(true);
		softkey1Id.addModifyListener(new ModifyListener(){
			@Override
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
		});
		TextFieldCheck(softkey1Id);
		if(util != null && util.isExistFormAction(1)) softkey1Id.setEnabled(false);
		
		Label Optionkeylabel = new Label(idComposite, SWT.NONE);
		Optionkeylabel.setText("Optionkey Action ID");
		Optionkeylabel.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL));
		optionkeyId = new Text(idComposite, SWT.BORDER);
		optionkeyId.setLayoutData(new GridData(230, 12));
		optionkeyId.setEditable(true);
		optionkeyId.addModifyListener(new ModifyListener(){
			@Override
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
		});
		TextFieldCheck(optionkeyId);
		if(util != null && util.isExistFormAction(2)) optionkeyId.setEnabled(false);
	}
	
	/**
	 * For a Form, the page is incomplete only when isVersion_Above_2_0 is false and all three
	 * fields are empty, so one filled field is enough. For a Check, all three fields are required;
	 * filling only the checked and unchecked IDs leaves the page incomplete. For other nodes, the
	 * page is complete for the exempt types above 2.0, and otherwise only when actionId exists and
	 * is non-empty.
	 */
	private void updatePageComplete() {
		if(model instanceof Form){
			if (!Activator.isVersion_Above_2_0() && softkey0Id.getText().isEmpty() && softkey1Id.getText().isEmpty() && optionkeyId.getText().isEmpty()) {
				setPageComplete(false);
			} else {
				setPageComplete(true);
			}
		}else if(model instanceof Check){
			if (softkey0Id.getText().isEmpty() || softkey1Id.getText().isEmpty() || optionkeyId.getText().isEmpty()) {
				setPageComplete(false);
			} else {
				setPageComplete(true);
			}
		}else{
			if(Activator.isVersion_Above_2_0()&&(model instanceof EditField || model instanceof EditArea || model instanceof SearchBar || model instanceof TabBar)){
				setPageComplete(true);
			} else if (actionId == null || actionId.getText().isEmpty()) {
				setPageComplete(false);
			} else {
				setPageComplete(true);
			}
		}
	}
	
	// Accepts digits only
	private void TextFieldCheck(final Text text){
		// The pattern must match the whole inserted text, so pasting "12a" is rejected entirely
		// while "123" passes. Deletions insert empty text, which matches, so deleting is always
		// allowed.
		final Pattern pattern = Pattern.compile("[0-9]*");
		text.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(VerifyEvent e) {
				Matcher m = pattern.matcher(e.text);
				if(!m.matches()){
					e.doit = false;
				}
			}
		});
	}
	
	/**
	 * Returns an empty string when the field was never created, for example on nodes that only get
	 * the Action ID field. The other three getters behave the same way.
	 */
	public String getSoftkey0Id() {
		String id = "";

		if (softkey0Id != null)
			id = softkey0Id.getText();

		return id;
	}
	
	public String getSoftkey1Id() {
		String id = "";

		if (softkey1Id != null)
			id = softkey1Id.getText();

		return id;
	}
	
	public String getOptionkeyId() {
		String id = "";

		if (optionkeyId != null)
			id = optionkeyId.getText();

		return id;
	}
	
	public String getActionId() {
		String id = "";

		if (actionId != null)
			id = actionId.getText();

		return id;
	}
}
