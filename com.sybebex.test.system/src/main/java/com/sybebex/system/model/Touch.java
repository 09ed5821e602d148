package com.sybebex.system.model;

public class Touch extends EventContext
{
	private String actionType;
	private String x;
	private String y;
	
	public Touch(String actionType, String x, String y)
	{
		categoryName = EventCategory.TOUCH;
		
		setActionType(actionType);
		setX(x);
		setY(y);
	}
	
	public String getActionType()
	{
		return actionType;
	}
	
	public String getX()
	{
		return x;
	}
	
	public String getY()
	{
		return y;
	}
	
	public static String getSimpleName()
	{
		return EventCategory.TOUCH;
	}
	
	public void setActionType(String actionType)
	{
		this.actionType = actionType;
	}
	
	public void setX(String x)
	{
		this.x = x;
	}
	
	public void setY(String y)
	{
		this.y = y;
	}
}
