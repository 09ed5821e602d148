/*
 * Stand-in for WST JSDT's org.eclipse.wst.jsdt.internal.ui.wizards.NewWizardMessages (not served):
 * the texts of the new-element wizards that are used.
 */
package org.eclipse.wst.jsdt.internal.ui.wizards;

public final class NewWizardMessages {
	public static String NewElementWizard_op_error_title = "New";
	public static String NewElementWizard_op_error_message = "Creation of element failed.";

	private NewWizardMessages() {
	}
}
