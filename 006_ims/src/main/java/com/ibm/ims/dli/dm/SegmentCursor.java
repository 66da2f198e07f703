package com.ibm.ims.dli.dm;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.SSAList;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;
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

  public void free() throws DLIException {
    if (!closed) {
      closed = true;
      pcbSavePoint.subtractReference();
    }
  }

  public String getName() { return position == null ? pcbName : position.getName(); }

  public String toString() { return "SegmentCursor: " + pcbName + " -> " + getName(); }

  /**
   * Protected, so only this package and subclasses can call clone(). duplicate() is the public
   * method and returns a SegmentCursor with no cast needed.
   */
  protected Object clone() throws CloneNotSupportedException { return super.clone(); }

  /**
   * The copy stands at the same segment occurrences with a save point of its own (copies of this
   * cursor's IO areas), so that moving either cursor leaves the other where it was.
   */
  public SegmentCursor duplicate() {
    try {
      SegmentCursor duplicate = (SegmentCursor) clone();
      duplicate.particleRef = 0;
      duplicate.closed = false;
      duplicate.pcbSavePoint = pcbSavePoint.duplicate();
      duplicate.pcbSavePoint.addReference();
      for (int i = 0; i < pcbSavePoint.ioAreas.length; i++) {
        if (pcbSavePoint.ioAreas[i] != null) {
          duplicate.pcbSavePoint.ioAreas[i] = pcbSavePoint.ioAreas[i].clone();
          duplicate.pcbSavePoint.offsets[i] = pcbSavePoint.offsets[i];
        }
      }
      return duplicate;
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    } catch (DLIException e) {
      throw new RuntimeException(e.getMessage(), e);
    }
  }

  public String getFieldString(String fieldName, int base) throws DLIException {
    return String.valueOf(getFieldValue(fieldName, String.class, base));
  }

  public String getFieldString(String fieldName) throws DLIException { return getFieldString(fieldName, 0); }

  /**
   * The segment of the current position with this cursor's IO area of its occurrence; null above
   * the root.
   */
  public DatabaseSegment getLiveSegment() {
    if (position != null) {
      pcbSavePoint.setSegmentIOArea(position);
    }
    return position;
  }

  /** Back above the root: the next moveToChild reads the first root segment. */
  public void resetCursor() throws DLIException {
    position = null;
  }

  private int countSegments(DatabaseSegment segment) {
    int count = 1;
    if (segment.getChildren() != null) {
      for (Iterator iter = segment.getChildren().iterator(); iter.hasNext(); ) {
        count += countSegments((DatabaseSegment) iter.next());
      }
    }
    return count;
  }

  public void setPCBDuplicationHint(int hint) {
    pcbSavePoint.setPCBDuplicationHint(hint);
  }

  /**
   * The return type is Object whatever mappedType is given, so callers must cast the result
   * themselves.
   */
  public Object getFieldValue(String fieldName, Class<?> mappedType, int base) throws DLIException {
    DatabaseSegment segment = getLiveSegment();
    if (segment == null) {
      throw new DLIException("No segment position for field " + fieldName);
    }
    return segment.getObject(fieldName, mappedType, base);
  }

  /**
   * Moves up one level; the parent occurrence's data is still held, so no call is needed. False
   * above the root.
   */
  public boolean moveToParent() throws DLIException {
    if (position == null) {
      return false;
    }
    position = position.getParent();
    return true;
  }

  /** The first occurrence of the child segment under the current occurrence (above the root: the first root). */
  public boolean moveToChild(String segmentName) throws DLIException {
    Vector candidates = position == null ? new Vector(Arrays.asList(rootSegment)) : position.getChildren();
    DatabaseSegment child = findSegment(candidates, segmentName);
    if (child == null) {
      return false;
    }
    SSAList ssaList = pcb.getSSAList(rootSegment.getName(), child.getName());
    buildSSAList(ssaList, position);
    return retrieve(ssaList, child, false);
  }

  /**
   * The next occurrence of the current segment under the same parent occurrence: the first with a
   * higher key, or for a segment without key the next one from the PCB's position.
   */
  public boolean moveToNextTwin() throws DLIException {
    if (position == null) {
      return false;
    }
    SSAList ssaList = pcb.getSSAList(rootSegment.getName(), position.getName());
    buildSSAList(ssaList, position.getParent());
    DatabaseField key = keyField(position);
    if (key == null) {
      return retrieve(ssaList, position, true);
    }
    ssaList.addInitialQualification(position.getName(), key.getName(), SSAList.GREATER_THAN, keyValue(position, key));
    return retrieve(ssaList, position, false);
  }

  /** The first occurrence of a sibling segment type under the same parent occurrence. */
  public boolean moveToSibling(String siblingName) throws DLIException {
    if (position == null) {
      return false;
    }
    DatabaseSegment parent = position.getParent();
    DatabaseSegment sibling = findSegment(parent == null ? null : parent.getChildren(), siblingName);
    if (sibling == null) {
      return false;
    }
    SSAList ssaList = pcb.getSSAList(rootSegment.getName(), sibling.getName());
    buildSSAList(ssaList, parent);
    return retrieve(ssaList, sibling, false);
  }

  /**
   * Qualifies the SSAs from the root down to segment by the keys of the occurrences this cursor
   * stands on, so that a call reaches them whatever the PCB's position.
   */
  private void buildSSAList(SSAList ssaList, DatabaseSegment segment) throws DLIException {
    for (DatabaseSegment level = segment; level != null; level = level.getParent()) {
      DatabaseField key = keyField(level);
      if (key != null) {
        ssaList.addInitialQualification(level.getName(), key.getName(), SSAList.EQUALS, keyValue(level, key));
      }
    }
  }

  private static DatabaseField keyField(DatabaseSegment segment) {
    Vector keys = segment.getKeyFields();
    return (keys == null || keys.isEmpty()) ? null : (DatabaseField) keys.firstElement();
  }

  private byte[] keyValue(DatabaseSegment segment, DatabaseField key) throws DLIException {
    int index = segment.getHierarchicIndex();
    int start = pcbSavePoint.offsets[index] + segment.getFieldOffset(key.getName());
    return Arrays.copyOfRange(pcbSavePoint.ioAreas[index], start, start + key.getLength());
  }

  private static DatabaseSegment findSegment(Vector segments, String segmentName) {
    if (segments != null) {
      for (Iterator iter = segments.iterator(); iter.hasNext(); ) {
        DatabaseSegment segment = (DatabaseSegment) iter.next();
        if (segment.getName().equals(segmentName) || segment.getIMSName().equals(segmentName)) {
          return segment;
        }
      }
    }
    return null;
  }

  /** GU (or GN) for segment; on success the cursor stands on the occurrence read. */
  private boolean retrieve(SSAList ssaList, DatabaseSegment segment, boolean next) throws DLIException {
    pcbSavePoint.prepare();
    PathImpl path = (PathImpl) ssaList.getPathForRetrieveReplace();
    boolean found = next ? pcb.getNext(path, ssaList, false) : pcb.getUnique(path, ssaList, false);
    if (found) {
      int index = segment.getHierarchicIndex();
      pcbSavePoint.ioAreas[index] = Arrays.copyOf(path.getIOArea(), path.getIOAreaLength());
      pcbSavePoint.offsets[index] = 0;
      pcbSavePoint.validPosition = true;
      updatePosition(segment);
    }
    return found;
  }

  private void updatePosition(DatabaseSegment segment) {
    position = segment;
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

  /**
   * Works through the given PCB from now on. With a segment, the cursor takes the occurrences that
   * segment and its parents hold as IO areas (read by the caller) as its position.
   */
  public void attachPCB(PCB pcb, DatabaseSegment segment, boolean isInParent) {
    this.pcb = (PCBImpl) pcb;
    pcbSavePoint.attachPCB(pcb, isInParent);
    if (segment != null) {
      for (DatabaseSegment level = segment; level != null; level = level.getParent()) {
        if (level.getIOArea() != null) {
          int index = level.getHierarchicIndex();
          pcbSavePoint.ioAreas[index] = level.getIOArea().clone();
          pcbSavePoint.offsets[index] = level.getIOAreaOffset();
        }
      }
      pcbSavePoint.validPosition = true;
      position = segment;
    }
  }

  private void splitPCB() throws DLIException { }

  public DatabaseSegment getSegment() {
    return position;
  }

  public void toRoot() throws DLIException {
  }

  /**
   * Static, so a caller needs no existing cursor. makeSegmentCursor and make123SegmentCursor take
   * the same arguments but are instance methods.
   */
  public static SegmentCursor getCursor(PCB pcb, String pcbName) throws DLIException {
    return new SegmentCursor(pcb, pcbName);
  }

  public String getPCBName() { return pcbName; }

  /**
   * A cursor above the root of the PCB's hierarchy (pcbName as the PSB knows the PCB).
   */
  public SegmentCursor(PCB pcb, String pcbName) throws DLIException {
    this.pcb = (PCBImpl) pcb;
    this.pcbName = pcbName;
    this.rootSegment = this.pcb.getPSB().getRootDatabaseSegment(pcbName);
    if (rootSegment == null) {
      throw new DLIException("No database hierarchy for PCB " + pcbName);
    }
    this.pcbSavePoint = new PCBSavePoint(this.pcb, pcbName, countSegments(rootSegment));
  }

} // End of class SegmentCursor.java
