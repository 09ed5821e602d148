package com.dalrinex.pa.finch.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrinex.pa.finch.model.BugInstance;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import org.eclipse.ui.XMLMemento;
import org.junit.Test;

public class UtilTest {

	/** The saved alarm list (dialog settings) comes back with the classification key and state. */
	@Test
	public void bugMementoRoundTrip() throws Exception {
		BugInstance bug = new BugInstance("p", "3.0.1.0", "../src/a.c", 5, 9, "f", "NULL_DEREF", "ab12", "True");
		XMLMemento memento = XMLMemento.createWriteRoot("bugActionList");
		Util.saveBugMemento(memento, new BugInstance[] { bug, null }, "bugActionInfo");
		StringWriter writer = new StringWriter();
		memento.save(writer);
		BugInstance[] read = Util.readBugMemento(XMLMemento.createReadRoot(new StringReader(writer.toString())), "bugActionInfo");
		assertEquals(1, read.length);
		assertEquals("p|3.0.1.0|../src/a.c|5|9|f|NULL_DEREF|ab12|True", read[0].getProjectName() + "|" + read[0].getDid() + "|"
				+ read[0].getFilepath() + "|" + read[0].getLine_src() + "|" + read[0].getLine_sink() + "|" + read[0].getFunc()
				+ "|" + read[0].getType() + "|" + read[0].getDeterminant() + "|" + read[0].getAlarmClassification());
		assertEquals(0, Util.readBugMemento(XMLMemento.createWriteRoot("bugActionList"), "bugActionInfo").length);
	}

	/** The view configuration is stored as List.toString and read back; nothing stored is empty, not null. */
	@Test
	public void restoreFromReadsListToString() {
		List<String> list = Arrays.asList("Uninspected", "True", "Intentional");
		assertEquals(list, Util.restoreFrom(list.toString()));
		assertTrue(Util.restoreFrom("").isEmpty());
		assertTrue(Util.restoreFrom("[]").isEmpty());
	}

	@Test
	public void sha1IsHexOfUtf8() throws Exception {
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Util.SHA1("abc"));
	}
}
