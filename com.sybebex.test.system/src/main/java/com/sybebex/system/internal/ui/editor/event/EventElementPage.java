/*
 * Builds the event-definition page of a form editor and keeps its widgets in step with the
 * editor's event list. createFormContent gives the scrolled form body a three-column grid, puts a
 * ruler combo, repeater and play counter in the form head, then lays out a full-width timeline
 * above an element list, a button column and a properties panel. Each child widget receives this
 * page, so it can reach its siblings through the getters. loadUI and reloadUI read from the editor
 * and dereference these widgets, so they rely on createFormContent having run first.
 */
package com.sybebex.system.internal.ui.editor.event;

import com.sybebex.system.Activator;
import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.timeline.RulerCombo;
import com.sybebex.system.model.EventContext;

import java.util.ArrayList;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.osgi.framework.Bundle;

/**
 * Event Definition Editor Page
 * 
 */
@SuppressWarnings("restriction")
public class EventElementPage extends FormPage {

	public static String PAGE_ID = "eventDefinition"; //$NON-NLS-1$
	public static String pluginId = "com.sybebex.test.system"; //$NON-NLS-1$
	
	/**
	 * Set by casting in the constructor, so a FormEditor that is not an EventEditor fails there
	 * with a ClassCastException.
	 */
	private EventEditor editor;
	
	public final int TIME_LINE_WIDTH = 910;
	public final int TIME_LINE_HEIGHT = 140;
	public final int RESOURCE_MONITOR_HEIGHT = 170;
	public final int CONTROL_BUTTON_COMPOSITE_WIDTH = 90;
	
	final int NODE_START_X = 5;
	final int NODE_END_X = 900;
	final int NODE_Y = 30;
	
	final int NODE_W = 31;
	final int NODE_H = 30; 
	
	
	FormToolkit tk;
	private ScrolledForm scrolledForm;
	private Composite formBody;

	// general components
	private EventTimeLine timeLine;
	private EventElementList elementList;
	private EventControlButton buttonGroup;
	private EventElementProperties properties;
	private RulerCombo rulerSelector;
	private EventRepeater repeater;
	private EventPlayCounter playCounter;

	/**
	 * Resolved once, when the class is first loaded, by looking up pluginId.
	 */
	protected final static Bundle bundle = Platform.getBundle(pluginId);
	public final static ImageRegistry imageReg = Activator.getDefault().getImageRegistry();
	
	IManagedForm managedForm = null;
	
	public EventElementPage(FormEditor editor) {
		super(editor, PAGE_ID, SystemUIMessage.EventElement_title);
		this.editor = (EventEditor)editor;
		
	}
	
	// getter
	public EventRepeater getRepeater(){ return this.repeater; }
	public EventPlayCounter getPlayCounter(){ return this.playCounter; }

	public ScrolledForm getScrolledForm() {
		return this.scrolledForm;
	}
	public EventTimeLine getTimeLine() {
		return this.timeLine;
	}
	RulerCombo getRulerSelector() {
		return this.rulerSelector;
	}
	public EventElementList getEventElementList() {
		return this.elementList;
	}
	public EventElementProperties getProperties() {
		return this.properties;
	}
	public EventControlButton getControlButton() {
		return this.buttonGroup;
	}
	
	// override
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		this.managedForm = managedForm;
		scrolledForm = managedForm.getForm();
		// The shared toolkit must be set before the create methods below run, because every child
		// widget is built with tk.
		tk = managedForm.getToolkit();
		GridLayout gLayout;
		gLayout = new GridLayout(3, false);		
		formBody = scrolledForm.getBody();
		formBody.setLayout(gLayout);

		//UI
		createTopControl();
		createTimeLine();
		createEventList();
		createControlButton();
		createProperties();
		
		//form header title and tool bar
		scrolledForm.setText(SystemUIMessage.EventElement_header);	
		scrolledForm.updateToolBar();
		
