/*
 * A defect alarm leaf: Model's fields plus visitor dispatch and a short file:line label.
 */
package com.dalrinex.pa.finch.model;

public class BugInstance extends Model{
	
	public BugInstance(){}
	
	public BugInstance(String projectName,String did,String filepath,int line_src, int line_sink,
			  		   String func, String type,String determinant) {
		super(projectName,did,filepath,line_src, line_sink,func,type,determinant);
		
		// Without an explicit annotation, a new alarm starts as Uninspected.
		this.alarmClassification = "Uninspected";
	}
	
	public BugInstance(String projectName,String did,String filepath,int line_src, int line_sink,
					   String func, String type,String determinant, String alarmAnnotation) {
		super(projectName,did,filepath,line_src, line_sink,func,type,determinant, alarmAnnotation);
	}
	
	@Override
	public void accept(IModelVisitor visitor, Object passAlongArgument) {
		visitor.visitBugInstance(this, passAlongArgument);
	}
	
	public String getString() {
		String filename = filepath.substring(filepath.lastIndexOf("/")+1);
		return filename + ":" + line_src + ":" + line_sink;
	}
}
