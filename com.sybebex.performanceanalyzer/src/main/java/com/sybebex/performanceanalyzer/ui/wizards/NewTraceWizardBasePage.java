/*
 * Builds the first page of the new-trace wizard, which collects a project name and description, a
 * location, a set of monitors, the device to list applications from and two start options. Key
 * presses in the name field push the trimmed name into the ProjectLocationArea and revalidate the
 * page, while that area reports its own location errors back through the reporter from
 * getErrorReporter. Choosing Target or Emulator sets the device on the shared
 * ApplicationListDelegator, runs a refresh, and fills the application combo from the delegator.
 * The wizard reads the results afterward through the getters, which hold values only once
 * createControl has run.
 */
package com.sybebex.performanceanalyzer.ui.wizards;

import com.sybebex.performanceanalyzer.AnalyzerConstants;
import com.sybebex.performanceanalyzer.delegator.ApplicationListDelegator;
import com.sybebex.performanceanalyzer.extensionPoints.IGetCallSequenceOn;
import com.sybebex.performanceanalyzer.handlers.RefreshAppListHandler;
import com.sybebex.performanceanalyzer.model.BaseMonitor;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.nl.AnalyzerLabels;
import com.sybebex.performanceanalyzer.nl.AnalyzerMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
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
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class NewTraceWizardBasePage extends WizardPage {
	
	public static final String PAGE_NAME = "BaseNewProjectWizardPage";

	private Text projectIDText;
	private Text projectDescriptionText;
	
	private ProjectLocationArea locationArea;
	
	private EditMonitorSetPage monitorSetPage;
	
	private Combo getCombo;
	private Combo appCombo;
	
	/**
	 * Holds the label shown in the device combo (AnalyzerMessages.TARGET or EMULATOR) after a
	 * selection and stays null until then; the delegator instead receives the literal "Target" or
	 * "Emulator".
	 */
	private String targetDevice;
	/**
	 * Application name taken from the delegator after a refresh; set to null when the refresh
	 * yields no applications.
	 */
	private String targetName;
	
	private Button startCheckButton;
	/**
	 * Mirrors the start checkbox, and is forced back to false whenever the application list comes
	 * back empty.
	 */
	private boolean startImmediately = false;
	
	private Button callCheckButton;
	/**
	 * Mirrors the call sequence checkbox; stays false when no extension turns the option on,
	 * because the checkbox is then never created.
	 */
	private boolean callSequenceOn = false;
	
	/**
	 * Creates a new project creation wizard page.
	 */
	public NewTraceWizardBasePage() {
		super(PAGE_NAME, AnalyzerLabels.NEW_TRACE, null);
		this.setMessage(AnalyzerMessages.PAGE_DESCRIPTION);
	}
	
	/**
	 * Creates the widgets of this page: the name and description fields,
	 * the location area, the monitor set, the application selection and
	 * the start and call sequence options.
	 * 
	 * @param parent
	 *            The parent container for the wizard; must not be
	 *            <code>null</code>.
	 */
	public void createControl(Composite parent) {
				
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, null);
		
		// The whole page sits inside this scrolled composite, whose content and minimum size are
		// set near the end of this method.
		ScrolledComposite mainComposite = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		
		final Composite containerComposite = new Composite(mainComposite, SWT.NONE);
		containerComposite.setLayout(new GridLayout());
		containerComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Group projectIDGroup = new Group(containerComposite, SWT.NONE);
		GridLayout idLayout = new GridLayout(2, false);
		idLayout.marginHeight = 6;
		idLayout.marginWidth = 6;
		projectIDGroup.setLayout(idLayout);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 3;
		projectIDGroup.setLayoutData(data);
		
		projectIDGroup.setText(AnalyzerMessages.INFORMATION);
						
		new Label(projectIDGroup, SWT.NONE).setText(AnalyzerMessages.NAME_COLON);

		projectIDText = new Text(projectIDGroup, SWT.SINGLE | SWT.BORDER);
		projectIDText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		new Label(projectIDGroup, SWT.NONE).setText(AnalyzerMessages.DESCRIPTION_COLON);
		
		projectDescriptionText = new Text(projectIDGroup, SWT.MULTI | SWT.BORDER);
		projectDescriptionText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		projectIDText.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Runs on every key release, including keys that do not change the text; the
				// location field is updated before validation so that validatePage checks the path
				// built from the new name.
				setLocationForSelection();
				setPageComplete(validatePage());
			}
		});
		
		// The location area reports through getErrorReporter, so changes to its path field also
		// update this page's messages and completion.
		locationArea = new ProjectLocationArea(getErrorReporter(), containerComposite);
		
		monitorSetPage = new EditMonitorSetPage(containerComposite, true);
		
		Composite getAppListComposite = new Composite(containerComposite, SWT.NONE);
		getAppListComposite.setLayout(new GridLayout(1, false));
		GridData getAppListData = new GridData(GridData.FILL_HORIZONTAL);
		getAppListComposite.setLayoutData(getAppListData);
		
		Composite comboComposite = new Composite(getAppListComposite, SWT.NONE);
		GridLayout comboLayout = new GridLayout(2, false);
		comboComposite.setLayout(comboLayout);
		GridData comboData = new GridData(GridData.FILL_HORIZONTAL);
		comboComposite.setLayoutData(comboData);
		
		new Label(comboComposite, SWT.NONE).setText(AnalyzerMessages.GET_APP_LIST_FROM);
		getCombo = new Combo(comboComposite, SWT.READ_ONLY);
		getCombo.add(AnalyzerMessages.TARGET);
		getCombo.add(AnalyzerMessages.EMULATOR);
		
		new Label(comboComposite, SWT.NONE).setText(AnalyzerMessages.APPLICATION);
		appCombo = new Combo(comboComposite, SWT.READ_ONLY);
		
		// The listener below fills this combo but does not enable it.
		appCombo.setEnabled(false);
		
		getCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ApplicationListDelegator appList = ApplicationListDelegator.getInstance();

				// The delegator receives a fixed "Target" or "Emulator" key while targetDevice
				// keeps the localized label; any other text leaves both unchanged.
				if(getCombo.getText().equals(AnalyzerMessages.TARGET)) {
					appList.setTargetDevice("Target");
					targetDevice = AnalyzerMessages.TARGET;
				}
				else if(getCombo.getText().equals(AnalyzerMessages.EMULATOR)) {
					appList.setTargetDevice("Emulator");
					targetDevice = AnalyzerMessages.EMULATOR;
				}
				
				RefreshAppListHandler refresh = new RefreshAppListHandler();
				
				// The handler runs with a null event; an ExecutionException is only printed, and
				// the list is still read from the delegator below.
				try {
					refresh.execute(null);
					
				} catch (ExecutionException e1) {
					e1.printStackTrace();
				}
				
				appCombo.removeAll();
				
				String[] appLists = ApplicationListDelegator.getInstance().getApplicationNames();
				
				// A null or empty list clears the combo, unticks and disables the start checkbox
				// and clears targetName, so a later isStartImmediately returns false.
				if(appLists == null || appLists.length == 0) {
					if(appCombo.getItemCount() > 0) {
						appCombo.removeAll();
					}
					
			    	startCheckButton.setSelection(false);
			    	startCheckButton.setEnabled(false);
			    	startImmediately = false;
			    	targetName = null;
				}
				else {	
					// The selection comes from the delegator's last app index, and targetName
					// comes from the delegator rather than from the combo text.
					appCombo.setItems(appLists);
					appCombo.select(ApplicationListDelegator.getInstance().getLastAppIndex());
					
					targetName = ApplicationListDelegator.getInstance().getAppName();
					
					// Long names widen the combo at 9 pixels per character and a fixed height of
					// 23; for example a 15-character name gives a width of 135, while names of 10
					// characters or fewer keep the layout size.
					if(appCombo.getText().length() > 10) {
						appCombo.setSize(appCombo.getText().length() * 9, 23);
					}
					
					// Re-enabling keeps whatever tick state the checkbox already had.
					startCheckButton.setEnabled(true);
				}
			}
		 });
		
		Composite startCheckComposite = new Composite(getAppListComposite, SWT.NONE);
		startCheckComposite.setLayout(new GridLayout(1, false));
		GridData startCheckData = new GridData(GridData.FILL_HORIZONTAL);
		startCheckComposite.setLayoutData(startCheckData);
		
		startCheckButton = new Button(startCheckComposite, SWT.CHECK | SWT.RIGHT);
		startCheckButton.setText(AnalyzerMessages.START_CHECK);		
		startCheckButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The flag copies the checkbox state on each click.
				boolean startCheck = startCheckButton.getSelection();
				
				if(startCheck) {
					startImmediately = true;
				}
				else if(!startCheck) {
					startImmediately = false;
				}
			}
		});
		
		// Disabled until an application list has been loaded by the device combo listener.
		startCheckButton.setEnabled(false);
		
		// callOn takes the value of the last contribution to this extension point that implements
		// IGetCallSequenceOn; with no contributions it stays false.
		boolean callOn = false;
		IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor("com.sybebex.performanceanalyzer.getCallSequenceOn");
		
		try {
			for (IConfigurationElement e : config) {
				final Object object = e.createExecutableExtension("class");
				if (object instanceof IGetCallSequenceOn) {
					IGetCallSequenceOn getCallSequenceOn = (IGetCallSequenceOn) object;
					callOn = getCallSequenceOn.getCallSequenceOn();
				}
			}
		} catch (CoreException e) {
			// A CoreException from createExecutableExtension ends the loop and keeps whatever
			// value was read before it.
			e.printStackTrace();
		}
		
		Composite callCheckComposite = new Composite(getAppListComposite, SWT.NONE);
		callCheckComposite.setLayout(new GridLayout(1, false));
		GridData callCheckData = new GridData(GridData.FILL_HORIZONTAL);
		callCheckComposite.setLayoutData(callCheckData);
		
		if(callOn) {
			// An empty label in the one-column layout adds a blank row above the call sequence
			// checkbox.
			new Label(callCheckComposite, SWT.NONE).setText("");
			
			callCheckButton = new Button(callCheckComposite, SWT.CHECK | SWT.RIGHT);
			callCheckButton.setText(AnalyzerMessages.CALL_CHECK);		
			callCheckButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					boolean callCheck = callCheckButton.getSelection();
					
					if(callCheck) {
						callSequenceOn = true;
					}
					else if(!callCheck) {
						callSequenceOn = false;
					}
				}
			});
		}
		
		mainComposite.setContent(containerComposite);
		mainComposite.setExpandHorizontal(true);
		mainComposite.setExpandVertical(true);
		
		// Recomputes the content's preferred size on every resize so scroll bars appear once the
		// page is smaller than its widgets.
		mainComposite.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				mainComposite.setMinSize(containerComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
			}
		});
		
		setControl(mainComposite);
		// The page starts incomplete; it becomes complete only after validatePage passes from a
		// key press or a location report.
		setPageComplete(false);					
		
		projectIDText.setFocus();
	}
	
	/**
	 * Builds the callback the location area uses. An info-only message replaces the page message
	 * and clears the error, any other message becomes the error, and a null message clears it. The
	 * page is complete only when the message is null and validatePage also passes, so a valid
	 * location cannot hide a bad name.
	 */
	private ProjectLocationArea.IErrorMessageReporter getErrorReporter() {
		return new ProjectLocationArea.IErrorMessageReporter() {
			public void reportError(String errorMessage, boolean infoOnly) {
				if(infoOnly) {
					setMessage(errorMessage, DialogPage.INFORMATION);
					setErrorMessage(null);
				}
					
				else {
					setErrorMessage(errorMessage);
				}
					
				boolean valid = errorMessage == null;
				if (valid) {
					valid = validatePage();
				}
					
				setPageComplete(valid);
			}								
		};				
	}
	
	/**
	 * Returns the project Description entered into this page.
	 * 
	 * @return the project Description
	 */
	public String getProjectDescription() {
		return projectDescriptionText.getText();
	}
	
	/**
	 * Returns the project ID entered into this page. The page
	 * must be complete if this method is to return a meaningful
	 * result.
	 * @return String 
	 */
	public String getProjectID() {
		// Returns an empty string before createControl has built the field, and otherwise the name
		// without surrounding whitespace.
		if (projectIDText == null)
			return "";//$NON-NLS-1$
		return projectIDText.getText().trim();
	}
	
	/**
	 * Returns the project location area of this page.
	 */
	public ProjectLocationArea getProjectLocationArea() {
		return locationArea;
	}
	
	/**
	 * 
	 * @return List of selected monitors
	 */
	public List<Monitor> getSelectedMonitors() {
		// Builds a fresh list on each call by walking the selected-monitors table row by row; each
		// element is cast to BaseMonitor and copied into a new Monitor object, and an empty table
		// yields an empty list.
		List<Monitor> monitors = new ArrayList<Monitor>();
    	BaseMonitor baseMonitor = null;
    	
    	Table table = monitorSetPage.getSelectedMonitorsViewer().getTable();
    	
    	int size = table.getItemCount();
    	
    	for(int i = 0; i < size; i++) {
    		baseMonitor = (BaseMonitor) monitorSetPage.getSelectedMonitorsViewer().getElementAt(i);
    		
    		Monitor monitor = new Monitor();
    		
    		monitor.copyMonitor(baseMonitor);
    		
    		monitors.add(monitor);
    	}

		return monitors;
	}

	public String getTargetDevice() {
		return this.targetDevice;
	}

	public String getTargetName() {
		return this.targetName;
	}
	
	/**
	 * @return the startImmediately
	 */
	public boolean isStartImmediately() {
		return startImmediately;
	}
	
	/**
	 * @return the callSequenceOn
	 */
	public boolean isCallSequenceOn() {
		return callSequenceOn;
	}
	
	private void setLocationForSelection() {
		// In default mode this rewrites the location field, whose modify listener reports the
		// result back through getErrorReporter.
		locationArea.updateProjectName(getProjectID());
	}
	
	/**
	 * Returns the validation on project name
	 * @return boolean
	 */
	private boolean validatePage() {
		/**
		 * Check whether the correct name is entered
		 */
		String projectID = projectIDText.getText();
		// Checks run in order and stop at the first failure, each setting the error message: the
		// analyzer's own rules (non-empty, no trailing dot, no filtered characters, no spaces, no
		// leading digit), then the workspace's name rules, then the location, then whether the
		// project exists.
		IStatus nameStatus = ProjectNameValidator.validateName(projectID, AnalyzerConstants.NameType.PROJECT);
		
		if(!nameStatus.isOK()) {
			setErrorMessage(nameStatus.getMessage());
			return false;
		}
		
		IWorkspace workspace = ResourcesPlugin.getWorkspace();

		nameStatus = workspace.validateName(projectID, IResource.PROJECT);

		if (!nameStatus.isOK()) {
			setErrorMessage(nameStatus.getMessage());
			return false;
		}

		// getProject returns a handle whether or not the project exists; passing it to the
		// location area also replaces that area's project name.
		IProject handle = workspace.getRoot().getProject(getProjectID());
						
		locationArea.setExistingProject(handle);
					
		// The location check runs before the existence check, so a location clash is reported
		// ahead of a duplicate name.
		String validLocationMessage = locationArea.checkValidLocation();
		if (validLocationMessage != null) {	// the given location is not valid
			setErrorMessage(validLocationMessage);
			return false;
		}
		
		if (handle.exists()) {
			setErrorMessage(NLS.bind(AnalyzerMessages.PAGE_DESCRIPTION_EXISTS, AnalyzerMessages.PROJECT));
			return false;
		}
					
		// On success the error is cleared and the standard description restored, replacing any
		// info message from the location area.
		setErrorMessage(null);
		setMessage(AnalyzerMessages.PAGE_DESCRIPTION);
		return true;				
	}
}
