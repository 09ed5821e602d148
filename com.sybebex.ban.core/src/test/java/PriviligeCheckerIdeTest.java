import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sybebex.ide.utils.WorkspaceUtils;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Part 001's privilege check (default package, in bundle com.sybebex.ban.core) on the Demo project
 * of 009's tests (manifest.xml and the preprocessed files of its Simulator-Debug build), whose
 * .badaprj names the SDK of the IDE's preferences.
 */
public class PriviligeCheckerIdeTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private void copy(File from, File to, String sdk) throws Exception {
		if (from.isDirectory()) {
			to.mkdirs();
			for (File file : from.listFiles()) {
				copy(file, new File(to, file.getName()), sdk);
			}
		} else {
			String text = new String(Files.readAllBytes(from.toPath()), StandardCharsets.UTF_8);
			Files.write(to.toPath(), text.replace("@SDK@", sdk).getBytes(StandardCharsets.UTF_8));
		}
	}

	@Test
	public void checksThePrivilegesOfTheProjectsBuild() throws Exception {
		// the IDE is assembled in <source tree>/product/target/eclipse
		File root = new File(new URL(System.getProperty("osgi.install.area")).toURI()).getParentFile().getParentFile().getParentFile();
		String sdk = WorkspaceUtils.getDefaultBadaSdkRoot();
		copy(new File(root, "com.sybebex.dalrinex.lib/src/test/resources/project"), folder.getRoot(), sdk);
		File project = new File(folder.getRoot(), "Demo");
		Files.write(new File(project, ".badaprj").toPath(), ("<bada><sdk>" + sdk + "</sdk></bada>").getBytes(StandardCharsets.UTF_8));

		PriviligeChecker checker = new PriviligeChecker(project.getPath(), "Simulator-Debug");
		assertTrue(checker.doCheck());
		assertNull(checker.getErrorMsg());

		PriviligeChecker unbuilt = new PriviligeChecker(project.getPath(), "Target-Debug");
		assertFalse(unbuilt.doCheck());
		assertEquals("Build the project to check privilege violation.", unbuilt.getErrorMsg());
	}
}
