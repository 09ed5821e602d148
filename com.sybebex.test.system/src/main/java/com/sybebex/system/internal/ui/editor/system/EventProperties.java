/*
 * Builds a form section with editable fields for an event: identifier, name, location with a
 * browse button, and a multi-line description. The constructor creates all the widgets in a
 * three-column grid inside the section's client composite and keeps the text fields and button in
 * fields.
 */
package com.sybebex.system.internal.ui.editor.system;

import com.sybebex.system.internal.ui.SystemUIMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class EventProperties extends SectionPart{
	
	private Text idText = null;
	private Text nameText = null;
	private Text pathText = null;
	private Button pathButton = null;
	private Text descriptionText = null;

	public EventProperties(Composite parent, FormToolkit toolkit, int style) {
		super(parent, toolkit, style);
		Section section = getSection();
		getSection().setText(SystemUIMessage.EventProperties_title);
		getSection().setDescription(SystemUIMessage.EventProperties_desc);
		// Puts six pixels between the section's description and its client area.
		section.clientVerticalSpacing = 6;
		section.descriptionVerticalSpacing = 6;

		Composite composite = new Composite(section, SWT.NONE);
		// Adapting the composite gives it the toolkit's colours. paintBordersFor draws the
		// toolkit's borders around the text fields placed on it, and setClient makes the section
		// own and show the composite.
		toolkit.adapt(composite);
		toolkit.paintBordersFor(composite);
		section.setClient(composite);
		// Each row uses three columns: a label, a field, and an optional trailing control. Rows
		// without a trailing control make the field span two columns so every row fills the grid.
		composite.setLayout(new GridLayout(3, false));
		
		Label idLabel = new Label(composite, SWT.NONE);
		idLabel.setText(SystemUIMessage.Common_id);
		idText = new Text(composite, SWT.BORDER);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		idText.setLayoutData(gridData);
		
		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(SystemUIMessage.Common_name);
		nameText = new Text(composite, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		nameText.setLayoutData(gridData);
		
		Label pathLabel = new Label(composite, SWT.NONE);
		pathLabel.setText(SystemUIMessage.Common_location);
		pathText = new Text(composite, SWT.BORDER);
		// The location text takes one column because the browse button fills the third.
		pathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		pathButton = new Button(composite, SWT.PUSH);
		pathButton.setText(SystemUIMessage.Common_browse);
		
		Label descriptionLabel = new Label(composite, SWT.NONE);
		// Top alignment keeps the label beside the first line of the tall description field
		// instead of centring it.
		descriptionLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		descriptionLabel.setText(SystemUIMessage.Common_description);
		descriptionText = new Text(composite, SWT.BORDER | SWT.MULTI);
		// FILL_BOTH lets the description grow vertically into any space left in the section.
		gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 2;
		descriptionText.setLayoutData(gridData);
	}
}
