package com.dalrinex.pa.finch.util;

import com.dalrinex.pa.finch.Activator;
import com.dalrinex.pa.finch.model.BugInstance;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IMemento;

/**
 * Saving and restoring the alarm list, SHA-1 sums, and the view configuration's list form.
 */
public class Util {

	/**
	 * Reads the alarms saved by saveBugMemento, one child of the given type each.
	 */
	public static BugInstance[] readBugMemento(IMemento memento, String childType) {
		IMemento[] children = memento.getChildren(childType);
		BugInstance[] bugs = new BugInstance[children.length];
		for (int i = 0; i < children.length; i++) {
			IMemento m = children[i];
			bugs[i] = new BugInstance(m.getString("projectName"), m.getString("did"), m.getString("filepath"),
					m.getInteger("line_src"), m.getInteger("line_sink"), m.getString("func"), m.getString("type"),
					m.getString("determinant"), m.getString("alarmClassification"));
		}
		return bugs;
	}

	/**
	 * Adds one child of the given type per alarm; a null array or null entries add nothing.
	 */
	public static void saveBugMemento(IMemento memento, BugInstance[] bugs, String childType) {
		for (int i = 0; bugs != null && i < bugs.length; i++) {
			BugInstance bug = bugs[i];
			if (bug == null)
				continue;
			IMemento m = memento.createChild(childType);
			m.putString("projectName", bug.getProjectName());
			m.putString("did", bug.getDid());
			m.putString("filepath", bug.getFilepath());
			m.putInteger("line_src", bug.getLine_src());
			m.putInteger("line_sink", bug.getLine_sink());
			m.putString("func", bug.getFunc());
			m.putString("type", bug.getType());
			m.putString("determinant", bug.getDeterminant());
			m.putString("alarmClassification", bug.getAlarmClassification());
		}
	}

	public static boolean deleteDir(File dir) {
		return Activator.deleteDir(dir);
	}

	/**
	 * The inverse of List.toString: "[Uninspected, True]" gives both names; "" or "[]" gives an
	 * empty list.
	 */
	public static List<String> restoreFrom(String saved) {
		List<String> list = new ArrayList<String>();
		String items = saved == null ? "" : saved.trim();
		if (items.startsWith("[") && items.endsWith("]"))
			items = items.substring(1, items.length() - 1);
		for (String item : items.split(",")) {
			if (item.trim().length() > 0)
				list.add(item.trim());
		}
		return list;
	}

	public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		return hex(md.digest(text.getBytes("UTF-8")));
	}

	/**
	 * The SHA-1 of the file's content, or null when it cannot be read.
	 */
	public static String getFileSHA1(File file) {
		try (InputStream in = new FileInputStream(file)) {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				md.update(buffer, 0, n);
			return hex(md.digest());
		} catch (IOException | NoSuchAlgorithmException e) {
			return null;
		}
	}

	private static String hex(byte[] digest) {
		StringBuilder sb = new StringBuilder();
		for (byte b : digest)
			sb.append(String.format("%02x", b));
		return sb.toString();
	}
}
