package com.sybebex.system.internal.ui.editor.event.properties;

import com.sybebex.system.model.EventContext;

/**
 * Contract for a property panel shown in a tab. removeListener must run before the property source
 * changes and addListener after it, so a panel listens to one source at a time. activate expects
 * its target control enabled, and deactivate expects it disabled.
 */
interface IProperty {
	
	/**
	 * Creates the listeners used for receiving events.
	 */
	void createEventListener();
	
	/**
	 * this method will be called when EventElement page is loaded
	 */
	void createPartControl();
	
	/**
	 * reset value of level property widget
	 */
	void reset();
	
	/**
	 * Check whether Property has been changed.
	 */
	void checkDirty();
	
	/**
	 * Once property source has been change, that object should add its listener for receiving event.
	 */
	void addListener();
	
	/**
	 * Before changing property source, that object must remove its listener from current source(i.e. page)
	 */
	void removeListener();
	
	/**
	 * This method will be called whenever root or consumed property is changed or any kind of element is selected in Page.
	 * This method has following cases:
	 * 1. Before transaction is occurs by root or consumed property, It will retrieve every properties linked to current page.
	 * 2. After transaction is done by root or consumed property, It will check that transaction is real transaction or they are unchanged value.
	 */
	boolean checkTransaction();
	
	/**
	 *  It will check value of root property and consumed property whether they were same value or not. 
	 */
	void ignoreTransaction();
	
	/**
	 * This method will be called before transaction is occurs.
	 * @return EventContext which has level properties information
	 */
	EventContext applyEventContext();
	
	/**
	 * It will retrieve value of EventProperties<br>
	 * Target Control must be enabled.
	 */
	void activate();
	
	/**
	 * It will clear values on properties<br>
	 * Target Control must be disabled.
	 */
	void deactivate();
}
