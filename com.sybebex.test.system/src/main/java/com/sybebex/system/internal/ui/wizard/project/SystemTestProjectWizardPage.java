/*
 * Collects a new project's name and location and keeps the page's completion state and error
 * message in step with the inputs. Each edit of the name re-runs validatePage and then rebuilds
 * the location text, toggling the default-location checkbox enables or disables the location
 * controls, and the browse button replaces the custom location. The shared field locationPath
 * holds the chosen parent directory. SystemTestProjectWizard reads getProjectName and
 * getLocationFullPath when it finishes.
 */
package com.sybebex.system.internal.ui.wizard.project;

import com.sybebex.system.core.project.ISystemTestProjectValidator;
import com.sybebex.system.core.project.SystemTestProjectValidator;
import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.model.MobileDevice;
import com.sybebex.test.system.util.SystemTestCommonUtil;

import java.io.File;
import java.util.Vector;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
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
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;

/**
 * 통합 테스트 케이스 프로젝트 생성시 표시되는 wizard page 클래스
 *
 * @see WizardPage
 */
public class SystemTestProjectWizardPage extends WizardPage  {
	
	public static String PAGE_NAME = "UI Sequencer Project";	

	private GridData gridData;
	private Label label;
	private Text projectName;
	private Text textLocation;

	private Button checkLocation;
	private Button browserLocation;
	
	private String locationPath;
	private String locationFullPath;
	
	/**
	 * Computed once when the page is built; every later reset of locationPath and the default-mode
	 * comparison in getLocationFullPath use this same value.
	 */
	private final String defaultLocation = SystemTestCommonUtil.getDefaultLocation();
	
