/*
 * Turns the wizard's choices held in an OSPCreateDataStore into a new JavaScript project on disk.
 * createProject runs the steps in a fixed order: copy the chosen manifest, write the project
 * property store, write application.xml, expand templates and copy icons for a web project, then
 * call the doCustom hook. The dataStore field is the shared input that the first four steps read,
 * and getValueStore turns it into the key/value map used to fill template files. Static helpers
 * give labels, descriptions and default icon file names per project type, while createSourceFolder
 * registers build folders and a cancellable operation copies Flash resources under a progress
 * dialog.
 */
package com.sybebex.jsdt.ide.internal.ui.wizards.project;

import com.sybebex.ide.IConstants;
import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.core.AppXmlStore;
import com.sybebex.ide.resource.xmlstore.IconItem;
import com.sybebex.ide.core.ManifestXmlStore;
import com.sybebex.ide.core.MimeType;
import com.sybebex.ide.core.OspPropertyStore;
import com.sybebex.ide.internal.ui.wizards.project.OSPCreateDataStore;
import com.sybebex.ide.internal.ui.wizards.project.TemplateGenerator;
import com.sybebex.ide.internal.ui.wizards.project.TemplateHelper;
import com.sybebex.ide.utils.FileUtil;
import com.sybebex.jsdt.ide.JSIdePlugin;
import com.sybebex.jsdt.ide.utils.JsWorkspaceUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IPathEntry;
import org.eclipse.cdt.core.model.ISourceEntry;
import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.core.settings.model.WriteAccessException;
import org.eclipse.cdt.managedbuilder.ui.properties.ManagedBuilderUIPlugin;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FileSystemElement;

public class OSPJSProjectHelper {
	private static final String PROPERTY = "org.eclipse.cdt.build.core.buildType"; //$NON-NLS-1$
	private static final String PROP_VAL = "org.eclipse.cdt.build.core.buildType.debug"; //$NON-NLS-1$
	/**
	 * Wizard input read by nearly every method here; createProject refuses to run when it is null.
	 */
	OSPCreateDataStore dataStore;
	private String [] screenSize = new String[0];
	/**
	 * Stays an empty string in this class and is passed to templates as the "namespace" value;
	 * includeString below is passed the same way as "includes".
	 */
	String nameSpaceString = "";
	String includeString ="";
	
	/**
	 * Constructor for the OSP Project Helper object.
	 * @param dStore Data Store object containing all of the information needed for creating a new project
	 */
	public OSPJSProjectHelper(OSPCreateDataStore dStore) {
		dataStore = dStore;
	}
	
	/**
	 * Create the OSP JSProject
	 * @param project Project object handle of the project to be created
	 * @param onFinish Flag to determine if the finish button was clicked
	 * @return True is the project was created sucessfully.  False, otherwise.
	 * @throws CoreException An exception has occurred during the command creation
	 */
	public boolean createProject(IProject project, boolean onFinish)
			throws CoreException {
		// Checked up front because every later step dereferences dataStore without its own null
		// check.
		if (dataStore == null) {
			throw new CoreException(new Status(IStatus.ERROR, ManagedBuilderUIPlugin.getUniqueIdentifier(), "Project info data not found"));
		}


		// Order matters: the manifest is copied before application.xml is built, and the property
		// store is written before doCreateAppXML asks for the project type, so each step finds
		// what the previous one wrote.
		copyManifestFile(project);
		createOspPropertiesStore(project);
		doCreateAppXML(project);
		// A false result stops creation before doCustom runs; the project resources already
		// written are left in place.
		if (!doTemplatesPostProcess(project)) return false;
		// Runs last so that an override sees the manifest, properties, application.xml and
		// template files already written.
		doCustom(project);
		return true;
	}
	
