package oa;

import static org.junit.Assert.assertEquals;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A browser with its own session on the deployed pages; it follows no redirect, and texts go and come as GBK. */
class Browser {

  static final String BASE = "http://localhost:8080/oa/";
  static final Charset GBK = Charset.forName("GBK");
  /** The fields of a task from 09:00 to 10:00 with a reminder 10 minutes before, returning to 2026-12-14. */
  static final String[] TASK = {"beginHour", "09", "beginMinute", "00", "endHour", "10", "endMinute", "00",
      "alert", "1", "before", "10", "place", "", "content", "", "importance", "1", "year", "2026", "month", "12", "date", "14"};
  static final String BACK_TO_CALENDAR = "document.location.href=\"task_list.jsp?year=2026&month=12&date=14\"";

  private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

  /** A browser signed in as that employee through the sign-in stand-in. */
  static Browser signedIn(int ygid) throws Exception {
    Browser browser = new Browser();
    assertEquals(302, browser.post("logout.jsp", "YGID", String.valueOf(ygid)).statusCode());
    return browser;
  }

  HttpResponse<String> get(String path) throws Exception {
    return client.send(HttpRequest.newBuilder(URI.create(BASE + path)).build(), BodyHandlers.ofString(GBK));
  }

  /** Posts the fields, given as name, value, name, value ... */
  HttpResponse<String> post(String path, String... fields) throws Exception {
    StringBuilder body = new StringBuilder();
    for (int i = 0; i < fields.length; i += 2) {
      body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], GBK));
    }
    return client.send(HttpRequest.newBuilder(URI.create(BASE + path))
        .header("Content-Type", "application/x-www-form-urlencoded")
        .POST(BodyPublishers.ofString(body.toString())).build(), BodyHandlers.ofString(GBK));
  }

  /** Posts a task to a handler: the fields of TASK, then the given ones (dates, repeat rule, id). */
  String task(String handler, String... fields) throws Exception {
    List<String> all = new ArrayList<String>(Arrays.asList(TASK));
    all.addAll(Arrays.asList(fields));
    return post("office/task/" + handler, all.toArray(new String[0])).body();
  }

  /** The task links on the calendar of that month, each {id, day, title}. */
  List<String[]> entries(int year, int month) throws Exception {
    String html = get("office/task/task_list.jsp?year=" + year + "&month=" + month).body();
    Matcher link = Pattern.compile("task_update\\.jsp\\?id=(\\d+)&[^']*&date=(\\d+)' title=\"([^\"]*)\"").matcher(html);
    List<String[]> entries = new ArrayList<String[]>();
    while (link.find()) entries.add(new String[] {link.group(1), link.group(2), link.group(3)});
    return entries;
  }

  /** The days of that month on which the calendar shows the task with that title. */
  List<Integer> days(int year, int month, String title) throws Exception {
    List<Integer> days = new ArrayList<Integer>();
    for (String[] entry : entries(year, month)) {
      if (entry[2].equals(title)) days.add(Integer.valueOf(entry[1]));
    }
    return days;
  }

  /** The id of the task with that title on the calendar of December 2026. */
  String id(String title) throws Exception {
    for (String[] entry : entries(2026, 12)) {
      if (entry[2].equals(title)) return entry[0];
    }
    return null;
  }
}
