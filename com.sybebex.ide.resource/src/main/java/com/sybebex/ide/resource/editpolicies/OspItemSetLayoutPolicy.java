/*
 * Handles item placement inside header and footer parts of a GEF diagram. On a move, a dragged
 * header or footer item is reordered onto the sibling under its centre, and a button item switches
 * sides when its centre crosses the host's midline. On a create request, a button, back button,
 * footer item or header item is added only if the host's style and current item count allow it.
 * The request's location and size are then snapped to the slot rectangle computed by the model.
 * Returning null anywhere means GEF treats the request as not allowed.
 */
package com.sybebex.ide.resource.editpolicies;

import com.sybebex.ide.resource.commands.BackButtonCreateCommand;
import com.sybebex.ide.resource.commands.ButtonItemChangeLayoutCommand;
import com.sybebex.ide.resource.commands.ButtonItemCreateCommand;
import com.sybebex.ide.resource.commands.FooterItemChangeLayoutCommand;
import com.sybebex.ide.resource.commands.FooterItemCreateCommand;
import com.sybebex.ide.resource.commands.HeaderItemChangeLayoutCommand;
import com.sybebex.ide.resource.commands.HeaderItemCreateCommand;
import com.sybebex.ide.resource.model.BackButton;
import com.sybebex.ide.resource.model.ButtonItem;
import com.sybebex.ide.resource.model.Footer;
import com.sybebex.ide.resource.model.FooterItem;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.Header;
import com.sybebex.ide.resource.model.HeaderItem;
import com.sybebex.ide.resource.part.ButtonItemPart;
import com.sybebex.ide.resource.part.FooterItemPart;
import com.sybebex.ide.resource.part.FooterPart;
import com.sybebex.ide.resource.part.HeaderItemPart;
import com.sybebex.ide.resource.part.HeaderPart;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resinfo.Layout;

import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

public class OspItemSetLayoutPolicy extends XYLayoutEditPolicy implements FrameConst {

