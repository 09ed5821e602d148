/*
 * Stand-in for the adapter factory WST JSDT's UI registers for resources (not served): a resource
 * adapts to ILaunchable, so that the workbench offers Run As on it and the launch shortcuts'
 * enablement decides which launches are listed.
 */
package org.eclipse.wst.jsdt.internal.ui;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.debug.ui.actions.ILaunchable;

public class ResourceAdapterFactory implements IAdapterFactory {
	private static final ILaunchable LAUNCHABLE = new ILaunchable() {
	};

	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		return adapterType == ILaunchable.class ? adapterType.cast(LAUNCHABLE) : null;
	}

	public Class<?>[] getAdapterList() {
		return new Class<?>[] { ILaunchable.class };
	}
}
