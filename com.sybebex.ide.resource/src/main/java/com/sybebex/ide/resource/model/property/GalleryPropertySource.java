/*
 * Exposes a Gallery node's settings to the Eclipse Properties view. It builds the descriptor list,
 * reads each value from the node, writes checked and clamped edits back, and restores defaults
 * from the GALLERY_INFO held in the inherited info field. The three value methods each dispatch on
 * the string id through an if/else chain, so the ids they test must match the ids given to the
 * descriptors in initDescriptor. Combo-backed entries arrive as an Integer index into an array
 * such as imageId, cszGalleryAnimation or stringId, while text entries are parsed as integers.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.EditableComboPropertyDescriptor;
import com.sybebex.ide.resource.common.FileComboPropertyDescriptor;
import com.sybebex.ide.resource.common.ResourceColorPropertyDescriptor;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.Gallery;
import com.sybebex.ide.resource.resinfo.GALLERY_INFO;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class GalleryPropertySource extends OspNodePropertySource
{
	// ==========================================================================
	// Constructor
	// ==========================================================================
	public GalleryPropertySource(final Gallery node)
	{
		super(node);
	}

	// ==========================================================================
	// Override Methods
	// ==========================================================================
	@Override
	protected void initDescriptor()
	{
		// Create Property Descriptor
		properties = new ArrayList<IPropertyDescriptor>();

		// Default Gallery Layout
		this.addCLmLayoutProperty(properties);

		// add NAME property descriptor
		PropertyDescriptor NameDescriptor = new TextPropertyDescriptor("Rename", "(Name)");
		// Every descriptor goes into the "Properties" category. The first constructor argument
		// ("Rename") is the id the value methods match on, while "(Name)" is only the label shown.
		NameDescriptor.setCategory("Properties");
		properties.add(NameDescriptor);

		// add BACKGROUND_COLOR property descriptor
		PropertyDescriptor BgColorDescriptor = new ResourceColorPropertyDescriptor("BackgroundColor", "Background Color");
		BgColorDescriptor.setCategory("Properties");
		properties.add(BgColorDescriptor);

		// add BITMAP_PATH_OF_EMPTY_LIST property descriptor
		PropertyDescriptor BitmapPathOfEmptyListDescriptor = new FileComboPropertyDescriptor(imageId,
				"Bitmap Path Of Empty Gallery", "Bitmap Path Of Empty Gallery");
		// imageId is the same array setPropertyValue indexes when the combo returns an Integer
		// selection.
		BitmapPathOfEmptyListDescriptor.setCategory("Properties");
		properties.add(BitmapPathOfEmptyListDescriptor);

		// Add SlideShow Animation property descriptor
		PropertyDescriptor SlideShowAnimationDescriptor = new ComboBoxPropertyDescriptor("SlideShow Animation",
				"SlideShow Animation", cszGalleryAnimation);
		// The combo returns an Integer index into cszGalleryAnimation, and setPropertyValue stores
		// the string at that index.
		SlideShowAnimationDescriptor.setCategory("Properties");
		properties.add(SlideShowAnimationDescriptor);

		// Add SlideShow Animation Duration properties descriptor
		PropertyDescriptor SlideShowAnimationDurationDescriptor = new TextPropertyDescriptor(
				"SlideShow Animation Duration", "SlideShow Animation Duration [300ms ~ 20000ms]");
		// The range in the label matches the clamp that setPropertyValue applies to this value.
		SlideShowAnimationDurationDescriptor.setCategory("Properties");
		properties.add(SlideShowAnimationDurationDescriptor);

		// Add SlideShow ViewDuration properties descriptor
		PropertyDescriptor SlideShowViewDurationDescriptor = new TextPropertyDescriptor("SlideShow View Duration",
				"SlideShow View Duration [10ms ~ ]");
		SlideShowViewDurationDescriptor.setCategory("Properties");
		properties.add(SlideShowViewDurationDescriptor);

		// add TEXT_OF_EMPTY_GALLERY property descriptor
		PropertyDescriptor TextOfEmptyGalleryDescriptor = new EditableComboPropertyDescriptor("Text Of Empty Gallery",
				"Text Of Empty Gallery", stringId);
		TextOfEmptyGalleryDescriptor.setCategory("Properties");
		properties.add(TextOfEmptyGalleryDescriptor);

		// BOOL supplies the combo labels. setPropertyValue stores the selected index itself and
		// accepts only 0 or 1.
		PropertyDescriptor ZoomingEnabledDescriptor = new ComboBoxPropertyDescriptor("Zooming Enabled",
				"Zooming Enabled", BOOL);
		ZoomingEnabledDescriptor.setCategory("Properties");
		properties.add(ZoomingEnabledDescriptor);

		// Added after the gallery's own descriptors, so handler entries follow them in the list.
		this.addEventListenerProperty(properties);
	}

	@Override
	public Object getPropertyValue(final Object id)
	{
		final Gallery node = (Gallery) this.node;
		String text = "";

		if (id.equals("Mode"))
		{
			return node.getLayout().mode;
		}
		else if (id.equals("Type"))
		{
			// The stored type number indexes cszCtlType, and the result is prefixed with
			// "WINDOW_".
			return "WINDOW_" + cszCtlType[node.getType()];
		}
		else if (id.equals("Rename"))
		{
			return node.getName();
		}
		else if (id.equals("BackgroundColor"))
		{
			// "Default" is passed through as a plain string. Any other stored color string is
			// parsed by formatRGB, and its RGB is returned for the color cell editor.
			if (node.getBGColor().equals("Default"))
			{
				return "Default";
			}

			return OspResourceManager.formatRGB(node.getBGColor()).getRGB();
		}
		else if (id.equals("BackgroundOpacity"))
		{
			return Integer.toString(node.getBGColorTransparency());
		}
		else if (id.equals("Bitmap Path Of Empty Gallery"))
		{
			final File file = node.getBitmapPathOfEmptyGallery();

			// With no bitmap set, the cell shows "None". Otherwise it shows only the file name,
			// not the full path.
			if (file == null)
			{
				return "None";
			}

			return file.getName();
		}
		else if (id.equals("SlideShow Animation"))
		{
			return node.getSlideShowAnimation();
		}
		else if (id.equals("SlideShow Animation Duration"))
		{
			return Integer.toString(node.getSlideShowAnimationDuration());
		}
		else if (id.equals("SlideShow View Duration"))
		{
			return Integer.toString(node.getSlideShowViewDuration());
		}
		else if (id.equals("Text Of Empty Gallery"))
		{
			text = node.getTextOfEmptyGallery();

			// A "::" marker means the text names a string resource, since setPropertyValue adds
			// that prefix when a combo entry is picked. The marker is stripped and getStringIndex
			// maps the name back to a combo index; literal text is returned unchanged.
			if (text.indexOf("::") < 0)
			{
				return text;
			}
			else
			{
				return getStringIndex(text.replace("::", ""));
			}
		}
		else if (id.equals("Zooming Enabled"))
		{
			return node.getZoomingEnabled();
		}

		// Ids not matched above are tried against handlerList. The instanceof check guards the
		// cast to String, and anything still unmatched goes to the superclass.
		if (handlerList != null && handlerList.contains(id) && (id instanceof String))
		{
			return getHandlerPropertyValue((String) id);
		}

		return super.getPropertyValue(id);
	}

	@Override
	public void resetPropertyValue(final Object id)
	{
		// info keeps the gallery's default values; each branch copies the matching default back
		// onto the node.
		final GALLERY_INFO info = (GALLERY_INFO) this.info;
		final Gallery node = (Gallery) this.node;

		if (id.equals("Type"))
		{
			node.setType(info.type);
		}
		else if (id.equals("Rename"))
		{
			// Resetting the name renames the node back to the default id.
			node.reName(info.id);
		}
		else if (id.equals("BackgroundColor"))
		{
			node.setBGColor(info.bgColor);
		}
		else if (id.equals("BackgroundOpacity"))
		{
			node.setBGColorTransparency(info.bgColorOpacity);
		}
		else if (id.equals("Bitmap Path Of Empty Gallery"))
		{
			node.setBitmapPathOfEmptyGallery(info.bitmapPathOfEmptyGallery);
		}
		else if (id.equals("SlideShow Animation"))
		{
			node.setSlideShowAnimation(info.slideShowAnimation);
		}
		else if (id.equals("SlideShow Animation Duration"))
		{
			node.setSlideShowAnimationDuration(info.slideShowAnimationDuration);
		}
		else if (id.equals("SlideShow View Duration"))
		{
			node.setSlideShowViewDuration(info.slideShowViewDuration);
		}
		else if (id.equals("Text Of Empty Gallery"))
		{
			node.setTextOfEmptyGallery(info.textOfEmptyGallery);
		}
		else if (id.equals("Zooming Enabled"))
		{
			node.setZoomingEnabled(info.zoomingEnabled);
		}
		else
		{
			super.resetPropertyValue(id);
		}
	}

	@Override
	public void setPropertyValue(final Object id, final Object value)
	{
		// Values rejected by isValidate leave the node unchanged.
		if (isValidate(id, value) == false)
		{
			return;
		}

		final Gallery node = (Gallery) this.node;
		String text = "";

		// Rename
		if (id.equals("Rename"))
		{
			node.reName((String) value);
		}
		// BackgroundColor
		else if (id.equals("BackgroundColor"))
		{
			String newColor;

			if ((value instanceof RGB))
			{
				// A Color is created with a null device only so that colorToString can format it.
				// It is disposed right away because SWT colors hold a native resource.
				Color color = new Color(null, (RGB) value);
				newColor = OspResourceManager.colorToString(color);

				color.dispose();
				color = null;
			}
			else
			{
				newColor = "Default";
			}

			// Falling back to the default color also resets the opacity to 0.
			if (newColor == null || newColor.equals("Default"))
			{
				node.setBGColorTransparency(0);
			}

			node.setBGColor(newColor);
		}
		// BackgroundOpacity
		else if (id.equals("BackgroundOpacity"))
		{
			try
			{
				Integer Transparency = Integer.parseInt((String) value);
				
				// Out-of-range input is clamped rather than rejected: "-5" stores 0, "150" stores
				// 100, and "40" stores 40. Text that does not parse is logged and the old value is
				// kept.
				if (Transparency < 0 || Transparency > 100)
				{
					if (Transparency < 0)
					{
						Transparency = 0;
						node.setBGColorTransparency(Transparency);
					}
					else if (Transparency > 100)
					{
						Transparency = 100;
						node.setBGColorTransparency(Transparency);
					}
				}
				else
				{
					node.setBGColorTransparency(Transparency);
				}
			}
			catch (final NumberFormatException e)
			{
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()",
						id + " NumberFormatException - " + e.getMessage(), e);
			}
		}
		// Bitmap Path Of Empty Gallery
		else if (id.equals("Bitmap Path Of Empty Gallery"))
		{
			// A combo pick comes as an Integer index into imageId, while a typed entry comes as a
			// String path.
			if (value instanceof Integer)
			{
				text = imageId[((Integer) value).intValue()];
			}
			else
			{
				text = (String) value;
			}

			node.setBitmapPathOfEmptyGallery(text);
		}
		// SlideShow Animation
		else if (id.equals("SlideShow Animation"))
		{
			final int index = (Integer) value;

			// A negative index is ignored and the current animation is kept. Only the lower bound
			// is checked before the array lookup.
			if (index < 0)
			{
				return;
			}

			node.setSlideShowAnimation(cszGalleryAnimation[((Integer) value).intValue()]);
		}
		// SlideShow Animation Duration
		else if (id.equals("SlideShow Animation Duration"))
		{
			try
			{
				// Parsed durations are clamped to 300..20000. For example, "100" stores 300 and
				// "25000" stores 20000.
				Integer duration = Integer.parseInt((String) value);

				if (duration < 300)
				{
					duration = 300;
				}
				else if (duration > 20000)
				{
					duration = 20000;
				}

				node.setSlideShowAnimationDuration(duration);
			}
			catch (final NumberFormatException e)
			{
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()",
						id + " NumberFormatException - " + e.getMessage(), e);
			}
		}
		// SlideShow View Duration
		else if (id.equals("SlideShow View Duration"))
		{
			try
			{
				// Only a lower bound applies here: "5" stores 10, while any larger value is stored
				// as given.
				Integer duration = Integer.parseInt((String) value);

				if (duration < 10)
				{
					duration = 10;
				}

				node.setSlideShowViewDuration(duration);
			}
			catch (final NumberFormatException e)
			{
				Activator.setErrorMessage("LabelPropertySource.setPropertyValue()",
						id + " NumberFormatException - " + e.getMessage(), e);
			}
		}
		// Text Of Empty Gallery
		else if (id.equals("Text Of Empty Gallery"))
		{
			if (value instanceof Integer)
			{
				// A combo pick is stored with the "::" prefix so that getPropertyValue can tell a
				// resource reference from literal text.
				text = "::" + stringId[((Integer) value).intValue()];
			}
			else
			{
				text = (String) value;
			}

			node.setTextOfEmptyGallery(text);
		}
		// Zooming Enabled
		else if (id.equals("Zooming Enabled"))
		{
			final int index = (Integer) value;

			// Any index other than 0 or 1 is ignored and the current setting is kept.
			if (index < 0 || index > 1)
			{
				return;
			}

			node.setZoomingEnabled(index);
		}
		else
		{
			// Ids not handled here, such as the layout and event entries, are passed to the
			// superclass.
			super.setPropertyValue(id, value);
		}
	}
}
