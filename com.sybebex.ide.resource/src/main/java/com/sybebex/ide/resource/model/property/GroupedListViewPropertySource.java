/*
 * Builds and serves the property sheet for a grouped list view node in the resource editor.
 * initDescriptor fills the inherited properties list with descriptors in the "Style" and
 * "Properties" categories, plus layout and callback entries from inherited helpers.
 * getPropertyValue, setPropertyValue and resetPropertyValue dispatch on the same string ids: they
 * read from the node, write to it, or copy defaults from the inherited info object. Ids not
 * handled here pass to the superclass. Colors are kept on the node as strings, with "Default" as a
 * special value, and are shown to the sheet as RGB. Empty-list text that starts with "::" refers
 * to a stringId entry.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.EditableComboPropertyDescriptor;
import com.sybebex.ide.resource.common.FileComboPropertyDescriptor;
import com.sybebex.ide.resource.common.ResourceColorPropertyDescriptor;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.GroupedListView;
import com.sybebex.ide.resource.resinfo.GROUPEDLISTVIEW_INFO;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class GroupedListViewPropertySource extends OspNodePropertySource {

	/**
	 * The node goes to the superclass, which holds it in the node field that every method here
	 * casts back to GroupedListView.
	 */
	public GroupedListViewPropertySource( GroupedListView slidableGroupedList ) {
		super( slidableGroupedList )	;
	}
	
	/**
	 * Each call replaces properties with a new list, so descriptors built by an earlier call are
	 * dropped.
	 */
	protected void initDescriptor() {
		GroupedListView node = (GroupedListView)this.node ;
		properties = new ArrayList() ;
		PropertyDescriptor StyleDescriptor ;
		
		// Section : Style	
		StyleDescriptor = new ComboBoxPropertyDescriptor("Style", "GroupedListView Style", cszStyle[17]);	
		StyleDescriptor.setCategory("Style") ;
		 properties.add(StyleDescriptor);
		 
		StyleDescriptor = new ComboBoxPropertyDescriptor("fastScroll", "Show Fast Scroll", BOOL);	
		StyleDescriptor.setCategory("Style") ;
		 properties.add(StyleDescriptor);
		 
		StyleDescriptor = new ComboBoxPropertyDescriptor("itemDivider", "Show Item Divider", BOOL);	
		StyleDescriptor.setCategory("Style") ;
		 properties.add(StyleDescriptor);
		 
		// Section : CLM Layout Properties
		addCLmLayoutProperty(properties) ;
		
		/*
		 * Section Properties
		 */
		PropertyDescriptor NameDescriptor = new TextPropertyDescriptor("Rename", "(Name)");
		NameDescriptor.setCategory("Properties") ;
		 properties.add(NameDescriptor);

		PropertyDescriptor BgColorDescriptor = new ResourceColorPropertyDescriptor("BackgroundColor", "Background Color");
		BgColorDescriptor.setCategory("Properties") ;
		properties.add(BgColorDescriptor);
		
		// Opacity is editable only off WQVGA and when a non-default background color is set.
		// Otherwise a plain PropertyDescriptor, which has no cell editor, shows it read-only with
		// a "Property Disable" description.
		if(!node.isWQVGA() && node.getBGColor() != null && !node.getBGColor().equals("Default")) {
			PropertyDescriptor TransparencylDescriptor = new TextPropertyDescriptor("BackgroundOpacity", "Background Color Opacity [0% ~ 100%]");
			TransparencylDescriptor.setCategory("Properties") ;
			 properties.add(TransparencylDescriptor);
		} else {
			PropertyDescriptor TransparencylDescriptor = new PropertyDescriptor("BackgroundOpacity", "Background Color Opacity [0% ~ 100%]");
			TransparencylDescriptor.setCategory("Properties") ;
			TransparencylDescriptor.setDescription("Property Disable");
			 properties.add(TransparencylDescriptor);
	    }	
		
		 //BitmapPathOfEmptyList
		FileComboPropertyDescriptor BitmapPathOfEmptyListDescriptor = new FileComboPropertyDescriptor(imageId, "Bitmap Path Of Empty List", "Bitmap Path Of Empty List");
		BitmapPathOfEmptyListDescriptor.setCategory("Properties") ;
		properties.add(BitmapPathOfEmptyListDescriptor);
		 
		//ItemDividerColor
		PropertyDescriptor ItemDividerColorDescriptor = new ResourceColorPropertyDescriptor("Item Divider Color", "Item Divider Color");
		ItemDividerColorDescriptor.setCategory("Properties") ;
		properties.add(ItemDividerColorDescriptor);
		 
		
		//SectionColor
		PropertyDescriptor SectionColorDescriptor = new ResourceColorPropertyDescriptor("Section Color", "Section Color");
		SectionColorDescriptor.setCategory("Properties") ;
		properties.add(SectionColorDescriptor);
		 
		
		//SweepEnabled
		PropertyDescriptor SweepEnabledDescriptor = new ComboBoxPropertyDescriptor("Sweep Enabled", "Sweep Enabled", BOOL);
		SweepEnabledDescriptor.setCategory("Properties") ;
		 properties.add(SweepEnabledDescriptor);
		 					
		 
		//colorOfEmptyListText
		PropertyDescriptor TextColorOfEmptyListDescriptor = new ResourceColorPropertyDescriptor("colorOfEmptyListText", "Text Color Of Empty List");
		TextColorOfEmptyListDescriptor.setCategory("Properties") ;
		properties.add(TextColorOfEmptyListDescriptor);
		
		
		//TextOfEmptyList
		PropertyDescriptor TextDescriptor = new EditableComboPropertyDescriptor("TextOfEmptyList", "Text Of Empty List", stringId);
		TextDescriptor.setCategory("Properties") ;
		 properties.add(TextDescriptor);
	 
		
		/*
		 * Section Callback Function
		 */
		addEventListenerProperty(properties) ;
	}
	
	public Object getPropertyValue(Object id){
		GroupedListView node = (GroupedListView)this.node ;
		
		String text = "";
		
		if (id.equals("Mode")) {
			return node.getLayout().mode ;
		} else if (id.equals("Type")) {
			// The type index selects a name from cszCtlType, shown with a "WINDOW_" prefix.
			return "WINDOW_" + cszCtlType[node.getType()];
		} else if (id.equals("Style")) {
			// Returns the current style's index within table 17, since the combo descriptor works
			// with Integer indexes.
			return FrameNode.getStyleIndex( 17 , node.getLayout().style );
		} else if (id.equals("fastScroll")) {
			return node.getFastScroll();
		} else if (id.equals("itemDivider")) {
			return node.getItemDivider();
		} else if (id.equals("Rename")) {
			return node.getName();
		} else if (id.equals("BackgroundColor")) {
			
			// A non-default color string is turned into an RGB by formatRGB for the color editor;
			// "Default" is passed through unchanged.
			if(node.getBGColor().equals("Default")){
		   		return "Default" ;
		    }else{
		    	return OspResourceManager.formatRGB(node.getBGColor()).getRGB() ;
		    }
			
		} else if (id.equals("BackgroundOpacity")) {
			return Integer.toString(node.getBGColorTransparency());
			
		} else if (id.equals("Bitmap Path Of Empty List")) {
			// A missing file shows as "None"; otherwise only the file name is shown, not its path.
			File file = node.getBitmapPathOfEmptyList();
			if ( file == null ) {
				return "None" ;
			}
			return (file.getName())	;
		} else if (id.equals("Item Divider Color")) {
			if(node.getItemDividerColor().equals("Default")){
		   		return "Default" ;
		    }else{
		    	return OspResourceManager.formatRGB(node.getItemDividerColor()).getRGB() ;
		    }
		} else if (id.equals("Section Color")) {
			
			if(node.getSectionColor().equals("Default")){
		   		return "Default" ;
		    }else{
		    	return OspResourceManager.formatRGB(node.getSectionColor()).getRGB() ;
		    }
			
		} else if (id.equals("Sweep Enabled")) {
			return node.getSweepEnabled();
			
		} else if (id.equals("colorOfEmptyListText")) {
			if(node.getTextColorOfEmptyList().equals("Default")){
		   		return "Default" ;
		    }else{
		    	return OspResourceManager.formatRGB(node.getTextColorOfEmptyList()).getRGB() ;
		    }
			
		} else if (id.equals("TextOfEmptyList")) {
			
			// Text without "::" is literal and returned as is. Otherwise every "::" is stripped
			// and the rest is looked up as a combo index, e.g. "::Hello" becomes "Hello" and then
			// its index in the string list.
			text = node.getTextOfEmptyList();
        	if(text.indexOf("::") < 0){
        		return text;
        	}
        	
        	return getStringIndex(text.replace("::",""));
        	
		/* This is for Callback Function */
        } else if ( handlerList != null && handlerList.contains(id) && id instanceof String) {
			return getHandlerPropertyValue(( String ) id ) ;
		}   	
		
		return super.getPropertyValue( id ) ;
	}
	
	/**
	 * Resets the property identified by <code>id</code>. Sets its value back to the
	 * default value.  <code>id</code> must be the identifier of one of the
	 * properties returned from <code>getPropertyDescriptors</code>.
	 * 
	 * @param id the id of the property to reset
	 */
    public void resetPropertyValue(Object id) {
	    	
    	// info holds this control's default values, and each branch below copies one of them back
    	// onto the node.
    	GROUPEDLISTVIEW_INFO info = (GROUPEDLISTVIEW_INFO)this.info ;
    	GroupedListView node = (GroupedListView)this.node ;
    	
	    	if (id.equals("Type")) {
	    		node.setType(info.type) ; 
	    	} else if (id.equals("Style")) {
	    		// The default style comes from the layout for the node's current mode index, so a
	    		// reset can give a different style in each mode.
	    		node.setStyle(info.GetLayout(node.getModeIndex()).style);
	    	} else if (id.equals("fastScroll")) {
	    		node.setFastScroll(info.fastScroll);
	    	} else if (id.equals("itemDivider")) {
	    		node.setItemDivider(info.itemDivider);
	    	} else if (id.equals("Rename")) {
	    		node.reName(info.id);
	    	} else if (id.equals("BackgroundColor")) {
	    		node.setBGColor(info.bgColor);
	    	}
	        else if (id.equals("BackgroundOpacity")) {
	        	node.setBGColorTransparency(info.bgColorOpacity);
	        }
	    	else if(id.equals("Bitmap Path Of Empty List")){
	    		node.setBitmapPathOfEmptyList(info.bitmapPathOfEmptyList);
	    	}
	    	else if(id.equals("Item Divider Color")){
	    		node.setItemDividerColor(info.itemDividerColor);
	    	}
	    	else if(id.equals("Section Color")){
	    		node.setSectionColor(info.sectionColor);
	    	}
	    	else if(id.equals("Sweep Enabled")){
	    		node.setSweepEnabled(info.sweepEnabled);
	    	}
	    	else if(id.equals("colorOfEmptyListText")){
	    		node.setTextColorOfEmptyList(info.textColorOfEmptyList);
	    	}
	    	else if(id.equals("TextOfEmptyList")){
	    		node.setTextOfEmptyList(info.textOfEmptyList);
	    	}
	    	
 	else {
    		super.resetPropertyValue(id) ;
    	}
   }

    
	/**
	 * Sets the property value identified by <code>id</code> to the given value.
	 * <code>id</code> must be the identifier of one of the
	 * properties returned from <code>getPropertyDescriptors</code>.
	 * 
	 * @param id the id of the property
	 * @param value the value to set
	 * @see #getPropertyDescriptors
	 */
    public void setPropertyValue(Object id, Object value) {
    	// When isValidate rejects the id and value, the node is left unchanged.
    	if ( !isValidate(id ,value)  ) {
			return ;
		}
    	
	   	GroupedListView node = (GroupedListView)this.node ;
	   	String text = "";
	   	
	   	if (id.equals("Rename")) {
	   		node.reName((String)value);
	   	} else if (id.equals("Style")) {
	   		// A negative index means no selection and is ignored; any other index selects a string
	   		// from style table 17.
	   		int index = (Integer)value;
			if(index < 0)	return;
			String style = cszStyle[17][((Integer)value).intValue()];
			node.setStyle(style);
	   	} else if (id.equals("fastScroll")) {
	   		// Only indexes 0 and 1 are stored; anything else is ignored.
	   		int index = (Integer)value;
			if(index < 0 || index > 1)	return;
			node.setFastScroll(index) ;
		} else if (id.equals("itemDivider")) {
			int index = (Integer)value;
			if(index < 0 || index > 1)	return;
			node.setItemDivider(index) ;
		}else if(id.equals("BackgroundColor")) {
		  		// An RGB from the color editor is turned into the node's string form through a
		  		// temporary SWT Color. It is disposed right away because it holds an OS resource.
		  		// Any non-RGB value becomes "Default".
		  		String newColor = null;
				if(value instanceof RGB){
		    		Color color = null;
		    			color = new Color(null, (RGB)value);
		    			newColor = OspResourceManager.colorToString(color);
		    			color.dispose();
	    	    		color = null;
				}else{
					newColor = "Default";
				}
				// Choosing the default color also sets opacity to 0, before the color is stored.
				if(newColor == null || newColor.equals("Default")) {  
						node.setBGColorTransparency(0); //Color Default selected to transparency =  0
				 }
		    	
				node.setBGColor(newColor);
		   } else if(id.equals("BackgroundOpacity")) {
            try {
            	  // The typed text is parsed and clamped to 0..100, e.g. "150" stores 100, "-5"
            	  // stores 0 and "40" stores 40. Non-numeric text is reported through Activator
            	  // and leaves the opacity unchanged.
            	  Integer Transparency = Integer.parseInt((String)value);
 
				  if ( Transparency >= 0 && Transparency  <= 100 ) {
					  node.setBGColorTransparency(Transparency);
				  } else if ( Transparency < 0 ) { 
					  Transparency = 0 ;
					  node.setBGColorTransparency(Transparency);
				  } else if ( Transparency > 100 ) { 	 
					  Transparency = 100 ; 
					  node.setBGColorTransparency(Transparency);
				  } 
				} catch ( NumberFormatException e ) {
			    	Activator.setErrorMessage("LabelPropertySource.setPropertyValue()", 
			    		id + " NumberFormatException - " + e.getMessage(), e) ;	
				}
		  }else if(id.equals("Bitmap Path Of Empty List")){
			 // An Integer is a combo index into imageId; a String is a path the user typed.
			 if(value instanceof Integer){ 
				text = imageId[((Integer)value).intValue()];
			 }
			 else{ 
				 text = (String)value;}
			 node.setBitmapPathOfEmptyList(text);
		  }else if(id.equals("Item Divider Color")) {
				// Uses the same RGB-to-string conversion as the background color, but with no
				// opacity side effect.
				String newColor = null;
				if(value instanceof RGB){
					Color color = null;
					color = new Color(null, (RGB)value);
					newColor = OspResourceManager.colorToString(color);
					color.dispose();
					color = null;
				}else{		
					newColor = "Default";
				}	
				node.setItemDividerColor(newColor);
			}
		  else if(id.equals("Section Color")) {
				String newColor = null;
				if(value instanceof RGB){
					Color color = null;
					color = new Color(null, (RGB)value);
					newColor = OspResourceManager.colorToString(color);
					color.dispose();
					color = null;
				}else{		
					newColor = "Default";
				}	
				node.setSectionColor(newColor);
			}	  
		   else if(id.equals("Sweep Enabled")){
				// Sweep accepts only indexes 0 and 1; other values are ignored.
				int index = (Integer)value;
				if(index < 0 || index > 1)	return;
				node.setSweepEnabled(index);
		   }
          else if(id.equals("colorOfEmptyListText")) {
        	  String newColor = null;
				if(value instanceof RGB){
					Color color = null;
					color = new Color(null, (RGB)value);
					newColor = OspResourceManager.colorToString(color);
					color.dispose();
					color = null;
				}else{		
					newColor = "Default";
				}	
				node.setTextColorOfEmptyList(newColor);
			}
		  
		   else if(id.equals("TextOfEmptyList")){
		        	// A selected index is stored as "::" plus its stringId entry, the prefix that
		        	// getPropertyValue strips. For example, index 2 with stringId[2] = "Hello"
		        	// stores "::Hello". Typed text is stored as is.
		        	if(value instanceof Integer) {
		        		text = new StringBuilder("::").append(stringId[((Integer)value).intValue()]).toString() ;
		        	} else{
		        		text = (String)value ;
		        	}
			
		        	node.setTextOfEmptyList(text);

		        }
			else {
	    		// All other ids, including layout and callback entries, are handled by the
	    		// superclass.
	    		super.setPropertyValue(id, value);
	   	}	            
    }
}
