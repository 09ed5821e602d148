/*
 * Key event holding an action type and a key name. Both code getters translate the name through
 * badaKeyTable, matching the name against column 0 of a row and returning column 1.
 */
package com.sybebex.system.model;

public class Key extends EventContext
{
	private String actionType;
	private String keyName = null;
	
	public Key(String actionType, String keyName)
	{
		categoryName = EventCategory.KEY;
		
		setActionType(actionType);
		setKeyName(keyName);
	}
	
	public String getActionType()
	{
		return actionType;
	}
	
	public String getReceivingKeyCode()
	{
		// A null name gives null. Otherwise the method scans AT_CMD_KEY_LIST and then
		// ETC_TARGET_SIMUL_CONVERSION_LIST, and the first row whose column 0 equals the name
		// exactly, case included, supplies the result. A name found in both tables therefore takes
		// the first table's code, and no match gives null.
		if(keyName == null)
		{
			return null;
		}
		
		for(int i = 0; i < badaKeyTable.AT_CMD_KEY_LIST.length; i++)
		{
			if(keyName.equals(badaKeyTable.AT_CMD_KEY_LIST[i][0]))
			{
				return badaKeyTable.AT_CMD_KEY_LIST[i][1];
			}
		}
		
		for(int i = 0; i < badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST.length; i++)
		{
			if(keyName.equals(badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST[i][0]))
			{
				return badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST[i][1];
			}
		}
		
		return null;
	}
	
	public String getTargetSendKeyCode()
	{
		// Runs the same two scans in the same order as getReceivingKeyCode, so both methods return
		// equal results for any name.
		if(keyName == null)
		{
			return null;
		}
		
		for(int i = 0; i < badaKeyTable.AT_CMD_KEY_LIST.length; i++)
		{
			if(keyName.equals(badaKeyTable.AT_CMD_KEY_LIST[i][0]))
			{
				return badaKeyTable.AT_CMD_KEY_LIST[i][1];
			}
		}
		
		for(int i = 0; i < badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST.length; i++)
		{
			if(keyName.equals(badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST[i][0]))
			{
				return badaKeyTable.ETC_TARGET_SIMUL_CONVERSION_LIST[i][1];
			}
		}
		
		return null;
	}
	
	public String getKeyName()
	{
		return keyName;
	}
	
	public static String getSimpleName()
	{
		return EventCategory.KEY;
	}
	
	public void setActionType(String actionType)
	{
		this.actionType = actionType;
	}
	
	public void setKeyName(String keyName)
	{
		this.keyName = keyName;
	}
}
