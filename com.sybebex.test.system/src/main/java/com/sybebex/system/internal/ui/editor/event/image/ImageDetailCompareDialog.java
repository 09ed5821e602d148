/*
 * Shows a copy of a captured image beside four numeric fields (X, Y, width, height) and lets the
 * user pick a rectangular area, either by dragging on the image or by typing. Mouse listeners on
 * the image label write the drag into the text fields. Every edit of those fields runs
 * validateInputs, which checks the area against the image size. On success, the modify listener
 * copies the numbers into startX, startY, currentWidth and currentHeight, which the paint listener
 * uses to draw a green frame. OK stays disabled until the area lies inside the image and has a
 * non-zero width and height, and the caller reads the chosen values as strings through the four
 * getters.
 */
package com.sybebex.system.internal.ui.editor.event.image;

import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.properties.ImageField;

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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class ImageDetailCompareDialog extends TitleAreaDialog {

	private ScrolledForm scrolledForm;
	private Label imageLabel;
	/**
	 * Built from the caller's image data and shown as the label's background; okPressed disposes
	 * only this copy, not the image passed to the constructor.
	 */
	private Image originalImage;
	private ImageData data;
	private int originalWidth;
	/**
	 * The initial 100 is always overwritten by the constructor with the image's real height.
	 */
	private int originalHeight=100;
	private String captureDate;
	private Text currentPositionText = null;
	private Text xPositionText = null;
	private Text yPositionText = null;
	private Text widthText = null;
	private Text heightText = null;
	/**
	 * Last validated texts, returned by the getters; they stay null until validateInputs succeeds
	 * once.
	 */
	private String xPosition = null;
	private String yPosition = null;
	private String selectedWidth = null;
	private String selectedHeight = null;
	/**
	 * True between mouseDown and mouseUp on the image label; only then do mouse moves resize the
	 * selection.
	 */
	private boolean pressed = false;
	/**
	 * Selection origin and size in image pixels, read by the paint listener. They are set directly
	 * by the mouse listeners and, after each successful validation, from the text fields.
	 */
	private int startX = 0;
	private int startY = 0;
	private int currentWidth = 0;
	private int currentHeight = 0;
	private Button okButton;
	/**
	 * Bounds of the primary monitor, used only to decide whether the image view is shown at half
	 * height.
	 */
	private Rectangle screenRect;

	public ImageDetailCompareDialog(ImageField field, Image originImage, String date) {
		super(field.getShell());

		data = originImage.getImageData();
		// A fresh Image is created so that okPressed can dispose it without touching originImage.
		originalImage = new Image(null, data);
		originalWidth = data.width;
		originalHeight = data.height;
		captureDate = date.trim();
		screenRect = field.getShell().getDisplay().getPrimaryMonitor().getBounds();
	}

	public void create() {
		super.create();
		setTitle(SystemUIMessage.ImageDetailCompareDialog_windowName);
		setMessage(SystemUIMessage.ImageDetailCompareDialog_desc, IMessageProvider.INFORMATION);
	}

	/**
	 * Two-column layout: the left group holds the capture date row and a scrolled view of the
	 * image, and the right column holds the four entry fields with a read-only pointer position
	 * display at its bottom.
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.FILL);
		GridData gd_composite = new GridData(SWT.CENTER, SWT.CENTER, true, true, 5, 5);

		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(gd_composite);

		Group group = new Group(composite, SWT.NONE);
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		group.setLayout(new GridLayout(1, false));

		Composite composite_image = new Composite(group, SWT.NONE);
		composite_image.setLayout(new GridLayout(1, true));

		Composite dateLabelComposite = new Composite(composite_image, SWT.BORDER | SWT.FILL);
		GridData gd_date_label = new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1);
		// The date row is as wide as the image so that it lines up with the image view below it.
		gd_date_label.widthHint = originalWidth;
		dateLabelComposite.setLayoutData(gd_date_label);
		dateLabelComposite.setLayout(new GridLayout(2, false));

		Label dateLabel = new Label(dateLabelComposite, SWT.NONE);
		dateLabel.setText(SystemUIMessage.ImageDetailCompareDialog_date);
		Text dateText = new Text(dateLabelComposite, SWT.RIGHT);
		dateText.setText(captureDate);
		dateText.setEnabled(false);
		dateText.setEditable(false);
		dateText.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, true, 1, 1));

		scrolledForm = new ScrolledForm(composite_image);
		GridData gd_scrolledForm = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
		gd_scrolledForm.widthHint = originalWidth;
		// For example, on a 1080-pixel-high monitor a 700-pixel image is taller than 540, so the
		// view gets a height hint of 350, while a 500-pixel image gets 500. The width hint always
		// equals the image width.
		if(originalHeight > screenRect.height / 2)
		{
			gd_scrolledForm.heightHint = originalHeight / 2;
		}
		else
		{
			gd_scrolledForm.heightHint = originalHeight;
		}

		scrolledForm.setLayoutData(gd_scrolledForm);

		// With no layout on the body, the label keeps the absolute bounds set below and covers the
		// whole image at full size. Its pixel coordinates therefore equal image pixel coordinates,
		// which the mouse listeners rely on.
		scrolledForm.getBody().setLayout(null);
		imageLabel = new Label(scrolledForm.getBody(), SWT.LEFT | SWT.H_SCROLL | SWT.V_SCROLL);
		imageLabel.setBounds(0, 0, originalWidth, originalHeight);
		createImageLabelListener(imageLabel);

		if(originalImage != null){
			imageLabel.setBackgroundImage(originalImage);
		}

		Composite position_field = new Composite(composite, SWT.FILL);
		position_field.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		position_field.setLayout(new GridLayout(2, false));

		Composite position = new Composite(position_field, SWT.NONE);
		position.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, true, true, 1, 1));
		position.setLayout(new GridLayout(1, false));

		Group group1 = new Group(position, SWT.NONE);
		group1.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, true, true, 1, 1));
		group1.setLayout(new GridLayout(1, false));

		Composite composite_position = new Composite(group1, SWT.NONE);
		composite_position.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
		composite_position.setLayout(new GridLayout(2, false));

		Label xLabel = new Label(composite_position, SWT.NONE);
		xLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, true, 1, 1));
		xLabel.setText(SystemUIMessage.ImageDetailCompareDialog_position_x);
		xPositionText = new Text(composite_position, SWT.BORDER | SWT.RIGHT);
		xPositionText.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, true, 1, 1));

		Label yLabel = new Label(composite_position, SWT.NONE);
		yLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, true, 1, 1));
		yLabel.setText(SystemUIMessage.ImageDetailCompareDialog_position_y);
		yPositionText = new Text(composite_position, SWT.BORDER | SWT.RIGHT);
		yPositionText.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, true, 1, 1));

		// Each of the four fields gets the same pair of listeners: the verify listener limits
		// typed characters, and the modify listener re-validates all four fields and redraws the
		// frame.
		createTextVerifyListener(xPositionText);
		createTextModifyListener(xPositionText);
		createTextVerifyListener(yPositionText);
		createTextModifyListener(yPositionText);

		Label wLabel = new Label(composite_position, SWT.NONE);
		wLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, true, 1, 1));
		wLabel.setText(SystemUIMessage.ImageDetailCompareDialog_width);
		widthText = new Text(composite_position, SWT.BORDER | SWT.RIGHT);
		widthText.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		createTextVerifyListener(widthText);
		createTextModifyListener(widthText);

		Label hLabel = new Label(composite_position, SWT.NONE);
		hLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, true, 1, 1));
		hLabel.setText(SystemUIMessage.ImageDetailCompareDialog_height);
		heightText = new Text(composite_position, SWT.BORDER | SWT.RIGHT);
		heightText.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		createTextVerifyListener(heightText);
		createTextModifyListener(heightText);

		Composite current_position = new Composite(position, SWT.NONE);
		current_position.setLayoutData(new GridData(SWT.RIGHT, SWT.BOTTOM, true, true, 1, 1));
		current_position.setLayout(new GridLayout(2, false));

		Label currentPositionLabel = new Label(current_position, SWT.NONE);
		currentPositionLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, true, 1, 1));
		currentPositionLabel.setText(SystemUIMessage.ImageDetailCompareDialog_current_position);

		currentPositionText = new Text(current_position, SWT.BORDER | SWT.RIGHT);
		currentPositionText.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, true, 1, 1));
		// Read-only; only the mouse-move listener writes to it.
		currentPositionText.setEnabled(false);
		currentPositionText.setEditable(false);

		return composite;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		GridData gridData = new GridData();
		gridData.verticalAlignment = SWT.FILL;
		gridData.horizontalSpan = 3;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = SWT.RIGHT;
		parent.setLayoutData(gridData);

		okButton = createButton(parent, IDialogConstants.OK_ID, SystemUIMessage.ImageDetailCompareDialog_ok, false);
		okButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				okPressed();
			}
		});
		// OK starts disabled; validateInputs is the only code that enables it.
		okButton.setEnabled(false);

		Button cancelButton = createButton(parent, IDialogConstants.CANCEL_ID, SystemUIMessage.ImageDetailCompareDialog_cancel, false);
		cancelButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setReturnCode(CANCEL);
				close();
			}
		});
	}

	protected void okPressed() {
		// OK, image dispose
		data = null;
		if(originalImage != null){
			originalImage.dispose();
		}

		if(scrolledForm.getImage() != null){
			scrolledForm.getImage().dispose();
			scrolledForm.dispose();
		}

		System.gc();

		super.okPressed();
	}

	private void createImageLabelListener(final Label image_label){
		image_label.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent pe) {
				GC gc = pe.gc;
				// Pure green, used for the selection frame.
				Color lineColor = new Color(pe.display, 0, 255, 0);

				gc.setForeground(lineColor);

				// SWT's drawRectangle covers width + 1 pixels, so subtracting one makes the frame
				// exactly currentWidth by currentHeight pixels. For example, startX 10 and width
				// 20 draw edges at columns 10 and 29.
				gc.drawRectangle(startX, startY, currentWidth - 1, currentHeight - 1);
			}
		});

		image_label.addMouseMoveListener(new MouseMoveListener() {
			public void mouseMove(MouseEvent e) {
				// Coordinates beyond the image's right or bottom edge are not shown.
				if(e.x <= originalWidth && e.y <= originalHeight) {
					currentPositionText.setText(String.valueOf(e.x) + ", " + String.valueOf(e.y)); //$NON-NLS-1$
				}

				// The size is the pointer's offset from the press point, clamped to the image.
				// With an image 300 wide and startX 50, a pointer at 400 gives width 250, at -20
				// gives -50, and at 120 gives 70, so dragging left or up yields a negative size.
				// Each setText triggers the modify listener and thus validateInputs.
				if(pressed) {
					if(e.x >= 0 && originalWidth >= e.x) {
						currentWidth = e.x - startX;
						widthText.setText(String.valueOf(currentWidth));
					}

					if(e.y >= 0 && originalHeight >= e.y) {
						currentHeight = e.y - startY;
						heightText.setText(String.valueOf(currentHeight));
					}

					if(e.x < 0)
					{
						currentWidth = 0 - startX;
						widthText.setText(String.valueOf(currentWidth));
					}

					if(e.y < 0)
					{
						currentHeight = 0 - startY;
						heightText.setText(String.valueOf(currentHeight));
					}

					if(e.x > originalWidth)
					{
						currentWidth = originalWidth - startX;
						widthText.setText(String.valueOf(currentWidth));
					}

					if(e.y > originalHeight)
					{
						currentHeight = originalHeight - startY;
						heightText.setText(String.valueOf(currentHeight));
					}

					// Schedules the paint listener to draw the frame with the new size.
					imageLabel.redraw();
				}
			}
		});

		image_label.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				startX = e.x;
				startY = e.y;
				// Width and height are reset before the position, so the last setText, on the Y
				// field, runs validateInputs with all four new values. That pass loads the zero
				// size into the drawing fields and leaves OK disabled, because the size is zero.
				widthText.setText("0");
				heightText.setText("0");
				xPositionText.setText(String.valueOf(e.x));
				yPositionText.setText(String.valueOf(e.y));
				pressed = true;
			}

			// Sets the final size from the release point only when it lies inside the image;
			// otherwise the clamped value from the last mouse move stays.
			public void mouseUp(MouseEvent e) {
				if(e.x >= 0 && originalWidth >= e.x){
					widthText.setText(String.valueOf(e.x - startX));
				}

				if(e.y >= 0 && originalHeight >= e.y){
					heightText.setText(String.valueOf(e.y - startY));
				}

				pressed = false;
			}
		});
	}

	/**
	 * Rejects an insertion that contains any character other than a digit or '-'. Deletions carry
	 * empty text, so the loop does not run and they always pass. Pasted text is checked as a
	 * whole: one bad character rejects all of it.
	 */
	private void createTextVerifyListener(Text textObject) {
		textObject.addListener(SWT.Verify, new Listener() {
			public void handleEvent(Event e) {
				String string = e.text;
				char[] chars = new char[string.length()];
				string.getChars(0, chars.length, chars, 0);
				
				for (int i = 0; i < chars.length; i++) {
					if (!('0' <= chars[i] && chars[i] <= '9') && (chars[i] != '-')) {
						e.doit = false;
						return;
					}
				}
			}
		});
	}

	/**
	 * A change in any one field re-checks all four, because the area rules combine them. When
	 * validation fails, the drawing fields keep their previous values.
	 */
	private void createTextModifyListener(Text textObject) {
		textObject.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if(validateInputs()) {
					// Runs only after validation succeeded, so all four fields hold numbers.
					startX = Integer.parseInt(xPositionText.getText().trim());
					startY = Integer.parseInt(yPositionText.getText().trim());
					currentWidth = Integer.parseInt(widthText.getText().trim());
					currentHeight = Integer.parseInt(heightText.getText().trim());
					imageLabel.redraw();
				}
			}
		});
	}

	/**
	 * The rules are: all four fields are non-empty, 0 <= x <= width, 0 <= y <= height, x + w <=
	 * width and y + h <= height. For example, in an image 300 wide, x 250 with w 60 is rejected
	 * because 310 > 300. An empty field, or one that is no number (a '-' alone or after digits),
	 * disables OK without a message. Otherwise the first failing field gets the focus and its error
	 * message.
	 */
	private boolean validateInputs() {
		int inputX = 0;
		int inputY = 0;
		int inputWidth = 0;
		int inputHeight = 0;

		if(xPositionText.getText().length() == 0 ||
				yPositionText.getText().length() == 0 ||
				widthText.getText().length() == 0 ||
				heightText.getText().length() == 0){
			okButton.setEnabled(false);
			return false;
		}

		try {
			inputX = Integer.parseInt(xPositionText.getText().trim());

			if(inputX < 0 || originalWidth < inputX) {
				setErrorMessage(SystemUIMessage.ImageDetailCompareDialog_invalid_position_x);
				xPositionText.setFocus();
				okButton.setEnabled(false);
				return false;
			}

			inputY = Integer.parseInt(yPositionText.getText().trim());
			if(inputY < 0 || originalHeight < inputY) {
				setErrorMessage(SystemUIMessage.ImageDetailCompareDialog_invalid_position_y);
				yPositionText.setFocus();
				okButton.setEnabled(false);
				return false;
			}

			inputWidth = Integer.parseInt(widthText.getText().trim());
			if(originalWidth < (inputX + inputWidth)) {
				setErrorMessage(SystemUIMessage.ImageDetailCompareDialog_invalid_width);
				widthText.setFocus();
				okButton.setEnabled(false);
				return false;
			}

			inputHeight = Integer.parseInt(heightText.getText().trim());
			if(originalHeight < (inputY + inputHeight)) {
				setErrorMessage(SystemUIMessage.ImageDetailCompareDialog_invalid_height);
				heightText.setFocus();
				okButton.setEnabled(false);
				return false;
			}
		} catch (NumberFormatException e) {
			// A '-' alone or after digits, or too many digits for an int, is treated like an empty field.
			okButton.setEnabled(false);
			return false;
		}

		// This tests the size just typed. The modify listener stores it only after true is returned.
		if(inputWidth != 0 && inputHeight != 0) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}

		// Clears any earlier error and records the texts as typed, untrimmed, even when OK stays
		// disabled because a size is zero.
		setErrorMessage(null);
		xPosition = xPositionText.getText();
		yPosition = yPositionText.getText();
		selectedWidth = widthText.getText();
		selectedHeight = heightText.getText();
		return true;
	}

	/**
	 * This getter and the three below it return the text from the last successful validation, or
	 * null if no validation has succeeded yet.
	 */
	public String getPositionX() {

		return xPosition;
	}

	public String getPositionY() {

		return yPosition;
	}

	public String getSelectedWidth() {
		return selectedWidth;

	}

	public String getSelectedHeight() {

		return selectedHeight;
	}

	public boolean isHelpAvailable() {

		// Returning false keeps the dialog from showing a help control.
		return false;
	}
}
