/*
 * Category name constants. Subclass constructors store one in categoryName, and the EventContext
 * isXxx checks compare against it with equals.
 */
package com.sybebex.system.model;

public class EventCategory 
{
	public static final String TOUCH 			= "Touch";
	public static final String KEY 				= "Key";
	public static final String INJECTOR 		= "Injector";
	public static final String IMAGE 			= "Image";
	public static final String COMPARATIVE_IMAGE= "ComparativeImage";
}
