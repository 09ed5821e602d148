/*
 * Command handler that asks the open warning view to reload its data; it does nothing when no
 * warning view is found and always returns null.
 */
package com.sybebex.performanceanalyzer.handlers;

import com.sybebex.performanceanalyzer.ui.views.WarningView;
import com.sybebex.performanceanalyzer.utils.WarningUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class RefreshWarningData extends AbstractHandler{
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		WarningView view = WarningUtil.getWarningView();
		if(view!=null)
			view.refreshWarning();
		return null;
	}
}
