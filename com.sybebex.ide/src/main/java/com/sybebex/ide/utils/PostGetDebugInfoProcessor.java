/*
 * Rewrites a project's DebugInfo/stackFrame.txt with demangled C++ symbol names and turns
 * DebugInfo/core into .gdbinit and coredmp files, by running executables from the SDK toolchain
 * bin directory. The constructor derives every tool and file path, and run() then calls
 * processStackFrameTxtFile() and processCoreFile() independently, each only when its input file
 * exists. The stack-frame path loads lines into StackFrameTxtLineInfo objects and sends all
 * symbols to the demangler in one call. It then pairs the demangler's output lines with the inputs
 * by position, edits the lines in memory and overwrites the file. Every process is run through
 * processExec(), which returns its standard output lines.
 */
package com.sybebex.ide.utils;

import com.sybebex.ide.IConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.CoreException;

public class PostGetDebugInfoProcessor {

	//// variables ///////////////////////////////////////////////////////////
	private String sdkRoot = null;
	private String m_currentProjectRoot = null;
	
	/**
	 * Fixed by the constructor; run() builds its own stackFrame.txt and core paths with
	 * File.separator rather than reading these fields.
	 */
	private String stackFrameTxtFilePath = null;
	private String armCppFiltFilePath = null;
	private String coreFilePath = null;
	private String gdbPostFilePath = null;
	private String targetDebugFolderPath = null;

	
	/**
	 * One line of stackFrame.txt with its zero-based position; line is mutable so replaceSymbol()
	 * edits the text in place before the list is written back.
	 */
	class StackFrameTxtLineInfo{
		public int lineNo = -1;
		public String line = null;
		public StackFrameTxtLineInfo( int lineNo, String line ){
			this.lineNo = lineNo;
			this.line = line;
		}
		
		public int getLineNo(){
			return this.lineNo;
		}
		
		public String getLine(){
			return this.line;
		}
		
		// A symbol line starts with a 10-character "0x" address followed by a space.
		public boolean __isSymbolContained(){
			
			// Example: "0x0001a2b4 _Z3foov" passes all three checks: at least 12 characters so
			// address, space and symbol fit, the "0x" prefix, and a space at index 10 right after
			// the 10-character address.
			if ( this.line.length() < 12 ){
				return false;
			}
			if ( !this.line.startsWith("0x") ){
				return false;
			}			
			if ( this.line.charAt(10) != ' ' ){
				return false;
			}			
			return true;
		}
		
		public boolean isSymbolContained(){
			return __isSymbolContained();
		}
		
		public String getSymbolAddress( boolean checkIfContainingSymbol ){
		
			String addr = "";
			
			if ( checkIfContainingSymbol ){
				if ( !__isSymbolContained() ){
					return addr;
				}
			}
			
			// Without the check a line shorter than 10 characters makes substring throw; with it,
			// "0x0001a2b4 _Z3foov" gives "0x0001a2b4".
			addr = this.line.substring( 0, 10 );
					
			return addr;
		}
		
		private String __getSymbol( boolean checkIfContainingSymbol ){
			
			String symbol = "";
			
			if ( checkIfContainingSymbol ){
				if ( !__isSymbolContained() ){
					return symbol;
				}
			}
		
			
			// Limit 3 keeps any trailing text in the third element, so the symbol is the second
			// token: "0x0001a2b4 _Z3foov rest" gives "_Z3foov". Two spaces after the address give
			// an empty token, which callers treat as no symbol. Callers pass false only after
			// isSymbolContained() has returned true.
			String[] lineSplit = this.line.split(" ", 3 );
			symbol = lineSplit[1];
					
			return symbol;
			
		}
		
