/*
 * Loads and saves a list of editor columns, each with a name and a visibility value, to the XML
 * file whose path is given at construction. loadXML clears the in-memory list, parses the file
 * with external entities disabled and checks the root element name. It then adds one column for
 * each leading COLUMN element under the root's first child element. saveContext builds a new DOM
 * from the current list and writes it over the same file. The getter and setter expose the list
 * held in EventEditor_Common, so callers can edit it between a load and a save.
 */
package com.sybebex.system.core;

import com.sybebex.system.internal.ui.editor.event.cfg.model.EventEditor_Column;
import com.sybebex.system.internal.ui.editor.event.cfg.model.EventEditor_Common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Handler class for loading and saving eventeditor-common.xml
 */
public class EventEditor_CommonXmlStore {

	/**
	 * These names are shared by load and save, so both read and write the layout EVENT_EDITOR >
	 * COLUMN_LIST > COLUMN, with NAME and VISIBLE attributes.
	 */
	public static final String str_element_ROOT    						= "EVENT_EDITOR";
	public static final String str_element_ROOT__COLUMN_LIST   			= "COLUMN_LIST";
	public static final String str_element_ROOT__COLUMN_LIST__COLUMN 	= "COLUMN";
	public static final String str_attribute_COLUMN___NAME 				= "NAME";
	public static final String str_attribute_COLUMN___VISIBLE 			= "VISIBLE";	
	
	/**
	 * Holds the column list that loadXML fills and saveContext writes.
	 */
	private EventEditor_Common		eventeditor_common;
	
	private String xmlPath = null;
	
