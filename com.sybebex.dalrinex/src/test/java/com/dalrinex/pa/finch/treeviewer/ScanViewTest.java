package com.dalrinex.pa.finch.treeviewer;

import static org.junit.Assert.assertEquals;

import com.dalrinex.pa.finch.model.BugInstance;
import com.sybebex.dalrinex.boxModel.MovingBox2;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScanViewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** CSV export: a header, then one line per alarm with its rule name. */
	@Test
	public void csvExportLines() throws Exception {
		BugInstance b = new BugInstance("p", "1.0.0.0", "../src/a.c", 5, 6, "f", "NULL_DEREF.COMPLEX", "d", "True");
		File csv = folder.newFile("out.csv");
		FileWriter writer = new FileWriter(csv);
		writer = ScanView.generateCSVNewLine(writer, "prj_name", "rule_name", "file_path", "line_src", "line_sink", "annotation");
		writer = ScanView.generateCSVNewLine(writer, b.getProjectName(), ScanView.convertExpression(b.getType()), b.getFilepath(),
				String.valueOf(b.getLine_src()), String.valueOf(b.getLine_sink()), b.getAlarmClassification());
		writer.close();
		assertEquals("prj_name,rule_name,file_path,line_src,line_sink,annotation\np,Null Dereference,../src/a.c,5,6,True\n",
				new String(Files.readAllBytes(csv.toPath())));
	}

	/** Alarms are grouped by project, then by rule name; types with one rule name share a group. */
	@Test
	public void alarmsGroupByProjectAndRule() {
		BugInstance[] bugs = { new BugInstance("q", "1", "a.c", 1, 2, "f", "LEAK.MEMORY", "d1"),
				new BugInstance("p", "2", "a.c", 3, 4, "f", "OVERRUN.STATIC", "d2"),
				new BugInstance("p", "3", "b.c", 5, 6, "g", "OVERRUN.STATIC.MEMSET", "d3"),
				new BugInstance("p", "4", "b.c", 7, 8, "g", "NULL_DEREF", "d4") };
		StringBuilder tree = new StringBuilder();
		for (com.dalrinex.pa.finch.model.MovingBox project : new ScanView().getInitalInput(bugs).getBoxes()) {
			tree.append(project.getString()).append(' ');
			for (com.dalrinex.pa.finch.model.MovingBox rule : project.getBoxes())
				tree.append(rule.getString()).append(rule.getBugs().get(0).getDid()).append(' ');
		}
		assertEquals("p (3) Buffer Overrun(Static) (2)2 Null Dereference (1)4 q (1) Memory Leak (1)1 ", tree.toString());
	}

	/** Trace tree: an event whose next event is in its own context still ends the tree. */
	@Test
	public void traceTreeEndsOnSameContextEvent() {
		MovingBox2 call = new MovingBox2("p", "d", "1", "0", "a.c", 1, "f", "x", "Call", "1");
		MovingBox2 event = new MovingBox2("p", "d", "2", "1", "a.c", 2, "g", "x", "Event", "m", null, null, "1", "3");
		List<MovingBox2> roots = new LinkedList<MovingBox2>(Arrays.asList(call));
		new ScanView().recursTreeStruct(roots, new LinkedList<MovingBox2>(Arrays.asList(event)));
		assertEquals(Arrays.asList(event), call.getBoxes());
	}
}
