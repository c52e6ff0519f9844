/*
 * Reads the last key stored for the table in SYS_ZJ, adds one and writes it back, inserting a row
 * when the table has none yet. All callers share one instance, and getNextKey is synchronized, so
 * calls within this JVM run one at a time. Each call opens and closes its own DataConn.
 */
package com.ijipin.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Hands out the next key of a table; the last key given for each table is kept in SYS_ZJ. */
public class KeyGenerator {

  private static final KeyGenerator INSTANCE = new KeyGenerator();

  public static KeyGenerator getInstance() {
    return INSTANCE;
  }

  public synchronized int getNextKey(String table) throws SQLException {
    DataConn conn = new DataConn();
    try {
      Connection connection = conn.getConnection();
      // A table with no row starts at 1; a stored ZJZ of 41 gives 42.
      int key = 1;
      boolean found;
      try (PreparedStatement select = connection.prepareStatement("select ZJZ from SYS_ZJ where ZJBM=?")) {
        select.setString(1, table);
        ResultSet rs = select.executeQuery();
        found = rs.next();
        if (found) key = rs.getInt(1) + 1;
      }
      // Which statement runs follows from found: an existing row is updated, a new table gets an
      // inserted row.
      try (PreparedStatement save = connection.prepareStatement(found
          ? "update SYS_ZJ set ZJZ=? where ZJBM=?" : "insert into SYS_ZJ (ZJZ,ZJBM) values (?,?)")) {
        save.setInt(1, key);
        save.setString(2, table);
        save.executeUpdate();
      }
      return key;
    } finally {
      // Runs even when a statement throws, so the connection is released either way.
      conn.close();
    }
  }
}
