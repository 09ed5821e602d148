/*
 * Parses raw call stack records into CallStackData2 entries kept in one static list. A shared
 * address-to-name table caches demangled names across records until clearCallStack empties both.
 */
package com.sybebex.performanceanalyzer;

import com.sybebex.performanceanalyzer.callstackmodel.CallStackData2;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class CallStackManager{
	
	private final static int CALLSTACK_FUNCNAME_OFFSET = 1;

	private static List<CallStackData2> callstacks 			= new ArrayList<CallStackData2>();	
	private static Hashtable<Long, String> addressTable;
	
	public static Hashtable<Long, String> getAddressTable(){
		if( addressTable == null ){
			addressTable = new Hashtable<Long, String>();
		}
		
		return addressTable;
	}
	
	public static void clearCallStack(){
		getCallStack().clear();
		getAddressTable().clear();
	}
	
	public static List<CallStackData2> getCallStack(){
		if( callstacks == null ){
			callstacks = new ArrayList<CallStackData2>();
		}
		return callstacks;
	}
	
	/**
	 * Returns the first entry with a matching event number, or null; non-numeric input throws
	 * NumberFormatException.
	 */
	public static CallStackData2 getCallStack(String eventNum){
		int en = Integer.parseInt(eventNum);
		
		for(int i=0; i<getCallStack().size(); i++){
			if(getCallStack().get(i).getEventNumber() == en){
				return getCallStack().get(i);
			}
		}
		
		return null;
	}
	
	/**
	 * Rejects a '_' at index 0 or 1, e.g. "_start" or "a_b", and "::_" or "::I" past the start; an
	 * empty name passes.
	 */
	private static boolean isValid(String funcname) {
		if( funcname.isEmpty() )
			return true;
		
		if( funcname.indexOf("::_") > 0 ||
			funcname.indexOf("::I") > 0 ||
			funcname.lastIndexOf("_", 1) >= 0 )
			return false;
		
		return true;
	}
	
	public static void parsingCallStack(String eventNumber, String[] splitRead) {
		if(splitRead.length == 0)
			return;
		
		List<String> spList = new ArrayList<String>();

		for(String str : splitRead){
			spList.add(new String(str));
		}
		
		if(!CallstackConstants.CALLSTACK_START.equals(spList.get(0))){
			return;
		}
		
		// Needs the start marker plus at least one address-name pair, so three tokens.
		if(spList.size() < CallstackConstants.CALLSTACK_DATA_COUNT + CALLSTACK_FUNCNAME_OFFSET)
			return;

		int eventNum = Integer.parseInt(eventNumber);

		CallStackData2 csd2 = new CallStackData2();
		csd2.setEventNumber(eventNum);
		
		Hashtable<Long, String> addrTable = getAddressTable();
		
		// Steps over address-name pairs from index 1; for [start, "4096", name, end] it reads one
		// pair and stops, since 3+1 is not below 4.
		for(int ci = CALLSTACK_FUNCNAME_OFFSET; ci + 1 < spList.size(); 
				ci+=CallstackConstants.CALLSTACK_DATA_COUNT){
			
			if( spList.get(ci).equals(CallstackConstants.CALLSTACK_END) ||
				spList.get(ci+1).equals(CallstackConstants.CALLSTACK_END))
				break;
						
			String funcname = SymbolNameDemangler.nameDemangle(spList.get(ci + 1));
					

			String addr = spList.get(ci);
			Long	addrLong = Long.parseLong(addr);

			String fName = addrTable.get(addrLong);
			
			// A cached non-empty name wins; otherwise an invalid name drops the frame, and an
			// accepted one, even an empty one, is cached.
			if( fName != null && !fName.isEmpty() ){
				funcname = fName;
			}else{
				if( funcname == null || !isValid(funcname) )
					continue;

				addrTable.put(addrLong, funcname);
			}

			// Empty names are cached but add no frame.
			if( !funcname.isEmpty() ){
				csd2.getAddrs().add(addrLong);
			}
		}

		callstacks.add(csd2);
	}
}
