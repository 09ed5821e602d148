/*
 * An SWT panel of four buttons (add, remove, up, down) that edits the ordered list of top-level
 * events shown in the event editor page's tree. Each button's selection adapter calls one method
 * here. That method reads the tree selection, changes the ArrayList<EventContext> that is the tree
 * viewer's input, marks the editor dirty, redraws the timeline and reselects a row. The
 * constructor must build the listeners before the buttons, because the buttons attach the listener
 * fields. deleteImageFiles separately deletes the image files of events queued for deletion and
 * refreshes the workspace project; the enable/disable methods toggle the buttons.
 */
package com.sybebex.system.internal.ui.editor.event;

import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.properties.KeyField;
import com.sybebex.system.internal.ui.editor.event.properties.TouchField;
import com.sybebex.system.internal.ui.message.EventMessageConstants;
import com.sybebex.system.model.ComparativeImage;
import com.sybebex.system.model.EventContext;
import com.sybebex.system.model.Image;
import com.sybebex.system.model.Key;
import com.sybebex.system.model.Touch;
import com.sybebex.test.system.util.ArrayUtil;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Button column beside the event tree; it works only through the page, its element list, its
 * timeline and its editor.
 */
public class EventControlButton extends Composite {
    /**
     * Source of the properties panel, the element list, the timeline and the toolkit used to
     * create the buttons.
     */
    private EventElementPage page;
    private FormToolkit      tk;
    private EventEditor      editor;

    /**
     * Adapter fields are filled by createListener and attached by createButton, so they are null
     * until the constructor has run both.
     */
    private SelectionAdapter addEventListener;
    private SelectionAdapter removeEventListener;
    private SelectionAdapter upEventListener;
    private SelectionAdapter downEventListener;

    /**
     * Cached from the page at construction; add and move redraw it with the full event list after
     * every change.
     */
    private EventTimeLine    timeline;
    private EventElementList elementList;

    private Button addEvent;
    private Button removeEvent;
    private Button upEvent;
    private Button downEvent = null;

    /**
     * The page must already provide its timeline, element list and editor, and that editor must be
     * an EventEditor or the cast throws. Listener creation comes before button creation, since
     * attaching a still-null adapter would fail.
     */
    public EventControlButton(Composite parent, FormToolkit toolkit, EventElementPage page) {
        super(parent, SWT.NONE);
        this.page = page;
        this.tk = toolkit;
        this.timeline = page.getTimeLine();
        this.elementList = this.page.getEventElementList();
        this.editor = (EventEditor) this.page.getEditor();
        this.setLayout();
        this.createListener();
        this.createButton();
    }

    private void setLayout() {
        this.setLayout(new GridLayout());
    }

