package com.sybebex.test.system.util;

import com.sybebex.system.SystemTestConstants;
import com.sybebex.test.system.action.contribution.SystemTestActionContributor;

import java.util.TimerTask;

/**
 * Timer task of SystemTestCommonUtil.startTimer: reports whether the broker link is up
 * (920 connected, 921 not connected).
 */
public class ConnectionRequest extends TimerTask {
	public void run() {
		SystemTestActionContributor.setConnectionChange(SystemTestCommonUtil.isAvailableTransport() ? SystemTestConstants.CONNECTED : SystemTestConstants.NOT_CONNECT);
	}
}