		// Runs last, after every widget and the toolbar exist.
		editor.loadTestCaseXml();
	}

	private void createTopControl() {
		Form form = scrolledForm.getForm();
		Composite formHeadClient = new Composite(form.getHead(), SWT.NONE);
		formHeadClient.setLayout(new GridLayout(3, false));
		
		// 0. event ruler
		rulerSelector = new RulerCombo(formHeadClient, tk, this);
		
		// 1. TestCase repeater
		repeater = new EventRepeater(formHeadClient, tk, this);
		
		// 2. EventPlayCounter
		playCounter = new EventPlayCounter(formHeadClient, tk, this);

		// Attached only after the three children are created inside formHeadClient.
		form.setHeadClient(formHeadClient);
	}

	private void createTimeLine() {
		// Spans all three columns and grabs extra width but not extra height.
		GridData timeLineGd = new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1);
		timeLineGd.verticalIndent = 20;
		// 5. event time line
		timeLine = new EventTimeLine(formBody, tk, SWT.MULTI | SWT.WRAP, this);
		timeLine.setLayoutData(timeLineGd);
	}

	private void createEventList() {
		GridData elementGd = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
		elementGd.verticalIndent = 20;
		elementGd.minimumHeight = 200;
		// Prefers 350 pixels of height but is kept to at least 200.
		elementGd.heightHint = 350;		
		// 3. event tree viewer
		elementList = new EventElementList(formBody, tk, SWT.NONE, this);
		elementList.setLayoutData(elementGd);
	}

	private void createControlButton() {
		GridData btnGd = new GridData(SWT.LEFT, SWT.FILL, false, true, 1, 1);
		btnGd.horizontalIndent = 10;
		btnGd.widthHint = 100;
		btnGd.verticalIndent = 20;
		btnGd.minimumHeight = 200;
		// 4. control button group
		buttonGroup = new EventControlButton(formBody, tk, this);
		buttonGroup.setLayoutData(btnGd);
	}

	private void createProperties() {
		GridData propGd = new GridData(SWT.LEFT, SWT.FILL, false, true, 1, 1);
		propGd.horizontalIndent = 10;
		propGd.verticalIndent = 20;
		// Fixed preferred size of 430 by 500 pixels; the panel does not grab extra width.
		propGd.widthHint = 430;
		propGd.heightHint = 500;
		// 6. event property
		properties = new EventElementProperties(formBody, tk, SWT.NONE, this);
		properties.setLayoutData(propGd);
	}
	
	public void loadUI(){
		ArrayList<EventContext> EVENT_MODELS = editor.getXMLEventList();
		
		//fill event tree
		elementList.setTreeValues(EVENT_MODELS);
		//draw event
		timeLine.drawTotalEvents(EVENT_MODELS);
		//repeat cycle, "1" when not set
		if(editor.getTestCaseXmlStore().getTestCaseContext()!=null){
			// Only read when the test case context exists; otherwise the repeater keeps its
			// current value.
			String repeatCycle = editor.getTestCaseXmlStore().getTestCaseContext().getRepeatCycle();
			// A missing or blank cycle falls back to "1": "  " becomes "1", while "3" stays "3".
			repeatCycle = repeatCycle==null||repeatCycle.trim().length()==0?"1":repeatCycle;
			repeater.setValueWithoutDetection(String.valueOf(repeatCycle));
		}
		
		// With no events, the properties panel drops its selection and shows empty fields.
		if(EVENT_MODELS.isEmpty()){
			properties.deselectAndShowNullField();
		}
	}

	public void reloadUI() {
		ArrayList<EventContext> eventContextList = editor.getXMLEventList();
		// event element
		elementList.getTreeViewer().refresh();
		// time line
		timeLine.drawTotalEvents(eventContextList);
		// rulerCombo
		getRulerSelector().selectOnly(timeLine.zoom);
		// repeater
		String repeatCycle = editor.getTestCaseXmlStore().getTestCaseContext().getRepeatCycle();
		// Unlike loadUI, this path has no null check, so reloadUI requires a non-null test case
		// context.
		repeatCycle = repeatCycle==null||repeatCycle.trim().length()==0?"1":repeatCycle;
		repeater.setValueWithoutDetection(String.valueOf(repeatCycle));

		if(eventContextList.isEmpty()){
			properties.deselectAndShowNullField();
		}
	}

	public ArrayList<EventContext> getXMLEventList(){
		return editor.getXMLEventList();
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<EventContext> getEditorEventList(){
		// Returns whatever the tree viewer holds as input, cast to an event list; a non-list input
		// fails here with a ClassCastException.
		return (ArrayList<EventContext>) (getEventElementList().getTreeViewer().getInput());
	}
	
	public void setDirty(){
		// Always passes true, so this page can mark the editor dirty but never clean.
		editor.setDirty(true);
	}
}
