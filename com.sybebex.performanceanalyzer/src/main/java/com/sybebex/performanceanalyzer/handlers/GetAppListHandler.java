/*
 * Picks the device whose application list is fetched, using an optional command parameter, then
 * hands the same event to RefreshAppListHandler to do the refresh.
 */
package com.sybebex.performanceanalyzer.handlers;

import com.sybebex.performanceanalyzer.delegator.ApplicationListDelegator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class GetAppListHandler extends AbstractHandler
{
    private static final String PARM_MSG = "com.sybebex.performanceanalyzer.communicator.appListFrom";
    
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        String message = event.getParameter(PARM_MSG);
        String targetDeviceName = null;
        ApplicationListDelegator appList = ApplicationListDelegator.getInstance();
       
        // With no parameter the current device is kept, and it defaults to "Target" when none is
        // set or the name is empty.
        if(message == null) {
            targetDeviceName = appList.getTargetDevice();
            if(targetDeviceName == null || targetDeviceName.isEmpty())
                appList.setTargetDevice("Target");
            
        } else {
            // The device is cleared first, so a parameter other than "Target" or "Emulator" leaves
            // no device set before the refresh.
            appList.clearTargetDevice();
            if(message.equals("Target")) {
                appList.setTargetDevice("Target");
                
            } else if(message.equals("Emulator"))
                appList.setTargetDevice("Emulator");
                            
        }
        
        // Refresh the application list
        RefreshAppListHandler refreshAppListHandler = new RefreshAppListHandler();
        refreshAppListHandler.execute(event);
        
        return null;
    }
    
    
}
