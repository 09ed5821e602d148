package com.dalrinex.pa.finch.treeviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrinex.pa.finch.Activator;
import com.dalrinex.pa.finch.FinchJob;
import com.dalrinex.pa.finch.actions.ClearIWorkbenchWindowActionDelegate;
import com.dalrinex.pa.finch.actions.RunIWorkbenchWindowActionDelegate;
import com.dalrinex.pa.finch.actions.RunIncrementalActionDelegate;
import com.dalrinex.pa.finch.model.BugInstance;
import com.dalrinex.pa.finch.util.BadaUtil;
import com.dalrinex.pa.finch.util.Util;
import com.sybebex.dalrinex.alarmDefectLoader.AlarmDefectLoader;
import com.sybebex.dalrinex.boxModel.MovingBox2;
import com.sybebex.dalrinex.db.DBAlarmAnnotation;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionManager;
import org.eclipse.cdt.core.settings.model.extension.impl.CDefaultConfigurationData;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.actions.ActionDelegate;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The potential bug check in the running IDE: a CDT project whose active configuration has
 * preprocessed *.i files, scanned with the stand-in engine of the SDK set in the preferences.
 */
public class FinchIdeTest {

	private static final String SAMPLE = "#include <stdlib.h>\n" + "\n" + "int lookup(int *table, int n)\n" + "{\n"
			+ "    int *slot = NULL;\n" + "    *slot = n;\n" + "    return table[n];\n" + "}\n" + "\n"
			+ "char *copy(int n)\n" + "{\n" + "    char *buffer = (char *) malloc(n);\n" + "    buffer[0] = 0;\n"
			+ "    return 0;\n" + "}\n";
	private static final String OTHER = "int keep(int n)\n{\n    char *name = (char *) malloc(n);\n    return n;\n}\n";
	private static final String OTHER_CHANGED = "int keep(int n)\n{\n    int *p = 0;\n    return *p;\n}\n";

	private IProject project;
	private File out;

