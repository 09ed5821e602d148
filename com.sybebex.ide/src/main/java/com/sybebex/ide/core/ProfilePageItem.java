/*
 * Holds the settings of one profile page: layout, type, title, source type, URL and three colors
 * for page title, body background and body foreground. Each color is kept as three separate int
 * channels that are written together by one setter and read back one channel per getter.
 * changeValue copies another item's values into this one.
 */
package com.sybebex.ide.core;

public class ProfilePageItem {
	private String layout = ""; //$NON-NLS-1$
	private String type = ""; //$NON-NLS-1$
	private String title = ""; //$NON-NLS-1$
	private String sourceType = ""; //$NON-NLS-1$
	private String url = ""; //$NON-NLS-1$
	
	/**
	 * Each channel defaults to 0, and no setter checks the range, so values outside 0 to 255 are
	 * stored as given.
	 */
	private int pageTitleR = 0;
	private int pageTitleG = 0;
	private int pageTitleB = 0;
	   
	private int bodyBackR  = 0;
	private int bodyBackG  = 0;
	private int bodyBackB  = 0;
	
	private int bodyForeR  = 0;
	private int bodyForeG  = 0;
	private int bodyForeB  = 0;

	public ProfilePageItem() {
		
	}
	
	/**
	 * Source type and URL stay empty until their setters are called.
	 */
	public ProfilePageItem(String layout, String type, String title) {
		this.layout = layout;
		this.type = type;
		this.title = title;
	}
	
	public String getLayout() {
		return layout;
	}
	public void setLayout(String layout) {
		this.layout = layout;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPageTitleR() {
		return pageTitleR;
	}
	
	/**
	 * Sets all three title channels at once; there is no setter for a single channel.
	 */
	public void setPageTitleRGB(int r, int g, int b) {
		this.pageTitleR = r;
		this.pageTitleG = g;
		this.pageTitleB = b;
	}

	public int getPageTitleG() {
		return pageTitleG;
	}
	
	public int getPageTitleB() {
		return pageTitleB;
	}

	public int getBodyBackR() {
		return bodyBackR;
	}
	
	public void setBodyBackRGB(int r, int g, int b) {
		this.bodyBackR = r;
		this.bodyBackG = g;
		this.bodyBackB = b;
	}

	public int getBodyBackG() {
		return bodyBackG;
	}

	public int getBodyBackB() {
		return bodyBackB;
	}

	public int getBodyForeR() {
		return bodyForeR;
	}

	public void setBodyForeRGB(int r, int g, int b) {
		this.bodyForeR = r;
		this.bodyForeG = g;
		this.bodyForeB = b;
	}

	
	public int getBodyForeG() {
		return bodyForeG;
	}
	
	public int getBodyForeB() {
		return bodyForeB;
	}
	
	/**
	 * Copies every field except layout, so this item keeps its own layout; a null item throws
	 * NullPointerException on the first getter call.
	 */
	public void changeValue(ProfilePageItem item) {
		title = item.getTitle();
		type = item.getType();
		url = item.getUrl();
		sourceType = item.getSourceType();
		
		pageTitleR = item.getPageTitleR();
		pageTitleG = item.getPageTitleG();
		pageTitleB = item.getPageTitleB();
		
		bodyBackR = item.getBodyBackR();
		bodyBackG = item.getBodyBackG();
		bodyBackB = item.getBodyBackB();
		
		bodyForeR = item.getBodyForeR();
		bodyForeG = item.getBodyForeG();
		bodyForeB = item.getBodyForeB();
	}
}
