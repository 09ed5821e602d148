package com.sybebex.ide.internal.ui.wizards.project;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label provider used for the profile list.
 */
public class ProfileListLableProvider extends LabelProvider {

    public ProfileListLableProvider() {
    }

    @Override
    public String getText(Object element) {
        // Elements are the page title strings added to the list viewer. Any other type fails the
        // cast.
        return (String) element;
    }
}
