/*
 * Serves an event-injector client. On the first message it looks up the target emulator by model
 * and the injector by source ID, then caches the emulator's event stream and module ID in fields
 * for later messages. EVENT_MSG and EVENT_STATE payloads are forwarded to the emulator as they
 * are. For EVENT_LOG it copies the named file into the emulator model's temp folder under a random
 * name, then sends the emulator a command pointing at that copy. Each failure path records its
 * reason in cause, which sendErrorReply reports to the injector.
 */
package com.calnevel.bada.emulator.messages;

import com.calnevel.bada.emulator.ClientConnection;
import com.calnevel.bada.emulator.EMConstants;
import com.calnevel.bada.emulator.Emulator;
import com.calnevel.bada.emulator.EmulatorManager;
import com.calnevel.bada.emulator.EventInjector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Random;
import java.util.logging.Level;

class EventMessageHandler extends MessageHandler {
	private EventInjector injector = null;
	private OutputStream emout = null;
	private int destid = 0;
	private Throwable cause = null;

    protected EventMessageHandler(ClientConnection conn) {
		super(conn);
	}
	
	/**
	 * The type ID is 4096 combined with the model bits of the destination ID: model bits 0x3 give
	 * 0x1003. emout and destid are set before the injector lookup, so they stay cached even if
	 * that lookup returns -1.
	 */
	private int setForwardConnections(RecvMessage message) {
		int typeid = 4096;
		typeid |= (message.getDestID() & ID.MASK_MODEL); // copy model
		
		Emulator em = (Emulator) manager.findModuleByType(typeid);
		if (em == null) {
			logger.log(Level.WARNING, String.format("Cannot find matched emulator!: %04x\n", typeid));
			return -1;
		}
		
		ClientConnection emconn = em.getEventConnection();
		if (emconn == null) {
			logger.log(Level.WARNING, String.format("Wrong emulator state!: %s\n", em));
			return -1;
		}
		
		emout = emconn.getOutputStream();
		destid = em.getModuleID();
		
		int srcid = message.getSrcID();
		injector = (EventInjector) manager.findModule(srcid);
		if (injector == null) {
			logger.log(Level.WARNING, String.format("Cannot find matched injector!: %02x\n", srcid));
			return -1;
		}
		
		// Registering this connection on the injector is what lets InjectorMessageHandler route
		// emulator replies back to this client.
		injector.setEventConnection(conn);
		return 0;
	}
	
	/**
	 * Needs a resolved injector; it replies with the INJECTOR1 key, the message of the last
	 * recorded cause, and the injector's state string.
	 */
	private int sendErrorReply() {
		if (injector == null)
			return -1;
		
		OutputStream out = injector.getEventConnection().getOutputStream();
		ReplyMessage reply = new ReplyMessage(out);
		String msg = "Check the following exception: ";
		if (cause != null) {
			msg += cause.getMessage();
		}
		reply.setError(EMConstants.ErrorType.INJECTOR1.getKey(),
				msg, injector.getStateString());
		
		try {
			reply.sendReply();
		} catch (Exception e) {
			logger.log(Level.WARNING, String.format("Send reply failed! %s\n", injector));
			logger.throwing("ManagerMessageHandler", "sendReply", e);
			return -1;
		}
		return 0;
	}
	
	private int sendMsg(RecvMessage message) {
		logger.log(Level.FINE, "Sending event message...\n");
		String payload = message.getPayload();
		if (payload == null) {
			logger.log(Level.WARNING, "null event message!\n");
			cause = new Exception("Input null event message.");
			return -1;
		}
		
		SendMessage sm = new SendMessage(emout);		
		// The action and source ID are kept; only the destination is changed to the emulator's
		// module ID.
		sm.setContents(message.getAction(), destid, message.getSrcID(), payload);
		try {
			sm.send();
			logger.log(Level.INFO, String.format("Sent event! %s\n", sm));
		} catch (IOException e) {
			cause = e;
			logger.log(Level.WARNING, String.format("Sending event failed! %s\n", sm));
			logger.throwing("EventMessageHandler", "sendMsg", e);
			return -1;
		}
		return 0;
	}
	
	/**
	 * Evaluated when the class loads, so the manager instance and its working directory must be
	 * available by then.
	 */
	private static final String preLogPath = EmulatorManager.getInstance().getWorkingDirectory() + "../../../Model/";
	private static final String postLogPath = "/Emulator/FS/Media/Others/Temp/";
	private static final String emLogFilePath = "/Media/Others/Temp/";
	
