package com.sybebex.jsdebug.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.commands.Command;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.junit.Test;

import com.sybebex.jsdebug.editors.DRIEditor;
import com.sybebex.jsdebug.editors.DRIEditorInput;
import com.sybebex.jsdebug.editors.DRINewEditorHandler;

/**
 * Start and stop of JavaScript debugging as 015's action drives it: an agent per web control id, the
 * debugger editor on the agent's client page, and all of it gone again after the unload.
 */
public class DRIAgentAdaptorIdeTest {
	@Test
	public void anAgentServesTheDebuggerEditorUntilItIsUnloaded() throws Exception {
		DRIAgentAdaptor adaptor = new DRIAgentAdaptor();
		Display.getDefault().syncExec(() -> adaptor.loadDRIAgents(new String[] {"webctl1"}, 1, "127.0.0.1"));
		DRIEditor editor = DRIAgentAdaptor.agentMap.get("webctl1");
		assertNotNull(editor);
		String client = ((DRIEditorInput) editor.getEditorInput()).getClientResourcePath();
		String base = client.substring(0, client.length() - "/client/".length());
		Command newEditor = PlatformUI.getWorkbench().getService(ICommandService.class)
				.getCommand("org.eclipse.ui.window.newEditor");
		assertTrue(newEditor.getHandler() instanceof DRINewEditorHandler);

		AtomicReference<String> shown = new AtomicReference<>("");
		for (int i = 0; i < 100 && !shown.get().endsWith("/client/weinre-client.html"); i++) {
			Thread.sleep(100);
			Display.getDefault().syncExec(() -> shown.set(shownUrl(editor.getSite().getShell(), base)));
		}
		assertEquals(base + "/client/weinre-client.html", shown.get());

		String target = post(base + "/channel/target", null);
		String clientChannel = post(base + "/channel/client", null);
		post(target, "[{\"method\":\"registerTarget\"}]");
		assertTrue(get(clientChannel).endsWith(",{\"method\":\"registerTarget\"} ]"));

		AtomicReference<Boolean> unloaded = new AtomicReference<>();
		Display.getDefault().syncExec(() -> unloaded.set(adaptor.unloadDRIAgents()));
		assertTrue(unloaded.get());
		assertTrue(DRIAgentAdaptor.idList.isEmpty());
		assertTrue(!(newEditor.getHandler() instanceof DRINewEditorHandler));
		try {
			get(clientChannel);
			throw new AssertionError("the agent still answers");
		} catch (IOException e) {
			// stopped with its editor: refused, or (its port held by the browser's processes) no answer
		}
	}

	@Test
	public void aSecondLoadStillRestoresTheWorkbenchNewEditorHandler() {
		DRIAgentAdaptor adaptor = new DRIAgentAdaptor();
		Display.getDefault().syncExec(() -> {
			adaptor.loadDRIAgents(new String[] {"webctl1"}, 1, "127.0.0.1");
			adaptor.loadDRIAgents(new String[] {"webctl2"}, 1, "127.0.0.1");
			adaptor.unloadDRIAgents();
		});
		assertTrue(DRIAgentAdaptor.idList.isEmpty());
		Command newEditor = PlatformUI.getWorkbench().getService(ICommandService.class)
				.getCommand("org.eclipse.ui.window.newEditor");
		assertTrue(!(newEditor.getHandler() instanceof DRINewEditorHandler));
	}

	/** The page of the browser under control that shows one of the agent's pages, or "". */
	private static String shownUrl(Control control, String base) {
		if (control instanceof Browser && ((Browser) control).getUrl().startsWith(base)) {
			return ((Browser) control).getUrl();
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				String url = shownUrl(child, base);
				if (!url.isEmpty()) return url;
			}
		}
		return "";
	}

	/** Returns the Location of a new channel, or the body. */
	private static String post(String url, String body) throws IOException {
		HttpURLConnection connection = open(url);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			if (body != null) out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		String location = connection.getHeaderField("Location");
		return location != null ? location : read(connection);
	}

	private static String get(String url) throws IOException {
		return read(open(url));
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		return connection;
	}

	private static String read(HttpURLConnection connection) throws IOException {
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		try (InputStream in = connection.getInputStream()) {
			in.transferTo(content);
		}
		return content.toString(StandardCharsets.UTF_8);
	}
}
