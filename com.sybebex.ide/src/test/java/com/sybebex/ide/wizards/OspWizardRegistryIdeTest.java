package com.sybebex.ide.wizards;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.junit.Test;

/**
 * Runs inside the IDE: the New Class and New File drop-downs list the C++ wizards that the CDT UI
 * marks as class (ctype) and file (cfile) wizards.
 */
public class OspWizardRegistryIdeTest {

	private static List<String> names(IAction[] actions) {
		List<String> names = new ArrayList<String>();
		for (IAction action : actions) {
			names.add(action.getText());
		}
		Collections.sort(names);
		return names;
	}

	@Test
	public void listsTheMarkedWizardsOfOtherBundles() {
		assertEquals(Arrays.asList("Class"), names(OspWizardRegistry.getTypeWizardActions()));
		assertEquals(Arrays.asList("Header File", "Source File"), names(OspWizardRegistry.getFileWizardActions()));
	}
}
