/*
 * Shades every line of a C/C++ editor that contains "//" or "BasicApp" in light gray and makes the
 * text widget read-only whenever the caret line or any selected line is such a line. The
 * constructor keeps the editor and its text widget, and it registers listeners only when the
 * editor input is a translation unit that OspCDTFileUtil.isFormUnit accepts. Caret, selection,
 * key, drop, part-activation and window-activation events all call updateEditable, which
 * recomputes the read-only state through setEditable. The key and drop listeners then cancel the
 * edit when the widget is read-only. The drag and drop hooks follow the "textDragAndDropEnabled"
 * editor preference, and a dispose listener on the widget removes every registration and disposes
 * the color.
 */
package com.sybebex.ide.resource.resourceexplorer;

import com.sybebex.ide.resource.editform.OspCDTFileUtil;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.internal.ui.editor.CEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.custom.CaretEvent;
import org.eclipse.swt.custom.CaretListener;
import org.eclipse.swt.custom.LineBackgroundEvent;
import org.eclipse.swt.custom.LineBackgroundListener;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.editors.text.EditorsUI;

public class CEditorSupporter {
	/**
	 * Both fields stay null when the constructor gets a null editor or viewer, which is why each
	 * widget-touching method first checks for a null or disposed widget.
	 */
	CEditor cEditor;
	StyledText widget;

	/**
	 * Preference-store listener that passes every change to handlePreferenceStoreChanged; the
	 * store is registered in initListener and removed again on dispose.
	 */
	class PropertyChangeListener implements IPropertyChangeListener
	{
	    public void propertyChange(PropertyChangeEvent event)
	    {
	        handlePreferenceStoreChanged(event);
	    }
	}
	/**
	 * Created in initListener with a null device, so it belongs to the current display; the
	 * dispose listener in initListener disposes it.
	 */
	Color lineColor;

	/*
	 * 전달한 행 인덱스에 위치한 행 텍스트가 백그라운드 컬러로 지정되어야 하는 행인지 판단한다.
	 */
	protected boolean isDisableLine(int index)
	{
		// A missing or disposed widget makes every line count as editable.
		if (widget == null || widget.isDisposed())
			return false;

		String lineText = widget.getLine(index);
		// A line is gray when it contains "//" anywhere or "BasicApp" anywhere, so "int x; //
		// note" and "BasicApp app;" both match and "int x;" does not.
		if ((lineText == null || lineText.indexOf("//") <= -1) && lineText.indexOf("BasicApp") <= -1)
			return false;
		return true;
	}

	/**
	 * Converts the painted line's start offset to a line index and sets the gray background only
	 * on matching lines, leaving the default background on the others.
	 */
	LineBackgroundListener lineListener =
		new LineBackgroundListener()
        {
            public void lineGetBackground(LineBackgroundEvent event)
            {
        		if (event == null)
        			return;
        		// 특정 행을 회색으로 표시
        		int lineIndex = widget.getLineAtOffset(event.lineOffset);
        		if (isDisableLine(lineIndex) == false)
        			return;

        		event.lineBackground = lineColor;
            }
        };

    /**
     * Every caret move recomputes the read-only state, so a gray line locks the widget as soon as
     * the caret enters it.
     */
    CaretListener caretListener = new CaretListener()
	{
		public void caretMoved(CaretEvent event)
		{
			updateEditable();
		}
	};

    SelectionListener selectionListener = new SelectionListener()
    {
		public void widgetSelected(SelectionEvent e) {
			updateEditable();
		}

		public void widgetDefaultSelected(SelectionEvent e) {}
    };

    /**
     * Remembers whether the editor had unsaved changes when a drag began; when the drag ends with
     * the widget read-only and the editor was clean at the start, the editor is saved.
     */
    DragSourceListener dragSourceListener =
    	new DragSourceListener()
    	{
    		// Set only by dragStart, so it keeps its last value, or false, when dragStart returned
    		// early on a missing widget.
    		private boolean dirty;

			public void dragFinished(DragSourceEvent event) {
		        if (widget == null || widget.isDisposed())
		        	return;

        		updateEditable();
        		if (widget.getEditable() == false && !dirty) {
        			// 드래그 전에 저장된 상태였고 읽기전용 영역이라면 저장한다.
        			cEditor.doSave(null);
        		}
			}

			public void dragSetData(DragSourceEvent event) {}

			public void dragStart(DragSourceEvent event) {
		        if (widget == null || widget.isDisposed())
		        	return;

		        dirty = cEditor.isDirty();
			}
    	};

    /**
     * Reacts only to the "textDragAndDropEnabled" key and reads the current store value instead of
     * the event's new value; a missing store counts as disabled and removes the hooks.
     */
    public void handlePreferenceStoreChanged(PropertyChangeEvent event)
	{
		String p = event.getProperty();
		if ("textDragAndDropEnabled".equals(p))
		{
			IPreferenceStore store = EditorsUI.getPreferenceStore();
			if (store != null && store.getBoolean("textDragAndDropEnabled")) {
				addDragDropListener();
			} else {
				removeDragDropListener();
			}
		}
	}

