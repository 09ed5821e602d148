package com.sybebex.ide.resource.editpolicies;

import com.sybebex.ide.resource.commands.*;
import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.model.*;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.documents.OspResourceManager;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Layout policy of the canvas and of the containers (form, popup, panels): turns palette drops
 * into the create commands and moves/resizes into the change-layout commands of each control.
 */
public class EditLayoutPolicy extends XYLayoutEditPolicy {

	@Override
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		if (!(child.getModel() instanceof FrameNode) || !(constraint instanceof Rectangle))
			return null;
		OspAbstractLayoutCommand command = createLayoutCommand((FrameNode) child.getModel());
		if (command == null)
			return null;
		command.setModel(child.getModel());
		command.setConstraint((Rectangle) constraint);
		return command;
	}

	/** The move/resize command of a model; the header, the footer and their items have none here. */
	static OspAbstractLayoutCommand createLayoutCommand(FrameNode m) {
		if (m instanceof Form || m instanceof DrawCanvas || m instanceof HeaderFooter || m instanceof ButtonItem
				|| m instanceof HeaderItem || m instanceof FooterItem || m instanceof BackButton
				|| m instanceof FooterMoreButton)
			return null;
		if (m instanceof Popup) return new PopupFrameChangeLayoutCommand();
		if (m instanceof PanelFrame) return new PanelFrameChangeLayoutCommand();
		if (m instanceof Label) return new LabelChangeLayoutCommand();
		if (m instanceof Check) return new CheckChangeLayoutCommand();
		if (m instanceof Slider) return new SliderChangeLayoutCommand();
		if (m instanceof EditField) return new EditFieldChangeLayoutCommand();
		if (m instanceof EditArea) return new EditAreaChangeLayoutCommand();
		if (m instanceof Progress) return new ProgressChangeLayoutCommand();
		if (m instanceof Button) return new ButtonChangeLayoutCommand();
		if (m instanceof IconList) return new IconListChangeLayoutCommand();
		if (m instanceof CustomList) return new CustomListChangeLayoutCommand();
		if (m instanceof ScrollPanel) return new ScrollPanelChangeLayoutCommand();
		if (m instanceof Flash) return new FlashControlChangeLayoutCommand();
		if (m instanceof ColorPicker) return new ColorPickerChangeLayoutCommand();
		if (m instanceof EditDate) return new DatePickerChangeLayoutCommand();
		if (m instanceof ExpandableList) return new ExpandableListChangeLayoutCommand();
		if (m instanceof GroupedList) return new GroupedListChangeLayoutCommand();
		if (m instanceof OverlayPanel) return new OverlayPanelChangeLayoutCommand();
		if (m instanceof Panel) return new PanelChangeLayoutCommand();
		if (m instanceof SlidableGroupedList) return new SlidableGroupedListChangeLayoutCommand();
		if (m instanceof SlidableList) return new SlidableListChangeLayoutCommand();
		if (m instanceof EditTime) return new TimePickerChangeLayoutCommand();
		if (m instanceof Web) return new WebChangeLayoutCommand();
		if (m instanceof TabBar) return new TabBarChangeLayoutCommand();
		if (m instanceof GroupedListView) return new GroupedListViewChangeLayoutCommand();
		if (m instanceof IconListView) return new IconListViewChangeLayoutCommand();
		if (m instanceof Gallery) return new GalleryChangeLayoutCommand();
		if (m instanceof TextBox) return new TextBoxChangeLayoutCommand();
		if (m instanceof SearchBar) return new SearchBarChangeLayoutCommand();
		if (m instanceof ExpandableEditArea) return new ExpandableEditAreaChangeLayoutCommand();
		// ListControl, ListView and MapControl have no command of their own.
		return new OspAbstractLayoutCommand() {
			@Override
			public void setConstraint(Rectangle r) {
				layout.mode = model.getMode();
				layout.x = r.x;
				layout.y = r.y;
				layout.width = r.width;
				layout.height = r.height;
			}

			@Override
			public void setModel(Object node) {
				model = (FrameNode) node;
				oldLayout = model.getLayout();
				layout = new Layout(model.getLayout());
			}
		};
	}

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		if (!(getHost().getModel() instanceof FrameNode) || !(request.getNewObjectType() instanceof Class))
			return null;
		FrameNode host = (FrameNode) getHost().getModel();
		Class<?> type = (Class<?>) request.getNewObjectType();
		if (type == HeaderItem.class || type == FooterItem.class || type == ButtonItem.class || type == BackButton.class)
			return getItemCommand(request);
		if (!host.isContainer())
			return null;
		FrameNode child = newNode((Class<?>) request.getNewObjectType(), host);
		if (child == null)
			return null;
		Rectangle rect = ((Rectangle) getConstraintFor(request)).getCopy();
		// The skin's default size is the new control's own size (the size of a click, and the one
		// the controls created without resizing keep).
		Tag_info tag = OspResourceManager.getTagInfo(FrameConst.cszTag[child.getType()], host.getTagKey());
		if (tag != null && tag.dftlSize != null)
			for (int mode = 0; mode < FrameConst.cszFrmMode.length; mode++)
				child.setLayout(new Layout(mode, new Rectangle(0, 0, tag.dftlSize.x, tag.dftlSize.y)));
		if (rect.width <= 0 || rect.height <= 0)
			rect.setSize(child.getLayout().width, child.getLayout().height);
		return createCreateCommand(host, child, rect);
	}

	/**
	 * Header and footer items dropped on the form (the creation tool passes drops on the header or
	 * footer to the form) go to the header or footer under the drop point.
	 */
	private Command getItemCommand(CreateRequest request) {
		if (request.getLocation() == null)
			return null;
		for (Object child : getHost().getChildren()) {
			GraphicalEditPart part = (GraphicalEditPart) child;
			if (part.getModel() instanceof HeaderFooter) {
				Rectangle bounds = part.getFigure().getBounds().getCopy();
				part.getFigure().translateToAbsolute(bounds);
				if (bounds.contains(request.getLocation()))
					return part.getCommand(request);
			}
		}
		return null;
	}

	/** A new node of the dropped type, in the host's document and mode. */
	static FrameNode newNode(Class<?> type, FrameNode host) {
		try {
			return (FrameNode) type.getConstructor(OspAbstractFrame.class, int.class)
					.newInstance(host.getDocuments(), host.getModeIndex());
		} catch (ReflectiveOperationException | ClassCastException e) {
			return null;
		}
	}

	static Command createCreateCommand(FrameNode host, final FrameNode child, Rectangle rect) {
		if (child instanceof HeaderFooter || child instanceof ButtonItem || child instanceof HeaderItem
				|| child instanceof FooterItem || child instanceof BackButton || child instanceof Form
				|| child instanceof Popup || child instanceof PanelFrame)
			return null;
		if (child instanceof Button) {
			ButtonCreateCommand c = new ButtonCreateCommand(); c.setButton(child); c.setFrame(host); c.setLayout(rect); return c;
		} else if (child instanceof ColorPicker) {
			ColorPickerCreateCommand c = new ColorPickerCreateCommand(); c.setCustromControl(child); c.setFrame(host); c.setLayout(rect); return c;
		} else if (child instanceof CustomList) {
			CustomListCreateCommand c = new CustomListCreateCommand(); c.setCustromControl(child); c.setFrame(host); c.setLayout(rect); return c;
		} else if (child instanceof ExpandableEditArea) {
			ExpandableEditAreaCreateCommand c = new ExpandableEditAreaCreateCommand(); c.setExpandableEditAreaCtl(child); c.setFrame(host); c.setLayout(rect); return c;
		} else if (child instanceof ExpandableList) {
			ExpandableListCreateCommand c = new ExpandableListCreateCommand(); c.setCustromControl(child); c.setFrame(host); c.setLayout(rect); return c;
		} else if (child instanceof Flash) {
			FlashControlCreateCommand c = new FlashControlCreateCommand(); c.setFlashControl(child); c.setFrame(host); c.setLayout(rect); return c;
		} else if (child instanceof Gallery) {
			GalleryCreateCommand c = new GalleryCreateCommand(); c.setGallery(child); c.setFrame(host); c.setLayout(rect); return c;
		} else if (child instanceof GroupedList) {
			GroupedListCreateCommand c = new GroupedListCreateCommand(); c.setCustromControl(child); c.setFrame(host); c.setLayout(rect); return c;
		} else if (child instanceof GroupedListView) {
			GroupedListViewCreateCommand c = new GroupedListViewCreateCommand(); c.setListViewCtl(child); c.setFrame(host); c.setLayout(rect); return c;
		} else if (child instanceof IconList) {
			IconListCreateCommand c = new IconListCreateCommand(); c.setIconList(child); c.setFrame(host); c.setLayout(rect); return c;
		} else if (child instanceof IconListView) {
			IconListViewCreateCommand c = new IconListViewCreateCommand(); c.setIconListView(child); c.setFrame(host); c.setLayout(rect); return c;
		} else if (child instanceof SearchBar) {
			SearchBarCreateCommand c = new SearchBarCreateCommand(); c.setSearchBarCtl(child); c.setFrame(host); c.setLayout(rect); return c;
		} else if (child instanceof SlidableGroupedList) {
			SlidableGroupedListCreateCommand c = new SlidableGroupedListCreateCommand(); c.setListCtl(child); c.setFrame(host); c.setLayout(rect); return c;
		} else if (child instanceof SlidableList) {
			SlidableListCreateCommand c = new SlidableListCreateCommand(); c.setListCtl(child); c.setFrame(host); c.setLayout(rect); return c;
		} else if (child instanceof TabBar) {
			TabBarCreateCommand c = new TabBarCreateCommand(); c.setCustromControl(child); c.setFrame(host); c.setLayout(rect); return c;
		} else if (child instanceof TextBox) {
			TextBoxCreateCommand c = new TextBoxCreateCommand(); c.setTextBoxCtl(child); c.setFrame(host); c.setLayout(rect); return c;
		}
		// The other controls have no create command of their own.
		OspAbstractCreateCommand c = new OspAbstractCreateCommand() {
			{
				model = child;
			}
		};
		c.setFrame(host);
		c.setSuitableLayout(rect);
		return c;
	}
}
