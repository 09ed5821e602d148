/*
 * A modal dialog that renames a resource-tree item, with a name field filled with the item's
 * current id, a status line and OK/Cancel buttons. Each edit of the field runs updateButtons,
 * which checks the new name at tree depth 2: against the resource manager for forms and popups, or
 * against the file system for files. It then enables or disables OK and stores a message and
 * severity in fMessage and type, which updateMessage shows in the MessageBox inside the PageBook.
 * okPressed does the rename, refreshes the explorer view and closes. It leaves the dialog open
 * when the name is empty or unchanged, no explorer view exists, or a rename fails.
 */
package com.sybebex.ide.resource.resourceexplorer;

import com.sybebex.ide.resource.documents.OspResourceManager;

import java.io.File;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.ltk.internal.ui.refactoring.RefactoringPluginImages;
import org.eclipse.ltk.internal.ui.refactoring.RefactoringUIMessages;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The "restriction" warning is suppressed because the icons and labels come from the internal
 * Eclipse refactoring UI packages.
 */
@SuppressWarnings("restriction")
public class RenameDialog extends Dialog {

	private MessageBox fMessageBox;	
	private Text fNameField;
	private OspResourceManager    resourceManager;
	private TreeObject            treeItem;
	private Label                 message;
	private PageBook fStatusContainer;
	/**
	 * Text of the pending status message, shown only once updateMessage runs.
	 */
	private String fMessage;
	/**
	 * Severity of fMessage: 0 none, 1 information, 2 warning, 3 error, matching the cases in
	 * MessageBox.setMessage.
	 */
	private int type;

	
	/**
	 * A two-column row with a severity icon on the left and wrapping message text on the right.
	 */
	private static class MessageBox extends Composite {
		private Label fImage;
		private Label fText;

		public MessageBox(Composite parent, int style) {
			super(parent, style);
			GridLayout layout= new GridLayout();
			layout.numColumns= 2;
			setLayout(layout);
			fImage= new Label(this, SWT.NONE);
			// The icon is set only to measure its size for the size hints, then cleared, so the
			// icon column keeps its width even while no icon is shown.
			fImage.setImage(RefactoringPluginImages.get("org.eclipse.ltk.ui.refactoringinfo_obj.gif")); //$NON-NLS-1$
			Point size= fImage.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			GridData gd= new GridData();
			gd.verticalAlignment= SWT.TOP;
			gd.widthHint= size.x;
			gd.heightHint= size.y;
			fImage.setLayoutData(gd);										
			fImage.setImage(null);		
			fText= new Label(this, SWT.WRAP);
			// Two blank lines are measured so the text row always reserves two lines of height and
			// the dialog does not jump when a message appears.
			fText.setText(" \n "); //$NON-NLS-1$
			size= fText.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			gd= new GridData(GridData.FILL_HORIZONTAL);
			gd.heightHint= size.y;
			gd.verticalAlignment= SWT.TOP;
			fText.setLayoutData(gd);
		}	
		
		// '&' is doubled so that the label shows it instead of treating it as a mnemonic
		private String escapeAmpersands(String str) {
			StringBuffer result= new StringBuffer();
			for(int i= 0; i < str.length(); i++) {
				char ch= str.charAt(i);
				if(ch == '&')
					result.append('&');
				result.append(ch);
			}
			return result.toString();
		}

		/**
		 * Severities other than 1 to 3 get no icon of their own. Non-empty text still gets the
		 * information icon, so a severity-0 message shows with that icon, while empty text with
		 * severity 0 shows nothing.
		 */
		public void setMessage(String text, int severity) {
			Image img= null;
			switch (severity) {
				case 1:
					img= RefactoringPluginImages.get("org.eclipse.ltk.ui.refactoringinfo_obj.gif"); //$NON-NLS-1$
					break;
				case 2:
					img= RefactoringPluginImages.get("org.eclipse.ltk.ui.refactoringwarning_obj.gif"); //$NON-NLS-1$
					break;
				case 3:
					img= RefactoringPluginImages.get("org.eclipse.ltk.ui.refactoringerror_obj.gif"); //$NON-NLS-1$
					break;
			}
			if (text == null)
				text= ""; //$NON-NLS-1$
			fText.setText(escapeAmpersands(text));
			if (img == null) {
				if(text.length() > 0)
					img= RefactoringPluginImages.get("org.eclipse.ltk.ui.refactoringinfo_obj.gif"); //$NON-NLS-1$
			}
			fImage.setImage(img);
		}
	}
		/**
		 * A stack of controls where only the top one is visible; here its single page is the
		 * MessageBox.
		 */
		private static class PageBook extends Composite {

			private StackLayout fLayout= new StackLayout();

			public PageBook(Composite parent, int style) {
				super(parent, style);
				setLayout(fLayout);	
				fLayout.marginWidth= 5;
				fLayout.marginHeight= 5;
			}

