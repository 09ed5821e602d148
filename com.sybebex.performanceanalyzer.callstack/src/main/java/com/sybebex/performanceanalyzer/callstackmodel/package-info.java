/**
 * Places the call stack model's XML elements in one qualified namespace.
 */
@XmlSchema(namespace = "com.sybebex.performanceanalyzer", elementFormDefault = XmlNsForm.QUALIFIED)
package com.sybebex.performanceanalyzer.callstackmodel;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
