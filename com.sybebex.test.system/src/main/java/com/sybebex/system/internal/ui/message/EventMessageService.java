/*
 * Plays recorded event tests against a device through the NetManager socket and checks captured
 * screen images against stored ones. sendMessage schedules a RelayJob, which takes the active
 * event editor, or the project, group or test selected in a system test editor, opens each event
 * file, turns its tree input into message rows and sends them with their delays. Sending is gated
 * by the static sendStatus: a send sets it to working, and setResponse or setSendStatus sets it
 * back to wait. An image event sends a capture command and then blocks until saveCapturedSubImage
 * receives the capture message, compares the images and clears the image wait flag. Stop, pause
 * and resume find the playback jobs by their shared family id and use the enforcedStop flag and
 * the job thread.
 */
package com.sybebex.system.internal.ui.message;

import com.sybebex.ide.message.socket.NetManager;
import com.sybebex.system.SystemTestConstants;
import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.EventEditor;
import com.sybebex.system.internal.ui.editor.event.EventElementList;
import com.sybebex.system.internal.ui.editor.event.EventElementPage;
import com.sybebex.system.internal.ui.editor.event.image.ImageProcessingCommonUtil;
import com.sybebex.system.internal.ui.editor.system.SystemTestEditor;
import com.sybebex.system.model.ComparativeImage;
import com.sybebex.system.model.EventContext;
import com.sybebex.system.model.EventGroup;
import com.sybebex.system.model.EventProject;
import com.sybebex.system.model.EventTest;
import com.sybebex.system.model.Image;
import com.sybebex.test.system.action.contribution.SystemTestActionContributor;
import com.sybebex.test.system.util.MathUtil;
import com.sybebex.test.system.util.SystemTestCommonUtil;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.ide.ResourceUtil;

@SuppressWarnings({"restriction"})
public class EventMessageService {
	
	// Single shared instance, created on the first call to instance() and reused after that.
	private static EventMessageService eventMessageService = null;
	
	// Job family id. RelayJob.belongsTo matches it, so manager.find and manager.cancel in
	// removeJob, stop, pause and wake only reach playback jobs started by sendMessage.
	private final String eventId = "com.sybebex.test.system.sendMessage";
	private EventMessageAssembler assembler = EventMessageAssembler.instance();
	
	// Editor whose events are being played. It is shared by the job thread, the UI runnables and
	// saveCapturedSubImage. run or openEventEditor sets it, and openEventEditor sets it to null
	// when the file cannot be found or opened.
	public static EventEditor openedEditor = null;
	
	@SuppressWarnings("unused")
	private EventMessageService(){
	}
	
	public static EventMessageService instance(){
		eventMessageService = (eventMessageService == null) ? new EventMessageService() : eventMessageService;
		return eventMessageService;
	}
	
	// Rows for the current playback. Each row holds the event id at 0 and the message text at 1.
	// Where the index and delay sit depends on the message kind.
	private static ArrayList<Object[]> sendMessage = new ArrayList<Object[]>();
	// Returned when there is nothing to play, so the play loop runs zero times instead of handling
	// null.
	private final ArrayList<Object[]> EMPTY_LIST = new ArrayList<Object[]>();
	// Message kinds returned by getSendMessageKind, chosen by the prefix of the message text.
	private final int MSG_INJECTOR = 0;
	private final int MSG_IMAGE = 2;
	
	private final int MSG_OTHER = 1;
	
	/**
	 * <p>
	 * 이미지 확인 명령 전송시 발생하는 총 delay 값
	 *  - captureResultReceivedTime - captureCommandSentTime
	 * </p>
	 */
	static double captureDelay = 0.0;
	
	// Background job that plays the events. Its id is kept so the job manager can find and cancel
	// it by family.
	public class RelayJob extends Job 
	{
		private String jobId;
		
		public RelayJob(String id)
		{
			super(id);
			jobId = id;
		}
		
