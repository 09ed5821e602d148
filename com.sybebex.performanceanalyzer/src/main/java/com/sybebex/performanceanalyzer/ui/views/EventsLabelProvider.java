/*
 * Supplies table labels for the events view of one Monitor, which must be set with setMonitor
 * before the table asks for labels. Each visible table column index is mapped through the
 * monitor's show-index list to a configured column of the events ViewInfo. That column's data type
 * and measure decide how the cell is drawn: hex, date, a number scaled by unit, or an image
 * thumbnail. Scaled thumbnails are cached per image key across calls and freed in dispose.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.EventDataManager;
import com.sybebex.performanceanalyzer.EventOperator;
import com.sybebex.performanceanalyzer.model.ColumnInfo;
import com.sybebex.performanceanalyzer.model.DataInfo;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ViewInfo;
import com.sybebex.performanceanalyzer.utils.Formatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class EventsLabelProvider extends LabelProvider implements ITableLabelProvider {

	/**
	 * The monitor whose events view configuration is read on every call; null until setMonitor is
	 * called.
	 */
	private Monitor mon;
	private EventOperator innerOperator = new EventOperator();
	/**
	 * Scaled thumbnails keyed by image key, including "default image"; this provider owns them.
	 */
	private Map<String, Image> scaledImages = new HashMap<String, Image>();

	/**
	 * Returns a thumbnail only for "img" columns. Portrait images scale to 30x50 and others to
	 * 50x30. The source image is disposed; scaled images are kept per image key and disposed
	 * with this provider.
	 */
	public Image getColumnImage(Object element, int index) {
		List<Integer> showIndex = EventDataManager.getEventsViewShowIndex(mon);
		if (showIndex.isEmpty()) {
			return null;
		}
		// Maps the visible index to the configured column: with a show list of [0, 4], table
		// column 1 reads configured column 4.
		int columnIndex = showIndex.get(index);
		ViewInfo eventsViewInfo = AnalyzerManager.getViewInfo(mon, "events"); //$NON-NLS-1$
		ColumnInfo eci = eventsViewInfo.getColumnInfo();
		DataInfo dataType = innerOperator.getDataType(eci, columnIndex);
		EventData eventData = (EventData) element;
		if (dataType == null || !dataType.getType().equals("img")) { //$NON-NLS-1$
			// 이미지 뷰 타입이 "img" 가 아니면 이미지 컬럼에 아무것도 넣지 않는다.
			return null;
		} else {
			Image image = null;
			// The image key is the event's first data field. When no image exists for that key,
			// the default key is used and the thumbnail is cached under the default key.
			String imageKey = eventData.getData(0);
			image = EventDataManager.getImage(imageKey);
			if (image == null) {
				imageKey = "default image"; //$NON-NLS-1$
				image = EventDataManager.getImage(imageKey);
			}
			if (image == null) {
				// 아무것도 없을때
				return null;
			}
			Rectangle bounds = image.getBounds();
			try {
				Display display = Display.getDefault();
				Image scImage = scaledImages.get(imageKey);
				// On a cache hit the source image just fetched is disposed as well, as on the miss
				// path, and the cached thumbnail is returned.
				if (scImage != null && !scImage.isDisposed()) {
					image.dispose();
					return scImage;
				}
				// Orientation comes from the bounds: 100 wide by 200 high becomes 30 by 50, and a
				// square image counts as landscape and becomes 50 by 30.
				if (bounds.height > bounds.width) {
					scImage = new Image(display, image.getImageData().scaledTo(30, 50));
				} else {
					scImage = new Image(display, image.getImageData().scaledTo(50, 30));
				}
				scaledImages.put(imageKey, scImage);
				image.dispose();
				return scImage;
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * Reads the raw value through the column redirect list, then formats it by data type; a null
	 * data type returns the raw string unchanged.
	 */
	public String getColumnText(Object element, int index) {
		List<Integer> showIndex = EventDataManager.getEventsViewShowIndex(mon);
		if (showIndex.isEmpty()) {
			return null;
		}
		int columnIndex = showIndex.get(index);
		ViewInfo eventsViewInfo = AnalyzerManager.getViewInfo(mon, "events"); //$NON-NLS-1$
		List<Integer> redir = eventsViewInfo.getColumnInfo().getColumnRedir();
		EventData ed = (EventData) element;
		ColumnInfo eci = eventsViewInfo.getColumnInfo();
		DataInfo dataType = innerOperator.getDataType(eci, columnIndex);
		DataInfo measure = innerOperator.getMeasure(eci, columnIndex);
		String dataStr = ed.getData(redir.get(columnIndex));

		if (dataType == null) {
			return dataStr;
		} else if (dataType.getType().equals("hex")) { //$NON-NLS-1$
			// The literal "Static" skips hex conversion and is shown in lower case.
			if (dataStr.equals("Static")) { //$NON-NLS-1$
				return "static"; //$NON-NLS-1$
			} else {
				return Formatter.toHexString(dataStr);
			}
		} else if (dataType.getType().equals("date") && !dataStr.isEmpty()) { //$NON-NLS-1$
			// Converts between the two patterns through Formatter; a null result falls back to the
			// raw string.
			String ret = Formatter.toDateTime("yyyy-MM-dd kk:mm:ss.S", "yyyy/MM/dd/HH:mm:ss.S", dataStr); //$NON-NLS-1$ //$NON-NLS-2$
			if (ret == null) {
				System.out.println("DEFAULT_DATETIME_FORMAT is incorrect!!"); //$NON-NLS-1$
				ret = dataStr;
			}
			return ret;
		} else if (dataType.getType().equals("img")) { //$NON-NLS-1$
			return null;
		} else {
			// For "ms" the value is divided by 1,000,000, so 2500000 shows "3". For "%" it is
			// multiplied by 100 with three decimals, so 0.1234 shows "12.340". For "byte", for no
			// measure and for any other measure, the whole number is shown. Text that cannot be
			// parsed prints a trace and shows "0", or "0.000" for "%".
			double ret = 0.0;
			if (dataStr.isEmpty()) {
				dataStr = "0"; //$NON-NLS-1$
			}
			if (measure == null) {

			} else if (measure.getType().equals("ms")) { //$NON-NLS-1$
				try {
					ret = Double.parseDouble(dataStr) / 1000000.0;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				return String.format("%.0f", ret); //$NON-NLS-1$
			} else if (measure.getType().equals("%")) { //$NON-NLS-1$
				try {
					ret = Double.parseDouble(dataStr) * 100.0;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				return String.format("%.3f", ret); //$NON-NLS-1$
			} else if (measure.getType().equals("byte")) { //$NON-NLS-1$

				try {
					ret = Double.parseDouble(dataStr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				return String.format("%.0f", ret); //$NON-NLS-1$
			}
			try {
				ret = Double.parseDouble(dataStr);
			} catch (NumberFormatException ne) {
				ne.printStackTrace();
			}
			return String.format("%.0f", ret); //$NON-NLS-1$
		}
	}

	public void setMonitor(Monitor monitor) {
		this.mon = monitor;
	}

	@Override
	public void dispose() {
		// Frees every cached thumbnail that is still alive and empties the cache before the base
		// class is disposed.
		for (Image img : scaledImages.values()) {
			if (!img.isDisposed()) {
				img.dispose();
			}
		}
		scaledImages.clear();
		super.dispose();
	}
}
