/*
 * Fixed pixel sizes for the thumbnail in two shapes. Normal is a 3:5 portrait box (default
 * 270x450, bounded by 90x150 and 480x800), and wide turns every box to 5:3; both shapes share the
 * margins.
 */
package com.sybebex.performanceanalyzer;

/**
 * Constants for Thumbnails
 * 
 */
public class ThumbnailConstants {

	public static final int DEFAULT_IMAGE_WIDTH = 270;
	public static final int DEFAULT_IMAGE_HEIGHT = 450;

	public static final int DEFAULT_IMAGE_MARGIN_X = 15;
	public static final int DEFAULT_IMAGE_MARGIN_Y = 15;


	public static final int MAX_IMAGE_WIDTH = 480;
	public static final int MAX_IMAGE_HEIGHT = 800;

    public static final int MIN_IMAGE_WIDTH = 90;
    public static final int MIN_IMAGE_HEIGHT = 150;

    /**
     * Rates set the aspect ratio for deriving one side from the other: height = width * 5.0 / 3.0,
     * so 270 wide gives 450 tall.
     */
    public static final double IMAGE_WIDTH_RATE = 3.0;
    public static final double IMAGE_HEIGHT_RATE = 5.0;


	public static final int DEFAULT_W_IMAGE_WIDTH = 450;
	public static final int DEFAULT_W_IMAGE_HEIGHT = 270;

	public static final int MAX_W_IMAGE_WIDTH = 800;
	public static final int MAX_W_IMAGE_HEIGHT = 480;

    public static final int MIN_W_IMAGE_WIDTH = 150;
    public static final int MIN_W_IMAGE_HEIGHT = 90;

    public static final double W_IMAGE_WIDTH_RATE = 5.0;
    public static final double W_IMAGE_HEIGHT_RATE = 3.0;


    public static final int IMAGE_TYPE_NORMAL = 0;
    public static final int IMAGE_TYPE_WIDE = 1;
}
