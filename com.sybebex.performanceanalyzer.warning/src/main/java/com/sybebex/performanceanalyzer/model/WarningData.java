/*
 * Holds one row of warning values for a monitor, each column typed by the monitor's warning data
 * type codes. The constructor adds one default per code (0.0 for 4, 0 for 1, 0L for 2, an empty
 * string otherwise). It then pads with empty strings up to the monitor's object data size, so
 * setData and getData can index any column below that size. setData parses text into the column's
 * type and getData renders it back as text.
 */
package com.sybebex.performanceanalyzer.model;

import java.util.ArrayList;
import java.util.List;

public class WarningData extends TreeData {
	private List<Object> data;
	private int key;
	private Monitor monitor = null;
	
	public WarningData(Monitor mon) {
		monitor = mon;
		data = new ArrayList<Object>();
		List<Integer> dataType = monitor.getWarningDataType();
		for(Integer i : dataType){
			if( i == 4 ){
				data.add(new Double(0.0));
			}else if( i == 1 ){
				data.add(new Integer(0));
			}else if( i == 2 ){
				data.add(new Long(0));
			}else{
				data.add(new String(""));
			}
		}
		int count = monitor.getObjectDataSize();
		int start = dataType.size();
		for(int i = start ; i < count ; i++)
			data.add(new String(""));
	}
	
	public void setKey( int input ) {
		key = input;
	}
	
	public int getKey() {
		return key;
	} 
	
	// The String input is converted to the column's data type before it is stored.
	public void setData( int index, String input ) {
		List<Integer> dataType = monitor.getWarningDataType();
		// Columns past the end of the type list are treated as plain strings.
		int type = 3;
		if( index < dataType.size() ) type = dataType.get(index);
		if ( type == 4 ) {
			Double value = 0.0;  
			try{
				value = Double.parseDouble(input);
			}catch (NumberFormatException ex){
				value = 0.0;
			}
			data.set(index, value);
		}else if( type == 1) {
			// Only the part before the first dot is parsed, so "12.7" stores 12; text that cannot
			// be parsed stores 0.
			String[] split = input.split("\\.");
			Integer value = 0; 
			try{
				value = Integer.parseInt(split[0]);
			}catch (NumberFormatException ex){
				value = 0;
			}
			data.set(index, value);
		}else if( type == 2 ){
			Long value = new Long(0); 
			String[] split = input.split("\\.");
			try{
				value = Long.parseLong(split[0]);
			}catch (NumberFormatException ex){
				value = new Long(0);
			}
			data.set(index, value);
		}else{
			data.set(index, input );
		}
	}
	
	public String getData( int index ) {
			List<Integer> dataType = monitor.getWarningDataType();
			int type = 3;
			if( index < dataType.size() ) type = dataType.get(index);
			if( type == 4 ) {
				Double output = (Double) data.get(index);
				return output.toString();	
			}else if( type == 1 ) {
				Integer output = (Integer) data.get(index);
				return output.toString();
			}else if( type == 2 ){ 
				Long output = (Long)data.get(index);
				return output.toString();
			}else
				return (String)data.get(index);
	}
	
}
