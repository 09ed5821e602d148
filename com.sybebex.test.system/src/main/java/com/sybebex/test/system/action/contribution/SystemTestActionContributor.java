package com.sybebex.test.system.action.contribution;

import com.sybebex.test.system.util.SystemTestCommonUtil;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Display;

/**
 * Static holder of the five toolbar actions, the event status and the connection status. Every
 * setActionStatus call recomputes which actions are enabled.
 */
public class SystemTestActionContributor {

	private static volatile IAction recordAction;
	private static volatile IAction playAction;
	private static volatile IAction pauseAction;
	private static volatile IAction stopAction;
	private static volatile IAction captureAction;

	
	//Action Status.

	private static volatile int eventStatus = 768;	// wait

	/**
	 * 920 means connected, 921 not connected (see isConnected).
	 */
	private static int connectStatus = 921;	// not connected

	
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
	
	public static String getActionStatusStr(){
		if(getActionStatus() == 768) return "EventWaitStatus";
		else if(getActionStatus() == 769) return "EventReadyStatus";
		else if(getActionStatus() == 770) return "EventRecordStatus";
		else if(getActionStatus() == 773) return "EventRecordPauseStatus";
		else if(getActionStatus() == 771)return "EventPlayStatus";
		else if(getActionStatus() == 774) return "EventPlayPauseStatus";
		else if(getActionStatus() == 772) return "EventPauseStatus";
		else if(getActionStatus() == 775) return "EventStopStatus";
		else if(getActionStatus() == 776) return "EventCaptureStatus";
		else if(getActionStatus() == 768) return "WaitStatus";
		
		else return "NoAction";

	}
	
	/**
	 * Stores the value directly, without the pause toggle or any update of action enablement.
	 */
	public static void setEventStatus(int actionStatus){
		eventStatus = actionStatus;
	}
	
	/**
	 * Only 921→920 and 920→921 have an effect. On connect the status becomes 769. connectStatus is
	 * updated before runStopAction, so on disconnect the stop's own status change already disables
	 * all actions.
	 */
	public static void setConnectionChange(int status){

		if(connectStatus == status) return;
		
		// not connected -> connected
		if(connectStatus == 921 &&
				status == 920){
			connectStatus = status;
			setActionStatus(769);
		// connected -> not connected
		}else if(connectStatus == 920 &&
				status == 921){
			connectStatus = status;
			if( SystemTestActionContributor.getActionStatus() == 770){
				SystemTestActionContributor.runStopAction();
			}else if( SystemTestActionContributor.getActionStatus() == 773){
				SystemTestActionContributor.runStopAction();
			}else if( SystemTestActionContributor.getActionStatus() == 771){
				SystemTestActionContributor.runStopAction();
			}else if( SystemTestActionContributor.getActionStatus() == 774){
				SystemTestActionContributor.runStopAction();
			}else if( SystemTestActionContributor.getActionStatus() == 772){
				SystemTestActionContributor.runStopAction();
			}else if( SystemTestActionContributor.getActionStatus() == 776){
				SystemTestActionContributor.runStopAction();
			}
			// Whatever was running, a disconnect ends in 768.
			setActionStatus(768);
		}
	}
	
	/**
	 * 772 acts as a pause toggle: record 770↔773 and play 771↔774. From any other status, 772 is
	 * stored unchanged.
	 */
	public static void setActionStatus(int status){
		// a pause request toggles between running and paused states
		if(eventStatus == 770 &&
				status == 772){
			status = 773;
		}else if(eventStatus == 771 &&
				status == 772){
			status = 774;
		}else if(eventStatus == 773 &&
				status == 772){
			status = 770;
		}else if(eventStatus == 774 &&
				status == 772){
			status = 771;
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
		if(connectStatus == 921){
			if(recordAction != null) recordAction.setEnabled(false);
			if(playAction != null) playAction.setEnabled(false);
			if(pauseAction != null) pauseAction.setEnabled(false);
			if(stopAction != null) stopAction.setEnabled(false);
			if(captureAction != null) captureAction.setEnabled(false);
			eventStatus = 768;
			return;
		}
		if(recordAction == null || playAction == null || pauseAction == null || stopAction == null || captureAction == null) return;
		
		if(eventStatus == 768){
			recordAction.setEnabled(false);
			playAction.setEnabled(false);
			pauseAction.setEnabled(false);
			stopAction.setEnabled(false);
			captureAction.setEnabled(false);
			
		}else if(eventStatus == 769){
			recordAction.setEnabled(true);
			playAction.setEnabled(true);
			pauseAction.setEnabled(false);
			stopAction.setEnabled(false);
			captureAction.setEnabled(false);
		}else if(eventStatus == 770){
			// Each entry into 770 stamps the time and schedules a new progress job. Setting 770
			// twice starts two jobs.
			SystemTestCommonUtil.setNowTime();
			EventRecordingProgressUI.instance().startRecordUI();
			recordAction.setEnabled(false);
			playAction.setEnabled(false);
			pauseAction.setEnabled(true);
			stopAction.setEnabled(true);
			captureAction.setEnabled(true);
		}else if(eventStatus == 771){
			recordAction.setEnabled(false);
			playAction.setEnabled(false);
			pauseAction.setEnabled(true);
			stopAction.setEnabled(true);
			captureAction.setEnabled(false);
		}else if(eventStatus == 773 || eventStatus == 774){
			recordAction.setEnabled(false);
			playAction.setEnabled(false);
			pauseAction.setEnabled(true);
			stopAction.setEnabled(true);
			captureAction.setEnabled(false);
		}else if(eventStatus == 775){
			recordAction.setEnabled(false);
			playAction.setEnabled(false);
			pauseAction.setEnabled(false);
			stopAction.setEnabled(false);
			captureAction.setEnabled(false);
		}else if(eventStatus == 776){
			recordAction.setEnabled(false);
			playAction.setEnabled(false);
			pauseAction.setEnabled(false);
			stopAction.setEnabled(false);
			captureAction.setEnabled(false);
		}

	}
	
	/**
	 * Runs the action on the UI thread and blocks the caller until it returns. The action passed
	 * in is null if none was registered.
	 */
	public static void runRecordAction(){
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
	 * Bypasses setConnectionChange: neither the event status nor action enablement is updated.
	 */
	public static void setConnectStatus(int connectStatus) {
		SystemTestActionContributor.connectStatus = connectStatus;
	}
	
	public static boolean isConnected(){
		if(connectStatus == 920)
			return true;
		else
			return false;
	}

}
