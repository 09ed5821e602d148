/*
 * Exposes a map control's area coordinates to the Eclipse properties view as a nested property
 * source. The descriptors are rebuilt on each request from the node's area-setting index. A
 * nonzero index offers center latitude, longitude and zoom level, and zero offers the four
 * bounding-box edges. Reads format the node's numbers as strings, while writes parse strings,
 * clamp them to valid ranges and store them directly on the MapControl passed to the constructor.
 * toString gives the node's area-setting text, which MapPropertySource stores when this object
 * arrives as an AreaSetting value.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.model.MapControl;
import com.sybebex.ide.resource.resinfo.PropertyConst;

import java.util.ArrayList;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class MapAreaSettingPropertySource implements IPropertySource, PropertyConst {
	/**
	 * The map control every getter and setter here reads from and writes to, assigned once by the
	 * constructor.
	 */
	protected MapControl node;
	/**
	 * Null until getPropertyDescriptors first runs, and replaced by a new list on every later
	 * call.
	 */
	ArrayList<IPropertyDescriptor> properties = null;

	/**반드시 노드를 지정한다.*/
	public MapAreaSettingPropertySource(MapControl map) {
		node = map;
	}
	
	@Override
	public Object getEditableValue() {
		// Returns the source itself, whose toString is the node's area-setting text.
		return this;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Rebuilt on each call, so the fields match the area-setting index at this moment;
		// changing the index changes which set appears on the next request.
		initDescriptor();

		return properties.toArray(new IPropertyDescriptor[0]);
	}

	protected void initDescriptor() {
		properties = new ArrayList<IPropertyDescriptor>();
		// Index zero selects the bounding-box fields and any other index selects center and zoom;
		// the ids used here must match the strings tested in getPropertyValue and
		// setPropertyValue.
		if (node.getAreaSettingIndex() != 0) {
			PropertyDescriptor LatDescriptor = new TextPropertyDescriptor("Lat", "Center Latitude");
			properties.add(LatDescriptor);

			PropertyDescriptor LogDescriptor = new TextPropertyDescriptor("Lon", "Center Longitude");
			properties.add(LogDescriptor);

			PropertyDescriptor ZoomLevelDescriptor = new TextPropertyDescriptor("ZoomLevel", "Map Zoom Level");
			properties.add(ZoomLevelDescriptor);
		} else {
			PropertyDescriptor MaxLatDescriptor = new TextPropertyDescriptor("MaxLat", "Maximum Latitude");
			properties.add(MaxLatDescriptor);

			PropertyDescriptor MaxLonDescriptor = new TextPropertyDescriptor("MaxLon", "Maximum Longitude");
			properties.add(MaxLonDescriptor);

			PropertyDescriptor MinLatDescriptor = new TextPropertyDescriptor("MinLat", "Minimum Latitude");
			properties.add(MinLatDescriptor);

			PropertyDescriptor MinLonDescriptor = new TextPropertyDescriptor("MinLon", "Minimum Longitude");
			properties.add(MinLonDescriptor);
		}
	}

	@Override
	public Object getPropertyValue(Object propName) {
		// Every value comes back as a String so the text cell editors can show it; an id not
		// listed here yields null.
		if ("Lat".equals(propName)) {
			return Double.toString(node.getLat());
		} else if ("Lon".equals(propName)) {
			return Double.toString(node.getLon());
		} else if ("ZoomLevel".equals(propName)) {
			// Zoom is held as a float, so 12.0f is shown as "12.0".
			return Float.toString(node.getZoomLevel());
		} else if ("MaxLat".equals(propName)) {
			return Double.toString(node.getMaxLat());
		} else if ("MaxLon".equals(propName)) {
			return Double.toString(node.getMaxLon());
		} else if ("MinLat".equals(propName)) {
			return Double.toString(node.getMinLat());
		} else if ("MinLon".equals(propName)) {
			return Double.toString(node.getMinLon());
		}

		return null;
	}

	@Override
	public boolean isPropertySet(Object propName) {
		// True for all seven coordinate ids whichever mode is active, false for any other id.
		if ("Lat".equals(propName) || "Lon".equals(propName) || "ZoomLevel".equals(propName)
				|| "MaxLat".equals(propName) || "MaxLon".equals(propName)
				|| "MinLat".equals(propName) || "MinLon".equals(propName)) {
			return true;
		}
		return false;
	}

	/**
	 * Resetting leaves the node's current value in place.
	 */
	@Override
	public void resetPropertyValue(Object propName) {}

	@Override
	public void setPropertyValue(Object propName, Object value) {

		// Each branch expects value to be a String from a text cell editor; a parse failure is
		// reported through Activator.setErrorMessage and leaves the node unchanged.
		if ("Lat".equals(propName)) { //center lat
			try {
				Double lat = Double.parseDouble((String) value);

				// Latitude is clamped to [-90, 90], so "-120" is stored as -90.
				if (lat < (double)-90) {
					lat = (double) -90;
				} else if (lat > (double)90) {
					lat = (double) 90;
				}
				node.setLat(lat);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("MapAreaSettingPropertySource.setPropertyValue()",
						propName + " NumberFormatException - " + e.getMessage(), e);
			}

		} else if ("Lon".equals(propName)) { //center log
			try {
				Double log = Double.parseDouble((String) value);

				// Longitude is clamped to [-180, 180], so "200" is stored as 180.
				if (log < (double)-180) {
					log = (double) -180;
				} else if (log > (double)180) {
					log = (double) 180;
				}
				node.setLon(log);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("MapAreaSettingPropertySource.setPropertyValue()",
						propName + " NumberFormatException - " + e.getMessage(), e);
			}

		} else if ("ZoomLevel".equals(propName)) {
			try {
				float zoomLevel = Float.parseFloat((String) value);
				// Zoom is clamped to [1, 21], so "0.5" becomes 1 and "30" becomes 21.
				if (zoomLevel < (float) 1) {
					zoomLevel = (float) 1;
				} else if (zoomLevel > (float) 21) {
					zoomLevel = (float) 21;
				}
				node.setZoomLevel(zoomLevel);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("MapAreaSettingPropertySource.setPropertyValue()",
						propName + " NumberFormatException - " + e.getMessage(), e);
			}

		} else if ("MaxLat".equals(propName)) {
			try {
				Double lat = Double.parseDouble((String) value);

				// The new maximum is first raised to the current minimum so the box does not
				// invert: with MinLat 10, input "5" is stored as 10. The range clamp runs
				// afterwards.
				if (lat < node.getMinLat()) {
					lat = node.getMinLat();
				}

				if (lat < (double)-90) {
					lat = (double) -90;
				} else if (lat > (double)90) {
					lat = (double) 90;
				}
				node.setMaxLat(lat);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("MapAreaSettingPropertySource.setPropertyValue()",
						propName + " NumberFormatException - " + e.getMessage(), e);
			}

		} else if ("MaxLon".equals(propName)) {
			try {
				Double lon = Double.parseDouble((String) value);

				// Same ordering for longitude: with MinLon 20, input "-5" is stored as 20 before
				// the [-180, 180] clamp.
				if (lon < node.getMinLon()) {
					lon = node.getMinLon();
				}

				if (lon < (double)-180) {
					lon = (double) -180;
				} else if (lon > (double)180) {
					lon = (double) 180;
				}
				node.setMaxLon(lon);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("MapAreaSettingPropertySource.setPropertyValue()",
						propName + " NumberFormatException - " + e.getMessage(), e);
			}

		} else if ("MinLat".equals(propName)) {
			try {
				Double lat = Double.parseDouble((String) value);

				// Mirror of MaxLat: the minimum is lowered to the current maximum, so with MaxLat
				// 40 an input of "55" is stored as 40.
				if (lat > node.getMaxLat()) {
					lat = node.getMaxLat();
				}

				if (lat < (double)-90) {
					lat = (double) -90;
				} else if (lat > (double)90) {
					lat = (double) 90;
				}
				node.setMinLat(lat);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("MapAreaSettingPropertySource.setPropertyValue()",
						propName + " NumberFormatException - " + e.getMessage(), e);
			}

		} else if ("MinLon".equals(propName)) {
			try {
				Double lon = Double.parseDouble((String) value);

				// The minimum longitude is likewise capped at the current MaxLon before the range
				// clamp.
				if (lon > node.getMaxLon()) {
					lon = node.getMaxLon();
				}

				if (lon < (double)-180) {
					lon = (double) -180;
				} else if (lon > (double)180) {
					lon = (double) 180;
				}
				node.setMinLon(lon);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("MapAreaSettingPropertySource.setPropertyValue()",
						propName + " NumberFormatException - " + e.getMessage(), e);
			}
		}
	}

	@Override
	public String toString() {
		// MapPropertySource.setPropertyValue stores this text as the area setting when it receives
		// this object as the value.
		return node.getAreaSetting();
	}
}
