/*
 * Package archive export operation that adds no behaviour of its own; both constructors pass the
 * resource, file name and PackageData straight to PackageArchiveExportOperation.
 */
package com.sybebex.ide.internal.ui;

import org.eclipse.core.resources.IResource;

public class JSPackageArchiveExportOperation extends PackageArchiveExportOperation {

	public JSPackageArchiveExportOperation(IResource res, String filename) {
		super(res, filename);
	}

	public JSPackageArchiveExportOperation(IResource res, String filename, PackageData packageData) {
		super(res, filename, packageData);
	}
	
}
