package com.ibm.ims.dli.dm;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.SSAList;

import java.util.logging.Logger;

/**
 * Without Cloneable, Object.clone() throws CloneNotSupportedException for this class and any
 * subclass that calls super.clone().
 */
public class SegmentCursor implements Cloneable {

  private final static String IBM_COPYRIGHT = "example";
  private static Logger logger;

  private static final String sourceClass = IBM_COPYRIGHT;

  private DatabaseSegment rootSegment;
  private DatabaseSegment position;
  private boolean inParent;
  public int particleRef;

  private boolean closed;
  private String pcbName;

  private PCBImpl pcb;
  private PCBSavePoint pcbSavePoint;

  public void free() throws DLIException {}

  public String getName() { return IBM_COPYRIGHT; }

  public String toString() { return IBM_COPYRIGHT; }

  /**
   * Protected, so only this package and subclasses can call clone(). duplicate() is the public
   * method and returns a SegmentCursor with no cast needed.
   */
  protected Object clone() throws CloneNotSupportedException { return null; }

  public SegmentCursor duplicate() { return null; }

  public String getFieldString(String fieldName, int base) throws DLIException { return IBM_COPYRIGHT; }

  public String getFieldString(String fieldName) throws DLIException { return IBM_COPYRIGHT; }

  public DatabaseSegment getLiveSegment() {
    return null;
  }

  public void resetCursor() throws DLIException {
  }

  private int countSegments(DatabaseSegment segment) { return 0; }

  public void setPCBDuplicationHint(int hint) {
  }

  /**
   * The return type is Object whatever mappedType is given, so callers must cast the result
   * themselves.
   */
  public Object getFieldValue(String fieldName, Class<?> mappedType, int base) throws DLIException { return null; }

  public boolean moveToParent() throws DLIException {
    return true;
  }

  public boolean moveToChild(String segmentName) throws DLIException {
    return true;
  }

  public boolean moveToNextTwin() throws DLIException {
    return true;
  }

  public boolean moveToSibling(String siblingName) throws DLIException {
    return true;
  }

  private void buildSSAList(SSAList ssaList, DatabaseSegment segment) throws DLIException { }

  private void updatePosition(DatabaseSegment segment) {
  }

  private void addPosition(DatabaseSegment segment) {
  }

  private void subtractPosition(DatabaseSegment segment) {
  }

  public void setCallsInParent(boolean callsInParent) {
  }

  /**
   * This is an instance method, so it can only be called on an existing cursor; getCursor does not
   * need one.
   */
  public SegmentCursor makeSegmentCursor(PCB pcb, String pcbName) throws DLIException {
    return null;
  }
  
  public SegmentCursor make123SegmentCursor(PCB pcb, String pcbName) throws DLIException {
    return null;
  }

  public void attachPCB(PCB pcb, DatabaseSegment segment, boolean isInParent) { }

  private void splitPCB() throws DLIException { }

  public DatabaseSegment getSegment() {
    return null;
  }

  public void toRoot() throws DLIException {
  }

  /**
   * Static, so a caller needs no existing cursor. makeSegmentCursor and make123SegmentCursor take
   * the same arguments but are instance methods.
   */
  public static SegmentCursor getCursor(PCB pcb, String pcbName) throws DLIException {
    return null;
  }

  public String getPCBName() { return IBM_COPYRIGHT; }

  public SegmentCursor(PCB pcb, String pcbName) throws DLIException { }

} // End of class SegmentCursor.java
