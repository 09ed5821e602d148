package com.dalrinex.pa.finch.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The class for category
 * 
 */
public class MovingBox extends Model{
	/** a list of moving boxes in the group tree */
	protected List<MovingBox> boxes;
	/** bug list */
	protected List<BugInstance> bugs;
	/** A count of bugs */
	protected int bugCount = 0;
	/** A moving box text */
	protected String text;
	
	public int getBugCount(){

		return bugCount;
	}

	/**
	 * With no argument this adds one. The count is kept apart from the bugs list and is not
	 * derived from it.
	 */
	public void setBugCount(){
		bugCount++;
	}
	
	public void setBugCount(int i){
		bugCount = i;
	}
	
	/**
	 * Shared stateless visitors let add and remove take any Model and route it to the bug or box
	 * list by its runtime type.
	 */
	private static IModelVisitor adder = new Adder();
	private static IModelVisitor remover = new Remover();

	public MovingBox() {
		boxes = new ArrayList<MovingBox>();
		bugs = new ArrayList<BugInstance>();
	}
	
	private static class Adder implements IModelVisitor {
		
		@Override
		public void visitBugInstance(BugInstance bug, Object argument) {
			((MovingBox) argument).addBug(bug);
		}
		
		@Override
		public void visitMovingBox(MovingBox box, Object argument) {
			((MovingBox) argument).addBox(box);
		}
		
	}
	
	private static class Remover implements IModelVisitor {
		
		@Override
		public void visitBugInstance(BugInstance bug, Object argument) {
			((MovingBox) argument).removeBug(bug);
		}
		
		@Override
		public void visitMovingBox(MovingBox box, Object argument) {
			((MovingBox) argument).removeBox(box);
			box.addListener(NullDeltaListener.getSoleInstance());
		}
	}
	
	public MovingBox(String text) {
		this();
		this.text = text;
	}

	public List<MovingBox> getBoxes() {
		return boxes;
	}

	/**
	 * parent is set before the event fires, so listeners already see the child attached.
	 */
	public void addBox(MovingBox box) {
		boxes.add(box);
		box.parent = this;
		fireAdd(box);
	}

	protected void addBug(BugInstance bug) {
		bugs.add(bug);
		bug.parent = this;
		fireAdd(bug);
	}

	public List<BugInstance> getBugs() {
		return bugs;
	}

	public void remove(Model toRemove) {
		toRemove.accept(remover, this);
	}
	
	/**
	 * Removal matches by equals. The bug's listener is detached, but its parent field is left as
	 * it was.
	 */
	protected void removeBug(BugInstance bug) {
		bugs.remove(bug);
		bug.addListener(NullDeltaListener.getSoleInstance());
		fireRemove(bug);
	}
	
	protected void removeBox(MovingBox box) {
		boxes.remove(box);
		box.addListener(NullDeltaListener.getSoleInstance());
		fireRemove(box);
	}

	public void add(Model toAdd) {
		toAdd.accept(adder, this);
	}
	
	/**
	 * Counts direct children only, not nested ones.
	 */
	public int size() {
		return getBoxes().size() + getBugs().size();
	}

	@Override
	public void accept(IModelVisitor visitor, Object argument) {
		visitor.visitMovingBox(this, argument);
	}

	/**
	 * A box "Web" holding 3 bugs gives "Web (3)". A box without text gives "Unknown".
	 */
	public String getString() {
		if(this.text != null){
			return this.text+" ("+this.bugCount+")";
		}
		return "Unknown";
	}

	public String getText() {
		return text;
	}
	
	/**
	 * Check the equality of two MovingBox objects.
	 * @param o the another MovingBox object for the comparison object.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof MovingBox))
			return false;
		
		MovingBox mb = (MovingBox)o;
		
		String text1 = mb.getText();
		String text2 = this.getText();
		
		MovingBox paramTemp = mb;
		MovingBox thisTemp = this;
		
		if(text1 != null && text2 != null) {
			// If both of top-level nodes are null, it will be exited from while loop.			
			while(paramTemp != null && thisTemp != null) {
				if(text1 != null && text1.equals(text2)) {
					// Go to the parent. A moving box will have the node at least a single node's depth.
					paramTemp = paramTemp.getParent();
					thisTemp = thisTemp.getParent();
					if(paramTemp != null && thisTemp != null) {
						text1 = paramTemp.getText();
						text2 = thisTemp.getText();						
						continue;
					}
				}
				else {
					return false;
				}
			}
			
			// When finishing the loop, both argument and this MovingBox will be null
			// If both are not yet null, both have different tree.
			// If every path(node) is not distinct, the method will be return to false.
			// Otherwise, when they all have been satisfied, it will return true.
			if (!(paramTemp == null) || !(thisTemp == null))
				return false;
			if(!text1.equals(text2))
				return false;
			
			return true;
		}		
		else {
			// If either text is null, the nodes are treated as different.
			return false;
		}
	}
	
	/**
	 * Returns a hash code value for the object.
	 * @return the first character of text.
	 */	
	@Override
	public int hashCode() {
		// Equal boxes share their text, so they share this hash. A null or empty text
		// hashes to 0.
		return (text == null || text.isEmpty()) ? 0 : text.charAt(0);
	}
}