		public String getSymbol( boolean checkIfContainingSymbol ){
			return __getSymbol( checkIfContainingSymbol );
		}
		
		
		/**
		 * Returns the replaced symbol, or an empty string with the line left unchanged when
		 * newSymbol is null (as a map lookup yields for an unknown symbol) or the line has no
		 * symbol.
		 */
		public String replaceSymbol( String newSymbol, boolean checkIfContainingSymbol ){
			
			assert( newSymbol != null );
			if ( newSymbol == null ){
				return "";
			}
		
			String oldSymbol = __getSymbol( checkIfContainingSymbol );
			if ( oldSymbol == null || oldSymbol.isEmpty() ){
				return "";
			}
			
			// String.replace swaps every occurrence of the old symbol in the line, not only the
			// token after the address.
			this.line = this.line.replace( oldSymbol, newSymbol );
			
			return oldSymbol;
		}
			
	}
	
	public PostGetDebugInfoProcessor( String sdkRootPath, String currentProjectRoot, String targetDebugFolderPath ){
		
		// Make member variale intialization.
		this.sdkRoot = sdkRootPath;
		this.m_currentProjectRoot = currentProjectRoot;
		
		// stackFrame.txt and core sit in the project's DebugInfo folder, and both tools come from
		// the same SDK toolchain bin directory.
		this.stackFrameTxtFilePath = this.m_currentProjectRoot + IConstants.FILE_SEP_STR + "DebugInfo" + IConstants.FILE_SEP_STR + "stackFrame.txt";
		this.armCppFiltFilePath = this.sdkRoot + IConstants.PATH_TOOLS_TOOLCHAINS_ARM_BIN + IConstants.FILE_SEP_STR + "arm-samsung-nucleuseabi-c++filt.exe";
		this.coreFilePath = this.m_currentProjectRoot + IConstants.FILE_SEP_STR + "DebugInfo" + IConstants.FILE_SEP_STR + "core";
		this.gdbPostFilePath = this.sdkRoot + IConstants.PATH_TOOLS_TOOLCHAINS_ARM_BIN + IConstants.FILE_SEP_STR + "GdbPost.exe";
		this.targetDebugFolderPath = targetDebugFolderPath;
	
	}
	
	
	
	
	
	// It compiles the stackFrame.txt file. And returns the list of line-by-line informations.
	// In case of a failure, it returns an empty list.
	public List< StackFrameTxtLineInfo > extractLineInfoList( File stackFrameTxtFile ){
	
		List< StackFrameTxtLineInfo > lineInfoList = new ArrayList< PostGetDebugInfoProcessor.StackFrameTxtLineInfo >();
		
		BufferedReader reader = getBufferedReader( stackFrameTxtFile, null );
		if ( reader == null ){
			return lineInfoList;
		}
		
		try {
			String line;
			// Starts at -1 and is incremented before use, so the first line gets number 0.
			int lineNo = -1;
			while ( ( line = reader.readLine() ) != null ) {
				lineNo ++ ;
				
				StackFrameTxtLineInfo lineInfo = new StackFrameTxtLineInfo( lineNo, line );
				
				lineInfoList.add( lineInfo );
				
			}
		} catch (IOException e) {
			// A read failure discards lines already read, so callers see the same empty list as
			// for a missing file.
			e.printStackTrace();
			lineInfoList.clear();
		}
		
		
		// Close
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		return lineInfoList;
	}
	
	public List<String> extractMangledSymbolList( List< StackFrameTxtLineInfo > lineInfoList ){
		
		List<String> mangledSymbolList = new ArrayList< String >();

		// Get mangled function names.
		
		final int lineInfoListSize = lineInfoList.size();
		for ( int n = 0 ; n < lineInfoListSize ; n ++ ){
			StackFrameTxtLineInfo lineInfo = lineInfoList.get(n);
			String symbol = lineInfo.getSymbol( true );
			
			// Only symbol lines contribute, in file order and with duplicates kept, which is the
			// order mapMangledAndDemangledSymbols() pairs by index.
			if ( symbol != null && !symbol.isEmpty() ){
				mangledSymbolList.add( symbol );
			}
		}
		
		return mangledSymbolList;
	}
	
