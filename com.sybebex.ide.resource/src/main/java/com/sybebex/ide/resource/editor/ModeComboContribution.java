/*
 * Toolbar item holding a read-only combo of the two frame modes. Picking a mode passes it to the
 * active frame editor, and a change of active editor shows that editor's mode. The editor field
 * and getControl are inherited from OspAbstractContributionItem.
 */
package com.sybebex.ide.resource.editor;

import com.sybebex.ide.resource.resinfo.FrameConst;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPart;

public class ModeComboContribution extends OspAbstractContributionItem
{
	public final static String ID = "Mode Combo Contribution";

	public ModeComboContribution(IPartService partService)
	{
		super(partService);
	}

	@Override
	public Combo createControl(Composite parent)
	{
		Combo control = getControl();
		// A control left from an earlier call is disposed, so each call leaves only the new combo.
		if(control != null && !control.isDisposed())
		{
			control.dispose();
			control = null;
		}

		final Combo combo = new Combo(parent, SWT.READ_ONLY);

		combo.add(FrameConst.cszFrmMode[0]);
		combo.add(FrameConst.cszFrmMode[1]);
		// Index 0 is also the value the combo falls back to when no editor is set.
		combo.select(0);

		combo.addSelectionListener(new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent e)
			{
				// Not called
			}
			public void widgetSelected(SelectionEvent e)
			{				
				if(editor == null)
				{
					combo.select(0);
					return;
				}
				
				// The combo's text is passed on as the new mode. An editor of another type ignores
				// the choice, but the combo keeps showing it.
				if(editor instanceof OspAbstractFrameEditor) {
					((OspAbstractFrameEditor)editor).setMode(((Combo)e.getSource()).getText());
				}
			}
		});

		combo.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				combo.setText("");
			}
		});

		return combo;
	}

	@Override
	public String getId()
	{
		return ID;
	}

	
	@Override
	protected void setEditor(IWorkbenchPart part)
	{
		super.setEditor(part);

		Combo combo = getControl();
		// A missing, disposed or disabled combo is not synced with the editor's current mode.
		if(combo == null || combo.isDisposed() || !combo.isEnabled())
			return;

		// Only frame editors push their mode into the combo; for any other part the combo keeps
		// its previous text.
		if ( part instanceof OspAbstractFrameEditor ) {
			combo.setText(((OspAbstractFrameEditor)part).getMode());
		}
	}
}