		/**
		 * job이 실행할 명령을 작성한다.
		 */
		@Override
		protected IStatus run(IProgressMonitor monitor) 
		{
			monitor.beginTask("Send SystemTest message", 1000);
			
			/* 0. 플레이 시작전 상태 초기화 */
			sendStatus = SystemTestConstants.SEND_STATUS_WAIT;
			
			/* 1.  이벤트 재생 대상 선별 및 전송  */
			IEditorPart selectedEditor = SystemTestCommonUtil.getActiveEditor();
			// The active event editor is played directly. In a system test editor, the selected
			// model element decides which event files are opened and played in turn.
			if(selectedEditor instanceof EventEditor)
			{
				EventEditor eventEditor = (EventEditor)selectedEditor;
				openedEditor = eventEditor;
				IStatus eventPlayStatus = sendEventMessage(monitor);
				if(eventPlayStatus == Status.CANCEL_STATUS)
				{
					return Status.CANCEL_STATUS;
				}
			}
			else if(selectedEditor instanceof SystemTestEditor)
			{
				SystemTestEditor systemEditor = (SystemTestEditor)selectedEditor;
				// The workspace project is needed to find the event files under its test group
				// folder.
				IFile file = ResourceUtil.getFile(systemEditor.getEditorInput());
				IProject project = file.getProject();
				Object element = systemEditor.getCurrentObject();
				// Nothing is selected: the user is told on the UI thread, and the job still ends
				// with OK status.
				if(element == null)
				{
					Display.getDefault().syncExec(new Runnable(){
						public void run()
						{
							MessageDialog.openInformation(Display.getDefault().getActiveShell(), "event play", "Select target to play.");
						}
					});
					System.out.println("Not selected event play target...");
				}
				else if(element instanceof EventProject)
				{
					// Project selected: every test of every manifest group is played in list
					// order.
					ArrayList<EventGroup> groupList = systemEditor.getManifestEditorPage().getManifestContext().getEventGroups();
					for(int i=0;i<groupList.size();i++)
					{
						EventGroup eventGroup = groupList.get(i);
						ArrayList<EventTest> testList = eventGroup.getEventTests();
						if(testList != null && testList.size() > 0)
						{
							for(int j=0;j<testList.size();j++)
							{
								openEventEditor(project, testList.get(j));
								// openEventEditor leaves openedEditor null when a file is missing
								// or fails to open, so that test is skipped and playback goes on.
								if(openedEditor != null)
								{
									IStatus eventPlayStatus = sendEventMessage(monitor);
									// The identity check works because sendEventMessage returns
									// the Status.CANCEL_STATUS constant itself. A cancel stops all
									// remaining tests.
									if(eventPlayStatus == Status.CANCEL_STATUS)
									{
										return Status.CANCEL_STATUS;
									}
								}
							}
						}
					}
				}
				else if(element instanceof EventGroup)
				{
					EventGroup eventGroup = (EventGroup)element;
					ArrayList<EventTest> testList = eventGroup.getEventTests();
					for(int i=0;i<testList.size();i++)
					{
						openEventEditor(project, testList.get(i));
						if(openedEditor != null)
						{
							IStatus eventPlayStatus = sendEventMessage(monitor);
							if(eventPlayStatus == Status.CANCEL_STATUS)
							{
								return Status.CANCEL_STATUS;
							}
						}
					}
				}
				else if(element instanceof EventTest)
				{
					EventTest eventTest = (EventTest)element;
					openEventEditor(project, eventTest);
					if(openedEditor != null)
					{
						IStatus eventPlayStatus = sendEventMessage(monitor);
						if(eventPlayStatus == Status.CANCEL_STATUS)
						{
							return Status.CANCEL_STATUS;
						}
					}
				}
				else
				{
					System.out.println("Not selected event play target...");
				}
			}
			monitor.done();
			return Status.OK_STATUS;
		}

		/**
		 * Lets Job.getJobManager().find and cancel select this job by the family id given to the
		 * constructor.
		 */
		public boolean belongsTo(Object id)
		{
			return jobId.equals(id);
		}
		
