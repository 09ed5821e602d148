package com.sybebex.dalrinex.fileManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileDataTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File[] sorted(File[] files) {
		Arrays.sort(files);
		return files;
	}

	/** Incremental runs take only the .i files that are new or changed since the saved fileManager.dat. */
	@Test
	public void incrementalTakesOnlyChangedFilesAcrossRuns() throws Exception {
		File a = folder.newFile("a.i"), b = folder.newFile("b.i");
		Files.write(a.toPath(), "int a;".getBytes());
		Files.write(b.toPath(), "int b;".getBytes());
		String dat = new File(folder.getRoot(), "fileManager.dat").getPath();
		File[] files = { a, b };

		FileManager first = new FileManager(dat);
		assertArrayEquals(files, sorted(first.fileData.getTargetFileData(files, true)));
		assertEquals(true, first.writeData(dat));

		assertEquals(0, new FileManager(dat).fileData.getTargetFileData(files, true).length);
		Files.write(b.toPath(), "int b2;".getBytes());
		FileManager second = new FileManager(dat);
		assertArrayEquals(new File[] { b }, second.fileData.getTargetFileData(files, true));
		assertArrayEquals(files, sorted(new FileManager(dat).fileData.getTargetFileData(files, false)));
	}
}
