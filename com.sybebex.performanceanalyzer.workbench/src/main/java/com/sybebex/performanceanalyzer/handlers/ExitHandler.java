/*
 * Runs an exit command: instantiates each extension contributed under ID, calls preExit on those
 * implementing IExit through SafeRunner, then closes the active workbench window.
 */
package com.sybebex.performanceanalyzer.handlers;

import com.sybebex.performanceanalyzer.extensionPoints.IExit;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.ui.handlers.HandlerUtil;

public class ExitHandler extends AbstractHandler {
	public static final String ID = "com.sybebex.performanceanalyzer.exit";
	public ExitHandler() {
	}
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// ID also serves as the extension point id; with no contributions the array is empty and
		// only the window closes.
		final IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor(ID);
		try {
			for (final IConfigurationElement element : config) {
	            final Object object = element.createExecutableExtension("class");
	            if (object instanceof IExit) {
	                ISafeRunnable runnable = new ISafeRunnable() {
	                    // Exceptions from preExit end up in this empty handler, so the loop goes
	                    // on with the next contribution.
	                    @Override
	                    public void handleException(Throwable exception) {
	                    }
	                    @Override
	                    public void run() throws Exception {
	                        ((IExit) object).preExit();
	                    }
	                };
	                SafeRunner.run(runnable);
	            }
	        }
		} catch (CoreException e) {
			// A CoreException from createExecutableExtension ends the loop early and skips later
			// contributions, yet the window still closes.
			e.printStackTrace();
		}
		HandlerUtil.getActiveWorkbenchWindow(event).close();
		return null;
	}
}
