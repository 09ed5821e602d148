/*
 * Subtype of PackageData with no members of its own, so it behaves exactly as its parent.
 */
package com.sybebex.ide.internal.ui;

public class JSPackageData extends PackageData {

}
