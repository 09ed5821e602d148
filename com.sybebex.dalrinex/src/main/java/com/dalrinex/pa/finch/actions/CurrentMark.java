/*
 * Mutable holder for one marked bug position: the workspace file, source and sink line numbers, a
 * rule text and a classification. FinchActionMarker.markingSparrow fills every field except
 * classification, which that method leaves unset.
 */
package com.dalrinex.pa.finch.actions;

import org.eclipse.core.resources.IFile;

/**
 * This class maintains information of the marking position (where exhibits Potential Bug)   
 */
public class CurrentMark{
	private IFile ifile;
	/**
	 * Line numbers default to 0 until their setters are called.
	 */
	private int srcline;
	private int sinkline;
	/**
	 * Holds the rule text as converted by ScanView.convertExpression in markingSparrow.
	 */
	private String rule;	
	private String classification;
	
	public IFile getIfile() {
		return ifile;
	}
	public void setIfile(IFile ifile) {
		this.ifile = ifile;
	}
	public int getSrcline() {
		return srcline;
	}
	public void setSrcline(int srcline) {
		this.srcline = srcline;
	}
	public int getSinkline() {
		return sinkline;
	}
	public void setSinkline(int sinkline) {
		this.sinkline = sinkline;
	}
	public String getRule() {
		return rule;
	}
	public void setRule(String rule) {
		this.rule = rule;
	}
	public String getClassification() {
		return classification;
	}
	public void setClassification(String classification) {
		this.classification = classification;
	}
	
}
