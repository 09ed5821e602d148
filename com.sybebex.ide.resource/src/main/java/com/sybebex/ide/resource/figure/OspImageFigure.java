package com.sybebex.ide.resource.figure;

import com.sybebex.ide.resource.common.Image_info;
import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.figure.ImageUtil.File_Info;
import com.sybebex.ide.resource.figure.ImageUtil.Margin;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.FrameConst;

import java.awt.AlphaComposite;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Vector;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;

/**
 * The image engine of the control figures: each figure draws a picture (bgImage) composed of the
 * skin pieces of its tag (Tag_info of the tag key) or a bitmap of the project, a fill colour,
 * placed bitmaps and the text of textLabel.
 */
public abstract class OspImageFigure extends Figure implements FrameConst {

	/** Skin tag of each figure type (getType); the figures number some tags their own way. */
	private static final String[] sFigureTag = new String[56];
	static {
		System.arraycopy(cszTag, 0, sFigureTag, 0, Math.min(cszTag.length, sFigureTag.length));
		sFigureTag[9] = "EditArea";
		sFigureTag[11] = "Label";
		sFigureTag[28] = "ExpandableList";
		sFigureTag[39] = "Map";
		sFigureTag[42] = "TabBar";
		sFigureTag[46] = "TabBarItem";
		sFigureTag[48] = "ListView";
		sFigureTag[49] = "GroupedListView";
		sFigureTag[50] = "IconList";
		sFigureTag[51] = "Gallery";
		sFigureTag[52] = "TextBox";
		sFigureTag[53] = "SearchBar";
		sFigureTag[54] = "ExpandableEditArea";
		sFigureTag[55] = "Flash";
	}

	protected Tag_info m_Tag;
	protected String m_TagKey;
	protected Label textLabel = new Label("");
	protected Font font;
	protected Image bgImage;
	protected Color titleColor;
	/** Settings of the figure that only need a new picture when they change. */
	private final java.util.Map<String, Object> values = new java.util.HashMap<String, Object>();

	public OspImageFigure(String tagKey) {
		m_TagKey = tagKey;
		if (tagKey != null && getType() >= 0 && getType() < sFigureTag.length)
			m_Tag = OspResourceManager.getTagInfo(sFigureTag[getType()], tagKey);
	}

	/** The figure type, which names the skin tag. */
	protected abstract int getType();

	/** Builds bgImage from the figure's current settings. */
	public abstract void createImage();

	public void fireCreateImage() {
		createImage();
		repaint();
	}

	public void deleteImage() {
		if (bgImage != null && !bgImage.isDisposed())
			bgImage.dispose();
		bgImage = null;
	}

	/** Stores a setting; true when it changed (the picture is then rebuilt if isRepaint). */
	protected boolean setValue(String key, Object value, boolean isRepaint) {
		if (values.containsKey(key) && java.util.Objects.equals(values.get(key), value))
			return false;
		values.put(key, value);
		if (isRepaint)
			fireCreateImage();
		return true;
	}

	protected Object getValue(String key) {
		return values.get(key);
	}

	public Tag_info getTagInfo() {
		return m_Tag;
	}

	public String getTagKey() {
		return m_TagKey;
	}

	public boolean isScotia() {
		return OspResourceManager.isScotia(m_TagKey);
	}

	/** The form, popup or panel frame figure that holds the given figure, or null. */
	public IFigure getFrameFigure(IFigure figure) {
		for (IFigure f = figure; f != null; f = f.getParent())
			if (f instanceof FormFrameFigure || f instanceof PanelFrameFigure || f instanceof PopupFrameFigure)
				return f;
		return null;
	}

	private EditPart getFramePart() {
		IFigure frame = getFrameFigure(this);
		if (frame instanceof FormFrameFigure)
			return ((FormFrameFigure) frame).part;
		if (frame instanceof PanelFrameFigure)
			return ((PanelFrameFigure) frame).part;
		if (frame instanceof PopupFrameFigure)
			return ((PopupFrameFigure) frame).part;
		return null;
	}

	public EditPartViewer getViewer() {
		EditPart part = getFramePart();
		return part == null ? null : part.getViewer();
	}

	public int getModeIndex() {
		EditPart part = getFramePart();
		return part != null && part.getModel() instanceof FrameNode ? ((FrameNode) part.getModel()).getModeIndex() : 0;
	}

	/** Crosses out the picture (a control shown without its content). */
	protected void drawDiagonalLine() {
		if (bgImage == null || bgImage.isDisposed())
			return;
		GC gc = new GC(bgImage);
		org.eclipse.swt.graphics.Rectangle r = bgImage.getBounds();
		gc.setForeground(org.eclipse.draw2d.ColorConstants.lightGray);
		gc.drawLine(0, 0, r.width - 1, r.height - 1);
		gc.drawLine(0, r.height - 1, r.width - 1, 0);
		gc.dispose();
	}

