package com.sybebex.ide.resource.resinfo;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Base of every control record: id, parent id, control type (index into cszTag), the child id
 * list "|a|b|" and one Layout per orientation (keyed by the cszFrmMode text).
 */
public class ITEM_INFO extends CLMLAYOUT_INFO {
	public String id = "";
	public String pID = "";
	public int type;
	public String children = "";
	public String titleText = "";
	public int alwaysAtTop;
	public int alwaysAtBottom;
	public Hashtable<String, Layout> layout = new Hashtable<String, Layout>();

	public ITEM_INFO() {
		super();
	}

	public ITEM_INFO getCopy() {
		ITEM_INFO info = new ITEM_INFO();
		info.copy(this);
		return info;
	}

	/** Copies the base fields, every orientation's layout (as new objects) and the CLm layout info. */
	public void copy(ITEM_INFO source) {
		id = source.id;
		pID = source.pID;
		type = source.type;
		children = source.children;
		titleText = source.titleText;
		alwaysAtTop = source.alwaysAtTop;
		alwaysAtBottom = source.alwaysAtBottom;
		layout = new Hashtable<String, Layout>();
		for (Enumeration<String> e = source.layout.keys(); e.hasMoreElements();) {
			String mode = e.nextElement();
			layout.put(mode, new Layout(source.layout.get(mode)));
		}
		super.copy(source);
	}

	/** Takes the per-orientation style of the source's layouts. */
	public void copyStyle(ITEM_INFO source) {
		for (Enumeration<String> e = source.layout.keys(); e.hasMoreElements();) {
			String mode = e.nextElement();
			Layout mine = layout.get(mode);
			if (mine != null)
				mine.style = source.layout.get(mode).style;
		}
	}

	public void SetLayout(Layout l) {
		layout.put(l.mode, l);
	}

	public Layout GetLayout(int modeIndex) {
		return layout.get(cszFrmMode[modeIndex]);
	}

	/** Records the container layout style of an orientation (the live layout is not rebuilt). */
	@Override
	public void setLayoutStyle(String mode, String style) {
		super.setLayoutStyle(mode, style);
	}

	/** Rebuilds the live container layout for the style of an orientation; false when refused. */
	@Override
	public boolean setLayoutStyleLayout(String mode, String style) {
		return super.setLayoutStyleLayout(mode, style);
	}

	/** Builds the live container layout from the stored style of an orientation. */
	@Override
	public void assignClmLayout(String mode) {
		super.assignClmLayout(mode);
	}
}
