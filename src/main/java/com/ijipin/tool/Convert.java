package com.ijipin.tool;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/** Conversions of request values and texts for the pages. */
public class Convert {

  /** "0" for a missing or empty value, else the value. */
  public static String toZeroStr(String s) {
    return (s == null || s.equals("")) ? "0" : s;
  }

  /** A form value that the container read as ISO-8859-1, read again as the GBK that the browser sent; "" for null. */
  public static String toGBK(String s) {
    return s == null ? "" : new String(s.getBytes(StandardCharsets.ISO_8859_1), Charset.forName("GBK"));
  }

  public static String dateToYMD(Date date) {
    return new ConvertDate().dateToYMD(date);
  }

  /** The first n characters of s. */
  public static String trunc(String s, int n) {
    return s.length() > n ? s.substring(0, n) : s;
  }
}
