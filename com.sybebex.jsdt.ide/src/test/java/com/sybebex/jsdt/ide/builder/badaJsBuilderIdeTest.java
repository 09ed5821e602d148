package com.sybebex.jsdt.ide.builder;

import static org.junit.Assert.assertEquals;

import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.core.OspPropertyStore;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.wst.jsdt.core.JavaScriptCore;
import org.eclipse.wst.jsdt.internal.core.JavaProject;
import org.junit.After;
import org.junit.Test;

/**
 * Runs inside the IDE: the Web project builder marks a project without an SDK root, and the next
 * build with one clears the mark.
 */
public class badaJsBuilderIdeTest {
	private final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("WebBuild");
	private final IPreferenceStore preferences = IdePlugin.getDefault().getPreferenceStore();
	private final String sdkRoot = preferences.getString(IdePlugin.PREF_SDK_ROOT);

	@After
	public void tearDown() throws Exception {
		preferences.setValue(IdePlugin.PREF_SDK_ROOT, sdkRoot);
		project.delete(true, true, null);
	}

	@Test
	public void reportsAMissingSdkRootAndClearsIt() throws Exception {
		project.create(null);
		project.open(null);
		((JavaProject) JavaScriptCore.create(project)).addToBuildSpec(badaJsBuilder.BUILDER_ID);
		OspPropertyStore store = new OspPropertyStore(project);
		store.setModel("WaveWVGA");
		store.store();
		preferences.setValue(IdePlugin.PREF_SDK_ROOT, "");

		project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		IMarker[] markers = project.findMarkers(IMarker.PROBLEM, true, 0);
		assertEquals(1, markers.length);
		assertEquals(IMarker.SEVERITY_ERROR, markers[0].getAttribute(IMarker.SEVERITY, -1));

		store.setSdkPath(sdkRoot);
		store.store();
		project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		assertEquals(0, project.findMarkers(IMarker.PROBLEM, true, 0).length);
	}
}
