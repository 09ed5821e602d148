/*
 * Tree node for trace records: each box keeps an ordered list of child boxes, points children back
 * at itself through parent, and reports each addition or removal to its listener. The public add
 * and remove go through accept with the shared Adder and Remover visitors. These cast the
 * pass-along argument back to the parent box and call addBox or removeBox on it. Every constructor
 * creates the empty child list, so boxes is non-null in all instances. getString renders a
 * one-line label from the file name, line, type and a type-specific detail.
 */
package com.sybebex.dalrinex.boxModel;

import com.dalrinex.pa.finch.model.NullDeltaListener;

import java.util.LinkedList;
import java.util.List;

public class MovingBox2 extends BoxModel {

	//-------------------------------------------------------------
	public int getBoxCount() {
		return boxCount;
	}
	/**
	 * Tracked separately from boxes: addBox and removeBox do not touch it, so getBoxCount and size
	 * can disagree.
	 */
	protected int boxCount = 0;
	
	/**
	 * Despite the setter name, this overload increments the count by one rather than assigning it.
	 */
	public void setBoxCount() {
		this.boxCount++;
	}
	
	//-------------------------------------------------------------
	public void setBoxCount(int boxCount) {
		this.boxCount = boxCount;
	}

	//-------------------------------------------------------------
	protected List<MovingBox2> boxes;

	/**
	 * Stateless, so one instance of each visitor is shared by every box.
	 */
	private static IBoxModelVisitor adder = new Adder();
	private static IBoxModelVisitor remover = new Remover();	

	//-------------------------------------------------------------
	private static class Adder implements IBoxModelVisitor{

		/**
		 * passAlongArgument must be the intended parent MovingBox2; any other object makes the
		 * cast throw ClassCastException.
		 */
		@Override
		public void visitMovingBox(MovingBox2 originating, Object passAlongArgument) {
			((MovingBox2)passAlongArgument).addBox(originating);
		}
	
	}

	//-------------------------------------------------------------
	private static class Remover implements IBoxModelVisitor{

		/**
		 * Detaches the child from the parent's list, then leaves the child with the null listener
		 * so it no longer reports to its former observer.
		 */
		@Override
		public void visitMovingBox(MovingBox2 originating, Object passAlongArgument) {
			((MovingBox2)passAlongArgument).removeBox(originating);
			originating.addListener(NullDeltaListener.getSoleInstance());
		}
	}
	
	//-------------------------------------------------------------
	public MovingBox2(){
		// LinkedList keeps children in insertion order.
		boxes = new LinkedList<>();
	}
	
	//-------------------------------------------------------------
	protected String text;

	public MovingBox2(String text) {
		// Delegates to the no-arg constructor so the child list exists before text is set.
		this();
		this.text = text;
	}
	
	public MovingBox2(String projectName, String did, String bid, String cid, String filepath, int line, String func,
			String exp, String type, String eventMsg, String eventPrevCid, String eventPrevBid, String eventNextCid,
			String eventNextBid) {
		super(projectName, did, bid, cid, filepath, line, func, exp, type, eventMsg, eventPrevCid, eventPrevBid,
				eventNextCid, eventNextBid);
		boxes = new LinkedList<>();
	}
	
	public MovingBox2(String projectName, String did, String bid, String cid, String filepath, int line, String func,
			String exp, String type, boolean branchTruth) {
		super(projectName, did, bid, cid, filepath, line, func, exp, type, branchTruth);
		boxes = new LinkedList<>();
	}
	
	public MovingBox2(String projectName, String did, String bid, String cid, String filepath, int line, String func,
			String exp, String type, String callCid) {
		super(projectName, did, bid, cid, filepath, line, func, exp, type, callCid);
		boxes = new LinkedList<>();
	}
	
	//-------------------------------------------------------------
	public List<MovingBox2> getBoxes() {
		return boxes;
	}
	
	//-------------------------------------------------------------
	public void addBox(MovingBox2 newBox) {
		// The list is updated before parent is set and before the event fires, so the listener
		// sees the box already attached. Adding the same box to a second parent without removing
		// it leaves it in both lists, with parent pointing at the latest.
		boxes.add(newBox);
		newBox.parent = this;
		fireAdd(newBox);
	}
	
	//-------------------------------------------------------------
	public void remove(BoxModel childBox) {
		// Passes this as the argument so the Remover knows which parent's list to edit.
		childBox.accept(remover, this);
	}
	
	//-------------------------------------------------------------
	/**
	 * This method should only be called by an IBoxModelVisitor.
	 * It should probably be package private.
	 * @param childBox
	 */
	protected void removeBox(MovingBox2 childBox) {
		// List.remove drops the first equal element; the event below still fires if the box was
		// not in the list.
		boxes.remove(childBox);
		childBox.addListener(NullDeltaListener.getSoleInstance());
		fireRemove(childBox);
	}
	
	//-------------------------------------------------------------
	public void add(BoxModel childBox) {
		// Passes this so the Adder can cast it back and call addBox on this box.
		childBox.accept(adder, this);
	}
	
	//-------------------------------------------------------------
	public int size() {
		// Counts direct children only, not descendants.
		return getBoxes().size();
	}	
	
	//-------------------------------------------------------------
	public void accept(IBoxModelVisitor v, Object passAlongArgument) {
		v.visitMovingBox(this, passAlongArgument);
	}
	
	//-------------------------------------------------------------
	public String getText() {
		return text;
	}

	//-------------------------------------------------------------
	public String getString () {
		
		// filepath and type must be non-null, or this method throws NullPointerException.
		String file_separator = "/"; // Default for Mac or Linux.
		if (filepath.indexOf("\\") >= 0) { // Windows.
			file_separator = "\\";
		}
		// With no separator, lastIndexOf returns -1, so the substring starts at 0 and the whole
		// path is kept.
		String filename = filepath.substring(filepath.lastIndexOf(file_separator) + 1);
		
		if (type.equals("Event")) {
			// For example: a.c : 12 : Event : p->x : freed here.
			return filename + " : " + line + " : " + type + " : " + exp + " : " + eventMsg;
		}
		else if (type.equals("Branch")) {
			// Appends true or false from branchTruth.
			return filename + " : " + line + " : " + type + " : " + exp + " : " + branchTruth;
		}
		else if (type.equals("Call")) {
			// Call records carry no extra detail in the label; callCid is not shown.
			return filename + " : " + line + " : " + type + " : " + exp;
		}

		// Returned for any other type string, including different capitalisation of the three
		// names above.
		return "Unknown Type";
	}
	
}
