package com.sybebex.ide.resource.common;

import java.awt.Color;
import java.io.File;
import java.util.Vector;

/**
 * One skin piece of a control: image files drawn on each other, each with an optional colour (laid
 * over the image) and an opacity. Names are file names in the skin folder of the tag key.
 */
public class Image_info {
	public Vector<String> names = new Vector<String>();
	public Vector<Color> colors = new Vector<Color>();
	public Vector<Float> opacities = new Vector<Float>();
	private final File dir;

	public Image_info(File dir) {
		this.dir = dir;
	}

	public void add(String name, Color color, float opacity) {
		names.add(name);
		colors.add(color);
		opacities.add(opacity);
	}

	public File getFile(int index) {
		return new File(dir, names.get(index));
	}

	public void removeName(int index) {
		if (index < 0 || index >= names.size())
			return;
		names.remove(index);
		colors.remove(index);
		opacities.remove(index);
	}

	public void setColor(int index, Color color) {
		if (index >= 0 && index < colors.size())
			colors.set(index, color);
	}

	public void setOpacity(int index, float opacity) {
		if (index >= 0 && index < opacities.size())
			opacities.set(index, opacity);
	}

	public Image_info getCopy() {
		Image_info copy = new Image_info(dir);
		copy.names.addAll(names);
		copy.colors.addAll(colors);
		copy.opacities.addAll(opacities);
		return copy;
	}
}
