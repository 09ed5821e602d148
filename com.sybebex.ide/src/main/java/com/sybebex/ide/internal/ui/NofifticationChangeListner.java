/*
 * Callbacks for checkbox toggles (checkChanged) and On/Off radio picks (statusChanged).
 */
package com.sybebex.ide.internal.ui;

import java.util.EventListener;

public interface NofifticationChangeListner extends EventListener {

	public void checkChanged();
	
	public void statusChanged();
	
}
