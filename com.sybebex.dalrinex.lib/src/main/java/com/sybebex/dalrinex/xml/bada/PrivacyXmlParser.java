/*
 * Reads a privacy-privilege file into a PrivacyList, creating a Privacy for each Privilege element
 * from its attributes and adding the text of each Method child. The static parse then fills method
 * lists from a privilege group tree: each Privacy whose isInMethod is false takes the function
 * name list of the first group whose name equals its group name.
 */
package com.sybebex.dalrinex.xml.bada;

import com.sybebex.dalrinex.xml.XmlParser;
import com.sybebex.dalrinex.xml.bada.vo.FunctionClassGroup;
import com.sybebex.dalrinex.xml.bada.vo.FunctionClassGroupVersion;
import com.sybebex.dalrinex.xml.bada.vo.Privacy;
import com.sybebex.dalrinex.xml.bada.vo.PrivacyList;

import java.io.IOException;
import java.util.List;

import org.xml.sax.SAXException;

public class PrivacyXmlParser extends XmlParser {
	private PrivacyList privacyList;
	private Privacy privacy;

	@Override
	protected void startElement(final String node) {
		if (node.equals("/PrivacyPrivilege")) {
			privacyList = new PrivacyList();

		} else if (node.equals("/PrivacyPrivilege/Privilege")) {
			privacy = new Privacy();
			// Missing attributes become "" through getAttribute.
			privacy.setGroupName(getAttribute("GroupName"));
			privacy.setFirstLaunch(getAttribute("FirstLaunch"));
			privacy.setEveryLaunch(getAttribute("EveryLaunch"));
			privacy.setMethodCheck(getAttribute("MethodCheck"));

		}
	}

	@Override
	protected void endElement(final String node, final String value) {
		if (node.equals("/PrivacyPrivilege/Privilege")) {
			privacyList.addPrivacyList(privacy);

		} else if (node.equals("/PrivacyPrivilege/Privilege/Method")) {
			privacy.addMethod(value);

		}
	}

	@Override
	protected void endElementList(final String node, final String value, final String[] valueList, final String allValue,
			final String[] allValueList) {
	}

	public static PrivacyList parse(final String xmlPath, final FunctionClassGroupVersion privilegeGroup) throws SAXException, IOException {
		PrivacyList privacyList = ((PrivacyXmlParser) parse(new PrivacyXmlParser(), xmlPath)).privacyList;
		// With a null privilegeGroup the list is returned as parsed; a Privacy with no matching
		// group keeps its method list unchanged.
		if (null != privilegeGroup) {
			List<Privacy> privilegeCallList = privacyList.getPrivacyList();
			List<FunctionClassGroup> privilegeInGroupList = privilegeGroup.getFunctionClassGroupList();

			for (Privacy privilegeCall : privilegeCallList) {
				if (!privilegeCall.isInMethod()) {
					for (FunctionClassGroup privilegeInGroup : privilegeInGroupList) {
						if (privilegeCall.getGroupName().equals(privilegeInGroup.getName())) {
							privilegeCall.setMethodList(privilegeInGroup.getFunctionNameList());
							break;
						}
					}
				}
			}
			privacyList.setPrivacyList(privilegeCallList);
		}

		return privacyList;
	}

}
