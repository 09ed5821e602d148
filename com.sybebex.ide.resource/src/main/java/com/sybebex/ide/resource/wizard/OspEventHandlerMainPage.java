/*
 * Builds the single page of the event-handler wizard, which lets the user tick listener interfaces
 * for the selected control and enter numeric action IDs. createControl reads the model from the
 * owning wizard and fills two checkable trees. mainTree lists the interfaces for the control's own
 * tag, and baseTree lists the common "Control" interfaces. Ticking IActionEventListener in
 * mainTree adds ID fields under the trees, and unticking it removes them. The choice of fields
 * depends on the model type. Each tick and each edit re-runs updatePageComplete, and the wizard
 * reads the results through the public getters when it finishes.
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

public class OspEventHandlerMainPage extends WizardPage
{
	OspEventHandlerWizard createWizard = null;
	
	private Tree mainTree;
	private Tree baseTree;	
	private Text actionId;
	private Text softkey0Id;
	private Text softkey1Id;
	private Text optionkeyId;
	
	private FrameNode model;	
	private Composite mainComposite;
	private Composite idComposite;
	
	protected OspEventHandlerMainPage(String pageName, OspEventHandlerWizard wizard) {
		super(pageName);
		
		setTitle("Add Event Handler wizard");
		setDescription("Add a event handler");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/app_wizard.bmp"));
		
		createWizard = wizard;
	}

	@Override
	public void createControl(Composite parent) {
		// The wizard must already hold its model here, because crateControlEventInfo indexes
		// FrameConst.cszTag with model.getType().
		model = createWizard.getModel();
		
		mainComposite = new Composite(parent, SWT.NONE);
		mainComposite.setFont(parent.getFont());
		
		// Dialog units are initialised before any child is built, so later layout conversions on
		// this page have a font to work from.
		initializeDialogUnits(parent);
		
		{
			mainComposite.setLayout(new GridLayout(1, false));
			mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			crateControlEventInfo(mainComposite);
		}
		
		setControl(mainComposite);
		
		setMessage(null);
		setErrorMessage(null);
		
		// No ID fields exist yet at this point, and no item that can still be changed is ticked,
		// so this first call marks the page complete.
		updatePageComplete();
	}

	private void crateControlEventInfo(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		
		{
			GridLayout layout = new GridLayout();
			layout.makeColumnsEqualWidth = true;
			layout.numColumns = 2;
			
			composite.setLayout(layout);
			composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		}

		// The tag name for the model's type picks both the label text and the set of interfaces
		// that mainTree offers.
		String ControlName = FrameConst.cszTag[model.getType()];
		
		final Label Eventlabel = new Label(composite, SWT.NONE);
		Eventlabel.setText(ControlName+" EventHandler");
		
		final Label Eventlabel2 = new Label(composite, SWT.NONE);
		Eventlabel2.setText("Control Base EventHandler");

		mainTree = new Tree(composite, SWT.CHECK | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		mainTree.setLayoutData(new GridData(GridData.FILL_BOTH));
		EventHandlerUtil util = createWizard.getEventHandlerUtil();
		{
			Vector<String> list = FormTemplateXmlStore.getInterfaceList(ControlName);
			for (int i=0; i<list.size(); i++)
			{
				final TreeItem iItem = new TreeItem(mainTree, SWT.NONE);
				// With no EventHandlerUtil, because the wizard got no form, every interface is
				// offered unticked and can be changed.
				if (util != null)
				{
					String initName = FormTemplateXmlStore.getInterfaceInitName(list.elementAt(i));
					if (util.isExistHandler(initName))
					{
						// Grayed plus checked marks an interface that already has a handler;
						// selectedHandlers later skips these items and forces them to stay ticked.
						iItem.setGrayed(true);
						iItem.setChecked(true);
					}
				}
				iItem.setText(list.elementAt(i));
			}
		}		
		// Only a checkbox toggle (detail == SWT.CHECK) reacts here; a plain row selection does
		// nothing.
		mainTree.addSelectionListener(new SelectionAdapter()
				{
					@Override
					public void widgetSelected(SelectionEvent e) {
						if ((e.detail == SWT.CHECK) && (e.item instanceof TreeItem))
						{
							ArrayList<String> selectedHandler;
							selectedHandler = new ArrayList<String>();
							selectedHandlers(mainTree, selectedHandler);
							
							if (selectedHandler.contains("IActionEventListener"))
							{
								// The ID fields are created before updatePageComplete runs,
								// because the completeness rules read their text.
								createActionID();
								
							}
							else
							{
								deleteActionID();
							}					
							updatePageComplete();
						}
					}
				});
		
		baseTree = new Tree(composite, SWT.CHECK | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		baseTree.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		{
			Vector<String> list = FormTemplateXmlStore.getInterfaceList("Control");
			for (int i=0; i<list.size(); i++)
			{
				final TreeItem iItem = new TreeItem(baseTree, SWT.NONE);
				if (util != null)
				{
					String initName = FormTemplateXmlStore.getInterfaceInitName(list.elementAt(i));
					if (util.isExistHandler(initName))
					{
						iItem.setGrayed(true);
						iItem.setChecked(true);
					}
				}
				iItem.setText(list.elementAt(i));
			}
		}		
		// The gathered list is discarded; the call still matters because selectedHandlers re-ticks
		// any grayed item the user just unticked.
		baseTree.addSelectionListener(new SelectionAdapter()
				{
					@Override
					public void widgetSelected(SelectionEvent e) {
						if ((e.detail == SWT.CHECK) && (e.item instanceof TreeItem))
						{
							ArrayList<String> selectedHandler;
							selectedHandler = new ArrayList<String>();
							selectedHandlers(baseTree, selectedHandler);
						}
					}
				});
	}
	
	private void deleteActionID()
	{
		// The null check makes repeated removal harmless, and the 10-pixel shrink only happens
		// when a matching grow in createActionID took place.
		if (idComposite != null)
		{
			idComposite.dispose();
			idComposite = null;
		
			Point size;
		
			size = mainComposite.getSize();
			size.y -= 10;
			mainComposite.setSize(size);
		}
	}
	
	private void createActionID()
	{
		// The early return keeps a second tick of IActionEventListener from stacking another set
		// of ID fields.
		if (idComposite != null)
			return;
		
		idComposite = new Composite(mainComposite, SWT.NONE);
		idComposite.setFont(mainComposite.getFont());
		
		{
			GridLayout layout = new GridLayout();
			layout.makeColumnsEqualWidth = false;
			layout.numColumns = 1;
			layout.marginHeight = 2;
			layout.marginWidth = 6;
			layout.verticalSpacing = 2;
			
			idComposite.setLayout(layout);
			idComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));			
		}
		
		if (model instanceof Form)
		{
			createFormID();
		}
		else if (model instanceof Check)
		{
			createCheckID();
		}
		else
		{
			if(Activator.isVersion_Above_2_0() && (model instanceof EditField || model instanceof EditArea || model instanceof SearchBar || model instanceof TabBar))
			{
				// these controls need no action ID field
			}
			else
			{
				// The Action ID field is added when the control's interface list has an entry
				// containing IActionEventListener; if no entry matches, the composite stays empty.
				Vector<String> list = FormTemplateXmlStore.getInterfaceList(FrameConst.cszTag[model.getType()]);
				for( int i=0 ; i<list.size() ; i++ )
				{
					if( list.get(i).contains("IActionEventListener") )
						createControlID();
				}
			}
			
		}		
		
		Point size;
				
		size = mainComposite.getSize();
		// The page grows by 10 pixels here, and deleteActionID takes the same 10 pixels back.
		size.y += 10;
		mainComposite.setSize(size);
	}

	/**
	 * A Check control reuses the three form fields: "Checked" goes into softkey0Id, "Unchecked"
	 * into softkey1Id and "Selected" into optionkeyId. The wizard then passes them on in that same
	 * mapping.
	 */
	private void createCheckID()
	{		
		final Label Softkey0label = new Label(idComposite, SWT.NONE);
		Softkey0label.setText("Checked Action ID");
		Softkey0label.setLayoutData(new GridData(GridData.FILL_BOTH));		
		
		softkey0Id = new Text(idComposite, SWT.BORDER);
		// The GridData(230, 12) arguments are width and height hints in pixels, not column spans.
		softkey0Id.setLayoutData(new GridData(230, 12));
		softkey0Id.setEditable(true);
		softkey0Id.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
			
		});
		TextFieldCheck(softkey0Id);
		
		final Label Softkey1label = new Label(idComposite, SWT.NONE);
		Softkey1label.setText("Unchecked Action ID");
		Softkey1label.setLayoutData(new GridData(GridData.FILL_BOTH));		
		
		softkey1Id = new Text(idComposite, SWT.BORDER);
		softkey1Id.setLayoutData(new GridData(230, 12));
		softkey1Id.setEditable(true);
		softkey1Id.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
			
		});		
		TextFieldCheck(softkey1Id);
		
		final Label Optionkeylabel = new Label(idComposite, SWT.NONE);
		Optionkeylabel.setText("Selected Action ID");
		Optionkeylabel.setLayoutData(new GridData(GridData.FILL_BOTH));		
		
		optionkeyId = new Text(idComposite, SWT.BORDER);
		optionkeyId.setLayoutData(new GridData(230, 12));
		optionkeyId.setEditable(true);
		optionkeyId.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
			
		});
		TextFieldCheck(optionkeyId);
	}
	
	private void createControlID()
	{	
		final Label Eventlabel = new Label(idComposite, SWT.NONE);
		Eventlabel.setText("Action ID");
		
		actionId = new Text(idComposite, SWT.BORDER);
		actionId.setLayoutData(new GridData(120, 14));
		actionId.setEditable(true);
		actionId.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent arg0) {
				updatePageComplete();
			}
		});
		TextFieldCheck(actionId);
	}
	
	private void createFormID()
	{		
		final Label Softkey0label = new Label(idComposite, SWT.NONE);
		Softkey0label.setText("Softkey0 Action ID");
		Softkey0label.setLayoutData(new GridData(GridData.FILL_BOTH));		
		
		softkey0Id = new Text(idComposite, SWT.BORDER);
		softkey0Id.setLayoutData(new GridData(230, 12));
		softkey0Id.setEditable(true);
		softkey0Id.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
			
		});
		TextFieldCheck(softkey0Id);
		
		EventHandlerUtil util = createWizard.getEventHandlerUtil();
		// A softkey or option-key action that the form already has (indexes 0, 1, 2) gets a
		// disabled field, so only missing actions can be entered.
		if ((util != null) && util.isExistFormAction(0))
		{
			softkey0Id.setEnabled(false);
		}
		
		final Label Softkey1label = new Label(idComposite, SWT.NONE);
		Softkey1label.setText("Softkey1 Action ID");
		Softkey1label.setLayoutData(new GridData(GridData.FILL_BOTH));		
		
		softkey1Id = new Text(idComposite, SWT.BORDER);
		softkey1Id.setLayoutData(new GridData(230, 12));
		softkey1Id.setEditable(true);
		softkey1Id.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
			
		});		
		TextFieldCheck(softkey1Id);
		
		if ((util != null) && util.isExistFormAction(1))
		{
			softkey1Id.setEnabled(false);
		}
		
		final Label Optionkeylabel = new Label(idComposite, SWT.NONE);
		Optionkeylabel.setText("Optionkey Action ID");
		Optionkeylabel.setLayoutData(new GridData(GridData.FILL_BOTH));		
		
		optionkeyId = new Text(idComposite, SWT.BORDER);
		optionkeyId.setLayoutData(new GridData(230, 12));
		optionkeyId.setEditable(true);
		optionkeyId.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}
			
		});
		TextFieldCheck(optionkeyId);
		
		if ((util != null) && util.isExistFormAction(2))
		{
			optionkeyId.setEnabled(false);
		}
	}
	
	/**
	 * Computes completeness from mainTree alone, so ticks in baseTree never block Finish. If
	 * IActionEventListener is not newly ticked, the page is always complete. A Form is blocked
	 * only before version 2.0, and only when all three fields are empty. A Check needs all three
	 * fields filled. Other controls need actionId filled, except the four listed types from
	 * version 2.0 on. The version test comes first in the Form and other-control branches, so from
	 * version 2.0 on a Form's field text is never read. The listed types likewise skip reading
	 * actionId.
	 */
	private void updatePageComplete() {
		ArrayList<String> selectedHandler;
		
		selectedHandler = new ArrayList<String>();
		selectedHandlers(mainTree, selectedHandler);
		
		
		if (selectedHandler.contains("IActionEventListener"))
		{
			if (model instanceof Form)
			{
				if (Activator.isVersion_Above_2_0() == false && softkey0Id.getText().isEmpty() && softkey1Id.getText().isEmpty() 
						&& optionkeyId.getText().isEmpty())
				{
					setPageComplete(false);
				}
				else
				{
					setPageComplete(true);
				}
			}
			else if (model instanceof Check)
			{
				if (!softkey0Id.getText().isEmpty() && !softkey1Id.getText().isEmpty() 
						&& !optionkeyId.getText().isEmpty())
				{
					setPageComplete(true);
				}
				else
				{
					setPageComplete(false);
				}
			}
			else
			{	
				if(Activator.isVersion_Above_2_0() && (model instanceof EditField || model instanceof EditArea || model instanceof SearchBar || model instanceof TabBar))
				{
					setPageComplete(true);
				}
				else if ( !actionId.getText().isEmpty() )
				{
					setPageComplete(true);
				}
				else
				{
					setPageComplete(false);
				}
			}
		}
		else
		{
			setPageComplete(true);
		}
	}

	// Accepts only input that keeps the field a valid integer
	private void TextFieldCheck(Text text)
	{
		final Text field = text;
		final Pattern pattern = Pattern.compile("[0-9]*");  
		
		field.addVerifyListener(new VerifyListener() {  
		  
		    @Override  
		    public void verifyText(VerifyEvent e) {
		        // The pattern rejects any inserted text that holds a non-digit, so typing "a" or
		        // "-" is refused at once.
		        Matcher m = pattern.matcher(e.text);  
		        if(!m.matches()) {  
		            e.doit = false;  
		            return;  
		        }  
		          
		        // The parse runs on the text as it would become, with the e.start..e.end range
		        // replaced; a field left empty by a deletion is accepted.
		        StringBuilder value = new StringBuilder(field.getText());  
		        value.replace(e.start, e.end, e.text);  
		          
		        // For example, with "12" in the field, typing "3" at the end gives "123", which
		        // parses and is kept. Pasting "99999999999" gives a number above
		        // Integer.MAX_VALUE, which throws and is refused.
		        try{  
		            if (value.length() > 0)
		                Integer.parseInt(value.toString());  
		        } catch(final NumberFormatException nfe) {  
		            e.doit = false;  
		            return;              
		        }   
		    }  
		});
	}
	
	/**
	 * Collects the text of checked, non-grayed items into the given list without duplicates. Only
	 * top-level items are read.
	 */
	private void selectedHandlers(Tree tree, ArrayList<String> selectedHandler)
	{
		if ((tree == null))
			return;
		
		if (selectedHandler == null)
			selectedHandler = new ArrayList<String>();
		
		TreeItem[] item;
	    item = tree.getItems();
	    int count = item.length;
	    
	    for (int i=0; i<count; i++)
	    {
	    	// already existing handlers stay checked and are not reported
	    	if (item[i].getGrayed())
	    	{
	    		if (!item[i].getChecked())
	    			item[i].setChecked(true);
	    		continue;
	    	}
	    		
	    	String selectitem = item[i].getText();
	    	if (item[i].getChecked())
	    	{
	    		// The contains check drops duplicates, which matters when both trees are merged
	    		// into one list.
	    		if (!selectedHandler.contains(selectitem))
	    			selectedHandler.add(selectitem);
	    	}
	    }
	}
	
	/**
	 * Returns only the newly ticked interfaces from both trees, mainTree first. Interfaces that
	 * already have a handler are never included.
	 */
	public ArrayList<String> getSelectedHandlers()
	{
		ArrayList<String> selectedHandler;
		
		selectedHandler = new ArrayList<String>();

		selectedHandlers(mainTree, selectedHandler);
		selectedHandlers(baseTree, selectedHandler);
		
		return selectedHandler;
	}
	
	/**
	 * Each ID getter returns an empty string when its field was never created or has been disposed
	 * and reset by deleteActionID.
	 */
	public String getSoftkey0Id()
	{
		String id = "";
		
		if (softkey0Id != null)
			id = softkey0Id.getText();
		
		return id;
	}
	
	public String getSoftkey1Id()
	{
		String id = "";
		
		if (softkey1Id != null)
			id = softkey1Id.getText();
		
		return id;
	}
	
	public String getOptionkeyId()
	{
		String id = "";
		
		if (optionkeyId != null)
			id = optionkeyId.getText();
		
		return id;
	}
	
	public String getActionId()
	{
		String id = "";
		
		if (actionId != null)
			id = actionId.getText();
		
		return id;
	}
		
}
