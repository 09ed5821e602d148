/*
 * Provides the location part of the project page: a use-default-location checkbox plus a path
 * field and browse button that are enabled only while the checkbox is cleared. In default mode the
 * field shows the platform location joined with the current project name, kept in step by
 * updateProjectName and setExistingProject. Every change of the field, and each toggle of the
 * checkbox, runs checkValidLocation and sends its message, or null when valid, to the
 * IErrorMessageReporter given to the constructor. The browse dialog remembers the last chosen
 * directory in the IDE dialog settings.
 */
package com.sybebex.performanceanalyzer.ui.wizards;

import com.sybebex.performanceanalyzer.nl.AnalyzerMessages;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileInfo;
import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.osgi.util.NLS;
import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.internal.ide.IDEWorkbenchPlugin;
import org.eclipse.ui.internal.ide.dialogs.IDEResourceInfoUtils;
import org.eclipse.ui.internal.ide.filesystem.FileSystemConfiguration;
import org.eclipse.ui.internal.ide.filesystem.FileSystemSupportRegistry;

public class ProjectLocationArea {
	
	public interface IErrorMessageReporter {
		/**
		 * infoOnly marks a message that is not an error in itself; the new-trace page shows such
		 * messages as information.
		 */
		public void reportError(String errorMessage, boolean infoOnly);
	}
	
	private IErrorMessageReporter errorReporter;
	
	private Button useDefaultsButton;
	
	private Label locationLabel;
	private Text locationPathText;
	private Button locationBrowseButton;
	
	/**
	 * Appended to the platform location to form the default path; for example a workspace at /ws
	 * and the name Demo give /ws/Demo in the platform's path form.
	 */
	private String projectName = "";				// project name
	private IProject existingProject;
	
	/**
	 * Keeps the text typed in custom mode while the default path is shown, so clearing the
	 * checkbox restores it.
	 */
	private String userPath = "";
	
	/**
	 * This constructor builds no widgets and sets no reporter, so the methods that touch them need
	 * the other constructor.
	 */
	public ProjectLocationArea() {
		super();
	}
	
	public ProjectLocationArea(IErrorMessageReporter reporter, Composite composite) {
		errorReporter = reporter;
		createContents(composite);
	}

	/**
	 * Returns null when the field's location is acceptable, and otherwise the first message found:
	 * empty field, text that cannot become a URI, a location equal to existingProject's, or a
	 * workspace rejection.
	 */
	public String checkValidLocation() {
		String locationFieldContents = locationPathText.getText();
		
		if (locationFieldContents.length() == 0) {
			return AnalyzerMessages.LOCATION_AREA_EMPTY;
		}
		URI newPath = getProjectLocationURI();
		if (newPath == null)
			return AnalyzerMessages.LOCATION_AREA_INVALID;

		// An existing project must not already use the given location
		if (existingProject != null) {
			URI projectPath = existingProject.getLocationURI();
			if (projectPath != null && URIUtil.equals(projectPath, newPath))
				return NLS.bind(AnalyzerMessages.PAGE_DESCRIPTION_EXISTS, AnalyzerMessages.PROJECT);
		}

		// Only custom locations go to validateProjectLocationURI; a default path is accepted once
		// the earlier checks pass.
		if (!isDefault()) {
			// let the workspace validate a non-default location
			IStatus locationStatus = ResourcesPlugin.getWorkspace().validateProjectLocationURI(
					existingProject, newPath);
			if (!locationStatus.isOK()) {
				return locationStatus.getMessage();
			}
		}
		return null;
	}
	
