package com.sybebex.coverage.gcov.data;

import com.sybebex.coverage.gcov.model.CoverageFileItem;
import com.sybebex.coverage.gcov.model.CoverageFolderItem;
import com.sybebex.coverage.gcov.model.CoverageItem;
import com.sybebex.coverage.gcov.model.CoverageModel;
import com.sybebex.coverage.gcov.model.CoverageTotalItem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads and writes a coverage model as XML: the project's ".coverage" file, or an exported file.
 * A coverage root holds the project name and the top-level directory and file items; the total
 * item is not stored (the view adds it again after loading).
 */
public class CoverageXmlStore {
	static final String ELEMENT_COVERAGE = "coverage";
	static final String ELEMENT_PROJECT = "project";

	private IFile file;
	private CoverageModel model;

	public CoverageXmlStore() {
	}

	public CoverageXmlStore(IFile file) {
		this.file = file;
	}

	public void setCoverageModel(CoverageModel model) {
		this.model = model;
	}

	public CoverageModel getCoverageModel() {
		return model;
	}

	/**
	 * Writes the model to the file given at construction, through the workspace.
	 */
	public void storeXML() {
		String xml = write();
		if (file == null || xml == null) {
			return;
		}
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
			if (file.exists()) {
				file.setContents(in, IResource.FORCE, null);
			} else {
				file.create(in, IResource.FORCE, null);
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	public boolean storeXML(String path) {
		String xml = write();
		if (xml == null) {
			return false;
		}
		try {
			Files.write(new File(path).toPath(), xml.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean loadXML() {
		return file != null && file.exists() && loadXML(file.getLocation().toOSString());
	}

	/**
	 * False when the file cannot be read or is no coverage file; the model is then unchanged.
	 */
	public boolean loadXML(String path) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element root = factory.newDocumentBuilder().parse(new File(path)).getDocumentElement();
			if (!root.getNodeName().equals(ELEMENT_COVERAGE)) {
				return false;
			}
			CoverageModel loaded = new CoverageModel();
			for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
				CoverageItem item = null;
				if (node.getNodeName().equals(ELEMENT_PROJECT) && node.getFirstChild() != null) {
					loaded.setProjectName(node.getFirstChild().getNodeValue());
				} else if (node.getNodeName().equals(CoverageFolderItem.ELEMENT_NAME)) {
					item = new CoverageFolderItem(loaded);
				} else if (node.getNodeName().equals(CoverageFileItem.ELEMENT_NAME)) {
					item = new CoverageFileItem(loaded);
				}
				if (item != null) {
					item.load(node);
					loaded.addItem(item);
				}
			}
			model = loaded;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The model as XML text, or null when there is no model or the transform fails.
	 */
	private String write() {
		if (model == null) {
			return null;
		}
		try {
			Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = dom.createElement(ELEMENT_COVERAGE);
			dom.appendChild(root);
			Element project = dom.createElement(ELEMENT_PROJECT);
			project.appendChild(dom.createTextNode(model.getProjectName()));
			root.appendChild(project);
			for (CoverageItem item : model.getItems()) {
				if (!(item instanceof CoverageTotalItem)) {
					item.store(dom, root);
				}
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			StringWriter sw = new StringWriter();
			transformer.transform(new DOMSource(dom), new StreamResult(sw));
			return sw.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
