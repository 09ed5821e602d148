/*
 * Reads the SDK install path from an XML project file. The file is parsed, and if the root element
 * is named "bada", the path is taken from the text of its child element named "sdk". Any failure
 * to open or parse the file is printed and leaves the empty string as the result. The stream is
 * closed in finally on every path.
 */
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Util class
 */
public class Util {
	protected static final String ELEMENT_NAME = "bada";
	
	protected static final String ATTR_SDK = "sdk";

	

	public static String getSdkPath(String file) {
		String fSdkPath = "";
	
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document dom = db.parse(in);
			Element root = dom.getDocumentElement();
			String rootName = root.getNodeName();
			
			// Any other root name leaves the result empty.
			if(rootName.equals(ELEMENT_NAME)) {
				//Get the element to extract the text 
				for(Node node=root.getFirstChild(); node !=null; node=node.getNextSibling()) {
					String name = node.getNodeName();
					Node child = node.getFirstChild();
					// For an element whose first child is a text node, this is that text.
					String content = (child != null) ? node.getFirstChild().getNodeValue() : null;
					// If several "sdk" children exist, the last one with a child wins; an empty
					// "sdk" element keeps any earlier value.
					if(child != null && name.equals(ATTR_SDK)) {fSdkPath = content;}
					
				}				
		
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {			
			if(null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Returns "" when the file, root or "sdk" element is absent.
		return fSdkPath;
	}
	

}
