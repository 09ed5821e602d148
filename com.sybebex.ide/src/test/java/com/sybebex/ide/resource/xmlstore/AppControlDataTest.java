package com.sybebex.ide.resource.xmlstore;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppControlDataTest {

	@Test
	public void removesCapabilityGivenByItsGeneratedOperationId() {
		AppControlData data = new AppControlData();
		data.addCapability("osp.appcontrol.operation.view", "http", "text/html", true);

		data.removeCapability("osp.appcontrol.operation.view", "http", "text/html", true);

		assertTrue(data.getCapabilityList().isEmpty());
	}
}
