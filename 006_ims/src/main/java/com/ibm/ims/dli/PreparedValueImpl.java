/*
 * Carries a named value, optionally tied to a segment name, as qualification data. The name and
 * segment name are fixed at construction, while setValue may replace the value any number of times
 * and marks the instance as updated.
 */
package com.ibm.ims.dli;

/**
 * The PreparedValueImpl class is used to specify qualification
 * statement data.
 *
 */

public class PreparedValueImpl implements PreparedValue {

  private String name;
  private String segmentName;
  private Object value;
  /**
   * Starts false and becomes true on any setValue call, even for null or an unchanged value; no
   * method here resets it.
   */
  private boolean isPVUpdated;

  /**
   * @see PreparedValue#getName()
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * @see PreparedValue#getValue()
   */
  @Override
  public Object getValue() {
    return value;
  }

  /**
   * @see PreparedValue#setValue(Object)
   */
  @Override
  public void setValue(Object objToSet) {
    value = objToSet;
    isPVUpdated = true;
  }

  /**
   * Is null for instances built with the single-argument constructor.
   */
  public String getSegmentName() {
    return segmentName;
  }

  /**
   * Returns null, so the constructors are the only way here to obtain an instance.
   */
  public PreparedValueImpl makePreparedValueImpl(String name) {
    return null;
  }

  public PreparedValueImpl makePreparedValueImpl(String name, String segmentName) {
    return null;
  }

  /**
   * Leaves segmentName and value null and isPVUpdated false.
   */
  public PreparedValueImpl(String name) {
    this.name = name;
  }

  public PreparedValueImpl make123PreparedValueImpl(String name) {
    return null;
  }

  public PreparedValueImpl(String name, String segmentName) {
    this.name = name;
    this.segmentName = segmentName;
  }

  public PreparedValueImpl make123PreparedValueImpl(String name, String segmentName) {
    return null;
  }

}
