/*
 * Shows a captured image beside one of its comparative images, chosen by capture date from a
 * combo, with one zoom level shared by both. The constructor copies the original image and builds
 * the folder path where comparative files live. createDialogArea lays out the original group, the
 * zoom buttons and the comparative group in a three-column grid. Choosing a date loads that file,
 * resets the scale to 100 and shows both images at full size. Zooming rebuilds scaled copies of
 * both images through setImageSize and shows those, except at 100, where the full-size images are
 * used. All four images are disposed in okPressed and again when the dialog area is disposed.
 */
package com.sybebex.system.internal.ui.editor.event.image;

import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.EventElementPage;
import com.sybebex.system.internal.ui.editor.event.properties.ImageField;
import com.sybebex.system.model.ComparativeImage;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Original image and comparative image(s)
 *
 */
public class ImageCompareDialog extends TitleAreaDialog {
	/**
	 * The dialog's own full-size original, shown at scale 100 and used as the source for every
	 * scaled copy.
	 */
	private Image originalImage;
	/**
	 * Scaled original for scales other than 100. It starts out as the same object as
	 * originalImage, which is why setImageSize checks identity before disposing it.
	 */
	private Image originalImageCopy;
	/**
	 * Full-size comparative image for the current combo entry, or null when nothing is loaded or
	 * the file is missing.
	 */
	private Image selectedImage;
	private Image selectedImageCopy;
	/**
	 * Entry whose file is loaded in selectedImage. It is compared by identity so that choosing the
	 * same entry again skips reloading from disk.
	 */
	private ComparativeImage selectedContext;
	/**
	 * Full-size dimensions cached so that scaling always starts from the unscaled original rather
	 * than from an earlier copy.
	 */
	private int originalWidth;
	private int originalHeight;
	/**
	 * Zoom level in percent, changed in steps of 20. 100 means both images are shown unscaled.
	 */
	private int scale = 100;
	/**
	 * Full-size dimensions of selectedImage, refreshed each time a selection is shown.
	 */
	private int comparedWidth;
	private int comparedHeight;
	private String captureDate;

	private Button closeButton;
	private Button button_zoom_in;
	private Button button_zoom_out;
	private Combo selectImageCombo;
	private Text captureDateText;

	private ScrolledForm originalScrolledForm;
	private ScrolledForm selectedScrolledForm;

	private ImageField PROP_FIELD;
	/**
	 * Folder holding comparative image files. It ends with a separator so that file names can be
	 * appended directly.
	 */
	private String LOCATION;
	/**
	 * Comparative images in list order. The combo shows them reversed.
	 */
	private ArrayList<ComparativeImage> C_IMAGE_LIST;

	/**
	 * Copies originImage through its image data, so the dialog disposes only its own copy and
	 * never the caller's image. date must be non-null because it is trimmed.
	 */
	public ImageCompareDialog(ImageField field, Image originImage,
			String date, com.sybebex.system.model.Image imgContext, EventElementPage page) {
		super(field.getShell());

		this.PROP_FIELD = field;
		this.LOCATION = new StringBuilder(String.valueOf(imgContext.getLocation()))
		.append(File.separator)
		.append(SystemUIMessage.Common_resourceFolder_Name)
		.append(File.separator)
		.toString();

		this.C_IMAGE_LIST = imgContext.getSubImageList();
		this.originalImage = this.originalImageCopy = new Image(null, originImage.getImageData());
		this.originalWidth = originalImage.getImageData().width;
		this.originalHeight = originalImage.getImageData().height;
		this.captureDate = date.trim();
	}

	@Override
	public void create() {
		super.create();
		setTitle(SystemUIMessage.ImageCompareDialog_windowName);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 5, 5);

