package com.sybebex.ide.resource.editor;

import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.CreationTool;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * <p>An entry in a tool that can create new objects based on templates.</p>
 */
public class BadaCombinedTemplateCreationEntry extends ToolEntry {

	/**
	 * Kept apart from the factory because the two may be different objects; see the second
	 * constructor, where they are the same.
	 */
	private Object template;
	protected final CreationFactory factory;

	/**
	 * <p>Constructs a new PaletteEntry with the given label, shortDesc, template object, factory,
	 * and ImageDescriptors.</p> <p>The <code>factory</code> is the underlying factory used to construct
	 * new objects that are created using this entry. The <code>template</code> is the actual template
	 * object that the GEF framework will manipulate in order to hook up links.</p>
	 * @param label The given label
	 * @param shortDesc The given short description
	 * @param template The given template
	 * @param factory The given CreationFactory
	 * @param iconSmall The given small icon
	 * @param iconLarge The given large icon
	 */
	public BadaCombinedTemplateCreationEntry(String label, String shortDesc, Object template,
			CreationFactory factory, ImageDescriptor iconSmall, ImageDescriptor iconLarge) {
		// Tools created from this entry are BadaCreationTool instances, so a drop on a header or
		// footer part is aimed at that part's parent.
		super(label, shortDesc, iconSmall, iconLarge, BadaCreationTool.class);
		this.factory = factory;
		// CreationTool reads the factory from this tool property to build each new object; without
		// it the tool has nothing to create.
		setToolProperty(CreationTool.PROPERTY_CREATION_FACTORY, factory);
		setTemplate(template);
	}

	/**
	 * <p>Constructs a new PaletteEntry with the given label, shortDesc, template object, and
	 * ImageDescriptors.</p> <p>Uses the given template, as a CreationFactory, to construct the new
	 * PaletteEntry. Use this constructor when the template is also a CreationFactory, that is, a class
	 * with a getNewObject() method implementation.</p>
	 * @param label The given label
	 * @param shortDesc The given short description
	 * @param template The given template
	 * @param iconSmall The given small icon
	 * @param iconLarge The given large icon
	 */
	public BadaCombinedTemplateCreationEntry(String label, String shortDesc, CreationFactory template,
			ImageDescriptor iconSmall, ImageDescriptor iconLarge) {
		// The one object serves as both template and factory, so it must implement
		// CreationFactory.
		this(label, shortDesc, template, template, iconSmall, iconLarge);
	}

	/**
	 * <p>Returns the template which may be used to retrieve the actual template object created using
	 * the CreationFactory.</p>
	 * @return The template
	 */
	public Object getTemplate() {
		return template;
	}

	/**
	 * <p>Sets the template for this PaletteEntry to be the given template.</p>
	 * @param template The template for this PaletteEntry
	 */
	public void setTemplate(Object template) {
		this.template = template;
	}

}
