/*
 * Fills one column of an event row with the symbol name of the first address in that event's
 * stored call stack, resolved through the shared address-to-symbol table.
 */
package com.sybebex.performanceanalyzer.callstack;

import com.sybebex.performanceanalyzer.CallStackManager;
import com.sybebex.performanceanalyzer.callstackmodel.CallStackData2;
import com.sybebex.performanceanalyzer.extensionPoints.IGetCallee;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.Operations;

/**
 * getCallee implementation class to get callee from call stack  
 */
public class GetCalleeClient implements IGetCallee {

	@Override
	public void getCallee(EventData ed, Operations ops) {
		if ((ed == null) || (ops == null))
			return;
		
		// An event number
		String eventNum = ed.getData(0);
		// Column 0 holds the event number, which is the key into the call stack store; an empty
		// key means nothing to look up.
		if ((eventNum == null) || (eventNum.length() == 0))
			return;

		CallStackData2 csd = CallStackManager.getCallStack(eventNum);
		if ((csd == null) || (csd.getAddrs() == null) || (csd.getAddrs().isEmpty()))
			return;
		
		// Set callee
		Long calleeAddr = csd.getAddrs().get(0);
		String callee = CallStackManager.getAddressTable().get(calleeAddr);
		// Writes into the column chosen by ops; an address missing from the Hashtable gives null.
		ed.setData(ops.getIndex(), callee);
	}
}
