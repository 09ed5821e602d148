/*
 * Describes a map element: center latitude and longitude, zoom level, a bounding box, area
 * setting, service provider and free text. getCopy and the copy constructor both go through copy,
 * which runs the parent copy and then assigns these fields.
 */
package com.sybebex.ide.resource.resinfo;

public class MAP_INFO extends ITEM_INFO implements FrameConst {
	public String itemText = "";
	public String areaSetting = "Viewport";
	public double lat = 0;
	public double lon = 0;
	public float zoomLevel = 3.0f;
	/**
	 * Default bounds span latitude -45 to 45 and longitude -90 to 90, enclosing the default center
	 * at 0, 0.
	 */
	public double maxLat = 45;
	public double maxLon = 90;
	public double minLat = -45;
	public double minLon = -90;
	public String extraInfo = "";
	public String serviceProvider = "DEFAULT_SERVICE_PROVIDER";
	
		public MAP_INFO() {

	}
	
	public MAP_INFO(MAP_INFO source) {
		this();
		copy(source);
	}
	
	public MAP_INFO getCopy() {
		return new MAP_INFO(this);
	}
	
	public void copy(ITEM_INFO itemInfo) {
		super.copy(itemInfo);
		
		MAP_INFO info = (MAP_INFO)itemInfo;
		
		this.itemText = info.itemText;
		this.areaSetting = info.areaSetting;
		this.lat = info.lat;
		this.lon = info.lon;
		this.zoomLevel = info.zoomLevel; 
		this.maxLat = info.maxLat;
		this.maxLon = info.maxLon;
		this.minLat = info.minLat;
		this.minLon = info.minLon;
		this.extraInfo = info.extraInfo;
		this.serviceProvider = info.serviceProvider;
	}
		
}
