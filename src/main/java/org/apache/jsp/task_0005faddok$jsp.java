/*
 * Handles the submitted add-task form. After checking that a logged-in user is in the session, it
 * refreshes the session's current bar and the user's manager right for it. It then inserts one
 * OA_RLRW task row and, if that succeeds, one OA_RLZQ repeat-cycle row, and rewrites the task's
 * RWTXSJ reminder time from the cycle start. Form text and numeric form values are passed through
 * sqlText and sqlNumber before being concatenated into SQL. The reply is a script that either
 * jumps to task_list.jsp with the year, month and date parameters or shows DataAction's message
 * and steps back.
 */
package org.apache.jsp;

import com.ijipin.database.DataAction;
import com.ijipin.database.DataConn;
import com.ijipin.database.KeyGenerator;
import com.ijipin.property.Module;
import com.ijipin.property.ModuleInfor;
import com.ijipin.system.Bar;
import com.ijipin.system.BarInfor;
import com.ijipin.system.Right;
import com.ijipin.system.UserInfor;
import com.ijipin.tool.Convert;
import com.ijipin.tool.ConvertDate;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.Statement;
import java.util.Date;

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
*
* 页面处理 - 处理添加任务数据
* */
public class task_0005faddok$jsp extends HttpJspBase {

  /**
   * Flipped once by the double-checked block in _jspService so _jspx_init runs only on the first
   * request.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;


    try {
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=gb2312");
      // Session enabled, 8192-byte buffer, auto-flush; buffering is what lets the outer catch
      // clear partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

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
		 DataAction da = null;
		 Statement ps = null;
		 
		 String cmd = "";
		 String messages = "";
		 boolean yn = false;
		 
		 int languageid = 0;
		 
	 	UserInfor userinfor = (UserInfor) session.getAttribute("UserInfor");
	 	ModuleInfor moduleinfor = null; 
	 	
	 	String ContextPath = request.getContextPath();
		String serverpath = request.getServerName();
		String serverport = Integer.toString(request.getServerPort());
		// Without a user or with YGID 0 the page redirects to logout and returns before any
		// connection is opened.
		if ((userinfor==null) || (userinfor.getYGID()==0)) {	response.sendRedirect(ContextPath + "/logout.jsp"); return; }
		int topbar = 0;
		String topname = "";
		/*
		*
		* 使用权限变量
		*
		*
		*/
		boolean iscanbar = false;
		
		/*  判断是否有子类 */
		int barid = Integer.parseInt(Convert.toZeroStr(request.getParameter("second_barid")));
		BarInfor baridinfor = (BarInfor)session.getAttribute("BarInfor");
		// A missing or zero second_barid falls back to the bar stored in the session, e.g. no
		// parameter with session LMID 12 gives barid 12; a nonzero parameter is used as given.
		if ((baridinfor==null) || (baridinfor.getLMID()==0) || (baridinfor.getLMID()!=barid) || (barid==0)) {
			if (baridinfor!=null && baridinfor.getLMID()!=0 && barid==0) {
				barid = baridinfor.getLMID();
			}
		}
		// With a bar id, this block stores the bar in the session, reads its name and checks the
		// manager right; its connection is closed in the finally so the insert below works on a
		// fresh one.
		if (barid!=0) {
			conn = new DataConn();
			try {
			Bar bar = new Bar(conn);
			BarInfor barinfor = (BarInfor)bar.getInfor(barid);
			session.setAttribute("BarInfor", barinfor);
			bar.getParentBarName(barid);
			topname = barinfor.getLMMC();
			Right right = new Right(conn);
			/*  判断是否有栏目管理权限 */
			iscanbar = right.isBarManager(userinfor.getYGID(), barid );
			Module module = new Module(conn);
			module.getList("SXLM=" + barid + " order by SXSX").iterator();
			} finally {
			conn.close();
			}
		}
		
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
		
		String listurl = "";
		String folder = "";
		folder = "../../";
		listurl = "task_list.jsp";
		
		
		String tablename = "";
		int tableid = 38;
		
		// Second connection, shared by DataAction and Module and closed in the finally after the
		// inserts.
		conn = new DataConn();
		ps = null;
		da = new DataAction(conn);
		yn = false;
		
		moduleinfor = (ModuleInfor)new Module(conn).getInfor(tableid);
		
		
      out.write("\r\n");
 String year = request.getParameter("year"); 
 String month = request.getParameter("month");
 String day = request.getParameter("date");
          
