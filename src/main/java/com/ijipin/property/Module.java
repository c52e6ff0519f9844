package com.ijipin.property;

import com.ijipin.database.DataBase;
import com.ijipin.database.DataConn;

import java.sql.ResultSet;
import java.sql.SQLException;

/** The modules (SYS_SX): the tabs of a bar (SXLM), in their order (SXSX). */
public class Module extends DataBase {

  public Module(DataConn conn) {
    super(conn, "select SXID,SXMC,SXLJ,SXGLBJ from SYS_SX", "SXID");
  }

  protected Object toInfor(ResultSet rs) throws SQLException {
    return new ModuleInfor(rs.getInt("SXID"), rs.getString("SXMC"), rs.getString("SXLJ"), rs.getInt("SXGLBJ"));
  }
}
