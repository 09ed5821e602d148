/*
 * Reads a manifest file into a Manifest: the root element creates it, and the Id, Secret,
 * AppVersion and DeviceProfile/APIVersion elements set its fields on close. Each Privilege element
 * creates a ManifestPrivilege that gets its Name and is added on close; elements at other paths
 * are ignored.
 */
package com.sybebex.dalrinex.xml.bada;

import com.sybebex.dalrinex.xml.XmlParser;
import com.sybebex.dalrinex.xml.bada.vo.Manifest;
import com.sybebex.dalrinex.xml.bada.vo.ManifestPrivilege;

import java.io.IOException;

import org.xml.sax.SAXException;

public class ManifestXmlParser extends XmlParser {
	private Manifest manifest;
	private ManifestPrivilege privilege;

	@Override
	protected void startElement(final String node) {
		if (node.equals("/Manifest")) {
			manifest = new Manifest();

		} else if (node.equals("/Manifest/Privileges/Privilege")) {
			privilege = new ManifestPrivilege();

		}
	}

	@Override
	protected void endElement(final String node, final String value) {
		if (node.equals("/Manifest/Id")) {
			manifest.setId(value);

		} else if (node.equals("/Manifest/Secret")) {
			manifest.setSecret(value);

		} else if (node.equals("/Manifest/AppVersion")) {
			manifest.setAppVersion(value);

		} else if (node.equals("/Manifest/DeviceProfile/APIVersion")) {
			manifest.setApiVersion(value);

		} else if (node.equals("/Manifest/Privileges/Privilege")) {
			// A privilege is added only when its element closes, after its Name child has set the
			// name.
			manifest.addPrivilegeList(privilege);

		} else if (node.equals("/Manifest/Privileges/Privilege/Name")) {
			privilege.setName(value);

		}
	}

	@Override
	protected void endElementList(final String node, final String value, final String[] valueList, final String allValue,
			final String[] allValueList) {
	}

	public static Manifest parse(final String xmlPath) throws SAXException, IOException {
		return ((ManifestXmlParser) parse(new ManifestXmlParser(), xmlPath)).manifest;
	}

}