	private int sendLog(RecvMessage message) {
		logger.log(Level.FINE, "Sending event log file...\n");
		
		char[] msg = message.getPayload().toCharArray();
		
		// split the payload into the command prefix and the source file name
		int j = 0;
		int len = 0;
		int i = 0;
		// The command prefix ends just after the second ':' or after a ',', whichever comes later.
		// For "a:b:/tmp/x.txt", len is 4, so the command is "a:b:" and the file name is
		// "/tmp/x.txt". With neither character present, len stays 0 and the whole payload is the
		// file name.
		for(i = 0; i < msg.length; i++) {
			if(msg[i] == ':') {
				if(j < 2) {
					j++;				
					if(j == 2) {
						len = i + 1;
					}
				}				
			} else if(msg[i] == ',') {
				j++;
				len = i + 1;				
			}
		}
		String command = new String(msg, 0, len);
		String fileName = new String(msg, len, msg.length-len);	
		
		File sourceFile = new File(fileName);		
		
		String logFilePath = null;
		
		Emulator em = (Emulator) manager.findModuleByType(destid);
	
		// The folder is preLogPath, then the emulator's model, then postLogPath.
		logFilePath = new StringBuilder().append(preLogPath).append(em.getModel()).append(postLogPath).toString();
		
		File folder = new File(logFilePath);
		
		if(!folder.exists()) {
			if(folder.mkdirs() == false) {
				logger.log(Level.WARNING, "Create log file folder is failed");
				cause = new Exception("Failed to create log file folder.");
				return -1;
			}
		}
										
		File logFile = null;
		Random random = new Random();
		long postFix = 0;
		try{
			// Makes up to 100 tries at a name __logN.txt, with N from 0 to 9998, and creates the
			// first one that does not exist yet.
			for(i = 0;i < 100; i++) {
				postFix = random.nextInt(9999);
				logFile =  new File(new StringBuilder().append(logFilePath).append("__log").append(postFix).append(".txt").toString());
				if(logFile.exists() == false) {
					logFile.createNewFile();
					break;
				}
			}
		}catch(IOException e) {
			cause = e;
			logger.log(Level.WARNING, new StringBuilder().append("Create log file is failed : ").append(e.getMessage()).toString());
			return -1;
		}
		
		if(logFile == null) {
			logger.log(Level.WARNING, "log file is null : error");
			cause = new Exception("Failed to create log file.");
			return -1;
		}
		
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		FileChannel fcin = null;
		FileChannel fcout = null;
		
		try {
			inputStream = new FileInputStream(sourceFile);
			outputStream = new FileOutputStream(logFile);
			fcin = inputStream.getChannel();
			fcout = outputStream.getChannel();
			
			long size = fcin.size();
			// Copies the source from position 0 for its full size at the time of the call.
			fcin.transferTo(0, size, fcout);
			
		}catch(Exception e) {
			cause = e;
			logger.log(Level.WARNING, new StringBuilder().append("Copy log file is failed. : ").append(e.getMessage()).toString());
			return -1;
			
		}finally {
			// Each close has its own try, so one failing close does not skip the others.
			try{
				if(fcout != null) {
					fcout.close();
				}
		    }catch(IOException ioe) {
		    	logger.log(Level.WARNING, new StringBuilder().append("fcout.close() is failed : ").append(ioe.getMessage()).toString());
		    }
			
			try{
				if(fcin != null) {
					fcin.close();
				}
		    }catch(IOException ioe) {
		    	logger.log(Level.WARNING, new StringBuilder().append("fcin.close() is failed : ").append(ioe.getMessage()).toString());
		    }
			try{
				if(outputStream != null) {
					outputStream.close();
				}
		    }catch(IOException ioe) {
		    	logger.log(Level.WARNING, new StringBuilder().append("outputStream.close() is failed : ").append(ioe.getMessage()).toString());
		    }
			try{
				if(inputStream != null) {
					inputStream.close();
				}
		    }catch(IOException ioe) {
		    	logger.log(Level.WARNING, new StringBuilder().append("inputStream.close() is failed : ").append(ioe.getMessage()).toString());
		    }
		}			
		// The path is rewritten to the emulator's view, for example
		// "a:b:/Media/Others/Temp/__log42.txt", and always sent as EVENT_MSG.
		String commandMsg = new StringBuilder().append(command).append(emLogFilePath).append(logFile.getName()).toString();
		SendMessage sm = new SendMessage(emout);		
		sm.setContents(ACTION.EVENT_MSG, destid, message.getSrcID(), commandMsg);
		try {
			sm.send();
			logger.log(Level.INFO, String.format("Sent event! %s\n", sm));
		} catch (IOException e) {
			cause = e;
			logger.log(Level.WARNING, String.format("Sending event failed! %s\n", sm));
			logger.throwing("EventMessageHandler", "sendMsg", e);
			return -1;
		}
		return 0;
			
	}
	
	@Override
	protected int execInternal(RecvMessage message) {
		switch(message.getAction()) {
			case ACTION.EVENT_MSG: 
			case ACTION.EVENT_STATE: {
				// forward the event to the emulator
				if (emout == null) {
					if (setForwardConnections(message) < 0)
						return sendErrorReply();
				}				
				if (sendMsg(message) < 0)
					return sendErrorReply();					
				break;
			}
			case ACTION.EVENT_LOG:{
				// copy the log file into the emulator file system and notify it
				if (emout == null) {
					if (setForwardConnections(message) < 0)
						return sendErrorReply();
				}				
				if (sendLog(message) < 0)
					return sendErrorReply();					
				break;
			}
			default:
				logger.log(Level.WARNING, String.format("Unsupported action=%x!\n", message.getAction()));
				return -1;
		}
		
		return 0;
	}

}
