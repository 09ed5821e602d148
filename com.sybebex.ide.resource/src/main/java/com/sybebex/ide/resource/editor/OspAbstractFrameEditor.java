package com.sybebex.ide.resource.editor;

import com.sybebex.ide.resource.actions.CenterAlignAction;
import com.sybebex.ide.resource.actions.MatchSpaceAction;
import com.sybebex.ide.resource.actions.OspAddClassAction;
import com.sybebex.ide.resource.actions.OspAddEventListenerAction;
import com.sybebex.ide.resource.actions.OutlineMoveDownAction;
import com.sybebex.ide.resource.actions.OutlineMoveUpAction;
import com.sybebex.ide.resource.commands.OspMoveDownCommand;
import com.sybebex.ide.resource.commands.OspMoveLeftCommand;
import com.sybebex.ide.resource.commands.OspMoveUpCommand;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editor.ruler.OspRulerProvider;
import com.sybebex.ide.resource.model.DrawCanvas;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.part.OspEditPartFactory;
import com.sybebex.ide.resource.part.OspTemplateTransferDragTargetListener;
import com.sybebex.ide.resource.part.tree.OspTreeEditPartFactory;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.string.OspUIString;

import java.util.List;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.dnd.TemplateTransferDragSourceListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.rulers.RulerProvider;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.AlignmentAction;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.MatchHeightAction;
import org.eclipse.gef.ui.actions.MatchWidthAction;
import org.eclipse.gef.ui.actions.ToggleGridAction;
import org.eclipse.gef.ui.actions.ToggleRulerVisibilityAction;
import org.eclipse.gef.ui.actions.ZoomInAction;
import org.eclipse.gef.ui.actions.ZoomOutAction;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.gef.ui.rulers.RulerComposite;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * The graphical editor of a frame (form, popup, panel): the canvas holding the frame model, the
 * palette, rulers and grid, zoom, the outline and the editing actions.
 */
public abstract class OspAbstractFrameEditor extends GraphicalEditorWithFlyoutPalette {

	/** The resources of the project the frame belongs to. */
	public OspResourceManager m_frame;
	/** The string table of the frame's resolution. */
	public OspUIString m_string;

	/** The contents of the viewer: the canvas holding the frame. */
	protected final DrawCanvas canvas = new DrawCanvas();
	private int screenSizeIndex = -1;
	private RulerComposite rulerComposite;
	private EditPartViewer outlineViewer;

	public OspAbstractFrameEditor() {
		setEditDomain(new BadaEditDomain(this));
	}

	/** Reads the frame of the input and sets m_frame and m_string; returns the frame model. */
	protected abstract FrameNode loadFrame(IEditorInput input) throws PartInitException;

	/** Writes the frame back to its resource file. */
	protected abstract void saveFrame();

	/** The resolution folder of the frame, e.g. "480x800". */
	public abstract String getFrameKey();

	public FrameNode getFrameModel() {
		return canvas.getChildrenArray().isEmpty() ? null : canvas.getChildrenArray().get(0);
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		canvas.addChild(loadFrame(input), false);
		getEditDomain().setPaletteRoot(getPaletteRoot());
		setPartName(input.getName());
	}

	@Override
	public GraphicalViewer getGraphicalViewer() {
		return super.getGraphicalViewer();
	}

	@Override
	public ActionRegistry getActionRegistry() {
		return super.getActionRegistry();
	}

	// ---------------------------------------------------------------- viewer

	@Override
	protected void createGraphicalViewer(Composite parent) {
		rulerComposite = new RulerComposite(parent, SWT.NONE);
		super.createGraphicalViewer(rulerComposite);
		rulerComposite.setGraphicalViewer((ScrollingGraphicalViewer) getGraphicalViewer());
	}

	@Override
	protected Control getGraphicalControl() {
		return rulerComposite;
	}

	@Override
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		final GraphicalViewer viewer = getGraphicalViewer();
		OspScalableRootEditPart root = new OspScalableRootEditPart();
		viewer.setRootEditPart(root);
		viewer.setEditPartFactory(new OspEditPartFactory());

		ContextMenuProvider menu = new OspFrameContextMenuProvider(viewer, getActionRegistry(), getSite().getId());
		viewer.setContextMenu(menu);
		getSite().registerContextMenu(menu, viewer);

