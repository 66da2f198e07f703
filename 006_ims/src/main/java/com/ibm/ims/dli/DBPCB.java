package com.ibm.ims.dli;

/**
 * This contains all the instance information that is needed to process
 * subsequent calls against the specified PCB.
 */
public interface DBPCB {

    String getDBName();

    /**
     * Key feedback area; DBMapImpl.getControlFieldOffsetIntoKeyFeedback gives an offset within it.
     */
    byte[] getKeyFeedback();

    int getKeyFeedbackLength();

    String getProcessOptions();

    int getNumberSensitiveSegments();

    String getSegmentName();

    int getSegmentLevelNumber();

    short getStatusCode();

    String getStatusCodeChars();

}
