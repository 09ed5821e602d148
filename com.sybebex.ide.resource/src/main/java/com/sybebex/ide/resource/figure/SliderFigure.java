package com.sybebex.ide.resource.figure;

import org.eclipse.draw2d.geometry.Dimension;

/**
 * Figure of a Slider: its skin at the control's size.
 */
public class SliderFigure extends AbstractFigure {

	public SliderFigure(String tagKey) {
		super(tagKey);
	}

	@Override
	public void createImage() {
		if (rect != null)
			createImage(m_Tag, new Dimension(rect.width, rect.height), backColor, backColor == null ? -1 : 0.1f + opacity * 0.009f);
	}

	@Override
	protected int getType() {
		return 8;
	}
}
