/*
 * Deletes, collects, tests and filters workspace markers of the plugin's audit marker type and its
 * subtypes. removeMarkers deletes a resource's markers, then has Activator clear its bug
 * collection. findMarkerForJavaElement matches each marker's UNIQUE_JAVA_ID attribute against an
 * element's handle identifier. Lookup failures are printed to standard out, and getMarkers then
 * returns an empty array.
 */
package com.dalrinex.pa.finch.reporter;

import com.dalrinex.pa.finch.Activator;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaElement;

public final class MarkerUtil {

	static final Pattern fullName = Pattern
			.compile("^(.+?)(([$+][0-9].*)?)");

	private MarkerUtil() {
	}

	public static void removeMarkers(IResource res, boolean incremental)
			throws CoreException {
		res.deleteMarkers("com.sybebex.dalrinex.auditmarker", true,
				IResource.DEPTH_INFINITE);
		Activator.clearBugCollection(res, incremental);
	}

	/**
	 * Shared zero-length result for getMarkers when the lookup fails.
	 */
	private static final IMarker[] EMPTY = new IMarker[0];


	/**
	 * Find markers for the given java element: the element itself and its
	 * direct children, or every descendant when recursive.
	 */
	public static Set<IMarker> findMarkerForJavaElement(
			IJavaElement elt, IMarker [] possibleCandidates, boolean recursive) {
		String id = elt.getHandleIdentifier();
		Set<IMarker>  markers = new HashSet<IMarker>();
		for(IMarker marker  : possibleCandidates) {
			try {
				Object elementId = marker.getAttribute("UNIQUE_JAVA_ID");
				// Markers without the attribute, or with a non-string value, are skipped.
				if(elementId instanceof String) {
					String stringId = (String) elementId;
					// Non-recursive mode keeps the element's own markers and those whose id
					// isDirectChild accepts; recursive mode keeps every id that starts with the
					// element's id.
					if(!recursive) {
						if(stringId.equals(id)) {
							markers.add(marker);
						} else if( isDirectChild(id, stringId) ) {
							markers.add(marker);
						}
					} else {
						if(stringId.startsWith(id)) {
							markers.add(marker);
						}
					}
				}
			} catch (CoreException e) {
				System.out.println("Marker does not contain valid java element id:" + e.getMessage());
			}
		}
		return markers;
	}

	
	private static boolean isDirectChild(String parentId, String childId) {
		// a direct child's id is the parent's id followed by '(' and more text
		if(!childId.startsWith(parentId) || childId.length() <= parentId.length() + 1) {
			return false;
		}
		// The length guard ensures at least one char follows the '(': for parent "X", child "X(1"
		// is true, "X(" fails the length test, and "XY" fails here.
		if(childId.charAt(parentId.length()) == '(') {
			return true;
		}
		return false;
	}


	public static boolean isFinchMarker(final IMarker marker) {

		try {
			// Null, deleted and non-audit markers are rejected; exists is tested before
			// isSubtypeOf, which throws for a marker that no longer exists.
			if (marker == null || !marker.exists()
					|| !marker.isSubtypeOf("com.sybebex.dalrinex.auditmarker")) {
				return false;
			}
			return true;
		} catch (final CoreException e) {
			System.out
					.println("Exception while checking Finch type on marker.:"
							+ e.getMessage());
			return false;
		}
	}

	public static IMarker[] getAllMarkers(IResource fileOrFolder) {
		return getMarkers(fileOrFolder, IResource.DEPTH_INFINITE);
	}

	public static IMarker[] getMarkers(IResource fileOrFolder, int flag) {
		try {
			return fileOrFolder.findMarkers("com.sybebex.dalrinex.auditmarker", true, flag);
		} catch (CoreException e) {
			System.out.println("Cannot collect FindBugs warnings from: " + fileOrFolder);
		}
		return EMPTY;
	}
	
	public static void clearAllMarkers() {
		IProject[] projs = ResourcesPlugin.getWorkspace().getRoot()
				.getProjects();
		for (IProject proj : projs) {
			try{
				// Failures are swallowed so one project's error does not stop the remaining
				// projects from being cleared.
				proj.deleteMarkers("com.sybebex.dalrinex.auditmarker", true, IResource.DEPTH_INFINITE);
			}catch (Exception e) {
			}
			
		}

	}
}
