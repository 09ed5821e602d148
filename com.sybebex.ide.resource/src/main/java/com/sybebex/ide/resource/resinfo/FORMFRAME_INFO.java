package com.sybebex.ide.resource.resinfo;

/**
 * The form itself: its file (head path = project resource folder, file name = the XML path), the
 * file it was loaded from (a rename writes the new file and removes that one), background and the
 * translucent bands.
 */
public class FORMFRAME_INFO extends ITEM_INFO implements FrameConst {
	private String headPath = "";
	private String fileName = "";
	private String oldFile = "";
	public String bg = "Default";
	public int bgColorOpacity = 100;
	public String translucentIndicator = BOOL[1];
	public String translucentHeader = BOOL[1];
	public String translucentFooter = BOOL[1];

	public FORMFRAME_INFO() {
		type = 0;
	}

	public FORMFRAME_INFO getCopy() {
		FORMFRAME_INFO info = new FORMFRAME_INFO();
		info.copy(this);
		return info;
	}

	@Override
	public void copy(ITEM_INFO source) {
		super.copy(source);
		FORMFRAME_INFO src = (FORMFRAME_INFO) source;
		headPath = src.headPath;
		fileName = src.fileName;
		oldFile = src.oldFile;
		bg = src.bg;
		bgColorOpacity = src.bgColorOpacity;
		translucentIndicator = src.translucentIndicator;
		translucentHeader = src.translucentHeader;
		translucentFooter = src.translucentFooter;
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
