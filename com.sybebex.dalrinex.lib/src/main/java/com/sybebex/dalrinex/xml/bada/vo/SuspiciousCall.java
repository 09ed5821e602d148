/*
 * Matches parsed calls against one function signature and its argument checks. setFunction keeps
 * the full signature and derives the bare name before the first '(', and calls are compared to
 * that bare name. Each Suspicious check then tests one argument. The first check that matches
 * yields a suspicious_call XML fragment.
 */
package com.sybebex.dalrinex.xml.bada.vo;

import com.sybebex.dalrinex.lib.XmlWriteUtil;
import com.sybebex.dalrinex.xml.edg.vo.Argument;
import com.sybebex.dalrinex.xml.edg.vo.Call;

import java.util.ArrayList;
import java.util.List;

public class SuspiciousCall {
	
	private String function;
	private String functionName;
	
	public String getFunction() {
		return function;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunction(String function) {
		this.function = function;
		
		int pos = function.indexOf('(');
		// Example: "strcpy(char*, const char*)" gives "strcpy", while a signature with no '(' is
		// used whole. function must not be null.
		functionName = pos == -1 ? function : function.substring(0, pos);
	}
	
	public void addSuspiciousList(Suspicious suspiciousCall) {
		suspiciousList.add(suspiciousCall);
	}
	
	private List<Suspicious> suspiciousList = new ArrayList<Suspicious>();
	public String isSuspiciousCall(Call call) {
		if (call.getName().equals(functionName)) {
			List<Argument> argNames = call.getArgument();
			
			for (Suspicious suspiciousCall : suspiciousList) {
				// Unlike SensorCall, idx here is 0-based and used directly. An idx that is not
				// below the argument count throws IndexOutOfBoundsException.
				int idx = Integer.parseInt(suspiciousCall.getIdx());
				// matches() needs the whole argument name to fit the pattern. The .* wrapping
				// added by Suspicious.setValue turns this into a contains-style test.
				if (argNames.get(idx).getName().matches(suspiciousCall.getValue())) {
					// arg_value carries the wrapped pattern, and actual_value carries the argument
					// text that fit it.
					return 
					"  <suspicious_call>\n" + 
					"    <function_sig>" + XmlWriteUtil.textToXml(function) + "</function_sig>\n" +
					"    <arg_idx>" + suspiciousCall.getIdx() + "</arg_idx>\n" +
					"    <arg_value>" + XmlWriteUtil.textToXml(suspiciousCall.getValue()) + "</arg_value>\n" +
					"    <negative>" + XmlWriteUtil.textToXml(suspiciousCall.getNegative()) + "</negative>\n" +
					"    <actual_value>" + XmlWriteUtil.textToXml(argNames.get(idx).getName()) + "</actual_value>\n" +
					"    <file>" + XmlWriteUtil.textToXml(call.getPath()) + "</file>\n" +
					"    <line>" + call.getLine() + "</line>\n" +
					"  </suspicious_call>\n";
				}
			}
		}
		
		return null;
		
	}
	
	public String getString() {
		String str = "+ suspicious call info : " + function + ";" + functionName;
		for (Suspicious suspiciousCall : suspiciousList) {
			str += "\n  - sensor call info : " + suspiciousCall.getString();
		}
		
		return str;
	}
}
