/*
 * Controller that keeps an ExpandableList figure in step with its model. createFigure sets the
 * text color, background color and opacity. refreshVisuals pushes the opacity, the empty-list text
 * after language-table lookup and the layout, and calls fireCreateImage only when a setter reports
 * a change. propertyChange passes each event to super, updates the text or background color in the
 * figure when those change, and refreshes.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.figure.ExpandableListFigure;
import com.sybebex.ide.resource.model.ExpandableList;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.string.OspUIString;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Color;

/**
 *  ExpandableList 객체의 controller 이다.
 */
public class ExpandableListPart extends OspAbstractEditPart
{
	/**
	 * figure를 생성한다.
	 */
	@Override
	protected IFigure createFigure()
	{
		ExpandableList model = (ExpandableList)getModel();
		ExpandableListFigure figure = new ExpandableListFigure(model.getTagKey());
		// The field is set before the colors are configured, and propertyChange later reads
		// this.figure directly rather than through getFigure.
		this.figure = figure;

		// "Default" takes the color from the figure's tag info (its temp1 string through
		// formatRGB), or white (255,255,255) when the figure has no tag info; the
		// "colorOfEmptyListText" event repeats this rule.
		if(model.getTextColor().equals("Default"))
		{
			Tag_info tagInfo = figure.getTagInfo();
			if(tagInfo != null)
				figure.setTextColor(OspResourceManager.formatRGB(figure.getTagInfo().temp1), false);
			else
				figure.setTextColor(new Color(null, 255, 255, 255), false);
		}
		else
			figure.setTextColor(OspResourceManager.formatRGB(model.getTextColor()),	false);
		
		figure.setBackgroundColor(OspResourceManager.formatRGB(model.getBGColor()), false);
		figure.setOpacity(model.getBGColorTransparency(), false);
		
		return figure;
	}

	/**
	 * Edit policy를 등록한다.
	 */
	@Override
	protected void createEditPolicies()
	{
		// Only the component (delete) role is installed, so the list has no direct-edit policy.
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
	}

	/**
	 * 그림을 갱신한다.
	 */
	@Override
	protected void refreshVisuals()
	{
		ExpandableListFigure figure = (ExpandableListFigure)getFigure();
		ExpandableList model = (ExpandableList)getModel();
		boolean isRepaint = false;
	
		// Language Table
		OspUIString string = getString(model);
		
		// Each setter's boolean result is ORed into isRepaint, so the image is rebuilt once and
		// only after a real change.
		isRepaint |= figure.setOpacity(model.getBGColorTransparency(), false);
		
		String text = model.getTextOfEmptyList();
		// A "::" marker makes the text a language-table key with every marker removed; a null or
		// empty lookup keeps the raw text. No length limit applies to this text.
		if ( string != null && text != null && text.indexOf("::") >= 0)
		{
			String tableText = string.getText(text.replace("::", ""));
			if ( tableText != null && !tableText.isEmpty())
				text = tableText;
		}
		isRepaint |= figure.setText(text, false);
		
		Layout layout = model.getLayout();
		Rectangle r = new Rectangle(layout.x, layout.y, layout.width, layout.height);
		isRepaint |= figure.setLayout(r, false);
		
		if ( isRepaint )
			figure.fireCreateImage();
	}

	/**
	 *  자식 모델을 얻어온다.
	 */
	public List<FrameNode> getModelChildren()
	{
		// Returns a new empty list on every call, so no child edit parts are created.
		return new ArrayList<FrameNode>();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		ExpandableList model = (ExpandableList)getModel();
		ExpandableListFigure figure = (ExpandableListFigure)this.figure;
		
		super.propertyChange(evt);
		// Background color is pushed only here and in createFigure, because refreshVisuals does
		// not read it. Custom class, empty-list text and opacity changes need only the refresh.
		if(evt.getPropertyName().equals("CustomClass"))
		{
			refreshVisuals();
		}
		else if(evt.getPropertyName().equals("TextOfEmptyList"))
		{
			super.propertyChange(evt);
			refreshVisuals();
		}
		else if(evt.getPropertyName().equals("colorOfEmptyListText")){
			
			if(model.getTextColor().equals("Default"))
			{
				Tag_info tagInfo = figure.getTagInfo();
				if(tagInfo != null)
					figure.setTextColor(OspResourceManager.formatRGB(figure.getTagInfo().temp1));
				else
					figure.setTextColor(new Color(null, 255, 255, 255));
			}
			else
				figure.setTextColor(OspResourceManager.formatRGB(model.getTextColor()));
			
			refreshVisuals();
		}
		else if(evt.getPropertyName().equals("NormalBGColor")){
			figure.setBackgroundColor(OspResourceManager.formatRGB(model.getBGColor()));
			refreshVisuals();
		}
		else if (evt.getPropertyName().equals("BackgroundOpacity") )
		{
			refreshVisuals();
		}
	}
}
