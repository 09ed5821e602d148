/*
 * An Eclipse view that shows the image of the selected event, scaled into a canvas with a gray
 * drop shadow. A selection listener or an outside caller picks an image through
 * drawThumbnailByEventData, which replaces the held image and asks for a redraw. The paint
 * listener then sizes the image through ImageData and drawThumbnail. The view owns the held image:
 * setImage disposes the replaced one, and dispose frees the last.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.AnalyzerConstants;
import com.sybebex.performanceanalyzer.EventDataManager;
import com.sybebex.performanceanalyzer.ThumbnailConstants;
import com.sybebex.performanceanalyzer.model.EventData;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * Thumbnail view
 * 
 */
public class ThumbnailView extends ViewPart {

	/**
	 * Per-paint sizing bundle; the constructor fills the limits for the chosen shape, and the
	 * paint listener then replaces imgWidth and imgHeight with the source image size and sets gc.
	 */
	class ImageData {
		public int imgWidth, imgHeight;
		public int marginX, marginY;
		public int maxImageWidth, maxImageHeight;
	    public int minImageWidth, minImageHeight;
	    public double imgWidthRate, imgHeightRate;
		public GC gc;

		public ImageData(int type) {
			this.gc = null;
			if (type == ThumbnailConstants.IMAGE_TYPE_WIDE) {
				this.imgWidth = ThumbnailConstants.DEFAULT_W_IMAGE_WIDTH;
				this.imgHeight = ThumbnailConstants.DEFAULT_W_IMAGE_HEIGHT;
				this.marginX = ThumbnailConstants.DEFAULT_IMAGE_MARGIN_X;
				this.marginY = ThumbnailConstants.DEFAULT_IMAGE_MARGIN_Y;

				this.maxImageWidth = ThumbnailConstants.MAX_W_IMAGE_WIDTH;
				this.maxImageHeight = ThumbnailConstants.MAX_W_IMAGE_HEIGHT;
				this.minImageWidth = ThumbnailConstants.MIN_W_IMAGE_WIDTH;
				this.minImageHeight = ThumbnailConstants.MIN_W_IMAGE_HEIGHT;

				this.imgWidthRate = ThumbnailConstants.W_IMAGE_WIDTH_RATE;
				this.imgHeightRate = ThumbnailConstants.W_IMAGE_HEIGHT_RATE;
			} else {
				this.imgWidth = ThumbnailConstants.DEFAULT_IMAGE_WIDTH;
				this.imgHeight = ThumbnailConstants.DEFAULT_IMAGE_HEIGHT;
				this.marginX = ThumbnailConstants.DEFAULT_IMAGE_MARGIN_X;
				this.marginY = ThumbnailConstants.DEFAULT_IMAGE_MARGIN_Y;

				this.maxImageWidth = ThumbnailConstants.MAX_IMAGE_WIDTH;
				this.maxImageHeight = ThumbnailConstants.MAX_IMAGE_HEIGHT;
				this.minImageWidth = ThumbnailConstants.MIN_IMAGE_WIDTH;
				this.minImageHeight = ThumbnailConstants.MIN_IMAGE_HEIGHT;

				this.imgWidthRate = ThumbnailConstants.IMAGE_WIDTH_RATE;
				this.imgHeightRate = ThumbnailConstants.IMAGE_HEIGHT_RATE;
			}
		}
	}

	/**
	 * The class name is the view id; PartVisibleClient compares against it and ThumbnailUtil looks
	 * the view up by it.
	 */
	public final static String ID = ThumbnailView.class.getName();

	private org.eclipse.swt.widgets.Canvas canvas;
	private Image image;
	private Color white;
	private Color gray;


    /**
     * Replaces the current image, disposing the previous one.
     * @param input new image, or null to clear
     */
	private void setImage(Image input) {
		// A null input drops the reference without disposing the held image.
		if (input == null) {
			this.image = null;
			return;
		}
		if (this.image != null && !this.image.isDisposed()) {
			this.image.dispose();
		}
		this.image = input;
	}


    /**
     * implements clear function
     */
	public void clear() {
		// Goes through setImage, so the image shown before is disposed.
		this.setImage( EventDataManager.getImage( "default image" ) );
		canvas.redraw();	//repaint
	}

	/**
	 * implements createPartControl function
	 */
	@Override
	public void createPartControl(Composite parent) {
		initColors();

		canvas = new org.eclipse.swt.widgets.Canvas(parent, SWT.NONE);

		Display display = PlatformUI.createDisplay();
		// Until the first selection, the canvas shows the image loaded from the error image path.
		this.setImage( new Image(display, AnalyzerConstants.ERROR_IMAGE_PATH));

		/**
		 * draw the contents
		 */
		canvas.addPaintListener(new PaintListener() {
			@Override			public void paintControl(PaintEvent e) {
				// With no image or no graphics context nothing is painted, so the canvas keeps
				// whatever it showed.
				if (image == null || e.gc == null) {
					return;
				}
				Rectangle bounds = image.getBounds();
				int iw = bounds.width;
				int ih = bounds.height;
				int imageType = ThumbnailConstants.IMAGE_TYPE_NORMAL;
				// Only an image strictly wider than tall counts as wide; a square image uses the
				// normal limits.
				if (iw > ih) {
					imageType = ThumbnailConstants.IMAGE_TYPE_WIDE;
				}

				ImageData id = new ImageData(imageType);
				id.gc = e.gc;
				id.imgWidth = iw;
				id.imgHeight = ih;

				drawThumbnail(id);
			}
		});
	}

