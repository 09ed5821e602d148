/*
 * Action bar contributor for the frame editors. buildActions registers retarget actions for undo,
 * redo, clipboard, delete, zoom, alignment, spacing, sizing, centring, grid and ruler. The GEF
 * base class calls it before contributeToToolBar, whose getAction lookups depend on those ids. The
 * toolbar also holds mode and grid combos. A screen-size combo is created alongside them but
 * placed by setActiveEditor only for frame editors whose frame key equals the first configured
 * screen size. dispose releases all three combos.
 */
package com.sybebex.ide.resource.editor;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.actions.CenterAlignRetargetAction;
import com.sybebex.ide.resource.actions.MatchSpaceRetargetAction;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.internal.GEFMessages;
import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.AlignmentRetargetAction;
import org.eclipse.gef.ui.actions.DeleteRetargetAction;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.MatchHeightRetargetAction;
import org.eclipse.gef.ui.actions.MatchWidthRetargetAction;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.gef.ui.actions.ZoomComboContributionItem;
import org.eclipse.gef.ui.actions.ZoomInRetargetAction;
import org.eclipse.gef.ui.actions.ZoomOutRetargetAction;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;
import org.eclipse.ui.internal.EditorActionBars;
import org.eclipse.ui.internal.PluginActionSet;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.internal.registry.IActionSet;

/**
 * The top-level container for contributed Actions and Menus of the frame
 * editors.
 */
public class OspFrameEditorActionBarContributor extends ActionBarContributor {
	
	/** Contributes the screen size combo to the toolbar. */ 
	private ScreenSizeComboContribution screenCombo;
	
	/** Contributes the mode combo to the toolbar. */ 
	private ModeComboContribution modeCombo;
	
	/**
	 * Rebuilt on each contributeToToolBar call, like the mode and screen combos.
	 */
	private GridComboContribution gridCombo;
	/**
	 * Kept from contributeToToolBar so setActiveEditor can later insert or remove the screen
	 * combo; while it is null, the screen combo is never placed.
	 */
	private IToolBarManager toolBarManager;
	
	@Override
	public void setActiveEditor(IEditorPart activeEditor) {
		super.setActiveEditor(activeEditor);
		// A non-frame editor leaves the toolbar as it is, including any screen combo placed for an
		// earlier frame editor.
		if ( activeEditor instanceof OspAbstractFrameEditor ) {
			
			((OspAbstractFrameEditor)activeEditor).openedRefresh();
			
			String screen = ((OspAbstractFrameEditor)activeEditor).getFrameKey();
			
			// With a key equal to Activator.sScreenSize[0] and no screen combo on the toolbar yet,
			// the combo is inserted left of the mode combo; a later frame editor with a different
			// key removes it. The find checks stop the insert or removal from repeating.
			if ( screen != null && screen.equals(Activator.sScreenSize[0]) ) {
				if ( toolBarManager != null 
						&& toolBarManager.find(screenCombo.getId()) == null ) {
					toolBarManager.insertBefore(modeCombo.getId(), screenCombo);
					// update(true) forces the toolbar to lay itself out again, so the added or
					// removed combo shows at once.
					toolBarManager.update(true);
				}
			}
			else {
				if ( toolBarManager != null 
						&& toolBarManager.find(screenCombo.getId()) != null ) {
					toolBarManager.remove(screenCombo);
					toolBarManager.update(true);
				}
			}
		}
		
	}
	
