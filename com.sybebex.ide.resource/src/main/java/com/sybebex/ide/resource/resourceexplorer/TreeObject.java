package com.sybebex.ide.resource.resourceexplorer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the Resource Explorer tree. Depth 0 is the project (info = its name), depth 1 a
 * resolution folder of Res (info = the folder name) or the string table, depth 2 a form, popup,
 * language or image (info = its file), depth 3 a panel of a form or popup. The kind indexes
 * ResourceExplorer.cszKindName.
 */
public class TreeObject {
	public static final int KIND_FOLDER = 0;
	public static final int KIND_FORM = 1;
	public static final int KIND_POPUP = 2;
	public static final int KIND_PANEL = 3;
	public static final int KIND_STRING = 4;
	public static final int KIND_FILE = 5;

	private final String id;
	private final int kind;
	private TreeObject parent;
	private final List<TreeObject> children = new ArrayList<TreeObject>();
	public Object info;

	public TreeObject(String id, int kind, Object info) {
		this.id = id;
		this.kind = kind;
		this.info = info;
	}

	public String getId() {
		return id;
	}

	public int getKind() {
		return kind;
	}

	public int getDepth() {
		return parent == null ? 0 : parent.getDepth() + 1;
	}

	public TreeObject getParent() {
		return parent;
	}

	public TreeObject addChild(TreeObject child) {
		child.parent = this;
		children.add(child);
		return child;
	}

	public void removeChild(TreeObject child) {
		if (children.remove(child))
			child.parent = null;
	}

	public List<TreeObject> getChildren() {
		return children;
	}

	@Override
	public String toString() {
		return id;
	}

	/** Copies a file (the target's folder must exist); false when it could not be copied. */
	public static boolean copyFile(File source, File target) {
		try {
			Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
