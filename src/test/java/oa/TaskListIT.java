/*
 * Checks how task_list.jsp lays tasks out on a month's calendar: the bar header and tab, tasks
 * that span days or months, each repeat rule, who sees a task, and who sees the manager tab. Each
 * test signs in through Browser, adds tasks with task_addok.jsp and reads back the days on which
 * the calendar links each title.
 */
package oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class TaskListIT {

  @Test
  public void theCalendarShowsATaskOnItsDaysUnderTheBarsHeader() throws Exception {
    Browser owner = Browser.signedIn(1);
    String html = owner.get("office/task/task_list.jsp?second_barid=2&year=2026&month=12").body();
    assertTrue(html.contains("<b>办公</b>--><b>日程安排</b>"));
    assertTrue(html.matches("(?s).*#B0CDFC;\">\\s*<a href=\"../../office/task/task_list.jsp\">个人日程</a>.*"));

    owner.task("task_addok.jsp", "title", "年度预算会", "begin", "2026-12-14", "end", "2026-12-16", "chk_bynone", "1");
    // A task from the 14th to the 16th shows on each of those days and on none in the next month.
    assertEquals(Arrays.asList(14, 15, 16), owner.days(2026, 12, "年度预算会"));
    assertEquals(Arrays.asList(), owner.days(2027, 1, "年度预算会"));
    owner.task("task_addok.jsp", "title", "跨年值班", "begin", "2026-12-30", "end", "2027-01-02", "chk_bynone", "1");
    // A task across the year end splits by month: the 30th and 31st in December, the 1st and 2nd
    // in January.
    assertEquals(Arrays.asList(30, 31), owner.days(2026, 12, "跨年值班"));
    assertEquals(Arrays.asList(1, 2), owner.days(2027, 1, "跨年值班"));
    // The year select marks 2026, the year asked for.
    assertTrue(html.contains("<option value=2026 selected>"));
  }

  @Test
  public void eachRepeatKindFallsOnItsDays() throws Exception {
    Browser owner = Browser.signedIn(1);
    owner.task("task_addok.jsp", "title", "every two days", "begin", "2026-12-03", "end", "2026-12-03",
        "chk_byday", "1", "day_1", "2", "re_begin", "2026-12-03", "re_end", "2026-12-11");
    owner.task("task_addok.jsp", "title", "daily", "begin", "2026-12-01", "end", "2026-12-01",
        "chk_byday", "1", "day_1", "1", "re_begin", "2026-12-01", "re_end", "2026-12-05");
    owner.task("task_addok.jsp", "title", "wednesdays", "begin", "2026-12-02", "end", "2026-12-02",
        "chk_byweek", "1", "week_2", "1", "weekday_2", "3", "re_begin", "2026-12-02", "re_not", "1");
    owner.task("task_addok.jsp", "title", "on the 15th", "begin", "2026-12-01", "end", "2026-12-01",
        "chk_bymonth", "1", "chk_day", "1", "month_31", "1", "day_31", "15", "re_begin", "2026-12-01", "re_end", "2027-03-01");
    owner.task("task_addok.jsp", "title", "every 40 days", "begin", "2026-11-25", "end", "2026-11-25",
        "chk_byday", "1", "day_1", "40", "re_begin", "2026-11-25", "re_end", "2027-03-01");
    owner.task("task_addok.jsp", "title", "from the 30th", "begin", "2026-12-30", "end", "2026-12-30",
        "chk_byweek", "1", "week_2", "1", "weekday_2", "3", "re_begin", "2026-12-30", "re_not", "1");

    // Every 2 days from the 3rd up to re_end, the 11th: 3, 5, 7, 9, 11, and nothing after re_end.
    assertEquals(Arrays.asList(3, 5, 7, 9, 11), owner.days(2026, 12, "every two days"));
    assertEquals(Arrays.asList(), owner.days(2027, 1, "every two days"));
    assertEquals(Arrays.asList(1, 2, 3, 4, 5), owner.days(2026, 12, "daily"));
    // With re_not there is no end date, so the Wednesdays go on into January.
    assertEquals(Arrays.asList(2, 9, 16, 23, 30), owner.days(2026, 12, "wednesdays"));
    assertEquals(Arrays.asList(6, 13, 20, 27), owner.days(2027, 1, "wednesdays"));
    // chk_day with month_31 1 and day_31 15 puts the task on the 15th of each month from re_begin
    // until re_end.
    assertEquals(Arrays.asList(15), owner.days(2026, 12, "on the 15th"));
    assertEquals(Arrays.asList(15), owner.days(2027, 1, "on the 15th"));
    // a first occurrence in the next month is not shown in this one
    assertEquals(Arrays.asList(), owner.days(2026, 12, "every 40 days"));
    // From 2026-11-25, 5 days to November's end, 31 in December and 4 more make 40, so the next
    // occurrence falls on 2027-01-04.
    assertEquals(Arrays.asList(4), owner.days(2027, 1, "every 40 days"));
    // Starting on December's last Wednesday, the weekly rule still carries on into January: 6, 13,
    // 20, 27.
    assertEquals(Arrays.asList(30), owner.days(2026, 12, "from the 30th"));
    assertEquals(Arrays.asList(6, 13, 20, 27), owner.days(2027, 1, "from the 30th"));
  }

  @Test
  public void anInvitedEmployeeSeesTheTaskAndAnotherDoesNot() throws Exception {
    // personId 2 invites employee 2.
    Browser.signedIn(1).task("task_addok.jsp", "title", "invitation", "begin", "2026-12-21", "end", "2026-12-21",
        "chk_bynone", "1", "personId", "2");
    assertEquals(Arrays.asList(21), Browser.signedIn(2).days(2026, 12, "invitation"));
    // Employee 3 was not invited and sees nothing.
    assertEquals(Arrays.asList(), Browser.signedIn(3).days(2026, 12, "invitation"));
  }

  @Test
  public void onlyTheBarsManagerSeesTheManagerTab() throws Exception {
    String page = "office/task/task_list.jsp?second_barid=2";
    // Employee 1 sees the manager tab of bar 2; employee 2 sees the bar's other tab but not that
    // one.
    assertTrue(Browser.signedIn(1).get(page).body().contains("日程管理"));
    String other = Browser.signedIn(2).get(page).body();
    assertTrue(other.contains("领导日程"));
    assertFalse(other.contains("日程管理"));
  }
}