	/**
	 * Builds application.xml in the project root from the wizard data, skipping library types;
	 * every setter must run before storeXML at the end, which is the only point where the file is
	 * written.
	 */
	protected void doCreateAppXML( IProject prj )
	{

		OspPropertyStore profStore = JSIdePlugin.getDefault().getOspPropertyStore(prj);
		// Read back through the plugin rather than from dataStore, so it reflects what
		// createOspPropertiesStore stored for this project.
		int prjType = profStore.getProjectType();
		
		// libraries get no application.xml
		if (prjType == 2 || prjType == 3) return;
		
		// empty projects keep no screen sizes
		if(prjType!=4){ 
			screenSize = getScreenSize();
		}
		
		IFile projectFile = prj.getFile(new Path("application.xml")); //$NON-NLS-1$;
		AppXmlStore xmlManager = new AppXmlStore(projectFile);//$NON-NLS-1$;
		xmlManager.setEntry(dataStore.getEntry());
		xmlManager.setDefaultName(dataStore.getAppName());
		ManifestXmlStore manifiestStore = new ManifestXmlStore(prj);
		
		IconItem iconMainMenu = new IconItem();
		IconItem iconLaunchImage = new IconItem();

		ManifestXmlStore mStore = new ManifestXmlStore(prj);
		String api = mStore.getApiVersion();
		if(api.equals("")){
		}
		
		// Each numeric slot is paired with the matching icon and splash names that generateIcons
		// writes under Icons; for a project named "Demo", slot 3 gets "Demo_type4.png" and
		// "Splash_type4.png".
		iconMainMenu.setType(3, getDefaultMainMenuType4IconName(prj));
		iconLaunchImage.setType(3, "Splash_type4.png");
	
		iconMainMenu.setType(4, getDefaultMainMenuType5IconName(prj));
		iconLaunchImage.setType(4, "Splash_type5.png");
	
		iconMainMenu.setType(2, getDefaultMainMenuType3IconName(prj));
		iconLaunchImage.setType(2, "Splash_type3.png");
		
		xmlManager.setIconMainMenu(iconMainMenu);
		xmlManager.setIconLaunchImage(iconLaunchImage);
		
		xmlManager.setVendor(dataStore.getVendor());

		xmlManager.setTrustApp(dataStore.getTrustApp());
		xmlManager.setDescription(dataStore.getDescription());
		xmlManager.setAutoScalingEnabled(dataStore.getAutoScrollEnabled());
		xmlManager.setBaseResolution(dataStore.getBaseResolution());
		// Mime types, notifications, app control and conditional launch are written only in this
		// mode; otherwise application.xml holds just the basic fields above.
		if(IConstants.isNewVersion){
			if(dataStore.getCreateFileAssociations()){
				Object data[] = dataStore.getMimeTypes();
				// The operation id is set only when at least one entry is present, and entries
				// that are not MimeType instances are silently dropped from the list.
				if(data!= null && data.length > 0){
					xmlManager.setMimeOperationId("osp.appcontrol.operation.DEFAULT");
					List<MimeType> tempList = new ArrayList<MimeType>();
					for(int i=0;i<data.length;i++){
						if(data[i] instanceof MimeType)
						tempList.add((MimeType)data[i]);
					}
					xmlManager.setMimeTypes(tempList);
				}
			}
			
			// For each notification kind the enabled flag is always written, but its "on" value is
			// copied only when that flag is true, so a disabled kind keeps whatever default the
			// store has.
			if(dataStore.getHasNotification()){
				boolean flag = dataStore.getNodtficationTickerEnabled();
				xmlManager.setNodtficationTickerEnabled(flag);
				if(flag){
					xmlManager.setNodtficationTickerOn(dataStore.getNodtficationTickerOn());
				}
				
				flag = dataStore.getNodtficationContentEnabled();
				xmlManager.setNodtficationContentEnabled(flag);
				if(flag){
					xmlManager.setNodtficationContentOn(dataStore.getNodtficationContentOn());
				}
				
				flag = dataStore.getNodtficationSoundEnabled();
				xmlManager.setNodtficationSoundEnabled(flag);
				if(flag){
					xmlManager.setNodtficationSoundOn(dataStore.getNodtficationSoundOn());
				}
				
				flag = dataStore.getNodtficationBadgeEnabled();
				xmlManager.setNodtficationBadgeEnabled(flag);
				if(flag){
					xmlManager.setNodtficationBadgeOn(dataStore.getNodtficationBadgeOn());
				}
				
			}
			
			if(dataStore.isCheckAppControl()){
				xmlManager.setAppControlEnabled(true);
				xmlManager.setAppControlData(dataStore.getAppControl());
				xmlManager.setFileAssociationData(dataStore.getFileAssociation());
				
			}
			
			if(dataStore.getConditianl() != null){
				xmlManager.setConditionalLaunchData(dataStore.getConditianl());
			}
			
		}
		
		xmlManager.storeXML();
		
		
	}
	
