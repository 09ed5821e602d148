/*
 * Edits an event-handler property as a label showing the current value, with a small button at its
 * right. The value text picks the button caption: "Add Handler" gives "Add..." for the action
 * listener or "Add" otherwise, and "Edit Handler" gives "Edit". A click runs operateHandler with
 * the label text, then cancels the edit, so no new value is committed. operateHandler acts only
 * when the model's frame model is a Form. It then creates the form's class, opens a wizard, adds
 * or removes the handler, or opens its method.
 */
package com.sybebex.ide.resource.common;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.actions.OspAddClassAction;
import com.sybebex.ide.resource.editform.EventHandlerUtil;
import com.sybebex.ide.resource.editform.FormTemplateXmlStore;
import com.sybebex.ide.resource.editform.OspCDTFileUtil;
import com.sybebex.ide.resource.model.EditArea;
import com.sybebex.ide.resource.model.EditField;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.SearchBar;
import com.sybebex.ide.resource.model.TabBar;
import com.sybebex.ide.resource.part.OspAbstractEditPart;
import com.sybebex.ide.resource.wizard.OspActionEventWizard;

import java.util.ArrayList;

import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class EventHandlerCellEditor extends CellEditor {
	protected static final String ADD_HANDLER = "Add Handler";
	protected static final String EDIT_HANDLER = "Edit Handler";
	protected static final String ACTION_EVENTLISTENER = "IActionEventListener";
	protected static final String BUTTONTEXT_EDIT = "Edit";
	protected static final String BUTTONTEXT_ADDACTION = "Add...";
	protected static final String BUTTONTEXT_ADD = "Add";

	/**
	 * Puts the contents at the left and the button at the right, taking the button's preferred
	 * width.
	 */
	private class DialogCellLayout extends Layout {
		public void layout(Composite editor, boolean force) {
			Rectangle bounds = editor.getClientArea();
			Point size = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
			Point btnSize = new Point(0, 0);

			if (contents != null) {
				// btnSize is always zero, so the label gets width minus button width; with width
				// 200 and a 30-pixel button, the label spans 0 to 170 and the button starts at
				// 170.
				contents.setBounds(0, 0, bounds.width - size.x - btnSize.x, bounds.height);
			}
			// The button starts one pixel above the cell and is two pixels taller, so it overlaps
			// the cell's edges.
			button.setBounds(bounds.width - size.x, -1, size.x, bounds.height + 2);
		}

		public Point computeSize(Composite editor, int wHint, int hHint, boolean force) {
			if (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT) {
				return new Point(wHint, hHint);
			}
			Point contentsSize = contents.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
			Point buttonSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);

			// The width comes only from the button; the height is the taller of label and button.
			return new Point(buttonSize.x, Math.max(contentsSize.y, buttonSize.y));
		}
	}

	private Composite editor;
	private Control contents;
	private Label defaultLabel;
	private Button button;
	/**
	 * Null until doSetValue, which makes the label show empty text.
	 */
	private Object value = null;
	private FrameNode model;
	private String handler;
	private static final int defaultStyle = SWT.NONE;

	/**
	 * CellEditor's constructor builds the control first, so model and handler are still null while
	 * createControl runs.
	 */
	public EventHandlerCellEditor(Composite parent, String handler, FrameNode model) {
		this(parent, defaultStyle);
		this.model = model;
		this.handler = handler;
	}

	protected EventHandlerCellEditor(Composite parent) {
		this(parent, defaultStyle);
	}

	protected EventHandlerCellEditor(Composite parent, int style) {
		super(parent, style);
	}

	protected Button createButton(Composite parent, Object ovalue) {
		Button result = new Button(parent, SWT.DOWN);
		result.setText("...");
		return result;
	}

	protected Control createContents(Composite cell) {
		defaultLabel = new Label(cell, SWT.LEFT);
		Font font = cell.getFont();
		defaultLabel.setFont(font);
		Color bg = cell.getBackground();
		defaultLabel.setBackground(bg);
		return defaultLabel;
	}

	protected Control createControl(Composite parent) {
		Font font = parent.getFont();
		Color bg = parent.getBackground();
		editor = new Composite(parent, getStyle());
		editor.setFont(font);
		editor.setBackground(bg);
		editor.setLayout(new DialogCellLayout());
		contents = createContents(editor);
		// This runs before the button exists, so only the label is filled and the button keeps
		// "..." until the next doSetValue.
		updateContents(value);
		button = createButton(editor, value);
		FontData fontData = font.getFontData()[0];
		// This font is one point smaller than the parent's and is created here, so the dispose
		// listener below must free it along with the button.
		final Font smallFont = new Font(null, new FontData(fontData.getName(), fontData.getHeight() - 1, fontData.getStyle()));
		button.setFont(smallFont);
		button.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				smallFont.dispose();
			}
		});
		button.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.character == SWT.ESC) {
					fireCancelEditor();
				}
			}
		});
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				Display display = getControl().getDisplay();
				// The listener already runs on the UI thread, so syncExec runs the operation at
				// once and the edit is cancelled afterwards.
				display.syncExec(new Runnable() {
					public void run() {
						runOperation(editor);
						fireCancelEditor();
					}
				});
			}
		});
		setValueValid(true);
		return editor;
	}

	protected Object doGetValue() {
		return value;
	}

	protected void doSetFocus() {
		defaultLabel.setFocus();
	}

	protected void doSetValue(Object newValue) {
		value = newValue;

		updateContents(newValue);

	}

	protected Label getDefaultLabel() {
		return defaultLabel;
	}

	protected void updateContents(Object newValue) {
		if (defaultLabel == null) {
			return;
		}

		// A null value shows as empty text and leaves the button caption unchanged.
		String text = "";//$NON-NLS-1$
		if (newValue != null) {
			text = newValue.toString();
		}
		defaultLabel.setText(text);
		setButtonText(text);
	}

	private void setButtonText(String text) {
		// Any other text leaves the caption as it was, which is "..." if it was never changed.
		if (button != null && ADD_HANDLER.equals(text)) {
			if (ACTION_EVENTLISTENER.equals(handler)) {
				button.setText(BUTTONTEXT_ADDACTION);
			} else {
				button.setText(BUTTONTEXT_ADD);
			}
		} else if (button != null && EDIT_HANDLER.equals(text)) {
			button.setText(BUTTONTEXT_EDIT);
		}
	}

	/**
	 * Runs the handler operation named by the label text.
	 */
	protected void runOperation(Control cellEditorWindow) {

		// The label text, not the value field, chooses the operation.
		String op = defaultLabel.getText();
		operateHandler(op);
	}

	protected void operateHandler(String op) {
		// Any model that is not a Form is ignored, so the click only closes the editor.
		if (model != null && model.getFrameModel() instanceof Form) {
			Form form = (Form) model.getFrameModel();
			IProject project = ((OspAbstractEditPart) form.getPart()).getProject();
			ITranslationUnit temp = OspCDTFileUtil.getCppUnit(project, form.getName());

			// With no C++ unit for the form yet, the add-class action runs instead of any handler
			// change.
			if (temp == null) {
				IAction action = form.editor.getActionRegistry().getAction("com.sybebex.ide.resource.editor.frame.OspAddClassAction");
				if (action != null && action instanceof OspAddClassAction) {
					((OspAddClassAction) action).setPart(form.getPart());
					action.run();
				}
			} else if (handler != null && handler.equals(ACTION_EVENTLISTENER) && op != null && op.equals(ADD_HANDLER)) {
				// On versions above 2.0, these four model types add the action handler directly;
				// all others get the action event wizard.
				if (Activator.isVersion_Above_2_0()
						&& (model instanceof EditField
								|| model instanceof EditArea
								|| model instanceof SearchBar
								|| model instanceof TabBar) ) {
					addHandler(project);

				} else {
					final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					final OspActionEventWizard wizard = new OspActionEventWizard();
					wizard.setForm(model.getPart());
					final Shell parent = window.getShell();
					final WizardDialog dialog = new WizardDialog(parent, wizard);

					dialog.setHelpAvailable(false);
					dialog.create();
					dialog.open();
				}
			} else if (op != null && op.equals(ADD_HANDLER)) {
				addHandler(project);
			} else if (op != null && op.equals(EDIT_HANDLER)) {
				// The caption is "Edit" only after setButtonText saw "Edit Handler"; any other
				// caption, such as the first "...", removes the handler.
				if (button.getText().equals(BUTTONTEXT_EDIT)) {
					temp = OspCDTFileUtil.getCppUnit(project, form.getName());
					if (temp != null) {
						IAction action = form.editor.getActionRegistry().getAction("com.sybebex.ide.resource.editor.frame.OspAddClassAction");
						if (action != null && action instanceof OspAddClassAction) {
							((OspAddClassAction) action).setPart(form.getPart());
							// The first method listed for this handler name is opened once the
							// class action runs.
							String method = FormTemplateXmlStore.getFirstMethodFromName(handler);
							((OspAddClassAction) action).setOpenMethod(method);
							action.run();
						}
					}
				} else {
					 removeHandler(project);
				}
			}
			return;
		}
	}
	private void addHandler(IProject project) {
		// The list is new, so it always holds just this editor's handler name.
		ArrayList<String> handlers = new ArrayList<String>();
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
		EventHandlerUtil util = new EventHandlerUtil(project, model);
		util.setHandlerList(handlers);
		try {
			util.run(new NullProgressMonitor());
		} catch (CoreException e) {
			// A failure is reported through the plugin's error message, not thrown to the caller.
			Activator.setErrorMessage("EventHandlerCellEditor", e.getMessage(), e);
		}
	}
	private void removeHandler(IProject project) {

		// Built the same way as in addHandler, so only this editor's handler is removed.
		ArrayList<String> handlers = new ArrayList<String>();
		if( !handlers.contains( handler ) ) {
			handlers.add( handler );
		}
		EventHandlerUtil util = new EventHandlerUtil(project, model);
		util.setHandlerList(handlers);
		try {
			util.remove(new NullProgressMonitor());
		} catch (CoreException e) {
			Activator.setErrorMessage("EventHandlerCellEditor", e.getMessage(), e);
		}
	}
}