		/**
		 * 이벤트 재생시 실질적으로 메시지를 전송하는 부분
		 * @param monitor
		 * @return
		 */
		private IStatus sendEventMessage(IProgressMonitor monitor)
		{
			/* 전송 메시지 리스트(해석된 테스트 케이스) 추출 */
			sendMessage = getEventMessageList(openedEditor);
			
			boolean bWait = false;
			// The repeat count is parsed from the editor XML. A non-numeric value throws
			// NumberFormatException and ends the job.
			int repeatCnt = Integer.valueOf(openedEditor.getXMLRepeatCycle());
			int lastPlayTurnIndex = -1;
			int lastPlayMsgKind = -1;
			for(int playCnt=0;playCnt<repeatCnt; playCnt++)
			{
				// Copied into a final local so the UI runnable can read it. The counter is shown
				// 1-based, so the first pass displays "1".
				final int count = playCnt;
				Display.getDefault().syncExec(new Runnable(){
					public void run()
					{
						if(openedEditor != null)
						{
							openedEditor.getPage().getPlayCounter().setValue(String.valueOf(count+1));
						}
					}
				});
				//한번의 event 재생이 시작되면 0.00초로 OK 메시지 수신에 대한 딜레이 값을 리셋 한다. 
				captureDelay=0.00;
				
				// Rows are sent in order. lastPlayTurnIndex and lastPlayMsgKind record the last
				// row reached, for the final image wait after the loop.
				for(int i=0;i<sendMessage.size();i++)
				{
					lastPlayTurnIndex = i;
					Object[] msg = sendMessage.get(i);
					
					// This local shadows the job family field. It is the row's event id, used to
					// select the tree item and to store the image play info.
					String eventId = (String)msg[0];
					String sendMsg = (String)msg[1];
					
					// Blank rows are skipped without any delay.
					if(sendMsg == null || sendMsg.trim().length() == 0)
					{
						continue;
					}
					
					String eventIndex;
					lastPlayMsgKind = getSendMessageKind(sendMsg);
					// Injector rows have one more column, so their index is at 3 and their delay
					// at 4. Other rows keep the index at 2 and the delay at 3.
					if(lastPlayMsgKind == MSG_INJECTOR){
						eventIndex = (String)msg[3];
					} else {
						eventIndex = (String)msg[2];
					}
					
					String prevDelaySec;
					if(lastPlayMsgKind == MSG_INJECTOR)
					{
						prevDelaySec = (String)msg[4];
					}
					else
					{
						prevDelaySec = (String)msg[3];
					}
					
					// A missing delay means the row is sent without waiting.
					if(prevDelaySec == null || prevDelaySec.length() == 0)
					{
						prevDelaySec = "0.000";
					}
					
					/***
					 * 일단 현재 deleySec 값은 변경하지 않고,
					 * captureDelay를 통해서 delay를 줄이는 로직을 따로 만든다.
					 */
					double delaySec = Double.parseDouble(prevDelaySec);
					
					// Cancellation is checked once per row, before its delay and send.
					if(monitor.isCanceled())
					{
						return Status.CANCEL_STATUS;
					}
					
					//delay를 줄일 수 있으면 앞에서 먼저 처리해 버려야됨
					if(delaySec > 0.00)
					{
						// Time already spent waiting for a capture result is taken off the next
						// delays. Example: delaySec 0.3 and captureDelay 0.5 leave captureDelay
						// 0.2 with no wait; delaySec 1.5 and captureDelay 0.4 wait 1.1 s (1100 ms)
						// and reset captureDelay to 0.
						if(captureDelay>0.00){
							if(captureDelay>delaySec){
								captureDelay = captureDelay - delaySec;
								delaySec = 0.00;
							}else{
								// This also covers equal values: 0.4 and 0.4 give a 0 ms wait and
								// clear the capture time.
								if(delaySec >= captureDelay){
									delaySec = delaySec - captureDelay;
									delaySec = MathUtil.round(delaySec, 3);
									executeDelay(Double.valueOf(delaySec * 1000).intValue());
									captureDelay = 0.00;
									SystemTestCommonUtil.resetCaptureTimeInfo();
								}
							}
						}else{
							// Rounded to milliseconds before conversion, for example 0.25 s
							// becomes 250 ms.
							delaySec = MathUtil.round(delaySec, 3);
							executeDelay(Double.valueOf(delaySec * 1000).intValue());
						}
					}
					
					if(lastPlayMsgKind == MSG_INJECTOR)
					{
						/* 선택한 이벤트를 트리뷰에 표시하고... */
						selectEventPosition(eventId, eventIndex);
						// The INJECTOR tag is stripped and a carriage return appended. This path
						// sends without checking sendStatus and then sets it back to wait, so the
						// next row is not held up.
						NetManager.getInstance().sendMessage(sendMsg.replace("<INJECTOR>", "")+"\r");
						setSendStatus(SystemTestConstants.SEND_STATUS_WAIT);
					}
					else if(lastPlayMsgKind == MSG_OTHER)
					{
						/* 선택한 이벤트를 트리뷰에 표시하고... */
						selectEventPosition(eventId, eventIndex);
						// Other messages go through intervalSend, which waits for sendStatus to be
						// ready.
						intervalSend(sendMsg);
					}
					else if(lastPlayMsgKind == MSG_IMAGE)
					{
						// Before a new capture, this waits for the previous image comparison to
						// finish, polling at most 30000 times with 5 ms delays.
						for(int z=0;z<30000 && SystemTestCommonUtil.isImagePlayResultWait();z++)
						{
							executeDelay(5);
						}
						
						/* 선택한 이벤트를 트리뷰에 표시하고... */
						selectEventPosition(eventId, eventIndex);
						
						/* 이미지를 얻는 이벤트의 경우에는 callback에서 사용할 수 있게 정보를 저장한다.
						   String masterId,
						   int masterIndex,
						   int sendMsgCnt,
						   int currentPlayCnt,
						   int totalPlayRepeatCnt
						 */
						SystemTestCommonUtil.setPlayImageInfo(eventId,
																								Integer.parseInt(eventIndex),
																								sendMessage.size()-1,
																								playCnt,
																								repeatCnt-1);
						
						// The sent time is paired with the received time in saveCapturedSubImage
						// to compute captureDelay.
						SystemTestCommonUtil.setCaptureCommandSentTime(System.currentTimeMillis());
						playImageCapture("AT+GETDPIMG=0", monitor);
					}
				}
				
				// If the last row of the last repetition was an image, the job waits here until
				// the comparison clears the wait flag, so the job does not finish before the
				// result arrives. Cancelling breaks the wait.
				while(playCnt == repeatCnt-1 &&
							lastPlayTurnIndex == sendMessage.size()-1 && 
							lastPlayMsgKind == MSG_IMAGE)
				{
					if(monitor.isCanceled())
					{
						return Status.CANCEL_STATUS;
					}
					bWait = false;
					if(SystemTestCommonUtil.isImagePlayResultWait())
					{
						bWait = true;
					}
					if(bWait)
					{
						executeDelay(5);
					}
					else
					{
						break;
					}
				}
				
				// At the end of each repetition, this waits up to 300 polls of 5 ms for sendStatus
				// to return to wait and records the time when it does.
				for(int i=0;i<300;i++)
				{
					if(sendStatus == SystemTestConstants.SEND_STATUS_WAIT)
					{
						SystemTestCommonUtil.setCaptureOK_ReceivedTime(System.currentTimeMillis());
						break;
					}
					else
					{
						executeDelay(5);
					}
				}
				
				// Forces the ready state so the next repetition can send even if the wait above
				// ran out.
				setSendStatus(SystemTestConstants.SEND_STATUS_WAIT);
			}
			
			/* 항상 초기화 */
			SystemTestCommonUtil.resetPlayImageInfo();
			return Status.OK_STATUS;
		}
		
