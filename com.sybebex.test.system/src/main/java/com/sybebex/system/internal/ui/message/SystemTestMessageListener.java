/*
 * Records device messages into the active event editor and routes capture-image messages according
 * to the current action status. isAccept does all of this work. It first stores OK, ERROR or
 * capture replies in EventMessageService. It then refreshes the static eventEditor and
 * openedEditorAvailable from the active editor. While recording or capturing, it turns injector,
 * touch and key messages into EventContext entries through EventMessageNutCracker and appends them
 * to the tree viewer's list on the UI thread. When that list reaches 2000 events, it pauses
 * tracing and, if the user agrees, opens a new recording through startRecording_New and replays
 * the same message into it.
 */
package com.sybebex.system.internal.ui.message;

import com.sybebex.ide.message.core.IMessageListener;
import com.sybebex.system.SystemTestConstants;
import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.EventEditor;
import com.sybebex.system.internal.ui.editor.event.EventTreeContentProvider;
import com.sybebex.system.internal.ui.editor.event.custom.MsgDlg;
import com.sybebex.system.model.EventContext;
import com.sybebex.system.model.Touch;
import com.sybebex.test.system.action.contribution.SystemTestActionContributor;
import com.sybebex.test.system.util.ArrayUtil;
import com.sybebex.test.system.util.SystemTestCommonUtil;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

public class SystemTestMessageListener implements IMessageListener {
    public static final String LISTENER_ID = "com.sybebex.test.system.systemTestMessageListener"; //$NON-NLS-1$

    /**
     * Shared instance; isAccept keeps its state in static fields, so every instance sees the same
     * editor and flags.
     */
    public static SystemTestMessageListener receiveMessage = new SystemTestMessageListener();

    /**
     * Event editor that was active at the most recent isAccept call, or null when the active
     * editor is not an EventEditor; the UI runnables read this field rather than a local, so it
     * must be set before they run.
     */
    public static EventEditor eventEditor = null;

    /**
     * Set just before isAccept re-enters itself for a new recording, so the nested call skips the
     * 2000-event check; that nested call clears it again once past the check.
     */
    public static boolean recordLastMsg = false;
    /**
     * True only when the active editor is an EventEditor; every branch that appends an event
     * requires it, and without it messages are still accepted but nothing is recorded.
     */
    public static boolean openedEditorAvailable = false;

