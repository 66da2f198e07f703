package com.ibm.ims.dli;

/**
 * This interface is used to get the result of a POS call.
 *
 */
public interface POSCallReturn extends DLICallResult {
    /**
     * @return field 1 of the POS call result.
     */
    public String getField1();

    /**
     * @return field 2 of the POS call result.
     */
    public String getField2();

    /**
     * @return field 3 of the POS call result.
     */
    public String getField3();

    /**
     * @return field 4 of the POS call result.
     */
    public String getField4();

    /**
     * @return field 5 of the POS call result.
     */
    public String getField5();

    /**
     * @return field 6 of the POS call result.
     */
    public String getField6();

    /**
     * @return field 7 of the POS call result.
     */
    public String getField7();

    /**
     * @return field 8 of the POS call result.
     */
    public String getField8();

    /**
     * @return field 9 of the POS call result.
     */
    public String getField9();
}
