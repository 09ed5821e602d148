/*
 * Shows a dialog that collects a name, an existing event file, and a description for a new event
 * test. Every change to the name or file text runs validation again. Validation fills an empty
 * name from the file's base name, shows the last failing error, and enables Add only when all
 * checks pass. Browsing accepts only files that contain both event root tags and remembers the
 * chosen folder in a shared static field for the next browse. On Add the trimmed values are copied
 * into fields that the getters return after the dialog closes.
 */
package com.sybebex.system.internal.ui.editor.system;

import com.sybebex.ide.IConstants;
import com.sybebex.system.SystemTestConstants;
import com.sybebex.system.internal.ui.SystemUIMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class NewEventTestDialog extends TitleAreaDialog{
    public static String PAGE_NAME = "Event Test Property";
    
    private String projectName;
    private Text nameText;
    private Text fileText;
    private Text descriptionText;
    private Label label;
    
    /**
     * Set only by saveInput when Add succeeds; they stay null if the dialog is cancelled.
     */
    private String eventName, fileName, description;
    
    /**
     * Created in createButtonsForButtonBar. Validation turns okButton on and off.
     */
    Button okButton, cancelButton;
    
    public NewEventTestDialog(Shell parentShell) {
        super(parentShell);
    }
    
    @Override
    public void create() {
        // super.create builds the title area, dialog area and buttons, so the title and message
        // can only be set after it.
        super.create();
        setTitle(SystemUIMessage.EventTestDialog_title);
        setMessage(SystemUIMessage.EventTestDialog_desc, IMessageProvider.INFORMATION);
    }
    
    @Override
    protected Control createDialogArea(Composite parent) {
        GridLayout parentLayout = new GridLayout(1, true);
        parent.setLayout(parentLayout);
        
        Composite container = new Composite(parent, SWT.BORDER);
        GridLayout layout = new GridLayout();
        // Three columns: a label, a field, and the browse button or an extra span for the field.
        layout.numColumns = 3;
        layout.verticalSpacing = 9;
        container.setLayout(layout);
        
        GridData gd = new GridData();
        
        label = new Label(container, SWT.NULL);
        label.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false, 1, 1));
        label.setText(SystemUIMessage.EventRecordWizard_name);
        nameText = new Text(container, SWT.BORDER | SWT.SINGLE);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        nameText.setLayoutData(gd);
        // Typing a name runs validation again, so the Add button follows the input.
        nameText.addModifyListener(new ModifyListener() {
                    public void modifyText(ModifyEvent e) {
                        dialogChanged();
                    }
                });
        
        label = new Label(container, SWT.NULL);
        label.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false, 1, 1));
        label.setText(SystemUIMessage.EventTestDialog_filename);
        fileText = new Text(container, SWT.BORDER | SWT.SINGLE);
        // The text is read-only, so the path comes only from handleBrowse; setting it there fires
        // this listener.
        fileText.setEditable(false);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 1;
        fileText.setLayoutData(gd);
        fileText.addModifyListener(new ModifyListener() {
                    public void modifyText(ModifyEvent e) {
                        dialogChanged();
                    }
                });
        Button fileButton = new Button(container, SWT.PUSH);
        fileButton.setText(SystemUIMessage.Common_browse);
        fileButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                handleBrowse();
            }
        });
        
        label = new Label(container, SWT.NULL);
        label.setLayoutData(new GridData(GridData.END, SWT.TOP, false, false, 1, 1));
        label.setText(SystemUIMessage.EventRecordWizard_description);
        descriptionText = new Text(container, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);
        gd = new GridData(GridData.FILL_BOTH);
        gd.horizontalSpan = 2;
        descriptionText.setLayoutData(gd);
        
        // An empty full-width label adds a blank row under the description.
        label = new Label(container, SWT.NULL);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 3;
        label.setLayoutData(gd);
        
        gd = new GridData(3856);
        container.setLayoutData(gd);
        
        return parent;
    }
    
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // The bar gets a single-column grid holding a nested composite. Each button created in
        // that composite adds a column to its grid, so the buttons line up in one row.
        GridLayout parentlayout = new GridLayout(1, true);
        parent.setLayout(parentlayout);
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        container.setLayout(layout);
        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.horizontalAlignment = SWT.END;
        okButton = createOkButton(container, IDialogConstants.OK_ID, "Add", true);
        // Add stays disabled until validation first passes.
        okButton.setEnabled(false);
        cancelButton  = createButton(container, IDialogConstants.CANCEL_ID, "Cancel", false); 
        cancelButton.addSelectionListener(new SelectionAdapter() { 
            public void widgetSelected(SelectionEvent e) { 
                setReturnCode(CANCEL); 
                close(); 
               } 
        }); 
        parent.setLayoutData(gridData);
    }
    
    /**
     * Builds the Add button directly, not through createButton. A press runs validation first and
     * calls okPressed only when it passes. The parent's layout must be a GridLayout.
     */
    protected Button createOkButton(Composite parent, 
            int id, String label, boolean defaultButton) { 
               ((GridLayout) parent.getLayout()).numColumns++; 
               Button button = new Button(parent, SWT.PUSH); 
               button.setText(label); 
               button.setFont(JFaceResources.getDialogFont()); 
               button.setData(new Integer(id)); 
               button.addSelectionListener(new SelectionAdapter() { 
                   public void  widgetSelected(SelectionEvent event) { 
                           if (isValidInput()) { 
                                   okPressed(); 
                          } 
                    } 
                    }); 
               if (defaultButton) { 
                Shell shell = parent.getShell(); 
                   if (shell != null) { 
                          shell.setDefaultButton(button); 
                   } 
               } 
               setButtonLayoutData(button); 
               return button; 
    } 
    
    /**
     * Checks the name (deriving it from the file when empty), then the file, then the characters
     * in the name. Each failed check replaces the error message, so the last failure is the one
     * shown; success clears the error and restores the information message.
     */
    private boolean isValidInput() { 
        boolean value = true;
        if (nameText.getText().trim().length() == 0) { 
            if (fileText.getText().trim().length() != 0) {
                // Picks the separator by operating system: backslash on Windows, slash elsewhere.
                if (IConstants.PROPERTY_OS_NAME.contains("windows")) {
                    final int indexFileName = fileText.getText().lastIndexOf("\\");
                    final int indexExtension = fileText.getText().lastIndexOf(".");
                    // For C:\tests\login.xml the last backslash is at 8 and the last dot at 14, so
                    // the name becomes login. A dot before the separator, or no dot, lets the name
                    // run to the end. Setting the text fires the name listener, which runs this
                    // validation once more with the filled name.
                    nameText.setText(fileText.getText().substring(indexFileName+1, indexExtension > indexFileName ? indexExtension : fileText.getText().length()));
                }
                else {
                    final int indexFileName = fileText.getText().lastIndexOf("/");
                    final int indexExtension = fileText.getText().lastIndexOf(".");
                    nameText.setText(fileText.getText().substring(indexFileName+1, indexExtension > indexFileName ? indexExtension : fileText.getText().length()));
                }
            } 
            else { 
                // Both name and file are empty, so there is nothing to derive a name from.
                updateStatus(SystemUIMessage.EventRecordWizard_error_notSpecifiedName); 
                value = false; 
            } 
        } 
        if (fileText.getText().trim().length() == 0) { 
            updateStatus(SystemUIMessage.EventRecordWizard_error_notSpecifiedLocation); 
            value = false; 
        }
        // Applies to a derived name as well, so a file named my-test.xml gives my-test, which
        // fails on the hyphen.
        if (!isLegalFilename(nameText.getText())) { 
            updateStatus(SystemUIMessage.EventRecordWizard_error_invalidName); 
            value = false; 
        } 
        if (!value) {
            okButton.setEnabled(false);
        }
        else {
            okButton.setEnabled(true);
            updateStatus(null);
            this.setMessage(SystemUIMessage.EventTestDialog_desc, IMessageProvider.INFORMATION);
        }
        return value; 
    }

    /** Checks whether the file contains both the opening and closing event root tags. */
    private boolean isEventFile(String fileLocation) {
        File file = new File(fileLocation);
        if (file.exists()) {
            RandomAccessFile RAF;
            try {
                RAF = new RandomAccessFile(fileLocation, "r");
                boolean bOpenTag = false, bCloseTag = false;
                // Reads line by line until end of file or until both tags have been seen; the tags
                // may appear on different lines and in either order. An empty file skips the loop
                // and is rejected.
                while (RAF.length() > 0) {
                    // RandomAccessFile.readLine turns each byte into one char, so the tags are
                    // matched against the raw bytes of the line.
                    String line = RAF.readLine();
                    if (line == null) break;
                    if (!bOpenTag)
                        if (line.indexOf(SystemUIMessage.Common_Event_RootTag_Open) > -1)
                            bOpenTag = true;
                    if (!bCloseTag)
                        if (line.indexOf(SystemUIMessage.Common_Event_RootTag_Close) > -1)
                            bCloseTag = true;
                    if (bOpenTag && bCloseTag) break;
                }
                RAF.close();
                if (bOpenTag && bCloseTag) return true;
            } catch (FileNotFoundException e) {
                // Any failure to open or read the file is printed and treated as not an event
                // file.
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return false;
        }
        // A path that does not exist is rejected.
        return false;
    }

    protected boolean isResizable() {
        return false;
    }
    
    private void saveInput() {
        // Values are trimmed only here; validation trims just to test for emptiness.
        eventName = nameText.getText().trim();
        fileName = fileText.getText().trim();
        description = descriptionText.getText().trim();
    }
    
    private void dialogChanged() {
        isValidInput();
    }

    private void updateStatus(String message) { 
        setErrorMessage(message);
    } 
    
    /**
     * Rejects null, empty, or any name that contains one of the listed characters. For example
     * login_test passes and login-test fails on the hyphen; spaces and dots are allowed.
     */
    protected boolean isLegalFilename(String name) {
        String ILLEGAL_FILE_CHARS = "/\\:<>?*|\"!@#$%^&(){}[];'~`+=-";
        if ((name == null) || (name.length() == 0)) { 
            return false;
        }
        int len = name.length(); 
        for (int i = 0; i < len; i++) { 
           char c = name.charAt(i); 
           if (ILLEGAL_FILE_CHARS.indexOf(c) != -1) { 
               return false;
           } 
        }
        return true;
    } 
    
    protected org.eclipse.swt.graphics.Point getInitialSize() { 
        // A fixed 525 by 410 size; isResizable returning false keeps the user from changing it.
        return new Point(525, 410);
    }
    @Override
    protected void okPressed() {
        // The text is copied before super.okPressed sets OK and closes the dialog, which disposes
        // the widgets.
        saveInput();
        super.okPressed();
    }
    
    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        // The project name is only stored and returned; the dialog itself never reads it.
        this.projectName = projectName;
    }
    
    public String getEventName() {
        return eventName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDescription() {
        return description;
    }

    private void handleBrowse() { 
        FileDialog dialog = new FileDialog(getShell());
        // The workspace root location, in operating-system form, is the fallback start folder.
        String dirName = ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
        IPath path = new Path(dirName); 
        dialog.setFilterPath(path.toOSString()); 
        String[] extension = {"*.xml", "*.*" };
        dialog.setFilterExtensions(extension);
        String selectedFile;
        // A folder remembered from an earlier browse takes priority over the workspace root.
        if (!SystemTestConstants.currentLocation.isEmpty()) {
            dialog.setFilterPath(SystemTestConstants.currentLocation);
        } else {
            dialog.setFilterPath(dirName);
        }
        dialog.setText("Select the path to save Test Case.");
        selectedFile = dialog.open();
        if (selectedFile != null) {
            // A rejected file shows a message and reopens the chooser recursively, until a valid
            // file is picked or the chooser is cancelled.
            if (!isEventFile(selectedFile)) {
                MessageBox box = new MessageBox(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
                box.setMessage(SystemUIMessage.EventRecordWizard_error_notEventTestCase);
                box.open();
                handleBrowse();
            }
            else {
                // Setting the text fires its modify listener, so validation runs and may fill the
                // name from this path.
                fileText.setText(selectedFile);
                // Keeps everything up to the last separator as the next start folder; a path
                // without one stores "", so the next browse starts at the workspace root.
                SystemTestConstants.currentLocation = fileText.getText().substring(0, Math.max(fileText.getText().lastIndexOf("\\"), fileText.getText().lastIndexOf("/"))+1);
            }
        }
    }
}
