// Stand-in for the web server's CATServletRequest: one HTTP request and its response.
package com.dassault_systemes.catjsystem;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CATServletRequest {
	private final HttpServletRequest _request;
	private final HttpServletResponse _response;

	public CATServletRequest(HttpServletRequest iRequest, HttpServletResponse iResponse) {
		_request = iRequest;
		_response = iResponse;
	}

	public String getParameter(String iName) {
		return _request.getParameter(iName);
	}

	public Map getParameters() {
		return _request.getParameterMap();
	}

	public String getMethod() {
		return _request.getMethod();
	}

	public String getRequestURI() {
		return _request.getRequestURI();
	}

	public OutputStream getOutput() throws IOException {
		return _response.getOutputStream();
	}

	public void setContentType(String iType) {
		_response.setContentType(iType);
	}

	public void setHeader(String iName, String iValue) {
		_response.setHeader(iName, iValue);
	}

	public void setDateHeader(String iName, long iDate) {
		_response.setDateHeader(iName, iDate);
	}

	public void setContentLength(int iLength) {
		_response.setContentLength(iLength);
	}

	public void sendFullRedirect(String iURL) throws IOException {
		_response.sendRedirect(iURL);
	}
}
