package com.sybebex.dri.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * In the running IDE the agent serves the inspector files from its bundle.
 */
public class DRIAgentIdeTest {
	@Test
	public void theClientPageAndTheTargetScriptAreServed() throws Exception {
		DRIAgent agent = new DRIAgent();
		agent.setConf(new DRIAgentConf());
		String base = "http://127.0.0.1:" + agent.start().getPort();
		try {
			String[] page = DRIAgentTest.request(base, "GET", "/client/", null);
			assertEquals("200", page[0]);
			assertTrue(page[1].contains("<title>weinre</title>"));
			String[] script = DRIAgentTest.request(base, "GET", "/weinre-target.js", null);
			assertEquals("200", script[0]);
			assertTrue(script[1].contains("modjewel"));
		} finally {
			agent.stop();
		}
	}
}
