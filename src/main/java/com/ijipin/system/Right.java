package com.ijipin.system;

import com.ijipin.database.DataConn;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/** The rights of employees over bars. */
public class Right {

  private final DataConn conn;

  public Right(DataConn conn) {
    this.conn = conn;
  }

  /** Whether the employee is one of the bar's managers (SYS_LMGL). */
  public boolean isBarManager(int ygid, int barid) throws SQLException {
    try (PreparedStatement statement = conn.getConnection().prepareStatement(
        "select 1 from SYS_LMGL where YGID=? and LMID=?")) {
      statement.setInt(1, ygid);
      statement.setInt(2, barid);
      return statement.executeQuery().next();
    }
  }
}
