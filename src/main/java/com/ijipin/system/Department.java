/*
 * Reads departments from SYS_BM as DepartmentInfor records with BMID and BMMC, through the
 * getInfor and getList of DataBase.
 */
package com.ijipin.system;

import com.ijipin.database.DataBase;
import com.ijipin.database.DataConn;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/** The departments (SYS_BM). */
public class Department extends DataBase {

  public Department(DataConn conn) {
    super(conn, "select BMID,BMMC from SYS_BM", "BMID");
  }

  protected Object toInfor(ResultSet rs) throws SQLException {
    return new DepartmentInfor(rs.getInt("BMID"), rs.getString("BMMC"));
  }

  /**
   * Passes the where clause through unchanged, so it may end in an order by.
   */
  public List<Object> getDepartList(String where) throws SQLException {
    return getList(where);
  }

  /** Every department, in the order of their numbers (BMBH). */
  public List<Object> getList() throws SQLException {
    // The always-true 1=1 fills the where clause that getList requires, leaving room for the order
    // by.
    return getList("1=1 order by BMBH");
  }
}