			public void showPage(Control page) {
				fLayout.topControl= page;
				layout();
			}

			@SuppressWarnings("unused")
			public Control getTopPage() {
				return fLayout.topControl;
			}
		} 

	
	/**
	 * The widgets are built later in createContents. The item's parent must carry a String in
	 * info, because both validation and renaming cast it to the sub-project name.
	 */
	public RenameDialog(Shell shell, OspResourceManager manager, TreeObject item)
	{
		super(shell);
		

		resourceManager = manager;
		treeItem        = item;		
	}
	
	public void setManager(OspResourceManager manager)
	{
		resourceManager = manager;
	}
	
	/**
	 * Keeps the shell's current position but forces a fixed 488 by 200 pixel size.
	 */
	protected void constrainShellSize()
	{
        Shell shell = getShell();
        if (shell != null && !shell.isDisposed()) {
            Rectangle bounds= shell.getBounds();
            Rectangle constrained= new Rectangle(bounds.x, bounds.y, 488, 200);
            shell.setBounds(constrained);            
        }
	}

	@Override
	protected boolean isResizable()
	{
		return false;
	}
	
	@Override
	protected Button getButton(int id)
	{
		return super.getButton(id);
	}
	
	/**
	 * The message is cleared first so an error from an earlier keystroke does not stay after the
	 * name becomes valid.
	 */
	public void updateButtons()
	{
		Button defaultButton           = getButton(IDialogConstants.OK_ID);
		String subProjectName          = (String)treeItem.getParent().info;
		String oldId                   = treeItem.getId();
		clearMessage();
		String id                      = fNameField.getText();
		int    nDepth                  = treeItem.getDepth();
		int    nKind                   = treeItem.getKind();
		
		// Only depth-2 items are checked; at any other depth the OK button keeps whatever state it
		// had.
		if(nDepth == 2)
		{
			switch(nKind)
			{
			case TreeObject.KIND_FORM:
			case TreeObject.KIND_POPUP:
				if(id != null && !id.isEmpty() )
				{
					// A false result from the manager is treated as a name clash, so OK is
					// disabled.
					if(!resourceManager.checkRenameFrameID(subProjectName, oldId, id) )
					{   
						defaultButton.setEnabled(false);
						setErrorMessage("Frame name already exists.");
					}
					else 
					{
						defaultButton.setEnabled(true);
					}
					
				}
				else
				{
					defaultButton.setEnabled(false);
					setErrorMessage("Frame name field is empty.");
				}
				break;
			// If info is not a File or the file no longer exists, the OK button's state is left
			// unchanged and no message is set.
			case TreeObject.KIND_FILE:		
				if(treeItem.info instanceof File)
				{
					
					File file = (File)treeItem.info;
					if(file.exists())
					{			
						// The target stays in the same folder. For example, res/a.xml with the
						// name b.xml becomes res/b.xml. An empty name makes the path the folder
						// itself, which exists, so OK is disabled with "already exists"; the
						// unchanged name does the same.
						String path = file.getParent();
						path += File.separator+ id;
						File destFile = new File(path);
						if(!destFile.exists() )
						{
							defaultButton.setEnabled(true);
						}
						else
						{
							defaultButton.setEnabled(false);
							setErrorMessage("File name already exists.");
						}
						
					}
				}
				break;
			}
		}

		updateMessage();
		if (defaultButton != null) 
		{
			defaultButton.getShell().setDefaultButton(defaultButton);
		}

	}
	
	public void updateMessage() 
	{		
		// Returns quietly if the status area has not been built yet or has already been disposed
		// with the dialog.
		if (fStatusContainer == null || fStatusContainer.isDisposed())
			return;	

		fStatusContainer.showPage(fMessageBox);
		fMessageBox.setMessage(fMessage, type);
	}
	
	/**
	 * These setters only record the text and severity; nothing is displayed until updateMessage is
	 * called.
	 */
	protected void clearMessage() {
		fMessage= ""; //$NON-NLS-1$
		type= 0;
	}
	
	protected void setMessage(String pMessage) {
		fMessage= pMessage;
		type = 0;
	}
	
	protected void setErrorMessage(String pMessage) {
		fMessage= pMessage;
		type = 3;
	}
	
	protected void setWarning(String pMessage) {
		fMessage= pMessage;
		type = 2;
	}
	
