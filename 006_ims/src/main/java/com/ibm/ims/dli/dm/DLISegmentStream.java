package com.ibm.ims.dli.dm;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.SSAList;

import java.io.IOException;

/**
 * Callers drive an implementation in a fixed order: fill the top segment first, poll moreSegments
 * until it returns false, then drain getNext until it returns null.
 */
public interface DLISegmentStream {

  /**
   * These are used as part of a stack of segments. They have a parent. Other
   * segments if related to the parent have a parent of the first segment.
   * 
   * @param path
   * @param ssaList set real SSAs to find the parent, pass nulls for root
   *        segments
   * @param offset
   * @return returns false if not found, true if found
   * @throws IOException
   * @throws DLIException
   */
  public boolean fillTopSegment(Path path, SSAList ssaList, String offset)
      throws IOException, DLIException;

  /**
   * fillTopSegment must be called before moreSegments can be called.
   * 
   * @throws IOException
   */
  public boolean moreSegments() throws IOException;

  /**
   * Once more segments return false, call getNext() to retrieve data until
   * getNext returns null.
   * 
   * @throws IOException
   * @throws DLIException
   */
  public SegmentAndOperation getNext() throws IOException, DLIException;
}
