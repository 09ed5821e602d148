/*
 * Formats lines for an output view and hands them to the NetManager singleton. Each line gets a
 * source id prefix, a timestamp with milliseconds and an INFO level. The simulator and target
 * helpers differ only in the id they pass, and the array and list overloads send one line per
 * element in order.
 */
package com.sybebex.ide.utils;

import com.sybebex.ide.message.socket.NetManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class OutputMessageUtil
{
	public static final String MSG_ID_SIMULATOR = "0,0,0,1,";
	public static final String MSG_ID_TARGET = "2,0,0,1,";
	
	public static void displayOutputSimulatorInfoMessage(String message)
	{
		displayOutputInfoMessage(MSG_ID_SIMULATOR, message );
	}
	
	public static void displayOutputSimulatorInfoMessage(String[] list)
	{
		for(int i=0; i<list.length; i++)
			displayOutputInfoMessage(MSG_ID_SIMULATOR, list[i] );
	}
	
	public static void displayOutputTargetInfoMessage(String message)
	{
		displayOutputInfoMessage(MSG_ID_TARGET, message );
	}
	
	public static void displayBuildOutputMessage(List<String> results)
	{
		Iterator<String> itList = results.iterator();
		while(itList.hasNext())
		{
			displayOutputInfoMessage(MSG_ID_SIMULATOR, itList.next() );
			
		}
	}
	
	public static void displayBuildOutputMessage(String message)
	{
		displayOutputInfoMessage(MSG_ID_SIMULATOR, message );
	}
	
	public static void displayOutputInfoMessage(String id, String message)
	{
		Date now = new Date();
		// A new formatter is built per call. The id already ends with a comma, so the line holds
		// id fields, date, time, INFO and the message as comma-separated fields.
		SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd,HH:mm:ss.SSS" );
		NetManager.getInstance().addMessage(id + format.format( now ) + ",INFO, "+ message);
		
		
	}

}