	protected void setInformation(String pMessage) {
		fMessage= pMessage;
		type = 1;
	}
	
	
	/**
	 * The order is required: the name field, status area and button bar must exist before
	 * updateButtons reads fNameField and the OK button. The later clearMessage hides the first
	 * validation message but keeps the button state. For a file whose name is unchanged, OK starts
	 * disabled with no message shown.
	 */
	protected Control createContents(Composite parent) 
	{
		final int DEFAULT_BUTTONBAR_WIDTH= 80;
		getShell().setText(RefactoringUIMessages.RenameResourceWizard_window_title);
		Composite composite= new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());			
		initializeDialogUnits(parent);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		createFormNameGroup(composite);
			fStatusContainer= new PageBook(composite, SWT.NONE);
			GridData gd= new GridData(GridData.FILL_HORIZONTAL);
			gd.widthHint= DEFAULT_BUTTONBAR_WIDTH;
			fStatusContainer.setLayoutData(gd);
			createMessageBox();			
		fStatusContainer.showPage(fMessageBox);
		
		// buttonBar is assigned here because this override replaces the Dialog layout that would
		// normally create it.
		buttonBar= createButtonBar(composite);
		updateButtons();
		clearMessage();
		updateMessage();
		applyDialogFont(composite);
		return composite;
	}
	
	private void createMessageBox() {
		fMessageBox= new MessageBox(fStatusContainer, SWT.NONE);
	}

	
	private void createFormNameGroup(Composite parent) 		
	{
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		composite.setFont(parent.getFont());
		Label label= new Label(composite, SWT.NONE);
		label.setText(RefactoringUIMessages.RenameResourceWizard_name_field_label);
		label.setLayoutData(new GridData());
		fNameField = new Text(composite, SWT.BORDER);
		// The text is set before the listener is added, so filling it does not trigger validation.
		fNameField.setText(treeItem.getId());
		fNameField.setFont(composite.getFont());
		
		fNameField.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		
		fNameField.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				validatePage();
			}
		});		
		// The whole name is selected so that typing replaces the old name.
		fNameField.selectAll();		
		message = new Label(composite, SWT.NONE);
		message.setLayoutData(new GridData());
		
	}
	
	protected void validatePage() 
	{		
		updateButtons();
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		String OK_LABEL = IDialogConstants.OK_LABEL;
		String CANCEL_LABEL = IDialogConstants.CANCEL_LABEL;
		
		
		// OK button
		createButton(parent, IDialogConstants.OK_ID, OK_LABEL,
				true);
		createButton(parent, IDialogConstants.CANCEL_ID,
				CANCEL_LABEL, false);

		// Focus goes to OK, the default button, so Enter confirms at once.
		Button okButton = getButton(IDialogConstants.OK_ID);
		okButton.setFocus();
	}
	@Override
	protected void setButtonLayoutData(Button button) {
	  // After the standard sizing, each button also takes a share of the spare width in the button
	  // bar.
	  super.setButtonLayoutData(button);
	  ((GridData) button.getLayoutData()).grabExcessHorizontalSpace = true;
	  ((GridData) button.getLayoutData()).horizontalAlignment = SWT.TOP;
	}	
	
    @Override
	protected void okPressed() 
    {
		String oldId                   = treeItem.getId();
		String id                      = fNameField.getText();
		ResourceExplorer view =ResourceExplorer.getResourceView();
		if(view == null)
			return;
		// An empty or unchanged name returns without a message and keeps the dialog open.
		if(id == null || id.isEmpty() || oldId.equals(id))
		{
            return;
		}		
		clearMessage();
		int       nDepth                  = treeItem.getDepth();
		int       nKind                   = treeItem.getKind();
		// Items at other depths are not renamed but still refresh the view and close the dialog.
		if(nDepth == 2)
		{   
			switch(nKind)
			{
			case TreeObject.KIND_FORM:
				if( !resourceManager.renameForm((String)treeItem.getParent().info, oldId, id))
				{
					setErrorMessage("Rename Fail");
					updateMessage();
					return;
				}
				break;

			case TreeObject.KIND_POPUP:
				if( !resourceManager.renamePopup((String)treeItem.getParent().info, oldId, id))
				{
					setErrorMessage("Rename Fail");
					updateMessage();
					return;
				}
				break;
				
			// Only a successful renameTo breaks out of the switch. A missing file, a non-File info
			// value or a failed rename all reach the error below and keep the dialog open.
			case TreeObject.KIND_FILE:
				if(treeItem.info instanceof File)
				{
					
					File file = (File)treeItem.info;
					if(file.exists())
					{
						String path = file.getParent();
						path += File.separator+ id;
						File destFile = new File(path);
						// A failed file rename shows an error and leaves the dialog open.
						if(file.renameTo(destFile))
						{
							ResourceExplorer.refreshProject();
							// The old node is removed from its parent so the refreshed tree does
							// not still show the stale name.
							treeItem.getParent().removeChild(treeItem);
							break;
						}
					}
				}
				setErrorMessage("Rename Fail");
				updateMessage();
				return;
			}
		}
		if(nKind == TreeObject.KIND_FILE)
			view.refreshTree(true);
		else
			view.refreshTree(false);			
		view.renameEditor(oldId, id);
        // The base handler sets the OK return code and closes the dialog.
        super.okPressed();		
	}
}
