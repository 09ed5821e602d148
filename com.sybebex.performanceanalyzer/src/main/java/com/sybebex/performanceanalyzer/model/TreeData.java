/*
 * JAXB-bound base node with a parent link and a child list; XmlSeeAlso registers EventData and
 * ObjectData so children of those types bind too.
 */
package com.sybebex.performanceanalyzer.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TreeData", propOrder = {
    "child"
})
@XmlSeeAlso({
    EventData.class,
    ObjectData.class
})
public class TreeData {

    // Transient so marshalling does not follow the back link; afterUnmarshal restores it from the
    // enclosing object instead.
    @XmlTransient
    protected TreeData parent;
    protected List<TreeData> child;

    public List<TreeData> getChild() {
        if (child == null) {
            child = new ArrayList<TreeData>();
        }
        return this.child;
    }

    public TreeData getParent() {
        return parent;
    }

    public void setParent(TreeData value) {
        this.parent = value;
    }

    // JAXB callback run after a node is unmarshalled; a top-level node has no TreeData enclosing
    // it and keeps a null parent.
    private void afterUnmarshal(Unmarshaller unmarshaller, Object enclosing) {
        if (enclosing instanceof TreeData) {
            this.parent = (TreeData) enclosing;
        }
    }

}
