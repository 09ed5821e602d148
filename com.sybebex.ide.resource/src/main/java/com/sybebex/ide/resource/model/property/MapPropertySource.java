/*
 * Builds and serves the full property sheet for a map control on top of the node property source
 * it extends. initDescriptor lays out layout, name, event-listener, area-setting, coordinate,
 * service-provider and extra-info entries. The area-setting index decides which coordinate entries
 * get a text editor and which are shown read-only. getPropertyValue, setPropertyValue and
 * resetPropertyValue dispatch on the id string, cast the inherited node to MapControl, and pass
 * ids they do not handle to the superclass. Writes must pass isValidate before they are parsed,
 * clamped or mapped from combo indices and stored, while resets copy fields from the MAP_INFO
 * record held in info.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.GroupComboPropertyDescriptor;
import com.sybebex.ide.resource.model.MapControl;
import com.sybebex.ide.resource.resinfo.MAP_INFO;

import java.util.ArrayList;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class MapPropertySource extends OspNodePropertySource {
	
	public MapPropertySource(MapControl mapControl) {
		super(mapControl);
	}

	@Override
	protected void initDescriptor() {
		// A new list is built each time, so the coordinate entries follow the area-setting index
		// as it is when this runs.
		properties = new ArrayList<>();
		
		// Inherited helpers add the shared layout entries here and the event-listener entries
		// after the name.
		addCLmLayoutProperty(properties);
		
		PropertyDescriptor NameDescriptor = new TextPropertyDescriptor("Rename", "(Name)");
		NameDescriptor.setCategory("Properties");
		properties.add(NameDescriptor);
		
		addEventListenerProperty(properties);
		
		//Area Setting Combo
		PropertyDescriptor AreaSettingDescriptor = new GroupComboPropertyDescriptor("AreaSetting", "Area Setting", sMapAreaSetting);
		// The combo's value is an Integer index into sMapAreaSetting, which setPropertyValue turns
		// back into the stored label.
		AreaSettingDescriptor.setCategory("Properties");
		properties.add(AreaSettingDescriptor);
		
		//lat, lon, zoom level, max, min
		if (((MapControl)node).getAreaSettingIndex() != 0) {
			// With a nonzero index, center and zoom get text editors, while the four bounds use a
			// plain PropertyDescriptor with no cell editor, so they are shown but cannot be edited
			// and their description marks them as disabled.
			PropertyDescriptor LatDescriptor = new TextPropertyDescriptor("Lat", "Center Latitude");
			LatDescriptor.setCategory("Properties");
			properties.add(LatDescriptor);

			PropertyDescriptor LogDescriptor = new TextPropertyDescriptor("Lon", "Center Longitude");
			LogDescriptor.setCategory("Properties");
			properties.add(LogDescriptor);

			PropertyDescriptor MaxLatDescriptor = new PropertyDescriptor("MaxLat", "Maximum Latitude");
			MaxLatDescriptor.setCategory("Properties");
			MaxLatDescriptor.setDescription("Property Disable");
			properties.add(MaxLatDescriptor);

			PropertyDescriptor MaxLonDescriptor = new PropertyDescriptor("MaxLon", "Maximum Longitude");
			MaxLonDescriptor.setCategory("Properties");
			MaxLonDescriptor.setDescription("Property Disable");
			properties.add(MaxLonDescriptor);

			PropertyDescriptor MinLatDescriptor = new PropertyDescriptor("MinLat", "Minimum Latitude");
			MinLatDescriptor.setCategory("Properties");
			MinLatDescriptor.setDescription("Property Disable");
			properties.add(MinLatDescriptor);

			PropertyDescriptor MinLonDescriptor = new PropertyDescriptor("MinLon", "Minimum Longitude");
			MinLonDescriptor.setCategory("Properties");
			MinLonDescriptor.setDescription("Property Disable");
			properties.add(MinLonDescriptor);

			PropertyDescriptor ZoomLevelDescriptor = new TextPropertyDescriptor("ZoomLevel", "Map Zoom Level");
			ZoomLevelDescriptor.setCategory("Properties");
			properties.add(ZoomLevelDescriptor);
		} else {
			// Index zero reverses this: the bounds become editable text fields and center and zoom
			// are shown read-only.
			PropertyDescriptor LatDescriptor = new PropertyDescriptor("Lat", "Center Latitude");
			LatDescriptor.setCategory("Properties");
			LatDescriptor.setDescription("Property Disable");
			properties.add(LatDescriptor);

			PropertyDescriptor LogDescriptor = new PropertyDescriptor("Lon", "Center Longitude");
			LogDescriptor.setCategory("Properties");
			LogDescriptor.setDescription("Property Disable");
			properties.add(LogDescriptor);

			PropertyDescriptor MaxLatDescriptor = new TextPropertyDescriptor("MaxLat", "Maximum Latitude");
			MaxLatDescriptor.setCategory("Properties");
			properties.add(MaxLatDescriptor);

			PropertyDescriptor MaxLonDescriptor = new TextPropertyDescriptor("MaxLon", "Maximum Longitude");
			MaxLonDescriptor.setCategory("Properties");
			properties.add(MaxLonDescriptor);

			PropertyDescriptor MinLatDescriptor = new TextPropertyDescriptor("MinLat", "Minimum Latitude");
			MinLatDescriptor.setCategory("Properties");
			properties.add(MinLatDescriptor);

			PropertyDescriptor MinLonDescriptor = new TextPropertyDescriptor("MinLon", "Minimum Longitude");
			MinLonDescriptor.setCategory("Properties");
			properties.add(MinLonDescriptor);

			PropertyDescriptor ZoomLevelDescriptor = new PropertyDescriptor("ZoomLevel", "Map Zoom Level");
			ZoomLevelDescriptor.setCategory("Properties");
			ZoomLevelDescriptor.setDescription("Property Disable");
			properties.add(ZoomLevelDescriptor);
		}
		
		//sServiceProvider Combo
		PropertyDescriptor ServiceProviderDescriptor = new ComboBoxPropertyDescriptor("ServiceProvider", "Service Provider", sMapServiceProvider);
		// The service provider's value is an Integer index into sMapServiceProvider, mapped back
		// to the label on write.
		ServiceProviderDescriptor.setCategory("Properties");
		properties.add(ServiceProviderDescriptor);
		
		// service provider extra info
		PropertyDescriptor ExtraInfoDescriptor = new TextPropertyDescriptor("ExtraInfo", "Service Provider ExtraInfo");
		ExtraInfoDescriptor.setCategory("Properties");
		properties.add(ExtraInfoDescriptor);
	}
	
	@Override
	public Object getPropertyValue(Object id) {
		// The local variable shadows the field with the MapControl type, and every branch below
		// reads from it.
		MapControl node = (MapControl)this.node;
		String text = "";
		
		if (id.equals("Rename")) {
			return node.getName();
		} else if (id.equals("Mode")) {
			return node.getLayout().mode;
		} else if (id.equals("Type")) {
			// The type is shown as "WINDOW_" followed by the cszCtlType entry at the node's type
			// index.
			return "WINDOW_" + cszCtlType[node.getType()];
		} else if (id.equals("AreaSetting")) {
			// Combo properties return the Integer index rather than the label, which is the form
			// ComboBoxPropertyDescriptor works with.
			return node.getAreaSettingIndex();
		} else if ("Lat".equals(id)) {
			return Double.toString(node.getLat());
		} else if ("Lon".equals(id)) {
			return Double.toString(node.getLon());
		} else if ("ZoomLevel".equals(id)) {
			return Float.toString(node.getZoomLevel());
		} else if ("MaxLat".equals(id)) {
			return Double.toString(node.getMaxLat());
		} else if ("MaxLon".equals(id)) {
			return Double.toString(node.getMaxLon());
		} else if ("MinLat".equals(id)) {
			return Double.toString(node.getMinLat());
		} else if ("MinLon".equals(id)) {
			return Double.toString(node.getMinLon());
		} else if (id.equals("ExtraInfo")) {
			return node.getExtraInfo();
		} else if (id.equals("ServiceProvider")) {
			return node.getServiceProviderIndex();
		} else if (id.equals("FrameTitle")) {
			// A title containing "::" refers to a string-table entry: every "::" is removed and
			// the result of getStringIndex on the remaining text is returned. Text without the
			// marker is returned as it is.
			text = node.getTitleText();
			if (text.indexOf("::") < 0) {
				return text;
			} else {
				return getStringIndex(text.replace("::", ""));
			}
		} else if ((handlerList != null) && (handlerList.contains(id) == true) && (id instanceof String)) {
			// Ids found in handlerList are answered by getHandlerPropertyValue, and the instanceof
			// check guards the String cast.
			return getHandlerPropertyValue((String)id);
		} else {
			// Ids not matched above, such as those added by the inherited helpers, are answered by
			// the superclass.
			return super.getPropertyValue(id);
		}
	}

	@Override
	public void resetPropertyValue(Object id) {
		// The cast requires info to hold a MAP_INFO record; each branch copies one of its fields
		// back onto the node.
		MAP_INFO info = (MAP_INFO)this.info;
		MapControl node = (MapControl)this.node;
		
		if (id.equals("Rename")) {
			node.reName(info.id);
		} else if (id.equals("Type")) {
			node.setType(info.type);
		} else if (id.equals("AreaSetting")) {
			node.setAreaSetting(info.areaSetting);
		} else if ("Lat".equals(id)) {		node.setLat(info.lat);
		} else if ("Lon".equals(id)) {		node.setLon(info.lon);
		} else if ("ZoomLevel".equals(id)) {node.setZoomLevel(info.zoomLevel);
		} else if ("MaxLat".equals(id)) {	node.setMaxLat(info.maxLat);
		} else if ("MaxLon".equals(id)) {	node.setMaxLon(info.maxLon);
		} else if ("MinLat".equals(id)) {	node.setMinLat(info.minLat);
		} else if ("MinLon".equals(id)) {	node.setMinLon(info.minLon);
		} else if (id.equals("ExtraInfo")) {
			node.setExtraInfo(info.extraInfo);
		} else if (id.equals("ServiceProvider")) {
			node.setServiceProvider(info.serviceProvider);
		} else if (id.equals("FrameTitle")) {
			node.setTitleText(info.titleText);
		} else {
			// Unlisted ids, including Mode, which getPropertyValue handles here, are reset by the
			// superclass.
			super.resetPropertyValue(id);
		}
	}

	@Override
	public void setPropertyValue(Object id, Object value) {
		// isValidate gates every write; when it rejects the id and value, this method changes
		// nothing.
		if (isValidate(id, value) == false) {
			return;	
		}

		MapControl node = (MapControl)this.node;
		
		if (id.equals("Rename")) {
			node.reName((String)value);
		} else if (id.equals("AreaSetting")) {
			// The setting arrives either as a combo Integer, looked up in sMapAreaSetting, or as a
			// MapAreaSettingPropertySource, whose toString gives the node's current setting text.
			// A negative index returns early, and any other value type stores an empty string.
			String setting = "";
			if (value instanceof Integer) {
				if ((int)value < 0) {
					return;
				}
				setting = sMapAreaSetting[(int) value];
			} else if (value instanceof MapAreaSettingPropertySource){
				setting = value.toString();
			}
			node.setAreaSetting(setting);
		} else if ("Lat".equals(id)) { //center lat
			try {
				// The coordinate and zoom branches follow
				// MapAreaSettingPropertySource.setPropertyValue: parse the String, clamp it, then
				// store it; a parse failure is logged and leaves the node unchanged.
				Double lat = Double.parseDouble((String) value);

				if (lat < (double)-90) {
					lat = (double) -90;
				} else if (lat > (double)90) {
					lat = (double) 90;
				}
				node.setLat(lat);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("MapAreaSettingPropertySource.setPropertyValue()",
						id + " NumberFormatException - " + e.getMessage(), e);
			}
		} else if ("Lon".equals(id)) { //center log
			try {
				Double log = Double.parseDouble((String) value);

				if (log < (double)-180) {
					log = (double) -180;
				} else if (log > (double)180) {
					log = (double) 180;
				}
				node.setLon(log);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("MapAreaSettingPropertySource.setPropertyValue()",
						id + " NumberFormatException - " + e.getMessage(), e);
			}
		} else if ("ZoomLevel".equals(id)) {
			try {
				float zoomLevel = Float.parseFloat((String) value);
				if (zoomLevel < (float) 1) {
					zoomLevel = (float) 1;
				} else if (zoomLevel > (float) 21) {
					zoomLevel = (float) 21;
				}
				node.setZoomLevel(zoomLevel);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("MapAreaSettingPropertySource.setPropertyValue()",
						id + " NumberFormatException - " + e.getMessage(), e);
			}
		} else if ("MaxLat".equals(id)) {
			try {
				Double lat = Double.parseDouble((String) value);

				// The new maximum is first raised to the current minimum, so MinLat 10 and input
				// "5" store 10, and is then clamped to [-90, 90].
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
						id + " NumberFormatException - " + e.getMessage(), e);
			}
		} else if ("MaxLon".equals(id)) {
			try {
				Double lon = Double.parseDouble((String) value);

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
						id + " NumberFormatException - " + e.getMessage(), e);
			}
		} else if ("MinLat".equals(id)) {
			try {
				Double lat = Double.parseDouble((String) value);

				// The new minimum is first lowered to the current maximum, so MaxLat 40 and input
				// "55" store 40.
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
						id + " NumberFormatException - " + e.getMessage(), e);
			}
		} else if ("MinLon".equals(id)) {
			try {
				Double lon = Double.parseDouble((String) value);

				// The longitude bounds follow the same order against the opposite edge, then are
				// clamped to [-180, 180].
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
						id + " NumberFormatException - " + e.getMessage(), e);
			}
		} else if (id.equals("ExtraInfo")) {
			node.setExtraInfo((String) value);
		} else if (id.equals("ServiceProvider")) {
			// The value must be an Integer combo index. A negative index leaves the provider
			// unchanged; otherwise the sMapServiceProvider label at that index is stored.
			if ((int)value < 0) {
				return;
			}
			node.setServiceProvider(sMapServiceProvider[(int) value]);
		} else if (id.equals("FrameTitle")) {
			// A combo Integer stores "::" plus the stringId entry at that index, the marked form
			// that getPropertyValue passes to getStringIndex. Free text is stored unchanged.
			if (value instanceof Integer) {
				node.setTitleText("::" + stringId[(int)value]);
			} else {
				node.setTitleText((String)value);
			}
		} else {
			// Remaining ids, including Mode and the handlerList ids, are written by the
			// superclass.
			super.setPropertyValue(id, value);
		}
	}
}
