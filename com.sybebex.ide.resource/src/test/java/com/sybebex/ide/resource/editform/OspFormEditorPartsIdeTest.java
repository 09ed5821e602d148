package com.sybebex.ide.resource.editform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sybebex.ide.resource.actions.OspAddEventListenerAction;
import com.sybebex.ide.resource.editor.DisabledToolEntry;
import com.sybebex.ide.resource.model.Button;
import com.sybebex.ide.resource.model.Header;

import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs inside the IDE, on a form with header and footer: it opens clean, the Outline shows its
 * tree, the context menu holds Add Event Handler, the palette offers the header/footer items, the
 * grid is drawn and snaps moves, and the Properties view keeps the selected header.
 */
public class OspFormEditorPartsIdeTest {
	private FormEditorFixture fixture;

	@Before
	public void setUp() throws Exception {
		fixture = new FormEditorFixture("OspFormEditorPartsIdeTest");
	}

	@After
	public void tearDown() throws Exception {
		if (fixture != null)
			fixture.dispose();
	}

	@Test
	public void anOpenedFormIsClean() throws Exception {
		FormEditorFixture.run(() -> assertFalse(fixture.editor.isDirty()));
	}

	@Test
	public void theOutlineShowsTheForm() throws Exception {
		FormEditorFixture.run(() -> {
			ContentOutline outline = (ContentOutline) fixture.editor.getSite().getPage().showView(IPageLayout.ID_OUTLINE);
			assertTrue(outline.getCurrentPage() instanceof org.eclipse.gef.ui.parts.ContentOutlinePage);
			Tree tree = (Tree) outline.getCurrentPage().getControl();
			assertEquals("IDF_FORM1", tree.getItem(0).getText());
		});
	}

	@Test
	public void theContextMenuOffersAddEventHandler() throws Exception {
		FormEditorFixture.run(() -> {
			MenuManager menu = new MenuManager();
			((ContextMenuProvider) fixture.editor.getGraphicalViewer().getContextMenu()).buildContextMenu(menu);
			assertNotNull(menu.find(OspAddEventListenerAction.EVENTLISTENER_ACTION_ID));
		});
	}

	@Test
	public void thePaletteOffersHeaderAndFooterItems() throws Exception {
		FormEditorFixture.run(() -> {
			List<?> drawers = fixture.editor.getGraphicalViewer().getEditDomain().getPaletteViewer().getPaletteRoot()
					.getChildren();
			for (Object entry : ((PaletteContainer) drawers.get(drawers.size() - 1)).getChildren())
				assertFalse(((PaletteEntry) entry).getLabel(), entry instanceof DisabledToolEntry);
		});
	}

	@Test
	public void theGridIsDrawnAndMovesSnapToIt() throws Exception {
		FormEditorFixture.run(() -> {
			GraphicalViewer viewer = fixture.editor.getGraphicalViewer();
			LayerManager layers = (LayerManager) viewer.getRootEditPart();
			IFigure grid = layers.getLayer(LayerConstants.GRID_LAYER);
			List<?> order = grid.getParent().getChildren();
			assertTrue(order.indexOf(grid) > order.indexOf(layers.getLayer(LayerConstants.PRINTABLE_LAYERS)));

			viewer.setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, Boolean.TRUE);
			SnapToHelper snap = (SnapToHelper) fixture.getFormPart().getAdapter(SnapToHelper.class);
			Rectangle form = fixture.getFormPart().getFigure().getBounds().getCopy();
			fixture.getFormPart().getFigure().translateToAbsolute(form);
			PrecisionRectangle correction = new PrecisionRectangle();
			snap.snapRectangle(new ChangeBoundsRequest(RequestConstants.REQ_MOVE), PositionConstants.NORTH_WEST,
					new PrecisionRectangle(new Rectangle(form.x + 79, form.y + 203, 50, 50)), correction);
			assertEquals(1, correction.preciseX, 0.01);
			assertEquals(-3, correction.preciseY, 0.01);
		});
	}

	@Test
	public void anArrowKeyMovesTheSelectedControlOnTheCanvas() throws Exception {
		FormEditorFixture.run(() -> {
			fixture.drop(fixture.getFormPart(), Button.class, 40, 200, 200, 80);
			GraphicalViewer viewer = fixture.editor.getGraphicalViewer();
			GraphicalEditPart button = (GraphicalEditPart) fixture.find(Button.class).getPart();
			viewer.select(button);
			int y = button.getFigure().getBounds().y;
			Event key = new Event();
			key.widget = viewer.getControl();
			key.keyCode = SWT.ARROW_UP;
			viewer.getKeyHandler().keyPressed(new KeyEvent(key));
			viewer.flush();
			assertEquals(y - 1, button.getFigure().getBounds().y);
		});
	}

	@Test
	public void thePropertiesOfTheHeaderKeepItSelected() throws Exception {
		FormEditorFixture.run(() -> {
			Header header = fixture.editor.getModel().getHeader();
			EditPart part = header.getPart();
			fixture.editor.getGraphicalViewer().select(part);
			part.getAdapter(IPropertySource.class).getPropertyDescriptors();
			assertSame(header, fixture.editor.getModel().getHeader());
			assertEquals(Collections.singletonList(part), fixture.editor.getGraphicalViewer().getSelectedEditParts());
		});
	}
}
