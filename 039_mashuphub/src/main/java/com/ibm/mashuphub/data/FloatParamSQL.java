/*
 * Supplies one float as the single SQL parameter through the setParam override of OneParamSQL.
 */
package com.ibm.mashuphub.data;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FloatParamSQL extends OneParamSQL {
  private static Log log = LogFactory.getLog(FloatParamSQL.class);
  private static boolean isDebug = log.isDebugEnabled();
  private float value;

  public FloatParamSQL(String sql, float value) {
    super(sql);
    this.value = value;
  }

  public FloatParamSQL(String sql, String value) {
    super(sql);
    // Float.valueOf turns "2.5" into 2.5f; a null or non-numeric string throws instead.
    this.value = Float.valueOf(value).floatValue();
  }

  public FloatParamSQL(String sql, Float value) {
    super(sql);
    // A null Float is stored as 0.
    if (value != null) {
      this.value = value.floatValue();
    } else {
      this.value = 0;
    }
  }

  @Override
  protected void setParam(PreparedStatement st, int i) throws SQLException {
    if (isDebug)
      log.debug("setParam: i=" + i + ", value=" + value);
    st.setFloat(i, value);
  }
}
