package com.ijipin.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/** The base of the classes that read one kind of record: by its key, or by a where clause. */
public abstract class DataBase {

  protected final DataConn conn;
  private final String select;
  private final String key;

  /** select: the query without its where clause; key: the column that getInfor looks up. */
  protected DataBase(DataConn conn, String select, String key) {
    this.conn = conn;
    this.select = select;
    this.key = key;
  }

  /** The record of the current row. */
  protected abstract Object toInfor(ResultSet rs) throws SQLException;

  /** The record with that key, or null. */
  public Object getInfor(int id) throws SQLException {
    try (PreparedStatement statement = conn.getConnection().prepareStatement(select + " where " + key + "=?")) {
      statement.setInt(1, id);
      List<Object> list = toList(statement.executeQuery());
      return list.isEmpty() ? null : list.get(0);
    }
  }

  /** The records that the where clause (which may end in an order by) selects. */
  public List<Object> getList(String where) throws SQLException {
    try (Statement statement = conn.getConnection().createStatement()) {
      return toList(statement.executeQuery(select + " where " + where));
    }
  }

  private List<Object> toList(ResultSet rs) throws SQLException {
    List<Object> list = new ArrayList<Object>();
    while (rs.next()) list.add(toInfor(rs));
    return list;
  }
}
