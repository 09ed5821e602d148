/*
 * Serializes an ApiMapWLocation to XML and saves it in an Eclipse workspace file. The constructor
 * only records the target file, the source map and a type string. storeXML builds a DOM whose
 * alarms root holds a type element, an appname element and one alarm per map entry, each alarm
 * with an apiname and a location made of filename and line. It then passes the DOM to write, which
 * renders it as an indented string, and stores that string's UTF-8 bytes by replacing or creating
 * the file. Caught exceptions are printed, not rethrown.
 */
package com.sybebex.ban.internal.xmlstore;

import com.sybebex.ban.core.ApiMapWLocation;
import com.sybebex.ban.core.BanConstants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class ApiMapWLocationXmlStore {
	private IFile file = null;
	public static final String ELEMENT_ALARMS = "alarms";
	public static final String ELEMENT_TYPE = "type";
	public static final String ELEMENT_APPNAME = "appname";
	public static final String ELEMENT_ALARM = "alarm";
	public static final String ELEMENT_APINAME = "apiname";
	public static final String ELEMENT_LOCATION = "location";
	public static final String ELEMENT_FILENAME = "filename";
	public static final String ELEMENT_LINE = "line";
	private ApiMapWLocation apiMapWLoc = null;
	private String type = null;
	/**
	 * Arguments are stored as given; nothing is checked until storeXML runs.
	 */
	public ApiMapWLocationXmlStore(IFile path,ApiMapWLocation apis,String ty)
	{
		this.file = path;
		this.apiMapWLoc = apis;
		this.type = ty;
	}
	public void storeXML()
	{
		// A null file or null type makes the call return without doing anything, while a null
		// apiMapWLoc is allowed.
		if ((this.file != null) && (this.type != null))
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document dom = db.newDocument();
				Element rootEle = null;
				Element typeEle = null;
				Element appEle = null;
				Text typeText = null;
				String appname = null;
				Text appnameText = null;
				
				String buff = null;
					rootEle = dom.createElement(ELEMENT_ALARMS);
					dom.appendChild(rootEle);
					typeEle = dom.createElement(ELEMENT_TYPE);
					typeText = dom.createTextNode(this.type);
					typeEle.appendChild(typeText);
					rootEle.appendChild(typeEle);
					appEle = dom.createElement(ELEMENT_APPNAME);
					// With a null map the document still gets an appname element, but with empty
					// text and no alarm elements after it.
					appname = this.apiMapWLoc == null ? "" : this.apiMapWLoc.getProjectName();
					appnameText = dom.createTextNode(appname);
					appEle.appendChild(appnameText);
					rootEle.appendChild(appEle);
					//get apis
					if (this.apiMapWLoc != null)
					{
						Map<String,ApiMapWLocation.ApiWLocation> apiMap = this.apiMapWLoc.getApiMap();
						if (apiMap != null)
						{
						// Alarms are appended in the iteration order of the map returned by
						// getApiMap.
						for (Map.Entry<String, ApiMapWLocation.ApiWLocation> entry : apiMap.entrySet())
						{
							String name = entry.getValue().getName();
							String filename = entry.getValue().getFilename();
							int line = entry.getValue().getLine();
							Element newAlarmEle = null;
							Element newApinameEle = null;
							Text apinameText = null;
							Element newLocationEle = null;
							Element newFilenameEle  = null;
							Text filenameText = null;
							Element newLineEle = null;
							Text lineText = null;
							// An entry with a null name or filename prints a message and breaks
							// the loop, so that entry and every later one are left out, while
							// alarms already appended stay in the document.
							if ((name != null)&&(filename != null))
							{
								newAlarmEle = dom.createElement(ELEMENT_ALARM);
								newApinameEle = dom.createElement(ELEMENT_APINAME);
								apinameText = dom.createTextNode(name);
								newApinameEle.appendChild(apinameText);
								newAlarmEle.appendChild(newApinameEle);
								
								newLocationEle = dom.createElement(ELEMENT_LOCATION);
								newFilenameEle = dom.createElement(ELEMENT_FILENAME);
								filenameText = dom.createTextNode(filename);
								newFilenameEle.appendChild(filenameText);
								newLocationEle.appendChild(newFilenameEle);
								
								newLineEle = dom.createElement(ELEMENT_LINE);
								// The line number is written as decimal text, so 42 becomes "42"
								// inside the line element.
								lineText = dom.createTextNode(Integer.toString(line));
								newLineEle.appendChild(lineText);
								newLocationEle.appendChild(newLineEle);
								newAlarmEle.appendChild(newLocationEle);
								
								rootEle.appendChild(newAlarmEle);
							}else
							{
								System.out.println("ERROR: api name or file name is null...");
								break;
							}
						}
						}
					}
				//generate xml content
				buff = write(dom);
				// write returns null when the transformer cannot be built or run, and then an
				// existing file keeps its old contents.
				if (buff == null)
				{
					return;
				}
	            //write to file
				if (file.exists())
				{
					// Clearing the read-only flag first lets a file marked read-only be
					// overwritten; if getResourceAttributes returns null the step is skipped.
					ResourceAttributes attributes = file.getResourceAttributes();
	                if (attributes != null)
	                {
	                	attributes.setReadOnly(false);
	                	file.setResourceAttributes(attributes);
	                }
	                // Both branches encode as UTF-8, matching the encoding write declares, and
	                // FORCE lets the operation proceed when the workspace and local file system
	                // disagree about the file.
	                file.setContents(new ByteArrayInputStream(buff.getBytes("UTF-8")), 
	                		IResource.FORCE, new NullProgressMonitor());
				}else 
				{
					file.create(new ByteArrayInputStream(buff.getBytes("UTF-8")), 
							IResource.FORCE, new NullProgressMonitor());
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (CoreException e) {
				e.printStackTrace();
			}		
		}
	}
	
	/**
	 * Renders dom through an identity transformer as indented UTF-8 XML text, or returns null if
	 * creating or running the transformer throws.
	 */
	private String write(Document dom) {
		StringWriter sw = null;
		String resStr = null;
		try {
			TransformerFactory factory = TransformerFactory.newInstance();
			// The indent width from BanConstants.INDENT_NUMBER is given both as the factory
			// attribute and as the Apache indent-amount property, so it applies whichever setting
			// the transformer in use reads.
			factory.setAttribute("indent-number", BanConstants.INDENT_NUMBER);
			Transformer transformer;
			try {
				transformer = factory.newTransformer();
				transformer.setOutputProperty(OutputKeys.METHOD, "xml");
				transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");
				transformer.setOutputProperty(
						"{http://xml.apache.org/xslt}indent-amount",
						String.valueOf(BanConstants.INDENT_NUMBER));
				
		        sw = new StringWriter();
		        transformer.transform(new DOMSource(dom), new StreamResult(sw));
		        // resStr is set only after transform succeeds, so any caught exception leaves it
		        // null.
		        resStr = sw.getBuffer().toString();
			} catch (TransformerConfigurationException e) {
				e.printStackTrace();
			} catch (TransformerException e) {
				e.printStackTrace();
			}
		} finally {
			if (sw != null) {
				try {
					sw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return resStr;
	}
}
