/*
 * Keeps one shared instance that turns the comma-separated status lines coming from the connection
 * into actions. addMessage checks the destination field and passes the last field either to
 * communicationWithBroker, for destination 6, or to recvOrderMessage, for destinations 0 to 3.
 * Both handlers strip the "SM_CMD:" prefix and split the rest on '|' into a dialog kind, a message
 * kind and an argument, and both act only on dialog kind 0. Order replies fill messageQueue with
 * receive requests for logs, snapshots and the call sequence. Broker replies report when each
 * transfer finishes, and lastMessage, lastTransfferedIndex and countNewID decide whether a
 * finished file is posted or ignored as a repeat. UI work goes through Display.syncExec or
 * asyncExec, and stopServer clears the per-session state through initializeConstants.
 */
package com.sybebex.performanceanalyzer;

import com.sybebex.performanceanalyzer.delegator.ApplicationListDelegator;
import com.sybebex.performanceanalyzer.delegator.StopRecordDelegator;
import com.sybebex.performanceanalyzer.job.AppCrashExit;
import com.sybebex.performanceanalyzer.job.AppExit;
import com.sybebex.performanceanalyzer.job.CommunicatorJobWrapper;
import com.sybebex.performanceanalyzer.job.Recording;
import com.sybebex.performanceanalyzer.job.UploadDofProgress;
import com.sybebex.performanceanalyzer.model.AppLists;
import com.sybebex.performanceanalyzer.model.Project;
import com.sybebex.performanceanalyzer.nl.CommunicatorLabels;
import com.sybebex.performanceanalyzer.nl.CommunicatorMessages;
import com.sybebex.performanceanalyzer.socket.CommunicatorBrokerExec;
import com.sybebex.performanceanalyzer.socket.CommunicatorSocket;
import com.sybebex.performanceanalyzer.socket.MessageManager;
import com.sybebex.performanceanalyzer.threads.ReSendMessageTimer;
import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;
import com.sybebex.performanceanalyzer.utils.CommunicatorUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

public class CommunicatorManager {
	/**
	 * Static record state shared by all callers: 1 maps to "ready", 2 to "recording" and any other
	 * value to "default" in setRecordState.
	 */
	private static int recordState = 0;

	/**
	 * comManager is created during class initialization, before any call can reach this method, so
	 * the result is never null.
	 */
	public static CommunicatorManager getInstance() {
		return comManager;
	}
	
	private static CommunicatorManager comManager = new CommunicatorManager();
	
	private UploadDofProgress uploadProgress = null;
	private boolean uploading = false;
	private boolean connected = false;
	/**
	 * Count of log downloads already posted; compared with each finished log's index so that a
	 * repeated result is not posted twice.
	 */
	private int countNewID = 0;
	/**
	 * Highest log id already queued; it starts at -1 so that the first insertLogIntoQueue begins
	 * at id 0.
	 */
	private int lastLogIDinQueue = -1;
	/**
	 * Last snapshot path queued; only a path that differs from it is queued again.
	 */
	private String lastImageInQueue = null;
	private boolean isRecording = false;
	private int lastLogId = 0;
	
	/**
	 * Expected field count of an incoming line; used as the split limit, so commas inside the
	 * seventh field stay in it.
	 */
	private int messageLangth = 7;
	/**
	 * Pending receive requests, kept in FIFO order; it is also handed out through getMessageQueue
	 * and emptied by initializeConstants and by an abort.
	 */
	private Queue<String> messageQueue = new LinkedList<String>();
	/**
	 * Request currently being transferred, set from outside through setLastMessage; its host path
	 * decides whether a finished file is posted as a log or read as an image.
	 */
	private String lastMessage = null;
	private int msgOrder = 0;

	private MessageManager netManager = MessageManager.getInstance();
	
	private boolean possibleNextTransfer = true;
	private boolean dataTransferring = false;
	
	private Recording runRecording = new Recording(Recording.recordingJobName);
	private Timer timer = null;
	/**
	 * Polled by connectTarget and cleared by the socket-open and connection-lost broker replies.
	 */
	private boolean waitingSockOpen = false;
	private int logIndex = 0;
	/**
	 * Index of the last file reported complete; -1 means none yet.
	 */
	private int lastTransfferedIndex = -1;

	
	public void addAppList(long appTime, String appName, String appID, String appLocation, boolean isWeb) {
		ApplicationListDelegator.getInstance().addAppList(appTime, appName, appID, isWeb);
	}

