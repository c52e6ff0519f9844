/*
 * Builds an HTML form for viewing or editing one OA_LDRC schedule row, but only for a session user
 * whose YGID is non-zero; anyone else is redirected to logout.jsp. It first resolves the bar ID
 * from the request or the session. On one short-lived connection it loads the bar's names, the
 * user's manager right and the bar's module tabs. On a second connection it loads module 81 and,
 * for UPDATE or VIEW, the row that prefills the fields. A third connection supplies the department
 * and active-user lists, written out as JavaScript arrays and select options. The flag canModify,
 * set from ACTION and RCFBBJ, decides whether the save and reset buttons appear, and escapeAttr
 * encodes text placed inside attribute values.
 */
package org.apache.jsp;

import com.ijipin.database.DataBase;
import com.ijipin.database.DataConn;
import com.ijipin.database.DataList;
import com.ijipin.property.Module;
import com.ijipin.property.ModuleInfor;
import com.ijipin.system.Bar;
import com.ijipin.system.BarInfor;
import com.ijipin.system.Department;
import com.ijipin.system.DepartmentInfor;
import com.ijipin.system.Right;
import com.ijipin.system.User;
import com.ijipin.system.UserInfor;
import com.ijipin.tool.Convert;
import com.ijipin.tool.Message;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspException;

/**
 * Serves every request through one instance, so all per-request data is kept in locals of
 * _jspService; the only field is the static init flag.
 */
public class leader_0005fupdate$jsp extends HttpJspBase {
    /**
     * Becomes true after the first successful _jspx_init call and is tested both outside and
     * inside the lock, so the lock is only contended until then.
     */
    private static boolean _jspx_inited = false;

