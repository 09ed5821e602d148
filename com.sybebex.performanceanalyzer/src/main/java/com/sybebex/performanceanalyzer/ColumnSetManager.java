/*
 * Loads and saves column sets as JAXB XML, the default one found under
 * "column-set/<monitorId>.<viewId>.columnset" in the monitors folder. It also converts column
 * orders: order[p] is the column shown at position p, and showHideList is indexed by column, so
 * getShowOrder and makeOrder map between full orders and visible-only ranks.
 */
package com.sybebex.performanceanalyzer;

import com.sybebex.performanceanalyzer.model.ColumnSet;
import com.sybebex.performanceanalyzer.nl.EventsMessages;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class ColumnSetManager {

	public static ColumnSet getDefaultColumnSet(String monitorId, String viewId) {
		String monitorPath = AnalyzerPlugin.getDefault().getPreferenceStore().getString("preference monitors path");
		String path = monitorPath + File.separator + "column-set" + File.separator + monitorId + "." + viewId + ".columnset";
		File file = new File(path);
		
		if( ! file.exists() ) {
			System.out.println(EventsMessages.COLUMN_SET_NOT_EXIST);
			return null;
		}
	
		return ColumnSetManager.loadColumnSet(file);
	}

	public static int[] getSequencialOrder(int len) {
		int[] order = new int[len];
		
		for( int i = 0 ; i < len ; i++) {
			order[i] = i;
		}
		
		return order;
	}

	/**
	 * order must be a permutation of 0 to len-1. showOrder[p] is the rank, by column index, of the
	 * visible column at visible position p. For order {2,0,1} and show {true,false,true}, column 0
	 * sits after one visible column and gets rank 0, and column 2 comes first with rank 1, giving
	 * {1,0}.
	 */
	public static int[] getShowOrder(int[] order, boolean[] showHideList) {
		if(order.length != showHideList.length) {
			return null;
		}
		
		int len = order.length;
		int showCnt = 0;
		
		for( int i = 0 ; i < len ; i++) {
			if(showHideList[i]) {
				showCnt++;
			}
		}
		
		int[] showOrder = new int[showCnt];
		showCnt = 0;
		int trueCnt = 0;
		for( int i = 0 ; i < len ; i++) {
			trueCnt = 0;
			for( int j = 0 ; j < len ; j++) {
				if(order[j] != i) {
					if(showHideList[order[j]]) {
						trueCnt++;
					}
				} 
				else {
					if(showHideList[order[j]]) {
						showOrder[trueCnt] = showCnt++;
					}

					break;
				}
			}
		}

		return showOrder;
	}

	public static ColumnSet loadColumnSet(File file) {
		ColumnSet cs = null;
		
		try {
			JAXBContext jc = JAXBContext.newInstance(ColumnSet.class);
			Unmarshaller unmarsh = jc.createUnmarshaller();
			cs = (ColumnSet) unmarsh.unmarshal(file);
		} catch (JAXBException e) {
			e.printStackTrace();
		}
		
		return cs;
	}
	
	/**
	 * Undoes getShowOrder: the visible columns, sorted by index, are put back by rank, and hidden
	 * positions stay as they are. {2,0,1} with showOrder {1,0} comes back as {2,0,1}. Returns
	 * unchanged when showOrder's length differs from the visible count.
	 */
	public static void makeOrder(int[] order, int[] showOrder, boolean[] showHideList) {
		int len = showHideList.length;
		int showCnt = 0;
		
		for( int i = 0 ; i < len ; i++) {
			if(showHideList[i]) {
				showCnt++;
			}
		}
		
		if (showCnt != showOrder.length) {
			return;
		}
		
		int[] sortOrder = new int[showCnt];
		showCnt = 0;
		for( int i = 0 ; i < len ; i++) {
			if(showHideList[order[i]]) {
				sortOrder[showCnt++] = order[i];
			}
		}
		
		Arrays.sort(sortOrder);
		
		showCnt = 0;
		for( int i = 0 ; i < len ; i++) {
			if(showHideList[order[i]]) {
				order[i] = sortOrder[showOrder[showCnt++]];
			}
		}
	}
	
	public static void saveColumnSet(File file, ColumnSet cs) {
		try {
			JAXBContext jc = JAXBContext.newInstance(ColumnSet.class);
			Marshaller marsh = jc.createMarshaller();
			marsh.marshal(cs, file);
		} catch (JAXBException e) {
			e.printStackTrace();
		}
	}
	
	public static HashMap<String, boolean[]> setDefaultColumnSet(String monitorId, String viewId) {
		return null;
	}
}
