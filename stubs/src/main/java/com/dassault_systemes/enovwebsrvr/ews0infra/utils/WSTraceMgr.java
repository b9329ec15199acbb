// Stand-in for ENOVIA's trace manager.
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

public class WSTraceMgr {
	public static WSTrace startMethod(String iTraceName, String iMethod) {
		return new WSTrace(iTraceName + " " + iMethod);
	}
}
