/*
 * Stand-in for org.eclipse.jface.util.Assert of JFace 3.2, which GEF/Draw2d 3.2 call and later JFace
 * releases dropped. A fragment of org.eclipse.jface, so the class joins the package GEF loads it from;
 * the checks are handed on to org.eclipse.core.runtime.Assert (equinox.common). Called members only.
 */
package org.eclipse.jface.util;

public final class Assert {

	private Assert() {
	}

	public static void isNotNull(Object object) {
		org.eclipse.core.runtime.Assert.isNotNull(object);
	}

	public static void isNotNull(Object object, String message) {
		org.eclipse.core.runtime.Assert.isNotNull(object, message);
	}

	public static boolean isTrue(boolean expression) {
		return org.eclipse.core.runtime.Assert.isTrue(expression);
	}

	public static boolean isTrue(boolean expression, String message) {
		return org.eclipse.core.runtime.Assert.isTrue(expression, message);
	}
}
