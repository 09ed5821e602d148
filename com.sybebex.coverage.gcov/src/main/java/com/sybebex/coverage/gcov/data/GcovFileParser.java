/*
 * Reads one gcov-generated annotated file per CoverageFileItem and turns its per-line execution
 * counts into editor markers on the matching source file. parse clears the source's old coverage
 * markers and loads its CDT translation unit into c_unit. It also loads the source text into
 * document, then hands each colon-split gcov line to addMarker. addMarker creates a covered or
 * uncovered marker whose character range setLineRange takes from that document. document and
 * c_unit are fields set by parse and read by the helpers, so a parse call must come before any
 * marker is added.
 */
package com.sybebex.coverage.gcov.data;

import com.sybebex.coverage.gcov.model.CoverageFileItem;
import com.sybebex.coverage.gcov.model.CoverageFuncItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.ISourceRange;
import org.eclipse.cdt.core.model.ISourceReference;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.ui.texteditor.MarkerUtilities;

/**
 * this class parses gcov files.
 */
public class GcovFileParser {

	IFolder workingFolder;
	private ITranslationUnit c_unit;
	/**
	 * Text of that source file; addMarker takes each marked line's character range from it.
	 */
	private IDocument document;
	
	/**
	 * Constructor
	 * @param workingFolder
	 */
	public GcovFileParser(IFolder workingFolder) {
		this.workingFolder = workingFolder;
	}
	
