/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.core.IManagedConfigElement (CDT managed build, not
 * served): an element of a build definition. The code only keeps lists of them.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedConfigElement {
}
