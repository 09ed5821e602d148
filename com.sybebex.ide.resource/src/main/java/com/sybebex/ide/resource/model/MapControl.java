/*
 * Model node for a map control, backed by a MAP_INFO record. Each setter writes one field and
 * fires a property change with the old and new values. The area setting and the service provider
 * are stored as strings, but each can also be set or read by its position in the inherited
 * sMapAreaSetting and sMapServiceProvider arrays. Copies are built through the document
 * constructor and then filled from this node's record.
 */
package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.resinfo.MAP_INFO;

public class MapControl extends FrameNode {
	
	public static final int MAP_DEFAULT_WIDTH = 200;
	public static final int MAP_DEFAULT_HEIGHT = 82;
	
	public static final int MAP_MIN_WIDTH = 1;
	public static final int MAP_MIN_HEIGHT = 1;

	/**
	 * Installs a fresh record with type code 26. The name/item constructor instead keeps whatever
	 * record it is given.
	 */
	public MapControl() {
		super();
		setItem(new MAP_INFO());
		getItem().type = 26;
	}

	public MapControl(String name, MAP_INFO item) {
		super(name, item);
	}

	public MapControl(OspAbstractFrame doc, int index) {
		super(doc, index);
		setItem(new MAP_INFO());
		getItem().type = 26;
	}

	public String getItemText() {
		return getItem().itemText;
	}
	
	@Override
	public MAP_INFO getItem() {
		return (MAP_INFO) super.getItem();
	}

	/**
	 * New node from the parent's documents and this mode index, sharing the same parent, with the
	 * record contents copied in by setCopyItem.
	 */
	@Override
	public Object getCopy() {

		int i = getModeIndex();

		MapControl web = new MapControl(getParent().getDocuments(), i);
		web.parent = getParent();
		web.setCopyItem(this.getItem());
		return web;
	}

	/**
	 * The requested layout is replaced by getSuitableLayout's result and forwarded just as that
	 * method returns it.
	 */
	@Override
	public void setLayout(Layout newLayout) {
		newLayout = getSuitableLayout(newLayout);
		super.setLayout(newLayout);
	}
	
	public String getAreaSetting() {
		return getItem().areaSetting;
	}
	
	/**
	 * Linear search of sMapAreaSetting. An unmatched or null area setting falls back to 0, the
	 * same result as a match on the first entry. A stored value equal to the third entry gives 2.
	 */
	public int getAreaSettingIndex() {
		for (int i = 0; i < sMapAreaSetting.length; i++) {
			if (sMapAreaSetting[i].equals(getItem().areaSetting)) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * index must lie within sMapAreaSetting, otherwise ArrayIndexOutOfBoundsException is thrown
	 * before the field changes.
	 */
	public void setAreaSetting(int index) {
		String temp = getItem().areaSetting;
		getItem().areaSetting = sMapAreaSetting[index];
		firePropertyChange("AreaSetting", temp, getItem().areaSetting);
	}
	
	/**
	 * Stores the text unchecked. If it matches no entry, getAreaSettingIndex reports 0.
	 */
	public void setAreaSetting(String value) {
		String temp = getItem().areaSetting;
		getItem().areaSetting = value;
		firePropertyChange("AreaSetting", temp, value);
	}

	
	public double getLat() {
		return getItem().lat;
	}

	public void setLat(Double value) {
		Double temp = getItem().lat;
		getItem().lat = value;
		firePropertyChange("Lat", temp, value);
	}
	
	public double getLon() {
		return getItem().lon;
	}
	
	public void setLon(Double value) {
		Double temp = getItem().lon;
		getItem().lon = value;
		firePropertyChange("Lon", temp, value);
	}
	
	public float getZoomLevel() {
		return getItem().zoomLevel;
	}
	
	public void setZoomLevel(float value) {
		float temp = getItem().zoomLevel;
		getItem().zoomLevel = value;
		firePropertyChange("ZoomLevel", temp, value);
	}
	
	public double getMaxLat() {
		return getItem().maxLat;
	}

	public void setMaxLat(Double value) {
		Double temp = getItem().maxLat;
		getItem().maxLat = value;
		firePropertyChange("MaxLat", temp, value);
	}
	
	public double getMaxLon() {
		return getItem().maxLon;
	}

	public void setMaxLon(Double value) {
		Double temp = getItem().maxLon;
		getItem().maxLon = value;
		firePropertyChange("MaxLon", temp, value);
	}
	
	public double getMinLat() {
		return getItem().minLat;
	}

	public void setMinLat(Double value) {
		Double temp = getItem().minLat;
		getItem().minLat = value;
		firePropertyChange("MinLat", temp, value);
	}
	
	public double getMinLon() {
		return getItem().minLon;
	}

	public void setMinLon(Double value) {
		Double temp = getItem().minLon;
		getItem().minLon = value;
		firePropertyChange("MinLon", temp, value);
	}
	
	public String getExtraInfo() {
		return getItem().extraInfo;
	}
	
	public void setExtraInfo(String value) {
		String temp = getItem().extraInfo;
		getItem().extraInfo = value;
		firePropertyChange("ExtraInfo", temp, value);
	}
	
	public String getServiceProvider() {
		return getItem().serviceProvider;
	}
	
	/**
	 * Same lookup as getAreaSettingIndex, run over sMapServiceProvider, and it also returns 0 when
	 * nothing matches.
	 */
	public int getServiceProviderIndex() {
		for (int i = 0; i < sMapServiceProvider.length; i++) {
			if (sMapServiceProvider[i].equals(getItem().serviceProvider)) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * index selects from sMapServiceProvider. An out-of-range index throws before the field is
	 * written.
	 */
	public void setServiceProvider(int index) {
		String temp = getItem().serviceProvider;
		getItem().serviceProvider = sMapServiceProvider[index];
		firePropertyChange("ServiceProvider", temp, getItem().serviceProvider);
	}
	
	/**
	 * Stores the text as given. If it matches no entry, getServiceProviderIndex reports 0.
	 */
	public void setServiceProvider(String value) {
		String temp = getItem().serviceProvider;
		getItem().serviceProvider = value;
		firePropertyChange("ServiceProvider", temp, value);
	}
}
