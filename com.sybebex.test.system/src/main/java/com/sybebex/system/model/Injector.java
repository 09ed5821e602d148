/*
 * Injector event that stores a type, a kind, a short message and a full message as plain strings.
 */
package com.sybebex.system.model;

public class Injector extends EventContext
{
	String nType;
	String nKind;
	String msg;
	String fullMessage;
	
	/**
	 * getMessage returns fullMessage, not the value setMessage stores. That short message is read
	 * back through getContentMsg.
	 */
	public Injector(String nType, String nKind, String msg, String fullMessage)
	{
		categoryName = EventCategory.INJECTOR;
		
		setType(nType);
		setKind(nKind);
		setMessage(msg);
		setFullMessage(fullMessage);
	}
	
	public String getType()
	{
		return nType;
	}
	
	public String getKind()
	{
		return nKind;
	}
	
	public String getContentMsg()
	{
		return msg;
	}
	
	public String getMessage()
	{
		return fullMessage;
	}
	
	public static String getSimpleName()
	{
		return EventCategory.INJECTOR;
	}
	
	public void setType(String nType)
	{
		this.nType = nType;
	}
	
	public void setKind(String nKind)
	{
		this.nKind = nKind;
	}
	
	public void setMessage(String msg)
	{
		this.msg = msg;
	}
	
	public void setFullMessage(String fullMessage)
	{
		this.fullMessage = fullMessage;
	}
}
