/*
 * Worker loop that drains one monitor's event queue, folds each dequeued data set into that
 * monitor's object data set, and flags the events and timeline views as dirty so timer tasks can
 * repaint them. While the queue is empty, run polls it every 500 ms. Each batch goes through
 * makeSummary, then eventUpdate, then postUpdateEvents and the updateEvents extensions. After a
 * batch, the operation state becomes "operation done" and the loadEvents extensions are notified
 * only if no batch is in progress, no log paths are waiting, the queue is empty and the
 * communicator is not recording.
 */
package com.sybebex.performanceanalyzer.threads;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.EventDataManager;
import com.sybebex.performanceanalyzer.LogParser;
import com.sybebex.performanceanalyzer.extensionPoints.ILoadEvents;
import com.sybebex.performanceanalyzer.extensionPoints.IUpdateEvents;
import com.sybebex.performanceanalyzer.model.EventDataSet;
import com.sybebex.performanceanalyzer.model.EventDataSetQueue;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ObjectDataSet;
import com.sybebex.performanceanalyzer.model.ViewInfo;
import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;
import com.sybebex.performanceanalyzer.utils.CommunicatorUtil;
import com.sybebex.performanceanalyzer.utils.EventsUtil;
import com.sybebex.performanceanalyzer.utils.TimelineUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SafeRunner;

public class OperationThread implements Runnable
{
	private Monitor mon;
	private EventDataSetQueue edsq;
	
	 /**
     * 현재 실행 중인 operation 의 개수
     */
    private static volatile int numberOfOperation = 0;
	
	/**
	 * The counter is static, so it counts batches in progress across every OperationThread
	 * instance, and these static synchronized methods lock on the class.
	 */
	private synchronized static void addNumberOfOperation()
	{
		numberOfOperation++;
	}
	
	private synchronized static void removeNumberOfOperation()
	{
		numberOfOperation--;
	}
	
	public OperationThread(Monitor mon)
	{
		this.mon = mon;
		// The queue is cached here and used as the lock in getFirstData, while the completion
		// check in run reads it again through the monitor.
		this.edsq = mon.getEventDataSetQueue();
	}
	
	/**
	 * Data 가 들어 왔을때 Event data manager 를 거쳐서 
	 * objectDataSet 에 저장하는 작업
	 * @param mon 
	 * @param buffer 들어온 data
	 */
	private void eventUpdate(Monitor mon, EventDataSet buffer)
	{
		// Finds the monitor's object data set by id, creating and registering one on first use so
		// eventOperation gets a non-null target.
		ObjectDataSet ods = EventDataManager.getObjectDataSetByID(mon.getId());
		if(ods == null)
		{
			ods = new ObjectDataSet(mon);
			EventDataManager.getObjectDataSetList().add(ods);
		}

		EventDataManager.eventOperation(mon, ods, buffer, true);
		
		postUpdateEvents(mon, buffer);
		
		// Each extension on the updateEvents point is created anew for every batch and given the
		// same monitor and buffer; a CoreException ends the loop, so later extensions are skipped
		// for that batch.
		IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor("com.sybebex.performanceanalyzer.updateEvents");
        try
        {
            for(IConfigurationElement element : config)
            {
                Object object = element.createExecutableExtension("class");
                if(object instanceof IUpdateEvents)
        		{
                	((IUpdateEvents)object).postUpdateEvents(mon, buffer);
        		}
            }	
        }
        catch(CoreException ex)
        {
           ex.printStackTrace();
        }
	}

	/**
	 * 처음 들어온 데이터를 꺼내오는 작업
	 * @return 들어왔던 data 들의 최상단의 data
	 */
	private EventDataSet getFirstData()
	{
		// Size check, read and removal happen under the queue's lock as one step; for a queue [a,
		// b] this returns a and leaves [b], and for an empty queue it returns null.
		synchronized (this.edsq)
		{
			if (this.edsq.getEventDataSet().size() > 0)
			{
				EventDataSet retData = this.edsq.getEventDataSet().get(0);
				this.edsq.getEventDataSet().remove(0);
				
				return retData;
			}
			else
			{
				return null;
			}
		}
	}
	
