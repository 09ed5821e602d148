package com.sybebex.ide.resource.editpolicies;

import com.sybebex.ide.resource.model.Check;
import com.sybebex.ide.resource.model.EditArea;
import com.sybebex.ide.resource.model.EditField;
import com.sybebex.ide.resource.model.ExpandableEditArea;
import com.sybebex.ide.resource.model.SearchBar;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * In-place edit of the text of the text-bearing controls.
 */
public class OspDirectEditPolicy extends DirectEditPolicy {

	@Override
	protected Command getDirectEditCommand(DirectEditRequest request) {
		final Object model = getHost().getModel();
		final Object value = request.getCellEditor().getValue();
		if (!(value instanceof String))
			return null;
		final String oldText = getText(model);
		return new Command() {
			@Override
			public void execute() {
				setText(model, (String) value);
			}

			@Override
			public void undo() {
				setText(model, oldText);
			}
		};
	}

	private static String getText(Object model) {
		if (model instanceof Check) return ((Check) model).getText();
		if (model instanceof EditField) return ((EditField) model).getText();
		if (model instanceof EditArea) return ((EditArea) model).getText();
		if (model instanceof ExpandableEditArea) return ((ExpandableEditArea) model).getText();
		if (model instanceof SearchBar) return ((SearchBar) model).getText();
		return null;
	}

	private static void setText(Object model, String text) {
		if (model instanceof Check) ((Check) model).setText(text);
		else if (model instanceof EditField) ((EditField) model).setText(text);
		else if (model instanceof EditArea) ((EditArea) model).setText(text);
		else if (model instanceof ExpandableEditArea) ((ExpandableEditArea) model).setText(text);
		else if (model instanceof SearchBar) ((SearchBar) model).setText(text);
	}

	@Override
	protected void showCurrentEditValue(DirectEditRequest request) {
	}
}
