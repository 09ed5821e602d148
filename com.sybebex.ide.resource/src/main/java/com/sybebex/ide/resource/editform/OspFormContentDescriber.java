package com.sybebex.ide.resource.editform;

import com.sybebex.ide.resource.documents.OspMarkup;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.eclipse.core.runtime.content.IContentDescription;
import org.eclipse.core.runtime.content.XMLContentDescriber;

/**
 * The describer of the form editor's content type: a form file is &lt;Scene&gt; whose first element
 * is &lt;Form&gt; (a popup file's is &lt;Popup&gt;, which the form editor does not take).
 */
public class OspFormContentDescriber extends XMLContentDescriber {

	@Override
	public int describe(InputStream contents, IContentDescription description) throws IOException {
		if (super.describe(contents, description) == INVALID)
			return INVALID;
		contents.reset();
		try {
			return describe(newInputFactory().createXMLStreamReader(contents));
		} catch (XMLStreamException e) {
			return INVALID;
		}
	}

	@Override
	public int describe(Reader contents, IContentDescription description) throws IOException {
		if (super.describe(contents, description) == INVALID)
			return INVALID;
		contents.reset();
		try {
			return describe(newInputFactory().createXMLStreamReader(contents));
		} catch (XMLStreamException e) {
			return INVALID;
		}
	}

	private static XMLInputFactory newInputFactory() {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		return factory;
	}

	private static int describe(XMLStreamReader reader) throws XMLStreamException {
		for (String name : new String[] { OspMarkup.ROOT, OspMarkup.cszTag[0] })
			if (reader.nextTag() != XMLStreamReader.START_ELEMENT || !name.equals(reader.getLocalName()))
				return INVALID;
		return VALID;
	}
}
