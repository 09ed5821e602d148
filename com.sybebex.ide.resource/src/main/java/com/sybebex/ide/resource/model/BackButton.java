package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.resinfo.BACKBUTTON_INFO;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Class BackButton
 * This class implements the back button in menu(footer) frame.
 */
public class BackButton extends FrameNode
{
	public BackButton()
	{
		super();
		this.setItem(new BACKBUTTON_INFO());
	}

	public BackButton(String strID, BACKBUTTON_INFO item)
	{
		super(strID, item);
	}

	public BackButton(OspAbstractFrame docuemnts, int modeIndex)
	{
		super(docuemnts, modeIndex);
		this.setItem(new BACKBUTTON_INFO());
	}

	public void setText( String strText )
	{
		String strOldText = this.getItem().text;
		this.getItem().text = strText;

		this.firePropertyChange("Text", strOldText, strText);
	}

	public String getText()
	{
		return this.getItem().text;
	}

	public BACKBUTTON_INFO getItem()
	{
		return (BACKBUTTON_INFO)super.getItem();
	}

	public Object getCopy()
	{
		int nModeIdx = this.getModeIndex();
		BackButton backButton = new BackButton(this.getParent().getDocuments(), nModeIdx);
		backButton.parent = this.getParent();

		backButton.setCopyItem(this.getItem());

		return backButton;
	}

	public void setLayout(Layout layout)
	{
		layout = getSuitableLayout(layout);

		// A null result from getSuitableLayout leaves the current layout unchanged.
		if (layout != null)
			super.setLayout(layout);
	}

	/*
	 * @description This method calculates the rect information of back button.
	 * @param Footer footer
	 * @param int nModeIdx
	 * @return Rectangle
	 * */
	public static Rectangle getBackButtonRect(Footer footer, int nModeIdx)
	{
		if(footer == null)
			return null;

		//if footer style is type 01, return getButtonIconRect(Footer footer, int nModeIdx);
		if(footer.getFooterStyle() == 1)
			return getButtonIconRect(footer, nModeIdx);
		else if (footer.getFooterStyle() == 4 )
		{
			return null;
		}
		else if( footer.getFooterStyle() == 0 )
		{
			if( footer.getItem().footerItemList.size() > 3 )
			{
				return null;
			}			
		}
		else
		{
			if( footer.getItem().footerItemList.size() > 2 )
			{
				return null;
			}
			
		}
	
		int nMargin			= 14;
		int nIconSpacing	= 6;
		Point dftlSize		= new Point(60, 60);
		int iconType		= 47;

		Tag_info image_info = OspResourceManager.getTagInfo(cszTag[iconType], footer.getTagKey());
		// The image info's minSize carries the margin in x and the top spacing in y. The
		// 14/6/60x60 defaults apply only when it is absent.
		if(image_info != null && image_info.minSize != null)
		{
			nMargin			= image_info.minSize.x;
			nIconSpacing	= image_info.minSize.y;
			dftlSize		= image_info.dftlSize.getCopy();
		}

		Rectangle buttonRect = new Rectangle();
		// The button is right-aligned. A width of 480 with the defaults gives x = 480 - 60 - 14 =
		// 406.
		buttonRect.x = footer.getLayout(nModeIdx).width - dftlSize.x - nMargin;
		buttonRect.y = nIconSpacing;
		buttonRect.width = dftlSize.x;
		buttonRect.height = dftlSize.y;

		return buttonRect;
	}