    /**
     * Runs the whole page top to bottom in one pass, writing HTML to out as values become
     * available. Anything thrown outside the inner try blocks lands in the Throwable handler at
     * the end. The page context is released in every case.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        PageContext pageContext = null;
        JspFactory _jspxFactory = null;
        JspWriter out = null;
        HttpSession session = null;
        try {
            // The first check avoids locking on every request. The second check stops two threads
            // that both passed the first check from running the init twice.
            if (!_jspx_inited) synchronized (this) {
                if (!_jspx_inited) {
                    _jspx_init();
                    _jspx_inited = true;
                }
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // Must precede getPageContext, because the writer that pageContext creates takes its
            // character encoding from this content type.
            response.setContentType("text/html;charset=gb2312");
            // Passes an empty error page URL and asks for a session, an 8192-byte buffer and
            // auto-flush. The buffer is what lets the Throwable handler discard partial output.
            pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
            // Both results are thrown away; the calls have no effect on the output.
            pageContext.getServletContext();
            pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            // Only line breaks are written here, ahead of the html tag.
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            out.write("\r\n");
            DataConn conn = null;
            String cssPath = "";
            String rootPath = "";
            String actionPage = "";
            String listPage = "";
            String barName = "";
            String parentBarName = "";
            String logoUrl = "";
            boolean isBarManager = false;
            int barID = 0;
            Iterator moduleIter = null;
            int yGID = 0;
            ModuleInfor moduleInfor = null;
            BarInfor barInfor = null;
            // Gates the whole page: a missing user, or one whose YGID is 0, takes the redirect
            // branch instead.
            UserInfor sessionUserInfor = (UserInfor) session.getAttribute("UserInfor");
            String contextPath = request.getContextPath();
            String ServerName = request.getServerName();
            String ServerPort = Integer.toString(request.getServerPort());
            if ((sessionUserInfor != null) && (sessionUserInfor.getYGID() != 0)) {
                // The second_barid parameter picks the bar. Text that parseInt cannot read throws
                // NumberFormatException, which is handled by the outer Throwable handler.
                barID = Integer.parseInt(Convert.toZeroStr(request.getParameter("second_barid")));
                BarInfor sessionBarInfor = (BarInfor) session.getAttribute("BarInfor");
                // without a requested bar, fall back to the one kept in the session
                if ((sessionBarInfor != null) && (sessionBarInfor.getLMID() != 0) && (barID == 0)) {
                    barID = sessionBarInfor.getLMID();
                }
                // With barID still 0, barName and parentBarName stay empty and moduleIter stays
                // null, so the header shows only the separator and no tabs are drawn.
                if (barID != 0) {
                    // Used only for the bar, right and module lookups. It is closed in the finally
                    // below even if a lookup throws.
                    conn = new DataConn();
                    try {
                    Bar bar = new Bar(conn);
                    barInfor = (BarInfor) bar.getInfor(barID);
                    // Stores the loaded bar so that a later request without second_barid falls
                    // back to this same bar.
                    session.setAttribute("BarInfor", barInfor);
                    parentBarName = bar.getParentBarName(barID);
                    barName = barInfor.getLMMC();
                    Right right = new Right(conn);
                    // Read later by the tab loop, which hides modules flagged SXGLBJ == 1 from
                    // users who are not managers of this bar.
                    isBarManager = right.isBarManager(sessionUserInfor.getYGID(), barID);
                    // For barID 5 this gives "SXLM=5 order by SXSX", selecting that bar's modules
                    // in SXSX order.
                    String tmpWhereStr = "SXLM=" + barID + " order by SXSX";
                    Module module = new Module(conn);
                    // The iterator is walked much later in the tab loop, after conn has been
                    // closed in the finally below.
                    moduleIter = module.getList(tmpWhereStr).iterator();
                    } finally {
                    conn.close();
                    }
                }
                out.write("\r\n");
                out.write("\r\n");
                // The paging, search, sort and ACTION values come from the list page. The first
                // four and ACTION are echoed back in hidden fields so the control and list pages
                // get them again.
                String page = Convert.toZeroStr(request.getParameter("page"));
                String searchKey = Convert.toGBK(request.getParameter("searchKey"));
                String searchField = Convert.toGBK(request.getParameter("searchField"));
                String ACTION = Convert.toGBK(request.getParameter("ACTION"));
                String sortField = Convert.toGBK(request.getParameter("sortField"));
                String sortOrder = Convert.toGBK(request.getParameter("sortOrder"));
                out.write("\r\n");
                out.write("\r\n");
                out.write("\r\n");
                // Relative to this page; for example, PFLJ "blue/" makes the stylesheet link
                // "../blue/css.css".
                cssPath = "../" + sessionUserInfor.getPFLJ();
                rootPath = "../../";
                // listPage is the target of both the main form and FunSave, and formPage is where
                // FunBack returns.
                actionPage = "leader_update.jsp";
                listPage = "leader_control.jsp";
                String formPage = "leader_list.jsp";
                // Used twice: to load that module's info and to highlight the tab whose SXID
                // equals it.
                int selectID = 81;
                String keyFieldName = "";
                String showFieldName = "";
                String tableName = "";
                int wideCount = 25;
                String wideStr = "25%";
                // Serves the module lookup and the statement behind dataList. Both are closed in
                // the finally at the end of the body.
                DataConn conn1 = new DataConn();
                Statement stmt = null;
                boolean canModify = true;
                // VIEW hides the save and reset buttons. A published row hides them as well,
                // further down.
                if (ACTION.equals("VIEW")) canModify = false;
                out.write("\r\n<html>\r\n<head>\r\n<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">\r\n<META HTTP-EQUIV=\"Cache-Control\" CONTENT=\"no-cache\">\r\n<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">\r\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\">\r\n<title>");
                out.print(Message.COMPANY_NAME);
                out.write("</title>\r\n<link href=\"");
                out.print(cssPath);
                out.write("css.css\" rel=\"stylesheet\" type=\"text/css\">\r\n</head>\r\n");
                try {
                    stmt = conn1.getConnection().createStatement();
                    DataList dataList = new DataList(stmt);
                    String tmpStr = "";
                    String parentID = "";
                    String RCID = "";
                    String inputStr = "";
                    String theDay = "0";
                    int year = 0;
                    Module module = new Module(conn1);
                    moduleInfor = (ModuleInfor) module.getInfor(selectID);
                    // Read from the RCID parameter. It is written back in a hidden RCID field so
                    // that save and reset keep pointing at the same row.
                    String RCPLID = Convert.toZeroStr(request.getParameter("RCID"));
                    String today = Convert.dateToYMD(new Date());
                    int RCZYBJ = 0;
                    String RCBT = "";
                    String RCBZ = "";
                    String FBRY_RY = "";
                    String CYRY_RY = "";
                    // These defaults (today, 12:00 to 12:30) prefill the form for any ACTION other
                    // than UPDATE and VIEW, and also when the row cannot be read.
                    int beginHour = 12;
                    int beginMinute = 0;
                    int endHour = 12;
                    int endMinute = 30;
                    String beginTime = today;
                    String endTime = today;
                    String RCFBRY = "0";
                    String RCFBXM = "";
                    String RCCYRY = "0";
                    String RCCYXM = "";
                    int RCFBBJ = 0;
                    // If RCID does not parse as a long, or the query throws, the empty catch
                    // leaves the defaults in place and the page renders as a blank form.
                    if (ACTION.equals("UPDATE") || ACTION.equals("VIEW")) try {
                        // Columns are read by position, so the order of this column list must
                        // match the getString and getInt indexes below.
                        ResultSet rs = dataList.getResultSet("OA_LDRC", "RCFBRY,RCFBXM,RCZT,RCDD,RCKSSJ,RCJSSJ,RCCYRY,RCFBBJ", "RCID=" + Long.parseLong(RCPLID));
                        if (rs.next()) {
                            RCFBRY = rs.getString(1);
                            RCFBXM = rs.getString(2);
                            RCBT = rs.getString(3);
                            RCBZ = rs.getString(4);
                            beginTime = rs.getString(5);
                            endTime = rs.getString(6);
                            RCCYRY = rs.getString(7);
                            RCFBBJ = rs.getInt(8);
                            // Expects text laid out as yyyy-MM-dd HH:mm, for example with HH 09
                            // and mm 30 giving hour 9 and minute 30 and keeping the first 10
                            // characters as the date. A shorter value throws inside the try, and
                            // fields assigned before that point keep the values read from the row.
                            beginHour = Integer.parseInt(beginTime.substring(11, 13));
                            beginMinute = Integer.parseInt(beginTime.substring(14, 16));
                            beginTime = beginTime.substring(0, 10);
                            endHour = Integer.parseInt(endTime.substring(11, 13));
                            endMinute = Integer.parseInt(endTime.substring(14, 16));
                            endTime = endTime.substring(0, 10);
                        }
                    } catch (Exception e) {
                    }
                    // a published schedule can no longer be edited
                    if (RCFBBJ == 1) canModify = false;
                    out.write("\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n");
                    out
                            .write("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n  <tr class=\"main_title\">\r\n    <td height=\"23\">&nbsp;&nbsp;<b>");
                    // Prints the breadcrumb header as parent bar name, then an arrow, then bar
                    // name. Both names come unescaped from the bar lookup.
                    out.print(parentBarName);
                    out.write("</b>--><b>");
                    out.print(barName);
                    out.write("</b></td>\r\n  </tr>\r\n</table>");
                    out
                            .write("\r\n<table class=\"tab_back\">\r\n  <tr>\r\n    <td>\r\n      <table border=0 cellpadding=0 cellspacing=0 height=25>\r\n        <tr align=middle>\r\n          <td width=5>&nbsp;</td>\r\n          ");
                    ModuleInfor tmpModuleInfor = null;
                    int moduleNo = 0;
                    // Draws one tab per module of the bar. With no bar selected, moduleIter is
                    // null and only the closing right edge is drawn.
                    while ((moduleIter != null) && (moduleIter.hasNext())) {
                        tmpModuleInfor = (ModuleInfor) moduleIter.next();
                        // Skipped modules are not counted, so the first visible tab still gets the
                        // left edge.
                        if ((tmpModuleInfor.getSXGLBJ() == 1) && (isBarManager == false)) continue;
                        moduleNo = moduleNo + 1;
                        out.write("\r\n          ");
                        // The first visible tab gets a tab_left cell and every later one gets a
                        // tab_middle separator. For three visible modules that is left, middle,
                        // middle.
                        if (moduleNo == 1) {
                            out.write("\r\n          <td class=\"tab_left\">&nbsp;</td>\r\n          ");
                        } else {
                            out.write("\r\n          <td class=\"tab_middle\">&nbsp;</td>\r\n          ");
                        }
                        out
                                .write("\r\n          <td class=\"tab_on\" valign=\"bottom\">\r\n             ");
                        // Must use the same test as the closing span below, or the span tags would
                        // not pair up.
                        if (tmpModuleInfor.getSXID() == selectID) {
                            out
                                    .write("\r\n             <span style=\"background-color: #B0CDFC;\">\r\n             ");
                        }
                        out.write("\r\n             <a href=\"");
                        out.print(rootPath + tmpModuleInfor.getSXLJ());
                        out.write("\">");
                        out.print(tmpModuleInfor.getSXMC());
                        out.write("</a>\r\n             ");
                        if (tmpModuleInfor.getSXID() == selectID) {
                            out.write("\r\n             </span>\r\n             ");
                        }
                        out.write("\r\n          </td>\r\n          ");
                    }
                    out
                            .write("\r\n          <td class=\"tab_right\" valign=\"bottom\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n  </tr>\r\n</table>\r\n");
                    out.write("\r\n<!--  工具条上 2004-04-28 -->\r\n");
                    // The top toolbar. It has a matching bottom copy, formBar2, and check_validate
                    // disables both on save.
                    out
                            .write("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n  <form name=\"formBar1\" method=\"post\" action=\"");
                    out.print(listPage);
                    out
                            .write("\">\r\n  <tr class=\"toptr2\">\r\n    <td>\r\n      <table width=\"100%\" border=0 cellpadding=3 cellspacing=1 >\r\n          <tr>\r\n          ");
                    // Save runs FunSave and reset runs FunReset; both buttons are shown only while
                    // canModify holds.
                    if (canModify) {
                        out
                                .write("\r\n            <td width=\"5%\"><input type=\"button\" name=\"btn1\" value=\"\" class=\"buttonSave\" onClick=\"javaScript:FunSave();\"></td>\r\n            <td width=\"5%\"><input type=\"button\" name=\"btn2\" value=\"\" class=\"buttonReset\" onClick=\"javaScript:FunReset(form);\"></td>\r\n          ");
                    }
                    // Always shown. It submits the hidden formPage to leader_list.jsp, carrying
                    // the search, paging and ACTION fields.
                    out
                            .write("\r\n            <td width=\"3%\"><input type=\"button\" name=\"btn3\" value=\"\" class=\"buttonBack\" onClick=\"javaScript:FunBack(formPage);\"></td>\r\n            <td width=\"87%\">&nbsp;</td>\r\n          </tr>\r\n      </table>\r\n    </td>\r\n  </tr>\r\n  </form>\r\n</table>");
                    // The main data form. Its name "form" is what the calendar links, user pickers
                    // and check_validate refer to.
                    out
                            .write("\r\n<table width=\"95%\" border=\"0\" align=\"center\" cellpadding=\"3\" cellspacing=\"0\">\r\n  <form name=\"form\" method=\"post\" action=\"leader_control.jsp\">\r\n  ");
                    // Carries the list state through the save round trip; escapeAttr keeps quotes
                    // in these request values from closing the attribute.
                    out.write("<!--查询信息-->\r\n<input type=\"hidden\" name=\"searchField\" value=\"");
                    out.print(escapeAttr(searchField));
                    out.write("\">\r\n<input type=\"hidden\" name=\"searchKey\" value=\"");
                    out.print(escapeAttr(searchKey));
                    out.write("\">\r\n<!--分页信息-->\r\n<input type=\"hidden\" name=\"page\" value=\"");
                    out.print(escapeAttr(page));
                    out.write("\">\r\n<!--动作信息-->\r\n<input type=\"hidden\" name=\"ACTION\" value=\"");
                    out.print(escapeAttr(ACTION));
                    out.write("\">\r\n\r\n<script language=\"Javascript\">\r\n    function  goUrl(url) {\r\n        document.formPage.action = url;\r\n        document.formPage.submit();\r\n    }\r\n\r\n    function goUrlConfirm(url,msg) {\r\n        if (confirm(msg)) {\r\n            document.formPage.action = url;\r\n            document.formPage.submit();\r\n        } else {\r\n            ////////////需要在这里加入控制光标形状的代码\r\n        }\r\n    }\r\n\r\n    function  goFormUrl(theForm, url) {\r\n        theForm.action = url;\r\n        theForm.submit();\r\n    }\r\n\r\n    function goFormUrlConfirm(theForm, url, msg) {\r\n        if (confirm(msg)) {\r\n            theForm.action = url;\r\n            theForm.submit();\r\n        } else {\r\n            ////////////需要在这里加入控制光标形状的代码\r\n        }\r\n    }\r\n    // 全选\r\n    function CheckAll(theForm) {\r\n       for (var i=0;i<theForm.elements.length;i++) {\r\n           var e = theForm.elements[i];\r\n           if (e.name != \"checkall\") {\r\n               e.checked = theForm.checkall.checked;\r\n           }\r\n       }\r\n    }\r\n    //打开新窗口的函数\r\n    function toUrl(url) {\r\n        if  (window.closed)\r\n                window.open(url,\"\",\"width=600,height=500,top=\"+(screen.availHeight-500)/2+\",left=\"+(screen.availWidth-600)/2,resizable=true,scrollbars=true,menubar=true);\r\n        else\r\n        {\r\n                window.close();\r\n                window.open(url,\"\",\"width=600,height=500,top=\"+(screen.availHeight-500)/2+\",left=\"+(screen.availWidth-600)/2,resizable=true,scrollbars=true,menubar=true);\r\n        }\r\n\r\n    }\r\n</script>\r\n");
                    // The key of the row being edited. It is empty-derived text from toZeroStr
                    // when the page opens as a new entry.
                    out.write("\r\n  <input type=\"hidden\" name=\"RCID\" value=\"");
                    out.print(escapeAttr(RCPLID));
                    out
                            .write("\">\r\n  <tr>\r\n    <td width=\"100\" align=\"right\">发布</td>\r\n    <td align=\"left\">\r\n      ");
                    // A published row shows plain text and no checkbox, so a form posted from it
                    // carries no RCFBBJ field.
                    if (RCFBBJ == 1) {
                        out.println("已发布");
                    } else {
                        out
                                .write("\r\n      <input type=\"checkbox\" name=\"RCFBBJ\" value=\"1\" ");
                        if (RCFBBJ == 1) out.write("checked");
                        out
                                .write(">&nbsp;[发布将日程加入参与人的日程安排中，发布后日程无法修改！]");
                    }
                    out
                            .write("</td>\r\n  </tr>\r\n  <tr>\r\n    <td width=\"100\" align=\"right\">主&nbsp;&nbsp;&nbsp;&nbsp;题</td>\r\n    <td align=\"left\"><input type=\"text\" name=\"title\" maxlength=\"50\" class=\"tex3\" value=\"");
                    // Title and place come from RCZT and RCDD. They are escaped because they are
                    // free text stored by users.
                    out.print(escapeAttr(RCBT));
                    out
                            .write("\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td width=\"100\" align=\"right\">&nbsp;地&nbsp;&nbsp;&nbsp;&nbsp;点</td>\r\n    <td><input type=\"text\" name=\"place\" maxlength=\"50\" class=\"tex3\" value=\"");
                    out.print(escapeAttr(RCBZ));
                    out
                            .write("\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td width=\"100\" align=\"right\">开始时间</td>\r\n    <td>\r\n      <input type=\"text\" name=\"begin\" class=\"tex\" readonly value=\"");
                    // The date field is readonly and is filled by the popup calendar that the link
                    // next to it opens.
                    out.print(beginTime);
                    out
                            .write("\">\r\n      <a href=\"javascript:void(0)\" onclick=\"javascript:gfPop.fPopCalendar(document.form.begin);return false;\" HIDEFOCUS><img name=\"pop1\" align=\"absbottom\" src=\"");
                    out.print(rootPath);
                    out
                            .write("share/calendar/calbtn.gif\" width=\"34\" height=\"22\" border=\"0\" alt=\"\" ></a>\r\n      <select name=\"beginHour\" class=\"search\" style=\"width:40\">\r\n      ");
                    // Builds 24 options, 00 to 23. Values under 10 get a leading zero, so i = 7
                    // gives "07", and the option equal to beginHour is marked selected.
                    for (int i = 0; i < 24; i++) {
                        tmpStr = "";
                        if (i < 10) tmpStr = "0" + Integer.toString(i); else tmpStr = Integer.toString(i);
                        out.write("\r\n        <option value=");
                        out.print(tmpStr);
                        out.write(" ");
                        if (i == beginHour) out.write("selected");
                        out.write(" >");
                        out.print(tmpStr);
                        out.write("&nbsp;</option>\r\n      ");
                    }
                    out
                            .write("\r\n      </select><font color=\"red\">小时</font>\r\n      <select name=\"beginMinute\" class=\"search\"  style=\"width:40\" >\r\n      ");
                    // Builds 12 options in steps of 5 (00, 05, ... 55). A stored minute such as 32
                    // matches none, so the browser falls back to the first option, 00.
                    for (int i = 0; i < 60; i += 5) {
                        tmpStr = "";
                        if (i < 10) tmpStr = "0" + Integer.toString(i); else tmpStr = Integer.toString(i);
                        out.write("\r\n        <option value=");
                        out.print(tmpStr);
                        // Gives the same result as the separate selected test used in the other
                        // loops.
                        out.write(i == beginMinute ? " selected>" : ">");
                        out.print(tmpStr);
                        out.write("&nbsp;</option>\r\n      ");
                    }
                    out
                            .write("\r\n      </select><font color=\"red\">分钟</font>\r\n    </td>\r\n  </tr>\r\n  <tr>\r\n    <td width=\"100\" align=\"right\">结束时间</td>\r\n    <td>\r\n      <input type=\"text\" name=\"end\" class=\"tex\" readonly  value=\"");
                    out.print(endTime);
                    out
                            .write("\">\r\n      <a href=\"javascript:void(0)\" onclick=\"javascript:gfPop.fPopCalendar(document.form.end);return false;\" HIDEFOCUS><img name=\"pop1\" align=\"absbottom\" src=\"");
                    out.print(rootPath);
                    out
                            .write("share/calendar/calbtn.gif\" width=\"34\" height=\"22\" border=\"0\" alt=\"\" ></a>\r\n      <select name=\"endHour\" class=\"search\" style=\"width:40\">\r\n      ");
                    // The same 00 to 23 hour list as for the start, this time preselecting
                    // endHour.
                    for (int i = 0; i < 24; i++) {
                        tmpStr = "";
                        if (i < 10) tmpStr = "0" + Integer.toString(i); else tmpStr = Integer.toString(i);
                        out.write("\r\n        <option value=");
                        out.print(tmpStr);
                        out.write(" ");
                        if (i == endHour) out.write("selected");
                        out.write(">");
                        out.print(tmpStr);
                        out.write("&nbsp;</option>\r\n      ");
                    }
                    out
                            .write("\r\n      </select><font color=\"red\">小时</font>\r\n      <select name=\"endMinute\" class=\"search\" style=\"width:40\">\r\n      ");
                    // The same five-minute steps as for the start, preselecting endMinute.
                    for (int i = 0; i < 60; i += 5) {
                        tmpStr = "";
                        if (i < 10) tmpStr = "0" + Integer.toString(i); else tmpStr = Integer.toString(i);
                        out.write("\r\n        <option value=");
                        out.print(tmpStr);
                        out.write(" ");
                        if (i == endMinute) out.write("selected");
                        out.write(">");
                        out.print(tmpStr);
                        out.write("&nbsp;</option>\r\n      ");
                    }
                    // Adds 59 after the 55 option, so the end time can be set to the last minute
                    // of an hour.
                    out.write("\r\n        <option value=59>59&nbsp;</option>\r\n      </select><font color=\"red\">分钟</font>\r\n    </td>\r\n  </tr>\r\n  <tr>\r\n    <td width=\"100\" align=\"right\">可以修改人员</td>\r\n    <td><input type=\"hidden\" name=\"RCFBRY\" value=\"");
                    // The hidden RCFBRY field holds IDs and the text field RCFBXM holds names.
                    // Win_UserSelect_Mult is passed both field names so the popup can fill them.
                    out.print(RCFBRY);
                    out
                            .write("\">\r\n        <input type=\"text\" name=\"RCFBXM\" class=\"tex3\" value=\"");
                    out.print(escapeAttr(RCFBXM));
                    out
                            .write("\">\r\n        <a href=\"javascript:Win_UserSelect_Mult('form.RCFBRY','form.RCFBXM');\">&nbsp;>>&nbsp;</a>\r\n    </td>\r\n  </tr>\r\n  ");
                    out
                            .write("\r\n  <tr>\r\n    <td width=\"100\" align=\"right\" valign=\"top\">参与人员</td>\r\n    <td width=\"50\">");
                    out.write("\n");
                    out.write("\n");
                    out.write("\n");
                    out.write("\n");
                    // Used only for the participant picker. It is closed in the finally after the
                    // picker, and any exception inside it is swallowed so the rest of the page
                    // still renders.
                    DataConn conn2 = new DataConn();
                    try {
                        Department department = new Department(conn2);
                        // Lists every department in BMBH order for the departArray_USER script
                        // array.
                        String WhereStr = "1=1 order by BMBH";
                        String BMMC = "";
                        DepartmentInfor departmentInfor = null;
                        Iterator departmentIter = department.getDepartList(WhereStr).iterator();
                        int departCount = 0;
                        WhereStr = "";
                        departmentInfor = null;
                        DataBase dataBase = new User(conn2);
                        UserInfor user = null;
                        // Fetches every user with YGZT 0, ordered by BMID and then YGID, for the
                        // client-side filter.
                        Iterator userIter = dataBase.getList("YGZT=0 order by BMID,YGID").iterator();
                        int count = 0;
                        String listStr = "";
                        out
                                .write("\n<script language=\"JavaScript\">\n    var onecount_USER;\n    //部门数组\n    departArray_USER = new Array();\n    onecount_USER=0;\n    ");
                        // Each departArray_USER entry holds the pair BMID, BMMC.
                        while ((departmentIter != null) && (departmentIter.hasNext())) {
                            departmentInfor = (DepartmentInfor) departmentIter.next();
                            int BMID = departmentInfor.getBMID();
                            BMMC = departmentInfor.getBMMC();
                            out
                                    .write("\n            departArray_USER[onecount_USER] = new Array(\"");
                            out.print(BMID);
                            out.write("\",\"");
                            out.print(BMMC);
                            out
                                    .write("\");\n            onecount_USER++;\n            ");
                        }
                        out
                                .write("\n</script>\n<script language=\"javascript\">\n    userArray_USER = new Array();\n    onecount_USER=0;\n    ");
                        // Each userArray_USER entry holds YGBM, YGID and the labelled name.
                        // ChangeDepartment_USER keeps entries whose first item equals the chosen
                        // department, and the value 0 keeps all of them.
                        while ((userIter != null) && (userIter.hasNext())) {
                            user = (UserInfor) userIter.next();
                            int YGID = user.getYGID();
                            String YGXM = user.getYGXM();
                            int YGBM = user.getYGBM();
                            // The department name is appended in brackets, so YGXM "X" in
                            // department "Y" becomes "X[Y]".
                            YGXM += "[" + user.getBMMC() + "]";
                            out
                                    .write("\n            userArray_USER[onecount_USER] = new Array(\"");
                            out.print(YGBM);
                            out.write("\",\"");
                            out.print(YGID);
                            out.write("\",\"");
                            out.print(YGXM);
                            out
                                    .write("\");\n            onecount_USER++;\n            ");
                        }
                        out
                                .write("\n</script>\n<script language=\"javascript\">\n    //部门\n    function ChangeDepartment_USER(locationid) {\n        document.form.YGID1_USER.length = 0;\n        var locationid_USER = locationid;\n        var ii;\n\n        for (ii = 0; ii < userArray_USER.length; ii ++) {\n            if  ((userArray_USER[ii][0] == locationid_USER) || (locationid_USER==0))  {\n                document.form.YGID1_USER.options[document.form.YGID1_USER.length] = new Option(userArray_USER[ii][2], userArray_USER[ii][1]);\n            }\n        }\n    }\n</script>\n        <table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"1\" bgcolor=\"#000000\">\n          <tr>\n            <td bgcolor=\"#FFFFFF\">\n              <table width=\"100%\">\n                <tr>\n                  <td>\n                    <select  name=\"BMID_USER\" onChange=\"javaScript:ChangeDepartment_USER(document.form.BMID_USER.options[document.form.BMID_USER.selectedIndex].value);\" size=\"1\" class=\"drpdwn\">\n                      <option value=\"0\" selected>==请选择部门==</option>\n                      ");
                        // The department dropdown is filled from getList, a separate call from the
                        // getDepartList used for the script array above.
                        departmentIter = department.getList().iterator();
                        while ((departmentIter != null) && (departmentIter.hasNext())) {
                            departmentInfor = (DepartmentInfor) departmentIter.next();
                            int BMID = departmentInfor.getBMID();
                            BMMC = departmentInfor.getBMMC();
                            out
                                    .write("\n                      <option value=\"");
                            out.print(BMID);
                            out.write("\">");
                            out.print(BMMC);
                            out
                                    .write("</option>\n                      ");
                        }
                        out
                                .write("\n                    </select>\n                  </td>\n                  <td width=\"40\" align=\"center\">&nbsp;</td>\n                  <td  valign=\"bottom\">已选员工</td>\n                </tr>\n                <tr>\n                  <td>\n                    <select name=\"YGID1_USER\" size=15 rows=15  ondblclick=\"AddItem(form.YGID1_USER ,form.YGID_USER)\" style=\"width:200\"  MULTIPLE class=\"drpdwn2\">\n                    </select>\n                  </td>\n                  <td width=40 align=\"center\" valign=center>\n                    <input type=\"button\" name=\"B1\" value=\"全选>>\" class=\"sbttn\"  onClick=\"AItem(form.YGID1_USER, form.YGID_USER)\" >\n                    <p><span valign=\"center\">\n                    <input type=\"button\" name=\"B2\" value=\"添加>>\" class=\"sbttn\"  onclick=\"AddItem(form.YGID1_USER, form.YGID_USER)\">\n                    <br></span>\n                    <input type=\"button\" name=\"B3\" value=\"<<全删\" class=\"sbttn\" onClick=\"AItem(form.YGID_USER, form.YGID1_USER)\">\n                    <br><span valign=\"center\"><br>\n                    <input type=\"button\" name=\"B4\" value=\"<<删除\" class=\"sbttn\" onclick=\"AddItem(form.YGID_USER, form.YGID1_USER)\">\n                    </span></p>\n                  </td>\n                  <td align=\"center\">\n                    <select name=\"YGID_USER\" MULTIPLE size=15 rows=15 ondblclick=\"AddItem(form.YGID_USER ,form.YGID1_USER)\"  style=\"width:200\" class=\"drpdwn2\">\n                    ");
                        // RCCYRY is spliced into an IN list. The default "0" gives "YGID in (0)",
                        // and a stored "3,7" gives "YGZT = 0 AND YGID in (3,7)".
                        tmpStr = "YGZT = 0 AND YGID in (" + RCCYRY + ")";
                        userIter = dataBase.getList(tmpStr).iterator();
                        // Preloads the current participants into the chosen list YGID_USER.
                        // FunSave selects every option there so that all of them are posted.
                        while ((userIter != null) && (userIter.hasNext())) {
                            user = (UserInfor) userIter.next();
                            int YGID = user.getYGID();
                            String YGXM = user.getYGXM();
                            int YGBM = user.getYGBM();
                            YGXM += "[" + user.getBMMC() + "]";
                            out
                                    .write("\n                       <option value=\"");
                            out.print(YGID);
                            out.write("\">");
                            out.print(YGXM);
                            out
                                    .write("</option>\n                    ");
                        }
                        out
                                .write("\n                    </select>\n                  </td>\n                </tr>\n              </table> <!--<table width=\"100%\">-->\n            </td>\n          </tr>\n        </table> <!--<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"1\" bgcolor=\"#000000\">-->\n");
                    } catch (Exception e) {
                    } finally {
                        // Runs whether or not the picker code threw, releasing this connection
                        // before the remaining HTML is written.
                        conn2.close();
                    }
                    out.write("\n");
                    out.write("</td>\r\n  </tr>\r\n  </form>\r\n</table>\r\n");
                    // A bottom copy of the top toolbar. It uses the same canModify test, so both
                    // bars always show the same buttons.
                    out
                            .write("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n  <form name=\"formBar2\" method=\"post\" action=\"");
                    out.print(listPage);
                    out
                            .write("\">\r\n  <tr class=\"toptr2\">\r\n    <td>\r\n      <table width=\"100%\" border=0 cellpadding=3 cellspacing=1 >\r\n          <tr>\r\n          ");
                    if (canModify) {
                        out
                                .write("\r\n            <td width=\"5%\"><input type=\"button\" name=\"btn1\" value=\"\" class=\"buttonSave\" onClick=\"javaScript:FunSave();\"></td>\r\n            <td width=\"5%\"><input type=\"button\" name=\"btn2\" value=\"\" class=\"buttonReset\" onClick=\"javaScript:FunReset(form);\"></td>\r\n          ");
                    }
                    out
                            .write("\r\n            <td width=\"3%\"><input type=\"button\" name=\"btn3\" value=\"\" class=\"buttonBack\" onClick=\"javaScript:FunBack(formPage);\"></td>\r\n            <td width=\"87%\">&nbsp;</td>\r\n          </tr>\r\n      </table>\r\n    </td>\r\n  </tr>\r\n  </form>\r\n</table>\r\n");
                    out.write("\r\n");
                    // A hidden form holding only the list state. FunBack and the goUrl helpers
                    // submit it to move back to the list.
                    out.write("<form name=\"formPage\" method=\"post\">\r\n");
                    out.write("<!--查询信息-->\r\n<input type=\"hidden\" name=\"searchField\" value=\"");
                    out.print(escapeAttr(searchField));
                    out.write("\">\r\n<input type=\"hidden\" name=\"searchKey\" value=\"");
                    out.print(escapeAttr(searchKey));
                    out.write("\">\r\n<!--分页信息-->\r\n<input type=\"hidden\" name=\"page\" value=\"");
                    out.print(escapeAttr(page));
                    out.write("\">\r\n<!--动作信息-->\r\n<input type=\"hidden\" name=\"ACTION\" value=\"");
                    out.print(escapeAttr(ACTION));
                    out.write("\">\r\n\r\n<script language=\"Javascript\">\r\n    function  goUrl(url) {\r\n        document.formPage.action = url;\r\n        document.formPage.submit();\r\n    }\r\n\r\n    function goUrlConfirm(url,msg) {\r\n        if (confirm(msg)) {\r\n            document.formPage.action = url;\r\n            document.formPage.submit();\r\n        } else {\r\n            ////////////需要在这里加入控制光标形状的代码\r\n        }\r\n    }\r\n\r\n    function  goFormUrl(theForm, url) {\r\n        theForm.action = url;\r\n        theForm.submit();\r\n    }\r\n\r\n    function goFormUrlConfirm(theForm, url, msg) {\r\n        if (confirm(msg)) {\r\n            theForm.action = url;\r\n            theForm.submit();\r\n        } else {\r\n            ////////////需要在这里加入控制光标形状的代码\r\n        }\r\n    }\r\n    // 全选\r\n    function CheckAll(theForm) {\r\n       for (var i=0;i<theForm.elements.length;i++) {\r\n           var e = theForm.elements[i];\r\n           if (e.name != \"checkall\") {\r\n               e.checked = theForm.checkall.checked;\r\n           }\r\n       }\r\n    }\r\n    //打开新窗口的函数\r\n    function toUrl(url) {\r\n        if  (window.closed)\r\n                window.open(url,\"\",\"width=600,height=500,top=\"+(screen.availHeight-500)/2+\",left=\"+(screen.availWidth-600)/2,resizable=true,scrollbars=true,menubar=true);\r\n        else\r\n        {\r\n                window.close();\r\n                window.open(url,\"\",\"width=600,height=500,top=\"+(screen.availHeight-500)/2+\",left=\"+(screen.availWidth-600)/2,resizable=true,scrollbars=true,menubar=true);\r\n        }\r\n\r\n    }\r\n</script>\r\n");
                    // Loads the calendar page into a frame positioned off-screen at left -500px.
                    // Its name and id embed the path to agenda.js, built from rootPath.
                    out.write("\r\n</form>\r\n<iframe width=168 height=190 name=\"gToday:normal:");
                    out.print(rootPath);
                    out
                            .write("share/calendar/agenda.js\" id=\"gToday:normal:");
                    out.print(rootPath);
                    out
                            .write("share/calendar/agenda.js\" src=\"");
                    out.print(rootPath);
                    out
                            .write("share/calendar/ipopeng.htm\" scrolling=\"no\" frameborder=\"0\" style=\"border:2px ridge; visibility:visible; z-index:999; position:absolute; left:-500px; top:0px;\">\r\n</iframe>\r\n<script language=\"javascript\">\r\n\r\n/////////////弹出部门选者\r\nfunction Win_DepartmentSelect(obj_name) {\r\n    var url = \"");
                    out.print(rootPath);
                    out
                            .write("share/select/win_department_name_mult.jsp?obj_name=\" + obj_name;\r\n    userWin = window.open(url ,'','left=120,top=120, scrollbars=no,resizable=no,status=yes,width=280,height=380');\r\n}\r\n////////////人员选者\r\nfunction Win_UserSelect_Mult(obj_id, obj_name) {\r\n    var url = \"");
                    out.print(rootPath);
                    out
                            .write("share/select/win_user_mult.jsp?obj_name=\" + obj_name+ \"&obj_id=\" + obj_id;\r\n    userWin = window.open(url ,'','left=120,top=120, scrollbars=no,resizable=no,status=no,width=280,height=380');\r\n}\r\n</script>\r\n\r\n");
                    // Loads the shared script file from rootPath before the save script that
                    // follows it.
                    out.write("\r\n<Script Language=\"javaScript\" src=\"");
                    out.print(rootPath);
                    // FunSave stops if validation fails. Otherwise it selects all chosen
                    // participants so the multi-select submits them, then posts the main form to
                    // listPage.
                    out.write("share/js/util.js\"></Script>\r\n<Script Language=\"javaScript\">\r\n    function FunSave() {\r\n        if (check_validate(form)) {\r\n            SelectAll(form.YGID_USER);\r\n            form.action = \"");
                    out.print(listPage);
                    out
                            .write("\";\r\n            form.submit();\r\n        }\r\n    }\r\n    function FunReset(theForm) {\r\n        theForm.action = \"");
                    // Reset reposts the form to this page, which reloads the row from the database
                    // using the hidden RCID and ACTION.
                    out.print("leader_update.jsp");
                    out
                            .write("\";\r\n        theForm.submit();\r\n    }\r\n    function FunBack(theForm) {\r\n        theForm.action = \"");
                    out.print(formPage);
                    // check_validate rejects a blank title and a begin date that sorts after the
                    // end date. It compares the date texts as strings, then disables all three
                    // forms before the submit goes ahead.
                    out
                            .write("\";\r\n        theForm.submit();\r\n    }\r\n    function check_validate(theForm) {\r\n        if (isSpace(form.title.value)) {\r\n            alert(\"主题不能为空\");\r\n            form.title.value = \"\";\r\n            form.title.focus();\r\n            return false;\r\n        }\r\n        if (form.begin.value > form.end.value) {\r\n            alert(\"结束时间不能小于开始时间\");\r\n            form.end.value = form.begin.value;\r\n            return false;\r\n        }\r\n        DisableAll(theForm);\r\n        DisableAll(formBar1);\r\n        DisableAll(formBar2);\r\n        ///////////应该出提示了\r\n        return true;\r\n    }\r\n</Script>\r\n</body>\r\n");
                } catch (Exception e) {
                } finally {
                    // Closes the statement before its connection, in that order, even when
                    // rendering threw and the empty catch swallowed the error.
                    if (stmt != null) stmt.close();
                    if (conn1 != null) conn1.close();
                }
                // Written even after a swallowed failure in the body, so the response always ends
                // with a closing html tag.
                out.write("\r\n</html>");
            } else {
                // Sent for a missing or zero-YGID session user. No HTML has been written at this
                // point, because the response is still unbuffered content.
                response.sendRedirect(contextPath + "/logout.jsp");
            }
        } catch (Throwable t) {
            // Discards buffered output, so the error page does not follow a half-written form.
            // Output already flushed is not affected.
            if (out != null && out.getBufferSize() != 0) out.clearBuffer();
            // Lets the page context forward or report the failure; it is skipped when the failure
            // came before the context existed.
            if (pageContext != null) pageContext.handlePageException(t);
        } finally {
            // Returns the page context to the factory on every path, including the redirect and
            // error paths.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }

    /**
     * Has an empty body, so the once-only init in _jspService only sets the flag.
     */
    public final void _jspx_init() throws JspException {
    }

    /**
     * Replaces the five characters & < > " ' with entity references, so 'a"b<c' becomes
     * 'a&quot;b&lt;c' and the value can sit inside a quoted attribute. A null input returns null,
     * which JspWriter.print writes as the text "null".
     */
    private static String escapeAttr(String s) {
        if (s == null) return null;
        // Sized to the input length; the buffer grows whenever entities make the output longer.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
