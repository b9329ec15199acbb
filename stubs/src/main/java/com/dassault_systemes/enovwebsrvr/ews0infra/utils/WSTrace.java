// Stand-in for ENOVIA's trace of one method: it writes to standard error.
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

public class WSTrace {
	private final String _method;

	public WSTrace(String iMethod) {
		_method = iMethod;
	}

	public void println(String iText) {
		System.err.println(_method + ": " + iText);
	}

	public void printError(String iText) {
		println("ERROR " + iText);
	}

	public void printError(Throwable iError) {
		println("ERROR " + iError);
	}

	public void endMethod() {
	}
}
