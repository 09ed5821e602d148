/*
 * Runs on its own thread to send one hex-framed command to a local emulator manager over TCP, then
 * acts on the reply. run first connects through connectToEmulMgr, which reads the port from
 * em.ini. If nothing is listening, it launches the manager jar and polls until it answers. Then
 * run writes the command, reads a framed reply and either records a boot-idle status or shows the
 * reply's error. Failures are reported in error dialogs posted to the SWT display, and the launch
 * is removed when it has no children. tryCloseSocket, called from another thread, ends a pending
 * read; the isTimeout flag it sets silences the lost-connection dialog.
 */
package com.sybebex.ide.utils;

import com.sybebex.ide.IConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class EmulMgrUtil extends Thread
{
	private static final String		HOST_ADDR		= "127.0.0.1" ;
	private static final String		EM_PORT_VAR		= "port" ;
	private static final int		EM_PORT			= 30321 ;

	/**
	 * Port used by the last connection attempt. tryToConnect overwrites it on each attempt, and
	 * the connection-failure dialog reports it.
	 */
	private int						PORT			= EM_PORT ;

	public Socket					socket			= null ;

	String							command ;

	/**
	 * Set when a reply's first four hex digits are zero. Callers read it through IsBootIdleStatus.
	 */
	boolean							isBootIdleStatus	= false ;

	Display							display ;

	ILaunch launch ;


	private boolean					isTimeout		= false;
	private String					errorMainMessage		= "Emulator has encountered a problem.";
	/**
	 * startEmulMgr fills these on failure so the dialog in run shows a specific cause. While they
	 * are null, run supplies the default connection messages.
	 */
	private String					reasonMessage			= null;
	private String					detailMessage			= null;
	private boolean                   bAnotherModelRunning = false;


	String getMainErrorMessage(){
		return errorMainMessage;
	}

	public EmulMgrUtil(ILaunch thisLaunch, int nAction, int nDestID, int nSrcID, String data)
	{
		super( "EmulMgrUtil Thread" ) ;

		// Frame header: action, destination and source IDs as four lowercase hex digits each, then
		// a four-digit hex payload length and the payload. For example, action 1, destination 2,
		// source 3 and data "ab" give "000100020003" followed by "0002ab".
		command = String.format("%04x%04x%04x", nAction, nDestID, nSrcID ) ;

		if( data == null )
			command += "0000" ;
		else
			command += (String.format("%04x", data.length( ) ) + data) ;

        // The display is captured here, so the constructor needs a running workbench. run uses it
        // to post dialogs to the UI thread.
        display = PlatformUI.getWorkbench( ).getDisplay( ) ;
        launch  = thisLaunch ;
	}

	boolean isSocketAvailable( )
	{
		if( socket == null || socket.isClosed( ) )
			return false ;

		return true ;
	}

	/**
	 * A reply counts as whole when the buffer is full, when the first four hex digits are zero, or
	 * when a 16-character header is followed by at least as many payload bytes as the length field
	 * (hex digits 12 to 15) gives. For "0001000200030004abcd" with count 20, the length is 4 and
	 * the payload is 4 bytes, so it returns true.
	 */
	private static boolean isReplyComplete( char[] buf, int count )
	{
		if( count >= buf.length )
			return true ;
		if( count < 4 )
			return false ;
		if( Integer.parseInt( new String( buf, 0, 4 ), 16 ) == 0 )
			return true ;
		if( count < 16 )
			return false ;
		// The length field counts UTF-8 bytes, not characters.
		return new String( buf, 16, count - 16 ).getBytes( StandardCharsets.UTF_8 ).length >= Integer.parseInt( new String( buf, 12, 4 ), 16 ) ;
	}

	/**
	 * The flag is stored before closing, so a read blocked in run, which fails once the socket
	 * closes, can tell a deliberate timeout close from a lost connection.
	 */
	void tryCloseSocket( boolean isTimeout )
	{
		this.isTimeout = isTimeout;
		try
		{
			socket.close( ) ;
		}
		catch( IOException e )
		{
			e.printStackTrace( ) ;
		}

		socket = null ;
	}

	void tryToConnect( )
	{
		String port = null ;

		try
		{
			Properties p = new Properties();

			// em.ini is looked up in the directory that holds the emulator manager jar. A missing
			// or unreadable file leaves port null, and the default port is used.
			FileInputStream in = new FileInputStream(WorkspaceUtils.getEmulMgrFullPath( ).substring(0, WorkspaceUtils.getEmulMgrFullPath( ).lastIndexOf(File.separator)) + File.separator + "em.ini") ;
			try
			{
				p.load( in ) ;
			}
			finally
			{
				in.close( ) ;
			}

			port = p.getProperty( EM_PORT_VAR ) ; // user defined port
		}
		catch( Exception e)
		{
			e.getMessage( ) ; // file not found~
			port = null ;
		}

		// The port value must be a decimal integer; anything else falls back to the default port.
		if( port != null )
		{
			try
			{
				PORT = Integer.valueOf( port.trim( ) ) ;
			}
			catch( NumberFormatException e )
			{
				PORT = EM_PORT ;
			}
		}
		else
			PORT = EM_PORT ;

		try
		{
			// A refused connection leaves socket null, which connectToEmulMgr treats as no manager
			// running.
			socket = new Socket( HOST_ADDR, PORT ) ;
		}
		catch( ConnectException e )
		{
			e.getMessage( ) ;
			socket = null ;
		}
		catch( Exception e )
		{
			e.printStackTrace( ) ;
		}
	}

	boolean startEmulMgr( )
	{
		try
		{
			File emFile = new File( WorkspaceUtils.getEmulMgrFullPath() ) ;
			if( ! emFile.isFile( ) )
			{
				detailMessage =  "Could not load the EmulatorManager.jar file.\n" +
						         "Check if the file is corrupted or missing from the following path: " + WorkspaceUtils.getEmulMgrFullPath();

				return false;
			}

			// A JRE bundled under the install location is preferred; otherwise java is taken from
			// the system path.
			String javaPath = new Path( Platform.getInstallLocation( ).getURL( ).getPath( ) ).toOSString( ) ;
			javaPath += "jre\\bin\\java.exe" ;

			File jreFile = new File( javaPath ) ;
			if( ! jreFile.isFile( ) )
				javaPath = IConstants.PROPERTY_OS_NAME.contains( "windows" ) ? "java.exe" : "java" ;

			// The manager starts as a separate process, and this method returns without waiting
			// for it to listen. That is why connectToEmulMgr polls afterwards.
			Process proc = Runtime.getRuntime( ).exec( new String[] { javaPath, "-classpath", emFile.getPath( ), "com/calnevel/bada/emulator/EmulatorManager" } ) ;

			BufferedReader brProc = new BufferedReader( new InputStreamReader( proc.getInputStream( ) ) ) ;
			brProc.close( ) ;
		}
		catch( Throwable t )
		{
			t.printStackTrace() ;

			reasonMessage =  "An unexpected error occurred";
			detailMessage = "An unexpected error occurred when the Emulator started up.\n" +
					        "Check the following exception: " + t.getMessage();

			return false;
		}

		return true ;
	}

	/**
	 * Returns true once socket is open. If the first attempt fails, the manager is started, then
	 * after a 2 second pause up to 20 attempts are made one second apart, giving about 22 seconds
	 * of waiting before false.
	 */
	boolean connectToEmulMgr( )
	{
		tryToConnect( ) ;

		if( socket == null )
		{
			if( ! startEmulMgr( ) )
				return false;

			try
			{
				Thread.sleep( 2000 ) ;
			}
			catch( Exception e )
			{
				e.printStackTrace( ) ;
			}

			for( int i = 0; i < 20; i++ )
			{
				tryToConnect( ) ;

				if( socket != null )
					return true ;

				try
				{
					Thread.sleep( 1000 ) ;
				}
				catch( InterruptedException e )
				{
					e.printStackTrace( ) ;
				}
			}

			return false ;
		}

		return true ;
	}

	@Override
	public void run( )
	{
		if( ! connectToEmulMgr( ) )
		{

			// Dialogs must open on the UI thread, hence asyncExec. When startEmulMgr left no
			// detail, the message names the port last tried.
			display.asyncExec( new Runnable( )
			{
				@Override
				public void run( )
				{
					if( detailMessage == null )
						detailMessage = "Could not open a connection port.\nCheck if port number " +
					    String.valueOf(PORT) + " is being used by another application.";

					if(reasonMessage == null)
						reasonMessage = "Cannot connect to Emulator.";

					IStatus status = new Status( IStatus.ERROR, "com.sybebex.ide", reasonMessage, new Exception(detailMessage));

					ErrorDialog.openError( display.getActiveShell( ), null, errorMainMessage, status) ;
					detailMessage = null; // Resetting to null.
				}
			} ) ;
			// A failed connection drops the launch from the launch manager unless the launch has
			// children.
			if( launch != null )
				if(!launch.hasChildren( ))
					DebugPlugin.getDefault( ).getLaunchManager( ).removeLaunch( launch ) ;

			return ;
		}

		if( command.isEmpty( ) == false )
		{
			try
			{
				BufferedWriter bw = new BufferedWriter( new OutputStreamWriter( socket.getOutputStream( ), "UTF-8" ) ) ;
				bw.write( command ) ;
				bw.newLine( ) ;
				bw.flush( ) ;

				BufferedReader br = new BufferedReader( new InputStreamReader( socket.getInputStream( ), "UTF-8" ) ) ;
				char[] inputBuf = new char[ 1024 ] ;

				int readLen = 0 ;
				int index = 0 ;

				for( ;; )
				{
					// Each read appends at index, so a reply split over several reads is put back
					// together. A closed stream (-1) becomes an exception, so the catch path
					// reports a lost connection.
					readLen = br.read( inputBuf, index, 1024 - index ) ;

					if( readLen < 0 )
						throw new Exception( ) ;

					index += readLen ;

					if( isReplyComplete( inputBuf, index ) )
						break ;
				}

				// The string spans the whole 1024-char buffer, so fields are taken by offset and
				// the payload by its declared length rather than to the end.
				String tempMSG = new String( inputBuf ) ;
				char[] returnMessage = null ;

				final String[] msg;

				if( Integer.parseInt( tempMSG.substring( 0, 4 ), 16 ) == 0 )
				{
					isBootIdleStatus = true;
				}
				else
				{
					int len = Integer.parseInt( tempMSG.substring( 12, 16 ), 16 ) ;
					if( len != 0 )
						returnMessage = tempMSG.substring( 16, 16 + len ).toCharArray( ) ;
					else
						returnMessage = "An unexpected error occurred.".toCharArray( );

					// The payload is split on "##". With fewer than three parts, the first part is
					// shown as the error; otherwise the second is the reason and the third the
					// detail. The second part is also checked for the another-instance text.
					msg = new String( returnMessage ).split( "##" ) ;
					bAnotherModelRunning = msg.length > 1 && msg[1].contains( "Another model instance is already running." );
					
					display.asyncExec( new Runnable( )
					{
						@Override
						public void run( )
						{
							if( msg.length < 3 )
							{
								IStatus status = new Status( IStatus.ERROR, "com.sybebex.ide", msg[ 0 ], null ) ;

								ErrorDialog.openError( display.getActiveShell( ), null, errorMainMessage, status) ;
							}
							else
							{
								IStatus status = new Status( IStatus.ERROR, "com.sybebex.ide", msg[ 1 ], new Exception( msg[ 2 ] ) ) ;

								ErrorDialog.openError( display.getActiveShell( ), null, errorMainMessage, status) ;
							}
						}
					} ) ;

					if(launch != null)
						if(!launch.hasChildren( ))
							DebugPlugin.getDefault( ).getLaunchManager( ).removeLaunch( launch ) ;
				}

				br.close( ) ;
				bw.close( ) ;

				socket.close( ) ;
				socket = null ;
			}
			catch( Exception e )
			{
				// tryCloseSocket sets isTimeout, so a deliberate close after a timeout ends
				// without a dialog, while other failures show one.
				if( ! isTimeout )
					display.asyncExec( new Runnable( )
					{
						@Override
						public void run( )
						{
							detailMessage = "Close the currently running Emulator and restart.";
							IStatus status = new Status( IStatus.ERROR, "com.sybebex.ide", "Lost connection to Emulator." , new Exception( detailMessage ) ) ;

							ErrorDialog.openError( display.getActiveShell( ), null, errorMainMessage, status) ;

						}
					} ) ;


				if( launch != null )
					if(!launch.hasChildren( ))
						DebugPlugin.getDefault( ).getLaunchManager( ).removeLaunch( launch ) ;

				e.printStackTrace( ) ;
			}
			finally
			{
				// Reached on the exception path too, so the socket is closed and cleared even when
				// the normal close was skipped.
				try
				{
					if( socket != null )
					{
						socket.close( ) ;
						socket = null ;
					}
				}
				catch( Exception e )
				{
					e.printStackTrace( ) ;
				}
			}
		}
	}

	public boolean IsBootIdleStatus( )
	{
		return isBootIdleStatus ;
	}

	public boolean isbAnotherModelRunning()
	{
		return bAnotherModelRunning;
	}
}
