/*
 * Property tab with one checkbox that turns gcov coverage on or off for a project. createControls
 * hides a sibling group, disables configuration selection and sets the checkbox from whether the
 * project has the coverage nature. On Apply or OK, chageOptions first adds or removes that nature.
 * Only when that succeeds does it ask an owning GCovPropertyPage to edit the build options. A
 * failed nature change restores the checkbox and shows an error dialog.
 */
package com.sybebex.coverage.gcov.properties;

import com.sybebex.coverage.gcov.core.coverageNature;

import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.ui.newui.AbstractCPropertyTab;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;

public class GCovSettingTab extends AbstractCPropertyTab{
	/**
	 * Reflects the coverage nature when controls are built and selects add or remove when changes
	 * are applied.
	 */
	private Button checkCompile;

	@Override
	public void createControls(Composite parent)
	{
		super.createControls(parent);
		
		Control g1 = null;
		if(parent.getParent() != null){
			//hide the Group that already exists
			Control[] childs = parent.getParent().getChildren();
			for (int i = 0; i < childs.length; i++){
				// Only the first Group among the grandparent's children other than parent is
				// hidden; g1 keeps it for the resize below.
				if(childs[i] instanceof Group && (childs[i]!=parent)){
					childs[i].setVisible(false);
					g1 = childs[i];
					break;
				}
			}					
		}
		
		GridLayout layout = new GridLayout();
		layout.marginHeight = 10;
		usercomp.setLayout(layout);
		
		checkCompile = new Button(usercomp, SWT.CHECK);

		checkCompile.setText("bada Coverage compile option");
		checkCompile.setLayoutData(new GridData());
		
		Label label = new Label(usercomp, SWT.LEFT);
		label.setText("     If you check this option, you can generate coverage data.");
		label.setFont(usercomp.getFont());
		label.setLayoutData(new GridData());
		
		boolean bHaveNature = false;
		try {
			// This nature id must match the one checked in chageOptions for the checkbox to
			// reflect what apply changes.
			bHaveNature = page.getProject().hasNature("com.sybebex.coverage.gcov.coverageNature");
		} catch (CoreException e) {
			e.printStackTrace();
		}
		
		checkCompile.setSelection(bHaveNature);
		page.enableConfigSelection(false);
		
		//change layout (because of Config selection disable)
		if(g1 != null &&  g1.getParent() != null){
			// The hidden group still takes layout space, so its size hints are shrunk and the
			// grandparent is laid out again.
			Object obj = g1.getLayoutData();
			if(obj instanceof GridData){
				((GridData)obj).heightHint = 2;
				((GridData)obj).widthHint = 50;
			}
			parent.getParent().layout();
		}
	}
	
	/**
	 * On a nature error it returns before doPropertiesApply, so build options are left untouched.
	 */
	protected void chageOptions(){
		boolean bAdd = checkCompile.getSelection();
		IProject project = page.getProject();
		if(bAdd){
			try {
				if(!project.hasNature("com.sybebex.coverage.gcov.coverageNature")){
					coverageNature.addNature(project, new NullProgressMonitor());
				}
			} catch (CoreException e) {
				System.out.println("gcov nature add error");
				// !bAdd is the checkbox state before the user's change, so the box shows the
				// unchanged nature again.
				showNatureError(!bAdd, "Coverage could not be turned on", e);
				return;
			}
		}else{
			try {
				if(project.hasNature("com.sybebex.coverage.gcov.coverageNature")){
					coverageNature.removeNature(project, new NullProgressMonitor());
				}
			} catch (CoreException e) {
				System.out.println("gcov nature remove error");
				showNatureError(!bAdd, "Coverage could not be turned off", e);
				return;
			}
		}
		
		// Build options are edited only when the hosting page is a GCovPropertyPage.
		if(page instanceof GCovPropertyPage){
			((GCovPropertyPage)page).doPropertiesApply(bAdd);
		}
	}
	
	private void showNatureError(boolean selection, String message, CoreException e){
		checkCompile.setSelection(selection);
		MessageBox box = new MessageBox(usercomp.getShell(), SWT.ICON_ERROR | SWT.OK);
		box.setText("Coverage");
		box.setMessage(message + ": " + e.getMessage());
		box.open();
	}

	@Override
	protected void performApply(ICResourceDescription src, ICResourceDescription dst)
	{
		chageOptions();
	}

	@Override
	protected void performDefaults(){}

	@Override
	protected void performOK()
	{
		// Runs the same change as Apply before the base OK handling.
		chageOptions();
		super.performOK();
	}

	@Override
	public boolean canBeVisible()
	{
		// Shown only on project or preference pages, never for folder or file resources.
		if(!page.isForProject() && !page.isForPrefs()) return false;
		return true;
	}

	@Override
	protected void updateButtons(){}

	@Override
	protected void updateData(ICResourceDescription cfg){}
}
