/*
 * Edits the target port of a launch configuration through a spinner. createControl must run first,
 * since it builds the spinner that initializeFrom fills from the stored port (6200 when absent)
 * and performApply reads. Each spinner change calls updateLaunchConfigurationDialog so the dialog
 * can refresh and apply the tab. The tab icon is built lazily from a descriptor made in the
 * constructor and released in dispose.
 */
package com.sybebex.jsdt.ide.launch.target;

import com.sybebex.debugger.DebuggerPlugin;
import com.sybebex.jsdt.ide.JSIdePlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class TargetConnectionTab extends AbstractLaunchConfigurationTab {
	
	protected Spinner m_Port;
	protected static final String EMPTY_STRING = "";
	
	
	private ImageDescriptor imgdesc_title;
	private Image img_title;
	
	public TargetConnectionTab() {
		imgdesc_title = DebuggerPlugin.getDefault ().createImageDescriptor("icons/obj16/connect.gif");
		img_title = null;
	}

	public void createControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		setControl(comp);
		GridLayout topLayout = new GridLayout();
		topLayout.marginHeight = 10;
		comp.setLayout(topLayout);		
		createConnectionGroup (comp, 1);
		createVerticalSpacer(comp, 1);
	}
	
	
	protected void createConnectionGroup(Composite parent, int colSpan) {
		Composite mainComp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		mainComp.setLayout(layout);
		GridData gd = new GridData();
		gd.horizontalSpan = colSpan;
		gd.widthHint = 230;
		mainComp.setLayoutData(gd);
		
		Label ctlLabel = new Label(mainComp, SWT.NONE);
		ctlLabel.setText("Target port:");
		ctlLabel.setLayoutData(new GridData());
		
		m_Port = new Spinner(mainComp, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		m_Port.setLayoutData(gd);
		// Spans the full TCP port range 0 to 65535; arrow keys step by 1 and page keys by 10.
		m_Port.setMinimum(0);
		m_Port.setMaximum(65535);
		m_Port.setIncrement(1);
		m_Port.setPageIncrement(10);
		m_Port.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateLaunchConfigurationDialog();
			}
		});
	}

	/**
	 * Creates the image on the first call and caches it, so later calls return the same instance;
	 * returns null when no descriptor was made.
	 */
	public Image getImage() {
		if (img_title == null && imgdesc_title != null)
			img_title = imgdesc_title.createImage();		
		return img_title;
	}

	/**
	 * Releases the cached image and nulls the field, so a later getImage would build a fresh one.
	 */
	public void dispose() {
		if (img_title != null) {
			img_title.dispose();
			img_title = null;
		}
		super.dispose();
	}

	protected void updateConnectonFromConfig(ILaunchConfiguration config) {
		// 6200 is kept when the attribute lookup throws, as well as when the attribute is absent.
		int value = 6200;
		try {
			value = config.getAttribute (JSIdePlugin.BADA_JSDT_TARGET_PORT, 6200);
		} catch (CoreException ce) {
			ce.getMessage();
		}
		m_Port.setSelection(value);
	}
	
	
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		
		
	}

	public void initializeFrom(ILaunchConfiguration configuration) {
		updateConnectonFromConfig(configuration);
		
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		// Only the port comes from the UI; TCP is always written as false and speed as "115200",
		// overwriting any stored values.
		configuration.setAttribute(JSIdePlugin.BADA_JSDT_TARGET_PORT, m_Port.getSelection());
		configuration.setAttribute(JSIdePlugin.BADA_JSDT_TCP, false);
		configuration.setAttribute(JSIdePlugin.BADA_JSDT_SPEED, "115200");
	}

	public String getName() {
		return "connection";
	}
	


	
}