    void createListener() {
        this.addEventListener = new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                addEvent();
            }
        };

        this.removeEventListener = new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                removeEvent();
            }
        };

        this.upEventListener = new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                up();
            }
        };

        this.downEventListener = new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                down();
            }
        };
    }

    /**
     * All four buttons share one GridData (90 px width hint, 30 px top indent). The default
     * one-column GridLayout stacks them vertically in order: add, remove, up, down.
     */
    void createButton() {
        this.tk.adapt(this);
        this.tk.paintBordersFor(this);

        GridData gd = new GridData();
        gd.widthHint = 90;
        gd.verticalIndent = 30;

        this.addEvent = this.page.tk.createButton(this, SystemUIMessage.EventElementList_addEvent, SWT.FLAT);
        this.addEvent.setLayoutData(gd);
        this.addEvent.addSelectionListener(this.addEventListener);

        this.removeEvent = this.page.tk.createButton(this, SystemUIMessage.EventElementList_removeEvent, SWT.PUSH);
        this.removeEvent.setLayoutData(gd);
        this.removeEvent.addSelectionListener(this.removeEventListener);

        this.upEvent = this.page.tk.createButton(this, SystemUIMessage.EventElementList_up, SWT.PUSH);
        this.upEvent.setLayoutData(gd);
        this.upEvent.addSelectionListener(this.upEventListener);

        this.downEvent = this.page.tk.createButton(this, SystemUIMessage.EventElementList_down, SWT.PUSH);
        this.downEvent.setLayoutData(gd);
        this.downEvent.addSelectionListener(this.downEventListener);
    }

    /**
     * Checks run in a fixed order: properties in "new" mode, an event type chosen, then the type's
     * own fields. The first failure shows a dialog, focuses the offending field and returns before
     * the model changes. Only after all checks pass is a Touch or Key built and placed relative to
     * the current selection.
     */
    void addEvent() {
        int evIndex = -1;
        EventContext __EVENT__ = null;
        String MESSAGE_TITLE = "";
        String MESSAGE = "";
        String USER_DESCRIPTION = "";
        String PREVIOUS_DELAY_SECOND = "";

        // Events can be added only while the properties panel is in its new-event mode; otherwise
        // an information dialog explains how to switch.
        if (page.getProperties().isNew() == false) {
            MESSAGE_TITLE = "Register [New]";
            MESSAGE = "To add New entry, Choose " + SystemUIMessage.EventElementProperties_newEvent + " in [Event Properties > Mode] field.";

            MessageDialog.openInformation(this.page.getProperties().FieldContainer.getShell(), MESSAGE_TITLE, MESSAGE);
            return;
        }

        TreeViewer treeViewer = this.page.getEventElementList().getTreeViewer();
        Tree tree = treeViewer.getTree();
        TreeItem[] treeItems = tree.getItems();
        TreeItem[] selected_treeItems = tree.getSelection();

        int eventTypeIndex = page.getProperties().getEventTypeCombo().getSelectionIndex();
        // -1 means no event type is selected in the combo yet, so there is no field set to read.
        if (eventTypeIndex == -1) {
            MESSAGE_TITLE = "Register [New]";
            MESSAGE = "To add New entry, \n\nChoose <Event type> from [Event Properties :: Properties > Event Type] field.";

            MessageDialog.openWarning(this.page.getProperties().FieldContainer.getShell(), MESSAGE_TITLE, MESSAGE);
            this.page.getProperties().getEventTypeCombo().setFocus();
            return;
        }

        // Same value as eventTypeIndex; the item text at that index, not the index itself, chooses
        // between the Touch and Key branches.
        int caIndex = this.page.getProperties().getEventTypeCombo().getSelectionIndex();
        // 0(Touch)
        if (this.page.getProperties().getEventTypeCombo().getItem(caIndex).equals("Touch")) {
            // The active field is cast to the kind matching the combo text, so the properties
            // panel must have swapped in the TouchField for "Touch".
            TouchField field = (TouchField) this.page.getProperties().getActiveField();

            String TOUCH_TYPE = field.getTouchType();
            String X = field.getX();
            String Y = field.getY();

            // 1. Touch action
            if (TOUCH_TYPE == null) {
                MESSAGE_TITLE = "Register [New] ";
                MESSAGE = "Choose <Touch Type> from [Event Properties :: Properties > Touch Type] field.";

                MessageDialog.openWarning(this.page.getProperties().FieldContainer.getShell(), MESSAGE_TITLE, MESSAGE);
                field.touchTypeCombo.setFocus();
                return;
            }

            // 2. X
            if (X == null) {
                MESSAGE_TITLE = "Register [New] ";
                MESSAGE = "Enter <X> numbers in [Event Properties :: Properties > X] field.";

                MessageDialog.openWarning(this.page.getProperties().FieldContainer.getShell(), MESSAGE_TITLE, MESSAGE);
                field.x.setFocus();
                field.x.selectAll();
                return;
            }

            // 3. Y
            if (Y == null) {
                MESSAGE_TITLE = "Register [New] ";
                MESSAGE = "Enter <Y> numbers in [Event Properties :: Properties > Y] field.";

                MessageDialog.openWarning(this.page.getProperties().FieldContainer.getShell(), MESSAGE_TITLE, MESSAGE);
                field.y.setFocus();
                field.y.selectAll();
                return;
            }
            // The chosen touch type is searched for in the touch action table with a 0 argument;
            // the first element of the matching row is what the Touch is constructed with.
            int touchTypeIndex = ArrayUtil.indexOf(EventMessageConstants.touchEventActionTypeName, TOUCH_TYPE, 0);
            if (touchTypeIndex != -1) {
                __EVENT__ = new Touch(EventMessageConstants.touchEventActionTypeName[touchTypeIndex][0], X, Y);

                PREVIOUS_DELAY_SECOND = field.getPreviousDelaySecond();

                __EVENT__.setPreviousDelaySecond(PREVIOUS_DELAY_SECOND);

                USER_DESCRIPTION = field.getUserDescription();
                // Null, empty or whitespace-only descriptions are all stored as "", so a
                // description of "   " is saved as "" while "a b" is kept as typed.
                USER_DESCRIPTION = (USER_DESCRIPTION == null || USER_DESCRIPTION.trim().length() == 0) ? "" : USER_DESCRIPTION;
                __EVENT__.setUserDescription(USER_DESCRIPTION);
            }
        } else if (this.page.getProperties().getEventTypeCombo().getItem(caIndex).equals("Key")) {
            // 1(Key)
            KeyField field = (KeyField) this.page.getProperties().getActiveField();

            String KEY_ACTION_TYPE = field.getActionType();
            if (KEY_ACTION_TYPE == null) {
                MESSAGE_TITLE = "Register [New] ";
                MESSAGE = "Choose <Key Action> from [Event Properties :: Properties > Key Action] field.";

                MessageDialog.openWarning(this.page.getProperties().FieldContainer.getShell(), MESSAGE_TITLE, MESSAGE);
                field.keyActionCombo.setFocus();
                return;
            }

            String KEY_NAME = field.getKeyName();
            if (KEY_NAME == null) {
                MESSAGE_TITLE = "Register [New] ";
                MESSAGE = "Choose <Key Name> from [Event Properties :: Properties > Key Name] field.\nThen click on [Add Event] button.";

                MessageDialog.openWarning(this.page.getProperties().FieldContainer.getShell(), MESSAGE_TITLE, MESSAGE);
                field.keyNameCombo.setFocus();
                return;
            }

            // The key action index is used in a second array, keyEventRecvSendTypeCode, so the two
            // constant arrays must stay in the same order.
            int keyActionIndex = ArrayUtil.indexOf(EventMessageConstants.keyEventActionTypeName, KEY_ACTION_TYPE);
            if (keyActionIndex != -1) {
                __EVENT__ = new Key(EventMessageConstants.keyEventRecvSendTypeCode[keyActionIndex], KEY_NAME);

                PREVIOUS_DELAY_SECOND = field.getPreviousDelaySecond();

                __EVENT__.setPreviousDelaySecond(PREVIOUS_DELAY_SECOND);

                USER_DESCRIPTION = field.getUserDescription();
                USER_DESCRIPTION = (USER_DESCRIPTION == null || USER_DESCRIPTION.trim().length() == 0) ? "" : USER_DESCRIPTION;
                __EVENT__.setUserDescription(USER_DESCRIPTION);
            }
        }

        // On the first add into an empty editor, a content provider and an empty list are
        // installed, so the later casts of getInput() to ArrayList have a list to work on.
        if(treeViewer.getInput() == null) {
            treeViewer.setContentProvider(new EventTreeContentProvider());
            treeViewer.setInput(new ArrayList<EventContext>());
        }

        // With nothing selected the event is appended. With 3 events, the list grows to 4, so
        // evIndex is 4 - 1 = 3, the new last row.
        if (selected_treeItems.length == 0) {
            // no selection
            editor.addNewEvent(__EVENT__);
            evIndex = ((ArrayList<EventContext>) treeViewer.getInput()).size() - 1;
        } else {
            // With several rows selected, the last one in the selection array is the anchor; with
            // one row both branches pick the same item.
            TreeItem item = (selected_treeItems.length == 1) ? selected_treeItems[0] : selected_treeItems[selected_treeItems.length - 1];

            // Only top-level items are searched, so a selected child row yields -1 here.
            int current_Index = ArrayUtil.indexOf(treeItems, item);
            int nextSelection_treeIndex = current_Index + 1;

            // For a child row the insertion point becomes the row after its parent. For example, a
            // child of the parent at row 2 gives an insertion index of 3, so new events never land
            // inside a parent's children.
            if (current_Index == -1 || ((EventContext) item.getData()).getParent() != null) {
                EventContext parent = ((EventContext) item.getData()).getParent();
                for (int p = 0; p < treeItems.length; p++) {
                    TreeItem selectItem = treeItems[p];
                    if (selectItem.getData().equals(parent)) {
                        nextSelection_treeIndex = p + 1;
                        break;
                    }
                }
            }

            // With 5 rows (last index 4), an anchor at row 2 inserts at index 3. An anchor at row
            // 4 gives 5, which is past the end, so the event is appended instead.
            if (nextSelection_treeIndex <= treeItems.length - 1) {
                editor.insertEvent(nextSelection_treeIndex, __EVENT__);
                evIndex = nextSelection_treeIndex;
            } else {
                editor.addNewEvent(__EVENT__);

                evIndex = ((ArrayList<EventContext>) treeViewer.getInput()).size() - 1;
            }
        }

        // The new index is selected and treeItemSelected(true) is called after the timeline
        // redraw, so dependent views show the added event.
        editor.setDirty(true);
        ArrayList<EventContext> EVENT_MODELS = page.getEventElementList().getTreeValues();
        this.timeline.drawTotalEvents(EVENT_MODELS);
        this.elementList.selectItem(evIndex);
        this.elementList.treeItemSelected(true);
    }

    /**
     * Only top-level events are removed; child rows in a mixed selection are ignored, and a
     * selection made only of children is refused with a dialog.
     */
    void removeEvent() {
        TreeViewer tviewer = this.elementList.getTreeViewer();
        Tree tree = tviewer.getTree();
        TreeItem[] treeItems = tree.getItems();
        TreeItem[] selected_treeItems = tree.getSelection();

        ArrayList<EventContext> EVENT_MODELS = (ArrayList<EventContext>) tviewer.getInput();

        // The model list is the tree viewer's input itself, so the removals below change the
        // displayed data directly.
        if (EVENT_MODELS == null || EVENT_MODELS.isEmpty()) {
            System.out.println("EVENT_MODELS is Null or Empty!");
            return;
        }

        if (selected_treeItems == null || selected_treeItems.length == 0) {
            System.out.println("no event selected to remove!");
            return;
        } else {
            ArrayList<TreeItem> parentGroup = new ArrayList<TreeItem>();
            for (TreeItem select : selected_treeItems) {
                if (select.getData() != null && ((EventContext) select.getData()).getParent() == null) {
                    parentGroup.add(select);
                }
            }

            if (parentGroup.isEmpty()) {
                String message = "only parent events can be removed.\n\nselect parent events!";
                MessageDialog.openInformation(this.page.getEventElementList().getShell(), "move", message);
                return;
            }

            // The row selected after removal is derived from the first top-level item in the
            // selection.
            TreeItem cItem = parentGroup.get(0);
            int nextSelection_Index = -1;
            int currentIndex = ArrayUtil.indexOf(treeItems, cItem);
            // Removing row 0 of several rows keeps index 0, now occupied by the next event.
            // Removing row 1 selects row 0, and removing row 4 selects row 3. Removing the only
            // row leaves -1, so nothing is reselected.
            if (currentIndex == 0 && treeItems.length > 1) {
                nextSelection_Index = currentIndex;
            } else if (currentIndex == 1) {
                nextSelection_Index = 0;
            } else if (currentIndex <= treeItems.length - 1 && treeItems.length > 1) {
                nextSelection_Index = currentIndex - 1;
            }

            if (selected_treeItems.length > 0) {
                if (selected_treeItems.length == 1 && (selected_treeItems[0].getData() == null || ((EventContext) selected_treeItems[0].getData()).getParent() != null)) {
                    MessageDialog.openInformation(this.page.getEventElementList().getShell(), "remove", "only parent events can be deleted.\n\nSelect non-child events!");
                    return;
                }

                if(parentGroup.isEmpty()) {
                    MessageDialog.openInformation(this.page.getEventElementList().getShell(), "remove", "only parent events can be deleted.\n\nSelect non-child events!");
                    return;
                }

                // Walks the selection from its end and removes each top-level event from the model
                // list by object.
                for (int i = selected_treeItems.length - 1; i > -1; i--) {
                    if (selected_treeItems[i].getData() != null && ((EventContext) selected_treeItems[i].getData()).getParent() == null) {
                        EventContext deleteCon = (EventContext) selected_treeItems[i].getData();

                        EVENT_MODELS.remove(deleteCon);

                        // remember removed images so their files can be deleted later
                        if(deleteCon.isImage()) {
                            // The Image cast depends on isImage() being true for this context.
                            this.editor.getTestCaseXmlStore().getTestCaseContext().addDeleteImage((Image)deleteCon);
                        }
                    }
                }

                editor.setDirty(true);
                // The UI is reloaded before reselecting by index, because the TreeItem objects
                // read earlier no longer match the rebuilt tree.
                this.page.reloadUI();
                if (nextSelection_Index > -1) {
                    this.elementList.selectItem(nextSelection_Index);
                }
                this.elementList.treeItemSelected(true);

                // re-init ruler scroll/location if no data
                if(((ArrayList<?>)tviewer.getInput()).isEmpty()) {
                    // The ruler's scroll component may be absent, so it is checked before
                    // scrolling back to the start.
                    if(this.page.getTimeLine().getRulerLayer().sp != null) {
                        this.page.getTimeLine().getRulerLayer().sp.scrollHorizontalTo(0);
                    }
                    this.page.getTimeLine().getRulerLayer().draw(0);
                    // de-select if no events are left
                    this.page.getProperties().deselectAndShowNullField();
                }
            }
        }
    }

    /**
     * For each queued image, its comparative sub-image files are deleted first, then its master
     * file. Each path is xmlLocation/resource folder/file name. A blank XML location stops before
     * any file is touched.
     */
    public void deleteImageFiles() {
        ArrayList<Image> DELETE_IMAGE_LIST = this.editor.getDeleteImageList();
        if(!DELETE_IMAGE_LIST.isEmpty()) {
            String xmlLocation = this.editor.getXMLLocation();
            if(xmlLocation == null || xmlLocation.trim().length() == 0) {
                System.out.println("<Warn> editor.getXMLLocation() is Null or empty!!");
                return;
            }

            for(Image image : DELETE_IMAGE_LIST) {
                if(!image.getSubImageList().isEmpty()) {
                    // comparative image(regex)
                    for(ComparativeImage cImg : image.getSubImageList()) {
                        String comparativeFilename = xmlLocation + File.separator +
                                                     SystemUIMessage.Common_resourceFolder_Name + File.separator +
                                                     cImg.getFileName();
                        // Only existing regular files are deleted; missing files are skipped, and
                        // the boolean result of delete() is not checked.
                        if(new File(comparativeFilename).isFile() && new File(comparativeFilename).exists()) {
                            new File(comparativeFilename).delete();
                        }
                    }
                }

                // master file
                String masterFilename = xmlLocation + File.separator +
                                        SystemUIMessage.Common_resourceFolder_Name + File.separator +
                                        image.getFileName();

                if(new File(masterFilename).isFile() && new File(masterFilename).exists()) {
                    new File(masterFilename).delete();
                }

            }

            // resource refresh
            IWorkspaceRoot  wsRoot = ResourcesPlugin.getWorkspace().getRoot();
            String projectName = "";
            // The project refresh runs only when the location ends with a backslash-separated
            // "events" folder. For example, with C:\ws\Proj\events, eventIndex is 10, the stripped
            // path C:\ws\Proj has its last backslash at 5, and substring(6, 10) gives the project
            // name Proj.
            if(xmlLocation.endsWith("\\events")) {
                int eventIndex = xmlLocation.indexOf("\\events");
                String temp = xmlLocation.replace("\\events", "");
                int projIndex = temp.lastIndexOf("\\");
                if(projIndex > -1) {
                    projectName = temp.substring(projIndex + 1, eventIndex);
                    if(projectName != null && projectName.trim().length() > 0) {
                        IProject project = wsRoot.getProject(projectName);
                        if(project != null) {
                            try {
                                // The refresh walks the whole project at infinite depth, so the
                                // workspace notices the files deleted above; a CoreException is
                                // only printed.
                                project.refreshLocal(IResource.DEPTH_INFINITE, null);
                            } catch (CoreException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves every selected top-level event one row up by swapping it with the event above in the
     * model list. Any selected child row cancels the whole move with a dialog.
     */
    void up() {
        EventElementList elementList = this.page.getEventElementList();
        TreeViewer treeViewer = elementList.getTreeViewer();
        Tree tree = treeViewer.getTree();
        ArrayList<EventContext> EVENT_MODELS = elementList.getTreeValues();
        TreeItem[] treeItems = tree.getItems();
        TreeItem[] selected_treeItem = tree.getSelection();

        if (selected_treeItem.length == 0 || treeItems == null || treeItems.length == 0) {
            return;
        }

        int[] parentIndices = new int[selected_treeItem.length];
        int[] nextSelectionIndices = new int[selected_treeItem.length];

        for (int i = 0; i < selected_treeItem.length; i++) {
            if (selected_treeItem[i].getData() == null || ((EventContext) selected_treeItem[i].getData()).getParent() != null) {
                String message = "only parent events can be moved.\n\ndeselect children event!";
                MessageDialog.openInformation(this.page.getEventElementList().getShell(), "move", message);
                return;
            } else {
                parentIndices[i] = ArrayUtil.indexOf(treeItems, selected_treeItem[i]);
            }
        }

        // The guard tests only the first selected index, so nothing moves when that row is already
        // at the top.
        if (parentIndices.length > 0 && parentIndices[0] > 0) {
            // Swapping in selection order moves a block as one. With rows 2 and 3 selected, the
            // first swap exchanges 1 and 2, then the second exchanges 2 and 3. The two events end
            // at rows 1 and 2, which become the new selection.
            for (int i = 0; i < parentIndices.length; i++) {
                EventContext upperEvent = EVENT_MODELS.get(parentIndices[i] - 1);
                EventContext selectEvCon = EVENT_MODELS.get(parentIndices[i]);

                EVENT_MODELS.set(parentIndices[i], upperEvent);
                EVENT_MODELS.set(parentIndices[i] - 1, selectEvCon);

                nextSelectionIndices[i] = parentIndices[i] - 1;
            }

            // The refresh rebuilds the tree items, so treeItems is read again before selecting by
            // index.
            elementList.refresh();
            timeline.drawTotalEvents(EVENT_MODELS);
            this.editor.setDirty(true);
            tree.deselectAll();

            treeItems = tree.getItems();
            if (nextSelectionIndices.length > 0) {

                // The element list's selection adapter is detached while the moved rows are
                // selected one by one, then reattached. treeItemSelected(true) is called once for
                // the final selection.
                tree.removeSelectionListener(elementList.treeSelectionAdapter);
                for (int j = 0; j < nextSelectionIndices.length; j++) {
                    tree.select(treeItems[nextSelectionIndices[j]]);
                }
                tree.addSelectionListener(elementList.treeSelectionAdapter);
                elementList.treeItemSelected(true);
            }
        }
    }

    /**
     * Mirror of up(): each selected top-level event is swapped with the row below, and a child row
     * in the selection cancels the move.
     */
    void down() {
        EventElementList elementList = this.page.getEventElementList();
        TreeViewer treeViewer = elementList.getTreeViewer();
        Tree tree = treeViewer.getTree();
        ArrayList<EventContext> EVENT_MODELS = elementList.getTreeValues();
        TreeItem[] treeItems = tree.getItems();
        TreeItem[] selected_treeItem = tree.getSelection();

        if (selected_treeItem.length == 0 || treeItems == null || treeItems.length == 0) {
            return;
        }

        int[] parentIndices = new int[selected_treeItem.length];
        int[] nextSelectionIndices = new int[selected_treeItem.length];

        for (int i = 0; i < selected_treeItem.length; i++) {
            if (selected_treeItem[i].getData() == null || ((EventContext) selected_treeItem[i].getData()).getParent() != null) {
                String message = "only parent events can be moved.\n\ndeselect children event!";
                MessageDialog.openInformation(this.page.getEventElementList().getShell(), "move", message);
                return;
            } else {
                parentIndices[i] = ArrayUtil.indexOf(treeItems, selected_treeItem[i]);
            }
        }

        // The guard tests only the last selected index, so nothing moves when that row is already
        // at the bottom.
        if (parentIndices.length > 0 && parentIndices[parentIndices.length - 1] < treeItems.length - 1) {
            // Swapping from the last selection backwards keeps a block together. With rows 1 and 2
            // of four selected, the first swap exchanges 2 and 3, then the second exchanges 1 and
            // 2. The events end at rows 2 and 3.
            for (int i = (parentIndices.length - 1); i > -1; i--) {
                EventContext lowerEvCon = EVENT_MODELS.get(parentIndices[i] + 1);
                EventContext selectEvCon = EVENT_MODELS.get(parentIndices[i]);

                EVENT_MODELS.set(parentIndices[i], lowerEvCon);
                EVENT_MODELS.set(parentIndices[i] + 1, selectEvCon);

                nextSelectionIndices[i] = parentIndices[i] + 1;
            }

            elementList.refresh();
            timeline.drawTotalEvents(EVENT_MODELS);
            this.editor.setDirty(true);
            tree.deselectAll();

            // The items are re-read after the refresh because the earlier array belongs to the
            // tree before the move.
            treeItems = tree.getItems();
            if (nextSelectionIndices.length > 0) {

                tree.removeSelectionListener(elementList.treeSelectionAdapter);
                for (int j = 0; j < nextSelectionIndices.length; j++) {
                    tree.select(treeItems[nextSelectionIndices[j]]);
                }
                tree.addSelectionListener(elementList.treeSelectionAdapter);
                elementList.treeItemSelected(true);
            }
        }
    }

    public void enableAdd() {
        this.addEvent.setEnabled(true);
    }

    public void enableRemove() {
        this.removeEvent.setEnabled(true);
    }

    public void enableUp() {
        this.upEvent.setEnabled(true);
    }

    public void enableDown() {
        this.downEvent.setEnabled(true);
    }

    public void disableAdd() {
        this.addEvent.setEnabled(false);
    }

    public void disableRemove() {
        this.removeEvent.setEnabled(false);
    }

    public void disableUp() {
        this.upEvent.setEnabled(false);
    }

    public void disableDown() {
        this.downEvent.setEnabled(false);
    }

    /**
     * Enables all four buttons together; deactivateAll below disables all four.
     */
    public void activateAll() {
        enableAdd();
        enableRemove();
        enableUp();
        enableDown();
    }

    public void deactivateAll() {
        disableAdd();
        disableRemove();
        disableUp();
        disableDown();
    }
}
