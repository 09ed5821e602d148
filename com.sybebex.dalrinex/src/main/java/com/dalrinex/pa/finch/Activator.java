/*
 * Keeps the analysis results (bug instances) in one static array shared by all callers. The array
 * is restored from the plug-in's dialog settings at start and written back at stop and after a
 * project is deleted. Results are replaced as a whole by storeBugCollection and read as a list of
 * non-null entries. clearBugCollection prunes them per project and deletes that project's analysis
 * output, either all of it or only the part tied to changed input files. As a workspace listener,
 * the class drops a project's results before the project is deleted and pushes the remaining set
 * to the scan view. start must run first, since getDefault and everything that goes through it
 * read the shared instance that start sets.
 */
package com.dalrinex.pa.finch;

import com.dalrinex.pa.finch.builder.FinchWorker;
import com.dalrinex.pa.finch.model.BugInstance;
import com.dalrinex.pa.finch.util.BadaUtil;
import com.dalrinex.pa.finch.util.Util;
import com.sybebex.dalrinex.fileManager.FileManager;
import com.sybebex.dalrinex.opus1Parser.Opus1Parser;
import com.sybebex.dalrinex.opus1Parser.Opus1VO;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.prefs.Preferences;

public class Activator extends AbstractUIPlugin implements IResourceChangeListener {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.sybebex.dalrinex";
	/**
	 * Resolves to the plug-in ID followed by ".finchNature".
	 */
	public static final String NATURE_ID = PLUGIN_ID + ".finchNature";
	
	static final String slash = System.getProperty("file.separator");

	public String checker_conf = null;
	public String checker_conf_all = null;
	public String save_checker_conf = null;
	
	/**
	 * Shared result set; null until restored or stored, and it may hold null slots while
	 * clearBugCollection or resourceChanged is pruning it, before compaction.
	 */
	public static BugInstance[] bugout = null;
	
	public Map<String, List<BugInstance>> bugProjectsMap = null;

	public static final String TAG_MEMENTO = "mementoAction";

	// The shared instance
	private static Activator plugin;
	/**
	 * Created lazily by getConfigPrefs and flushed, then dropped, in stop.
	 */
	private IEclipsePreferences configPrefs;

