package oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

public class SignInIT {

  @Test
  public void signingInLeadsToTheCalendar() throws Exception {
    Browser browser = new Browser();
    HttpResponse<String> signIn = browser.post("logout.jsp", "YGID", "1");
    assertEquals(302, signIn.statusCode());
    assertEquals("office/task/task_list.jsp", signIn.headers().firstValue("Location").get());
    HttpResponse<String> calendar = browser.get("office/task/task_list.jsp");
    assertEquals(200, calendar.statusCode());
    assertTrue(calendar.body().contains("星期日") && calendar.body().contains("28号"));
  }

  @Test
  public void everyPageSendsAVisitorWithoutSessionToLogout() throws Exception {
    String[] pages = {"office/task/task_list.jsp", "office/task/task_addok.jsp", "office/task/task_updateok.jsp",
        "office/task/task_delete.jsp?id=1", "office/leader/leader_update.jsp"};
    for (String page : pages) {
      HttpResponse<String> response = new Browser().get(page);
      assertEquals(page, 302, response.statusCode());
      assertEquals(page, "/oa/logout.jsp", response.headers().firstValue("Location").get());
    }
  }

  @Test
  public void anUnknownNumberSignsNobodyIn() throws Exception {
    Browser browser = new Browser();
    HttpResponse<String> signIn = browser.post("logout.jsp", "YGID", "999");
    assertEquals(200, signIn.statusCode());
    assertTrue(signIn.body().contains("name=\"YGID\""));
    assertEquals(302, browser.get("office/task/task_list.jsp").statusCode());
  }
}