	@Before
	public void createProject() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("finchScan");
		project.create(null);
		project.open(null);
		project.getFolder("src").create(true, true, null);
		project.getFile("src/sample.c").create(new java.io.ByteArrayInputStream(SAMPLE.getBytes()), true, null);
		project.getFile("src/other.c").create(new java.io.ByteArrayInputStream(OTHER.getBytes()), true, null);
		CProjectNature.addCNature(project, null);
		ICProjectDescriptionManager manager = CoreModel.getDefault().getProjectDescriptionManager();
		ICProjectDescription description = manager.createProjectDescription(project, false);
		CDefaultConfigurationData debug = new CDefaultConfigurationData("finch.debug", "Debug", null);
		debug.initEmptyData();
		description.createConfiguration(CCorePlugin.DEFAULT_PROVIDER_ID, debug);
		manager.setProjectDescription(project, description);
		out = BadaUtil.getOutputDirectory(project.getName());
		out.mkdirs();
		writePreprocessed("sample", SAMPLE);
		writePreprocessed("other", OTHER);
	}

	private void writePreprocessed(String name, String source) throws Exception {
		String text = "# 1 \"../src/" + name + ".c\"\n" + source.replace("NULL", "((void *)0)");
		Files.write(new File(out, name + ".i").toPath(), text.getBytes());
	}

	@After
	public void deleteProject() throws Exception {
		List<BugInstance> bugs = Activator.getBugCollection();
		if (!bugs.isEmpty())
			DBAlarmAnnotation.deleteAlarmAnnotation(new StructuredSelection(bugs));
		Activator.bugout = null;
		sync(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
		project.delete(true, true, null);
		if (out != null)
			Activator.deleteDir(out.getParentFile());
	}

	private static void sync(Runnable runnable) {
		Display.getDefault().syncExec(runnable);
	}

	private void runAction(ActionDelegate delegate, Object selected) throws Exception {
		IAction action = new Action() {
		};
		sync(() -> {
			delegate.init(action);
			delegate.selectionChanged(action, new StructuredSelection(selected));
			delegate.run(action);
		});
		for (Job job : Job.getJobManager().find(null)) {
			if (job instanceof FinchJob)
				job.join();
		}
		sync(() -> {
		});
	}

	private ScanView scanView() {
		return (ScanView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(ScanView.ID);
	}

	private BugInstance bug(String type) {
		for (BugInstance bug : Activator.bugout)
			if (bug.getType().equals(type))
				return bug;
		return null;
	}

	private String bugs() throws Exception {
		List<String> list = new ArrayList<String>();
		for (BugInstance b : Activator.getBugCollection())
			list.add(b.getType() + " " + b.getFilepath() + ":" + b.getLine_src() + ":" + b.getLine_sink());
		java.util.Collections.sort(list);
		return list.toString();
	}

	/** The engine's alarms reach ScanView, grouped by project and rule, and are saved. */
	@Test
	public void scanFillsScanViewWithEngineAlarms() throws Exception {
		runAction(new RunIWorkbenchWindowActionDelegate(), project);
		assertEquals("[LEAK.MEMORY ../src/other.c:3:5, LEAK.MEMORY ../src/sample.c:12:15, NULL_DEREF ../src/sample.c:5:6]",
				bugs());
		String[] tree = new String[1];
		sync(() -> {
			ScanView view = scanView();
			view.treeViewer.expandAll();
			org.eclipse.swt.widgets.TreeItem projectItem = view.treeViewer.getTree().getItem(0);
			tree[0] = projectItem.getText() + " " + projectItem.getItem(0).getText() + " "
					+ projectItem.getItem(1).getItem(0).getText();
		});
		assertEquals("finchScan (3) Memory Leak (2) sample.c:5:6", tree[0]);
		assertTrue(Activator.getDefault().getDialogSettings().get(Activator.TAG_MEMENTO)
				.contains(bug("NULL_DEREF").getDeterminant()));
		assertTrue(new File(out, "_db2").isDirectory());
	}

	/** Only the changed .i file is preprocessed and analysed again; its old alarms go. */
	@Test
	public void incrementalScanAnalysesOnlyChangedFiles() throws Exception {
		runAction(new RunIWorkbenchWindowActionDelegate(), project);
		new File(out, "sample.i.c").delete();
		new File(out, "other.i.c").delete();
		writePreprocessed("other", OTHER_CHANGED);
		runAction(new RunIncrementalActionDelegate(), project);
		assertFalse(new File(out, "sample.i.c").exists());
		assertTrue(new File(out, "other.i.c").exists());
		assertEquals("[LEAK.MEMORY ../src/sample.c:12:15, NULL_DEREF ../src/other.c:3:4, NULL_DEREF ../src/sample.c:5:6]",
				bugs());
	}

	/** A double-click marks source and sink and opens the file; a classification persists. */
	@Test
	public void doubleClickMarksSourceAndSinkAndClassificationPersists() throws Exception {
		runAction(new RunIWorkbenchWindowActionDelegate(), project);
		BugInstance nullDeref = bug("NULL_DEREF");
		IFile sample = project.getFile("src/sample.c");
		int[] navigator = new int[1];
		Object[] editorInput = new Object[1];
		sync(() -> {
			ScanView view = scanView();
			view.treeViewer.setSelection(new StructuredSelection(nullDeref), true);
			view.treeViewer.getTree().notifyListeners(SWT.DefaultSelection, new Event());
			navigator[0] = ((MovingBox2) view.naviTreeViewer.getInput()).size();
			editorInput[0] = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor()
					.getEditorInput();
		});
		IMarker[] markers = sample.findMarkers("com.sybebex.dalrinex.auditmarker", true, IResource.DEPTH_ZERO);
		assertEquals(2, markers.length);
		assertEquals(5 + 6, markers[0].getAttribute(IMarker.LINE_NUMBER, 0) + markers[1].getAttribute(IMarker.LINE_NUMBER, 0));
		assertEquals("com.sybebex.dalrinex.auditmarkerUninspected", markers[0].getType());
		assertEquals(2, navigator[0]);
		assertEquals(new FileEditorInput(sample), editorInput[0]);

		sync(() -> scanView().classifTrueAction.run());
		assertEquals("True", DBAlarmAnnotation.getAlarmAnnotation(nullDeref.getDeterminant()));
		markers = sample.findMarkers("com.sybebex.dalrinex.auditmarker", true, IResource.DEPTH_ZERO);
		assertEquals("com.sybebex.dalrinex.auditmarkerTrue", markers[0].getType());
		for (BugInstance b : new AlarmDefectLoader().getSummary())
			assertEquals(b.getType(), b.getDeterminant().equals(nullDeref.getDeterminant()) ? "True" : "Uninspected",
					b.getAlarmClassification());
	}

	/** A classification reaches the saved results that the next start reads. */
	@Test
	public void classificationReachesSavedResults() throws Exception {
		runAction(new RunIWorkbenchWindowActionDelegate(), project);
		BugInstance nullDeref = bug("NULL_DEREF");
		sync(() -> scanView().setAlarmClass("False", new StructuredSelection(nullDeref)));
		String saved = Activator.getDefault().getDialogSettings().get(Activator.TAG_MEMENTO);
		for (BugInstance b : Util.readBugMemento(XMLMemento.createReadRoot(new StringReader(saved)), "bugActionInfo"))
			assertEquals(b.getType(), b.getDeterminant().equals(nullDeref.getDeterminant()) ? "False" : "Uninspected",
					b.getAlarmClassification());
	}

	/** Markers, the project's results and the engine's output go. */
	@Test
	public void clearRemovesMarkersAndResults() throws Exception {
		runAction(new RunIWorkbenchWindowActionDelegate(), project);
		sync(() -> {
			ScanView view = scanView();
			view.treeViewer.setSelection(new StructuredSelection(bug("LEAK.MEMORY")), true);
			view.treeViewer.getTree().notifyListeners(SWT.DefaultSelection, new Event());
		});
		assertEquals(2, project.findMarkers("com.sybebex.dalrinex.auditmarker", true, IResource.DEPTH_INFINITE).length);
		runAction(new ClearIWorkbenchWindowActionDelegate(), project);
		assertEquals(0, project.findMarkers("com.sybebex.dalrinex.auditmarker", true, IResource.DEPTH_INFINITE).length);
		assertEquals("[]", bugs());
		assertFalse(new File(out, "_db1").exists());
		assertFalse(new File(out, "sample.i.c").exists());
		int[] items = new int[1];
		sync(() -> items[0] = scanView().treeViewer.getTree().getItemCount());
		assertEquals(0, items[0]);
	}

	/** Clearing with no results yet, or on a project without CDT settings, ends normally. */
	@Test
	public void clearWithoutResultsOrCdtSettings() throws Exception {
		IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject("finchPlain");
		plain.create(null);
		plain.open(null);
		try {
			sync(() -> {
				try {
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(ScanView.ID);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			Activator.bugout = null;
			ClearJobResult result = new ClearJobResult();
			Job.getJobManager().addJobChangeListener(result);
			runAction(new ClearIWorkbenchWindowActionDelegate(), project);
			BugInstance kept = new BugInstance("finchScan", "1.0.0.0", "../src/sample.c", 5, 6, "lookup", "NULL_DEREF", "x");
			Activator.bugout = new BugInstance[] { kept };
			runAction(new ClearIWorkbenchWindowActionDelegate(), plain);
			Job.getJobManager().removeJobChangeListener(result);
			assertEquals("[OK, OK]", result.results.toString());
			assertEquals(kept, Activator.bugout[0]);
		} finally {
			plain.delete(true, true, null);
		}
	}

	private static class ClearJobResult extends org.eclipse.core.runtime.jobs.JobChangeAdapter {
		final List<String> results = new ArrayList<String>();

		@Override
		public void done(org.eclipse.core.runtime.jobs.IJobChangeEvent event) {
			if (event.getJob() instanceof FinchJob)
				results.add(event.getResult().isOK() ? "OK" : event.getResult().toString());
		}
	}
}