	/**
	 * The constructor
	 */
	public Activator() {
	}
	
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Must be set before the getDefault() call below, which would otherwise return null.
		plugin = this;
		IMemento memento = null;
		IDialogSettings dialogSettings = getDefault().getDialogSettings();
		String persistedMemento = dialogSettings.get(TAG_MEMENTO);
		if (persistedMemento == null) {
			// With nothing persisted, the new write root is not read, so bugout keeps its current
			// value.
			memento = XMLMemento.createWriteRoot("bugActionList");
		} else {
			try {
				memento = XMLMemento.createReadRoot(new StringReader(persistedMemento));
				// The child tag must match the one saveResultToMemento writes, or no entries are
				// found. If parsing throws, the message is printed and bugout is left unchanged.
				bugout = Util.readBugMemento(memento,"bugActionInfo");
			} catch (WorkbenchException e) {
				System.out.println("e.getMessage()=" + e.getMessage());
			}
		}
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);

	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		
		// Runs while plugin is still set, because saveResultToMemento goes through getDefault().
		// It also runs before super.stop, which saves the dialog settings this call writes into.
		saveResultToMemento();

		if (configPrefs != null) {
			configPrefs.flush();
			configPrefs = null;
		}
        
		plugin = null;
		super.stop(context);
		
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
	}

	
	/**
	 * Serializes the whole bugout array into an XML memento and stores it as one string under
	 * TAG_MEMENTO. start reads it back from there.
	 */
	public static void saveResultToMemento() {
		XMLMemento memento = XMLMemento.createWriteRoot("bugActionList");
		Util.saveBugMemento(memento,bugout,"bugActionInfo");
		StringWriter writer = new StringWriter();
		try {
			memento.save(writer);
			IDialogSettings dialogSettings = getDefault().getDialogSettings();
			dialogSettings.put(TAG_MEMENTO, writer.getBuffer().toString());
		} catch (IOException e) {
			System.out.println("e.getMessage()=" + e.getMessage());
		}
	}
	
	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in relative path
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
	
    /**
     * A file-based configuration location such as file:/opt/app/configuration/ yields
     * /opt/app/configuration/com.sybebex.dalrinex. Any other protocol, or no location, falls back
     * to the plug-in state directory.
     */
    public File getConfigDir() {        
        Location location = Platform.getConfigurationLocation();       
        if (location != null) {
            URL configURL= location.getURL();
            
            if (configURL != null && configURL.getProtocol().startsWith("file")) {
                return new File(configURL.getFile(), PLUGIN_ID);
            }       
        }
        return getStateLocation().toFile();
    }	
    
	/**
	 * Resolves the bundle root entry to a local URL and returns its path, or null if resolution
	 * throws. Needs start to have set plugin.
	 */
	public static String getFinchEnginePluginLocation() {
		URL u = plugin.getBundle().getEntry("/");
		try {
			URL bundleRoot = FileLocator.resolve(u);
			System.out.println("Pluginpath: " + bundleRoot.getPath());
			return bundleRoot.getPath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public Preferences getConfigPrefs() {
		if(configPrefs==null) {
			configPrefs  = new ConfigurationScope().getNode(PLUGIN_ID);
		}
		return configPrefs;
	}
	
	/**
	 * On the UI thread the window is read directly. From any other thread, syncExec blocks until
	 * the UI thread has run the runnable. The one-element array carries the result out of the
	 * anonymous class.
	 */
	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		if (Display.getCurrent() != null)
			return getDefault().getWorkbench().getActiveWorkbenchWindow();
		final IWorkbenchWindow[] window = new IWorkbenchWindow[1];
		Display.getDefault().syncExec(
				new Runnable() {
					public void run() {
						window[0] = getDefault().getWorkbench()
								.getActiveWorkbenchWindow();
					}
				});
		return window[0];
	}
	
	
	public static IStatus createStatus(int severity, String message,
			Throwable e) {
		return new Status(severity, PLUGIN_ID, 0, message, e);
	}

	public static IStatus createErrorStatus(String message, Throwable e) {
		return new Status(IStatus.ERROR, PLUGIN_ID, 0, message, e);
	}

	/**
	 * Returns a new list of the non-null entries, or an empty list when bugout is null. Changing
	 * the list does not change bugout.
	 */
	public static List<BugInstance> getBugCollection() throws CoreException {

		List<BugInstance> bugList = new LinkedList<BugInstance>();
		int datalength = 0;
		if(bugout!=null)
			datalength = bugout.length;

		for(int i=0; i<datalength; i++){
			if (bugout[i]!=null)
				bugList.add(bugout[i]);
		}

		return bugList;
	}

	/**
	 * Replaces the shared array with a new one of the same size as the list, copying entries by
	 * index.
	 */
	public static synchronized void storeBugCollection(List<BugInstance> bugCollection) throws IOException, CoreException {
		bugout = null;

		System.out.println("@@ bugCollection.size()="+bugCollection.size());

		bugout = new BugInstance[bugCollection.size()];
		for (int i=0; i<bugCollection.size(); i++) {
			bugout[i] = bugCollection.get(i);
		}
		return;
	}

	/**
	 * Deletes depth-first and stops at the first child that fails, so a directory with a failed
	 * child is left in place.
	 */
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i=0; i<children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	/**
	 * Resources that are not projects skip straight to compaction. For a project, a full clear
	 * removes the _db1 and _db2 directories, the intermediate files by suffix and every result
	 * entry of that project. An incremental clear removes only the results whose source file is
	 * among the changed inputs.
	 */
	public static synchronized void clearBugCollection(IResource res, boolean incremental) {		
		if(bugout==null)
			return;
		
		if (res instanceof IProject) {
			String projectName = ((IProject)res).getName();
			
			File outputDir = BadaUtil.getOutputDirectory(projectName);
			
			// Returns before compaction, so bugout is left as it was. A project without an active
			// CDT configuration has no output directory.
			if(outputDir == null || !outputDir.isDirectory()){
				return;
			}
			
			if(!incremental){
				File db1Dir = new File(outputDir.getAbsolutePath() + File.separator + "_db1");
				File db2Dir = new File(outputDir.getAbsolutePath() + File.separator + "_db2");
				
				if(db1Dir.isDirectory()){
					Util.deleteDir(db1Dir);
				}
				
				if(db2Dir.isDirectory()){
					Util.deleteDir(db2Dir);
				}		
				
				File files[] = BadaUtil.getFiles(outputDir, ".i.c");
				for(File file : files){
					file.delete();
				}
				
				files = BadaUtil.getFiles(outputDir, ".dat");
				for(File file : files){
					file.delete();
				}
				
				files = BadaUtil.getFiles(outputDir, ".ti");
				for(File file : files){
					file.delete();
				}
				
				files = BadaUtil.getFiles(outputDir, ".sparrow_progress");
				for(File file : files){
					file.delete();
				}
				
				for(int i=0;  bugout!=null && i<bugout.length; i++){
					if(bugout[i]!=null && bugout[i].getProjectName().equals(projectName)){
						bugout[i]=null;
					}
				}
			}else{
				// FileManager picks out, from the preprocessed files, the ones to analyse again.
				// Their names are later compared with the file hashes recorded in each result XML.
				File preprocessFiles[] = BadaUtil.getPreprocessedFiles(projectName);				
				FileManager fmanager = new FileManager(BadaUtil.getFileManagerDAT(projectName).getAbsolutePath());			
				File inputFiles[] = fmanager.fileData.getTargetFileData(preprocessFiles, incremental);		
				
				if(inputFiles==null || inputFiles.length==0){
					// Nothing has been removed yet, so there is nothing to compact.
					return;
				}
				
				File xmlFiles[] = BadaUtil.getSparrowResultFiles(projectName);
				List<String> filenames = new ArrayList<String>();
				
				for(File xmlFile : xmlFiles){
					Opus1VO alarm = Opus1Parser.parser(xmlFile.getAbsolutePath());
					// A match means this alarm came from a changed input. Its XML is deleted, and
					// its source path is recorded so the matching in-memory entries can be cleared
					// below.
					if(containFile(inputFiles, alarm.getD_filehash())){
						xmlFile.delete();
						filenames.add(alarm.getD_file());
					}
				}
				
				for(int i=0;  bugout!=null && i<bugout.length; i++){
					// An entry is cleared only when both its project name and its file path match.
					if(bugout[i]!=null && bugout[i].getProjectName().equals(projectName) && filenames.contains(bugout[i].getFilepath())){
						bugout[i]=null;
					}
				}
			}
		}
		
		// Compaction removes the null slots, so readers see a dense array. For example, [a, null,
		// b] becomes [a, b].
		List<BugInstance> temp = new LinkedList<BugInstance>();
		for(int i=0; i<bugout.length; i++) {
			if(bugout[i]!=null){
				temp.add(bugout[i]);
			}
		}
		bugout = temp.toArray(new BugInstance[0]);

		return;
	}
	
	/**
	 * Compares only each file's name, not its path, with the hash, so the inputs must be named by
	 * their hash.
	 */
	public static boolean containFile(File files[], String filehash){
		
		for(File file : files){
			if(file.getName().equals(filehash))
				return true;
		}
		
		return false;
	}

	public static IPath getWorkspacePreferences() {
		// Returns the ".finchprefs" file under the plug-in state directory.
		return getDefault().getStateLocation().append(".finchprefs");
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IResourceChangeListener#resourceChanged(org.eclipse.core.resources.IResourceChangeEvent)
	 */
	public void resourceChanged(IResourceChangeEvent event) {

		// For PRE_DELETE the event's resource is the project about to be deleted. The cast relies
		// on that.
		if (event.getType() == IResourceChangeEvent.PRE_DELETE) {
			IProject project = (IProject) event.getResource();
			IJavaProject javaProject = JavaCore.create(project);
			// The Java element name of a project is its project name, which is what entries store
			// in getProjectName.
			String javaProjectName = javaProject.getElementName();
			// Uses the same lock as the static synchronized methods, so pruning here cannot
			// interleave with storeBugCollection or clearBugCollection.
			synchronized (Activator.class) {
			for(int i=0;  bugout!=null && i<bugout.length; i++){
				if(bugout[i]!=null && bugout[i].getProjectName().equals(javaProjectName)){
					bugout[i]=null;
				}
			}
			List<BugInstance> temp = new LinkedList<BugInstance>();
			for(int i=0; bugout!=null && i<bugout.length; i++) {
				if(bugout[i]!=null){
					temp.add(bugout[i]);
				}
			}
			bugout = temp.toArray(new BugInstance[0]);
			}
			
			// The active page is taken here, off the runnable, and captured as final for use on
			// the UI thread.
			IWorkbenchWindow window = FinchWorker.getWindow();
			final IWorkbenchPage page = window.getActivePage();
			//Run using standard workbench
			final Display display = PlatformUI.getWorkbench().getDisplay();
			display.syncExec(new Runnable() {
				public void run() {
					// The view is only notified if it is open. It must implement
					// ISelectionListener, and it receives the compacted array as the selection.
					IViewPart view = page.findView("com.dalrinex.pa.finch.treeviewer.ScanView");
					if (view != null) {// check if view exists
						ISelectionListener listener = (ISelectionListener) view;
						// now notify the listener with the BugInstance[] object containing the bugs
						listener.selectionChanged(view, new StructuredSelection(bugout));
					}
					
				} 
			});
			
			// Stores the pruned set, so a later start does not restore results for the deleted
			// project.
			saveResultToMemento();
		}

	}

}
