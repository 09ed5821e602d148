/*
 * Presents a header item's settings to an Eclipse Properties view. initDescriptor builds the list
 * of descriptors. getPropertyValue, setPropertyValue and resetPropertyValue then move values
 * between the HeaderItem node and those descriptors, matching them by the same string ids. The
 * style of the item's parent Header decides which path entries exist and which can be edited:
 * style 1 offers five background bitmaps and shows the four item icons read-only, style 2 offers
 * the four icons and four backgrounds and shows the selected background read-only, and any other
 * style has only Text and Action ID. Text that refers to a string id is stored with a "::" prefix
 * and chosen from the inherited stringId list, while images are chosen from imageId. Reset
 * defaults come from the HEADERITEM_INFO held in the inherited info field.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.EditableComboPropertyDescriptor;
import com.sybebex.ide.resource.common.FileComboPropertyDescriptor;
import com.sybebex.ide.resource.model.Header;
import com.sybebex.ide.resource.model.HeaderItem;
import com.sybebex.ide.resource.resinfo.HEADERITEM_INFO;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Every method casts the inherited node field to HeaderItem, and resetPropertyValue casts info to
 * HEADERITEM_INFO, so this source must only be built for a HeaderItem whose info object has that
 * type, or those casts throw ClassCastException.
 */
public class HeaderItemPropertySource extends OspNodePropertySource
{
    //////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////// Constructor
    //////////////////////////////////////////////////////////////////////////
    public HeaderItemPropertySource(HeaderItem headerItem)
    {
        super(headerItem);
    }
    
