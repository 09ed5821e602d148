/*
 * Saves the current call stack list and address-to-symbol table into a file beside the trace. The
 * table is stored as parallel address and symbol lists, which are read back by index on open.
 */
package com.sybebex.performanceanalyzer.callstack;

import com.sybebex.performanceanalyzer.CallStackManager;
import com.sybebex.performanceanalyzer.CallStackModelManager;
import com.sybebex.performanceanalyzer.callstackmodel.CallStackSaveData;
import com.sybebex.performanceanalyzer.extensionPoints.ISaveTrace;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

public class SaveTraceClient implements ISaveTrace {

	@Override
	public void onSaveTrace(File file) {
		if (CallStackManager.getCallStack() == null)
			return;
		
		// Save address information
		Hashtable<Long,String>	hashData = CallStackManager.getAddressTable();
		// Addresses are later paired with symbols by position, which relies on keys() and values()
		// visiting the table's entries in the same order.
		Enumeration<Long> keys = hashData.keys();
		CallStackSaveData cssd = new CallStackSaveData();
		while(keys.hasMoreElements()) {
			Long key = keys.nextElement();
			cssd.getAddrList().add(key);
		}
		cssd.getSymbolList().addAll(hashData.values());
		cssd.getCallstackDatas().addAll(CallStackManager.getCallStack());
		
		//Create a file for callstack data
		String callstack_path = file.getPath() + "callstack";
		File cfile = new File(callstack_path);
		CallStackModelManager.marshal(cssd, cfile);
	}
}
