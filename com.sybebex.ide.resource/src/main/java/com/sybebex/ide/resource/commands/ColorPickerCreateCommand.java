/*
 * Create command for a ColorPicker whose layout is applied with setNonResizeLayout rather than
 * setSuitableLayout.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.ColorPicker;

import org.eclipse.draw2d.geometry.Rectangle;

public class ColorPickerCreateCommand extends OspAbstractCreateCommand {
	
	public ColorPickerCreateCommand() {
		super();
		frm = null;
		model = null;
	}
	
	/**
	 * Arguments that are not a ColorPicker leave model unchanged.
	 */
	public void setCustromControl(Object b) {
		if(b instanceof ColorPicker)
			model = (ColorPicker)b;
	}
	
	public void setLayout(Rectangle r) {		
		setNonResizeLayout(r);
	}	
	
	
}