    //////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////// Initialize
    //////////////////////////////////////////////////////////////////////////
    @Override
    protected void initDescriptor()
    {
        HeaderItem node = (HeaderItem)this.node;
        
        // Each call starts from a new empty list, so calling it again after the parent's style
        // changes rebuilds the descriptors rather than adding a second set.
        properties = new ArrayList();
        
        // setPropertyValue accepts two kinds of value for this id: an Integer index into stringId,
        // which is stored as a "::" reference, or a String, which is stored as literal text.
        PropertyDescriptor TextDescriptor = new EditableComboPropertyDescriptor("Text", "Text", stringId);
        TextDescriptor.setCategory("Properties");
        ((ArrayList)properties).add(TextDescriptor);
        
        // A text descriptor yields a String, so setPropertyValue has to parse the action ID back
        // into an int and getPropertyValue has to format it as a String.
        PropertyDescriptor ActionIdDescriptor = new TextPropertyDescriptor("actionId", "Action ID");
        ActionIdDescriptor.setCategory("Properties");
        ((ArrayList)properties).add(ActionIdDescriptor);
        
        // The parent is cast to Header, so an item under any other kind of parent makes this throw
        // ClassCastException. Only the values 1 and 2 add path descriptors, and every other value
        // leaves the list at Text and Action ID.
        if( ((Header)node.getParent()).getHeaderStyle() == 1 ) 
        {
            // BackgroundBitmapPath
            PropertyDescriptor DisabledBGBitmapPathDescriptor = new FileComboPropertyDescriptor(imageId, "DisabledBGBitmapPath", "Disabled Background Bitmap Path");
            DisabledBGBitmapPathDescriptor.setCategory("Properties");
            ((ArrayList)properties).add(DisabledBGBitmapPathDescriptor);
            
            // This id is spelled "highlightedBgBitmapPath", with a lower-case g, unlike the other
            // background ids. The get, set and reset methods compare ids with equals, so all four
            // places must keep exactly this spelling.
            PropertyDescriptor highlightedBGBitmapPathDescriptor = new FileComboPropertyDescriptor(imageId, "highlightedBgBitmapPath", "Highlighted Background Bitmap Path");
            highlightedBGBitmapPathDescriptor.setCategory("Properties");
            ((ArrayList)properties).add(highlightedBGBitmapPathDescriptor);
            
            PropertyDescriptor NormalBGBitmapPathDescriptor = new FileComboPropertyDescriptor(imageId, "NormalBGBitmapPath", "Normal Background Bitmap Path");
            NormalBGBitmapPathDescriptor.setCategory("Properties");
            ((ArrayList)properties).add(NormalBGBitmapPathDescriptor);
            
            PropertyDescriptor PressedBGBitmapPathDescriptor = new FileComboPropertyDescriptor(imageId, "PressedBGBitmapPath", "Pressed Background Bitmap Path");
            PressedBGBitmapPathDescriptor.setCategory("Properties");
            ((ArrayList)properties).add(PressedBGBitmapPathDescriptor);
            
            PropertyDescriptor SelectedBGBitmapPathDescriptor = new FileComboPropertyDescriptor(imageId, "SelectedBGBitmapPath", "Selected Background Bitmap Path");
            SelectedBGBitmapPathDescriptor.setCategory("Properties");
            ((ArrayList)properties).add(SelectedBGBitmapPathDescriptor);
            
            // Unuse Property
            PropertyDescriptor disabledItemIconPathDescriptor = new PropertyDescriptor("Disabled Item IconPath", "Disabled Item IconPath");
            // A bare PropertyDescriptor has no cell editor, so under style 1 these four icon paths
            // show their current value but cannot be edited. The "Property Disable" description
            // marks them as read-only.
            disabledItemIconPathDescriptor.setCategory("Properties");
            disabledItemIconPathDescriptor.setDescription("Property Disable");
            ((ArrayList)properties).add(disabledItemIconPathDescriptor);
            
            PropertyDescriptor highlightedItemIconPathDescriptor = new PropertyDescriptor("Highlighted Item IconPath", "Highlighted Item IconPath");
            highlightedItemIconPathDescriptor.setCategory("Properties");
            highlightedItemIconPathDescriptor.setDescription("Property Disable");
            ((ArrayList)properties).add(highlightedItemIconPathDescriptor);
            
            PropertyDescriptor normalItemIconPathDescriptor = new PropertyDescriptor("Normal Item IconPath", "Normal Item IconPath");
            normalItemIconPathDescriptor.setCategory("Properties");
            normalItemIconPathDescriptor.setDescription("Property Disable");
            ((ArrayList)properties).add(normalItemIconPathDescriptor);
            
            PropertyDescriptor pressedItemIconPathDescriptor = new PropertyDescriptor("Pressed Item IconPath", "Pressed Item IconPath");
            pressedItemIconPathDescriptor.setCategory("Properties");
            pressedItemIconPathDescriptor.setDescription("Property Disable");
            ((ArrayList)properties).add(pressedItemIconPathDescriptor);
        }
        else if( ((Header)node.getParent()).getHeaderStyle() == 2 )
        {
            // Use Property
            PropertyDescriptor disabledItemIconPathDescriptor = new FileComboPropertyDescriptor(imageId, "Disabled Item IconPath", "Disabled Item IconPath");
            // Under style 2 the same four icon ids that style 1 shows read-only become editable
            // image combos over imageId.
            disabledItemIconPathDescriptor.setCategory("Properties");
            ((ArrayList)properties).add(disabledItemIconPathDescriptor);
            
            PropertyDescriptor highlightedItemIconPathDescriptor = new FileComboPropertyDescriptor(imageId, "Highlighted Item IconPath", "Highlighted Item IconPath");
            highlightedItemIconPathDescriptor.setCategory("Properties");
            ((ArrayList)properties).add(highlightedItemIconPathDescriptor);
            
            PropertyDescriptor normalItemIconPathDescriptor = new FileComboPropertyDescriptor(imageId, "Normal Item IconPath", "Normal Item IconPath");
            normalItemIconPathDescriptor.setCategory("Properties");
            ((ArrayList)properties).add(normalItemIconPathDescriptor);
            
            PropertyDescriptor pressedItemIconPathDescriptor = new FileComboPropertyDescriptor(imageId, "Pressed Item IconPath", "Pressed Item IconPath");
            pressedItemIconPathDescriptor.setCategory("Properties");
            ((ArrayList)properties).add(pressedItemIconPathDescriptor);
            
            // BackgroundBitmapPath
            PropertyDescriptor DisabledBGBitmapPathDescriptor = new FileComboPropertyDescriptor(imageId, "DisabledBGBitmapPath", "Disabled Background Bitmap Path");
            DisabledBGBitmapPathDescriptor.setCategory("Properties");
            ((ArrayList)properties).add(DisabledBGBitmapPathDescriptor);
            
            PropertyDescriptor highlightedBGBitmapPathDescriptor = new FileComboPropertyDescriptor(imageId, "highlightedBgBitmapPath", "Highlighted Background Bitmap Path");
            highlightedBGBitmapPathDescriptor.setCategory("Properties");
            ((ArrayList)properties).add(highlightedBGBitmapPathDescriptor);
            
            PropertyDescriptor NormalBGBitmapPathDescriptor = new FileComboPropertyDescriptor(imageId, "NormalBGBitmapPath", "Normal Background Bitmap Path");
            NormalBGBitmapPathDescriptor.setCategory("Properties");
            ((ArrayList)properties).add(NormalBGBitmapPathDescriptor);
            
            PropertyDescriptor PressedBGBitmapPathDescriptor = new FileComboPropertyDescriptor(imageId, "PressedBGBitmapPath", "Pressed Background Bitmap Path");
            PressedBGBitmapPathDescriptor.setCategory("Properties");
            ((ArrayList)properties).add(PressedBGBitmapPathDescriptor);
            
            // Unuse Property
            PropertyDescriptor selectedItemIconPathDescriptor = new PropertyDescriptor("SelectedBGBitmapPath", "Selected Background Bitmap Path");
            // This is the only read-only path under style 2. It reuses the "SelectedBGBitmapPath"
            // id that style 1 lets the user edit, so get and reset need no style check.
            selectedItemIconPathDescriptor.setCategory("Properties");
            selectedItemIconPathDescriptor.setDescription("Property Disable");
            ((ArrayList)properties).add(selectedItemIconPathDescriptor);
        }
    }
    