	/**
	 * Linear search by exact function name; returns the first match or null.
	 */
	private CoverageFuncItem findFuncItem(List<CoverageFuncItem> list, String name) {
		Iterator<CoverageFuncItem> itName = list.iterator();
		while (itName.hasNext()) {
			CoverageFuncItem item = itName.next();
			if (item.getFuncName().equals(name)) {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Builds a label such as name(int,char*) : int; parameter types are added only for C++
	 * translation units and the return type only when non-empty, so a C function gives name : int.
	 */
	private String getFunctionName(IFunctionDeclaration function) {
		String functionName = function.getElementName();
		StringBuffer name = new StringBuffer(functionName);
		ITranslationUnit tu = function.getTranslationUnit();

		if (tu != null && tu.isCXXLanguage()) {
			appendParameters(name, function);
		}

		String ret = function.getReturnType();
		if (ret != null && ret.length() > 0) {
			name.append(" : ");
			name.append(ret);
		}

		return name.toString();
	}
	
	private void appendParameters(StringBuffer sb, IFunctionDeclaration fd) {
		String[] params = fd.getParameterTypes();
		sb.append('(');
		for (int i = 0; i < params.length; i++) {
			sb.append(params[i]);
			if (i != params.length - 1) {
				sb.append(',');
			}
		}
		sb.append(')');
	}
	
	/**
	 * Prefers the CDT model: the first direct child function declaration whose source range covers
	 * lineNum supplies the label. With no c_unit or no match, it falls back to the gcov line text
	 * after the second colon.
	 */
	private String parseFuncName(String buffer, int lineNum) {
		if (c_unit != null) {
			try {
				ICElement[] elements = c_unit.getChildren();
				for (int i = 0; i < elements.length; i++) {
					if (elements[i] instanceof ISourceReference && elements[i] instanceof IFunctionDeclaration) {
						try {
							ISourceRange range = ((ISourceReference) elements[i]).getSourceRange();
							if ((lineNum >= range.getStartLine()) && (lineNum <= range.getEndLine())) {
								return getFunctionName((IFunctionDeclaration)elements[i]);
							}
						} catch (CModelException e) {}
					}
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}			
		}
		//10:    3:unsigned int GetTenTimes(unsigned int a)
		int index = buffer.indexOf(':');
		if (index != -1) {
			buffer = buffer.substring(index + 1);
		}
		index = buffer.indexOf(':');
		if (index != -1) {
			buffer = buffer.substring(index + 1);
		}
		return buffer;
	}
	
	private ITranslationUnit getTranslationUnit(IFile file) {
		// CoreModel yields a translation unit only for files it treats as C or C++; anything else
		// gives null.
		Object element = CoreModel.getDefault().create(file);
		if (element instanceof ITranslationUnit) {
			return (ITranslationUnit) element;
		}
		return null;
	}	
	
	protected void parse(CoverageFileItem item) {		
		List<CoverageFuncItem> newList = new ArrayList<CoverageFuncItem>();
		item.getFuncList();
				
		String fileName = item.getCreatedFileName();
		// The gcov file is looked up by the name gcov reported and refreshed first, so a file gcov
		// has just written on disk is visible to exists.
		IFile file = workingFolder.getFile(fileName);
		try {
			file.refreshLocal(IFile.DEPTH_ONE, null);
		} catch (CoreException e1) {
			e1.printStackTrace();
		}			
		if (file != null && file.exists()) {				
			IProject project = file.getProject();
			// The project-relative path set by GcdaFileParser is resolved from the project root.
			IFile sourceFile = project.getFile(item.getFilePath());
			if (sourceFile != null) {
				// Old markers are removed before new ones are added, so running collection again
				// does not stack duplicates on the same lines.
				deleteMarkers(sourceFile);
				c_unit = getTranslationUnit(sourceFile);
			}
			
			String line = null;
			String lineNum = null;
			String execCount = null;
			try {
				try (InputStream source = sourceFile.getContents()) {
					// The source text is decoded with the file's own charset; setLineRange takes
					// character offsets from this document.
					document = new Document(new String(source.readAllBytes(), sourceFile.getCharset()));
				}
				InputStreamReader reader = new InputStreamReader(file.getContents());
				BufferedReader in = new BufferedReader(reader);
				
				while ((line = in.readLine()) != null) {
					String[] sline = line.split(":");
					if (sline.length >= 3 && sourceFile != null) 
					{
						addMarker(sourceFile, sline);
					}						
    				if(line.startsWith("function ") == false)
    					continue;
    				
    				// For a line starting with "function ", the second space-separated word is the
    				// name, and names starting with __tcf are passed over.
    				String[] fline = line.split(" ");
    				if(fline.length <= 1)
    					continue;
    				
    				String name = fline[1];
    				if(name.startsWith("__tcf"))
    					continue;
    				
    				
    				// The first 12 characters serve as a prefix; following lines sharing it are
    				// read and dropped, the first differing line is marked as a source line, and
    				// reaching the end of the file stops the read.
    				String funcFrefix = line.substring(0, 12);
    				String nextLine;
    				// read the main flow lines
    				while(((nextLine = in.readLine()) != null) && nextLine.startsWith(funcFrefix))				
    				{
    					// not attached to working model at this time
    					
    				}
    				if(nextLine == null)
    					break;
    				
    				String[] nline = nextLine.split(":");
    				if(nline.length < 3)
    					continue;
    				
    				if (sourceFile != null) 
    				{
    					addMarker(sourceFile, nline);
    				}					
				}				
				reader.close();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (CoreException e) {
				e.printStackTrace();
			}
			item.setFuncList(newList);
		}
	}	
	
	/**
	 * "#####" in the count field gets the uncovered marker; a count starting with a digit gets the
	 * covered marker with message "executed: N"; "-" and anything else get none. A bad line number
	 * or a line past the document's end is printed and skipped.
	 */
	private void addMarker(IFile file, String[] s) {
		
		if (file == null) return;
		
		try {
			String execCount = s[0].trim();
			String lineNum = s[1].trim();
			if (execCount.equals("#####")) {
				Map attributes = new HashMap();
				MarkerUtilities.setMessage(attributes, "Not Covered");
				MarkerUtilities.setLineNumber(attributes, Integer.parseInt(lineNum));
				setLineRange(attributes, Integer.parseInt(lineNum));
				MarkerUtilities.createMarker(file, attributes, "com.sybebex.coverage.gcov.lineUnCoverMarker");
			} 
			else if (execCount.equals("-") == false && 
					execCount.length() > 0 && Character.isDigit(execCount.charAt(0))) 
			{								
				Map attributes = new HashMap();
				MarkerUtilities.setMessage(attributes, "executed: " + execCount);
				MarkerUtilities.setLineNumber(attributes, Integer.parseInt(lineNum));
				setLineRange(attributes, Integer.parseInt(lineNum));
				MarkerUtilities.createMarker(file, attributes, "com.sybebex.coverage.gcov.lineCoverMarker");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (CoreException e) {
			e.printStackTrace();
		} catch (BadLocationException e) {
			e.printStackTrace();
		}		
	}	

	/**
	 * The line's text as the marker's character range: a marker with only a line number gets an
	 * empty position in the editor, which highlights nothing.
	 */
	private void setLineRange(Map attributes, int line) throws BadLocationException {
		IRegion region = document.getLineInformation(line - 1);
		MarkerUtilities.setCharStart(attributes, region.getOffset());
		MarkerUtilities.setCharEnd(attributes, region.getOffset() + region.getLength());
	}
	
	/**
	 * Removes both coverage marker types, subtypes included, from this file alone; a failure is
	 * ignored.
	 */
	public static void deleteMarkers(IFile file) {
		if (file == null) return;
		
		try {
			file.deleteMarkers("com.sybebex.coverage.gcov.lineCoverMarker", true, IFile.DEPTH_ZERO);
			file.deleteMarkers("com.sybebex.coverage.gcov.lineUnCoverMarker", true, IFile.DEPTH_ZERO);
		} catch (CoreException e) {}
	}
	
}