	public EventEditor_CommonXmlStore(String xmlPath) {
		this.eventeditor_common = new EventEditor_Common();
		this.xmlPath = xmlPath;
	}
	// 파일에서 XML을 읽어들이는 함수 loadXML
	public boolean loadXML() {	
		// A null or blank path fails before any file access and leaves the current list untouched.
		if (xmlPath==null || xmlPath.trim().length()==0) {
			System.out.println("Invalid eventeditor-common.xml Path...");
			return false;
		}
		File file = new File(xmlPath);
		// A missing file also returns false with the list intact. Later failures happen after the
		// clear and leave it empty or partly filled.
		if (!file.exists())	return false;
		
		// Clear the col list first
		eventeditor_common.getColumnList().clear();
		
		// Declared outside the try so the finally block can close it on every path, including the
		// early return for a wrong root.
		FileInputStream is = null;
		try {
			// 파일 입력 스트림 (FileInputStream은 문자가 아닌 이진데이터) 생성
			is = new FileInputStream(file);

			// DocumentBuilderFactory 생성
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 외부 엔티티 처리 금지
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// Turning off external entities and entity expansion keeps the parser from pulling
			// content from outside this file.
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setExpandEntityReferences(false);

			// DocumentBuilder 생성
			DocumentBuilder db = dbf.newDocumentBuilder();

			// Document 생성
			Document dom = db.parse(is);

			// root tag를 찾음
			Element root = dom.getDocumentElement();

			// Retrieve root tag name (EVENT_EDITOR)
			String rootName = root.getNodeName();
			// A wrong root returns false with the list already cleared; the finally block still
			// closes the stream.
			if (!rootName.equals(EventEditor_CommonXmlStore.str_element_ROOT)) {
				System.out.println("Invalid EventEditor-Common Xml..!");
				return false;
			}
			// root Element 하위에 Element 가 있는지 검사하고 있다면,
			if (root.getFirstChild() != null) {
				// COLUMN_LIST tag를 찾음 (COLUMN tag들의 상위 tag)

				Node columnListNode = root.getFirstChild();
				// Skips whitespace text and comment nodes to reach the first element child. Its
				// name is not checked, so whatever element comes first is treated as the column
				// list.
				while (columnListNode != null && columnListNode.getNodeType() != Node.ELEMENT_NODE) {
					columnListNode = columnListNode.getNextSibling();
				}

				// COLUMN_LIST tag 하위에서 첫번째 tag 임
				// (여기서는 COLUMN tag를 가져옴 )
				Node cNode = (columnListNode == null) ? null : columnListNode.getFirstChild();

				// 즉, COLUMN들을 다 가져옴!
				while (cNode != null
						&& (cNode.getNodeType() != Node.ELEMENT_NODE || cNode.getNodeName().equals(
								EventEditor_CommonXmlStore.str_element_ROOT__COLUMN_LIST__COLUMN))) {
					// The loop ends at the first element not named COLUMN. For example, with
					// children COLUMN, COLUMN, OTHER, COLUMN, only two columns are read.
					// Non-element nodes such as whitespace are stepped over here.
					if (cNode.getNodeType() != Node.ELEMENT_NODE) {
						cNode = cNode.getNextSibling();
						continue;
					}
					NamedNodeMap map = cNode.getAttributes();
					EventEditor_Column ee_Column = new EventEditor_Column();

					// COLUMN tag의 NAME, VISIBLE attribute를 추출함.
					for (int i = 0; i < map.getLength(); i++) {
						// Attributes other than NAME and VISIBLE are ignored. A missing one leaves
						// that field as EventEditor_Column sets it.
						if (map.item(i).getNodeName()
								.equals(EventEditor_CommonXmlStore.str_attribute_COLUMN___NAME)) {
							ee_Column.setName(map.item(i).getNodeValue());
						}else if (map.item(i).getNodeName()
								.equals(EventEditor_CommonXmlStore.str_attribute_COLUMN___VISIBLE)) {
							ee_Column.setVisible(map.item(i).getNodeValue());							
						}
					}
					// A column is added even when neither attribute is present.
					eventeditor_common.getColumnList().add(ee_Column);
					// 다시 그 다음 노드인 COLUMN tag를 가져옴
					cNode = cNode.getNextSibling();
				}
			}
		} catch (Exception ex) {
			// Any parse or I/O error returns false, and columns read before the error stay in the
			// list.
			ex.printStackTrace();
			return false;
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.getMessage();
				}
		}
		// Also returns true when the root has no children, which leaves the list empty.
		return true;
	}
	
	/**
	* save the column data into eventeditor-common.xml
	* @return true on success
	*/
	public boolean saveContext() {
		Document doc = null;
		Element rootElement = null;
		
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();				
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.newDocument();
			
			rootElement = doc.createElement(EventEditor_CommonXmlStore.str_element_ROOT);
			
			// Save Column List
			if (!eventeditor_common.getColumnList().isEmpty()) {
				// Only reached with a non-empty list. With an empty list the file holds just the
				// root element, which loadXML reads back as no columns.
				Element columnListElement = doc.createElement(EventEditor_CommonXmlStore.str_element_ROOT__COLUMN_LIST);
				Element columnElement;

				Iterator<EventEditor_Column> itr = eventeditor_common.getColumnList().iterator();
				while(itr.hasNext()) {
					EventEditor_Column column = itr.next();
					columnElement = doc.createElement(EventEditor_CommonXmlStore.str_element_ROOT__COLUMN_LIST__COLUMN);
					// The string from getVisibility is what loadXML later passes to setVisible, so
					// both must agree on its format.
					columnElement.setAttribute(EventEditor_CommonXmlStore.str_attribute_COLUMN___NAME, column.getName());
					columnElement.setAttribute(EventEditor_CommonXmlStore.str_attribute_COLUMN___VISIBLE, column.getVisibility());
					columnListElement.appendChild(columnElement);
				}
				rootElement.appendChild(columnListElement);
			}
			doc.appendChild(rootElement);
			
			// Prepare the DOM document for writing
			TransformerFactory tFactory = TransformerFactory.newInstance();
			tFactory.setAttribute("indent-number", new Integer(4));			
			// A transformer created without a stylesheet copies the DOM unchanged, and the file at
			// xmlPath is overwritten.
			Transformer transformer = tFactory.newTransformer();
			
			// Prepare the output file
			transformer.transform(new DOMSource(doc), new StreamResult(new File(xmlPath)));			
		}catch (Exception ex) {
			// Any failure while building or writing the document returns false.
			ex.printStackTrace();
			return false;
		}
		return true;
	}
	
	
	// Setter & Getter
	public ArrayList<EventEditor_Column> getColumnList() {
		// Delegates to the held EventEditor_Common, the same object that loadXML fills and
		// saveContext writes.
		return eventeditor_common.getColumnList();
	}
	public void setColumnList(ArrayList<EventEditor_Column> newColumnList) {
		// Replaces the list that saveContext will write. A later loadXML clears whichever list is
		// held at that point.
		eventeditor_common.setColumnList(newColumnList);
	}		
	
}