	/**
	 * summary 생성
	 * @param mon
	 * @param eds
	 */
	private void makeSummary(Monitor mon, EventDataSet eds)
	{
		EventDataSet buffer = eds;
		// Null or empty batches, and monitors without a summary view, are dropped before any data
		// set is created.
		if(buffer == null || buffer.getDataSet().size() == 0)
			return;
		
		ViewInfo summaryViewInfo = AnalyzerManager.getViewInfo(mon, "summary");
		if(summaryViewInfo == null)
			return;
		
		ObjectDataSet objDataSet = EventDataManager.getObjectDataSetByID(mon.getId());	
		
		if(objDataSet == null)
		{
			objDataSet = new ObjectDataSet(mon);
			EventDataManager.getObjectDataSetList().add(objDataSet);
		}
				
		eventUpdate(mon, buffer);
	}
	
	/**
	 *  If Mon is selected monitor, Set Event View Dirty State
	 *  
	 */
	private void postUpdateEvents(Monitor mon, EventDataSet eds)
	{		
		if(mon == null)
			return;
	
		Monitor selected = AnalyzerManager.getSelectedMonitor();
		// The events dirty flag is set only when this monitor is the selected one, compared by
		// identity, while the timeline flag below is set for every monitor.
		if(selected != null && mon == selected)
			EventsUtil.setState("com.sybebex.performanceanalyzer.events.state", "events dirty");
		
		//Timeline 업데이트 하도록 설정
		TimelineUtils.setUpdateDataState(
				"com.sybebex.performanceanalyzer.timeline.updatedata",
				"update data dirty");		
	}
	
	/**
	 * The monitor's events are all operated: the loadEvents clients get the monitor.
	 */
	private void postLoadEvents(final Monitor mon)
	{
		IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor(ILoadEvents.ID);
		for(IConfigurationElement element : config)
		{
			try
			{
				final Object object = element.createExecutableExtension("class");
				if(object instanceof ILoadEvents)
				{
					// SafeRunner isolates each client, so an exception from one onLoadEvents call
					// goes to the empty handleException and the remaining clients still run; a
					// CoreException here skips only that element.
					SafeRunner.run(new ISafeRunnable()
					{
						public void handleException(Throwable exception)
						{
						}

						public void run() throws Exception
						{
							((ILoadEvents)object).onLoadEvents(mon);
						}
					});
				}
			}
			catch(CoreException ex)
			{
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void run() 
	{
		try
		{
			while(!EventDataManager.isStop())
			{
				EventDataSet eds = getFirstData();
				if(eds == null)
					Thread.sleep(500);
				else
				{	
					// "operation doing" is posted only when the communicator is not recording.
					if(!CommunicatorUtil.getCommunicatorState(
							"com.sybebex.performanceanalyzer.communicator.state")
							.equals("recording"))
					{
						AnalyzerUtil.setOperationState("com.sybebex.performanceanalyzer.operation.state",
								"operation doing");
					}
					
					// The counter brackets makeSummary so the completion check below sees zero
					// only when no thread is partway through a batch.
					addNumberOfOperation();
					makeSummary(mon, eds);
					removeNumberOfOperation();
						
					// All four conditions must hold; for example, with one log path still queued
					// the state is left as is and postLoadEvents waits for a later batch.
					if( (numberOfOperation == 0) &&
						(LogParser.getFilePaths().isEmpty()) &&
						(mon.getEventDataSetQueue().getEventDataSet().size() == 0) &&	
						!(CommunicatorUtil.getCommunicatorState(
								"com.sybebex.performanceanalyzer.communicator.state")
								.equals("recording")))
					{
						AnalyzerUtil.setOperationState(
								"com.sybebex.performanceanalyzer.operation.state",
								"operation done");					
						postLoadEvents(mon);
					}
				}
			}
		}
		catch(InterruptedException e)
		{
			
		}
	}
}
