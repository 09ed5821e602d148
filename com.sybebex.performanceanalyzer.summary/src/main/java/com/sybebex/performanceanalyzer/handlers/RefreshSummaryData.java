/*
 * Command handler that asks the Summary View to refresh its summary when the view is found, and
 * otherwise does nothing; the handler result is always null.
 */
package com.sybebex.performanceanalyzer.handlers;

import com.sybebex.performanceanalyzer.ui.views.SummaryView;
import com.sybebex.performanceanalyzer.utils.SummaryUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * This class is used to refresh summary data.
 */
public class RefreshSummaryData extends AbstractHandler
{
	/**
	 * Constructor
	 */
	public RefreshSummaryData()
	{
		super();
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		SummaryView view = SummaryUtil.getSummaryView();
		if (view != null){
			view.refreshSummary();
		}
		return null;
	}
}
