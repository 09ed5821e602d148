/*
 * Renders one footer item's image from the owning Footer model's tag entries, chosen by item
 * style, position and more-button state, with an optional icon bitmap. setIndexSize,
 * setFooterStyle and setIsMore only store values and never rebuild, so they must be called before
 * the next createImage to take effect. setText, setNormalIcon and setLayout rebuild when a value
 * changes and isRepaint is true. The footer model supplies whether a more button exists and
 * whether a normal background bitmap path is set.
 */
package com.sybebex.ide.resource.figure;

import com.sybebex.ide.resource.common.Image_info;
import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.Footer;

import java.io.File;
import java.util.Vector;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

public class FooterItemFigure extends AbstractFigure {
	private int style;
	private int index;

	private boolean					isMore			= false;
	private boolean					isExpand		= false;

	/**
	 * This count excludes the more button; getItemSize adds it.
	 */
	private int itemSize;					// 모든 Item의 갯수를 관리한다.
	private Footer footer;
	private String text;
	private File normalIcon;
	
	public FooterItemFigure(Footer parentModel) {
		super(parentModel.getTagKey());

		footer = parentModel;
	}
	
	@Override
	public void createImage() {
		if(rect == null || m_Tag == null)
			return;

		// Entries are added to localTag rather than m_Tag, so repeated builds start from the same
		// base entries.
		Tag_info localTag = m_Tag.getCopy();
		Image_info icon = null;
		
		Vector<ImageUtil.File_Info> nBitmap = new Vector<ImageUtil.File_Info>();
		ImageUtil.File_Info			fInfo = null;
		
		textLabel.setText(text);
		
		Dimension size = new Dimension(rect.width, rect.height);

		// The first item always gets a fixed RGB(82,144,190) colour at full opacity. Any previous
		// backColor is disposed first, so each rebuild replaces rather than accumulates colours.
		if(index == 0) {
			if(backColor != null && backColor.isDisposed() == false) {
				backColor.dispose();
				backColor = null;
			}

			backColor = new Color(null, 82, 144, 190);
			opacity = 100f;
		}

		// Styles 0 and 1 take the touch/highlight branch. Style 4 lays items out in rows of four.
		// Every other style picks an entry by whether the item is first, last or in between.
		if(style != 0 && style != 1) {
			if(style == 4) {
				
				// pos is the column within a row of four; for example, index 6 gives 6 - 4 = 2.
				int pos = index - index / 4 * 4;
				
				// The icon entry chosen here is used only later, in the isMore branch.
				if(isMore == true) {
					if(isExpand == true)
						icon = m_Tag.get(7);
					else
						icon = m_Tag.get(6);
				}
				
				if(footer.getNormalBGBitmapPath() == null) {
					if(backColor != null)
						localTag.add(m_Tag.get(4));
				}
				
				// Entry 5 is added unless the item ends its row or is the last item. With 6 items,
				// index 3 and index 5 skip it, but index 4 gets it.
				if(pos != 3 && index != getItemSize() - 1) {
					localTag.add(m_Tag.get(5));
				}
				
				fInfo = new ImageUtil.File_Info();
				
				if(normalIcon != null) {
					fInfo.image	= normalIcon;
					
					String tagKey = getTagKey();
					// Icons are 40 px by default, 26 px (40*2/3) for Kara and 20 px for Scotia.
					int iconSize = 40;
					
					if(OspResourceManager.isKara(tagKey)) {
						iconSize = iconSize * 2 / 3;
					}
					else if(OspResourceManager.isScotia(tagKey)) {
						iconSize = iconSize / 2;
					}
					
					fInfo.size			= new Dimension(iconSize, iconSize);
					
					Dimension textSize = ImageUtil.getTextSize(text, getFont(), false);
					
					// The icon is centred horizontally, and vertically together with the text
					// below it. For a 120x98 item with a 40 px icon and 20 px text, the position
					// is (40, 19).
					int x = (size.width - fInfo.size.width) / 2;
					int y = (size.height - fInfo.size.height - textSize.height) / 2;
					fInfo.location = new Point(x, y);
					nBitmap.add(fInfo);
				}
			}
			else {
				//Item Style
				if(index == 0)			localTag.add(m_Tag.get(0));
				else if(index == getItemSize() - 1)	localTag.add(m_Tag.get(2));
				else					localTag.add(m_Tag.get(1));

				// border.
				if(index != 3 && index != getItemSize() - 1) {
					localTag.add(m_Tag.get(5));
				}
			}
		}
		else {
			//touch/highlight color
			localTag.add(m_Tag.get(3)); // touch/high light
			// Style 1 drops localTag's first entry after adding entry 3.
			if(style == 1)
				localTag.remove(0);
		}

		// 아이콘 추가.
		if(normalIcon != null && (style == 1 || style == 3)) {
			// This replaces any fInfo built above, but only for styles 1 and 3, so style 4's
			// text-aware placement is untouched.
			fInfo = new ImageUtil.File_Info();
			fInfo.image = normalIcon;

			if(style == 1) {
				String tagKey = getTagKey();
				// Style 1 icons start at 52 px, giving 34 px for Kara and 26 px for Scotia. Other
				// styles follow the 40/26/20 px rule.
				int iconSize = 52;
				
				if(OspResourceManager.isKara(tagKey)) {
					iconSize = iconSize * 2 / 3;
				}
				else if(OspResourceManager.isScotia(tagKey)) {
					iconSize = iconSize / 2;
				}
				
				fInfo.size = new Dimension(iconSize, iconSize);
			}
			else {
				String tagKey = getTagKey();
				int iconSize = 40;
				
				if(OspResourceManager.isKara(tagKey)) {
					iconSize = iconSize * 2 / 3;
				}
				else if(OspResourceManager.isScotia(tagKey)) {
					iconSize = iconSize / 2;
				}
				
				fInfo.size = new Dimension(iconSize, iconSize);
			}
			
			// This centring ignores the text height; for example, a 40 px icon in a 98 px high
			// item has y = 29.
			int x = (size.width - fInfo.size.width) / 2;
			int y = (size.height - fInfo.size.height) / 2;
			fInfo.location = new Point(x, y);
			
			nBitmap.add(fInfo);
		}

		// A more item draws only the tags plus its expand or collapse icon, with no icon bitmap or
		// margin. The alpha is -1f when the footer has a bitmap or no colour is set.
		if(style == 4 && isMore == true) {
			// more 버튼의 아이콘 부분 설정
			localTag.add(icon);
			if(footer.getNormalBGBitmapPath() == null) {
				if(backColor != null)
					createImage(localTag, size, backColor, 0.1f + opacity * 0.009f);
				else
					createImage(localTag, size, null, -1f);
			}
			else
				createImage(localTag, size, null, -1f);
		}
		else {
			localTag.textlMargin = 0;
			// The top margin equals the icon's bottom edge, so the text starts below the icon; 40
			// + 19 gives 59.
			ImageUtil.Margin margin = new ImageUtil.Margin();
			if(fInfo != null) {
				if(fInfo.location != null)
					margin.m_top = fInfo.size.height + fInfo.location.y;
			}

			// With no backColor the image is built at alpha 1.0. Otherwise the 0.1..1.0 opacity
			// mapping applies.
			if(backColor == null)
				createImage(localTag, size, backColor, 1.0f, nBitmap, 2, SWT.CENTER, SWT.CENTER, margin);
			else
				createImage(localTag, size, backColor, 0.1f + opacity * 0.009f, nBitmap, 2, SWT.CENTER, SWT.CENTER, margin);
		}
	}
	