    //////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////// getPropertyValue, setPropertyValue, resetPropertyValue
    //////////////////////////////////////////////////////////////////////////
    @Override
    public Object getPropertyValue(Object id)
    {
        // Each known id reads one getter on the node. An id that matches none of the branches
        // falls through to the final null.
        HeaderItem node = (HeaderItem)this.node;
        String text = "";
        
        if( id.equals("actionId") )
        {
            // The int is formatted for the text editor, so an action ID of 5 is shown as "5".
            return Integer.toString(node.getActionID());
        }
        else if( id.equals("Text") )
        {
            text = node.getText();
            // A "::" anywhere in the text marks a string-id reference. Every "::" is removed, not
            // only a leading one, and the remainder is looked up with getStringIndex. For example
            // "::IDS_OK" is looked up as "IDS_OK", while "Hello" has no marker and is returned
            // unchanged.
            if( text.indexOf("::") < 0 )
            {
                return text;
            }
            else
            {
                return getStringIndex(text.replace("::", ""));
            }
        }
        else if( id.equals("NormalBGBitmapPath") )
        {
            // Each path property follows the same rule: no file gives "None", and a file gives
            // only its name without the directory. For example a file at images/bg/normal.png is
            // shown as "normal.png".
            File file = node.getNormalBGBitmapPath();
            
            if(file == null)
            {
                return "None";
            }
            
            return file.getName();
        }
        else if( id.equals("PressedBGBitmapPath") )
        {
            File file = node.getPressedBGBitmapPath();
            
            if(file == null)
            {
                return "None";
            }
            
            return file.getName();
        }
        else if( id.equals("SelectedBGBitmapPath") )
        {
            File file = node.getSelectedBGBitmapPath();
            
            if(file == null)
            {
                return "None";
            }
            
            return file.getName();
        }
        else if( id.equals("highlightedBgBitmapPath") )
        {
            File file = node.getHighlightedBGBitmapPath();
            
            if(file == null)
            {
                return "None";
            }
            
            return file.getName();
        }
        else if( id.equals("DisabledBGBitmapPath") )
        {
            File file = node.getDisabledBGBitmapPath();
            
            if(file == null)
            {
                return "None";
            }
            
            return file.getName();
        }
        else if( id.equals("Disabled Item IconPath") )
        {
            File file = node.getDisabledItemIconPath();
            
            if(file == null)
            {
                return "None";
            }
            
            return file.getName();
        }
        else if( id.equals("Highlighted Item IconPath") )
        {
            File file = node.getHighlightedItemIconPath();
            
            if(file == null)
            {
                return "None";
            }
            
            return file.getName();
        }
        else if( id.equals("Normal Item IconPath") )
        {
            File file = node.getNormalItemIconPath();
            
            if(file == null)
            {
                return "None";
            }
            
            return file.getName();
        }
        else if( id.equals("Pressed Item IconPath") )
        {
            File file = node.getPressedItemIconPath();
            
            if(file == null)
            {
                return "None";
            }
            
            return file.getName();
        }
        return null;
    }
    
    @Override
    public void resetPropertyValue(Object id)
    {
        // Copies the default held in HEADERITEM_INFO back onto the node for the single id given.
        // An id that matches no branch changes nothing.
        HEADERITEM_INFO info  = (HEADERITEM_INFO)this.info;
        HeaderItem      node  = (HeaderItem)this.node;
        
        if( id.equals("Text") )
        {
            node.setText(info.text);
        }
        else if( id.equals("actionId") )
        {
            node.setActionID(info.actionId);
        }
        else if( id.equals("NormalBGBitmapPath") )
        {
            node.setNormalBGBitmapPath(info.normalBGBitmapPath);
        }
        else if( id.equals("PressedBGBitmapPath") )
        {
            node.setPressedBGBitmapPath(info.pressedBGBitmapPath);
        }
        else if( id.equals("SelectedBGBitmapPath") )
        {
            node.setSelectedBGBitmapPath(info.selectedBGBitmapPath);
        }
        else if( id.equals("highlightedBgBitmapPath") )
        {
            node.setHighlightedBGBitmapPath(info.highlightedBGBitmapPath);
        }
        else if( id.equals("DisabledBGBitmapPath") )
        {
            node.setDisabledBGBitmapPath(info.disabledBGBitmapPath);
        }
        else if( id.equals("Disabled Item IconPath") )
        {
            node.setDisabledItemIconPath(info.disabledIconPath);
        }
        else if( id.equals("Highlighted Item IconPath") )
        {
            node.setHighlightedItemIconPath(info.highlightedIconPath);
        }
        else if( id.equals("Normal Item IconPath") )
        {
            node.setNormalItemIconPath(info.normalIconPath);
        }
        else if( id.equals("Pressed Item IconPath") )
        {
            node.setPressedItemIconPath(info.pressedIconPath);
        }
    }
    
