/*
 * Subclasses the shared property manager without adding or overriding anything.
 */
package com.sybebex.jsdt.ide.core;

import com.sybebex.ide.core.OspPropertyManager;

public class OspJSPropertyManager extends OspPropertyManager {
}