		final Composite composite = new Composite(parent, SWT.FILL);
		final GridLayout mainLayout = new GridLayout(3, false);
		composite.setLayout(mainLayout);
		composite.setLayoutData(gd);
		// Frees every image the dialog created, also when the dialog closes without okPressed.
		// SWT's dispose does nothing on an already disposed image, so running after okPressed has
		// no further effect.
		composite.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(final DisposeEvent e) {
				if (originalImage != null)
					originalImage.dispose();
				if (selectedImage != null)
					selectedImage.dispose();
				if (originalImageCopy != null)
					originalImageCopy.dispose();
				if (selectedImageCopy != null)
					selectedImageCopy.dispose();
			}
		});

		// The creation order fixes the grid columns: original image, zoom buttons, comparative
		// image.
		createOriginalImageGroup(composite);
		createButton(composite);
		createComparativeImageGroup(composite);

		return composite;
	}

	private void createOriginalImageGroup(Composite compo) {
		final Group originImageGroup = new Group(compo, SWT.NONE);
		originImageGroup.setText("Original Image");
		originImageGroup.setLayout(new GridLayout(2, false));
		final GridData gd_Origin = new GridData(SWT.LEFT, SWT.TOP, true, true, 1, 1);
		originImageGroup.setLayoutData(gd_Origin);

		final Label dateLabel = new Label(originImageGroup, SWT.NONE);
		dateLabel.setText("Date: ");
		dateLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, true, 1, 1));

		captureDateText = new Text(originImageGroup, SWT.READ_ONLY | SWT.BORDER);
		captureDateText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
		captureDateText.setText(captureDate);

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gd.widthHint = 240;
		gd.heightHint = 400;

		originalScrolledForm = new ScrolledForm(originImageGroup);
		originalScrolledForm.setLayoutData(gd);
		originalScrolledForm.setImage(originalImage);
	}

	private void createButton(Composite compo) {
		final GridData gd_Btn = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_Btn.widthHint = 30;
		gd_Btn.heightHint = 150;

		final Composite buttonCompo = new Composite(compo, SWT.NONE);
		buttonCompo.setLayoutData(gd_Btn);
		buttonCompo.setLayout(new GridLayout());

		final GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd.widthHint = 26;
		gd.heightHint = 26;

		// Zoom in button
		button_zoom_in = new Button(buttonCompo, SWT.PUSH);
		button_zoom_in.setImage(EventElementPage.imageReg.get("com.sybebex.system.icon.zoom.in"));
		button_zoom_in.setLayoutData(gd);
		button_zoom_in.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				zoomInBtnPressed();
			}
		});

		// Zoom out button
		button_zoom_out = new Button(buttonCompo, SWT.PUSH);
		button_zoom_out.setImage(EventElementPage.imageReg.get("com.sybebex.system.icon.zoom.out"));
		button_zoom_out.setLayoutData(gd);
		button_zoom_out.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				zoomOutBtnPressed();
			}
		});

		// 1:1 button
		final Button restoreBtn = new Button(buttonCompo, SWT.PUSH);
		restoreBtn.setText("1:1");
		restoreBtn.setLayoutData(gd);
		restoreBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				restoreToDefaultSize();
			}
		});
	}

	private void createComparativeImageGroup(Composite compo) {
		final Group comparativeImageGroup = new Group(compo, SWT.NONE);
		comparativeImageGroup.setText("Comparative Image(s)");
		comparativeImageGroup.setLayout(new GridLayout(2, false));
		final GridData gd_Comparative = new GridData(SWT.LEFT, SWT.TOP, true, true, 1, 1);
		comparativeImageGroup.setLayoutData(gd_Comparative);

		final Label dateLabel = new Label(comparativeImageGroup, SWT.NONE);
		dateLabel.setText("Date: ");
		dateLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, true, 1, 1));

		// Read-only, so only listed dates can be picked and every selection index maps to a list
		// entry.
		selectImageCombo = new Combo(comparativeImageGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		selectImageCombo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
		// newest capture first
		for (int i = C_IMAGE_LIST.size() - 1; i > -1; i--)
			selectImageCombo.add(C_IMAGE_LIST.get(i).getCaptureDate());
		// Both listeners call showSelectedImage. A repeated call for the same entry only resets
		// the view because selectedContext already matches.
		selectImageCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				showSelectedImage();
			}
		});
		
		selectImageCombo.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				showSelectedImage();
			}
		});

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gd.widthHint = 240;
		gd.heightHint = 400;

		selectedScrolledForm = new ScrolledForm(comparativeImageGroup);
		selectedScrolledForm.setLayoutData(gd);
		// Selects the newest capture. With an empty list the combo has no item, the selection
		// index stays -1 and showSelectedImage does nothing.
		selectImageCombo.select(0);
	}

	/**
	 * The button state is set before the increment. At 180 the zoom-in button is disabled and the
	 * scale becomes 200, the highest level reachable by clicking. Going from 80 to 100 shows the
	 * full-size images again without rescaling.
	 */
	private void zoomInBtnPressed() {
		if (scale >= 180)
			button_zoom_in.setEnabled(false);
		else if (scale >= 20)
			button_zoom_out.setEnabled(true);
		else
			button_zoom_in.setEnabled(true);

		scale += 20;

		if (scale != 100) {
			setImageSize();
			// The copies are null when no comparative image is loaded, and the shown images then
			// stay as they were.
			if (originalImageCopy != null && selectedImageCopy != null) {
				originalScrolledForm.setImage(originalImageCopy);
				selectedScrolledForm.setImage(selectedImageCopy);
			}
		} else {
			if (originalImage != null && selectedImage != null) {
				originalScrolledForm.setImage(originalImage);
				selectedScrolledForm.setImage(selectedImage);
			}
		}
	}

	/**
	 * Mirrors zoomInBtnPressed. At 40 the zoom-out button is disabled and the scale becomes 20,
	 * the lowest level reachable.
	 */
	private void zoomOutBtnPressed() {
		if (scale <= 40)
			button_zoom_out.setEnabled(false);
		else if (scale <= 200)
			button_zoom_in.setEnabled(true);
		else
			button_zoom_out.setEnabled(true);
		scale -= 20;

		if (scale != 100) {
			setImageSize();
			if (originalImageCopy != null && selectedImageCopy != null) {
				originalScrolledForm.setImage(originalImageCopy);
				selectedScrolledForm.setImage(selectedImageCopy);
			}
		} else {
			if (originalImage != null && selectedImage != null) {
				originalScrolledForm.setImage(originalImage);
				selectedScrolledForm.setImage(selectedImage);
			}
		}

	}

	/**
	 * Resets the zoom state without rebuilding anything. The scaled copies stay allocated until
	 * the next setImageSize or until disposal.
	 */
	private void restoreToDefaultSize() {
		button_zoom_in.setEnabled(true);
		button_zoom_out.setEnabled(true);
		scale = 100;
		if (originalImage != null && selectedImage != null) {
			originalScrolledForm.setImage(originalImage);
			selectedScrolledForm.setImage(selectedImage);
		}
		System.gc();
	}
	
	/**
	 * Adds a single close button that closes the dialog like OK.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		final GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		gridData.horizontalSpan = 3;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = SWT.RIGHT;

		parent.setLayoutData(gridData);
		// Close carries OK_ID, so closing runs through okPressed and its image disposal.
		closeButton = createButton(parent, IDialogConstants.OK_ID, SystemUIMessage.ImageCompareDialog_close, false);
		closeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent event) {
				okPressed();
			}
		});
	}

	/**
	 * Maps the combo index to a list entry and reloads from disk only when the entry changed. It
	 * then shows both images at full size and resets the scale and the buttons.
	 */
	private void showSelectedImage() {
		final int index = selectImageCombo.getSelectionIndex();
		if (index > -1) {
			// combo entries are in reverse list order
			final int minusOrder = C_IMAGE_LIST.size() - 1;
			// For example, with 3 entries combo index 0 maps to list index 2, and combo index 2
			// maps to list index 0.
			final ComparativeImage cImage = C_IMAGE_LIST.get(minusOrder - index);

			if (selectedContext == null || selectedContext != cImage) {

				// old Image dispose
				if (selectedImage != null)
					selectedImage.dispose();

				// For a missing file all selection state is cleared, so the zoom handlers and
				// setImageSize see null and the comparative view stays empty. The scale and the
				// buttons are not reset in this case.
				if (!new File(LOCATION + cImage.getFileName()).exists()) {
					selectedScrolledForm.setText("No Image");
					selectedScrolledForm.setImage(null);
					if (selectedImageCopy != null)
						selectedImageCopy.dispose();
					selectedImageCopy = null;
					selectedImage = null;
					selectedContext = null;
					return;
				}

				// Loaded at full size from LOCATION plus the entry's file name.
				selectedImage = new Image(PROP_FIELD.getDisplay(), LOCATION + cImage.getFileName());
				selectedContext = cImage;
			}
			// Read again even when the same entry is chosen, and used as the base for scaling the
			// comparative image.
			this.comparedWidth = selectedImage.getImageData().width;
			this.comparedHeight = selectedImage.getImageData().height;

			selectedScrolledForm.setImage(selectedImage);
			// both images are shown at 1:1 again
			originalScrolledForm.setImage(originalImage);

			button_zoom_in.setEnabled(true);
			button_zoom_out.setEnabled(true);
			scale = 100;
		}
	}

	/**
	 * Rebuilds both scaled copies from the full-size images at the current scale. For example, a
	 * 300x200 original at scale 80 becomes 240x160 through (int)(300*0.8) and (int)(200*0.8).
	 * Without a comparative image it returns early and leaves both copies untouched.
	 */
	private void setImageSize() {
		if (selectedImage == null)
			return;

		try {
			// Until the first rescale, originalImageCopy is originalImage itself. Disposing it
			// then would destroy the image shown at 100 and used as the scaling source.
			if (originalImageCopy != null && originalImageCopy != originalImage)
				originalImageCopy.dispose();
			if (selectedImageCopy != null)
				selectedImageCopy.dispose();
			originalImageCopy = new Image(PROP_FIELD.getDisplay(), originalImage.getImageData().scaledTo(
					(int) (originalWidth * (scale * 0.01)), (int) (originalHeight * (scale * 0.01))));
			selectedImageCopy = new Image(PROP_FIELD.getDisplay(), selectedImage.getImageData().scaledTo(
					(int) (comparedWidth * (scale * 0.01)), (int) (comparedHeight * (scale * 0.01))));
			System.gc();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void okPressed() {
		if (originalImage != null)
			originalImage.dispose();

		if (selectedImage != null)
			selectedImage.dispose();

		if (originalImageCopy != null)
			originalImageCopy.dispose();

		if (selectedImageCopy != null)
			selectedImageCopy.dispose();

		System.gc();
		super.okPressed();
	}

	/**
	 * Returning false keeps the help control out of the dialog.
	 */
	public boolean isHelpAvailable() {
		return false;
	}
}
