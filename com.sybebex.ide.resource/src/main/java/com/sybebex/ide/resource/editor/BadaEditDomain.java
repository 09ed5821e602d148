/*
 * Edit domain that switches palette tools in response to mouse and palette events. A left click on
 * the bare canvas figure activates the marquee entry found in the palette's first drawer, and each
 * mouse release returns to the default tool. A palette listener expands the model's footer when
 * the tool labelled FooterItem becomes active, and collapses it when a template creation entry
 * does.
 */
package com.sybebex.ide.resource.editor;

import com.sybebex.ide.resource.editform.OspFormEditor;
import com.sybebex.ide.resource.figure.DrawCanvasFigure;
import com.sybebex.ide.resource.model.Footer;

import java.util.Iterator;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteListener;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.ui.IEditorPart;

public class BadaEditDomain extends DefaultEditDomain {

	/**
	 * Set by setPaletteRoot, and null when the first child is not a drawer or the drawer holds no
	 * marquee entry; in that case loadMarqueeTool falls back to the default tool.
	 */
	private MarqueeToolEntry marqueeTool;
	/**
	 * Null unless the part is an OspFormEditor; the footer listener then does nothing.
	 */
	private OspFormEditor editor;

	public BadaEditDomain(IEditorPart editorPart) {
		super(editorPart);
		if ( editorPart instanceof OspFormEditor ) {
			editor = (OspFormEditor)editorPart;
		}
	}

	@Override
	public void mouseDown(MouseEvent mouseEvent, EditPartViewer viewer) {
		Object source = mouseEvent.getSource();

		// Only button 1, the primary button in SWT, can trigger the marquee switch.
		if (mouseEvent.button == 1){

			if (source instanceof FigureCanvas) {
				FigureCanvas canvas = (FigureCanvas)source;

				Viewport viewPort = canvas.getViewport();
				if(viewPort != null) {
					Object figure = viewPort.findFigureAt(new Point(mouseEvent.x, mouseEvent.y));

					// a left click on the empty canvas switches to the marquee tool
					if ( figure instanceof DrawCanvasFigure) {
						loadMarqueeTool();
					}
				}
			}
		}

		// The tool is switched before the superclass forwards the press, so the marquee tool
		// receives this same mouse-down and can start its drag from it.
		super.mouseDown(mouseEvent, viewer);
   	}

	@Override
	public void mouseUp(MouseEvent mouseEvent, EditPartViewer viewer) {
		try {
			super.mouseUp(mouseEvent, viewer);
			loadDefaultTool();
		} catch (NullPointerException e) {
			// If the superclass release throws a NullPointerException, the default tool is still
			// activated.
			setActiveTool( getDefaultTool() );
			e.getMessage();
		}
	}

	@Override
	public void setPaletteRoot(PaletteRoot root) {
		super.setPaletteRoot(root);

		// Only the root's first child is searched, and only its direct children; get(0) needs the
		// root to have at least one child.
		Object obj = root.getChildren().get(0);

		if ( obj instanceof PaletteDrawer ) {
			PaletteDrawer drawer = (PaletteDrawer)obj;
			Iterator<?> it = drawer.getChildren().iterator();
			Object entry;

			while(it.hasNext()){
				entry = it.next();
				if( entry instanceof MarqueeToolEntry){
					marqueeTool = (MarqueeToolEntry)entry;
					break;
				}
			}
		}
	}

	@Override
	public void setPaletteViewer(PaletteViewer palette) {
		super.setPaletteViewer(palette);
		PaletteViewer pViewer = getPaletteViewer();
		if ( pViewer == null )
			return;

		pViewer.addPaletteListener( new PaletteListener() {
			@Override
			public void activeToolChanged(PaletteViewer palette, ToolEntry tool) {

				if ( editor == null )
					return;

				Footer footer = editor.getModel().getFooter();

				// Any template creation entry other than the FooterItem collapses the footer,
				// while selection and marquee tools leave it unchanged.
				if ( tool != null && tool.getLabel().equals("FooterItem")) {
					if ( footer != null )
						footer.expandFooter();
				} else if ( tool instanceof BadaCombinedTemplateCreationEntry ) {
					if ( footer != null )
						footer.collapseFooter();
				}
			}
		});
	}


	public void loadMarqueeTool(){
		setActiveTool(null);

		try {
			PaletteViewer paletteViewer = getPaletteViewer();
			if( marqueeTool != null && paletteViewer != null){
				// The entry is selected through the palette viewer, which reports the change to
				// the domain, so the palette highlight matches the active tool.
				paletteViewer.setActiveTool(marqueeTool);
				return;
			}
		} catch (NullPointerException e) {
			setActiveTool( marqueeTool.createTool() );
			e.getMessage();
			return;
		}
		loadDefaultTool();
	}



}
