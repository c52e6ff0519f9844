/*
 * Drives task_addok.jsp, task_updateok.jsp and task_delete.jsp through Browser, then reads the
 * month calendar to see what they stored. A success answer carries BACK_TO_CALENDAR; a failure
 * carries an alert and FAILED and leaves the calendar as it was. Each task gets its own title, so
 * days and id can pick it out among the others on the calendar.
 */
package oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class TaskHandlersIT {

  /**
   * The script that a refused or failed handler returns, sending the browser back a page.
   */
  private static final String FAILED = "history.go(-1);";

  @Test
  public void addingTasksPutsThemOnTheCalendar() throws Exception {
    Browser browser = Browser.signedIn(3);
    // chk_bynone marks a task that does not repeat, so it shows only on the days from begin to
    // end.
    assertTrue(browser.task("task_addok.jsp", "title", "项目评审", "begin", "2026-12-08", "end", "2026-12-08", "chk_bynone", "1")
        .contains(Browser.BACK_TO_CALENDAR));
    assertTrue(browser.task("task_addok.jsp", "title", "需求讨论", "begin", "2026-12-08", "end", "2026-12-09", "chk_bynone", "1")
        .contains(Browser.BACK_TO_CALENDAR));
    assertEquals(Arrays.asList(8), browser.days(2026, 12, "项目评审"));
    // A task from the 8th to the 9th gets one link on each day.
    assertEquals(Arrays.asList(8, 9), browser.days(2026, 12, "需求讨论"));
    // Each add gets its own id.
    assertNotEquals(browser.id("项目评审"), browser.id("需求讨论"));
  }

  @Test
  public void updatingATaskRewritesItsTitleAndRepeat() throws Exception {
    Browser browser = Browser.signedIn(3);
    browser.task("task_addok.jsp", "title", "before update", "begin", "2026-12-01", "end", "2026-12-01", "chk_bynone", "1");
    // id reads December 2026's calendar, which is why every date in these tests stays in that
    // month.
    String id = browser.id("before update");
    // A weekly rule, every 1 week on weekday_2 5: 2026-12-04 is a Friday, so from re_begin to
    // re_end it falls on the 4th, 11th, 18th and 25th.
    assertTrue(browser.task("task_updateok.jsp", "id", id, "title", "每周五例会", "begin", "2026-12-04", "end", "2026-12-04",
        "chk_byweek", "1", "week_2", "1", "weekday_2", "5", "re_begin", "2026-12-04", "re_end", "2026-12-31")
        .contains(Browser.BACK_TO_CALENDAR));
    // The old title is gone, so the update rewrote the task rather than adding one.
    assertEquals(Arrays.asList(), browser.days(2026, 12, "before update"));
    assertEquals(Arrays.asList(4, 11, 18, 25), browser.days(2026, 12, "每周五例会"));
    // The id is kept: the task was changed in place.
    assertEquals(id, browser.id("每周五例会"));

    // without a reminder the lead time comes empty, and the rest is saved all the same
    assertTrue(browser.post("office/task/task_updateok.jsp", "id", id, "title", "每周五例会", "begin", "2026-12-03", "end", "2026-12-03",
        "beginHour", "09", "beginMinute", "00", "endHour", "10", "endMinute", "00", "before", "", "chk_bynone", "1", "personId", "2",
        "year", "2026", "month", "12", "date", "14").body().contains(Browser.BACK_TO_CALENDAR));
    // With chk_bynone the repeat is dropped, leaving the single day given by begin and end.
    assertEquals(Arrays.asList(3), browser.days(2026, 12, "每周五例会"));
    // personId 2 in the update lets employee 2 see the task on its own calendar.
    assertEquals(Arrays.asList(3), Browser.signedIn(2).days(2026, 12, "每周五例会"));
  }

  @Test
  public void deletingATaskRemovesItAlone() throws Exception {
    Browser browser = Browser.signedIn(3);
    browser.task("task_addok.jsp", "title", "to delete", "begin", "2026-12-10", "end", "2026-12-10", "chk_bynone", "1");
    browser.task("task_addok.jsp", "title", "to keep", "begin", "2026-12-10", "end", "2026-12-10", "chk_bynone", "1");
    // year, month and date go along so the answer returns to the same calendar as add and update
    // do.
    String answer = browser.get("office/task/task_delete.jsp?id=" + browser.id("to delete") + "&year=2026&month=12&date=14").body();
    assertTrue(answer.contains(Browser.BACK_TO_CALENDAR));
    // another employee, no manager of the bar, may not delete it
    String keep = browser.id("to keep");
    // Employee 2 is refused and gets the FAILED script back.
    assertTrue(Browser.signedIn(2).get("office/task/task_delete.jsp?id=" + keep + "&second_barid=2").body().contains(FAILED));
    assertEquals(Arrays.asList(), browser.days(2026, 12, "to delete"));
    assertEquals(Arrays.asList(10), browser.days(2026, 12, "to keep"));
  }

  @Test
  public void aFailedAddOrUpdateAlertsAndGoesBackChangingNothing() throws Exception {
    Browser browser = Browser.signedIn(3);
    browser.task("task_addok.jsp", "title", "unchanged", "begin", "2026-12-22", "end", "2026-12-22", "chk_bynone", "1");
    // A non-numeric id makes the update fail.
    String update = browser.task("task_updateok.jsp", "id", "x1", "title", "changed", "begin", "2026-12-23", "end", "2026-12-23",
        "chk_bynone", "1");
    assertTrue(update.contains("alert(") && update.contains(FAILED));
    assertEquals(Arrays.asList(22), browser.days(2026, 12, "unchanged"));

    // The database refuses a title of 101 characters, so DataAction's message with the error code
    // reaches the alert.
    String tooLong = "长".repeat(101);
    String add = browser.task("task_addok.jsp", "title", tooLong, "begin", "2026-12-22", "end", "2026-12-22", "chk_bynone", "1");
    assertTrue(add.contains("alert('数据库操作失败(") && add.contains(FAILED));
    assertEquals(Arrays.asList(), browser.days(2026, 12, tooLong));
  }
}
