/*
 * Acts as a Property with no controls: every hook does nothing, no change is ever reported, and
 * applyEventContext yields no context.
 */
package com.sybebex.system.internal.ui.editor.event.properties;

import com.sybebex.system.internal.ui.editor.event.EventElementPage;
import com.sybebex.system.internal.ui.editor.event.EventElementProperties;
import com.sybebex.system.model.EventContext;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class NullField extends Property {

    public NullField(Composite parent, FormToolkit tk, 
            EventElementPage page, EventElementProperties property) {
        super(parent, tk, page, property);
    }

    @Override
    public void createEventListener() {
    }

    @Override
    public void createPartControl() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void checkDirty() {
    }

    /**
     * Always false, so this field never reports an unapplied edit.
     */
    @Override
    public boolean checkTransaction() {
        return false;
    }

    @Override
    public void ignoreTransaction(){
    }
    
    /**
     * Null is the same value the other fields return when their input is rejected.
     */
    @Override
    public EventContext applyEventContext() {
        return null;
    }

    @Override
    public void activate() {
    }

    @Override
    public void deactivate() {
    }

    /**
     * The given context is ignored and nothing is stored.
     */
    @Override
    public void setContext(EventContext context) {
    }

    @Override
    public void addListener() {
    }

    @Override
    public void removeListener() {
    }

}
