/*
 * Models one trace record as a box: its project, ids, file path, line, function, expression and
 * type, plus either event neighbours, a branch truth value or a call id, depending on the
 * constructor used. The three field-filling constructors all set the same location fields, then
 * differ only in that last group. A single delta listener is notified through fireAdd and
 * fireRemove when children change. Subclasses implement accept so a visitor is called back with
 * the concrete box type. The listener starts as the NullDeltaListener singleton, so the fire
 * methods can call it before anyone has registered.
 */
package com.sybebex.dalrinex.boxModel;

import com.dalrinex.pa.finch.model.DeltaEvent;
import com.dalrinex.pa.finch.model.IDeltaListener;
import com.dalrinex.pa.finch.model.NullDeltaListener;

abstract public class BoxModel {
	
	/**
	 * Set on the child by MovingBox2.addBox; stays null for a root box or one never added to a
	 * parent.
	 */
	protected MovingBox2 parent;
	protected String projectName;
	protected String did;
	protected String bid;
	protected String cid;
	protected String filepath;
	protected int line;
	protected String func;
	protected String exp;
	protected String type;
	protected String eventMsg;
	protected String eventPrevCid;
	protected String eventPrevBid;
	protected String eventNextCid;
	protected String eventNextBid;
	protected boolean branchTruth;
	protected String callCid;

	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getDid() {
		return did;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public String getBid() {
		return bid;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getFilepath() {
		return filepath;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	public int getLine() {
		return line;
	}
	public void setLine(int line) {
		this.line = line;
	}
	public String getFunc() {
		return func;
	}
	public void setFunc(String func) {
		this.func = func;
	}
	public String getExp() {
		return exp;
	}
	public void setExp(String exp) {
		this.exp = exp;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getEventMsg() {
		return eventMsg;
	}
	public void setEventMsg(String eventMsg) {
		this.eventMsg = eventMsg;
	}
	public String getEventPrevCid() {
		return eventPrevCid;
	}
	public void setEventPrevCid(String eventPrevCid) {
		this.eventPrevCid = eventPrevCid;
	}
	public String getEventPrevBid() {
		return eventPrevBid;
	}
	public void setEventPrevBid(String eventPrevBid) {
		this.eventPrevBid = eventPrevBid;
	}
	public String getEventNextCid() {
		return eventNextCid;
	}
	public void setEventNextCid(String eventNextCid) {
		this.eventNextCid = eventNextCid;
	}
	public String getEventNextBid() {
		return eventNextBid;
	}
	public void setEventNextBid(String eventNextBid) {
		this.eventNextBid = eventNextBid;
	}
	public boolean isBranchTruth() {
		return branchTruth;
	}
	public void setBranchTruth(boolean branchTruth) {
		this.branchTruth = branchTruth;
	}
	public String getCallCid() {
		return callCid;
	}
	public void setCallCid(String callCid) {
		this.callCid = callCid;
	}
	
	int priorityAdjustment = 0;
	/**
	 * Only one listener is held at a time; it is never a list of observers.
	 */
	protected IDeltaListener listener = NullDeltaListener.getSoleInstance();

	//-------------------------------------------------------------
	protected void fireAdd(Object added){
		// Wraps the changed object in a DeltaEvent and hands it to whichever listener is current,
		// which is the null listener unless addListener replaced it.
		listener.add(new DeltaEvent(added));
	}
	
	//-------------------------------------------------------------
	protected void fireRemove(Object removed){
		// Mirror of fireAdd, routed to the listener's remove callback.
		listener.remove(new DeltaEvent(removed));
	}	
	
	//-------------------------------------------------------------
	public MovingBox2 getParent() {
		return parent;
	}
	
	//-------------------------------------------------------------
	public abstract void accept(IBoxModelVisitor v, Object passAlongArgument);

	//-------------------------------------------------------------
	public void addListener(IDeltaListener listener) {
		// Replaces any earlier listener instead of adding to it, so the previous listener stops
		// receiving events.
		this.listener = listener;
	}

	//-------------------------------------------------------------
	public BoxModel(String projectName, String did, String bid, String cid, String filepath, int line, String func,
			String exp, String type, String eventMsg, String eventPrevCid, String eventPrevBid, String eventNextCid,
			String eventNextBid) {
		// Event-record form: branchTruth stays false and callCid stays null.
		super();
		this.projectName = projectName;
		this.did = did;
		this.bid = bid;
		this.cid = cid;
		this.filepath = filepath;
		this.line = line;
		this.func = func;
		this.exp = exp;
		this.type = type;
		this.eventMsg = eventMsg;
		this.eventPrevCid = eventPrevCid;
		this.eventPrevBid = eventPrevBid;
		this.eventNextCid = eventNextCid;
		this.eventNextBid = eventNextBid;
	}
	
	public BoxModel() {
	}
	
	public BoxModel(String projectName, String did, String bid, String cid, String filepath, int line, String func,
			String exp, String type, boolean branchTruth) {
		// Branch-record form: the five event fields and callCid stay null.
		super();
		this.projectName = projectName;
		this.did = did;
		this.bid = bid;
		this.cid = cid;
		this.filepath = filepath;
		this.line = line;
		this.func = func;
		this.exp = exp;
		this.type = type;
		this.branchTruth = branchTruth;
	}
	
	public BoxModel(String projectName, String did, String bid, String cid, String filepath, int line, String func,
			String exp, String type, String callCid) {
		// Call-record form: the event fields stay null and branchTruth stays false.
		super();
		this.projectName = projectName;
		this.did = did;
		this.bid = bid;
		this.cid = cid;
		this.filepath = filepath;
		this.line = line;
		this.func = func;
		this.exp = exp;
		this.type = type;
		this.callCid = callCid;
	}
	
	//-------------------------------------------------------------
	public void removeListener(IDeltaListener listener) {
		// Detaches only if the given listener equals the current one, so a stale caller cannot
		// clear a listener that has since replaced it; the null listener is restored rather than
		// null.
		if (this.listener.equals(listener)) {
			this.listener = NullDeltaListener.getSoleInstance();
		}
	}

}