	/**
	 * Constructor
	 */
	public SystemTestProjectWizardPage() {
		super(PAGE_NAME);
		setTitle(SystemUIMessage.SystemTestNewWizardPage_title);
		super.setDescription(SystemUIMessage.SystemTestNewWizardPage_description);
		ImageDescriptor titleImg = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJ_ADD);
		setImageDescriptor(titleImg);
	}
	
	public void createControl(Composite parent) {
		// Starts incomplete so Finish stays disabled until validatePage first passes on a name
		// edit.
		setPageComplete(false);
		createWizardPage(parent);
	}
	
	/**
	 * 통합 테스트 Wizard page UI 생성
	 * @param parent
	 */
	private void createWizardPage(Composite parent) {
		Composite wizardComposite = new Composite(parent, SWT.NONE);
	
		GridLayout gl_wizardComposite = new GridLayout();
		// Three columns: the name label takes one and the name field spans two, while blank labels
		// spanning all three act as spacer rows.
		gl_wizardComposite.numColumns = 3;
		
		wizardComposite.setLayout(gl_wizardComposite);
		
		label = new Label(wizardComposite, SWT.LEFT);
		label.setText(SystemUIMessage.SystemTestNewWizardPage_projectName);

		// project name
		projectName = new Text(wizardComposite, SWT.SINGLE | SWT.BORDER);
		// Names longer than 90 characters cannot be typed or pasted into the field.
		projectName.setTextLimit(90);
		projectName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Validation runs before the location text is rebuilt, so a location check here
				// uses the locationPath value held before this edit.
				setPageComplete(validatePage());
				setLocationPath();
			}
		});
		
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 2;
		projectName.setLayoutData(gridData);
		
		label = new Label(wizardComposite, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalSpan = 3;
		label.setLayoutData(gridData);
		
		// location checkbox 
		checkLocation = new Button(wizardComposite, SWT.CHECK);
		checkLocation.setText(SystemUIMessage.SystemTestNewWizardPage_useDefaultLocation);
		// Default location is on at start, which is why the location text and browse button below
		// begin disabled.
		checkLocation.setSelection(true);
		checkLocation.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Enables or disables the location controls first, so validatePage sees the new
				// checkbox state and the reset locationPath.
				makeUnAvailable(checkLocation, "locCheck");
				setPageComplete(validatePage());
			}
		});
		
		gridData = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 3;
		checkLocation.setLayoutData(gridData);
		
		label = new Label(wizardComposite, SWT.LEFT);
		label.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		label.setText(SystemUIMessage.SystemTestNewWizardPage_locationLabel);
		
		// project path(location path)
		textLocation = new Text(wizardComposite, SWT.SINGLE | SWT.BORDER);
		textLocation.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage());
			}
		});
		textLocation.setEnabled(false);
		// Stays read-only even when enabled, so a custom location can only come from the directory
		// dialog.
		textLocation.setEditable(false);
		textLocation.setText(defaultLocation);
		
		// location browser button
		browserLocation = new Button(wizardComposite, SWT.PUSH | SWT.RIGHT);
		browserLocation.setText(SystemUIMessage.Common_browse);
		browserLocation.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String browsePath = browseForSourceFile();
				// A cancelled dialog returns null, which keeps the previous locationPath instead
				// of clearing it.
				locationPath = browsePath == null?locationPath:browsePath; 
				setLocationPath();
			}
		});
		browserLocation.setEnabled(false);
		
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		textLocation.setLayoutData(gridData);
		
		label = new Label(wizardComposite, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalSpan = 3;
		label.setLayoutData(gridData);
		
		setInit();
		setControl(wizardComposite);
	}

	private void setInit() {
	}
	
	/**
	 * project wizard page validate check
	 * @return
	 */
	@SuppressWarnings("static-access")
	protected boolean validatePage() {
		// Checks run in a fixed order and the first failure sets its error and returns false:
		// empty name, invalid characters, existing project, then the custom location only when the
		// checkbox is off.
		ISystemTestProjectValidator projectNameValidator = new SystemTestProjectValidator();
		// 1. check if the project name field is empty
		if(projectName.getText().equals("")) {
			this.setErrorMessage(IDEWorkbenchMessages.WizardNewProjectCreationPage_projectNameEmpty);
			return false;
		}else {
			// 1-1. check if the project name is validate
			boolean validProjectName = projectNameValidator.validateProjectName(projectName.getText());
			if(!validProjectName){
				this.setErrorMessage("Project name contains non-standard or illegal characters.");
				return false;
			}
			// 1-2. check if the project name already exist
			boolean exist = projectNameValidator.hasProject(projectName.getText());
			if(exist) {
				this.setErrorMessage(IDEWorkbenchMessages.WizardNewProjectCreationPage_projectExistsMessage);
				return false;
			}else {
				// 2. check if the location is default(workspace path) or inputted location path is validate
				boolean validLocationPath = true;
				boolean defaultLocation = checkLocation.getSelection();
				if(!defaultLocation){
					validLocationPath = projectNameValidator.validateLocation(locationPath);
					if(!validLocationPath) {
						this.setErrorMessage(SystemUIMessage.SystemTestNewWizardPage_errorMessageNotLocation);
						return false;
					}
				}
			}
		}
		// Clears both the error and any info message, so a page that passed shows no stale text.
		setErrorMessage(null);
		setMessage(null);
		return true;
	}

	/**
	 * 각 widget의 활성화/비활서오협 상태 설정 메소드
	 * @param check
	 * @param chkBtnKind
	 */
	protected void makeUnAvailable(Button check, String chkBtnKind) {
		// Any other chkBtnKind value is ignored and leaves the widgets untouched.
		if(chkBtnKind.equals("locCheck")){
			if(check.getSelection()){
				textLocation.setEnabled(false);
				browserLocation.setEnabled(false);
				textLocation.setBackground(null);
			}else{
				textLocation.setEnabled(true);
				browserLocation.setEnabled(true);
				// Enabling a Text does not make it editable; this keeps typing blocked so edits go
				// only through browse.
				textLocation.setEditable(false);
				textLocation.setBackground(textLocation.getDisplay().getSystemColor(SWT.COLOR_WHITE));
				// Unchecking resets the custom location to the default as its starting point, so
				// validateLocation never sees an unset path.
				locationPath = defaultLocation;
			}
			setLocationPath();
		}
	}
	
	/**
	 * Location path related Method
	 */
	protected void setLocationPath() {
		// In default mode locationPath is forced back to the default, discarding any earlier
		// browsed path. Example: default "/ws" and name "p1" give the text "/ws" + separator +
		// "p1".
		if(checkLocation.getSelection()){
			locationPath = defaultLocation;
			textLocation.setText(locationPath+File.separator+projectName.getText());
		}else{
			textLocation.setText(locationPath+File.separator+projectName.getText());
		}
	}

	/**
	 * File Source Location을 open하는 method. 
	 * @return String
	 */
	public String browseForSourceFile() {
		// Seeds the dialog from the current location text, which already ends in the project name.
		IPath path = browse(getSourceLocation(), false);
		if (path == null) return null;
		return path.toOSString();
	}
	
	/**
	 * Default Source Location Getter
	 * @return IPath
	 */
	public IPath getSourceLocation() {
		String text = textLocation.getText().trim();
		if (text.length() == 0) return null;

		IPath path = new Path(text);
		if (!path.isAbsolute()) {
			// Relative text is resolved against the workspace root location, so "foo" becomes the
			// root location with "foo" appended.
			path = ResourcesPlugin.getWorkspace().getRoot().getLocation().append(path);

		}
		return path;
	}
	
	/**
	 * Open a directory browser
	 * @param path IPath
	 * @param mustExist (boolean)
	 * @return iPath
	 */
	public IPath browse(IPath path, boolean mustExist) {
		// mustExist false gives a SWT.SAVE style dialog; true gives SWT.OPEN.
		DirectoryDialog dialog = new DirectoryDialog(getShell(), mustExist ? SWT.OPEN : SWT.SAVE);
		if (path != null) {
			// The dialog starts in the parent of the given path: "/a/b/c" opens at "/a/b". A
			// single-segment path sets no filter.
			if (path.segmentCount() > 1) {
				dialog.setFilterPath(path.removeLastSegments(1).toOSString());
			}
			if (path.segmentCount() > 0) {
			}
		}
		String result = dialog.open();
		if (result == null) return null;
		return new Path(result);
	}
	
	/**
	 * Location Full Path를 받아오는 메소드
	 * @return String
	 */
	public String getLocationFullPath() {
		// Requires locationPath to be set, which setLocationPath or makeUnAvailable does before a
		// valid name can complete the page. When it equals the default, the default alone is
		// returned with no name appended; otherwise "/home/u/work" and "demo" give
		// "/home/u/work/demo", always joined with '/'.
		if(locationPath.equals(defaultLocation)){
			locationFullPath = defaultLocation;
		}else{
			locationFullPath = locationPath+'/'+projectName.getText();
		}
		return locationFullPath;
	}
	
	/**
	 * 하위 디바이스 목록을 차례대로 list에 담아서 반환해준다.
	 * @param sdkPath
	 * @return Vector<MobileDevice>
	 */
	public Vector<MobileDevice> loadSDKDeviceList(String sdkPath){
		Vector<MobileDevice> mobileDevices = null;
		// The device list comes entirely from the utility for the given SDK path; nothing is
		// cached on the page.
		mobileDevices = SystemTestCommonUtil.getMobileDeviceList(sdkPath);
		return mobileDevices;
	}
	
	/**
	 * Project Name Getter
	 * @return
	 */
	public Text getProjectName() {
		// Returns the widget itself, so callers read the current text at call time.
		return projectName;
	}

}
