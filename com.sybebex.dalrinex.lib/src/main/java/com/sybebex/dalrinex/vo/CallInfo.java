package com.sybebex.dalrinex.vo;

import com.sybebex.dalrinex.xml.edg.ParseManager;
import com.sybebex.dalrinex.xml.edg.vo.Call;
import com.sybebex.dalrinex.xml.edg.vo.Constant;
import com.sybebex.dalrinex.xml.edg.vo.Def;
import com.sybebex.dalrinex.xml.edg.vo.Variable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The parse results of every .i file of a working directory merged into one, as CallManager
 * builds them for the analyses.
 */
public class CallInfo {

	/**
	 * functions the project defines
	 */
	public Set<Def> defSet = new HashSet<Def>();

	/**
	 * every call outside the SDK headers
	 */
	public Set<Call> callSet = new HashSet<Call>();

	/**
	 * calls of functions the project does not define (initExternalCallSet)
	 */
	public Set<Call> externalCallSet = new HashSet<Call>();

	public List<Constant> constantList = new ArrayList<Constant>();

	public List<Variable> variableList = new ArrayList<Variable>();

	/**
	 * suspicious_call XML fragments
	 */
	public List<String> suspiciousCallList = new ArrayList<String>();

	public List<Call> vulnerableApiList = new ArrayList<Call>();

	/**
	 * Adds one file's results.
	 */
	public void addAll(ParseManager parseManager) {
		defSet.addAll(parseManager.defSet);
		callSet.addAll(parseManager.callSet);
		constantList.addAll(parseManager.constantList);
		variableList.addAll(parseManager.variableList);
		suspiciousCallList.addAll(parseManager.suspiciousCallList);
		vulnerableApiList.addAll(parseManager.vulnerableApiList);
	}

	/**
	 * Keeps the calls whose name no file of the project defines. Runs after every file is added,
	 * because a function may be defined in another file than the one that calls it.
	 */
	public void initExternalCallSet() {
		Set<String> defNameSet = new HashSet<String>();
		for (Def def : defSet) {
			defNameSet.add(def.getName());
		}

		externalCallSet = new HashSet<Call>();
		for (Call call : callSet) {
			if (!defNameSet.contains(call.getName())) {
				externalCallSet.add(call);
			}
		}
	}
}