		/**
		 * screen capture 명령 전송
		 * @param msg
		 */
		private synchronized void playImageCapture(String msg, IProgressMonitor monitor)
		{
			// Set before waiting so the image loops in sendEventMessage see a capture as pending
			// from now on.
			SystemTestCommonUtil.setImagePlayResultWait(true);
			while(sendStatus != SystemTestConstants.SEND_STATUS_WAIT && !monitor.isCanceled())
			{
				executeDelay(5);
			}
			if(monitor.isCanceled())
			{
				return;
			}
			EventMessageService.this.sendCaptureMessage();
			// Stays working until a response resets it through setResponse or setSendStatus.
			sendStatus = SystemTestConstants.SEND_STATUS_WORKING;
		}
		
		/**************************************************
		 * Send event message, checking the ready status up to 300 times
		 **************************************************/
		private void intervalSend(String msg)
		{
			// Uses the retry count and poll interval from SystemTestConstants.
			intervalSend(msg, SystemTestConstants.SEND_WAIT_CNT, SystemTestConstants.SEND_WAIT_TIME);
		}
		
		private void intervalSend(String msg, int cnt, long time)
		{
			// Polls up to cnt times. The message is sent on the first poll that finds sendStatus
			// at wait, with a carriage return added if it is missing.
			for(int i=0;i<cnt;i++)
			{
				if(sendStatus == SystemTestConstants.SEND_STATUS_WAIT)
				{
					if(!msg.endsWith("\r"))
					{
						msg = msg + "\r";
					}
					NetManager.getInstance().sendMessage(msg);
					sendStatus = SystemTestConstants.SEND_STATUS_WORKING;
					return;
				}
				else
				{
					executeDelay(time);
				}
			}
			// After cnt polls that were all busy, the message is dropped and a timeout is
			// reported. setSendStatus stops playback if the transport is gone and otherwise resets
			// the status to wait.
			setSendStatus(SystemTestConstants.SEND_STATUS_TIMEOUT);
		}
	}
	