	/**
	 * Returns no command. Constraint changes are decided in the overload below, which also
	 * receives the request.
	 */
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		return null;
	}

	protected Command createChangeConstraintCommand(  ChangeBoundsRequest request, EditPart child, Object constraint ){
		// Without a pointer location no move or reorder is decided.
		if(request.getLocation()==null) return null;
		if(child instanceof HeaderItemPart){
			if(!(getHost() instanceof HeaderPart)) return null;

			Rectangle itemLayout = (Rectangle)constraint;
			// The centre of the proposed bounds is the hit point; for example x=10, y=0, w=40,
			// h=20 gives (30,10).
			Point pos = new Point( itemLayout.x +itemLayout.width/2, itemLayout.y +itemLayout.height/2 );
			HeaderItem headerItem = (HeaderItem)((HeaderItemPart)child).getModel();
			List<HeaderItem> headers = HeaderItem.getHeaderItems(headerItem.getParent());
			// With fewer than two items there is nothing to reorder against.
			if(headers == null || headers.size() < 2) return null;
			for(int i = 0; i<headers.size(); i++){
				HeaderItem item = headers.get(i);
				Layout layout = item.getLayout();
				Rectangle rect = new Rectangle(layout.x, layout.y, layout.width, layout.height);
				// The sibling's model layout goes through getConstraintFor, as the moved bounds
				// did, before the containment test.
				rect = (Rectangle) getConstraintFor(rect);
				// The first other item whose rectangle contains the centre wins, and the command
				// receives the dragged item and that item's list index. Dropping on itself or on
				// empty space yields no command.
				if(!headerItem.equals(item) && rect.contains(pos)){
					HeaderItemChangeLayoutCommand command = new HeaderItemChangeLayoutCommand();
					command.setModel(headerItem);
					command.setIndex(i);
					return command;
				}
			}
		}
		else if( child instanceof FooterItemPart ){
			// Same reordering rule as for header items, applied to footer items inside a footer
			// host.
			if(!(getHost() instanceof FooterPart)) return null;

			Rectangle itemLayout = (Rectangle)constraint;
			Point pos = new Point( itemLayout.x +itemLayout.width/2, itemLayout.y +itemLayout.height/2 );
			FooterItem footerItem = (FooterItem)((FooterItemPart)child).getModel();
			List<FooterItem> footers = FooterItem.getFooterItems(footerItem.getParent());
			if(footers == null || footers.size() < 2) return null;
			for(int i = 0; i<footers.size(); i++){
				FooterItem item = footers.get(i);
				Layout layout = item.getLayout();
				Rectangle rect = new Rectangle(layout.x, layout.y, layout.width, layout.height);
				rect = (Rectangle) getConstraintFor(rect);
				if(!footerItem.equals(item) && rect.contains(pos)){
					FooterItemChangeLayoutCommand command = new FooterItemChangeLayoutCommand();
					command.setModel(footerItem);
					command.setIndex(i);
					return command;
				}
			}
		}
		else if( child instanceof ButtonItemPart ){
			// Button items may sit in either a header or a footer.
			if(!(getHost() instanceof FooterPart) && !(getHost() instanceof HeaderPart)) return null;

			Rectangle itemLayout = (Rectangle)constraint;
			Point pos = new Point( itemLayout.x +itemLayout.width/2, itemLayout.y +itemLayout.height/2 );
			ButtonItem buttonItem = (ButtonItem)((ButtonItemPart)child).getModel();
			List<ButtonItem> buttons = ButtonItem.getButtonItems(buttonItem.getParent());
			if(buttons == null || buttons.size() < 1) return null;
			if(getHost() instanceof FooterPart){
				Footer footer = (Footer)getHost().getModel();
				// A footer that already holds a back button does not let its button change sides.
				if(footer.getItem().backButton!=null) return null;
			}
			Layout layout = buttonItem.getParent().getLayout();
			Rectangle rect = new Rectangle(layout.x, layout.y, layout.width, layout.height);
			rect = (Rectangle) getConstraintFor(rect);

			// Position 0 is the left slot and 1 the right, matching the names set in
			// getCreateCommand. With width 480, a left button whose centre x is 300 gives 300 >
			// 240, so a side-change command is returned. The command receives only the model, not
			// a target index.
			int posIndex = buttonItem.getPositionIndex();
			if( (posIndex==0 && pos.x>layout.width/2) || (posIndex==1 && pos.x<layout.width/2) ){
				ButtonItemChangeLayoutCommand command = new ButtonItemChangeLayoutCommand();
				command.setModel(buttonItem);
				return command;
			}
		}
		return null;
	}

	protected Command getCreateCommand(CreateRequest request) {

		// Only create-child requests on a header or footer host are handled; everything else falls
		// through to null.
		if( request.getType()==REQ_CREATE_CHILD && (getHost() instanceof HeaderPart || getHost() instanceof FooterPart) )
		{
			Object childClass = request.getNewObjectType();
			FrameNode host = (FrameNode)getHost().getModel();
			// The drop bounds, used below to choose a side and to compute the snap offset.
			Rectangle constraint = (Rectangle)getConstraintFor(request);

			if(childClass == ButtonItem.class){
				if(host instanceof Header){
					Header header = (Header)host;
					// A style-1 header with more than two items refuses a new button.
					if(header.getHeaderStyle() == 1){

						int itemSize = header.getItem().headerItemList.size();
						if(itemSize > 2) return null;
					}
				}
				if(host instanceof Footer){
					Footer footer = (Footer)host;
					// Footers accept buttons only in styles 2 and 3, and then only while they hold
					// at most two items.
					if(footer.getFooterStyle() != 2 && footer.getFooterStyle() != 3) return null;


					int itemSize = footer.getItem().footerItemList.size();
					if(itemSize > 2) return null;
				}

				ButtonItemCreateCommand buttoncmd = new ButtonItemCreateCommand();
				buttoncmd.setFrame(host);
				ButtonItem buttonItem = new ButtonItem( host.getDocuments(), host.getModeIndex() );
				buttonItem.setType(45);
				buttoncmd.setButtonItem(buttonItem);

				// A drop on the left half prefers the left slot and falls back to the right one.
				// If both slots are taken, nothing is created. The else branch mirrors this for
				// the right half.
				if (constraint.x < host.getLayout().width / 2) {
					if (!ButtonItem.isExistButton( host, FrameConst.cszButtonItemPosition[0])) {
						buttonItem.setName ("left");
						buttonItem.setButtonType("left");
						buttonItem.setPosition(0);
					}
					else if (ButtonItem.isExistButton( host, FrameConst.cszButtonItemPosition[1])) {
						return null;
					} else {
						buttonItem.setName ("right");
						buttonItem.setButtonType("right");
						buttonItem.setPosition(1);
					}
				} else {
					if (!ButtonItem.isExistButton( host, FrameConst.cszButtonItemPosition[1])) {
						buttonItem.setName ("right");
						buttonItem.setButtonType("right");
						buttonItem.setPosition(1);
					}
					else if (ButtonItem.isExistButton(host, FrameConst.cszButtonItemPosition[0])) {
						return null;
					} else {
						buttonItem.setName ("left");
						buttonItem.setButtonType("left");
						buttonItem.setPosition(0);
					}
				}

				// The model supplies the slot rectangle for the chosen position and style; null
				// means no slot, so no command.
				Rectangle rect = ButtonItem.getButtonItemRect(host, host.getModeIndex(), buttonItem.getPosition(), buttonItem.getButtonStyle());
				if(rect == null) return null;
				// Shifting the request by the gap between drop point and slot snaps the feedback
				// onto the slot. For example, constraint.x 100 and rect.x 8 move the location 92
				// to the left.
				request.getLocation().x -= constraint.x - rect.x;
				request.getLocation().y -= constraint.y - rect.y;
				request.setSize( new Dimension(rect.width,rect.height));
				buttoncmd.setLayout(rect);

				return buttoncmd;
			}
			else if(childClass == BackButton.class){
				if(!(getHost() instanceof FooterPart)) return null;

				Footer footer = (Footer)host;
				// Style-4 footers take no back button, and a footer holds at most one.
				if(footer.getFooterStyle() == 4) return null;
				if( BackButton.isExistBackButton(footer)==true ) return null;

				BackButtonCreateCommand backcmd = new BackButtonCreateCommand();
				backcmd.setFrame(host);
				BackButton backbutton = new BackButton(host.getDocuments(), host.getModeIndex());
				backbutton.setType(47);

				backcmd.setItem(backbutton);
				backbutton.setName("back");

				Rectangle rect = BackButton.getBackButtonRect(footer, footer.getModeIndex());
				if(rect == null) return null;
				request.getLocation().x -= constraint.x - rect.x;
				request.getLocation().y -= constraint.y - rect.y;
				request.setSize( new Dimension(rect.width,rect.height));
				backcmd.setLayout(rect);

				return backcmd;

			}
			else if(childClass == FooterItem.class){
				if(!(getHost() instanceof FooterPart)) return null;
				Footer footer = (Footer)host;

				// The new item is appended, so its index equals the current item count.
				int index = footer.getItem().footerItemList.size();

				// In styles 2 and 3 the footer caps its items at two when a button or back button
				// is present, otherwise at four. For example, three items and no buttons still
				// allows a fourth.
				if(footer.getFooterStyle() == 2 || footer.getFooterStyle() == 3){
					int btnSize = ButtonItem.getButtonItems(footer).size();
					if((btnSize>0 || footer.getItem().backButton!=null) && index >= 2 )
						return null;
					else if( (btnSize==0 && footer.getItem().backButton==null) && index >= 4 )
						return null;
				}

				FooterItemCreateCommand footercmd = new FooterItemCreateCommand();
				footercmd.setFrame(host);
				FooterItem footerItem = new FooterItem( host.getDocuments(), host.getModeIndex() );
				footerItem.setType(44);
				footercmd.setFooterItem(footerItem);
				footerItem.setName(footer.makeFooterItemID());
				// Called with index+1 and index; with two existing items that is (3, 2), the same
				// pair used for the slot rectangle below.
				footerItem.setSizeIndex(index+1, index);

				Rectangle rect = FooterItem.getFooterItemRect(footer, footer.getModeIndex(), index+1, index);
				if(rect == null) return null;
				request.getLocation().x -= constraint.x - rect.x;
				request.getLocation().y -= constraint.y - rect.y;
				request.setSize( new Dimension(rect.width,rect.height));
				footercmd.setLayout(rect);

				return footercmd;
			}
			else if(childClass == HeaderItem.class){
				if(!(getHost() instanceof HeaderPart)) return null;
				Header header = (Header)host;

				int index = header.getItem().headerItemList.size();

				// Style-0 headers accept no items. Style 1 caps them at two when buttons exist,
				// otherwise at four.
				if(header.getHeaderStyle() == 0) return null;
				if(header.getHeaderStyle() == 1){
					int btnSize = ButtonItem.getButtonItems(header).size();
					if(btnSize>0  && index >= 2 )
						return null;
					else if( btnSize==0 && index >= 4 )
						return null;
				}

				HeaderItemCreateCommand headercmd = new HeaderItemCreateCommand();
				headercmd.setFrame(host);
				HeaderItem headerItem = new HeaderItem(host.getDocuments(), host.getModeIndex());
				headerItem.setType(43);
				headercmd.setHeaderItem(headerItem);
				headerItem.setName(header.makeHeaderItemID());
				headerItem.setSizeIndex(index+1, index);

				// The slot is computed from the same pair as setSizeIndex, and the request is
				// snapped to it as for the other item kinds.
				Rectangle rect = HeaderItem.getHeaderItemRect(header, header.getModeIndex(), index+1, index);
				if(rect == null) return null;
				request.getLocation().x -= constraint.x - rect.x;
				request.getLocation().y -= constraint.y - rect.y;
				request.setSize( new Dimension(rect.width,rect.height));
				headercmd.setLayout(rect);

				return headercmd;
			}

		}
		// Unhandled request types, hosts and child classes produce no command.
		return null;
	}
}
