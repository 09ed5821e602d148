/*
 * Stand-in for CDT's org.eclipse.cdt.utils.spawner.EnvironmentReader (CDT's native plug-in, not served):
 * the environment of this process, as the served CDT core reads it.
 */
package org.eclipse.cdt.utils.spawner;

import java.util.Properties;

public class EnvironmentReader {

	public static Properties getEnvVars() {
		Properties properties = new Properties();
		properties.putAll(System.getenv());
		return properties;
	}

	public static String getEnvVar(String key) {
		return System.getenv(key);
	}
}