	public String makeCmdLineArgsForArmCppFilt( List<String> mangedSymbolList ){
		
		final StringBuilder sb = new StringBuilder();
		
		final int size = mangedSymbolList.size();
		for ( int n = 0 ; n < size ; n ++ ){
			
			String line = mangedSymbolList.get(n);
			// A space precedes each symbol, so ["_Z3foov", "_Z3barv"] gives " _Z3foov _Z3barv" and
			// an empty list gives "".
			sb.append( ' ' );
			sb.append( line );
		}
		
		final String spaceSeperatedMangledSymbols = sb.toString();

		return spaceSeperatedMangledSymbols;
	}
	
	public List<String> execArmCppFilt( String cmdLine ){
		List<String> result = new ArrayList< String >();
		
		if ( cmdLine == null || cmdLine.isEmpty() ){
			return result;
		}
		
		try {
			// Runtime.exec(String) splits the command on whitespace, so cmdLine must begin with
			// the tool path and a path holding a space is split apart.
			result = processExec( Runtime.getRuntime().exec( cmdLine ) );
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public List<String> convertMangledToDemangled( List<String> mangedSymbolList ){
		
		List<String> demangledSymbolList = new ArrayList< String >();
		
		// A missing or non-executable tool yields an empty list, so the caller sees a size
		// mismatch and builds no map.
		if ( this.armCppFiltFilePath == null ){
			return demangledSymbolList;
		}
		
		File theFile = new File( this.armCppFiltFilePath );
		if ( !theFile.exists() ){
			return demangledSymbolList;
		}
		if ( !theFile.canExecute() ){
			return demangledSymbolList;
		}
		
		// The tool path and each symbol are passed as separate arguments, so a space in the path
		// stays part of the path.
		List<String> cmdList = new ArrayList< String >();
		cmdList.add( this.armCppFiltFilePath );
		cmdList.addAll( mangedSymbolList );
		
		List<String> result = this.execArmCppFiltArray( cmdList.toArray( new String[ cmdList.size() ] ) );
		
		// Each output line of the tool is taken as one demangled symbol, in the order the mangled
		// symbols were passed.
		final int resultSize = result.size();
		for ( int n = 0 ; n < resultSize ; n ++ ){
			String demangledSymbol = result.get(n);
			demangledSymbolList.add( demangledSymbol);
		}
		
		return demangledSymbolList;
	}
	
	private List<String> execArmCppFiltArray( String[] cmdArray ){
		List<String> result = new ArrayList< String >();
		try {
			result = processExec( Runtime.getRuntime().exec( cmdArray ) );
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public Map<String, String> mapMangledAndDemangledSymbols( List<StackFrameTxtLineInfo> lineInfoList ){
	
		// TreeMap keeps keys sorted; a mangled symbol on several lines is put once per line and
		// the last value wins.
		Map<String, String> symbolMap = new TreeMap< String, String >();
		
		List<String> mangledSymbolList = this.extractMangledSymbolList( lineInfoList );
		if ( mangledSymbolList == null || mangledSymbolList.isEmpty() ){
			return symbolMap;
		}
		
		List<String> demangledSymbolList = this.convertMangledToDemangled( mangledSymbolList );
		if ( mangledSymbolList == null || mangledSymbolList.isEmpty() ){
			return symbolMap;
		}
		
		// Error
		if ( mangledSymbolList.size() != demangledSymbolList.size() ){
			assert( mangledSymbolList.size() == demangledSymbolList.size() );
			return symbolMap;
		}
		
		
		// Output line n is assumed to belong to input symbol n; the size check above is the only
		// guard, so a tool printing more or fewer lines yields an empty map.
		final int size = mangledSymbolList.size();
		for ( int n = 0 ; n < size ; n ++ ){
			String mangled = mangledSymbolList.get(n);
			String demangled = demangledSymbolList.get(n);
			
			symbolMap.put( mangled, demangled );
		}
		
		return symbolMap;
	}
	
	public void replaceMangledWithDemangled( List<StackFrameTxtLineInfo> o_lineInfoList, Map<String, String> symbolMap ){
		
		final int size = o_lineInfoList.size();
		for ( int n = 0 ; n < size ; n ++ ){
			StackFrameTxtLineInfo lineInfo = o_lineInfoList.get(n);
			
			// Checking first lets getSymbol(false) and replaceSymbol(..., false) skip their own
			// check without splitting a line that has no space.
			if ( lineInfo.isSymbolContained() ){
				String oldSymbol = lineInfo.getSymbol( false );
				String newSymbol = symbolMap.get( oldSymbol );
				
				lineInfo.replaceSymbol( newSymbol, false );
			}
		}
		
	}
	
	public boolean replaceMangledWithDemangled( File stackFrameTxtFile, List<StackFrameTxtLineInfo> lineInfoList ){
	
		// Only Overwrite is done.
		
		boolean isSuccess = false;
		
		// FileOutputStream without append truncates the file here, so from now on the text exists
		// only in lineInfoList.
		BufferedWriter writer = getBufferedWriter( stackFrameTxtFile, null );
		if ( writer == null ){
			return isSuccess;
		}
		
		try {
			final int size = lineInfoList.size();
			for ( int n = 0 ; n < size ; n ++ ){
				StackFrameTxtLineInfo lineInfo = lineInfoList.get(n);
				String line = lineInfo.getLine();
				
				// Every line, the last included, ends with a single '\n' whatever line endings the
				// file had.
				writer.write( line + '\n' );
			}
			
			isSuccess = true;
			
		} catch (IOException e) {
			e.printStackTrace();
			assert(false);
		}
		
		// Close
		try {
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return isSuccess;
		
	}
	
	public BufferedReader getBufferedReader( File file, String charsetName ){
		
		FileInputStream fis;
		try {
			fis = new FileInputStream( file );
		} catch (FileNotFoundException e) {
			assert(false);
			e.printStackTrace();
			return null;
		}
		InputStreamReader isr;
		try {
			// A null or empty charsetName uses the platform default; any other value uses
			// ISO-8859-1 whatever name was passed.
			if ( charsetName == null || charsetName.isEmpty() ){
				isr = new InputStreamReader(fis);
			}else{
				isr = new InputStreamReader( fis, "ISO-8859-1" );
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		BufferedReader reader= new BufferedReader(isr);
		
		return reader;
	}
	
	public BufferedWriter getBufferedWriter( File file, String charsetName ){
		
		FileOutputStream fos;
		try {
			fos = new FileOutputStream( file );
		} catch ( FileNotFoundException e) {
			assert(false);
			e.printStackTrace();
			return null;
		}
		OutputStreamWriter osr;
		try {
			// Same rule as getBufferedReader(); this class passes null to both, so the file is
			// read and written in the same charset.
			if ( charsetName == null || charsetName.isEmpty() ){
				osr = new OutputStreamWriter(fos);
			}else{
				osr = new OutputStreamWriter( fos, "ISO-8859-1" );
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		BufferedWriter writer= new BufferedWriter(osr);
		
		return writer;
	}
	
	public boolean processStackFrameTxtFile(){
		
		if ( this.stackFrameTxtFilePath == null ){
			return false;
		}
		
		// False for a missing or unreadable file, a file with no lines, or no symbol pairs; in
		// each of these cases the file is never opened for writing.
		File theFile = new File( this.stackFrameTxtFilePath );
		if ( !theFile.exists() ){
			return false;
		}
		if ( !theFile.canRead() ){
			return false;
		}
		
		List< StackFrameTxtLineInfo > lineInfoList = this.extractLineInfoList( theFile );
		
		if ( lineInfoList == null || lineInfoList.isEmpty() ){
			return false;
		}
		
		Map<String, String> symbolMap = this.mapMangledAndDemangledSymbols( lineInfoList );
		if ( symbolMap == null || symbolMap.isEmpty() ){
			return false;
		}
		
		List< StackFrameTxtLineInfo > o_lineInfoList = lineInfoList;
		this.replaceMangledWithDemangled( o_lineInfoList, symbolMap );
		List< StackFrameTxtLineInfo > symbolReplacedLineInfoList = o_lineInfoList; // for Readability
		
		boolean result = this.replaceMangledWithDemangled( theFile, symbolReplacedLineInfoList );
		if ( result == false ){
			return false;
		}
		
		return true;
	}
	
	
	public List<String> execGdbPost( String exePath, String debugLibFolderPath, String coreFilePath, String outputFolderPath ){
		List<String> result = new ArrayList< String >();
		
		if ( debugLibFolderPath == null || debugLibFolderPath.isEmpty() ){
			return result;
		}
		if ( coreFilePath == null || coreFilePath.isEmpty() ){
			return result;
		}
		if ( outputFolderPath == null || outputFolderPath.isEmpty() ){
			return result;
		}
		
		

		// An argument array keeps each path as one argument even if it holds spaces.
		String[] cmdArray = { exePath, debugLibFolderPath, coreFilePath, outputFolderPath };

		try {
			result = processExec( Runtime.getRuntime().exec( cmdArray ) );
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	
	public boolean processCoreFile(){
		
		if ( this.gdbPostFilePath == null ){
			return false;
		}
		
		File theFile = new File( this.gdbPostFilePath );
		if ( !theFile.exists() ){
			return false;
		}
		if ( !theFile.canExecute() ){
			return false;
		}
		
		// The target debug folder serves as both debug library folder and output folder; the
		// output lines are ignored and success rests only on the files checked below.
		this.execGdbPost(  this.gdbPostFilePath, this.targetDebugFolderPath, 
				this.coreFilePath, this.targetDebugFolderPath );
		
		// Both .gdbinit and coredmp must exist in the target debug folder for a true result.
		String strOoutputFile1 = this.targetDebugFolderPath + File.separator + ".gdbinit";
		File outputFile1 = new File( strOoutputFile1 );
		if ( !outputFile1.exists() ){
			return false;
		}
		
		String strOutputFile2 = this.targetDebugFolderPath + File.separator + "coredmp";
		File outputFile2 = new File( strOutputFile2 );
		if ( !outputFile2.exists() ){
			return false;
		}
		
		return true;	
	}
	
	public void run() throws CoreException {
		
		////////////////////////////////////////////
		//stackFrame.txt file should exist.		
		String stackFrameTxtFilePath = m_currentProjectRoot + File.separator + "DebugInfo" + File.separator + "stackFrame.txt";
		File stackFrameTxtFile = new File( stackFrameTxtFilePath );
		// A failure in the first step does not stop the second; outcomes are only printed, so
		// run() itself reports neither.
		if ( stackFrameTxtFile.exists() ){
			boolean isSuccess = this.processStackFrameTxtFile();
			if ( isSuccess ){
				System.out.println("Post-processing for stackFrame.txt: Success");
			}else{
				System.out.println("Post-processing for stackFrame.txt: Failure");
			}
		}
		
		
		////////////////////////////////////////////
		//core file should exist.		
		String coreFilePath = m_currentProjectRoot + File.separator + "DebugInfo" + File.separator + "core";
		File coreFileFile = new File( coreFilePath );
		if ( coreFileFile.exists() ){
			boolean isSuccess = this.processCoreFile();
			if ( isSuccess ){
				System.out.println("Post-processing for core: Success");
			}else{
				System.out.println("Post-processing for core: Failure");
			}
		}

	}
	
	
	
	// Returns the lines of the process's standard output once it ends.
	private List<String> processExec( Process p ) throws IOException, InterruptedException {

		// Output is read to end of stream before waitFor(), so this blocks until the process
		// closes its output; finally closes the reader even when reading fails.
		BufferedReader input = new BufferedReader( new InputStreamReader( p.getInputStream() ) );
		List<String> result = new ArrayList<String>();

		try {
			String line;
			while ( ( line = input.readLine() ) != null ) {
				result.add( line );
			}
			p.waitFor();
		} finally {
			input.close();
		}
		
		return result;
	}
	
}
