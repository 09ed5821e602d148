/*
 * Runs one socket connection as a polling loop on its own thread. Each pass reads at most one
 * waiting line and writes at most one queued message. Each incoming line is checked for control
 * commands, then given to CommunicatorManager and then to the registered message-listener
 * extensions. Other threads queue output through sendMessage. stop() closes the socket and drops
 * the queue, which makes run() leave its loop and release its streams.
 */
package com.sybebex.performanceanalyzer.socket;

import com.sybebex.performanceanalyzer.CommunicatorManager;
import com.sybebex.performanceanalyzer.extensionPoints.IMessageListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SafeRunner;

/**
 * <p>The CommunicatorSocket class.</p>
 * 
 */
public class CommunicatorSocket implements Runnable {
	
	/** The Constant defaultInputStreamBufferSize. */
	static private int defaultInputStreamBufferSize = 1638400;

	/** The socket. */
	private Socket socket = null;
	
	/** The writer. */
	private PrintWriter writer = null;
	
	/** The reader. */
	private BufferedReader reader = null;
	
	/** The run. */
	private boolean run = false;
	
	/** The send message list. */
	private Queue<String> sendMessageList;

    /**
	 * The constructor.
	 *
	 * @param socket the socket
	 */
	public CommunicatorSocket(Socket socket) {
		// The queue is concurrent because sendMessage adds from caller threads while run() polls
		// it on the socket thread.
		this.socket = socket;
        sendMessageList = new ConcurrentLinkedQueue<String>();
	}

