package com.sybebex.ide.resource.editpolicies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sybebex.ide.resource.editform.FormEditorFixture;
import com.sybebex.ide.resource.model.BackButton;
import com.sybebex.ide.resource.model.ButtonItem;
import com.sybebex.ide.resource.model.Footer;
import com.sybebex.ide.resource.model.FooterItem;
import com.sybebex.ide.resource.model.Header;
import com.sybebex.ide.resource.model.HeaderItem;
import com.sybebex.ide.resource.part.FooterPart;
import com.sybebex.ide.resource.part.HeaderPart;
import com.sybebex.ide.resource.resinfo.FrameConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs inside the IDE: the header and footer take items from the palette only as their style
 * allows (OspItemSetLayoutPolicy), also when they are dropped on the form over them.
 */
public class OspItemSetLayoutPolicyIdeTest {
	private FormEditorFixture fixture;

	@Before
	public void setUp() throws Exception {
		fixture = new FormEditorFixture("OspItemSetLayoutPolicyIdeTest");
	}

	@After
	public void tearDown() throws Exception {
		if (fixture != null)
			fixture.dispose();
	}

	@Test
	public void headerItemsFollowTheHeaderStyle() throws Exception {
		FormEditorFixture.run(() -> {
			Header header = fixture.editor.getModel().getHeader();
			HeaderPart part = (HeaderPart) header.getPart();
			header.setHeaderStyle(FrameConst.cszHeaderStyle[0]);
			assertNull(fixture.dropOn(part, part, HeaderItem.class));

			header.setHeaderStyle(FrameConst.cszHeaderStyle[1]);
			for (int i = 0; i < 4; i++)
				assertNotNull(fixture.dropOn(fixture.getFormPart(), part, HeaderItem.class));
			assertEquals(4, header.getItem().headerItemList.size());
			assertNull(fixture.dropOn(part, part, HeaderItem.class));
			assertNull(fixture.dropOn(part, part, ButtonItem.class));

			fixture.getCommandStack().undo();
			fixture.getCommandStack().undo();
			assertEquals(2, header.getItem().headerItemList.size());
			assertNotNull(fixture.dropOn(part, part, ButtonItem.class));
			assertNull(fixture.dropOn(part, part, HeaderItem.class));
		});
	}

	@Test
	public void footerTakesOneBackButtonAndItemsBesideIt() throws Exception {
		FormEditorFixture.run(() -> {
			Footer footer = fixture.editor.getModel().getFooter();
			FooterPart part = (FooterPart) footer.getPart();
			footer.setFooterStyle(FrameConst.cszFooterStyle[4]);
			assertNull(fixture.dropOn(part, part, BackButton.class));

			footer.setFooterStyle(FrameConst.cszFooterStyle[2]);
			assertNotNull(fixture.dropOn(part, part, BackButton.class));
			assertNull(fixture.dropOn(part, part, BackButton.class));
			assertNotNull(fixture.dropOn(part, part, FooterItem.class));
			assertNotNull(fixture.dropOn(part, part, FooterItem.class));
			assertNull(fixture.dropOn(part, part, FooterItem.class));
		});
	}
}