	/**
	 * Example: "6,a,b,c,d,e,SM_CMD:..." splits into seven fields, so dest is 6 and the seventh
	 * field goes to the broker handler; a line with fewer than seven fields is dropped.
	 */
	public synchronized void addMessage(String message) {
		int dest = -1; // dialog destination. 
		
		// when the target is ready to connect
		if (message.indexOf("PHONESTATUS:04") > -1) {
			ArrayList<AppLists> appList = getAppList();
			if (appList != null && appList.size() > 0) {
				setSyncRecordState(1);
			}
			return;
		}
		
		String[] messages = message.split(",", messageLangth);
		if (messageLangth != messages.length) {
			return;
		}
		
		try {
			// A non-numeric destination is printed and the line is dropped.
			dest = Integer.parseInt(messages[0].toString().trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}
		
		String outputMessage = messages[messageLangth-1].trim();
		// Destinations other than 6 and 0 to 3 are ignored.
		switch (dest) {
		case 6:
			communicationWithBroker(outputMessage);
			break;
		case 0:
		case 1:
		case 2:
		case 3:
			recvOrderMessage(outputMessage);
			break;
		default:
			break;
		}
	}

	/**
	 * Queues a request to fetch fileName from the application's Bin folder into callsequence.txt
	 * under the project save path. Example: save path /p and file x give
	 * "/p/callsequence.txt,<appLocation>/Bin/x". Nothing is queued while no app id is known.
	 */
	private void addQueueGettingCallSequence(String fileName) {
		Project project = AnalyzerManager.getProject();
		
		File traceFolder = null;
		traceFolder = new File(project.getSavePath());
		// The save folder is created first so that the received file has a place to land.
		if (!traceFolder.isDirectory()) {
			traceFolder.mkdirs();
		}
		
		String targetPath = composeTargetPath(fileName);
		if (null == targetPath) {
			return;
		}
		
		String path = traceFolder.getPath()
				+ File.separator
				+ "callsequence.txt"
				+ ","
				+ targetPath;
		String msg = CommunicatorUtil.composeMessage(AnalyzerConstants.PERFORMANCEANALYZER_MSG_RECV, path);
		messageQueue.add(msg);
	}
	
	/**
	 * A message without "SM_CMD:" is ignored. A missing '|' part raises IndexOutOfBoundsException,
	 * which is caught and printed below.
	 */
	public void communicationWithBroker(String message) {
		String strCommand = "SM_CMD:";
		int nIndex = message.indexOf(strCommand);
		if (nIndex == -1)
			return;

		nIndex += strCommand.length();
		try {
			String cmd = message.substring(nIndex).toString().trim();
			String[] messages = cmd.split("\\|", 3);
			
			int nDialogKind = Integer.parseInt(messages[0]);
			switch(nDialogKind) {
			case 0:
				break;
			default:
				return;
			}

			int nKind = Integer.parseInt(messages[1].toString().trim());
			switch(nKind){
			// The acknowledgement is sent and the progress dialog stopped whatever the result;
			// only a result of exactly 0x0 advances msgOrder.
			case AnalyzerConstants.PERFORMANCEANALYZER_MSG_SEND_RESULT:
				sendMessage(CommunicatorUtil.composeSingleMessage(AnalyzerConstants.PERFORMANCEANALYZER_MSG_TRANSFER_FILE_ACK));				
				if (uploadProgress != null) {
					uploadProgress.stopTransferFile();
				}
				uploading = false;
					
				String result = messages[2];
				if (!result.toString().trim().equals("0x0")) {
					return;
				}
				setMsgOrder(AnalyzerConstants.PERFORMANCEANALYZER_MSG_SEND_RESULT);
				break;
			case AnalyzerConstants.PERFORMANCEANALYZER_MSG_SEND_FILE_START:
				// The uploading flag keeps a repeated start notice from opening a second progress
				// dialog.
				if (uploading == false) {
					runUploadProgress(messages[2]);
					uploading = true;
				}
				break;
			case AnalyzerConstants.PERFORMANCEANALYZER_MSG_SEND_FILE_TRANSFER:
				long currentSize = Long.parseLong(messages[2].trim());
				if (uploadProgress != null) {
					uploadProgress.setCurrentTransferedSize(currentSize);
				}
				
				break;
			case AnalyzerConstants.PERFORMANCEANALYZER_MSG_RECEIVE_FILE_START:
				// Marks a download as under way; the receive-result case uses this to tell a new
				// completion from a repeat.
				dataTransferring = true;

				break;
			case AnalyzerConstants.PERFORMANCEANALYZER_MSG_RECV_RESULT:
				String deleteAckMessage = CommunicatorUtil.composeSingleMessage(AnalyzerConstants.PERFORMANCEANALYZER_MSG_TRANSFER_FILE_DELETE_ACK);
				// The delete acknowledgement is sent for every result, including repeats and
				// failures.
				sendMessage(deleteAckMessage);
				
				int tIndex = this.getIndexFromMessage(messages[2]);
				// Example: index 5 reported twice; the first report sets lastTransfferedIndex to 5
				// and clears dataTransferring, so the second report matches and is skipped.
				if(lastTransfferedIndex == tIndex && dataTransferring == false){
					break;
				}
				dataTransferring = false;
				possibleNextTransfer = true;
				// A finished transfer stops the resend timer and allows the next queued request to
				// go.
				stopTimer();
				
				lastTransfferedIndex = tIndex; 
				
				result = messages[2];
				if(result.indexOf("0x0") < 0){
					break;
				}
				if(lastMessage == null){
					break;
				}
				
				String memLastMessage = new String(lastMessage);
				if(memLastMessage==null ){
					break;
				} else if( memLastMessage.indexOf(".log") >= 0 ){
					logIndex = getLogIndexFromMessage(memLastMessage);
					if(countNewID > logIndex){
						break;
					}
					
					countNewID++;

					AnalyzerManager.postRecordLog(getDownloadHostFileNameFromMessage(memLastMessage));
				} else if(memLastMessage != null && memLastMessage.indexOf(".jpg") >= 0){
					AnalyzerManager.readImages(getDownloadHostFileNameFromMessage(lastMessage));
				}
				break;
			case AnalyzerConstants.PERFORMANCEANALYZER_MSG_SOCKET_OPEN:
				waitingSockOpen = false;
				break;
			case AnalyzerConstants.PERFORMANCEANALYZER_MSG_CONNECTION_LOST:
				waitingSockOpen = false;
				disconnectMessage();
				break;
			case AnalyzerConstants.PERFORMANCEANALYZER_MSG_FILE_DOWNLOAD_ERROR:
				// The index is read from the whole message. A disconnect happens only when the
				// failed file is not the one last reported complete, so a late error for a file
				// already received is ignored.
				int errorIndex = getIndexFromMessage(message);
				if(message.indexOf(".log") >= 0){
					if(lastTransfferedIndex != errorIndex){
						disconnectMessage();
					}
				} else if(message.indexOf(".jpg") >= 0){
					if(lastTransfferedIndex != errorIndex){
						disconnectMessage();
					}
				}
				break;
			default:
				break;
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Returns 8 minus digit zeros. Example: digit 3 gives "00000"; digit 8 or more gives an empty
	 * string.
	 */
	private String composeLogDigit(int digit) {
		String zeros = "";
		for(int index = 8; index > digit; --index) {
			zeros += "0";
		}

		return zeros;
	}

	/**
	 * Example: 42 has two digits, so six zeros are added, giving "__sm_out_00000042.txt".
	 */
	private String composeLogName(int targetID) {
		String logName = "__sm_out_";
		int digit = getDigit(targetID);
		logName += composeLogDigit(digit);
		logName += targetID;
		logName += ".txt";

		return logName;
	}

	/**
	 * The host file name is the text after "__sm_out_". Example: "__sm_out_shot1.jpg" gives "<log
	 * path>/shot1.jpg,<appLocation>/Bin/__sm_out_shot1.jpg". Returns null when no app id is known
	 * or the prefix is missing.
	 */
	private String composeReceiveImageMsg(String targetName) {
		String path = composeTargetPath(targetName);
		if (null == path) {
			return null;
		}

		String logPrefix = "__sm_out_";
		int nIndex = targetName.indexOf(logPrefix);
		if (nIndex == -1)
			return null;

		nIndex += logPrefix.length();
		String imageHostFileName = targetName.substring(nIndex).toString().trim();
		String composedMsg = AnalyzerPlugin.getDefault().getPreferenceStore().getString("preference log path") +
				File.separator + imageHostFileName +
				"," + path;

		return CommunicatorUtil.composeMessage(AnalyzerConstants.PERFORMANCEANALYZER_MSG_RECV, composedMsg);
	}
	
	
	/**
	 * Example: index 7 gives "<log path>/7.log,<appLocation>/Bin/__sm_out_00000007.txt"; the host
	 * side is named by the plain index, which getLogIndexFromMessage reads back later.
	 */
	private String composeReceiveLogMsg(int index, String targetName) {
		String path = composeTargetPath(targetName);
		if (null == path) {
			return null;
		}

		String composedMsg = AnalyzerPlugin.getDefault().getPreferenceStore().getString("preference log path") +
				File.separator + index + ".log" +
				"," + path;

		return CommunicatorUtil.composeMessage(AnalyzerConstants.PERFORMANCEANALYZER_MSG_RECV, composedMsg);
	}
	
	/**
	 * A null app id means no application is chosen yet, so callers get null and queue nothing.
	 */
	private String composeTargetPath(String targetName) {
		String appId = ApplicationListDelegator.getInstance().getAppId();
		String appLocation = ApplicationListDelegator.getInstance().getAppLocation();
		
		if (appId == null) {
			return null;
		}
		String path = 
				appLocation + "/" +
				"Bin" + "/" +
				targetName;

		return path;
	}
	
	public void connectBroker() {
		CommunicatorBrokerExec cbe = new CommunicatorBrokerExec();
		cbe.start();
	}
	
	/**
	 * The poll sleeps 10 ms per round and returns the same way whether the socket opened or the
	 * wait ran out.
	 */
	public void connectTarget() {
		startServer();
		connectBroker();
		waitingSockOpen = true;

		// wait up to about three seconds for the broker to open its socket
		int loopCnt = 0;
		while (waitingSockOpen == true) {
			try {
				Thread.sleep (10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (300 == ++loopCnt) {
				break;
			}
		}
	}
	
	/**
	 * Runs on the UI thread and blocks the caller until done. It does nothing unless the analyzer
	 * perspective is active; otherwise it reports the lost connection, stops recording and calls
	 * stopServer, which also resets the session state.
	 */
	private void disconnectMessage() {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				String id = window.getActivePage().getPerspective().getId();
				if (!id.equals("com.sybebex.performanceanalyzer.perspective")) {
					return;
				}
				
				AnalyzerUtil.openMessageBox(33,
						CommunicatorLabels.CommunicatorManagerLostConnectionLabel,
						CommunicatorMessages.CommunicatorManagerLostConnectionMessage);
				
				StopRecordDelegator.getInstance().stopRecord();
				stopServer();
			}
		});
	}
	
	public ArrayList<AppLists> getAppList() {
		return ApplicationListDelegator.getInstance().getAppList();
	}
	
	public String getAppName() {
		return ApplicationListDelegator.getInstance().getAppName();
	}
	
	public Process getBroker() {
		return netManager.getBroker();
	}
	
	public CommunicatorSocket getCommunicatorSocket() {
		return netManager.getCommunicatorSocket();
	}
	
	public int getConnectionPort() {
		return AnalyzerPlugin.getConnectPort();
	}
	
	public int getCountLogFileID() {
		return countNewID;
	}
	
	/**
	 * Counts decimal digits by repeated division. Example: 1234 gives 4; 0 and any negative number
	 * give 1.
	 */
	private int getDigit(int number) {
		int digit = 1;
		int copiedNumber = number;

		while((copiedNumber /= 10) > 0) {
			++digit;
		}

		return digit;		
	}
	
	/**
	 * Returns the host path, which is the first comma field of the third '|' part. Example:
	 * "a|b|/h/3.log,/t/x" gives "/h/3.log". Fewer than three parts raises
	 * IndexOutOfBoundsException for the caller's handler.
	 */
	private String getDownloadHostFileNameFromMessage(String message) {
		String[] messages = message.split("\\|", 3);
		if( !messages[2].isEmpty() && messages[2].length() > 0 ){
			
			String[] split = messages[2].split(",", 2);
			
			if (split[0].isEmpty() == false && split[0].length() > 0) {
				return split[0];
			}
		}
		return null;
	}
	
	/**
	 * Takes the text between the last '_' and ".txt", or ".jpg" if there is no ".txt". Example:
	 * "__sm_out_00000012.txt" gives "00000012", parsed as 12. A missing suffix or a non-numeric
	 * index gives -1.
	 */
	private int getIndexFromMessage(String message) {
		int startPoint = message.lastIndexOf("_")+1;
		
		if (startPoint < 0) {
			System.out.println("massage dosen't have index");
			return -1;
		}
		int endPoint = message.lastIndexOf(".txt");
		
		if (endPoint < 0) {
			endPoint = message.lastIndexOf(".jpg");
			
			if (endPoint < 0) {
				return -1;
			}
		}
		
		
		String index = message.substring(startPoint, endPoint);
		int indexNum = 0;
		try {
			indexNum = Integer.parseInt(index);
		} catch (Exception e) {
			System.out.println("string parsing error : wrong index");
			return -1;
		}
		
		return indexNum;
	}
	
	/**
	 * Parses the file name between the last separator and ".log" in the host path. Example:
	 * "a|b|/h/5.log,/t/x" gives 5; a path without a name before ".log" gives -1.
	 */
	private int getLogIndexFromMessage(String message) {
		String[] messages = message.split("\\|", 3);
		if( !messages[2].isEmpty() && messages[2].length() > 0 ){
			String[] split = messages[2].split(",", 2);
			if( !split[0].isEmpty() && split[0].length() > 0 ){
				int firstIndex = split[0].lastIndexOf(File.separator);
				int lastIndex = split[0].indexOf(".log");
				
				if(lastIndex > firstIndex + 1){
					String hostFile =  split[0].substring(firstIndex + 1, lastIndex);
					return Integer.parseInt(hostFile);
				}	
			}
		}
		return -1;
	}
	
	public int getLastLogID() {
		return lastLogId;
	}
	
	public String getLastMessage() {
		return lastMessage;
	}
	
	/**
	 * Example: "__sm_out_00000042.txt" gives 42. An id made only of zeros returns -1 early,
	 * because the zero-skipping loop would otherwise leave an empty string that cannot be parsed;
	 * -1 also makes insertLogIntoQueue queue nothing while no log is queued.
	 */
	private int getLogIDFromFileName(String message) {
		String logIndicator = "__sm_out_";
		String textIndicator = ".txt";
		int beginIndex = message.indexOf(logIndicator) + logIndicator.length();
		int endIndex = message.indexOf(textIndicator);

		if (message.substring(beginIndex, endIndex).equals("00000000")) {
			return -1;
		}
		
		// skip the leading zeros of the log id
		while ('0' == message.charAt(beginIndex)) {
			++beginIndex;
		}

		String subString = message.substring(beginIndex, endIndex);
		return Integer.parseInt(subString);
	}
	
	public Queue<String> getMessageQueue() {
		return messageQueue;
	}
	
	public int getMsgOrder() {
		return msgOrder;
	}
	
	public int getRecordState() {
		return recordState;
	}
	
	public String getTargetDevice() {
		return ApplicationListDelegator.getInstance().getTargetDevice();
	}
	
	
	/**
	 * Resets the per-session download state and cancels the resend timer. recordState, msgOrder,
	 * uploading and lastTransfferedIndex keep their values.
	 */
	private void initializeConstants() {
		connected = false;
		countNewID = 0;
		lastLogIDinQueue = -1;
		lastImageInQueue = null;
		dataTransferring = false;
		isRecording = false;
		lastLogId = -1;
		lastMessage = null;
		messageQueue.clear();
		possibleNextTransfer = true;
		waitingSockOpen = false;
		
		if (timer != null) {
			stopTimer();
		}
	}
	
	/**
	 * Queues every id from the last queued one plus one up to newID. Example: last queued is 2 and
	 * newID is 5, so requests for 3, 4 and 5 are added and 5 is remembered. A newID not above the
	 * last queued id adds nothing, so a repeated report creates no duplicates.
	 */
	private void insertLogIntoQueue(int newID) {
		int id = lastLogIDinQueue + 1;

		while(id <= newID) {
			String getLogMessage = composeReceiveLogMsg(id, composeLogName(id));
			messageQueue.add(getLogMessage);
			lastLogIDinQueue = id;
			++id;
		}
	}
	
	public boolean isConnected() {
		return connected;
	}
	
	public boolean isDataDownloading() {
		return dataTransferring;
	}
	
	public boolean isPossibleNextTransfer() {
		return possibleNextTransfer;
	}
	
	public boolean isRecording() {
		return isRecording;
	}
	
	public boolean isRunningUploadProgress() {
		return uploading;
	}
	
	/**
	 * Handles the same "SM_CMD:" format as the broker handler. An unparsable or -1 message kind is
	 * dropped, and a missing part is caught below.
	 */
	public synchronized void recvOrderMessage(String message) {
		String strCommand = "SM_CMD:";
		int nIndex = message.indexOf(strCommand);
		
		if (nIndex == -1)
			return;
		
		nIndex += strCommand.length();
		try
		{
			String cmd = message.substring(nIndex).toString().trim();
			String[] messages = cmd.split("\\|",  3);
			
			int nDialogKind = Integer.parseInt(messages[0]);		
			if (nDialogKind == 0)
			{
				int nKind = -1;
				try {
					nKind = Integer.parseInt(messages[1].toString().trim());
				} catch (NumberFormatException e) {
					return;
				}
				
				if (-1 == nKind) {
					return;
				}
				
				switch(nKind)
				{
					case AnalyzerConstants.PERFORMANCEANALYZER_MSG_CONNECTED:
						setMsgOrder(AnalyzerConstants.PERFORMANCEANALYZER_MSG_CONNECTED);
						connected = true;
						break;
					case AnalyzerConstants.PERFORMANCEANALYZER_MSG_DISCONNECTED:
						setMsgOrder(AnalyzerConstants.PERFORMANCEANALYZER_MSG_DISCONNECTED);
						connected = false;
						break;
					case AnalyzerConstants.PERFORMANCEANALYZER_MSG_TRACE_STARTED: {
						// Only a result of 0x0 counts; the recording job is scheduled once even if
						// several start replies arrive.
						if (!messages[2].toString().trim().equals("0x0")) {
							return;
						}
						if (!isRecording) {
							runRecording();
						}
						setMsgOrder(AnalyzerConstants.PERFORMANCEANALYZER_MSG_TRACE_STARTED);			
						break;
					}
					case AnalyzerConstants.PERFORMANCEANALYZER_MSG_TRACE_STOPPED: {
						// The argument is "result,log file,call-sequence file". The call-sequence
						// request is queued ahead of the log requests, and the logs are queued up
						// to the id taken from the log file name.
						String[] logInfo = messages[2].split(",", 3);
						
						if (!logInfo[0].toString().trim().equals("0x0")) {
							return;
						}
						
						if (logInfo[1].isEmpty()) {
							return;
						}
						
						if(AnalyzerManager.isCallSequenceOn() == true) {
							if (logInfo[2].isEmpty() == false) {
								addQueueGettingCallSequence(logInfo[2]);
							}
						}
						
						lastLogId = getLogIDFromFileName(logInfo[1]);
						insertLogIntoQueue(lastLogId);
						setMsgOrder(AnalyzerConstants.PERFORMANCEANALYZER_MSG_TRACE_STOPPED);
						break;
					}
					case AnalyzerConstants.PERFORMANCEANALYZER_MSG_APP_EXIT: {
						// An exit that arrives while not recording is ignored. The state is set to
						// ready before the result is checked, so it changes even when the stop
						// failed.
						if (isRecording == false) {
							return;
						}
						
						setSyncRecordState(1);
						
						String[] splitMessage = messages[2].split(",", 3);
						
						if (!splitMessage[0].toString().trim().equals("0x0")) {
							System.out.println("Failed to stop.");
							return;
						}
						
						if (splitMessage[1].isEmpty()) {
							System.out.println("Target log file path is null.");
							return;
						}
						
						if(AnalyzerManager.isCallSequenceOn() == true) {
							if (splitMessage[2].isEmpty() == false) {
								addQueueGettingCallSequence(splitMessage[2]);
							}
						}
						
						lastLogId = getLogIDFromFileName(splitMessage[1]);
						insertLogIntoQueue(lastLogId);
						
						// The exit job starts only after every log up to the last id has been
						// queued.
						runAppExit();

						break;
					}
					case AnalyzerConstants.PERFORMANCEANALYZER_MSG_APPLIST: {
						// The argument is "time,name,id,web". " , ," means the target has no
						// applications and a notice is shown. Three empty leading fields skip the
						// root-path request, and any nonzero web value marks the entry as web.
						String[] appInfo = messages[2].split(",",  4);
						long appTime = 0;
						boolean isWeb = false;
						
						if (messages[2].equals(" , ,")) {
							showMessageBox(36,
									CommunicatorLabels.CommunicatorManagerNoAppListLabel,
									CommunicatorMessages.CommunicatorManagerNoAppListMessage);
						} else {
							if(appInfo[0].isEmpty()
								&& appInfo[1].isEmpty()
								&& appInfo[2].isEmpty()){
									break;
							}
							try {
								appTime = Long.parseLong(appInfo[0].toString().trim());
								int web = Integer.parseInt(appInfo[3].toString().trim());
								if(web != 0){
									isWeb = true;
								}
								ApplicationListDelegator.getInstance().addAppList(appTime, appInfo[1], appInfo[2], isWeb);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						// Asks the target for the install root of the listed app id; its reply is
						// handled as the root path below.
						sendMessage(CommunicatorUtil.composeMessage(AnalyzerConstants.PERFORMANCEANALYZER_MSG_GET_ROOT_PATH, appInfo[2]));
						setMsgOrder(AnalyzerConstants.PERFORMANCEANALYZER_MSG_APPLIST);
						break;
					}					
					case AnalyzerConstants.PERFORMANCEANALYZER_MSG_ROOT_PATH: {
						// "0xff" means no root path was returned, and the stored location is then
						// left unchanged.
						if (!messages[2].equals("0xff")) {
							ApplicationListDelegator.getInstance().setAppLocation(messages[2]);
							setMsgOrder(AnalyzerConstants.PERFORMANCEANALYZER_MSG_ROOT_PATH);
						}
						break;
					}
					case AnalyzerConstants.PERFORMANCEANALYZER_MSG_LOG_FILE_SIZE_ALARM: {
						// A size alarm also starts the recording job if it is not running yet; the
						// leading id then queues every log up to it.
						if (isRecording == false) {
							runRecording();
						}
						
						String[] splitParceMessage = messages[2].split(",", 2);
						
						if( splitParceMessage[0].isEmpty() == false && 
								splitParceMessage[1].isEmpty() == false ) {
							int ID = Integer.parseInt(splitParceMessage[0]);
							insertLogIntoQueue(ID);
						}
						
						break;
					}
					case AnalyzerConstants.PERFORMANCEANALYZER_MSG_SNAPSHOT_TAKEN: {
						String[] splitMessages = messages[2].split(",", 2);

						
						String result = splitMessages[0];
						
						if (!result.toString().trim().equals("0x0")) {
							return;
						}
						
						// The snapshot is queued only if its path differs from the last queued
						// one, so a repeated notice is not fetched twice.
						if (splitMessages[1] != null &&
							splitMessages[1].length() > 0 &&
							!splitMessages[1].equals(lastImageInQueue)) {
							messageQueue.add(composeReceiveImageMsg(splitMessages[1]));
							lastImageInQueue = splitMessages[1];
						}
						
						break;
					}

					case AnalyzerConstants.PERFORMANCEANALYZER_MSG_ABORTED: {
						// A reply of 0 is ignored. Any other reply drops all pending downloads,
						// queues only the call sequence and starts the crash-exit job.
						int nReply = Integer.parseInt(messages[2]);
						if (0 == nReply) {
							break;
						}
						messageQueue.clear();
						addQueueGettingCallSequence("callsequence.txt");
						runGettingCallSequence();
						break;
					}
					default:
						break;
				}
			}

		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * syncExec blocks the calling thread until the job has been shown in a progress dialog and
	 * scheduled.
	 */
	private void runAppExit() {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				AppExit appExit = new AppExit();
				Job runJob = new CommunicatorJobWrapper(appExit);
				
				IProgressService progressService = PlatformUI.getWorkbench().getProgressService();
				Shell shell = Display.getDefault().getActiveShell();
				progressService.showInDialog(shell, runJob);
				
				runJob.schedule();				
			}
		});		
	}

	private void runGettingCallSequence() {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				AppCrashExit appCrashExit = new AppCrashExit();
				Job runJob = new CommunicatorJobWrapper(appCrashExit);
				
				IProgressService progressService = PlatformUI.getWorkbench().getProgressService();
				Shell shell = Display.getDefault().getActiveShell();
				progressService.showInDialog(shell, runJob);
				
				runJob.schedule();	
			}
		});
	}
	
	/**
	 * The flag is set before scheduling; the same Recording job instance is scheduled on every
	 * call.
	 */
	public void runRecording() {
		isRecording = true;
		runRecording.schedule();
	}
	
	private void runUploadProgress(final String message) {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				Shell shell = Display.getDefault().getActiveShell();
				try {
					// The start notice must split into exactly four '|' parts, and the second part
					// is the total size. Example: "a|1024|b|c" creates a progress of 1024; any
					// other shape creates no dialog.
					String[] start_file = message.trim().split("\\|",  4);
					
					if (4 
							!= start_file.length) {
						return;
					}
					uploadProgress = new UploadDofProgress(Long.parseLong(start_file[1]));
					Job runJob = new CommunicatorJobWrapper(uploadProgress);
					
					IProgressService progressService = PlatformUI.getWorkbench().getProgressService();

					progressService.showInDialog(shell, runJob);
					runJob.schedule();
					Thread.sleep(1);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});	
	}
	