	/**
	 * Check command.
	 *
	 * @param message the message
	 */
	private void checkCommand(String message) {
		
		// A shutdown line ends the read loop after this pass and stops the server and broker
		// through MessageManager.
		if(message.indexOf("BADA_PHONE_SHUTDOWN") >= 0) {
			System.out.println("Received Shutdown Message...");
			run = false;
			MessageManager.getInstance().stopServer();
		} else if (message.indexOf("bada Broker ") >= 0) {
			int dest = -1;
			// A limit of 7 keeps any commas after the sixth one inside the last field. Lines with
			// fewer than six commas give fewer fields and are ignored.
			String[] messages = message.split(",", 7);
			if (7 == messages.length) {
				try {
					dest = Integer.parseInt(messages[0].toString().trim());
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// Lines carrying "SM_CMD:" in the payload are not treated as broker commands.
				int nIndex = messages[6].indexOf("SM_CMD:");
				if (nIndex != -1) {
					return;
				}
				if (dest == 6) {
					String[] strVersion;
					String[] outputMessage;					
					outputMessage = messages[6].trim().split("\\|", 3);
					// The payload is "type|cmd|text". A non-numeric type or cmd throws
					// NumberFormatException out of checkCommand, and run() catches it by leaving
					// its loop.
					if (Integer.parseInt(outputMessage[0]) == 9 && //type
							Integer.parseInt(outputMessage[1]) == 10) {//cmd
						String strProductNameAndVersion = outputMessage[2].trim();						
						// For example, text "bada Broker 1.2.0" splits into "" and "1.2.0", giving
						// major 1 and minor 2, so separators are enabled. Version "1.0" enables
						// nothing, and "2.0" enables them through the first branch.
						strVersion = strProductNameAndVersion.split("bada Broker ");						
						if (2 == strVersion.length) {
							String[] strVerSeg = strVersion[1].split("\\.", 4);
							int major = Integer.parseInt(strVerSeg[0]);
							int minor = Integer.parseInt(strVerSeg[1]);
							if (major >= 2) {
								MessageManager.getInstance().onMessageSeparatorAvailable();
							} else if (major >= 1 && minor >= 1) {
								MessageManager.getInstance().onMessageSeparatorAvailable();
							}
						}
					}
				}								
			}
		}
	}

	/**
	 * Checks if the input stream has data available.
	 *
	 * @return true, if data is available
	 */
	public boolean isReaderReady(){
		if (is == null) {
			return false;
		}

		boolean isAvailable = false;
		try {
			// This includes bytes already buffered by the BufferedInputStream, not only those
			// waiting on the socket.
			isAvailable = is.available() > 0 ? true : false;
		} catch (IOException e) {
			e.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isAvailable;
	}

	/**
	 * Checks if is running.
	 *
	 * @return true, if is running
	 */
	public boolean isRunning() {
		return run;
	}

	/** The input and output streams. */
	InputStream is = null;
	OutputStream os = null;
	
	/**
	 * Message listener.
	 *
	 * @param message the message
	 */
	private void messageListener(String message) {
		final String receivedMessage = message;
		IConfigurationElement[] config = 
				Platform.getExtensionRegistry().getConfigurationElementsFor("com.sybebex.performanceanalyzer.messageListener");
		for (IConfigurationElement e : config) 
		{
			try 
			{
				// A CoreException from one extension skips only that extension, so the remaining
				// listeners still get this line.
				final Object object = e.createExecutableExtension("class");
				if (object instanceof IMessageListener) 
				{
					// SafeRunner contains any exception from a listener, so it reaches
					// handleException instead of stopping the other listeners or the read loop.
					ISafeRunnable runnable = new ISafeRunnable() {
						public void handleException(Throwable exception) {
							exception.printStackTrace();
						}

						public void run() throws Exception 
						{	
							if(((IMessageListener)object).isAccept(receivedMessage))
							{
								((IMessageListener) object).execute(receivedMessage);
							}
						}
					};
					SafeRunner.run(runnable);
				}
			} catch (CoreException ex) 
			{
				ex.printStackTrace();
			}
		}
	}	

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		try {
			
			is = new BufferedInputStream(socket.getInputStream(), defaultInputStreamBufferSize);						
			os = socket.getOutputStream();
			writer = new PrintWriter(new OutputStreamWriter(os, Charset.defaultCharset()));
			reader = new BufferedReader(new InputStreamReader(is, Charset.defaultCharset()), defaultInputStreamBufferSize);
			
			String line = null;
			
			// isRunning() stays false until the streams are open, so MessageManager.sendMessage
			// does not queue output before then.
			run = true;
			while (run) {
				
				// stop() closing the socket from another thread is seen here and ends the loop.
				if(socket == null || !socket.isConnected() || socket.isClosed()) {
					System.out.println("Simulator socket closed ");
					break;
				}
				
				// Checking ready() first keeps the thread from waiting in readLine while there is
				// no input, so queued output can still go out.
				if(reader != null && reader.ready() == true) {
					if((line = reader.readLine()) != null) {
						// checkCommand runs first, so a shutdown line has already cleared the run
						// flag before the listeners see the same line.
						checkCommand(line);
						CommunicatorManager.getInstance().addMessage(line);
						messageListener(line);
					}
				}
				if(writer != null && sendMessageList != null && sendMessageList.size() > 0) {
					String message = sendMessageList.poll();
				    if(message != null) {
						writer.write(message);
						// checkError also flushes the writer, so each message is sent at once. An
						// output error ends the loop.
						if(writer.checkError()) {
							break;
						}
					}
				}

				// The loop sleeps only while no input is waiting, so it does not spin when idle
				// and keeps up while data arrives.
				if (!isReaderReady()) {
					Thread.sleep(1l);
				}

			}
			os.close();
			is.close();
		} catch (NoSuchElementException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The field is read only once, so a stop() that sets it to null at the same time
			// cannot make the clear fail.
			Queue<String> clearingList = sendMessageList;
			if(clearingList != null) {
				clearingList.clear();
				sendMessageList= null;
			}
			if(writer != null) {
				try {
					writer.close();
					writer = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(reader != null) {
				try {
					reader.close();
					reader= null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Socket closingSocket = socket;
			if(closingSocket != null) {
				try {
					closingSocket.close();
					socket= null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			System.out.println("Simulator Disconnected...");
			run = false;
		}
	}

    /**
     * Sends message.
     *
     * @param message the message
     */
    public void sendMessage(String message) 
    {
    	try {
    		// A call made after stop() or after run() has finished finds the queue null. The
    		// resulting NullPointerException is caught here and printed.
    		sendMessageList.add(message);
    	} catch(IllegalStateException e) {
    		e.printStackTrace();
    	} catch(ClassCastException e) {
    		e.printStackTrace();
    	} catch(NullPointerException e) {
    		e.printStackTrace();
    	} catch(IllegalArgumentException e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Closes the socket and clears pending messages.
     */
    public void stop() 
    {
		// Closing the socket is what ends run()'s loop; run()'s finally block then closes the
		// reader and writer.
		if(socket != null) {
			try {
				socket.close();
				socket= null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if(sendMessageList != null) {
			sendMessageList.clear();
			sendMessageList = null;
		}
    }
}
