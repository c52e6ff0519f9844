/*
 * Renders, for the logged-in user, a month calendar of task occurrences as a gb2312 HTML page. It
 * reads the user from the session, resolves the current bar from the second_barid parameter or the
 * session, and draws that bar's module list as tabs. It then queries task and period rows that
 * overlap the chosen month and expands each recurring period into per-day entries in the
 * occurrences vector, with cindex counting them. Finally it writes a week-by-week grid whose cells
 * link to detail, update and add pages. One DataConn serves the module lookup and the task query
 * and is closed in the inner finally block.
 */
package org.apache.jsp;

import com.ijipin.database.DataConn;
import com.ijipin.database.DataList;
import com.ijipin.property.Module;
import com.ijipin.property.ModuleInfor;
import com.ijipin.system.Bar;
import com.ijipin.system.BarInfor;
import com.ijipin.system.Right;
import com.ijipin.system.UserInfor;
import com.ijipin.tool.Convert;
import com.ijipin.tool.ConvertDate;
import com.ijipin.tool.Message;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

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
 * Jasper page servlet; all request work runs in _jspService, and the class keeps no per-request
 * state in fields.
 */
public class task_0005flist$jsp extends HttpJspBase {


  public task_0005flist$jsp( ) {
  }

  /**
   * Shared by all instances and checked twice in _jspService, so _jspx_init runs once per class
   * load.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  /**
   * Returns "" for null and replaces the five HTML-special characters with entities, so a task
   * text like a<b"c becomes a&lt;b&quot;c. It is applied to task text before that text goes into a
   * title attribute or a link body.
   */
  private static String htmlEncode(String s) {
    if (s == null) return "";
    StringBuffer sb = new StringBuffer(s.length());
    for (int k = 0; k < s.length(); k++) {
      char c = s.charAt(k);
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

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    Object page = this;
    Object config = null;
    JspWriter out = null;
    Object exception = null;


    try {
      // The second check inside the lock stops two first requests from both running _jspx_init.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
	    _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type is set before the page context is created, so the writer it hands out
      // encodes in gb2312.
      response.setContentType("text/html;charset=gb2312");
      // Creates a page with a session, an 8192-character buffer and autoflush. The buffer lets the
      // outer catch discard partial output before error handling.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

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

        final String url;
        final String domain;
        final String port;
        final  UserInfor _userinf;
        Vector cell;

        String _barname="",_parent_barname="";
        boolean _isBarManager=false;
        Iterator it=null ;
        ModuleInfor   _module=null;

        _userinf=(UserInfor)session.getAttribute("UserInfor");

        url=request.getContextPath();
        domain=request.getServerName();
        port=Integer.toString(request.getServerPort());

        //  Without a logged-in user, send the browser to the logout page.
        if (_userinf==null||_userinf.getYGID()==0) {
          response.sendRedirect(url+"/logout.jsp");
          return;
        }

        // A non-numeric second_barid makes parseInt throw, which ends the page in the outer
        // Throwable handler.
        int _barId=Integer.parseInt(Convert.toZeroStr(request.getParameter("second_barid")));
        BarInfor barInfor=(BarInfor)session.getAttribute("BarInfor");
        //  Without a second_barid, fall back to the bar kept in the session.
        if ((barInfor!=null)&&(barInfor.getLMID()!=0)&&(_barId==0)) {
          _barId=barInfor.getLMID();
        }
        // With a bar id, the bar's record is loaded and written back to the session, and its
        // module list is read. Without one, it stays null, no tabs are drawn, and both bar names
        // stay empty.
        if (_barId!=0) {
          DataConn conn=new DataConn();
          try {
          Bar bar=new Bar(conn);
          barInfor=(BarInfor)bar.getInfor(_barId);
          session.setAttribute("BarInfor",barInfor);
          _parent_barname=bar.getParentBarName(_barId);
          _barname=barInfor.getLMMC();
          Right right=new Right(conn);
          _isBarManager=right.isBarManager(_userinf.getYGID(),_barId);
          Module linemodule=new Module(conn);
          // The module list is turned into an iterator while the connection is open; the tab loop
          // below consumes it after conn.close().
          it=linemodule.getList("SXLM="+_barId+" order by SXSX").iterator();
          } finally {
          conn.close();
          }
        }

        out.write("\r\n");
        out.write("\r\n");
        out.write("\r\n");

        // The stylesheet path is built from the user's PFLJ value relative to this page's folder.
        String strBarPath="../"+_userinf.getPFLJ();
        String strReturn="../../";
        String modulepage="task_list.jsp" ;

        // Compared with each tab's SXID; the matching tab is drawn with a highlighted background.
        int moduleId=38 ;

        // This connection is used by the module lookup here and by the task query below, and is
        // closed in the inner finally.
        DataConn conn=new DataConn();
        ResultSet _rs=null;
        ModuleInfor _moduleinf=null;

        Module module=new Module(conn);
        _moduleinf=(ModuleInfor)module.getInfor(moduleId);

        out.write("\r\n<head>\r\n<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">\r\n<META HTTP-EQUIV=\"Cache-Control\" CONTENT=\"no-cache\">\r\n<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">\r\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=gb2312\">\r\n<title>");
        out.print(Message.COMPANY_NAME);
        out.write("</title>\r\n<link href=\"");
        out.print(strBarPath);
        out.write("css.css\" rel=\"stylesheet\" type=\"text/css\">\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n");

        out.write("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n  <tr class=\"main_title\">\r\n    <td height=\"23\">&nbsp;&nbsp;<b>");
        out.print(_parent_barname);
        out.write("</b>--><b>");
        out.print(_barname);
        out.write("</b></td>\r\n  </tr>\r\n</table>");

	  // Counts only the tabs actually drawn, so the first visible tab gets the tab_left cell and
	  // later ones get tab_middle.
	  int msi=0;

        out.write("\r\n<table class=\"tab_back\">\r\n  <tr>\r\n    <td>\r\n      <table border=0 cellpadding=0 cellspacing=0 height=25>\r\n        <tr align=middle>\r\n          <td width=5>&nbsp;</td>\r\n          ");

		  _module=null;
	  while((it!=null)&&(it.hasNext()))
		{
	  	_module=(ModuleInfor)it.next();
			// Modules flagged with SXGLBJ 1 are shown only to users for whom isBarManager returned
			// true.
			if (_module.getSXGLBJ()==1 && !_isBarManager)
	    		continue;
	                msi++;

        out.write("\r\n          ");
	if(msi==1){

        out.write("\r\n          <td class=\"tab_left\">&nbsp;</td>\r\n          ");
	}else{

        out.write("\r\n          <td class=\"tab_middle\">&nbsp;</td>\r\n          ");
	}

        out.write("\r\n          <td class=\"tab_on\" valign=\"bottom\">\r\n             ");
        if(_module.getSXID()==moduleId){
        out.write("\r\n             <span style=\"background-color: #B0CDFC;\">\r\n             ");
        }
        out.write("\r\n             <a href=\"");
        out.print(strReturn+_module.getSXLJ());
        out.write("\">");
        out.print(_module.getSXMC());
        out.write("</a>\r\n             ");
        if(_module.getSXID()==moduleId){
        out.write("\r\n             </span>\r\n             ");
        }
        out.write("\r\n          </td>\r\n          ");

		}//while

        out.write("\r\n          <td class=\"tab_right\" valign=\"bottom\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n  </tr>\r\n</table>\r\n");


	Vector occurrences;

    out.write("\r\n");

      // The two tables are joined in the where clause on A.RWID = B.ZQRW, so each row is one task
      // with one of its periods.
      final String tables="OA_RLRW AS A,OA_RLZQ AS B";
  final String fields="A.RWID,A.RWNR,B.ZQKSSJ,B.ZQJSSJ,B.ZQLX,B.ZQSL,B.ZQZS,B.ZQTS,B.ZQKS,B.ZQJS";
	  
    Statement stat=null;

	try{

	  stat=conn.getConnection().createStatement(); 
	  DataList dataList=new DataList(stat);
    ConvertDate _cd=new ConvertDate();
	  String _ygh=String.valueOf(_userinf.getYGID());
	  String _ygmc=_userinf.getYGXM();
    Date today=new Date();
    String syear=request.getParameter("year");
    String smonth=request.getParameter("month");
    // The deprecated Date getters return the year minus 1900 and a zero-based month, so every date
    // value below stays in that form.
    int year =today.getYear();
    int month=today.getMonth();
    int date=today.getDate();
    int starty;
    int startm;
    Date endd;
    int dayofw;
    int dayofw2;
    int days;
    Date startd;
    String _title="";
    String startdate;
    String enddate;
    String _stime="";
    String _details="";
    Date _startTime;
    Vector newv;
    int cindex=0;
    // Request values are one-based calendar numbers: year=2024, month=3 become 124 and 2.
    if (syear!=null)
        year=Integer.parseInt(syear)-1900;
    if (smonth!=null)
        month=Integer.parseInt(smonth)-1;
    // Date normalizes overflowing fields, so month parameter 13 yields January of the next year.
    // starty and startm hold these normalized values and drive the display.
    startd=new Date(year,month,1);
    starty=startd.getYear();
    startm=startd.getMonth();
    dayofw=startd.getDay();
    // Day 0 of the following month is the last day of this month, so days is the month length (29
    // for February 2024) and dayofw2 its weekday.
    endd=new Date(year,month+1,0);
    days=endd.getDate();
    dayofw2=endd.getDay();
    startdate=_cd.dateToYMD(startd);
    // The upper bound is the first day of the next month, so a period that starts on that day
    // still satisfies ZQKS <= enddate.
    enddate=_cd.dateToYMD(new Date(year,month+1,1));


	  // Keeps periods that end on or after the month's first day and start no later than the next
	  // month's first day.
	  String where="A.RWID=B.ZQRW AND ZQJS>='"+startdate+"' and ZQKS<='"+enddate+"'";
    occurrences=new Vector();
    // Matches tasks owned by the user (RWRY) or listing the user in RWYQRY between commas; with id
    // 12, a value containing ,112, does not match.
    _rs=dataList.getResultSet(tables,fields,where+" and ( A.RWRY="+_ygh+" or A.RWYQRY LIKE '%,"+_ygh+",%')");
  // Any exception while reading or expanding rows silently ends this loop; entries gathered before
  // it are still drawn.
  try {
  while(_rs.next()){
  int _rwid=_rs.getInt("RWID");
	_title=_rs.getString("RWNR");
  _startTime=_rs.getTimestamp("ZQKSSJ");
  Date _endTime=_rs.getTimestamp("ZQJSSJ");
  int _cyc=_rs.getInt("ZQLX");
  int _step=_rs.getInt("ZQSL");
  int _week=_rs.getInt("ZQZS");
  int _dayw=_rs.getInt("ZQTS");
  Date _startd=_rs.getTimestamp("ZQKS");
  Date _endd=_rs.getTimestamp("ZQJS");
  // Each occurrence in the shown month becomes a vector of {date, start time, text, task id}.
  int real_date=_startd.getDate();
  // Builds a zero-padded HH:MM start time; 9 hours and 5 minutes gives "09:05".
  _stime =(_startTime.getHours()>=10)? Integer.toString(_startTime.getHours()):"0"+Integer.toString(_startTime.getHours());
  _stime+=":";
  _stime+=(_startTime.getMinutes()>=10)?Integer.toString(_startTime.getMinutes()):"0"+Integer.toString(_startTime.getMinutes());
  Date now_date=null;
  // ZQLX selects the recurrence kind; values other than 0 to 3 add no entries.
  switch(_cyc)
  {
    case 0:   // every day from the period start date to the period end date.
          // The first day is the period start's offset from the month start plus one, raised to 1
          // when the period began earlier. The loop stops at the smaller of the month length and
          // the period end's offset.
          real_date=Math.max(1,_cd.interval(startd,_startd)+1);
          for(int ii=real_date;ii<=Math.min(days,_cd.interval(startd,_endd)+1);ii++){
            newv=new Vector(4);
            newv.add(0,Integer.toString(ii));
            newv.add(1,_stime);
            newv.add(2,_title);
			newv.add(3,Integer.toString(_rwid));
            occurrences.add(cindex,newv);
  	  		cindex++;
          }
          break;
    case 1:    // every (_step) days, counted from the period start date.
          // For a period begun before this month, it steps forward by _step days until it reaches
          // the month. If dayAfter adds days, a start of Jan 30 with step 3 reaches Feb 2, so
          // real_date is 2.
          if(startd.compareTo(_startd)>0){
            now_date=_startd;
            while (now_date.compareTo(startd)<0){
              now_date=_cd.dayAfter(now_date,_step,ConvertDate.DAY);
            }
            real_date=_cd.interval(startd,now_date)+1;
          }else{
            real_date=_startd.getDate();
          }
          // From real_date it steps _step days through the month, so the example above yields days
          // 2, 5, 8, and so on.
          for(int ii=real_date;ii<days+1;ii+=_step)
          {
            Date now_date0=new Date(year,month,ii);
            // Keeps a day only while its interval to the period end is not negative, which drops
            // days after the period's end.
            if(_cd.interval(now_date0,_endd)>=0){
              newv=new Vector(4);
              newv.add(0,Integer.toString(now_date0.getDate()));
              newv.add(1,_stime);
              newv.add(2,_title);
			        newv.add(3,Integer.toString(_rwid));
              occurrences.add(cindex,newv);
    	  	  	  cindex++;
            }
          }
          break;
    case 2:   // every (_step) weeks on weekday (_dayw), after the period start date.
          now_date=_startd;
          // The period's own start day is added as an occurrence when it is not earlier than the
          // month start.
          if(startd.compareTo(_startd)<=0){
            newv=new Vector(4);
            newv.add(0,Integer.toString(now_date.getDate()));
            newv.add(1,_stime);
            newv.add(2,_title);
			       newv.add(3,Integer.toString(_rwid));
            occurrences.add(cindex,newv);
      	  		cindex++;
          }
          // Moves to weekday _dayw of the week _step weeks later: a start on Wednesday the 10th
          // with _dayw 5 and step 1 gives 10 + 2 + 7 = the 19th.
          now_date=new Date(now_date.getYear(),now_date.getMonth(),now_date.getDate()+(_dayw-now_date.getDay())+7*_step);

          // If that date is still before the month, it advances by whole strides of _step weeks
          // until it is not.
          if(startd.compareTo(now_date)>0){
            while (now_date.compareTo(startd)<0){
              now_date=_cd.dayAfter(now_date,_step*7,ConvertDate.DAY);
            }
          }

          // Starts at that date's offset within the month and adds one entry every 7*_step days,
          // up to the period end.
          for(int ii=_cd.interval(startd,now_date)+1;ii<days+1;ii+=7*_step){
            Date now_date0=new Date(year,month,ii);
            if((_cd.interval(now_date0,_endd)>=0)){
              newv=new Vector(4);
              newv.add(0,Integer.toString(now_date0.getDate()));
              newv.add(1,_stime);
              newv.add(2,_title);
              newv.add(3,Integer.toString(_rwid));
              occurrences.add(cindex,newv);
      	  	  		cindex++;
            }
          }

          break;
    case 3:   // every month, on date (_dayw) of the month.
          // _dayw is used here as a day of the month. An entry is added only when that date lies
          // between period start and end inclusive.
          now_date=new Date(year,month,_dayw);
          if((now_date.compareTo(_startd)>=0)&&(now_date.compareTo(_endd)<=0)){
            newv=new Vector(4);
            newv.add(0,Integer.toString(now_date.getDate()));
            newv.add(1,_stime);
            newv.add(2,_title);
			       newv.add(3,Integer.toString(_rwid));
			occurrences.add(cindex,newv);
      	  		cindex++;
          }
          break;
  }
  }
  }catch(Exception e){
  }
    out.write("\r\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n  <form name=\"form1\" method=\"post\" action=\"");
        out.print(modulepage);
        out.write("\">\r\n    <tr class=\"toptr2\">\r\n      <td>\r\n        <table width=\"100%\" border=0 cellpadding=3 cellspacing=1 >\r\n          <tr>\r\n            <td align=\"left\" nowrap>\r\n              <input type=\"button\" name=\"btnAdd\" value=\"\" class=\"buttonAdd\"  onClick=\"AddCheck();\">\r\n            </td>\r\n            <td width=\"85%\">\r\n              <div align=\"right\">\r\n              <a href=\"");
        out.print(modulepage);
        out.write("?year=");
        // Passing the zero-based startm as a one-based month points at the previous month. For
        // January it sends month=0, which parses to -1 and normalizes to December of the previous
        // year.
        out.print(starty+1900);
        out.write("&month=");
        out.print(startm);
        out.write("\"><img src=\"back.gif\" alt=\"上月\" width=\"15\" height=\"15\" border=\"0\"></font></a>\r\n              <select name=\"year\" size=\"1\" OnChange=\"SelectChange();\" class=\"search\">\r\n                ");

                   int i;
        // Year options run from 2001 to nine years past the shown year, and the shown year is
        // preselected.
        for(i=2001;i<starty+1900+10;i++){
       
        out.write("\r\n                <option value=");
        out.print(i);
        out.write(" ");
         if((i-1900)==starty){
        out.write("selected");
        }
        out.write(">");
        out.print(i);
        out.write("年</option>\r\n                ");
        }
        out.write("\r\n              </select>\r\n              <select name=\"month\" size=\"1\" OnChange=\"SelectChange();\" class=\"search\">\r\n                ");

        for(i=1;i<13;i++){
       
        out.write("\r\n                <option value=");
        out.print(i);
        out.write(" ");
         if((i-1)==startm){
        out.write("selected");
        }
        out.write(">");
        out.print(i);
        out.write("月</option>\r\n                ");
        }
        out.write("\r\n              </select>\r\n              <a href=\"");
        out.print(modulepage);
        out.write("?year=");
        out.print(starty+1900);
        out.write("&month=");
        // startm+2 is the next month in one-based form; for December it sends 13, which normalizes
        // to January of the next year.
        out.print(startm+2);
        out.write("\"><img src=\"next.gif\" alt=\"下月\" width=\"15\" height=\"15\" border=\"0\"></a>\r\n              </div>\r\n            </td>\r\n          </tr>\r\n        </table>\r\n      </td>\r\n    </tr>\r\n  </form>\r\n</table>\r\n<table border=\"0\" width=\"100%\" bordercolorlight=\"#000000\" bordercolordark=\"#FFFFFF\" cellpadding=\"5\" cellspacing=\"1\" bgcolor=\"#CCCCCC\">\r\n  <form name=\"formList\" action=\"");
        out.print(modulepage);
        out.write("\" method=\"post\">\r\n    <input type=\"hidden\" name=\"year\" value=\"");
        // These hidden fields carry the year and month values before normalization and today's day
        // number; AddCheck posts them to task_add.jsp.
        out.print(year+1900);
        out.write("\">\r\n    <input type=\"hidden\" name=\"month\" value=\"");
        out.print(month+1);
        out.write("\">\r\n    <input type=\"hidden\" name=\"date\" value=\"");
        out.print(date);
        out.write("\">\r\n    <tr bgcolor=\"#2857AD\">\r\n      <td width=\"14%\" align=\"center\"><font color=\"#FFFFFF\">星期日 </font> </td>\r\n      <td width=\"14%\" align=\"center\"><font color=\"#FFFFFF\">星期一 </font> </td>\r\n      <td width=\"14%\" align=\"center\"><font color=\"#FFFFFF\">星期二 </font> </td>\r\n      <td width=\"14%\" align=\"center\"><font color=\"#FFFFFF\">星期三 </font> </td>\r\n      <td width=\"14%\" align=\"center\"><font color=\"#FFFFFF\">星期四 </font> </td>\r\n      <td width=\"14%\" align=\"center\"><font color=\"#FFFFFF\">星期五 </font> </td>\r\n      <td width=\"14%\" align=\"center\"><font color=\"#FFFFFF\">星期六 </font> </td>\r\n    </tr>\r\n    <!--第一行可能有空格-->\r\n\r\n    <tr bgcolor='#ffffff'>\r\n    ");

        // Blank cells before day 1, one for each weekday before the first, counted from Sunday as
        // 0.
        for(i=0;i<dayofw;i++)
        {

        out.write("\r\n      <td bgcolor='#ffffff' height=\"65\">&nbsp;</td>\r\n    ");
         }
        for(i=1;i<days+1;i++){
        out.write("\r\n      <td valign=top align=\"left\" bgcolor='#ffffff' height=\"65\">\r\n      <!--显示号数-->\r\n      <a href=\"task_detail.jsp?year=");
        out.print(starty+1900);
        out.write("&month=");
        out.print(startm+1);
        out.write("&date=");
        out.print(i);
        out.write("\">\r\n         ");
        // Only today's day is shown in red, and only when the shown month and year are the current
        // ones.
        if(date==i&&starty==today.getYear()&&startm==today.getMonth()){
    
        out.write(" <font color=\"red\"> ");
        }
        out.write("\r\n         ");
        out.print(i);
        out.write("号\r\n         ");
        if(date==i&&starty==today.getYear()&&startm==today.getMonth()){
    
        out.write(" </font> ");
        }
        out.write("\r\n      </a>\r\n      <!--显示当天任务-->\r\n         ");
		 // Every day scans all cindex entries and prints those whose stored day string equals i.
		 for(int j=0;j<cindex;j++){  
		   cell= (Vector)occurrences.get(j);
			  _title=cell.get(2).toString();
       		  // The shortened text is the visible label, while the full escaped text goes in the
       		  // link's title attribute.
       		  _details=Convert.trunc(_title,3);
		    if((cell.get(0).equals(Integer.toString(i)))){
			  // starty and startm are made one-based just for the update link and restored after
			  // it, because later code expects the Date form.
			  starty=starty+1900;
			  startm=startm+1;
			  String stime="<br><a href='task_update.jsp?id="+cell.get(3).toString()+"&year="+starty+"&month="+startm+"&date="+i+"' title=\""+htmlEncode(_title)+"\">";
			  out.println(stime);
			  out.println(cell.get(1).toString());
			  out.println(htmlEncode(_details));
			  out.println("</a>");
			  starty=starty-1900;
			  startm=startm-1;
		    }
		 }
        out.write("\r\n       </td>\r\n    ");
        // A row closes after each Saturday except after the last day; with dayofw 3, day 4 gives 7
        // and starts a new row.
        if(((i+dayofw)%7)==0&&i<days){
        out.write("\r\n    </tr>\r\n    <tr bgcolor='#ffffff'>\r\n    ");
        }
         }
        // Pads the last row to Saturday: a last day on Thursday (4) adds two blank cells.
        for(i=dayofw2;i<6;i++){
        out.write("\r\n      <td bgcolor='#ffffff' height=\"65\">&nbsp;</td>\r\n    ");
         }
        // The second toolbar repeats the first, bound to form2 and SelectChange2 so each set of
        // selects submits its own form.
        out.write("\r\n    </tr>\r\n    </form>\r\n  </table>\r\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\r\n  <form name=\"form2\" method=\"post\" action=\"");
        out.print(modulepage);
        out.write("\">\r\n    <tr class=\"toptr2\">\r\n      <td>\r\n        <table width=\"100%\" border=0 cellpadding=3 cellspacing=1 >\r\n          <tr>\r\n            <td align=\"left\" nowrap>\r\n              <input type=\"button\" name=\"btnAdd\" value=\"\" class=\"buttonAdd\"  onClick=\"AddCheck();\">\r\n            </td>\r\n            <td width=\"85%\">\r\n              <div align=\"right\">\r\n              <a href=\"");
        out.print(modulepage);
        out.write("?year=");
        out.print(starty+1900);
        out.write("&month=");
        out.print(startm);
        out.write("\"><img src=\"back.gif\" alt=\"上月\" width=\"15\" height=\"15\" border=\"0\"></font></a>\r\n              <select name=\"year\" size=\"1\" OnChange=\"SelectChange2();\" class=\"search\">\r\n                ");

        for(i=2001;i<starty+1900+10;i++){
        out.write("\r\n                <option value=");
        out.print(i);
        out.write(" ");
         if((i-1900)==starty){
        out.write("selected");
        }
        out.write(">");
        out.print(i);
        out.write("年</option>\r\n                ");
        }
        out.write("\r\n              </select>\r\n              <select name=\"month\" size=\"1\" OnChange=\"SelectChange2();\" class=\"search\">\r\n                ");

        for(i=1;i<13;i++){
        out.write("\r\n                <option value=");
        out.print(i);
        out.write(" ");
         if((i-1)==startm){
        out.write("selected");
        }
        out.write(">");
        out.print(i);
        out.write("月</option>\r\n                ");
         }
        out.write("\r\n              </select>\r\n              <a href=\"");
        out.print(modulepage);
        out.write("?year=");
        out.print(starty+1900);
        out.write("&month=");
        out.print(startm+2);
        // A select change submits its form to this page, so the chosen year and month arrive as
        // the year and month parameters.
        out.write("\"><img src=\"next.gif\" alt=\"下月\" width=\"15\" height=\"15\" border=\"0\"></a>\r\n              </div>\r\n            </td>\r\n          </tr>\r\n        </table>\r\n      </td>\r\n    </tr>\r\n  </form>\r\n</table>\r\n<script language=\"JavaScript\">\r\n    function SelectChange() {\r\n        form1.action=\"");
        out.print(modulepage);
        out.write("\";\r\n        form1.submit();\r\n    }\r\n    function SelectChange2() {\r\n        form2.action=\"");
        out.print(modulepage);
        out.write("\";\r\n        form2.submit();\r\n    }\r\n    function AddCheck() {\r\n        formList.action=\"task_add.jsp\";\r\n        formList.submit();\r\n    }\r\n</script>\r\n");
        }catch(Exception e){
		// Exceptions from the calendar block are only printed, and the page still writes its
		// closing body tag.
		System.out.println("Error="+e);
    }finally{
            // The statement is closed before the connection; errors from either close are ignored.
            try{
                if(stat != null){
                    stat.close();
                }
                if(conn != null){
                    conn.close();
                }
            }catch(Exception e){}
        }
        out.write("\r\n</body>\r\n");
    }catch(Throwable t) {
      // Output not yet flushed is discarded before the container's error handling runs; the page
      // context is released in every case.
      if (out != null && out.getBufferSize() != 0) out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
