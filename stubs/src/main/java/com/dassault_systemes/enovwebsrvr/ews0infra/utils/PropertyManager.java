// Stand-in for ENOVIA's settings: a setting is the Java system property of its key.
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

public class PropertyManager {
	public static int getIntegerValue(String iFile, String iKey, int iDefault) {
		return Integer.getInteger(iKey, iDefault);
	}
}
