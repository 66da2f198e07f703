package com.ibm.ims.psb;

/**
 * Every create method returns null, so callers must null-check each result.
 */
public class ObjectFactory {

    public IoeropnType createIoeropnType() {
        return null;
    }

    public PcbTPType createPcbTPType() {
        return null;
    }

    public PcbDBType createPcbDBType() {
        return null;
    }

    public PcbGSAMType createPcbGSAMType() {
        return null;
    }

    public ProcseqdType createProcseqdType() {
        return null;
    }

    public SensegType createSensegType() {
        return null;
    }

    public SsptrType createSsptrType() {
        return null;
    }

    public IndicesType createIndicesType() {
        return null;
    }

    public SenfldType createSenfldType() {
        return null;
    }

    /**
     * Instance methods returning null; an ObjectFactory must already exist to call them.
     */
    public ObjectFactory makeObjectFactory() {
        return null;
    }

    public Psb createPsb() {
        return null;
    }

    public ObjectFactory make123ObjectFactory() {
        return null;
    }
}
