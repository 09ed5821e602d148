package com.sybebex.jsdebug.actions;

import com.sybebex.dri.agent.DRIAgent;
import com.sybebex.dri.agent.DRIAgentConf;
import com.sybebex.jsdebug.editors.DRIEditor;
import com.sybebex.jsdebug.editors.DRIEditorInput;
import com.sybebex.jsdebug.editors.DRINewEditorHandler;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IHandler;
import org.eclipse.swt.SWT;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

public class DRIAgentAdaptor {

	/**
	 * Shared with DRIEditor.dispose, which removes an id from both collections when that id's
	 * editor goes away.
	 */
	public static ArrayList<String> idList = new ArrayList<String>();
	public static HashMap<String, DRIEditor> agentMap = new HashMap<String, DRIEditor>();
	
	private final int DefaultPort = 5809;
	private final String JSDebugClientDesc = "JavaScript Debugger";
	private DRINewEditorHandler driHandler = new DRINewEditorHandler();
	public static IHandler basicHandler;
	
	public void loadDRIAgents(String[] id, int count, String ipOverUsb) {
		DRIAgent server;
		String url;
		
		swapNewEditorHandler();
		
		// Every agent asks for DefaultPort, and the URL takes the port from the agent's conf after
		// start. count must not exceed id.length.
		for(int i = 0; i < count; i++) {
			server = startServer(DefaultPort);
			url = getJSDebugClientURL(ipOverUsb, server.getConf().getPort());
			idList.add(id[i]);
			if(url == null)
				server.stop();
			// The id maps to null when there is no URL (its agent is stopped) or when open reuses
			// an existing editor or fails.
			agentMap.put(id[i], url == null ? null : loadJSDebugClient(url, server, id[i]));
		}
	}

	public boolean unloadDRIAgents() {
		// Ends only because closing disposes the editor, and its dispose removes idList.get(0); an
		// id without an editor of its own is dropped here. A refused close returns false.
		while(true) {
			if(idList.isEmpty()) {
				break;
			}
			if(agentMap.get(idList.get(0)) == null) {
				idList.remove(0);
			} else if(agentMap.get(idList.get(0)).close() == false) {
				return false;
			}
		}
		return true;
	}
	
	private DRIAgent startServer(int port) {
		DRIAgentConf conf;
		DRIAgent server;

		conf = new DRIAgentConf();
		conf.setPort(port);
		server = new DRIAgent();
		server.setConf(conf);
		conf = server.start();
		return server;
	}

	/**
	 * Gives "host:port" with no scheme; e.g. "h" and 5809 give "h:5809". Returns null if the local
	 * host cannot be resolved.
	 */
	private String getJSDebugClientURL(String ipOverUsb, int port) {
		String url = "";

		if(ipOverUsb == null) {
			try {
				url += InetAddress.getLocalHost().getHostAddress();
			} catch (UnknownHostException e) {
				e.printStackTrace();
				return null;
			}
		}
		else{
			url += ipOverUsb;
		}
		
		url += ":"+port;
		
		return url;
	}

	private DRIEditor loadJSDebugClient(String url, DRIAgent server, String id) {
		
		DRIEditorInput input;
		DRIEditor editor;
		
		input = new DRIEditorInput(url, SWT.NONE, id);
		input.setName(JSDebugClientDesc);
		input.setToolTipText(JSDebugClientDesc);
		editor = DRIEditor.open(input, PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow(), server, id);
		return editor;
	}

	// Routes the workbench "new editor" command to the DRI handler, keeping the original one
	private void swapNewEditorHandler() {
		ICommandService commandService = PlatformUI
				.getWorkbench().getActiveWorkbenchWindow()
				.getService(ICommandService.class);
		Command newEditorCommand = commandService
				.getCommand("org.eclipse.ui.window.newEditor");
		// DRIEditor.dispose puts this back once idList is empty.
		if(!(newEditorCommand.getHandler() instanceof DRINewEditorHandler)) {
			basicHandler = newEditorCommand.getHandler();
		}
		newEditorCommand.setHandler(driHandler);
	}
}
