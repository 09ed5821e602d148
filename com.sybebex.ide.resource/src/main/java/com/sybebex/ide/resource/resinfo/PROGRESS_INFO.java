package com.sybebex.ide.resource.resinfo;

/**
 * Progress and Slider: the range, the value, the bar colour and (slider) a title.
 */
public class PROGRESS_INFO extends ITEM_INFO implements FrameConst {
	public int min = 0;
	public int max = 100;
	public int value = 0;
	public String barColor = "Default";
	public String bgColor = "Default";
	public String showTitleText = BOOL[1];

	public PROGRESS_INFO() {
	}

	public PROGRESS_INFO getCopy() {
		PROGRESS_INFO info = new PROGRESS_INFO();
		info.copy(this);
		return info;
	}

	@Override
	public void copy(ITEM_INFO source) {
		super.copy(source);
		PROGRESS_INFO src = (PROGRESS_INFO) source;
		min = src.min;
		max = src.max;
		value = src.value;
		barColor = src.barColor;
		bgColor = src.bgColor;
		showTitleText = src.showTitleText;
	}
}
