/*
 * An image figure marking one event on the timeline ruler, 18 by 95 pixels at y 0. The constructor
 * stores the ruler, the event context and the timeline, and takes the element list from the
 * timeline's page. It then builds the mouse listener, registers it with the image and bounds,
 * shows the unselected image and adds itself to the ruler. Pressing the bar selects the matching
 * entry in the element list, with the list's tree event listener removed during that call. It then
 * asks the ruler to focus this bar by id. focus and unfocus choose the image from the play result:
 * "Success" in any letter case, any other non-blank result counts as failure, and a missing or
 * blank result gives the recorded image.
 */
package com.sybebex.system.internal.ui.editor.event.timeline;

import com.sybebex.system.internal.ui.editor.event.EventElementList;
import com.sybebex.system.internal.ui.editor.event.EventElementPage;
import com.sybebex.system.internal.ui.editor.event.EventTimeLine;
import com.sybebex.system.model.EventContext;

import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Figure representing an event on the ruler.
 */
public class EventBar extends ImageFigure {
	private RulerLayer parent;
	private EventContext contextModel;						// Event context model 
	private EventTimeLine timeline;
	private EventElementList elementList;
	
	private int y = 0;

	/**
	 * The bounds rectangle is built from y and this size when the object is created, so later
	 * changes to either do not affect it.
	 */
	private Dimension size = new Dimension(18, 95);
	private Rectangle bound = new Rectangle(0, y, size.width, size.height);

	private MouseListener.Stub selectListener;

	/**
	 * Creates an EventBar with the supplied ruler, context model and timeline
	 * and adds it to the ruler.
	 * 
	 * @param parent
	 * @param contextModel
	 * @param timeline
	 */
	public EventBar(RulerLayer parent, EventContext contextModel, EventTimeLine timeline) {
		super();

		this.parent = parent;
		this.contextModel = contextModel;
		this.setLocation(new Point(0, y));
		this.timeline = timeline ; 
		elementList = timeline.getPage().getEventElementList() ;
		
		// The listener must be built before createFigure registers it, otherwise a null listener
		// would be added.
		configureListener();
		createFigure();
		unfocus();
		parent.add(this);
	}

	private void configureListener() {
		selectListener = new MouseListener.Stub() {
			public void mousePressed(MouseEvent me) {
				selectedByMouseClick();
			}
		};
	}

	private void selectedByMouseClick() {
		elementList.removeTreeEventListener() ;
		elementList.selectAndShow_property(getEventID(), false) ;
		elementList.addTreeEventListener() ;
		parent.focusEventBar(getEventID()) ;
	}

	/**
	 * Leaves the ruler, context, timeline and list unset and adds no image or listener; focus and
	 * unfocus then change nothing, because the context is null.
	 */
	public EventBar() {

	}

	private void createFigure() {
		this.setImage(EventElementPage.imageReg.get("com.sybebex.system.icon.rec.normal"));
		this.setBounds(bound);
		addMouseListener(selectListener);
	}
	
	/**
	 * Shows the selected image matching the play result of this event.
	 */
	public void focus() {
		
		if (contextModel != null && contextModel.getPlayResult() != null
				&& contextModel.getPlayResult().trim().length() > 0) {
			if(contextModel.getPlayResult().equalsIgnoreCase("Success")){
				this.setImage(EventElementPage.imageReg.get("com.sybebex.system.icon.play.success.select")); 
			}else{
				this.setImage(EventElementPage.imageReg.get("com.sybebex.system.icon.play.failure.select")); 
			}
		}else if(contextModel != null){
			this.setImage(EventElementPage.imageReg.get("com.sybebex.system.icon.rec.normal.select")); 
		}
	}

	/**
	 * Shows the unselected image matching the play result of this event.
	 */
	public void unfocus() {		
		if (contextModel != null && contextModel.getPlayResult() != null
				&& contextModel.getPlayResult().trim().length() > 0) {
			if(contextModel.getPlayResult().equalsIgnoreCase("Success")){
				this.setImage(EventElementPage.imageReg.get("com.sybebex.system.icon.play.success"));
			}else{
				this.setImage(EventElementPage.imageReg.get("com.sybebex.system.icon.play.failure"));
			}
			
		}else if(contextModel != null){
			this.setImage(EventElementPage.imageReg.get("com.sybebex.system.icon.rec.normal"));
		}
	}
	
	public void scroll(int x) {	
		
		// Moves the bar 8 pixels left of x, about half its 18-pixel width, then refreshes the
		// element list.
		this.setLocation(new Point(x-8, y));
		this.timeline.getPage().getEventElementList().refresh() ;	
	}

	/**
	 * Returns the id of the event context.
	 * 
	 * @return the event id   
	 */
	public String getEventID() {
		return contextModel.getId();
	}
		
	public EventContext getEventContext() {
		return contextModel;
	}
	
	public void checkAndSelect(String currentSelectionId){
		
		// Acts only when the ids match exactly; a null id never matches.
		if(contextModel.getId() != null && contextModel.getId().equals(currentSelectionId)){
			parent.focusAndScroll_EventBar(currentSelectionId);
		}
	}
}