	public synchronized void sendMessage(String message) {
		netManager.sendMessage(message);
	}
	
	public void setAppTarget(String target) {
		ApplicationListDelegator.getInstance().setTargetDevice(target);
	}
	
	public void setBroker(Process broker) {
		netManager.setBroker(broker);
	}

	public void setLastMessage(String message) {
		lastMessage = message;
	}
	
	public void setMsgOrder(int order) {
		msgOrder = order;
	}
	
	public void setPossibleNextTransfer(boolean possible) {
		possibleNextTransfer = possible;
	}
	
	/**
	 * Does nothing if the state is unchanged; otherwise it stores the state, publishes its name
	 * and refreshes the record command so that its enabled state follows.
	 */
	public void setRecordState(int state) {		
		if( recordState == state )
			return;

		String changedState = null;
		recordState = state;
				
		if (state == 1) {
			changedState = "ready";			
		} else if(state == 2) {
			changedState = "recording";
		} else {
			changedState = "default";
		}
		
		CommunicatorUtil.setCommunicatorState("com.sybebex.performanceanalyzer.communicator.state", changedState);
		CommunicatorUtil.updateElement("com.sybebex.performanceanalyzer.communicator.command.record");
	}
	
	/**
	 * Posts the change with asyncExec and returns at once, so a caller holding this object's lock
	 * does not wait on the UI thread.
	 */
	private void setSyncRecordState(final int state) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				setRecordState(state);
			}
		});
	}
	
	/**
	 * Blocks until the user closes the box.
	 */
	private void showMessageBox(final int style, final String title, final String message) {
		final String boxTitle = title;
		final String boxMessage = message;
		final int boxStyle = style;
		
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				AnalyzerUtil.openMessageBox(boxStyle, boxTitle, boxMessage);
			}
		});
	}
	
	public void startServer() {
		netManager.startServer();
	}
	
	public void startTimer() {
		if (timer != null) {
			stopTimer();
		}
		// The preference is in seconds. Example: 5 gives a first resend after 5000 ms and then one
		// every 5000 ms. A value of 0 makes Timer reject the schedule with
		// IllegalArgumentException.
		int delay = AnalyzerPlugin.getDefault().getPreferenceStore().getInt("resend file period") * 1000;
		ReSendMessageTimer reSendTimer = new ReSendMessageTimer();
		timer = new Timer();
		timer.scheduleAtFixedRate(reSendTimer, delay, delay);
	}
	
	public void stopRecording() {
		isRecording = false;
	}
	
	/**
	 * The broker process is destroyed and cleared before the server stops, and the session state
	 * is reset last.
	 */
	public void stopServer() {
		if (netManager.getBroker() != null) {
			netManager.getBroker().destroy();
			netManager.setBroker(null);
		}
		
		netManager.stopServer();
		initializeConstants();
	}
	
	/**
	 * The reference is cleared because a cancelled Timer cannot be scheduled again, so startTimer
	 * always creates a new one.
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}		
}