	/**************************************************
	 * Get send message list that indicate event
	 * @param eventEditor 
	 **************************************************/
	private ArrayList<Object[]> getEventMessageList(EventEditor eventEditor)
	{
		// The tree viewer input is the editor's list of EventContext. The assembler turns it into
		// the row arrays read by the play loop.
		ArrayList<EventContext> playingEditorEvents = (ArrayList<EventContext>)eventEditor.getPage().getEventElementList().getTreeViewer().getInput();
		if(playingEditorEvents == null || playingEditorEvents.isEmpty())
		{
			return EMPTY_LIST;
		}
		ArrayList<Object[]> sendMessage = assembler.getSendMessages(playingEditorEvents);
		if(sendMessage.size() > 0)
		{
			return sendMessage;
		}
		else
		{
			return EMPTY_LIST;
		}
	}
	
	/**************************************************
	 * Open editor
	 * @param element 
	 **************************************************/
	private void openEventEditor(final IProject project, final EventTest element)
	{
		// A blank file name clears openedEditor so callers skip this test.
		String fileName = element.getFileName();
		if(fileName == null || fileName.trim().length() == 0)
		{
			System.out.println("fileName is null!");
			openedEditor = null;
			return;
		}
		// Case-insensitive check: "login" becomes "login.xml", while "Login.XML" is kept as it is.
		if(! fileName.toLowerCase().endsWith(".xml"))
		{
			fileName = fileName + ".xml";
		}
		
		// The workspace copy under the test group folder is tried first.
		IFolder testGroupFolder = project.getFolder(SystemUIMessage.SystemTestNewWizard_testGroupName);
		final IFile eventFile = testGroupFolder.getFile(fileName);
		
		if(eventFile != null && eventFile.exists())
		{
			// syncExec blocks the job until openedEditor is set, because the caller reads it right
			// after this returns. A dirty editor is saved before its events are played.
			Display.getDefault().syncExec(new Runnable(){
				public void run()
				{
					IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					try 
					{
						openedEditor = (EventEditor) IDE.openEditor(page, eventFile, SystemUIMessage.EventEditor_ID);
						if(openedEditor != null && openedEditor.isDirty() )
						{
							openedEditor.doSave(null);
						}
					} 
					catch (PartInitException e) 
					{
						e.getMessage();
						openedEditor = null;
					}
				}
			});
		}
		else
		{
			// Fallback: the file is looked up on disk under the test's location and opened through
			// a file store input.
			String localFilePath = element.getLocation() + File.separator + fileName;
			
			if(! new File(localFilePath).exists())
			{
				System.out.println(new StringBuilder().append("Project : ").append(project.getName()).append(", File : ").append(localFilePath).append("\nEvent File Not Found.").toString());
				openedEditor = null;
				return;
			}
			
			URI fileURI = new File(localFilePath).toURI();
			final IFileStore fileStore = EFS.getLocalFileSystem().getStore(fileURI);
			// Like the workspace branch, the editor is opened on the UI thread.
			Display.getDefault().syncExec(new Runnable(){
				public void run()
				{
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			FileStoreEditorInput editorInput = new FileStoreEditorInput(fileStore);
			try 
			{
				openedEditor = (EventEditor) IDE.openEditor(page, editorInput, SystemUIMessage.EventEditor_ID);
			} 
			catch (PartInitException e) 
			{
				e.getMessage();
				openedEditor = null;
			}
				}
			});
		}
	}
	
