/*
 * Double dispatch: each node's accept calls the visit method for its type.
 */
package com.dalrinex.pa.finch.model;

public interface IModelVisitor {
	
	void visitMovingBox(MovingBox box, Object passAlongArgument);
	void visitBugInstance(BugInstance bug, Object passAlongArgument);

}