    @Override
    public boolean isAccept(String msg) {
        // Null or empty messages are rejected before any response is stored in the service.
        if (msg == null || msg.isEmpty())
            return false;

        // The response is stored for every non-empty message before the status is checked, so an
        // OK or ERROR reply reaches the service even when the message is later rejected; a message
        // ending in OK or ERROR is never tagged as a capture reply, even if it contains the
        // header.
        if (msg.endsWith("OK")) {
            EventMessageService.instance().setResponse("OK"); //$NON-NLS-1$
        } else if (msg.endsWith("ERROR")) {
            EventMessageService.instance().setResponse("ERROR"); //$NON-NLS-1$
        } else if (msg.contains(EventMessageConstants.captureEventHeader)) {
            EventMessageService.instance().setResponse(EventMessageConstants.captureEventHeader);
        }

        // Read again on each call, so each message goes to whichever editor is active now; after
        // startRecording_New has called setCurrentEditor, this is the newly opened editor.
        IEditorPart part = SystemTestCommonUtil.getActiveEditor();
        openedEditorAvailable = (part != null && part instanceof EventEditor);
        eventEditor = openedEditorAvailable ? (EventEditor) part : null;
        if (SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RECORD || SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_CAPTURE) {
            // Half-long-press notifications are ignored while recording or capturing.
            if (msg.endsWith("HALFLONGPRESS")) {
                return false;
            }

            // A one-element array lets the UI runnable hand its result back, because an anonymous
            // class can only capture final locals; syncExec blocks until run returns, so the value
            // is complete when read afterwards.
            final boolean[] handled = new boolean[1];
            Display.getDefault().syncExec(new Runnable() {
                @Override
                public void run() {
                    // A viewer with no input first gets a content provider and an empty list,
                    // because the code below casts the input to ArrayList and appends to it.
                    if (eventEditor != null && 
                            eventEditor.getPage().getEventElementList().getTreeViewer().getInput() == null) {
                        eventEditor.getPage().getEventElementList().getTreeViewer().setContentProvider(new EventTreeContentProvider());
                        eventEditor.getPage().getEventElementList().getTreeViewer().setInput(new ArrayList<EventContext>());
                    }
                    
                    // once the event limit is reached, offer to continue recording into a new editor
                    if (!recordLastMsg && openedEditorAvailable && SystemTestCommonUtil.eventSum(((ArrayList<EventContext>) eventEditor.getPage().getEventElementList().getTreeViewer().getInput())) >= 2000) {
                        // Tracing is turned off and the status set to paused before the dialog
                        // opens, so no new events are traced while the user decides; any answer
                        // other than 0 stops recording and drops the message.
                        EventMessageService.instance().sendTraceOffMessage();
                        SystemTestActionContributor.setActionStatus(SystemTestConstants.STATUS_RECORDPAUSE);
                        if (MsgDlg.openQuestionDlg(Display.getDefault().getActiveShell(), "recording", SystemUIMessage.EventElementList_limitExceed) != 0) {
                            SystemTestActionContributor.runStopAction();
                            recordLastMsg = false;
                            handled[0] = true;
                            return;
                        }
                        
                        // The full editor is saved with its events before the wizard opens a new
                        // one, and the buttons below return it to an editable state.
                        if (eventEditor.isDirty()) {
                            eventEditor.doSave(null);
                        }                  
                        
                        eventEditor.getPage().getControlButton().disableAdd();
                        eventEditor.getPage().getControlButton().enableRemove();
                        eventEditor.getPage().getControlButton().enableUp();
                        eventEditor.getPage().getControlButton().enableDown();
                        eventEditor.getPage().getProperties().enable();
                        eventEditor.getPage().getTimeLine().setExpanded(true);
                        
                        // On success, the same msg is fed back through isAccept with recordLastMsg
                        // set, so it is recorded in the new editor instead of being lost; the
                        // nested call clears the flag after skipping the limit check.
                        if(startRecording_New()){
                            recordLastMsg = true;
                            SystemTestActionContributor.setActionStatus(SystemTestConstants.STATUS_RECORD);
                            EventMessageService.instance().sendTraceOnMessage();
                            handled[0] = true;
                            isAccept(msg);
                            return;                            
                        }
                        // The wizard was cancelled and recording stopped, so nothing is added.
                        handled[0] = true;
                    }
                    // Reached only when the limit branch did not return, so this line also resets
                    // the flag set for a nested call.
                    recordLastMsg = false;
                }
            });
            // Every outcome of the limit branch counts as handled: stopped, new recording, or
            // cancelled wizard. Each one returns true without normal dispatch.
            if (handled[0]) {
                return true;
            }

            // Injector messages are accepted whether or not an event editor is open; without one,
            // nothing is recorded.
            if (msg.startsWith(EventMessageConstants.IN_INJECTOR)) {
                final String message = msg.substring(msg.indexOf(EventMessageConstants.IN_INJECTOR));
                // The delay value parsed from the message is passed to the parser along with the
                // message text.
                final String delaySec = SystemTestCommonUtil.getDelaySeconds(msg);
                if (openedEditorAvailable) {
                    final EventContext evCon = EventMessageNutCracker.instance().getInjectorContext(message, delaySec);
                    if (evCon != null) {
                        // On the UI thread this appends the event to the viewer's list, marks the
                        // editor dirty, refreshes, then selects and reveals the last top-level
                        // item so the newest event is shown and reported through treeItemSelected.
                        Display.getDefault().syncExec(new Runnable() {
                            @Override
                            public void run() {
                                ((ArrayList<EventContext>) eventEditor.getPage().getEventElementList().getTreeViewer().getInput()).add(evCon);
                                eventEditor.setDirty(true);
                                eventEditor.getPage().getEventElementList().getTreeViewer().refresh();
                                eventEditor.getPage().getEventElementList().getTreeViewer().getTree().deselectAll();
                                TreeItem[] items = eventEditor.getPage().getEventElementList().getTreeViewer().getTree().getItems();
                                eventEditor.getPage().getEventElementList().getTreeViewer().getTree().select(items[items.length - 1]);
                                eventEditor.getPage().getEventElementList().getTreeViewer().getTree().showSelection();
                                eventEditor.getPage().getEventElementList().treeItemSelected(true);
                                SystemTestCommonUtil.setLatestEvent(evCon);

                                SystemTestCommonUtil.resetParentMoveEvent();
                            }
                        });
                    }
                    return true;
                } else {
                    return true;
                }
            } else if (msg.startsWith(EventMessageConstants.IN_TARGET_AT_CMD_RESPONSE)) {
                // A touch reply must split on commas into exactly nine fields, and the ninth must
                // appear in touchEventActionTypeName; for example, a reply whose ninth field is
                // MOVE passes if MOVE is listed there. Other AT replies go to the keypad test, and
                // if that also fails, to the capture handling below.
                if (msg.split(",").length == 9 && ArrayUtil.contains(EventMessageConstants.touchEventActionTypeName, msg.split(",")[8], 1)) {
                    final String delaySec = SystemTestCommonUtil.getDelaySeconds(msg);
                    if (openedEditorAvailable) {
                        final EventContext evCon = EventMessageNutCracker.instance().getTargetTraceOnTouchEvent(msg, delaySec);
                        if (evCon != null) {
                            Display.getDefault().syncExec(new Runnable() {
                                @Override
                                public void run() {
                                    // checkParentTouchEvent decides whether the event is appended,
                                    // but setLatestEvent runs either way, so the latest event
                                    // advances even for touches that are not added.
                                    if (SystemTestCommonUtil.checkParentTouchEvent(evCon)) {
                                        ((ArrayList<EventContext>) eventEditor.getPage().getEventElementList().getTreeViewer().getInput()).add(evCon);
                                        eventEditor.setDirty(true);
                                        eventEditor.getPage().getEventElementList().getTreeViewer().refresh();
                                        eventEditor.getPage().getEventElementList().getTreeViewer().getTree().deselectAll();
                                        TreeItem[] items = eventEditor.getPage().getEventElementList().getTreeViewer().getTree().getItems();
                                        eventEditor.getPage().getEventElementList().getTreeViewer().getTree().select(items[items.length - 1]);
                                        eventEditor.getPage().getEventElementList().getTreeViewer().getTree().showSelection();
                                        // keep the selection in tree for move event
                                        if (!((Touch)evCon).getActionType().equals("MOVE") || evCon.getParent() == null) {
                                            eventEditor.getPage().getEventElementList().treeItemSelected(true);
                                        }
                                    }
                                    // Unlike the injector, key and capture branches, this branch
                                    // does not call resetParentMoveEvent after recording the
                                    // latest event.
                                    SystemTestCommonUtil.setLatestEvent(evCon);
                                }
                            });
                        }
                        return true;
                    } else {
                        return true;
                    }
                } else if (msg.contains(EventMessageConstants.targetTraceOn_KeyPad_Header)) {
                    final String delaySec = SystemTestCommonUtil.getDelaySeconds(msg);
                    if (openedEditorAvailable) {
                        final EventContext evCon = EventMessageNutCracker.instance().getTargetTraceOnKeyEvent(msg, delaySec);
                        if (evCon != null) {
                            Display.getDefault().syncExec(new Runnable() {
                                @Override
                                public void run() {
                                    ((ArrayList<EventContext>) eventEditor.getPage().getEventElementList().getTreeViewer().getInput()).add(evCon);
                                    eventEditor.setDirty(true);
                                    eventEditor.getPage().getEventElementList().getTreeViewer().refresh();
                                    eventEditor.getPage().getEventElementList().getTreeViewer().getTree().deselectAll();
                                    TreeItem[] items = eventEditor.getPage().getEventElementList().getTreeViewer().getTree().getItems();
                                    eventEditor.getPage().getEventElementList().getTreeViewer().getTree().select(items[items.length - 1]);
                                    eventEditor.getPage().getEventElementList().getTreeViewer().getTree().showSelection();
                                    eventEditor.getPage().getEventElementList().treeItemSelected(true);
                                    SystemTestCommonUtil.setLatestEvent(evCon);

                                    SystemTestCommonUtil.resetParentMoveEvent();
                                }
                            });
                        }
                        return true;
                    } else {
                        return true;
                    }
                }
            }
        }

        // handle capture image here
        if (msg.contains(EventMessageConstants.captureEventHeader)) {
            // In capture mode the status switches back to RECORD before the message is parsed, so
            // a later capture message arriving under RECORD is accepted without being added.
            if (SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_CAPTURE) {
                final String delaySec = SystemTestCommonUtil.getDelaySeconds(msg);
                SystemTestActionContributor.setActionStatus(SystemTestConstants.STATUS_RECORD);
                if (openedEditorAvailable) {
                    final EventContext evCon = EventMessageNutCracker.instance().getImageContext(msg, delaySec);
                    if (evCon != null) {
                        Display.getDefault().syncExec(new Runnable() {
                            @Override
                            public void run() {
                                // The first capture location is set only once. It is the text
                                // between the end of the header and the character just before
                                // frmbuf_; for example, header + "/sd/cap/frmbuf_01.bmp" is cut to
                                // header + "/sd/cap", and removing the header leaves "/sd/cap".
                                if (eventEditor.getXMLFirstCaptureLocation() == null || eventEditor.getXMLFirstCaptureLocation().trim().length() == 0) {
                                    int index = msg.indexOf(EventMessageConstants.captureEventHeader);
                                    int index2 = msg.indexOf("frmbuf_");
                                    if (index != -1 && index2 != -1) {
                                        String capturePath = msg.substring(0, index2 - 1);
                                        capturePath = capturePath.substring(index + EventMessageConstants.captureEventHeader.length());
                                        eventEditor.setXMLFirstCaptureLocation(capturePath);
                                    }
                                }

                                ((ArrayList<EventContext>) eventEditor.getPage().getEventElementList().getTreeViewer().getInput()).add(evCon);
                                eventEditor.setDirty(true);
                                eventEditor.getPage().getEventElementList().getTreeViewer().refresh();
                                eventEditor.getPage().getEventElementList().getTreeViewer().getTree().deselectAll();
                                TreeItem[] items = eventEditor.getPage().getEventElementList().getTreeViewer().getTree().getItems();
                                eventEditor.getPage().getEventElementList().getTreeViewer().getTree().select(items[items.length - 1]);
                                eventEditor.getPage().getEventElementList().getTreeViewer().getTree().showSelection();
                                eventEditor.getPage().getEventElementList().treeItemSelected(true);
                                SystemTestCommonUtil.setLatestEvent(evCon);

                                SystemTestCommonUtil.resetParentMoveEvent();
                            }
                        });
                    }

                    return true;
                } else {
                    return true;
                }
            } else if (SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAY) {
                // During playback, the captured image is passed to the service to be saved as a
                // sub-image.
                EventMessageService.instance().saveCapturedSubImage(msg);
            } else if (SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_READY) {
                System.out.println("captured an image to input manually registered Touch X, Y position.");
                // In the ready state, the image name is kept for entering a Touch X, Y position by
                // hand.
                SystemTestCommonUtil.setTouchXYImageName(msg);
            }
            // Every capture message is accepted whatever the status, including RECORD, where none
            // of the branches above acts on it.
            return true;
        }
        else {
            // All other messages are rejected, including OK and ERROR replies, whose response was
            // already stored at the top.
            return false;
        }
    }

