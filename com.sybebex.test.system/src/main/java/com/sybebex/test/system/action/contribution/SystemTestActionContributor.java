/*
 * Holds the shared state that the event actions use: the registered record, play, pause, stop and
 * capture actions, the current event status and the connection status. Every action setter and
 * every setActionStatus call goes through changeActionStatus, which maps the status to enabled
 * states and, for RECORD, also stamps the time and starts the recording progress job. Connection
 * changes move the status to READY or stop any activity and return it to WAIT. The run helpers
 * create a fresh action delegate and run it synchronously on the UI thread with the registered
 * IAction.
 */
package com.sybebex.test.system.action.contribution;

import com.sybebex.system.SystemTestConstants;
import com.sybebex.test.system.util.SystemTestCommonUtil;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Display;

public class SystemTestActionContributor {

	/**
	 * Volatile because the status is read from the progress job's background thread and the
	 * actions may be set from other threads.
	 */
	private static volatile IAction recordAction;
	private static volatile IAction playAction;
	private static volatile IAction pauseAction;
	private static volatile IAction stopAction;
	private static volatile IAction captureAction;

	
	//Action Status.

	private static volatile int eventStatus = SystemTestConstants.STATUS_WAIT;	// wait

	/**
	 * Only CONNECTED and NOT_CONNECT are acted on. Any other value leaves the enabled states as
	 * they are until it is replaced.
	 */
	private static int connectStatus = SystemTestConstants.NOT_CONNECT;	// not connected

	
	public static void setRecordAction(IAction action){
		recordAction = action;
		changeActionStatus();
	}
	
	public static void setPlayAction(IAction action){
		playAction = action;
		changeActionStatus();
	}
	
	public static void setPauseAction(IAction action){
		pauseAction = action;
		changeActionStatus();
	}
	
	public static void setStopAction(IAction action){
		stopAction = action;
		changeActionStatus();
	}
	
	public static void setCaptureAction(IAction action){
		captureAction = action;
		changeActionStatus();
	}	
	
	public static int getActionStatus(){
		return eventStatus;
	}
	
	/**
	 * Returns a label for the current status, or "NoAction" for any value not listed.
	 */
	public static String getActionStatusStr(){
		if(getActionStatus() == SystemTestConstants.STATUS_WAIT) return "EventWaitStatus";
		else if(getActionStatus() == SystemTestConstants.STATUS_READY) return "EventReadyStatus";
		else if(getActionStatus() == SystemTestConstants.STATUS_RECORD) return "EventRecordStatus";
		else if(getActionStatus() == SystemTestConstants.STATUS_RECORDPAUSE) return "EventRecordPauseStatus";
		else if(getActionStatus() == SystemTestConstants.STATUS_PLAY)return "EventPlayStatus";
		else if(getActionStatus() == SystemTestConstants.STATUS_PLAYPAUSE) return "EventPlayPauseStatus";
		else if(getActionStatus() == SystemTestConstants.STATUS_PAUSE) return "EventPauseStatus";
		else if(getActionStatus() == SystemTestConstants.STATUS_STOP) return "EventStopStatus";
		else if(getActionStatus() == SystemTestConstants.STATUS_CAPTURE) return "EventCaptureStatus";
		else if(getActionStatus() == SystemTestConstants.STATUS_WAIT) return "WaitStatus";
		
		else return "NoAction";

	}
	
	/**
	 * Unlike setActionStatus, this stores the value without pause toggling and without updating
	 * the actions.
	 */
	public static void setEventStatus(int actionStatus){
		eventStatus = actionStatus;
	}
	
	public static void setConnectionChange(int status){

		// A repeated value returns at once, so a second CONNECTED event does not reset an active
		// recording to READY.
		if(connectStatus == status) return;
		
		// not connected -> connected
		if(connectStatus == SystemTestConstants.NOT_CONNECT &&
				status == SystemTestConstants.CONNECTED){
			connectStatus = status;
			setActionStatus(SystemTestConstants.STATUS_READY);
		// connected -> not connected
		}else if(connectStatus == SystemTestConstants.CONNECTED &&
				status == SystemTestConstants.NOT_CONNECT){
			// connectStatus is updated before the stop runs, so any status the stop action sets is
			// forced to WAIT by changeActionStatus and every action stays disabled.
			connectStatus = status;
			if( SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RECORD){
				SystemTestActionContributor.runStopAction();
			}else if( SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RECORDPAUSE){
				SystemTestActionContributor.runStopAction();
			}else if( SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAY){
				SystemTestActionContributor.runStopAction();
			}else if( SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAYPAUSE){
				SystemTestActionContributor.runStopAction();
			}else if( SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PAUSE){
				SystemTestActionContributor.runStopAction();
			}else if( SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_CAPTURE){
				SystemTestActionContributor.runStopAction();
			}
			setActionStatus(SystemTestConstants.STATUS_WAIT);
		}
	}
	