	 /**
	  * Copies the user's manifest into the project as manifest.xml; with no path or an empty one
	  * nothing is copied and later manifest reads see whatever the project already holds.
	  */
	 protected void copyManifestFile( IProject prj )
	 {
		 String path = dataStore.getManifestFile();
		 if(path == null || path.length() == 0)
			 return;
		 
		 TemplateHelper.copyFileToProject(prj,path,"manifest.xml", false);
	 }
	
	 /**
	  * Builds the placeholder map for template files; keys whose source is absent are omitted or
	  * set to an empty string rather than null.
	  */
	 Map<String,String> getValueStore(String baseName)
	 {
		 Map<String,String> valueStore = new HashMap<String, String>();
		 
		 // With baseName "demo" this adds "demo" and "DEMO"; the upper-case form uses the default
		 // locale, so results can differ by locale for some letters.
		 if(baseName != null && baseName.length() > 0){
			 valueStore.put("baseName", baseName);
			 valueStore.put("baseName_upper", baseName.toUpperCase(Locale.getDefault()));		
		 }
		 valueStore.put("entry", dataStore.getEntry());
		 valueStore.put("application_name", dataStore.getAppName());

		 
		 valueStore.put("vendor", dataStore.getVendor());
		 
		 valueStore.put("description", dataStore.getDescription());
		 
		 valueStore.put("icon",dataStore.getIcon());
		 valueStore.put("namespace",nameSpaceString);
		 valueStore.put("includes",includeString);
		 
		 String formName = dataStore.getFormName();
		 
		 // Form and contents keys exist only when a form name is given; a Flash file "movie.swf"
		 // yields contentsPath "/movie.swf", and no Flash file yields an empty contentsPath.
		 if(formName != null && formName.length() > 0){
			 valueStore.put("formName", formName);
			 valueStore.put("formName_upper", formName.toUpperCase(Locale.getDefault()));		
			 
			 String flash_name = dataStore.getFlashFileName();
			 
			 if(flash_name != null && flash_name.length() > 0)
				 valueStore.put("contentsPath", "/"+flash_name);
			 else
				 valueStore.put("contentsPath", "");
				 
		 }
		 
	 	String path = dataStore.getManifestFile();
	 	
	 	String id = "";
	 	String secret = "";
	 	
	 	// The id and secret come from the manifest file chosen in the wizard, not from the copy in
	 	// the project, and stay empty strings when no manifest path is set.
	 	if(path != null && path.length() > 0)
	 	{
	 		ManifestXmlStore manifiestStore = new ManifestXmlStore(path);
	 		id = manifiestStore.getId();
		 	secret = manifiestStore.getSecret();
		 
	 	}

	 	valueStore.put("application_id", id);
	 	valueStore.put("secret", secret);
	 	
		 return valueStore;
	 }

