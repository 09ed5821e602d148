/*
 * Like the callee lookup, but writes the symbol of the second address in an event's call stack
 * into the column chosen by ops.
 */
package com.sybebex.performanceanalyzer.callstack;

import com.sybebex.performanceanalyzer.CallStackManager;
import com.sybebex.performanceanalyzer.callstackmodel.CallStackData2;
import com.sybebex.performanceanalyzer.extensionPoints.IGetCaller;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.Operations;

public class GetCallerClient implements IGetCaller {

	@Override
	public void getCaller(EventData ed, Operations ops) {
		if (ed == null)
			return;
		
		// An event number
		String eventNum = ed.getData(0);
		if ((eventNum == null) || (eventNum.length() == 0))
			return;

		// Get a call stack
		CallStackData2 csd = CallStackManager.getCallStack(eventNum);
		// A stack with fewer than two addresses has no caller, so the row is left unchanged; for
		// example, addrs [a, b] yields the symbol stored for b.
		if ((csd == null) || (csd.getAddrs() == null) || (2 > csd.getAddrs().size()))
			return;
		
		// Set caller
		long callerAddr = csd.getAddrs().get(1);
		String caller = CallStackManager.getAddressTable().get(callerAddr);
		ed.setData(ops.getIndex(), caller);
	}
}