	/**
	 * Draws the current image scaled into the canvas, with a gray shadow.
	 * @param imgData sizing data and graphics context
	 */
	private void drawThumbnail(ImageData imgData) {
		int marginX = imgData.marginX;
		int marginY = imgData.marginY;

		Rectangle bounds = canvas.getBounds();
		int cw = bounds.width;
		int ch = bounds.height;

		// Width comes first from the canvas minus both margins, then is clamped to the shape's min
		// and max.
		int drawWidth =	cw - (marginX * 2);
		int drawHeight = 0;
		if ( drawWidth > imgData.maxImageWidth ) {
			drawWidth = imgData.maxImageWidth;
			marginX = (int)((cw - drawWidth) / 2.0);
			drawHeight = imgData.maxImageHeight;
		} else if ( drawWidth < imgData.minImageWidth ) {
			drawWidth = imgData.minImageWidth;
			drawHeight = imgData.minImageHeight;
		}

		// Height is derived from width by the shape ratio; e.g. a normal image on a 300x600 canvas
		// gives width 300-30=270 and height 270*5/3=450.
		drawHeight = (int)((drawWidth * imgData.imgHeightRate) / imgData.imgWidthRate);
		// If that height does not fit within the canvas minus margins, height is cut to fit and
		// width re-derived; e.g. on 300x400 the height 450 becomes 370, width 370*3/5=222, and
		// marginX (300-222)/2=39.
		if ( drawHeight > (ch - (marginY * 2)) ) {
			drawHeight = (ch - (marginY * 2));

			if ( drawHeight < imgData.minImageHeight ) {
				drawHeight = imgData.minImageHeight;
				drawWidth = imgData.minImageWidth;
			} else {
				drawWidth = (int)((drawHeight * imgData.imgWidthRate) / imgData.imgHeightRate);
			}

			// Recentres horizontally after the width shrank.
			marginX = (int)((cw - drawWidth) / 2.0);
		} else if ( drawHeight < imgData.minImageHeight ) {
			drawHeight = imgData.minImageHeight;
		} else {
			// When the height fits, the image is centred vertically; for 450 on a 600-tall canvas
			// marginY is (600-450)/2=75.
			marginY = (int)((ch - drawHeight) / 2.0);
		}

		// drawing the background in white
		imgData.gc.setBackground(this.white);
		// Clears the whole canvas each paint, so no earlier, larger thumbnail shows through.
		imgData.gc.fillRectangle(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);

		// drawing the background in gray
		imgData.gc.setBackground(this.gray);
		// The shadow sits 3 px right and down of the margin point and the image 3 px left and up,
		// so they are offset 6 px. The whole source image is scaled into drawWidth x drawHeight.
		imgData.gc.fillRectangle( (marginX + 3), (marginY + 3), drawWidth, drawHeight);
		// drawing image
		imgData.gc.drawImage( image, 0, 0, imgData.imgWidth, imgData.imgHeight,
							  (marginX - 3), (marginY - 3), drawWidth, drawHeight);
	}

	/**
	 * Shows the image of the given event, or the default image if none.
	 * @param ed event data, may be null
	 */
	public void drawThumbnailByEventData(EventData ed)	{
		if ( ed == null ) {
			this.setImage( EventDataManager.getImage( "default image" ) );
		} else {
			// Column 0 of the event is the key for the image lookup.
			String eventNumber = ed.getData(0);
			this.setImage( EventDataManager.getImage( eventNumber ) );
		}
		canvas.redraw();	//repaint
	}


    /**
     * Selection changed listener for EventData
     */
	private ISelectionChangedListener thumbnailListener = new ISelectionChangedListener() {

		@Override
        public void selectionChanged(SelectionChangedEvent event) {
			ISelection selection = event.getSelection();

            // Only the first element of a non-empty structured selection counts. If it is not an
            // EventData, the thumbnail stays as it was.
            if (selection != null && selection instanceof IStructuredSelection && !selection.isEmpty()) {
                Object object = ((IStructuredSelection) selection).getFirstElement();
                if (object instanceof EventData) {
                	EventData ed = (EventData)object;
        			drawThumbnailByEventData( ed );
                }
            }
        }
    };

	public ISelectionChangedListener getThumbListener() {
		return this.thumbnailListener;
	}


	/**
	 *  	initColors
	 *
	 */
	private void initColors()	{
		// System colors belong to the display, so the view keeps them without disposing them.
		Display display = PlatformUI.createDisplay();
		this.white = display.getSystemColor( SWT.COLOR_WHITE );
		this.gray = display.getSystemColor( SWT.COLOR_GRAY );
	}

	/**
	 * implements setFocus function
	 */
	@Override
	public void setFocus() {
		this.canvas.setFocus();
	}

	/**
	 * implements dispose function
	 */
	@Override
	public void dispose() {
		// The last held image is freed here, because only replaced images are freed elsewhere.
		if (this.image != null && !this.image.isDisposed()) {
			this.image.dispose();
		}
		this.image = null;
		super.dispose();
	}
}