	/**************************************************
	 * Select Event
	 **************************************************/
	private void selectEventPosition(final String id, final String index)
	{
		// Runs synchronously, so the tree selection is shown before the message is sent. It reads
		// openedEditor, which must not be null here.
		Display.getDefault().syncExec(new Runnable(){
			public void run()
			{
				EventElementList elementList = null;
				EventElementPage editorPage = null;
				editorPage = openedEditor.getPage();
				elementList = editorPage.getEventElementList();
				elementList.selectAndShow_property(id,true);
			}
		});
	}
	
	public void sendMessage()
	{
		// Each call creates and schedules a new job under the same family id.
		RelayJob relayJob = new RelayJob(eventId);
		relayJob.addJobChangeListener(
				new JobChangeAdapter()
				{
					public void done(IJobChangeEvent event)
					{
						// Success and failure run the same cleanup. Only the console message
						// differs.
						if(event.getResult().isOK())
						{
							removeJob();
							System.gc();
							System.runFinalization();
						}
						else 
						{
							System.out.println("Job did not complete successfully");
							removeJob();
							System.gc();
							System.runFinalization();
						}
					}
				}
		);
		relayJob.schedule();
	}
	
	private void removeJob()
	{
		IJobManager manager = Job.getJobManager();
		// Cancels any jobs of this family that are still around before the UI is reset.
		manager.cancel(eventId);
		
		SystemTestActionContributor.setActionStatus(SystemTestConstants.STATUS_READY);
		// The UI is restored asynchronously. Tree and button controls are re-enabled only if a
		// tree item is selected. Properties are always re-enabled and the editor saved.
		Display.getDefault().asyncExec(new Runnable(){
			public void run()
			{
				IEditorPart editor = SystemTestCommonUtil.getActiveEditor();
				if(editor != null && editor instanceof EventEditor)
				{
					if(! ((EventEditor) editor).getPage().getEventElementList().getTreeViewer().getSelection().isEmpty())
					{
						((EventEditor)editor).getPage().getEventElementList().enableEventTree();
						((EventEditor)editor).getPage().getControlButton().disableAdd();
						((EventEditor)editor).getPage().getControlButton().enableRemove();
						((EventEditor)editor).getPage().getControlButton().enableUp();
						((EventEditor)editor).getPage().getControlButton().enableDown();
					}
					((EventEditor)editor).getPage().getProperties().enable();
					((EventEditor)editor).doSave(null);
				}
			}
		});
	}
	
	// IMAGE is tested before INJECTOR. A null or untagged message counts as MSG_OTHER.
	private int getSendMessageKind(String msg)
	{
		if(msg != null && msg.startsWith("<IMAGE>"))
		{
			return MSG_IMAGE;
		}
		else if(msg != null && msg.startsWith("<INJECTOR>"))
		{
			return MSG_INJECTOR;
		}
		else
		{
			return MSG_OTHER;
		}
	}
	
	/**************************************************
	 * Execute delay : delay 재생 단위 1000 milisecond
	 **************************************************/
	private void executeDelay(long time)
	{
		// Sleeps in chunks of up to 1000 ms so a stop request is noticed between chunks. Example:
		// 2500 ms sleeps 1000, 1000, then 500. Exactly 1000 ms sleeps once.
		long interval 	= 1000L;
		long remainTime	= time;
		try
		{
			do
			{
				// The stop flag is consumed here, so only the delay running at that moment ends
				// early.
				if(enforcedStop)
				{
					enforcedStop = false;
					break;
				}
				if(remainTime > 1000)
				{
					Thread.sleep(interval);
					remainTime = remainTime - interval;
				}
				else
				{
					Thread.sleep(remainTime);
					remainTime = 0L;
				}
			}
			while(remainTime > 0);
		}
		catch(Exception e)
		{
			// InterruptedException, and the IllegalArgumentException from a negative time, end the
			// delay early without being thrown on.
			e.printStackTrace();
		}
	}
	
