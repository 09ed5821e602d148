/*
 * Shows and edits the EventGroup selected in the master part through a name field and a
 * description field. selectionChanged stores the group and calls refresh, which loads both fields
 * while the refreshing flag is set so the name listener ignores the programmatic change. Each user
 * edit is written directly into the EventGroup, then eventDefinition.refreshViewer is called so
 * the master view shows it. A name edit sets both the group's id and its name, so the id always
 * follows the visible name. createPartContents must have run before refresh, since refresh writes
 * into its text fields.
 */
package com.sybebex.system.internal.ui.editor.system;

import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.model.EventGroup;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class SystemTestGroupProperties extends AbstractDetailsPage
{
	private ManifestEditorDefinition eventDefinition;
	private Text idText = null;
	private Text nameText = null;
	private Text descriptionText = null;
	/**
	 * True only while refresh fills the fields, so the name listener skips validation and model
	 * writes for loaded values.
	 */
	private boolean refreshing = false;
	private EventGroup eventGroup;
	/**
	 * Last accepted or loaded name, written back when the name field is cleared if it is not blank.
	 */
	private String tempString;
	
	/** Create the details */
	public SystemTestGroupProperties(ManifestEditorDefinition eventDefinition) {
		setMasterPart(eventDefinition);
	}

	/** Stores the master part this details page belongs to */
	private void setMasterPart(ManifestEditorDefinition eventDefinition) {
		this.eventDefinition = eventDefinition;
	}

	/** Create the UI widgets */
	protected void createPartContents(IManagedForm managedForm, Composite parent) {
		/* Set the parent layout. */
		parent.setLayout(new GridLayout(1, false));
		parent.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, true, 1, 1));

		/* Create UI Forms. */
		FormToolkit toolkit = managedForm.getToolkit();
		Section section = toolkit.createSection(parent, Section.DESCRIPTION | Section.TITLE_BAR);

		section.setLayout(new GridLayout(1, true));
		section.setLayoutData(new GridData(GridData.FILL_BOTH));
		section.setText(SystemUIMessage.EventGroupProperties_title);
		section.setDescription(SystemUIMessage.EventGroupProperties_desc);
		Composite composite = new Composite(section, SWT.NONE);
		toolkit.adapt(composite);
		toolkit.paintBordersFor(composite);
		section.setClient(composite);
		// Two columns: label on the left, field on the right.
		composite.setLayout(new GridLayout(2, false));

		/* Event group name */
		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText(SystemUIMessage.Common_name);
		nameText = new Text(composite, SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (refreshing) {
					return;
				}
				// A whitespace-only name is rejected with a message. The last accepted name is
				// restored if it is not blank, and that setText re-enters this listener as a valid
				// edit. If no usable name exists, the field stays empty and the model is left
				// unchanged.
				if( nameText.getText().trim().length() == 0)
				{
					MessageBox box = new MessageBox(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
					box.setMessage(SystemUIMessage.EventGroupProperties_nametextError);
					box.open();
					if (tempString != null && tempString.trim().length() > 0) {
						nameText.setText(tempString);
					}
				}
				else
				{
					tempString = nameText.getText();
					// Id and name get the same text. Typing "Smoke" sets id "Smoke" and name
					// "Smoke".
					eventGroup.setId(nameText.getText());
					eventGroup.setName(nameText.getText());

					eventDefinition.refreshViewer(eventGroup);
				}
			}
		});

		/* Event group description. */
		Label descriptionLabel = new Label(composite, SWT.NONE);
		descriptionLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		descriptionLabel.setText(SystemUIMessage.Common_description);
		descriptionText = new Text(composite, SWT.BORDER | SWT.MULTI);
		descriptionText.setLayoutData(new GridData(GridData.FILL_BOTH));
		descriptionText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Written on every change, including text set by refresh, since this listener does
				// not check refreshing.
				eventGroup.setDescription(descriptionText.getText());
				eventDefinition.refreshViewer(eventGroup);
			}
		});

		section.setClient(composite);
	}
	
	/**
	 * Only the first selected element is used. Any other type clears eventGroup without clearing
	 * the fields.
	 */
	protected void selectionChanged(IStructuredSelection selection) {
		Object element = selection.getFirstElement();
		
		if(element instanceof EventGroup)
		{
			eventGroup = (EventGroup)element;
			refresh();
		}
		else
		{
			eventGroup = null;
		}
	}

	/**
	 * Seeds tempString with the loaded name so clearing the field can restore it. The id is not
	 * shown separately because the name edits keep it equal to the name.
	 */
	public void refresh() {
		refreshing = true;
		try {
			tempString = eventGroup.getName();
			nameText.setText(eventGroup.getName());
			descriptionText.setText(eventGroup.getDescription());
		} finally {
			refreshing = false;
		}
	}
	
}
