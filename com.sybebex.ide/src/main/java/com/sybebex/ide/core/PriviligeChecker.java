/*
 * Runs the privilege analysis for one project configuration and turns its report into markers for
 * required and unused privileges. doCheck requires the analysis files in the workspace repository.
 * It then passes the SDK path, the project name, the project's manifest.xml, the SDK's
 * privgroup.xml and that repository folder to the analysis. Each '#' line longer than 30
 * characters becomes a violation marker on the named file, and shorter ones become project-level
 * unused-privilege markers. Markers collect in markerList and are added to the project in one
 * call, and clearMarkers removes both kinds.
 */
package com.sybebex.ide.core;

import com.sybebex.dalrinex.FAPIAnalysis;
import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.utils.AnalysisUtil;
import com.sybebex.ide.utils.EditorMarkerInfo;
import com.sybebex.ide.utils.MarkerUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.xml.sax.SAXException;

/**
 * Privilege Check Class
 * 
 */
public class PriviligeChecker {

    private IProject project;
    private String configName;
    private String configDir;
    private IProgressMonitor monitor;

    /**
     * Not emptied by doCheck or clearMarkers, so entries build up across calls on one instance and
     * hasMarker reflects all of them.
     */
    List<EditorMarkerInfo> markerList;
    
    private String errorMsg = null;

    public PriviligeChecker(IProject project, String configName, IProgressMonitor mon) {
        this.project = project;
        this.configName = configName;
        this.markerList = new ArrayList<EditorMarkerInfo>();
        // The prefix for report file paths: "Debug" gives ".Debug/".
        this.configDir = "." + configName + "/";
        if (mon == null) monitor = new NullProgressMonitor();
        else this.monitor = mon;

    }

    public boolean doCheck() {
        
        // The amount of work is unknown, so progress is shown as indeterminate.
        monitor.beginTask("Privilige checking ...", IProgressMonitor.UNKNOWN);
        
        // Unlike projectRoot, this is built with '/' from the portable path string.
        String repositoryRoot = ResourcesPlugin.getWorkspace().getRoot().getLocation()
                .toString()
                + "/"
                + "repository"
                + "/"
                + project.getName()
                + "/" + configName;
               
        if(!AnalysisUtil.hasAnalysysFiles(repositoryRoot)){
            errorMsg = "Build the project to check privilege violation.";
            return false;
        }
        
        String projectRoot = project.getLocation().makeAbsolute().toOSString() + File.separator;
        String sdkHome = IdePlugin.getDefault().getSDKPath(project);
        
        // privgroup.xml is read from <sdkHome>/Tools/sbuild.
        String sbuildRoot = sdkHome + File.separator + "Tools" + File.separator + "sbuild";

        List<String> results = null;
        try {
            // String.valueOf turns a null SDK path into the text "null" instead of passing null.
            results = FAPIAnalysis.FPrivilegeAnlaysis(
                    String.valueOf(sdkHome),
                    project.getName(),
                    projectRoot + "manifest.xml",
                    sbuildRoot + File.separator + "privgroup.xml",
                    repositoryRoot);
        } catch (IOException e1) {
            // The exception is reported through getErrorMsg and no markers are added.
            errorMsg = e1.toString();
            monitor.done();
            return false;
        } catch (SAXException e1) {
            errorMsg = e1.toString();
            monitor.done();
            return false;
        }
        
        if(results != null && results.size()>0){
            // A report made of only this one line is returned as errorMsg with false, and no
            // markers are parsed.
            if(results.size()==1 && results.get(0).equals("cannot find API information")){
                errorMsg = results.get(0);  
                return false;
            }
            
            parseMarker(results);
    
            if(markerList.size()>0)MarkerUtil.addMarkers(project, markerList);
        }
        
        monitor.done();
        
        return true;
    }
    
    public String getErrorMsg() {
        return errorMsg;
    }
    
    public boolean hasMarker() {
        if (markerList.size() > 0) return true;
        else return false;
    }


    /**
     * Removes both privilege marker kinds from the project; markerList keeps its entries.
     */
    public void clearMarkers() {
        MarkerUtil.removeMarkers(project, "com.sybebex.ide.privilege_violation");
        MarkerUtil.removeMarkers(project, "com.sybebex.ide.privilege_unused");
    }
    
    
    /**
     * '#' lines, tested after trimming, go to addMarker if the untrimmed text is longer than 30
     * characters and otherwise count as an unused privilege; all other lines are ignored.
     */
    private void parseMarker(List<String> list){
        Iterator<String> itList = list.iterator();

        while (itList.hasNext()) {
            String text = itList.next();
            
            if (text.trim().startsWith("#")) {
                if(text.length() > 30)addMarker(text);
                else addUnusedPrivileageMarker(text.trim(),project);
            }
        }        
    }
    
    
    private void addUnusedPrivileageMarker(String text, IResource res) {

        int pos = text.indexOf(' ');
        if (pos != -1) {
            EditorMarkerInfo info = new EditorMarkerInfo(
                                    MarkerUtil.MARKERTYPE_PRIVIVIGE_UNUSED,
                                    res,0,"The "+text.substring(pos).trim()
                                    +" privilege remains unused");
            markerList.add(info);
        }
    }

    private void addMarker(String text){
        
        String[] strings = text.trim().split("\\s+");
        String fileName = "";
        String strLine = null;
        
        if( strings.length != 5 ){
            // Locate the file name by a ".." preceded by a space; the line number is the token before it.
            
            int pos = text.lastIndexOf("..");
            while(pos != -1 && pos >= 10){
                if(text.charAt(pos-1) == ' '){
                    fileName = text.substring(pos).trim();
                    String tmpLine = text.substring(0,pos-1).trim();
                    pos = tmpLine.lastIndexOf(' ');
                    if( pos != -1){
                        strLine = tmpLine.substring(pos+1);
                        
                        for(int i=0;i<strLine.length();i++){
                            if(!Character.isDigit(strLine.charAt(i))){
                                strLine = "";
                                break;
                            }
                        }
                        
                    }
                    break;
                }
                pos = text.lastIndexOf("..", pos - 1);
            }
        } else {
            fileName = strings[4];
            strLine = strings[3];
        }
        
        if( strLine == null || strLine.length() == 0 ) return;
        
        int fileNamepos = text.lastIndexOf(fileName);
        int strLinePos = -1;

        if ( fileNamepos != -1) {
            strLinePos = text.lastIndexOf(strLine, fileNamepos) - 1;
        }
            
        if ( strLinePos == -1 || fileNamepos == -1 ) return;
            
        int line = -1;
        try {
            line = Integer.parseInt(strLine);
        } catch (NumberFormatException ex) {
            return;
        }  
  
        IFile file = project.getFile(configDir + fileName);

        if (file != null){
            
            if(file.exists()){
                text = text.substring(0, strLinePos).trim();
                
                int pos = text.indexOf(' ');
                if (pos != -1) {
                    text = text.substring(pos).trim();
                    
                    pos = text.lastIndexOf(' ');
                    // When only one word is left, no marker is added.
                    if( pos != -1){
                        String privilege = text.substring(0, pos).trim();  
                        String usedApi = text.substring(pos + 1).trim();
                        
                        EditorMarkerInfo info = new EditorMarkerInfo(
                                MarkerUtil.MARKERTYPE_PRIVIVIGE_VIOLATION,
                                file,line,"The "+privilege+" privilege is required for "+usedApi);
                        markerList.add(info);
                    }
                }
            }
        }
    }

    
}
