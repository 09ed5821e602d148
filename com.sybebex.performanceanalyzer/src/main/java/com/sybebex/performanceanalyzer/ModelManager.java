/*
 * Saves and loads model objects as XML with JAXB, building a context from the model package on
 * every call. marshal writes indented XML to the given file, and unmarshal reads it back through a
 * StAX reader. Both print failures instead of throwing, and a missing file also opens a message
 * box.
 */
package com.sybebex.performanceanalyzer;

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
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class ModelManager {

	private final static String DATA_MODEL_NAME_SPACE = "com.sybebex.performanceanalyzer.model";
	
	/**
	 * Does nothing when either argument is null; try-with-resources closes the file stream even
	 * when marshalling fails.
	 */
	public static void marshal(Object obj, File path) {
		if (path == null || obj == null) {
			return;
		}
		try {
			JAXBContext jc = JAXBContext.newInstance(DATA_MODEL_NAME_SPACE);

			Marshaller marsh = jc.createMarshaller();
			marsh.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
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
	 * Returns null for a null path and for any read or parse failure, so callers must check the
	 * result.
	 */
	public static Object unmarshal(File path) {
		if (path == null) {
			return null;
		}
		try {
			JAXBContext jc = JAXBContext.newInstance(DATA_MODEL_NAME_SPACE);

			Unmarshaller u = jc.createUnmarshaller();
			// no DTDs or external entities in model files
			XMLInputFactory xif = XMLInputFactory.newFactory();
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			try (FileInputStream in = new FileInputStream(path)) {
				XMLStreamReader reader = xif.createXMLStreamReader(in);
				// The reader is closed in a finally block because XMLStreamReader is not
				// AutoCloseable, while the outer try-with-resources closes the file stream.
				try {
					return u.unmarshal(reader);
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