	// ---------------------------------------------------------------- createImage overloads

	protected void createImage(File bg, Dimension size) {
		compose(size, bg, null, null, -1, null, null, 2, SWT.CENTER, SWT.CENTER, null, null, null, 0, true);
	}

	protected void createImage(File bg, Dimension size, int hAlign, int vAlign, int margin) {
		compose(size, bg, null, null, -1, null, null, 2, hAlign, vAlign, new Margin(margin, margin), null, null, 0, false);
	}

	protected void createImage(File bg, Dimension size, int hAlign, int vAlign, Margin margin) {
		compose(size, bg, null, null, -1, null, null, 2, hAlign, vAlign, margin, null, null, 0, false);
	}

	protected void createImage(File bg, Dimension size, Vector<File_Info> bitmaps, int hAlign, int vAlign, Margin margin) {
		compose(size, bg, null, null, -1, bitmaps, null, 2, hAlign, vAlign, margin, null, null, 0, false);
	}

	protected void createImage(File bg, Dimension size, Vector<File_Info> bitmaps, int hAlign, int vAlign, int margin) {
		compose(size, bg, null, null, -1, bitmaps, null, 2, hAlign, vAlign, new Margin(margin, margin), null, null, 0, false);
	}

	protected void createImage(File bg, Dimension size, File_Info icon, String subText, Color subColor, int subSize,
			int hPadding, int vPadding) {
		compose(size, bg, null, null, -1, null, icon, 2, SWT.CENTER, SWT.CENTER, new Margin(hPadding, vPadding), subText,
				subColor, subSize, false);
	}

	protected void createImage(File bg, List<Image_info> layers, Dimension size, int ellipsis, int hAlign, int vAlign,
			Margin margin) {
		compose(size, bg, layers, null, -1, null, null, ellipsis, hAlign, vAlign, margin, null, null, 0, false);
	}

	protected void createImage(File bg, Dimension size, Vector<File_Info> bitmaps, int ellipsis, int titleStyle,
			String title, Color titleColor, int titleSize, int hAlign, int vAlign, Margin margin) {
		compose(size, bg, null, null, -1, bitmaps, null, ellipsis, hAlign, vAlign, margin, titleStyle == 0 ? null : title,
				titleColor, titleSize, false);
	}

	protected void createImage(Tag_info tag, Dimension size) {
		compose(size, null, tag, null, -1, null, null, 2, SWT.CENTER, SWT.CENTER, null, null, null, 0, true);
	}

	protected void createImage(Tag_info tag, Dimension size, Color back, float opacity) {
		compose(size, null, tag, back, opacity, null, null, 2, SWT.CENTER, SWT.CENTER, null, null, null, 0, true);
	}

	protected void createImage(Tag_info tag, Dimension size, Color back, float opacity, int hAlign, int vAlign) {
		compose(size, null, tag, back, opacity, null, null, 2, hAlign, vAlign, null, null, null, 0, false);
	}

	protected void createImage(Tag_info tag, Dimension size, Color back, float opacity, int hAlign, int vAlign,
			Margin margin) {
		compose(size, null, tag, back, opacity, null, null, 2, hAlign, vAlign, margin, null, null, 0, false);
	}

	protected void createImage(Tag_info tag, Dimension size, Color back, float opacity, int ellipsis, int hAlign,
			int vAlign, Margin margin) {
		compose(size, null, tag, back, opacity, null, null, ellipsis, hAlign, vAlign, margin, null, null, 0, false);
	}

	protected void createImage(Tag_info tag, Dimension size, Color back, float opacity, Vector<File_Info> bitmaps,
			int ellipsis, int hAlign, int vAlign, Margin margin) {
		compose(size, null, tag, back, opacity, bitmaps, null, ellipsis, hAlign, vAlign, margin, null, null, 0, false);
	}

	protected void createImage(Tag_info tag, Dimension size, Color back, float opacity, Vector<File_Info> bitmaps,
			File_Info icon, String subText, Color subColor, int subSize, int hPadding, int vPadding) {
		compose(size, null, tag, back, opacity, bitmaps, icon, 2, SWT.CENTER, SWT.CENTER, new Margin(hPadding, vPadding),
				subText, subColor, subSize, false);
	}

	protected void createImage(Tag_info tag, Dimension size, Color back, float opacity, File_Info icon, String subText,
			Color subColor, int subSize, int hPadding, int vPadding) {
		compose(size, null, tag, back, opacity, null, icon, 2, SWT.CENTER, SWT.CENTER, new Margin(hPadding, vPadding),
				subText, subColor, subSize, false);
	}

