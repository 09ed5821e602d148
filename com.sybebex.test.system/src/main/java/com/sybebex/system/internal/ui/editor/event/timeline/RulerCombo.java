package com.sybebex.system.internal.ui.editor.event.timeline;

import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.EventElementPage;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Zoom selector of the time line: one item per DelayUnitCommon level. A user selection sets the
 * time line's zoom and redraws its events.
 */
public class RulerCombo extends Composite {
	private Combo combo;
	private EventElementPage page;

	public RulerCombo(Composite parent, FormToolkit toolkit, EventElementPage page) {
		super(parent, SWT.NONE);
		this.page = page;
		setLayout(new GridLayout(2, false));
		setBackground(ColorConstants.white);
		GridData gd = new GridData();
		gd.verticalAlignment = SWT.CENTER;
		toolkit.createLabel(this, "Time Ruler : ").setLayoutData(gd);
		combo = new Combo(this, SWT.READ_ONLY);
		combo.setItems(new String[] { SystemUIMessage.TimeRulerSelectCombo_item1, SystemUIMessage.TimeRulerSelectCombo_item2,
				SystemUIMessage.TimeRulerSelectCombo_item3, SystemUIMessage.TimeRulerSelectCombo_item4,
				SystemUIMessage.TimeRulerSelectCombo_item5 });
		combo.select(DelayUnitCommon.ONE_SEC_BASE);
		combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				RulerCombo.this.page.getTimeLine().zoom = combo.getSelectionIndex();
				RulerCombo.this.page.getTimeLine().drawEvents__by__interval();
			}
		});
	}

	/**
	 * Shows the zoom level without redrawing (Combo.select fires no selection event).
	 */
	public void selectOnly(int zoom) {
		combo.select(zoom);
	}
}
