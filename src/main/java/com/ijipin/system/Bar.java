package com.ijipin.system;

import com.ijipin.database.DataBase;
import com.ijipin.database.DataConn;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** The bars (SYS_LM): each holds modules and may stand under a parent bar (LMFJ). */
public class Bar extends DataBase {

  public Bar(DataConn conn) {
    super(conn, "select LMID,LMMC from SYS_LM", "LMID");
  }

  protected Object toInfor(ResultSet rs) throws SQLException {
    return new BarInfor(rs.getInt("LMID"), rs.getString("LMMC"));
  }

  /** The name of the bar's parent, or "" for a top bar. */
  public String getParentBarName(int id) throws SQLException {
    try (PreparedStatement statement = conn.getConnection().prepareStatement(
        "select P.LMMC from SYS_LM C join SYS_LM P on P.LMID=C.LMFJ where C.LMID=?")) {
      statement.setInt(1, id);
      ResultSet rs = statement.executeQuery();
      return rs.next() ? rs.getString(1) : "";
    }
  }
}
