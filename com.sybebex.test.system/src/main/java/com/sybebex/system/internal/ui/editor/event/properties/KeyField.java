/*
 * Edits a key event: a key action and a key name chosen from combos, a delay in seconds, and a
 * free-text user description, all backed by a Key context. Each input has a listener that
 * recolours it when it differs from the context. The action combo runs checkDirty, the name combo
 * runs checkDirty2, and both text boxes share textListener, which runs checkDirty3. The action
 * combo shows names from keyEventActionTypeName, while the context stores the code at the same
 * index in keyEventRecvSendTypeCode, so the two arrays must stay parallel. applyEventContext
 * validates the delay before writing anything.
 */
package com.sybebex.system.internal.ui.editor.event.properties;

import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.EventElementPage;
import com.sybebex.system.internal.ui.editor.event.EventElementProperties;
import com.sybebex.system.internal.ui.message.EventMessageConstants;
import com.sybebex.system.model.EventContext;
import com.sybebex.system.model.Key;
import com.sybebex.system.model.badaKeyTable;
import com.sybebex.test.system.util.ArrayUtil;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class KeyField extends Property {

    public Combo    keyActionCombo;
    public Combo    keyNameCombo;
    public Text     previousDelayText;
    public Text     userDescription;
    
    /**
     * These are built by createEventListener and must exist before createPartControl attaches
     * them.
     */
    SelectionAdapter keyEventComboListener;
    SelectionAdapter keyNameComboListener;
    ModifyListener textListener;
    
    final String PREFIX_CHAR = "KEYPAD_";
    final String EMPTY_CHAR = "";
    
    public KeyField(Composite parent, FormToolkit tk,
            EventElementPage page, EventElementProperties property) {
        super(parent, tk, page, property);
    }

    @Override
    public void createEventListener() {
        keyEventComboListener = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                checkDirty();
            }
        };
        
        keyNameComboListener = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                checkDirty2();
            }
        };
        
        textListener = new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                checkDirty3();
            }
        };

    }

    @Override
    public void createPartControl() {
        
        GridData gd = new GridData();
        gd.widthHint = 80;
        gd.verticalIndent = 5;
        Label keyEventComboLabel = tk.createLabel(this, "Key Action");
        keyEventComboLabel.setLayoutData(gd);

        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.verticalIndent = 5;
        
        // Items are added in the order of keyEventActionTypeName, so a selection index is also an
        // index into that array and into its parallel code array.
        keyActionCombo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.V_SCROLL);
        keyActionCombo.setFont(fieldFont);
        keyActionCombo.setEnabled(true);
        for (int i = 0; i < EventMessageConstants.keyEventActionTypeName.length; i++) {
            keyActionCombo.add(EventMessageConstants.keyEventActionTypeName[i]);
        }
        keyActionCombo.addSelectionListener(keyEventComboListener);
        keyActionCombo.setLayoutData(gd);
        
        gd = new GridData();
        gd.widthHint = 80;
        gd.verticalIndent = 5;
        Label keyNameComboLabel = tk.createLabel(this, "Key Name");
        keyNameComboLabel.setLayoutData(gd);

        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.verticalIndent = 5;
        
        keyNameCombo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.V_SCROLL);
        keyNameCombo.setFont(fieldFont);
        keyNameCombo.setVisibleItemCount(10);
        // Only the first entry of each AT_CMD_KEY_LIST row is shown; setKeyName can append more
        // items later.
        for (int i = 0; i < badaKeyTable.AT_CMD_KEY_LIST.length; i++) {
            keyNameCombo.add(badaKeyTable.AT_CMD_KEY_LIST[i][0]);
        }
        keyNameCombo.addSelectionListener(keyNameComboListener);
        keyNameCombo.setLayoutData(gd);
        
        gd = new GridData();
        gd.widthHint = 80;
        gd.verticalIndent = 5;
        Label delayLabel = tk.createLabel(this, "Delay (sec)" );
        delayLabel.setLayoutData(gd);

        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.verticalIndent = 5;
        previousDelayText = tk.createText(this, "", SWT.BORDER);
        previousDelayText.setFont(fieldFont);
        previousDelayText.addModifyListener(textListener);
        previousDelayText.setLayoutData(gd);
        
        gd = new GridData();
        gd.verticalIndent = 10;
        // A span of 2 gives the description label, and the box below it, a full row each, under
        // the label/field pairs.
        gd.horizontalSpan = 2;
        Label parseMsgLabel = tk.createLabel(this, "User Description");
        parseMsgLabel.setLayoutData(gd);
        
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.verticalIndent = 5;
        gd.horizontalSpan = 2;
        gd.heightHint = 70;
        // This box shares textListener with the delay box, so an edit in either one re-checks
        // both.
        userDescription = tk.createText(this, "", SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
        userDescription.setFont(fieldFont);
        userDescription.addModifyListener(textListener);
        userDescription.setLayoutData(gd);
        
    }
    
    /**
     * Returns the displayed action name, not its code, or null when nothing is selected.
     */
    public String getActionType() {
        int index = keyActionCombo.getSelectionIndex();
        if(index != -1) {
            return keyActionCombo.getItem(index);
        }
        
        return null;
    }

    public String getKeyName() {
        int index = keyNameCombo.getSelectionIndex();
        if(index != -1) {
            return keyNameCombo.getItem(index);
        }
        
        return null;
    }
    
    /**
     * Returns the untrimmed text when Double.parseDouble accepts it, and "0.000" when the box is
     * missing, blank or unparseable; for example, "abc" gives "0.000".
     */
    public String getPreviousDelaySecond() {
        if(previousDelayText == null || previousDelayText.getText() == null || previousDelayText.getText().trim().length() <= 0)
            return "0.000";

        try {
            Double.parseDouble(previousDelayText.getText());
        } catch (NumberFormatException ne) {
            ne.getMessage();
            return "0.000";
        }
        
        return previousDelayText.getText();
    }
    
    public String getUserDescription() {
        return userDescription.getText();
    }
    
    /**
     * Matches the argument against the displayed item texts; a blank or unknown value clears the
     * selection rather than keeping the old one.
     */
    public void setActionType(String actionType) {
        if(actionType == null || actionType.trim().length() <= 0) {
            keyActionCombo.deselectAll();
            return;
        }
        
        int index = keyActionCombo.indexOf(actionType);
        if(index != -1) {
            keyActionCombo.select(index);
        } else {
            keyActionCombo.deselectAll();
        }
    }
    
    /**
     * An exact match is selected directly. Otherwise the name is looked up in
     * ETC_TARGET_SIMUL_CONVERSION_LIST, and the first entry of the found row is appended to the
     * combo and shown. If no row matches, the current selection is left as it was, whereas a blank
     * name clears it.
     */
    public void setKeyName(final String keyName) {
        if(keyName == null || keyName.trim().length() <= 0) {
            keyNameCombo.deselectAll();
            return;
        }
        
        int index = keyNameCombo.indexOf(keyName);
        if(index != -1) {
            keyNameCombo.select(index);
        } else {
            // ETC Conversion Key
            getDisplay().syncExec(new Runnable() {
                // Called through syncExec, so this runs on the display thread and setKeyName waits
                // until it finishes.
                @Override
                public void run() {
                    int etcIndex = -1;
                    if((etcIndex = ArrayUtil.indexOf(badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST, keyName, 0)) != -1) {
                        // The name listener stays detached for the whole change and is reattached
                        // at the end.
                        keyNameCombo.removeSelectionListener(keyNameComboListener);
                        keyNameCombo.add(badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST[etcIndex][0]);
                        int nextIndex;
                        // A disabled combo is enabled only around setText and then disabled again,
                        // so the caller's disabled state is kept.
                        if(keyNameCombo.isEnabled() == false) {
                            keyNameCombo.setEnabled(true);
                            keyNameCombo.setText(badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST[etcIndex][0]);
                            keyNameCombo.setEnabled(false);
                        } else {
                            // indexOf returns the first item with this text, so if the same entry
                            // was appended before, the earliest copy is selected.
                            nextIndex = keyNameCombo.indexOf(badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST[etcIndex][0]);
                            keyNameCombo.select(nextIndex);
                        }
                        keyNameCombo.addSelectionListener(keyNameComboListener);
                    }
                }
            });
        }
    }
    
    public void setPreviousDelaySecond(String previousDelaySec) {
        // previousDelayText must already exist here; removing textListener first keeps setText
        // from running checkDirty3.
        previousDelayText.removeModifyListener(textListener);
        if(previousDelaySec == null || previousDelaySec.isEmpty()) 
            previousDelaySec = "0.000";
        previousDelayText.setText(previousDelaySec);
        previousDelayText.setForeground(defaultColor);
        previousDelayText.addModifyListener(textListener);
    }
    
    /**
     * A null description is shown as empty text, and the listener is detached during setText just
     * as in setPreviousDelaySecond.
     */
    public void setUserDescription(String description) {
        userDescription.removeModifyListener(textListener);
        if(description == null || description.isEmpty()) 
            description = "";
        userDescription.setText(description);
        userDescription.setForeground(defaultColor);
        userDescription.addModifyListener(textListener);
    }
    
    /**
     * Detaches every listener and leaves them all detached; addListener must be called before
     * edits are tracked again.
     */
    @Override
    public void reset() {
        if(keyActionCombo != null) {
            keyActionCombo.removeSelectionListener(keyEventComboListener);
            keyActionCombo.deselectAll();
            keyActionCombo.setForeground(defaultColor);
        }
        
        if(keyNameCombo != null) {
            keyNameCombo.removeSelectionListener(keyNameComboListener);
            keyNameCombo.deselectAll();
            keyNameCombo.setForeground(defaultColor);
        }
        
        if(previousDelayText != null) {
            previousDelayText.removeModifyListener(textListener);
            previousDelayText.setText("0.000");
            previousDelayText.setForeground(defaultColor);
        }
        
        if(userDescription != null) {
            userDescription.removeModifyListener(textListener);
            userDescription.setText("");
            userDescription.setForeground(defaultColor);
        }
    }

    /**
     * Turns the displayed name back into a code through its index in keyEventActionTypeName and
     * compares that code with the one the context holds. For example, a name found at index 2
     * compares keyEventRecvSendTypeCode[2]. With no selection, or a name not in the array, the
     * default colour is shown.
     */
    @Override
    public void checkDirty() {
        if(property.isNew() == true) {
            return;
        }
        
        if(this.getActionType() != null) {
            int keyActionIndex = ArrayUtil.indexOf(EventMessageConstants.keyEventActionTypeName, this.getActionType());
            if(keyActionIndex != -1) {
                if(!EventMessageConstants.keyEventRecvSendTypeCode[keyActionIndex].equals(((Key)context).getActionType())) {
                    keyActionCombo.setForeground(valueChangedColor);
                } else {
                    keyActionCombo.setForeground(defaultColor);
                }
            } else {
                keyActionCombo.setForeground(defaultColor);
            }
        } else {
            keyActionCombo.setForeground(defaultColor);
        }
    }

    /**
     * Marks the name combo as changed only when a name is selected and differs from the context's;
     * with no selection it shows the default colour.
     */
    protected void checkDirty2() {
        if(property.isNew() == true) {
            return;
        }
        
        if(getKeyName() != null && !getKeyName().equals(((Key)context).getKeyName())) {
            keyNameCombo.setForeground(valueChangedColor);
        } else {
            keyNameCombo.setForeground(defaultColor);
        }
    }
    
    /**
     * Runs for edits in either text box and recolours both boxes. A blank description always shows
     * the default colour, even when the context holds text. Once the description is non-blank,
     * context.getUserDescription() must not be null.
     */
    protected void checkDirty3() {
        if(property.isNew() == true) {
            return;
        }
        
        if(this.getPreviousDelaySecond().equals(this.context.getPreviousDelaySecond()) == false) {
            previousDelayText.setForeground(valueChangedColor);
        }else {
            previousDelayText.setForeground(defaultColor);
        }
        
        if(this.userDescription.getText() != null && this.userDescription.getText().trim().length() > 0 
                && context.getUserDescription().equals(this.userDescription.getText()) == false) {
            userDescription.setForeground(valueChangedColor);
        }else {
            userDescription.setForeground(defaultColor);
        }
    }
    
    /**
     * Checks in two stages. The loop rejects any character other than a digit or '.', which
     * catches "-1" and "1e2" even though they parse. The try block re-parses the raw text, because
     * getPreviousDelaySecond has already turned text like "abc" into "0.000". Each failure shows
     * the first delay message, focuses the box and resets it to "0.000".
     */
    private boolean checkValueType(){
        String MESSAGE_TITLE;
        String MESSAGE;
        
        for(char c : this.getPreviousDelaySecond().toCharArray()){
            if((c == '.') || Character.isDigit(c))
                continue;
            
            MESSAGE_TITLE = "Info!";
            MESSAGE = SystemUIMessage.EventElementProperties_delay_msg1;
            MessageDialog.openInformation(getDisplay().getActiveShell(), MESSAGE_TITLE, MESSAGE);
            previousDelayText.setFocus();
            previousDelayText.setText("0.000");
            return false;
        }
        
        try {
            if(previousDelayText.getText().trim().length() > 0)
                Double.parseDouble(previousDelayText.getText());
        } catch (NumberFormatException ne) {
            ne.getMessage();
            
            MESSAGE_TITLE = "Info!";
            MESSAGE = SystemUIMessage.EventElementProperties_delay_msg1;
            MessageDialog.openInformation(getDisplay().getActiveShell(), MESSAGE_TITLE, MESSAGE);
            
            previousDelayText.setFocus();
            previousDelayText.setText("0.000");
            return false;
        }

        return true;
    }
    
    /**
     * Allows 0 to 3600 seconds. Above 3600 shows the second message and below zero shows the
     * third, each resetting the box to "0.000". The parses do not throw, since
     * getPreviousDelaySecond only returns parseable text.
     */
    private boolean checkLimit(){
        String MESSAGE_TITLE;
        String MESSAGE;
        
        if(Double.parseDouble(this.getPreviousDelaySecond()) > 3600){
            MESSAGE_TITLE = "Info!";
            MESSAGE = SystemUIMessage.EventElementProperties_delay_msg2;
            MessageDialog.openInformation(getDisplay().getActiveShell(), MESSAGE_TITLE, MESSAGE);
            
            previousDelayText.setFocus();
            previousDelayText.setText("0.000");
            return false;
        }
        
        if(Double.parseDouble(this.getPreviousDelaySecond()) < 0){ 
            MESSAGE_TITLE = "Info!";
            MESSAGE = SystemUIMessage.EventElementProperties_delay_msg3;
            MessageDialog.openInformation(getDisplay().getActiveShell(), MESSAGE_TITLE, MESSAGE);
            
            previousDelayText.setFocus();
            previousDelayText.setText("0.000");
            return false;
        }
        
        return true;
    }

    /**
     * Only the key name, the delay and the description are compared, and with no key name selected
     * the name counts as unchanged. The delay is compared as text, so "1.0" against "1.000" counts
     * as a change.
     */
    @Override
    public boolean checkTransaction() {
        if(getKeyName() != null && !this.getKeyName().equals(((Key)context).getKeyName())) {
            return true;
        }
        
        if(this.getPreviousDelaySecond().equals(this.context.getPreviousDelaySecond()) == false) {
            return true;
        }
        
        if(this.getUserDescription() != null && this.getUserDescription().equals(this.context.getUserDescription()) == false) {
            return true;
        }
        
        return false;
    }

    /**
     * Reloads all four inputs from the context through their setters; the delay and description
     * setters also reset those boxes to the default colour.
     */
    @Override
    public void ignoreTransaction(){
        this.setActionType(((Key)this.context).getActionType());
        this.setKeyName(((Key)this.context).getKeyName());
        this.setPreviousDelaySecond(this.context.getPreviousDelaySecond());
        this.setUserDescription(this.context.getUserDescription());
    }

    /**
     * Returns null without changing the context when the delay fails validation. Otherwise it
     * stores the action as a code, the key name and description as shown, and the delay as
     * getPreviousDelaySecond returns it. It then resets the colour of every child control.
     */
    @Override
    public EventContext applyEventContext() {
        if(checkValueType() == false || checkLimit() == false) {
            return null;
        }

        // The context holds the code at the index of the name shown, as checkDirty expects.
        int keyActionIndex = keyActionCombo.getSelectionIndex();
        ((Key)this.context).setActionType(keyActionIndex != -1 ? EventMessageConstants.keyEventRecvSendTypeCode[keyActionIndex] : null);
        ((Key)this.context).setKeyName(this.getKeyName());
        
        this.context.setPreviousDelaySecond(this.getPreviousDelaySecond());
        this.context.setUserDescription(this.getUserDescription());
        
        for (Control con : this.getChildren()) {
            con.setForeground(defaultColor);
        }
        
        return this.context;
    }
    
    /**
     * Enables the same four inputs that deactivate disables.
     */
    @Override
    public void activate() {
        keyActionCombo.setEnabled(true);
        keyNameCombo.setEnabled(true);
        previousDelayText.setEnabled(true);
        userDescription.setEnabled(true);
    }
    
    @Override
    public void deactivate() {
        keyActionCombo.setEnabled(false);
        keyNameCombo.setEnabled(false);
        previousDelayText.setEnabled(false);
        userDescription.setEnabled(false);
    }

    /**
     * Accepts any EventContext, but checkDirty, checkDirty2, checkTransaction, ignoreTransaction
     * and applyEventContext cast it to Key, so any other type fails there with a
     * ClassCastException.
     */
    @Override
    public void setContext(EventContext context) {
        this.context = context;
    }

    /**
     * The null checks let addListener and removeListener run before createPartControl has built
     * the inputs.
     */
    @Override
    public void addListener() {
        if(keyActionCombo != null) {
            keyActionCombo.addSelectionListener(keyEventComboListener);
        }
        
        if(keyNameCombo != null) {
            keyNameCombo.addSelectionListener(keyNameComboListener);
        }
        
        if(previousDelayText != null) {
            previousDelayText.addModifyListener(textListener);
        }
        
        if(userDescription != null) {
            userDescription.addModifyListener(textListener);
        }
    }
    
    @Override
    public void removeListener() {
        if(keyActionCombo != null) {
            keyActionCombo.removeSelectionListener(keyEventComboListener);
        }
        
        if(keyNameCombo != null) {
            keyNameCombo.removeSelectionListener(keyNameComboListener);
        }
        
        if(previousDelayText != null) {
            previousDelayText.removeModifyListener(textListener);
        }
        
        if(userDescription != null) {
            userDescription.removeModifyListener(textListener);
        }
    }
    
}
