package com.ijipin.tool;

/** Texts shown on every page. */
public class Message {

  /** The title of the pages. */
  public static final String COMPANY_NAME = "办公自动化系统";
}
