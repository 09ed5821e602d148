/*
 * Turns the unused entries of an UnusedPrivileges map into project markers, and removes privilege
 * markers from a project.
 */
package com.sybebex.ban.core.checkers;

import com.sybebex.ide.utils.EditorMarkerInfo;
import com.sybebex.ide.utils.MarkerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class ReportUnusedPrivileges {
	public static void reportProblems(IResource res, UnusedPrivileges unusedPrivs) {
		if (!(res instanceof IProject) || unusedPrivs == null) {
			return;
		}
		
		List<EditorMarkerInfo> markerList = new ArrayList<EditorMarkerInfo>();
		Map<String, String> privs = unusedPrivs.getPrivileges();
		
		for (Map.Entry<String, String> entry: privs.entrySet()) {
			if (entry.getValue().equals("NOT_USED")) {
				EditorMarkerInfo info = new EditorMarkerInfo(MarkerUtil.MARKERTYPE_PRIVIVIGE_UNUSED, res, 0, new StringBuilder("The ").append(entry.getKey().trim()).append(" privilege remains unused.").toString());
				markerList.add(info);
			}
		}
		
		if (markerList.size() > 0) {
			MarkerUtil.addMarkers((IProject) res, markerList);
		}
	}
	
	public static void clearPrivilegeMarkers(IProject prj) {
		if (prj != null) {
			try {
				// A failure here is printed and the MarkerUtil removals below still run.
				prj.deleteMarkers("com.sybebex.ban.core.PrivilegeCheckProblem", true, IResource.DEPTH_INFINITE);
			} catch (CoreException e) {
				e.printStackTrace();
			}
			MarkerUtil.removeMarkers(prj, "com.sybebex.ide.privilege_unused");
			MarkerUtil.removeMarkers(prj, "com.sybebex.ide.privilege_violation");
		}
	}
}
