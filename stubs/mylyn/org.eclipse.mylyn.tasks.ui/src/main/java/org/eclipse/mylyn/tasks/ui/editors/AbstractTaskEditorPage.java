/*
 * Stand-in for Mylyn's org.eclipse.mylyn.tasks.ui.editors.AbstractTaskEditorPage (not served): the
 * form page of a task. It shows one section per part descriptor; the attributes part edits the
 * task data's attributes.
 */
package org.eclipse.mylyn.tasks.ui.editors;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.mylyn.tasks.core.data.TaskAttribute;
import org.eclipse.mylyn.tasks.core.data.TaskDataModel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public abstract class AbstractTaskEditorPage extends FormPage {
	public static final String ID_PART_SUMMARY = "org.eclipse.mylyn.tasks.ui.editors.parts.summary";
	public static final String ID_PART_ATTRIBUTES = "org.eclipse.mylyn.tasks.ui.editors.parts.attributes";
	public static final String ID_PART_DESCRIPTION = "org.eclipse.mylyn.tasks.ui.editors.parts.descriptionText";
	public static final String ID_PART_PEOPLE = "org.eclipse.mylyn.tasks.ui.editors.parts.people";
	public static final String ID_PART_ACTIONS = "org.eclipse.mylyn.tasks.ui.editors.parts.actions";

	private final TaskDataModel model;

	public AbstractTaskEditorPage(TaskEditor editor, String connectorKind) {
		super(editor, "org.eclipse.mylyn.tasks.ui.pages." + connectorKind, connectorKind);
		model = new TaskDataModel(editor.getTaskEditorInput().getTaskData());
	}

	public TaskDataModel getModel() {
		return model;
	}

	protected Set<TaskEditorPartDescriptor> createPartDescriptors() {
		Set<TaskEditorPartDescriptor> parts = new LinkedHashSet<TaskEditorPartDescriptor>();
		parts.add(new TaskEditorPartDescriptor(ID_PART_SUMMARY, "Summary"));
		parts.add(new TaskEditorPartDescriptor(ID_PART_ATTRIBUTES, "Attributes"));
		parts.add(new TaskEditorPartDescriptor(ID_PART_DESCRIPTION, "Description"));
		parts.add(new TaskEditorPartDescriptor(ID_PART_PEOPLE, "People"));
		parts.add(new TaskEditorPartDescriptor(ID_PART_ACTIONS, "Actions"));
		return parts;
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		FormToolkit toolkit = managedForm.getToolkit();
		Composite body = managedForm.getForm().getBody();
		body.setLayout(new GridLayout());
		for (TaskEditorPartDescriptor part : createPartDescriptors()) {
			Section section = toolkit.createSection(body, Section.TITLE_BAR | Section.EXPANDED);
			section.setText(part.getLabel());
			section.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			Composite client = toolkit.createComposite(section);
			client.setLayout(new GridLayout(2, false));
			section.setClient(client);
			if (part.getId().equals(ID_PART_ATTRIBUTES)) {
				for (final TaskAttribute attribute : model.getTaskData().getRoot().getAttributes().values()) {
					toolkit.createLabel(client, attribute.getId());
					final Text text = toolkit.createText(client, attribute.getValue(), SWT.MULTI | SWT.WRAP);
					text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
					text.addModifyListener(e -> attribute.setValue(text.getText()));
				}
			}
		}
	}
}
