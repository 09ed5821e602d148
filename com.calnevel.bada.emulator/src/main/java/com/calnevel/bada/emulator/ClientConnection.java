package com.calnevel.bada.emulator;

import com.calnevel.bada.emulator.messages.MessageHandler;
import com.calnevel.bada.emulator.messages.MessageHandlerFactory;
import com.calnevel.bada.emulator.messages.RecvMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * {@code ClientConnection} class represents client-side connection
 * @see com.calnevel.bada.emulator.Emulator
 * @see com.calnevel.bada.emulator.EventInjector
 */
public class ClientConnection implements Runnable {
	/** This class needs a logger */
    protected Logger logger = EmulatorManager.getLogger();
    
    /** A socket for the connection */
    protected Socket socket;
	
    /** An input stream to receive messages */
    protected BufferedInputStream in = null;

    /** An output stream to send messages */
    protected BufferedOutputStream out = null;

    /** An unique ID to identify the client */
	protected int srcid = 0;

	/**
	 * A constructor for the new connection to be created
	 * @param socket A socket to be used in {@code ClientConnection} object
	 */
	ClientConnection(Socket socket){
		// Streams are opened only in run(), so both stream getters return null until the
		// connection thread has set them up, and again after cleanup.
		this.socket = socket;
	}

	/**
	 * Cleans up before terminating. Closes every streams if they are not closed yet.
	 * @return Returns 0 on success, -1 if closing a stream failed
	 */
	private int cleanup(){
		try{
			// Each stream is nulled after closing, so a second call from stop() or from the end of
			// run() skips it. If closing the input stream throws, the output stream is left open
			// and -1 is returned.
			if(in != null){
				in.close();
				in = null;
			}
			if(out != null){
				out.close();
				out = null;
			}
		}catch (IOException e) {
			logger.log(Level.WARNING, "Cleanup failed!\n");
			logger.throwing("ClientThread", "cleanup", e);
			return -1;
		}
		logger.log(Level.INFO, String.format("Cleanup finished: %s\n", this));
		return 0;
	}

	/**
	 * Stops the connection by closing its streams
	 * @return Always returns 0
	 */
	public int stop(){
		// The result of cleanup() is dropped, so callers cannot tell a failed close from a clean
		// one.
		cleanup();
		return 0;
	}

	/**
	 * Gets an input stream for this {@code ClientConnection} object
	 * @return An input stream
	 */
	public InputStream getInputStream(){
		return in;
	}

	/**
	 * Gets an output stream for this {@code ClientConnection} object
	 * @return An output stream
	 */
	public OutputStream getOutputStream(){
		return out;
	}

	/**
	 * Gets client ID for this {@code ClientConnection} object
	 * @return Client ID
	 */
	public int getClientID(){
		return srcid;
	}

	/**
	 * Sets a unique ID to identify the client
	 * @param id A unique ID given to the client
	 */
	public synchronized void setClientID(int id){
		// Zero means no ID yet, so it cannot be assigned. The first nonzero ID wins and later ones
		// are only logged. Being synchronized keeps two callers from both seeing zero.
		if(id == 0){
			logger.log(Level.WARNING, "Invalid ID\n");
		}else if(srcid != 0){
			logger.log(Level.WARNING, String.format("Client ID already set!: %04x\n", srcid));
		}else{
			srcid = id;
		}
	}

	/**
	 * Runs the given action asynchronously in a newly created thread
	 * @param action {@code Runnable} action to be executed
	 * @param threadName The name of the newly created thread
	 */
	public void asyncExec(Runnable action, String threadName){
	 	new Thread(action, threadName).start();
		logger.log(Level.INFO, String.format("New thread %s started from %s\n", threadName, this));
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		sb.append(this.getClass().getSimpleName());
		sb.append('[');
		sb.append(socket.getPort());
		sb.append(']');
		return new String(sb);
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run(){
		try{
			this.in = new BufferedInputStream(this.socket.getInputStream());
			this.out = new BufferedOutputStream(this.socket.getOutputStream());
		}catch (IOException e) {
			logger.log(Level.WARNING, "Stream setup for client socket failed!"+e.getMessage());
			cleanup();
			return;
		}
		logger.log(Level.INFO, String.format("Connection established: %s\n", this));
		// One handler serves every message of this connection.
		MessageHandler msgHandler = MessageHandlerFactory.getMessageHandler(this);
		for(;;){
			// Receive
			// read message from the other end side
			// if extract is success, execute accordingly
			RecvMessage mesg = new RecvMessage(in);
			try{
				// A negative result or an IOException ends the loop, as does a negative result
				// from the handler. The streams are then closed below.
				if(mesg.extract() < 0){					// In case of disconnection, goes to this fail case
					logger.log(Level.WARNING, "Extract message failed! :"+mesg+"\n");
					break;
				}
			}catch(IOException e){
				logger.log(Level.WARNING, String.format("Extract message failed!: %s\n", e));
				logger.throwing("ClientConnection", "run", e);
				break;
			}
			if(msgHandler.exec(mesg) < 0){
				logger.log(Level.WARNING, "Execute message failed!\n");
				break;
			}
		}
		logger.log(Level.INFO, String.format("Reading loop finished: %s\n", this));
		cleanup();
	}
}
