/*
 * Holds one object row for a monitor as typed column values. It works like an event row but is
 * sized by the monitor's object data types and object data size, and it keeps a close flag and an
 * integer key alongside. setData parses text into each column's type, and getData renders the
 * value back as text.
 */
package com.sybebex.performanceanalyzer.model;

import java.util.ArrayList;
import java.util.List;

public class ObjectData extends TreeData {
	private Monitor monitor;
	private List<Object> data;
	private boolean close = false;
	private int key = 0;

	public ObjectData(Monitor monitor) {
		this.monitor = monitor;
		data = new ArrayList<Object>();

		List<Integer> dataType = monitor.getObjectDataType();

		// column type codes: 1 = int, 2 = long, 4 = double, otherwise string
		for (Integer i : dataType) {
			if (i == 4) {
				data.add(new Double(0));
			} else if (i == 1) {
				data.add(new Integer(0));
			} else if (i == 2) {
				data.add(new Long(0));
			} else {
				data.add(new String(""));
			}
		}
		// columns without a declared type are kept as strings
		final int count = monitor.getObjectDataSize();
		// For type codes [1, 4] and a size of 4, the row becomes 0, 0.0, "", ""; a size below the
		// number of type codes adds nothing.
		final int start = dataType.size();
		for (int i = start; i < count; i++) {
			data.add(new String(""));
		}
	}

	public int getKey() {
		return key;
	}

	public boolean isClose() {
		return close;
	}

	public void setClose(boolean flag) {
		this.close = flag;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public void setData(int index, String input) {

		// An index past the type list counts as code 3, and its input is stored as the raw string.
		int type = 3;
		if (index < monitor.getObjectDataType().size()) {
			type = monitor.getObjectDataType().get(index);
		}

		if (type == 4) {
			Double value = 0.0;
			try {
				value = Double.parseDouble(input);
			} catch (NumberFormatException e) {
				value = 0.0;
			}
			data.set(index, value);
		} else if (type == 1) {
			// Only the text before the first dot is parsed, so "7.9" stores 7, and text that does
			// not parse stores 0.
			String[] split = input.split("\\.");
			Integer value = 0;
			try {
				value = Integer.parseInt(split[0]);
			} catch (NumberFormatException e) {
				value = 0;
			}
			data.set(index, value);
		} else if (type == 2) {
			Long value = new Long(0);
			String[] split = input.split("\\.");
			try {
				value = Long.parseLong(split[0]);
			} catch (NumberFormatException e) {
				value = new Long(0);
			}
			data.set(index, value);
		} else {
			data.set(index, input);
		}

	}

	public String getData(int index) {
		int type = 3;
		if (index < monitor.getObjectDataType().size()) {
			type = monitor.getObjectDataType().get(index);
		}

		// The casts here are not caught, so a stored value of the wrong class throws
		// ClassCastException.
		if (type == 4) {
			Double output = (Double) data.get(index);
			return output.toString();
		} else if (type == 1) {
			Integer output = (Integer) data.get(index);
			return output.toString();
		} else if (type == 2) {
			Long output = (Long) data.get(index);
			return output.toString();
		} else {
			return (String) data.get(index);
		}
	}
}
