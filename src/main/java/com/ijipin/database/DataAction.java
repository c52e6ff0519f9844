package com.ijipin.database;

import java.sql.SQLException;
import java.sql.Statement;

/** Adds, updates and deletes rows; each call tells whether it ran, and getMessage() why the last one failed. */
public class DataAction {

  private final DataConn conn;
  private String message = "";

  public DataAction(DataConn conn) {
    this.conn = conn;
  }

  public boolean add(String table, String fields, String values) {
    return execute("insert into " + table + " (" + fields + ") values (" + values + ")");
  }

  public boolean update(String table, String set, String where) {
    return execute("update " + table + " set " + set + " where " + where);
  }

  /** Sets each field to the value at the same index; the values are SQL literals already. */
  public boolean update(String table, String[] fields, String[] values, String where) {
    StringBuffer set = new StringBuffer();
    for (int i = 0; i < fields.length; i++) {
      if (i > 0) set.append(',');
      set.append(fields[i]).append('=').append(values[i]);
    }
    return update(table, set.toString(), where);
  }

  public boolean delete(String table, String where) {
    return execute("delete from " + table + " where " + where);
  }

  /** Why the last call failed, fit to stand in the pages' alert('...'). */
  public String getMessage() {
    return message;
  }

  private boolean execute(String sql) {
    try (Statement statement = conn.getConnection().createStatement()) {
      statement.executeUpdate(sql);
      return true;
    } catch (SQLException e) {
      System.out.println("Error=" + e);
      message = "数据库操作失败(" + e.getErrorCode() + ")";
      return false;
    }
  }
}