	/**
	 * Create actions that will be added to the MenuBar and/or Toolbar.
	 */
	protected void buildActions() {
		// The workbench window is needed by the ActionFactory calls below, which create the
		// retarget actions for cut, copy and paste.
		IWorkbenchWindow iww = getPage().getWorkbenchWindow();

		addRetargetAction(new UndoRetargetAction());
		addRetargetAction(new RedoRetargetAction());
		
		addRetargetAction(new DeleteRetargetAction());
		addRetargetAction((RetargetAction) ActionFactory.CUT.create(iww));
		addRetargetAction((RetargetAction) ActionFactory.COPY.create(iww));
		addRetargetAction((RetargetAction) ActionFactory.PASTE.create(iww));
		
		addRetargetAction(new ZoomInRetargetAction());
		addRetargetAction(new ZoomOutRetargetAction());
		
		// Each alignment direction is a separate retarget action; contributeToToolBar fetches them
		// by GEF's align ids.
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.LEFT));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.CENTER));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.RIGHT));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.TOP));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.MIDDLE));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.BOTTOM));

		// The spacing and centring actions each come in CENTER and MIDDLE forms, one per axis;
		// contributeToToolBar reaches them by the ids their classes define.
		addRetargetAction(new MatchSpaceRetargetAction(PositionConstants.CENTER));
		addRetargetAction(new MatchSpaceRetargetAction(PositionConstants.MIDDLE));
		addRetargetAction(new MatchWidthRetargetAction());
		addRetargetAction(new MatchHeightRetargetAction());
		addRetargetAction(new CenterAlignRetargetAction(PositionConstants.CENTER));
		addRetargetAction(new CenterAlignRetargetAction(PositionConstants.MIDDLE));
		
		// The grid and ruler toggles are check-box retarget actions; the active editor supplies
		// the handler and its checked state.
		RetargetAction action = new RetargetAction(GEFActionConstants.TOGGLE_GRID_VISIBILITY, GEFMessages.ToggleGrid_Label,
				IAction.AS_CHECK_BOX);
		addRetargetAction(action);
		
		action = new RetargetAction(GEFActionConstants.TOGGLE_RULER_VISIBILITY, GEFMessages.ToggleRulerVisibility_Label,
				IAction.AS_CHECK_BOX);
		addRetargetAction(action);
	}
	
	protected void declareGlobalActionKeys() {
	}

	/**
	 * Returns the preview action, looked up by id across the plugin action sets of the first
	 * workbench window, or null if the id is not found. The casts assume the internal
	 * WorkbenchWindow type and that every action set is a PluginActionSet.
	 */
	private Action getPreviewAction() {
		IWorkbenchWindow[] windows = PlatformUI.getWorkbench()
				.getWorkbenchWindows();
		if (windows == null) {
			return null;
		}

		WorkbenchWindow workBenchWindow = (WorkbenchWindow) windows[0];
		IActionSet[] actionsets = workBenchWindow
				.getActionPresentation().getActionSets();
		int index = 0;
		for (; index < actionsets.length; ++index) {
			PluginActionSet pluginActionSet = (PluginActionSet) actionsets[index];

			IAction[] actions = pluginActionSet.getPluginActions();
			int actionsLength = actions.length;
			int actionLoop = 0;
			for (; actionLoop < actionsLength; ++actionLoop) {
				if (actions[actionLoop].getId().equals(
						"com.sybebex.ide.actions.PreviewAction")) {
					return (Action) actions[actionLoop];
				}
			}
		}
		return null;
	}

	@Override
	public void contributeToToolBar(IToolBarManager toolBarManager) {

		// Stored for setActiveEditor, which runs later and edits this same toolbar.
		this.toolBarManager = toolBarManager;
		
		// Each getAction returns the action registered in buildActions under that id; items appear
		// left to right in the order they are added.
		toolBarManager.add( getAction(ActionFactory.UNDO.getId()));
		toolBarManager.add( getAction(ActionFactory.REDO.getId()));
		toolBarManager.add(new Separator());

		toolBarManager.add( getAction(ActionFactory.CUT.getId()));
		toolBarManager.add( getAction(ActionFactory.COPY.getId()));
		toolBarManager.add( getAction(ActionFactory.PASTE.getId()));
		toolBarManager.add( getAction(ActionFactory.DELETE.getId()));
		toolBarManager.add(new Separator());

		toolBarManager.add( getAction(GEFActionConstants.ZOOM_IN));
		toolBarManager.add( getAction(GEFActionConstants.ZOOM_OUT));
		// The zoom combo follows the active part through the page and needs no retarget action.
		toolBarManager.add( new ZoomComboContributionItem(getPage()));
		toolBarManager.add( new Separator());
		
		// the screen size combo is added to the toolbar in setActiveEditor
		if (screenCombo != null) {
			// Combos from an earlier call are disposed before their replacements are made, so only
			// one instance of each is live.
			screenCombo.dispose();
			screenCombo = null;
		}		
		screenCombo = new ScreenSizeComboContribution(getPage());
		
		if (modeCombo != null) {
			modeCombo.dispose();
			modeCombo = null;
		}
		modeCombo = new ModeComboContribution(getPage());
		// The mode combo has to be on the toolbar before setActiveEditor runs, because the screen
		// combo is inserted before its id.
		toolBarManager.add(modeCombo);
		toolBarManager.add(new Separator());
		
		toolBarManager.add( getAction("org.eclipse.gef.align_left"));
		toolBarManager.add( getAction("org.eclipse.gef.align_center"));
		toolBarManager.add( getAction("org.eclipse.gef.align_right"));
		toolBarManager.add(new Separator());
		
		toolBarManager.add( getAction("org.eclipse.gef.align_top"));
		toolBarManager.add( getAction("org.eclipse.gef.align_middle"));
		toolBarManager.add( getAction("org.eclipse.gef.align_bottom"));
		toolBarManager.add(new Separator());
		
		toolBarManager.add( getAction( "com.sybebex.ide.resource.frame.MatchHSpaceAction"));
		toolBarManager.add( getAction( "com.sybebex.ide.resource.frame.MatchVSpaceAction"));
		toolBarManager.add(new Separator());
		
		toolBarManager.add( getAction( "com.sybebex.ide.resource.frame.CenterHotizontallyAction"));
		toolBarManager.add( getAction( "com.sybebex.ide.resource.frame.CenterVerticallyAction"));
		toolBarManager.add(new Separator());
		
		toolBarManager.add( getAction( "org.eclipse.gef.match.width"));
		toolBarManager.add( getAction( "org.eclipse.gef.match.height"));
		toolBarManager.add(new Separator());
				
		toolBarManager.add( getAction(GEFActionConstants.TOGGLE_GRID_VISIBILITY));
		
		if (gridCombo != null) {
			gridCombo.dispose();
			gridCombo = null;
		}
		gridCombo = new GridComboContribution(getPage());
		toolBarManager.add(gridCombo);
		toolBarManager.add(new Separator());
		
		toolBarManager.add( getAction(GEFActionConstants.TOGGLE_RULER_VISIBILITY));
		
		toolBarManager.add(new Separator());
		
		
		// The preview button is added only when the editor type id is the form editor's and the
		// preview action exists among the workbench action sets.
		IActionBars actionBar = getActionBars();
		
		if ( actionBar instanceof EditorActionBars ) {
			EditorActionBars bar = ((EditorActionBars)actionBar);
			if ( bar.getEditorType().equals("com.sybebex.ide.resource.editor.frame.OspFormEditor") ){
				Action action = getPreviewAction();
				if ( action != null )
					toolBarManager.add(action);
			}
		}
		
	}

    @Override
	public void dispose() {
		// Each combo is set to null after disposal, so a later contributeToToolBar or dispose does
		// not dispose it twice.
		if (gridCombo != null) {
			gridCombo.dispose();
			gridCombo = null;
		}
		if (modeCombo != null) {
			modeCombo.dispose();
			modeCombo = null;
		}
		if(screenCombo != null) {
			screenCombo.dispose();
			screenCombo = null;
		}
		
        super.dispose();
    }

	@Override
	public void contributeToMenu(IMenuManager menuManager) {
		super.contributeToMenu(menuManager);
		
		// A View menu holding the grid and ruler toggles is placed right after the standard Edit
		// menu.
		MenuManager viewMenu = new MenuManager("View");
		viewMenu.add( getAction(GEFActionConstants.TOGGLE_GRID_VISIBILITY));
		viewMenu.add( getAction(GEFActionConstants.TOGGLE_RULER_VISIBILITY));
		menuManager.insertAfter(IWorkbenchActionConstants.M_EDIT, viewMenu);
	}
}
