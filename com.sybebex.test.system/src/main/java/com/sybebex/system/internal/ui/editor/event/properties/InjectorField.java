/*
 * Shows a read-only, multi-line box for parsed text and an editable delay in seconds, and keeps
 * the delay in step with an EventContext. Typing in the delay box runs checkDirty, which colours
 * the box when its value differs from the context. applyEventContext checks the delay with
 * checkValueType and then checkLimit, and writes it to the context only when both pass.
 * ignoreTransaction copies the context value back into the box instead. createEventListener must
 * run before createPartControl, because the delay box registers modifyListener as it is built and
 * SWT rejects a null listener.
 */
package com.sybebex.system.internal.ui.editor.event.properties;

import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.EventElementPage;
import com.sybebex.system.internal.ui.editor.event.EventElementProperties;
import com.sybebex.system.model.EventContext;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class InjectorField extends Property {
    
    private Text parsedText;
    private Text previousDelayText;
    /**
     * This one listener instance is both added and removed, so detaching it around a programmatic
     * setText keeps checkDirty from running.
     */
    private ModifyListener modifyListener;
    
    public InjectorField(Composite parent, FormToolkit tk, 
            EventElementPage page, EventElementProperties property) {
        super(parent, tk, page, property);
    }

    @Override
    public void createEventListener() {
        modifyListener = new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                checkDirty();
            }
        };
    }

    @Override
    public void createPartControl() {
        // The grid has two columns: an 80-pixel label column and a field column that takes the
        // remaining width.
        this.setLayout(new GridLayout(2, false));
        
        GridData gd = new GridData();
        gd = new GridData();
        gd.widthHint = 80;
        gd.verticalIndent = 5;
        gd.verticalAlignment = SWT.TOP;
        Label parseMsgLabel = tk.createLabel(this, "Parsed");
        parseMsgLabel.setLayoutData(gd);
        
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.verticalIndent = 5;
        gd.heightHint = 100;
        gd.verticalAlignment = SWT.TOP;
        // No listener is attached to this box, so its contents never affect the dirty colour or
        // the transaction check.
        parsedText = tk.createText(this, "", SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        parsedText.setFont(fieldFont);
        parsedText.setLayoutData(gd);
        
        gd = new GridData();
        gd.widthHint = 80;
        gd.verticalIndent = 5;
        Label delayLabel = tk.createLabel(this, "Delay (sec)");
        delayLabel.setLayoutData(gd);
        
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.verticalIndent = 5;
        previousDelayText = tk.createText(this, "", SWT.BORDER);
        previousDelayText.setFont(fieldFont);
        previousDelayText.addModifyListener(modifyListener);
        previousDelayText.setLayoutData(gd);
    }
    
    protected String getParsedText() {
        return parsedText.getText();
    }
    
    /**
     * Returns the raw text only when Double.parseDouble accepts it; a missing box, blank text or
     * unparseable text all give "0.000". For example, "2.5" comes back as typed and "abc" gives
     * "0.000". The text is not trimmed, so " 2.5" parses and comes back as " 2.5".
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
    
    public void setParsedText(String text) {
        if(text == null) {
            return;
        }
        parsedText.setText(text);
    }
    
    public void setPreviousDelaySecond(String previousDelaySec) {
        if(previousDelayText == null) {
            return;
        }
        // Detaching the listener first stops this setText from running checkDirty; the colour is
        // then reset by hand and the listener is put back.
        previousDelayText.removeModifyListener(modifyListener);
        if(previousDelaySec == null || previousDelaySec.isEmpty()) 
            previousDelaySec = "0.000";
        previousDelayText.setText(previousDelaySec);
        previousDelayText.setForeground(defaultColor);
        previousDelayText.addModifyListener(modifyListener);
    }
    
    /**
     * Unlike setPreviousDelaySecond, this leaves the delay listener detached, and addListener must
     * be called before edits are coloured again.
     */
    @Override
    public void reset() {
        if(parsedText != null) {
            setParsedText("");
        }
        
        if(previousDelayText != null) {
            previousDelayText.removeModifyListener(modifyListener);
            previousDelayText.setText("0.000");
            previousDelayText.setForeground(defaultColor);
        }
    }

    @Override
    public void checkDirty() {
        // For a new property the colour is left as it is.
        if(property.isNew() == true) {
            return;
        }
        
        // The comparison is on strings, so "1.0" against a stored "1.000" still counts as changed.
        if(this.getPreviousDelaySecond().equals(this.context.getPreviousDelaySecond()) == false) {
            previousDelayText.setForeground(valueChangedColor);
        }else {
            previousDelayText.setForeground(defaultColor);
        }
    }

    /**
     * Rejects any character other than a digit or '.', so "-5" and "1e3" fail here even though
     * they parse. The loop reads getPreviousDelaySecond, which has already turned unparseable text
     * such as "abc" into "0.000". The try block therefore re-parses the raw text to catch that
     * case. On any failure it shows an information dialog, focuses the box, resets it to "0.000"
     * and returns false.
     */
    private boolean checkValueType(){
        String MESSAGE_TITLE;
	    String MESSAGE;
		
		for(char c : getPreviousDelaySecond().toCharArray()){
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
	 * Accepts 0 to 3600 seconds inclusive: "3600" passes, while "3600.5" shows the upper-limit
	 * message and resets the box to "0.000". getPreviousDelaySecond only returns parseable text,
	 * so these parses do not throw.
	 */
	private boolean checkLimit(){
		String MESSAGE_TITLE;
        String MESSAGE;
        
		if(Double.parseDouble(getPreviousDelaySecond()) > 3600){
		    MESSAGE_TITLE = "Info!";
            MESSAGE = SystemUIMessage.EventElementProperties_delay_msg2;
            MessageDialog.openInformation(getDisplay().getActiveShell(), MESSAGE_TITLE, MESSAGE);
            
            previousDelayText.setFocus();
			previousDelayText.setText("0.000");
			return false;
		}
		
		if(Double.parseDouble(getPreviousDelaySecond()) < 0){ 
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
     * Returns true while the delay text differs from the context as a string, that is, while an
     * edit has not been applied.
     */
    @Override
    public boolean checkTransaction() {
        if(this.getPreviousDelaySecond().equals(this.context.getPreviousDelaySecond()) == false) {
            return true;
        }
        return false;
    }

    @Override
    public void ignoreTransaction() {
        this.setPreviousDelaySecond(this.context.getPreviousDelaySecond());
    }

    /**
     * Returns null and leaves the context untouched when validation fails. Otherwise it stores the
     * delay, resets the colour of every child control and returns the same context object.
     */
    @Override
    public EventContext applyEventContext() {
        if(checkValueType() == false || checkLimit() == false) {
            return null;
        }
        
        this.context.setPreviousDelaySecond(this.getPreviousDelaySecond());
        
        for (Control con : this.getChildren()) {
            con.setForeground(defaultColor);
        }
        
        return context;
    }

    @Override
    public void activate() {
        previousDelayText.setEnabled(true);
    }

    @Override
    public void deactivate() {
        previousDelayText.setEnabled(false);
    }

    @Override
    public void setContext(EventContext context) {
        this.context = context;
    }

    /**
     * The null checks let this method and removeListener run before createPartControl has built
     * the box.
     */
    @Override
    public void addListener() {
        if(previousDelayText != null) {
            previousDelayText.addModifyListener(modifyListener);
        }
    }

    @Override
    public void removeListener() {
        if(previousDelayText != null) {
            previousDelayText.removeModifyListener(modifyListener);
        }
    }
    
}
