/*
 * Presents a Header node to an Eclipse Properties view. initDescriptor builds the descriptors, and
 * the get, set and reset methods move values between them and the Header, passing every id they do
 * not handle to the OspHeaderFooterPropertySource superclass. The header style is picked from the
 * cszHeaderStyle labels, and changing it first asks the user to confirm, guarded by a flag so that
 * only one dialog can be open at a time. The title text, description text, their two colors and
 * the title icon can be edited only when isStyleTitle reports style 0; other styles show the same
 * ids read-only. Text uses the same "::" string-id convention as header items, colors are stored
 * as strings with "Default" as a special value, and icons are chosen from imageId.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.ResourceMessages;
import com.sybebex.ide.resource.common.FileComboPropertyDescriptor;
import com.sybebex.ide.resource.common.ResourceColorPropertyDescriptor;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.Header;
import com.sybebex.ide.resource.resinfo.HEADER_INFO;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class HeaderPropertySource extends OspHeaderFooterPropertySource
{
    /**
     * Message Dialog을 중복 생성하는 것을 방지하기 위해 
     */
    private boolean isMessageOpen = false;
    
    //////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////// Constructor
    //////////////////////////////////////////////////////////////////////////
    public HeaderPropertySource(Header header)
    {
        super(header);
    }
    
    //////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////// Initialize
    //////////////////////////////////////////////////////////////////////////
    @Override
    protected void initDescriptor()
    {
        // The list is rebuilt from empty on each call, so whether the title entries are editable
        // or read-only follows the style current at the time of the call.
        properties = new ArrayList();
        
        // Descriptor Style
        PropertyDescriptor HeaderStyleDescriptor = new ComboBoxPropertyDescriptor("Header Style", "Header Style", cszHeaderStyle);     
        // The combo lists the cszHeaderStyle labels and yields an Integer index. setPropertyValue
        // uses that index to pick the label it stores.
        HeaderStyleDescriptor.setCategory("Style");
        ((ArrayList)properties).add(HeaderStyleDescriptor);
        
        // Properties Sub
        if( isStyleTitle() )
        {
            // DescriptionText
            PropertyDescriptor DescriptionTextDescriptor = new TextPropertyDescriptor("DescriptionText", "Description Text");
            // Under the title style the five title and description entries get real editors: text
            // fields for the two texts, color pickers for the two colors and an image combo for
            // the icon.
            DescriptionTextDescriptor.setCategory("Properties");
            ((ArrayList)properties).add(DescriptionTextDescriptor);
            
            // DescriptionTextColor
            PropertyDescriptor DescriptionTextColorDescriptor = new ResourceColorPropertyDescriptor("DescriptionTextColor", "Description Text Color");
            DescriptionTextColorDescriptor.setCategory("Properties");
            ((ArrayList)properties).add(DescriptionTextColorDescriptor);
            
            // TitleIconPath
            PropertyDescriptor TitleIconPathDescriptor = new FileComboPropertyDescriptor(imageId, "TitleIconPath", "Title Icon Path");
            TitleIconPathDescriptor.setCategory("Properties");
            ((ArrayList)properties).add(TitleIconPathDescriptor);
            
            // HeaderTitleText
            PropertyDescriptor TitleTextDescriptor = new TextPropertyDescriptor("HeaderTitleText", "Title Text");
            TitleTextDescriptor.setCategory("Properties");
            ((ArrayList)properties).add(TitleTextDescriptor);
            
            // TitleTextColor
            PropertyDescriptor TitleTextColorDescriptor = new ResourceColorPropertyDescriptor("HeaderTitleTextColor", "Title Text Color");
            TitleTextColorDescriptor.setCategory("Properties");
            ((ArrayList)properties).add(TitleTextColorDescriptor);
        }
        else
        {
            // DescriptionText
            PropertyDescriptor DescriptionTextDescriptor = new PropertyDescriptor("DescriptionText", "Description Text");
            DescriptionTextDescriptor.setCategory("Properties");
            // Other styles use the same five ids, but through bare PropertyDescriptors with no
            // cell editor. Their values are therefore shown but cannot be changed, and because the
            // ids are unchanged, get and reset need no style check.
            DescriptionTextDescriptor.setDescription("Property Disable");
            ((ArrayList)properties).add(DescriptionTextDescriptor);
            
            // DescriptionTextColor
            PropertyDescriptor DescriptionTextColorDescriptor = new PropertyDescriptor("DescriptionTextColor", "Description Text Color");
            DescriptionTextColorDescriptor.setCategory("Properties");
            DescriptionTextColorDescriptor.setDescription("Property Disable");
            ((ArrayList)properties).add(DescriptionTextColorDescriptor);
            
            // TitleIconPath
            PropertyDescriptor TitleIconPathDescriptor = new PropertyDescriptor("TitleIconPath", "Title IconPath");
            TitleIconPathDescriptor.setCategory("Properties");
            TitleIconPathDescriptor.setDescription("Property Disable");
            ((ArrayList)properties).add(TitleIconPathDescriptor);
            
            // HeaderTitleText
            PropertyDescriptor TitleTextDescriptor = new PropertyDescriptor("HeaderTitleText", "Title Text");
            TitleTextDescriptor.setCategory("Properties");
            TitleTextDescriptor.setDescription("Property Disable");
            ((ArrayList)properties).add(TitleTextDescriptor);
            
            // TitleTextColor
            PropertyDescriptor TitleTextColorDescriptor = new PropertyDescriptor("HeaderTitleTextColor", "Title Text Color");
            TitleTextColorDescriptor.setCategory("Properties");
            TitleTextColorDescriptor.setDescription("Property Disable");
            ((ArrayList)properties).add(TitleTextColorDescriptor);
        }
        
        // The list goes to the inherited initDescriptor(properties) overload only after the
        // Header-specific entries have been added, so those entries come first in it.
        initDescriptor(properties);
    }
    
    //////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////// getPropertyValue, setPropertyValue, resetPropertyValue
    //////////////////////////////////////////////////////////////////////////
    @Override
    public Object getPropertyValue(Object id)
    {
        Header  node = (Header)this.node;
        String  text = "";
        
        if( id.equals("Header Style") )
        {
            // The style is returned as a number, which is the form a ComboBoxPropertyDescriptor
            // reads as its selected index.
            return node.getHeaderStyle();
        }
        else if( id.equals("DescriptionText") )
        {
            text = node.getDescriptionText();
            if( text.indexOf("::") < 0 )
            {
                return text;
            }
            else
            {
                // This follows the same "::" rule as item text. For example "::IDS_DESC" is looked
                // up with getStringIndex as "IDS_DESC", and text without the marker is returned
                // unchanged.
                return getStringIndex(text.replace("::", ""));
            }
        }
        else if( id.equals("DescriptionTextColor") )
        {
            // The string "Default" is passed through as text. Any other color string is parsed by
            // OspResourceManager.formatRGB and returned as an RGB for the color editor.
            if( node.getButtonDescriptionTextColor().equals("Default") )
            {
                return "Default";
            }
            else
            {
                return OspResourceManager.formatRGB(node.getButtonDescriptionTextColor()).getRGB();
            }
        }
        else if( id.equals("TitleIconPath") )
        {
            // With no icon the value is "None"; otherwise it is the file name alone, without its
            // directory.
            File file = node.getTitleIconPath();
            if(file == null)
            {
                return "None";
            }
            
            return file.getName();
        }
        else if( id.equals("HeaderTitleText") )
        {
            text = node.getHeaderTitleText();
            if( text.indexOf("::") < 0 )
            {
                return text;
            }
            else
            {
                return getStringIndex(text.replace("::", ""));
            }
        }
        else if( id.equals("HeaderTitleTextColor") )
        {
            if( node.getTitleTextColor().equals("Default") )
            {
                return "Default";
            }
            else
            {
                return OspResourceManager.formatRGB(node.getTitleTextColor()).getRGB();
            }
        }
        else
        {
            return super.getPropertyValue(id);
        }
    }
    
    @Override
    public void resetPropertyValue(Object id)
    {
        // Each id listed here is restored from its HEADER_INFO default. Any other id goes to the
        // superclass reset, so this method never ignores an id itself.
        HEADER_INFO info  = (HEADER_INFO)this.info;
        Header      node  = (Header)this.node;
        
        if( id.equals("Header Style") )
        {
            node.setHeaderStyle(info.headerStyle);
        }
        else if( id.equals("DescriptionText") )
        {
            node.setDescriptionText(info.descriptionText);
        }
        else if( id.equals("DescriptionTextColor") )
        {
            node.setDescriptionTextColor(info.descriptionTextColor);
        }
        else if( id.equals("TitleIconPath") )
        {
            node.setTitleIconPath(info.titleIconPath);
        }
        else if( id.equals("HeaderTitleText") )
        {
            node.setHeaderTitleText(info.headerTitleText);
        }
        else if( id.equals("HeaderTitleTextColor") )
        {
            node.setTitleTextColor(info.titleTextColor);
        }
        else
        {
            super.resetPropertyValue(id);
        }
    }
    
    @Override
    public void	setPropertyValue(Object id, Object value)
    {
        // Validation Check
        if( !isValidate(id, value) )
        {
            // A rejected value returns here, before any confirmation dialog can open.
            return;
        }
        
        Header node = (Header)this.node;
        String text = "";
        
        if( id.equals("Header Style") )
        {
            // While a confirmation dialog is on screen, any further Header Style change returns at
            // once, so a second dialog is never stacked on the first.
            if(isMessageOpen)
            {
                return;
            }
            else
            {
                // The flag is raised before the dialog because openQuestion blocks until the user
                // answers.
                isMessageOpen = true;
            }
            
            String title    = "Change header style";
            String message  = ResourceMessages.getFormattedString("ResourceMessages.question.HeaderFooterStyle", "header");
            
            // The dialog gets a null parent shell. If the user declines, the flag is cleared and
            // the style is left as it was. Every early return after this point must also clear the
            // flag, or all later style changes would be ignored.
            if(!MessageDialog.openQuestion(null, title, message))
            {
                isMessageOpen = false;
                return;
            }
            
            int index = (Integer)value;
            // The user is asked before the index is checked. A negative index is then dropped
            // instead of being used on cszHeaderStyle, where it would throw
            // ArrayIndexOutOfBoundsException.
            if(index < 0)
            {
                isMessageOpen = false;
                return;
            }
            
            // setHeaderStyle receives the label at the chosen index, not the index itself.
            node.setHeaderStyle(cszHeaderStyle[(Integer)value]);

            isMessageOpen = false;
        } 
        else if( id.equals("DescriptionText") )
        {
            if(value instanceof Integer)
            {
                // An Integer index into stringId is stored with a "::" prefix, which is the form
                // getPropertyValue looks for.
                node.setDescriptionText("::" + stringId[((Integer)value).intValue()]);
            }
            else
            {
                text = (String)value;
                node.setDescriptionText(text);
            }
        }
        else if( id.equals("DescriptionTextColor") )
        {
            String color = "Default";
            // Any value that is not an RGB stores "Default".
            if( value instanceof RGB )
            {
                // A temporary SWT Color is created on the current display only so that
                // colorToString can format it. It is then disposed at once, because SWT colors
                // hold system resources until they are disposed.
                Color textcolor = new Color(null, (RGB)value);
                color = OspResourceManager.colorToString(textcolor);
                
                textcolor.dispose();
                textcolor = null;
            }
            
            node.setDescriptionTextColor(color);
        }
        else if( id.equals("TitleIconPath") )
        {
            if(value instanceof Integer)
            {
                // An Integer picks an entry from imageId; any other value is cast to String and
                // stored as the icon's file text.
                text = imageId[((Integer)value).intValue()];
            }
            else
            {
                text = (String)value;
            }
            node.setTitleIconPath(text);
        }
        else if( id.equals("HeaderTitleText") )
        {
            if(value instanceof Integer)
            {
                // This follows the same string-id rule as the description text: an index is stored
                // as "::" plus the stringId entry, and a String is stored as typed.
                node.setHeaderTitleText("::" + stringId[((Integer)value).intValue()]);
            }
            else
            {
                text = (String)value;
                node.setHeaderTitleText(text);
            }
        }
        else if( id.equals("HeaderTitleTextColor") )
        {
            String color = "Default";
            if( value instanceof RGB )
            {
                // As with the description color, the temporary Color exists only to be formatted
                // and is disposed right after.
                Color textcolor = new Color(null, (RGB)value);
                color = OspResourceManager.colorToString(textcolor);
                
                textcolor.dispose();
                textcolor = null;
            }
            
            node.setTitleTextColor(color);
        }
        else
        {
            super.setPropertyValue(id, value);
        }
    }
    
    //////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////// Common Internal Method
    //////////////////////////////////////////////////////////////////////////
    private boolean isStyleTitle()
    {
        // Only style 0 counts as the title style. Styles 1 and 2, which HeaderItemPropertySource
        // tests for its items, and any other value return false.
        if( ((Header)node).getHeaderStyle() == 0 /* TITLE */)
        {
            return true;
        }
        
        return false;
    }
}
