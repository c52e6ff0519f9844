/*
 * Checks, as employee 2, what leader_update.jsp renders: the bar header and highlighted tab, a
 * stored entry's fields with their HTML escaping, the chosen participants, the department and
 * employee lists, and when the save button appears. The tests rely on stored rows: entry RCID 1
 * unpublished and entry RCID 2 published.
 */
package oa;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LeaderUpdateIT {

  private static final String PAGE = "office/leader/leader_update.jsp?second_barid=2";

  @Test
  public void theFormShowsAnUnpublishedEntryToEdit() throws Exception {
    // The searchKey goes out URL-encoded as "<x>' and must come back entity-escaped in its hidden
    // field.
    String html = Browser.signedIn(2).get(PAGE + "&ACTION=UPDATE&RCID=1&searchKey=%22%3Cx%3E%27").body();
    assertTrue(html.contains("<b>办公</b>--><b>日程安排</b>"));
    assertTrue(html.matches("(?s).*#B0CDFC;\">\\s*<a href=\"../../office/leader/leader_update.jsp\">领导日程</a>.*"));
    // The stored title holds quotes and an ampersand, so the value attribute must show &quot; and
    // &amp;.
    assertTrue(html.contains("name=\"title\" maxlength=\"50\" class=\"tex3\" value=\"部门例会 &quot;Q&amp;A&quot;\""));
    // the stored place, dates and times
    assertTrue(html.contains("name=\"place\" maxlength=\"50\" class=\"tex3\" value=\"会议室\""));
    // The selects for the start and end times must mark 09 and 00, then 10 and 00, as selected.
    assertTrue(html.matches("(?s).*name=\"begin\"[^>]*value=\"2026-12-18\".*<option value=09 selected >.*<option value=00 selected>"
        + ".*name=\"end\"[^>]*value=\"2026-12-18\".*<option value=10 selected>.*<option value=00 selected>.*"));
    assertTrue(html.contains("name=\"RCFBRY\" value=\"1\"") && html.contains("name=\"RCFBXM\" class=\"tex3\" value=\"张三\""));
    assertTrue(html.contains("class=\"buttonSave\"") && html.contains("name=\"RCFBBJ\""));
    assertTrue(html.contains("name=\"searchKey\" value=\"&quot;&lt;x&gt;&#39;\""));
    // the chosen participants: the active ones among 2,3,4
    assertTrue(html.matches("(?s).*<option value=\"2\">李四\\[财务部\\]</option>\\s*<option value=\"3\">王五\\[办公室\\]</option>\\s*</select>.*"));
    // The name must appear nowhere on the page, not even in the list of every active employee.
    assertFalse(html.contains("赵六"));
    // the departments by number, and every active employee
    assertTrue(html.matches("(?s).*new Array\\(\"2\",\"财务部\"\\);.*new Array\\(\"1\",\"办公室\"\\);.*"));
    // The departments come in order of their number, so id 2 precedes id 1 in both the script
    // arrays and the select.
    assertTrue(html.matches("(?s).*<option value=\"2\">财务部</option>\\s*<option value=\"1\">办公室</option>.*"));
    assertTrue(html.contains("new Array(\"1\",\"1\",\"张三[办公室]\")") && html.contains("new Array(\"2\",\"2\",\"李四[财务部]\")"));
  }

  @Test
  public void aPublishedOrViewedEntryHasNoSaveButton() throws Exception {
    Browser browser = Browser.signedIn(2);
    String published = browser.get(PAGE + "&ACTION=UPDATE&RCID=2").body();
    assertTrue(published.contains("已发布") && published.contains("value=\"年终总结\""));
    // A published entry shows neither the save button nor the RCFBBJ field, so the page offers no
    // way to save it.
    assertFalse(published.contains("buttonSave") || published.contains("name=\"RCFBBJ\""));
    String viewed = browser.get(PAGE + "&ACTION=VIEW&RCID=1").body();
    assertTrue(viewed.contains("value=\"部门例会 &quot;Q&amp;A&quot;\""));
    assertFalse(viewed.contains("buttonSave"));
    // Without ACTION the form opens empty and can be saved.
    String fresh = browser.get(PAGE).body();
    assertTrue(fresh.contains("class=\"tex3\" value=\"\"") && fresh.contains("buttonSave"));
  }
}
