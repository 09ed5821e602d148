/**
 * Puts this package's bound elements in one namespace, with qualified names.
 */
@XmlSchema(namespace = "com.sybebex.performanceanalyzer", elementFormDefault = XmlNsForm.QUALIFIED)
package com.sybebex.performanceanalyzer.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
