/*
 * Deletes a task and its repeat-cycle rows. It uses the same login check and bar setup as the add
 * page, then checks permission: the user must manage the current bar, or a task with this RWID
 * must have RWRY equal to the user's YGID. Only then is the OA_RLRW row deleted, followed by the
 * OA_RLZQ rows whose ZQRW is the id. It replies with a script that either returns to task_list.jsp
 * or alerts DataAction's message and goes back.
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

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.PreparedStatement;
import java.sql.Statement;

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
* 页面处理 - 处理删除数据
* */
public class task_0005fdelete$jsp extends HttpJspBase {

  /**
   * Set once by the double-checked block so _jspx_init runs only on the first request.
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
		// No user or YGID 0 redirects to logout before any connection is opened.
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
		// A missing or zero second_barid reuses the session's bar, e.g. session LMID 12 gives
		// barid 12.
		if ((baridinfor==null) || (baridinfor.getLMID()==0) || (baridinfor.getLMID()!=barid) || (barid==0)) {
			if (baridinfor!=null && baridinfor.getLMID()!=0 && barid==0) {
				barid = baridinfor.getLMID();
			}
		}
		if (barid!=0) {
			conn = new DataConn();
			try {
			Bar bar = new Bar(conn);
			BarInfor barinfor = (BarInfor)bar.getInfor(barid);
				// If the lookup finds no bar, the session keeps its previous BarInfor, but the
				// right check below still uses barid.
				if ((barinfor!=null)) {
					session.setAttribute("BarInfor", barinfor);
					bar.getParentBarName(barid);
					topname = barinfor.getLMMC();
				}
			// The manager flag computed here later lets the user delete tasks they do not own.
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
		
		// Second connection, used for the ownership query and both deletes, closed in the finally.
		conn = new DataConn();
		ps = null;
		da = new DataAction(conn);
		yn = false;
		
		moduleinfor = (ModuleInfor)new Module(conn).getInfor(tableid);
		
		
      out.write("\r\n");
 // id is bound as a string in the ownership query and passed through sqlNumber in the deletes, so
 // "7" gives RWID=7 and a non-numeric id gives RWID=null, which matches no row.
 String id = request.getParameter("id"); 
 String type = request.getParameter("type");  
 String year = request.getParameter("year"); 
 String month = request.getParameter("month");
 String day = request.getParameter("date");
          
		try {
			out.println("正在删除数据......");
			/*  栏目管理员或任务本人才能删除 */
			PreparedStatement owner = conn.getConnection().prepareStatement("select RWID from OA_RLRW where RWID=? and RWRY=?");
			ps = owner;
			owner.setString(1, id);
			owner.setInt(2, userinfor.getYGID());
			// Short-circuit: a bar manager skips the ownership query; otherwise a row must exist
			// with this RWID and the user as RWRY.
			if (iscanbar || owner.executeQuery().next()) {
					yn = da.delete("OA_RLRW","RWID=" + sqlNumber(id));
					// Cycle rows are removed only when the task delete reported success.
					yn = yn && da.delete("OA_RLZQ","ZQRW=" + sqlNumber(id));
			}
		} catch (Exception e) {
		 	// Exceptions are only logged.
		 	System.out.println("Error=" + e);
	 	} finally {
			try {
				if (ps != null ) ps.close();
				if (conn != null) conn.close();
			} catch (Exception E) { 
			
			}
		}
		String moduleID = "";
		// Parameters are URL-encoded for the redirect; a null one appears as the text null.
		if (yn) {
			String jsurl = listurl + "?year=" + urlParam(year) + "&month=" + urlParam(month) + "&date=" + urlParam(day);
				   
			out.println("<Script Language='javaScript'>"); 
			out.println("document.location.href=\"" + jsurl + "\""); 
		 	out.println("</Script>");
		} else {
			out.println("<Script Language='javaScript'>");
			// Also reached when neither permission check passes, showing whatever message
			// DataAction holds.
			messages = da.getMessage();
			out.println("alert('" + messages + "')");
			out.println("history.go(-1);");
			out.println("</Script>");
		}
		
    } catch (Throwable t) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }

  /* Lets plain integers into an unquoted SQL position; anything else goes in as NULL. */
  private static String sqlNumber(String value) {
    // "12" and "-3" pass; anything else non-null becomes null.
    return (value == null || value.matches("-?\\d+")) ? value : "null";
  }

  /* URL-encodes a query value for the redirect script. */
  private static String urlParam(String value) throws IOException {
    // GBK encoding of the redirect parameters; null stays null.
    return value == null ? null : URLEncoder.encode(value, "GBK");
  }
}
