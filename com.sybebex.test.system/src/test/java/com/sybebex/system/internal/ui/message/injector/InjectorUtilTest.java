package com.sybebex.system.internal.ui.message.injector;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class InjectorUtilTest {
	/** The key message starts after the time field, even when the time text also occurs earlier. */
	@Test
	public void keyMessageFollowsTimeField() {
		assertArrayEquals(new String[] { "500", "527", "Hello,there" },
				InjectorUtil.getTrimmingData("4,500,527,1,2,0,Hello,there"));
	}
}
