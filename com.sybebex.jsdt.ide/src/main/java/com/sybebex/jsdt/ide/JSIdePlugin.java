/*
 * Acts as the singleton UI plug-in runtime for the JavaScript tooling. It holds a manifest manager
 * and a property manager, and callers fetch per-project stores from them through it. It also reads
 * and writes a few named preference keys, and on stop it looks through the launches for a live
 * simulator process and ends it. A manifest change updates the cached manifest state first, then
 * refreshes the project model, application XML and project settings on the UI thread.
 */
package com.sybebex.jsdt.ide;

import com.sybebex.ide.IConstants;
import com.sybebex.ide.core.AppXmlStore;
import com.sybebex.ide.core.ManifestManager;
import com.sybebex.ide.core.ManifestXmlStore;
import com.sybebex.ide.core.OspPropertyStore;
import com.sybebex.jsdt.ide.core.JsProjectChangeListener;
import com.sybebex.jsdt.ide.core.OspJSPropertyManager;
import com.sybebex.jsdt.ide.utils.JsWorkspaceUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class JSIdePlugin extends AbstractUIPlugin {
	//The shared instance.
	private static JSIdePlugin plugin;
	// The plug-in ID
	public static final String PLUGIN_ID = "com.sybebex.jsdt.ide";
	
	/**
	 * Key strings prefixed with the plug-in ID, for the target port, remote TCP and device speed
	 * settings.
	 */
	public static String BADA_JSDT_TARGET_PORT = "com.sybebex.jsdt.ide.TARGET_PORT";
	public static String BADA_JSDT_TCP = "com.sybebex.jsdt.ide.REMOTE_TCP";
	public static String BADA_JSDT_SPEED = "com.sybebex.jsdt.ide.DEV_SPEED";
	
    /**
     * Caches manifest stores per project; manifestChanged updates one project's entry and
     * sdkRootPathChanged clears all of them.
     */
    protected ManifestManager manifestManager = new ManifestManager();
    
    /**
     * Supplies the per-project property store that getModel and getSDKPath read.
     */
    protected OspJSPropertyManager ospPrefManager = new OspJSPropertyManager();


    JsProjectChangeListener projectChangeListener = new JsProjectChangeListener();

	public JSIdePlugin()
	{
		super();

		// Records the instance the platform creates, so getDefault returns it rather than building
		// another.
		plugin = this;
	}
	
	/**
	 * The pid of the running simulator of a simulator launch; -1 means there is no process to end
	 * when the plug-in stops.
	 */
	protected int getSimulatorOrConhostPid(){
		// Walks all launches and keeps those whose launch-type attribute is "Simulator". It
		// returns the pid of the first process that is still running and has a pid attribute; a
		// non-numeric pid attribute makes parseInt throw NumberFormatException.
		for (ILaunch launch : DebugPlugin.getDefault().getLaunchManager().getLaunches())
			if ("Simulator".equals(launch.getAttribute("com.sybebex.launch.BADA_LAUNCH_TYPE")))
				for (IProcess process : launch.getProcesses())
					if (!process.isTerminated() && process.getAttribute(IProcess.ATTR_PROCESS_ID) != null)
						return Integer.parseInt(process.getAttribute(IProcess.ATTR_PROCESS_ID));
		return -1;
	}

    /**
     * When a pid is known, ends it with tskill.exe (kill off Windows) and waits for its exit code
     * before stopping the bundle. Exit code 0 is reported as success.
     */
    public void stop(BundleContext context) throws Exception {
    	int pid = getSimulatorOrConhostPid();
    	
    	if (pid != -1){    		
        	// Picks the command by the file separator: a backslash means Windows and tskill.exe,
        	// otherwise kill. For example, pid 4321 on Windows runs "tskill.exe 4321".
        	Process proc = Runtime.getRuntime().exec((File.separatorChar == '\\' ? "tskill.exe " : "kill ") + pid);  
        	// Blocks bundle shutdown until the kill command exits.
        	int result = proc.waitFor();	
    
        	if(result == 0)
        		System.out.println("-- succeed in killing "+pid);
        	else
        		System.out.println("-- fail to kill "+pid);
    	}else{
    		System.out.println("cannot find conhost.exe");
    	}
    	
    	// The superclass stop runs only after any simulator process has been handled.
    	super.stop(context);
    }
    
	/**
	 * Returns the instance of the plug-in runtime class.
	 */
	public static JSIdePlugin getDefault() {
		// Builds an instance lazily if the platform has not constructed one yet; the constructor
		// itself stores it in the static field.
		if (plugin == null) {
			plugin = new JSIdePlugin();
		}
		return plugin;
	}
    	
	public ManifestXmlStore getManifestXmlStore( IProject prj ) {
		return manifestManager.getManifestXmlStore(prj);	
	}
	
	public void manifestChanged( final IProject prj ) {
		// Updates the cached manifest synchronously, before the UI-thread refresh is queued.
		manifestManager.mainfestChanged(prj);
		
		// To invoke workspace functions, need to run in UI thread.
		final IProject project = prj;
		// asyncExec queues the refresh and returns at once; the three refresh steps then run in
		// this order on the display thread.
		Display.getDefault().asyncExec(new Runnable()
				{
			@Override
			public synchronized void run() {
				JsWorkspaceUtils.refreshModel( project );
				JsWorkspaceUtils.refreshApplicationXML( project );
				JsWorkspaceUtils.refreshOspProject( project );
			}
				});
	}
	
	public void sdkRootPathChanged() {
		// Drops every cached manifest store, then refreshes all projects.
		manifestManager.clearAll();
		JsWorkspaceUtils.refreshOSPProjects();
	}
	
	public OspPropertyStore getOspPropertyStore( IProject prj ) {
		return ospPrefManager.getOspPropertyStore(prj);	
	}
		

	public String getModel(IProject prj) {
		OspPropertyStore store  = getOspPropertyStore( prj );
		
		// Falls back to an empty string when the project has no property store.
		if ( store != null ) 
			return store.getModel();
		else
			return "";
	}
	
	public String getSDKPath(IProject prj){
		OspPropertyStore store  = getOspPropertyStore( prj );
		
		if ( store != null ) 
			return store.getSdkPath();
		else
			return "";
	}

	
	public String getSimualLibDir(IProject prj){
		// Reads application.xml at the project root and returns an empty string if it is absent.
		// Otherwise it loads the file and uses the screen resolution it reports as an index into
		// the screen directory name table.
		IFile file = prj.getFile(new Path("application.xml"));
		if(!file.exists())
			return "";
		
		AppXmlStore xmlManager = new AppXmlStore(file);
		xmlManager.loadXML();
		
		return IConstants.SCREEN_DIR_NAME[xmlManager.getScreenResolution(prj)];
	}


	
	public int getSimulatorConnectPort() {
		// "Simulator Port" is seeded with 6200 in initializeDefaultPreferences, so an unset store
		// returns 6200.
		return getPreferenceStore().getInt("Simulator Port");
	}
	
	public void setSimulatorConnectPort(int port) {
		getPreferenceStore().setValue("Simulator Port", port);
	}
	

	public String getDeveloperSite() {
		return getPreferenceStore().getString("Developer Site");
	}
	

	public int getLastCreatedProjectType() {
		return getPreferenceStore().getInt("Last Project Type");
	}
	
	public void setLastCreatedProjectType(int type) {
		getPreferenceStore().setValue("Last Project Type", type);
	}

	public boolean getShowBrowser() {
		return getPreferenceStore().getBoolean("Show Browser");
	}
	
	public void setShowBrowser(boolean bShow) {
		getPreferenceStore().setValue("Show Browser", bShow);
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in
	 * relative path.
	 * 
	 * @param path
	 *            the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor createImageDescriptor( String path ) {
		return AbstractUIPlugin.imageDescriptorFromPlugin( "com.sybebex.jsdt.ide", path );
	}
	
	public URL getResourceLocationURL( String path ) {
		// Returns null when the plug-in has no bundle.
		if (getBundle() != null)
		{
			//Workbench Path
			URL installURL = getBundle().getEntry("/" + path);
			URL localURL = null;
			try {
				localURL = Platform.asLocalURL(installURL);
				return localURL;
			} catch (IOException e) {
				String message = e.getMessage();
				return installURL;
			}
		}
		return null;
	}
	
	protected void initializeDefaultPreferences( IPreferenceStore store ) {
		// These defaults back the getters above: for example, "Last Project Type" reads as 0 and
		// "Show Browser" as false until they are set.
		store.setDefault("Developer Site", "http://developer.example/apis/myapp/wizGenAppNew.do?menu=MC01020100");
		store.setDefault("Last Project Type", 0);
		store.setDefault("Show Browser", false);
		store.setDefault("Manifest Path", "");
		store.setDefault("Simulator Port", 6200);
	
	}
}
