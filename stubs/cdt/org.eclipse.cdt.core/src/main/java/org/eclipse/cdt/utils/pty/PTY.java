/*
 * Stand-in for CDT's org.eclipse.cdt.utils.pty.PTY (CDT's native plug-in, not served): a pseudo-terminal
 * needs CDT's native library, which is not here, so isSupported() says no and callers run the process
 * without one.
 */
package org.eclipse.cdt.utils.pty;

import java.io.IOException;

public class PTY {

	public PTY() throws IOException {
	}

	public static boolean isSupported() {
		return false;
	}
}
