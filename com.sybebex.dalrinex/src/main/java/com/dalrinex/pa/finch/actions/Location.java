package com.dalrinex.pa.finch.actions;

import org.eclipse.core.resources.IFile;

/*
 * Position in a file where a marker is placed
 */
public class Location {
	/**
	 * Package-private fields that FinchActionMarker.markLines sets directly.
	 */
	IFile file;

	String key;

	/**
	 * markLines never sets these.
	 */
	int charStart, charEnd;

	int lineNumber;
}
