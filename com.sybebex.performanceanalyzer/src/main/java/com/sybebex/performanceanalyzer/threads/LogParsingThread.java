package com.sybebex.performanceanalyzer.threads;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.LogParser;

import java.io.File;

/**
* Class for parsing log file 
* 
*/
public class LogParsingThread implements Runnable
{	
	@Override
	public void run()
	{
		try
		{
			// Loops until interrupted. It polls every 500 ms while no log path is queued and
			// otherwise takes the next path.
			while(true)
			{		
				// If file path is empty, Sleep
				if(LogParser.getFilePaths().isEmpty())
					Thread.sleep(500);					    
				// If there is log file list, Start parsing 
				else
				{
					String path = LogParser.getNextPath();
					File file = null;
					
					if(path != null)
			 			file = new File(path);
					
					// Parsing happens only while a project is open.
					if(AnalyzerManager.getProject() != null)
						LogParser.readLog(file, true, true);
				}				
			}
		}
		catch (InterruptedException e)
		{
			
		}	
	}
}
