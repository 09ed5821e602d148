/*
 * An empty subclass that reuses the platform's basic new-folder wizard unchanged.
 */
package com.sybebex.ide.wizards;

import org.eclipse.ui.wizards.newresource.BasicNewFolderResourceWizard;

public class NewFolderCreationWizard extends BasicNewFolderResourceWizard{
}