    public void setCurrentEditor() {
        // getActiveWorkbenchWindow returns null off the UI thread, so this must run on it, as it
        // does when startRecording_New calls it from inside syncExec; the stored editor is what
        // getActiveEditor later returns.
        final IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
        SystemTestCommonUtil.setActiveEditor(editor);
    }

    /**
     * Opens the event-record wizard. On success it makes the new editor current, queues locking of
     * that editor's tree, buttons, properties and timeline, and returns true. On cancel it stops
     * recording itself and returns false, so the caller only marks the message handled.
     */
    private boolean startRecording_New() {
        if (SystemTestCommonUtil.openEventRecordWizard()){
            setCurrentEditor();
            // asyncExec queues the lock-down behind the current UI work, so it runs only after the
            // caller's runnable, including the nested isAccept that records the message into the
            // new editor, has finished.
            Display.getDefault().asyncExec(new Runnable() {
                @Override
                public void run() {
                    IEditorPart part = SystemTestCommonUtil.getActiveEditor();
                    if (part != null && part instanceof EventEditor) {
                        ((EventEditor) part).getPage().getEventElementList().disableEventTree();
                        ((EventEditor) part).getPage().getControlButton().deactivateAll();
                        ((EventEditor) part).getPage().getProperties().disable();
                        ((EventEditor) part).getPage().getTimeLine().setExpanded(false);
                    }
                }
            });
            System.out.println("startRecording_New.......................");
            return true;
        } else {
            SystemTestActionContributor.runStopAction();
            return false;
        }
    }
    
    /**
     * Left empty: this listener does all its work inside isAccept.
     */
    @Override
    public void execute(String msg) {
    }
}
