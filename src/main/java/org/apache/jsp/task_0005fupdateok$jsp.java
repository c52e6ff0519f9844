/*
 * Handles the submitted edit form for a calendar task: it requires a logged-in user in the
 * session, resolves and caches the current bar, then rewrites the task row in OA_RLRW and its
 * recurrence row in OA_RLZQ. Each update only runs if the previous one reported success, and the
 * final flag decides the response. On success it emits script that returns to the task list for
 * the same year, month and date. On failure it emits an alert with the DataAction message and
 * steps back one page in history.
 */
package org.apache.jsp;

import com.ijipin.database.DataAction;
import com.ijipin.database.DataConn;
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
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspException;

public class task_0005fupdateok$jsp extends HttpJspBase {


  /**
   * Set once per class load by the double-checked block in _jspService so _jspx_init runs a single
   * time across requests.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  /**
   * Builds a quoted SQL literal by doubling each single quote, e.g. O'Brien becomes 'O''Brien'; a
   * null argument becomes the literal 'null' through String.valueOf.
   */
  private static String sqlText(String value) {
    String text = String.valueOf(value);
    StringBuffer buf = new StringBuffer("'");
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\'') buf.append('\'');
      buf.append(c);
    }
    return buf.append('\'').toString();
  }

  /**
   * Normalises a numeric parameter by parsing it as a long, e.g. " 042 " gives "42"; non-numeric
   * text throws NumberFormatException and null throws on trim, both caught by the page's catch
   * block.
   */
  private static String sqlNumber(String value) {
    return String.valueOf(Long.parseLong(value.trim()));
  }

  /**
   * Encodes a query value in GBK; null is passed through, so concatenation later renders it as the
   * text null.
   */
  private static String urlParam(String value) throws IOException {
    return value == null ? null : URLEncoder.encode(value, "GBK");
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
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
      // Arguments request a session, an 8192-byte buffer and autoflush, so the session lookup
      // below always yields an HttpSession.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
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



//===============================================================================================================	
// 页面实现过程中用到的变量	
//—————————————————————————————————————————————————————————————————____

	Object mailList=null;	
	Object toMailUsersInfor=null;	
	Object mailUserList=null;	
	Object mailUserInfor=null;	
	
	String employeeList="";	
	String employeeListNum="";	
	
	boolean show = false;	//当前用户是否为栏目管理员
	int right=0;	
	Object objModuleBars=null;	
	int rightNode=0;	
	int barId=0;
//===============================================================================================================
// 初始化变量:从session里得到用户信息:用户登陆后得到的内存信息，并判断用户是否是合法用户	
//—————————————————————————————————————————————————————————————————
	UserInfor userInfor=(UserInfor)session.getAttribute("UserInfor");	
	//初始化参数,从网络操作系统中将服务器的一些，属性取出来,如服务器名称对象，路径，端口号等信息	
	String httpString=request.getContextPath();	
	String serverName=request.getServerName();	
	String serverPort=Integer.toString(request.getServerPort());	
	String preFoldName = "../";
	String preLocate ="../../";
	// A session without UserInfor, or with employee id 0, is sent to logout and the return stops
	// all further output.
	if(userInfor!=null&&userInfor.getYGID()!=0){
		//根据second_barid确定当前栏目,没有时沿用session中的栏目
		barId = Integer.parseInt(Convert.toZeroStr(request.getParameter("second_barid")));
		BarInfor sessionBarInfor = (BarInfor)session.getAttribute("BarInfor");
		// The whole condition reduces to: the session holds a bar with a non-zero id and the
		// request gave bar 0, so the session bar is used only when no second_barid was supplied.
		if((sessionBarInfor==null||sessionBarInfor.getLMID()==0||sessionBarInfor.getLMID()!=barId||barId==0)
				&&sessionBarInfor!=null&&sessionBarInfor.getLMID()!=0&&barId==0){
			barId = sessionBarInfor.getLMID();
		}
		// Reloads the bar, stores it back in the session and checks whether the user manages it;
		// the finally closes this separate connection even if a lookup throws.
		if(barId!=0){
			DataConn barConn = new DataConn();
			try {
			Bar bar = new Bar(barConn);
			BarInfor barInfor = (BarInfor)bar.getInfor(barId);
			session.setAttribute("BarInfor", barInfor);
			bar.getParentBarName(barId);
			barInfor.getLMMC();
			show = new Right(barConn).isBarManager(userInfor.getYGID(), barId);
			new Module(barConn).getList("SXLM="+barId+" order by SXSX").iterator();
			} finally {
			barConn.close();
			}
		}
preFoldName = "../" + userInfor.getPFLJ();  
	}else{
		response.sendRedirect(httpString + "/logout.jsp");
		return;
	}

out.write("\r\n");
out.write("\r\n");
out.write("\r\n");

//===============================================================================================================
// 设计页面所用到的变量	
//—————————————————————————————————————————————————————————————————
			String rw_list_url = "task_list.jsp";
			int doNodeId = 38;

//==========================================================//
//	页面所用到的操作类	
//———————————————————————————————————————————
	
	DataConn dbConn=new DataConn();	
	
	Statement st=null;	
	ResultSet rs=null;	
	Object modList=null;	
	DataAction dbAction=new DataAction(dbConn);	
	boolean updateFlag=false;
	
	//模块级数的初始化	
	ModuleInfor doModuleInfor=(ModuleInfor)new Module(dbConn).getInfor(doNodeId);	


out.write("\r\n");
   	String id = request.getParameter("id");
   	String cur_year = request.getParameter("year");
   	String cur_month = request.getParameter("month");
   	String cur_date = request.getParameter("date");
	try{	
		ConvertDate convert = new ConvertDate();
		String UserID = String.valueOf(userInfor.getYGID());
		String UserName = userInfor.getYGXM();
		out.println("正在添加数据.......");
		String title = request.getParameter("title");
		String place = request.getParameter("place");
		String content = request.getParameter("content");
   	    String beginDate = request.getParameter("begin");
   	    String beginHour = request.getParameter("beginHour");
   	    String beginMin = request.getParameter("beginMinute");
   	    String endDate = request.getParameter("end");
   	    String endHour = request.getParameter("endHour");
   	    String endMin = request.getParameter("endMinute");
   	    String degree = request.getParameter("importance");
   	    String isAlerted = request.getParameter("alert");
   	    String alertBefore = Convert.toZeroStr(request.getParameter("before"));
   	    
   	    title = Convert.toGBK(title);
   	    place = Convert.toGBK(place);
   	    content = Convert.toGBK(content);
   	    degree = Convert.toGBK(degree);
   	    isAlerted = Convert.toGBK(isAlerted);
   	    Date now = new Date();
   	    String curDateTime = convert.dateToString(now);   		
		
			String userDesc = userInfor.getYGXM()+"["+userInfor.getBMMC()+"]";	//RWRYXX
			                                                         
  // With an alert chosen, the reminder is now minus the before minutes, e.g. before 15 gives 15
  // minutes ago; without one, RWTX is forced to 0 and the reminder date is pushed ahead with
  // dayAfter(now,100).
  String alertDate = "";
  if(!isAlerted.equals(""))
  	alertDate = convert.dateToString(convert.dayAfter(now,-Integer.parseInt(alertBefore), ConvertDate.MINUTE));
  else
  {
      isAlerted = "0";
  	alertDate = convert.dateToString(convert.dayAfter(now,100));
  	}
			
		String TableName = "OA_RLRW";
		String tableField[] = {"RWNR","RWDD","RWSM","RWJB","RWZT","RWRY","RWRYXX","RWTXSJ","RWTX","RWLX"};
		// Status RWZT and type RWLX are written as 0, and UserID needs no quoting because it comes
		// from an int.
		String tableFieldValue[] = {sqlText(title),sqlText(place),sqlText(content),sqlText(degree),"0",UserID,sqlText(userDesc),sqlText(alertDate),sqlNumber(isAlerted),"0"};
		// The task id is parsed through sqlNumber, so a missing or non-numeric id throws before
		// any update and ends in the failure alert.
		String whereConnection = "RWID="+sqlNumber(id);
		updateFlag = dbAction.update(TableName, tableField, tableFieldValue, whereConnection);
		if(updateFlag)
		{
		    
		    String zqTable = "OA_RLZQ";
		    String zqFields[];
		    String zqFieldsValue[];		    
		    String zqWhere;
	 
		    	String relation_bynone = request.getParameter("chk_bynone");
		    	String relation_byday = request.getParameter("chk_byday");
		    	String relation_byweek = request.getParameter("chk_byweek");
		    		String relation_byday_interval = request.getParameter("day_1");
		    		String relation_byweek_interval = request.getParameter("week_2");
		    		String relation_byweek_day = request.getParameter("weekday_2");
		    	String relation_bymonth = request.getParameter("chk_bymonth");
		    		String relation_bymonth_irregular = request.getParameter("chk_day");
		    		String relation_bymonth_regular = request.getParameter("chk_week");
		    		String relation_bymonth_irregular_interval = request.getParameter("month_31");
		    		String relation_bymonth_irregular_day = request.getParameter("day_31");
		    		String relation_bymonth_regular_interval = request.getParameter("month_32");
		    		String relation_bymonth_regular_week = request.getParameter("week_32");
		    		String relation_bymonth_regular_day = request.getParameter("weekday_32");
			//关联重复零界日期
		String reStartDate = request.getParameter("re_begin");
		String reEndDate = request.getParameter("re_end");
		String neverEnd = request.getParameter("re_not"); 
		String byEndDate = request.getParameter("re_yes"); 
		// The recurrence window pairs the re_begin and re_end dates with the task's own start and
		// end hour and minute.
		String reStartDateTime = reStartDate +" " +beginHour +":" +beginMin;
		String reEndDateTime = reEndDate +" " +endHour +":" +endMin;
		String formatedStartDateTime = beginDate +" " +beginHour +":" +beginMin;
		String formatedEndDateTime = endDate +" " +endHour +":" +endMin;
		String relation_type = "0";
		String relation_regular_interval = "0";
		String relation_regular_week = "0";	
		String relation_regular_day = "0";
		String relation_regular_info_tx = alertBefore;
		// A never-ending recurrence gets an end date 100 years after now, replacing the re_end
		// value.
		if(neverEnd!= null)
		{
			reEndDateTime = convert.dateToString(convert.dayAfter(now,100,ConvertDate.YEAR)); 
		}
		//获得关联重复类型, 间隔天数,星期数 日期数
		if(relation_bynone != null)
		{
			reStartDateTime =  formatedStartDateTime;
			reEndDateTime =  formatedEndDateTime;
		}
		else if(relation_byday !=null)
		{
			relation_type = "1";
			relation_regular_interval = relation_byday_interval;
		}
		else if(relation_byweek != null)
		{
			relation_type = "2";
			relation_regular_interval = relation_byweek_interval;
			relation_regular_day = relation_byweek_day;
		}
		else if(relation_bymonth != null)
		{
			relation_type = "3";
			// Monthly by day stores interval and day of month; otherwise interval, week number and
			// weekday are stored.
			if(relation_bymonth_irregular != null)
			{
				relation_regular_interval = relation_bymonth_irregular_interval;
				relation_regular_day = relation_bymonth_irregular_day;
			}
			else
			{
				relation_regular_interval = relation_bymonth_regular_interval;
				relation_regular_week = relation_bymonth_regular_week;
				relation_regular_day = relation_bymonth_regular_day;
			}
		}

		zqFields = new String[]{"ZQKSSJ","ZQJSSJ","ZQLX","ZQSL","ZQZS","ZQTS","ZQTX","ZQKS","ZQJS"};
		// Every numeric field goes through sqlNumber, so a selected recurrence type whose interval
		// or day field is empty throws and the page reports failure.
		zqFieldsValue = new String[]{sqlText(formatedStartDateTime),sqlText(formatedEndDateTime),sqlNumber(relation_type),sqlNumber(relation_regular_interval),sqlNumber(relation_regular_week),sqlNumber(relation_regular_day),sqlNumber(relation_regular_info_tx),sqlText(reStartDateTime),sqlText(reEndDateTime)};
		zqWhere = "ZQRW="+sqlNumber(id);
		updateFlag = dbAction.update(zqTable,zqFields,zqFieldsValue,zqWhere);	 
		//更新任务栏提醒时间
		String reTxDate = convert.dateToString(convert.dayAfter(convert.stringToDate(reStartDateTime,"yyyy-MM-dd HH:mm"),-Integer.parseInt(alertBefore), ConvertDate.MINUTE)); 
		// The && skips this update when the recurrence update failed, leaving the flag false.
		updateFlag = updateFlag && dbAction.update(TableName,"RWTXSJ="+sqlText(reTxDate),"RWID="+sqlNumber(id));

		//得到与任务相关的人
		if(updateFlag)
		{
		   String addPerson = request.getParameter("personId");
		   if(addPerson != null)
		   {
		   		// Wraps the submitted ids with 0 at both ends, e.g. 5,7 becomes 0,5,7,0, so each
		   		// real id is bounded by commas on both sides; the result of this update does not
		   		// change updateFlag.
		   		addPerson = "0,"+addPerson+",0";
			  	dbAction.update(TableName,"RWYQRY="+sqlText(addPerson),"RWID="+sqlNumber(id));  
			  }
		
		}
     		
		}
	}catch(Exception e){	
		// Any exception in the update sequence is logged to stdout and turns the response into the
		// failure branch.
		System.out.println("Error="+e);	
		updateFlag = false;
		
	}finally{	
		//关闭数据库连接操作 	
		try{	
			if(st!=null) st.close();	
			// Closes the main connection whether the updates succeeded or threw.
			if(dbConn!=null) dbConn.close();	
		}catch(Exception e){}	
	}	
	String continueLink = "";
if(updateFlag)
{
  // Carries the calendar position back to the list page so it reopens on the same day.
  continueLink = "task_list.jsp?year="+urlParam(cur_year)+"&month="+urlParam(cur_month)+"&date="+urlParam(cur_date);
  out.println("<Script Language='javaScript'>");
  out.println("document.location.href=\""+continueLink+"\"");
  out.println("</Script>");
}else{	
	out.println("<Script Language='javaScript'>");	
	// Shows the last DataAction message and returns the user to the filled-in form.
	out.println("alert('"+ dbAction.getMessage() +"')");
	out.println("history.go(-1);");
	out.println("</Script>");	
	

}
		
    } catch (Throwable t) {
      // Discards buffered output before the container renders its error page; the finally always
      // releases the page context.
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
