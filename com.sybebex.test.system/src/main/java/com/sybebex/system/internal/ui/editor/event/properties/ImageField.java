/*
 * Shows one recorded image event in the event editor's property panel: its date, file name and a
 * preview of the stored screenshot, plus an editable delay and user description. setContext binds
 * the panel to an Image model and snapshots its crop values, loadImage resolves the screenshot
 * from the editor's XML location (or the model's stored location) and enables the buttons, and the
 * modify listener recolours edited fields against the context. applyEventContext validates the
 * delay and writes both text fields back to the context. The area dialog writes crop values
 * straight into the model, and checkTransaction spots those edits by comparing against the crop
 * snapshot.
 */
package com.sybebex.system.internal.ui.editor.event.properties;

import com.sybebex.system.SystemTestConstants;
import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.EventEditor;
import com.sybebex.system.internal.ui.editor.event.EventElementPage;
import com.sybebex.system.internal.ui.editor.event.EventElementProperties;
import com.sybebex.system.internal.ui.editor.event.image.ImageCompareDialog;
import com.sybebex.system.internal.ui.editor.event.image.ImageDetailCompareDialog;
import com.sybebex.system.model.ComparativeImage;
import com.sybebex.system.model.EventContext;
import com.sybebex.system.model.Image;
import com.sybebex.test.system.action.contribution.SystemTestActionContributor;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class ImageField extends Property {

	/**
	 * Same object as the inherited context, cast to Image in setContext; the path, load, crop and
	 * activate methods dereference it, so setContext must run before any of them.
	 */
	private Image CONTEXT_IMAGE_MODEL = null;
	
	private Text date;
	private Text filename;
	private Text previousDelayText;
	private Text userDescription;
	private ScrolledForm imageForm;
	private ModifyListener textListener;
	private Button compareButton;
	private Button selectAreaBtn;
	/**
	 * Set by loadImage only when a preview image was built; activate reads it to decide whether
	 * the buttons may be re-enabled.
	 */
	private boolean imageExists;
	
	public static final String FILE_NOT_FOUND = "No Image";
	private static final String FIRST_PLAY_TXT = "First PLAY";
	private static final String PLAY_RESULT_TXT = "Previous PLAY Result -> ";
	
	/**
	 * Crop values captured by setContext and ignoreTransaction; checkTransaction compares the
	 * model's current crop against them to spot area changes.
	 */
	private String oldCropX;
	private String oldCropY;
	private String oldCropW;
	private String oldCropH;
	
	private ImageCompareDialog compareDlg = null;
	private ImageDetailCompareDialog cropDlg = null;

	public ImageField(Composite parent, FormToolkit tk,
			EventElementPage page, EventElementProperties property) {
		super(parent, tk, page, property);
	}

	@Override
	public void createEventListener() {
		// One listener instance is shared by both editable fields, so removeListener and
		// addListener can detach and reattach it by identity.
		textListener = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				checkDirty();
			}
		};
	}

	@Override
	public void createPartControl() {

		// Date 부분..
		GridData gd = new GridData();
		// Each widget pair takes one row of a two-column grid: an 80-pixel label, then a field
		// that fills the remaining width.
		gd.widthHint = 80;
		gd.verticalIndent = 5;
		Label dateLabel = tk.createLabel(this, "Date");
		dateLabel.setLayoutData(gd);

		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalIndent = 5;
		date = tk.createText(this, "", SWT.READ_ONLY | SWT.BORDER);
		date.setFont(fieldFont);
		date.setEditable(false);
		date.setLayoutData(gd);

		// File name 부분..
		gd = new GridData();
		gd.widthHint = 80;
		gd.verticalIndent = 5;
		Label fNameLabel = tk.createLabel(this, "File name");
		fNameLabel.setLayoutData(gd);

		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalIndent = 5;
		filename = tk.createText(this, "", SWT.READ_ONLY | SWT.BORDER);
		filename.setFont(fieldFont);
		filename.setEditable(false);
		filename.setLayoutData(gd);

		// Thumnail Image 부분..
		gd = new GridData(GridData.FILL_BOTH);
		// Spans both columns so the scrolled form gets a full-width 200-pixel-high preview area.
		gd.horizontalSpan = 2;
		gd.verticalIndent = 5;
		gd.heightHint = 200;
		imageForm = tk.createScrolledForm(this);
		imageForm.setLayoutData(gd);
		
		// Compare 버튼 처리..
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
		// Both buttons start disabled; loadImage or activate enables them once an image has been
		// shown.
		gd.widthHint = 120;
		gd.verticalIndent = 5;
		compareButton = tk.createButton(this, "Compare", SWT.PUSH);
		compareButton.setLayoutData(gd);
		compareButton.setEnabled(false);
		compareButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				showImageCompareDialog();
			}
		});
		
		// Select Area 버튼 처리..
		selectAreaBtn = tk.createButton(this, "Select an area", SWT.PUSH);
		// Reuses the Compare button's GridData object, so both buttons get the same 120-pixel
		// width and 5-pixel indent.
		selectAreaBtn.setLayoutData(gd);
		selectAreaBtn.setEnabled(false);
		selectAreaBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				showImageDetailCompareDialog();
			}
		});		
		
		// Delay(Sec) 부분..
		gd = new GridData();
		gd.widthHint = 80;
		gd.verticalIndent = 5;
		Label delayLabel = tk.createLabel(this, "Delay (sec)");
		delayLabel.setLayoutData(gd);

		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalIndent = 5;
		// Unlike the date and file name fields, this one is editable and carries the dirty-check
		// listener.
		previousDelayText = tk.createText(this, "", SWT.BORDER);
		previousDelayText.setFont(fieldFont);
		previousDelayText.addModifyListener(textListener);
		previousDelayText.setLayoutData(gd);

		// User Description 부분..
		gd = new GridData(SWT.LEFT, SWT.TOP, true, false, 2, 1);
		gd.verticalIndent = 10;
		Label descriptionLabel = tk.createLabel(this, "User Description");
		descriptionLabel.setLayoutData(gd);

		gd = new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1);
		gd.horizontalSpan = 2;
		gd.heightHint = 70;
		userDescription = tk.createText(this, "", SWT.BORDER | SWT.MULTI
				| SWT.V_SCROLL | SWT.WRAP);
		userDescription.setFont(fieldFont);
		userDescription.addModifyListener(textListener);
		userDescription.setLayoutData(gd);
	}

	protected String getDate() {
		return date.getText();
	}

	protected String getFileName() {
		return filename.getText();
	}
	
	/**
	 * Prefers the editor's XML location and copies it into the model so later calls work without
	 * the editor; otherwise falls back to the model's stored location. Returns the file inside the
	 * resource folder, or null when no location is known or the file is absent.
	 */
	protected String getFullPath() {
		
		String fullPath = ((EventEditor) page.getEditor()).getXMLLocation();
		
		if (fullPath == null || fullPath.trim().length() == 0) {
			fullPath = CONTEXT_IMAGE_MODEL.getLocation();
			if (fullPath == null || fullPath.trim().length() == 0) {
				System.out.println("location is Null!");
				return null;
			}
		} else {
			CONTEXT_IMAGE_MODEL.setLocation(fullPath);
		}
		
		fullPath += File.separator
				+ SystemUIMessage.Common_resourceFolder_Name
				+ File.separator + getFileName();
		
		// When the XML location was used it was just stored in the model, so the returned path
		// matches the one tested here.
		if (new File(fullPath).exists()) {
			return CONTEXT_IMAGE_MODEL.getLocation() + File.separator
					+ SystemUIMessage.Common_resourceFolder_Name
					+ File.separator + getFileName();
		}
		
		return null;
	}
	
	/**
	 * Same location resolution as getFullPath, but returns only the resource folder, or null when
	 * it is missing; loadImage uses it for the not-found message.
	 */
	protected String getPathName() {
		
		String fullPath = ((EventEditor) page.getEditor()).getXMLLocation();
		
		if (fullPath == null || fullPath.trim().length() == 0) {
			fullPath = CONTEXT_IMAGE_MODEL.getLocation();
			if (fullPath == null || fullPath.trim().length() == 0) {
				System.out.println("location is Null!");
				return null;
			}
		} else {
			CONTEXT_IMAGE_MODEL.setLocation(fullPath);
		}
		
		fullPath += File.separator + SystemUIMessage.Common_resourceFolder_Name;
		
		if (new File(fullPath).exists()) {
			return CONTEXT_IMAGE_MODEL.getLocation() + File.separator + SystemUIMessage.Common_resourceFolder_Name;
		}
		
		return null;
	}
	
	/**
	 * Normalises the delay text: empty, blank or unparseable input gives "0.000" (for example
	 * "abc" gives "0.000"), while "2.5" is returned unchanged.
	 */
	public String getPreviousDelaySecond(){
		
		if(previousDelayText == null || previousDelayText.getText() == null || previousDelayText.getText().trim().length() <= 0)
			return "0.000";
		else {
			try{
				Double.parseDouble (previousDelayText.getText() );
			}catch ( NumberFormatException ne) {
				ne.getMessage();	
				return "0.000";
			}
			
			return previousDelayText.getText();
		}
	}

	/**
	 * Blank descriptions become "", so whitespace-only text compares equal to an empty context
	 * value in checkDirty and checkTransaction.
	 */
	public String getUserDescription() {

		if (userDescription.getText() != null) {
			if(userDescription.getText().trim().length() == 0){
				return "";
			}
			return userDescription.getText();
		}
		return "";
	}
	
	public String getOldCropX() {
		return oldCropX;
	}
	
	public String getOldCropY() {
		return oldCropY;
	}
	
	public String getOldCropWidth() {
		return oldCropW;
	}
	
	public String getOldCropHeight() {
		return oldCropH;
	}

	/**
	 * Null or blank dates are ignored and the field keeps its current text.
	 */
	public void setDate(String date) {

		if (date != null && date.trim().length() > 0) {
			this.date.setText(date);
		}
	}

	public void setFileName(String filename) {

		this.filename.setText(filename);
	}
	
	public void setPreviousDelaySecond (String previousDelaySec) {
		previousDelayText.setText (previousDelaySec);
	}

	public void setUserDescription(String description) {

		userDescription.setText(description);
	}

	/**
	 * Play mode and the model's sub-image list decide what the form shows and which buttons are
	 * enabled.
	 */
	public void loadImage() {
		
		if (getFullPath() != null) {
			// 플레이 중이거나 플레이가 끝난 상태에서는 이미지 대신 결과 텍스트를 보여준다
			if (SystemTestActionContributor.getActionStatus () == SystemTestConstants.STATUS_PLAY
				|| SystemTestActionContributor.getActionStatus () == SystemTestConstants.STATUS_PLAYPAUSE) {
				// The previous SWT image is disposed before being dropped, because SWT images hold
				// native resources that are not released automatically.
				if (imageForm.getImage() != null) {
					imageForm.getImage().dispose();
					imageForm.setImage(null);
				}
				if (CONTEXT_IMAGE_MODEL.getPlayResult () == null
					|| CONTEXT_IMAGE_MODEL.getPlayResult ().length () == 0) {
					imageForm.setText (FIRST_PLAY_TXT);
				}
				// 이전 플레이 결과가 있을 경우
				else {
					imageForm.setText (PLAY_RESULT_TXT + CONTEXT_IMAGE_MODEL.getPlayResult ());
				}
			} else {
				if (imageForm.getImage() != null) {
					imageForm.getImage().dispose();
					imageForm.setImage(null);
				}
				
				// Builds a fresh SWT image from the file on each call; getFullPath is evaluated
				// again here.
				imageForm.setImage(new org.eclipse.swt.graphics.Image(getDisplay(), getFullPath()));
				imageForm.setText("");
				
				// Compare needs stored sub-images to compare against, while selecting an area
				// needs only the shown image.
				if(imageForm.getImage() == null){
					compareButton.setEnabled(false);
					selectAreaBtn.setEnabled(false);
				} else if(CONTEXT_IMAGE_MODEL.getSubImageList() != null && !CONTEXT_IMAGE_MODEL.getSubImageList().isEmpty()) {
					compareButton.setEnabled(true);
					selectAreaBtn.setEnabled(true);
				} else {
					compareButton.setEnabled(false);
					selectAreaBtn.setEnabled(true);
				}
				imageExists = true;
			}
			
		} else {
			// Logs the expected location; getPathName may itself be null when the resource folder
			// is missing.
			System.out.println("Image path(" + getPathName() + File.separator + getFileName() + "), file not found!!");

			imageForm.setText(FILE_NOT_FOUND);
			compareButton.setEnabled(false);
			selectAreaBtn.setEnabled(false);
			
			imageExists = false;
		}
	}

	@Override
	public void reset() {
		if (date != null) {
			date.setText("");
		}
		if (filename != null) {
			filename.setText("");
		}
		if (previousDelayText != null) {
			// The listener is detached before setText so clearing fields does not run checkDirty
			// against a possibly stale context; addListener reattaches it.
			previousDelayText.removeModifyListener(textListener);
			previousDelayText.setText("0.000");
			previousDelayText.setForeground(defaultColor);
		}

		if (userDescription != null) {
			userDescription.removeModifyListener(textListener);
			userDescription.setText("");
			userDescription.setForeground(defaultColor);
		}
		if(imageForm != null){
			if(imageForm.getImage() != null){
				imageForm.getImage().dispose();
			}
			imageForm.setImage(null);
			imageForm.setText("");
		}
	}

	@Override
	public void checkDirty() {
		// Normalised values are compared, so a field turns the changed colour only when its
		// effective value differs from the context.
		if (!getUserDescription().equals(context.getUserDescription())) {
			userDescription.setForeground(valueChangedColor);
		} else {
			userDescription.setForeground(defaultColor);
		}
		
		if (!getPreviousDelaySecond().equals(context.getPreviousDelaySecond())) {
			previousDelayText.setForeground(valueChangedColor);
		} else {
			previousDelayText.setForeground(defaultColor);
		}
	}
	
	/**
	 * Rejects any character other than digits and '.', for example "-5" is refused because of '-';
	 * on failure it shows a message, refocuses the delay field and resets it to "0.000".
	 */
	private boolean checkValueType(){// 숫자나 . 만 입력된다.
		for (char c: getPreviousDelaySecond().toCharArray()) {
			if (c == '.' || Character.isDigit(c)) {}
			else{
				String MESSAGE_TITLE = "Info!";
				String MESSAGE = SystemUIMessage.EventElementProperties_delay_msg1;
				MessageDialog.openInformation(getDisplay().getActiveShell(), MESSAGE_TITLE, MESSAGE);
				previousDelayText.setFocus();
				previousDelayText.setText("0.000");
				return false;
			}
		}
	    try  
	    {  
	    	// Blank text skips parsing, so an empty field passes and is later read as "0.000".
	    	if (previousDelayText.getText().trim().length() > 0)
	    		Double.parseDouble (previousDelayText.getText() );  
	    } 
	    catch ( NumberFormatException ne) {  
	    	ne.getMessage();
	    	String MESSAGE_TITLE = "Info!";
			String MESSAGE = SystemUIMessage.EventElementProperties_delay_msg1;
			MessageDialog.openInformation(getDisplay().getActiveShell(), MESSAGE_TITLE, MESSAGE);
			previousDelayText.setFocus();
			previousDelayText.setText("0.000");
			return false;
	    }  
		return true;
	}
	
	/**
	 * Allows delays from 0 up to 3600 seconds; out-of-range input shows a message and resets the
	 * field to "0.000".
	 */
	private boolean checkLimit(){// 범위제한
		if(Double.parseDouble(getPreviousDelaySecond()) > 3600){// 1시간
			String MESSAGE_TITLE = "Info!";
			String MESSAGE = SystemUIMessage.EventElementProperties_delay_msg2;
			MessageDialog.openInformation(getDisplay().getActiveShell(), MESSAGE_TITLE, MESSAGE);
			previousDelayText.setFocus();
			previousDelayText.setText("0.000");
			return false;
		}else if(Double.parseDouble(getPreviousDelaySecond()) < 0){
			String MESSAGE_TITLE = "Info!";
			String MESSAGE = SystemUIMessage.EventElementProperties_delay_msg3;
			MessageDialog.openInformation(getDisplay().getActiveShell(), MESSAGE_TITLE, MESSAGE);
			previousDelayText.setFocus();
			previousDelayText.setText("0.000");
			return false;
		}
		return true;
	}

	@Override
	public boolean checkTransaction() {
		// Reports a pending change if either text field differs from the context or any crop value
		// differs from its snapshot; crop comparison ignores case and is skipped where the
		// snapshot is null.
		if (!getPreviousDelaySecond().equals(context.getPreviousDelaySecond())) {
			return true;
		} else if (getUserDescription() != null
				&& !getUserDescription().equals(context.getUserDescription())) {
			return true;
		} else if (oldCropX != null && !CONTEXT_IMAGE_MODEL.getCropX().equalsIgnoreCase(oldCropX)){
			return true;
		} else if (oldCropY != null && !CONTEXT_IMAGE_MODEL.getCropY().equalsIgnoreCase(oldCropY)) {
			return true;
		} else if (oldCropW != null && !CONTEXT_IMAGE_MODEL.getCropWidth().equalsIgnoreCase(oldCropW)) {
			return true;
		} else if (oldCropH != null && !CONTEXT_IMAGE_MODEL.getCropHeight().equalsIgnoreCase(oldCropH)) {
			return true;
		}
		return false;
	}

	@Override
	public void ignoreTransaction() {
		// Restores the text fields from the context and re-snapshots the crop values, which clears
		// crop differences without restoring the model's crop.
		setPreviousDelaySecond(context.getPreviousDelaySecond());
		setUserDescription(context.getUserDescription());
		oldCropX = CONTEXT_IMAGE_MODEL.getCropX();
		oldCropY = CONTEXT_IMAGE_MODEL.getCropY();
		oldCropW = CONTEXT_IMAGE_MODEL.getCropWidth();
		oldCropH = CONTEXT_IMAGE_MODEL.getCropHeight();
		page.setDirty();
	}

	@Override
	public EventContext applyEventContext() {
		
		// Validation runs in order and stops at the first failure; a null return tells the caller
		// nothing was applied.
		if(checkValueType() && checkLimit()){
			context.setPreviousDelaySecond(getPreviousDelaySecond());
			context.setUserDescription(getUserDescription());
			
			// After a successful apply every child control returns to the default colour, since
			// the fields now match the context.
			Control [] children = this.getChildren();
			for( Control con : children){
				con.setForeground(defaultColor);
			}
		}else{
			return null;
		}
		return context;
	}
	

	private void showImageCompareDialog() {

		// Both dialogs receive the image currently shown, so they do nothing when no preview
		// exists.
		if (imageForm.getImage() == null) {
			return;
		}
		
		compareDlg = new ImageCompareDialog(this, imageForm.getImage(), getDate(), CONTEXT_IMAGE_MODEL, page);
		compareDlg.create();
		compareDlg.open();
	}
	
	private void showImageDetailCompareDialog() {

		if (imageForm.getImage() == null) {
			return;
		}
		
		cropDlg = new ImageDetailCompareDialog(this, imageForm.getImage(), getDate());
		cropDlg.create();
		int ret = cropDlg.open ();
		
		// Only OK applies the selection; the crop values are written straight into the model, not
		// through applyEventContext.
		if (ret == IDialogConstants.OK_ID) {
			
			int dlgCropX = Integer.parseInt (cropDlg.getPositionX ());
			int dlgCropY = Integer.parseInt (cropDlg.getPositionY ());
			int dlgCropW = Integer.parseInt (cropDlg.getSelectedWidth ());
			int dlgCropH = Integer.parseInt (cropDlg.getSelectedHeight ());
			
			// 역방향으로 드래그한 선택 영역을 정방향으로 맞춘다
			if (dlgCropW < 0) {
				// A selection dragged up or left has a negative size; moving the origin back makes
				// the box positive, for example x=100 and width=-40 become x=60 and width=40.
				dlgCropX = dlgCropX + dlgCropW;
			}
			if (dlgCropH < 0) {
				dlgCropY = dlgCropY + dlgCropH;
			}
			
			dlgCropW = Math.abs (dlgCropW);
			dlgCropH = Math.abs (dlgCropH);
			
			CONTEXT_IMAGE_MODEL.setCropX (String.valueOf (dlgCropX));
			CONTEXT_IMAGE_MODEL.setCropY (String.valueOf (dlgCropY));
			CONTEXT_IMAGE_MODEL.setCropWidth (String.valueOf (dlgCropW));
			CONTEXT_IMAGE_MODEL.setCropHeight (String.valueOf (dlgCropH));
		}
	}
	
	@Override
	public void activate() {
		
		// Compare is enabled only if sub-images exist, and the area button whenever an image was
		// loaded; neither is enabled without an image.
		userDescription.setEnabled(true);
		previousDelayText.setEnabled(true);
		 
		@SuppressWarnings("unchecked")
		ArrayList<ComparativeImage> cImageList = CONTEXT_IMAGE_MODEL.getSubImageList();
		if (imageExists) {
			if(cImageList != null && cImageList.size() > 0) {
				compareButton.setEnabled(true);
			} 
			selectAreaBtn.setEnabled(true);
		}
	}

	@Override
	public void deactivate() {
		
		// Disables every interactive control, whatever state loadImage left them in.
		userDescription.setEnabled(false);
		previousDelayText.setEnabled(false);
		compareButton.setEnabled(false);
		selectAreaBtn.setEnabled(false);
	}

	@Override
	public void setContext(EventContext context) {
		
		this.context = context;
		// The cast requires an Image context; if the context is null the crop snapshot keeps its
		// earlier values.
		CONTEXT_IMAGE_MODEL = (Image) context;
		
		if (CONTEXT_IMAGE_MODEL != null) {
			oldCropX = CONTEXT_IMAGE_MODEL.getCropX();
			oldCropY = CONTEXT_IMAGE_MODEL.getCropY();
			oldCropW = CONTEXT_IMAGE_MODEL.getCropWidth();
			oldCropH = CONTEXT_IMAGE_MODEL.getCropHeight();
		}
	}

	@Override
	public void addListener() {
		
		// Null checks let this run before createPartControl has built the fields.
		if(previousDelayText != null){
			previousDelayText.addModifyListener(textListener);
		}
		if (userDescription != null) {
			userDescription.addModifyListener(textListener);
		}
	}

	@Override
	public void removeListener() {
		
		if (previousDelayText != null) {
			previousDelayText.removeModifyListener(textListener);
		}
		if (userDescription != null) {
			userDescription.removeModifyListener(textListener);
		}
	}

}
