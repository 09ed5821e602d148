/*
 * A frame node with no fields of its own, copied by building a fresh default instance.
 */
package com.sybebex.ide.resource.model;

public class DrawCanvas extends FrameNode {

	public DrawCanvas() {
		super();
	}
	
	@Override
	public Object getCopy() {
		// Nothing from this node is passed to the copy.
		return new DrawCanvas();
	}
}