    @Override
    public void	setPropertyValue(Object id, Object value)
    {
        // Validation Check
        if( !isValidate(id, value) )
        {
            // A value rejected by the inherited isValidate returns here, before the node is
            // touched.
            return;
        }
        
        HeaderItem node = (HeaderItem)this.node;
        String text = "";
        
        if( id.equals("actionId") ) 
        {
            // Validation Check
            int actionId = 0;
            try
            {
                // parseInt throws on non-numeric text such as "12a" and on values outside the int
                // range such as "3000000000". In that case setActionID is skipped and the node
                // keeps its old action ID.
                actionId = Integer.parseInt((String)value);
                node.setActionID(actionId);
            }
            catch (NumberFormatException e)
            {
                // The parse throws before actionId is assigned, so it is still 0 here and the
                // logged message always begins "0 NumberFormatException - ", followed by the
                // exception's own message.
                Activator.setErrorMessage("ButtonItemPropertySource.setPropertyValue()", actionId + " NumberFormatException - " + e.getMessage(), e);
            }
        } 
        else if( id.equals("Text") )
        {
            if(value instanceof Integer)
            {
                // An Integer is an index into stringId, and the chosen id is stored behind a "::"
                // so getPropertyValue can tell it apart from literal text. For example index 2
                // with stringId[2] = "IDS_TITLE" stores "::IDS_TITLE". A typed String is stored as
                // it is, so typed text that contains "::" is read back as a string id.
                text = "::" + stringId[((Integer)value).intValue()];
            }
            else
            {
                text = (String)value;
            }
            node.setText(text);
        }
        else if( id.equals("NormalBGBitmapPath") )
        {
            if(value instanceof Integer)
            {
                // For every path id, an Integer picks an entry from imageId and any other value is
                // cast to String, so a value of any third type throws ClassCastException. The
                // setter takes this name text, whereas the getter later yields a File whose name
                // getPropertyValue shows.
                text = imageId[((Integer)value).intValue()];
            }
            else
            {
                text = (String)value;
            }
            node.setNormalBGBitmapPath(text);
        }
        else if( id.equals("PressedBGBitmapPath") )
        {
            if(value instanceof Integer)
            {
                text = imageId[((Integer)value).intValue()];
            }
            else
            {
                text = (String)value;
            }
            node.setPressedBGBitmapPath(text);
        }
        else if( id.equals("SelectedBGBitmapPath") )
        {
            if(value instanceof Integer)
            {
                text = imageId[((Integer)value).intValue()];
            }
            else
            {
                text = (String)value;
            }
            node.setSelectedBGBitmapPath(text);
        }
        else if( id.equals("highlightedBgBitmapPath") )
        {
            if(value instanceof Integer)
            {
                text = imageId[((Integer)value).intValue()];
            }
            else
            {
                text = (String)value;
            }
            node.setHighlightedBGBitmapPath(text);
        }
        else if( id.equals("DisabledBGBitmapPath") )
        {
            if(value instanceof Integer)
            {
                text = imageId[((Integer)value).intValue()];
            }
            else
            {
                text = (String)value;
            }
            node.setDisabledBGBitmapPath(text);
        }
        else if( id.equals("Disabled Item IconPath") )
        {
            // setPropertyValue does not check the header style, so any path id listed here is
            // written to the node regardless of whether its descriptor is currently editable or
            // read-only.
            if(value instanceof Integer)
            {
                text = imageId[((Integer)value).intValue()];
            }
            else
            {
                text = (String)value;
            }
            node.setDisabledItemIconPath(text);
        }
        else if( id.equals("Highlighted Item IconPath") )
        {
            if(value instanceof Integer)
            {
                text = imageId[((Integer)value).intValue()];
            }
            else
            {
                text = (String)value;
            }
            node.setHighlightedItemIconPath(text);
        }
        else if( id.equals("Normal Item IconPath") )
        {
            if(value instanceof Integer)
            {
                text = imageId[((Integer)value).intValue()];
            }
            else
            {
                text = (String)value;
            }
            node.setNormalItemIconPath(text);
        }
        else if( id.equals("Pressed Item IconPath") )
        {
            if(value instanceof Integer)
            {
                text = imageId[((Integer)value).intValue()];
            }
            else
            {
                text = (String)value;
            }
            node.setPressedItemIconPath(text);
        }
    }
}