		try {
			// Written into the buffer first; on success the redirect script follows it.
			out.println("正在添加数据.......");
			String form_title = request.getParameter("title");
			String form_place = request.getParameter("place");
			String form_content = request.getParameter("content");
			String form_begin = request.getParameter("begin");
			String form_beginhour = request.getParameter("beginHour");
			String form_beginminute = request.getParameter("beginMinute");
			String form_end = request.getParameter("end");
			String form_endhour = request.getParameter("endHour");
			String form_endminute = request.getParameter("endMinute");
			String form_importance = request.getParameter("importance");
			String form_alert = request.getParameter("alert");
			// before is normalised with Convert.toZeroStr so it can be parsed as minutes further
			// down.
			String form_before = Convert.toZeroStr(request.getParameter("before"));
            
			form_title = Convert.toGBK(form_title);
			form_place = Convert.toGBK(form_place);
			form_content = Convert.toGBK(form_content);
			form_importance = Convert.toGBK(form_importance);
			form_alert = Convert.toGBK(form_alert);
			
			
			ConvertDate convertdate = new ConvertDate();
			String rwry = String.valueOf(userinfor.getYGID());
			String rwryxx = userinfor.getYGXM();
			Date now = new Date();  
	    	String nextTime = convertdate.dateToString(now);
	    	
			String rwnr = form_title;
	    	String rwdd = form_place; 
	    	String rwsm = form_content;
	    	String rwjb = form_importance;
	    	String rwzt = "0";
	    	// Overwrites the plain name with "Name[Dept]" so the stored creator text carries the
	    	// department.
	    	rwryxx = userinfor.getYGXM() + "[" + userinfor.getBMMC() + "]"; 
	    	String rwtxsj = "";
	    	// With an alert the first reminder is before minutes earlier than now, e.g. before
	    	// "15" at 10:00 gives 09:45; without one form_alert becomes "0" and the reminder is
	    	// pushed ahead with dayAfter(now,100).
	    	if(!form_alert.equals("")){
	    		rwtxsj  = convertdate.dateToString(convertdate.dayAfter(now,-Integer.parseInt(form_before),ConvertDate.MINUTE));	    		
	    	}
	    	else{
	    		form_alert = "0";
	    		rwtxsj = convertdate.dateToString(convertdate.dayAfter(now,100));
	    	}
	    	String rwtx = "0";
	    	
	    	tablename = "OA_RLRW";
	    	// Key drawn per table; reused as ZQRW in the cycle row and in both updates on RWID.
	    	int rwid = KeyGenerator.getInstance().getNextKey(tablename);
	    	String fields = "RWID,RWNR,RWDD,RWSM,RWJB,RWZT,RWRY,RWRYXX,RWTXSJ,RWTX,RWLX";
	    	// Values are positional against fields: form_alert lands in RWTX and rwtx "0" in RWLX.
	    	String values = rwid + ",'" + sqlText(rwnr) + "','" + sqlText(rwdd) + "','" + sqlText(rwsm) + "','" + sqlText(rwjb) + "'," + rwzt + "";
	    	values = values + "," + rwry + ",'" + sqlText(rwryxx) + "','" + rwtxsj + "'," + sqlNumber(form_alert) +  "," + rwtx + "";
	    	yn = da.add(tablename, fields, values);
	    	if(yn){
	    		// Optional invitees are stored wrapped in zeros, e.g. personId "5,9" becomes
	    		// "0,5,9,0"; the update's result does not affect yn.
	    		String personid = request.getParameter("personId");
	    		if(personid!=null){
		    		String rwyqry = "0," + personid + ",0";
		    		da.update("OA_RLRW","RWYQRY='" + sqlText(rwyqry) + "'","RWID=" +rwid);    		
	    		}
	    	}
	    	
	    	if(yn){
	    		String chk_byNone = request.getParameter("chk_bynone");
	    		String chk_byDay = request.getParameter("chk_byday");
	    		String chk_byWeek = request.getParameter("chk_byweek");	    		
	    		String day_1 = request.getParameter("day_1");    		
	    		String week_2 = request.getParameter("week_2");
	    		String weekday_2 = request.getParameter("weekday_2");
	    		
	    		String chk_byMonth = request.getParameter("chk_bymonth");
	    		String chk_Day = request.getParameter("chk_day");
	    		String chk_Week = request.getParameter("chk_week");
	    		String month_31 = request.getParameter("month_31");
	    		String day_31 = request.getParameter("day_31");	    		
    			String month_32 = request.getParameter("month_32");
    			String week_32 = request.getParameter("week_32");
    			String weekday_32 = request.getParameter("weekday_32");
    			    			
    			String re_begin = request.getParameter("re_begin");
    			String re_end = request.getParameter("re_end");
    			String re_not = request.getParameter("re_not");
    			String re_yes = request.getParameter("re_yes");
    			    			
    			// Task span comes from begin/end dates plus hour and minute, e.g. date D, "9",
    			// "30" gives "D 9:30"; the cycle span uses re_begin/re_end with the same times.
    			String zqksrq = form_begin + " " + form_beginhour + ":" + form_beginminute;
	    	    String zqjsrq = form_end   + " " + form_endhour   + ":" + form_endminute;
	    	    String zqkssj = re_begin + " " + form_beginhour + ":" + form_beginminute;
	    	    String zqjssj = re_end   + " " + form_endhour   + ":" + form_endminute;
    			String zqlx = "0";
	    		String zqsl = "0";
	    		String first_zqzs = "0";
	    		String zqzs = "0";
	    		String zqts = form_before;
	    		// When re_not is present, the cycle end is replaced by a date 100 years after now.
	    		if(re_not!=null){   
	    			zqjssj = convertdate.dateToString(convertdate.dayAfter(now,100,ConvertDate.YEAR));
	    		}
	    			
	    		// The first checkbox present wins: none means a one-off cycle equal to the task
	    		// span; day gives type 1; week gives type 2 with count and weekday; month gives
	    		// type 3 with either day-of-month or nth week plus weekday. If no checkbox is
	    		// present at all, the type stays "0" with the re_ dates.
	    		if(chk_byNone!=null){
	    			zqkssj = zqksrq;
		    		zqjssj = zqjsrq;   
	    		}
	    		else if(chk_byDay!=null){
	    			zqlx = "1";
					zqsl = day_1;	
	    		}
	    		else if(chk_byWeek!=null){
	    			zqlx = "2";
					zqsl = week_2;
					zqzs = weekday_2;
	    		}
	    		else if(chk_byMonth!=null){
	    			zqlx = "3";
	    			if(chk_Day!=null){
	    				zqsl = month_31;
	    				zqzs = day_31;
	    			}
	    			else{
	    				zqsl = month_32;
	    				first_zqzs = week_32;
	    				zqzs = weekday_32;
	    			}
	    		}
	    		
				tablename = "OA_RLZQ";
	    		int zqid = KeyGenerator.getInstance().getNextKey(tablename);
	    		fields = "ZQID,ZQRW,ZQKSSJ,ZQJSSJ,ZQLX,ZQSL,ZQZS,ZQTS,ZQTX,ZQKS,ZQJS";
	    		// Positional again: ZQZS receives first_zqzs, ZQTS receives zqzs, ZQTX receives
	    		// the before minutes, and ZQKS/ZQJS receive the cycle span.
	    		values = zqid + "," + rwid + ",'" + sqlText(zqksrq) + "','" + sqlText(zqjsrq) + "'," + zqlx + ",";
	    		values = values + sqlNumber(zqsl) + ","  + sqlNumber(first_zqzs) + "," + sqlNumber(zqzs) + "," + sqlNumber(zqts) + ",";
	    		values = values + "'" + sqlText(zqkssj) + "','" + sqlText(zqjssj) + "'";
	    	
	    		yn = da.add(tablename, fields, values);
	    		
	    		// Reminder recomputed from the cycle start parsed as "yyyy-MM-dd HH:mm" minus
	    		// before minutes; yn stays true only if both the cycle insert and this update
	    		// succeed.
	    		rwtxsj = convertdate.dateToString(convertdate.dayAfter(convertdate.stringToDate(zqkssj,"yyyy-MM-dd HH:mm"),-Integer.parseInt(form_before),ConvertDate.MINUTE));
	    		yn = yn && da.update("OA_RLRW","RWTXSJ='" + rwtxsj + "'","RWID=" +rwid);
	    	}// End if
	    		    	
		} catch (Exception e) {
		 	// Any exception is only logged; forcing yn false routes the reply to the error script.
		 	System.out.println("Error=" + e);
		 	yn = false;
	 	} finally {
			// Closes the second connection whichever way the try ended; close errors are ignored.
			try {
				if (ps != null ) ps.close();
				if (conn != null) conn.close();
			} catch (Exception E) { 
			
			}
		}
		String moduleID = "";
		if (yn) {
			// Parameters are URL-encoded before being placed in the script; a null one appears as
			// the text null.
			String jsurl = listurl + "?year=" + urlParam(year) + "&month=" + urlParam(month) + "&date=" + urlParam(day);
				   
			out.println("<Script Language='javaScript'>"); 
			out.println("document.location.href=\"" + jsurl + "\""); 
		 	out.println("</Script>");
		} else {
			out.println("<Script Language='javaScript'>");
			// The alert text is whatever message DataAction last recorded.
			messages = da.getMessage();
			out.println("alert('" + messages + "')");
			out.println("history.go(-1);");
			out.println("</Script>");
		}
		
    } catch (Throwable t) {
        // Discards buffered output, including the progress text, before handing the throwable to
        // the page's exception handling.
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // The page context is released on every path.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

  /* Doubles single quotes so the value can sit inside a quoted SQL literal. */
  private static String sqlText(String value) {
    // Example: O'Brien becomes O''Brien; null is returned as is and concatenates as the text null.
    return value == null ? null : value.replaceAll("'", "''");
  }

  /* Lets plain integers into an unquoted SQL position; anything else goes in as NULL. */
  private static String sqlNumber(String value) {
    // "12" and "-3" pass unchanged; "1.5", "" or "1;x" become null; null input is returned as
    // null.
    return (value == null || value.matches("-?\\d+")) ? value : "null";
  }

  /* URL-encodes a query value for the redirect script. */
  private static String urlParam(String value) throws IOException {
    // GBK encoding, e.g. a space becomes "+".
    return value == null ? null : URLEncoder.encode(value, "GBK");
  }
}