	protected void createImage(Tag_info tag, Dimension size, Color back, float opacity, int ellipsis, int titleStyle,
			String title, Color titleColor, int titleSize, int hAlign, int vAlign, Margin margin) {
		compose(size, null, tag, back, opacity, null, null, ellipsis, hAlign, vAlign, margin, titleStyle == 0 ? null : title,
				titleColor, titleSize, false);
	}

	protected void createImage(Tag_info tag, Dimension size, int hAlign, int vAlign, Margin margin) {
		compose(size, null, tag, null, -1, null, null, 2, hAlign, vAlign, margin, null, null, 0, false);
	}

	protected void createImage(Tag_info tag, Dimension size, Vector<File_Info> bitmaps, File_Info icon, String subText,
			Color subColor, int subSize, int hPadding, int vPadding) {
		compose(size, null, tag, null, -1, bitmaps, icon, 2, SWT.CENTER, SWT.CENTER, new Margin(hPadding, vPadding),
				subText, subColor, subSize, false);
	}

	protected void createImage(Tag_info tag, Dimension size, Vector<File_Info> bitmaps, int ellipsis, int hAlign,
			int vAlign, Margin margin) {
		compose(size, null, tag, null, -1, bitmaps, null, ellipsis, hAlign, vAlign, margin, null, null, 0, false);
	}

	protected void createImage(Tag_info tag, Dimension size, File_Info icon, String subText, Color subColor,
			int subSize, int hPadding, int vPadding) {
		compose(size, null, tag, null, -1, null, icon, 2, SWT.CENTER, SWT.CENTER, new Margin(hPadding, vPadding),
				subText, subColor, subSize, false);
	}

	/** The empty-content picture of the lists: the skin, the empty image centered, the given text below. */
	protected void createImage(Tag_info tag, Vector<File_Info> bitmaps, Dimension size, File_Info empty, String text,
			Color textColor, Color back, float opacity) {
		Vector<File_Info> all = new Vector<File_Info>();
		if (bitmaps != null)
			all.addAll(bitmaps);
		if (empty != null && empty.image != null)
			all.add(empty);
		compose(size, null, tag, back, opacity, all, null, 2, SWT.CENTER, SWT.BOTTOM, new Margin(4, 4), null, null, 0,
				true);
		drawText(text, textColor, SWT.CENTER, SWT.BOTTOM, new Margin(4, 4));
	}

	// ---------------------------------------------------------------- composition

