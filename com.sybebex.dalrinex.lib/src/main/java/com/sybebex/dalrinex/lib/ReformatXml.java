/*
 * Pretty-prints, in place, an .xml file at a path or every .xml file under a directory tree. Each
 * file is first re-saved as UTF-8 from the platform default encoding. It is then parsed whole with
 * JDOM and written back indented, with euc-kr as the declared encoding. A static counter numbers
 * every attempt, success or failure, and run only wraps the walk with timing output.
 */
package com.sybebex.dalrinex.lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import org.apache.commons.io.FileUtils;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class ReformatXml {
	/**
	 * Shared by all calls and never reset, so the numbering continues from earlier runs in the
	 * same JVM.
	 */
	private static int XML_REFORMAT_COUNT = 0;

	public static void run(String path) throws Exception {
        System.out.println("reformat xml start..");

        long time = System.currentTimeMillis();

        reformatXml(path);

        System.out.println("reformat xml end : " + (System.currentTimeMillis()-time) + "ms");
	}

	/**
	 * Opening FileOutputStream empties xmlPath before anything is written. An I/O error while
	 * writing is rethrown unchecked.
	 */
	private static void writeXml(String xmlPath, Document document) {
		FileOutputStream fos = null;
        OutputStreamWriter osw = null;
		try {
			fos = new FileOutputStream(xmlPath);
			// The writer and the format both use euc-kr, so the encoding in the XML declaration
			// matches the bytes written.
			osw = new OutputStreamWriter(fos, "euc-kr");

			Format format = Format.getPrettyFormat();

            format.setEncoding("euc-kr");
			format.setLineSeparator(System.getProperty("line.separator"));
            format.setIndent("    ");
            // TRIM strips whitespace at both ends of text content, so whitespace-only text from an
            // earlier layout is dropped before re-indenting.
            format.setTextMode(Format.TextMode.TRIM);

			XMLOutputter xmlout = new XMLOutputter(format);
			xmlout.output(document, osw);
		} catch (FileNotFoundException fnfe) {
			throw new RuntimeException(fnfe);
        } catch (UnsupportedEncodingException uee) {
			throw new RuntimeException(uee);
        } catch (IOException ioe) {
			throw new RuntimeException(ioe);
        } finally {
        	// The writer is closed first so its buffered text is flushed into fos before fos
        	// closes.
        	if (osw != null) { try { osw.close(); } catch (IOException ioe) {} }
            if (fos != null) { try { fos.close(); } catch (IOException ioe) {} }
        }
	}

	private static void reformatXmlFile(File xmlFile) throws Exception {
		SAXBuilder parser = null;
		org.jdom.Document doc = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(xmlFile);

            parser  = new org.jdom.input.SAXBuilder();
            // external entities and DTDs are not loaded while parsing
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// The whole document is parsed into memory first, because writeXml truncates the same
			// path.
			// The file was just rewritten as UTF-8, so it is read as UTF-8 whatever it declares.
			doc = parser.build(new InputStreamReader(fis, "UTF-8"));

			writeXml(xmlFile.getAbsolutePath(), doc);
			fis.close();

			System.out.println("reformat xml : [" + (++XML_REFORMAT_COUNT) + "] " + xmlFile.getName());
		} catch (Exception e) {
			// A parse or write failure is only printed, and the walk goes on. A file that fails to
			// parse is left in its UTF-8 rewrite.
			System.out.println("exception xml : [" + (++XML_REFORMAT_COUNT) + "] " + xmlFile.getAbsolutePath());
		} finally {
			if (fis != null) { try { fis.close(); } catch (IOException ioe) {} }
		}
	}

	private static void reformatXml(String path) throws Exception {
		File fileOrDir = new File(path);

		// A missing path is skipped silently.
		if(!fileOrDir.exists()) return;

		// The extension check ignores case, so A.XML also matches.
		if(fileOrDir.isFile() && fileOrDir.getName().toLowerCase().endsWith(".xml")) {
			FileUtils.writeStringToFile(fileOrDir, FileUtils.readFileToString(fileOrDir), "UTF-8");
			reformatXmlFile(fileOrDir);
		} else if(fileOrDir.isDirectory()) {
			File[] fileList = fileOrDir.listFiles();
			for(File file : fileList) {
				// Subdirectories recurse through the same path-based entry point. Files without
				// the .xml suffix are left untouched.
				if(file.isDirectory()){
					reformatXml(file.getAbsolutePath());
				} else {
					if(file.isFile() && file.getName().toLowerCase().endsWith(".xml")) {
						FileUtils.writeStringToFile(file, FileUtils.readFileToString(file), "UTF-8");
						reformatXmlFile(file);
					}
				}
			}
		}
	}
}
