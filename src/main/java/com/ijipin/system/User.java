/*
 * Reads employees from SYS_YG as UserInfor records, joining SYS_BM for the department name.
 */
package com.ijipin.system;

import com.ijipin.database.DataBase;
import com.ijipin.database.DataConn;

import java.sql.ResultSet;
import java.sql.SQLException;

/** The employees (SYS_YG), each with the name of its department (SYS_BM). */
public class User extends DataBase {

  public User(DataConn conn) {
    // The left join keeps an employee whose YGBM matches no BMID; its BMMC then comes back null.
    super(conn, "select YGID,YGXM,YGBM,PFLJ,BMMC from SYS_YG left join SYS_BM on BMID=YGBM", "YGID");
  }

  protected Object toInfor(ResultSet rs) throws SQLException {
    return new UserInfor(rs.getInt("YGID"), rs.getString("YGXM"), rs.getInt("YGBM"),
        rs.getString("BMMC"), rs.getString("PFLJ"));
  }
}
