/*
 * Callback a box invokes from accept, passing itself and an extra argument.
 */
package com.sybebex.dalrinex.boxModel;

public interface IBoxModelVisitor {

	//-------------------------------------------------------------
	void visitMovingBox(MovingBox2 movingBox, Object passAlongArgument);
}
