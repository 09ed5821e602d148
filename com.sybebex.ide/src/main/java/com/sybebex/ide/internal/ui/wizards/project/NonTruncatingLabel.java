package com.sybebex.ide.internal.ui.wizards.project;

import org.eclipse.draw2d.Label;

/**
 * A draw2d label that shows its whole text, never cut with an ellipsis (the RSS header preview
 * slides it instead).
 */
public class NonTruncatingLabel extends Label {
	@Override
	public String getSubStringText() {
		return getText();
	}
}
