package com.sybebex.ide.properties;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IProject;

/**
 * Manages change notification for manifest and model properties.
 *
 */

public class OspPropertyManager {
	
	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	static private OspPropertyManager _instance = new OspPropertyManager();
	
	private ArrayList manifest_listeners;
	private ArrayList model_listeners;

	/**
	 * Private constructor
	 */
	private OspPropertyManager() {
		manifest_listeners = new ArrayList();
		model_listeners = new ArrayList();
	}
	
	/**
	 * Returns the unique instance.
	 * 
	 * @return
	 */
	public static OspPropertyManager getInstance() {
		return _instance;
	}

	public boolean hasManifestChangeListener() {
		if ( manifest_listeners.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Add the specified listener.
	 * @param l	IManifestChangeListener
	 */
	public void addManifestChangeListener(IManifestChangeListener l) {
		// Duplicates are kept, so a listener added twice is notified twice.
		manifest_listeners.add(l);
	}
	/**
	 * Remove the specified listener.
	 * @param l	IManifestChangeListener
	 */
	public void removeManifestChangeListener(IManifestChangeListener l) {
		// Only the first matching entry is removed. Nothing happens if the listener is absent.
		manifest_listeners.remove(l);
	}
	/**
	 * Fire api version changed event to registered listeners.
	 */
	public void fireApiVersionChanged(IProject prj, String apiVersion) {
		// Listeners are called in registration order. A listener must not add or remove manifest
		// listeners during this call, or the ArrayList iterator throws
		// ConcurrentModificationException.
		Iterator i = manifest_listeners.iterator();
		while ( i.hasNext() ) {
			((IManifestChangeListener)i.next()).apiVersionChanged(prj, apiVersion);
		}
	}

	/**
	 * Add the specified listener.
	 * @param l	IModelChangeListner
	 */
	public void addModelChangeListener(IModelChangeListner l) {
		model_listeners.add(l);
	}
	/**
	 * Remove the specified listener.
	 * @param l	IModelChangeListner
	 */
	public void removeModelChangeListener(IModelChangeListner l) {
		model_listeners.remove(l);
	}
	/**
	 * Fire ModelChanged event to registered listeners.
	 */
	public void fireModelChanged(String model) {
		// The same rules as manifest notification apply to model listeners.
		Iterator i = model_listeners.iterator();
		while ( i.hasNext() ) {
			((IModelChangeListner)i.next()).modelChanged(model);
		}
	}	
	
}
