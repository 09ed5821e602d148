/*
 * Builds one property panel per event kind (touch, key, injector, image) plus a blank panel, and
 * places each in its own tab of the given folder. The constructor creates the panels, then the
 * tabs, in a fixed order, and finally selects the blank tab. Callers then use getField to find the
 * panel that matches an EventContext, or use the typed getters to reach a specific panel.
 */
package com.sybebex.system.internal.ui.editor.event.properties;

import com.sybebex.system.internal.ui.editor.event.CommonResource;
import com.sybebex.system.internal.ui.editor.event.EventElementPage;
import com.sybebex.system.internal.ui.editor.event.EventElementProperties;
import com.sybebex.system.model.EventContext;
import com.sybebex.system.model.Image;
import com.sybebex.system.model.Injector;
import com.sybebex.system.model.Key;
import com.sybebex.system.model.Touch;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FieldStack {
	
	/**
	 * The five panel fields are set once in the constructor and are read by getField and the
	 * getters.
	 */
	TouchField TOUCH_PROPERTY;
	KeyField KEY_PROPERTY;
	InjectorField INJECTOR_PROPERTY;
	ImageField IMAGE_PROPERTY;
	NullField NULL_PROPERTY;
	
	Composite parent;
	EventElementPage page;
	EventElementProperties property;
	FormToolkit tk;
	
	/**
	 * The checks run in order and the first match wins, so a context that reports both touch and
	 * key gets the touch panel. A context matching none of the four kinds gets the blank panel.
	 */
	public Property getField(EventContext context){
		if(context.isTouchEvent()){
			return TOUCH_PROPERTY;
		}else if(context.isKeyEvent()){
			return KEY_PROPERTY;
		}else if(context.isInjector()){
			return INJECTOR_PROPERTY;
		}else if(context.isImage()){
			return IMAGE_PROPERTY;
		} else 
			return NULL_PROPERTY; 
	}
	
	public TouchField getTouchField(){
		return TOUCH_PROPERTY;
	}
	
	public KeyField getKeyField(){
		return KEY_PROPERTY;
	}
	
	public InjectorField getInjectorField(){
		return INJECTOR_PROPERTY;
	}
	
	public ImageField getImageField(){
		return IMAGE_PROPERTY;
	}
	
	public NullField getNullField(){
		return NULL_PROPERTY;
	}
	
	Font fieldFont = CommonResource.systemDefaultFont;
	
	public FieldStack(CTabFolder tabFolder, Composite parent, FormToolkit tk, EventElementPage page, EventElementProperties property){
		this.parent = parent;
		this.tk = tk;	
		this.page = page;
		this.property = property;
		
		// Each panel is created with tabFolder as its parent, because CTabItem.setControl requires
		// the control to be a child of the same folder.
		TOUCH_PROPERTY = new TouchField(tabFolder, tk, page, property);
		KEY_PROPERTY = new KeyField(tabFolder, tk, page, property);
		INJECTOR_PROPERTY = new InjectorField(tabFolder, tk, page, property);
		IMAGE_PROPERTY = new ImageField(tabFolder, tk, page, property);
		NULL_PROPERTY = new NullField(tabFolder, tk, page, property);
		
		CTabItem touchItem = new CTabItem(tabFolder, SWT.NONE);
		touchItem.setControl(TOUCH_PROPERTY);
		touchItem.setText(Touch.getSimpleName());
		
		CTabItem keyItem = new CTabItem(tabFolder, SWT.NONE);
		keyItem.setControl(KEY_PROPERTY);
		keyItem.setText(Key.getSimpleName());
		
		CTabItem injectItem = new CTabItem(tabFolder, SWT.NONE);
		injectItem.setControl(INJECTOR_PROPERTY);
		injectItem.setText(Injector.getSimpleName());
		
		CTabItem imageItem = new CTabItem(tabFolder, SWT.NONE);
		imageItem.setControl(IMAGE_PROPERTY);
		imageItem.setText(Image.getSimpleName());
		
		// The blank tab is added fifth, so its index is 4, which the setSelection call below
		// relies on. Adding or reordering tabs changes which tab opens first.
		CTabItem nullPropertyItem = new CTabItem(tabFolder, SWT.NONE);
		nullPropertyItem.setControl(NULL_PROPERTY);
		nullPropertyItem.setText("BLANK");
		
		// select the blank tab
		tabFolder.setSelection(4);
	}
}
