/*
 * Builds a read-only text summary of the choices gathered by the project creation wizard.
 * createControl lays out one multi-line text box that fills the page. Each visibility change calls
 * refresh, which reads the wizard's shared data store from getDataStore and rebuilds the whole
 * text from scratch. refresh writes to the text box made in createControl, so that must run first
 * whenever a data store is attached.
 */
package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.wizards.NewElementWizardPage;
import org.eclipse.debug.internal.ui.actions.StatusInfo;

import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.ui.wizards.CfgHolder;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class SummaryPage extends NewElementWizardPage {

	private final String TAB = "\t";
	/**
	 * Each value is indented by two tabs under its heading.
	 */
	private final String LONGTAB = "\t\t";
	/**
	 * Every entry ends with this carriage-return line-feed pair, and an extra pair before each
	 * heading leaves a blank line between sections.
	 */
	private final String LINE_FEED = "\r\n";
	
	/**
	 * Created in createControl and overwritten in full by each refresh.
	 */
	Text fSummary;
	
	public SummaryPage() {
		super("SummaryPage");

		setTitle("Summary");
		setDescription("");
		IdePlugin.getDefault();
		setImageDescriptor(IdePlugin.createImageDescriptor("icons/wizard/app_wizard.bmp"));
	}
	
	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		
		// init dialog unit
		initializeDialogUnits(parent);
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		fSummary = new Text(composite, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER | SWT.READ_ONLY);
		fSummary.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		setControl(composite);
		// Reports a single default StatusInfo, since the page has no input to validate.
		updateStatus(new IStatus[] { new StatusInfo() });
	}
	
	/**
	 * 
	 * @see com.sybebex.ide.wizards.NewElementWizardPage#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		
		// Runs on hide as well as show because visible is not checked, so the text reflects edits
		// made on earlier pages each time the page is reached.
		refresh();
	}
	
	private void refresh() {
		OSPCreateDataStore dataStore = getDataStore();		
		// With no data store the text keeps whatever it showed before.
		if (dataStore == null) {
			return;
		}
		
		// set summary
		String value = "";		
		
		// project name
		value += "Project name:" + LINE_FEED;
		value += LONGTAB + dataStore.getProjectName() + LINE_FEED;
		
		value += LINE_FEED;
		value += "Project type:" + LINE_FEED + LONGTAB;
		// Codes 0 to 6 map to fixed labels; any other code is printed as its number, so a type of
		// 9 shows as 9.
		switch (dataStore.getProjectType()) {
		case 0:
			value += "bada Frame Based Application";
			break;			
		case 1:
			value += "bada Form Based Application";
			break;			
		case 2:
			value += "bada Static Library";
			break;
		case 3:
			value += "bada Shared Library";
			break;
		case 4:
			value += "bada Empty Project";
			break;
		case 5:
			value += "bada Flash Based Application";
			break;			
		case 6:
			value += "bada Web Based Application";
			break;			
		default:
			value += dataStore.getProjectType();
			break;
		}
		value += LINE_FEED;
		
		// manifest file
		value += LINE_FEED;
		value += "Manifest file:" + LINE_FEED;
		value += LONGTAB + dataStore.getManifestFile() + LINE_FEED;

		// sdk path
		value += LINE_FEED;
		value += "SDK root:" + LINE_FEED;
		value += LONGTAB + dataStore.getSdkPath() + LINE_FEED;
		
		// model
		value += LINE_FEED;
		value += "Model:" + LINE_FEED;
		value += LONGTAB +dataStore.getModel() + LINE_FEED;
		
		// basic info
		value += LINE_FEED;
		value += "Basic settings:" + LINE_FEED;
		// The entry shown is the project name, not a separate value from the store.
		value += LONGTAB + "Entry: " + dataStore.getProjectName() + LINE_FEED;
		value += LONGTAB + "Name: "+ dataStore.getAppName() + LINE_FEED;
		value += LONGTAB + "Vendor: " + dataStore.getVendor() + LINE_FEED;
		value += LONGTAB + "Description: " + dataStore.getDescription() + LINE_FEED;
		
		// auto-scaling
		value += LINE_FEED;
		value += "Auto-scaling:" + LINE_FEED + LONGTAB;
		// The base resolution appears only when getAutoScrollEnabled is true, for example "enabled
		// (Base resolution: " followed by the value and a closing parenthesis.
		if (dataStore.getAutoScrollEnabled()) {
			value += "enabled (Base resolution: ";
			value += dataStore.getBaseResolution() + ")";
		} else {
			value += "disabled";
		}
		value += LINE_FEED;
		
		// toolchain		
		value += LINE_FEED;
		value += "Toolchain:" + LINE_FEED;
		IToolChain tc = dataStore.getToolChain();
		if (tc != null) {
			value += LONGTAB + tc.getUniqueRealName() + LINE_FEED;
		} else {
			// With no toolchain only an empty line is written under the heading.
			value += LINE_FEED;
		}
		
		// configuration
		value += LINE_FEED;
		value += "Selected configurations:" + LINE_FEED;
		CfgHolder[] cfgs = dataStore.getCfgHolder();
		// When the store holds no configurations, defaults are derived from the toolchain and the
		// selected artifact type; without a toolchain nothing is derived and the fallback message
		// is shown.
		if (cfgs == null && tc != null) {
			cfgs = ToolChainUtil.getDefaultCfgs(tc, dataStore.getSelectedArtifactType());
		} 

		if (cfgs != null) {
			StringBuffer sb = new StringBuffer();
			// One indented line per configuration name; an empty array writes no lines and also
			// skips the fallback message.
			for (int i = 0; i < cfgs.length; i++) {
				sb.append(LONGTAB + cfgs[i].getName() + LINE_FEED);
			}
			value += sb.toString();
		} else {
			value += LONGTAB + "No build configurations" + LINE_FEED;
		}

		// apply 
		fSummary.setText(value);
		
	}	
	
}