	/**
	 * Example: while recording, a PAUSE request is stored as RECORDPAUSE, and a second PAUSE turns
	 * it back into RECORD. The same holds for PLAY and PLAYPAUSE. In any other state, such as
	 * READY, PAUSE is stored as it is.
	 */
	public static void setActionStatus(int status){
		// a pause request toggles between running and paused states
		if(eventStatus == SystemTestConstants.STATUS_RECORD &&
				status == SystemTestConstants.STATUS_PAUSE){
			status = SystemTestConstants.STATUS_RECORDPAUSE;
		}else if(eventStatus == SystemTestConstants.STATUS_PLAY &&
				status == SystemTestConstants.STATUS_PAUSE){
			status = SystemTestConstants.STATUS_PLAYPAUSE;
		}else if(eventStatus == SystemTestConstants.STATUS_RECORDPAUSE &&
				status == SystemTestConstants.STATUS_PAUSE){
			status = SystemTestConstants.STATUS_RECORD;
		}else if(eventStatus == SystemTestConstants.STATUS_PLAYPAUSE &&
				status == SystemTestConstants.STATUS_PAUSE){
			status = SystemTestConstants.STATUS_PLAY;
		}
		
		eventStatus = status;
		changeActionStatus();
	}

	
	/**
	 * While disconnected, every action is disabled and the status is forced to 768, whatever was
	 * requested. When connected, nothing changes until all five actions are registered; each
	 * registration applies the status again.
	 */
	public synchronized static void changeActionStatus(){
		if(connectStatus == SystemTestConstants.NOT_CONNECT){
			if(recordAction != null) recordAction.setEnabled(false);
			if(playAction != null) playAction.setEnabled(false);
			if(pauseAction != null) pauseAction.setEnabled(false);
			if(stopAction != null) stopAction.setEnabled(false);
			if(captureAction != null) captureAction.setEnabled(false);
			eventStatus = SystemTestConstants.STATUS_WAIT;
			return;
		}
		// Until all five actions are registered, the status is kept but no enabled state changes.
		// The last registration applies it.
		if(recordAction == null || playAction == null || pauseAction == null || stopAction == null || captureAction == null) return;
		
		if(eventStatus == SystemTestConstants.STATUS_WAIT){
			recordAction.setEnabled(false);
			playAction.setEnabled(false);
			pauseAction.setEnabled(false);
			stopAction.setEnabled(false);
			captureAction.setEnabled(false);
			
		}else if(eventStatus == SystemTestConstants.STATUS_READY){
			recordAction.setEnabled(true);
			playAction.setEnabled(true);
			pauseAction.setEnabled(false);
			stopAction.setEnabled(false);
			captureAction.setEnabled(false);
		}else if(eventStatus == SystemTestConstants.STATUS_RECORD){
			// This runs on every call that sees RECORD, action registrations included, and each
			// run stamps the time and schedules a new progress job.
			SystemTestCommonUtil.setNowTime();
			EventRecordingProgressUI.instance().startRecordUI();
			recordAction.setEnabled(false);
			playAction.setEnabled(false);
			pauseAction.setEnabled(true);
			stopAction.setEnabled(true);
			captureAction.setEnabled(true);
		}else if(eventStatus == SystemTestConstants.STATUS_PLAY){
			recordAction.setEnabled(false);
			playAction.setEnabled(false);
			pauseAction.setEnabled(true);
			stopAction.setEnabled(true);
			captureAction.setEnabled(false);
		}else if(eventStatus == SystemTestConstants.STATUS_RECORDPAUSE || eventStatus == SystemTestConstants.STATUS_PLAYPAUSE){
			recordAction.setEnabled(false);
			playAction.setEnabled(false);
			pauseAction.setEnabled(true);
			stopAction.setEnabled(true);
			captureAction.setEnabled(false);
		}else if(eventStatus == SystemTestConstants.STATUS_STOP){
			recordAction.setEnabled(false);
			playAction.setEnabled(false);
			pauseAction.setEnabled(false);
			stopAction.setEnabled(false);
			captureAction.setEnabled(false);
		}else if(eventStatus == SystemTestConstants.STATUS_CAPTURE){
			recordAction.setEnabled(false);
			playAction.setEnabled(false);
			pauseAction.setEnabled(false);
			stopAction.setEnabled(false);
			captureAction.setEnabled(false);
		}

	}
	
	public static void runRecordAction(){
	    // syncExec blocks the calling thread until the action has run on the UI thread.
	    Display.getDefault().syncExec(new Runnable() {
            public void run() {
                new EventRecordAction().run(recordAction);
            }
	    });
	}
	
	public static void runPlayAction(){
	    Display.getDefault().syncExec(new Runnable() {
            public void run() {
        		new EventPlayAction().run(playAction);
            }
	    });

	}
	
	public static void runPauseAction(){
	    Display.getDefault().syncExec(new Runnable() {
            public void run() {
        		new EventPauseAction().run(pauseAction);
            }
	    });

	}

	public static void runStopAction(){
	    Display.getDefault().syncExec(new Runnable() {
            public void run() {
        		new EventStopAction().run(stopAction);
            }
	    });

	}	
	
	public static void runCaptureAction(){
	    Display.getDefault().syncExec(new Runnable() {
            public void run() {
                new EventCaptureAction().run(captureAction);
            }
	    });
	}	
	
	public static int getConnectStatus() {
		return connectStatus;
	}

	/**
	 * Sets the value without refreshing the actions and bypasses the transition handling in
	 * setConnectionChange.
	 */
	public static void setConnectStatus(int connectStatus) {
		SystemTestActionContributor.connectStatus = connectStatus;
	}
	
	public static boolean isConnected(){
		if(connectStatus == SystemTestConstants.CONNECTED)
			return true;
		else
			return false;
	}

}
