package com.ijipin.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

/** Dates to and from text, and date arithmetic. */
public class ConvertDate {

  /** The units of dayAfter. */
  public static final int YEAR = 1;
  public static final int DAY = 3;
  public static final int MINUTE = 5;

  /** yyyy-MM-dd */
  public String dateToYMD(Date date) {
    return new SimpleDateFormat("yyyy-MM-dd").format(date);
  }

  /** yyyy-MM-dd HH:mm:ss */
  public String dateToString(Date date) {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
  }

  public Date stringToDate(String s, String pattern) throws ParseException {
    return new SimpleDateFormat(pattern).parse(s);
  }

  /** n days after date. */
  public Date dayAfter(Date date, int n) {
    return dayAfter(date, n, DAY);
  }

  /** n units (YEAR, DAY or MINUTE) after date; n may be negative. */
  public Date dayAfter(Date date, int n, int unit) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    switch (unit) {
      case YEAR: calendar.add(Calendar.YEAR, n); break;
      case DAY: calendar.add(Calendar.DATE, n); break;
      case MINUTE: calendar.add(Calendar.MINUTE, n); break;
      default: throw new IllegalArgumentException("Unknown unit " + unit);
    }
    return calendar.getTime();
  }

  /** Whole calendar days from a's date to b's; negative when b is earlier. */
  public int interval(Date a, Date b) {
    return (int) ChronoUnit.DAYS.between(new java.sql.Date(a.getTime()).toLocalDate(),
        new java.sql.Date(b.getTime()).toLocalDate());
  }
}
