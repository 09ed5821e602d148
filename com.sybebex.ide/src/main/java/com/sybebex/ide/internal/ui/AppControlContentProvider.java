/*
 * Supplies a JFace structured viewer with Capability elements by turning the viewer's input list
 * into an array, and refreshes the viewer whenever that input changes.
 */
package com.sybebex.ide.internal.ui;

import com.sybebex.ide.resource.xmlstore.Capability;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class AppControlContentProvider implements IStructuredContentProvider {

	public AppControlContentProvider() {
	}

	public Capability[] getElements(Object inputElement) {
		if (inputElement == null) {
			return new Capability[0];
		}
		// A non-null input must be an ArrayList of Capability; any other type fails this cast with
		// a ClassCastException.
		ArrayList<Capability> list = (ArrayList<Capability>) inputElement;
		Capability[] capa = new Capability[list.size()];
		return list.toArray(capa);
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		viewer.refresh();
	}

}
