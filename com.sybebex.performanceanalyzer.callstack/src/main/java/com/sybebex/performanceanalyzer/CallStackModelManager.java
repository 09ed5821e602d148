/*
 * Deep-copies, saves and loads call stack model objects through JAXB contexts built from the
 * model's ObjectFactory. copy marshals the source into a JAXBSource and unmarshals it into new
 * objects. marshal writes indented XML to a file, and unmarshal reads it back through a StAX
 * reader. Failures are printed, and a missing file also opens a message box.
 */
package com.sybebex.performanceanalyzer;

import com.sybebex.performanceanalyzer.callstackmodel.ObjectFactory;
import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.util.JAXBSource;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class CallStackModelManager {
	
	// The context is made from this package's ObjectFactory class rather than its name: the JAXB
	// runtime lives in the core plug-in, whose class loader cannot find this plug-in's classes by name.
	private static final String DATA_MODEL_NAME_SPACE = "com.sybebex.performanceanalyzer.callstackmodel";	

	/**
	 * On a JAXBException the stack trace is printed and a new plain Object is returned instead of
	 * a copy.
	 */
	public static Object copy(Object source) {
		Object obj = new Object();

		try {
			JAXBContext context_source;
			context_source = JAXBContext.newInstance(ObjectFactory.class);
			JAXBContext context_target = JAXBContext.newInstance(ObjectFactory.class);
			Unmarshaller m = context_target.createUnmarshaller();

			// The source context marshals the source into XML events, so the source must be
			// something that context can marshal.
			return m.unmarshal(new JAXBSource(context_source, source));
		} catch (JAXBException e) {
			e.printStackTrace();
		}

		return obj;
	}
	
	public static void marshal(Object obj, File path){
		// A null file or object writes nothing.
		if(path == null || obj == null)
			return;
		
		try {
			JAXBContext jc = JAXBContext.newInstance(ObjectFactory.class);			
			Marshaller marsh = jc.createMarshaller();
			marsh.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			
			// try-with-resources closes the stream even when marshalling throws.
			try (FileOutputStream out = new FileOutputStream(path)) {
				marsh.marshal(obj, out);
			}
		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			
			AnalyzerUtil.openMessageBoxFileNotFound();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the root object read from the file, or null for a null path or any caught failure.
	 */
	public static Object unmarshal(File path){
		if(path == null)
			return null;

		try {
			JAXBContext jc = JAXBContext.newInstance(ObjectFactory.class);

			Unmarshaller u = jc.createUnmarshaller();
			
			// parse without DTDs or external entities
			XMLInputFactory xif = XMLInputFactory.newInstance();
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			
			try (FileInputStream in = new FileInputStream( path )) {
				XMLStreamReader reader = xif.createXMLStreamReader( in );
				try {
					return u.unmarshal( reader );
				} finally {
					reader.close();
				}
			}
		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (XMLStreamException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			AnalyzerUtil.openMessageBoxFileNotFound();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}	
}
