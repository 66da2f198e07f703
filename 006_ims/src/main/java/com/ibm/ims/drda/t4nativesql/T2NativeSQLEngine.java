/*
 * Fills in every NativeSQLEngine hook with a no-op: the void hooks return at once, flowUpdate_
 * yields 0, flowQuery_ yields null, and isOpen and isAllocated report false. Through the base
 * class, allocate() still leaves isAllocated() false, and flowUpdate returns 0 after marking
 * database work.
 */
package com.ibm.ims.drda.t4nativesql;

import com.ibm.ims.drda.base.DrdaException;

import java.sql.ResultSet;
import java.sql.SQLException;

public class T2NativeSQLEngine extends NativeSQLEngine
{
  protected void allocate_() throws SQLException, DrdaException
  {
  }
  
  protected void close_() throws SQLException, DrdaException
  {
  }

  protected void commit_() throws SQLException, DrdaException
  {
  }

  protected void deallocate_() throws SQLException, DrdaException
  {
  }

  protected ResultSet flowQuery_(String sql) throws SQLException, DrdaException
  {
    
    return null;
  }

  protected int flowUpdate_(String sql) throws SQLException, DrdaException
  {
    
    return 0;
  }

  protected boolean isAllocated()
  {
    
    return false;
  }

  protected boolean isOpen()
  {
    
    return false;
  }

  protected void rollback_() throws SQLException, DrdaException
  {
  }

  /**
   * The argument is discarded, which is why isAllocated stays false after allocate.
   */
  protected void setIsAllocated(boolean isAllocated)
  {
  }
}