	/*
	 * @description This method calculates the rect information of back button that exist on footer frame.(footer type01 only)
	 * @param Footer footer
	 * @param int nModeIdx
	 * @return Rectangle
	 * */
	private static Rectangle getButtonIconRect(Footer footer, int nModeIdx)
	{
		int nSideMargin		= 34;
		int nSpacing		= 160;
		int nEdgeSpacing	= 10;

		Rectangle buttonRect = new Rectangle();

		int nNumOfButtons = footer.getItem().footerItemList.size() + 1;

		// The maximum number of button is "back button + 4 command buttons".
		if(nNumOfButtons > 5)
			return null;

		// The count is at least 1 here, so this only lifts a lone back button to two slots. That
		// places it at the right end and keeps the divisor below at least 1.
		if(nNumOfButtons < 2)
		{
			// if only backButton exists, it is same as the case that there are two buttons, one backButton and zero command buttons.
			nNumOfButtons = 2;
		}

		// the back button is placed after the command buttons
		int nButtonIdx = nNumOfButtons - 1;

		int nWidth = footer.getLayout(nModeIdx).width;
		if(nModeIdx == 0)
		{
			switch(nNumOfButtons)
			{
				case 1:	nSideMargin = 34;	break;
				case 2:	nSideMargin = 34;	break;
				case 3:	nSideMargin = 54;	break;
				case 4:	nSideMargin = 34;	break;
				case 5:	nSideMargin = 22;	break;
			}
		} 
		else 
		{
			// nSideMargin - 사이드마진/ nSpacing - 버튼간 여백사이
			switch(nNumOfButtons)
			{
				case 1:	nSideMargin = 74;	break; 
				case 2:	nSideMargin = 74;	break;
				case 3:	nSideMargin = 107;	break;
				case 4:	nSideMargin = 74;	break;
				case 5:	nSideMargin = 54;	break;					
			}		
		}

		// theme-specific scaling of the margins
		if( OspResourceManager.isKara(footer.getTagKey())) 
		{ 
			// Multiplication happens before division, so 34 becomes 68 / 3 = 22. Dividing first
			// would give 0.
			nSideMargin = nSideMargin * 2/3;
			nEdgeSpacing = nEdgeSpacing * 2/3;
			
		}
		else if(OspResourceManager.isScotia(footer.getTagKey())) 
		{
			nSideMargin = nSideMargin/2;
			nEdgeSpacing = nEdgeSpacing/2;
		}
		
		
		int nButtonSize = footer.getLayout(nModeIdx).height - nEdgeSpacing * 2;
		
		if (nNumOfButtons > 1)
		{
			// Leftover width is shared equally between the gaps, with integer division. For
			// example, width 480, height 80, mode 0 and two buttons give size 60 and spacing (480
			// - 68 - 120) / 1 = 292.
			nSpacing = (nWidth - nSideMargin * 2 - nButtonSize * nNumOfButtons) / (nNumOfButtons - 1);
		}

		// The back button takes the last slot. With the numbers above, x = 34 + 60 + 292 = 386, so
		// it sits flush with the right margin.
		buttonRect.x = nSideMargin + nButtonSize * nButtonIdx + nSpacing * nButtonIdx;
		buttonRect.y = nEdgeSpacing;
		buttonRect.width = nButtonSize;
		buttonRect.height = nButtonSize;

		return buttonRect;
	}

	public void setActionID(int nValue)
	{
		int nOldValue = this.getItem().actionId;
		this.getItem().actionId = nValue;

		this.firePropertyChange("actionId", nOldValue, nValue);
	}

	public int getActionID()
	{
		return this.getItem().actionId;
	}

	public void firePropertyChange(String property, Object oldValue, Object newValue)
	{
		super.firePropertyChange(property, oldValue, newValue);
		// Every property change, including text and action ID, marks the node dirty.
		this.setDirty(); 
	}
	
	public static boolean isExistBackButton( Footer footer )
	{
		boolean isBackButtonExist = false;
		
		// The footer must not be null. A back button counts as present if the footer holds one or
		// has a button item at that position.
		if( footer.getItem().backButton != null || ButtonItem.isExistButton( footer, FrameConst.cszButtonItemPosition[1] ) )
		{
			isBackButtonExist = true;
		}

		return isBackButtonExist;
	}
	
	public int getFooterStyle()
	{
		// The parent must be a Footer, or the cast throws.
		return ((Footer)getParent()).getFooterStyle();
	}
}
