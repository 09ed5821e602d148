/*
 * Runs four API analyses on a built project configuration and turns their text reports into editor
 * markers. doCheck first requires analysis files in the workspace repository for this project and
 * configuration. It then calls the version, compatibility, internal and sensor checks in that
 * order, and passes each report with findings to parseMarker. parseMarker takes the marker kind
 * from '=' header lines and hands each '#' finding line to addMarker, which reads the file, line
 * and API and appends an EditorMarkerInfo to markerList. The whole list is added to the project
 * once at the end, and clearMarkers empties it and removes the four API marker kinds.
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
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.xml.sax.SAXException;

/**
 * Api Check Class
 * 
 */
public class ApiChecker {
    /**
     * Section titles that parseMarker looks for inside '=' header lines to choose the marker kind;
     * the first three also build the no-findings text that doCheck compares against.
     */
    static final String STR_API_VERSION = "API Version Check";
    static final String STR_API_COMPATIBILITY = "API Compatibility Check";
    static final String STR_INTERNAL_API = "Internal API Check";
    static final String STR_SENSOR_API = "Sensor API Check";

    private IProject project;
    private String configName;
    private String configDir;
    /**
     * Findings from all checks of a doCheck call; doCheck never resets it, only clearMarkers does.
     */
    private List<EditorMarkerInfo> markerList;
    private IProgressMonitor monitor;
    
    /**
     * Stays null unless doCheck stops early because the analysis files are missing.
     */
    private String errorMsg = null;
    

    /**
     * Marker kind used for the next '#' line; set by '=' headers and kept across reports and
     * calls, so a report with no header uses the kind last seen.
     */
    private int markerType = MarkerUtil.MARKERTYPE_API_VERSION;

    public ApiChecker(IProject project, String configName, IProgressMonitor mon) {
        this.project = project;
        this.configName = configName;
        this.markerList = new ArrayList<EditorMarkerInfo>();
        // Project-relative prefix for report file paths: configName "Debug" gives ".Debug/".
        this.configDir = "." + configName + "/";
        
        // A null monitor is replaced so every later monitor call can run without a null check.
        if (mon == null) monitor = new NullProgressMonitor();
        else this.monitor = mon;
    }

