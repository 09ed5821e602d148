package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.figure.ButtonFigure;
import com.sybebex.ide.resource.model.Button;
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
 * Edit part of a Button: text, alignment, text size, colours and background bitmap.
 */
public class ButtonPart extends OspAbstractEditPart {

	@Override
	protected IFigure createFigure() {
		Button button = (Button) getModel();
		ButtonFigure figure = new ButtonFigure(button.getTagKey());
		this.figure = figure;
		figure.setTextSize(button.getTextSize(), false);
		setColors(figure, button);
		return figure;
	}

	private void setColors(ButtonFigure figure, Button button) {
		figure.setHAlign(button.getHAlign(), false);
		figure.setVAlign(button.getVAlign(), false);
		if (button.getNormalTextColor() == null || button.getNormalTextColor().equals("Default"))
			figure.setTextColor(new Color(null, 0, 0, 0), false);
		else
			figure.setTextColor(OspResourceManager.formatRGB(button.getNormalTextColor()), false);
		figure.setBackColor(OspResourceManager.formatRGB(button.getNormalColor()), false);
		figure.setOpacity(button.getNormalColorTransparency(), false);
		figure.setBGBitmap(button.getImageFile(button.getNormalBGBitmap()), false);
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
	}

	@Override
	protected void refreshVisuals() {
		ButtonFigure figure = (ButtonFigure) getFigure();
		Button button = (Button) getModel();
		boolean isRepaint = false;
		String text = button.getText();
		OspUIString string = getString(button);
		if (string != null && text != null && text.indexOf("::") >= 0) {
			String tableText = string.getText(text.replace("::", ""));
			if (tableText != null && !tableText.isEmpty())
				text = tableText;
		}
		isRepaint |= figure.setText(text, false);
		Layout layout = button.getLayout();
		isRepaint |= figure.setLayout(new Rectangle(layout.x, layout.y, layout.width, layout.height), false);
		if (isRepaint)
			figure.fireCreateImage();
	}

	@Override
	public List<FrameNode> getModelChildren() {
		return new ArrayList<FrameNode>();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		String name = evt.getPropertyName();
		ButtonFigure figure = (ButtonFigure) getFigure();
		Button button = (Button) getModel();
		if (name.equals("Text")) {
			refreshVisuals();
		} else if (name.equals("TextSize")) {
			figure.setTextSize(button.getTextSize());
		} else if (name.startsWith("Normal") || name.equals("HAlign") || name.equals("VAlign")) {
			setColors(figure, button);
			figure.fireCreateImage();
		}
	}
}
