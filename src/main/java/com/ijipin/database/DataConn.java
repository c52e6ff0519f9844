/*
 * Loads database.properties from the classpath once, when the class is first used, and loads the
 * driver class it names; each instance then opens its own connection with the url, user and
 * password found there. Callers take the Connection from getConnection and must call close when
 * they are done. A failed load leaves the class unusable through ExceptionInInitializerError, and
 * a failed open throws IllegalStateException.
 */
package com.ijipin.database;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * One connection to the database named in database.properties on the classpath
 * (driver, url, user, password).
 */
public class DataConn {

  private static final Properties SETTINGS = new Properties();

  static {
    // A missing resource yields a null stream, so load fails and the class cannot initialize.
    try (InputStream in = DataConn.class.getResourceAsStream("/database.properties")) {
      SETTINGS.load(in);
      Class.forName(SETTINGS.getProperty("driver"));
    } catch (Exception e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  private final Connection connection;

  public DataConn() {
    try {
      connection = DriverManager.getConnection(SETTINGS.getProperty("url"),
          SETTINGS.getProperty("user"), SETTINGS.getProperty("password"));
    } catch (SQLException e) {
      throw new IllegalStateException("Cannot open the database: " + e.getMessage(), e);
    }
  }

  public Connection getConnection() {
    return connection;
  }

  public void close() {
    try {
      // Close errors are only printed, so close can sit in a finally block without masking another
      // exception.
      connection.close();
    } catch (SQLException e) {
      System.out.println("Error=" + e);
    }
  }
}
