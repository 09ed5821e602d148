/*
 * Base for nodes of the alarm tree. It holds an alarm's project, identifier, file, source and sink
 * lines, function, type, classification and determinant, plus the parent box and one change
 * listener. Subclasses implement accept so visitors can branch on node type. fireAdd and
 * fireRemove wrap a node in a DeltaEvent and pass it to whichever listener is set. Until
 * addListener is called, that listener is the NullDeltaListener sole instance, so firing needs no
 * null check.
 */
package com.dalrinex.pa.finch.model;

public abstract class Model {
	/**
	 * Assigned by MovingBox.addBox or addBug; stays null for a node never added to a box.
	 */
	protected MovingBox parent;
	
	/** Project Name */
	protected String projectName;
	
	/** Defect Identifier */
	protected String did;
	/** FilePath */
	protected String filepath;
	/** Source Line Number */
	protected int line_src;
	/** Sink Line Number */
	protected int line_sink;
	/** Function Name */
	protected String func;
	/** Alarm Type */
	protected String type;
	/**Alarm Classification*/
	protected String alarmClassification;
	/** Determinant option */
	protected String determinant;
	int cweid;
	
	public String getDeterminant() {
		return determinant;
	}
	/**
	 * Set determinant whether a determinant option enabled.
	 */
	public void setDeterminant(String determinant) {
		this.determinant = determinant;
	}
	
	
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
	public String getFilepath() {
		return filepath;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	public int getLine_src() {
		return line_src;
	}
	public void setLine_src(int line_src) {
		this.line_src = line_src;
	}
	public int getLine_sink() {
		return line_sink;
	}
	public void setLine_sink(int line_sink) {
		this.line_sink = line_sink;
	}
	public String getFunc() {
		return func;
	}
	public void setFunc(String func) {
		this.func = func;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAlarmClassification() {
		return alarmClassification;
	}
	public void setAlarmClassification(String classification) {
		this.alarmClassification = classification;
	}
	
	int priorityAdjustment = 0;
	
	protected IDeltaListener listener = NullDeltaListener.getSoleInstance();
	
	protected void fireAdd(Object added) {
		listener.add(new DeltaEvent(added));
	}
	
	protected void fireRemove(Object removed) {
		listener.remove(new DeltaEvent(removed));
	}
	
	public MovingBox getParent() {
		return parent;
	}
	
	public abstract void accept(IModelVisitor visitor, Object passAlongArgument);
	
	/**
	 * Replaces the current listener; only one is kept, so a second call drops the first.
	 */
	public void addListener(IDeltaListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Leaves alarmClassification null; BugInstance's matching constructor fills it in.
	 */
	public Model(String projectName,String did,String filepath,int line_src, int line_sink, String func, String type,String determinant) {
		this.projectName = projectName;
		this.did = did;// Defect Identifier
		this.filepath=filepath;
		this.line_src=line_src;
		this.line_sink=line_sink;
		this.func = func;
		this.type = type;
		this.determinant = determinant;
	}
	
	/**
	 * Same fields, plus the classification taken from alarmAnnotation.
	 */
	public Model(String projectName, String did, String filepath,int line_src, int line_sink,String func, String type,String determinant, String alarmAnnotation) {
		this.projectName = projectName;
		this.did = did;// Defect Identifier
		this.filepath=filepath;
		this.line_src=line_src;
		this.line_sink=line_sink;
		this.func = func;
		this.type = type;
		this.determinant = determinant;
		this.alarmClassification = alarmAnnotation;
	}
	
	public Model(){
	}
	
	public void removeListener(IDeltaListener listener) {
		// Resets to the null listener only when the given one is the current one; otherwise the
		// call does nothing.
		if (this.listener.equals(listener))
			this.listener = NullDeltaListener.getSoleInstance();
	}
	
}