    /**
     * Returns false with errorMsg set only when the analysis files are missing; an IOException or
     * SAXException from one check is printed, that check is skipped and the method still returns
     * true.
     */
    public boolean doCheck() {
        
        String badaSDKHome = IdePlugin.getDefault().getSDKPath(project);
        String manifestFilePath = project.getLocation().append("manifest.xml").toOSString();
        
        monitor.beginTask("API check", 5);
        // Joined with the platform's separator, so the analysis calls receive a path of this system.
        String repositoryRoot = ResourcesPlugin.getWorkspace().getRoot().getLocation()
                .toOSString()
                + File.separator
                + "repository"
                + File.separator
                + project.getName()
                + File.separator + configName;
        
        if(!AnalysisUtil.hasAnalysysFiles(repositoryRoot)){
            errorMsg = "Build the project to check APIs.";
            return false;
        }

        // Check API version
        monitor.subTask(STR_API_VERSION);
        try {
            List<String> results = FAPIAnalysis.FAnalysisVersionCheck(badaSDKHome,
                    manifestFilePath, repositoryRoot);
            // A first entry of the form " API Version Check  - NoFunctionList" means no findings,
            // so the report is not parsed.
            if(results.size()>0 && !results.get(0).equals(" "+STR_API_VERSION+"  - NoFunctionList"))parseMarker(results);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        monitor.worked(1);
        
        // Check API compatibility
        monitor.subTask(STR_API_COMPATIBILITY);
        try {
            List<String> results = FAPIAnalysis.FAnalysisCompatibilityCheck(badaSDKHome,
                    manifestFilePath, repositoryRoot);
            if(results.size()>0 && !results.get(0).equals(" "+STR_API_COMPATIBILITY+"  - NoFunctionList"))parseMarker(results);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        monitor.worked(1);
        
        // Check InternalAPI
        monitor.subTask(STR_INTERNAL_API);
        try {
            List<String> results = FAPIAnalysis.FAnalysisInternalCheck(badaSDKHome,
                    manifestFilePath, repositoryRoot);
            if(results.size()>0 && !results.get(0).equals(" "+STR_INTERNAL_API+"  - NoFunctionList"))parseMarker(results);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        monitor.worked(1);
        
        // Check SensorAPI
        monitor.subTask("Sensor Check");
        try {
            // The sensor check takes no manifest and has no no-findings text, so any non-empty
            // report is parsed.
            List<String> results = FAPIAnalysis.FAnalysisSensorCheck(badaSDKHome,repositoryRoot);
            if(results.size()>0)parseMarker(results);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        monitor.worked(1);
        
        // Add markers
        monitor.subTask("Add markers");
        // Markers are added in one call after all four checks, each carrying the kind that was
        // current when its line was parsed.
        if(markerList.size()>0)MarkerUtil.addMarkers(project, markerList);
        
        monitor.done();
        
        return true;
    }
    
    public String getErrorMsg(){
        return errorMsg;
    }

    public void clearMarkers() {
        markerList.clear();
        MarkerUtil.removeMarkers(project, "com.sybebex.ide.api_version");
        MarkerUtil.removeMarkers(project, "com.sybebex.ide.api_compatibility");
        MarkerUtil.removeMarkers(project, "com.sybebex.ide.internal_api");
        MarkerUtil.removeMarkers(project, "com.sybebex.ide.sensor_api");
    }
    
    public boolean hasMarker() {
        if (markerList.size() > 0) return true;
        else return false;
    }

    /**
     * Parses one '#' line. With exactly five tokens, for example "# 2.0 Osp::Foo 42 ../src/a.cpp",
     * the line is 42 and the file is ../src/a.cpp. The text before "42", without its first token,
     * splits at its last space into version "2.0" and API "Osp::Foo". The result is "Osp::Foo -
     * API Version 2.0" on .Debug/../src/a.cpp, added only if that file exists.
     */
    private void addMarker(int markerType, IProject project, String configDir, String text) {

        String[] strings = text.trim().split("\\s+");
        String fileName = "";
        String strLine = null;

        if (strings.length != 5) {
            // Locate the file name by a ".." preceded by a space; the line number is the token before it.
            int pos = text.lastIndexOf("..");
            // Matches before index 10 are ignored; the loop stops at the first '..' from the right
            // that follows a space, or when no match is left.
            while(pos != -1 && pos >= 10){
                if(text.charAt(pos-1) == ' '){
                    fileName = text.substring(pos).trim();
                    String tmpLine = text.substring(0,pos-1).trim();
                    pos = tmpLine.lastIndexOf(' ');
                    if( pos != -1){
                        strLine = tmpLine.substring(pos+1);
                        
                        // A line token with any non-digit leaves strLine empty, so the method
                        // returns below.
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

        if (strLine == null || strLine.length() == 0) return;

        int fileNamepos = text.lastIndexOf(fileName);
        int strLinePos = -1;

        if (fileNamepos != -1) {
            // Searches back from the start of the file name so that the line number in front of it
            // is found; a result of -1 (not found, or the number at index 0) drops the line.
            strLinePos = text.lastIndexOf(strLine, fileNamepos) - 1;
        }

        if (strLinePos == -1 || fileNamepos == -1) return;

        int line = -1;
        try {
            // Still fails for digit strings too large for an int.
            line = Integer.parseInt(strLine);
        } catch (NumberFormatException ex) {
            return;
        }
        IFile file = project.getFile(configDir + fileName);

        if (file != null) {
            if(file.exists()){
                // Keeps the text before the line number, drops its first token, and splits the
                // rest at its last space.
                text = text.substring(0, strLinePos).trim();
                int pos = text.indexOf(' ');

                if (pos != -1) {
                    text = text.substring(pos).trim();

                    pos = text.lastIndexOf(' ');
                    String version;
                    String usedApi; 
                    if( pos != -1){
                        version = text.substring(0, pos).trim();
                        usedApi = text.substring(pos + 1).trim();
                    } else{
                        // When only one word is left it becomes the API and the version is a
                        // blank.
                        version = " ";
                        usedApi = text;
                    }
                    
                    String desc="";
                    // A kind with no case leaves desc empty, but the marker is still added.
                    switch(markerType){
                        case MarkerUtil.MARKERTYPE_API_VERSION:
                            desc = usedApi+" - API Version "+version;
                            break;
                        case MarkerUtil.MARKERTYPE_API_COMPATIBILITY:
                            desc = usedApi+" - May be incompatible";
                            break;
                        case MarkerUtil.MARKERTYPE_INTERNAL_API:
                            desc = usedApi+" - Cannot be used";
                            break;
                        case MarkerUtil.MARKERTYPE_SENSOR_API:
                            desc = usedApi+" - Cannot be used with "+version+" enumlator";
                            break;
                    }   
                    
                    EditorMarkerInfo info = new EditorMarkerInfo(markerType, file, line,desc);
                    markerList.add(info);
                }
            }
        }
    }


    /**
     * Lines of 20 characters or fewer are skipped, headers included. '#' is tested after trimming
     * and '=' before, and any other line is ignored.
     */
    private void parseMarker(List<String> list){
        Iterator<String> itList = list.iterator();

        while (itList.hasNext()) {
            String text = itList.next();
            if( text.length() <= 20) continue;
            
            if (text.trim().startsWith("#")) {
                addMarker(markerType,project,configDir,text);                
            } else if(text.startsWith("=")){
                // If a header holds more than one title, the first match in this order wins.
                if( text.indexOf(STR_API_VERSION) != -1 ){
                    markerType = MarkerUtil.MARKERTYPE_API_VERSION;
                } else if( text.indexOf(STR_API_COMPATIBILITY) != -1 ){
                    markerType = MarkerUtil.MARKERTYPE_API_COMPATIBILITY;
                } else if( text.indexOf(STR_INTERNAL_API) != -1 ){
                    markerType = MarkerUtil.MARKERTYPE_INTERNAL_API;
                } else if( text.indexOf(STR_SENSOR_API) != -1 ){
                    markerType = MarkerUtil.MARKERTYPE_SENSOR_API;
                }
            }
        }        
    }
}
