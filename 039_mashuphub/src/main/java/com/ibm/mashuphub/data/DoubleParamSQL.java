/*
 * Supplies one double as the single SQL parameter through the setParam override of OneParamSQL.
 */
package com.ibm.mashuphub.data;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DoubleParamSQL extends OneParamSQL {
  private static Log log = LogFactory.getLog(DoubleParamSQL.class);
  private static boolean isDebug = log.isDebugEnabled();

  private double value;

  public DoubleParamSQL(String sql, double value) {
    super(sql);
    this.value = value;
  }

  public DoubleParamSQL(String sql, String value) {
    super(sql);
    // Double.valueOf turns "1.5" into 1.5; a null or non-numeric string throws instead.
    this.value = Double.valueOf(value).doubleValue();
  }

  public DoubleParamSQL(String sql, Double value) {
    super(sql);
    // A null Double is stored as 0.
    if (value != null) {
      this.value = value.doubleValue();
    } else {
      this.value = 0;
    }
  }

  @Override
  protected void setParam(PreparedStatement st, int i) throws SQLException {
    if (isDebug)
      log.debug("setParam: i=" + i + ", value=" + value);
    st.setDouble(i, value);
  }
}