    /**
     * addDragDropListener puts this listener ahead of the widget's other drop listeners, so its
     * drop handler runs first.
     */
    DropTargetListener dropTargetListener =
    	new DropTargetListener()
    	{
			public void dragEnter(DropTargetEvent event) {}

			public void dragLeave(DropTargetEvent event) {}

			public void dragOperationChanged(DropTargetEvent event) {}

			public void dragOver(DropTargetEvent event) {}

			public void drop(DropTargetEvent event) {
		        if (widget == null || widget.isDisposed())
		        	return;

        		updateEditable();
        		// Read-only here means the caret or selection at drop time touches a gray line;
        		// DROP_NONE and empty data turn the drop into a no-op.
        		if (widget.getEditable() == false) {
        			// 읽기전용이라면 드롭을 취소한다.
        			event.detail = DND.DROP_NONE;
        			event.data = "";
        		}
			}

			public void dropAccept(DropTargetEvent event) {}
    	};

	/**
	 * The state is recomputed from the caret and selection as they stand before the key takes
	 * effect, and e.doit = false discards the keystroke.
	 */
	KeyListener keyListener = new KeyListener()
    {
		public void keyPressed(KeyEvent e) {
	        if (widget == null || widget.isDisposed())
	        	return;

			updateEditable();
    		if (widget.getEditable() == false) {
    			e.doit = false;
    		}
		}

		public void keyReleased(KeyEvent e) {}
    };

	/**
	 * Listens to every part in the editor's workbench window; asyncExec runs the update on the UI
	 * thread after the activation event has been handled.
	 */
	IPartListener partListener =
		new IPartListener()
		{
			public void partActivated(IWorkbenchPart part) {
				part.getSite().getShell().getDisplay().asyncExec( new Runnable(){
					public void run() {
						updateEditable();
					}
				});
			}

			public void partBroughtToTop(IWorkbenchPart part) {}

			public void partClosed(IWorkbenchPart part) {}

			public void partDeactivated(IWorkbenchPart part) {}

			public void partOpened(IWorkbenchPart part) {}
		};

	/**
	 * Registered on the whole workbench, so activating any workbench window also recomputes this
	 * editor's state later on the UI thread.
	 */
	IWindowListener windowListener =
		new IWindowListener()
		{
			public void windowActivated(final IWorkbenchWindow window) {
				window.getShell().getDisplay().asyncExec( new Runnable(){
					public void run() {
						updateEditable();
					}
				});
			}

			public void windowDeactivated(IWorkbenchWindow window) {}

			public void windowClosed(IWorkbenchWindow window) {}

			public void windowOpened(IWorkbenchWindow window) {}
		};

	/**
	 * Set only for form units; getITranslationUnit returns null for any other input.
	 */
	private ITranslationUnit translationUnit;
	protected Object fTextDragAndDropToken;

	private IPropertyChangeListener fPropertyChangeListener= new PropertyChangeListener();

	/**
	 * A null editor or a null viewer returns at once, leaving the object with no widget and no
	 * listeners.
	 */
	public CEditorSupporter(CEditor editor) {
		if (editor == null || editor.getViewer() == null)
			return;

		cEditor = editor;
		widget = cEditor.getViewer().getTextWidget();

		ICElement cElement = cEditor.getInputCElement();
		// Any other input element gets neither shading nor read-only handling.
		if (cElement instanceof ITranslationUnit) {
			initTranslationUnit((ITranslationUnit)cElement);
		}
	}

	/*
	 * 커서 행 또는 선택 영역에 회색 행이 포함되어 있으면 편집을 막는다.
	 */
	protected void updateEditable() {
		if (widget == null || widget.isDisposed())
			return;

		// The caret line is checked first, so a caret on a gray line locks editing even with no
		// selection.
		int line = widget.getLineAtOffset(widget.getCaretOffset());
		if (isDisableLine(line)) {
			setEditable(false);
			return;
		}

		// x is the selection start and y its length. For x=10, y=25 every line from the one
		// holding offset 10 through the one holding offset 35 is tested, so a selection that ends
		// exactly where a gray line starts also locks editing.
		Point selection = widget.getSelectionRange();
		if (selection.y != 0) {
			int startLine = widget.getLineAtOffset(selection.x);
			int endLine = widget.getLineAtOffset(selection.x + selection.y);
			if (startLine <= endLine) {
				for (int i = startLine; i <= endLine; i++) {
					if (isDisableLine(i)) {
						setEditable(false);
						return;
					}
				}
			}
		}
		// Reached only when neither the caret line nor any selected line is gray.
		setEditable(true);
	}

