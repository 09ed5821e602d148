/*
 * Command that swaps the left and right positions of the button items under the model's parent
 * frame; because the swap is its own inverse, undo simply runs it again.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.ButtonItem;
import com.sybebex.ide.resource.model.Footer;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.Header;
import com.sybebex.ide.resource.model.HeaderFooter;
import com.sybebex.ide.resource.resinfo.BUTTONITEM_INFO;
import com.sybebex.ide.resource.resinfo.FrameConst;

import java.util.List;

import org.eclipse.gef.commands.Command;

public class ButtonItemChangeLayoutCommand extends Command {
	private ButtonItem model;
	
	public void setModel(Object model) {
		this.model = (ButtonItem) model;
	}

	@Override
	public void execute() {
		swapButtonItem();
	}
	
	private void swapButtonItem() {
		FrameNode frame = model.getParent();
		List<ButtonItem> models =  ButtonItem.getButtonItems(frame);
		if(models == null || models.size() < 1)
			return;
		// Only the first two items take part; a single item just flips side.
		if(models.size() > 2)
			models.removeAll(models.subList(2, models.size()));
		for(ButtonItem item : models) {
			swapPos(item.getItem());
		}
		// After swapping, the parent is marked dirty and a Header or Footer refreshes its children
		// so the new positions show.
		if(frame instanceof HeaderFooter) {
			HeaderFooter headerfooter = (HeaderFooter) frame;
			headerfooter.setDirty();
		}
		if(frame instanceof Header)
			((Header)frame).refreshChildren();
		else if(frame instanceof Footer)
			((Footer)frame).refreshChildren();
	}
	
	private void swapPos(BUTTONITEM_INFO item) {
		// An item at position [0] moves to [1] with id and buttonType "right"; any other position
		// moves to [0] with "left".
		if(item.position.equals(FrameConst.cszButtonItemPosition[0])) {
			item.position = FrameConst.cszButtonItemPosition[1];
			item.id = "right";
			item.buttonType = "right";
		} else {
			item.position = FrameConst.cszButtonItemPosition[0];
			item.id = "left";
			item.buttonType = "left";
		}
	}
	
	public void undo() {
		swapButtonItem();
	}
}
