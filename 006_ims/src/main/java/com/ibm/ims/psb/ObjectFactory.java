/*
 * Gives JAXB, through @XmlRegistry, a factory for each binding class of the PSB model, from the
 * root Psb down to nested segment and field types, so a JAXBContext built on this package can find
 * every class.
 */
package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Each create method returns a new, empty object of its type.
 */
@XmlRegistry
public class ObjectFactory {

    public IoeropnType createIoeropnType() {
        return new IoeropnType();
    }

    public PcbTPType createPcbTPType() {
        return new PcbTPType();
    }

    public PcbDBType createPcbDBType() {
        return new PcbDBType();
    }

    public PcbGSAMType createPcbGSAMType() {
        return new PcbGSAMType();
    }

    public ProcseqdType createProcseqdType() {
        return new ProcseqdType();
    }

    public SensegType createSensegType() {
        return new SensegType();
    }

    public SsptrType createSsptrType() {
        return new SsptrType();
    }

    public IndicesType createIndicesType() {
        return new IndicesType();
    }

    public SenfldType createSenfldType() {
        return new SenfldType();
    }

    public ObjectFactory makeObjectFactory() {
        return null;
    }

    public Psb createPsb() {
        return new Psb();
    }

    public ObjectFactory make123ObjectFactory() {
        return null;
    }
}
