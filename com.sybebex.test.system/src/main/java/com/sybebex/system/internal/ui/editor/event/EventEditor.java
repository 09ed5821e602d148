package com.sybebex.system.internal.ui.editor.event;

import com.sybebex.system.SystemTestConstants;
import com.sybebex.system.core.TestCaseXmlStore;
import com.sybebex.system.internal.ui.message.EventMessageService;
import com.sybebex.system.model.EventContext;
import com.sybebex.system.model.Image;
import com.sybebex.test.system.action.contribution.SystemTestActionContributor;
import com.sybebex.test.system.util.SystemTestCommonUtil;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.ide.ResourceUtil;

/**
 * Form editor for test case event scripts.
 */
public class EventEditor extends FormEditor implements ISaveablePart2{

	/**
	 * setInput stores the input only in this field, so getEditorInput returns whatever was last
	 * passed to setInput.
	 */
	private IEditorInput	editorInput			= null;
    private EventElementPage  page;
    /**
     * Created by the first successful loadTestCaseXml, bound to that file and never replaced.
     * Methods that dereference it without a null check need a prior load.
     */
    private TestCaseXmlStore TEST_CASE_XML_STORE;
    /**
     * The same list object is returned by every getXMLEventList call made without a loaded
     * context.
     */
    private final ArrayList<EventContext> ALWAYS_EMPTY_EVENT_LIST = new ArrayList<EventContext>();
    public CTabFolder container;

    private boolean propertyChanged = false;
    /**
     * Both flags are set by isSaveOnCloseNeeded and read by promptToSaveOnClose.
     */
    private boolean playClosingFlag = false;  // indicate the current end-user invoked "close" event.
    private boolean recordClosingFlag = false;  // indicate the current end-user invoked "close" event.
    /**
     * Once true, init re-runs super.init only while the editor is dirty.
     */
    private boolean alreadyOpen = false;

    @Override
    public void init( IEditorSite site, IEditorInput input )
            throws PartInitException {
    	// if the editor is still "dirty" state, we have to initialize the componets
    	// with already set properties if the editor is already opened.
    	// ignore further attempts to initialize the editor if it's already opened!
    	if ( isDirty() || !alreadyOpen ) {
            super.init( site, input );
            // do not set the editor activate!! routine
            if ( !isSystemRecording() && !isSystemPlaying()) {
            	// Opening an editor while recording or playing leaves the editor already
            	// registered in SystemTestCommonUtil in place.
            	SystemTestCommonUtil.setActiveEditor( this );
            }
        }
    }
    
