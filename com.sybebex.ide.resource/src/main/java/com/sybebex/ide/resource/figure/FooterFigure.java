/*
 * Builds and paints the footer bar's background and fans style changes out to its child figures.
 * createImage turns the tag set, an optional background bitmap or a background colour, and the
 * opacity into a cached bgImage, which paintClientArea draws before the children. The layout,
 * bitmap and translucency setters record a value and call fireCreateImage only when it changed and
 * isRepaint is true. Colour, opacity and text-colour setters walk getChildren() and forward the
 * value only to FooterItemFigure, ButtonItemFigure or BackButtonFigure children, depending on the
 * setter.
 */
package com.sybebex.ide.resource.figure;

import java.io.File;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class FooterFigure extends AbstractFigure {
	private File bgBitmap;
	private String footerStyle = cszFooterStyle[4];
	private String translucent = BOOL[0];

	public FooterFigure(String tagKey) {

		super(tagKey);

		// An XYLayout lets each child place itself, since each child's setLayout registers its own
		// rectangle with this figure through setConstraint.
		XYLayout layout = new XYLayout();
		setLayoutManager(layout);
		
		setForegroundColor(ColorConstants.darkGray);
	}
	
	@Override
	public void createImage() {
		// Nothing is built until setLayout has supplied a rectangle and a tag set exists. An empty
		// tag set leaves the previous bgImage as it is.
		if(rect == null || m_Tag == null)
			return;
		
		Dimension size = new Dimension(rect.width, rect.height);
		
		if(m_Tag.size() != 0) {
			// A background bitmap takes priority over the colour. The alpha maps opacity 0..100
			// onto 0.1..1.0; for example, 50 gives 0.1 + 0.45 = 0.55.
			if(bgBitmap == null) {
				if(backColor != null)
					createImage(m_Tag, size, backColor, 0.1f + opacity * 0.009f);
				else
					createImage(m_Tag, size);
			}
			else {
				createImage(bgBitmap, size);
			}
		}
	}
	
	public void setLayout(Rectangle rect) {
		setLayout(rect, true);
	}
	
	/**
	 * The rectangle is stored on every call, but a rebuild happens only when the width or height
	 * changes or on the first call. A pure move just updates the constraint and returns false. The
	 * figure must already have a parent.
	 */
	public boolean setLayout(Rectangle rect, boolean isRepaint) {
		boolean ret = false;
		Rectangle oldRect = this.rect;
		this.rect = rect;

		if(oldRect == null || oldRect.width != rect.width || oldRect.height != rect.height) {
			if(isRepaint)
				fireCreateImage();
			ret = true;
		}
		
		getParent().setConstraint(this, rect);
		return ret;
	}
	
	@Override
	protected void paintClientArea(Graphics graphics) {
		Point point = getLocation();

		// The cached image is drawn first so that super can paint the child figures over it.
		if(bgImage != null && bgImage.isDisposed() == false)
			graphics.drawImage(bgImage, point.x, point.y);

		super.paintClientArea(graphics);
	}
	
	public void setBGBitmap(File image) {
		setBGBitmap(image, true);
	}
	
	public boolean setBGBitmap(File image, boolean isRepaint) {
		// An equal non-null file counts as no change. Null always counts as a change, so clearing
		// twice still fires.
		if(image != null && image.equals(bgBitmap))
			return false;

		bgBitmap = image;
		
		if(isRepaint)
			fireCreateImage();

		// Item children are rebuilt even when isRepaint is false.
		List<?> children = getChildren();
		for(Object child : children) {
			if(child instanceof FooterItemFigure) {
				((FooterItemFigure)child).fireCreateImage();
			}
		}
		
		return true;
	}
	
	public void setFooterStyle(Object newValue) {
		// A non-String value is ignored, and no rebuild is triggered here.
		if(newValue instanceof String) {
			footerStyle = (String)newValue;
		}
	}
	
	protected String getFooterStyle() {
		return footerStyle;
	}
	
	public void setTranslucent(Object newValue) {
		setTranslucent(newValue, true);
	}

	public boolean setTranslucent(Object newValue, boolean isRepaint) {
		// An equal value returns false without a rebuild.
		if(newValue != null && newValue.equals(translucent)) {
			return false;
		}

		if(newValue instanceof String) {
			translucent = (String)newValue;
		}
		
		if(isRepaint)
			fireCreateImage();
		
		return true;
	}
	
	public String getTranslucent() {
		return translucent;
	}

	/**
	 * Only ButtonItemFigure and BackButtonFigure children receive the opacity; other children are
	 * skipped.
	 */
	public void setButtonOpacity(float opacity) {
		List<?> children = getChildren();
		
		for(Object child : children) {
			if(child instanceof ButtonItemFigure) {
				((ButtonItemFigure)child).setOpacity(opacity);
			}
			else if(child instanceof BackButtonFigure) {
				((BackButtonFigure)child).setOpacity(opacity);
			}
		}
	}
	
	/**
	 * Unlike setButtonOpacity, this skips BackButtonFigure children.
	 */
	public void setButtonTextColor(Color fg) {
		List<?> children = getChildren();
		
		for(Object child : children) {
			if(child instanceof ButtonItemFigure) {
				((ButtonItemFigure)child).setForegroundColor(fg);
			}
		}
	}
	
	public void setButtonColor(Color bg) {
		List<?> children = getChildren();
		for(Object child : children) {
			// Each child gets its own Color built from bg's RGB. A copy made for a child that is
			// not a button is disposed right away. The caller's bg is not disposed here.
			Color localColor = null;
			if(bg != null) {
				localColor = new Color(bg.getDevice(), bg.getRGB());
			}
			
			if(child instanceof ButtonItemFigure) {
				((ButtonItemFigure)child).setBackColor(localColor);
			}
			else if(child instanceof BackButtonFigure) {
				((BackButtonFigure)child).setBackColor(localColor);
			}
			else if(localColor != null) {
				localColor.dispose();
			}
		}
	}

	/**
	 * Each FooterItemFigure child receives its own copy of bg, and bg itself is then disposed, so
	 * the caller must not use it afterwards. A null bg gives every item a null colour.
	 */
	public void setItemColor(Color bg) {
		List<?> children = getChildren();
		for(Object child : children) {
			if(child instanceof FooterItemFigure) {
				Color localColor = null;
				if(bg != null) {
					localColor = new Color(bg.getDevice(), bg.getRGB());
				}
				
				((FooterItemFigure)child).setBackColor(localColor);
			}
		}
		
		if(bg != null && bg.isDisposed() == false)
			bg.dispose();
	}
	
	
	/**
	 * Only FooterItemFigure children are updated.
	 */
	public void setItemOpacity(float opacity) {
		List<?> children = getChildren();
		for(Object child : children) {
			if(child instanceof FooterItemFigure) {
				((FooterItemFigure)child).setOpacity(opacity);
			}
		}
	}

	public void setItemTextColor(Color fg) {
		List<?> children = getChildren();
		for(Object child : children) {
			if(child instanceof FooterItemFigure) {
				((FooterItemFigure)child).setForegroundColor(fg);
			}
		}
	}

	@Override
	protected int getType() {
		return 41;
	}

}
