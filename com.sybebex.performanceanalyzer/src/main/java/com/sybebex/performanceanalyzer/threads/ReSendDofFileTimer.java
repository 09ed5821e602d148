/*
 * Timer task that, while the communicator socket exists and is running and recording is on,
 * resends the manager's last message, or stops the server when none is kept.
 */
package com.sybebex.performanceanalyzer.threads;

import com.sybebex.performanceanalyzer.CommunicatorManager;

import java.util.TimerTask;

public class ReSendDofFileTimer extends TimerTask 
{
	@Override
	public void run() 
	{
		CommunicatorManager manager = CommunicatorManager.getInstance();
		if(manager.getCommunicatorSocket() == null || !manager.getCommunicatorSocket().isRunning() || !manager.isRecording())
			return;			
		
		String message = manager.getLastMessage();
		if(message == null)
		{
			manager.stopServer();
			return;
		}
		manager.sendMessage(message);
	}
}
