/*
 * Holds one event row for a monitor as a list of typed values, one per column, with each column's
 * type taken from the monitor's event data type codes. The constructor fills every column with a
 * zero or empty default, setData parses incoming text into the column's type, and getData turns
 * the stored value back into text.
 */
package com.sybebex.performanceanalyzer.model;

import java.util.ArrayList;
import java.util.List;

public class EventData {
	private Monitor monitor;
	private int key;
	private List<Object> data;

	/**
	 * Reads dataType.get(i) for every i below getEventDataSize, so the monitor's type list must be
	 * at least that long.
	 */
	public EventData(Monitor monitor) {
		this.monitor = monitor;
		List<Integer> dataType = monitor.getEventDataType();
		data = new ArrayList<Object>();

		int eventDataColumnSize = monitor.getEventDataSize();

		// column type codes: 1 = int, 2 = long, 4 = double, otherwise string
		int type = 0;
		for (int i = 0; i < eventDataColumnSize; i++) {
			type = dataType.get(i);
			if (type == 4) {
				data.add(new Double(0));
			} else if (type == 1) {
				data.add(new Integer(0));
			} else if (type == 2) {
				data.add(new Long(0));
			} else {
				data.add(new String(""));
			}
		}
		// The last column always starts as an empty string, whatever its type code says.
		data.set(eventDataColumnSize - 1, new String(""));
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public void setData(int index, String input) {

		int type = 3;
		// An index with no type code falls back to 3 and takes the string branch.
		if (index < monitor.getEventDataType().size()) {
			type = monitor.getEventDataType().get(index);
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
			// Only the part before the first dot is parsed, so "12.7" stores 12, and text that
			// does not parse, such as "abc", stores 0.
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
			try {
				String value = new String(input);
				data.set(index, value);
			} catch (IndexOutOfBoundsException e) {
				System.out
						.println("monitor : " + monitor.getId());
			}
		}

		input = null;
	}

	public String getData(int index) {
		int type = 3;
		if (index < monitor.getEventDataType().size()) {
			type = monitor.getEventDataType().get(index);
		}

		if (type == 4) {
			// If the stored object is not of the column's type, the stack trace is printed and the
			// method returns null.
			try {
				Double output = (Double) data.get(index);

				return output.toString();
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		} else if (type == 1) {
			try {
				Integer output = (Integer) data.get(index);
				return output.toString();
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		} else if (type == 2) {
			try {
				Long output = (Long) data.get(index);

				return output.toString();
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		} else {
			return (String) data.get(index);
		}
		return null;
	}

	public int getSize() {
		checkData();
		return data.size();
	}

	public boolean isEmpty() {
		checkData();
		return data.isEmpty();
	}

	public List<Object> getDataList() {
		checkData();
		return data;
	}

	private void checkData() {
		if (data == null) {
			data = new ArrayList<Object>();
		}
	}

}
