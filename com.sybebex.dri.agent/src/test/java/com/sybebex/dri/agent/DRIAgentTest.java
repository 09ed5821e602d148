package com.sybebex.dri.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The DRI agent as the debugger uses it: a target and a client channel over HTTP on loopback.
 */
public class DRIAgentTest {
	private DRIAgent agent;
	private String base;

	@Before
	public void startAgent() {
		agent = new DRIAgent();
		agent.setConf(new DRIAgentConf());
		base = "http://127.0.0.1:" + agent.start().getPort();
	}

	@After
	public void stopAgent() {
		agent.stop();
	}

	@Test
	public void targetMessagesReachTheClientInOrderUntilTheTargetIsDeleted() throws Exception {
		String target = request(base, "POST", "/channel/target", null)[2];
		String client = request(base, "POST", "/channel/client", null)[2];
		assertTrue(target.startsWith("http://127.0.0.1:") && target.contains("/channel/target/"));
		String clientPath = client.substring(client.indexOf("/channel/"));
		String targetPath = target.substring(target.indexOf("/channel/"));

		for (int i = 1; i <= 10; i++) {
			assertEquals("200", request(base, "POST", targetPath, "[{\"n\":" + i + "}]")[0]);
		}
		String polled = request(base, "GET", clientPath, null)[1];
		assertTrue(polled.startsWith("[{\"Headers\":[[\"Tool\",\"WebInspectorRemote\"],[\"Origin\",\"agent\"]],"
				+ "\"Content\":{\"event\":\"peerConnected\"}},"));
		int last = 0;
		for (int i = 1; i <= 10; i++) {
			int at = polled.indexOf("{\"n\":" + i + "}");
			assertTrue("message " + i + " in order: " + polled, at > last);
			last = at;
		}
		assertEquals("[]", request(base, "GET", clientPath, null)[1]);

		assertEquals("200", request(base, "DELETE", targetPath, null)[0]);
		assertEquals("404", request(base, "GET", targetPath, null)[0]);
		assertTrue(request(base, "GET", clientPath, null)[1].contains("peerDisconnected"));
		assertEquals("400", request(base, "POST", clientPath, "[{}]")[0]);
	}

	@Test
	public void aFileIsNotFoundOutsideTheBundle() throws Exception {
		assertEquals("404", request(base, "GET", "/client/weinre-client.html", null)[0]);
	}

	/** Returns the status, the body and the Location header. */
	static String[] request(String base, String method, String path, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		connection.setRequestMethod(method);
		if (body != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = connection.getResponseCode();
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			if (in != null) in.transferTo(content);
		}
		return new String[] {String.valueOf(status), content.toString(StandardCharsets.UTF_8),
				connection.getHeaderField("Location")};
	}
}
