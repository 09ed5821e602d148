/*
 * Edit panel for a touch event: a type combo, integer X and Y fields, a delay in seconds, a
 * multi-line description, and a button that asks the connected device for a screenshot. setContext
 * stores the selected Touch; the setters and ignoreTransaction fill the widgets with listeners
 * detached, so loading values does not recolor them. User edits fire checkDirty or checkDirty2,
 * which paint fields that differ from the context in red. applyEventContext runs checkValueType
 * and checkLimit, then copies the widget values into that same context object. The context must be
 * a Touch and must be set before any comparison runs.
 */
package com.sybebex.system.internal.ui.editor.event.properties;

import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.EventElementPage;
import com.sybebex.system.internal.ui.editor.event.EventElementProperties;
import com.sybebex.system.internal.ui.message.EventMessageConstants;
import com.sybebex.system.internal.ui.message.EventMessageService;
import com.sybebex.system.model.EventContext;
import com.sybebex.system.model.Touch;
import com.sybebex.test.system.util.ArrayUtil;
import com.sybebex.test.system.util.SystemTestCommonUtil;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TouchField extends Property {

	public Combo touchTypeCombo;

	public Text x;

	public Text y;

	public Text previousDelayText;

	public Text userDescription;

	public Button selectPosBtn;

	/**
	 * Kept as a field so that this same instance can be removed and re-added around programmatic
	 * changes.
	 */
	SelectionAdapter comboListener;

	/**
	 * One listener is shared by all four text fields; any text change re-checks every field at
	 * once.
	 */
	ModifyListener textListener;

	public TouchField(Composite parent, FormToolkit tk, EventElementPage page, EventElementProperties property) {
		super(parent, tk, page, property);
	}

	@Override
	public void createEventListener() {
		comboListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// touch type selection has been changed, mark the combo if it differs
				checkDirty();
			}
		};

		textListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// a text field has been modified, mark the fields that differ
				checkDirty2();
			}
		};
	}

	@Override
	public void createPartControl() {
		//create layout
		GridData gd = new GridData();
		gd.widthHint = 80;
		gd.verticalIndent = 5;
		Label typeComboLabel = tk.createLabel(this, "Touch Type");
		typeComboLabel.setLayoutData(gd);

		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalIndent = 5;
		touchTypeCombo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.V_SCROLL);
		touchTypeCombo.setFont(fieldFont);

		// Each combo entry is the first column of one row of touchEventActionTypeName; checkDirty
		// compares against that same column.
		for (int i = 0; i < EventMessageConstants.touchEventActionTypeName.length; i++) {
			touchTypeCombo.add(EventMessageConstants.touchEventActionTypeName[i][0]);
		}
		touchTypeCombo.addSelectionListener(comboListener);
		touchTypeCombo.setLayoutData(gd);

		gd = new GridData(SWT.END, SWT.TOP, true, false, 2, 1);
		gd.verticalIndent = 10;
		selectPosBtn = tk.createButton(this, "Select Position", SWT.PUSH);
		selectPosBtn.setLayoutData(gd);
		// Pressing the button only sends the capture request; the position dialog opens later
		// through openTouchPositionDialog.
		selectPosBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// request a screenshot from the device if it is connected
				checkConnection();
			}
		});
		selectPosBtn.setEnabled(true);

		gd = new GridData();
		gd.widthHint = 80;
		gd.verticalIndent = 5;
		Label xLabel = tk.createLabel(this, "X");
		xLabel.setText("X");
		xLabel.setLayoutData(gd);

		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalIndent = 5;
		x = tk.createText(this, "", SWT.BORDER);
		x.setFont(fieldFont);
		x.addModifyListener(textListener);
		x.setLayoutData(gd);

		gd = new GridData();
		gd.widthHint = 80;
		gd.verticalIndent = 5;
		Label yLabel = tk.createLabel(this, "Y");
		yLabel.setLayoutData(gd);

		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalIndent = 5;
		y = tk.createText(this, "", SWT.BORDER);
		y.setFont(fieldFont);
		y.addModifyListener(textListener);
		y.setLayoutData(gd);

		gd = new GridData();
		gd.widthHint = 80;
		gd.verticalIndent = 5;
		Label delayLabel = tk.createLabel(this, "Delay (sec)");
		delayLabel.setLayoutData(gd);

		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalIndent = 5;
		previousDelayText = tk.createText(this, "", SWT.BORDER);
		previousDelayText.setFont(fieldFont);
		previousDelayText.addModifyListener(textListener);
		previousDelayText.setLayoutData(gd);

		gd = new GridData();
		gd.verticalIndent = 10;
		gd.horizontalSpan = 2;
		Label descriptionLabel = tk.createLabel(this, "User Description");
		descriptionLabel.setLayoutData(gd);

		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalIndent = 5;
		gd.horizontalSpan = 2;
		gd.heightHint = 70;
		userDescription = tk.createText(this, "", SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		userDescription.setFont(fieldFont);
		userDescription.addModifyListener(textListener);
		userDescription.setLayoutData(gd);

	}

	/**
	 * Returns null when nothing is selected, for example after reset has called deselectAll.
	 */
	public String getTouchType() {
		int index = touchTypeCombo.getSelectionIndex();
		if (index != -1) {
			return touchTypeCombo.getItem(index);
		}
		return null;
	}

	/**
	 * Returns the raw text only when it parses as an int, so "12" gives "12", while "12.5", "" and
	 * " 12" give null, because the parse runs on the untrimmed text.
	 */
	public String getX() {
		if (x.getText() != null &&  x.getText().trim().length() > 0) {
			try {
				Integer.parseInt(x.getText());
				return x.getText();
			} catch (NumberFormatException ne) {
				ne.getMessage();
				return null;
			}
		}
		return null;
	}

	public String getY() {
		if (y.getText() != null &&  y.getText().trim().length() > 0) {
			try {
				Integer.parseInt(y.getText());
				return y.getText();
			} catch (NumberFormatException ne) {
				ne.getMessage();
				return null;
			}
		}
		return null;
	}

	/**
	 * Never returns null: text that is empty or not a double becomes "0.000", so "abc" gives
	 * "0.000" and "1.5" gives "1.5".
	 */
	public String getPreviousDelaySecond() {
		if (previousDelayText != null && previousDelayText.getText() != null &&  previousDelayText.getText().trim().length() > 0) {
			try {
				Double.parseDouble(previousDelayText.getText());
			} catch (NumberFormatException ne) {
				ne.getMessage();
				return ZERO_DELAY;
			}
			return previousDelayText.getText();
		} else {
			return ZERO_DELAY;
		}
	}

	public String getUserDescription() {
		return userDescription.getText();
	}

	/**
	 * Detaching the listener keeps this programmatic selection from running checkDirty. An unknown
	 * or blank type leaves the previous selection in place. The type "MOVE", in any case, locks
	 * the combo.
	 */
	public void setType(String touchType) {
		if (touchTypeCombo != null) {
			touchTypeCombo.removeSelectionListener(comboListener);
			if (touchType != null && touchType.trim().length() > 0) {
				int index = touchTypeCombo.indexOf(touchType);
				if (index != -1) {
					touchTypeCombo.select(index);
					touchTypeCombo.setEnabled((touchType.equalsIgnoreCase("MOVE") == true) ? false : true);
				}
			}
			touchTypeCombo.addSelectionListener(comboListener);
		}
	}

	/**
	 * Normalizes the text through parseInt, so "007" is shown as "7". Input that is null or not
	 * numeric returns false and leaves the text unchanged. The listener is re-attached on both
	 * paths.
	 */
	public boolean setX(String x) {
		try {
			this.x.removeModifyListener(textListener);
			this.x.setText(String.valueOf(Integer.parseInt(x)));
			this.x.setForeground(defaultColor);
			this.x.addModifyListener(textListener);
			return true;
		} catch (Exception e) {
			e.getMessage();
			this.x.addModifyListener(textListener);
			return false;
		}
	}

	public boolean setY(String y) {
		try {
			this.y.removeModifyListener(textListener);
			this.y.setText(String.valueOf(Integer.parseInt(y)));
			this.y.setForeground(defaultColor);
			this.y.addModifyListener(textListener);
			return true;
		} catch (Exception e) {
			e.getMessage();
			this.y.addModifyListener(textListener);
			return false;
		}
	}

	/**
	 * Null or empty input is shown as "0.000". The text is not checked for being numeric.
	 */
	public void setPreviousDelaySecond(String previousDelaySec) {
		previousDelayText.removeModifyListener(textListener);

		if (previousDelaySec == null || previousDelaySec.isEmpty()) {
			previousDelaySec = ZERO_DELAY;
		}

		previousDelayText.setText(previousDelaySec);
		previousDelayText.setForeground(defaultColor);
		previousDelayText.addModifyListener(textListener);
	}

	/**
	 * A null description is shown as an empty field.
	 */
	public void setUserDescription(String description) {
		userDescription.removeModifyListener(textListener);

		if (description == null || description.isEmpty()) {
			description = "";
		}

		userDescription.setText(description);
		userDescription.setForeground(defaultColor);
		userDescription.addModifyListener(textListener);
	}

	/**
	 * Leaves every listener detached when it returns; addListener has to be called to make edits
	 * recolor the fields again.
	 */
	@Override
	public void reset() {
		if (touchTypeCombo != null) {
			touchTypeCombo.removeSelectionListener(comboListener);
			touchTypeCombo.deselectAll();
			touchTypeCombo.setForeground(defaultColor);
		}
		if (x != null) {
			x.removeModifyListener(textListener);
			x.setText("");
			x.setForeground(defaultColor);
		}
		if (y != null) {
			y.removeModifyListener(textListener);
			y.setText("");
			y.setForeground(defaultColor);
		}
		if (previousDelayText != null) {
			previousDelayText.removeModifyListener(textListener);
			previousDelayText.setText(ZERO_DELAY);
			previousDelayText.setForeground(defaultColor);
		}
		if (userDescription != null) {
			userDescription.removeModifyListener(textListener);
			userDescription.setText("");
			userDescription.setForeground(defaultColor);
		}
	}

	/**
	 * Only the combo is recolored, and only for existing events. The combo turns red when the
	 * selected row's first-column name differs from the context's action type; otherwise it keeps
	 * the default color.
	 */
	@Override
	public void checkDirty() {
		int touchTypeIndex = -1;
		// compare the current XML value with the current table display
		if (!property.isNew()) {
			if (getTouchType() != null) {
				touchTypeIndex = ArrayUtil.indexOf(EventMessageConstants.touchEventActionTypeName, getTouchType(), 0);
				if (touchTypeIndex != -1 && !EventMessageConstants.touchEventActionTypeName[touchTypeIndex][0]
						.equals(((Touch) context).getActionType())) {
					touchTypeCombo.setForeground(valueChangedColor);
				} else {
					touchTypeCombo.setForeground(defaultColor);
				}
			}
		}
	}

	/**
	 * X or Y that is empty or not an integer counts as changed and turns red. The delay is
	 * compared as a string, so "1.50" against a stored "1.5" turns red. An empty description stays
	 * in the default color even when the context has a description.
	 */
	protected void checkDirty2() {

		// compare the current XML value with the current table display
		if (!property.isNew()) {
			if (getX() != null && getX().equals(((Touch) context).getX())) {
				x.setForeground(defaultColor);
			} else {
				x.setForeground(valueChangedColor);
			}

			if (getY() != null && getY().equals(((Touch) context).getY())) {
				y.setForeground(defaultColor);
			} else {
				y.setForeground(valueChangedColor);
			}

			if (!getPreviousDelaySecond().equals(context.getPreviousDelaySecond())) {
				previousDelayText.setForeground(valueChangedColor);
			} else {
				previousDelayText.setForeground(defaultColor);
			}

			if (getUserDescription() != null && getUserDescription().trim().length() > 0 && !context.getUserDescription().equals(getUserDescription())) {
				userDescription.setForeground(valueChangedColor);
			} else {
				userDescription.setForeground(defaultColor);
			}
		}
	}

	/**
	 * Checks X, then Y, then the delay. The first failure shows a dialog, focuses that field and
	 * returns false. getX and getY already guarantee an int parse, so the digit scan mainly
	 * rejects signs: "-5" parses, but '-' is not a digit, so it fails.
	 */
	private boolean checkValueType() {
		String MESSAGE_TITLE, MESSAGE;

		if (getX() == null) {
			MESSAGE_TITLE = "number value check!";
			MESSAGE = SystemUIMessage.EventElementProperties_touch_msg1;
			MessageDialog.openInformation(getDisplay().getActiveShell(), MESSAGE_TITLE, MESSAGE);
			this.x.setFocus();
			this.x.selectAll();
			return false;
		} else {
			//check characters contained in X are valid or not
			if (getX() != null) {
				char characters[] = getX().toCharArray();
				for (char c : characters) {
					if (c == '.') {
						// a dot is accepted
					} else {
						if (!Character.isDigit(c)) {
							MESSAGE_TITLE = "number value check!";
							MESSAGE = SystemUIMessage.EventElementProperties_touch_msg1;
							MessageDialog.openInformation(getDisplay().getActiveShell(), MESSAGE_TITLE, MESSAGE);
							this.x.setFocus();
							this.x.selectAll();
							return false;
						}
					}
				}
				try {
					Integer.parseInt(getX());
				} catch (NumberFormatException ne) {
					ne.getMessage();
					MESSAGE_TITLE = "number value check!";
					MESSAGE = SystemUIMessage.EventElementProperties_touch_msg1;
					MessageDialog.openInformation(getDisplay().getActiveShell(), MESSAGE_TITLE, MESSAGE);
					this.x.setFocus();
					this.x.selectAll();
					return false;
				}
			}
		}
		if (getY() == null) {
			MESSAGE_TITLE = "number value check!";
			MESSAGE = SystemUIMessage.EventElementProperties_touch_msg2;
			MessageDialog.openInformation(getDisplay().getActiveShell(), MESSAGE_TITLE, MESSAGE);
			this.y.setFocus();
			this.y.selectAll();
			return false;
		} else {
			//check characters contained in Y are valid or not
			if (getY() != null) {
				char characters[] = getY().toCharArray();
				for (char c : characters) {
					if (c == '.') {
						// a dot is accepted
					} else {
						if (!Character.isDigit(c)) {
							MESSAGE_TITLE = "number value check!";
							MESSAGE = SystemUIMessage.EventElementProperties_touch_msg2;
							MessageDialog.openInformation(getDisplay().getActiveShell(), MESSAGE_TITLE, MESSAGE);
							this.y.setFocus();
							this.y.selectAll();
							return false;
						}
					}
				}
				try {
					Integer.parseInt(getY());
				} catch (NumberFormatException ne) {
					ne.getMessage();
					MESSAGE_TITLE = "Info!";
					MESSAGE = SystemUIMessage.EventElementProperties_touch_msg2;
					MessageDialog.openInformation(getDisplay().getActiveShell(), MESSAGE_TITLE, MESSAGE);
					this.y.setFocus();
					this.y.selectAll();
					return false;
				}
			}
		}

		// Runs on getPreviousDelaySecond, where bad text has already become "0.000". So "abc"
		// passes here, while "1e3" parses as a double and then fails on 'e'. A negative delay such
		// as "-1" is rejected here, before checkLimit sees it.
		char characters[] = getPreviousDelaySecond().toCharArray();
		for (char c : characters) {
			if (c == '.') {
				// a dot is accepted
			} else {
				if (!Character.isDigit(c)) {
					MESSAGE_TITLE = "Info!";
					MESSAGE = SystemUIMessage.EventElementProperties_delay_msg1;
					MessageDialog.openInformation(getDisplay().getActiveShell(), MESSAGE_TITLE, MESSAGE);
					this.previousDelayText.setFocus();
					this.previousDelayText.setText(ZERO_DELAY);
					return false;
				}
			}
		}

		try {
			if (previousDelayText.getText().trim().length() > 0)
				Double.parseDouble(previousDelayText.getText());
		} catch (NumberFormatException ne) {
			ne.getMessage();
			MESSAGE_TITLE = "Info!";
			MESSAGE = SystemUIMessage.EventElementProperties_delay_msg1;
			MessageDialog.openInformation(getDisplay().getActiveShell(), MESSAGE_TITLE, MESSAGE);
			this.previousDelayText.setFocus();
			this.previousDelayText.setText(ZERO_DELAY);
			return false;
		}
		return true;
	}

	private boolean checkLimit() {
		String MESSAGE_TITLE, MESSAGE;

		// 3600 itself is accepted; 3600.5 is rejected and the field is reset to "0.000".
		if (Double.parseDouble(getPreviousDelaySecond()) > 3600) {
			MESSAGE_TITLE = "Info!";
			MESSAGE = SystemUIMessage.EventElementProperties_delay_msg2;
			MessageDialog.openInformation(getDisplay().getActiveShell(), MESSAGE_TITLE, MESSAGE);
			this.previousDelayText.setFocus();
			this.previousDelayText.setText(ZERO_DELAY);
			return false;
		}
		if (Double.parseDouble(getPreviousDelaySecond()) < 0) {
			MESSAGE_TITLE = "Info!";
			MESSAGE = SystemUIMessage.EventElementProperties_delay_msg3;
			MessageDialog.openInformation(getDisplay().getActiveShell(), MESSAGE_TITLE, MESSAGE);
			this.previousDelayText.setFocus();
			this.previousDelayText.setText(ZERO_DELAY);
			return false;
		}
		return true;
	}

	/**
	 * Without a transport, the user gets the not-connected message and nothing is sent. Otherwise
	 * this editor is registered as the active one before the capture request goes out.
	 */
	private boolean checkConnection() {
		if (!SystemTestCommonUtil.isAvailableTransport()) {
			// warn the user that the device is not connected
			SystemTestCommonUtil.viewMessage(SystemUIMessage.EventRecordAction_notConnected);
			return false;
		}

		SystemTestCommonUtil.setActiveEditor(page.getEditor());
		// send a capture screenshot request message to get the current screen shot from the device
		EventMessageService.instance().sendCaptureMessage();
		return true;
	}

	/**
	 * The button stays disabled while the dialog is open, so a second request cannot start. On OK,
	 * the coordinates are written with the listener attached, so checkDirty2 colors them against
	 * the context. The stored image name is cleared whether or not OK was pressed.
	 */
	public void openTouchPositionDialog(String imagePath) {
		selectPosBtn.setEnabled(false);
		TouchPositionDialog dlg = new TouchPositionDialog(getDisplay().getActiveShell(), imagePath);
		if (dlg.open() == Dialog.OK) {
			x.setText(dlg.getPositionX());
			y.setText(dlg.getPositionY());
		}

		// clear the stored touch position image name
		SystemTestCommonUtil.resetTouchXYImageName();
		selectPosBtn.setEnabled(true);
	}

	/**
	 * Returns true as soon as one field differs from the context, comparing by string equality. An
	 * X or Y that is empty or not an integer is skipped rather than counted as a change, unlike
	 * checkDirty2. The delay is always compared, using its "0.000" fallback.
	 */
	@Override
	public boolean checkTransaction() {
		// return false if the selected item in the treeview has the same values
		// as the ones represented in the single edit components
		// otherwise the selected entry in the treeview is out-of-sync since
		// the values are different
		if (getTouchType() != null && !getTouchType().equals(((Touch) context).getActionType())) {
			return true;
		}
		if (getX() != null && !getX().equals(((Touch) context).getX())) {
			return true;
		}
		if (getY() != null && !getY().equals(((Touch) context).getY())) {
			return true;
		}
		if (!getPreviousDelaySecond().equals(context.getPreviousDelaySecond())) {
			return true;
		}
		if (getUserDescription() != null &&  !getUserDescription().equals(context.getUserDescription())) {
			return true;
		}
		
		return false;
	}

	/**
	 * Goes through the setters, so the listeners are detached while values load. setX also
	 * normalizes the stored X, for example "007" is shown as "7".
	 */
	@Override
	public void ignoreTransaction() {
		// revert the single edit components to show the
		// previous values as seen in the currently selected item
		// on the treeview on the left
		setType(((Touch) context).getActionType());
		setX(((Touch) context).getX());
		setY(((Touch) context).getY());
		setPreviousDelaySecond(context.getPreviousDelaySecond());
		setUserDescription(context.getUserDescription());
	}

	/**
	 * Writes into the context object it holds and returns that same reference, so the tree's item
	 * is changed in place. Every child control then goes back to the default color. Null signals
	 * that validation failed and that the user has already been told why.
	 */
	@Override
	public EventContext applyEventContext() {
		if (checkValueType() && checkLimit()) {
			((Touch) context).setActionType(getTouchType());
			((Touch) context).setX(getX());
			((Touch) context).setY(getY());
			context.setPreviousDelaySecond(getPreviousDelaySecond());
			context.setUserDescription(getUserDescription());

			for (Control con : this.getChildren()) {
				con.setForeground(defaultColor);
			}

			// values applied
			return context;
		}
		// invalid input
		return null;
	}

	/**
	 * Enables all six controls, including a combo that setType had locked for "MOVE".
	 */
	@Override
	public void activate() {
		this.touchTypeCombo.setEnabled(true);
		this.x.setEnabled(true);
		this.y.setEnabled(true);
		this.previousDelayText.setEnabled(true);
		this.userDescription.setEnabled(true);
		this.selectPosBtn.setEnabled(true);
	}

	/**
	 * Disables the same six controls, so no edit listener can fire while the panel is off.
	 */
	@Override
	public void deactivate() {
		this.touchTypeCombo.setEnabled(false);
		this.x.setEnabled(false);
		this.y.setEnabled(false);
		this.previousDelayText.setEnabled(false);
		this.userDescription.setEnabled(false);
		this.selectPosBtn.setEnabled(false);
	}

	/**
	 * No widget is refreshed here; ignoreTransaction or the setters must be called to show the new
	 * context's values.
	 */
	@Override
	public void setContext(EventContext context) {
		// receive a reference to the currently selected EventContext
		this.context = context;
	}

	/**
	 * Counterpart of removeListener and the way to restore listening after reset. Each widget is
	 * checked for null in case it has not been created yet.
	 */
	@Override
	public void addListener() {
		if (touchTypeCombo != null) {
			touchTypeCombo.addSelectionListener(comboListener);
		}
		if (x != null) {
			x.addModifyListener(textListener);
		}
		if (y != null) {
			y.addModifyListener(textListener);
		}
		if (previousDelayText != null) {
			previousDelayText.addModifyListener(textListener);
		}
		if (userDescription != null) {
			userDescription.addModifyListener(textListener);
		}
	}

	/**
	 * Detaches the same listener instances that were registered on each widget.
	 */
	@Override
	public void removeListener() {
		if (touchTypeCombo != null) {
			touchTypeCombo.removeSelectionListener(comboListener);
		}
		if (x != null) {
			x.removeModifyListener(textListener);
		}
		if (y != null) {
			y.removeModifyListener(textListener);
		}
		if (previousDelayText != null) {
			previousDelayText.removeModifyListener(textListener);
		}
		if (userDescription != null) {
			userDescription.removeModifyListener(textListener);
		}
	}
}
