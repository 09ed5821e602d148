/*
 * A title-area dialog that shows a captured image and lets the user pick a point on it, either by
 * clicking the image or by typing coordinates into two number fields. The constructor loads the
 * image when the path names an existing file and records its pixel size. createDialogArea builds
 * the image pane and the fields. A click writes its coordinates into the fields, and each field
 * edit runs validateInputs. That method checks both values against the image size, enables or
 * disables OK, shows or clears the error message and stores the accepted strings. The modify
 * listener then moves the red cross and redraws it. getPositionX and getPositionY return the last
 * accepted strings.
 */
package com.sybebex.system.internal.ui.editor.event.properties;

import com.sybebex.system.internal.ui.SystemUIMessage;

import java.io.File;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class TouchPositionDialog extends TitleAreaDialog {
	
	/**
	 * Hosts the image label; its body uses no layout, so the scroll range follows the label's
	 * fixed bounds.
	 */
	private ScrolledForm scrolledForm;
	private Label imageLabel;
	/**
	 * Stays null when the path is null, blank or names no existing file; the width and height
	 * below then stay 0.
	 */
	private Image captureImage;

	/**
	 * Image size in pixels, used as the pane size hint, as the label bounds and as the inclusive
	 * upper limit in validateInputs.
	 */
	private int originalWidth = 0;
	private int originalHeight = 0;
		
	private Text currentPositionText = null;
	private Text xPositionText = null;
	private Text yPositionText = null;
	private String xPosition;
	private String yPosition;
	
	/**
	 * Centre of the red cross; it changes only in the modify listener, after both fields pass
	 * validation.
	 */
	private int currentX = 0;
	private int currentY = 0;
	
	private Button okButton;
	
	/**
	 * Primary monitor bounds, read once here and used only to decide whether the image pane is
	 * shown at half height.
	 */
	private Rectangle screenRect;
	
	public TouchPositionDialog(Shell parentShell, String imageFullPath) {
		
		super(parentShell);
		
		if (imageFullPath != null && imageFullPath.trim().length() > 0) {
			
			File imageFile = new File(imageFullPath);

			if (imageFile.exists()) {
				
				captureImage = new Image(parentShell.getDisplay(), imageFullPath);
				
				ImageData data = captureImage.getImageData();
				originalWidth = data.width;
				originalHeight = data.height;
			}
		}
		
		screenRect= parentShell.getDisplay().getPrimaryMonitor().getBounds();
	}

	@Override
	public void create() {
		super.create();
		setTitle(SystemUIMessage.TouchPositionDialog_windowName);
		setMessage(SystemUIMessage.TouchPositionDialog_desc, IMessageProvider.INFORMATION);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		
		Composite composite = new Composite(parent, SWT.NO_BACKGROUND);
		
		// Centred in the dialog area and spanning 5 columns and 5 rows of the parent grid.
		GridData gd_composite = new GridData(SWT.CENTER, SWT.CENTER, true, true, 5, 5);
		
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(gd_composite);

		Group group = new Group(composite, SWT.NONE);
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		group.setLayout(new GridLayout(1, false));
		
		Composite composite_image = new Composite(group, SWT.BORDER);
		GridData gd_composite_image = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		// The pane is exactly as wide as the capture, so only the height can need vertical
		// scrolling.
		gd_composite_image.widthHint  = originalWidth;
		
		// Tall captures are shown at half height and scrolled
		if(originalHeight > (screenRect.height/2)) {
			// Example: on a 1080-pixel-high monitor, a 1920-high capture exceeds 540 and gets a
			// 960-pixel pane; a 500-high capture gets its full 500.
			gd_composite_image.heightHint = (originalHeight/2);
		}else {
			gd_composite_image.heightHint = originalHeight;
		}
		
		composite_image.setLayoutData(gd_composite_image);
		composite_image.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		
		scrolledForm = new ScrolledForm(composite_image);
		// A null layout keeps the label at the bounds set below, so the body is sized to the whole
		// image.
		scrolledForm.getBody().setLayout(null);
		
		imageLabel = new Label(scrolledForm.getBody(), SWT.LEFT | SWT.H_SCROLL | SWT.V_SCROLL);
		// The label is the full image size at offset 0,0, so mouse coordinates on it are image
		// pixel coordinates with no scaling.
		imageLabel.setBounds(0, 0, originalWidth, originalHeight);
		
		createImageLabelListener(imageLabel);
		
		if(captureImage != null) {
			// Drawn as the background, so the paint listener's cross appears on top of the
			// capture.
			imageLabel.setBackgroundImage(captureImage);
		}

		Composite position_field = new Composite(composite, SWT.NO_BACKGROUND);
		position_field.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		position_field.setLayout(new GridLayout(2, false));

		Composite position;
		position = new Composite(position_field, SWT.NONE);
		position.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, true, true, 1, 1));
		position.setLayout(new GridLayout(1, false));

		Group group1 = new Group(position, SWT.NONE);
		group1.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, true, true, 1, 1));
		
		group1.setLayout(new GridLayout(1, false));

		Composite composite_position;
		composite_position = new Composite(group1, SWT.NONE);
		composite_position.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
		composite_position.setLayout(new GridLayout(2, false));

		Label xLabel = new Label(composite_position, SWT.NONE);

		xLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, true, 1, 1));
		xLabel.setText(SystemUIMessage.TouchPositionDialog_position_x);

		GridData gd_xPositionText = new GridData(SWT.RIGHT, SWT.CENTER, true, true, 1, 1);
		gd_xPositionText.widthHint = 30;
		xPositionText = new Text(composite_position, SWT.RIGHT | SWT.BORDER);
		xPositionText.setLayoutData(gd_xPositionText);
		// Both fields are set to 0 before any listener is added, so no validation runs here and
		// the stored positions stay null until an edit.
		xPositionText.setText("0");

		Label yLabel = new Label(composite_position, SWT.NONE);
		yLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, true, 1, 1));
		yLabel.setText(SystemUIMessage.TouchPositionDialog_position_y);

		GridData gd_yPositionText = new GridData(SWT.RIGHT, SWT.CENTER, true, true, 1, 1);
		gd_yPositionText.widthHint = 30;
		yPositionText = new Text(composite_position, SWT.RIGHT | SWT.BORDER);
		yPositionText.setLayoutData(gd_yPositionText);
		yPositionText.setText("0");

		// The verify listener filters each insertion before it happens; the modify listener then
		// validates the resulting text.
		createTextVerifyListener(xPositionText);
		createTextModifyListener(xPositionText);

		createTextVerifyListener(yPositionText);
		createTextModifyListener(yPositionText);
		
		Composite current_position = new Composite(position, SWT.NONE);
		current_position.setLayoutData(new GridData(SWT.RIGHT, SWT.BOTTOM, true, true, 1, 1));
		current_position.setLayout(new GridLayout(2, false));

		Label currentPositionLabel = new Label(current_position, SWT.NONE);
		currentPositionLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, true, 1, 1));
		currentPositionLabel.setText(SystemUIMessage.TouchPositionDialog_current_position);

		currentPositionText = new Text(current_position, SWT.RIGHT | SWT.BORDER);
		currentPositionText.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, true, 1, 1));
		
		// Display only; the mouse move listener keeps it updated.
		currentPositionText.setEnabled(false);
		currentPositionText.setEditable(false);
		
		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		
		GridData gridData = new GridData();

        gridData.verticalAlignment = GridData.FILL;
        gridData.horizontalSpan = 3;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        
        gridData.horizontalAlignment = SWT.RIGHT;
        parent.setLayoutData(gridData);
        // Kept in a field so validateInputs can enable and disable it while the user edits.
        okButton = createButton(parent, IDialogConstants.OK_ID, SystemUIMessage.TouchPositionDialog_ok, false);
        okButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				okPressed();
			}
		});
        
        Button cancelButton = createButton(parent, IDialogConstants.CANCEL_ID, SystemUIMessage.TouchPositionDialog_cancel, false);
        cancelButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Sets the CANCEL return code before closing, so callers can tell a cancel from an
				// OK.
				setReturnCode(CANCEL);
				close();
			}
		});
	
	}
	
	@Override
	protected void okPressed(){ 

		if(scrolledForm.getImage() != null){
			scrolledForm.getImage().dispose();
			scrolledForm.dispose();			
		}
		
		System.gc();
		
	    super.okPressed(); 
	}
	
	private void createImageLabelListener(final Label image_label){
		
		// Draws a red cross at the selected position
		image_label.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent pe) {
				GC gc = pe.gc;
				Color color = ColorConstants.red;
				gc.setForeground(color);
				
				// Each arm reaches 10 pixels either side of the centre; a cross at (100, 50) draws
				// from x 90 to 110 and from y 40 to 60.
				gc.drawLine(currentX-10, currentY, currentX+10, currentY);
				gc.drawLine(currentX, currentY-10, currentX, currentY+10);
			}
		});
		
		image_label.addMouseMoveListener(new MouseMoveListener() {
			@Override
			public void mouseMove(MouseEvent e) {
				// Shows the pointer as "x, y" in image pixels.
				currentPositionText.setText(String.valueOf(e.x)+", "+String.valueOf(e.y));
			}
		});
		
		image_label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				// Setting X fires validation with the old Y still in place; setting Y next
				// validates again with both new values, and only then is the cross moved to the
				// click.
				xPositionText.setText(String.valueOf(e.x));
				yPositionText.setText(String.valueOf(e.y));
			}
		});
	}	
	
	// Accepts only digits and '-'
	private void createTextVerifyListener(Text textObject) {
		textObject.addListener(SWT.Verify, new Listener() {
			@Override
			public void handleEvent(Event e) {
				// e.text holds only the text being inserted; on a deletion it is empty, the loop
				// does not run and the change is allowed. A paste such as "12a" is rejected as a
				// whole. A '-' gets through here, but validateInputs then rejects the value.
				String string = e.text;
				char[] chars = new char[string.length()];
				string.getChars(0, chars.length, chars, 0);
				for (int i = 0; i < chars.length; i++) {
					if (!('0' <= chars[i] && chars[i] <= '9')) {
						if(chars[i] != '-') {
							e.doit = false;
							return;
						}
					}
				}
			}
		});
	}
	
	private void createTextModifyListener(Text textObject) {
		
		textObject.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
			
				// Parsing below cannot fail because validateInputs has just parsed both fields; on
				// invalid input the cross stays where it was.
				if(validateInputs()) {
					currentX = Integer.parseInt(xPositionText.getText().trim());
					currentY = Integer.parseInt(yPositionText.getText().trim());
		
					imageLabel.redraw();
				}
			}
		});
	}
	
	/**
	 * Checks both fields and returns whether they form a point inside the image; the X range is 0
	 * to originalWidth inclusive, and Y is checked only once X passes. For an 800-wide image,
	 * "800" passes and "801" fails. "-" or "1-2" fails to parse, becomes -1 and is rejected. Every
	 * path sets the OK button state, and a failure moves focus to the field at fault.
	 */
	private boolean validateInputs() {
		
		if (xPositionText.getText().length() == 0 || yPositionText.getText().length() == 0) {
			okButton.setEnabled(false);
			return false;

		} else {
			int inputX;
			try {
				inputX = Integer.parseInt(xPositionText.getText().trim());
			} catch (NumberFormatException nfe) {
				// -1 is below the allowed range, so text that cannot be parsed is reported as an
				// invalid X.
				inputX = -1;
			}
			if ( inputX >= 0 && originalWidth >= inputX ) {
				
				int inputY;
				try {
					inputY = Integer.parseInt(yPositionText.getText().trim());
				} catch (NumberFormatException nfe) {
					inputY = -1;
				}
				if ( inputY >= 0 && originalHeight >= inputY) {
					
					setErrorMessage(null);
					okButton.setEnabled(true);
					
					// These are the values the getters return; they are overwritten only on a
					// successful check.
					xPosition = xPositionText.getText();
					yPosition = yPositionText.getText();
					return true;
				}else {
					setErrorMessage(SystemUIMessage.TouchPositionDialog_invalid_position_y);
					yPositionText.setFocus();
					okButton.setEnabled(false);
					return false;
				}

			}else {
				setErrorMessage(SystemUIMessage.TouchPositionDialog_invalid_position_x);
				xPositionText.setFocus();
				okButton.setEnabled(false);
				return false;
			}
		}
	}

	/**
	 * Returns null if no edit has ever passed validation.
	 */
	public String getPositionX() {
		return xPosition;
	}

	public String getPositionY() {
		return yPosition;
	}
	
	@Override
	public boolean isHelpAvailable() {
		return false;
	}
}
