package com.sybebex.jsdt.ide.wizards;

import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.wst.jsdt.internal.ui.wizards.NewElementWizard;

/**
 * Base of the Web project wizard: JSDT's new-element wizard, which the workbench also hands the
 * configuration of its extension (setInitializationData).
 */
public abstract class newJsElementWizard extends NewElementWizard implements IExecutableExtension {
}
