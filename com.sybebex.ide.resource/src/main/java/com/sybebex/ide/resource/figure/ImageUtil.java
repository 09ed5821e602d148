package com.sybebex.ide.resource.figure;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;

/**
 * Helpers of the image composition: text margins, placed bitmaps, reading skin files and turning
 * the composed picture into an SWT image.
 */
public class ImageUtil {

	/** Space kept free around the text. */
	public static class Margin {
		public int m_left, m_top, m_right, m_bottom;

		public Margin() {
		}

		public Margin(int horizontal, int vertical) {
			this(horizontal, vertical, horizontal, vertical);
		}

		public Margin(int left, int top, int right, int bottom) {
			m_left = left;
			m_top = top;
			m_right = right;
			m_bottom = bottom;
		}
	}

	/** A bitmap drawn into the control: no location means centered, no size its own size. */
	public static class File_Info {
		public File image;
		public Point location;
		public Dimension size;
	}

	private static final Map<String, BufferedImage> cache = new HashMap<String, BufferedImage>();

	/** The picture of a file, read once; null when it cannot be read. */
	public static synchronized BufferedImage read(File file) {
		if (file == null || !file.isFile())
			return null;
		String key = file.getAbsolutePath() + "@" + file.lastModified();
		if (!cache.containsKey(key)) {
			BufferedImage image = null;
			try {
				image = ImageIO.read(file);
			} catch (IOException e) {
				image = null;
			}
			cache.put(key, image);
		}
		return cache.get(key);
	}

	/** The extent of a text in a font; with delimiters, line breaks start new lines. */
	public static Dimension getTextSize(String text, Font font, boolean delimiter) {
		if (text == null || text.isEmpty())
			return new Dimension(0, 0);
		Image image = new Image(Display.getDefault(), 1, 1);
		GC gc = new GC(image);
		try {
			if (font != null)
				gc.setFont(font);
			org.eclipse.swt.graphics.Point p = gc.textExtent(text, delimiter ? SWT.DRAW_DELIMITER : 0);
			return new Dimension(p.x, p.y);
		} finally {
			gc.dispose();
			image.dispose();
		}
	}

	/** An SWT image of a composed picture, transparency kept. */
	public static Image toImage(BufferedImage picture) {
		int w = picture.getWidth(), h = picture.getHeight();
		ImageData data = new ImageData(w, h, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		byte[] alpha = new byte[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int argb = picture.getRGB(x, y);
				data.setPixel(x, y, argb & 0xFFFFFF);
				alpha[y * w + x] = (byte) (argb >>> 24);
			}
		}
		data.alphaData = alpha;
		return new Image(Display.getDefault(), data);
	}
}
