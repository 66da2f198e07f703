package com.ibm.ims.transaction.messages.walkers;

/**
 * Settings for converting JSON to a byte array. Each instance copies the public DEFAULT_ statics
 * when it is constructed, so changing a default later affects only instances created afterwards.
 */
public class JSONToByteArrayOptions extends JSONConversionOptions {

    /** Write each segment's length into its first leaf field (the LL) */
    public static boolean DEFAULT_setLL                       = true;

    /** Write a field's initial value when the JSON gives no value and the field has no default */
    public static boolean DEFAULT_initializeInputFields       = false;

    /** Refuse an array with fewer entries than its minimum occurrence */
    public static boolean DEFAULT_enforceMinArrayOccurrence   = false;

    private boolean       setLL                               = DEFAULT_setLL;

    private boolean       initializeInputFields               = DEFAULT_initializeInputFields;

    private boolean       enforceMinArrayOccurrence           = DEFAULT_enforceMinArrayOccurrence;

    public JSONToByteArrayOptions() {
    }

    public boolean isSetLL() {
        return setLL;
    }

    public void setSetLL(boolean setLL) {
        this.setLL = setLL;
    }

    public boolean isInitializeInputFields() {
        return initializeInputFields;
    }

    public void setInitializeInputFields(boolean initializeInputFields) {
        this.initializeInputFields = initializeInputFields;
    }

    public boolean isEnforceMinArrayOccurrence() {
        return enforceMinArrayOccurrence;
    }

    public void setEnforceMinArrayOccurrence(boolean enforceMinArrayOccurrence) {
        this.enforceMinArrayOccurrence = enforceMinArrayOccurrence;
    }
}