    /**
     * The method refers to the current action status if we're in recording mode.
     */
    private boolean isSystemRecording() {
    	// promptToSaveOnClose and isSaveOnCloseNeeded compare against 770 and 773 directly, so
    	// keep them in step with this check.
    	if ( SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RECORD ||
    			SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RECORDPAUSE ) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * The method refers to the current action status if we're in system UI event playing mode.
     */
    private boolean isSystemPlaying() {
    	// The same direct comparisons with 771 and 774 appear in promptToSaveOnClose and
    	// isSaveOnCloseNeeded.
    	if ( SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAY ||
    			SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAYPAUSE ) {
    		return true;
    	}
    	return false;
    }
    
    @Override
    protected void addPages() {
        try {
            page = new EventElementPage(this);
            addPage( page );
            
            // FormEditor's container is a CTabFolder; a zero tab height hides the strip for this
            // single page.
            container = (CTabFolder) getContainer();
           	container.setTabHeight( 0 ); // make the tab height 0
		} catch ( PartInitException e ) {
			e.printStackTrace();
		}
    }

    @Override
    public void doSave( IProgressMonitor monitor ) {
    	/**
    	 * Clean old image files before save operation
    	 */
 	   	page.getControlButton().deleteImageFiles();
    	
        // The repeater value must reach the context before saveTestCaseXml writes it.
        TEST_CASE_XML_STORE.getTestCaseContext().
        	setRepeatCycle( page.getRepeater().getValue() );
        saveTestCaseXml();
        
        /**
         * the whole page is refreshed after saving.
         */
        page.reloadUI();
        
        // re-select to display the last node properties.
        page.getEventElementList().treeItemSelected( true );

        /**
		 * set flag "alreadyOpen" true!!!
		 * do not initialize any components in the init() method 
		 * if tab is already opened.
		 */
        alreadyOpen = true;
        // Refreshes the workspace so it sees the file just written.
        sync();
    } 

    @Override
    public void doSaveAs() {
    	
    }

    @Override
    public boolean isSaveAsAllowed() {
        // Together with the empty doSaveAs, this keeps Save As unavailable.
        return false;
    }

    protected void setInput( IEditorInput input ) {
        this.editorInput = input;
    }

    public IEditorInput getEditorInput() {
        return editorInput;
    }

    public boolean isDirty() {
        return propertyChanged;
    }
    
    public void setDirty( boolean saveable ) {
        this.propertyChanged = saveable;
        // Fired even when the value is unchanged, so the workbench re-reads isDirty.
        firePropertyChange( IEditorPart.PROP_DIRTY );
    }
    
    public EventElementPage getPage(){
    	return page;
    }
    
	public TestCaseXmlStore getTestCaseXmlStore() {
		return this.TEST_CASE_XML_STORE;
	}    

    /**
     * Updates only the XML model, not the tree; it does nothing before the store is loaded.
     */
    public void setXMLEventList( ArrayList<EventContext> eventList ) {
    	if ( TEST_CASE_XML_STORE != null ) {
    		TEST_CASE_XML_STORE.getTestCaseContext().setEventList( eventList );
    	}
    }
    
	/**
	 * Sets list of event <code>contexts</code> in the UI event editor and also in the XML
	 * 
	 * @param eventList list of event contexts
	 */
    public void setEventList( ArrayList<EventContext> eventList ) {
    	// The same list object goes to the tree and the context; if either side is missing,
    	// neither is updated.
    	if ( page != null && TEST_CASE_XML_STORE != null ) {
    		// set value to UI
            page.getEventElementList().setTreeValues( eventList );
            page.getEventElementList().refresh();
            // set value to XML
    		TEST_CASE_XML_STORE.getTestCaseContext().setEventList( eventList );
    	}
    }
    
    public ArrayList<EventContext> getXMLEventList() {
    	if ( TEST_CASE_XML_STORE != null && TEST_CASE_XML_STORE.getTestCaseContext() != null ) {
    		return TEST_CASE_XML_STORE.getTestCaseContext().getEventList();
    	}
    	return this.ALWAYS_EMPTY_EVENT_LIST;
    }
    
    public String getXMLRepeatCycle() {
        String repeatCycle =  TEST_CASE_XML_STORE.getTestCaseContext().getRepeatCycle();	
        // Null, empty or whitespace-only gives "1". Other values are returned untrimmed, so " 3 "
        // stays " 3 ".
        if ( repeatCycle != null && repeatCycle.trim().length() != 0 ) {
			return repeatCycle;
		} else {
			return "1";
		}
    }
    
    /**
     * Sets the repeat cycle in the test case context.
     */
    public void setXMLRepeatCycle( String repeatCycle ) {
    	TEST_CASE_XML_STORE.getTestCaseContext().setRepeatCycle( repeatCycle );
    }
    
    /**
     * Sets first capture <code>location</code> in the test case context.
     * 
     * @param captureLocation string corresponds a first window title captured
     */
    public void setXMLFirstCaptureLocation( String captureLocation ){
    	TEST_CASE_XML_STORE.getTestCaseContext().setCaptureLocation( captureLocation );
    }
    
    public String getXMLFirstCaptureLocation() {
		return TEST_CASE_XML_STORE.getTestCaseContext().getCaptureLocation();
	}    

    public String getXMLLocation() {
		return TEST_CASE_XML_STORE.getTestCaseContext().getLocation();
	}    
    
	/**
	 * Appends the new event context to the event editor
	 * 
	 * @param newContext new event context to be added
	 */
    public void addNewEvent( EventContext newContext ) {
		if ( page != null ) {
			// The list is created on demand so adding to an empty editor works. Only the tree list
			// changes here; saveTestCaseXml copies the tree input into the context.
			if ( page.getEventElementList().getTreeValues() == null ) {
				page.getEventElementList().setTreeValues( new ArrayList<EventContext>() );
			}
            page.getEventElementList().getTreeValues().add( newContext );
            page.getEventElementList().refresh();
		}
    }
	
	/**
	 * Inserts an event at the index
	 * 
	 * @param index index of selected tree item
	 * @param context event context holds event tag and properties
	 */
	public void insertEvent( int index, EventContext context) {
		if ( page != null ) {
			if ( page.getEventElementList().getTreeValues() == null ) {
				page.getEventElementList().setTreeValues( new ArrayList<EventContext>() );
			}
            // Index must be between 0 and the list size; ArrayList.add throws
            // IndexOutOfBoundsException outside that range.
            page.getEventElementList().getTreeValues().add( index, context );
            page.getEventElementList().refresh();
		}
	}
    
	public void removeEvent( EventContext removeContext ) {
		if ( page != null && page.getEventElementList().getTreeValues() != null ) {
			// Removes the first element equal to removeContext; an absent one leaves the list
			// unchanged.
			page.getEventElementList().getTreeValues().remove( removeContext );
            page.getEventElementList().refresh();
		}
	}
    
	/**
	 * Replaces event context with new one
	 * 
	 * @param index index of selected tree item
	 * @param newContext event context holds event tag and properties
	 */
    public void replaceEvent( int index, EventContext newContext ) {
		if ( page != null && TEST_CASE_XML_STORE != null ) {
			/* 
			 * (1) EventElementList - Element validation
			 */
			@SuppressWarnings("unchecked")
			ArrayList<EventContext> eventModels = (ArrayList<EventContext>) page.getEventElementList().getTreeViewer().getInput();
            if ( eventModels == null ) {
                page.getEventElementList().getTreeViewer().setInput( new ArrayList<EventContext>() );
            }
            // Index -1 means newContext is a child: its parent is looked up in the top-level list,
            // the child is swapped inside the parent, and the parent is set back at its own
            // position. If the parent is not top-level or the child is not found, nothing is
            // replaced, but the editor is still marked dirty.
            if ( index != -1 ) {
            	((ArrayList<EventContext>) page.getEventElementList().getTreeViewer().getInput()).
            		set( index, newContext );
            } else {
            	// index == -1 : replace the child node within its parent.
            	EventContext parent = newContext.getParent();
            	if ( parent != null ) {
            		index = eventModels.indexOf( parent );
            		int childIndex = parent.getChildren().indexOf( newContext );
            		if ( childIndex != -1 && index != -1 ) {
            			parent.replaceChild( childIndex, newContext );
            			((ArrayList<EventContext>) page.getEventElementList().getTreeViewer().getInput()).
            				set( index, parent );
            		}
            	}
            }
            
    		setDirty( true );
    	}
    }
    
    /**
     * This method loads TestCase XML and constructs a tree in <code>EventElementList</code>. 
     */
    public boolean loadTestCaseXml() {
    	// Files outside the workspace arrive as FileStoreEditorInput and are resolved through the
    	// local EFS; workspace files go through ResourceUtil.
    	if ( getEditorInput() instanceof FileStoreEditorInput ) {
        	// get IFile
            URI uri = ((FileStoreEditorInput)getEditorInput()).getURI();
            //EFS: extensible file system
            IFileStore location = EFS.getLocalFileSystem().getStore(uri); 
            try {
				// With option 0 no cached copy is made, so a store without a local file yields
				// null and takes the close branch.
				File file = location.toLocalFile(0, null);
				if ( file != null && file.exists() ) {
		            // set part name.
		            setPartName( file.getName() );
		        	// initialize XML store if necessary
		        	if ( TEST_CASE_XML_STORE == null ) {
		        		TEST_CASE_XML_STORE = new TestCaseXmlStore( file );
		        	}
		        	// load xml
		            TEST_CASE_XML_STORE.loadXML();
		            // if page exists, load UI.
		            if ( page != null ) {
		        		page.loadUI();
		        		/**
		        		 * set flag alreadyOpen just to prevent all components from being initialized two times.
		        		 */
		        		alreadyOpen = true;
		            }
		            
				} else {			
					System.out.println( "file(" + file + ") is Null! might be deleted from the filesystem." );
					// Closes without a save prompt; the caller gets false.
					getEditorSite().getPage().closeEditor( this, false );	// close op.
					return false;
				}
			} catch ( CoreException e ) {
                e.printStackTrace();
                return false;
            }        
    		
    	} else {
    		IFile file = ResourceUtil.getFile( getEditorInput() );
			if ( file != null && file.exists() ) {
	            // set part name.
	            setPartName( file.getName() );
	        	// initialize XML store if necessary
	        	if ( TEST_CASE_XML_STORE == null ) {
	        		TEST_CASE_XML_STORE = new TestCaseXmlStore( file );
	        	}
	        	// load xml
	            TEST_CASE_XML_STORE.loadXML();
	            // if page exists, load UI.
	            if ( page != null ) {
	        		page.loadUI();
	            }
			} else {			
				System.out.println( "editorInput is strange!!" );
				getEditorSite().getPage().closeEditor( this, false );	// close op.
				return false;
			}
    	}
    	// Reached only when either branch loaded the file.
    	alreadyOpen = true;
    	return true;
    }
    
    /**
     * Save current page model to ALSO in XML file. The UI components on editor must be saved before this call.
     * <p>
     * <b> of special note : </b>
     * </p>
     * <p>
     * This method is synchronized so that concurrent callers do not interleave the save operation.</p>
     * @return boolean true if saving is successful. otherwise false.
     */
    public synchronized boolean saveTestCaseXml() {
    	boolean result = false;
        if ( TEST_CASE_XML_STORE != null ) {
        	
            @SuppressWarnings("unchecked")
			ArrayList<EventContext> EVENT_MODELS = (ArrayList<EventContext>)page.getEventElementList().getTreeViewer().getInput();
            if ( EVENT_MODELS == null ) {
                EVENT_MODELS = new ArrayList<EventContext>();
                page.getEventElementList().getTreeViewer().setInput( EVENT_MODELS );
            }
        	// update list to XML object
	        TEST_CASE_XML_STORE.getTestCaseContext().setEventList( EVENT_MODELS );
            // The dirty flag is cleared only when the store reports success; after a failure the
            // editor stays dirty.
            result = TEST_CASE_XML_STORE.saveTestCaseContext();
            if ( result ) {
            	setDirty( false );
            }
        }
        return result;
    }

	/**
	 * Asks the user what to do when the editor is closed while recording or playing.
	 */
	public int promptToSaveOnClose() {
		/*
		 * (1) Getting old system status...
		 */
		int oldStatus = SystemTestActionContributor.getActionStatus();

		/*
		 * (1.1) TRY TO RECORDING case...
		 */
		if ( SystemTestCommonUtil.getActiveEditor() != null && 
				SystemTestCommonUtil.getActiveEditor() instanceof EventEditor && 
				SystemTestCommonUtil.getActiveEditor().equals( this ) &&
				recordClosingFlag == true ) {
			// stop TRACE
			if ( oldStatus == SystemTestConstants.STATUS_RECORD || oldStatus == SystemTestConstants.STATUS_RECORDPAUSE ) {
				// Trace is switched off and the status set to 773 before the dialog, so recording
				// is held while the question is open.
				EventMessageService.instance().sendTraceOffMessage();
				SystemTestActionContributor.setActionStatus( SystemTestConstants.STATUS_RECORDPAUSE );
				
				// ask whether to stop the current recording
				String message = "Stop current recording?";
				// On Yes the status becomes 769 and the active editor is cleared before YES lets
				// the workbench save and close.
				if ( MessageDialog.openQuestion( this.getSite().getShell(), "Stop Recording?", message ) ) {
					/**
					 * turn off system recording
					 */
					SystemTestActionContributor.setActionStatus( SystemTestConstants.STATUS_READY );
					SystemTestCommonUtil.setActiveEditor( null );
					return ISaveablePart2.YES;
				} else {
					// restore recording state and trace.
					if ( oldStatus == SystemTestConstants.STATUS_RECORD )  {
						SystemTestActionContributor.setActionStatus( oldStatus );
						// reset trace
						EventMessageService.instance().sendTraceOnMessage();
					}
					return ISaveablePart2.CANCEL;
				}
			}
		}

		/*
		 * (1.2) TRY TO PLAYING case...
		 */
	    // check if the current script is played by replaying thread.
		if ( EventMessageService.openedEditor != null && EventMessageService.openedEditor.equals( this ) && 
		    		( (playClosingFlag == true && oldStatus == SystemTestConstants.STATUS_PLAY ) ||
		    				oldStatus == SystemTestConstants.STATUS_PLAYPAUSE )
		      )
	    {
			// Cleared here so the next close attempt has to be armed again by isSaveOnCloseNeeded.
			playClosingFlag = false;
			// warn that the editor can't be closed while replaying.
			String message = "UI Sequencer is running!";
			MessageBox box = new MessageBox( this.getSite().getShell(), 32 );
			box.setText( "playing" );
			box.setMessage( message );
			box.open();
			// Drops the dirty state forced by isSaveOnCloseNeeded; CANCEL keeps the editor open.
			setDirty( false );
			return ISaveablePart2.CANCEL;
		}
		// DEFAULT leaves the decision to the workbench's standard prompt, based on isDirty.
		return ISaveablePart2.DEFAULT;
	}

	public void dispose() {
		// Clears the static references to this editor so they no longer point at it after
		// disposal.
		if ( SystemTestCommonUtil.getActiveEditor() != null && 
				SystemTestCommonUtil.getActiveEditor().equals( this ) ) {
			SystemTestCommonUtil.setActiveEditor( null );
		}
 		if ( EventMessageService.openedEditor != null && EventMessageService.openedEditor.equals( this ) ) {
 			EventMessageService.openedEditor = null;
		}
		super.dispose();
	}
    
    /**
     * Sync the current edit to mapped source file.
     */
    private void sync() {
        if ( getEditorInput() instanceof FileStoreEditorInput ) {
        	// do nothing!!!
        }else{
            IFile file = ResourceUtil.getFile( getEditorInput() );
            if ( file != null && file.exists() ) {
                IProject project = file.getProject();
                if ( project != null ) {
                    try {
						project.refreshLocal( IProject.DEPTH_INFINITE, null );
					} catch ( CoreException e ) {
						e.printStackTrace();
					}
                }
            } else {
                System.out.println( "editorInput is strange!!" );
            }
        }
    }
    
    /**
     * Gets deleted image list from testcasecontext not from main context!!!.
     */
    public ArrayList<Image> getDeleteImageList(){
    	// Requires the store to have been loaded.
    	return TEST_CASE_XML_STORE.getTestCaseContext().getDeleteImageList();
    }
    
    /**
     * Marks the editor dirty while recording or playing so that closing it prompts the user. 
     * @return default true!!!! to call promptToSaveOnClose().
     */
	public boolean isSaveOnCloseNeeded() {
		IEditorPart activeRuEditor = SystemTestCommonUtil.getActiveEditor();
		int oldStatus = SystemTestActionContributor.getActionStatus();
		/**
		 * (0.1). the editor is replaying its script!!
		 */	
		if ( EventMessageService.openedEditor != null && EventMessageService.openedEditor.equals( this ) &&
				( oldStatus == SystemTestConstants.STATUS_PLAY || oldStatus == SystemTestConstants.STATUS_PLAYPAUSE  )
		   )	
		{	
			System.out.println("enforcing dirty set 1 for catching 'close' event for current playing!");
			playClosingFlag = true;	// this flag will be used!
			// Forcing dirty is what makes closing reach promptToSaveOnClose; the playing case is
			// checked first and wins when both match.
			setDirty( true );
		} else if ( activeRuEditor != null && activeRuEditor.equals( this ) &&
				( oldStatus == SystemTestConstants.STATUS_RECORD || oldStatus == SystemTestConstants.STATUS_RECORDPAUSE  )
		   	)	{	
			System.out.println("enforcing dirty set 1 for catching 'close' event for current recording!");
			recordClosingFlag = true;	// this flag will be used!
			setDirty( true );
		}
		
		// always true so that promptToSaveOnClose() is called.
		return true;
	}
    
}
