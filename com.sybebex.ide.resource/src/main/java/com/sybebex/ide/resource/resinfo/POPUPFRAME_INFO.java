package com.sybebex.ide.resource.resinfo;

/**
 * The popup itself: its file (head path = project resource folder, file name = the XML path), the
 * file it was loaded from (a rename writes the new file and removes that one), and its
 * layouts.
 */
public class POPUPFRAME_INFO extends ITEM_INFO implements FrameConst {
	private String headPath = "";
	private String fileName = "";
	private String oldFile = "";

	public POPUPFRAME_INFO() {
		type = 6;
	}

	public POPUPFRAME_INFO getCopy() {
		POPUPFRAME_INFO info = new POPUPFRAME_INFO();
		info.copy(this);
		return info;
	}

	@Override
	public void copy(ITEM_INFO source) {
		super.copy(source);
		POPUPFRAME_INFO src = (POPUPFRAME_INFO) source;
		headPath = src.headPath;
		fileName = src.fileName;
		oldFile = src.oldFile;
	}

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public String getFileName() {
		return fileName;
	}

	/** The first name given is the file on disk. */
	public void setFileName(String fileName) {
		if (oldFile.isEmpty())
			oldFile = fileName;
		this.fileName = fileName;
	}

	public String getOldFile() {
		return oldFile;
	}

	public void setOldFile(String oldFile) {
		this.oldFile = oldFile;
	}
}
