package com.dalrinex.pa.finch.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileLineCounterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String path, String text) throws Exception {
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	/** Code lines of .c/.cpp/.h files under a folder, comments and blank lines left out. */
	@Test
	public void countsCodeLinesOfSourceFilesInFolder() throws Exception {
		write("src/a.c", "// header\n#include <stdio.h>\n\nint main() { /* start */\n  return 0; // done\n}\n");
		write("src/sub/b.H", "/* a block\n\n   comment */ int x;\n");
		write("src/sub/c.cpp", "const char *s = \"/* not a comment\";\nint y;\n");
		write("src/notes.txt", "not counted\n");
		assertEquals(4 + 1 + 2, new FileLineCounter().countFileLine(new File(folder.getRoot(), "src").getPath()));
	}

	@Test
	public void missingPathGivesMinusOne() {
		assertEquals(-1, new FileLineCounter().countFileLine(new File(folder.getRoot(), "none").getPath()));
	}
}