	private void compose(Dimension size, File bg, List<Image_info> layers, Color back, float opacity,
			List<File_Info> bitmaps, File_Info icon, int ellipsis, int hAlign, int vAlign, Margin margin, String subText,
			Color subColor, int subSize, boolean noText) {
		deleteImage();
		if (size == null || size.width <= 0 || size.height <= 0)
			return;
		BufferedImage picture = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = picture.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		BufferedImage bgPicture = ImageUtil.read(bg);
		if (bgPicture != null) {
			g.drawImage(bgPicture, 0, 0, size.width, size.height, null);
		} else if (layers != null) {
			for (Image_info layer : layers)
				drawLayer(g, layer, size);
		}
		if (back != null && !back.isDisposed() && opacity >= 0) {
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.min(1f, opacity)));
			g.setColor(toAwt(back));
			g.fillRect(0, 0, size.width, size.height);
			g.setComposite(AlphaComposite.SrcOver);
		}
		if (bitmaps != null)
			for (File_Info bitmap : bitmaps)
				drawBitmap(g, bitmap, size);
		if (margin == null)
			margin = new Margin();
		int textLeft = margin.m_left;
		if (icon != null && icon.image != null) {
			BufferedImage iconPicture = ImageUtil.read(icon.image);
			if (iconPicture != null) {
				Dimension d = icon.size != null ? icon.size : new Dimension(iconPicture.getWidth(), iconPicture.getHeight());
				g.drawImage(iconPicture, margin.m_left, (size.height - d.height) / 2, d.width, d.height, null);
				textLeft += d.width + margin.m_left;
			}
		}
		if (subText != null && !subText.isEmpty()) {
			g.setFont(new java.awt.Font(fontName(), java.awt.Font.PLAIN, Math.max(subSize, 8)));
			g.setColor(subColor != null && !subColor.isDisposed() ? toAwt(subColor) : java.awt.Color.gray);
			g.drawString(subText, textLeft, margin.m_top + g.getFontMetrics().getAscent());
		}
		if (!noText)
			drawText(g, textLabel.getText(), getForegroundColor(), ellipsis, hAlign, vAlign,
					new Margin(textLeft, margin.m_top, margin.m_right, margin.m_bottom), size);
		g.dispose();
		bgImage = ImageUtil.toImage(picture);
	}

	/** Each piece of the layer stretched over the control, recoloured where the layer says so. */
	private static void drawLayer(Graphics2D g, Image_info layer, Dimension size) {
		for (int i = 0; i < layer.names.size(); i++) {
			BufferedImage piece = ImageUtil.read(layer.getFile(i));
			java.awt.Color color = i < layer.colors.size() ? layer.colors.get(i) : null;
			float alpha = i < layer.opacities.size() && layer.opacities.get(i) != null ? layer.opacities.get(i) : 1f;
			BufferedImage tinted = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D t = tinted.createGraphics();
			if (piece != null)
				t.drawImage(piece, 0, 0, size.width, size.height, null);
			if (color != null) {
				t.setComposite(piece != null ? AlphaComposite.SrcAtop : AlphaComposite.SrcOver);
				t.setColor(color);
				t.fillRect(0, 0, size.width, size.height);
			}
			t.dispose();
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, alpha))));
			g.drawImage(tinted, 0, 0, null);
			g.setComposite(AlphaComposite.SrcOver);
		}
	}

	private static void drawBitmap(Graphics2D g, File_Info bitmap, Dimension size) {
		BufferedImage picture = ImageUtil.read(bitmap.image);
		if (picture == null)
			return;
		Dimension d = bitmap.size != null ? bitmap.size : new Dimension(picture.getWidth(), picture.getHeight());
		int x = bitmap.location != null ? bitmap.location.x : (size.width - d.width) / 2;
		int y = bitmap.location != null ? bitmap.location.y : (size.height - d.height) / 2;
		g.drawImage(picture, x, y, d.width, d.height, null);
	}

	/** Draws a text over the current picture (used after the empty-list picture). */
	private void drawText(String text, Color color, int hAlign, int vAlign, Margin margin) {
		if (bgImage == null || text == null || text.isEmpty())
			return;
		org.eclipse.swt.graphics.Rectangle r = bgImage.getBounds();
		BufferedImage picture = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = picture.createGraphics();
		drawText(g, text, color, 2, hAlign, vAlign, margin, new Dimension(r.width, r.height));
		g.dispose();
		Image textImage = ImageUtil.toImage(picture);
		GC gc = new GC(bgImage);
		gc.drawImage(textImage, 0, 0);
		gc.dispose();
		textImage.dispose();
	}

	private void drawText(Graphics2D g, String text, Color color, int ellipsis, int hAlign, int vAlign, Margin margin,
			Dimension size) {
		if (text == null || text.isEmpty())
			return;
		Font f = getFont() != null ? getFont() : font;
		FontData data = f != null && !f.isDisposed() ? f.getFontData()[0] : null;
		int style = data != null && (data.getStyle() & SWT.BOLD) != 0 ? java.awt.Font.BOLD : java.awt.Font.PLAIN;
		g.setFont(new java.awt.Font(fontName(), style, data != null ? data.getHeight() : 12));
		g.setColor(color != null && !color.isDisposed() ? toAwt(color) : java.awt.Color.black);
		FontMetrics metrics = g.getFontMetrics();
		int width = size.width - margin.m_left - margin.m_right;
		String line = fit(text, metrics, width, ellipsis);
		int textWidth = metrics.stringWidth(line);
		int x = hAlign == SWT.LEFT ? margin.m_left
				: hAlign == SWT.RIGHT ? size.width - margin.m_right - textWidth : margin.m_left + (width - textWidth) / 2;
		int height = size.height - margin.m_top - margin.m_bottom;
		int y = vAlign == SWT.TOP ? margin.m_top
				: vAlign == SWT.BOTTOM ? size.height - margin.m_bottom - metrics.getHeight()
						: margin.m_top + (height - metrics.getHeight()) / 2;
		g.drawString(line, x, y + metrics.getAscent());
	}

	/** The text cut with "..." at the start (0), middle (1) or end (other) to fit the width. */
	static String fit(String text, FontMetrics metrics, int width, int ellipsis) {
		if (metrics.stringWidth(text) <= width)
			return text;
		for (int keep = text.length() - 1; keep > 0; keep--) {
			String cut = ellipsis == 0 ? "..." + text.substring(text.length() - keep)
					: ellipsis == 1 ? text.substring(0, (keep + 1) / 2) + "..." + text.substring(text.length() - keep / 2)
							: text.substring(0, keep) + "...";
			if (metrics.stringWidth(cut) <= width)
				return cut;
		}
		return "";
	}

	private String fontName() {
		Font f = getFont() != null ? getFont() : font;
		return f != null && !f.isDisposed() ? f.getFontData()[0].getName() : "Dialog";
	}

	private static java.awt.Color toAwt(Color color) {
		return new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue());
	}

}