	/**
	 * Returns the screen sizes taken from the base resolution or the manifest file.
	 * @return String[]
	 */
	private String[] getScreenSize() {
		// With auto-scaling on, the result is the single base resolution, e.g. {"480x800"};
		// otherwise the manifest's screen sizes are used, and a missing manifest or null list
		// becomes an empty array, so callers never get null.
		String[] screenSize = (String[])null;
		
		if(dataStore.getAutoScrollEnabled()){
			screenSize = new String[1];
			screenSize[0] = dataStore.getBaseResolution();
		}
		else{
			String maniPath = dataStore.getManifestFile();
			
			if(maniPath != null && maniPath.length() > 0)
			{
			ManifestXmlStore storeManager = new ManifestXmlStore(maniPath);
			 screenSize = storeManager.getScreenSizes();
			}
		}
		
		if(screenSize == null)
			screenSize = new String[0];
		
		return screenSize;
	}

	
	/**
	 * Copies three icon and splash pairs from the common templates into Icons; targets are named
	 * from dataStore's project name, so they match the names doCreateAppXML writes only when that
	 * equals the IProject name.
	 */
	private void generateIcons(IProject prj, TemplateGenerator generator) {
		String prjName = dataStore.getProjectName();
		generator.createDirectory(prj, "Icons"); //$NON-NLS-1$
		
		//Create original files.

		ManifestXmlStore mStore = new ManifestXmlStore(prj);
		String api = mStore.getApiVersion();
		if(api.equals("")){
		}
		
		generator.copyFile ( prj, IdePlugin.getDefault().getResourceLocationURL("templates/common/projectname_Type3.png"), "Icons/" + prjName +"_type4"+".png");
		generator.copyFile ( prj, IdePlugin.getDefault().getResourceLocationURL("templates/common/Splash.png"), "Icons/Splash_type4.png");
	
		generator.copyFile ( prj, IdePlugin.getDefault().getResourceLocationURL("templates/common/projectname_Type5.png"), "Icons/" + prjName +"_type5"+".png");
		generator.copyFile ( prj, IdePlugin.getDefault().getResourceLocationURL("templates/common/Splash_type5.png"), "Icons/Splash_type5.png");
		
		generator.copyFile ( prj, IdePlugin.getDefault().getResourceLocationURL("templates/common/projectname_HVGA.png"), "Icons/" + prjName +"_type3"+".png"); //$NON-NLS-2$
		generator.copyFile ( prj, IdePlugin.getDefault().getResourceLocationURL("templates/common/Splash_HVGA.png"), "Icons/Splash_type3.png");

		
	}

	
	/**
	 * Only the web application type (6) produces files here; every other type returns true without
	 * creating anything.
	 */
	protected boolean doTemplatesPostProcess( IProject prj )
	{

		int type = dataStore.getProjectType();
		
		TemplateGenerator generator = new TemplateGenerator();
		String prjName = dataStore.getProjectName();
		
		// The project name is the base name, so templates can use baseName and baseName_upper.
		Map<String,String> valueStore = getValueStore(prjName);
		
		 if( type == 6 ) // web based app
		 {
			
				// Resource part
				generator.createDirectory(prj, "Res"); //$NON-NLS-1$
				generator.createDirectory(prj, "Res/js"); //$NON-NLS-1$				
				generator.createDirectory(prj, "Icons"); //$NON-NLS-1$
				generator.createDirectory(prj, "Home"); //$NON-NLS-1$
				generateIcons( prj, generator );

				generator.createTemplateFile(prj,JSIdePlugin.getDefault().getResourceLocationURL("templates/WebAppJsProject/index.html"),
							"Res/index.html", valueStore);
				
				// The script is named after the IProject, e.g. project "Demo" gives
				// "Res/js/Demo.js".
				generator.createTemplateFile(prj,JSIdePlugin.getDefault().getResourceLocationURL("templates/WebAppJsProject/ProjectName.js"),
						"Res/js/"+ prj.getName() +".js", valueStore);
				
				
	
		 }

		 return true;
	}
	
	
	/**
	 * Persists the project type, SDK path and model; store() must follow the setters, since
	 * nothing is saved until then.
	 */
	protected void createOspPropertiesStore(IProject newProject) {
		OspPropertyStore profStore = new OspPropertyStore(newProject);
		profStore.setProjectType(dataStore.getProjectType());
		profStore.setSdkPath(dataStore.getSdkPath());
		profStore.setModel(dataStore.getModel());
		
		profStore.store();
	}
	

	
	/**
	 * Does nothing here; it is the last step of createProject and is protected so a subclass can
	 * add work after the standard files exist.
	 */
	protected void doCustom(IProject newProject)
	{
		
	}
	
	public void postProcess(IProject newProject) {
        deleteExtraConfigs(newProject);
	}
	
	private void deleteExtraConfigs(IProject newProject) {
    }


