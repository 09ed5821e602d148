/*
 * Embeds an ActiveX control, found by the fixed ProgId, in an SWT composite through the
 * Windows-only OLE support of SWT, and points it at a URL. The constructor only sets a one-column
 * grid layout with no margins or spacing. create must then be called once with the URL: it builds
 * the OLE frame, adds the control site inside it and shows it, then invokes the control's Navigate
 * method with that URL as a named argument.
 */
package com.sybebex.jsdebug.editors;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Composite;

public class DRIBrowser extends Composite {

	private OleFrame frame;
	private OleControlSite site;
	private OleAutomation auto;
	private int style;
	
	private final String JSDebugClient_ProgId = "JSDebugClient.WebBrowserCtl";
	
	public DRIBrowser(Composite parent, int style) {
		super(parent, style);
		this.style = style;

		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.numColumns = 1;
		this.setLayout(layout);
		this.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	/**
	 * The frame and the site take this composite's layout and layout data, so every layer fills
	 * its parent.
	 */
	public void create(String url) {
		frame = new OleFrame(this, style);

		frame.setLayout(this.getLayout());
		frame.setLayoutData(this.getLayoutData());
		
		loadJSDebugClientControl(JSDebugClient_ProgId);
		invokeFunc("Navigate", "URL", url);
	}
	
	private void loadJSDebugClientControl(String progId) {
		site = new OleControlSite(frame, style, progId);
		site.setLayout(this.getLayout());
		site.setLayoutData(this.getLayoutData());
		site.doVerb(OLE.OLEIVERB_SHOW);
	}
	
	// Calls a method of the ActiveX control with a single named argument
	private void invokeFunc(String funcName, String paramName, String paramVal) {
		auto = new OleAutomation(site);
		
		// Both names are resolved in one call: ids[0] is the dispatch id of the method and ids[1]
		// that of its parameter.
		int[] ids = auto.getIDsOfNames(new String[] {funcName, paramName});
		
		Variant[] rgvarg = new Variant[1];
		rgvarg[0] = new Variant(paramVal);
		
		int[] rgdispidNamedArgs = new int[1];
		rgdispidNamedArgs[0] = ids[1];
		
		// Passing the parameter's dispatch id as the named-argument list binds the single value to
		// the name URL rather than to a position.
		Variant result = auto.invoke(ids[0], rgvarg, rgdispidNamedArgs);
		// invoke returns null when the call fails or has no result, so only a real result is
		// disposed.
		if (result != null) {
			result.dispose();
		}
		// The argument variant and the automation object hold native resources and are freed after
		// every call.
		rgvarg[0].dispose();
		auto.dispose();
	}
}
