/*
 * After a trace opens, reads the call stack file saved beside it. It then replaces the in-memory
 * call stack list and the address-to-symbol table with the file's contents, pairing its address
 * and symbol lists by index.
 */
package com.sybebex.performanceanalyzer.callstack;

import com.sybebex.performanceanalyzer.CallStackManager;
import com.sybebex.performanceanalyzer.CallStackModelManager;
import com.sybebex.performanceanalyzer.callstackmodel.CallStackData2;
import com.sybebex.performanceanalyzer.callstackmodel.CallStackSaveData;
import com.sybebex.performanceanalyzer.extensionPoints.IOpenTraceWithPath;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

public class OpenTraceWithPathClient implements IOpenTraceWithPath {


	@Override
	public void postOpenTrace(String path) {
		//Get a file for callstack data
		String callstack_path = path + "callstack";
		File cfile = new File(callstack_path);
		CallStackSaveData cssd = new CallStackSaveData();
		cssd =(CallStackSaveData)CallStackModelManager.unmarshal(cfile);
		
		// If the file yields nothing or there is no list to fill, the current data is kept
		// untouched.
		if ((cssd == null)||(CallStackManager.getCallStack() == null)) return;//no data
		
		// On open trace, all the data is cleared
		CallStackManager.getCallStack().clear();
		
		//read callstack data and address table..
		Hashtable<Long,String>	addrTable = CallStackManager.getAddressTable();
		addrTable.clear();
		List<CallStackData2> csd2 = CallStackManager.getCallStack();
		List<CallStackData2> cssdData = cssd.getCallstackDatas();

		csd2.addAll(cssdData);
		List<Long> addrs = cssd.getAddrList();
		List<String> symbols = cssd.getSymbolList();
		// Entry i of the address list maps to entry i of the symbol list, so the symbol list must
		// be at least as long as the address list.
		for(int i=0;i<addrs.size();i++)
		{
			addrTable.put(addrs.get(i), symbols.get(i));
		}
	}
}