	public void sendTraceOnMessage()
	{
		// Device commands end with a carriage return, like every other message sent.
		NetManager.getInstance().sendMessage("AT+KEYTRACE=ON\r");
	}
	
	public void sendTraceOffMessage()
	{
		NetManager.getInstance().sendMessage("AT+KEYTRACE=OFF\r");
	}
	
	public void sendCaptureMessage()
	{
		NetManager.getInstance().sendMessage("AT+GETDPIMG=0\r");
	}
	
	/*************************************************
	 * STOP SEND MESSAGE */
	private static boolean enforcedStop = false;
	
	// Sets enforcedStop to cut short any running delay. Each playback thread is resumed so that
	// one suspended by pause can run again and see the cancel. For a job with no thread, getThread
	// returns null and the exception is swallowed.
	public void stopSendMessage()
	{
		enforcedStop = true;
		IJobManager manager = Job.getJobManager();
		Job [] jobs = manager.find(eventId);
		if(jobs == null || jobs.length == 0)
		{
			System.out.println("Running Job Not Found.");
		}
		else
		{
			for(int i=0;i<jobs.length;i++)
			{
				try
				{
					jobs[i].getThread().resume();
				}
				catch(Exception e)
				{
					e.getMessage();
				}
			}
		}
		manager.cancel(eventId);
		
		System.out.println("RelayJob is Stop.");
	}
	
