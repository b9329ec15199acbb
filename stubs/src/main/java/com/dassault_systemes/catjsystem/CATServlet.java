// Stand-in for the web server's CATServlet: a servlet that the server hands each request.
package com.dassault_systemes.catjsystem;

import java.io.IOException;

public abstract class CATServlet {
	protected String _name;

	public abstract void request(String iPathInfo, CATSession iSession, CATServletRequest iRequest)
		throws IOException;
}
