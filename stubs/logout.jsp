<%-- A stand-in for the suite's sign-in, which is not part of this code: it ends the session and signs in
     the employee whose number (YGID) is posted, with no password, so that the pages can be tried. --%>
<%@ page contentType="text/html;charset=GBK" pageEncoding="UTF-8" session="false"
    import="com.ijipin.database.DataConn,com.ijipin.system.User,com.ijipin.system.UserInfor" %>
<%
  HttpSession old = request.getSession(false);
  if (old != null) old.invalidate();
  String ygid = request.getParameter("YGID");
  if (ygid != null && ygid.matches("\\d{1,9}")) {
    DataConn conn = new DataConn();
    UserInfor user = (UserInfor) new User(conn).getInfor(Integer.parseInt(ygid));
    conn.close();
    if (user != null) {
      request.getSession(true).setAttribute("UserInfor", user);
      response.sendRedirect("office/task/task_list.jsp");
      return;
    }
  }
%>
<html>
<head><title>登录</title></head>
<body>
<form method="post" action="logout.jsp">
  员工编号 <input type="text" name="YGID"> <input type="submit" value="登录">
</form>
</body>
</html>
