/*
 * Undoable reorder of a header item within its parent Header's item list. setModel stores the
 * item's current index, and setIndex shifts it to oldIndex and keeps the target. execute swaps the
 * two slots, undo swaps them back, and both refresh the header.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.Header;
import com.sybebex.ide.resource.model.HeaderItem;
import com.sybebex.ide.resource.resinfo.HEADERITEM_INFO;

import java.util.ArrayList;

import org.eclipse.gef.commands.Command;

public class HeaderItemChangeLayoutCommand extends Command
{
	private HeaderItem model;
	private int index;
	private int oldIndex;
	
	public HeaderItemChangeLayoutCommand()
	{
	}
	
	public void setModel(Object model)
	{
		this.model = (HeaderItem)model;
		this.index = ((HeaderItem)model).getIndex();
	}

	public void setIndex(int index)
	{
		this.oldIndex = this.index;
		this.index = index;
	}
	
	public void execute() 				{
		changeIndex(this.index, this.oldIndex);
	}
	
	// Swaps the item at index with the one at oldIndex
	private void changeIndex(int index, int oldIndex)
	{
		// The model's item must be at oldIndex. For example, with [A,B,C], A at 0 and target 2,
		// the result is [C,B,A], and the reversed undo call yields [A,B,C].
		Header header = (Header)model.getParent();
		ArrayList<HEADERITEM_INFO> itemList = header.getItem().headerItemList;
		HEADERITEM_INFO swapItem = itemList.get(index);
		itemList.remove(index);
		itemList.add(index, model.getItem());
		itemList.remove(oldIndex);
		itemList.add(oldIndex, swapItem);
		
		if (index != oldIndex)
			header.setDirty();
			
		header.refreshChildren();
	}
	
	public void undo()					{ 
		changeIndex(this.oldIndex, this.index);
	} 

}
