/*
 * Runs a potential-bug analysis over one Eclipse project. It picks the input files through
 * FileManager, runs an external preprocessor on each one to produce a .c file, writes those paths
 * into a temporary list and hands the list to the analysis engine. It then loads the alarm summary
 * and pushes it to the scan view and the stored bug collection. The static mapNumber counts
 * pending work() calls across instances, and the call that brings it to zero runs finalWorking.
 * readyAnalysis must run before preprocessing because it fills fmanager, inputFiles and totFile,
 * and incremental runs restore the previous summary from a backup directory that a successful run
 * refreshes.
 */
package com.dalrinex.pa.finch.builder;

import com.dalrinex.pa.finch.Activator;
import com.dalrinex.pa.finch.Project;
import com.dalrinex.pa.finch.model.BugInstance;
import com.dalrinex.pa.finch.util.BadaUtil;
import com.dalrinex.pa.finch.util.EngineCommand;
import com.dalrinex.pa.finch.util.FileUtil;
import com.dalrinex.pa.finch.util.LogUtil;
import com.dalrinex.pa.finch.util.StreamConsumer;
import com.dalrinex.pa.finch.util.Util;
import com.sybebex.dalrinex.alarmDefectLoader.AlarmDefectLoader;
import com.sybebex.dalrinex.fileManager.FileManager;
import com.sybebex.dalrinex.preferences.PotentialBugSDKPosition;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class FinchWorker
{
    /**
     * Gates the console prints at the start of work().
     */
    public static boolean DEBUG = true;

    /**
     * Shared by every instance and only decremented in this class, so the caller must set it to
     * the number of work() calls first; for example 2 becomes 1 after the first call and 0 after
     * the second, which then runs finalWorking.
     */
    public static int mapNumber = 0;

    final String             slash = System.getProperty("file.separator");

    /**
     * Filled by collectingAlarmSummary and passed as the selection sent to the scan view in
     * finalWorking.
     */
    public BugInstance[]     bugArray                = null;

    /**
     * Groups the collected bugs by project name; it is rebuilt from scratch on every
     * collectingAlarmSummary call.
     */
    public Map<String, List<BugInstance>> bugProjectsMap        = null;

    private final IProject   project;

    private final IProgressMonitor monitor;

    /**
     * readyAnalysis may switch this to false when the backup summary cannot be restored, which
     * forces a full run.
     */
    public boolean incremental;
    
    /**
     * Set by readyAnalysis to the files to analyse; the preprocessing loop replaces each entry
     * with its generated .c path, so afterwards it lists the preprocessor outputs.
     */
    private File[] inputFiles;
    
    /**
     * File count kept as a float so the progress percentage uses float division.
     */
    private float totFile;
    
    /**
     * Created in readyAnalysis; its data is written back only after the engine returns 0.
     */
    private FileManager fmanager;
    
    public String message;
    
    /**
     * Reread from the preference store on every work() call; being static, the last value read is
     * visible to all instances.
     */
    public static String sdkRootDir = "";
    
    public FinchWorker( IProject project, IProgressMonitor monitor , boolean incremental) throws CoreException
    {
        this.project = project;
        this.monitor = monitor;
        this.incremental = incremental;
    }

    public static IWorkbenchWindow getWindow()
    {
        return Activator.getActiveWorkbenchWindow();
    }

    public void work( final List<WorkItem> resources ) throws CoreException
    {
        // An empty request still counts down mapNumber, so the results are published when this is
        // the last pending call.
        if (resources == null || resources.isEmpty()) {
            if (DEBUG)
                System.out.println("No resources to analyse for project " + project);
            
            mapNumber--;

            if(mapNumber==0) finalWorking();
            
            return;
        }
        
        if (DEBUG)
            System.out.println(resources);
        
        // The decrement happens once, before any early return, so each return below only has to
        // test for zero.
        mapNumber--;
        if( !readyAnalysis(resources)) {
            if(mapNumber==0) finalWorking();
            return;
        }
        
        Project findBugsProject = new Project(); 
        
        findBugsProject.setProjectName(project.getName());
        sdkRootDir = Activator.getDefault().getPreferenceStore().getString(PotentialBugSDKPosition.POTENTIAL_SDK_DIR);
        String execDirPosition = sdkRootDir + File.separator + "Tools" + File.separator + "sbuild";
        System.out.println("ABS path:"+execDirPosition);
        String excuteCommand = execDirPosition+File.separator+"edg.exe";
        // The Tools path is under the SDK root set on the preference page.
        excuteCommand = (new File(excuteCommand)).getAbsolutePath();
        // the last two slots take the output and input file names
        String keepOption[] = {excuteCommand,
        		"--no_remove_unneeded_entities",
 	   			"--g++",
 	   			"--gnu_version",
 	   			"40401",
 	   			"--no_exceptions",
 	   			"--no_inlining",
 	   			"-w",
 		   		"--gen_c_file_name",
 		   		null,
 		   		null
        		};
        // edgCommand starts as the same array as keepOption, so writing the output and input slots
        // also changes keepOption; this is harmless because both slots are overwritten for every
        // file.
        String[] edgCommand=keepOption;
        File outDir = BadaUtil.getOutputDirectory(project.getName());
        // Without an output directory there is nowhere to log or store results, so the run stops
        // here but still publishes results if it is the last pending call.
        if(outDir==null||!outDir.isDirectory()){
        	if(mapNumber==0) finalWorking();
        	return ;
        }
        // Clearing the singleton first makes getInstance build a new logger that writes to this
        // project's output directory.
        LogUtil.setInstance(null);
        LogUtil log = LogUtil.getInstance(outDir.getAbsolutePath());
        log.init();
        monitor.setTaskName("running preprocess...");
        monitor.worked(1);
        boolean secondTryFlag = false;
        Process process=null;
        // A nonzero exit triggers one retry of the same file without --no_exceptions; if the retry
        // also fails, the flag-bearing command is restored and the loop moves on to the next file.
        for(int i=0;i<inputFiles.length;i++){
        	File file =inputFiles[i];
        	String filePath = file.getPath();
        	String resultPath = filePath+".c";
        	// The generated file sits beside its input: for a.i the output is a.i.c.
        	edgCommand[edgCommand.length-2] = resultPath;
        	edgCommand[edgCommand.length-1] = filePath;
        	 try{
        		// The working directory is the input file's folder.
        		process = Runtime.getRuntime().exec(edgCommand,null,file.getParentFile());
        		// Both output streams are drained on separate threads so the child process cannot
        		// stall on a full pipe.
        		new StreamConsumer(process.getInputStream(),project).start();
        		new StreamConsumer(process.getErrorStream(),project).start();
        		// Cancellation is checked only once per file, right after the process starts.
        		if(monitor.isCanceled()){
        			process.destroy();
        			if(mapNumber==0) finalWorking();
        			return;
        		}
        		int ret ;
        		//정상
    			if((ret = process.waitFor())==0){
    				secondTryFlag = false;
    				edgCommand = keepOption;
    				log.edg("\r\n###Process is normal terminated. First Try ret="+ret+"\r\n");
    			}else{
    				// The flag records whether the current index is already a retry.
    				if(!secondTryFlag){
    					// retry the same file once without --no_exceptions
    					edgCommand = new String[]{
    					        excuteCommand,
	        					"--no_remove_unneeded_entities",
	        					"--g++",
	        					"--gnu_version",
	        					"40401",
	        					"--no_inlining",
	        					"-w",
	        					"--gen_c_file_name",
	        					null,
	        					null
	        					};
    					log.edg("\r\n###Process is not normal terminated. Second Try ret="+ret+"\r\n");
    					// Decrementing i and then continuing makes the loop increment land on the
    					// same index, so the file is rerun; this also skips the path replacement
    					// and the progress step for the failed attempt.
    					i--;
    					secondTryFlag = true;
    					continue;
    				}else{
    					secondTryFlag = false;
    					// After a second failure the command with --no_exceptions is restored for
    					// the next file, and the failed file's entry is still replaced below.
    					edgCommand = new String[]{excuteCommand,
    	        					"--no_remove_unneeded_entities",
    	        					"--g++",
    	        					"--gnu_version",
    	        					"40401",
    	        					"--no_exceptions",
    	        					"--no_inlining",
    	        					"-w",
    	        					"--gen_c_file_name",
    	        					null,
    	        					null
                					};
    					log.edg("\r\n###Process is not normal terminated. First Try ret="+ret+"\r\n");
    				}
    			}
        	}catch(IOException e){
        		log.error(e);
        	}catch(InterruptedException e ){
        		log.error(e);
        	}
        	// The entry becomes the .c path whatever the exit code, and even when exec or waitFor
        	// threw.
        	inputFiles[i] = new File(resultPath);
        	// The percentage uses the index before the current file completes: with 4 files, i=3
        	// gives 75.0. The substring keeps one digit after the point, so 33.333332 shows as
        	// 33.3.
        	float curFile = Float.valueOf(String.valueOf(i));
        	
        	String percent = String.valueOf(curFile / totFile*100);
        	monitor.setTaskName("Preprocessing (" + percent.substring(0, percent.indexOf(".") + 2 ) +"%)");
        	monitor.worked(1);

        }
        
        monitor.setTaskName("Analyzing codes...");
        monitor.worked(1);
        
        // The engine, the stdlib source and the libm input all come from the same Tools directory.
        String checker = execDirPosition+File.separator+"core.exe";
        String stdlib = execDirPosition+File.separator+"stdlib.c";
        String libm = execDirPosition+File.separator+"libm.i";
        String prjDirectory = BadaUtil.getPrjDirectory(project.getName()).getAbsolutePath();
        checker = (new File(checker)).getAbsolutePath();
       	stdlib = (new File(stdlib)).getAbsolutePath();
       	libm = (new File(libm)).getAbsolutePath();
       	String list = null;
       	PrintStream out = null;
       	try{
       		// The list holds one path per line, every preprocessed .c file first and the libm path
       		// last, and the file is removed when the JVM exits.
       		File temp_list = File.createTempFile("sparrow", ".list");
       		list = temp_list.getAbsolutePath();
       		out = new PrintStream(temp_list);
       		for(File file:inputFiles){
       			out.println(file.getPath());
       		}
       		out.println((new File(libm)).getPath());
       		temp_list.deleteOnExit();
       	}catch(IOException e){
       		log.error(e);
       	}finally{
       		if(out!=null)
       			out.close();
       	}
       	EngineCommand enginecmd = new EngineCommand();
       	// Only a return value of 0 is treated as success by the steps below.
       	int result = enginecmd.run(checker, list, stdlib, libm, BadaUtil.getOutputDirectory(project.getName()),prjDirectory,incremental,monitor);

        // Results are published before the FileManager data and the summary backup are saved.
        if(mapNumber==0) finalWorking();
        
		Display display = PlatformUI.getWorkbench().getDisplay();
		if(result == 0) {
			// If saving FileManager data fails, a dialog is shown and the method returns before
			// monitor.done and the empty-result check.
			if(!fmanager.writeData(BadaUtil.getFileManagerDAT(project.getName()).getAbsolutePath())) {
				display.syncExec(new Runnable() {
					public void run() {
						MessageDialog.openInformation(Activator.getActiveWorkbenchWindow().getShell(), "Potential Bug Check action[" + project.getName()  + "]", "FileManager saving fails.");
					}
				});
				return ;
			}
			
			// A failed backup is only reported and does not stop the method.
			if(!backupCurrentSummay(project.getName()))	{
				display.syncExec(new Runnable() {
					public void run() {
						MessageDialog.openError(Activator.getActiveWorkbenchWindow().getShell(), "Potential Bug Check action[" + project.getName()  + "]", "Incremental Summary backup fails");
					}
				});
			}
		}
        monitor.done();
        
        if (result == 0)
        	emptyResultPopup();
    }

	/**
	 * Builds the input list for work(). FileManager picks target files from the preprocessed
	 * files, all or only changed ones depending on incremental; with none, it shows a dialog and
	 * returns false. Otherwise it sets up progress, clears markers, deletes the current summary
	 * and, when incremental, copies the backup into it. If that copy fails, it clears incremental
	 * and calls itself again. The second call never copies, so the recursion ends after one level.
	 */
	public boolean readyAnalysis( List<WorkItem> resources) throws CoreException{
        File[] preprocessedFiles = BadaUtil.getPreprocessedFiles(project.getName());
        fmanager = new FileManager(BadaUtil.getFileManagerDAT(project.getName()).getAbsolutePath());
        inputFiles = fmanager.fileData.getTargetFileData(preprocessedFiles, incremental);
		
		Display display = PlatformUI.getWorkbench().getDisplay();
		if (inputFiles == null || inputFiles.length == 0) {
			display.syncExec(new Runnable() {
				public void run() {
					MessageDialog.openInformation(Activator.getActiveWorkbenchWindow().getShell(), "Potential Bug Check action[" + project.getName()  + "]", (incremental ? "There is no changed i file." : "In advance, build your project."));
				}
			});	
			return false;
		}
       
		totFile = Float.valueOf(String.valueOf(inputFiles.length));
        // The total is the file count plus 3 units for the clearing, analysis and result steps.
        monitor.beginTask( "Preprocessing...", inputFiles.length + 3 );
        	monitor.setTaskName("clear Results...");
    		monitor.worked(1);
        	clearMarkers( resources, incremental );
        	deleteCurrentSummary(project.getName());
        	int summaryResult = 0;
        	if(incremental){
        		summaryResult = copyCurrentSummary(project.getName());
        	}
        	if(incremental&&summaryResult<0){
        		incremental = false;
        		// The second call recreates fmanager and picks the targets for a full run,
        		// restarts the monitor task and clears the markers again.
        		if(!readyAnalysis(resources)) return false;
        	}
        	
		return true;	
	}
	
	public void deleteCurrentSummary(String projectName) {
		monitor.setTaskName("Deleting stored analysis data");
		monitor.worked(1);
		File currentSummaryDir = BadaUtil.getCurrentSummary(projectName);
		if(currentSummaryDir.isDirectory()){
			Util.deleteDir(currentSummaryDir);
		}
	}
	
	/**
	 * Returns 0 when the backup was copied into the current summary, -1 on an IO error, and -2
	 * when there is no backup directory.
	 */
	public int copyCurrentSummary(String projectName) {
		File currentSummaryDir = BadaUtil.getCurrentSummary(projectName);
		File backupSummaryDir = BadaUtil.getBackupSummary(projectName);
		if(backupSummaryDir.isDirectory()){
			FileUtil.mkdirs(currentSummaryDir);
			try {
				FileUtils.copyDirectory(backupSummaryDir, currentSummaryDir);
			} catch (IOException e) {
				LogUtil.getInstance().error(e);
				return -1;
			}
			
		}
		else return -2;
		return 0;
	}
	
	/**
	 * Deletes any old backup and then moves the current summary into its place. It returns false
	 * when there is no current summary or the move fails, and by then the old backup is already
	 * gone.
	 */
	public boolean backupCurrentSummay(String projectName) {

		monitor.setTaskName("Storing analysis data");
		monitor.worked(1);
		File backupSummaryDir = BadaUtil.getBackupSummary(projectName);
		if(backupSummaryDir.isDirectory()){
			FileUtil.rm(backupSummaryDir,true);		
		}
		
		File currentSummaryDir = BadaUtil.getCurrentSummary(projectName);
		if(currentSummaryDir.isDirectory()) {
			try {
				FileUtils.moveDirectory(currentSummaryDir, backupSummaryDir);
			} catch (IOException e) {
				LogUtil.getInstance().error(e);
				return false;
			}
		}else
			return false;
		return true;	}
	
    
    /**
     * An empty _db1 folder, or no .xml files in it, means the engine reported no alarms.
     */
    public void emptyResultPopup(){
    	File outDir = BadaUtil.getOutputDirectory(project.getName());
        File db1Dir = new File(outDir,"_db1");
        File[] alarms = BadaUtil.getFiles(db1Dir,".xml");
        Display display = PlatformUI.getWorkbench().getDisplay();
        if(alarms==null||alarms.length ==0){
            display.syncExec(new Runnable(){
                public void run() {
                    MessageDialog.openInformation(Activator.getActiveWorkbenchWindow().getShell(), "Potential Bug Check action["+project.getName()+"]", "There is no defect in this project.");
                }
            });
        }

    }

	/**
	 * Loads the alarm summary, sends bugArray to the scan view if that view is open, and stores
	 * the collection. The memento is saved only when storing succeeds; a storage failure shows an
	 * error dialog instead.
	 */
	public void finalWorking() {
		final IWorkbenchWindow window = getWindow();

		List<BugInstance> markerBug = null;

		markerBug = collectingAlarmSummary();
		
		monitor.setTaskName("sending result to each view...");
		monitor.worked(1);
		
		 // send results to the scan view
		final IWorkbenchPage page = window.getActivePage();
		Display display = PlatformUI.getWorkbench().getDisplay();
		display.syncExec( new Runnable() {
			public void run() {
				// The view is looked up by id and must implement ISelectionListener, because it is
				// cast without a check.
				IViewPart view = page.findView("com.dalrinex.pa.finch.treeviewer.ScanView");
				if( view != null ) {
					ISelectionListener listener = (ISelectionListener)view;
					listener.selectionChanged(view, new StructuredSelection( bugArray )); 
				}
			}
		} );
		monitor.setTaskName("saving Results");
		monitor.worked(1);
		try{
			Activator.storeBugCollection(markerBug);
		}
		catch (Exception e){
			e.printStackTrace();
			display.syncExec(new Runnable() {
				public void run() {
					MessageDialog.openError(Activator.getActiveWorkbenchWindow().getShell(), "Potential Bug Check action[" + project.getName()  + "]", "Results saving fails.");
				}
			});
			return;
		}
		Activator.saveResultToMemento();
		
	}
    /**
     * The summary list is copied into bugArray and regrouped by project into a new bugProjectsMap
     * on each call.
     */
    public List<BugInstance> collectingAlarmSummary() {
    	AlarmDefectLoader adl = new AlarmDefectLoader();
		monitor.setTaskName("collecting alarm summary...");				
		monitor.worked(1);

		List<BugInstance> result = adl.getSummary();
        bugArray = result.toArray(new BugInstance[0]);
        bugProjectsMap = new HashMap<String, List<BugInstance>>();

        for(BugInstance bug : result){
        	mapBug(bug, bugProjectsMap);
        }
		return result;
		
	}
    
    /**
     * Severity 90 and above maps to critical, 70 to 89 to important, and anything lower, such as
     * 69, to convention.
     */
    public String severityMapping(int severity){
    	if(severity>=90)
    		return "critical";
    	else if(severity>=70)
    		return "important";
    	else
    		return "convention";
    }

    /**
     * Merges a fresh empty list with the new bugs and stores the result inside a block
     * synchronized on Object.class. When storing throws, the exception is printed and the merged
     * list is still returned.
     */
    public List<BugInstance> updateBugCollection( List<BugInstance> newBugList , boolean incremental) {
        List<BugInstance> resultList = null;
        
        try{
	 		synchronized (Object.class) {
	            List<BugInstance> oldBugList = new LinkedList<BugInstance>();
	            resultList = mergeBugCollections(oldBugList, newBugList,incremental);
	
	            Activator.storeBugCollection( resultList );
            }
        }
        catch (IOException e) {
            System.out.println("Error performing Potential Bug Check results update");
        } catch (CoreException e) {
            System.out.println("Error performing Potential Bug Check results update");
        }

        return resultList;
     }
    
    /**
     * Keeps the old entries first and the new ones after, each in order, and drops null entries.
     */
    private List<BugInstance> mergeBugCollections(List<BugInstance> oldBugList, List<BugInstance> newBugList, boolean incremental) {
        List<BugInstance> result = new LinkedList<BugInstance>();
        
        for (BugInstance bug : oldBugList) {
            if (bug == null)
                continue;

            result.add(bug);
        }
        
        for (BugInstance bug : newBugList) {
            if (bug == null)
                continue;

            result.add(bug);
        }

        return result;
    }

    /**
     * A null bug is grouped under the null key, which HashMap allows, and is still added to that
     * list.
     */
    public static void mapBug( BugInstance bug, Map<String, List<BugInstance>> map )
    {
    	String project = null;
    	if(bug!=null){
    		project = bug.getProjectName();
    	}
        List<BugInstance> resources = map.get( project );
        if ( resources == null )
        {
            resources = new ArrayList<BugInstance>();
            map.put( project, resources );
        }
        resources.add( bug );
    }

    /**
     * Only the keys, the source directories, are used; the mapped output paths are ignored.
     */
    private void configureSourceDirectories( final Project findBugsProject, Map<IPath, IPath> outLocations ) {
        final Set<IPath> srcDirs = outLocations.keySet();
                
        for (final IPath iPath : srcDirs) {
            findBugsProject.addSourceDir(iPath.toOSString());
        }
    }

    /**
     * The result holds first's elements followed by second's, so lengths 2 and 3 give a 5-element
     * array.
     */
    protected Object[] concat( Object[] first, Object[] second )
    {
        Object[] both = new Object[first.length + second.length];
        System.arraycopy( first, 0, both, 0, first.length );
        System.arraycopy( second, 0, both, first.length, second.length );
        return both;
    }

    /**
     * A null list removes every marker of that type from the whole project tree; otherwise each
     * work item clears its own markers.
     */
    private void clearMarkers( List<WorkItem> projects, boolean incremental ) throws CoreException
    {
        if(projects==null){
        	System.out.println("[clearMarkers]:list is null");
        	project.deleteMarkers("com.sybebex.dalrinex.auditmarker",true,IResource.DEPTH_INFINITE);
        	return ;
        }
        for( final WorkItem proj : projects )
        {
        	System.out.println("[clearMarkers]:list is not null:"+proj.toString());
        	proj.clearMarkers(incremental);
        }
    }

    /**
     * Each work item adds its own files to the project using the output locations.
     */
    private void collectClassFiles( final List<WorkItem> resources, final Map<IPath,IPath> outLocations, final Project fbProject )
    {
        for( final WorkItem resource : resources )
        {
        	resource.addFilesToProject( fbProject, outLocations );
        }
    }

	/**
	 * An absolute path is returned unchanged. A relative one is tried against the project location
	 * and then the workspace root, and the first that exists wins, for example src/a.c under /ws/p
	 * gives /ws/p/src/a.c. If neither exists, the relative path is returned as given.
	 */
	public static IPath getFilterPath(String filePath, IProject rootProject)
	{
		IPath path = new Path(filePath);
		if(path.isAbsolute())
			return path;
	
		IPath wspLocation = ResourcesPlugin.getWorkspace().getRoot().getLocation();
		if(rootProject != null)
		{
			//상대 경로 추가
			IPath newPath = rootProject.getLocation().append(path);
			if(newPath.toFile().exists())
				return newPath;
		}
		
		
		//workspace path 추가
		IPath newPath = wspLocation.append(path);
		if(newPath.toFile().exists())
			return newPath;
		
		return path;
	}

	/**
	 * Makes the path relative to the project location, or to the workspace root when no project is
	 * given.
	 */
	public static IPath toFilterPath(String filePath, IProject rootProject)
	{
		return getRelativePath(new Path(filePath), rootProject!=null ? rootProject.getLocation() : ResourcesPlugin.getWorkspace().getRoot().getLocation());
	}
	
	private static IPath getRelativePath(IPath filePath, IPath commonPath)
	{
		if(!filePath.isAbsolute())
			return filePath;
		
		// The prefix is stripped only when every segment of commonPath matches, and the device is
		// cleared, so /ws/p/src/a.c against /ws/p becomes src/a.c while /other/a.c stays
		// unchanged.
		int matchingSegments = commonPath.matchingFirstSegments(filePath);
		if(matchingSegments == commonPath.segmentCount()) 
			filePath = filePath.removeFirstSegments(matchingSegments).setDevice(null);
	
		return filePath;
	}
    
}