	/**
	 * Drops every character Character.isWhitespace accepts, so "my app\tname" becomes "myappname";
	 * a null argument throws NullPointerException at toCharArray.
	 */
	public static String removeSpaces( String s ){
		  char[] c = s.toCharArray();
		  StringBuffer buff = new StringBuffer();
		  for(int i=0; i<c.length; ++i){
		   if(!Character.isWhitespace(c[i])){
			   buff.append(c[i]);
		   }
		  }
		  return buff.toString();
		 }


	/**
	 * Types 10 and 11 have descriptions here even though isTypeValid rejects them; any other
	 * unlisted value gets the generic fallback text below.
	 */
	public static String getProjectTypeDesc(int type)
	{
		switch(type)
		{
		case 0:
			return "Create a frame based bada application. (e.g. 2D/3D Games)";
		case 1:
			return "Create a form based bada application. The applications of this type can have multiple forms each with optional indicator, header, and footer controls"; 
		case 2:
			return "Create a bada static library.";
		case 3:
			return "Create a bada shared library.";
		case 4:
			return "Create an empty project.";
		case 5:
			return "Create a flash based bada application.";
		case 6:
			return "Create a web based bada application.";
		case 10:
			return "Create a bada application.";
		case 11:
			return "Create a bada library.";

		}
		
		return "Create a new C++ application project for bada"; 
	}
	
	/**
	 * Only 10 and 11 are rejected; any other integer, including values with no label, counts as
	 * valid.
	 */
	public static boolean isTypeValid(int type)
	{
		if(type == 11
				|| type == 10)
		{
			return false;
		}
		return true;
	}

	/**
	 * Returns an empty string for any type without a case, which includes 10 and 11.
	 */
	public static String getProjectTypeLabel(int type)
	{
		switch(type)
		{
		case 0:
			return "bada Frame Based Application";
		case 1:
			return "bada Form Based Application"; 
		case 2:
			return "bada Static Library";
		case 3:
			return "bada Shared Library";
		case 4:
			return "bada Empty Project";
		case 5:
			return "bada Flash Based Application";
		case 6:
			return "bada Web Based Application";
		}
		return "";
	}
	
	/**
	 * Creates a folder in the project and registers it as a source folder
	 * @param targetPath Folder name to be cretaed
	 */
	protected boolean createSourceFolder(String projectName, String targetPath, IProgressMonitor monitor) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot root = workspace.getRoot();
		
		IProject projectHandle = root.getProject(projectName);
		
		if(!projectHandle.exists())
			return false;
		
		IPath projPath = projectHandle.getFullPath();
		
		IFolder folder = projectHandle.getFolder(targetPath);
		
		if(!folder.exists()){
			try {
				folder.create(true, true, monitor);
			} catch (CoreException e) {
				String msg = e.getMessage();
				return false;
			}
		}
		
