/*
 * Checks that each listed page, asked for by a new Browser with no session, answers 302 to
 * /oa/logout.jsp instead of rendering.
 */
package oa;

import static org.junit.Assert.assertEquals;

import java.net.http.HttpResponse;

import org.junit.Test;

public class SignInIT {

  @Test
  public void everyPageSendsAVisitorWithoutSessionToLogout() throws Exception {
    String[] pages = {"office/task/task_list.jsp", "office/task/task_addok.jsp", "office/task/task_updateok.jsp",
        "office/task/task_delete.jsp?id=1", "office/leader/leader_update.jsp"};
    for (String page : pages) {
      HttpResponse<String> response = new Browser().get(page);
      // The page path is the assert message, so a failure names the page.
      assertEquals(page, 302, response.statusCode());
      assertEquals(page, "/oa/logout.jsp", response.headers().firstValue("Location").get());
    }
  }
}
