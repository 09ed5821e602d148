package com.sybebex.ide.resource.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sybebex.ide.resource.resinfo.FrameConst;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.Test;

/**
 * The Properties view edits a control through the property source its model hands out; the change
 * reaches the record and is told to the edit parts under the name they listen for.
 */
public class FrameNodeTest {

	@Test
	public void propertySourceOfTheModelEditsItsRecord() {
		SlidableList list = new SlidableList();
		List<String> events = new ArrayList<String>();
		list.addPropertyChangeListener(e -> events.add(e.getPropertyName()));
		IPropertySource source = list.getAdapter(IPropertySource.class);
		assertTrue(source instanceof com.sybebex.ide.resource.model.property.SlidableListPropertySource);

		source.setPropertyValue("itemDivider", 1);
		source.setPropertyValue("BackgroundOpacity", "40");
		assertEquals(FrameConst.BOOL[1], list.getItem().itemDivider);
		assertEquals(40, list.getBGColorTransparency());
		assertEquals("[itemDivider, BackgroundOpacity]", events.toString());

		source.resetPropertyValue("itemDivider");
		assertEquals(0, list.getItemDivider());
	}
}