	private void createContents(Composite composite) {

		Composite projectGroup = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Four columns: the checkbox spans all four, and the user area takes the label, a
		// two-column field and the browse button.
		layout.numColumns = 4;
		projectGroup.setLayout(layout);
		projectGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		useDefaultsButton = new Button(projectGroup, SWT.CHECK | SWT.RIGHT);
		useDefaultsButton
				.setText(AnalyzerMessages.LOCATION_AREA_USE_DEFAULT_LOCATION);
		useDefaultsButton.setSelection(true);
		GridData buttonData = new GridData();
		buttonData.horizontalSpan = 4;
		useDefaultsButton.setLayoutData(buttonData);

		createUserArea(projectGroup);

		useDefaultsButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				boolean useDefaults = useDefaultsButton.getSelection();
	
				if (useDefaults) {
					// Switching to defaults saves the typed path first and switching back restores
					// it; setting the text fires the field's modify listener, whose report is then
					// replaced by the one below.
					userPath = locationPathText.getText();
					locationPathText.setText(TextProcessor.process(getDefaultPathDisplayString()));
				} else {
					locationPathText.setText(TextProcessor.process(userPath));
				}
	
				String error = checkValidLocation();
				// Only the empty-field message is sent as info-only; every other message counts as
				// an error.
				errorReporter.reportError(error, error != null && error.equals(AnalyzerMessages.LOCATION_AREA_EMPTY));
				setUserAreaEnabled(!useDefaults);
			}
		});

		// The checkbox starts ticked, so the user area starts disabled.
		setUserAreaEnabled(false);
	}
	
	private void createUserArea(Composite composite) {

		// project specification group
		
		locationLabel = new Label(composite, SWT.NONE);
		locationLabel.setText(AnalyzerMessages.LOCATION_AREA_LOCATION);
		// project location entry field
		locationPathText = new Text(composite, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 250;
		data.horizontalSpan = 2;
		locationPathText.setLayoutData(data);
		locationPathText
				.setText(TextProcessor.process(getDefaultPathDisplayString()));

		// browse button
		locationBrowseButton = new Button(composite, SWT.PUSH);
		locationBrowseButton.setText(AnalyzerMessages.LOCATION_AREA_BROWSE);
		locationBrowseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				handleLocationBrowseButtonPressed();
			}
		});
		
		locationPathText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Every change, typed or from setText, revalidates and reports as an error, so an
				// empty field counts as an error here but as info when the checkbox is toggled.
				errorReporter.reportError(checkValidLocation(), false);
			}
		});
	}
	
	/* (non-javadoc)
	 * Returns the default display string for the path location.
	 */
	private String getDefaultPathDisplayString() {
		URI defaultURI = null;

		if (existingProject != null)
			defaultURI = existingProject.getLocationURI();
		
		// A project whose location URI uses a non-file scheme is shown as its full URI; otherwise
		// the path is built from the platform location and projectName.
		if (defaultURI != null && (!defaultURI.getScheme().equals(EFS.SCHEME_FILE))) {
			return defaultURI.toString();
		} else {
			return Platform.getLocation().append(projectName).toOSString();
		}
	}

	/**
	 * Returns the IDialogSettings object used in this page
	 * @return IDialogSettings
	 */
	private IDialogSettings getDialogSettings() {
		IDialogSettings ideDialogSettings = IDEWorkbenchPlugin.getDefault().getDialogSettings();
		// Settings live in a section named after this class, created on first use and shared by
		// every instance.
		IDialogSettings result = ideDialogSettings.getSection(getClass().getName());
		if (result == null) {
			result = ideDialogSettings.addNewSection(getClass().getName());
		}
		return result;
	}
	
	/* (non-Javadoc)
	 * Parse the location specified in the location field and return 
	 * its path component.
	 */
	private String getPathFromLocationField() {
		URI fieldURI;
		try {
			// Text that is not a valid URI, such as a Windows path with backslashes, is returned
			// unchanged after printing the parse error, as is a URI with no path part.
			fieldURI = new URI(locationPathText.getText());
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return locationPathText.getText();
		}
		String path = fieldURI.getPath();
		return path != null ? path : locationPathText.getText();
	}
	
	
	/**
	 * Returns the project's location. If default is used then it
	 * returns the platform location path.
	 * 
	 * @return java.lang.String
	 */
	public String getProjectLocation() {
		// In default mode this returns the platform location alone, without the project name the
		// field shows.
		if (isDefault())
			return Platform.getLocation().toOSString();
		else
			return locationPathText.getText();
	}
	
	/**
	 * Returns the project location as a URI.
	 * @return URI
	 */
	public URI getProjectLocationURI() {
		// The default file system contributor turns the field text into a URI; a null result makes
		// checkValidLocation report the location as invalid.
		FileSystemConfiguration configuration = FileSystemSupportRegistry
				.getInstance().getDefaultConfiguration();
		URI uri = configuration.getContributor().getURI(
				locationPathText.getText());
		return uri;
	}

	/**
	 *	Open an appropriate directory browser
	 */
	private void handleLocationBrowseButtonPressed() {
		String selectedDirectory = null;

		// The dialog starts at the field's directory when it exists, at no directory when it does
		// not, and at the remembered OUTSIDE_LOCATION only when the field yields an empty path.
		String  dirName = getPathFromLocationField();
		if (!dirName.equals("")) { //$NON-NLS-1$

			IFileInfo info = IDEResourceInfoUtils.getFileInfo(dirName);
			if (info == null || !info.exists()) {
				dirName = ""; //$NON-NLS-1$
			}
		} else {
			String value = getDialogSettings().get("OUTSIDE_LOCATION"); 
			if (value != null) {
				dirName = value;
			}
		}

		DirectoryDialog dialog = new DirectoryDialog(locationPathText.getShell(), SWT.SHEET);
		dialog.setMessage(AnalyzerMessages.LOCATION_AREA_DIRECTORY);
		dialog.setFilterPath(dirName);
		
		selectedDirectory = dialog.open();

		// A cancelled dialog returns null and changes nothing; otherwise the field update triggers
		// validation through the modify listener and the choice is remembered.
		if (selectedDirectory != null) {
			locationPathText.setText(TextProcessor.process(selectedDirectory));
			getDialogSettings().put("OUTSIDE_LOCATION", selectedDirectory);
		}
	}

	/**
	 * Returns whether the Defaults field is set or not
	 * @return boolean
	 */
	public boolean isDefault() {
		return useDefaultsButton.getSelection();
	}
	
	/**
	 * Sets the existing project handle
	 * @param existingProject
	 */
	public void setExistingProject (IProject existingProject) {
		// Requires a non-null project; its name also becomes projectName, so the default path
		// follows it.
		this.projectName = existingProject.getName();
		this.existingProject = existingProject;
	}
	
	/**
	 * Sets the enabled state of the location label, text and browse button
	 * @param value
	 */
	private void setUserAreaEnabled(boolean value) {
		locationLabel.setEnabled(value);
		locationPathText.setEnabled(value);
		locationBrowseButton.setEnabled(value);
	}
	
	/**
	 * Updates the project name and, if the default location is used,
	 * the shown location path
	 * @param projectName
	 */
	public void updateProjectName(String projectName) {
		this.projectName = projectName;
		// Custom paths are left untouched; in default mode the rewrite fires the modify listener
		// and so a new report.
		if (isDefault()) {
			locationPathText.setText(TextProcessor.process(getDefaultPathDisplayString()));
		}
	}
	
}
