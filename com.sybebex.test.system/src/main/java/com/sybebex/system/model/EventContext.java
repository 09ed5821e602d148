/*
 * Abstract base for recorded events, which link into a tree through parent and children. Each
 * subclass constructor sets categoryName, and the isXxx checks compare it against the
 * EventCategory constants. The makeXxxCategory methods build a Touch, Key, Injector or Image from
 * their arguments and hold it in category. The overloads that take a delay also set this object's
 * own previousDelaySec. The play result is an empty string until it is marked Success or Failure.
 */
package com.sybebex.system.model;

import java.util.ArrayList;

public abstract class EventContext
{
	protected		String 		id;
	protected		String 		name;
	protected		String 		result;
	protected		String 		userDescription;
	protected		String 		previousDelaySec;
	
	protected		String 		categoryName;
	protected		EventContext category;
	
	/**
	 * This is an instance field, not a static one. It is the starting delay and also the fallback
	 * returned for a blank delay.
	 */
	protected 		String ZERO_VALUE 		= "0.000";
	public static final String SUCCESS 		= "Success";
	public static final String FAILURE 		= "Failure";
	
	protected EventContext parent;
	protected ArrayList<EventContext> children;
	
	public EventContext()
	{
		previousDelaySec = ZERO_VALUE;
		
		// The id defaults to the System.nanoTime reading as decimal text, and setId can replace
		// it.
		id = String.valueOf(System.nanoTime());
		result = "";
	}
	
	// subclass specification
	public void makeTouchCategory(String detailType, String touchX, String touchY, String delaySecond)
	{
		// The new object goes into category only, and this object's categoryName stays as it was,
		// so isTouchEvent here does not reflect it. The delay is set on this object, not on the
		// new Touch.
		this.category = new Touch(detailType, touchX, touchY);
		this.setPreviousDelaySecond(delaySecond);
	}
	
	/**
	 * Without a delay argument, previousDelaySec keeps its current value; the same holds for the
	 * other makeXxxCategory overloads below.
	 */
	public void makeTouchCategory(String detailType, String touchX, String touchY)
	{
		this.category = new Touch(detailType, touchX, touchY);
	}
	
	public void makeKeyCategory(String detailType, String keyName, String delaySecond)
	{
		this.category = new Key(detailType, keyName);
		this.setPreviousDelaySecond(delaySecond);
	}
	
	public void makeKeyCategory(String detailType, String keyName)
	{
		this.category = new Key(detailType, keyName);
	}
	
	public void makeInjectorCategory(String nType, String nKind, String msg, String fullMessage, String delaySecond)
	{
		this.category = new Injector(nType, nKind, msg, fullMessage);
		this.setPreviousDelaySecond(delaySecond);
	}
	
	public void makeInjectorCategory(String nType, String nKind, String msg, String fullMessage)
	{
		this.category = new Injector(nType, nKind, msg, fullMessage);
	}
	
	public void makeImageCategory(String date, String location, String recordPlayFlag, String delaySecond)
	{
		this.category = new Image(date, location, recordPlayFlag);
		this.setPreviousDelaySecond(delaySecond);
	}
	
	public void makeImageCategory(String date, String location, String recordPlayFlag)
	{
		this.category = new Image(date, location, recordPlayFlag);
	}
	
	//get, set
	public String getId()
	{
		return id;
	}
	
	public String getPlayResult()
	{
		return result;
	}
	
	public String getUserDescription()
	{
		return userDescription;
	}
	
	public String getPreviousDelaySecond()
	{
		// A null or whitespace-only delay, such as "  ", falls back to "0.000". Any other string
		// is returned untrimmed and unparsed.
		if(previousDelaySec == null || previousDelaySec.trim().length() <= 0)
			return ZERO_VALUE;
		return previousDelaySec;
	}
	
	public String getCategoryName()
	{
		return categoryName;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public void clearResult()
	{
		// Restores the empty string the constructor starts with, so getPlayResult no longer
		// reports Success or Failure.
		this.result = "";
	}
	
	public void setResultSuccessed()
	{
		this.result = SUCCESS;
	}
	
	public void setResultFailed()
	{
		this.result = FAILURE;
	}
	
	public void setUserDescription(String description)
	{
		this.userDescription = description;
	}
	
	public void setPreviousDelaySecond(String previousDelaySec)
	{
		this.previousDelaySec = previousDelaySec;
	}
	
	// subclass instance check method
	public boolean isTouchEvent()
	{
		// Reads this object's categoryName, which is null unless a subclass constructor set it;
		// then equals throws NullPointerException. The three checks below work the same way.
		return this.categoryName.equals(EventCategory.TOUCH)? true : false;
	}
	
	public boolean isKeyEvent()
	{
		return this.categoryName.equals(EventCategory.KEY)? true : false;
	}
	
	public boolean isInjector()
	{
		return this.categoryName.equals(EventCategory.INJECTOR)? true : false;
	}
	
	public boolean isImage()
	{
		return this.categoryName.equals(EventCategory.IMAGE)? true : false;
	}
	
	public EventContext getParent() 
	{
		return parent;
	}

	/**
	 * current context has children or not..
	 * @return true if current context has children
	 */
	public boolean hasChildren()
	{
		if(this.children == null || this.children.isEmpty())
		{
			return false;
		}
		return true;
	}

	public ArrayList<EventContext> getChildren() 
	{
		// Returns the live list, or null before any child has been added.
		return children;
	}

	public void setParent(EventContext parent) 
	{
		this.parent = parent;
	}

	public void setChildren(ArrayList<EventContext> children) 
	{
		// Stores the given list itself, so later changes the caller makes show here. The
		// children's parent links are not touched.
		this.children = children;
	}

	/**
	 * Creates the list on first use. The child's parent link is not set here; setParent is a
	 * separate call.
	 */
	public void appendChild(EventContext child) 
	{
		if(this.children == null)
		{
			this.children = new ArrayList<EventContext>();
		}
		
		this.children.add(child);
	}	
	
	/**
	 * With no list yet, the child becomes the only entry and index is ignored. Otherwise
	 * ArrayList.set replaces the entry and throws IndexOutOfBoundsException unless 0 <= index <
	 * size.
	 */
	public void replaceChild(int index, EventContext child) 
	{
		if(this.children == null)
		{
			this.children = new ArrayList<EventContext>();
			this.children.add(child);
		}
		else
		{
			this.children.set(index, child);
		}
	}
}