	// Sets enforcedStop to end the current delay, then suspends every live thread of the family.
	// Returns false if no job is found or suspending fails.
	public boolean pauseSendMessage()
	{
		enforcedStop = true;
		IJobManager manager = Job.getJobManager();
		Job [] jobs = manager.find(eventId);
		if(jobs == null || jobs.length == 0)
		{
			System.out.println("Running Job Not Found.");
			return false;
		}
		for(int i=0;i<jobs.length;i++)
		{
			try
			{
				if(jobs[i].getThread().isAlive())
				{
					jobs[i].getThread().suspend();
				}
				System.out.println("RelayJob is suspended.");
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
	
	// Resumes the threads that pauseSendMessage suspended. Returns false if no job is found or
	// resuming fails.
	public boolean wakeUpSendMessage()
	{
		IJobManager manager = Job.getJobManager();
		Job [] jobs = manager.find(eventId);
		if(jobs == null || jobs.length == 0)
		{
			System.out.println("Running Job Not Found.");
			return false;
		}
		for(int i=0;i<jobs.length;i++)
		{
			try
			{
				jobs[i].getThread().resume();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
	
	/*****************************************************************************
	 * send status
	 */
	private static int sendStatus = SystemTestConstants.SEND_STATUS_WAIT; 
	
	/*****************************************************************************************
	 * send status getter
	 */
	public static int getSendStatus()
	{
		return sendStatus;
	}
	
	/*****************************************************************************************
	 * send Response Message setter
	 */
	public static synchronized void setResponse(String response)
	{
		// Maps the device reply text to a status. Any other reply is ignored. A null response
		// throws.
		if(response.equals("OK"))
		{
			setSendStatus(SystemTestConstants.SEND_STATUS_OK);
		}
		else if(response.equals("ERROR"))
		{
			setSendStatus(SystemTestConstants.SEND_STATUS_ERROR);
		}
		else if(response.equals(EventMessageConstants.captureEventHeader))
		{
			setSendStatus(SystemTestConstants.SEND_STATUS_CAPTURE_OK);
		}
	}

	/*****************************************************************************************
	 * send status setter
	 */
	public static synchronized void setSendStatus(int status)
	{
		// 응답 타임아웃이면서 연결이 끊긴 경우 재생을 중지한다.
		if (status == SystemTestConstants.SEND_STATUS_TIMEOUT && !SystemTestCommonUtil.isAvailableTransport()) {
			// The user is told about the disconnect and the stop action is run. This only happens
			// on a timeout while the transport is unavailable.
			SystemTestCommonUtil.viewMessageThread(SystemUIMessage.EventPlayAction_errorDisconnected);
			SystemTestActionContributor.runStopAction();
		}
		// Every call ends by setting the status to wait, whatever status was passed. The argument
		// only decides whether the disconnect check runs.
		sendStatus = SystemTestConstants.SEND_STATUS_WAIT;
	}
	
	// Handles a capture message. It reads the image play info stored by the play loop and, on the
	// UI thread, compares the captured image with the matching image event. The outcome is
	// recorded on that event, and the image wait flag is cleared.
	public synchronized void saveCapturedSubImage(final String captureImageMessage){
		final String masterId = SystemTestCommonUtil.getPlayImageEventId();
		final int masterIndex = SystemTestCommonUtil.getPlayImageEventIndex();
		int[] sendMsgCntGroup = SystemTestCommonUtil.getPlayImageCountGroup();
		final int sendMsgCnt = sendMsgCntGroup[0];
		final int currentPlayCnt = sendMsgCntGroup[1];
		final int totalPlayRepeatCnt = sendMsgCntGroup[2];
		
		// A negative index means no image play is pending, so the message is ignored.
		if(masterIndex > -1)
		{
			Display.getDefault().asyncExec(new Runnable(){
				public void run()
				{
					IEditorPart activeEditor = openedEditor;
					
					if(activeEditor instanceof EventEditor && masterIndex > -1)
					{
						ArrayList playingEditorEvents = (ArrayList<EventContext>)((EventEditor)activeEditor).getPage().getEventElementList().getTreeViewer().getInput();
						// masterIndex indexes the same tree input the rows were built from. The
						// result is only applied if that element is still the same image event.
						EventContext evCon = (EventContext)playingEditorEvents.get(masterIndex);
						if(evCon.isImage() && evCon.getId().equals(masterId))
						{
							ComparativeImage cImage = EventMessageExtractor.instance().getComparativeImage(captureImageMessage);
							
							// Taken before the append, so it is the index the new capture gets in
							// the sub image list.
							int compIndex = ((Image)evCon).getSubImageList().size();
							Image imageModel = (Image)evCon;
							
							/** Add the capture image to the Image model class as slave image to compare */
							if(cImage != null) imageModel.append(cImage);
							
							String result = null;
							// A cropped comparison is used only when all four crop fields are
							// non-blank. Otherwise the full images are compared.
							if (imageModel.getCropX() != null && imageModel.getCropX().trim().length() > 0 &&
									 imageModel.getCropY() != null && imageModel.getCropY().trim().length() > 0 &&
									 imageModel.getCropWidth() != null && imageModel.getCropWidth().trim().length() > 0 &&
									 imageModel.getCropHeight() != null && imageModel.getCropHeight().trim().length() > 0) {
								// Cropped Image Compare
								result = ImageProcessingCommonUtil.compareTwoCroppedImages(imageModel, compIndex);
							} else {
								// Full Image Compare
								result = ImageProcessingCommonUtil.compareTwoImages(imageModel, compIndex);
							}
							
							// On a match, the captured copy is removed again. Success is set only
							// if the event has no earlier result, so a failure from a previous
							// repetition is kept.
							if(result.equals("Success"))
							{
								imageModel.remove(compIndex);
								if(evCon.getPlayResult() == null || evCon.getPlayResult().trim().length() == 0)
								{
									evCon.setResultSuccessed();
								}
							}
							else
							{
								if(cImage != null) cImage.setFlag("DIFFERENT");
								evCon.setResultFailed();
							}
							
							((EventEditor)activeEditor).getPage().getEventElementList().refresh();
							
							// Marks the end when the last row and last repetition were reached.
							// Example: four rows and two repetitions give 3 and 1, the values the
							// play loop stored as size-1 and repeatCnt-1.
							if(masterIndex == sendMsgCnt && currentPlayCnt == totalPlayRepeatCnt)
							{
								SystemTestCommonUtil.setLastImagePlayEnded(true);
							}
							SystemTestCommonUtil.resetPlayImageInfo();
							SystemTestCommonUtil.setImagePlayResultWait(false);
							
							SystemTestCommonUtil.setCaptureOK_ReceivedTime(System.currentTimeMillis());
							double latestCapDelay = SystemTestCommonUtil.getElapsedTimeForCapture();
							// Keeps the longest capture round trip, which the play loop later
							// subtracts from the following delays.
							captureDelay = Math.max(captureDelay, latestCapDelay);
						}
					}
				}
			});
		}
	}
}
