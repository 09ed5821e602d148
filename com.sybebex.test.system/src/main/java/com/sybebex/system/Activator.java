/*
 * Plug-in activator that, while it is being constructed, registers a workspace listener and the
 * launch listener from ApplicationLaunchListener. The workspace listener closes any open editor
 * whose file has been removed, using findEditorFor to match editors by portable full path. start
 * publishes the shared instance. stop clears that instance, unregisters both listeners and
 * disposes the image registry, but only if one was built. initializeImageRegistry maps icon keys
 * to image descriptors and sets the flag that stop checks.
 */
package com.sybebex.system;

import com.sybebex.system.core.listener.ApplicationLaunchListener;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */

public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.sybebex.test.system";

	// The shared instance
	private static Activator plugin;

	/**
	 * Set by initializeImageRegistry, which AbstractUIPlugin calls only when getImageRegistry is
	 * first used. stop checks it so it does not create a registry just to dispose it.
	 */
	private boolean imageRegistryInitialised = false;

	/**
	 * Kept so stop can remove the same listener instance that the constructor registered.
	 */
	private IResourceChangeListener resourceChangeListener;

	/**
	 * The constructor
	 */
	public Activator() {
		// called when this plugin is being started.
		// add resource delta listener to close file editors if files were removed
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		
		// For every REMOVED entry in a change's delta tree, the listener looks up an editor
		// showing that path and closes it.
		IResourceChangeListener listener = new IResourceChangeListener() {
			public void resourceChanged(IResourceChangeEvent resourceChangeEvent) {
				if(resourceChangeEvent!=null && resourceChangeEvent.getDelta() != null){
					try{
						IResourceDelta rootDelta = resourceChangeEvent.getDelta();
						if(rootDelta!=null) {
							// The visitor is called for the root delta and then for each child
							// that it chooses to descend into.
							rootDelta.accept(new IResourceDeltaVisitor() {
								public boolean visit(IResourceDelta delta) {
									if(delta.getKind() == IResourceDelta.REMOVED){
										// The removed path is compared in portable form, the same
										// form findEditorFor builds from each editor's file.
										final IEditorPart editor = Activator.this.findEditorFor(delta.getFullPath().toPortableString(), PlatformUI.getWorkbench());
										if (editor != null) {
											// to close open editor
											// the closeEditor Interface operated Main Thread
											// so We have to use 'exec'
											PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
												public void run(){
													// Passing false closes the editor without a save
													// prompt, since its file no longer exists.
													editor.getEditorSite().getPage().closeEditor(editor, false);
												}
											});
										}
									}
									// Returning true for every delta makes the visitor descend
									// into children, so files below a removed folder are checked
									// too.
									return true;
								}});
						}
					}catch(CoreException e){
						e.getMessage();
					}
				}
			}
		};
		// Registered in the constructor, before start runs, and removed in stop.
		workspace.addResourceChangeListener(listener);
		resourceChangeListener = listener;
		
		// Paired with removeListener in stop.
		ApplicationLaunchListener.instance().addListener();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Until this runs, and again after stop, getDefault returns null.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared first so getDefault returns null while shutdown is in progress.
		plugin = null;
		ApplicationLaunchListener.instance().removeListener();
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceChangeListener);
		// Without this check, getImageRegistry would build a new registry here only to dispose it.
		if (imageRegistryInitialised) {
			getImageRegistry().dispose();
			imageRegistryInitialised = false;
		}
		// The superclass is stopped last, after this plug-in's own listeners and images are
		// released.
		super.stop(context);
	}

	/* Returns the shared instance
	* @return Activator
	*/
	public static Activator getDefault() { return plugin; }

	/**
	 * Returns the open editor whose file has the given portable full path, or null.
	 */
	public IEditorPart findEditorFor( String portablePath, IWorkbench workbench )
	{
		// Searches every window, page and editor reference, and returns the first editor whose
		// file path matches.
		for(IWorkbenchWindow window : workbench.getWorkbenchWindows() )
			for( IWorkbenchPage page : window.getPages() )
				for( IEditorReference ref : page.getEditorReferences())
					if (ref!=null) {
						// Passing false skips editors that have not been restored yet instead of
						// instantiating them.
						final IEditorPart editor= ref.getEditor(false);
						if (editor!=null) {
							final IEditorInput input= editor.getEditorInput();
							// Inputs that do not adapt to a workspace file yield null and are
							// skipped.
							IFile iFile = input.getAdapter(IFile.class);
							if (iFile==null) continue;	// null pointer protection
							String iFileName = iFile.getFullPath().toPortableString();
							if ( iFileName.equals(portablePath) )
								return editor;
						}
					}
		// Returned when no open editor shows the given path, including when there are no windows.
		return null;
	}
    /**
     * AbstractUIPlugin calls this once, when getImageRegistry is first used. Each key maps to a
     * descriptor for a PNG file under this plug-in's icon folder.
     */
    protected void initializeImageRegistry(ImageRegistry reg) {
        reg.put("com.sybebex.system.icon.touch", imageDescriptorFromPlugin(PLUGIN_ID, "icon/bada_system_event_touch.png"));
        reg.put("com.sybebex.system.icon.touch.move", imageDescriptorFromPlugin(PLUGIN_ID, "icon/bada_system_event_touch_move.png"));
        reg.put("com.sybebex.system.icon.key", imageDescriptorFromPlugin(PLUGIN_ID, "icon/bada_system_event_key.png"));
        reg.put("com.sybebex.system.icon.delay", imageDescriptorFromPlugin(PLUGIN_ID, "icon/bada_system_event_delay.png"));
        reg.put("com.sybebex.system.icon.injector", imageDescriptorFromPlugin(PLUGIN_ID, "icon/bada_system_event_injector.png"));
        reg.put("com.sybebex.system.icon.capture", imageDescriptorFromPlugin(PLUGIN_ID, "icon/bada_system_event_camera.png"));
        reg.put("com.sybebex.system.icon.rec.normal", imageDescriptorFromPlugin(PLUGIN_ID, "icon/timeline/record_normal.png"));
        reg.put("com.sybebex.system.icon.rec.error", imageDescriptorFromPlugin(PLUGIN_ID, "icon/timeline/record_error.png"));
        reg.put("com.sybebex.system.icon.rec.normal.select", imageDescriptorFromPlugin(PLUGIN_ID, "icon/timeline/record_normal_select.png"));
        reg.put("com.sybebex.system.icon.rec.error.select", imageDescriptorFromPlugin(PLUGIN_ID, "icon/timeline/record_error_select.png"));
        reg.put("com.sybebex.system.icon.play.success", imageDescriptorFromPlugin(PLUGIN_ID, "icon/timeline/play_success.png"));
        reg.put("com.sybebex.system.icon.play.failure", imageDescriptorFromPlugin(PLUGIN_ID, "icon/timeline/play_failure.png"));
        reg.put("com.sybebex.system.icon.play.success.select", imageDescriptorFromPlugin(PLUGIN_ID, "icon/timeline/play_success_select.png"));
        reg.put("com.sybebex.system.icon.play.failure.select", imageDescriptorFromPlugin(PLUGIN_ID, "icon/timeline/play_failure_select.png"));
        reg.put("com.sybebex.system.icon.up", imageDescriptorFromPlugin(PLUGIN_ID, "icon/bada_system_event_btn_up.png"));
        reg.put("com.sybebex.system.icon.down", imageDescriptorFromPlugin(PLUGIN_ID, "icon/bada_system_event_btn_down.png"));
        reg.put("com.sybebex.system.icon.showArrow", imageDescriptorFromPlugin(PLUGIN_ID, "icon/bada_system_event_btn_show_column.png"));
        reg.put("com.sybebex.system.icon.add", imageDescriptorFromPlugin(PLUGIN_ID, "icon/bada_system_event_btn_add.png"));
        reg.put("com.sybebex.system.icon.remove", imageDescriptorFromPlugin(PLUGIN_ID, "icon/bada_system_event_btn_remove.png"));
        reg.put("com.sybebex.system.icon.move.up", imageDescriptorFromPlugin(PLUGIN_ID, "icon/bada_system_event_btn_move_up.png"));
        reg.put("com.sybebex.system.icon.move.down", imageDescriptorFromPlugin(PLUGIN_ID, "icon/bada_system_event_btn_move_down.png"));       
        reg.put("com.sybebex.system.icon.zoom.in", imageDescriptorFromPlugin(PLUGIN_ID, "icon/bada_system_event_btn_zoom_in.png"));
        reg.put("com.sybebex.system.icon.zoom.out", imageDescriptorFromPlugin(PLUGIN_ID, "icon/bada_system_event_btn_zoom_out.png"));
        // Tells stop that a registry now exists and must be disposed.
        imageRegistryInitialised = true;
    }
}