		GraphicalViewerKeyHandler keys = new GraphicalViewerKeyHandler(viewer) {
			@Override
			public boolean keyPressed(KeyEvent event) {
				if (event.stateMask == 0 && nudge(event.keyCode))
					return true;
				return super.keyPressed(event);
			}
		};
		keys.put(KeyStroke.getPressed(SWT.DEL, 127, 0), getActionRegistry().getAction(ActionFactory.DELETE.getId()));
		viewer.setKeyHandler(keys);

		viewer.setProperty(RulerProvider.PROPERTY_HORIZONTAL_RULER, new OspRulerProvider());
		viewer.setProperty(RulerProvider.PROPERTY_VERTICAL_RULER, new OspRulerProvider());
		viewer.setProperty(RulerProvider.PROPERTY_RULER_VISIBILITY, Boolean.FALSE);
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_SPACING, new Dimension(10, 10));
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_ORIGIN, new Point(20, 20)); // the frame's corner (DrawCanvasFigure margin)
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, Boolean.FALSE);
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_VISIBLE, Boolean.FALSE);

		ZoomManager zoom = root.getZoomManager();
		zoom.setZoomLevelContributions(java.util.Arrays.asList(ZoomManager.FIT_ALL, ZoomManager.FIT_WIDTH, ZoomManager.FIT_HEIGHT));
		register(new ZoomInAction(zoom));
		register(new ZoomOutAction(zoom));
		register(new ToggleRulerVisibilityAction(viewer));
		register(new ToggleGridAction(viewer) {
			@Override
			public void run() {
				super.run();
				viewer.setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, viewer.getProperty(SnapToGrid.PROPERTY_GRID_VISIBLE));
			}
		});
	}

	private void register(IAction action) {
		getActionRegistry().registerAction(action);
	}

	@Override
	protected void initializeGraphicalViewer() {
		super.initializeGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setContents(canvas);
		viewer.addDropTargetListener(new OspTemplateTransferDragTargetListener(viewer));
	}

	/** Arrow up, down and left move the selected controls by one pixel (not undoable). */
	private boolean nudge(int keyCode) {
		Command command;
		if (keyCode == SWT.ARROW_UP)
			command = new OspMoveUpCommand();
		else if (keyCode == SWT.ARROW_DOWN)
			command = new OspMoveDownCommand();
		else if (keyCode == SWT.ARROW_LEFT)
			command = new OspMoveLeftCommand();
		else
			return false;
		for (Object part : getGraphicalViewer().getSelectedEditParts()) {
			Object model = ((EditPart) part).getModel();
			if (!(model instanceof FrameNode))
				return false;
			if (command instanceof OspMoveUpCommand)
				((OspMoveUpCommand) command).addElement((FrameNode) model);
			else if (command instanceof OspMoveDownCommand)
				((OspMoveDownCommand) command).addElement((FrameNode) model);
			else
				((OspMoveLeftCommand) command).addElement((FrameNode) model);
		}
		if (!command.canExecute())
			return false;
		getCommandStack().execute(command);
		return true;
	}

	// ---------------------------------------------------------------- palette

	@Override
	protected PaletteViewerProvider createPaletteViewerProvider() {
		return new PaletteViewerProvider(getEditDomain()) {
			@Override
			public PaletteViewer createPaletteViewer(Composite parent) {
				PaletteViewer viewer = new OspPaletteViewer();
				viewer.createControl(parent);
				configurePaletteViewer(viewer);
				hookPaletteViewer(viewer);
				return viewer;
			}

			@Override
			protected void configurePaletteViewer(PaletteViewer viewer) {
				super.configurePaletteViewer(viewer);
				viewer.addDragSourceListener(new TemplateTransferDragSourceListener(viewer));
			}
		};
	}

	@Override
	protected org.eclipse.gef.palette.PaletteRoot getPaletteRoot() {
		return OspPaletteFactory.createPalette(getFrameModel());
	}

	// ---------------------------------------------------------------- actions

	@SuppressWarnings("unchecked")
	@Override
	protected void createActions() {
		super.createActions();
		List<String> selectionActions = getSelectionActions();
		IAction[] actions = { new AlignmentAction(this, PositionConstants.LEFT),
				new AlignmentAction(this, PositionConstants.CENTER), new AlignmentAction(this, PositionConstants.RIGHT),
				new AlignmentAction(this, PositionConstants.TOP), new AlignmentAction(this, PositionConstants.MIDDLE),
				new AlignmentAction(this, PositionConstants.BOTTOM), new MatchWidthAction(this), new MatchHeightAction(this),
				new CenterAlignAction(this, CenterAlignAction.CENTER_HORIZONTALLY),
				new CenterAlignAction(this, CenterAlignAction.CENTER_VERTICALLY),
				new MatchSpaceAction(this, MatchSpaceAction.MATCH_HORIZONTAL),
				new MatchSpaceAction(this, MatchSpaceAction.MATCH_VERTICAL), new OspAddEventListenerAction(this),
				new OspAddClassAction(this), new OutlineMoveUpAction(this), new OutlineMoveDownAction(this) };
		for (IAction action : actions) {
			register(action);
			selectionActions.add(action.getId());
		}
	}

	@Override
	public void commandStackChanged(java.util.EventObject event) {
		super.commandStackChanged(event);
		firePropertyChange(PROP_DIRTY);
	}

	@Override
	public boolean isDirty() {
		return super.isDirty() || (getFrameModel() != null && getFrameModel().getDocuments() != null
				&& getFrameModel().getDocuments().isDirty());
	}

	@Override
	public void doSave(org.eclipse.core.runtime.IProgressMonitor monitor) {
		saveFrame();
		getCommandStack().markSaveLocation();
		firePropertyChange(PROP_DIRTY);
	}

	// ---------------------------------------------------------------- outline

	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class type) {
		if (type == IContentOutlinePage.class)
			return new ContentOutlinePage(new TreeViewer()) {
				@Override
				public void createControl(Composite parent) {
					outlineViewer = getViewer();
					super.createControl(parent);
					outlineViewer.setEditDomain(getEditDomain());
					outlineViewer.setEditPartFactory(new OspTreeEditPartFactory());
					outlineViewer.setKeyHandler(getGraphicalViewer().getKeyHandler());
					getSelectionSynchronizer().addViewer(outlineViewer);
					outlineViewer.setContents(canvas);
					IToolBarManager bar = getSite().getActionBars().getToolBarManager();
					bar.add(getActionRegistry().getAction(OutlineMoveUpAction.ID));
					bar.add(getActionRegistry().getAction(OutlineMoveDownAction.ID));
				}

				@Override
				public void dispose() {
					getSelectionSynchronizer().removeViewer(getViewer());
					if (outlineViewer == getViewer())
						outlineViewer = null;
					super.dispose();
				}
			};
		if (type == ZoomManager.class)
			return ((OspScalableRootEditPart) getGraphicalViewer().getRootEditPart()).getZoomManager();
		return super.getAdapter(type);
	}

	/** Shows the current order of the model in the outline. */
	public void refreshOutline() {
		if (outlineViewer != null && outlineViewer.getContents() != null)
			refreshAll(outlineViewer.getContents());
	}

	private static void refreshAll(EditPart part) {
		part.refresh();
		for (Object child : part.getChildren())
			refreshAll((EditPart) child);
	}

	/** Called when the editor becomes active: the string table or the settings may have changed. */
	public void openedRefresh() {
		if (getGraphicalViewer() != null && getGraphicalViewer().getContents() != null)
			refreshAll(getGraphicalViewer().getContents());
	}

	// ---------------------------------------------------------------- mode and screen size

	public String getMode() {
		FrameNode frame = getFrameModel();
		return frame == null ? FrameConst.cszFrmMode[0] : frame.getMode();
	}

	/** Shows the frame in the named orientation (an entry of FrameConst.cszFrmMode). */
	public void setMode(String mode) {
		FrameNode frame = getFrameModel();
		int index = java.util.Arrays.asList(FrameConst.cszFrmMode).indexOf(mode);
		if (frame == null || index < 0 || index == frame.getModeIndex())
			return;
		frame.setModeIndex(index);
		openedRefresh();
		refreshOutline();
	}

	public int getScreenSizeIndex() {
		return screenSizeIndex;
	}

	/** The preview size of the screen (ScreenSizeComboContribution): shown through the zoom. */
	public void setScreenSizeIndex(int index) {
		screenSizeIndex = index;
		if (index >= 0 && index < ScreenSizeComboContribution.fScreenZoom.length && getGraphicalViewer() != null)
			((OspScalableRootEditPart) getGraphicalViewer().getRootEditPart()).getZoomManager()
					.setZoom(ScreenSizeComboContribution.fScreenZoom[index]);
	}
}
