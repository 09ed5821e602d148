package com.sybebex.startcheck;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.wiring.BundleRevision;

/**
 * The start check (test code, loaded only by bin/startcheck). Runs when the workbench is up and the
 * system property startcheck.out names the report file:
 * 1. every project bundle (the jars listed in startcheck.bundles) is started and must be ACTIVE
 *    (fragments: RESOLVED);
 * 2. every extension a project bundle contributes creates each class it names;
 * 3. the *IdeTest classes of every test fragment run with JUnit inside the workbench.
 * It prints one line per failure and "N passed, N failed", then closes the workbench.
 */
public class StartCheck implements IStartup {

	private static final String[] CLASS_ATTRIBUTES = { "class", "delegate", "contributorClass", "defaultHandler" };

	private final List<String> failures = new ArrayList<String>();
	private int passed;

	public void earlyStartup() {
		String out = System.getProperty("startcheck.out");
		if (out == null) {
			return;
		}
		try {
			run();
		} catch (Throwable t) {
			fail("start check itself", t);
		}
		report(new File(out));
		Display display = PlatformUI.getWorkbench().getDisplay();
		display.asyncExec(new Runnable() {
			public void run() {
				PlatformUI.getWorkbench().close();
			}
		});
	}

	private void run() {
		BundleContext context = FrameworkUtil.getBundle(getClass()).getBundleContext();
		String list = context.getProperty("startcheck.bundles");
		Set<String> jars = new HashSet<String>(Arrays.asList((list == null ? "" : list).split(",")));
		Bundle[] all = context.getBundles();
		List<Bundle> project = new ArrayList<Bundle>();
		Set<String> found = new HashSet<String>();
		for (Bundle bundle : all) {
			String location = bundle.getLocation();
			String name = location.substring(location.lastIndexOf('/') + 1).replaceFirst("^.*:", "");
			if (jars.contains(name)) {
				project.add(bundle);
				found.add(name);
			}
		}
		for (String jar : jars) {
			if (jar.length() > 0 && !found.contains(jar)) {
				failures.add("bundle " + jar + ": not installed");
			}
		}
		for (Bundle bundle : project) {
			checkBundle(bundle);
		}
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		for (Bundle bundle : project) {
			if (isFragment(bundle)) {
				continue;
			}
			for (IExtension extension : registry.getExtensions(ContributorFactoryOSGi.createContributor(bundle))) {
				for (IConfigurationElement element : extension.getConfigurationElements()) {
					checkElement(bundle, extension.getExtensionPointUniqueIdentifier(), element);
				}
			}
		}
		for (Bundle bundle : project) {
			if (isFragment(bundle) && bundle.getSymbolicName().endsWith(".tests")) {
				runTests(bundle);
			}
		}
	}

	private static boolean isFragment(Bundle bundle) {
		BundleRevision revision = bundle.adapt(BundleRevision.class);
		return revision != null && (revision.getTypes() & BundleRevision.TYPE_FRAGMENT) != 0;
	}

	private void checkBundle(Bundle bundle) {
		String what = "bundle " + bundle.getSymbolicName();
		if (isFragment(bundle)) {
			if (bundle.getState() == Bundle.RESOLVED) {
				passed++;
			} else {
				failures.add(what + ": fragment not resolved (state " + bundle.getState() + ")");
			}
			return;
		}
		try {
			bundle.start(Bundle.START_TRANSIENT);
		} catch (Throwable t) {
			fail(what, t);
			return;
		}
		if (bundle.getState() == Bundle.ACTIVE) {
			passed++;
		} else {
			failures.add(what + ": not active (state " + bundle.getState() + ")");
		}
	}

	private void checkElement(Bundle bundle, String point, final IConfigurationElement element) {
		for (final String attribute : CLASS_ATTRIBUTES) {
			final String value = element.getAttribute(attribute);
			if (value == null || value.length() == 0) {
				continue;
			}
			final String what = "extension " + bundle.getSymbolicName() + " " + point + " <" + element.getName() + " "
					+ attribute + "=\"" + value + "\">";
			final Throwable[] error = new Throwable[1];
			// An element with parameters is created as the platform does: through its parent, by its name.
			final Object parent = element.getChildren("parameter").length > 0 ? element.getParent() : null;
			PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
				public void run() {
					try {
						if ((parent instanceof IConfigurationElement
								? ((IConfigurationElement) parent).createExecutableExtension(element.getName())
								: element.createExecutableExtension(attribute)) == null) {
							error[0] = new NullPointerException("no object created");
						}
					} catch (Throwable t) {
						error[0] = t;
					}
				}
			});
			if (error[0] == null) {
				passed++;
			} else {
				fail(what, error[0]);
			}
		}
		for (IConfigurationElement child : element.getChildren()) {
			checkElement(bundle, point, child);
		}
	}

	private void runTests(Bundle fragment) {
		Bundle host = Platform.getHosts(fragment) == null ? null : Platform.getHosts(fragment)[0];
		if (host == null) {
			failures.add("tests " + fragment.getSymbolicName() + ": no host");
			return;
		}
		Enumeration<URL> entries = fragment.findEntries("/", "*IdeTest.class", true);
		while (entries != null && entries.hasMoreElements()) {
			String path = entries.nextElement().getPath();
			String name = path.substring(1, path.length() - ".class".length()).replace('/', '.');
			if (name.contains("$")) {
				continue;
			}
			Class<?> testClass;
			try {
				testClass = host.loadClass(name);
			} catch (Throwable t) {
				fail("test " + name, t);
				continue;
			}
			System.out.println("startcheck: running " + name);
			Result result = new JUnitCore().run(testClass);
			passed += result.getRunCount() - result.getFailureCount();
			for (Failure failure : result.getFailures()) {
				fail("test " + failure.getTestHeader(), failure.getException());
			}
		}
	}

	private void fail(String what, Throwable t) {
		StringWriter trace = new StringWriter();
		t.printStackTrace(new PrintWriter(trace));
		failures.add(what + ": " + t + "\n" + trace);
	}

	private void report(File out) {
		StringBuilder text = new StringBuilder();
		for (String failure : failures) {
			text.append("FAILED ").append(failure).append('\n');
		}
		text.append(passed).append(" passed, ").append(failures.size()).append(" failed\n");
		System.out.print(text);
		try (FileWriter writer = new FileWriter(out)) {
			writer.write(text.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