	/**
	 * For example, 5 items plus a more button give 6, so the last index is 5.
	 */
	public int getItemSize() {
		int size = itemSize;

		if(footer.isMoreButton() == true)
			size++;

		return size;
	}

	@Override
	public void setText(String text) {
		setText(text, true);
	}
	
	@Override
	public boolean setText(String text, boolean isRepaint) {
		// An equal non-null text returns false without a rebuild.
		if(text != null && text.equals(this.text))
			return false;

		this.text = text;
		
		if(isRepaint)
			fireCreateImage();

		return true;
	}
	
	public void setNormalIcon(File image) {
		setNormalIcon(image, true);
	}
	
	public boolean setNormalIcon(File image, boolean isRepaint) {
		if(image != null && image.equals(normalIcon))
			return false;

		normalIcon = image;
		
		if(isRepaint)
			fireCreateImage();

		return true;
	}

	public void setLayout(Rectangle rect) {
		setLayout(rect, true);
	}
	
	public boolean setLayout(Rectangle rect, boolean isRepaint) {
		boolean ret = false;

		// The rectangle is stored only when the size changes or on the first call. A move alone
		// updates the constraints but not this.rect.
		if(this.rect == null || this.rect.height != rect.height || this.rect.width != rect.width) {
			this.rect = rect;

			if(isRepaint)
				fireCreateImage();

			ret = true;
		}

		// The label fills the item, positioned relative to this figure at (0,0).
		Rectangle labelRect = new Rectangle(0, 0, rect.width, rect.height);
		
		textLabel.setBounds(rect);
		setConstraint(textLabel, labelRect);
		getParent().setConstraint(this, rect);
		
		return ret;
	}
	
	@Override
	protected void paintClientArea(Graphics graphics) {
		Point point = getLocation();

		if(bgImage != null && bgImage.isDisposed() == false)
			graphics.drawImage(bgImage, point.x, point.y);

		super.paintClientArea(graphics);
	}
	
	public void setTextDirection(int textDirection) {
		// Only repaints; no image is rebuilt.
		repaint();
	}
	
	/**
	 * The values are used by the next createImage; nothing is rebuilt here.
	 */
	public void setIndexSize(int index, int size) {
		this.itemSize = size;
		this.index = index;
	}
	
	public void setFooterStyle(int style) {
		this.style = style;
	}
	
	public void setIsMore(boolean isMore, boolean isExpand) {
		this.isMore = isMore;
		this.isExpand = isExpand;
	}

	@Override
	protected int getType() {
		return 44;
	}
}
