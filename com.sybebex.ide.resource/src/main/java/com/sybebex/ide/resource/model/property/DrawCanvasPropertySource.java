/*
 * Property source for a DrawCanvas node that exposes no editable properties.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.model.DrawCanvas;

import java.util.ArrayList;

public class DrawCanvasPropertySource extends OspNodePropertySource {

	public DrawCanvasPropertySource(DrawCanvas node) {
		super(node);
	}
	
	@Override
	protected void initDescriptor() {
		// An empty list rather than null, so the node shows no entries.
		properties = new ArrayList<>();
	}
}
