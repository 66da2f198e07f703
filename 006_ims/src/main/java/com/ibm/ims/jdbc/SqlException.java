package com.ibm.ims.jdbc;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An SQLException that traces its own creation and the creating thread's id when the logger is at
 * FINER or finer.
 */
public class SqlException extends SQLException
{
  /**
   * The Constant logger used for logging and debugging
   */
  private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
  private static final long serialVersionUID = -5473417939529810348L;

  public SqlException(String errmsg)
  {
    super(errmsg);

    // write to message log if logging is on
    if (logger.isLoggable(Level.FINER))
    {
      // Logging is checked first, so with FINER off, building the exception costs nothing beyond
      // the superclass.
      logger.entering(getClass().getName(), "SqlException(String)", errmsg);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
      logger.exiting(getClass().getName(), "SqlException(String)");
    }
  }
}
