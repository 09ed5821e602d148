/*
 * Stand-in for WST JSDT's org.eclipse.wst.jsdt.core.IJavaScriptElement (not served): an element of
 * the JavaScript model; here only its type, adaptable as working sets need.
 */
package org.eclipse.wst.jsdt.core;

import org.eclipse.core.runtime.IAdaptable;

public interface IJavaScriptElement extends IAdaptable {
}