		try {
			ICProject cProject = CoreModel.getDefault().create(projectHandle);
			// When the project has no C model the folder is created but not registered, and the
			// method still returns true.
			if (cProject != null) {
				// New-style projects keep source entries per build configuration, while older ones
				// keep a single raw path entry list, so each needs its own update path.
				if (CCorePlugin.getDefault().isNewStyleProject(cProject.getProject())) {
					createNewStyleProjectFolder(monitor, projectHandle, folder);
				} else {
					createFolder(targetPath, monitor, projPath, cProject);
				}
			}
		} catch (WriteAccessException e) {
			String msg = e.getMessage();
			return false;
		} catch (CoreException e) {
			String msg = e.getMessage();
			return false;
		}
		return true;
	}

	/**
	 * Rewrites the source entries of every configuration and saves the description once at the
	 * end, so either all configurations are updated or the save throws.
	 */
	private void createNewStyleProjectFolder(IProgressMonitor monitor, IProject projectHandle, IFolder folder) throws CoreException,
			WriteAccessException {
		CSourceEntry entry = new CSourceEntry(folder,null,0);
		ICProjectDescription description=CCorePlugin.getDefault().getProjectDescription(projectHandle);
		ICConfigurationDescription[] configs=description.getConfigurations();
		for (int i = 0; i < configs.length; i++) {
		    ICConfigurationDescription config=configs[i];
		    ICSourceEntry[] entries=config.getSourceEntries();
		    Set<ICSourceEntry> set=new HashSet<ICSourceEntry>();
		    for (int j = 0; j < entries.length; j++) {
		    	// Entries whose path has exactly one segment are dropped, so "/Demo" (the whole
		    	// project) is removed while "/Demo/src" is kept; the set also collapses duplicates
		    	// before the new entry is added.
		    	if(new Path(entries[j].getValue()).segmentCount()!=1) {
		    		set.add(entries[j]);
		    	}
		    }
		    set.add(entry);
		    config.setSourceEntries(set.toArray(new ICSourceEntry[set.size()]));
		}
		CCorePlugin.getDefault().setProjectDescription(projectHandle, description, false, monitor);
	}

	/**
	 * Adds targetPath as a raw source entry; if the exact path is already listed it returns
	 * without changes.
	 */
	private void createFolder(String targetPath, IProgressMonitor monitor, IPath projPath, ICProject cProject)
			throws CModelException {
		IPathEntry[] entries= cProject.getRawPathEntries();
		List<IPathEntry> newEntries= new ArrayList<IPathEntry>(entries.length + 1);

		int projectEntryIndex= -1;
		
		// For project "/Demo" and target "src" this gives "/Demo/src", the value compared against
		// each existing entry.
		IPath path= projPath.append(targetPath);

		// check if folder is already on the build path or if project is within folder		
		for (int i= 0; i < entries.length; i++) {
			IPathEntry curr= entries[i];
			if (path.equals(curr.getPath())) {
				return;
			}				
			
			if (projPath.equals(curr.getPath())) {
				projectEntryIndex = i;
			}
			
			newEntries.add(curr);
		}
		
		ISourceEntry entry= CoreModel.newSourceEntry(path);		

		// The entry covering the whole project is replaced in place, at the same index, because a
		// root source entry would also contain the new folder; with no such entry the new one is
		// appended at the end.
		if(projectEntryIndex != -1) {
			// when adding a source folder we remove the project entry
			newEntries.set(projectEntryIndex, entry);
		} else {
			newEntries.add(CoreModel.newSourceEntry(path));
		}

		cProject.setRawPathEntries(newEntries.toArray(new IPathEntry[newEntries.size()]), monitor);
	}
	
	/**
	 * class CopyFlashResourcesOperaton, which make it possible to	
	 * copy flash resource files in progress way
	 */
	protected class CopyFlashResourcesOperaton implements IRunnableWithProgress {
		
		List fileSystemObjects;
		String srcRoot;
		String destRoot;
		boolean bCanceled;
		
		public CopyFlashResourcesOperaton(String srcRoot, String destRoot, List objects) {
			bCanceled = false;
			this.srcRoot = srcRoot;
			this.destRoot = destRoot;
			this.fileSystemObjects = objects;
		}

		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
		{
			
			monitor.beginTask( "Copy Flash Resources...", this.fileSystemObjects.size() );			
	         
	        bCanceled = false;
			
			//Copy flash resources here
			String srcPath;
			String distPath;
			
			// Only the length of srcRoot is used: each file's parent path must start with srcRoot,
			// or the substring below takes the wrong part of the path or throws when the parent is
			// shorter.
			int srcRootLen = this.srcRoot.length();

			FileUtil fu = new FileUtil();
			
			File f;


			if(this.fileSystemObjects.size() > 0){			
				Iterator itfile = this.fileSystemObjects.iterator();		
				
				while(itfile.hasNext())
				{				
					Object obj = itfile.next();
					if(obj instanceof File){
						f = (File)obj;
						
						if(f.isFile()){
							srcPath = f.toString();
							// With srcRoot "C:\flash" (8 characters) and file
							// "C:\flash\img\a.png", the parent "C:\flash\img" loses its first 8
							// characters, giving destRoot + "\img".
							distPath = destRoot + f.getParent().substring(srcRootLen);
							fu.mkDir(distPath);
							fu.copyFile(srcPath,distPath);
						}
					}
					
	                // Cancellation is checked after the current item is copied, so the file in
	                // progress always completes before the loop stops.
	                if ( monitor.isCanceled() )
	                {
	                   bCanceled = true;
	                   break;
	                }
	                
	                monitor.worked( 1 );
				}
			}		
			
			
			monitor.done();
			
		}
		
		public boolean isCanceled(){
			return bCanceled;
		}
		
	}
	
	/**
	 * Copies the main Flash file into Res, then the other selected files under a progress dialog;
	 * returns false only when the user cancels that dialog.
	 */
	private boolean copyFlashResources(IProject prj, TemplateGenerator generator ){
		//First, copy swf file
		generator.copyFileToProject(prj, dataStore.getFlashFile(), "Res/"+dataStore.getFlashFileName());
		
		//Second, copy the others
		List fileList = dataStore.getCheckFlashFiles();
		if(fileList == null || fileList.size() == 0)
			return true;
		
		Object obj;
		FileSystemElement element;
    	
		Iterator resourcesEnum = fileList.iterator();
		List fileSystemObjects = new ArrayList();

		while (resourcesEnum.hasNext()) {
			// Every element of the checked-files list must be a FileSystemElement, or this cast
			// throws ClassCastException.
			element = (FileSystemElement) resourcesEnum.next();
			obj = element.getFileSystemObject();
			fileSystemObjects.add(obj);
			
		}
		
		String destRoot = prj.getFile("Res").getLocation().toOSString();
	
		File f = new File(dataStore.getFlashFile());
		
		// Every forward slash becomes a backslash; run reads only this string's length.
		String srcRoot = f.getParent().replaceAll("/", "\\\\");
		
		final CopyFlashResourcesOperaton oper = new CopyFlashResourcesOperaton(srcRoot, destRoot, fileSystemObjects);
		
		// syncExec runs the dialog on the UI thread and blocks until it finishes, so
		// oper.isCanceled() below sees the final state.
		JsWorkspaceUtils.getStandardDisplay().syncExec( new Runnable()
		{
			
			public void run()
			{			
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			
				// With no active window nothing beyond the main file is copied and the method
				// still reports success.
				if(window != null)
				{
					ProgressMonitorDialog dialog = 
						new ProgressMonitorDialog(window.getShell());
			
					try
					{	
						// The first flag forks the copy onto a separate thread and the second lets
						// the user cancel it; failures are only printed and do not change the
						// result.
						dialog.run( true, true, oper );
					} 
					catch ( InvocationTargetException e ) 
					{
						e.printStackTrace();
					}
					catch ( InterruptedException e )
					{
						e.printStackTrace();
					}
				}
			}
		});
		
		if(oper.isCanceled())
			return false;
		
		return true;
		
	}

	/**
	 * The default icon helpers below all append a fixed suffix and ".png" to the project name,
	 * e.g. "Demo" gives "Demo.png" here and "Demo_type4.png" from the type 4 variant.
	 */
	public static String getDefaultMainMenuIconName(IProject prj)
	{
		return prj.getName() +".png";
	}
	
	public static String getDefaultMainMenuWQVGAIconName(IProject prj)
	{
		return prj.getName() +"_WQVGA"+".png";
	}

	
	public static String getDefaultMainMenuHVGAIconName(IProject prj)
	{
		return prj.getName() +"_HVGA"+".png";
	}

	public static String getDefaultMainMenuNORMALIconName(IProject prj)
	{
		return prj.getName() +"_Normal"+".png";
	}
	
	public static String getDefaultMainMenuQVGAIconName(IProject prj)
	{
		return prj.getName() +"_QVGA"+".png";
	}
	
	public static String getDefaultMainMenuType1IconName(IProject prj)
	{
		return prj.getName() +"_type1"+".png";
	}
	
	public static String getDefaultMainMenuType2IconName(IProject prj)
	{
		return prj.getName() +"_type2"+".png";
	}
	
	/**
	 * The type 3, 4 and 5 names match the files generateIcons copies into Icons when dataStore's
	 * project name equals the IProject name.
	 */
	public static String getDefaultMainMenuType3IconName(IProject prj)
	{
		return prj.getName() +"_type3"+".png";
	}
	
	public static String getDefaultMainMenuType4IconName(IProject prj)
	{
		return prj.getName() +"_type4"+".png";
	}
	
	public static String getDefaultMainMenuType5IconName(IProject prj)
	{
		return prj.getName() +"_type5"+".png";
	}


}
