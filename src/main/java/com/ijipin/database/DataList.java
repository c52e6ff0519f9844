package com.ijipin.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** Reads rows through a statement that the page owns and closes. */
public class DataList {

  private final Statement statement;

  public DataList(Statement statement) {
    this.statement = statement;
  }

  /** The rows of "select fields from table where where". */
  public ResultSet getResultSet(String table, String fields, String where) throws SQLException {
    return statement.executeQuery("select " + fields + " from " + table + " where " + where);
  }
}
