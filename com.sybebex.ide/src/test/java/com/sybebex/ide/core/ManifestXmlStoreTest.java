package com.sybebex.ide.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ManifestXmlStoreTest {
	private static String path(String name) throws Exception {
		return new File(ManifestXmlStoreTest.class.getResource("/manifests/" + name).toURI()).getPath();
	}

	@Test
	public void readsTheNewerLayout() throws Exception {
		ManifestXmlStore store = new ManifestXmlStore(path("new-manifest.xml"));
		assertEquals("93bt1p123e", store.getId());
		assertEquals("9C645DDBA19C71BAD1204DA4DAA7A0B9", store.getSecret());
		assertEquals("2.0", store.getApiVersion());
		assertEquals("WebApp", store.getM_ApplicationType());
		assertTrue(store.hasPrivilege("NOTIFICATION"));
		assertFalse(store.hasPrivilege("LOCATION"));
	}

	@Test
	public void readsTheOlderLayout() throws Exception {
		ManifestXmlStore store = new ManifestXmlStore(path("old-manifest.xml"));
		assertEquals("ab12cd34ef", store.getId());
		assertEquals("1.1", store.getApiVersion());
		assertArrayEquals(new String[] { "480x800", "240x400" }, store.getScreenSizes());
		assertArrayEquals(new String[] { "LOCATION" }, store.getPrivileges().getNames());
	}

	@Test
	public void aMissingManifestHasNoVersionOrId() {
		ManifestXmlStore store = new ManifestXmlStore(new File("no-such-dir", "manifest.xml").getPath());
		assertEquals("", store.getApiVersion());
		assertEquals("", store.getId());
		assertEquals(0, store.getScreenSizes().length);
	}
}