	/**
	 * Drag detection follows the editable flag so that text cannot be dragged while the widget is
	 * read-only; the widget is changed only when the flag actually differs.
	 */
	private void setEditable(boolean editable) {
        if (widget == null || widget.isDisposed())
        	return;

    	boolean e = widget.getEditable();
    	if (e != editable) {
    		widget.setEditable(editable);
    		widget.setDragDetect(editable);
    	}
	}

	private void initTranslationUnit(ITranslationUnit element) {
		// Non-form units return before translationUnit is set, so no listeners are installed for
		// them.
		if (OspCDTFileUtil.isFormUnit(element) == false) {
			return;
		}

		translationUnit = element;

		try {
			translationUnit.getChildren();

		} catch (CModelException e) {
			// A model exception is only printed; the listeners are still installed.
			e.printStackTrace();
		}

		initListener();
	}

	public ITranslationUnit getITranslationUnit() {
		return translationUnit;
	}

	/*
	 * "//" 및 BasicApp 라인을 회색으로 칠한다.
	 * 그리고 커서의 위치가 포함되어 있다면, 리드-온리로 만든다.
	 */
	private void initListener()
	{
        if (widget == null || widget.isDisposed())
        	return;

		// The color has no owning device here and is released in the dispose listener below.
		lineColor = new Color(null, 0xc0, 0xc0, 0xc0);
		IPreferenceStore store = EditorsUI.getPreferenceStore();
        if (store != null)
        {
    		store.addPropertyChangeListener(fPropertyChangeListener);
        	// The drag and drop hooks are attached now only if the preference is already on; later
        	// changes arrive through fPropertyChangeListener.
        	if (store.getBoolean("textDragAndDropEnabled"))
        	{
        		addDragDropListener();
        	}
		}

    	PlatformUI.getWorkbench().addWindowListener(windowListener);
    	IWorkbenchWindow window = cEditor.getSite().getWorkbenchWindow();
    	window.getPartService().addPartListener(partListener);
    	widget.addLineBackgroundListener(lineListener);
		widget.addCaretListener(caretListener);
        widget.addSelectionListener(selectionListener);
    	widget.addKeyListener(keyListener);
    	// Reverses every registration made above, then nulls each field so that nothing is still
    	// referenced after the widget is disposed.
    	widget.addDisposeListener(new DisposeListener()
    	{
			public void widgetDisposed(DisposeEvent e) {
    	    	PlatformUI.getWorkbench().removeWindowListener(windowListener);
    	    	windowListener = null;
		    	IWorkbenchWindow window = cEditor.getSite().getWorkbenchWindow();
		    	window.getPartService().removePartListener(partListener);
		    	partListener= null;
		    	widget.removeCaretListener(caretListener);
		    	caretListener = null;
		    	widget.removeLineBackgroundListener(lineListener);
		    	lineListener = null;
		    	widget.removeSelectionListener(selectionListener);
		    	selectionListener = null;
		    	widget.removeKeyListener(keyListener);
		    	keyListener = null;
				removeDragDropListener();
				dragSourceListener = null;
				dropTargetListener = null;
			    IPreferenceStore store = EditorsUI.getPreferenceStore();
			    if (store != null)
			    {
					store.removePropertyChangeListener(fPropertyChangeListener);
			    }
			    fPropertyChangeListener = null;
			    lineColor.dispose();
			    lineColor = null;
			}
    	});
	}

	/*
	 * 활성화 설정에 따라서 취소해야 한다.
	 */
	protected void removeDragDropListener() {
        if (widget == null || widget.isDisposed())
        	return;

		// "DragSource" and "DropTarget" are the widget data keys under which SWT keeps a control's
		// DragSource and DropTarget; a null value means there is nothing to detach.
		DragSource ds= (DragSource) widget.getData("DragSource"); //$NON-NLS-1$
		if (ds != null)
			ds.removeDragListener(dragSourceListener);

		DropTarget dt= (DropTarget) widget.getData("DropTarget"); //$NON-NLS-1$
		if (dt != null) {
			dt.removeDropListener(dropTargetListener);
		}
	}

	/*
	 * 활성화 설정에 따라서 다시 설정해야 한다.
	 */
	private void addDragDropListener() {
        if (widget == null || widget.isDisposed())
        	return;

		DragSource ds= (DragSource) widget.getData("DragSource"); //$NON-NLS-1$
		if (ds != null)
			ds.addDragListener(dragSourceListener);

		DropTarget dt= (DropTarget) widget.getData("DropTarget"); //$NON-NLS-1$
		if (dt != null)
		{
			// 기존 리스너보다 먼저 호출되도록 순서를 바꾼다.
			DropTargetListener[] listeners = dt.getDropListeners();
			for (DropTargetListener l : listeners) {
				dt.removeDropListener(l);
				l = null;
			}
			dt.addDropListener(dropTargetListener);
			for (DropTargetListener l : listeners) {
				dt.addDropListener(l);
			}
			listeners = null;
		}
	}
}
