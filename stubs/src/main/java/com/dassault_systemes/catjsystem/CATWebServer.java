// Stand-in for the ENOVIA web server: embedded Jetty, run as CATWebServer FOLDER [PORT].
package com.dassault_systemes.catjsystem;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.ds.lcajctntmgmt.lcajctntmgmtservlets.VaultFileExtractServlet;

import java.io.File;
import java.io.IOException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class CATWebServer {
	public static void main(String[] iArgs) throws Exception {
		start(new File(iArgs[0]), iArgs.length > 1 ? Integer.parseInt(iArgs[1]) : 8080).join();
	}

	public static Server start(File iFolder, int iPort) throws Exception {
		CATServlet servlet = new VaultFileExtractServlet();
		servlet._name = "VaultFileExtract";
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(new ServletHolder(new HttpServlet() {
			protected void service(HttpServletRequest iReq, HttpServletResponse iResp) throws IOException {
				HttpSession http = iReq.getSession();
				CATSession session;
				synchronized (http) {
					session = (CATSession) http.getAttribute("CATSession");
					if (session == null) {
						session = new CATSession();
						// sign-in stand-in: every session logs on to the folder
						session.setProperty(LCAJDialogUtils.LOGON_KEY, (ENOVILogonToken) () -> iFolder);
						http.setAttribute("CATSession", session);
					}
				}
				iResp.setContentType("text/html; charset=UTF-8");
				servlet.request(iReq.getPathInfo(), session, new CATServletRequest(iReq, iResp));
			}
		}), "/VaultFileExtract/*");
		Server server = new Server(iPort);
		server.setHandler(context);
		server.start();
		return server;
	}
}
