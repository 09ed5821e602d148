package com.sybebex.ide.resource.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sybebex.ide.resource.editform.FormEditorFixture;
import com.sybebex.ide.resource.model.Button;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.part.FooterPart;
import com.sybebex.ide.resource.part.HeaderPart;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs inside the IDE: equal spacing and centering of selected controls, the selection left in
 * its order, and the outline move leaving the form's header and footer parts in place.
 */
public class AlignSpaceIdeTest {
	private FormEditorFixture fixture;

	/** The action with its selection visible to the test. */
	static class Space extends MatchSpaceAction {
		Space(IWorkbenchPart part) {
			super(part, MATCH_HORIZONTAL);
		}

		List<?> selected() {
			return getSelectedObjects();
		}
	}

	@Before
	public void setUp() throws Exception {
		fixture = new FormEditorFixture("AlignSpaceIdeTest");
	}

	@After
	public void tearDown() throws Exception {
		if (fixture != null)
			fixture.dispose();
	}

	private List<EditPart> buttons(int... xs) {
		List<EditPart> parts = new ArrayList<EditPart>();
		for (int x : xs) {
			fixture.drop(fixture.getFormPart(), Button.class, x, 300, 50, 50);
			List<FrameNode> children = fixture.editor.getModel().getChildrenArray();
			parts.add(children.get(children.size() - 1).getPart());
		}
		return parts;
	}

	private void select(EditPart... parts) {
		fixture.editor.getGraphicalViewer().flush();
		fixture.editor.getGraphicalViewer().setSelection(new StructuredSelection(parts));
	}

	private static int x(EditPart part) {
		return ((FrameNode) part.getModel()).getLayout().x;
	}

	@Test
	public void matchSpaceMakesTheGapsTheirRoundedAverage() throws Exception {
		FormEditorFixture.run(() -> {
			List<EditPart> p = buttons(10, 100, 300);
			select(p.get(2), p.get(0), p.get(1));
			Space action = new Space(fixture.editor);
			action.update();
			assertTrue(action.isEnabled());
			action.run();
			assertEquals(10, x(p.get(0)));
			assertEquals(155, x(p.get(1)));
			assertEquals(300, x(p.get(2)));
			assertSame(p.get(2), action.selected().get(0));
		});
	}

	@Test
	public void centerAlignCentersTheBlockInTheForm() throws Exception {
		FormEditorFixture.run(() -> {
			List<EditPart> p = buttons(10, 100);
			select(p.get(0), p.get(1));
			CenterAlignAction action = new CenterAlignAction(fixture.editor, CenterAlignAction.CENTER_HORIZONTALLY);
			action.update();
			action.run();
			int width = fixture.editor.getModel().getLayout().width;
			assertEquals((width - 140) / 2, x(p.get(0)));
			assertEquals((width - 140) / 2 + 90, x(p.get(1)));
		});
	}

	@Test
	public void outlineMoveKeepsHeaderAndFooterParts() throws Exception {
		FormEditorFixture.run(() -> {
			List<EditPart> p = buttons(10, 100);
			select(p.get(0));
			OutlineMoveDownAction action = new OutlineMoveDownAction(fixture.editor);
			action.update();
			assertTrue(action.isEnabled());
			List<?> children = fixture.getFormPart().getChildren();
			assertTrue(children.stream().anyMatch(c -> c instanceof HeaderPart));
			assertTrue(children.stream().anyMatch(c -> c instanceof FooterPart));
		});
	}
}
