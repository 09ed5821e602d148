package com.sybebex.performanceanalyzer.callstackmodel;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.sybebex.performanceanalyzer package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.sybebex.performanceanalyzer
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link CallStackData2 }
     * 
     */
    public CallStackData2 createCallStackData2() {
        // JAXB finds this class through @XmlRegistry when the context is built from this package,
        // and uses these methods to create instances while unmarshalling. Each bound class in the
        // package needs a method here.
        return new CallStackData2();
    }

    /**
     * Create an instance of {@link CallStackSaveData }
     * 
     */
    public CallStackSaveData createCallStackSaveData() {
        return new CallStackSaveData();
    }

}
